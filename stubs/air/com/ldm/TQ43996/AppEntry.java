// Stand-in for AIR's entry activity, which the AIR runtime supplies: the app's launcher screen.
package air.com.ldm.TQ43996;

import android.app.Activity;

public class AppEntry extends Activity {
}
