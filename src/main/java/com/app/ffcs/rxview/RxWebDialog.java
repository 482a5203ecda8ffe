/*
 * Dialog with a back glyph and a text view that shows a URL string. initView copies the URL into
 * the text view only once, when the view is built, so the caller sets it before the dialog is
 * shown. Tapping the glyph dismisses the dialog.
 */
package com.app.ffcs.rxview;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.ffcs.R;
import com.app.ffcs.utils.MathUtils;

public class RxWebDialog extends RxDialog {

    private TextView tvBack, tvContent;
    /**
     * Empty by default; an empty value leaves the text view as it was inflated.
     */
    private String url = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.frag_web;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initView(View layout, Bundle savedInstanceState) {
        if (layout != null) {
            tvContent = (TextView) layout.findViewById(R.id.rx_web);
            tvBack = (TextView) layout.findViewById(R.id.tv_back);
            tvBack.setTextColor(Color.BLACK);
            tvBack.setTypeface(font);
            // The hex code is turned into text by MathUtils.decodeUnicode and drawn with the icon
            // font set just above.
            tvBack.setText(MathUtils.decodeUnicode("e61d"));
            tvBack.setTextSize(mFontSize);
            tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            init();
        }
    }

    private void init() {
        if (TextUtils.isEmpty(url)) return;
        tvContent.setText(url);
    }

    /**
     * Takes effect only if called before initView runs; a later call does not update the text
     * view.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
