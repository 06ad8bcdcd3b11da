/*
 * Runs an editor for one subtitle. It borrows the subtitle's content view, centers it in its own
 * layout beside a text input and an edit bar, and swaps style panels into a bottom container.
 * setEditTargets, and optionally setCoverBitmap, must be called before the view is created,
 * because onViewCreated moves the content view in, binds the input box to the selected text view
 * through SubtitleTextHelper and snapshots the sticker into editedSticker. The edit-area height
 * comes from the screen, status-bar and stored keyboard heights, and a global layout listener
 * stays on the root view while it is attached. The static selectedViewId is shared by all
 * instances and reset to -1 in onDestroy, which also hands the content view back and, unless
 * isSaved is set, writes the snapshot back through commitEdits.
 */
package com.media.editor.material.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.material.adpter.FontTypefacePagerAdapter;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.helper.FragmentSwitchHelper;
import com.media.editor.material.helper.SubtitleTextHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.material.view.ClearableEditText;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.KeyboardUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TextSizeUtils;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.EditBarView;
import com.media.editor.view.SubtitleView;

import common.ThreadUtils2;
import common.bus.EventBusRegistry;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EditFragment as a key listener in onCreate and removed in onDestroy, so
 * OnKeyDown and OnKeyUp receive keys only while this fragment exists.
 */
public class SubtitleViewEditFragment extends Fragment implements KeyEventListener {

    private View parentView;
    /**
     * Created in attachContentView before the childView check, so it exists once onViewCreated has
     * run; onDestroy calls attachView on it directly and relies on that.
     */
    private SubtitleTextHelper subtitleEditHelper;
    /**
     * The content borrowed from childView: attachContentView moves it into viewLayout and
     * detachContentView hands it back to childView, so it has only one parent at a time.
     */
    private BaseSubtitleRelativeView contentView;
    /**
     * The subtitle child being edited, supplied by setEditTargets; when it is null,
     * attachContentView, the typeface and art style panels and detachContentView all return early.
     */
    SubtitleView.BaseChildView childView;
    private SubtitleView subtitleView;
    /**
     * Passed with hintLayout and tvNumMax to the helper's setCountViews, so the helper can update
     * the character counter.
     */
    private TextView numberTextView;

    /**
     * 当前的Fragment视图
     */
    RelativeLayout rootLayout;
    /**
     * 主要内容布局
     */
    RelativeLayout containerLayout;
    private ViewPager viewPager;
    /**
     * 列表视图Adapter
     */
    private FontTypefacePagerAdapter materialAdapter;
    /**
     * 输入文字的容器
     */
    private RelativeLayout viewLayout;

    /**
     * Border frame for WORDART content: updateSelectionBorder sizes it to the content view and
     * pulses its background, and it is also handed to the helper as its root view.
     */
    private RelativeLayout lineLayout;
    /**
     * 底部容器
     */
    FrameLayout bottomContainer;
    /**
     * 效果切换类型容器
     */
    RelativeLayout editBarLayout;
    /**
     * 背景图片
     */
    ImageView backgroundImage;

    TextView confirmTextView;
    private TextView cancelTextView;

    private TextView cancelButton;
    private TextView completeButton;

    private LinearLayout inputLayout;
    ClearableEditText inputEditText;
    private RelativeLayout hintLayout;
    private TextView tvNumMax;

    private View bottomView;

    /**
     * 效果的切换统一管理类
     */
    EditBarView editBarController;
    /**
     * 当前点击的类型，不同的类型不一样的编辑效果
     */
    private String editType;
    /**
     * The live sticker for the edited subtitle. It may be null, in which case text lookups and the
     * write-backs in commitEdits are skipped.
     */
    private SubtitleSticker sticker;
    /**
     * 是否开启字幕编辑模式
     */
    boolean isTextMode = true;

    /**
     * Also passed as the title to the shadow, outline, projection and bubble panels.
     */
    private final String logTag = "FragmentSubtitleViewEdit";

    private BubbleEditFragment bubbleFragment;

    /**
     * 键盘的高度
     */
    int navBarHeight;
    private int bottomOffset;
    /**
     * 动画效果的选择边框
     */
    private ValueAnimator borderAnimator;
    /**
     * Holds the status-bar height, not a usable height; it and displayHeight are subtracted
     * together when the edit-area height is computed.
     */
    int usableHeight;
    int displayHeight;
    //当前的选中的subtitleSticker对应的view
    private BaseSubtitleTextView selectedTextView;
    /**
     * 当前选择的是第几个文字视图
     */
    public static int selectedViewId = -1;
    /**
     * 输入法的Layout改变的监听器
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    boolean layoutDone = false;

    /**
     * 当前编辑框对应的样式Fragment
     */
    int currentPage = 0;

    /**
     * Public no-argument constructor needed by the framework when it re-creates the fragment;
     * arguments travel through newInstance instead.
     */
    public SubtitleViewEditFragment() {
    }

    /**
     * Stores editType in the arguments bundle so onCreate reads it back, including after the
     * framework re-creates the fragment.
     */
    public static SubtitleViewEditFragment newInstance(String editType) {
        Bundle args = new Bundle();
        SubtitleViewEditFragment fragment = new SubtitleViewEditFragment();
        args.putString("editType", editType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Owned by the host fragment given to initFragmentHelper; OnKeyUp calls remove on it, so
     * initFragmentHelper must run before any key-up reaches this fragment.
     */
    FragmentSwitchHelper fragmentSwitcher;

    /**
     * Builds a switcher on the host fragment, points it at the given container id and shows this
     * fragment there.
     */
    public void initFragmentHelper(Fragment fragment, int id) {
        fragmentSwitcher = new FragmentSwitchHelper(fragment);
        fragmentSwitcher.setContainerId(id);
        fragmentSwitcher.setFragment(SubtitleViewEditFragment.this);
        fragmentSwitcher.show(false);
    }

    /**
     * Must be called before onViewCreated: attachContentView reads childView and subtitleView, and
     * restoreSticker copies from sticker into the snapshot.
     */
    public void setEditTargets(SubtitleView.BaseChildView target, SubtitleSticker sticker,
                               SubtitleView subtitleView) {
        childView = target;
        this.sticker = sticker;
        this.subtitleView = subtitleView;
    }

    /**
     * Style panels are created lazily the first time they are shown; commitEdits also creates
     * every one of them except the art style panel when it is still null, so it can apply the
     * snapshot through them.
     */
    private FragmentFontTypefaceMain fontTypefaceFragment;
    private FontColorFragment2 shadowFragment;
    private WordartStyleFragment projectionFragment;
    private FragmentFontArtStyleMain artStyleFragment;
    private FontOutlineFragment outlineFragment;
    boolean hasCover = false;
    /**
     * Set to true in setupInputFocus; onResume posts ResetAnimaFlagTask after 100 ms only while it
     * is true.
     */
    boolean shouldShowKeyboard = true;


    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key-down so none is passed on; the closing logic sits in OnKeyUp.
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // A tail-style sticker may not be left empty: with no text a toast is shown and the editor
        // stays open. Any other key-up, whatever its key code, removes this fragment.
        if (childView != null && childView.getBaseSticker() != null && MediaStyle.tail == childView.getBaseSticker().mediaStyle
		        && inputEditText.getText().toString().length() <= 0) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.tail_title_wont_empty));
            return true;
        }
        fragmentSwitcher.remove();
        return true;
    }

    /**
     * Set in onAttach and cleared in onDetach; showFontTypefaceFragment returns early while it is
     * null.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Paired with the unregister in onDetach, so ChildSelectedEvent reaches this fragment only
        // while it is attached.
        EventBusRegistry.register(this);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        EventBusRegistry.unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, which the view and background changes made by
     * updateSelectionBorder and updateSelectedText need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageChildSelectedEvent(EventbusEvents.ChildSelectedEvent event) {
        // The selection border and input text are refreshed only when the selected view id actually
        // changes.
        if (event != null && event.selectedId != event.previousId) {
            updateSelectionBorder(true);
            updateSelectedText();
        }
    }

    //************************************* 生命周期  ***************************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments editType stays null, which onViewCreated treats the same as the
            // SUBTITLE type.
            editType = (String) getArguments().get("editType");
        }
        // Registered here and removed in onDestroy, which keeps the listener list in step with
        // this fragment's lifetime.
        EditFragment.addOnKeyDownListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prepareView();
        View contentView = inflater.inflate(R.layout.fragment_subtitle_view_edit, container, false);
        // onViewCreated sets another touch listener on this same view, and since a view holds one
        // OnTouchListener, that later listener replaces this one.
        contentView.setOnTouchListener(new TouchConsumer(this));
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        view.setOnTouchListener(new ConsumeTouchListener3(this));
        rootLayout = view.findViewById(R.id.rlRootView);
        containerLayout = view.findViewById(R.id.rlContainer);
        bottomContainer = view.findViewById(R.id.bottomContainer);
        editBarLayout = view.findViewById(R.id.llEditBar);
        backgroundImage = view.findViewById(R.id.ivBg);
        cancelTextView = view.findViewById(R.id.tvCancel);
        confirmTextView = view.findViewById(R.id.tvConfirm);
        bottomView = view.findViewById(R.id.viewBottom);
        viewLayout = view.findViewById(R.id.rlView);
        lineLayout = view.findViewById(R.id.rlViewLine);
        inputLayout = (LinearLayout) view.findViewById(R.id.llInput);
        inputEditText = (ClearableEditText) view.findViewById(R.id.etInput);
        completeButton = (TextView) view.findViewById(R.id.btnInput);
        TextSizeUtils.fitTextSizeDp(completeButton, ResourceUtil.getString(R.string.complete), 44);
        hintLayout = (RelativeLayout) view.findViewById(R.id.rlHint);
        tvNumMax = (TextView) view.findViewById(R.id.tvNumMax);
        numberTextView = (TextView) view.findViewById(R.id.tvNum);
        cancelButton = (TextView) view.findViewById(R.id.btnCancel);
        TextSizeUtils.fitTextSizeDp(cancelButton, ResourceUtil.getString(R.string.cancel), 60);

        editBarLayout.setBackgroundColor(Color.parseColor("#1a1a1a"));  //灰色

        // The blur runs off the main thread and only when setCoverBitmap supplied a bitmap before
        // the view was created.
        if (coverBitmap != null) {
            ThreadUtils2.runAsync(new BlurBitmapTask(this));
        }
        // 初始化编辑条
        editBarController = new EditBarView(MediaApplication.getAppContext(), editBarLayout, editType);
        editBarController.setListener(new KeyboardStateListener(this));
        editBarController.init();
        //默认打开字幕效果
        if (TextUtils.isEmpty(editType)
                || editType.equals(SubtitleEditTypeEnum.SUBTITLE.getName())) {
            // The SUBTITLE type, or an empty type, hides the edit bar entirely; any other type
            // keeps it and also reserves 48 dp of extra height in the calculation below.
            isTextMode = true;
            editBarLayout.setVisibility(View.GONE);
        } else {
            isTextMode = false;
        }

        // Must run before setupInputFocus, because updateSelectionBorder and restoreSticker in it
        // do nothing while contentView is unset.
        setupEditor();
        // The bottom helper must exist before any show method runs, since each one calls
        // getFragment, hide and show on it.
        initBottomHelper();

        // ADJUST_RESIZE resizes the window when the keyboard opens, and ALWAYS_HIDDEN keeps the
        // keyboard hidden when the window gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        displayHeight = ScreenUtil.getScreenHeight(MediaApplication.getAppContext());
        usableHeight = ScreenUtil.getStatusBarHeight(MediaApplication.getAppContext());
        // Example at density 3: a 2340 px screen, an 80 px status bar and 284 dp (852 px) give
        // 2340 - 80 - 852 = 1408 px.
        editAreaHeight = displayHeight - usableHeight - ScreenUtil.dp2px(MediaApplication.getAppContext(), 284);

        //编辑区域高度修正：减去编辑栏44、非字幕模式下的底部48以及键盘高度
        navBarHeight = KeyboardUtils.getKeyboardHeight(MediaApplication.getAppContext());
        // A stored keyboard height of 100 px or less is ignored, and the container keeps its
        // layout height. Example at density 3, not in text mode: 2340 - 80 - 132 (44 dp) - 144 (48
        // dp) - 900 keyboard = 1084 px.
        if (navBarHeight > 100) {
            int editBarHeight = ScreenUtil.dp2px(MediaApplication.getAppContext(), 44);
            int editGuideLineHeight = isTextMode ? 0 : ScreenUtil.dp2px(MediaApplication.getAppContext(), 48);
            editAreaHeightAdjusted = displayHeight - usableHeight - editBarHeight - editGuideLineHeight - navBarHeight;//实际编辑区域高度
            setEditAreaHeight(editAreaHeightAdjusted);
            setBottomHeight(navBarHeight);
        }
        // Kept in a field so that the add and remove calls below and in the attach listener all
        // refer to the same instance.
        layoutListener = new KeyboardLayoutListener(SubtitleViewEditFragment.this);

        // The listener is removed again when the view is detached from the window (before
        // onDestroy), using the same field.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before adding leaves at most one registration of the listener on the
                // observer after the view is re-attached.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removing on detach stops layout callbacks from reaching this fragment once its
                // view has left the window.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        });

        // restoreSticker inside it copies nothing while contentView is null, so this has to follow
        // setupEditor.
        setupInputFocus();
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldShowKeyboard) {
            ThreadUtils2.postDelayed(new ResetAnimaFlagTask(this), 100);
        }
    }

    /**
     * Pixel difference between the root height and the visible frame above which the keyboard
     * counts as open.
     */
    private final int keyboardThreshold = 150;

    final boolean isKeyboardShowing() {
        Rect rect = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(rect);
        // Example: a 2260 px root with a visible frame from 80 to 1360 gives 2260 - 1280 = 980,
        // above 150, so the keyboard is reported as showing; with the keyboard closed the
        // difference is roughly the status-bar height.
        int keyboardHeight = rootLayout.getHeight() - (rect.bottom - rect.top);
        return keyboardHeight > keyboardThreshold;
    }
    /**
     * 背景图
     */
    Bitmap coverBitmap;

    /**
     * Has an effect only if called before onViewCreated, which is where the blur task is started.
     */
    public void setCoverBitmap(Bitmap bitmap) {
        coverBitmap = bitmap;
    }

    private void bindClickListeners() {
        cancelTextView.setOnClickListener(new ConfirmClick(this));
        confirmTextView.setOnClickListener(new TailTitleClickListener(this));
        completeButton.setOnClickListener(new ForwardClickListener(this));
        inputEditText.setOnClickListener(new ScrollToStartClick(this));
        cancelButton.setOnClickListener(new CancelClick(this));
    }

    /**
     * Maps currentPage to a panel: 0 yields null, 1 to 4 give the typeface, shadow, outline and
     * projection panels, and any other value falls through to null. The art style and bubble
     * panels have no page here.
     */
    private Fragment getCurrentFragment() {
        Fragment fragment = null;
        switch (currentPage) {
            case 0:
                return null;
            case 1:
                return fontTypefaceFragment;
            case 2:
                return shadowFragment;
            case 3:
                return outlineFragment;
            case 4:
                return projectionFragment;
        }
        return fragment;
    }

    //************************************* 字幕编辑助手类  ***********************************/

    private void setupEditor() {
        attachContentView();
    }

    /**
     * 文字编辑助手类
     */
    private void attachContentView() {
        // A new helper is created and registered on every call, before the childView check, so it
        // exists even when there is nothing to edit.
        subtitleEditHelper = new SubtitleTextHelper();
        // 注册事件注册
        subtitleEditHelper.registerEventBus();
        if (childView == null) {
            return;
        }
        // The content of childView must be a BaseSubtitleRelativeView, or this cast fails.
        contentView = (BaseSubtitleRelativeView) childView.getViewContent();
        // The view is first removed from its RelativeLayout parent, because a view can have only
        // one parent; detachContentView later returns it to childView.
        if (contentView != null) {
            ((RelativeLayout) contentView.getParent()).removeView(contentView);
            viewLayout.addView(contentView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            // Centers the content in viewLayout, reusing the layout params it carried from its old
            // parent.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentView.setLayoutParams(params);
            updateSelectedText();
        }

        if (subtitleView != null) {
            // The subtitle's control overlay is hidden while editing and made visible again in
            // onDestroyView.
            subtitleView.getControlActionView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选择当前编辑的文字
     */
    private void updateSelectedText() {
        // With no selection (-1), the first enabled child in child order becomes selected;
        // children that are disabled or whose id finds no view are skipped, and if none qualifies
        // the id stays -1.
        if (selectedViewId == -1) {
            int subTextElementCount = contentView.getChildCount();
            for (int i = 0; i < subTextElementCount; i++) {
                View view = contentView.getChildAt(i);
                int id = view.getId();
                BaseSubtitleTextView subtitleTextView = (BaseSubtitleTextView) contentView.findViewById(id);
                if (subtitleTextView == null || !subtitleTextView.isEnabled()) {
                    continue;
                }
                selectedViewId = id;
                break;
            }
        } else {
            // An existing selection is kept unless its view is disabled, in which case the first
            // enabled child replaces it; an id that matches no view is kept as it is.
            BaseSubtitleTextView subtitleTextView = (BaseSubtitleTextView) contentView.findViewById(selectedViewId);
            if (subtitleTextView != null && !subtitleTextView.isEnabled()) {
                int subTextElementCount = contentView.getChildCount();
                for (int i = 0; i < subTextElementCount; i++) {
                    View view = contentView.getChildAt(i);
                    int id = view.getId();
                    subtitleTextView = (BaseSubtitleTextView) contentView.findViewById(id);
                    if (subtitleTextView == null || !subtitleTextView.isEnabled()) {
                        continue;
                    }
                    selectedViewId = id;
                    break;
                }
            }

        }
        // NORMAL content edits the selected child; WORDART content always edits the child at the
        // projection layer's index, whatever selectedViewId holds.
        if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(contentView.getType())) {
            selectedTextView = (BaseSubtitleTextView) contentView.findViewById(selectedViewId);
            if (sticker != null) {
                if (selectedViewId == 0) {
                    sticker.getText();
                } else if (selectedViewId == 1) {
                    sticker.getText2();
                } else if (selectedViewId == 2) {
                    sticker.getText3();
                } else if (selectedViewId == 3) {
                    sticker.getText4();
                } else if (selectedViewId == 4) {
                    sticker.getText5();
                } else if (selectedViewId == 5) {
                    sticker.getText6();
                }
            }
        } else if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(contentView.getType())) {
            selectedTextView = (BaseSubtitleTextView) contentView.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
            if (sticker != null) {
                sticker.getText();
            }
        }
        // Returns without binding when no target view is known; for a content type that is neither
        // NORMAL nor WORDART, the selectedTextView from an earlier call is reused.
        if (selectedTextView == null) {
            return;
        }
        // The watcher is cleared before setText, and bindEditText below attaches the new binding,
        // so loading the current text passes through no old watcher.
        inputEditText.setTextWatcher(null);
        String text = "";
        text = selectedTextView.getText().toString();
        inputEditText.setText(text);
        // Puts the cursor after the last character, or at 0 for empty text.
        inputEditText.setSelection(!TextUtils.isEmpty(text) ? text.length() : 0);
        Integer textLenth = null;
        // Tail-style stickers pass a limit of 14 to bindEditText; every other sticker passes null.
        if (childView != null && childView.getBaseSticker() != null && MediaStyle.tail == childView.getBaseSticker().mediaStyle) {
            textLenth = 14;
        }
        subtitleEditHelper.bindSubtitle(contentView, selectedTextView, sticker);
        subtitleEditHelper.bindEditText(inputEditText, textLenth);
        subtitleEditHelper.setRootView(lineLayout);

        // The counter views are set before updateCounter is called with the text just loaded.
        subtitleEditHelper.setCountViews(hintLayout, numberTextView, tvNumMax);

        subtitleEditHelper.updateCounter(text);
        // -1 is passed when no sticker was given.
        subtitleEditHelper.refreshSizes(sticker != null ? sticker.getIndex() : -1);
    }

    private void detachContentView() {
        // Hands the borrowed content back to childView; skipped when either is null, as when no
        // targets were set.
        if (childView != null && contentView != null) {
            ((RelativeLayout) contentView.getParent()).removeView(contentView);
            childView.setView(contentView);
        }
    }

    //***************************************  编辑Fragment  *************************************/

    /**
     * 显示字体设置的Fragment
     */
    final void showFontTypefaceFragment() {
        // A detached fragment shows no panel. The panel is created and configured once, before the
        // childView check, so it can exist even when it is never shown.
        if (context == null) {
            return;
        }
        if (fontTypefaceFragment == null) {
            fontTypefaceFragment = FragmentFontTypefaceMain.newInstance();
            fontTypefaceFragment.setTitleVisible(false);
        }
        if (childView == null) {
            return;
        }
        // Same sequence as the other show methods: bind the panel to the current targets, set its
        // padding and style, then hide the panel currently in the bottom container if it is a
        // different one, and show this one, so one panel is visible at a time.
        fontTypefaceFragment.handleFontSelect(fontTypefaceFragment, childView, sticker, subtitleView);
        fontTypefaceFragment.setPaddingDp(192);
        fontTypefaceFragment.setStyleName("#1a1a1a");
        Fragment _tempFragment = bottomFragmentHelper.getFragment();
        if (_tempFragment != null && _tempFragment != fontTypefaceFragment) {
            bottomFragmentHelper.hide(false);
        }
        bottomFragmentHelper.setFragment(fontTypefaceFragment);
        bottomFragmentHelper.show(false);
    }

    /**
     * 显示文字颜色编辑Fragment
     */
    final void showShadowFragment() {
        // Unlike the typeface and art style panels, this method does not return when childView is
        // null; the null is passed on to bindFromSticker.
        if (shadowFragment == null) {
            shadowFragment = FontColorFragment2.newInstance();
            shadowFragment.setShowTitle(false);
        }
        shadowFragment.bindFromSticker(shadowFragment, childView, sticker, subtitleView);
        shadowFragment.setPaddingDp(192);
        shadowFragment.setStyleName("#1a1a1a");
        shadowFragment.setTitle(logTag);
        shadowFragment.setTouchEnabled(true);
        Fragment _tempFragment = bottomFragmentHelper.getFragment();
        if (_tempFragment != null && _tempFragment != shadowFragment) {
            bottomFragmentHelper.hide(false);
        }
        bottomFragmentHelper.setFragment(shadowFragment);
        bottomFragmentHelper.show(false);
    }

    /**
     * 显示文字描边编辑Fragment
     */
    final void showOutlineFragment() {
        // Bound through openOutlineEditor; the rest follows the same swap into the bottom
        // container as the other panels.
        if (outlineFragment == null) {
            outlineFragment = FontOutlineFragment.newInstance();
            outlineFragment.setTitleVisible(false);
        }
        outlineFragment.openOutlineEditor(outlineFragment, childView, sticker, subtitleView);
        outlineFragment.setPaddingDp(192);
        outlineFragment.setStyleName("#1a1a1a");
        outlineFragment.setTitle(logTag);
        outlineFragment.setTouchEnabled(true);
        Fragment _tempFragment = bottomFragmentHelper.getFragment();
        if (_tempFragment != null && _tempFragment != outlineFragment) {
            bottomFragmentHelper.hide(false);
        }
        bottomFragmentHelper.setFragment(outlineFragment);
        bottomFragmentHelper.show(false);
    }

    /**
     * 显示文字投影编辑Fragment
     */
    final void showProjectionFragment() {
        // The projection panel is a WordartStyleFragment, bound here through onShadowClick.
        if (projectionFragment == null) {
            projectionFragment = WordartStyleFragment.newInstance();
            projectionFragment.setTitleVisible(false);
        }
        projectionFragment.onShadowClick(projectionFragment, childView, sticker, subtitleView);
        projectionFragment.setPaddingDp(192);
        projectionFragment.setStyleName("#1a1a1a");
        projectionFragment.setTitle(logTag);
        projectionFragment.setTouchEnabled(true);
        Fragment _tempFragment = bottomFragmentHelper.getFragment();
        if (_tempFragment != null && _tempFragment != projectionFragment) {
            bottomFragmentHelper.hide(false);
        }
        bottomFragmentHelper.setFragment(projectionFragment);
        bottomFragmentHelper.show(false);
    }

    /**
     * 显示字体样式
     */
    final void showArtStyleFragment() {
        // Checks childView like the typeface panel, but does not check context.
        if (artStyleFragment == null) {
            artStyleFragment = FragmentFontArtStyleMain.newInstance();
            artStyleFragment.setTitleVisible(false);
        }
        if (childView == null) {
            return;
        }
        artStyleFragment.handleStyleClick(artStyleFragment, childView, sticker, subtitleView);
        artStyleFragment.setPaddingDp(192);
        artStyleFragment.setStyleName("#1a1a1a");
        artStyleFragment.setTouchEnabled(true);
        Fragment _tempFragment = bottomFragmentHelper.getFragment();
        if (_tempFragment != null && _tempFragment != artStyleFragment) {
            bottomFragmentHelper.hide(false);
        }
        bottomFragmentHelper.setFragment(artStyleFragment);
        bottomFragmentHelper.show(false);
    }

    /**
     * commitEdits also uses this panel to reapply the snapshot's style, creating it if it was
     * never shown.
     */
    final void showBubbleFragment() {
        if (bubbleFragment == null) {
            bubbleFragment = BubbleEditFragment.newInstance();
            bubbleFragment.setTitleVisible(false);
        }
        bubbleFragment.bindTarget(bubbleFragment, childView, sticker, subtitleView);
        bubbleFragment.setPaddingDp(192);
        bubbleFragment.setStyleName("#1a1a1a");
        bubbleFragment.setTitle(logTag);
        bubbleFragment.setTouchEnabled(true);
        Fragment _tempFragment = bottomFragmentHelper.getFragment();
        if (_tempFragment != null && _tempFragment != bubbleFragment) {
            bottomFragmentHelper.hide(false);
        }
        bottomFragmentHelper.setFragment(bubbleFragment);
        bottomFragmentHelper.show(false);
    }
    //************************************* 编辑区的视图转换  ***********************************/

    /**
     * close the keyboard
     */
    final void hideSoftKeyboard() {
        // The visibility check keeps toggleKeyboard from acting when the keyboard is already
        // closed.
        if (isKeyboardShowing()) {
            KeyboardUtils.toggleKeyboard();
        }
    }


    /**
     * 编辑区域视图的高度
     */
    int editAreaHeight = 0;
    /**
     * 修正后的编辑区域高度
     */
    int editAreaHeightAdjusted = 0;

    /**
     * 设置编辑区域的大小
     *
     * @param height
     */
    void setEditAreaHeight(int height) {
        // Non-positive heights and unchanged heights are ignored. lp.height is set to the target
        // at once, and a 100 ms linear animator then steps from the old height to the new one
        // through HeightAnimatorUpdate, which receives the same params object; from 1408 to 1084
        // it emits values between those two.
        if (height <= 0) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        int currentHeight = lp.height;
        if (currentHeight == height) {
            return;
        }
        lp.height = height;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(currentHeight, height);
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new HeightAnimatorUpdate(this, lp));
        valueAnimator.start();
    }

    /**
     * Only the sign of the argument matters: any value of zero or more sets the bottom container
     * to a fixed 210 dp (630 px at density 3), and negative values are ignored.
     */
    final void setBottomHeight(int navigationBarHeight) {
        if (navigationBarHeight < 0) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
        lp.height = ScreenUtil.dp2px(MediaApplication.getAppContext(), 210);
        bottomContainer.setLayoutParams(lp);
    }

    //***************************************  私有方法  *************************************/

    private void prepareView() {
        checkRootView();
    }

    /**
     * Gives the input box focus, hides the panel container, outlines the text views, and takes the
     * snapshot that commitEdits writes back on destroy unless isSaved is set.
     */
    private void setupInputFocus() {
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        bottomContainer.setVisibility(View.GONE);
        shouldShowKeyboard = true;
        updateSelectionBorder(true);
        restoreSticker();
    }


    private FragmentSwitchHelper bottomFragmentHelper;

    /**
     * Every style panel is shown through this one helper in bottomContainer, with EmptyCallback as
     * its listener.
     */
    private void initBottomHelper() {
        bottomFragmentHelper = new FragmentSwitchHelper(this)
                .setContainerId(R.id.bottomContainer);
        bottomFragmentHelper.setListener(new EmptyCallback(this));
    }

    private void checkRootView() {
        if (parentView != null && !(parentView instanceof RelativeLayout)) {
        }
    }

    /**
     * On the first call (page 0) it moves to page 1 and selects tab 1 of the edit bar; later calls
     * change nothing. It returns false in both cases.
     */
    public boolean showEditBarMode() {
        // 显示编辑界面(未显示)
        if (currentPage == 0) {
            currentPage = 1;
            // 执行编辑界面
            editBarController.selectTab(1);
            return false;
        }
        return false;
    }

    /**
     * 编辑时给文字视图加上边框，当前选中的文字显示动画边框，关闭编辑状态时去掉边框
     *
     * @param isEditOn
     */
    private void updateSelectionBorder(boolean isEditOn) {
        if (contentView == null) {
            return;
        }
        // The running border animation is stopped and its listeners removed first, so only the
        // newest border pulses.
        if (borderAnimator != null) {
            borderAnimator.removeAllUpdateListeners();
            borderAnimator.cancel();
        }
        // For NORMAL content, with editing on, the selected enabled child gets the pulsing border
        // and the other enabled children a static dashed one; with editing off all borders and
        // software layers are removed.
        if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(contentView.getType())) {
            int subTextElementCount = contentView.getChildCount();
            for (int i = 0; i < subTextElementCount; i++) {
                View view = contentView.getChildAt(i);
                // Every child is cast to BaseSubtitleTextView, so NORMAL content must hold only
                // such views.
                BaseSubtitleTextView subtitleTextView = (BaseSubtitleTextView) view;
                if (subtitleTextView == null || !subtitleTextView.isEnabled()) {
                    continue;
                }
                if (isEditOn) {
                    int id = subtitleTextView.getId();
                    if (selectedViewId == id && id != -1) {
                        setViewBorder(subtitleTextView, isEditOn);
                    } else {

                        // A software layer is set together with the dashed drawable, as
                        // setViewBorder does, and both are undone when editing ends.
                        subtitleTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        subtitleTextView.setBackground(MediaApplication.getAppContext().getResources().getDrawable(R.drawable.shape_dash_line_subtitle_edit));
                    }
                } else {
                    subtitleTextView.setBackground(null);
                    subtitleTextView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        } else if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(contentView.getType())) {
            // Before contentView is laid out, getWidth and getHeight return 0, which would give
            // lineLayout a zero size.
            int width = contentView.getWidth();
            int height = contentView.getHeight();
            // lineLayout takes the content's height and its width capped at 1800 px: a 1000 px
            // wide content gives 1000, a 2000 px one gives 1800.
            if (width < 1800) {
                ViewGroup.LayoutParams layoutParams = lineLayout.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                lineLayout.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = lineLayout.getLayoutParams();
                layoutParams.width = 1800;
                layoutParams.height = height;
                lineLayout.setLayoutParams(layoutParams);
            }
            setViewBorder(lineLayout, isEditOn);
        }
    }

    /**
     * The background is read back after setBackground, so the animator acts on the drawable just
     * set. Its values run 0 to 255 and back every second, repeating until updateSelectionBorder
     * cancels it, and only the newest animator is kept in borderAnimator.
     */
    private void setViewBorder(View view, boolean isEditOn) {
        if (view == null) {
            return;
        }
        if (isEditOn) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(MediaApplication.getAppContext().getResources().getDrawable(R.drawable.shape_dash_line_subtitle_editing));
            Drawable background = view.getBackground();
            borderAnimator = ValueAnimator.ofInt(0, 255);
            borderAnimator.setDuration(1000);
            borderAnimator.setRepeatCount(ValueAnimator.INFINITE);
            borderAnimator.setRepeatMode(ValueAnimator.REVERSE);
            borderAnimator.setInterpolator(new LinearInterpolator());
            borderAnimator.addUpdateListener(new AlphaAnimatorUpdate(this, background));
            borderAnimator.start();
        } else {
            view.setBackground(null);
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }

    }


    /**
     * Writes the editedSticker snapshot taken in setupInputFocus back into the live sticker and
     * the shown views, according to the content type.
     */
    private void commitEdits() {
        if (contentView == null) {
            return;
        }
        if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(contentView.getType())) {
            if (sticker != null) {
                sticker.setText(editedSticker.getText());
                sticker.setText2(editedSticker.getText2());
                sticker.setText3(editedSticker.getText3());
                sticker.setText4(editedSticker.getText4());
                sticker.setText5(editedSticker.getText5());
                sticker.setText6(editedSticker.getText6());
            }
            int subTextElementCount = contentView.getChildCount();
            for (int i = 0; i < subTextElementCount; i++) {
                // Text views are looked up by id i, so child ids must equal their indices 0 to 5;
                // for an index above 5 nothing is set.
                BaseSubtitleTextView subtitleTextView = (BaseSubtitleTextView) contentView.findViewById(i);
                if (i == 0) {
                    subtitleTextView.setText(editedSticker.getText());
                } else if (i == 1) {
                    subtitleTextView.setText(editedSticker.getText2());
                } else if (i == 2) {
                    subtitleTextView.setText(editedSticker.getText3());
                } else if (i == 3) {
                    subtitleTextView.setText(editedSticker.getText4());
                } else if (i == 4) {
                    subtitleTextView.setText(editedSticker.getText5());
                } else if (i == 5) {
                    subtitleTextView.setText(editedSticker.getText6());
                }
            }
        } else if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(contentView.getType())) {
            // For WORDART content the text, font, colour, projection, outline and bubble style are
            // reapplied through the panels, each created if still null.
            if (sticker != null) {
                sticker.setText(editedSticker.getText());
            }
            if (subtitleEditHelper != null) {
                subtitleEditHelper.applyText(editedSticker.getText());
            }
            if (fontTypefaceFragment == null) {
                fontTypefaceFragment = FragmentFontTypefaceMain.newInstance();
            }
            fontTypefaceFragment.applyFontToView(contentView, editedSticker.getFontTypefacePath(), editedSticker.getFontId());
            if (shadowFragment == null) {
                shadowFragment = FontColorFragment2.newInstance();
            }
            shadowFragment.bindFromView(contentView, editedSticker);
            if (projectionFragment == null) {
                projectionFragment = WordartStyleFragment.newInstance();
            }
            projectionFragment.bindStickerView(contentView, editedSticker);
            if (outlineFragment == null) {
                outlineFragment = FontOutlineFragment.newInstance();
            }
            outlineFragment.bindRelativeView(contentView, editedSticker);
            // Only the art style flag is cleared here; no art style panel is created.
            if (artStyleFragment != null) {
                artStyleFragment.styleChanged = false;
            }

            if (bubbleFragment == null) {
                bubbleFragment = BubbleEditFragment.newInstance();
            }
            bubbleFragment.applyStickerStyle(contentView, editedSticker);

            // Finally copies the snapshot's style fields onto the live sticker as well.
            if (sticker != null) {
                copyStickerStyle(editedSticker, sticker);
            }
        }
    }

    /**
     * Copies from source to target by content type: NORMAL copies the six texts, and WORDART
     * copies the text, font, colour, outline, projection and background fields. It copies nothing
     * when contentView is null or the source is null. Each WORDART group sits in its own try
     * block, so a failing getter or setter skips only that group, and the later blocks write the
     * outline and projection values again.
     */
    private void copyStickerStyle(SubtitleSticker stickerSrc, SubtitleSticker stickerTarget) {
        if (contentView == null) {
            return;
        }
        if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(contentView.getType())) {
            if (stickerSrc != null) {
                stickerTarget.setText(stickerSrc.getText());
                stickerTarget.setText2(stickerSrc.getText2());
                stickerTarget.setText3(stickerSrc.getText3());
                stickerTarget.setText4(stickerSrc.getText4());
                stickerTarget.setText5(stickerSrc.getText5());
                stickerTarget.setText6(stickerSrc.getText6());
            }
        } else if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(contentView.getType())) {
            if (stickerSrc == null) {
                return;
            }
            stickerTarget.setText(stickerSrc.getText());
            try {
                String fontTypefacePath = stickerSrc.getFontTypefacePath();
                String fontId = stickerSrc.getFontId();
                stickerTarget.setFontTypefacePath(fontTypefacePath);
                stickerTarget.setFontId(fontId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String fontColor = stickerSrc.getFontColor();
                float fontAlpha = stickerSrc.getFontAlpha();
                float fontOutlineSize = stickerSrc.getFontOutlineSize();
                String fontOutlineColor = stickerSrc.getFontOutlineColor();
                float fontProjectionAlpha = stickerSrc.getFontProjectionAlpha();
                float fontProjectionWidth = stickerSrc.getFontProjectionWidth();
                String fontProjectionColor = stickerSrc.getFontProjectionColor();
                float fontProjectionX = stickerSrc.getFontProjectionX();
                float fontProjectionY = stickerSrc.getFontProjectionY();
                float backgroundAlpha = stickerSrc.backgroundAlpha;
                float backgroundRadius = stickerSrc.backgroundRadius;
                String backgroundColor = stickerSrc.backgroundColor;

                stickerTarget.setFontColor(fontColor);
                stickerTarget.setFontAlpha(fontAlpha);
                stickerTarget.setFontOutlineSize(fontOutlineSize);
                stickerTarget.setFontOutlineColor(fontOutlineColor);
                stickerTarget.setFontProjectionAlpha(fontProjectionAlpha);
                stickerTarget.setFontProjectionWidth(fontProjectionWidth);
                stickerTarget.setFontProjectionColor(fontProjectionColor);
                stickerTarget.setFontProjectionX(fontProjectionX);
                stickerTarget.setFontProjectionY(fontProjectionY);
                stickerTarget.backgroundColor = backgroundColor;
                // The radius is narrowed from float to int, dropping the fraction: 12.7 becomes
                // 12.
                stickerTarget.backgroundRadius = (int) backgroundRadius;
                stickerTarget.backgroundAlpha = backgroundAlpha;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                float fontOutlineSize = stickerSrc.getFontOutlineSize();
                float fontProjectionAlpha = stickerSrc.getFontProjectionAlpha();
                float fontProjectionWidth = stickerSrc.getFontProjectionWidth();
                String fontProjectionColor = stickerSrc.getFontProjectionColor();
                stickerTarget.setFontOutlineSize(fontOutlineSize);
                stickerTarget.setFontProjectionAlpha(fontProjectionAlpha);
                stickerTarget.setFontProjectionWidth(fontProjectionWidth);
                stickerTarget.setFontProjectionColor(fontProjectionColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                float fontOutlineSize = stickerSrc.getFontOutlineSize();
                String fontOutlineColor = stickerSrc.getFontOutlineColor();
                stickerTarget.setFontOutlineSize(fontOutlineSize);
                stickerTarget.setFontOutlineColor(fontOutlineColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts as a blank sticker; it holds the live sticker's values only after restoreSticker has
     * run.
     */
    private SubtitleSticker editedSticker = new SubtitleSticker();//单独的缓存对象，临时存储所选对象的属性
    /**
     * 从之前的sticker中复制属性到缓存对象，用来还原操作前的状态
     */
    private void restoreSticker() {
        copyStickerStyle(sticker, editedSticker);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subtitleView != null) {
            subtitleView.getControlActionView().setVisibility(View.VISIBLE);
        }
        // Removes the borders and stops the pulsing animation while the views still exist; the
        // content view itself is handed back later, in onDestroy.
        updateSelectionBorder(false);
    }

    boolean isSaved = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The key listener is removed first, then the content view is returned to childView before
        // the helper is attached to subtitleView.
        EditFragment.removeOnKeyDownListener(this);
        detachContentView();
        subtitleEditHelper.attachView(subtitleView);
        // Resetting the shared static id means the next editor starts with no selection and picks
        // the first enabled child.
        selectedViewId = -1;
        if (!PreviewState.isActive) {
            EditFragment.setSaveDraftVisible(true);
        }
        Log.d("mtest", "FragmentSubtitleViewEdit onDestroy " + " isSave: " + isSaved);
        // When isSaved is set, StickerController gets an update with null and false; otherwise
        // commitEdits writes the snapshot back over the live sticker and views.
        if (isSaved) {
            StickerController.getInstance().updateSticker(null, false);
        } else {
            commitEdits();
        }

    }


}
