/*
 * Runs the app's first screen and decides when to hand off to MainActivity. On a first run it
 * shows a privacy dialog. Agreeing to it requests a fixed set of runtime permissions, and a paged
 * video guide can be shown as well. The fields deferStart and pendingStart link the dialog to the
 * launch. The static pendingPermissions set links permission requests, their results and the
 * launch gate in startMainActivity. The guide's page size and spacing are worked out in a fixed
 * order inside setupViewPager, because each step reads fields that the step before it wrote.
 */
package com.media.editor.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.engine.logger.Logger;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.WatermarkFragment;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.homepage.adapter.GuidePagerAdapter;
import com.media.editor.homepage.adapter.ZoomOutPageTransformerEx;
import com.media.editor.homepage.bean.HelpBean;
import com.media.editor.util.PrivacyPolicyDialog;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.PreferenceUtil;
import com.media.editor.util.ScreenUtil;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GuideActivity extends Activity {
    private static final String TAG = "SplashActivity";
    public static final int      PERMISSION_REQUEST_CODE             = 1;

    /**
     * Filled once when the class loads. LinkedHashSet keeps insertion order, which becomes the
     * order of the permissions in the system request.
     */
    static Set<String> requiredPermissions = new LinkedHashSet<>();

    static {
        requiredPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
        requiredPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        requiredPermissions.add("android.permission.VIBRATE");
        requiredPermissions.add("android.permission.INTERNET");
        requiredPermissions.add("android.permission.CHANGE_WIFI_STATE");
        requiredPermissions.add("android.permission.CHANGE_NETWORK_STATE");
        requiredPermissions.add("android.permission.ACCESS_NETWORK_STATE");
        requiredPermissions.add("android.permission.ACCESS_WIFI_STATE");
    }

    /**
     * Static, so it is shared by every instance of this activity in the process.
     * requestPermissions adds each missing permission, onRequestPermissionsResult removes answered
     * ones, and startMainActivity refuses to launch while it is non-empty.
     */
    static Set<String>          pendingPermissions                  = new LinkedHashSet<>();
    /**
     * Built by mergePermissions. Because it is a set, merging again on each request adds no
     * duplicates.
     */
    static Set<String>          allPermissions                      = new LinkedHashSet<>();

    /**
     * Overwritten in onCreate before any permission request reads it. When it is false, the launch
     * happens by itself once no permissions are pending. When it is true, only the close button or
     * the back key launches.
     */
    private boolean showGuide = true;
    private ViewPager viewPager;
    private LinearLayout bottomLayout;
    private Button closeButton;
    TextView pageNumView;
    private int maxHeight;
    /**
     * Starts true so the first onResume resumes the adapter. After that, resume only happens after
     * an onStop.
     */
    private boolean adapterPaused = true;
    PrivacyPolicyDialog mPrivacyPolicyDialog;
    float           pageWidth;
    float           pageHeight;
    float           contentWidth;
    float           topSpacing;
    float           bottomSpacing;
    FrameLayout placeholderLayout;
    GuidePagerAdapter guideAdapter;
    List<HelpBean> helpBeans;
    // 为true时推迟启动主页，等待用户同意隐私政策
    boolean         deferStart                          = true;
    /**
     * Holds the launch that startMainActivity deferred because the dialog was not yet answered.
     * PrivacyAgreeListener runs it after clearing deferStart.
     */
    Runnable        pendingStart                        = null;
    boolean isHeightCapped = false; // 是否已经到达界面高度上限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Logger.log("wjw02", "191009g-GuideActivity-onCreate-01-time->" + System.currentTimeMillis());

        com.media.editor.googlepay.VipAccount.getInstance().initialize();
        com.media.editor.app.AppStartup.init();
        com.media.editor.app.AppStartup.attach(this);

        // Showing the dialog is a side effect of this call. When no dialog is needed, permissions
        // are requested at once. Otherwise the request waits for PrivacyAgreeListener.
        boolean shouldShowPrivacyPolicy = checkPrivacyPolicy(savedInstanceState);
        // Must be set before requestPermissions runs on the next lines, because requestPermissions
        // reads showGuide to decide whether to launch straight away.
        showGuide = AdSwitchHelper.getInstance().shouldShowGuide();

        if (!shouldShowPrivacyPolicy) {
            deferStart = false;
            requestPermissions(this);
        }

        if (WatermarkFragment.isSupported()) {
            WatermarkFragment.applyWatermark(this);
        }

        // Paired with ScreenUtil.unregister in onDestroy.
        ScreenUtil.register(this);

        Logger2.debug("mtest", " isShowGuide: " + showGuide);

        // Only this branch sets a content view. Without the guide, the screen stays empty until
        // the launch or until the placeholder frame from onRequestPermissionsResult appears.
        if (showGuide) {
            setContentView(R.layout.activity_guide);

            closeButton = (Button) findViewById(R.id.btnClose);
            pageNumView = (TextView) findViewById(R.id.tvPageNum);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            // With the five guide pages, a limit of three on each side keeps every page alive
            // while swiping.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setKeepScreenOn(true);

            setCloseListener();
            setupViewPager();

            // helpBeans is only created inside setupViewPager, so this line depends on that call
            // running first.
            pageNumView.setText("1 / " + helpBeans.size());
        }

        Logger.log("wjw02", "191009g-GuideActivity-onCreate-99-time->" + System.currentTimeMillis());

        Logger2.debug("mtest", "GuideActivity");
    }

    //隐私政策
    private boolean checkPrivacyPolicy(Bundle savedInstanceState) {
        boolean ret = false;

        // A missing key reads as true, so a fresh install shows the dialog. PrivacyAgreeListener
        // stores false, which skips the dialog on later launches.
        Boolean privacyPolicyOpened = (Boolean) PreferenceUtil.getValue(this, "KEY_PRIVACY_POLICY", Boolean.valueOf(true)); //  默认显示隐私政策
        if (privacyPolicyOpened) {
            ret = true;
            showPrivacyDialog(savedInstanceState);
        }
        return ret;
    }

    private void showPrivacyDialog(Bundle savedInstanceState) {

        // The cancel button is hidden, so agreeing is the only way past the dialog.
        mPrivacyPolicyDialog = new PrivacyPolicyDialog(this).setSureButton("Agree and continue", new PrivacyAgreeListener());
        mPrivacyPolicyDialog.hideCancelButton();
        mPrivacyPolicyDialog.show();
    }

    class GuideNextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startMainActivity();
        }
    };

    class PrivacyAgreeListener implements PrivacyPolicyDialog.SureButtonOnClickListener {
        @Override
        public void onClick(View view, PrivacyPolicyDialog dialog) {
            PreferenceUtil.putValue(GuideActivity.this, "KEY_PRIVACY_POLICY", false);
            dialog.dismiss();
            // deferStart is cleared before requestPermissions and pendingStart run, so
            // startMainActivity no longer defers. The deferred launch can still return early if
            // the request just added pending permissions.
            deferStart = false;
            requestPermissions(GuideActivity.this);

            if(pendingStart != null){ pendingStart.run(); }
        }
    }

    /**************引导页逻辑*****************/

    //跳到主页逻辑
    private void setCloseListener() {
        closeButton.setOnClickListener(new GuideNextClickListener());
    }

    //添加引导页

    private void addHelpBeans(){

        // The order of these additions is the page order. Each page has a video path under guide/,
        // a label and a preview drawable.
        HelpBean hb = new HelpBean();
        hb.path = "guide/jianji_1_1.mp4";
        hb.nameDesc = ResourceUtil.getString(R.string.clip);
        hb.picRes = R.drawable.guide_jianji_1_1;
        helpBeans.add(hb);

        hb = new HelpBean();
        hb.path = "guide/zimu_2_1.mp4";
        hb.nameDesc = ResourceUtil.getString(R.string.subtitle);
        hb.picRes = R.drawable.guide_zimu_2_1;
        helpBeans.add(hb);

        hb = new HelpBean();
        hb.path = "guide/daofang_3_2.mp4";
        hb.nameDesc = ResourceUtil.getString(R.string.reverse);
        hb.picRes = R.drawable.guide_daofang_3_2;
        helpBeans.add(hb);

        hb = new HelpBean();
        hb.path = "guide/zhuanchang_1_2.mp4";
        hb.nameDesc = "转场";
        hb.picRes = R.drawable.guide_zhuanchang_1_2;
        helpBeans.add(hb);

        hb = new HelpBean();
        hb.path = "guide/kuaizimu_4.mp4";
        hb.nameDesc = ResourceUtil.getString(R.string.voice_subtitle);
        hb.picRes = R.drawable.guide_kuaizimu_4;
        helpBeans.add(hb);

    }

    private static final float pageNumDefMargin = 16.5f;

    private void updatePageNumMargin(){

        // The counter sits below the page, offset by the page height plus both spacings. It reads
        // values that computeLayout and computeSpacing set, so it is only meaningful after them.
        float topMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), pageNumDefMargin) + this.pageHeight + this.topSpacing + this.bottomSpacing;

        RelativeLayout.LayoutParams pageNumParams = (RelativeLayout.LayoutParams) pageNumView.getLayoutParams();
        pageNumParams.topMargin = (int) (topMargin);

        pageNumView.setLayoutParams(pageNumParams);
    }

    int navigationBarHeight = 0; //虚拟导航栏高度

    private int computeMaxHeight() {

        // Called first because it also sets navigationBarHeight, which the subtraction below
        // reads.
        boolean hasNavigationBar = hasNavigationBar();
        Logger2.debug("mtest", "isNavigationBarShow: " + hasNavigationBar);

        int topMargin = ScreenUtil.dp2px(MediaApplication.getAppContext(), 198.5f);

        // The available height is the screen height minus the status bar, a 198.5 dp reserve and
        // the navigation bar.
        int maxHeight = ScreenUtil.getScreenHeight(MediaApplication.getAppContext()) - ScreenUtil.getStatusBarHeight(MediaApplication.getAppContext()) - topMargin - navigationBarHeight;
        Logger2.debug("mtest", "maxHeight: " + maxHeight);

        return maxHeight;
    }

    private void computeLayout(int maxHeight) {

        Logger2.debug("mtest", "density :" + ScreenUtil.getDensity(MediaApplication.getAppContext()));

        // 38 dp of padding on each side.
        float horPadding = 38 * 2;
        float hwaSubtiles = 964.0f / 600.0f;
        float hwaVideo = 0.62240666f;

        // Example: a 1080 px wide screen whose 76 dp converts to 228 px gives 852 × 964/600 ≈
        // 1368.9.
        contentWidth = (ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - ScreenUtil.dp2px(MediaApplication.getAppContext(), horPadding)) * hwaSubtiles;

        // Continuing the example with maxHeight 1200: 1368.9 > 1200, so the else branch caps
        // pageHeight at 1200, and pageWidth becomes 1200 × 0.6224 ≈ 746.9. The width always
        // follows the height by the same ratio.
        if (contentWidth <= maxHeight) {
            this.pageHeight = this.contentWidth;
            this.pageWidth = this.pageHeight * hwaVideo;
        } else {
            this.pageHeight = maxHeight;
            this.pageWidth = this.pageHeight * hwaVideo;

            isHeightCapped = true;
        }
    }

    private float setPagerPadding() {

        // Equal padding on both sides centres one page. Example: (1080 − 746.9) / 2 ≈ 166.5, which
        // the cast truncates to 166 px.
        float pagePadding = (ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - this.pageWidth) / 2;
        this.viewPager.setPadding((int) pagePadding, 0, (int) pagePadding, 0);

        return pagePadding;
    }

    private void computeSpacing() {
        // Like computeMaxHeight, but it reserves 179.5 dp instead of 198.5 dp.
        final float hbs = ScreenUtil.getScreenHeight(MediaApplication.getAppContext()) - ScreenUtil.getStatusBarHeight(MediaApplication.getAppContext()) - ScreenUtil.dp2px(MediaApplication.getAppContext(), 179.5f) - this.navigationBarHeight;

        // Example: if hbs is 1300 px, pageHeight is 1200 and 22 dp converts to 66 px, spacing is
        // 34. That gives topSpacing 17, and bottomSpacing keeps its 6 dp value.
        float spacing = hbs - this.pageHeight - ScreenUtil.dp2px(MediaApplication.getAppContext(), 22);

        this.bottomSpacing = ScreenUtil.dp2px(MediaApplication.getAppContext(), 6);

        if (spacing > 0) {
            this.topSpacing = spacing / 2;
            return;
        }

        // When no space is left above the page, the top gap drops to zero. Any room left beyond 16
        // dp goes below the page instead, or else the bottom gap is also zero.
        this.topSpacing = 0;
        spacing = hbs - this.pageHeight - ScreenUtil.dp2px(MediaApplication.getAppContext(), 16);
        if (spacing > 0) {
            this.bottomSpacing = spacing;
            return;
        }

        this.bottomSpacing = 0;
    }

    private void setupViewPager() {

        // The order matters: maxHeight feeds the page size, and the padding and spacing both read
        // pageWidth and pageHeight.
        this.maxHeight = computeMaxHeight();
        computeLayout(this.maxHeight);
        final float pagePadding = setPagerPadding();
        computeSpacing();
        helpBeans = new ArrayList<>();
        addHelpBeans();
        guideAdapter = new GuidePagerAdapter(helpBeans);
        // The float sizes are truncated to whole pixels here.
        this.guideAdapter.setPageSize((int) this.pageWidth, (int) this.pageHeight, isHeightCapped);
        this.guideAdapter.setTopSpacing((int) this.topSpacing);
        viewPager.setAdapter(guideAdapter);
        ZoomOutPageTransformerEx pageTransformer = new ZoomOutPageTransformerEx();
        pageTransformer.updateBounds(pagePadding);

        viewPager.setPageTransformer(false, pageTransformer);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the counter inside 1..size for any position. With five pages,
                // position 7 shows "3 / 5".
                int pageNum = (position) % helpBeans.size();
                pageNum = pageNum + 1;
                pageNumView.setText(pageNum + " / " + helpBeans.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Runs the transformer on the second child at position 1 right away, before any scroll has
        // called it.
        if (this.guideAdapter.getCount() > 1) {
            pageTransformer.transformPage(viewPager.getChildAt(1), 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Together with onResume, the adapterPaused flag makes pause and resume alternate, so
        // resume runs once per stop.
        super.onStop();

        if (this.guideAdapter != null) {
            this.guideAdapter.pause();
        }

        this.adapterPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.guideAdapter != null) {
            if (this.adapterPaused) {
                this.guideAdapter.resume();
                this.adapterPaused = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in onCreate. The adapter and pager are checked for null
        // because they only exist when the guide was shown.
        ScreenUtil.unregister(this);
        if (this.guideAdapter != null) {
            this.guideAdapter.release();
        }

        if (this.viewPager != null) {
            this.viewPager.clearOnPageChangeListeners();
        }
    }

    // 装载所有权限
    private void mergePermissions() {
        allPermissions.addAll(requiredPermissions);
    }

    private void requestPermissions(Context context) {

        // Merged on every call. It is harmless to repeat because allPermissions is a set.
        mergePermissions();

        for (String permission : allPermissions) {
            if (!Tools.hasPermission(context, permission)) {
                pendingPermissions.add(permission);
            }
        }

        // Launches immediately only when nothing is missing and no guide is shown. With the guide
        // and nothing missing, nothing happens here, and the close button launches later.
        if (pendingPermissions.size() <= 0 && !showGuide) {
            startMainActivity();
            return;
        }

        if (pendingPermissions.size() > 0) {
            // toArray keeps the LinkedHashSet order.
            String[] permission = pendingPermissions.toArray(new String[0]);
            try {
                ActivityCompat.requestPermissions((Activity) context, permission, PERMISSION_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Empty arrays mean the request came back with no answers. Nothing is removed, so the
            // set stays non-empty and the placeholder path below runs.
            if (permissions.length > 0 && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (i < grantResults.length) {
                        pendingPermissions.remove(permissions[i]);
                    }
                }
            }
            // Only on API 23 and 24, and only when at most two permissions remain, are these two
            // names dropped from the pending set so they cannot hold up the launch.
            if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.N) && pendingPermissions.size() <= 2) {
                try {
                    pendingPermissions.remove("android.permission.WRITE_SETTINGS");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    pendingPermissions.remove("android.permission.CHANGE_NETWORK_STATE");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With the guide shown, nothing launches here; the close button does it later.
            if (pendingPermissions.size() <= 0) {
                if(!showGuide){
                    startMainActivity();
                }
            } else {
                //用户关闭授权
                if(!showGuide){
                    // A request that returns without answers and without a guide leaves an empty,
                    // full-screen tappable frame. Tapping it retries the launch.
                    placeholderLayout = new FrameLayout(this);
                    setContentView(placeholderLayout);
                    placeholderLayout.setOnClickListener(new GuideSkipClickListener());
                }
            }
        }
    }

    /**
     * requestPermissions adds back each permission that is still missing and requests the set
     * again.
     */
    class GuideSkipClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The listener is removed before the call, so repeated taps on the frame trigger
            // the permission request at most once.
            placeholderLayout.setOnClickListener(null);
            requestPermissions(GuideActivity.this);
        }
    }

    /**
     * Stored in pendingStart as the deferred launch. It re-enters startMainActivity, so both gates
     * are checked again when it runs.
     */
    class GuideFinishTask implements Runnable {
        @Override
        public void run() {
            startMainActivity();
        }
    }

    final void onStartComplete(){

    }

    boolean hasStarted = false;
    /**
     *
     * 没有待授予的权限时启动主页；用户同意隐私政策前先推迟；
     */
    final void startMainActivity(){

        // This is the first gate: no launch while a permission request is still unanswered. A
        // denied permission is dropped from the set once its result arrives.
        if(pendingPermissions.size() > 0){ return; }

        // The second gate: before the dialog is agreed to, the launch is only recorded.
        if(deferStart){ pendingStart = new GuideFinishTask(); return; }

        Logger.log("wjw02", "191009g-GuideActivity-dealStartActivity-01-time->" + System.currentTimeMillis());

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // finish() closes this activity after the intent is handed to
        // MainActivity.launchWithRecommend.
        MainActivity.launchWithRecommend(null, null, "", "", intent); finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back acts like the close button. Every key, back included, is reported as handled. With
        // no guide, closeButton is null and back does nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Logger2.debug("mtest", "onKeyUp   btnClose: " + closeButton);
            if (null == closeButton) {
                return true;
            }
            closeButton.performClick();
        }
        return true;
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GuideLayoutListener();
    private FrameLayout contentLayout;

    class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass of the content frame once it is registered, and only logs.
            Logger2.debug("mtest", "onGlobalLayout height: " + contentLayout.getHeight());
        }
    }

    class GuideReadyTask implements Runnable {
        @Override
        public void run() {
            // Posted to the content view's message queue, so it logs the height and bottom padding
            // once the view processes that queue.
            Logger2.debug("mtest", "contentLayout.getHeight(): " + contentLayout.getHeight());
            int paddingBottom = contentLayout.getPaddingBottom();
            Logger2.debug("mtest", "paddingBottom: " + paddingBottom);
        }
    }

    private void setupLayoutListener() {

        // android.R.id.content is the frame that holds the activity's content view.
        contentLayout = (FrameLayout) findViewById(android.R.id.content);
        contentLayout.post(new GuideReadyTask());
        ViewTreeObserver viewTreeObserver = contentLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 判断是否存在NavigationBar
     */
    public boolean hasNavigationBar() {
        // On API 17 and later, the bar height is the real display height minus the usable height.
        // Example: 2340 − 2214 = 126 px. The older branch only guesses from the absence of
        // hardware menu and back keys and leaves navigationBarHeight unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            Point point2 = new Point();
            display.getSize(point);
            display.getRealSize(point2);
            navigationBarHeight = point2.y - point.y; //通过两者高度差获取虚拟导航栏高度
            boolean hasNavigationBar = point2.y != point.y;
            return hasNavigationBar;
        } else {
            boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

}
