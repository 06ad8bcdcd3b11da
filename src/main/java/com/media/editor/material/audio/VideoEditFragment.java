/*
 * Shows a row of picture-adjustment buttons (scale, rotate left, horizontal and vertical flip) and
 * an apply-to-all toggle for one clip, and drives the split-edit overlay that the host editor
 * binds to it. bindEditor must run first: it picks the current clip from the controller's list,
 * records its centre, scale and angle, and works out the fit mode that refreshButtons reads.
 * Button clicks call the listener and rebuild the overlay through reopenSplitEdit. finishEditing
 * hides and releases the overlay, stores the toggle on the clip, drops the editor references and
 * reports whether the clip differs from the recorded state. One shared instance is reused until
 * the fragment is destroyed.
 */
package com.media.editor.material.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.view.VideoSplitEditFL;
import com.qihoo.vue.configs.QhDisplayMode;

import java.util.ArrayList;
import java.util.List;

public class VideoEditFragment   extends Fragment implements View.OnClickListener {

    /**
     * Button descriptors, rebuilt on each view creation; their order sets left-to-right position.
     */
    protected List<OpraBean> operations = new ArrayList<>();


    private TextView titleText;
    private ImageView thumbnailView;

    /**
     * Shared instance handed out by getInstance and cleared in onDestroy, so the next request
     * builds a fresh fragment.
     */
    public  static VideoEditFragment instance;

    /**
     * Lazily creates the shared fragment; newlyCreated is true only on the call that built it and
     * false on later calls until onDestroy clears the instance.
     */
    public static VideoEditFragment getInstance() {
        if (null == instance){
            instance = new VideoEditFragment();
            instance.newlyCreated= true;
        }else{
            instance.newlyCreated= false;
        }
        return  instance;
    }
    public VideoEditFragment (){

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An empty RelativeLayout; onViewCreated fills it with the buttons and the check-all row.
        return new RelativeLayout(container.getContext());
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // finishEditing returns false until this is set.
        this.viewCreated = true;

        if(!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_edit_huamian");
        }

        // The same instance can create its view more than once, so the list is cleared before
        // refilling to avoid duplicate buttons.
        operations.clear();
        initOperations();

        ViewGroup rl = (ViewGroup) view;
        int w = getResources().getDimensionPixelSize(R.dimen.edit_video_item_width);
        getResources().getDimensionPixelSize(R.dimen.edit_video_item_height);
        // Centres the row: a 1080px screen with four 200px items gives (1080-800)/2 = 140, so the
        // items sit at 140, 340, 540 and 740.
        int leftMargin = (ScreenUtil.getScreenWidth(view.getContext()) - operations.size() * w) /2;
        int i=0;
        for (OpraBean item : operations) {

            View convertView = View.inflate(view.getContext(), R.layout.item_video_edit, null);

            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            TextView textView = (TextView) convertView.findViewById(R.id.name);

            // Only the scale button's title and icon are kept, because refreshButtons swaps them
            // by display mode; refreshButtons and the delayed post both dereference titleText, so
            // this item must exist.
            if(item.getType() == OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP){
                titleText = textView;
                thumbnailView = imageView;
            }

            textView.setText(item.getName());
            imageView.setImageResource(item.getIcon());
            rl.addView(convertView);
            // Layout params are read only after addView, because the inflated view has none until
            // the RelativeLayout assigns its own type.
            RelativeLayout.LayoutParams convertViewParams = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
            convertViewParams.width = w;
            convertViewParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            convertViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            convertViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            convertViewParams.leftMargin = i * w + leftMargin;
            convertViewParams.topMargin = Tools.dip2px(view.getContext(),36);

            convertView.setOnClickListener(this);
            // onClick reads this tag to decide which action the button runs.
            convertView.setTag(item);
            CourseLogger.log("wjw02","VideoEditFragment-onViewCreated-num->"+i+"-temView.getWidth()->"+convertView.getWidth()+"-Params.leftMargin->"+convertViewParams.leftMargin+ "-Params.width->"+convertViewParams.width+ "-startX->"+leftMargin);
            i++;
        }
        // Check-all row: 30dp high, centred horizontally, 24dp above the bottom edge.
        View checkAll = View.inflate(view.getContext(), R.layout.edit_check_all, null);
        checkAllIcon = (ImageView) checkAll.findViewById(R.id.iv_checkAll);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Tools.dip2px(view.getContext(), 30f));
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.bottomMargin = Tools.dip2px(view.getContext(), 24f);
        checkAll.setLayoutParams(param);
        rl.addView(checkAll);
        checkAll.setOnClickListener(new CheckAllClickListener(this));
        // Each view creation starts with apply-to-all off.
        checkAllIcon.setSelected(false);
        // Reads clipData without a null check, so bindEditor must already have run.
        refreshButtons();
        // Open the split editor after a short delay if it isn't open yet
        titleText.postDelayed(new InitRunnable(this), 1000);
    }

    /**
     * Protected so a subclass can supply its own buttons; onViewCreated expects a HUAMIAN_CLIP
     * entry because titleText is taken from it.
     */
    protected void  initOperations() {

        OpraBean item = new OpraBean();
        item.setName(ResourceUtil.getString(R.string.scale));
        item.setIcon(R.drawable.videoedit_function_main_adjust_scale);
        item.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP);
        operations.add(item);

        OpraBean item3 = new OpraBean();
        item3.setName(ResourceUtil.getString(R.string.rotate_left));
        item3.setIcon(R.drawable.videoedit_function_main_adjust_rotate_left);
        item3.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT);
        operations.add(item3);

        OpraBean item2 = new OpraBean();
        item2.setName(ResourceUtil.getString(R.string.flip_horizon));
        item2.setIcon(R.drawable.videoedit_function_main_adjust_flip_horizon);
        item2.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON);
        operations.add(item2);


        OpraBean item4 = new OpraBean();
        item4.setName(ResourceUtil.getString(R.string.flip_vertical));
        item4.setIcon(R.drawable.videoedit_function_main_adjust_flip_vertical);
        item4.setType(OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL);
        operations.add(item4);

    }


    OnEditPopListener editListener;
    EditFragment editorFragment;
    // Initial state, compared in isChanged()
    float originalCentreX;
    float originalCentreY;
    //用来记录初始状态
    float originalScale;
    float originalAngle;
    /**
     * Exact float comparison against the values captured in bindEditor; returns false when no clip
     * is bound.
     */
    public boolean isChanged(){
        if (clipData==null)
            return false;
        return (clipData.centreX_Per!=originalCentreX
                || clipData.centreY_Per!=originalCentreY
                || clipData.scale_w!=originalScale
                || clipData.mAngle!=originalAngle);
    }

    /**
     * Overlay bound by editorFragment; null means it is not open, which onClick and InitRunnable
     * use to choose between opening and rebuilding it.
     */
    VideoSplitEditFL splitEditLayer;

    public boolean viewCreated = false;
    public boolean newlyCreated = false;
    /**
     * Returns the overlay's checkAndSnap result, or false when no overlay is open.
     */
    public boolean isSplitEditActive(){
        if(splitEditLayer!=null){
            return splitEditLayer.checkAndSnap();
        }
        return false;
    }

    private PendingTask pendingTask;

    final String adaptScreenText = ResourceUtil.getString(R.string.adapt_screen);
    final String picEditText = ResourceUtil.getString(R.string.fragment_pic_edit1);
    final int fillIconRes = R.drawable.videoedit_function_adjust_fill;
    final int fitIconRes = R.drawable.videoedit_function_adjust_fit;
    /**
     * Labels and icons for the scale button in normal and clip display modes; updateFitMode
     * rewrites these four, and aspectMatched makes refreshButtons dim the button.
     */
    String normalLabel = adaptScreenText;
    String clipLabel = picEditText;
    int normalIconRes = fillIconRes;
    int clipIconRes = fitIconRes;
    boolean aspectMatched = false;
    // Picks the scale button's labels and icons from the clip's aspect ratio
    public void updateFitMode() {
        // Even quarter turns count as upright: an angle of 90 gives ((90+360)%360)/90 = 1, which
        // is odd, so a 1920x1080 clip is compared as 1080/1920 = 0.5625 against the configured
        // ratio.
        boolean isUpright = ((int) ((clipData.mAngle + 360) % 360) / 90) % 2 == 0;
        float mediaRatio = (float) clipData.frame_width_show / (float) clipData.frame_height_show;
        // A match within 0.00001 gives both modes the adapt-screen label and fit icon and marks
        // the button for dimming.
        if (Math.abs((isUpright ? mediaRatio : 1f / mediaRatio) - SimpleEditConfig.aspectRatio) < 0.00001f) {
            aspectMatched = true;
            normalLabel = clipLabel = adaptScreenText;
            normalIconRes = clipIconRes = fitIconRes;
        } else {
            aspectMatched = false;
            normalLabel = adaptScreenText;
            clipLabel = picEditText;
            normalIconRes = fillIconRes;
            clipIconRes = fitIconRes;
        }

    }

    private MediaData clipData;
    /**
     * Optional flag: passing true updates the label and icon but leaves the current alpha
     * untouched.
     */
    private void refreshButtons(boolean... editorProcessing) {
        if (clipData.scale_type== QhDisplayMode.Clip) {
            titleText.setText(clipLabel);
            thumbnailView.setImageResource(clipIconRes);
        } else {
            titleText.setText(normalLabel);
            thumbnailView.setImageResource(normalIconRes);
        }
        // Dims to 0.4 when the clip already matches the aspect ratio, otherwise restores full
        // opacity.
        if (!(editorProcessing != null && editorProcessing.length > 0 && editorProcessing[0])) {
            if (aspectMatched) {
                titleText.setAlpha(0.4f);
                thumbnailView.setAlpha(0.4f);
            }else {
                titleText.setAlpha(1.0f);
                thumbnailView.setAlpha(1.0f);
            }
        }
    }

    private Handler _handler = new Handler(Looper.getMainLooper());

    /**
     * Must run before the view is created, since refreshButtons and updateFitMode read clipData
     * without a null check. The clip is chosen by indexing the controller's clip list with the
     * editor's effect count.
     */
    public void bindEditor(OnEditPopListener listener, EditFragment editorFragment) {
        this.editListener = listener;
        this.editorFragment = editorFragment;
        int currentEffect = this.editorFragment.getEffectCount();
        List<MediaData> datas = EditorController.getInstance().getClipList();
        clipData = datas.get(currentEffect);
        // Snapshot that isChanged compares against after editing.
        originalCentreX = clipData.centreX_Per;
        originalCentreY = clipData.centreY_Per;
        originalScale = clipData.scale_w;
        originalAngle = clipData.mAngle;

        updateFitMode();
    }
    /**
     * Dims only a fully opaque button whose clip matches the aspect ratio, and undims only a
     * dimmed one, so repeated calls change nothing.
     */
    public void setDimmed(boolean dim) {
        if (dim) {
            if (!(titleText.getAlpha() < 1) && aspectMatched) {
                titleText.setAlpha(0.4f);
                thumbnailView.setAlpha(0.4f);
            }
        } else {
            if (titleText.getAlpha() < 1) {
                titleText.setAlpha(1.0f);
                thumbnailView.setAlpha(1.0f);
            }
        }
    }

    ImageView checkAllIcon;

    @Override
    public void onClick(View v) {
        // The tag set in onViewCreated selects the action; clicks with no tag, or before
        // bindEditor sets the listener, do nothing.
        OpraBean op = (OpraBean) v.getTag();
        if (editListener != null && op != null) {
            // Scale: the first click opens the overlay; later clicks toggle the overlay's scale
            // mode, rebuild it while keeping the clip, then redraw the button.
            if (OnEditPopListener.EDIT_TYPE.HUAMIAN_CLIP == op.getType()) {
                //调整画面 裁剪
                if (splitEditLayer == null) {
                    editListener.videoScaleView(this);
                    splitEditLayer = editorFragment.bindVideoEditFragment(this);
                } else {
                    splitEditLayer.toggleScaleMode();
                    reopenSplitEdit(true);
                    refreshButtons();
                }
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_ROTATE_LEFT == op.getType()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_clip_rotate");
                //rotate angle
                editListener.rotateLeft();
                reopenSplitEdit();
                // A quarter turn swaps width and height, so the aspect match is recomputed before
                // the button is redrawn.
                updateFitMode();
                refreshButtons();
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_HORIZON == op.getType()) {
                //flip horizon
                editListener.horizontallyMirror();
                reopenSplitEdit();
            } else if (OnEditPopListener.EDIT_TYPE.HUAMIAN_FLIP_VERTICAL == op.getType()) {
                reopenSplitEdit();
                //flip vertical
                editListener.verticallyMirror();
            }

        }

    }

    /**
     * Rebuilds the overlay: an open one is reset (keep true picks resetClipNoRefresh over
     * resetClip) and hidden, then the editor's split view is released and a new overlay is bound.
     * Both editorFragment and editListener are dereferenced without checks, so they must be set.
     */
    public void reopenSplitEdit(boolean... keep) {
        if (splitEditLayer != null) {
            if (keep != null && keep.length > 0 && keep[0])
                splitEditLayer.resetClipNoRefresh();
            else
                splitEditLayer.resetClip();
            // The old overlay is hidden before the split view is released and a new one bound.
            PlayerLayoutControler.getInstance().set_videoSplitEdit_visible(splitEditLayer, splitEditLayer.get_newButtonLayout(), false);
        }
        editorFragment.releaseVideoSplit();
        editListener.videoScaleView(this);
        splitEditLayer = editorFragment.bindVideoEditFragment(this);
    }

    private void runPendingTask() {
        if (pendingTask != null)
            pendingTask.execute();
    }

    /**
     * Closes editing and reports whether the clip's centre, scale or angle changed since
     * bindEditor; returns false if the view was never created. The editor references are null
     * afterwards, so reopenSplitEdit needs bindEditor to run again first.
     */
    public boolean finishEditing() {
        if (!viewCreated) {
            return false;
        }
        if (splitEditLayer != null) {
            VideoSplitEditFL splitEditLayer_in_editor = splitEditLayer;
            PlayerLayoutControler.getInstance().set_videoSplitEdit_visible(splitEditLayer_in_editor, splitEditLayer.get_newButtonLayout(), false);
        }
        if(editorFragment!=null){
            editorFragment.releaseVideoSplit();
        }
        // The check-all selection is stored on the clip; when it is on, the clip is passed to the
        // editor context's applyToAllWithSameSize.
        if (checkAllIcon != null && clipData != null) {
            clipData.applyToAll = checkAllIcon.isSelected();
            if (clipData.applyToAll) {   // 应用到所有
                editor_context.getInstance().applyToAllWithSameSize(clipData);
            }
        }
        // References are dropped so the reused instance keeps no editor from this session;
        // clipData stays, so isChanged still has its data.
        splitEditLayer = null;
        editorFragment = null;
        editListener = null;
        return isChanged();
    }
}
