/*
 * Bottom panel fragment that hosts the subtitle styling tabs (typeface, style, color, outline,
 * background, shadow) in a pager. show() and hide() add, show or remove it through fragment
 * transactions and animate the editor preview. Attaching hides the save-draft option and the
 * player controls and registers the fragment as a key listener; detaching reverses all three.
 * Views are sized in onViewCreated, then the pager and title bar are built by a task posted 220 ms
 * later. Each get*Fragment method creates or reuses a page fragment and binds it to the editor's
 * current subtitle child and sticker when a subtitle view exists.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.adpter.SubtitleStickerContainerPagerAdapter;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.material.view.NoScrollViewPager;
import com.media.editor.util.LocaleUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.SubtitleView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import common.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;

public class SubtitleStickerContainerFragment extends Fragment implements KeyEventListener {
    private final String TAG = "FragmentSubtitleStickerContainer";
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private Context context;
    /**
     * Remembered by show() so that hide() can commit its transaction; hide() does nothing before
     * show() has run.
     */
    private FragmentManager fragmentManager;
    public EditFragment editorListener;
    public NoScrollViewPager viewPager;
    private SmartTabLayout tabLayout;
    private SubtitleStickerContainerPagerAdapter pagerAdapter;
    private TitleBarHolder titleHelper;
    private RelativeLayout titleLayout;
    private List<String> titles = new ArrayList<>();
    /**
     * Set the first time page 1 is selected; nothing in this class resets it.
     */
    boolean secondPageVisited = false;

    private FragmentFontTypefaceMain typefaceFragment;
    private FragmentFontArtStyleMain artStyleFragment;


    public SubtitleStickerContainerFragment() {
    }


    public static SubtitleStickerContainerFragment newInstance() {
        Bundle bundle = new Bundle();
        SubtitleStickerContainerFragment fragment = new SubtitleStickerContainerFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    public void setEditorListener(EditFragment listener) {
        editorListener = listener;
    }

    public void setInitialPage(int initialPage) {
        this.initialPage = initialPage;
    }

    /**
     * -1 means no initial page; setupPager applies only values from 0 to titles.size()-1, so 6
     * with six titles is ignored.
     */
    private int initialPage = -1;

    public void show(FragmentManager fragmentManager, String tag, int layoutId) {
        // Without a manager nothing happens, including the preview animation.
        if (fragmentManager == null) {
            return;
        }
        this.fragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(layoutId, this, tag);
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, at the risk of the change being lost on restore.
        transaction.commitAllowingStateLoss();
        if (editorListener != null) {
            editorListener.animatePreview(false);
        }
    }

    public void hide() {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        // Remove and hide are queued in one transaction, which is committed only while the
        // fragment is added; the preview is animated back either way.
        transaction.remove(this);
        if (isAdded()) {
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
        }
        if (editorListener != null) {
            editorListener.animatePreview(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The editor-wide state changed here is undone in onDetach, so the two methods must stay
        // paired.
        EditFragment.setSaveDraftVisible(false);
        PlayerLayoutControler.getInstance().hidePlayControlLayout();
        EditFragment.addOnKeyDownListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
        EditFragment.setSaveDraftVisible(true);
        PlayerLayoutControler.getInstance().showPlayControlLayout();
        EditFragment.removeOnKeyDownListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //设置关闭事件
        EventbusEvents.SubtitleEvent event = new EventbusEvents.SubtitleEvent();
        event.destroyed = true;
        EventBusHelper.post(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subtitle_sticker_container, container, false);
        // The panel root consumes all touches, so taps on empty panel areas are not passed on.
        v.setOnTouchListener(new ConsumeTouchListener2(this));
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        tabLayout = v.findViewById(R.id.smartTablayout);
        viewPager = v.findViewById(R.id.vp);
        titleLayout = v.findViewById(R.id.rlTitle);
        viewPager.setNoScroll(true);

        View left = v.findViewById(R.id.view);
        View right = v.findViewById(R.id.view2);
        //动态改变宽度
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) left.getLayoutParams();
        // Spacer widths are fractions of the screen width: on a 1080 px wide screen the left view
        // gets (int)(1080*0.1667) = 180 px and the right (int)(1080*0.0278) = 30 px.
        leftParams.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.1667f);
        left.setLayoutParams(leftParams);

        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) right.getLayoutParams();
        rightParams.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.0278f);
        right.setLayoutParams(rightParams);

        ViewGroup.LayoutParams pagerParams = viewPager.getLayoutParams();
        // Pager height is fixed at 200 dp, converted to pixels.
        pagerParams.height = ScreenUtil.dp2px(MediaApplication.getAppContext(), 200);
        viewPager.setLayoutParams(pagerParams);
        viewPager.requestLayout();

        initTitles();
        // Titles are ready before the delayed task builds the pager adapter from them; the task
        // re-checks the context in case the fragment was detached within the 220 ms.
        ThreadUtils2.postDelayed(new InitTabsTask(this), 220);
    }


    private void initTitles() {
        // Cleared first so that creating the view again does not append a second set of six
        // titles.
        titles.clear();
        titles.add(ResourceUtil.getString(R.string.typeface));
        titles.add(ResourceUtil.getString(R.string.style));
        titles.add(ResourceUtil.getString(R.string.color));
        titles.add(ResourceUtil.getString(R.string.outline));
        titles.add(ResourceUtil.getString(R.string.background));
        titles.add(ResourceUtil.getString(R.string.shadow));

    }

    final void setupPager() {
        // The adapter uses the child fragment manager and gets this fragment as its provider.
        pagerAdapter = new SubtitleStickerContainerPagerAdapter(getChildFragmentManager(), titles);
        pagerAdapter.setProvider(this);
        viewPager.setAdapter(pagerAdapter);
        TabPageChangeListener tabPageChangeListener = new TabPageChangeListener(this);


        if (LocaleUtil.getLanguageCode().equals(LocaleUtil.jaLocale.getLanguage())) {
            tabLayout.setResetTextViewSize(0.0278f);
        } else if (LocaleUtil.getLanguageCode().equals(LocaleUtil.koLocale.getLanguage())) {
            tabLayout.setResetTextViewSize(0f);
        } else {
            tabLayout.setResetTextViewSize(0.0139f);
        }
        // The page-change listener is set on the tab layout after the tab layout is bound to the
        // pager.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(tabPageChangeListener);
        if (initialPage >= 0 && initialPage < titles.size()) {
            viewPager.setCurrentItem(initialPage);
        }

    }

    final void setupTitleHelper() {
        titleHelper = new TitleBarHolder(titleLayout);
        // Only the title bar's confirm button stays visible; the title and cancel button are
        // hidden.
        titleHelper.getTitleView().setVisibility(View.GONE);
        titleHelper.getCancelButton().setVisibility(View.GONE);

        titleHelper.getConfirmButton().setOnClickListener(new TitleConfirmListener(this));

    }

    /**
     * 字体
     */
    public FragmentFontTypefaceMain getTypefaceFragment() {
        StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_subtitle_typeface_click");
        // When isOverSea() is true one typeface instance is reused across calls, otherwise a new
        // one is made on each call; either way it is bound again below.
        if (MediaApplication.isOverSea()) {
            if (typefaceFragment == null) {
                typefaceFragment = FragmentFontTypefaceMain.newInstance();
            }
        } else {
            typefaceFragment = FragmentFontTypefaceMain.newInstance();
        }
        // When the editor has no subtitle view, binding and padding are skipped and the fragment
        // is returned unbound.
        if (editorListener.subtitleView != null) {
            SubtitleView.BaseChildView curChild = editorListener.subtitleView.getCurImageView();
            typefaceFragment.handleFontSelect(typefaceFragment, curChild, editorListener.currentSticker, editorListener.subtitleView);
            typefaceFragment.setPaddingDp(192);
        }
        return typefaceFragment;
    }


    /**
     * 字体颜色
     */

    public FontColorFragment2 getColorFragment() {
        // Created fresh on every call and, unlike the other getters here, logs no statistics
        // event.
        FontColorFragment2 colorFragment2 = FontColorFragment2.newInstance();
        colorFragment2.setTouchEnabled(true);
        if (editorListener.subtitleView != null) {
            SubtitleView.BaseChildView curChild = editorListener.subtitleView.getCurImageView();
            colorFragment2.bindFromSticker(colorFragment2, curChild, editorListener.currentSticker, editorListener.subtitleView);
            colorFragment2.setPaddingDp(192);
        }
        return colorFragment2;
    }

    /**
     * 字体轮廓
     */
    public FontOutlineFragment getOutlineFragment() {
        StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_subtitle_outline_click");
        FontOutlineFragment outlineFragment = FontOutlineFragment.newInstance();
        outlineFragment.setTouchEnabled(true);
        if (editorListener.subtitleView != null) {
            SubtitleView.BaseChildView curChild = editorListener.subtitleView.getCurImageView();
            outlineFragment.openOutlineEditor(outlineFragment, curChild, editorListener.currentSticker, editorListener.subtitleView);
            outlineFragment.setPaddingDp(192);
        }
        return outlineFragment;
    }

    /**
     * 字体阴影
     */

    public WordartStyleFragment getShadowFragment() {
        StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_subtitle_shadow_click");
        // The shadow tab is served by a WordartStyleFragment bound through onShadowClick.
        WordartStyleFragment projectionFragment = WordartStyleFragment.newInstance();
        projectionFragment.setTouchEnabled(true);
        if (editorListener.subtitleView != null) {
            SubtitleView.BaseChildView curChild = editorListener.subtitleView.getCurImageView();
            projectionFragment.onShadowClick(projectionFragment, curChild, editorListener.currentSticker, editorListener.subtitleView);
            projectionFragment.setPaddingDp(192);
        }
        return projectionFragment;
    }

    /**
     * 艺术风格
     */

    public FragmentFontArtStyleMain getArtStyleFragment() {
        StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_subtitle_art_style_click");
        // Same reuse rule as the typeface fragment.
        if (MediaApplication.isOverSea()) {
            if (artStyleFragment == null) {
                artStyleFragment = FragmentFontArtStyleMain.newInstance();
            }
        } else {
            artStyleFragment = FragmentFontArtStyleMain.newInstance();
        }

        // Applied to reused instances as well as new ones.
        artStyleFragment.setTouchEnabled(true);
        if (editorListener.subtitleView != null) {
            SubtitleView.BaseChildView curChild = editorListener.subtitleView.getCurImageView();
            artStyleFragment.handleStyleClick(artStyleFragment, curChild, editorListener.currentSticker, editorListener.subtitleView);
            artStyleFragment.setPaddingDp(192);
        }
        return artStyleFragment;
    }


    /**
     * 背景设置
     */
    public BubbleEditFragment getBackgroundFragment() {
        StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_subtitle_background_click");
        BubbleEditFragment bubbleEditFragment = BubbleEditFragment.newInstance();
        bubbleEditFragment.setTouchEnabled(true);
        if (editorListener.subtitleView != null) {
            SubtitleView.BaseChildView curChild = editorListener.subtitleView.getCurImageView();
            bubbleEditFragment.bindFromSticker(bubbleEditFragment, curChild, editorListener.currentSticker, editorListener.subtitleView);
            bubbleEditFragment.setPaddingDp(192);
        }
        return bubbleEditFragment;

    }


    /**
     * Set through setOnFragmentCreatedListener and readable directly by other classes in this
     * package.
     */
    OnFragmentCreatedListener onCreatedListener;

    public void setOnFragmentCreatedListener(OnFragmentCreatedListener listener) {
        onCreatedListener = listener;
    }

    @Override
    public boolean OnKeyDown(int KeyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int KeyCode, KeyEvent event) {
        return true;
    }

    public interface OnFragmentCreatedListener {
        void onCreated();

        void onCreatedFragment(Fragment fragment);
    }

    ;
}
