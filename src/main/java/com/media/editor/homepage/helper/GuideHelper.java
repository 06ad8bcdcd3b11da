package com.media.editor.homepage.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.R;

/**
 * One-time guide on the edit home page that points at the daily sign-in (points) icon. It is
 * shown once per install, in the given container; a tap closes it for good. guideShown tells the
 * caller the guide is on screen now (the sign-in icon then waits).
 */
public class GuideHelper {
    private static final String PREFS = "sign_credit_guide";
    private static final String KEY_DONE = "done";

    public boolean guideShown;
    private Fragment fragment;
    private RelativeLayout container;

    public void init(Fragment fragment, RelativeLayout container) {
        this.fragment = fragment;
        this.container = container;
    }

    /** Shows the guide unless it was closed before. */
    public void show() {
        guideShown = false;
        if (container == null || isDone(container.getContext())) {
            if (container != null) container.setVisibility(View.GONE);
            return;
        }
        Context context = container.getContext();
        container.removeAllViews();
        TextView tip = new TextView(context);
        tip.setText(R.string.sign_credit_guide);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tip.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad / 2, pad, pad / 2);
        tip.setBackgroundColor(0xCC000000);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(tip, lp);
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(v -> close());
        guideShown = true;
    }

    /** Re-checks the state (for example after sign-in changed): a closed guide stays hidden. */
    public void update() {
        if (container == null) return;
        if (isDone(container.getContext())) {
            container.setVisibility(View.GONE);
            guideShown = false;
        }
    }

    private void close() {
        if (container == null) return;
        SharedPreferences sp = container.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_DONE, true).apply();
        container.setVisibility(View.GONE);
        container.setOnClickListener(null);
        guideShown = false;
    }

    private static boolean isDone(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DONE, false);
    }
}
