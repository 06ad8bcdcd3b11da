/*
 * Drives a face-swap editing screen with a picture tab and a subtitle tab, whose images come from
 * the TemplateFileConverter given to setData. Tapping the cover or the touch area opens an image
 * picker. The picker's result returns through OnAddResList, which loads the chosen photo into the
 * edit image and moves it onto the converter's translateX_pre/translateY_pre point. dealNext
 * captures the picture area, crops that point's rectangle and stretches it to width_pre by
 * height_pre. It saves the result beside the cover file as the pip sticker's path. setData must
 * run before the view is created, since onViewCreated reads its paths and converter.
 */
package com.media.editor.video.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.AddResListener;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.material.fragment.SubtitleEditDialogFragment;
import com.media.editor.material.helper.SubtitleStickerHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.template.photoview.PhotoViewAttacher;
import com.media.editor.video.template.photoview.SMRViewAttacher;
import com.media.editor.view.SubtitleView;
import com.qihoo.vue.QhMediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own picker listener, key listener and back-press listener, so picker results and
 * back events all arrive in this class.
 */
public class TemplateChangeFace extends Fragment implements AddResListener, KeyEventListener, BackPressListener
{
    public static final String TAG = "TemplateChangeFace";
    /**
     * Path of the face background; decoded into coverBmp, and in dealNext its parent folder
     * receives the cropped PNG.
     */
    private String coverPicPath;
    private TemplateData curTemplateData;
    private View rootView;
    private Handler mHandler=new Handler(Looper.getMainLooper());
    private Context mContext;
    private RoundImageView picEditStartImage;
    private RoundImageView textEditStartImage;
    private ImageView coverImage;
    private ImageView editImage;
    private ImageView questionView;
    private FrameLayout picEditParentView;
    SubtitleView mSubtitleView;
    /**
     * Decoded once in onViewCreated; its width sets the view-to-bitmap scale used by both dealNext
     * and OnAddResList.
     */
    private Bitmap coverBmp;
    private ImageView textEditBg;
    private String textButtonPicPath;
    private String coverButtonPicPath;
    private String textPicPath;
    private PhotoViewAttacher mAttacher;
    RelativeLayout picEditLayout;
    RelativeLayout textEditLayout;
    private View subtitleStartTouch;
    View picEditFront;
    View textEditFront;
    TemplateFileConverter templateFileConverter;
    /**
     * Created on the first switch to the subtitle tab and reused on later switches.
     */
    SubtitleStickerHelper mSubtitleHelper;
    /**
     * Only stores the converter and reads its four image paths; nothing is decoded until
     * onViewCreated.
     */
    public void setData(TemplateData data, TemplateFileConverter tfc){
        templateFileConverter=tfc;
        curTemplateData=data;
        curTemplateData=data;
        coverPicPath=templateFileConverter.getFcFaceBgPath();
        textPicPath=templateFileConverter.getFcSubtitleBgPath();
        coverButtonPicPath=templateFileConverter.getFcFaceThumbPath();
        textButtonPicPath=templateFileConverter.getFcSubtitleThumbPath();

        CourseLogger.log("dev02","TemplateChangeFace-" +
                "onViewCreated-coverPicPath->"+coverPicPath+"-textPicPath->"+textPicPath+"-coverButtonPicPath->"+coverButtonPicPath+
                "-textButtonPicPath->"+textButtonPicPath);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_template_changeface, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        mContext = view.getContext();
        // An empty click listener makes the root clickable, so taps on blank space are consumed
        // here instead of reaching views beneath this fragment.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event is skipped for overseas builds; dealBack runs either way.
                if (!MediaApplication.isOverSea())
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_face_edit_back");
                dealBack();
            }
        });
        View next=rootView.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MediaApplication.isOverSea())
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_face_edit_next");
                dealNext();
            }
        });
        // Red fill with 4dp rounded corners for the next button.
        next.setBackground(Tools.createRoundedDrawable(0xffff4140, Tools.dpToPx(getContext(), 4)));
        picEditStartImage = (RoundImageView) rootView.findViewById(R.id.pic_iv);
        textEditStartImage = (RoundImageView) rootView.findViewById(R.id.text_iv);
        textEditBg = (ImageView) rootView.findViewById(R.id.text_edit_bg);
        picEditParentView = (FrameLayout) rootView.findViewById(R.id.pic_edit_out);
        coverImage = (ImageView) rootView.findViewById(R.id.pic_cover);
        editImage = (ImageView) rootView.findViewById(R.id.pic_edit);
        picEditLayout = (RelativeLayout) rootView.findViewById(R.id.pic_edit_layout);
        textEditLayout = (RelativeLayout) rootView.findViewById(R.id.text_edit_layout);
        questionView=(ImageView)rootView.findViewById(R.id.pic_question);
        subtitleStartTouch=rootView.findViewById(R.id.subtitle_start_touch);
        picEditFront=rootView.findViewById(R.id.pic_front);
        textEditFront=rootView.findViewById(R.id.text_front);
        // The 8dp corner radius is shared by both selection frames and both thumbnails, so frame
        // and image corners line up.
        int movie_corner=Tools.dpToPx(mContext,8);
        int stroke_width=Tools.dpToPx(mContext,2);
        picEditFront.setBackground(Tools.createStrokedDrawable(0xffffff,movie_corner, stroke_width, Color.WHITE));
        textEditFront.setBackground(Tools.createStrokedDrawable(0xffffff,movie_corner, stroke_width, Color.WHITE));
        // The title bar consumes its own taps in the same way as the root view.
        rootView.findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Opens the subtitle edit dialog only when the current subtitle child's action container
        // has at least one child; otherwise the tap does nothing.
        subtitleStartTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout rl=mSubtitleView.getCurOnlyChildView().getRlActionContainer();
                if(rl!=null&&rl.getChildCount()>0){
                    SubtitleEditDialogFragment fragment = SubtitleEditDialogFragment.newInstance();
                    fragment.bind(rl,  null,templateFileConverter.getFcSubtitle());
                    fragment.show(getChildFragmentManager(),"FragmentSubtitleEdit");
                }
            }
        });
        picEditStartImage.setRadius(movie_corner);
        textEditStartImage.setRadius(movie_corner);
        // Picture tab: shows the picture editor and its frame, hides the text editor and its
        // frame.
        picEditStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picEditLayout.setVisibility(View.VISIBLE);
                textEditLayout.setVisibility(View.GONE);
                picEditFront.setVisibility(View.VISIBLE);
                textEditFront.setVisibility(View.GONE);
            }
        });
        // Text tab: the mirror of the picture tab, and it rebinds the helper and shows the
        // converter's subtitle on every switch, not only the first.
        textEditStartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picEditLayout.setVisibility(View.GONE);
                textEditLayout.setVisibility(View.VISIBLE);
                picEditFront.setVisibility(View.GONE);
                textEditFront.setVisibility(View.VISIBLE);

                if(mSubtitleHelper==null){
                    mSubtitleHelper=new SubtitleStickerHelper();
                }
                mSubtitleHelper.setSubtitleView(mSubtitleView);
                mSubtitleHelper.showSubtitle(templateFileConverter.getFcSubtitle());
            }
        });
        // Selects the picture tab at start. This runs before mSubtitleView is looked up, which
        // works because only the text tab's handler reads it.
        picEditStartImage.performClick();

        mSubtitleView = (SubtitleView) view.findViewById(R.id.subtitleView);
        coverBmp = Tools.decodeBitmap(coverPicPath);
        coverImage.setImageBitmap(coverBmp);
        // The subtitle background loads only when a path is set; an empty or null path leaves
        // textEditBg as inflated.
        if(!TextUtils.isEmpty(textPicPath)){
            ImageUtils.loadPlaceholderImage(getContext(), textPicPath,textEditBg, 0);
        }
        questionView.setImageBitmap(Tools.decodeBitmap(templateFileConverter.getFCPresetNotifyPath()));
        picEditStartImage.setImageBitmap(Tools.decodeBitmap(coverButtonPicPath));

        // If the subtitle thumbnail cannot be decoded, the whole text tab row is hidden and only
        // the picture tab remains.
        Bitmap bmp_text = Tools.decodeBitmap(textButtonPicPath);
        if (bmp_text==null){
            rootView.findViewById(R.id.text_layout).setVisibility(View.GONE);
        }else {
            textEditStartImage.setImageBitmap(bmp_text);
        }
        Bitmap backBmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ChangeFaceOutRelative outRelative = (ChangeFaceOutRelative) rootView.findViewById(R.id.edit_layout);
        // Taps on the touch area and clicks on the cover both lead to startSelect.
        new SMRViewAttacher(editImage, rootView.findViewById(R.id.touch_msc), coverImage)
                .setOnTapListener(new SMRViewAttacher.OnTapListener() {
            @Override
            public void onTap(View view, float x, float y) {
                startSelect();
            }
        });
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelect();
            }
        });
        // Passes the cover's width-to-height ratio so the outer layout can size the cover and text
        // area to it; a 1080x1920 cover gives 0.5625. It is skipped when decoding failed.
        if (coverBmp != null){
            float per = (float)coverBmp.getWidth() / coverBmp.getHeight();
            outRelative.setImagePer(coverImage, textEditLayout, per);
        }
    }
    //点了下一步
    final void dealNext() {
        // Crop size and center come from the converter in cover-bitmap pixels; negative sizes are
        // clamped to 0.
        int targer_width = templateFileConverter.width_pre;
        int targer_height = templateFileConverter.height_pre;
        int TranslateX = templateFileConverter.translateX_pre;
        int TranslateY = templateFileConverter.translateY_pre;
        targer_width = targer_width > 0 ? targer_width:0;
        targer_height = targer_height > 0 ? targer_height :0 ;
        // Top-left is the center minus half the size, clamped at 0, so a rectangle past the left
        // or top edge shifts inward instead of shrinking: center 50 with width 200 gives -50, then
        // 0.
        int left = TranslateX - targer_width/2;
        int top = TranslateY - targer_height/2;
        left = left > 0 ? left :0;
        top = top > 0 ? top : 0 ;
        // Cropping the full-size cover acts as a bounds check. If it throws, for a size of 0 or a
        // rectangle running past the bitmap, the failure toast shows and nothing is saved.
        try {
            Bitmap original_size_bmp =Bitmap.createBitmap(coverBmp, left, top, targer_width, targer_height);
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.fail));
            return;
        }

        CourseLogger.log("dev02","TemplateChangeFace" +
                "-dealNext-targer_width->"+targer_width+"-targer_height->"+targer_height+"-TranslateX->"+TranslateX+"-TranslateY->"+TranslateY);
        CourseLogger.log("dev02","TemplateChangeFace" +
                "-dealNext-coverBmp.getWidth()->"+coverBmp.getWidth()+"-coverBmp.getHeight()->"+coverBmp.getHeight());
        // Ratio of the cover view's width to the bitmap's width: a 540-wide view over a 1080-wide
        // bitmap gives 0.5, turning a 200x100 crop centered at (150,80) into 100x50 at (75,40).
        float per=(float)coverImage.getWidth()/coverBmp.getWidth();
        int targer_width_per=(int)(targer_width*per);
        int targer_height_per=(int)(targer_height*per);
        int TranslateX_per=(int)(TranslateX*per);
        int TranslateY_per=(int)(TranslateY*per);
        CourseLogger.log("dev02","TemplateChangeFace" +
                "-dealNext-2-targer_width->"+targer_width_per+"-targer_height->"+targer_height_per+"-TranslateX->"+TranslateX_per
                +"-TranslateY->"+TranslateY_per);

        // The old cache is destroyed before rebuilding, so the capture shows the photo's current
        // position rather than an earlier one.
        picEditParentView.destroyDrawingCache();
        picEditParentView.setDrawingCacheEnabled(true);
        picEditParentView.buildDrawingCache();
        Bitmap original_bmp = picEditParentView.getDrawingCache();

        // Same clamped top-left rule in view pixels; with the example above, left_2 = 75 - 50 = 25
        // and top_2 = 40 - 25 = 15.
        int left_2 = TranslateX_per - targer_width_per/2;
        int top_2 = TranslateY_per - targer_height_per/2;
        left_2 = left_2 > 0 ? left_2 :0;
        top_2 = top_2 > 0 ? top_2 : 0 ;
        Bitmap original_size_bmp_2 =Bitmap.createBitmap(original_bmp,left_2,top_2,targer_width_per,targer_height_per);

        // The output uses width_pre and height_pre unclamped; the bounds check above already
        // stopped any value of 0 or less. The view-pixel crop is stretched to fill it, so 100x50
        // becomes 200x100 again.
        Bitmap target_bmp = Bitmap.createBitmap(templateFileConverter.width_pre, templateFileConverter.height_pre, Bitmap.Config.ARGB_8888);
        //创建一个画布对象：
        Canvas cas = new Canvas(target_bmp);
        Rect rect = new Rect();
        rect.set(0,0,targer_width_per,targer_height_per);
        Rect rect2 = new Rect();
        rect2.set(0,0,templateFileConverter.width_pre, templateFileConverter.height_pre);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        cas.drawBitmap(original_size_bmp_2,rect,rect2,paint);
        CourseLogger.log("dev02","TemplateChangeFace" +
                "-dealNext-original_size_bmp.getWidth()->"+target_bmp.getWidth()+"-original_size_bmp.getHeight()->"+target_bmp.getHeight());

        // If the cover file no longer exists, the method returns here without saving anything.
        File cover_file=new File(coverPicPath);
        CourseLogger.log("dev02","TemplateChangeFace" +
                "-dealNext-coverPicPath->"+coverPicPath);
        if(!cover_file.exists()){
            return;
        }
        String target_path="";
        // Fixed file name, so each run overwrites the previous crop in the same folder.
        String path_name="pic_edit_cut_171026.png";
        target_path=cover_file.getParent();
        CourseLogger.log("dev02","TemplateChangeFace" +
                "-dealNext-target_path-1->"+target_path);
        // getParent returns the folder without a trailing separator, so one is appended before the
        // name.
        if (!target_path.endsWith("/"))
            target_path += "/";
        path_name=target_path+path_name;
        CourseLogger.log("dev02","TemplateChangeFace" +
                "-dealNext-path->"+path_name);
        ImageUtils.saveBitmap(target_bmp, path_name);

        // The saved path becomes the pip sticker's source. Then setFcSel receives mContext, which
        // comes from the view, so that context must be an Activity for the cast.
        templateFileConverter.getFcPipSticker().setPath(path_name);
        templateFileConverter.setFcSel((Activity)mContext);
        CourseLogger.log("dev02","TemplateChangeFace" +
                "-dealNext-99->");
    }
    //选择用户图片
    final void startSelect() {
        com.media.editor.fragment.SelectResFragment.setSelectionCache(null);
        SelectListHelper.clearSelected();
        SelectResFragment fragment = SelectResFragment.newInstance(false, SelectResFragment.TAB_IMAGE, 1, 1, false);
        fragment.setAddResListener(this);
        fragment.setSourceType(2);
        FragmentNavigator2.show(fragment, 0, 0, 0, 0);
    }
    /**
     * Restores full-size layout and zero translation and rotation, so a second pick does not
     * inherit the previous photo's placement before OnAddResList applies new values.
     */
    private void resumeEditImage() {
        FrameLayout.LayoutParams mParam = (FrameLayout.LayoutParams) editImage.getLayoutParams();
        mParam.width = FrameLayout.LayoutParams.MATCH_PARENT;
        mParam.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mParam.setMargins(0, 0, 0, 0);
        editImage.setTranslationX(0f);
        editImage.setTranslationY(0f);
        editImage.setRotation(0);
        editImage.requestLayout();
    }
    /**
     * Only the first bean is used. An empty list or a decode error is caught and logged, the
     * question view is shown again and a failure toast is shown.
     */
    @Override
    public void OnAddResList(List<MediaBean> beans, ArrayList<MaterialItem.SelectedItem> itemList) {
        CourseLogger.log("dev02","TemplateChangeFace" +
                "-OnAddResList-01->");
        try {
            // The hint image is hidden before loading and shown again in the catch block if
            // anything fails.
            questionView.setVisibility(View.GONE);
            resumeEditImage();
            editImage.setImageBitmap(Tools.decodeBitmap(beans.get(0).path));
            QhMediaInfo qhMediaInfo = new QhMediaInfo(beans.get(0).path);
            // The photo is rotated by the direction read from its media info, so its orientation
            // follows that value rather than the raw pixel order.
            editImage.setRotation(qhMediaInfo.getDirect());
            // Disabling the cover stops its click listener from reopening the picker once a photo
            // is loaded.
            coverImage.setEnabled(false);
            coverImage.setFocusableInTouchMode(false);
        int TranslateX = templateFileConverter.translateX_pre;
        int TranslateY = templateFileConverter.translateY_pre;
            float per=(float)coverImage.getWidth()/coverBmp.getWidth();
            int TranslateX_per=(int)(TranslateX*per);
            int TranslateY_per=(int)(TranslateY*per);

            // Offset from the picture area's center to the scaled face point. The photo fills the
            // area after resumeEditImage, so this translation centers it there: face x 300 in a
            // 540-wide area gives 300 - 270 = 30.
            int centerTranslateX = TranslateX_per - picEditParentView.getWidth()/2;
            int centerTranslateY = TranslateY_per - picEditParentView.getHeight()/2;

            CourseLogger.log("dev02","190414face-" +
                    "TemplateChangeFace-OnAddResList-TranslateX->"+TranslateX_per+"-centerTranslateX->"+centerTranslateX
                    +"-picEditParentView.getWidth()->"+picEditParentView.getWidth()+"-per->"+per);
            editImage.setTranslationX(centerTranslateX);
            editImage.setTranslationY(centerTranslateY);

        }catch (Exception e){
            e.printStackTrace();
            questionView.setVisibility(View.VISIBLE);
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.fail));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared player and clears the editor context when this fragment is destroyed.
        PlayerLayoutControler.getInstance().resetPlayer();
        editor_context.getInstance().clearAll();
    }
    @Override
    public boolean onBackPressed() {
        CourseLogger.log("dev02","VerticalVpCommentFragment" +
                "-onBackPressed-01->");
        dealBack();
        // Returns true so the back press counts as handled after dealBack.
        return true;
    }
    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        // Key-downs are never handled here.
        return false;
    }
    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // Only the back key-up triggers dealBack, and false still lets the event propagate.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dealBack();
        }
        return false;
    }
    /**
     * Removes this fragment only while it is attached to an activity. The editor context's saving
     * flag, undo/redo monitoring, project name, alTwo and undo/redo history are reset every time.
     */
    public void dealBack() {
        if (getActivity() != null) {
            FragmentNavigator2.removeFragment(this);
        }
        editor_context.getInstance().setSaving(false);
        editor_context.getInstance().monitorUndoRedo(false, true);
        editor_context.getInstance().setProjectName("");
        editor_context.getInstance().setAlTwo("");
        editor_context.getInstance().resetUndoRedo();
    }
}
