/*
 * Lets the user pan and zoom a preview bitmap of one media item inside a frame of the project's
 * aspect ratio, then writes the chosen scale and centre back into that MediaData. The caller hands
 * over data through setData. onViewCreated wires the buttons and, after the first layout, places
 * the image from the stored centre and scale through dealInitPreSizePos. The fit and cut buttons
 * reset the placement through the attacher. Confirm turns the image matrix back into a relative
 * scale and centre, pushes it to the editor in a chained Promise behind a loading indicator, and
 * closes the fragment. Two nested views help: one sizes a child to a width/height ratio, and the
 * other dims everything outside a target view.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.template.photoview.PhotoViewAttacher;
import com.media.editor.video.template.photoview.ScaleOutFrame;
import com.qihoo.qmev3.util.ThreadCheck;
import com.qihoo.qmev3.deferred.Callback2;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;

public class TemplateScaleMoveFragment extends Fragment implements KeyEventListener
{
    public static final String TAG = "TemplateScaleMoveFragment";

    private Context mContext;
    private Bitmap preBmp;
    private ViewGroup rootView;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    ImageView editImage;
    private ImageView frontImage;
    private PhotoViewAttacher mAttacher;

    MediaData curMediaData;
    private float rotation;
    /**
     * View-to-bitmap scale along the axis that makes the whole bitmap fit the frame, set in
     * dealInitPreSizePos. dealSure stores scales as multiples of it, so a stored scale_w of 1
     * means "fit".
     */
    private float per_fit;
    /**
     * View-to-bitmap scale along the other axis, computed together with per_fit in the same three
     * branches.
     */
    private float per_cut;

    public TemplateScaleMoveFragment()
    {

    }

    /**
     * Must run before the view is created: onViewCreated shows preBmp, and the first layout pass
     * reads curMediaData and preBmp's size. The MediaData object is kept, not copied, and dealSure
     * later writes into it directly.
     */
    public void setData( MediaData templateData,Bitmap bmp,float rotation)
    {
        curMediaData =templateData;
        preBmp = bmp;
        this.rotation = rotation;

        // These three steps bring any angle into the range 0 to 359, including negative ones. For
        // example, -90 % 360 is -90, plus 360 is 270, and 270 % 360 stays 270.
        this.rotation=this.rotation%360;
        this.rotation=this.rotation+360;
        this.rotation=this.rotation%360;

        CourseLogger.log("dev02","TemplateScaleMoveFragment-setData- curMediaData.centreX_Per->"+curMediaData.centreX_Per +"- curMediaData.centreY_Per->"+curMediaData.centreY_Per
        +"- curMediaData.scale_w->"+curMediaData.scale_w +"- curMediaData.scale_h->"+curMediaData.scale_h +"- curMediaData.scale_type->"+curMediaData.scale_type
                +"- Fragment_SimpleEdit.BaseShowFrameWidth->"+SimpleEditConfig.resolutionWidth +"- Fragment_SimpleEdit.BaseShowFrameHeight->"+SimpleEditConfig.resolutionHeight);
        CourseLogger.log("dev02","TemplateScaleMoveFragment-setData-" +
                "curMediaData.frame_width_show->"+(curMediaData.frame_width_show)+"-curMediaData.frame_height_show->"+(curMediaData.frame_height_show)
                +"-curMediaData.frame_width->"+curMediaData.frame_width+"-curMediaData.frame_height->"+curMediaData.frame_height+"-rotation->"+this.rotation);

        if(this.rotation!=0&&this.rotation!=90) {
            if (!(this.rotation > 180)) {
                if (this.rotation==180) {
                }
            } else {
                }
        }
        this.rotation=0;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_template_scale, container, false);
    }

    @Override
    public void onViewCreated( View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = (ViewGroup) view;

        rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // swallow clicks so they don't reach the views underneath
            }
        });

        mContext =view.getContext();
        ((TextView)rootView.findViewById(R.id.edit_tvTitle)).setText(ResourceUtil.getString(R.string.choose_video_area));

        editImage = ((ImageView) rootView.findViewById(R.id.edit_pic));
        frontImage = (ImageView) rootView.findViewById(R.id.front_pic);
        // preBmp comes from setData. It must be non-null by the first layout, because
        // dealInitPreSizePos divides by its width and height.
        editImage.setImageBitmap(preBmp);

        ScaleOutFrame scaleOutFrame=rootView.findViewById(R.id.edit_out);
        PreImageOutFrame PreImageOutFrame=rootView.findViewById(R.id.edit_parent);
        scaleOutFrame.setImagePer(frontImage,PreImageOutFrame, SimpleEditConfig.aspectRatio);

        ((ShadowView)rootView.findViewById(R.id.shadow_view)).setTargetView(frontImage);

        rootView.findViewById(R.id.edit_ivCancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dealBack();
            }
        });

        rootView.findViewById(R.id.edit_ivConfirm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dealSure();
            }
        });

        rootView.findViewById(R.id.scale_out).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dealScaleCut();
            }
        });
        rootView.findViewById(R.id.scale_in).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dealScaleFit();
            }
        });
        // Attaches pan and zoom handling to editImage. All later placement goes through this
        // object's onScale, onDrag, setScaleFinal and setDragFinal.
        mAttacher=new PhotoViewAttacher(editImage, null);
        mAttacher.setMaximumScale(10);
        mAttacher.setMinimumScale(1);

        // editImage has zero width and height until it is laid out, and dealInitPreSizePos divides
        // and multiplies by those sizes. The stored placement is therefore applied from the first
        // global layout callback instead of directly here.
        editImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            boolean hasMeasured=false;
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout()
            {
                // The flag keeps the initial placement to a single run, even if another layout
                // pass arrives before the listener is removed.
                if(!hasMeasured)
                {
                    hasMeasured=true;
                    dealInitPreSizePos(curMediaData.centreX_Per,curMediaData.centreY_Per,curMediaData.scale_w);
                    Tools.removeOnGlobalLayoutListener(editImage.getViewTreeObserver(),this);
                }
            };
        });
    }

    private void test_set(){
        rootView.findViewById(R.id.edit_tvTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        rootView.findViewById(R.id.topHint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseLogger.log("dev02","TemplateScaleMoveFragment-setData- curMediaData.centreX_Per->"+curMediaData.centreX_Per +"- curMediaData.centreY_Per->"+curMediaData.centreY_Per
                        +"- curMediaData.scale_w->"+curMediaData.scale_w +"- curMediaData.scale_h->"+curMediaData.scale_h +"- curMediaData.scale_type->"+curMediaData.scale_type
                        +"- Fragment_SimpleEdit.BaseShowFrameWidth->"+SimpleEditConfig.resolutionWidth +"- Fragment_SimpleEdit.BaseShowFrameHeight->"+SimpleEditConfig.resolutionHeight);
                CourseLogger.log("dev02","TemplateScaleMoveFragment-setData-" +
                        "curMediaData.frame_width_show->"+(curMediaData.frame_width_show)+"-curMediaData.frame_height_show->"+(curMediaData.frame_height_show)
                        +"-curMediaData.frame_width->"+curMediaData.frame_width+"-curMediaData.frame_height->"+curMediaData.frame_height);
                CourseLogger.log("dev02","TemplateScaleMoveFragment------------------------------>");

                CourseLogger.log("dev02","TemplateScaleMoveFragment-test-editImage.getScaleX()->"+editImage.getScaleX()
                    +"-editImage.getScaleY()->"+editImage.getScaleY() +"-editImage.getTranslationX()->"+editImage.getTranslationX() +"-editImage.getTranslationY()->"+editImage.getTranslationY()
                    +"-editImage.getMatrix().toString()->"+editImage.getMatrix().toString()+"-editImage.getImageMatrix().toString()->"+editImage.getImageMatrix().toString());
            }
        });


    }

    /**
     * 初始化图像定位大小
     * @param x_centre 0-1 x轴中心
     * @param y_centre 0-1 y轴中心
     * @param per_now 缩放比例
     */
    final void dealInitPreSizePos(float x_centre,float y_centre,float per_now)
    {
        // Bitmap width over height, compared exactly with the project ratio. For a 1920x1080
        // bitmap in a project ratio of 1.0, per_level is about 1.78, which takes the second
        // branch. There per_fit scales by width (viewWidth / 1920) and per_cut by height
        // (viewHeight / 1080).
        float per_level = preBmp.getWidth() / ((float) preBmp.getHeight());
        if (per_level == SimpleEditConfig.aspectRatio) {
            per_fit = (editImage.getWidth() / ((float) preBmp.getWidth()));
            per_cut = per_fit;
        } else if (per_level > SimpleEditConfig.aspectRatio) {
            per_fit = (editImage.getWidth() / ((float) preBmp.getWidth()));
            per_cut = (editImage.getHeight() / ((float) preBmp.getHeight()));
        } else {
            per_fit = (editImage.getHeight() / ((float) preBmp.getHeight()));
            per_cut = (editImage.getWidth() / ((float) preBmp.getWidth()));
        }
        // per_real is only used in the log below.
        float per_real =per_fit*per_now;

        // The 0-1 centre becomes view pixels, and the top-left corner is derived from the view
        // size scaled by per_now. For a 1000x1000 view, a centre of 0.5 and 0.5, and per_now 1,
        // the centre is (500, 500) and x_left and y_top are both 0.
        x_centre = x_centre * editImage.getWidth();
        y_centre = y_centre * editImage.getHeight();
        float x_left = x_centre -(editImage.getWidth()*per_now)/2;
        float y_top = y_centre - (editImage.getHeight()*per_now)/2;

        // The scale is set on the matrix returned by getImageMatrix, and the attacher is then told
        // the same scale and offset. The attacher's own state has to match what the view shows.
        editImage.getImageMatrix().setScale(per_now,per_now);
        mAttacher.onScale(per_now,0,0);
        mAttacher.onDrag(x_left,y_top);
        CourseLogger.log("dev02","TemplateScaleMoveFragment-test-dealInitPreSizePos"
                +"-editImage.getWidth()->"+editImage.getWidth() +"-editImage.getHeight()->"+editImage.getHeight()
                +"-x_centre->"+x_centre +"-y_centre->"+y_centre +"-(editImage.getHeight() * per_real)->"+(editImage.getHeight() * per_real)
                +"-curMediaData.scale_w->"+per_now+"-x_left->"+x_left +"-y_top->"+y_top +"-per_now->"+per_now+"-per_real->"+per_real);
    }

    private void dealInitPreSizePos__b()
    {
        float per_level = preBmp.getWidth() / ((float) preBmp.getHeight());
        if (per_level == SimpleEditConfig.aspectRatio) {
            per_fit = (editImage.getWidth() / ((float) preBmp.getWidth()));
            per_cut = per_fit;
        } else if (per_level > SimpleEditConfig.aspectRatio) {
            per_fit = (editImage.getWidth() / ((float) preBmp.getWidth()));
            per_cut = (editImage.getHeight() / ((float) preBmp.getHeight()));
        } else {
            per_fit = (editImage.getHeight() / ((float) preBmp.getHeight()));
            per_cut = (editImage.getWidth() / ((float) preBmp.getWidth()));
        }

        float per_real =per_fit*curMediaData.scale_w;
        float per_now =curMediaData.scale_w;
        float x_centre = curMediaData.centreX_Per* editImage.getWidth();
        float y_centre = curMediaData.centreY_Per* editImage.getHeight();
        float x_left = x_centre -(editImage.getWidth()*curMediaData.scale_w)/2;
        float y_top = y_centre - (editImage.getHeight()*curMediaData.scale_w)/2;

        editImage.getImageMatrix().setScale(per_now,per_now);
        mAttacher.onScale(per_now,0,0);
        mAttacher.onDrag(x_left,y_top);
        CourseLogger.log("dev02","TemplateScaleMoveFragment-test-dealInitPreSizePos"
                +"-editImage.getWidth()->"+editImage.getWidth() +"-editImage.getHeight()->"+editImage.getHeight()
                +"-x_centre->"+x_centre +"-y_centre->"+y_centre +"-(editImage.getHeight() * per_real)->"+(editImage.getHeight() * per_real)
                +"-curMediaData.scale_w->"+curMediaData.scale_w +"-x_left->"+x_left +"-y_top->"+y_top +"-per_now->"+per_now+"-per_real->"+per_real);
    }

    /**适应展示*/
    final void dealScaleFit()
    {
        CourseLogger.log("dev02","TemplateScaleMoveFragment-dealScaleFit-per_fit->"+per_fit);
        // Resets to scale per_fit with no offset, which is the same placement a stored scale_w of
        // 1 with zero drag would give.
        mAttacher.setScaleFinal(per_fit,0,0);
        mAttacher.setDragFinal(0,0);
    }

    /**裁剪展示*/
    final void dealScaleCut()
    {
        float[] values = new float[9];
        editImage.getImageMatrix().getValues(values);

        // values[0] is the current x scale of the image matrix; per, the step from it to per_cut,
        // is only logged. The placement goes back to fit with no offset, as dealInitPreSizePos
        // below zooms and centres from there.
        float per = per_cut/values[0];
        CourseLogger.log("dev02","TemplateScaleMoveFragment-dealScaleCut-per_cut->"+per_cut +"-values[0]->"+values[0] +"-per_fit->"+per_fit+"-per->"+per);
        mAttacher.setScaleFinal(per_fit,0,0);
        mAttacher.setDragFinal(0,0);

        float per_level = preBmp.getWidth() / ((float) preBmp.getHeight());
        // The cut zoom is the ratio between the bitmap's aspect and the project's aspect, always 1
        // or more. A 16:9 bitmap (about 1.78) in a 1.0 project gives 1.78, and a 0.5 bitmap in a
        // 1.0 project gives 2. The image is then centred at (0.5, 0.5) with that zoom.
        per = per_level == SimpleEditConfig.aspectRatio ? 1 :per_level>SimpleEditConfig.aspectRatio? per_level /SimpleEditConfig.aspectRatio :SimpleEditConfig.aspectRatio/per_level ;
        dealInitPreSizePos(0.5f,0.5f,per);
    }

    final void dealSure()
    {
        float[] values = new float[9];
        // In an Android Matrix, values[0] is the x scale and values[2] and values[5] are the x and
        // y translation. Only x is read for scale, since the attacher scales both axes alike here.
        editImage.getImageMatrix().getValues(values);

        float scale_now =values[0];
        float left_now= values[2];
        float top_now= values[5];

        // Turns the absolute matrix into the stored form: scale relative to per_fit, and the
        // bitmap centre as a fraction of the view. For a 1920x1080 bitmap in a 1000x562 view,
        // per_fit is about 0.521; with scale_now 0.521 and zero offset, scale_per is 1, centre_X
        // is 500/1000 = 0.5 and centre_Y is about 281/562 = 0.5.
        float scale_per = scale_now/per_fit;
        float centre_X = left_now +preBmp.getWidth()*scale_now/2;
        float centre_Y = top_now +preBmp.getHeight()*scale_now/2;
        centre_X = centre_X/editImage.getWidth();
        centre_Y = centre_Y/editImage.getHeight();

        // Both scale fields get the same value, so the stored scaling keeps the aspect ratio.
        curMediaData.scale_h=scale_per;
        curMediaData.scale_w=scale_per;
        curMediaData.centreX_Per=centre_X;
        curMediaData.centreY_Per=centre_Y;
        CourseLogger.log("dev02","TemplateScaleMoveFragment-dealSureLeave-curMediaData.centreX_Per->"+ curMediaData.centreX_Per+"-curMediaData.centreY_Per->"+curMediaData.centreY_Per+"-scale_per->"+scale_per);

        // The loading indicator stays up until the last UI step of the chain below. That step also
        // closes the fragment, so the user cannot edit while the update runs.
        beginWait();
        // Three ordered steps: the MediaData update runs on Schedule.CURRENT, the editor refresh
        // runs on Schedule.QME_TASK, and endWait plus dealBack run on Schedule.UI. Each step ends
        // by calling done or finish on Promise.current() so the chain can move on.
        Promise.first(Schedule.CURRENT, new Callback2<Void>(){

            @Override
            public void run(Void currentResult) {
                editor_context.getInstance().updateMediaData(curMediaData);
                Promise.current().done(null);
            }

        }).then(Schedule.QME_TASK, new Callback2<Void>(){
            @Override
            public void run(Void currentResult) {
                editor_context.getInstance().refresh();
                Promise.current().finish(null);
            }
        }).last(Schedule.UI, new Callback2<Void>(){
            @Override
            public void run(Void currentResult) {
                endWait();
                dealBack();
            }
        }).execute(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        CourseLogger.log("dev02","TemplateScaleMoveFragment-onResume->");
        super.onResume();
    }

    @Override
    public void onPause() {
        CourseLogger.log("dev02","TemplateScaleMoveFragment-onPause->");
        super.onPause();
    }

    @Override
    public void onStop() {
        CourseLogger.log("dev02","TemplateScaleMoveFragment-onStop->");
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CourseLogger.log("dev02","TemplateScaleMoveFragment-onHiddenChanged-hidden->"+hidden);
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event)
    {
        // A back key release closes the fragment and is consumed. Other key releases and all key
        // presses are passed on by returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dealBack();
            return true;
        }
        return false;
    }

    /**
     * Removal only happens while the fragment is attached. A late call, such as from the end of
     * the Promise chain after detach, does nothing.
     */
    public void dealBack()
    {
        if (getActivity() != null) {
            FragmentNavigator2.remove(this);
        }
    }

    /**
     * beginWait and endWait both run ThreadCheck.check() before touching the shared LoadingHelper.
     */
    private void beginWait()
    {
        ThreadCheck.check();
        LoadingHelper.getInstance().show(getActivity());
    }

    final void endWait()
    {
        ThreadCheck.check();
        LoadingHelper.getInstance().dismiss();
    }

    /**
     * A FrameLayout that, whenever its own measured size changes, resizes one chosen child to the
     * largest box with the given width/height ratio.
     */
    public static class PreImageOutFrame extends FrameLayout
    {
        /**
         * -3 can never be a measured size, so the first onMeasure always calls countChildSize.
         */
        private int w_last=-3;
        private int h_last=-3;

        private View needVew_a;
        private float per_wh_show;

        public PreImageOutFrame(Context context)
        {
            super(context);
            init();
        }

        public PreImageOutFrame(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            init();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            int w=MeasureSpec.getSize(widthMeasureSpec);
            int h=MeasureSpec.getSize(heightMeasureSpec);

            CourseLogger.log("dev02","VideoParentFrame--onMeasure--w->"+w+"-h->"+h);
            if(w_last!=w||h_last!=h)
            {
                w_last=w;
                h_last=h;

                // The child's layout params are changed before super.onMeasure. The FrameLayout
                // then measures the child with the new size in the same pass, with no extra layout
                // request.
                countChildSize(w,h);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        private void init()
        {
        }

        /**
         * Nothing is resized until the next onMeasure with a size different from the last one.
         */
        public void setImagePer(View view, float per)
        {
            needVew_a=view;
            per_wh_show=per;
        }

        protected void countChildSize(int w,int h)
        {
           if(needVew_a==null)return;

            float w_f = w;
            float h_f = h;

            LayoutParams params= (LayoutParams) needVew_a.getLayoutParams();
            // If the wanted ratio is wider than the available box, width is the limit; otherwise
            // height is. For a 1080x1500 box and a ratio of 1.78, 1.78 > 0.72, so the child
            // becomes 1080 x 607. For the same ratio in a 2000x900 box, the child becomes 1600 x
            // 900. The casts truncate to whole pixels.
            if(per_wh_show>w_f/h_f)
            {
                params.width=w;
                params.height=(int)(w_f/per_wh_show);
            }
            else
            {
                params.height=h;
                params.width=(int)(h_f*per_wh_show);
            }
            CourseLogger.log("dev02","ChangeFaceOutRelative-onSizeChanged-w->"+w+"-h->"+h);
            CourseLogger.log("dev02","ChangeFaceOutRelative-onSizeChanged-width_show->"+params.width+"-height_show->"+params.height);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh)
        {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * A view that covers its area in translucent black everywhere except over the target view's
     * current on-screen rectangle.
     */
    public static class ShadowView extends View
    {
        Paint mPaintCirlcle;
        View targetView;
        Rect mRect = new Rect();
        Path allPath = new Path();
        Path insertPath = new Path();

        Rect topRect=new Rect();
        Rect bottomRect=new Rect();
        Rect leftRect=new Rect();
        Rect rightRect=new Rect();

        public ShadowView(Context context)
        {
            super(context);
            init();
        }

        public ShadowView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            init();
        }

        private void init()
        {
            mPaintCirlcle = new Paint();
            mPaintCirlcle.setAntiAlias(true);
            // The color has alpha 0x7f, about half opacity, over black. The paint also uses the
            // XOR transfer mode.
            mPaintCirlcle.setColor(0x7f000000);
            PorterDuffXfermode xfer = new PorterDuffXfermode(PorterDuff.Mode.XOR);
            mPaintCirlcle.setXfermode(xfer);
        }

        /**
         * The target's position is read on every draw, so it must be laid out in the same window
         * as this view.
         */
        public void setTargetView(View targetView)
        {
            this.targetView = targetView;
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            onDraw_clip(canvas);
            onDraw_around(canvas);
        }

        /**
         * The target's position is found by subtracting both views' screen coordinates. The result
         * works as local coordinates even when the two views have different parents.
         */
        protected void onDraw_around(Canvas canvas)
        {
            if(targetView==null)return;

            int[] localLocation = new int[2];
            targetView.getLocationOnScreen(localLocation);
            int[] pLocation = new int[2];
            getLocationOnScreen(pLocation);

            int x = localLocation[0] - pLocation[0];
            int y = localLocation[1] - pLocation[1];

            mRect.set(x, y, x + targetView.getWidth(),y + targetView.getHeight());

            // The shared Path and Rect fields are reset before each use. The full-view rectangle
            // XOR the target rectangle leaves the area around the target as the dimmed region. Any
            // part of the target lying outside this view is also added to it.
            allPath.reset();
            allPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
            insertPath.reset();
            insertPath.addRect(mRect.left, mRect.top, mRect.right, mRect.bottom, Path.Direction.CCW);
            allPath.op(insertPath, Path.Op.XOR);
            canvas.save();
            canvas.drawPath(allPath, mPaintCirlcle);
            canvas.restore();
        }

        protected void onDraw_clip(Canvas canvas)
        {
            if(targetView==null)return;

            int[] localLocation = new int[2];
            targetView.getLocationOnScreen(localLocation);
            int[] pLocation = new int[2];
            getLocationOnScreen(pLocation);

            int x = localLocation[0] - pLocation[0];
            int y = localLocation[1] - pLocation[1];

            mRect.set(x, y, x + targetView.getWidth(),y + targetView.getHeight());

            allPath.reset();
            allPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
            insertPath.reset();
            insertPath.addRect(mRect.left, mRect.top, mRect.right, mRect.bottom, Path.Direction.CCW);
            allPath.op(insertPath, Path.Op.XOR);
            canvas.save();
            canvas.clipPath(allPath);
            canvas.restore();
        }
    }
}
