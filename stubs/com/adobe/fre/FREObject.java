// Stand-in for the Adobe AIR runtime's Java API: a value passed between AIR and the extension.
// Like AIR, it does not convert: a number read as a string, or a string as a number, throws.
package com.adobe.fre;

public class FREObject {

	private final Object value;

	protected FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(value);
	}

	public String getAsString() {
		return (String) value;
	}

	public int getAsInt() {
		return (Integer) value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
