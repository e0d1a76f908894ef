/*
 * Shows an ad of the type given in args[0] through the show method for the platform number read
 * from Ad.platform. When AneX.isWithoutAd is set, it sends status "AD" with code "1" instead.
 * Exceptions are swallowed, and the result is always null.
 */
package com.pelvaro.x.ad;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvaro.x.AneX;

public class AdShow implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        try {

            final Activity act = context.getActivity();

            final int platform = Ad.platform.getInt(0);
            final int type = args[0].getAsInt();

            if (!AneX.isWithoutAd) {
                // Platform numbers other than 1, 2 or 3 show nothing and send no event.
                if (platform == 1) {
                    AdShow1_admob.show(type, act);
                } else if (platform == 2) {
                    AdShow2_baidu.show(type, act);
                } else if (platform == 3) {
                    AdShow3_qq.show(type, act);
                }
            } else {
                AneX.context.dispatchStatusEventAsync("AD", "1");
            }
        } catch (Exception e) {
        }

        return null;

    }

}
