package com.zkteco.android.IDReader;

import android.graphics.Bitmap;

/**
 * Working replacement for the reader maker's photo helper, which no registry serves: turns the
 * decoded ID photo (102 x 126 pixels, three bytes each in blue, green, red order, row after row
 * from the top) into an opaque ARGB_8888 Bitmap.
 */
public class IDPhotoHelper {
    private static final int WIDTH = 102;
    private static final int HEIGHT = 126;

    public static Bitmap Bgr2Bitmap(byte[] bgr) {
        int[] colors = new int[WIDTH * HEIGHT];
        for (int i = 0; i < colors.length; i++) {
            int blue = bgr[3 * i] & 0xFF;
            int green = bgr[3 * i + 1] & 0xFF;
            int red = bgr[3 * i + 2] & 0xFF;
            colors[i] = 0xFF000000 | red << 16 | green << 8 | blue;
        }
        return Bitmap.createBitmap(colors, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    }
}
