package com.media.editor.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.media.editor.R;

/********************************************************
 * 页面状态布局：XML 中的子 View 是内容，其上叠加加载、网络错误、服务器错误、空、未登录几种状态页。
 * 状态值：0 内容，-1 网络错误，-2 服务器错误，-3 未登录，-4 空，-5 加载中。
 * 点击错误/空/登录状态页回调 StateClickListener；加载页的取消按钮回调 LoadingCancelCallback。
 * 各状态页可由 XML 属性 psl_*Layout 指定布局，子类也可覆盖 get*Layout()；返回 null 表示没有该状态页。
 *******************************************************/
public class PageStateLayout extends FrameLayout {

    public static final int STATE_CONTENT = 0;
    public static final int STATE_NET_ERROR = -1;
    public static final int STATE_SERVER_ERROR = -2;
    public static final int STATE_LOGIN = -3;
    public static final int STATE_EMPTY = -4;
    public static final int STATE_LOADING = -5;
    /* 尚未切换过状态（内容可见，但还未加载过） */
    public static final int STATE_NONE = 1;

    /* 加载样式：默认只显示转圈；LOADING_TYPE_CANCELABLE 时带取消按钮 */
    public static final int LOADING_TYPE_DEFAULT = 0;
    public static final int LOADING_TYPE_CANCELABLE = 1;

    public interface StateClickListener {
        void onErrorNetStateClick();

        void onErrorServerStateClick();

        void onLoginStateClick();

        void onEmptyStateClick();
    }

    public interface LoadingCancelCallback {
        void onCancel();
    }

    public interface OnLoadingCancelListener extends LoadingCancelCallback {
    }

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    private int curPageState = STATE_NONE;
    private int loadingType = LOADING_TYPE_DEFAULT;

    protected LayoutInflater inflater;
    /* XML 中的内容子 View（第一个子 View） */
    protected View contentView;

    protected int loadingLayoutId;
    protected int emptyLayoutId;
    protected int errorNetLayoutId;
    protected int errorServerLayoutId;
    protected int loginLayoutId;

    /* 状态页点击回调；子类里的重试按钮读 retryListener / netStateClickListener，二者是同一个回调 */
    protected StateClickListener netStateClickListener;
    protected StateClickListener retryListener;
    private LoadingCancelCallback loadingCancelCallback;
    private OnStateChangeListener stateChangeListener;

    private ViewGroup loadingLayout;
    private ViewGroup emptyLayout;
    private ViewGroup errorNetLayout;
    private ViewGroup errorServerLayout;
    private ViewGroup loginLayout;
    private boolean stateLayoutsCreated;
    private View cancelView;
    private TextView loadingTextView;

    public PageStateLayout(Context context) {
        super(context);
        init(context, null);
    }

    public PageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflater = LayoutInflater.from(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageStateLayout);
            loadingLayoutId = a.getResourceId(R.styleable.PageStateLayout_psl_loadingLayout, 0);
            emptyLayoutId = a.getResourceId(R.styleable.PageStateLayout_psl_emptyLayout, 0);
            errorNetLayoutId = a.getResourceId(R.styleable.PageStateLayout_psl_errorNetLayout, 0);
            errorServerLayoutId = a.getResourceId(R.styleable.PageStateLayout_psl_errorServerLayout, 0);
            loginLayoutId = a.getResourceId(R.styleable.PageStateLayout_psl_loginLayout, 0);
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public int getCurPageState() {
        return curPageState;
    }

    public void setOnStatePageClickListener(StateClickListener listener) {
        netStateClickListener = listener;
        retryListener = listener;
    }

    public void setOnLoadingCancelListener(LoadingCancelCallback callback) {
        loadingCancelCallback = callback;
        updateCancelVisibility();
    }

    public void setOnPageStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void setLoadingType(int type) {
        loadingType = type;
        updateCancelVisibility();
    }

    /* ---------------- 状态页 ---------------- */

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private ViewGroup inflateOrNull(int layoutId) {
        return layoutId == 0 ? null : (ViewGroup) inflater.inflate(layoutId, this, false);
    }

    /* 默认状态页：居中的一行文字 */
    private ViewGroup textLayout(int textRes) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(textRes);
        text.setTextColor(getResources().getColor(R.color.page_state_text));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(dp(24), dp(24), dp(24), dp(24));
        layout.addView(text);
        return layout;
    }

    protected ViewGroup getLoadingLayout() {
        ViewGroup custom = inflateOrNull(loadingLayoutId);
        if (custom != null) {
            return custom;
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));
        TextView text = new TextView(getContext());
        text.setText(R.string.page_state_loading);
        text.setTextColor(getResources().getColor(R.color.page_state_text));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setPadding(0, dp(8), 0, 0);
        layout.addView(text);
        loadingTextView = text;
        TextView cancel = new TextView(getContext());
        cancel.setText(R.string.page_state_cancel);
        cancel.setTextColor(getResources().getColor(R.color.page_state_cancel_text));
        cancel.setBackgroundColor(getResources().getColor(R.color.page_state_cancel_bg));
        cancel.setPadding(dp(16), dp(6), dp(16), dp(6));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(12);
        layout.addView(cancel, lp);
        cancelView = cancel;
        return layout;
    }

    protected ViewGroup getEmptyLayout() {
        ViewGroup custom = inflateOrNull(emptyLayoutId);
        return custom != null ? custom : textLayout(R.string.page_state_empty);
    }

    protected ViewGroup getErrorNetLayout() {
        ViewGroup custom = inflateOrNull(errorNetLayoutId);
        return custom != null ? custom : textLayout(R.string.page_state_net_error);
    }

    protected ViewGroup getErrorServerLayout() {
        ViewGroup custom = inflateOrNull(errorServerLayoutId);
        return custom != null ? custom : textLayout(R.string.page_state_server_error);
    }

    protected ViewGroup getLoginLayout() {
        ViewGroup custom = inflateOrNull(loginLayoutId);
        return custom != null ? custom : textLayout(R.string.page_state_login);
    }

    private void ensureStateLayouts() {
        if (stateLayoutsCreated) {
            return;
        }
        stateLayoutsCreated = true;
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        loadingLayout = addStateLayout(getLoadingLayout(), STATE_LOADING);
        emptyLayout = addStateLayout(getEmptyLayout(), STATE_EMPTY);
        errorNetLayout = addStateLayout(getErrorNetLayout(), STATE_NET_ERROR);
        errorServerLayout = addStateLayout(getErrorServerLayout(), STATE_SERVER_ERROR);
        loginLayout = addStateLayout(getLoginLayout(), STATE_LOGIN);
        if (cancelView != null) {
            cancelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadingCancelCallback callback = loadingCancelCallback;
                    hideLoading();
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        updateCancelVisibility();
    }

    private ViewGroup addStateLayout(ViewGroup layout, final int state) {
        if (layout == null) {
            return null;
        }
        layout.setVisibility(GONE);
        if (state == STATE_LOADING) {
            // 加载中拦截触摸
            layout.setClickable(true);
        } else {
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStatePageClicked(state);
                }
            });
        }
        if (layout.getParent() == null) {
            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    private void updateCancelVisibility() {
        if (cancelView != null) {
            boolean cancelable = loadingCancelCallback != null && loadingType == LOADING_TYPE_CANCELABLE;
            cancelView.setVisibility(cancelable ? VISIBLE : GONE);
        }
    }

    private void onStatePageClicked(int state) {
        StateClickListener listener = netStateClickListener;
        if (listener == null) {
            return;
        }
        switch (state) {
            case STATE_NET_ERROR:
                listener.onErrorNetStateClick();
                break;
            case STATE_SERVER_ERROR:
                listener.onErrorServerStateClick();
                break;
            case STATE_LOGIN:
                listener.onLoginStateClick();
                break;
            case STATE_EMPTY:
                listener.onEmptyStateClick();
                break;
            default:
                break;
        }
    }

    private ViewGroup layoutFor(int state) {
        switch (state) {
            case STATE_LOADING:
                return loadingLayout;
            case STATE_EMPTY:
                return emptyLayout;
            case STATE_NET_ERROR:
                return errorNetLayout;
            case STATE_SERVER_ERROR:
                return errorServerLayout;
            case STATE_LOGIN:
                return loginLayout;
            default:
                return null;
        }
    }

    /*
     * 显示 state 对应的页面并返回它（内容态返回 contentView）。
     * 没有对应状态页时（子类返回 null）内容保持显示。
     */
    protected View showStateView(int state) {
        ensureStateLayouts();
        View shown = layoutFor(state);
        ViewGroup[] all = {loadingLayout, emptyLayout, errorNetLayout, errorServerLayout, loginLayout};
        for (ViewGroup layout : all) {
            if (layout != null) {
                layout.setVisibility(layout == shown ? VISIBLE : GONE);
            }
        }
        boolean showContent = shown == null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isStateLayout(child)) {
                child.setVisibility(showContent ? VISIBLE : INVISIBLE);
            }
        }
        if (shown != null) {
            shown.bringToFront();
        }
        boolean changed = state != curPageState;
        curPageState = state;
        if (changed && stateChangeListener != null) {
            stateChangeListener.onStateChanged(state);
        }
        return shown != null ? shown : contentView;
    }

    private boolean isStateLayout(View child) {
        return child != null && (child == loadingLayout || child == emptyLayout || child == errorNetLayout
                || child == errorServerLayout || child == loginLayout);
    }

    /* ---------------- 切换状态 ---------------- */

    public void showLoading() {
        showStateView(STATE_LOADING);
    }

    /* 可取消的加载 */
    public void showCancelableLoading() {
        loadingType = LOADING_TYPE_CANCELABLE;
        showStateView(STATE_LOADING);
        updateCancelVisibility();
    }

    /* 加载进度（0..100），显示在默认加载页的文字后 */
    public void setProgress(int progress) {
        if (loadingTextView != null) {
            loadingTextView.setText(getResources().getString(R.string.page_state_loading) + " " + progress + "%");
        }
    }

    public void hide() {
        hideLoading();
    }

    public void hideLoading() {
        if (curPageState == STATE_LOADING) {
            showStateView(STATE_CONTENT);
        }
    }

    public void showContent() {
        showStateView(STATE_CONTENT);
    }

    public void showContentState() {
        showContent();
    }

    public void showNetError() {
        showStateView(STATE_NET_ERROR);
    }

    public void showNetErrorState() {
        showNetError();
    }

    public void showNoNetwork() {
        showNetError();
    }

    public void showServerError() {
        showStateView(STATE_SERVER_ERROR);
    }

    public void showNetFailure() {
        showNetError();
    }

    public void showServerErrorState() {
        showServerError();
    }

    public void showLoadFailure() {
        showServerError();
    }

    public void showError() {
        showServerError();
    }

    public void showErrorState() {
        showServerError();
    }

    public void showEmpty() {
        showStateView(STATE_EMPTY);
    }

    public void showLoginState() {
        showStateView(STATE_LOGIN);
    }
}
