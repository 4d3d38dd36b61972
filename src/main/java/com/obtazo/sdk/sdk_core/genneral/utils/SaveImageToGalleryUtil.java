/*
 * Draws a view into a new bitmap, and passes bitmaps on to WebviewManager for saving.
 */
package com.obtazo.sdk.sdk_core.genneral.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.w43.h5game.web.WebviewManager;

public class SaveImageToGalleryUtil {

    public static Bitmap loadBitmapFromView(View view) {
        // A view that has not been laid out yet has width 0, so its measured size is used instead.
        // Math.max below keeps both sides at least 1, because createBitmap rejects zero.
        int w = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        int h = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        Bitmap bmp = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE); // 存为 JPEG，透明处补白
        view.draw(canvas);
        return bmp;
    }

    // 与 WebviewManager 的保存相同，直接交给它
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        return WebviewManager.saveImageToGallery(context, bmp);
    }
}
