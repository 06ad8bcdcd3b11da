package com.media.editor.login;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.media.editor.R;

/**
 * Title bar of the web and message pages over a bar view (layout login_bar: back, close, title,
 * more). Views the bar does not hold are skipped, so a page may use a bar with only some of them.
 * <p>
 * Listeners name the same buttons differently: the left (back) button reaches onBackClick,
 * onLeftClick and onLoginClick; the right (more) button onMenuClick, onRightClick, onLogoutClick
 * and onMoreClick; close reaches onCloseClick and the title onTitleClick.
 */
public class LoginBar {

    /** Clicks on the bar's buttons; each listener overrides the ones it handles. */
    public interface LoginBarListener {
        default void onBackClick(View view) {
        }

        default void onLeftClick(View view) {
        }

        default void onLoginClick(View view) {
        }

        default void onRightClick(View view) {
        }

        default void onMenuClick(View view) {
        }

        default void onLogoutClick(View view) {
        }

        default void onCloseClick(View view) {
        }

        default void onTitleClick(View view) {
        }
    }

    /** The same clicks without the view. */
    public interface OnBarClickListener {
        void onMoreClick();

        void onBackClick();

        void onCloseClick();
    }

    /** Style 1: light bar with dark text; 2: dark bar with light text. */
    public static final int STYLE_LIGHT = 1;
    public static final int STYLE_DARK = 2;

    private final View barView;
    private final TextView backView;
    private final TextView closeView;
    private final TextView titleView;
    private final TextView moreView;

    public LoginBar(View barView) {
        this.barView = barView;
        backView = find(R.id.login_bar_back);
        closeView = find(R.id.login_bar_close);
        titleView = find(R.id.login_bar_title);
        moreView = find(R.id.login_bar_more);
    }

    private TextView find(int id) {
        if (barView == null) {
            return null;
        }
        View view = barView.findViewById(id);
        return view instanceof TextView ? (TextView) view : null;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        for (TextView view : new TextView[]{backView, closeView, titleView, moreView}) {
            if (view != null) {
                view.setTextColor(color);
            }
        }
    }

    public void setBarBackgroundColor(int color) {
        if (barView != null) {
            barView.setBackgroundColor(color);
        }
    }

    public void setBarStyle(int style) {
        if (style == STYLE_DARK) {
            setBarBackgroundColor(Color.parseColor("#FF1B1B20"));
            setTitleColor(Color.WHITE);
        } else {
            setBarBackgroundColor(Color.WHITE);
            setTitleColor(Color.parseColor("#FF1B1B20"));
        }
    }

    public void setOnBarClickListener(LoginBarListener listener) {
        if (backView != null) {
            backView.setOnClickListener(new BackClick(listener));
        }
        if (moreView != null) {
            moreView.setOnClickListener(new MoreClick(listener));
        }
        if (closeView != null) {
            // Close shows only where the listener closes the page (overrides onCloseClick); it stays hidden for
            // listeners that handle back alone.
            closeView.setVisibility(closes(listener) ? View.VISIBLE : View.GONE);
            closeView.setOnClickListener(new CloseClick(listener));
        }
        if (titleView != null) {
            titleView.setOnClickListener(new TitleClick(listener));
        }
    }

    private static boolean closes(LoginBarListener listener) {
        try {
            return listener.getClass().getMethod("onCloseClick", View.class).getDeclaringClass() != LoginBarListener.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public void setOnBarClickListener(OnBarClickListener listener) {
        setOnBarClickListener(new BarListenerAdapter(listener));
    }

    private static class BarListenerAdapter implements LoginBarListener {
        final OnBarClickListener listener;

        BarListenerAdapter(OnBarClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBackClick(View view) {
            listener.onBackClick();
        }

        @Override
        public void onMenuClick(View view) {
            listener.onMoreClick();
        }

        @Override
        public void onCloseClick(View view) {
            listener.onCloseClick();
        }
    }

    private static class BackClick implements View.OnClickListener {
        final LoginBarListener listener;

        BackClick(LoginBarListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onBackClick(v);
            listener.onLeftClick(v);
            listener.onLoginClick(v);
        }
    }

    private static class MoreClick implements View.OnClickListener {
        final LoginBarListener listener;

        MoreClick(LoginBarListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onMenuClick(v);
            listener.onRightClick(v);
            listener.onLogoutClick(v);
        }
    }

    private static class CloseClick implements View.OnClickListener {
        final LoginBarListener listener;

        CloseClick(LoginBarListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onCloseClick(v);
        }
    }

    private static class TitleClick implements View.OnClickListener {
        final LoginBarListener listener;

        TitleClick(LoginBarListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onTitleClick(v);
        }
    }
}
