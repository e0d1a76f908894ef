/*
 * Opens the system share chooser with the content ShareSet last stored: an ACTION_SEND intent
 * carries the title as subject and the text, plus the image file as a stream when a path is set.
 */
package com.pelvaro.x.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

public class ShareShow implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        final Activity act = context.getActivity();

        try {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, ShareSet.title);
            intent.putExtra(Intent.EXTRA_TEXT, ShareSet.text);

            if (!ShareSet.image.isEmpty()) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ShareSet.image)));
                intent.setType("image/*");
            } else {
                intent.setType("text/plain");
            }

            // The chooser's own heading is the share title as well, and any failure ends in a long
            // toast.
            act.startActivity(Intent.createChooser(intent, ShareSet.title));

        } catch (Throwable t) {
            t.printStackTrace();
            Toast.makeText(act, "Exception:" + t.toString(), Toast.LENGTH_LONG).show();
        }

        return null;

    }

}
