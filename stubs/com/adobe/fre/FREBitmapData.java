// Stand-in for the Adobe AIR runtime's Java API: an AIR BitmapData. Its bits are AIR's 32-bit ARGB
// pixels in little-endian byte order (blue, green, red, alpha), row after row.
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREBitmapData extends FREObject {

	private final int width;
	private final int height;
	private final byte[] bits;

	public FREBitmapData(int width, int height, byte[] bits) {
		super(null);
		this.width = width;
		this.height = height;
		this.bits = bits;
	}

	public void acquire() {
	}

	public void release() {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public ByteBuffer getBits() {
		return ByteBuffer.wrap(bits);
	}
}
