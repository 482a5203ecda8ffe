/*
 * Helpers that look up resources by name, tint a drawable, render a drawable to a bitmap, and
 * write a bitmap as a PNG under the app's external pictures folder.
 */
package com.app.ffcs.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v4.graphics.drawable.DrawableCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片资源工具
 */
public class BPMUtils {

    /**
     * 按名称和类型取应用包中的资源 id，没有时为 0
     */
    public static int getResIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 着色后的副本
     */
    public static Drawable setTintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate gives the wrapper its own state, so tinting it doesn't change other drawables
        // loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables without an intrinsic size report -1, so width and height are clamped to at
        // least 1 pixel; a color drawable thus becomes a 1x1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 保存为 PNG 到应用的外部图片目录，返回文件路径
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap, String name) {
        // The folder is in the app's own external storage, so the file is not in the shared
        // gallery and is removed with the app.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // An existing file with the same name is overwritten.
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
