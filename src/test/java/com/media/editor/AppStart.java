package com.media.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.ActionGuard;
import com.media.editor.helper.SelectResScaleFragment;
import com.media.editor.login.LoginManager2;
import com.media.editor.login.SignInSteps;
import com.media.editor.selectResoure.entity.MediaItem;
import com.media.editor.selectResoure.recyclerview.MediaAdapter;
import com.media.editor.simpleEdit.Clips;
import com.media.editor.splash.GuideActivity;
import com.media.editor.util.PreferenceUtil;
import com.media.stubs.MediaStoreProvider;
import com.media.stubs.server.AppServer;
import com.solradex.wukongtv.account.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Test helper: starts the program as a returning user does — the manifest's launcher (the guide) with the
 * consent already given and the permissions granted — and follows the activity it starts (MainActivity).
 * Tests start {@link com.media.stubs.server.AppServer#startForApp()} before the application is created.
 */
public final class AppStart {

    /** The previous test's shell: its process has ended, so its screens are paused (timers such as the VIP page's stop). */
    static ActivityController<MainActivity> lastShell;

    private AppStart() {
    }

    public static ActivityController<MainActivity> shell() {
        Application app = RuntimeEnvironment.getApplication();
        newProcess();
        PreferenceUtil.putValue(app, "KEY_PRIVACY_POLICY", false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        idle(1000);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null && guide.findViewById(R.id.btnClose) != null) {
            // The guide's pages are shown on the first start; its close button goes on.
            tapWhereDrawn(guide.findViewById(R.id.btnClose));
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the launcher started " + next + " instead of MainActivity");
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        lastShell = main;
        idle(2000);
        // The start-up notice that MainActivity shows first is closed with its OK (a dialog over it, such as the
        // crash report's, the test answers first).
        for (Dialog notice : ShadowDialog.getShownDialogs()) {
            View decor = notice.getWindow().getDecorView();
            int[] on = new int[2];
            decor.getLocationOnScreen(on);
            if (notice.isShowing() && notice instanceof AlertDialog && main.get().getString(R.string.zackmodz_notice_message)
                    .equals(shadowOf((AlertDialog) notice).getMessage().toString())
                    && windowAbove(decor, on[0] + decor.getWidth() / 2f, on[1] + decor.getHeight() / 2f) == null) {
                tapWhereDrawn(((AlertDialog) notice).getButton(AlertDialog.BUTTON_POSITIVE));
            }
        }
        return main;
    }

    /**
     * A new process on a device with the app's permissions granted: the earlier test's shell paused, its singletons
     * dropped, the host's graphics and network as a device has them.
     */
    public static void newProcess() {
        Application app = RuntimeEnvironment.getApplication();
        if (lastShell != null && !lastShell.get().isDestroyed()) {
            lastShell.pause();
        }
        lastShell = null;
        forgetEarlierApplication();
        try {
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        // The host's native graphics look up the java.nio classes once, at the first buffer copy; done here on the
        // main thread, a worker thread (engine, thumbnails) copying first cannot fail that look-up and abort the JVM.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        // A new process: the double-click guard has seen no click yet (the test clock starts again at 0).
        ReflectionHelpers.setStaticField(ActionGuard.class, "sLastClickTime", 0L);
        // The host's connected (mobile) network has a type name, as on a device.
        NetworkInfo active = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (active != null && active.getTypeName() == null) {
            ReflectionHelpers.setField(active, "mTypeName", "MOBILE");
        }
        shadowOf(app).clearNextStartedActivities();   // a new process: no screen the earlier one started is pending
    }

    /**
     * The host side of the download engine: Android would start FileDownloader's service when the
     * app binds it; Robolectric answers a bind only with a service it is given, so this creates the
     * library's own service and hands its binder to the binds.
     */
    public static void runDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends android.app.Service> kind = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        android.app.Service service = Robolectric.buildService(kind).create().get();
        android.os.IBinder binder = service.onBind(new Intent(app, kind));
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, kind), binder);
    }

    /**
     * As the user goes: the creation page's "+" (MainActivity.openMediaPicker) opens the picker, which lists
     * the device's media (the MediaStore stand-in over shared storage); each given file is tapped in the "all"
     * page, then "confirm" adds them to a new edit. Files outside shared storage are first copied to DCIM/Camera.
     * Returns the edit screen that the picker opened.
     */
    public static EditFragment edit(MainActivity main, File... media) {
        return edit(main, "16:9", media);
    }

    /** The edit screen as {@link #edit(MainActivity, File...)} opens it, on the given canvas ratio (16:9, 3:4, 1:1, 9:16). */
    public static EditFragment edit(MainActivity main, String canvas, File... media) {
        mediaStore();
        File[] shared = new File[media.length];
        for (int i = 0; i < media.length; i++) {
            shared[i] = onSharedStorage(media[i]);
        }
        main.openMediaPicker();
        Clips.pick(main, canvas, shared);
        waitFor("confirm to open the edit screen", 5000, () -> main.findFragment(EditFragment.class) != null);
        return (EditFragment) main.findFragment(EditFragment.class);
    }

    /** Writes a picture (JPEG of noise, large enough for the picker's size filter) into DCIM/Camera. */
    public static File picture(String name, int width, int height) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(name.hashCode());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt(0xffffff));
            }
        }
        try {
            ImageIO.write(image, "jpg", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Registers the device's media provider stand-in (authority "media"). */
    public static void mediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private static File onSharedStorage(File f) {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (f.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())
                || f.getAbsolutePath().startsWith(dcim.getAbsolutePath())) {
            return f;
        }
        File copy = new File(dcim, "Camera/" + f.getName());
        copy.getParentFile().mkdirs();
        try {
            Files.copy(f.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return copy;
    }

    /** Taps the picker grid's item of the file at path. */
    public static void tapMedia(RecyclerView grid, String path) {
        MediaAdapter adapter = (MediaAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof MediaItem && ((MediaItem) item).getViewType() == MediaItem.TYPE_MEDIA
                    && path.equals(((MediaItem) item).getMediaBean().path)) {
                grid.scrollToPosition(i);
                idle(100);
                tapWhereDrawn(grid.findViewHolderForAdapterPosition(i).itemView);
                idle(100);
                return;
            }
        }
        throw new AssertionError("the picker does not list " + path + " (" + adapter.getItemCount() + " items)");
    }

    /** Runs the main looper's posted and delayed tasks for the given time. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * A finger's tap on the window at the view's drawn centre. Fails when the view is not shown with a size, when
     * its centre lies outside the window or is clipped away, when a window above it would take the touch, or when
     * another view (not the view, one of its children or one of its parents) is drawn over it there (an opaque colour
     * or a video) or takes the touch-down there; a view that takes taps itself must take this one (or one of its
     * children).
     */
    public static void tapWhereDrawn(View view) {
        tapWhereDrawn(view, 0.5f, 0.5f);
    }

    /**
     * The window's point at the given share of the view's width and height, checked as tapWhereDrawn checks it
     * before its tap (also the start of a finger's drag): the view shown with a size, the point on the window and
     * not clipped, under no window that takes the touch, and not drawn over.
     */
    public static float[] whereDrawn(View view, float across, float down) {
        String name = describe(view);
        Rect drawn = new Rect();
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(drawn)) {
            throw new AssertionError(name + " is not shown with a size");
        }
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * across;
        float y = at[1] + view.getHeight() * down;
        if (x < 0 || y < 0 || x >= window.getWidth() || y >= window.getHeight() || !drawn.contains((int) x, (int) y)) {
            throw new AssertionError(name + "'s centre " + x + "," + y + " is off the window or clipped (drawn " + drawn
                    + ", window " + window.getWidth() + "x" + window.getHeight() + ")");
        }
        int[] screen = new int[2];
        window.getLocationOnScreen(screen);
        View above = windowAbove(window, screen[0] + x, screen[1] + y);
        if (above != null) {
            throw new AssertionError(name + " is under another window: "
                    + ((WindowManager.LayoutParams) above.getLayoutParams()).getTitle());
        }
        View over = drawnOver(window, view, x, y);
        if (over != null) {
            throw new AssertionError(name + " is drawn over by " + chain(over));
        }
        return new float[] {x, y};
    }

    /** The same tap at the given share of the view's width and height (0.5, 0.5: its centre). */
    public static void tapWhereDrawn(View view, float across, float down) {
        String name = describe(view);
        View window = view.getRootView();
        float[] at = whereDrawn(view, across, down);
        List<View> sliding = sliding(window, new ArrayList<>());
        float x = at[0];
        float y = at[1];
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        View taker = touchTaker(window);
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        if (taker != null && !isDescendant(taker, view) && !isDescendant(view, taker)) {
            throw new AssertionError(name + " is covered: " + chain(taker) + " takes the touch");
        }
        if ((view.isClickable() || view.isLongClickable()) && (taker == null || !isDescendant(taker, view))) {
            throw new AssertionError(name + " takes taps, but " + (taker == null ? "nothing" : describe(taker))
                    + " took this one");
        }
        // a pager that the tap's click (posted) set sliding, as a tab's does, ends its slide as the window's frames
        // are drawn
        shadowOf(Looper.getMainLooper()).idle();
        List<View> slid = sliding(window, new ArrayList<>());
        slid.removeAll(sliding);
        drawFrames(window, "a pager's slide to end", 2000,
                () -> Collections.disjoint(slid, sliding(window, new ArrayList<>())));
        idle(500);
    }

    /**
     * Draws the window's frames as a device does, the clock advancing a frame at a time (a pager's slide goes on in
     * computeScroll, called from draw), until done holds, or fails after the given time of frames.
     */
    private static void drawFrames(View window, String what, long millis, BooleanSupplier done) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 16) {
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** The pagers drawn under the view that are sliding. */
    private static List<View> sliding(View view, List<View> found) {
        if (view instanceof ViewPager && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && (int) ReflectionHelpers.getField(view, "mScrollState") != ViewPager.SCROLL_STATE_IDLE) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sliding(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * A window above the given one that takes a touch at the screen point (modal windows take any), unless its
     * activity is finishing: one added after it, but an activity's dialogs lie above the activity's own window
     * whenever they were added (MainActivity shows one before its window is added).
     */
    private static View windowAbove(View window, float x, float y) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        WindowManager.LayoutParams own = (WindowManager.LayoutParams) window.getLayoutParams();
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            if (root == window || !root.isShown() || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)
                    || ended(root)) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            boolean later = i > roots.indexOf(window);
            boolean base = params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            boolean ownBase = own.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            if ((params.token == own.token && base != ownBase) ? base : !later) {
                continue;
            }
            int flags = params.flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                continue;
            }
            int[] on = new int[2];
            root.getLocationOnScreen(on);
            boolean inside = x >= on[0] && y >= on[1] && x < on[0] + root.getWidth() && y < on[1] + root.getHeight();
            boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0;
            if (inside || modal) {
                return root;
            }
        }
        return null;
    }

    /**
     * A view drawn after the given one (not inside it, nor one of its parents) that hides the point: an opaque
     * colour, or a video surface.
     */
    private static View drawnOver(View window, View view, float x, float y) {
        List<View> order = new ArrayList<>();
        drawOrder(window, order);
        int end = order.indexOf(view);
        while (end + 1 < order.size() && isDescendant(order.get(end + 1), view)) {
            end++;
        }
        for (View later : order.subList(end + 1, order.size())) {
            Rect drawn = new Rect();
            float alpha = 1;
            for (Object v = later; v instanceof View; v = ((View) v).getParent()) {
                alpha *= ((View) v).getAlpha();
            }
            boolean opaque = later instanceof TextureView || later instanceof SurfaceView
                    || later.getBackground() instanceof ColorDrawable && later.getBackground().getAlpha() == 255;
            if (opaque && alpha > 0.5f && !isDescendant(view, later) && later.getGlobalVisibleRect(drawn)
                    && drawn.contains((int) x, (int) y)) {
                return later;
            }
        }
        return null;
    }

    /** The shown views under the given one in the order they are drawn (children by their Z, then their index). */
    private static void drawOrder(View view, List<View> order) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        order.add(view);
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(((ViewGroup) view).getChildAt(i));
            }
            children.sort(Comparator.comparing(View::getZ));
            for (View child : children) {
                drawOrder(child, order);
            }
        }
    }

    /** Whether the window's activity (an activity's own, or a dialog's owner) is finishing: Android removes it. */
    static boolean ended(View root) {
        Object window = root.getClass().getName().endsWith("DecorView") ? ReflectionHelpers.getField(root, "mWindow") : null;
        Object owner = window == null ? null : ((Window) window).getCallback();
        if (owner instanceof Dialog) {
            owner = ((Dialog) owner).getOwnerActivity();
        }
        return owner instanceof Activity && (((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed());
    }

    /** The view that took the last touch-down, following each group's touch target. */
    private static View touchTaker(View view) {
        while (view instanceof ViewGroup) {
            Object target = ReflectionHelpers.getField(view, "mFirstTouchTarget");
            if (target == null) {
                return view.getParent() instanceof View ? view : null;
            }
            view = ReflectionHelpers.getField(target, "child");
        }
        return view;
    }

    private static boolean isDescendant(View view, View ancestor) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The view and the parents it stands in. */
    private static String chain(View view) {
        StringBuilder chain = new StringBuilder(describe(view));
        for (Object v = view.getParent(); v instanceof View; v = ((View) v).getParent()) {
            chain.append(" in ").append(describe((View) v));
        }
        return chain.toString();
    }

    private static String describe(View view) {
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "no id";
        return view.getClass().getSimpleName() + " (" + id + ")";
    }

    /** Clicks the first visible view under root whose text is the given text (dialogs built without ids). */
    public static void clickText(View root, CharSequence text) {
        View v = findText(root, text.toString());
        if (v == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        // a window just shown is laid out at its first frame, before a finger can meet it
        for (int i = 0; i < 100 && v.isLayoutRequested(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
        tapWhereDrawn(v);
    }

    /** The first shown view under root whose text is the given text. */
    public static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until done holds (the app's http answers come from other threads), or fails. */
    public static void waitFor(String what, long millis, BooleanSupplier done) {
        // Both clocks get the time: the looper's (posted work) and the real one (the server and http threads), the
        // real one four times over, since a loaded two-core machine runs those threads slower.
        long realEnd = System.nanoTime() + 4 * millis * 1_000_000L;
        for (long t = 0; (t < millis || System.nanoTime() < realEnd) && !done.getAsBoolean(); t += 100) {
            idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /**
     * Signs in through the program's own login (LoginManager2 → the sign-in page → MainAccountListener) against
     * the server stand-in: the SMS flow when the page offers a code, else the account "viewer" of
     * server/accounts/users.json, who has a bound mobile.
     */
    public static void signIn(MainActivity main, AppServer server) {
        signIn(main, server, "13800138001");
    }

    /** Signs in as signIn does, with the given mobile number. */
    public static void signIn(MainActivity main, AppServer server, String phone) {
        LoginManager2.setTag("MineFragment");
        LoginManager2.getInstance().startLoginForResult(main, 1);
        signInOnOpenedPage(main, server, phone);
    }

    /** Signs in, as signIn does, on the sign-in page that the program has just opened over main. */
    public static void signInOnOpenedPage(MainActivity main, AppServer server) {
        signInOnOpenedPage(main, server, "13800138001");
    }

    /** Signs in, as signInOnOpenedPage does, with the given mobile number. */
    public static void signInOnOpenedPage(MainActivity main, AppServer server, String phone) {
        SignInSteps.logInWithSms(server, main, phone);
        waitFor("the account", 5000, () -> AccountManager.getInstance(main).isLoggedIn());
    }

    /**
     * Each test has a new Application, but the app's singletons that keep the login preferences of the first
     * context they saw (AccountManager, LoginManager2) live on in the test JVM: they are dropped, as a new process
     * would not have them; so does the editor's project; so do the click guards' last clicks (each test's clock
     * starts anew).
     */
    private static void forgetEarlierApplication() {
        try {
            for (Object[] field : new Object[][]{{AccountManager.class, "instance"}, {LoginManager2.class, "sInstance"},
                    // The editor's project (clips, undo history, open pops), its player and the picker's pages.
                    {com.media.editor.video.EditorController.class, "instance"},
                    {com.media.editor.video.VideoSettingController.class, "instance"},
                    {com.media.editor.vip.VipFeatureManager.class, "instance"},
                    {com.media.editor.uiInterface.editor_context.class, "instance"},
                    // The packaging page's film title (its credit clip and the chosen title's name).
                    {com.media.editor.video.TitleMediaController.class, "instance"},
                    // The project's stickers (layers) and the VIP page that a gate keeps.
                    {com.media.editor.video.StickerController.class, "instance"},
                    {com.media.editor.vip.VipManager.class, "instance"},
                    // The event bus with the subscribers (edit screens, pickers) of the earlier tests' activities.
                    {org.greenrobot.eventbus.EventBus.class, "defaultInstance"},
                    {com.media.editor.video.PlayerLayoutControler.class, "instance"},
                    {com.media.editor.pop.EditPopManager.class, "instance"},
                    // The filter panel that an earlier test left open (its pages: filters, quality, light effects, mosaic).
                    {com.media.editor.material.audio.MeihuaFragment.class, "instance"},
                    {com.media.editor.material.audio.PixelationFragment2.class, "instance"},
                    // The canvas panel, its background and edit pages (kept while shown; the ended activity never destroyed them).
                    {com.media.editor.material.audio.EditBottomMeihuaFragment.class, "instance"},
                    {com.media.editor.material.audio.BgColorFragment.class, "instance"},
                    {com.media.editor.material.audio.VideoEditFragment.class, "instance"},
                    // The beauty panel's filter page (the same: kept while shown).
                    {com.media.editor.material.newlut.NewLutFragment.class, "instance"},
                    // The project's audio tracks (the export's VIP feature check reads them, as it reads the stickers).
                    {com.media.editor.material.AudioBeanManager.class, "instance"},
                    // The AI album's model, labels and albums (MainActivity's start loads them again).
                    {com.media.editor.aialbum.AiAlbumManager.class, "instance"},
                    {SelectResScaleFragment.class, "cachedInstance"},
                    // The beauty tool's panel and its quality page (kept while a panel stays open).
                    {com.media.editor.material.audio.FilterFragment.class, "filterInstance"},
                    {com.media.editor.material.fragment.FrameAdjustDialogFragment.class, "instance"},
                    {com.media.editor.selectResoure.query.AlbumQueryHelper.class, "instance"}}) {
                java.lang.reflect.Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
                f.setAccessible(true);
                f.set(null, null);
            }
            ReflectionHelpers.setField(com.media.editor.helper.ClickThrottle.getInstance(), "lastClickTime", 0L);
            ReflectionHelpers.setStaticField(com.media.editor.helper.ActionGuard.class, "sLastClickTime", 0L);
            ReflectionHelpers.setField(com.media.editor.helper.EditEntryHelper.getInstance(), "lastEnterTime", 0L);
            // No like or follow of an earlier sign-in waits for its answer.
            ReflectionHelpers.setStaticField(com.media.editor.homepage.request.VideoActionHelper.class, "sent", 0);
            ((java.util.List<?>) ReflectionHelpers.getStaticField(com.media.editor.homepage.request.VideoActionHelper.class, "afterSent")).clear();
            // The profile prompt after a sign-in is on again (an earlier sign-in turned it off).
            MediaApplication.setProfilePromptEnabled(true);
            // The file provider's roots (androidx caches them per authority) are the folders of this test's app.
            ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The page that a first sign-in opens to complete the profile, skipped with its Skip tapped where drawn. */
    public static void skipProfilePage(MainActivity main) {
        waitFor("the profile page", 5000, () -> main.findViewById(R.id.home_skip) != null);
        tapWhereDrawn(main.findViewById(R.id.home_skip));
        waitFor("the profile page closed", 5000, () -> main.findViewById(R.id.home_skip) == null);
    }

    /** The device on Wi-Fi: previews play and downloads start without the mobile-data prompt. */
    public static void onWifi(Context context) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
