/*
 * Shows a bottom panel, placed in MainActivity's scale layout, where the user picks the output
 * aspect ratio for a list of media. getInstance hands out one cached fragment and show adds or
 * re-shows it. onViewCreated then loads a preview of the first media item, builds five ratio
 * entries as a scrolling row and pre-selects an entry when every item shares a known aspect. The
 * confirm button stays disabled until an entry is selected. Confirming stores the chosen
 * resolution in VideoSettingController and passes the list to the pick callback. Unless
 * markFreeEdit was called, it then animates the edit bar and removes the fragment, while the back
 * button cancels and dismisses.
 */
package com.media.editor.helper;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.material.color.AnimatorEndAdapter;
import com.media.editor.material.color.FloatAnimator;
import com.media.editor.material.helper.TitleBarHolder;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.VideoSettingController;
import com.qihoo.vue.QhMediaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择输出画面比例的底部面板
 * Bottom panel for choosing the output aspect ratio of the selected media
 **/
public class SelectResScaleFragment extends Fragment implements KeyEventListener {
    /**
     * Set to this by dealSure and cleared by animateEditBar and onDestroy. When freeEdit skips the
     * animation, it stays set until the fragment is destroyed.
     */
    public static SelectResScaleFragment current;//外部判断是否显示用 External judgment is displayed
    /**
     * Written by getInstance: true only when that call created the instance, false when it
     * returned the cached one.
     */
    public boolean isNewInstance = false;//是否是新的实例 Whether it is a new instance
    /**
     * Assigned only in show, so dismiss and dismissImmediately must not run before show.
     */
    FragmentManager fragmentManager = null;
    private final static String TAG="SelectResScaleFragment";
    /**
     * The first element drives the preview image and the default entry; autoDetectScale compares
     * every non-null element.
     */
    private List<MediaBean> mediaList;//媒体列表 Media list
    MediaCallbacks.MediaPickListener callback;
    View cutLine;
    private int containerId;//父容器id Parent container ID
    /**
     * Once set, it stays true for this instance, and dealSure then neither animates the edit bar
     * nor removes the fragment.
     */
    private boolean freeEdit = false;//是否需要自由编辑界面 Do you need to free the editing interface
    TextView backButton;
    /**
     * Bound to the looper of the thread that constructs the fragment; used to defer dismissal and
     * scrolling.
     */
    private Handler mainHandler = new Handler(Looper.myLooper());
    HorizontalScrollView scrollView;
    private ImageView previewImage;
    /**
     * Filled by buildScaleItems in display order; each entry's position becomes its
     * ScaleBean.index.
     */
    private List<ScaleBean> scaleItems = new ArrayList<>();//所有尺寸列表 List of all sizes
    private ConstraintLayout editContainer;//image_edit
    private ConstraintLayout outerContainer;//image_out
    private ConstraintLayout.LayoutParams editLayoutParams;
    RelativeLayout bottomLayout;
    RelativeLayout.LayoutParams bottomLayoutParams;
    View sureButton;
    /**
     * This and the following sizes are pixel values converted from dp in onViewCreated, and they
     * are zero before that.
     */
    private int itemHeight;
    private int bottomMargin;
    private int iconSize;
    private int narrowSize;
    private int wideSize;
    private int itemLeftMargin;
    private int iconPadding;
    private int tinyPadding;
    private Drawable tiktokIcon;
    private Drawable tiktokIconOn;
    private Drawable square11Icon;
    private Drawable square11IconOn;
    private Drawable ratio169Icon;
    private Drawable ratio169IconOn;
    /**
     * Label of the first entry, also used by autoDetectScale as the lookup key when no fixed ratio
     * matches.
     */
    private String defaultScaleName;

    /**
     * Null until selectScale runs. The confirm button is enabled only there, so dealSure always
     * finds a selection.
     */
    private ScaleBean selectedScale;

    /**
     * Returns the cached fragment until onDestroy clears the cache, so repeated calls share one
     * instance and its state.
     */
    public static SelectResScaleFragment getInstance() {
        if (cachedInstance == null) {
            cachedInstance = new SelectResScaleFragment();
            cachedInstance.isNewInstance = true;
        } else {
            cachedInstance.isNewInstance = false;
        }
        return cachedInstance;
    }

    private static SelectResScaleFragment cachedInstance;

    public SelectResScaleFragment() {
        defaultScaleName = ResourceUtil.getString(R.string.selectResScale_default);
    }

    /**
     * Returns without doing anything when MainActivity or its scale layout is absent. Otherwise it
     * stores the list, callback and manager, then adds the fragment to the scale layout or, if it
     * is still attached (for example hidden by dismiss), shows it again. The bottom slide
     * animations are set either way. commitAllowingStateLoss lets the commit proceed even after
     * the activity state has been saved.
     */
    public void show(FragmentManager fm, String tag, List<MediaBean> list, MediaCallbacks.MediaPickListener callback) {
        CourseLogger.log("wjw02", TAG + "-show-01->");
        if (MainActivity.instance == null
                || MainActivity.instance.scaleLayout == null) {
            return;
        }
        containerId = MainActivity.instance.scaleLayout.getId();
        mediaList = list;
        this.callback = callback;
        fragmentManager = fm;
        FragmentTransaction t = fragmentManager.beginTransaction();
        t.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        if (isAdded())
            t.show(this);
        else
            t.add(containerId, this);
        t.commitAllowingStateLoss();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = null;
        try {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            if (animListener != null) {
                anim.setAnimationListener(animListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return anim;
    }

    private Animation.AnimationListener animListener;

    /**
     * Two steps: hide with the exit animation now, then remove once that animation ends. The
     * listener is assigned before the hide is committed so onCreateAnimation can attach it.
     */
    public void dismiss() {
        CourseLogger.log("wjw02", TAG + "-dismiss-01->");

        try {
            FragmentTransaction t = fragmentManager.beginTransaction();
            t.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            animListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The animation has ended, transaction is now complete
                    FragmentTransaction t = fragmentManager.beginTransaction();
                    // The fragment may already have been removed by dismissImmediately, so removal
                    // happens only while it is still added.
                    if (isAdded()) {
                        t.remove(SelectResScaleFragment.this);
                        t.commitAllowingStateLoss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            };
            if (isAdded()) {
                t.hide(SelectResScaleFragment.this);
                t.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the fragment at once with no custom animation, skipping the hide step used by
     * dismiss.
     */
    public void dismissImmediately() {
        CourseLogger.log("wjw02", TAG + "-dismiss_immediately-01->");
        FragmentTransaction t = fragmentManager.beginTransaction();
        if (isAdded()) {
            t.remove(SelectResScaleFragment.this);
            t.commitAllowingStateLoss();
        }

    }

    public void markFreeEdit() {
        //标记自由编辑 Mark free editing
        freeEdit = true;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Clearing both static references makes the next getInstance build a fresh fragment rather
     * than return a destroyed one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cachedInstance = null;
        current = null;
        try {
            EditFragment.removeOnKeyDownListener(SelectResScaleFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_scale_frament, container, false);
    }

    private Context appContext;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mediaList == null || mediaList.size() <= 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }

        appContext = view.getContext();

        itemHeight = Tools.dp2px(appContext, 80);
        bottomMargin = Tools.dp2px(appContext, 68);
        iconSize = Tools.dp2px(appContext, 12);
        narrowSize = Tools.dp2px(appContext, 45);
        wideSize = Tools.dp2px(appContext, 60);
        iconPadding = Tools.dp2px(appContext, 8);
        tinyPadding = Tools.dp2px(appContext, 2);
        itemLeftMargin = Tools.dp2px(appContext, 10);

        tiktokIcon = Tools.getDrawable(view.getResources(), R.drawable.videoedit_ratio_tiktok);
        tiktokIconOn = Tools.getDrawable(view.getResources(), R.drawable.videoedit_ratio_tiktok_on);
        square11Icon = Tools.getDrawable(view.getResources(), R.drawable.videoedit_ratio_1_1);
        square11IconOn = Tools.getDrawable(view.getResources(), R.drawable.videoedit_ratio_1_1_on);
        ratio169Icon = Tools.getDrawable(view.getResources(), R.drawable.videoedit_ratio_16_9);
        ratio169IconOn = Tools.getDrawable(view.getResources(), R.drawable.videoedit_ratio_16_9_on);
        // The plain drawables are replaced by the highlighted ones, so labels show the highlighted
        // icons whether or not their entry is selected.
        tiktokIcon = tiktokIconOn;
        square11Icon = square11IconOn;
        ratio169Icon = ratio169IconOn;

        // A clickable root view consumes taps on empty panel space, so they do not fall through to
        // views underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        backButton = (TextView) view.findViewById(R.id.back);
        outerContainer = (ConstraintLayout) view.findViewById(R.id.imgae_out);
        editContainer = (ConstraintLayout) view.findViewById(R.id.imgae_edit);
        editLayoutParams = (ConstraintLayout.LayoutParams) editContainer.getLayoutParams();
        previewImage = (ImageView) view.findViewById(R.id.image);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
        bottomLayoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        cutLine = view.findViewById(R.id.cutline);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                EventBusHelper.post(new EventbusEvents.SelectScaleBackEvent());
                dismiss();
            }
        });
        EditFragment.addOnKeyDownListener(this);

        // title bar
        TitleBarHolder holder = new TitleBarHolder(view);
        holder.setTitle(ResourceUtil.getString(R.string.selectResScale));
        holder.getCancelButton().setVisibility(View.GONE);
        sureButton = holder.getConfirmButton();
        // Half transparent and disabled until selectScale enables it.
        sureButton.setAlpha(0.5f);
        sureButton.setEnabled(false);
        sureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dealSure();
                // Disabled right after confirming so a second tap cannot run dealSure again.
                sureButton.setEnabled(false);
            }
        });

        editContainer.setBackgroundColor(0x22000000);

        Bitmap temp = null;
        if (mediaList != null && mediaList.size() > 0) {
            MediaBean bean = mediaList.get(0);
            // load image
            if (bean.type == MediaBean.TYPE_IMAGE) {
                temp = Tools.loadBitmap(bean.path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(bean.path, options);
                int w_ori = options.outWidth;
                int h_ori = options.outHeight;
                QhMediaInfo pack = new QhMediaInfo(bean.path);
                if ((pack.getDirect() == 90 || pack.getDirect() == 270)
                        && pack.getWidth() == w_ori) {//旋转角为90 270的 宽度未强制转换过的 Rotation angle is 90 270 Uncompressed width
                    Matrix matrix = new Matrix();
                    matrix.setRotate(pack.getDirect(), temp.getWidth() / 2, temp.getHeight() / 2);
                    temp = android.graphics.Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, false);
                }
            } else {
                // For video, the frame at time 0 is rotated only when its size equals the metadata
                // size, which means it has not been rotated yet.
                MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
                try {
                    mMMR.setDataSource(bean.path);
                    temp = mMMR.getFrameAtTime(0);
                    // A missing metadata value makes parseInt throw. The catch below then skips
                    // rotation, and the preview keeps whatever frame was already read,
                    // possibly none. The retriever is still released in finally.
                    int w_ori = Integer.parseInt(mMMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int h_ori = Integer.parseInt(mMMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    String rotationStr = mMMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    int rotation = Integer.parseInt(rotationStr);
                    if ((rotation == 90 || rotation == 270) && temp.getWidth() == w_ori && temp.getHeight() == h_ori) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(rotation, temp.getWidth() / 2, temp.getHeight() / 2);
                        temp = android.graphics.Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        mMMR.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // temp may be null after a failed load, which leaves the preview empty.
            previewImage.setImageBitmap(temp);
        }
        previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        buildScaleItems();

        initScaleView(bottomLayout);

        autoDetectScale();
    }

    /**
     * Builds the default entry from the source size, swapped for a 90 or 270 rotation and scaled
     * so the short side is 720 with the long side rounded down to even. Example: 1920x1080 gives
     * 1920*720/1080 = 1280, so 1280x720; 1001x720 gives 1001, made even as 1000. An unknown (zero)
     * dimension falls back to 720x720. Four fixed entries follow.
     */
    private void buildScaleItems() {
        ScaleBean bean1 = new ScaleBean();
        QhMediaInfo pack = new QhMediaInfo(mediaList.get(0).path);
        if (pack.getDirect() == 90 || pack.getDirect() == 270) {
            bean1.outputWidth = pack.getHeight();
            bean1.outputHeight = pack.getWidth();
        } else {
            bean1.outputWidth = pack.getWidth();
            bean1.outputHeight = pack.getHeight();
        }
        int width = 720;
        int height = 720;
        if (bean1.outputWidth == 0 || bean1.outputHeight == 0) {
            width = 720;
            height = 720;
        } else if (bean1.outputWidth > bean1.outputHeight) {
            // 短边为720 The short side is 720
            height = 720;
            // Integer division truncates first, so the odd check sees the truncated value.
            width = bean1.outputWidth * 720 / bean1.outputHeight;
            if (width % 2 == 1) {
                width -= 1;
            }
        } else {
            width = 720;
            height = bean1.outputHeight * 720 / bean1.outputWidth;
            if (height % 2 == 1) {
                height -= 1;
            }
        }
        bean1.outputWidth = width;
        bean1.outputHeight = height;
        bean1.label = defaultScaleName;
        // The default entry's tile and icon are square, whatever the source shape.
        bean1.itemWidth = bean1.itemHeight = itemHeight;
        bean1.iconWidth = bean1.iconHeight = itemHeight;
        scaleItems.add(bean1);

        ScaleBean bean2 = new ScaleBean();
        bean2.label = "16:9";
        bean2.itemWidth = bean2.itemHeight = itemHeight;
        bean2.iconWidth = itemHeight;
        // Tile shapes sketch each ratio: 16:9 is 80x45 dp, 3:4 is 60x80, 1:1 is 80x80 and 9:16 is
        // 45x80.
        bean2.iconHeight = narrowSize;
        bean2.outputWidth = 1280;
        bean2.outputHeight = 720;
        scaleItems.add(bean2);

        ScaleBean bean3 = new ScaleBean();
        bean3.label = "3:4";
        bean3.itemWidth = bean3.iconWidth = wideSize;
        bean3.itemHeight = bean3.iconHeight = itemHeight;
        bean3.outputWidth = 720;
        bean3.outputHeight = 960;
        scaleItems.add(bean3);

        ScaleBean bean4 = new ScaleBean();
        bean4.label = "1:1";
        bean4.itemWidth = bean4.iconWidth = bean4.itemHeight = bean4.iconHeight = itemHeight;
        bean4.outputWidth = 720;
        bean4.outputHeight = 720;
        scaleItems.add(bean4);

        ScaleBean bean5 = new ScaleBean();
        bean5.label = "9:16";
        bean5.itemWidth = bean5.iconWidth = narrowSize;
        bean5.itemHeight = bean5.iconHeight = itemHeight;
        bean5.outputWidth = 720;
        bean5.outputHeight = 1280;
        scaleItems.add(bean5);
    }

    /**
     * Builds a horizontally scrolling row at the bottom of fatherLayout, raised by bottomMargin,
     * with one inflated item per entry. Each entry's views and backgrounds are stored in its
     * ScaleBean, and the bean is set as the tag so the click handler can recover it.
     */
    private void initScaleView(ViewGroup fatherLayout) {
        scrollView = new HorizontalScrollView(fatherLayout.getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = bottomMargin;
        scrollView.setLayoutParams(lp);
        final LinearLayout layout = new LinearLayout(fatherLayout.getContext());
        scrollView.addView(layout);
        fatherLayout.addView(scrollView);
        // The LinearLayout only gets layout params once it has been added to the scroll view, so
        // they are adjusted after addView.
        layout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        for (int i = 0; i < scaleItems.size(); i++) {
            ScaleBean hScaleBean = scaleItems.get(i);
            View v = View.inflate(fatherLayout.getContext(), R.layout.item_split_scale, null);
            hScaleBean.index = i;
            layout.addView(v);
            hScaleBean.typeContainer = (FrameLayout) v.findViewById(R.id.type_out);
            hScaleBean.typeLabel = (TextView) v.findViewById(R.id.type);

            // The item was inflated without a parent; adding it to the LinearLayout generates
            // LinearLayout.LayoutParams, which makes this cast hold.
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) v.getLayoutParams();
            llp.width = hScaleBean.itemWidth;
            llp.height = hScaleBean.itemHeight;
            llp.leftMargin = itemLeftMargin;
            // Only the last item gets a right margin, so the row does not end flush against the
            // scroll edge.
            if (i == scaleItems.size() - 1) { // Last one
                llp.rightMargin = iconSize;
            }
            CourseLogger.log("wjw02", TAG + "-initScaleView-onClick-hScaleBean.w_out->" + hScaleBean.itemWidth);

            hScaleBean.typeContainer.getLayoutParams().width = hScaleBean.iconWidth;
            hScaleBean.typeContainer.getLayoutParams().height = hScaleBean.iconHeight;

            hScaleBean.typeLabel.setText(hScaleBean.label);
            hScaleBean.typeLabel.setTextColor(0xFFFFFFFF);
            hScaleBean.typeLabel.setAlpha(0.5f);

            // Both backgrounds are built once per entry, and selectScale swaps between them.
            hScaleBean.normalBackground = Tools.createBackground(0x14FFFFFF, 0);
            hScaleBean.selectedBackground = Tools.createStrokeBackground(0x14FFFFFF, 0, tinyPadding, 0xFFFA323C);

            hScaleBean.typeContainer.setBackground(hScaleBean.normalBackground);

            // 9:16 always gets an icon above its label, with a smaller gap in the overseas build.
            // 1:1 and 16:9 get icons only in the overseas build.
            if (hScaleBean.label.equals("9:16")) {
                tiktokIcon.setBounds(0, 0, iconSize, iconSize);
                if (MediaApplication.isOverSea()) {
                    hScaleBean.typeLabel.setCompoundDrawablePadding(tinyPadding);
                } else {
                    hScaleBean.typeLabel.setCompoundDrawablePadding(iconPadding);
                }
                hScaleBean.typeLabel.setCompoundDrawables(null, tiktokIcon, null, null);
            }

            if (MediaApplication.isOverSea()) {
                if (hScaleBean.label.equals("1:1")) {
                    square11Icon.setBounds(0, 0, iconSize, iconSize);
                    hScaleBean.typeLabel.setCompoundDrawablePadding(tinyPadding);
                    hScaleBean.typeLabel.setCompoundDrawables(null, square11Icon, null, null);
                } else if (hScaleBean.label.equals("16:9")) {
                    ratio169Icon.setBounds(0, 0, iconSize, iconSize);
                    hScaleBean.typeLabel.setCompoundDrawablePadding(tinyPadding);
                    hScaleBean.typeLabel.setCompoundDrawables(null, ratio169Icon, null, null);
                }
            }
            hScaleBean.typeLabel.setTag(hScaleBean);
            hScaleBean.typeContainer.setTag(hScaleBean);
            v.setTag(hScaleBean);
            hScaleBean.typeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseLogger.log("wjw02", TAG + "-initScaleView-onClick-v->" + v);
                    ScaleBean hScaleBean = null;
                    try {
                        // The tag set above is the entry's bean; a missing tag returns without
                        // changing the selection.
                        hScaleBean = (ScaleBean) v.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (hScaleBean == null) {
                        return;
                    }
                    selectScale(hScaleBean);
                    CourseLogger.log("wjw02", TAG + "-initScaleView-onClick-last->");
                }
            });
        }
    }

    /**
     * Highlights the chosen entry, dims the rest, reshapes the edit frame to the entry's ratio and
     * enables confirm. The scroll is posted so it runs after pending layout. Indices above 2 (1:1
     * and 9:16) scroll to the far end, because HorizontalScrollView clamps the oversized x to its
     * maximum; the others scroll to the start.
     */
    private void selectScale(ScaleBean scale) {
        selectedScale = scale;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scale.index > 2) {
                    scrollView.smoothScrollTo(1000000, 0);
                } else {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });

        for (ScaleBean item : scaleItems) {
            if (item == scale) {
                item.typeContainer.setBackground(item.selectedBackground);
                item.typeLabel.setAlpha(1.0f);
            } else {
                item.typeContainer.setBackground(item.normalBackground);
                item.typeLabel.setAlpha(0.5f);
            }
        }

        selectedScale = scale;
        // The entry's output size is used as the ConstraintLayout dimension ratio, such as
        // "1280:720", so the default entry follows the source aspect too.
        editLayoutParams.dimensionRatio = scale.outputWidth + ":" + scale.outputHeight;
        editContainer.requestLayout();
        sureButton.setAlpha(1.0f);
        sureButton.setEnabled(true);
    }

    /**
     * Takes the ratio of the first non-null item whose ratio is nonzero. Any later item whose
     * ratio differs exactly, including an unknown 0, resets the result to 0, and then nothing is
     * pre-selected and confirm stays disabled. Matching ranges: 9:16 is 0.5625, 3:4 is 0.75, 1:1
     * covers 0.85 to 1.15 and 16:9 is about 1.78. Anything else, such as 4:3 at 1.33, selects the
     * default entry.
     */
    private void autoDetectScale() {
        double ratio = 0;
        for (MediaBean bean : mediaList) {
            if (bean == null) {
                continue;
            }
            if (ratio == 0) {
                ratio = getRatio(bean);
            } else if (getRatio(bean) != ratio) {
                ratio = 0;
                break;
            }
        }
        if (ratio != 0) {
            if (0.54 <= ratio && ratio <= 0.58) {// 自动检测 9:16
                selectScaleByName("9:16");
            } else if (0.65 <= ratio && ratio <= 0.85) {
                selectScaleByName("3:4");
            } else if (0.85 < ratio && ratio <= 1.15) {
                selectScaleByName("1:1");
            } else if (1.7 <= ratio && ratio <= 1.85) {
                selectScaleByName("16:9");
            } else {
                selectScaleByName(defaultScaleName);
            }
        }
    }

    /**
     * Prefers the display aspect numerator and denominator, which are not swapped for rotation.
     * Otherwise it uses the pixel size, swapped for 90 or 270: 1920x1080 rotated 90 gives
     * 1080/1920 = 0.5625, which is 9:16. A zero pixel dimension returns 0. In the aspect branch, a
     * zero denominator gives infinity under float division, which matches no range and leads to
     * the default entry.
     */
    private float getRatio(MediaBean bean) {
        if (bean == null) {
            return 0;
        }
        QhMediaInfo pack = new QhMediaInfo(bean.path);
        int w = 0, h = 0;
        if (pack.getDarNum() > 0) { // 优先使用dar分子分母
            w = pack.getDarNum();
            h = pack.getDarDen();
        } else {
            h = pack.getHeight();
            w = pack.getWidth();
            CourseLogger.log("wjw02", TAG + "-getRatio-width->" + w + "-height->" + h + "-info.getDirect()->"
                    + pack.getDirect() + "-bean.direct->" + bean.direct
                    + "-bean.direct_ori->" + bean.direct_ori);
            if (w == 0 || h == 0) {
                return 0;
            }
            if ((pack.getDirect() == 90 || pack.getDirect() == 270)) {// 旋转90
                int temp = h;
                h = w;
                w = temp;
            }
        }
        float ratio = (float) w / (float) h;
        return ratio;
    }

    /**
     * Selects the first entry whose label equals name; with no match the selection stays as it
     * was.
     */
    private void selectScaleByName(String name) {
        for (ScaleBean item : scaleItems) {
            if (item.label.equals(name)) {
                selectScale(item);
                break;
            }
        }
    }

    /**
     * Pixel heights for the edit bar animation, computed in dealSure before animateEditBar reads
     * them.
     */
    int editBarHeight;
    int contentHeight;

    /**
     * Requires onViewCreated to have set appContext and a selection to exist. It publishes the
     * resolution, calls onPick with the whole media list, then animates and removes the panel
     * unless freeEdit is set. The statistics event is sent only outside the overseas build.
     */
    final void dealSure() {
        //确定的逻辑 Sure logic
        CourseLogger.log("wjw02", "190526s-" + TAG + "-dealSure-mFreeEdit->" + freeEdit);
        current = this;
        editBarHeight = Tools.dp2px(appContext, 304);
        contentHeight = appContext.getResources().getDimensionPixelSize(R.dimen.edit_bottom_content_height);
        VideoSettingController.getInstance().setResolution(selectedScale.outputWidth, selectedScale.outputHeight);
        if (callback != null) {
            callback.onPick(mediaList);
        }
        if (!freeEdit) {
            animateEditBar();
        }
        //日志统计MV用到的视频画布比例
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> usermap = new HashMap<String, String>();
            usermap.put("label", selectedScale.label);
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "QME_build_video_radio", usermap);
        }
    }

    /**
     * Length of the edit bar animation in milliseconds.
     */
    long animDuration = 240;//默认0.24秒 Default 0.24s
    FloatAnimator animator = FloatAnimator.create(0, 1);

    /**
     * Cancels any running animator and starts a new 0 to 1 animation. Each frame grows cutLine
     * from contentHeight to editBarHeight and pushes bottomLayout down by up to 1.3 times
     * contentHeight. It also fades the back button as 1 - 1.3p, clamped at 0, so the button is
     * gone by p = 1/1.3 ≈ 0.77. At p = 0.5 the alpha is 0.35 and the margin is -0.65 times
     * contentHeight. At the end the fragment is removed.
     */
    public void animateEditBar() {
        CourseLogger.log("wjw02", "190526s-" + TAG + "-deal_EditBackCreateOk-01->");
        current = null;
        if (animator != null) {
            animator.cancel();
        }
        animator = FloatAnimator.create(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // skip updates once the animator has been canceled
                if (((FloatAnimator) animation).canceled) {
                    return;
                }
                float ratio_percent = (Float) animation.getAnimatedValue();
                int newHeight = (int) (contentHeight + (editBarHeight - contentHeight) * ratio_percent);
                cutLine.getLayoutParams().height = newHeight;
                cutLine.requestLayout();

                bottomLayoutParams.bottomMargin = -(int) (contentHeight * ratio_percent * 1.3f);
                bottomLayout.requestLayout();
                float backAlpha = 1 - ratio_percent * 1.3f;
                backAlpha = backAlpha < 0 ? 0 : backAlpha;
                backButton.setAlpha(backAlpha);
            }
        });
        animator.addListener(new AnimatorEndAdapter(animator) {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The adapter's bound animator, if not already canceled, is canceled and cleared
                // before removal.
                if (boundAnimator != null && !boundAnimator.canceled) {
                    boundAnimator.cancel();
                    boundAnimator = null;
                }
                dismissImmediately();
            }
        });
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * One ratio entry. It holds the tile and icon sizes in pixels and the label, the views and
     * backgrounds that initScaleView fills in, and the output size in pixels. The output size is
     * used both as the video resolution and as the edit frame's dimension ratio. index is the
     * entry's position in scaleItems.
     */
    class ScaleBean {
        int index;
        int itemWidth;
        int itemHeight;
        int iconWidth;
        int iconHeight;
        String label;

        FrameLayout typeContainer;
        TextView typeLabel;
        Drawable normalBackground;
        Drawable selectedBackground;
        public int outputWidth;
        public int outputHeight;
    }
}
