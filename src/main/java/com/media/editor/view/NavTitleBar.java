/*
 * Wraps an existing title bar layout. It finds the back and next image buttons and their text
 * labels, sends clicks from each pair to one abstract hook (onBackClick or onNextClick), and
 * offers show, hide and enable helpers. The image buttons may be absent from the layout and are
 * null-checked wherever they are used, but nextText and lastText are assumed to exist.
 * addCourseTip can insert a tip label to the left of the next text; once it has, showLastText and
 * hideLastText toggle the tip together with lastText.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

public abstract class NavTitleBar implements View.OnClickListener {

	private TextView titleView;
	private TextView nextText;
	private TextView lastText;
	private ImageButton backButton;
	private ImageButton nextButton;
	private RelativeLayout rootLayout;

	public NavTitleBar(View rootView) {
		bindViews(rootView);
	}

	/**
	 * rootView must be a RelativeLayout that contains text_next and text_last, since those two get
	 * listeners with no null check; button_return and button_next are optional.
	 */
	private void bindViews(View rootView) {
		this.rootLayout = (RelativeLayout) rootView;
		this.backButton = rootView.findViewById(R.id.button_return);
		this.nextButton = rootView.findViewById(R.id.button_next);
		this.titleView = rootView.findViewById(R.id.toolbar_return_title);
		this.nextText = rootView.findViewById(R.id.text_next);
		this.lastText = rootView.findViewById(R.id.text_last);
		if(this.backButton != null) {
			this.backButton.setOnClickListener(this);
		}
		if (this.nextButton != null) {
			this.nextButton.setOnClickListener(this);
		}
		nextText.setOnClickListener(this);
		lastText.setOnClickListener(this);
	}

	/**
	 * INVISIBLE and other values are ignored; only VISIBLE and GONE change the bar.
	 */
	public void setRootVisibility(int visibility) {
		if(visibility == View.VISIBLE) {
			this.rootLayout.setVisibility(View.VISIBLE);
		} else if(visibility == View.GONE) {
			this.rootLayout.setVisibility(View.GONE);
		}
	}


	public void clearBackground(int normalColor) {
		this.rootLayout.setBackgroundColor(Color.TRANSPARENT);
	}
	public void setBackgroundColor(int maskColor) {
		rootLayout.setBackgroundColor(maskColor);
	}

	public void setTitle(String title) {
		if(titleView != null) {
			if(title != null) {
				titleView.setText(title);
			}
		}
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getLastText() {
		return lastText;
	}

	public TextView getNextText() {
		return nextText;
	}

	/**
	 * A null text keeps the current label and visibility; otherwise the label is also made
	 * visible.
	 */
	public void setNextText(String text) {
		if(nextText != null) {
			if(text != null) {
				nextText.setText(text);
				nextText.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setLastText(String text) {
		if(lastText != null) {
			if(text != null) {
				lastText.setText(text);
				lastText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Null or empty strings are skipped; any other string goes to Color.parseColor, which throws
	 * IllegalArgumentException for a malformed value such as "white".
	 */
	public void setNextTextColor(String color) {
		if(nextText != null) {
			if(!TextUtils.isEmpty(color)) {
				nextText.setTextColor(Color.parseColor(color));
			}
		}
	}

	public void setNextTextAlpha(float alpha) {
		if(nextText != null) {
			nextText.setAlpha(alpha);
		}
	}

	public abstract void onNextClick();
	public abstract void onBackClick();
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The image button and its text label trigger the same hook, so either one can be tapped.
		if(viewId == R.id.button_return ||  viewId == R.id.text_last) {
			onBackClick();
		} else if(viewId == R.id.button_next ||  viewId == R.id.text_next) {
			onNextClick();
		}
	}
	
	public void showNextText() {
		nextText.setVisibility(View.VISIBLE);
	}
	public void hideNextText() {
		nextText.setVisibility(View.GONE);
	}
	
	public void showNextButton() {
		if(nextButton != null) {
			nextButton.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * The next and back buttons are hidden with INVISIBLE so they keep their space in the layout,
	 * while hideNextText uses GONE.
	 */
	public void hideNextButton() {
		if(nextButton != null) {
			nextButton.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * tipView stays null until addCourseTip runs, so the tip is toggled only after it exists.
	 */
	public void showLastText() {
		lastText.setVisibility(View.VISIBLE);
		if(tipView!=null)
			tipView.setVisibility(View.VISIBLE);
	}
	public void hideLastText() {
		lastText.setVisibility(View.INVISIBLE);
		if(tipView!=null)
			tipView.setVisibility(View.INVISIBLE);
	}
	public void showBackButton() {
		if(backButton != null) {
			backButton.setVisibility(View.VISIBLE);
		}
	}

	public void hideBackButton() {
		if(backButton != null) {
			backButton.setVisibility(View.INVISIBLE);
		}
	}

	public int getBackButtonVisibility() {
		if(backButton == null) {
			return View.INVISIBLE;
		}
		return backButton.getVisibility();
	}
	
	public void disableBackButton() {
		if(backButton != null) {
			backButton.setEnabled(false);
		}
		lastText.setEnabled(false);
	}
	
	public void enableBackButton() {
		if(backButton != null) {
			backButton.setEnabled(true);
		}
		lastText.setEnabled(true);
	}
	
	public void disableNextButton() {
		if(nextButton != null) {
			nextButton.setEnabled(false);
		}
		nextText.setEnabled(false);
	}
	
	public void enableNextButton() {
		if(nextButton != null) {
			nextButton.setEnabled(true);
		}
		nextText.setEnabled(true);
	}
	
	/**
	 * Besides the enabled flag, this swaps the arrow between white and gray and sets the text to
	 * white or gray (#535353), so the disabled state is visible.
	 */
	public void setNextEnabled(boolean enable) {
		if(nextButton != null) {
			nextButton.setEnabled(enable);
		}
		nextText.setEnabled(enable);
		if(enable) {
			if(nextButton != null) {
				nextButton.setImageResource(R.drawable.arrow_right);
			}
			nextText.setTextColor(Color.parseColor("#ffffff"));
		}else {
			if(nextButton != null) {
				nextButton.setImageResource(R.drawable.arrow_right_gray);
			}
			nextText.setTextColor(Color.parseColor("#535353"));
		}
	}
	
	// Half the combined width of the next button and text, plus the right paddings
	public int getNextOffset() {
		// Example: button width 48 and text width 60, button right padding 8, text left padding 4
		// give (48+60-8-4)/2 = 48; adding 8 and a relativeLayout1 right padding of 12 gives 68.
		// Integer division drops any odd half pixel, and the result is 0 when there is no next
		// button.
		int offset = 0;
		if(nextButton != null) {
			offset = nextButton.getWidth() + nextText.getWidth() - nextButton.getPaddingRight() - nextText.getPaddingLeft();
			offset /= 2;
			offset += nextButton.getPaddingRight() + rootLayout.findViewById(R.id.relativeLayout1).getPaddingRight();
		}
		return offset;
	}

	/**
	 * Returns the bar to its starting look: next visible, back and tip hidden, title invisible,
	 * background removed.
	 */
	public void reset() {
		showNextText();
		showNextButton();
		hideBackButton();
		hideLastText();
		titleView.setVisibility(View.INVISIBLE);
		rootLayout.setBackground(null);
	}
	/**
	 * Package-private so that AddCourseClickListener can take the Activity from its context.
	 */
	TextView tipView;
	/**
	 * Builds a label styled like text_next, with its color, pixel size (COMPLEX_UNIT_PX because
	 * getTextSize returns pixels) and shadow. It is placed left of text_next with a 37dp right
	 * margin and added to text_next's parent, whose layout rules apply only if that parent is a
	 * RelativeLayout. Each call adds another label, and tipView holds the latest one; ctx must be
	 * an Activity for the click handler.
	 */
	public void addCourseTip(View rootView, Context ctx){
		TextView next= rootView.findViewById(R.id.text_next);
		tipView = new TextView(ctx);
		tipView.setBackground(null);
		tipView.setTextColor(next.getTextColors());
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX,next.getTextSize());
		tipView.setText(ResourceUtil.getString(R.string.fragment_record1));
		tipView.setShadowLayer(next.getShadowRadius(),next.getShadowDx(),next.getShadowDy(), next.getShadowColor());
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		lParams.addRule(RelativeLayout.LEFT_OF,next.getId());
		lParams.setMargins(0,0, Tools.dp2px(ctx,37f),0);
		tipView.setLayoutParams(lParams);
		ViewGroup p = (ViewGroup) next.getParent();
		p.addView(tipView);
		tipView.setGravity(Gravity.CENTER);

		Drawable right = Tools.getDrawable(ctx.getResources(), R.drawable.course_right_pic);
		right.setBounds(0, 0, Tools.dp2px(ctx,18f), Tools.dp2px(ctx,18f));
		tipView.setCompoundDrawablePadding(Tools.dp2px(ctx,2f));
		tipView.setCompoundDrawables(null, null, right, null);

		tipView.setOnClickListener(new AddCourseClickListener( this));
	}

	public TextView getReturnTitleView() {
		return titleView;
	}
}
