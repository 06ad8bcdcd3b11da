/*
 * A RelativeLayout that stores an index, a FloatVpRelativeLayout, a RatioImageView with its ratio,
 * and a last-loading flag for its caller. Both constructors run an empty init, and the layout and
 * size callbacks only defer to RelativeLayout.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dratalia.videoplayer.tracker.FloatVpRelativeLayout;
import com.dratalia.videoplayer.videomanage.player.RatioImageView;

public class TemplateItemRelative extends RelativeLayout  {
    private FloatVpRelativeLayout mFloatVpRelativeLayout;
    private RatioImageView ratioImageView;
    /**
     * Package-visible, so other classes in this package can read the ratio stored by
     * setRatioImageView.
     */
    float per_wh_show;
    /**
     * Stays false until setLastLoading changes it.
     */
    private boolean last_loading=false;
    private int index;
    public TemplateItemRelative(Context context) {
        super(context);
        init();
    }

    public TemplateItemRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The index defaults to 0 until set, and getIndex returns whatever was last stored.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setFloatVpRelativeLayout(FloatVpRelativeLayout mFloatVpRelativeLayout) {
        this.mFloatVpRelativeLayout = mFloatVpRelativeLayout;
    }

    public void setLastLoading(boolean last_loading){
        this.last_loading=last_loading;
    }

    /**
     * The view and its ratio are always stored together in one call.
     */
    public void setRatioImageView(RatioImageView rimv,float per_s){
        ratioImageView=rimv;
        per_wh_show=per_s;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void init() {

    }

}
