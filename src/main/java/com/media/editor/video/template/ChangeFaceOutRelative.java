/*
 * A RelativeLayout that sizes two child views to the largest box of a given width-to-height ratio
 * that fits inside its own measured size, centred in it. setImagePer supplies the two views and
 * the ratio. onMeasure recomputes their layout params only when the measured size changes, before
 * the normal measure pass uses them.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.media.editor.Course.CourseLogger;

public class ChangeFaceOutRelative extends RelativeLayout {
	
	private View coverView;
	
	View textEditStartImage;
	private float per_wh_show;

	public ChangeFaceOutRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChangeFaceOutRelative(Context context) {
		super(context);
		init();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	
	private void init() {
	}
	
	
	/**
	 * Start at -3 so the first measure never matches and always triggers a sizing pass.
	 */
	int w_last = -3;
	int h_last = -3;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width_in = MeasureSpec.getSize(widthMeasureSpec);
		int height_in = MeasureSpec.getSize(heightMeasureSpec);
		CourseLogger.log("lmn07","VideoParentFrame--˙onMeasure--w->"+width_in+"-h->"+height_in);
		if(w_last != width_in || h_last != height_in) {
			w_last = width_in;
			h_last = height_in;
			countChildSize(width_in, height_in);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setImagePer(View coverView,View textEditStartImage,float per_wh_show) {
		this.coverView = coverView;
		this.textEditStartImage = textEditStartImage;
		this.per_wh_show = per_wh_show;
	}
	
	
	protected void countChildSize(int getWidth,int getHeight) {
		
		// Nothing is sized until setImagePer has supplied a cover view.
		if(coverView == null) {
			return;
		}
		RelativeLayout.LayoutParams params_cadd = (LayoutParams) coverView.getLayoutParams();
		int width_page;
		int height_page;

		// fit the cover into the given size, keeping per_wh_show as its width/height ratio
		if(per_wh_show > getWidth/(1.0f*getHeight)) {
			// Example: ratio 1.78 in a 1000x1000 box is wider than 1.0, so the width stays 1000
			// and the height becomes 561.
			width_page = getWidth;
			height_page = (int) (getWidth/per_wh_show);
			params_cadd.width = width_page;
			params_cadd.height = height_page;
		} else {
			// Example: ratio 0.5 in 1080x1920 (ratio 0.5625) keeps the height 1920 and sets the
			// width to 960.
			width_page = (int) (getHeight * per_wh_show);
			height_page = getHeight;
			params_cadd.height = height_page;
			params_cadd.width = width_page;
		}
		CourseLogger.log("lmn07","ChangeFaceOutRelative-onSizeChanged-w->"+getWidth+"-h->"+getHeight);
		CourseLogger.log("lmn07","ChangeFaceOutRelative-onSizeChanged-width_show->"+params_cadd.width+"-height_show->"+params_cadd.height);
		params_cadd.addRule(CENTER_IN_PARENT);
		
		
		// textEditStartImage is read without a null check, so setImagePer must supply it together
		// with the cover; it takes the cover's exact size and position.
		RelativeLayout.LayoutParams params = (LayoutParams) textEditStartImage.getLayoutParams();
		
		params.width = params_cadd.width;
		params.height = params_cadd.height;
		
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
	}

}
