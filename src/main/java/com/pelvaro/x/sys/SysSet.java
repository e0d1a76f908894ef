/*
 * Carries out AIR commands named by args[0]: a toast, caching a captured AIR bitmap as a JPEG,
 * opening a URI or image in another app, scheduling Timer's reminder, and app updates. An update
 * spans two calls. The first starts UpdateWorker to fetch update.apk into the files directory, and
 * a later call finds that file and either offers it for install or deletes it. Errors in call are
 * printed and toasted, and null is returned.
 */
package com.pelvaro.x.sys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.Toast;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.pelvaro.x.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

public class SysSet implements FREFunction {

    /**
     * Returns the absolute path of the JPEG written at quality 80, or "#" plus the exception text,
     * so callers spot failure by the leading '#'. The new name is committed to the "recent"
     * preferences before the write, so it is tracked even if compressing fails.
     */
    public static String saveScreenShot(Context context, String fileName, Bitmap bmp) {

        try {

            SharedPreferences sharedPref = context.getSharedPreferences("recent", Context.MODE_PRIVATE);
            String lastSaveImageName = sharedPref.getString("last_save_image_name", "");

            // only the most recent screenshot is kept in the cache
            if (!lastSaveImageName.isEmpty()) {
                File file = new File(context.getCacheDir().getPath(), lastSaveImageName);
                file.delete();
            }

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("last_save_image_name", fileName);
            editor.commit();

            File file = new File(context.getCacheDir().getPath(), fileName);
            // Clears any file already under this name, such as a second capture within the same
            // second, since call builds names from whole seconds.
            file.delete();
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();

            // Read access for every user, which another app needs to open a file in this app's
            // private cache.
            file.setReadable(true, false);

            return file.getAbsolutePath();

        } catch (Exception e) {
            return "#" + e.toString();
        }

    }

    /**
     * Locks the AIR bitmap with acquire, copies its raw bits into a new ARGB_8888 bitmap of the
     * same size and unlocks it with release. The bitmap is then drawn onto itself through the
     * color filter.
     */
    public static Bitmap getBitmapFromFreBitmapdata(FREBitmapData as3Bitmap) {
        Bitmap m_encodingBitmap = null;
        Canvas m_canvas = null;
        Paint m_paint = null;

        // swaps the red and blue channels
        ColorMatrix m_colorMatrix = new ColorMatrix(new float[]{
                0F, 0F, 1F, 0F, 0F,
                0F, 1F, 0F, 0F, 0F,
                1F, 0F, 0F, 0F, 0F,
                0F, 0F, 0F, 1F, 0F,});

        ColorMatrixColorFilter m_colorFilter = new ColorMatrixColorFilter(m_colorMatrix);

        try {
            as3Bitmap.acquire();
            int srcWidth = as3Bitmap.getWidth();
            int srcHeight = as3Bitmap.getHeight();

            m_encodingBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
            m_canvas = new Canvas(m_encodingBitmap);
            m_paint = new Paint();
            m_paint.setColorFilter(m_colorFilter);
            m_encodingBitmap.copyPixelsFromBuffer(as3Bitmap.getBits());
            as3Bitmap.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after release, so the AIR bitmap is locked only for the copy; the filter rewrites
        // the pixels in place.
        m_canvas.drawBitmap(m_encodingBitmap, 0, 0, m_paint);

        return m_encodingBitmap;
    }

    @Override
    public FREObject call(final FREContext context, FREObject[] args) {

        final Activity act = context.getActivity();

        try {

            String tp = args[0].getAsString();

            if (tp.equals("tip")) {
                String msg = args[1].getAsString();
                Toast.makeText(context.getActivity(), msg, Toast.LENGTH_LONG).show();
            } else if (tp.equals("cacheshot")) {
                // Names use whole epoch seconds, like screenshot_<seconds>.jpg; the returned
                // string is saveScreenShot's path or '#'-prefixed error.
                String fileName = "screenshot_" + System.currentTimeMillis() / 1000 + ".jpg";
                Bitmap bmp = getBitmapFromFreBitmapdata((FREBitmapData) args[1]);
                String result = SysSet.saveScreenShot(act.getApplicationContext(), fileName, bmp);
                return FREObject.newObject(result);
            } else if (tp.equals("open_uri")) {
                String msg = args[1].getAsString();
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msg)));
            } else if (tp.equals("open_image")) {
                String filePath = args[1].getAsString();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
                act.startActivity(intent);
            } else if (tp.equals("timer")) {
                // args[1] holds, in order: the interval in seconds, the growth step, and the three
                // texts Timer passes to Noter. reset is always true here, so an earlier schedule
                // is replaced.
                JSONArray params = new JSONArray(args[1].getAsString());

                long interval = params.getLong(0);
                double step = params.getDouble(1);
                String topTitle = params.getString(2);
                String itemTitle = params.getString(3);
                String itemText = params.getString(4);

                Timer.start(act, true, interval, step, topTitle, itemTitle, itemText);

            } else if (tp.equals("update_app")) {

                // args[1] holds the download URL and the message shown in the install dialog.
                JSONArray params = new JSONArray(args[1].getAsString());

                String url = params.getString(0);
                String tips = params.getString(1);

                String filePath = act.getFilesDir().getPath() + "/update.apk";

                final File file = new File(filePath);

                if (file.exists()) {

                    // A zero from either version counts as unknown and discards the file. For
                    // example, installed 1.2 with downloaded 1.3 shows the dialog, while 1.3 with
                    // 1.3 deletes it.
                    double appVer = Utils.getAppVersion(act);
                    double apkVer = Utils.getApkVersion(act, filePath);

                    // a downloaded apk that is not newer than the installed app is discarded
                    if (!(appVer != 0 && apkVer != 0 && appVer < apkVer)) {

                        file.delete();

                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(act);
                        builder.setMessage(tips);
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                        act.startActivity(intent);
                                    }
                                });
                        builder.setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }

                    // An existing file never starts a download in the same call; after a deletion,
                    // the next call downloads again.
                    return null;
                }

                // The download runs off the calling thread and reports nothing back, so install is
                // only offered on a later update_app call.
                new Thread(new UpdateWorker(act, url)).start();

            }

        } catch (Throwable t) {
            t.printStackTrace();
            Toast.makeText(act, "Exception:" + t.toString(), Toast.LENGTH_LONG).show();
        }

        return null;

    }

    class UpdateWorker implements Runnable {

        private Context _context;
        private String _url;

        public UpdateWorker(Context context, String url) {
            _context = context;
            _url = url;
        }

        public void run() {

            try {

                String filePath = _context.getFilesDir().getPath() + "/update.apk";

                File file = new File(filePath);
                file.delete();

                try (FileOutputStream foutput = new FileOutputStream(file)) {

                    URL request = new URL(_url);
                    HttpURLConnection conn = (HttpURLConnection) request.openConnection();
                    conn.setUseCaches(false);
                    conn.connect();

                    try (InputStream input = conn.getInputStream()) {
                        // Utils.getBytes copies the response body into the file. disconnect runs
                        // even if the copy throws, and the outer try-with-resources closes the
                        // file stream.
                        Utils.getBytes(input, foutput);
                    } finally {
                        conn.disconnect();
                    }
                }

                // World-readable so the package installer, running as another app, can read the
                // APK from the private files directory.
                file.setReadable(true, false);

            } catch (Throwable t) {

                t.printStackTrace();

            }

        }
    }


}
