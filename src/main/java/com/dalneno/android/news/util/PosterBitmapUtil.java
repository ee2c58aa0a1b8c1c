/*
 * Renders the images for the share poster: createQrCode turns text into an ARGB bitmap of black
 * and white modules, and overlayBitmap draws one bitmap onto another, such as that code onto the
 * poster. The two methods share no state, so a caller creates the code first and then passes it in
 * as the overlay. One instance is kept for the process and handed out by getInstance.
 */
package com.dalneno.android.news.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the share poster: the QR code and its overlay on the poster.
 */
public class PosterBitmapUtil {

    private static PosterBitmapUtil instance;

    /**
     * Synchronized so that two threads calling at once can't each create their own instance.
     */
    public static synchronized PosterBitmapUtil getInstance() {
        if (instance == null) {
            instance = new PosterBitmapUtil();
        }
        return instance;
    }

    /** Encodes text as a black-on-white QR code of the given size; null when it can't be encoded. */
    public Bitmap createQrCode(String text, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Leaves a quiet zone of one module around the code instead of the encoder's wider
        // default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Only WriterException is caught; other exceptions thrown by the encoder reach the
            // caller.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: with width 200, the module at x 3, y 2 lands at
                // index 2*200+3 = 403.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Draws overlay onto a mutable copy of base at the given point. */
    public Bitmap overlayBitmap(Bitmap base, Bitmap overlay, PointF at) {
        // With either bitmap missing, base is returned untouched, and it may be null.
        if (base == null || overlay == null) return base;
        // A mutable base is drawn on in place, so the caller's own bitmap changes; an immutable
        // one is copied first and left as it was.
        Bitmap result = base.isMutable() ? base : base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(overlay, at.x, at.y, null);
        return result;
    }
}
