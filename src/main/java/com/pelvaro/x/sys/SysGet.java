/*
 * Answers AIR queries named by the string in args[0]: the current network type, the APK channel
 * read through Utils, or the package name. Unknown keys return null. Any failure is printed, shown
 * to the user as a long toast and also answered with null.
 */
package com.pelvaro.x.sys;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvaro.x.Utils;

public class SysGet implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        final Activity act = context.getActivity();

        try {

            String tp = args[0].getAsString();

            if (tp.equals("networkType")) {
                ConnectivityManager cm = (ConnectivityManager) context.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // 0 means no usable network, otherwise the connection type shifted by one
                if (info != null && info.isAvailable()) {
                    // With the standard ConnectivityManager constants, mobile (0) becomes 1 and
                    // Wi-Fi (1) becomes 2.
                    return FREObject.newObject(info.getType() + 1);
                }
                return FREObject.newObject(0);
            } else if (tp.equals("chan")) {
                return FREObject.newObject(Utils.getApkChannel(act));
            } else if (tp.equals("packageName")) {
                return FREObject.newObject(act.getPackageName());
            }

        } catch (Throwable t) {
            t.printStackTrace();
            Toast.makeText(act, "Exception:" + t.toString(), Toast.LENGTH_LONG).show();
        }

        return null;

    }

}
