/*
 * Parses the JSON array string AIR passes into Ad.platform, then clears AneX.isWithoutAd; because
 * the parse runs first, a malformed or missing argument leaves both as they were.
 */
package com.pelvaro.x.ad;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvaro.x.AneX;

import org.json.JSONArray;

public class AdSet implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        try {

            Ad.platform = new JSONArray(args[0].getAsString());
            AneX.isWithoutAd = false;

        } catch (Exception e) {
        }

        return null;

    }

}
