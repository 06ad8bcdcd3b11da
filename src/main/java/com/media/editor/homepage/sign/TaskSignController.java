package com.media.editor.homepage.sign;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.util.CloudConfig;

/**
 * The daily sign-in strip on the signed-in user's own page (R.id.rlTaskSign): a title with the
 * number of days signed in a row and the points earned, or the text of the last sign result.
 * State arrives through EventbusEvents.TaskSignEvent (MineFragment passes it on) and is kept in
 * preferences, so load() shows the last known state at once.
 */
public class TaskSignController {
    private static final String PREFS = "task_sign";
    private static final String KEY_DAYS = "days";
    private static final String KEY_POINTS = "points";

    private Fragment fragment;
    private RelativeLayout container;
    private TextView titleView;
    private TextView stateView;
    private boolean prizeEnabled;

    /** Builds the strip's two lines inside the layout (its old children are removed). */
    public void attach(Fragment fragment, RelativeLayout layout) {
        this.fragment = fragment;
        this.container = layout;
        if (layout == null) return;
        Context context = layout.getContext();
        layout.removeAllViews();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(R.string.task_sign_title);
        stateView = new TextView(context);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        stateView.setTextColor(0x99FFFFFF);
        column.addView(titleView);
        column.addView(stateView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(column, lp);
        prizeEnabled = CloudConfig.getShowIntegralPrize() == 1;
    }

    /** Shows the last known sign state (0 days when the user never signed in here). */
    public void load() {
        SharedPreferences sp = prefs();
        if (sp == null) return;
        showSignState(sp.getInt(KEY_DAYS, 0), sp.getInt(KEY_POINTS, 0));
    }

    public TextView getTitleView() {
        return titleView;
    }

    /** The server's text for a finished sign-in, shown as it is. */
    public void showSignResult(String result) {
        if (stateView != null && !TextUtils.isEmpty(result)) {
            stateView.setText(result);
        }
    }

    /** Days signed in a row and the points they earned; kept for the next load(). */
    public void showSignState(int days, int points) {
        SharedPreferences sp = prefs();
        if (sp != null) sp.edit().putInt(KEY_DAYS, days).putInt(KEY_POINTS, points).apply();
        if (stateView == null) return;
        Context context = stateView.getContext();
        String text = context.getString(R.string.task_sign_state, days);
        if (prizeEnabled && points > 0) {
            text += "  " + context.getString(R.string.task_sign_points, points);
        }
        stateView.setText(text);
    }

    /** Whether the points part is shown (cloud switch "show integral prize"). */
    public void setPrizeEnabled(boolean enabled) {
        prizeEnabled = enabled;
        load();
    }

    private SharedPreferences prefs() {
        Context context = container != null ? container.getContext()
                : (fragment != null ? fragment.getContext() : null);
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
