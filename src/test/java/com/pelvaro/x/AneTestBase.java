package com.pelvaro.x;

import air.com.ldm.TQ43996.AppEntry;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Does AIR's part for the tests and the start: the app's activity, AneX's context with init called, and calls by name. */
@RunWith(RobolectricTestRunner.class)
public abstract class AneTestBase {

	protected Activity act;
	protected FREContext context;
	protected Map<String, FREFunction> functions;
	protected final List<String> events = new ArrayList<>();

	@Before
	public void startApp() {
		act = Robolectric.buildActivity(AppEntry.class).setup().get();
		AneX extension = new AneX();
		extension.initialize();
		context = extension.createContext("com.pelvaro.x");
		context.setActivity(act);
		context.setStatusListener((code, level) -> events.add(code + "/" + level));
		functions = context.getFunctions();
		call("init", 0);
	}

	/** Calls a function as AIR does: ints go as ints, FREObjects as they are, the rest as strings. */
	protected FREObject call(String name, Object... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			objects[i] = arg instanceof FREObject ? (FREObject) arg
					: arg instanceof Integer ? FREObject.newObject((Integer) arg) : FREObject.newObject((String) arg);
		}
		return functions.get(name).call(context, objects);
	}

	/** An APK of this app at the given versionName, made by aapt. */
	protected static byte[] apk(String versionName) throws Exception {
		File dir = Files.createTempDirectory("apk").toFile();
		File manifest = new File(dir, "AndroidManifest.xml");
		Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
				+ " package=\"air.com.ldm.TQ43996\" android:versionName=\"" + versionName + "\" />");
		File apk = new File(dir, "update.apk");
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
		if (aapt.waitFor() != 0) {
			throw new IllegalStateException("aapt failed");
		}
		return Files.readAllBytes(apk.toPath());
	}
}
