/*
 * Provides independent static helpers for sharing to WeChat. One fetches a picture over HTTP, one
 * draws a 720 × 1280 share picture, one puts text on the clipboard and one compresses a bitmap to
 * JPEG bytes. Pictures from returnBitMap can be passed straight into combineBitmap.
 */
package com.beldaza.h5;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.beldaza.utils.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Pictures and text for sharing to WeChat. */
public class WeChatShareUtil {
    private static final String TAG = "WeChatShareUtil";
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    /** The picture at {@code url}, or null when it can't be fetched. */
    public static Bitmap returnBitMap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // HttpUtil sets 10-second connect and read timeouts, and any failure, including a
            // timeout, returns null. decodeStream also returns null when the data is not a
            // picture.
            HttpURLConnection conn = HttpUtil.open(url);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Disconnects in every case, after the stream has been closed.
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "picture " + url + " not fetched: " + e);
            return null;
        }
    }

    /**
     * Draws the share picture: the background over the whole, the page picture in the lower
     * middle, the face and nickname at the top and the app name at the bottom. A missing
     * picture is left out.
     */
    public static Bitmap combineBitmap(Context context, Bitmap bg, Bitmap page, Bitmap face, String nickname, String appName) {
        Bitmap result = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // White shows through wherever the background bitmap is missing.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        draw(canvas, bg, new Rect(0, 0, WIDTH, HEIGHT), paint);
        // The page picture fills x 180 to 540 and y 640 to 1000, a 360 × 360 square centred
        // horizontally below the middle.
        draw(canvas, page, new Rect(WIDTH / 4, HEIGHT / 2, WIDTH * 3 / 4, HEIGHT / 2 + WIDTH / 2), paint);
        // The face fills a 120 × 120 square with its corner at 40,40.
        draw(canvas, face, new Rect(40, 40, 160, 160), paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        if (nickname != null) {
            // The nickname's baseline is at y 115, starting just to the right of the face.
            canvas.drawText(nickname, 190, 115, paint);
        }
        if (appName != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            // The app name is centred at x 360, with its baseline at y 1200.
            canvas.drawText(appName, WIDTH / 2f, HEIGHT - 80, paint);
        }
        return result;
    }

    private static void draw(Canvas canvas, Bitmap bitmap, Rect to, Paint paint) {
        if (bitmap != null) {
            // A null source rectangle scales the whole bitmap into the target, without keeping its
            // proportions.
            canvas.drawBitmap(bitmap, null, to, paint);
        }
    }

    public static void copyText(Context context, String label, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 85 carries no alpha channel, so transparent areas are not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (needRecycle) {
            // The bitmap is recycled only after compress has written its bytes, so a caller that
            // passes true must not use the bitmap afterwards.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
