/*
 * Stores a named string for AIR in the private "stat" preferences under "value:" plus the name.
 * StatTick counts in the same file under "count:" keys, so a name's value and its count never
 * share a key; commit writes before the call returns.
 */
package com.pelvaro.x.stat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class StatSet implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        final Activity act = context.getActivity();

        try {

            String name = args[0].getAsString();
            String value = args[1].getAsString();

            SharedPreferences sp = act.getSharedPreferences("stat", Context.MODE_PRIVATE);
            sp.edit().putString("value:" + name, value).commit();

        } catch (Throwable t) {
            t.printStackTrace();
            Toast.makeText(act, "Exception:" + t.toString(), Toast.LENGTH_LONG).show();
        }

        return null;

    }

}
