/*
 * Holds the share content that a later share_show reads. One JSON array string of title, text and
 * image path is split into three static fields, so each successful call replaces all three.
 */
package com.pelvaro.x.share;

import android.app.Activity;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.json.JSONArray;

public class ShareSet implements FREFunction {

    /**
     * 分享内容; image is a file path, such as cacheshot returns, or ""
     */
    public static String title = "";
    public static String text = "";
    public static String image = "";

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        final Activity act = context.getActivity();

        try {

            // A missing or non-array argument throws and shows the exception in a long toast; if
            // entries run out partway, the fields already assigned keep their new values.
            JSONArray params = new JSONArray(args[0].getAsString());

            title = params.getString(0);
            text = params.getString(1);
            image = params.getString(2);

        } catch (Throwable t) {
            t.printStackTrace();
            Toast.makeText(act, "Exception:" + t.toString(), Toast.LENGTH_LONG).show();
        }

        return null;

    }

}
