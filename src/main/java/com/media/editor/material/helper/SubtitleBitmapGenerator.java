/*
 * Renders a subtitle as a Bitmap: a SubtitleTextView gets the text and a style read from a JSON
 * config, and a background image is sliced into three pieces to serve as its background. generate
 * checks that the background and JSON files exist, calls parseConfig to fill the shared style and
 * geometry fields, applies them with applyStyle, then starts a BitmapCutTask. The task decodes and
 * cuts the image on a worker thread, then on the UI thread sets the pieces on the view, captures
 * the view's drawing cache and reports the bitmap and scale to the SubtitleListener. The task
 * reads textView, scale, bgFilePath and callback from instance fields when it finishes, so another
 * generate call on the same instance before then changes what the first one delivers.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleTextViewBean;
import com.media.editor.material.callback.SubtitleListener;
import com.media.editor.material.view.SubtitleTextView;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.data.SubtitleSticker;

import java.io.File;
import java.util.List;

import common.logger.Logger2;

/**
 * 描述: 基于TextView的字幕生成工具类
 */
public class SubtitleBitmapGenerator {

	private Context context;
	private SubtitleTextView textView;
	private SubtitleTextViewBean textBean;
	/**
	 * Ratio of the background image's real pixel height to the height declared in the config;
	 * padding, cut widths and font size are all multiplied by it.
	 */
	private float multiple;
	private int paddingTop;
	private int paddingBottom;
	private int leftCurPos;
	private int rightCurPos;
	/**
	 * Subtitle font size relative to the fixed rendering size of 40, divided by multiple; handed
	 * to the listener with the bitmap.
	 */
	private float scale = 1f;
	private float scaledDensity;
	private String bgFilePath;
	private int viewHeight;
	private int backgroundHeight;

	private float fontSize;
	private String color;
	private boolean bold;
	private String horizontalAlignment;
	private SubtitleListener callback;
	private float sizeScale = 1.0f;

	public SubtitleBitmapGenerator() {}

	public void generate(Context context, String content, SubtitleBean subtitleBean, float sizeScale) {
		if (context == null || subtitleBean == null) {
			return;
		}
		this.sizeScale = sizeScale;
		// Values below 1 are raised to 1, so sizeScale can only enlarge the font.
		if (sizeScale <= 1.0f) {
			this.sizeScale = 1.0f;
		}
		this.context = context;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;


		bgFilePath = subtitleBean.getBgFilePath();
		// A missing background or config file ends the call silently, with no callback fired.
		if (TextUtils.isEmpty(bgFilePath) || !new File(bgFilePath).exists()) {
			return;
		}
		String jsonPath = subtitleBean.getJsonFilePath();
		if (TextUtils.isEmpty(jsonPath) || !new File(jsonPath).exists()) {
			return;
		}
		parseConfig(jsonPath, bgFilePath);
		textView = new SubtitleTextView(context);
		if (textView != null) {
			applyStyle(content);
			// The cut widths are those parseConfig left after scaling, so they are in pixels of
			// the background image; if parsing stopped early they can still be 0, and cutBitmap
			// then yields null.
			SubtitleCutParams cutParams = new SubtitleCutParams(bgFilePath, leftCurPos, rightCurPos);
			BitmapCutTask cutTask = new BitmapCutTask();
			cutTask.execute(cutParams);
		}
	}

	/**
	 * Only the first item of the config is used. Any early return leaves the fields not yet
	 * reached at their previous values.
	 */
	public void parseConfig(String jsonPath, String bgFilePath) {
		String config = FileUtil.readFileToString(new File(jsonPath));
		if (TextUtils.isEmpty(config) || TextUtils.isEmpty(bgFilePath)) {
			return;
		}
		textBean = JsonUtils2.fromJson(config, SubtitleTextViewBean.class);
		if (textBean == null) {
			return;
		}
		int bgHeight = textBean.getBackgroundHeight();
		if (bgHeight > 0) {
			backgroundHeight = bgHeight;
		}
		List<SubtitleTextViewBean.ItemsBean> itemsBeanArray = textBean.getItems();
		if (itemsBeanArray == null || itemsBeanArray.size() == 0) {
			return;
		}
		SubtitleTextViewBean.ItemsBean itemsBean = itemsBeanArray.get(0);
		bold = itemsBean.isBold();
		color = itemsBean.getColor();
		horizontalAlignment = itemsBean.getHorizontalAlignment();
		String padding = itemsBean.getPadding();

		// Padding is a bracketed list of four integers in the order top, left cut, bottom, right
		// cut; the outer characters are dropped and the rest split on commas, so "[10,30,12,40]"
		// gives 10, 30, 12 and 40. Entries with spaces fail Integer.valueOf and stop parsing.
		if (!TextUtils.isEmpty(padding) && padding.length() >= "[X,X,X,X]".length() && padding.contains(",")) {
			padding = padding.substring(1, padding.length() - 1);
			String[] pArr = padding.split(",");
			if (pArr.length < 4) {
				return;
			}
			try {
				paddingTop = Integer.valueOf(pArr[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			try {
				leftCurPos = Integer.valueOf(pArr[1]);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			try {
				paddingBottom = Integer.valueOf(pArr[2]);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			try {
				rightCurPos = Integer.valueOf(pArr[3]);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// A zero cut width on either side stops here, before multiple, font size and scale are
			// set.
			if (leftCurPos == 0 || rightCurPos == 0) {
				return;
			}

			multiple = computeMultiple(bgFilePath, bgHeight);
			// Compound assignment to an int truncates: with multiple 1.5, a top padding of 7
			// becomes 10 (10.5 truncated).
			paddingTop *= multiple;
			leftCurPos *= multiple;
			rightCurPos *= multiple;
			paddingBottom *= multiple;
			Logger2.debug(SubtitleTextView.class.getName(), " multiple: " + multiple);
			Logger2.debug(SubtitleTextView.class.getName(), " top: " + paddingTop + "  bottom: "
					+ paddingBottom + " leftCurPos: " + leftCurPos + "  rightCurPos: " + rightCurPos);


			/* scaledDensity 未取到时，改用应用的 scaledDensity */
			if (scaledDensity == 0) {
				float density = MediaApplication.getInstance().getResources().getDisplayMetrics().scaledDensity;
				scaledDensity = density;
			}
			fontSize = itemsBean.getFontSize();
			this.fontSize *= this.multiple;
			this.fontSize *= this.sizeScale;

			/* 字体大小统一设为 40，scale 记录原字体大小相对 40 的比例，再除以背景倍数 */
			float ratio = 40.0f / this.fontSize;
			this.fontSize = 40.0f;
			// Net effect: scale = item font size × sizeScale / 40. Example: font 20, multiple 2,
			// sizeScale 1 gives fontSize 40, ratio 1, scale 1 / 1 / 2 = 0.5. A font size of 0
			// makes ratio infinite and scale 0 or NaN, which deliverBitmaps later replaces with 1.
			this.scale = 1f / ratio / this.multiple;
			Logger2.debug(SubtitleTextView.class.getName(), " scale: " + scale);
		}
	}

	/**
	 * Divides the image's real pixel height by the configured height, read from the file header
	 * only. Example: a 240-pixel-tall image with a configured height of 120 gives 2.0. It falls
	 * back to 2 when the path is empty, the file is missing or bgHeight is not positive.
	 */
	private float computeMultiple(String originalBgPath, int bgHeight) {
		float multiple = 2f;
		if (TextUtils.isEmpty(originalBgPath) || bgHeight <= 0 || !new File(originalBgPath).exists()) {
			return  multiple;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置为true，说明解析Bitmap的时候不获取图片，只会获取图片的头部分，很多信息都会被访问，但比较省内存。
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(originalBgPath, options);

		int originalHeight = options.outHeight;

		multiple = originalHeight * 1.0f / bgHeight;
		return multiple;
	}


	/**
	 * Alignment is matched case-insensitively against left_top, center and right; any other value
	 * keeps the view's default gravity. fontSize is either 0, when parseConfig stopped early, or
	 * 40, so only the latter sets a size.
	 */
	private void applyStyle(String content) {
		if (textView == null) {
			return;
		}
		// setText hands back the content TextView, whose gravity follows the alignment
		android.widget.TextView contentView = textView.setText(content);
		textView.setTextStyle(bold);
		textView.setTextColor(color);
		if (!TextUtils.isEmpty(horizontalAlignment)) {
			if (horizontalAlignment.toLowerCase().equals("left_top")) {
				contentView.setGravity(Gravity.LEFT);
			} else if (horizontalAlignment.toLowerCase().equals("center")) {
				contentView.setGravity(Gravity.CENTER);
			} else if (horizontalAlignment.toLowerCase().equals("right")) {
				contentView.setGravity(Gravity.RIGHT);
			}
		}
		// Padding is applied only when positive; zero or negative values keep the view's own
		// spacing.
		if (paddingTop > 0) {
			textView.setTvTopHeitht(paddingTop, scaledDensity);
		}
		if (paddingBottom > 0) {
			textView.setTvBottomHeitht(paddingBottom, scaledDensity);
		}
		if (fontSize > 0) {
			textView.setTextSize(fontSize);
		}
	}


	public float getFontSize() {
		return fontSize;
	}

	/**
	 * deliverBitmaps may reset this to 1 when it was NaN or not positive, so the value read after
	 * delivery can differ from the one computed in parseConfig.
	 */
	public float getScale() {
		return scale;
	}

	public float getScaledDensity() {
		return scaledDensity;
	}

	/**
	 * Lays the view out off-screen and returns its drawing cache. With UNSPECIFIED specs the view
	 * is not bound by the given size, so the 0, 0 passed in sets no limit; the measured height is
	 * kept in viewHeight.
	 */
	private Bitmap captureBitmap(View view, int width, int height) {
		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();

		Bitmap cacheView = view.getDrawingCache();
		if (cacheView == null) {
			return null;
		}
		Logger2.debug(SubtitleBitmapGenerator.class.getName(), "  bitmap size kb " + cacheView.getByteCount() / 1024);
		Logger2.debug(SubtitleBitmapGenerator.class.getName(), "  width: " + cacheView.getWidth() + "   height: " + cacheView.getHeight());
		viewHeight = view.getMeasuredHeight();
		return cacheView;
	}


	/**
	 * Returns null for an empty path, a missing file or a directory; otherwise BitmapFactory's
	 * result, which is null when decoding fails.
	 */
	private Bitmap decodeBitmap(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File f = new File(path);
		if (!f.exists() || !f.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Splits the image into a left cap x1 wide, a middle, and a right cap x2 wide, all full
	 * height. Both widths must be positive and sum to less than the width, else the failure is
	 * logged and null returned. Example: width 300, x1 60, x2 80 gives 0–60, 60–220 (160 wide) and
	 * 220–300.
	 */
	private Bitmap[] cutBitmap(Bitmap sourceBitmap, int x1, int x2) {
		if (sourceBitmap == null) {
			return null;
		}
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		if (x1 < 0 || x1 >= width
				|| x2 < 0 || x2 >= width
				|| width == 0 || height == 0) {
			Logger2.debug(SubtitleBitmapGenerator.class.getName(), " cutBitmap failed  width: "
					+ width + "  height: " + height + "  x1: " + x1 + " x2: " + x2);
			return null;
		}
		if (width - x1 - x2 <= 0) {
			Logger2.debug(SubtitleBitmapGenerator.class.getName(), " cutBitmap failed  width - x1 - x2 <= 0: "
					+ width + "  x1: " + x1 + " x2: " + x2);
			return null;
		}
		if (width - x2 <= 0) {
			Logger2.debug(SubtitleBitmapGenerator.class.getName(), " cutBitmap failed  width  - x2 <= 0: "
					+ width + " x2: " + x2);
			return null;
		}
		if (x1 <= 0 || x2 <= 0 || height <= 0) {
			Logger2.debug(SubtitleBitmapGenerator.class.getName(), " cutBitmap failed x1: "
					+ x1 + " x2: " + x2 + "  height: " + height);
			return null;
		}

		Bitmap[] bitmaps = new Bitmap[3];
		Bitmap b1 = Bitmap.createBitmap(sourceBitmap, 0, 0, x1, height);
		Bitmap b2 = Bitmap.createBitmap(sourceBitmap, x1, 0, width - x1 - x2, height);
		Bitmap b3 = Bitmap.createBitmap(sourceBitmap, width - x2, 0, x2, height);
		bitmaps[0] = b1;
		bitmaps[1] = b2;
		bitmaps[2] = b3;
		return bitmaps;
	}


	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread, so decoding and
	 * cutting stay off the UI thread while all view work stays on it.
	 */
	private class BitmapCutTask extends AsyncTask<SubtitleCutParams, Integer, Bitmap[]> {

		@Override
		protected Bitmap[] doInBackground(SubtitleCutParams... cutParams) {
			return cutSubtitle(cutParams);
		}

		@Override
		protected void onPostExecute(Bitmap[] result) {
			deliverBitmaps(result);
		}

		protected Bitmap[] cutSubtitle(SubtitleCutParams... cutParams) {
			// Only the first params element is used.
			if (cutParams == null || cutParams[0] == null) {
				return null;
			}
			SubtitleCutParams cutParam = cutParams[0];
			if (TextUtils.isEmpty(cutParam.bgPath)) {
				return null;
			}
			Bitmap bitmap = decodeBitmap(cutParam.bgPath);
			if (bitmap == null) {
				return null;
			}
			return cutBitmap(bitmap, cutParam.leftCut, cutParam.rightCut);
		}

		/**
		 * bitmaps is null when decoding or cutting failed and is still passed to the view; failure
		 * is reported only when the capture itself returns null.
		 */
		protected void deliverBitmaps(Bitmap[] bitmaps) {
			textView.setBackgroundImage(bitmaps);
			Bitmap b = captureBitmap(textView, 0, 0);
			if (b != null) {
				if (callback != null) {
					// The field itself is set to 1, so later getScale calls see the fallback too.
					if (Float.isNaN(scale) || scale <= 0) {
						scale = 1.0f;
					}
					// The listener receives the SubtitleSticker class name, the background path,
					// the captured bitmap and the scale; the last two arguments are null.
					callback.subtitleTVSuccess(SubtitleSticker.class.getName(), bgFilePath, b, scale, null, null);
					Logger2.debug(SubtitleBitmapGenerator.class.getName(), "  original scale " + scale);
				}
			} else {
				if (callback != null) {
					callback.subtitleTVFail(ResourceUtil.getString(R.string.generate_bitmap_fail));
				}
			}
		}
	}

	/**
	 * The listener is read only when the cut task finishes; if none is set by then, the result is
	 * dropped.
	 */
	public void setCallback(SubtitleListener callback) {
		this.callback = callback;
	}

	/**
	 * Carries the background path and the two scaled cut widths from generate into the cut task.
	 */
	public class SubtitleCutParams {
		public String bgPath;
		public int leftCut;
		public int rightCut;

		public SubtitleCutParams(){

		}

		public SubtitleCutParams(String bgPath, int left, int right) {
			this.bgPath = bgPath;
			this.leftCut = left;
			this.rightCut = right;
		}

	}
}
