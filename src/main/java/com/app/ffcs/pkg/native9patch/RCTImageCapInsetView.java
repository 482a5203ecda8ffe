/*
 * Draws a drawable resource, named by a string, as a stretchable background whose fixed borders
 * come from capInsets. Each setter stores its value and calls refresh, so whichever prop arrives
 * last produces the final background, and nothing is drawn until a source is set. refresh resolves
 * the name through RCTImageCache, decodes the bitmap and wraps it in a NinePatchDrawable whose
 * chunk is built by hand.
 */
package com.app.ffcs.pkg.native9patch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 按 capInsets 拉伸的点九图：四周的边不变，中间拉伸
 */
public class RCTImageCapInsetView extends View {
    private static final int NO_COLOR = 0x00000001;
    private String mSource;
    private final Rect mCapInsets = new Rect();

    public RCTImageCapInsetView(Context context) {
        super(context);
    }

    public void setSource(String source) {
        mSource = source;
        refresh();
    }

    public void setCapInsets(int top, int left, int bottom, int right) {
        // Rect takes left, top, right, bottom, so the arguments are reordered here; right and
        // bottom are insets from the far edges, not coordinates.
        mCapInsets.set(left, top, right, bottom);
        refresh();
    }

    private void refresh() {
        if (mSource == null) {
            return;
        }
        RCTImageCache cache = RCTImageCache.getInstance();
        // Ids are cached by name so getIdentifier runs once per name; a name without a drawable
        // (id 0) is not cached and leaves the background unchanged.
        Integer id = cache.get(mSource);
        if (id == null) {
            id = getResources().getIdentifier(mSource, "drawable", getContext().getPackageName());
            if (id == 0) {
                return;
            }
            cache.put(mSource, id);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        if (bitmap == null) {
            return;
        }
        setBackground(new NinePatchDrawable(getResources(), bitmap, chunk(bitmap), new Rect(), null));
    }

    /**
     * 点九图的 chunk：横竖各一段可拉伸区，9 个区域都不是纯色
     */
    private byte[] chunk(Bitmap bitmap) {
        // 84 bytes: 4 header bytes, 7 ints, 4 ints of stretch bounds and 9 ints of colors.
        ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) 2).put((byte) 2).put((byte) 9);
        buffer.putInt(0).putInt(0);
        buffer.putInt(0).putInt(0).putInt(0).putInt(0);
        buffer.putInt(0);
        // The stretch range runs from the left inset to the width minus the right inset, e.g.
        // width 100 with left 10 and right 20 stretches x 10 to 80; y is derived the same way.
        buffer.putInt(mCapInsets.left).putInt(bitmap.getWidth() - mCapInsets.right);
        buffer.putInt(mCapInsets.top).putInt(bitmap.getHeight() - mCapInsets.bottom);
        for (int i = 0; i < 9; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
