/*
 * Supplies the two pages of a ViewPager in the split-screen editor. Page 0 is a horizontal
 * RecyclerView of frame outlines backed by SplitOutlineAdapter. Page 1 is a row of five
 * aspect-ratio labels built by hand from ScaleOption entries. Both page views are created lazily
 * once and reused afterwards. Ratio taps go through ScaleItemClickListener to SplitScaleAdapter.
 * scrollToPosition registers a PendingScrollListener so that centerItem runs after the next
 * layout, and the scrolling flag marks programmatic scrolls until ScrollInterpolator clears it.
 */
package com.media.editor.simpleEdit.split;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class OutlineSelectionCallback extends PagerAdapter {

    /**
     * Filled with five ratio options by initScaleItems in the constructor. In createScaleView,
     * position i is paired with scaleAdapter.scales[i].
     */
    List<ScaleOption> items = new ArrayList<>();
    /**
     * One ratio label: its view, pixel sizes for the item box and the label, both backgrounds, and
     * the SplitScaleAdapter state applied when it is tapped.
     */
    class ScaleOption {
        TextView labelView;
        String ratioLabel;
        int width, height, textWidth, textHeight, index;
        Drawable selectedBackground, normalBackground;
        SplitScaleAdapter.ScaleItem scaleState;
    }
    /**
     * Set only once page 0 has been instantiated; scrollToPosition and centerItem both dereference
     * it.
     */
    RecyclerView outlineRecycler;
    SplitScaleAdapter scaleAdapter;
    /**
     * These pixel sizes are converted from dp once, in the constructor.
     */
    int wideItemWidth;
    int tallItemWidth;
    int baseSize;
    int itemMargin;
    int strokeWidth;
    int cornerMargin;
    int bottomMargin;
    /**
     * Set for programmatic scrolls. ScrollInterpolator clears it when its animation input reaches
     * 1.
     */
    boolean scrolling = false;
    /**
     * Holds at most one pending listener; scrollToPosition removes the old one before registering
     * a new one.
     */
    ViewTreeObserver.OnGlobalLayoutListener scrollListener;
    Fragment_SplitScreen fragment;

    private Context context;
    private View outlineView;
    private RecyclerView scaleRecycler;
    private SplitOutlineAdapter outlineAdapter;
    private View scaleView;
    /**
     * Set to 80dp in createOutlineView and used as the width of one outline item when centering.
     */
    private int outlineWidth;

    /**
     * All sizes are converted from dp here, and the ratio list is built before any page exists, so
     * createScaleView can rely on it.
     */
    public OutlineSelectionCallback(Fragment_SplitScreen fragment) {
        this.fragment = fragment;
        context = fragment.getContext();
        baseSize = Tools.dpToPx(context, 80.0F);
        bottomMargin = Tools.dpToPx(context, 68.0F);
        itemMargin = Tools.dpToPx(context, 12.0F);
        tallItemWidth = Tools.dpToPx(context, 45.0F);
        wideItemWidth = Tools.dpToPx(context, 60.0F);
        cornerMargin = Tools.dpToPx(context, 8.0F);
        strokeWidth = Tools.dpToPx(context, 2.0F);
        initScaleItems();
    }

    @Override
    public int getCount() {
        // Fixed at two pages: the outline list and the ratio selection.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Page objects are the views themselves, since instantiateItem returns the view it adds.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup arg0, int arg1) {
        int count = getCount();
        View view = null;
        if (arg1 < count) {
            if (arg1 == 0) {
                view = createOutlineView(arg0);
            } else if (arg1 == 1) {
                view = createScaleView(arg0);
            }
            arg0.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int count = getCount();
        if (position < count) {
            View view = null;
            if (position == 0) {
                view = createOutlineView(container);
            } else if (position == 1) {
                view = createScaleView(container);
            }
            container.removeView(view);
        }
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        return;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        try {
            if (position == 0) {
                return ResourceUtil.getStringSafe(R.string.select_frame);
            } else if (position == 1){
                return ResourceUtil.getStringSafe(R.string.frame_scale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Jumps the outline list to position at once, then waits for the next global layout and calls
     * centerItem with center as its smoothScroll argument. scrolling is set only when center is
     * false. A new call replaces a listener that is still pending, so only the latest position
     * gets centred.
     */
    public void scrollToPosition(int position, boolean center) {

        if (!center) {
            scrolling = true;
        }
        outlineRecycler.scrollToPosition(position);
        if (scrollListener != null) {
            Tools.removeGlobalLayoutListener(outlineRecycler.getViewTreeObserver(), scrollListener);
            scrollListener = null;
        }
        scrollListener = new PendingScrollListener(this, position, center);
        outlineRecycler.getViewTreeObserver().addOnGlobalLayoutListener(scrollListener);
    }

    /**
     * Chooses among three cases from the layout manager's visible range: index at or before the
     * first visible item, inside the visible range, or past the last. In the middle case, take
     * list width 1080, outlineWidth 240 and child left 600. The child's center is then 720 and
     * delta is 540 - 720 = -180, so the list is scrolled by 180 pixels. The edge cases scroll by
     * half the free space, for example (1080 - 240) / 2 = 420.
     */
    final void centerItem(int index, boolean smoothScroll) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) outlineRecycler.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if (index <= firstPosition) {
            // The item is to the left of the first visible item, so scroll to
            // the left far enough that this is visible

            int itemLeft = (outlineRecycler.getWidth() - outlineWidth) / 2;
            if (smoothScroll) {
                outlineRecycler.scrollBy(-itemLeft, 0);
            } else {
                outlineRecycler.smoothScrollBy(-itemLeft, 0);
            }
        } else if (index <= lastPosition) {
            // The item is currently visible, so just make sure that the
            // item is centered

            View neighbour = outlineRecycler.getChildAt(index - firstPosition);
            int left = neighbour.getLeft();
            int neighbourCenter = left + outlineWidth / 2;
            int delta = outlineRecycler.getWidth() / 2 - neighbourCenter;
            if (smoothScroll) {
                outlineRecycler.scrollBy(-delta, 0);
            } else {
                outlineRecycler.smoothScrollBy(-delta, 0);
            }
        } else {
            // The item is to the right of the last visible item, so scroll to the right

            int itemRight = (outlineRecycler.getWidth() - outlineWidth) / 2;
            if (smoothScroll) {
                outlineRecycler.scrollBy(itemRight, 0);
            } else {
                // This branch sets scrolling and passes a ScrollInterpolator, which resets the
                // flag once the animation input reaches 1.
                scrolling = true;
                ScrollInterpolator interpolator = new ScrollInterpolator(this);
                outlineRecycler.smoothScrollBy(itemRight, 0, interpolator);
            }
        }
    }

    /**
     * Builds page 0 once; later calls return the same view. The first outline is selected before
     * the adapter is notified.
     */
    private View createOutlineView(View arg0) {
        if (outlineView == null) {
            outlineWidth = Tools.dpToPx(context, 80.0F);
            outlineView = View.inflate(arg0.getContext(), R.layout.fragment_split_screen_outline, null);
            outlineRecycler = outlineView.findViewById(R.id.rv_outline);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            outlineRecycler.setLayoutManager(layoutManager);
            outlineRecycler.setAdapter(outlineAdapter = new SplitOutlineAdapter(fragment, this));
            outlineAdapter.setSelectedIndex(0);
            outlineAdapter.notifyDataSetChanged();
        }
        return outlineView;
    }

    /**
     * Order matters. The list position becomes item.index and the index into scaleAdapter.scales,
     * and ScaleItemClickListener treats indexes above 2 as lying at the right end of the row. 16:9
     * and 4:3 keep a square box but use a shorter label height, so the 16:9 label is 80dp wide and
     * 45dp tall.
     */
    private void initScaleItems() {
        // 9x16
        ScaleOption scaleItem = new ScaleOption();
        scaleItem.ratioLabel = "9:16";
        scaleItem.width = tallItemWidth;
        scaleItem.height = baseSize;
        scaleItem.textWidth = tallItemWidth;
        scaleItem.textHeight = baseSize;
        items.add(scaleItem);

        // 16x9
        scaleItem = new ScaleOption();
        scaleItem.ratioLabel = "16:9";
        scaleItem.width = baseSize;
        scaleItem.height = baseSize;
        scaleItem.textWidth = baseSize;
        scaleItem.textHeight = tallItemWidth;
        items.add(scaleItem);

        // 1x1
        scaleItem = new ScaleOption();
        scaleItem.ratioLabel = "1:1";
        scaleItem.width = baseSize;
        scaleItem.height = baseSize;
        scaleItem.textWidth = baseSize;
        scaleItem.textHeight = baseSize;
        items.add(scaleItem);

        // 3x4
        scaleItem = new ScaleOption();
        scaleItem.ratioLabel = "3:4";
        scaleItem.width = wideItemWidth;
        scaleItem.height = baseSize;
        scaleItem.textWidth = wideItemWidth;
        scaleItem.textHeight = baseSize;
        items.add(scaleItem);

        // 4x3
        scaleItem = new ScaleOption();
        scaleItem.ratioLabel = "4:3";
        scaleItem.width = baseSize;
        scaleItem.height = baseSize;
        scaleItem.textWidth = baseSize;
        scaleItem.textHeight = wideItemWidth;
        items.add(scaleItem);
    }

    /**
     * Builds page 1 once. It is a bottom-centred HorizontalScrollView of baseSize height, raised
     * by bottomMargin, holding a LinearLayout with one inflated item per ScaleOption.
     * scaleAdapter.scales needs at least as many entries as items.
     */
    private View createScaleView(View arg0) {
        if (scaleView == null) {
            scaleView = View.inflate(arg0.getContext(), R.layout.fragment_split_screen_scale, null);
            scaleAdapter = new SplitScaleAdapter(fragment);
            HorizontalScrollView scrollRoot = new HorizontalScrollView(arg0.getContext());
            scrollRoot.setVerticalScrollBarEnabled(false);
            scrollRoot.setHorizontalScrollBarEnabled(false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, baseSize);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.bottomMargin = bottomMargin;
            scrollRoot.setLayoutParams(layoutParams);
            LinearLayout root = new LinearLayout(arg0.getContext());
            scrollRoot.addView(root);
            ((ViewGroup)scaleView).addView(scrollRoot);
            // The inner layout params exist only after addView assigns defaults, so root's size is
            // set after it is added.
            root.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            root.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            for (int i = 0; i < items.size(); ++i) {
                ScaleOption item = items.get(i);
                item.scaleState = scaleAdapter.scales[i];
                View view = View.inflate(arg0.getContext(), R.layout.item_split_scale, null);
                view.findViewById(R.id.type_out);
                item.index = i;
                root.addView(view);
                item.labelView = view.findViewById(R.id.type);
                // The cast relies on the item getting LinearLayout params when added to root. Each
                // item gets a left margin and only the last also gets a right margin, so the gaps
                // are even.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
                params.width = item.width;
                params.height = item.height;
                params.leftMargin = itemMargin;
                if (i == items.size() - 1) {
                    params.rightMargin = itemMargin;
                }
                CourseLogger.log("dev02", "TopVPAdapter-initScaleView-onClick-hScaleBean.w_out->" + item.width);

                item.labelView.getLayoutParams().width = item.textWidth;
                item.labelView.getLayoutParams().height = item.textHeight;

                ((FrameLayout.LayoutParams)item.labelView.getLayoutParams()).gravity = Gravity.BOTTOM;
                item.labelView.setText(item.ratioLabel);
                item.normalBackground = Tools.createRoundDrawable(0x14FFFFFF, 0);
                item.selectedBackground = Tools.createRoundStrokeDrawable(0x14FFFFFF, 0, strokeWidth, 0xFFFA323C);
                item.labelView.setBackground(item.normalBackground);
                // Each label starts with the unselected look; the first one is switched to the
                // selected look below.
                item.labelView.setTextColor(0x80FFFFFF);
                item.labelView.setTag(item);
                view.setTag(item);
                item.labelView.setOnClickListener(new ScaleItemClickListener(this, scrollRoot));
            }
            // Marks 9:16 (index 0) as initially selected. Any exception is printed and ignored.
            try {
                items.get(0).labelView.setBackground(items.get(0).selectedBackground);
                items.get(0).labelView.setTextColor(Color.WHITE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            scaleAdapter.notifyDataSetChanged();
        }
        return scaleView;
    }

}
