// Stand-in for the Adobe AIR runtime's Java API: the interface AIR loads an extension through.
package com.adobe.fre;

public interface FREExtension {

	void initialize();

	FREContext createContext(String extId);

	void dispose();
}
