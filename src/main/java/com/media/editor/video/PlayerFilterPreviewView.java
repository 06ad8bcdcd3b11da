/*
 * A player overlay that flashes a filter's name and description and turns swipes and taps into
 * LutCallback calls. addLutName sets both texts, makes the overlay visible and fades each label in
 * over 500 ms, then out over 800 ms. When mTouchAble is false, dispatchTouchEvent returns false,
 * so neither this view nor its children get touches. Otherwise onTouchEvent claims each DOWN so
 * the UP also arrives here. onTouchEventScroll then compares the release point with the press
 * point: a long horizontal swipe calls setApplyEnabled, and a tap calls onReset.
 */
package com.media.editor.video;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratalia.videoplayer.utils.DisplayUtil;
import com.media.editor.R;
import com.media.editor.material.lut.LutCallback;

import common.logger.Logger2;

public class PlayerFilterPreviewView extends RelativeLayout {

    private String TAG = PlayerFilterPreviewView.class.getSimpleName();
    private TextView nameTextView,descTextView;
    private LutCallback mLutScrollCallBack;
    /**
     * When false, the whole overlay ignores touches; setTouchAble switches it.
     */
    boolean mTouchAble = true;

    public PlayerFilterPreviewView(Context context) {
        super(context);
    }

    public PlayerFilterPreviewView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Layouts that place this view without children get the default name/description pair.
        if (findViewById(R.id.tv_lutName) == null) {
            inflate(getContext(), R.layout.view_player_filter_preview, this);
        }
        nameTextView = (TextView) findViewById(R.id.tv_lutName);
        DisplayUtil.applyTextStyle(nameTextView);
        descTextView = (TextView) findViewById(R.id.tv_helpDesc);

    }

    public void setTouchAble(boolean b){
        mTouchAble = b;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(!mTouchAble){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!mTouchAble){
            return false;
        }
        boolean res = super.onTouchEvent(event);
        onTouchEventScroll(event);
        // Claiming DOWN is needed to get the matching UP, where the swipe or tap is judged.
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
            res = true;
        }
        return res;
    }

    /**
     * mXPre and mYPre keep the press point that the UP is compared against.
     */
    private float mXPre = 0,mYPre = 0,mfName = 0,mfDesc = 0;
    public void setTouchScrollCallback(LutCallback lutCallback){
        mLutScrollCallBack = lutCallback;
    }
    public void onTouchEventScroll(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mXPre = event.getX();
                mYPre = event.getY();
                mfName = nameTextView.getX();
                mfDesc = descTextView.getX();
                break;

            case MotionEvent.ACTION_UP:
                float yDiff = (event.getY() - mYPre);
                float xDiff = (event.getX() - mXPre);
                int xabs = (int) Math.abs(xDiff);
                int yabs = (int) Math.abs(yDiff);

                // The swipe must cover more than a quarter of the width. For example, with a 1080
                // px view a 300 px swipe to the right calls setApplyEnabled(true), and one to the
                // left calls setApplyEnabled(false).
                if(xabs > getWidth()/4) {
                    if(mLutScrollCallBack != null) {
                        boolean right = xDiff > 0;
                        mLutScrollCallBack.setApplyEnabled(right ? true : false);
                    }
                }
                // A release within 20 px of the press on both axes counts as a tap and resets
                // through the callback.
                if(mLutScrollCallBack != null && xabs < 20 && yabs < 20){
                    mLutScrollCallBack.onReset();
                }
                break;
        }

    }

    final void hideTextView(final TextView textView){
        ViewPropertyAnimator animator = textView.animate();
        // The fade-in's listener stays on the view's animator; dropped so the fade-out ends the flash.
        animator.setListener(null).alpha(0).setDuration(800).start();
    }
    /**
     * The labels can sit at alpha 0 after a flash; the start listener makes them visible, and the
     * end listener chains the fade-out, so each call is one fade in and out.
     */
    private void showTextView(final TextView textView){
        ViewPropertyAnimator animator = textView.animate();
         animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                textView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                hideTextView(textView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).alpha(1).setDuration(500).start();
    }

    public void addLutName(String name,String desc) {
        Logger2.debug(TAG,"name:"+name+" desc: "+desc);
        nameTextView.setText(name);
        descTextView.setText(desc);
        // The overlay may have been hidden by removeLutName, so it is shown again before the
        // labels animate.
        if(getVisibility() != VISIBLE){
            setVisibility(VISIBLE);
        }
        showTextView(nameTextView);
        showTextView(descTextView);
    }


    /**
     * Hides the whole overlay; the label texts stay and showLutName brings them back without
     * animating.
     */
    public void removeLutName(){
        setVisibility(View.GONE);
    }
    public void showLutName(){
        setVisibility(View.VISIBLE);
    }


}
