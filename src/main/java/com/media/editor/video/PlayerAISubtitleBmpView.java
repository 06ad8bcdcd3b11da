/*
 * Shows one AI subtitle as a bitmap over the player, and lets the user select it with a tap and
 * drag it up or down. setImageBitmap must run before any touch, because the touch path and
 * onAreaClick read mItem and mMediaData. The on-screen offset lives in translateY: it starts from
 * the first subtitle's fRatioToBottom and the surface view height, and when a drag ends it is
 * turned back into a ratio written to every subtitle, so all of them share one position. Selection
 * is kept in each item's bSel flag, at most one set at a time, and dealSelState mirrors it into
 * the outline, the edit icon and the listener.
 */
package com.media.editor.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.editor.R;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.DensityUtil;

public class PlayerAISubtitleBmpView extends RelativeLayout{

    private ImageView ivAISubtitle,ivEdit;
    private View vlineOut;
    private View areaSubtitle;
    /**
     * Gets edit clicks with the current MediaData and selection changes with the new bSel value;
     * it may be null, and each call checks it.
     */
    OnAISubtitleListener mListener = null;
    private RecordSubtitleStickerNew mItem;
    MediaData mMediaData;
    /**
     * oldY is the last y seen in a drag, used to get the step per move; mXDown and mYDown hold the
     * press point for tap detection.
     */
    private float oldY = 0, mYDown = 0, mXDown = 0;

    public PlayerAISubtitleBmpView(Context context) {
        super(context);
    }

    public PlayerAISubtitleBmpView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        areaSubtitle = findViewById(R.id.record_ai_subtitle_area);
        ivAISubtitle = (ImageView) findViewById(R.id.iv_record_ai_subtitle);
        vlineOut = findViewById(R.id.line_out);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);

        ivEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onAISubtitleEdit(mMediaData);
                }
            }
        });

        // The outline and the edit button stay hidden until the subtitle is selected.
        vlineOut.setVisibility(GONE);
        ivEdit.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setAISubtitleListener(OnAISubtitleListener listener){
        mListener = listener;
    }

    /**
     * Needs mItem, so it only works after setImageBitmap; it reports the selection to the listener
     * even when nothing changed.
     */
    private void dealSelState() {
        if (mItem.bSel) {
            vlineOut.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.VISIBLE);
        } else {
            vlineOut.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
        }
        if (mListener != null) {
            mListener.onAISubtitleUpdate(mItem.bSel);
        }
    }

    public void setImageBitmap(Bitmap bitmap, MediaData md, int sidx) {
        mMediaData = md;
        mItem = mMediaData.mlstAISubtilte.get(sidx);
        ivAISubtitle.setImageBitmap(bitmap);
        // A negative translation moves the area up. For example, a surface height of 1000 px and a
        // ratio of 0.1 give -100 plus the 29 dp value in pixels; updateBottomRate reverses this
        // sum.
        translateY = (int) (-PlayerLayoutControler.getInstance().getSurfaceViewHeight() * mMediaData.mlstAISubtilte.get(0).fRatioToBottom) + DensityUtil.dp2px(this.getContext(), 34 - 5);
        areaSubtitle.setTranslationY(translateY);
        // Each subtitle is cleared, so a newly shown bitmap starts unselected and dealSelState
        // hides its controls.
        for (int i = 0; i < mMediaData.mlstAISubtilte.size(); i++) {
            mMediaData.mlstAISubtilte.get(i).bSel = false;
        }
        dealSelState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default handling runs for every event; its result is what MOVE and UP return.
        boolean res = super.onTouchEvent(event);
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                oldY = event.getY();
                mXDown = event.getX();
                mYDown = event.getY();
                Rect rt0 = new Rect();
                Point p0 = new Point();
                // p0 is this view's origin in screen coordinates; adding it to the local event
                // point lets it be compared with rt1, which is in screen coordinates too.
                getGlobalVisibleRect(rt0, p0);
                Rect rt1 = new Rect();
                areaSubtitle.getGlobalVisibleRect(rt1);
                // enlarge the touchable area of the subtitle vertically
                int etraMargin1 = 30;
                rt1.top -= etraMargin1;
                rt1.bottom += etraMargin1;
                // Returning false on DOWN outside the widened area means this view gets no more
                // events from that gesture, so the touch goes to the views beneath.
                if (rt1.contains((int) event.getX() + p0.x, (int) event.getY() + p0.y)) {
                    return true;
                } else {
                    return false;
                }

            case MotionEvent.ACTION_MOVE:
                // Drags are ignored while the subtitle is unselected; oldY then stays at the press
                // point.
                if (mItem.bSel) {
                    float dy = event.getY() - oldY;
                    oldY = event.getY();
                    onMoved(dy);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A release within 10 px of the press on both axes counts as a tap, for example 4
                // px right and 3 px down; it toggles selection and does not save the position.
                if(Math.abs(event.getX() - mXDown) < 10 && Math.abs(event.getY() - mYDown) < 10){
                    onAreaClick();
                    return res;
                }
                else if(mItem.bSel){
                    updateBottomRate();
                }
                break;
        }
        return res;
    }

    public void onAreaClick() {
        // The toggled value is read before the loop, because the loop also clears mItem.bSel.
        boolean newSel = !mItem.bSel;
        for (int i = 0; i < mMediaData.mlstAISubtilte.size(); i++) {
            mMediaData.mlstAISubtilte.get(i).bSel = false;
        }
        mItem.bSel = newSel;
        dealSelState();
    }

    /**
     * Pixel offset of the subtitle area; negative values lie above its laid-out place.
     */
    private float translateY = 0;

    public void onMoved(float offsetY) {
        translateY += offsetY;
        areaSubtitle.setTranslationY(translateY);
    }

    public void updateBottomRate(){
        // Inverse of setImageBitmap. With a height of 1000 px and translateY of -100 plus the 29
        // dp value, the ratio is 0.1; an offset below the base point is clamped to 0.
        float ratio = Math.max(0, -translateY + DensityUtil.dp2px(this.getContext(), 34 - 5)) / PlayerLayoutControler.getInstance().getSurfaceViewHeight();
        for(int i = 0; i < mMediaData.mlstAISubtilte.size(); i++) {
            mMediaData.mlstAISubtilte.get(i).fRatioToBottom = ratio;
        }
    }
}
