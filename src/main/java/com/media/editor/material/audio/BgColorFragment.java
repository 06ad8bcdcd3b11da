/*
 * Lets the user pick a background color for the editing track from a horizontal list loaded from a
 * plist asset. Each pick is applied live, and the starting color is restored on cancel.
 * onViewCreated reads the current track color, fills colorBeans through loadColors, binds the
 * adapter and scrolls to the matching entry. ColorSelectListener then updates selectedColor and
 * the editor, while the cancel, confirm and back paths compare selectedColor against currentColor.
 * Scrolling to an entry takes two steps: scrollToColor jumps and registers a one-shot layout
 * listener, which calls centerItem once layout finishes. One shared instance is kept in a static
 * field until the fragment is destroyed.
 */
package com.media.editor.material.audio;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.WordartColorListAdapter;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.PlayerLayoutControler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BgColorFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared instance returned by getInstance; onDestroy resets it to null so the next call builds
     * a fresh fragment.
     */
    public static BgColorFragment instance;
    /**
     * Static list that ApplyBackgroundRunnable passes to openCourseTrack when the hint dialog's
     * button is used.
     */
    public static List<VideoListRecommend> recommendations;
    private static String tempPath;


    /**
     * Set in onViewCreated; until it is true, handleBackPressed does nothing and returns false.
     */
    public boolean viewCreated = false;
    /**
     * True only when the latest getInstance call had to construct the instance, false when it
     * reused an existing one.
     */
    public boolean created = false;


    private TitleBarHolder titleBar;
    private RecyclerView colorList;
    RecyclerView scrollView;
    private RecyclerView.Adapter adapter;
    private PendingTask pendingTask;


    private int itemSpacing;
    /**
     * Pixel width of one list item, from 28dp; centerItem uses it to locate an item's center.
     */
    private int itemWidth;

    private static String plistFileName = "qhme_effect_video_background.plist";
    /**
     * Backing list handed to the adapter and refilled by loadColors; each bean's selected flag
     * marks the highlighted entry.
     */
    List<WordartBean.ColorBean> colorBeans = new ArrayList<>();
    List<String> colorValues = new ArrayList<>();
    WordartColorListAdapter colorAdapter;
    /**
     * Color the user last tapped, null until the first tap; cancel, confirm and back compare it
     * with currentColor.
     */
    String selectedColor;
    /**
     * Track color read when the view was created; onCancel writes it back if a different color was
     * applied.
     */
    String currentColor;
    /**
     * Set through setCallbacks and run by confirm and by handleBackPressed after pending work is
     * released.
     */
    Runnable onSuccess;
    private Runnable onFailure;
    /**
     * Pending one-shot listener from scrollToColor, kept so a newer scroll can unregister it;
     * ScrollToPositionListener nulls it when it fires.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Editor fragment whose exitWithRunnable the hint button calls.
     */
    EditFragment host;
    /**
     * Source of the isScaleShowing answer that decides whether picking a color shows the hint
     * dialog.
     */
    EditBottomMeihuaFragment hintPolicy;

    /**
     * Static bridge that lets CancelClickListener reach the private onCancel.
     */
    static void performCancel(BgColorFragment fragment, boolean removeMark) {
        fragment.onCancel(removeMark);
    }

    /**
     * Lazily creates the shared fragment; created records whether this call built it.
     */
    public static BgColorFragment getInstance() {
        if (instance == null) {
            instance = new BgColorFragment();
            instance.created = true;
        } else {
            instance.created = false;
        }
        return instance;
    }
    /**
     * Must run before the first color pick, because showHintIfNeeded reads hintPolicy outside its
     * try block with no null check.
     */
    public void setup( boolean showHint, EditFragment host, EditBottomMeihuaFragment hintPolicy) {
        this.showHint = showHint;
        this.host = host;
        this.hintPolicy = hintPolicy;
    }
    final void showHintIfNeeded() {
        // The showHint value passed to setup is overwritten here, so only the policy's current
        // answer decides.
        showHint = hintPolicy.isScaleShowing();

        if (showHint) {
            // Failures while building or showing the dialog are printed and swallowed, so the
            // color pick itself still completes.
            try {
                createHintDialog(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds and shows the hint dialog; the close, backdrop and button listeners each hold the
     * returned Dialog.
     */
    private Dialog createHintDialog(final Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View dialogView = inflater.inflate(R.layout.dialog_trackbg_select_hint, null);

        View contentRoot = dialogView.findViewById(R.id.contentParent);
        View hintImage = dialogView.findViewById(R.id.hint_pic);

        // Card width starts at 312dp and is capped to the screen width minus 32dp per side.
        // Example at density 3 on a 1080px screen: 936 + 192 exceeds 1080, so w1 becomes 888.
        int w1 = Tools.dipToPx(context, 312.0F);
        Tools.dipToPx(context, 360.0F);
        int screenW = ScreenUtil.getScreenWidth(context);



            // horizontal margin on both sides of the dialog
            int pad = Tools.dipToPx(context, 32.0F) * 2;
            int maxW = screenW - pad;
            if (w1 + pad > screenW) {
                w1 = maxW;
            }


        ViewGroup.LayoutParams lp = contentRoot.getLayoutParams();
        lp.width = w1;
        contentRoot.requestLayout();
        // The listener does nothing but makes the card clickable, so taps on the card are consumed
        // and do not reach the backdrop listener that dismisses the dialog.
        contentRoot.setOnClickListener(new DialogContentClickListener(this));

        ViewGroup.LayoutParams ilp = hintImage.getLayoutParams();
        ilp.width = w1;
        // The image keeps a fixed width-to-height ratio; with w1 = 888 the height is (int)(888 *
        // 0.5769231) = 512.
        ilp.height = (int) (w1 * 0.5769231F);
        hintImage.requestLayout();

        int cornerRadius = Tools.dipToPx(context, 8.0F);
        contentRoot.setBackground(Tools.createRoundRectDrawable(-1, cornerRadius));

        TextView confirmBtn = (TextView) dialogView.findViewById(R.id.hint_button);
        confirmBtn.setBackground(Tools.createRoundRectSelector(-16742401, -1728018433, Tools.dipToPx(context, 4.0F)));

        final Dialog dialog = new Dialog(context, R.style.DialogFullTransparentSlideUp);

        dialogView.findViewById(R.id.close).setOnClickListener(new CloseClickListener2(this, dialog));
        // A tap on the backdrop outside the card dismisses the dialog, even though canceling on
        // outside touch is turned off below; the back key also cancels it.
        dialogView.setOnClickListener(new DialogDismissClickListener(this, dialog));
        confirmBtn.setOnClickListener(new HintButtonClickListener(this, context, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Full width and content height, centered, so the card width set above decides the visible
        // size.
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.AnimaDialogScale);

        dialog.show();
        return dialog;
    }


    boolean scrolling;
    private final Handler handler;
    private final boolean initialized;
    private boolean showHint;
    private List<String> colorNames;

    public BgColorFragment() {
        // The handler posts to the main thread; onCancel clears everything queued on it.
        handler = new Handler(Looper.getMainLooper());
        initialized = false;
        showHint = false;
        scrolling = false;
    }




    @Override
    public void onDestroy() {
        // Clearing the static reference makes getInstance build a new fragment next time instead
        // of returning a destroyed one.
        instance = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_track_bg_color, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if(!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(),"qhme_video_edit_background");
        }
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        titleBar = new TitleBarHolder(view);
        titleBar.setTitle(ResourceUtil.getString(R.string.background));
        titleBar.getCancelButton().setOnClickListener(new CancelClickListener(this));
        titleBar.getConfirmButton().setOnClickListener(new ConfirmClickListener(this));
        this.colorList = (RecyclerView) view.findViewById(R.id.rvColor);
        // Captured before the list is built, so it holds the color in effect when the screen
        // opened; it is the restore target for cancel.
        currentColor = editor_context.getInstance().getBgTrackColor();
        CourseLogger.info("dev02", "trackbg-" + "FragmentTrackBgColor" + "-" + "onViewCreated" + "-bgColorStr_last->" + currentColor);
        // loadColors must fill colorBeans before setupColorList binds the adapter, and
        // setupColorList must run before scrollView is aliased to colorList, because scrollToColor
        // below uses scrollView.
        loadColors(getResources(), colorBeans);
        setupColorList();
        this.scrollView = colorList;
        this.adapter = this.colorAdapter;
        // itemWidth must be set before the layout listener from scrollToColor fires, because
        // centerItem reads it.
        this.itemWidth = ScreenUtil.dp2px(MediaApplication.getAppContext(), 28.0f);
        this.itemSpacing = ScreenUtil.dp2px(MediaApplication.getAppContext(), 31.0f);
        // A null currentColor makes equals throw; the catch then skips preselection and leaves
        // every entry unselected.
        try {
            int index = -1;
            // Only the first bean whose color string matches exactly is marked and scrolled to.
            // With no match, nothing is selected and no scroll is requested.
            for(int i=0; i<colorBeans.size(); i++){
                if(currentColor.equals(colorBeans.get(i).getPrimaryColor())){
                    index = i;
                    colorBeans.get(index).setSelected(true);
                    break;
                }
            }
            if (index != -1) {
                scrollToColor(index, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CourseLogger.info("dev02", "FragmentTrackBgColor" + "-" + "onViewCreated" + "-bgColorStr_last->" + currentColor);

    }

    /**
     * Acts only when the player sits at time 0 or 1: it seeks to 26, back to the original time,
     * then refreshes. Later times are left untouched.
     */
    final void refreshPlayerPosition() {
        CourseLogger.debug("dev02", "FragmentTrackBgColor" + "-" + "updateSeek" + "-PlayerLayoutControler.getInstance().getCurrentTime()->" + PlayerLayoutControler.getInstance().getCurrentTime());
        final long originalTime = PlayerLayoutControler.getInstance().getCurrentTime();
        if (originalTime <= 1L) {
            PlayerLayoutControler.getInstance().seekTo(26L);
            PlayerLayoutControler.getInstance().seekTo(originalTime);
            PlayerLayoutControler.getInstance().refresh();
        }
    }

    /**
     * Parses the plist asset with a pull parser. It collects the string values that follow a key
     * equal to video_background_color and stops at the key video_background_image. The results go
     * into colorBeans in the finally block, so an early return or a parse error still yields the
     * colors gathered so far, and an asset that cannot be opened leaves colorBeans empty.
     */
    public static void loadColors(Resources res, List<WordartBean.ColorBean> colorBeans) {

        List<String> colors = new ArrayList<>();
        boolean inColorSection = false;
        InputStream inputStream = null;
        try {
            inputStream = res.getAssets().open(plistFileName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        CourseLogger.info("dev02", "FragmentTrackBgColor" + "-" + "parse" + "-START_DOCUMENT-parser.getName()->" + parser.getName());
                        break;

                    case XmlPullParser.START_TAG:
                        CourseLogger.info("dev02", "FragmentTrackBgColor" + "-" + "parse" + "-START_TAG" + "-parser.getName()->" + parser.getName());
                        if (parser.getName().equals("video_background_color")) {
                            CourseLogger.info("dev02", "FragmentTrackBgColor" + "-" + "parse" + "-START_TAG" + "- parser.getAttributeCount()->" + parser.getAttributeCount());
                        } else if (parser.getName().equals("key")) {
                            String keyValue = parser.nextText();
                            if (keyValue.equals("video_background_color")) {
                                inColorSection = true; // Mark the next tags as color values
                            } else if (keyValue.equals("video_background_image")) {
                                // We've reached "video_background_image" section, so we stop processing colors
                                return;
                            }
                        } else if (parser.getName().equals("string")) {
                            // Once set, inColorSection stays set, so every later string element
                            // before the stopping key is taken as a color.
                            if (inColorSection) {
                                colors.add(parser.nextText()); // Collect color strings
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        CourseLogger.info("dev02", "FragmentTrackBgColor" + "-" + "parse" + "-END_TAG" + "-parser.getName()->" + parser.getName());
                        break;

                    case XmlPullParser.END_DOCUMENT:
                        CourseLogger.info("dev02", "FragmentTrackBgColor" + "-" + "parse" + "-END_DOCUMENT-parser.getName()->" + parser.getName());
                        break;

                    default:
                        CourseLogger.info("dev02", "FragmentTrackBgColor" + "-" + "parse" + "-default" + "-eventType->" + eventType + "-parser.getName()->" + parser.getName());
                }
                eventType = parser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Cleared even after a failure, so old entries never mix with new ones; each
                // collected string becomes one bean, in file order.
                colorBeans.clear();
                for(int i = 0; i<colors.size(); i++){
                    WordartBean.ColorBean colorBean = new WordartBean.ColorBean();
                    colorBean.setPrimaryColor(colors.get(i));
                    colorBeans.add(colorBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Iterator<String> iterator = colors.iterator();
            while (iterator.hasNext()) {
                CourseLogger.info("dev02", "FragmentTrackBgColor" + "-" + "parse" + "-mString->" + iterator.next());
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void placeholder() {
    }

    /**
     * Horizontal list bound to colorBeans; taps go to ColorSelectListener.
     */
    private void setupColorList() {
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.colorList.setLayoutManager(layoutManager);

        colorAdapter = new WordartColorListAdapter(this.colorBeans);
        colorList.setAdapter(colorAdapter);
        this.colorAdapter.setOnItemClickListener(new ColorSelectListener(this));
    }

    /**
     * Resets every highlight, so after ColorSelectListener marks the tapped bean only that one
     * stays highlighted.
     */
    final void clearSelection() {
        if (colorBeans != null) {
            for(WordartBean.ColorBean colorBean : colorBeans){
                colorBean.setSelected(false);
            }
        }
    }

    /**
     * The parameter is only logged. Queued handler callbacks and the pending task are dropped
     * before the color is restored.
     */
    private void onCancel(boolean changed) {
        CourseLogger.info("dev02", "FragmentTrackBgColor" + "-" + "cancel" + "-01-removeMark->" + changed);

        handler.removeCallbacksAndMessages(null);
        cancelPending();
        CourseLogger.info("dev02", "FragmentTrackBgColor" + "-" + "cancel" + "-99->");
        // restore the color that was active before this fragment was opened
        if (this.selectedColor != null && (this.selectedColor == null || !currentColor.equals(this.selectedColor))) {
            // Reached only when a color was tapped and it differs from currentColor; tapping the
            // original color again makes cancel a no-op.
            LoadingHelper.getInstance().showLoading(getActivity());
            editor_context.getInstance().setBgTrackColor(this.currentColor, new boolean[0]);
            LoadingHelper.getInstance().hideLoading();
        }
    }

    /**
     * True only after a tap that left a color different from currentColor. Example: start A, tap B
     * gives true; tap A again gives false.
     */
    public boolean isColorChanged() {
        if (this.selectedColor == null)
            return false;
        else if (this.selectedColor == null || !this.currentColor.equals(this.selectedColor)) {
            return true;
        } else {
            return false;
        }
    }

    public void setCallbacks(Runnable onSuccess, Runnable onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    /**
     * Jumps to the item at once, then replaces any earlier pending layout listener with a new
     * one-shot listener that centers the item after the next layout pass. scrolling is set only
     * for non-smooth requests.
     */
    public void scrollToColor(int index, boolean smoothScroll) {
        if (!smoothScroll) {
            scrolling = true;
        }
        this.scrollView.scrollToPosition(index);
        if (this.layoutListener != null) {
            Tools.removeOnGlobalLayoutListener(this.scrollView.getViewTreeObserver(), this.layoutListener);
            this.layoutListener = null;
        }
        this.layoutListener = new ScrollToPositionListener(this, index, smoothScroll);
        this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    /**
     * Chooses a scroll by where index lies relative to the visible range. Example for a visible
     * item: width 1000, itemWidth 84 and child left 700 give a center of 742 and scrollAmount 500
     * - 742 = -242, so the content moves 242px left and the item's center lands at 500. Items at
     * or before the first visible one move the list back by (width - itemWidth)/2, and items after
     * the last move it forward by the same amount.
     */
    final void centerItem(int index, boolean smoothScroll) {
        int firstVisible = ((LinearLayoutManager) this.scrollView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisible = ((LinearLayoutManager) this.scrollView.getLayoutManager()).findLastVisibleItemPosition();

        if (index <= firstVisible) {
            int scrollAmount = (this.scrollView.getWidth() - this.itemWidth) / 2;
            if (smoothScroll) {
                this.scrollView.scrollBy(-scrollAmount, 0);
            } else {
                this.scrollView.smoothScrollBy(-scrollAmount, 0);
            }


        } else if (index <= lastVisible) {

            // getChildAt counts only attached children, so the adapter position is offset by
            // firstVisible.
            int distance = (this.itemWidth / 2) + this.scrollView.getChildAt(index - firstVisible).getLeft();
            int scrollAmount = (this.scrollView.getWidth() / 2) - distance;
            if (smoothScroll) {
                this.scrollView.scrollBy(-scrollAmount, 0);
            } else {
                this.scrollView.smoothScrollBy(-scrollAmount, 0);
            }
        } else {

            int scrollAmount = (scrollView.getWidth() - itemWidth) / 2;
            if (smoothScroll) {
                this.scrollView.scrollBy(scrollAmount, 0);
            } else {
                // Only this branch passes an interpolator, which clears scrolling when the
                // animation reaches its end.
                scrolling = true;
                ScrollInterpolator interpolator = new ScrollInterpolator(this);
                this.scrollView.smoothScrollBy(scrollAmount, 0, interpolator);
            }
        }
    }

    /**
     * Releases the current pending task if one is set and does nothing otherwise.
     */
    final void cancelPending() {
        final PendingTask task = pendingTask;
        if (task != null) {
            task.release();
        }
    }

    /**
     * Returns false before the view exists. Otherwise it runs the success callback without
     * reverting and reports whether the applied color differs from the starting one.
     */
    public boolean handleBackPressed() {
        if (!viewCreated)return false;
        cancelPending();
        if (onSuccess != null) {
            onSuccess.run();
        }
        return isColorChanged();
    }


}
