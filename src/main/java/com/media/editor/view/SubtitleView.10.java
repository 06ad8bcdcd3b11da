package com.media.editor.view;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.helper.SubtitleBitmapGenerator;
import com.media.editor.material.helper.SubtitleViewLineHelper;
import com.media.editor.material.view.MaterialControlActionViewHelper;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.GestureDetector;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.DynamicPipSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import java.util.LinkedHashMap;

public class SubtitleView extends FrameLayout{

    static final float DEFAULT_HEIGHT_RATIO = 0.1388889F;
    static final float DEFAULT_PADDING_RATIO = 0.121875F;
    static final float DEFAULT_SCALE_RATIO = 0.3953125F;
    static final float BORDER_RATIO = 0.41111112f;
    static final float DEFAULT_HEIGHT_RATIO2 = 0.34444445f;

    public static float defaultWidthRatio = DEFAULT_SCALE_RATIO;
	public static float defaultHeightRatio = DEFAULT_HEIGHT_RATIO;

	public static boolean ENABLE_SNAP = true;

	LinkedHashMap<Integer, BaseChildView> childViews;
	SubtitleViewLineHelper lineHelper;
	private Context context;
	int selectedIndex;
	private int viewState;
	private final String logTag;

	private Paint borderPaint;
  public static int defaultSurfaceWidth;

	float horizontalRatio;
	float marginRatio;

	BaseChildView activeChildView;
	private SubtitleBitmapGenerator bitmapGenerator;
	SubtitleView ownerView;

	public enum ActionType { ROTATE, SCALE, MOVE, NONE }

	public interface StickerActionListener {
		public void onStickerMoved(int selectedIndex2, float px, float py);
		public void onStickerRotated(int selectedIndex2, float rotation, boolean isEnd);
		public void onChildScaled(int selectedIndex2, float scale);
		public void onChildCopied(int selectedIndex2);
		public void onChildSelected(int selectedIndex2);
		public void onChildRemoved(int selectedIndex2);
	};

	public interface SelectionListener {
		void onActionStart(int selectedIndex);

		void onActionChanged(int selectedIndex);

		void onActionEnd();
	}

	public SelectionListener selectionListener;
	float surfaceWidth;
	float surfaceHeight;
	public interface RectChangeListener{
		void onRectChanged(Rect rect,float percentWidth,float percentHeight);
	}

	public static class lineOutRelative extends RelativeLayout{
		private BaseChildView childView;
		public lineOutRelative(Context context) {
			super(context);
		}

		public lineOutRelative(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public lineOutRelative(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
		}

		public lineOutRelative(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
			super(context, attrs, defStyleAttr, defStyleRes);
		}

		public void setBaseChildView(BaseChildView sticker) {
			this.childView = sticker;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			return super.onTouchEvent(event);
		}
	}

	public class BaseChildView extends RelativeLayout {
		private int handleStrokeWidth = 1;

		// clip handle icons
		private Drawable bottomClipDrawable;
		private Drawable leftClipDrawable;
		private Drawable rightClipDrawable;

		private Drawable borderDrawable;

		private TextView leftClipView;
		private TextView endTimeText;
		private TextView durationText;
		private TextView bottomClipView;
		private View leftTopHandle;
		private View bottomHandle;
		private View leftHandle;
		private View leftBottomHandle;
		private lineOutRelative lineOutView;
		private View centerHandle;

		private RelativeLayout actionBox;
		private RelativeLayout originalActionBox;
		private RelativeLayout actionWindow;
		private RelativeLayout actionContainer;
		private View centerView;
		private ImageView backgroundImage;
		private ImageView deleteButton;
		private ImageView ivCopy;
		private ImageView flipHorizontalButton;
		private ImageView bottomImage;
		BaseSticker sticker;
		private MaterialTypeEnum materialType;
		private String info;
		float rotateDeg = 0;
		float scaleFactor = 2;
		float translateX = 0;
		float translateY = 0;
		public float originWidth = 0;
		public float originHeight  = 0;
		public int colorIndex;


		float minScaleX = -1;
		float minScaleY = -1;

		private int halfMargin = ScreenUtil.dip2px(MediaApplication.getAppContext(), 14.0F);
		private int borderStrokeWidth = 1;



		/**
		 * This rebuilds size, clip insets, position and rotation from the sticker's stored
		 * fractional values against the current SubtitleView size. It must run after the parent
		 * has been measured; a zero width or height places everything at the origin.
		 */
		public void refreshLayout() {
			int surfaceWidth = SubtitleView.this.getWidth();
			int surfaceHeight = SubtitleView.this.getHeight();

			RelativeLayout.LayoutParams oriActionBox2Params = (RelativeLayout.LayoutParams) getRlActionBox().getLayoutParams();

			// -100000 marks an unset clip value
			if (sticker.transform_clip_left != -100000.0F) {
				sticker.leftMarginPIP = (int) sticker.transform_clip_left * surfaceWidth;
				sticker.topMarginPIP = (int) sticker.transform_clip_top * surfaceHeight;
				sticker.rightMarginPIP = (int) sticker.transform_clip_right * surfaceWidth;
				sticker.bottomMarginPIP = (int) sticker.transform_clip_bottom * surfaceHeight;
				oriActionBox2Params.leftMargin = sticker.leftMarginPIP;
				oriActionBox2Params.topMargin = sticker.topMarginPIP;
				oriActionBox2Params.rightMargin = sticker.rightMarginPIP;
				oriActionBox2Params.bottomMargin = sticker.bottomMarginPIP;
			}

			View lineOutView = getLineOutView();
			RelativeLayout.LayoutParams lineOutViewLayoutParams = (RelativeLayout.LayoutParams) lineOutView.getLayoutParams();
			float centreX, centreY, resWidth, resHeight;

			// The same -100000 marker applies to clipWidth. Once a clip exists, its centre and
			// size are used directly as fractions of the surface, and the scale/aspect path below
			// is skipped.
			if (sticker.clipWidth != -100000.0F) {
				centreX = sticker.transform_clip_center_x * surfaceWidth;
				centreY = sticker.transform_clip_center_y * surfaceHeight;
				resWidth = sticker.clipWidth * surfaceWidth;
				resHeight = sticker.clipHeight * surfaceHeight;
			} else {
				centreX = sticker.getCentreX_Per() * surfaceWidth;
				centreY = sticker.getCentreY_Per() * surfaceHeight;
				float scalePIP1 = sticker.getScalePIP();
				// A zero height_original makes this division give an infinite or NaN ratio, which
				// then flows into the box size.
				float div1 = (float) (sticker.width_original) / (sticker.height_original);
				float div7 = (float) surfaceWidth / surfaceHeight;
				// The box is fitted to the surface with the sticker's own aspect ratio kept. When
				// the surface is narrower than the sticker (surface ratio below sticker ratio),
				// width is scaled and height derived; otherwise height is scaled and width
				// derived. For a 16:9 sticker on a 9:16 surface with scale 0.5 and a 1080-wide
				// surface, width is 540 and height is about 304.
				if (div7 < div1) {
					resWidth = scalePIP1 * surfaceWidth;
					resHeight = resWidth / div1;
				} else {
					resHeight = scalePIP1 * surfaceHeight;
					resWidth = resHeight * div1;
				}
			}
			int widthPx = (int) resWidth;
			int heightPx = (int) resHeight;
			lineOutViewLayoutParams.width = widthPx;
			lineOutViewLayoutParams.height = heightPx;

			float lineOutMarginX = getMargin() + resWidth + oriActionBox2Params.leftMargin + oriActionBox2Params.rightMargin;
			float lineOutMarginY = getMargin() + resHeight + oriActionBox2Params.topMargin + oriActionBox2Params.bottomMargin;

			// This is the view's top-left corner. Half of the box is taken off the centre, then
			// the half margin and the clip's left inset, so the visible box lands centred on the
			// sticker centre.
			float xMargin = centreX - resWidth / 2.0F - getHalfMargin() - oriActionBox2Params.leftMargin;
			float yMargin = centreY - resHeight / 2.0F - getHalfMargin() - oriActionBox2Params.topMargin;
			// This converts the same position into an offset from the parent's centre. The result
			// is stored as the translation, and setX/setY below then set the final position from
			// xMargin.
			float viewX = lineOutMarginX / 2.0F + xMargin - SubtitleView.this.getWidth() / 2;
			float viewY = lineOutMarginY / 2.0F + yMargin - SubtitleView.this.getHeight() / 2;


			RelativeLayout.LayoutParams oriActionBox2Params1 = (RelativeLayout.LayoutParams) getRlActionBox().getLayoutParams();

			FrameLayout.LayoutParams flLayoutparams = (FrameLayout.LayoutParams) getLayoutParams();

			// The pivot sits at the centre of the visible box, not the centre of the whole child
			// view, so rotation turns around the content and not around the clip insets or handle
			// margins.
			float lineOutX = lineOutViewLayoutParams.width / 2 + oriActionBox2Params1.leftMargin + getHalfMargin();
			float lineOutY = lineOutViewLayoutParams.height / 2 + oriActionBox2Params1.topMargin + getHalfMargin();
            setPivotX(lineOutX);
			setPivotY(lineOutY);
			// The rotation is applied both before and after the position is set. Rotating and
			// positioning are both pivot-dependent, so the pivot must already be set before either
			// call.
			setRotateDeg(sticker.getRotateDeg());
			setRotation(sticker.getRotateDeg());
			setTranslateX(viewX);
			setTranslateY(viewY);
			setTranslationX(viewX);
			setTranslationY(viewY);
			setX(xMargin);
			setY(yMargin);

			setRotateDeg(sticker.getRotateDeg());
			setRotation(sticker.getRotateDeg());

			requestLayout();

			// The width and height are written to the layout params again after requestLayout, and
			// the outline view is relaid out separately, so the new size reaches the child as well
			// as this view.
			lineOutViewLayoutParams.width = widthPx;
			lineOutViewLayoutParams.height = heightPx;
			lineOutView.requestLayout();
			requestLayout();

			// A synthetic down, move and rotate sequence with zero deltas is pushed through the
			// gesture listener. This lets listeners recompute state from the new layout without
			// any real touch.
			SubtitleView.this.gestureListener.onDown(this, 0.0F, 0.0F, 0L);
			SubtitleView.this.gestureListener.onMoved(0.0F, 0.0F, -1314L);
			SubtitleView.this.gestureListener.onRotated(0.0F, 0L, false);
		}

		/**
		 * This builds the whole child hierarchy, so call it once per child. Calling it again adds
		 * a second background, action boxes and another global-layout listener. The width and
		 * height become both the origin size and the minimum scale size.
		 */
		public void setup(Context context, BaseSticker sticker, float rotateDeg, float scaleFactor,
						  float translateX, float translateY, MaterialTypeEnum type, String info,
						  int width, int height) {
			this.sticker = sticker;
			this.rotateDeg  = rotateDeg;
			this.scaleFactor = scaleFactor;
			this.translateX = translateX;
			this.translateY = translateY;
			this.materialType = type;
			this.info = info;
			setRotation(rotateDeg);

			// The minimum scale is seeded with the starting size, so resizing can never shrink
			// below the size the child was created with.
			this.originWidth = minScaleX = width;
			this.originHeight = minScaleY = height;

            setTranslationX(translateX);
			setTranslationY(translateY);

			setClickable(true);
			CourseLogger.log("dbg02",
					"SubtitleView-translateX->" + translateX + "-translateY->" + translateY + "-scaleFactor->" + scaleFactor);
			CourseLogger.log("dbg02",
					"SubtitleView-originWidth->" + originWidth + "-originHeight->" + originHeight + "-type->" + type);

			this.backgroundImage = new ImageView(context);
			addView(backgroundImage);

			LayoutParams layoutParams = (LayoutParams) backgroundImage.getLayoutParams();
			layoutParams.leftMargin = halfMargin;
			layoutParams.rightMargin = halfMargin;
			layoutParams.topMargin = halfMargin;
			layoutParams.bottomMargin = halfMargin;
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			backgroundImage.setLayoutParams(layoutParams);

			// Both boxes are inflated without a parent, so each gets its layout params from
			// addView. The code below casts those params to this layout's LayoutParams before
			// adding rules.
			actionBox = (RelativeLayout) LayoutInflater.from(context).inflate(com.media.editor.R.layout.subtitle_view_action_box_pip, null);
			originalActionBox = (RelativeLayout) LayoutInflater.from(context).inflate(com.media.editor.R.layout.subtitle_view_action_box_pip_original, null);
			addView(actionBox);
			addView(originalActionBox);
			centerView =originalActionBox.findViewById(com.media.editor.R.id.LeftTopOriginal);

			// The original box always fills the child, inset by the fixed half margin. The clip
			// margins are applied only to the other action box, so the two boxes differ by the
			// current clip.
			LayoutParams actionBox2Params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			actionBox2Params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
			actionBox2Params.addRule(ALIGN_PARENT_TOP, TRUE);
			actionBox2Params.addRule(ALIGN_PARENT_LEFT, TRUE);
			actionBox2Params.addRule(ALIGN_PARENT_RIGHT, TRUE);
			actionBox2Params.leftMargin = halfMargin;
			actionBox2Params.topMargin = halfMargin;
			actionBox2Params.rightMargin = halfMargin;
			actionBox2Params.bottomMargin = halfMargin;
			originalActionBox.setLayoutParams(actionBox2Params);

			if (Tools.isDebug()) {
				Drawable drawable = Tools.createBorderDrawable(0, 0, 4, Color.RED);
				originalActionBox.setBackground(drawable);
			}

			LayoutParams layoutParams1 = (LayoutParams) actionBox.getLayoutParams();
			layoutParams1.addRule(ALIGN_PARENT_BOTTOM, TRUE);
			layoutParams1.addRule(ALIGN_PARENT_TOP, TRUE);
			layoutParams1.addRule(ALIGN_PARENT_LEFT, TRUE);
			layoutParams1.addRule(ALIGN_PARENT_RIGHT, TRUE);
			actionBox.setLayoutParams(layoutParams1);

			View rlActionBox = getRlActionBox();

			this.leftClipView = (TextView) rlActionBox.findViewById(com.media.editor.R.id.ivLeftResize);
			this.endTimeText = (TextView) rlActionBox.findViewById(com.media.editor.R.id.ivTopResize);
			this.durationText = (TextView) rlActionBox.findViewById(com.media.editor.R.id.ivRightResize);
			this.bottomClipView = (TextView) rlActionBox.findViewById(com.media.editor.R.id.ivBottomResize);
			this.leftTopHandle = rlActionBox.findViewById(com.media.editor.R.id.PIPLeftTop);
			this.bottomHandle = rlActionBox.findViewById(com.media.editor.R.id.PIPRightTop);
			this.leftHandle = rlActionBox.findViewById(com.media.editor.R.id.PIPRightBottom);
			this.leftBottomHandle = rlActionBox.findViewById(com.media.editor.R.id.PIPLeftBottom);
			this.lineOutView = (lineOutRelative) rlActionBox.findViewById(com.media.editor.R.id.lineOut);
			this.centerHandle = rlActionBox.findViewById(com.media.editor.R.id.PIPCenter);
			this.lineOutView.setBaseChildView(this);
			this.leftClipView.setVisibility(View.VISIBLE);
			this.endTimeText.setVisibility(View.VISIBLE);
			this.durationText.setVisibility(View.VISIBLE);
			this.bottomClipView.setVisibility(View.VISIBLE);
			this.borderDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(),com.media.editor.R.drawable.pip_clip_to_top);
			this.bottomClipDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(),com.media.editor.R.drawable.pip_clip_to_bottom);
			this.leftClipDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(),com.media.editor.R.drawable.pip_clip_to_left);
			this.rightClipDrawable = Tools.getDrawable(SubtitleView.this.context.getResources(),com.media.editor.R.drawable.pip_clip_to_right);

			// The horizontal arrows are 16×6.5 dp and the vertical arrows are 6.5×16 dp.
			// setCompoundDrawables needs explicit bounds, otherwise nothing is drawn.
			int maxValue = Tools.dip2px(SubtitleView.this.context,16.0F);
			int minValue = Tools.dip2px(SubtitleView.this.context,6.5f);

			borderDrawable.setBounds(0,0,maxValue,minValue);
			bottomClipDrawable.setBounds(0,0,maxValue ,minValue);

			leftClipDrawable.setBounds(0,0,minValue,maxValue);
			rightClipDrawable.setBounds(0,0,minValue,maxValue);

			this.leftClipView.setCompoundDrawables(leftClipDrawable,null,rightClipDrawable,null);
			this.durationText.setCompoundDrawables(leftClipDrawable,null,rightClipDrawable,null);
			this.endTimeText.setCompoundDrawables(null,borderDrawable,null,bottomClipDrawable);
			this.bottomClipView.setCompoundDrawables(null,borderDrawable,null,bottomClipDrawable);

			// The params are changed after setLayoutParams, without a new layout request here. The
			// margins take effect on the next layout pass.
			layoutParams1.leftMargin = sticker.leftMarginPIP;
			layoutParams1.topMargin = sticker.topMarginPIP;
			layoutParams1.rightMargin = sticker.rightMarginPIP;
			layoutParams1.bottomMargin = sticker.bottomMarginPIP;

			actionWindow = (RelativeLayout) actionBox.findViewById(com.media.editor.R.id.rlActionWindow);
			actionContainer = (RelativeLayout) actionBox.findViewById(com.media.editor.R.id.rlActionContainer);
			ivCopy = (ImageView) rlActionBox.findViewById(com.media.editor.R.id.ivRotate);
			flipHorizontalButton = (ImageView) rlActionBox.findViewById(com.media.editor.R.id.ivHorizontalReveral);
			bottomImage = (ImageView) rlActionBox.findViewById(com.media.editor.R.id.ivVerticalReveral);
			deleteButton = (ImageView) rlActionBox.findViewById(com.media.editor.R.id.ivDelete);

			// Pixelation stickers hide the rotate/copy and flip buttons. Their listeners below are
			// still attached, but hidden views get no touches.
			if (this.sticker.isPixelation()) {
				this.ivCopy.setVisibility(View.GONE);
				this.flipHorizontalButton.setVisibility(View.GONE);
				this.bottomImage.setVisibility(View.GONE);
			}

            this.deleteButton.setOnClickListener(new DeleteButtonClickListener(this));

			// DynamicPipSticker children get no flip or edge-resize handlers, and all of those
			// handles are hidden, so only delete and rotate stay usable.
			if(!(this.sticker instanceof DynamicPipSticker)){
				this.flipHorizontalButton.setOnClickListener(new HorizontalFlipClickListener(this));
				this.bottomImage.setOnClickListener(new VerticalFlipClickListener(this));
				this.bottomClipView.setOnTouchListener(new BottomResizeTouchListener(this));
				this.durationText.setOnTouchListener(new RightResizeTouchListener(this));
				this.endTimeText.setOnTouchListener(new TopResizeTouchListener(this));
				this.leftClipView.setOnTouchListener(new LeftResizeTouchListener(this));
			}else{
				this.flipHorizontalButton.setVisibility(View.GONE);
				this.bottomImage.setVisibility(View.GONE);
				this.bottomClipView.setVisibility(View.GONE);
				this.durationText.setVisibility(View.GONE);
				this.endTimeText.setVisibility(View.GONE);
				this.leftClipView.setVisibility(View.GONE);
			}

			this.ivCopy.setOnTouchListener(new RotateTouchListener(this));

            this.getViewTreeObserver().addOnGlobalLayoutListener(new ClipLayoutListener(this));

			// Tail-style stickers stay in the hierarchy but are fully transparent, along with
			// every handle. They still take up space and can still receive touches.
			if (this.sticker != null
					&& MediaStyle.tail == this.sticker.mediaStyle) {

				setAlpha(0);
				deleteButton.setAlpha(0);
				ivCopy.setAlpha(0);
				flipHorizontalButton.setAlpha(0);
				bottomImage.setAlpha(0);
				leftClipView.setAlpha(0);
				endTimeText.setAlpha(0);
				durationText.setAlpha(0);
				bottomClipView.setAlpha(0);
				this.lineOutView.setAlpha(0);

				if (Tools.isDebug()) {
					Drawable drawable = Tools.createBorderDrawable(0, 0, 4, Color.RED);
					originalActionBox.setBackground(drawable);
				}
			}


		}
    }

	GestureDetector gestureDetector;
	public boolean isDirty;

	GestureDetector.GestureListenerPIP gestureListener;

	float baseScale;
	float baseRotation;

	private boolean isMoving;

	private boolean isScaling;

	private boolean isRotating;

	boolean isTouching;

	public float touchStartY ;

	public float lastY3 ;

	public float lastY2 ;

	public interface ControlViewListener {
		public void onControlTouched(int childViewIndex,
				GestureDetector.ControlView controlView, MaterialTypeEnum type);
	}

	public class ControlActionView extends RelativeLayout {

		private RelativeLayout actionBox;
		private MaterialControlActionViewHelper controlHelper;

		private int padding = ScreenUtil.dip2px(
				MediaApplication.getAppContext(), 14.0F);

		public ControlActionView(Context context) {
			super(context);

			this.actionBox = (RelativeLayout) LayoutInflater.from(context).inflate(com.media.editor.R.layout.subtitle_view_action_box, null);
			addView(actionBox);

			LayoutParams layout = (LayoutParams) actionBox.getLayoutParams();
			// These are the raw RelativeLayout rule constants for ALIGN_PARENT_BOTTOM, TOP, LEFT
			// and RIGHT, so the box fills the control view.
			layout.addRule(12, TRUE);
			layout.addRule(10, TRUE);
			layout.addRule(9, TRUE);
			layout.addRule(11, TRUE);
			actionBox.setLayoutParams(layout);
			actionWindow = (RelativeLayout) actionBox.findViewById(com.media.editor.R.id.rlActionWindow);
			editButton = (ImageView) actionBox.findViewById(com.media.editor.R.id.ivEdit);
			lineOutView = (RelativeLayout) actionBox.findViewById(com.media.editor.R.id.lineOut);
			deleteButton = (ImageView) actionBox.findViewById(com.media.editor.R.id.ivDelete);
			rotateButton = (ImageView) actionBox.findViewById(com.media.editor.R.id.ivRotate);
			// The control view starts hidden. It shows only when a caller makes it visible.
			setVisibility(View.GONE);
			controlHelper = new MaterialControlActionViewHelper(actionBox);
		}

		@Override
		public void setVisibility(int visibility) {
			super.setVisibility(visibility);
		}

		/**
		 * The total margin is twice the 14 dp padding, one padding on each side of the box.
		 */
		public int getMargin() {
			return this.padding * 2;
		}

		public RelativeLayout getRlActionBox() {
			return this.actionBox;
		}

		public RelativeLayout getRlActionWindow() {
			return this.actionWindow;
		}

		private RelativeLayout lineOutView;
		private RelativeLayout actionWindow;
		private ImageView editButton;
		private ImageView rotateButton;
		private ImageView deleteButton;

		/**
		 * 是否可以编辑
		 */
		public void setEditVisible(boolean flag, BaseSticker sticker) {

			// Tail-style stickers never show edit, rotate, delete or the outline, whatever the
			// flag. Otherwise, turning the flag on also shows the outline, but turning it off
			// leaves the outline as it was.
			if (sticker != null && MediaStyle.tail == sticker.mediaStyle) {
				editButton.setVisibility(View.GONE);
				rotateButton.setVisibility(View.GONE);
				this.lineOutView.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			} else {
				if (flag) {
					editButton.setVisibility(View.VISIBLE);
					this.lineOutView.setVisibility(View.VISIBLE);
				} else {
					editButton.setVisibility(View.GONE);
				}

			}
		}

		/**
		 * 是否可以删除 true -可以删除 false-不可删除
		 */
		public void setDeleteVisible(boolean flag, BaseSticker sticker) {

			// Same rule as the edit toggle: tail-style stickers hide everything, and turning the
			// flag off hides only the delete button.
			if (sticker != null && MediaStyle.tail == sticker.mediaStyle) {
				deleteButton.setVisibility(View.GONE);
				rotateButton.setVisibility(GONE);
				lineOutView.setVisibility(View.GONE);
			} else {
				if (flag) {
					deleteButton.setVisibility(View.VISIBLE);
					this.lineOutView.setVisibility(View.VISIBLE);
				} else {
					deleteButton.setVisibility(View.GONE);
				}

			}
		}

        public void updateHandleVisibility(final BaseChildView childView, final boolean showAction) {
            View rl = getRlActionWindow();
            // This does nothing for a missing window, child or sticker. The findViewById results
            // below are cast and used without null checks, so the layout must contain all of these
            // ids.
            if (rl == null || childView == null) {
                return;
            }
            if(childView.getBaseSticker() == null){
                return;
            }

            final ImageView left = (ImageView) rl.findViewById(com.media.editor.R.id.ivLeftResize);
            final ImageView top = (ImageView) rl.findViewById(com.media.editor.R.id.ivTopResize);
            final ImageView bottom4 = (ImageView) rl
                    .findViewById(com.media.editor.R.id.ivRightResize);
            final ImageView bottom3 = (ImageView) rl
                    .findViewById(com.media.editor.R.id.ivBottomResize);
            final ImageView bottom = (ImageView) rl
                    .findViewById(com.media.editor.R.id.ivHorizontalReveral);
            final ImageView vlh = (ImageView) rl
                    .findViewById(com.media.editor.R.id.ivVerticalReveral);
            final ImageView edit = (ImageView) rl.findViewById(com.media.editor.R.id.ivEdit);
            final ImageView rotate = (ImageView) rl.findViewById(com.media.editor.R.id.ivRotate);
            final ImageView delete = (ImageView) rl.findViewById(com.media.editor.R.id.ivDelete);
            // Resize and flip handles are always hidden here. Only edit (for subtitle or word-art
            // types), rotate, delete and the outline appear while actions are shown, and never for
            // tail-style stickers.
            if (showAction && MediaStyle.tail != childView.getBaseSticker().mediaStyle) {
                left.setVisibility(View.GONE);
                top.setVisibility(View.GONE);
                bottom4.setVisibility(View.GONE);
                bottom3.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                vlh.setVisibility(View.GONE);

                if (childView.getType() == MaterialTypeEnum.SUBTITLE
                        || childView.getType() == MaterialTypeEnum.WORDART) {
					edit.setVisibility(View.VISIBLE);
					BaseSticker subtitleSticker = childView.getBaseSticker();
					if (subtitleSticker != null) {
						// Xunfei subtitle stickers also refresh the shared control action view
						// each time their handles are shown.
						if (subtitleSticker instanceof XunfeiSubtitleSticker) {
							SubtitleView.this.updateControlActionView();
						}
					}
				}

				rotate.setVisibility(View.VISIBLE);

				delete.setVisibility(View.VISIBLE);
                this.lineOutView.setVisibility(View.VISIBLE);
            } else {
                left.setVisibility(View.GONE);
                top.setVisibility(View.GONE);
                bottom4.setVisibility(View.GONE);
                bottom3.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                vlh.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                rotate.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                // With actions hidden, the outline still stays visible for every sticker except
                // tail-style ones.
                if (MediaStyle.tail == childView.getBaseSticker().mediaStyle) {
                    this.lineOutView.setVisibility(View.GONE);
                } else {
                    this.lineOutView.setVisibility(View.VISIBLE);
                }
            }
        }

		private String borderColor;

		/**
		 * 画笔的颜色值
		 */
		public void setBorderColor(String colorHex, BaseSticker sticker) {
			// For tail-style stickers the stroke width is set to zero to remove the outline. The
			// cached colour is left untouched, so the next non-tail call with the same colour will
			// not redraw the stroke.
			if (sticker != null && MediaStyle.tail == sticker.mediaStyle) {
				GradientDrawable gradientDrawable = (GradientDrawable) lineOutView.getBackground();
				gradientDrawable.setStroke(0, 0, 1.0F, 1.0F);
				return;
			}

			// The stroke is rebuilt only when the colour is non-empty and differs from the cached
			// one. Color.parseColor throws on a malformed string.
			if (!TextUtils.isEmpty(colorHex) && !colorHex.equals(
					this.borderColor)) {
				GradientDrawable gradientDrawable = (GradientDrawable) lineOutView.getBackground();
				// This draws a 1 dp stroke dashed as 2 dp on and 2 dp off.
				gradientDrawable.setStroke(ScreenUtil.dip2px(MediaApplication.getAppContext(), 1.0F),
						Color.parseColor(colorHex), ScreenUtil.dip2px(MediaApplication.getAppContext(), 2.0F),
						ScreenUtil.dip2px(MediaApplication.getAppContext(), 2.0F));
				this.borderColor = colorHex;
			}
		}
	}


	/**
	 * 9/16 = 0.5625 for portrait and 16/9 ≈ 1.7777778 for landscape.
	 */
	public static final float ASPECT_9_16 = 0.5625F;

	public static final float UNIT_SCALE = 1.0F;
	public static final float ASPECT_16_9 = 1.7777778F;
}
