/*
 * Base dialog fragment that inflates a layout chosen by the subclass and shows it centered on a
 * transparent, untitled window. onCreate loads the shared font and font size before onCreateView
 * inflates the layout and calls initView, so subclasses can use font and mFontSize there.
 * getParentView returns null until onCreateView has run.
 */
package com.app.ffcs.rxview;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.app.ffcs.R;
import com.app.ffcs.utils.MathUtils;

public abstract class RxDialog extends DialogFragment {
    private View mParentView;
    protected Context mContext;
    protected float mFontSize;
    protected Typeface font;
    private Window window;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Loaded from assets on every creation, which requires getActivity to be non-null here.
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/FFfont.ttf");
        // The fixed value 55 is converted by MathUtils.px2sp against this context; subclasses pass
        // the result to setTextSize.
        mFontSize = MathUtils.px2sp(mContext, 55);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Animation_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout params are not applied.
        mParentView = inflater.inflate(getLayoutResId(), null, false);
        window = getDialog().getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.alpha = 1.0f;
        window.setAttributes(wlp);
        if (wlp != null) {
            wlp.gravity = Gravity.CENTER;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        initView(mParentView, savedInstanceState);
        return mParentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setShowsDialog(false) has to come before the superclass call, which attaches the view to
        // a dialog only while showsDialog is true.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View layout, Bundle savedInstanceState);

    public View getParentView() {
        return mParentView;
    }
}
