// Stand-in for the adapter to the Baidu ad SDK, an ad service that is not rebuilt here: it shows no
// ad, logs which type was asked for and tells the AIR side the ad is done, as AdShow does with ads off.
package com.pelvaro.x.ad;

import android.app.Activity;
import android.util.Log;

import com.pelvaro.x.AneX;

public class AdShow2_baidu {

    public static void show(int type, Activity act) {
        Log.i("AdShow2_baidu", "ad asked for: type " + type);
        AneX.context.dispatchStatusEventAsync("AD", "1");
    }
}
