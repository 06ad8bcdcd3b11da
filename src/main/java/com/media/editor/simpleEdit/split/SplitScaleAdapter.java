/*
 * Horizontal picker for the split screen's output aspect ratio. Five fixed ScaleItems pair an
 * output size with a ratio label and two icons, and bindHolder draws each one in the selected or
 * plain style. A shared ScaleClickListener reads the tapped holder from the label's tag, records
 * its index and calls applyScale. applyScale pushes the size and ratio to Fragment_SplitScreen,
 * re-lays out the touch area and the player view, and reports the change to statistics outside
 * overseas builds.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.video.PlayerLayoutControler;

public class SplitScaleAdapter extends RecyclerView.Adapter {


	/**
	 * Array order sets the list order and the index held by each holder; entry 0, 720x1280 at
	 * 9:16, matches the default target.
	 */
	public ScaleItem[] scales;

	public static String defaultRatio = "9:16";
	/**
	 * Shared across instances; the constructor highlights the item whose size equals this pair, so
	 * changing it before construction changes the initial selection.
	 */
	public static int targetWidth = 720;
	public static int targetHeight = 1280;

	public SplitScaleAdapter(Fragment_SplitScreen fragment) {
		scales = new ScaleItem[5];
		scales[0] = new ScaleItem(720, 1280, 9, 16, R.drawable.home_function_split_scale_9_16, R.drawable.home_function_split_scale_9_16__sel);
		scales[1] = new ScaleItem(1280, 720, 16, 9, R.drawable.home_function_split_scale_16_9, R.drawable.home_function_split_scale_16_9__sel);
		scales[2] = new ScaleItem(720, 720, 1, 1, R.drawable.home_function_split_scale_1_1, R.drawable.home_function_split_scale_1_1_sel);
		scales[3] = new ScaleItem(720, 960, 3, 4, R.drawable.home_function_split_scale_3_4, R.drawable.home_function_split_scale_3_4__sel);
		scales[4] = new ScaleItem(960, 720, 4, 3, R.drawable.home_function_split_scale_4_3, R.drawable.home_function_split_scale_4_3__sel);
		// Must be assigned before any holder is created, because ScaleViewHolder attaches it in
		// its constructor.
		clickListener = new ScaleClickListener(this);

		this.context = fragment.getContext();
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
		selectedScale = scales[0];

		// Icon size and padding are converted from dp once here and reused by every bind.
		iconSize = Tools.dpToPx(context, 30.0F);
		iconPadding = Tools.dpToPx(context, 8.0F);
		// With the default 720 by 1280 the loop stops at index 0; when no item matches,
		// selectedIndex keeps its default of 0.
		for (int i = 0; i < scales.length; i++) {
			ScaleItem item = scales[i];
			if ((item.width == targetWidth) && (item.height == targetHeight)) {
				selectedIndex = i;
				break;
			}
		}
	}

	/**
	 * Adapter position of the highlighted item, set by clicks and compared with the position in
	 * bindHolder.
	 */
	private int selectedIndex;

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	Context context;
	Fragment_SplitScreen fragment;
	private LayoutInflater inflater;
	private int iconPadding;
	private int iconSize;
	private View.OnClickListener clickListener;
	public class ScaleItem {
		public int width;
		public int height;
		public int unselectedIcon;
		public int ratioHeight;
		public int ratioWidth;
		public int selectedIcon;

		public ScaleItem(int width, int height, int ratioWidth, int ratioHeight, int unselectedIcon, int selectedIcon) {
			this.width = width;
			this.height = height;
			this.ratioWidth = ratioWidth;
			this.ratioHeight = ratioHeight;
			this.unselectedIcon = unselectedIcon;
			this.selectedIcon = selectedIcon;
		}
	}

	private ScaleItem selectedScale;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ScaleViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}


	public ScaleViewHolder createHolder(ViewGroup parent, int yViewType) {
		View itemView = inflater.inflate(R.layout.fragment_split_screen_scale_rv_item, parent, false);

		return new ScaleViewHolder(itemView);
	}

	public void bindHolder(ScaleViewHolder holder, int position) {
		holder.position = position;
		// Because getItemCount equals scales.length, positions 0 to 4 pass through the modulo
		// unchanged.
		holder.position = holder.position  % scales.length;
		holder.scale = scales[holder.position];
		// The selection is compared with the raw adapter position, not the wrapped index.
		if (selectedIndex == position) {
			holder.bind(holder.scale, true);
		} else {
			holder.bind(holder.scale, false);
		}
		// Tagging both views lets the click listener recover this holder from either one.
		holder.itemView.setTag(holder);
		holder.label.setTag(holder);
	}

	@Override
	public int getItemCount() {
		return scales.length;
	}

	public class ScaleViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		public ScaleItem scale;
		public int position;
		TextView label;
		RecyclerView.LayoutParams layoutParams;

		public ScaleViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			this.layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();
			this.label = itemView.findViewById(R.id.text);
			// The listener is attached to the label only.
			label.setOnClickListener(clickListener);
		}

		public void bind(ScaleItem scale, boolean selected) {
			label.setText(scale.ratioWidth + ":" + scale.ratioHeight);
			Drawable drawable;
			if (selected) {
				// Colors are ARGB: selected text is opaque blue and unselected text is opaque
				// white.
				label.setTextColor(0xff0087ff);
				drawable = context.getDrawable(scale.selectedIcon);
			} else {
				label.setTextColor(0xffffffff);
				drawable = context.getDrawable(scale.unselectedIcon);
			}
			// setCompoundDrawables uses the drawable's bounds as given, so they are set here to a
			// square icon placed above the text.
			drawable.setBounds(0, 0, iconSize, iconSize);
			label.setCompoundDrawablePadding(iconPadding);
			label.setCompoundDrawables(null, drawable, null, null);
		}
	}

	public void applyScale(ScaleItem scale) {
		// For scales[1] this passes "16:9" with 1280 by 720, and the same ratio string becomes the
		// touch layer's constraint dimension ratio.
		fragment.setResolution(scale.ratioWidth + ":" + scale.ratioHeight, scale.width, scale.height, "setScaleFrame");
		fragment.touchLayoutParams.dimensionRatio = scale.ratioWidth + ":" + scale.ratioHeight;
		// The touch area and the player view are laid out again so that both take the new ratio.
		fragment.touchConstraint.requestLayout();
		fragment.updateItemRatios();
		PlayerLayoutControler.getInstanceSimple().getView().requestLayout();
		if (!MediaApplication.isOverSea()) {
			StatisticsHelper.report(context, "qhme_splitscreen_scaleframe_change");
		}
	}
}
