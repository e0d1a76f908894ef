// Stand-in for the Adobe AIR runtime's Java API: the context AIR keeps for an extension. The host
// hands it its Activity and a listener for status events; both are AIR's part.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {

	private Activity activity;
	private BiConsumer<String, String> statusListener = (code, level) -> { };

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setStatusListener(BiConsumer<String, String> statusListener) {
		this.statusListener = statusListener;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		statusListener.accept(code, level);
	}
}
