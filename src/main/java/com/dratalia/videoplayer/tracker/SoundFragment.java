/*
 * Container that sizes the float layer's video player child to the video's aspect ratio while
 * measuring, and ignores touches unless the layer is touchable. When the layer fits inside or is
 * touchable, it clears the player's margins, centers it, and resizes itself to the largest box of
 * the video's ratio within the layer. Otherwise it crops: equal negative margins and padding push
 * the player past its own edges so the video fills it. Measuring stops early while the layer is
 * resizing or before both video dimensions are known.
 */
package com.dratalia.videoplayer.tracker;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.LogUtil;
import com.dratalia.videoplayer.videomanage.player.VideoPlayerView;

class SoundFragment extends FrameLayout {
    FloatLayerView layerView;

    SoundFragment(FloatLayerView layerView, Context context) {
        super(context);
        this.layerView = layerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the layer is not touchable, this view neither intercepts nor consumes touches.
        if(layerView.touchable){
            return super.onInterceptTouchEvent(ev);
        }else{
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(layerView.touchable){
            return super.onTouchEvent(event);
        }else{
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-01->");

        // The ratios below need both video dimensions.
        if (layerView.videoWidth == 0 || layerView.videoHeight == 0) return;
        LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-02->");

        // AnimationStateListener clears resizing when the layer's animation ends and then requests
        // layout, which runs this pass again.
        if(layerView.resizing) return;
        try{
            float w_self = MeasureSpec.getSize(widthMeasureSpec);
            float h_self = MeasureSpec.getSize(heightMeasureSpec);
            LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-03->");

            // The player view must be the second child; any other view there ends the pass.
            View paramsView = getChildAt(1);
            if(!(paramsView instanceof VideoPlayerView)){
                return;
            }
            LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-04->");

            FrameLayout.LayoutParams paramsPlay = (FrameLayout.LayoutParams) paramsView.getLayoutParams();
            if(paramsPlay == null){
                return;
            }
            LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-05->---------------------------------------");

            int padding_left = 0;
            int padding_top = 0;
            // Fit branch: it undoes any crop margins left from an earlier pass before sizing.
            if(layerView.fitInside || layerView.touchable){
                paramsPlay.leftMargin = 0;
                paramsPlay.rightMargin = 0;
                paramsPlay.topMargin = 0;
                paramsPlay.bottomMargin = 0;
                paramsPlay.gravity = Gravity.CENTER;
                paramsView.requestLayout();

                float per = layerView.videoWidth / layerView.videoHeight;
                //适应大小
                int width, height;
                // A video wider than the layer takes the full layer width, otherwise the full
                // height. For example, a 1000x1000 layer and a per of 1.5 give width 1000 and
                // height 666.
                if(per > layerView.getWidth() / (float)layerView.getHeight()){
                    width = layerView.getWidth();
                    height = (int) (width / per);
                }else{
                    height = layerView.getHeight();
                    width = (int) (height * per);
                }
                // These change this view's own layout params, which the parent reads on its next
                // layout.
                this.getLayoutParams().width = width;
                this.getLayoutParams().height = height;
                LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-b-video_width->"+layerView.videoWidth+"-video_height->"+layerView.videoHeight);
                LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-b-w_self->"+w_self+"-h_self->"+h_self);

                LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-b-paramsPlay.width->"+paramsPlay.width+"-paramsPlay.height->"+paramsPlay.height);
                LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-b-playView.getWidth()->"+paramsView.getWidth()+"-playView.getHeight()->"+paramsView.getHeight()+
                        "\n-FloatLayerView.this.getWidth()->"+layerView.getWidth()+"-FloatLayerView.this.getHeight()->"+layerView.getHeight());
                return;
            }

            LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-06->");
            //铺满
            float per_wh_self = w_self / h_self;
            float per_wh_video = layerView.videoWidth / layerView.videoHeight;
            if(per_wh_video > per_wh_self){
                // Half the excess width goes to each side. For example, specs of 1000x1000 and a
                // video ratio of 1.5 give (1500 - 1000) / 2 = 250, so the player extends 250 past
                // the left and right edges.
                padding_left = (int)(h_self * per_wh_video - w_self) / 2;
                paramsView.setPadding(-padding_left, 0, -padding_left, 0);
                paramsPlay.leftMargin = -padding_left;
                paramsPlay.rightMargin = -padding_left;
                paramsPlay.topMargin = 0;
                paramsPlay.bottomMargin = 0;
            }else{
                // The same applies for a taller video: half the excess height goes to the top and
                // half to the bottom.
                padding_top = (int)(w_self / per_wh_video - h_self) / 2;

                paramsView.setPadding(0, -padding_top, 0, -padding_top);
                paramsPlay.leftMargin = 0;
                paramsPlay.rightMargin = 0;
                paramsPlay.topMargin = -padding_top;
                paramsPlay.bottomMargin = -padding_top;
            }
            paramsView.requestLayout();
            LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-b-video_width->"+layerView.videoWidth+"-video_height->"+layerView.videoHeight);
            LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-b-w_self->"+w_self+"-h_self->"+h_self);
            LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-b-per_wh_self->"+per_wh_self+"-per_wh_video->"+per_wh_video);
            LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-b-padding_left->"+padding_left+"-padding_top->"+padding_top);
        }catch (Exception e){
            e.printStackTrace();
        }

        LogUtil.log("vp02","200320v-FloatLayerView-onMeasure-99->-------------------------------");
    }
}
