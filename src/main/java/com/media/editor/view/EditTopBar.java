/*
 * Builds and drives the top bar of the editing screen. The constructor binds the draft, packaging,
 * more and scale controls inside frontParent, and inflates a separate tool strip (rotate, mirrors,
 * quality or rotate-right, scale) that is attached to parentLayout only when needed. Every bound
 * control sends its clicks to the one onClick, which picks an abstract hook by view id for a
 * subclass to implement. Opening the more menu hides frontParent and adds the strip, and
 * hideMoreMenu reverses both steps, so the two are shown in turn.
 */
package com.media.editor.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.ResourceUtil;

/**
 * 编辑界面顶部的导航栏
 */
public abstract class EditTopBar implements View.OnClickListener {

	/**
	 * rootLayout is the bar itself; parentLayout is the container that receives the tool strip
	 * while the more menu is open.
	 */
	private RelativeLayout rootLayout;
	private RelativeLayout parentLayout;
	private View frontParent;
	private View helpView;
	private TextView draftView;
	private AnimButton packagingButton;

	private ImageView dealMoreView;
	private ImageView topScaleView;

	/**
	 * Inflated with no parent, so it appears only while showMoreMenu has added it to parentLayout.
	 */
	private View topToolView;
	private View moreBackView;
	private View cutLineView;

	private TextView huazhiView;
	private TextView scaleView;
	private TextView rotateView;
	private TextView verticalMirrorView;
	private TextView horizontalMirrorView;
	/**
	 * Field initializers run before the constructor body, so this is already true when bindViews
	 * checks it and the rotate-right branch always runs; changing the field later does not rebind
	 * the views.
	 */
	public boolean showRotateRight = true;

	public EditTopBar(View rootView, RelativeLayout layout) {
		bindViews(rootView, layout);
	}

	/**
	 * rootView must be a RelativeLayout that contains R.id.front_parent, and frontParent must hold
	 * the packaging, help, dealmore, top_scale, more and professional views, because these lookups
	 * are used without null checks.
	 */
	private void bindViews(View rootView, RelativeLayout parentLayout) {
		rootLayout = (RelativeLayout) rootView;
		this.parentLayout = parentLayout;

		frontParent = rootView.findViewById(R.id.front_parent);

		draftView = rootView.findViewById(R.id.draft);
		packagingButton = frontParent.findViewById(R.id.packaging);
		helpView = frontParent.findViewById(R.id.help);
		draftView.setOnClickListener(this);
		packagingButton.setOnClickListener(this);
		helpView.setVisibility(View.GONE);

		dealMoreView = frontParent.findViewById(R.id.dealmore);
		topScaleView = frontParent.findViewById(R.id.top_scale);
		dealMoreView.setOnClickListener(this);
		topScaleView.setOnClickListener(this);

		frontParent.findViewById(R.id.more).setOnClickListener(this);

		topToolView = View.inflate(rootView.getContext(), R.layout.toolbar_edit_top, null);// topToolView 为顶部tool容器进行逻辑控制
		moreBackView = topToolView.findViewById(R.id.more_back);
		cutLineView = topToolView.findViewById(R.id.cut_line);

		huazhiView = topToolView.findViewById(R.id.huazhi);
		scaleView = topToolView.findViewById(R.id.scale);
		rotateView = topToolView.findViewById(R.id.rotate);
		verticalMirrorView = topToolView.findViewById(R.id.VerticallyMirror);
		horizontalMirrorView = topToolView.findViewById(R.id.HorizontallyMirror);
		moreBackView.setOnClickListener(this);

		huazhiView.setOnClickListener(this);
		scaleView.setOnClickListener(this);
		rotateView.setOnClickListener(this);
		verticalMirrorView.setOnClickListener(this);
		horizontalMirrorView.setOnClickListener(this);

		// A listener on the strip's background makes it clickable, so taps that land between its
		// buttons are consumed and do not reach views beneath it in parentLayout.
		topToolView.setOnClickListener(new EmptyClickListener(this));//拦截点击

		Context mcontext = rootView.getContext();
		// Every icon gets a 24dp square bound, because setCompoundDrawables draws a drawable at
		// the bounds it was given, not at its intrinsic size.
		int width = Tools.dp2px(mcontext,24f);

		Drawable dw4 = Tools.getDrawable(mcontext.getResources(), R.drawable.top_horizontally_mirror);
		dw4.setBounds(0, 0, width, width);
		horizontalMirrorView.setCompoundDrawablePadding(Tools.dp2px(mcontext,2f));
		horizontalMirrorView.setCompoundDrawables(null, dw4, null, null);

		Drawable dw3 = Tools.getDrawable(mcontext.getResources(), R.drawable.top_vertically_mirror);
		dw3.setBounds(0, 0, width, width);
		verticalMirrorView.setCompoundDrawablePadding(Tools.dp2px(mcontext,2f));
		verticalMirrorView.setCompoundDrawables(null, dw3, null, null);

		Drawable dw2 = Tools.getDrawable(mcontext.getResources(), R.drawable.top_rotate);
		dw2.setBounds(0, 0, width, width);
		rotateView.setCompoundDrawablePadding(Tools.dp2px(mcontext,2f));
		rotateView.setCompoundDrawables(null, dw2, null, null);
		rotateView.setText(ResourceUtil.getString(R.string.turnleft_90));

		Drawable dw1 = Tools.getDrawable(mcontext.getResources(), R.drawable.top_scale_b);
		dw1.setBounds(0, 0, width, width);
		scaleView.setCompoundDrawablePadding(Tools.dp2px(mcontext,2f));
		scaleView.setCompoundDrawables(null, dw1, null, null);

		Drawable dw = Tools.getDrawable(mcontext.getResources(), R.drawable.top_huazhi);
		dw.setBounds(0, 0, width, width);
		huazhiView.setCompoundDrawablePadding(Tools.dp2px(mcontext,2f));
		huazhiView.setCompoundDrawables(null, dw, null, null);

		frontParent.findViewById(R.id.professional).setVisibility(View.GONE);
		// This hides the more icon and the strip's scale item, and turns the quality view into a
		// turn-right-90 button. Its clicks still go to onHuazhiClick, so the subclass's handler
		// performs that rotation, while rotateView is labelled turn-left-90.
		if(showRotateRight){
			((ImageView) frontParent.findViewById(R.id.more)).setVisibility(View.GONE);
			Drawable rorateRight = Tools.getDrawable(mcontext.getResources(), R.drawable.top_rotate_right_90);
			rorateRight.setBounds(0, 0, width, width);
			huazhiView.setCompoundDrawablePadding(Tools.dp2px(mcontext,2f));
			huazhiView.setCompoundDrawables(null, rorateRight, null, null);
			huazhiView.setText(ResourceUtil.getString(R.string.turnright_90));
			scaleView.setVisibility(View.GONE);
		}
	}


	/**
	 * Only VISIBLE and GONE have an effect; INVISIBLE and any other value leave the bar as it is.
	 * Hiding the bar also closes the more menu, so frontParent is visible again the next time the
	 * bar is shown.
	 */
	public void setVisible(int visibility) {
		if (visibility == View.VISIBLE) {
			rootLayout.setVisibility(View.VISIBLE);
		} else if (visibility == View.GONE) {
			rootLayout.setVisibility(View.GONE);
			hideMoreMenu();
		}
	}

	/**
	 * A null text leaves both the label and its visibility unchanged.
	 */
	public void setDraftText(String text) {
		if (draftView != null) {
			if (text != null) {
				draftView.setText(text);
				draftView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * frontParent is made visible even when text is null, which undoes hideFrontParent or an open
	 * more menu.
	 */
	public void setPackagingText(String text) {
		frontParent.setVisibility(View.VISIBLE);
		if (packagingButton != null) {
			if (text != null) {
				packagingButton.setText(text);
				packagingButton.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onStyleChanged(int index) {}

	public void onModeChanged(int index) {}

	public void showPackaging() {
		packagingButton.setVisibility(View.VISIBLE);
	}

	public void hidePackaging() {
		packagingButton.setVisibility(View.GONE);
	}

	public void showDraft() {
		draftView.setVisibility(View.VISIBLE);
		if (helpView != null) {

		}
	}

	public void hideDraft() {
		draftView.setVisibility(View.INVISIBLE);
		if (helpView != null) {

		}
	}

	/**
	 * Reports INVISIBLE when the layout has no draft view, the same value hideDraft sets.
	 */
	public int getDraftVisibility() {
		if (draftView == null) {
			return View.INVISIBLE;
		}
		return draftView.getVisibility();
	}

	public void disableDraft() {
		draftView.setEnabled(false);
	}

	public void enableDraft() {
		draftView.setEnabled(true);
	}

	public void disablePackaging() {
		packagingButton.setEnabled(false);
	}

	public void enablePackaging() {
		packagingButton.setEnabled(true);
	}

	public void hideFrontParent() {
		frontParent.setVisibility(View.GONE);
	}

	/**
	 * top_scale in frontParent and scale in the strip both go to onScaleClick. dealmore opens the
	 * strip here, while more is passed to the subclass through onMoreClick.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.draft) {
			onDraftClick();
		} else if (viewId == R.id.packaging) {
			onPackagingClick();
		} else if(viewId == R.id.top_scale) {
			onScaleClick();
		} else if (viewId == R.id.dealmore) {
			showMoreMenu(v);
		} else if (viewId == R.id.more) {
			onMoreClick();
		} else if (viewId == R.id.help) {
			onHelpClick();
		} else if (viewId == R.id.more_back) {
			hideMoreMenu();
		} else if (viewId == R.id.huazhi) {
			onHuazhiClick();
		} else if (viewId == R.id.scale) {
			onScaleClick();
		} else if (viewId == R.id.rotate) {
			onRotateClick();
		} else if (viewId == R.id.VerticallyMirror) {
			onVerticalMirrorClick();
		} else if (viewId == R.id.HorizontallyMirror) {
			onHorizontalMirrorClick();
		} else if (viewId == R.id.professional) {
			onHelpClick();
		}
	}

	public abstract void onExtraAction();

	public abstract void onSecondaryAction();

	public abstract void onHuazhiClick();

	// 缩放
	public abstract void onScaleClick();

	// 旋转
	public abstract void onRotateClick();

	// 垂直镜像
	public abstract void onVerticalMirrorClick();

	// 水平镜像
	public abstract void onHorizontalMirrorClick();

	public abstract void onPackagingClick();

	/**
	 * The indexOfChild check stops the strip from being added twice; addView throws
	 * IllegalStateException for a view that already has a parent. The statistics event is sent
	 * only when the app is not the overseas build.
	 */
	private void showMoreMenu(View view) {
	    frontParent.setVisibility(View.GONE);

		if (parentLayout.indexOfChild(topToolView) == -1) {
			parentLayout.addView(topToolView);
		}

		// 统计
		if (!MediaApplication.isOverSea()) {
			StatisticsHelper.onEvent(view.getContext(), "qhme_single_edit_common_more");
		}
	}

	/**
	 * Can be called when the strip is not attached; then it only makes frontParent visible.
	 */
	public void hideMoreMenu() {
		frontParent.setVisibility(View.VISIBLE);

		if (parentLayout.indexOfChild(topToolView) != -1) {
			parentLayout.removeView(topToolView);
		}
	}

	public abstract void onDraftClick();

	public abstract void onMoreClick();

	public abstract void onHelpClick();

	/**
	 * Changes only the strip's visibility; it does not attach or detach the strip, which
	 * showMoreMenu and hideMoreMenu do.
	 */
	public void setTopToolVisible(boolean visible) {
		if (visible) {
			topToolView.setVisibility(View.VISIBLE);
		} else {
			topToolView.setVisibility(View.GONE);
		}
	}

	/**
	 * A disabled view is also dimmed to 55% opacity so it looks inactive, and enabling it restores
	 * full opacity.
	 */
	private void setViewEnabled(boolean enable, TextView textView) {
		textView.setEnabled(enable);
		textView.setAlpha(enable ? 1f : .55f);
	}

	/**
	 * The dealmore and top_scale icons are only disabled, with no dimming; the four strip labels
	 * are disabled and dimmed.
	 */
	public void setToolsEnabled(boolean enable) {
		dealMoreView.setEnabled(enable);
		topScaleView.setEnabled(enable);
		setViewEnabled(enable, rotateView);
		setViewEnabled(enable, huazhiView);
		setViewEnabled(enable, verticalMirrorView);
		setViewEnabled(enable, horizontalMirrorView);
	}

	/**
	 * Joins the dealmore and more icons into one screen rect: left, top and bottom come from
	 * dealmore and right from more. For example, dealmore (600,20,660,80) and more (660,20,720,80)
	 * give (600,20,720,80).
	 */
	public Rect getMoreMenuBounds() {
		Rect rect1 = new Rect();
		Rect rect2 = new Rect();
		frontParent.findViewById(R.id.dealmore).getGlobalVisibleRect(rect1);
		frontParent.findViewById(R.id.more).getGlobalVisibleRect(rect2);

		Rect mRect = new Rect(rect1);
		mRect.right = rect2.right;

		return mRect;
	}

	/**
	 * Text is white while enabled and gray (#535353) while disabled, matching the colors
	 * NavTitleBar.setNextEnabled uses.
	 */
	public void setPackagingEnabled(boolean enabled) {
		packagingButton.setEnabled(enabled);
		if (enabled) {
			packagingButton.setTextColor(Color.parseColor("#ffffff"));
		} else {
			packagingButton.setTextColor(Color.parseColor("#535353"));
		}
	}
}
