/*
 * Builds and drives a horizontally scrolling strip of grouped cards: each TypeGroup becomes a
 * CardFrameLayout holding a type view at its left, then its item views and, for every group but
 * the last that has items, a divider image. Callers set both view factories and any listeners
 * first, then call setGroups or layoutGroups, which rebuilds the whole strip and tags each view
 * with its computed offsets. The content row must exist before any layout, so onFinishInflate has
 * to run first. An item counts as raised when its top margin is below itemTopMargin; selectView
 * and deselectView animate between the raised and resting states, while deselectItem snaps an item
 * back without animation. Scroll changes go to an optional OnScrollPositionListener.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CardScrollUpView extends HorizontalScrollView {

    public static final int MARKER_VALUE = 1314;

    private Context context;
    private LinearLayout contentLayout;

    private OnScrollPositionListener scrollListener;
    /**
     * Length in milliseconds of every animator started here: group expand and collapse, scrolling,
     * raising and lowering.
     */
    private int animationDuration = 350;

    private TypeViewFactory typeViewFactory;
    private ItemViewFactory itemViewFactory;
    OnTypeClickListener typeClickListener;
    OnItemClickListener itemClickListener;


    /**
     * layoutGroups replaces a non-positive value for either height with defaultItemHeight.
     */
    private int typeViewHeight, itemViewHeight;
    private int typeTopMargin;
    /**
     * The resting top margin of an item; selectView and deselectView treat an item whose topMargin
     * is smaller as raised.
     */
    int itemTopMargin;

    int screenWidth;
    int lastSelectTypeId = -1;
    int selectedGroupId = -1;
    int selectedItemId = -12;
    int itemWidth, itemGap;
    private int defaultItemHeight;
    private List<TypeGroup> dataGroups = new ArrayList<>();
    /**
     * Zero while the first group is laid out; after that it holds itemWidth, which is added into
     * each later groupLeft.
     */
    private int previousGroupWidth = 0;
    /**
     * Indexed by group position in parallel with dataGroups once layoutGroups finishes;
     * getTypeView relies on the two sizes matching.
     */
    private List<View> typeViews = new ArrayList<>();
    /**
     * One list of item views per group, in the same order as dataGroups and typeViews.
     */
    private List<List<View>> itemViewsByGroup = new ArrayList<>();
    /**
     * The item most recently raised by selectView; it is null until the first selection.
     */
    View selectedView;
    View placeholderView;

    /**
     * Every type view and every item view built in layoutGroups shares one of these two listener
     * instances.
     */
    private OnClickListener typeViewClickListener = new TypeTabClickListener(this);

    private OnClickListener itemViewClickListener = new ItemClickListener3(this);


    public CardScrollUpView(Context context) {
        super(context);
        init(context);
        onFinishInflate();
    }

    public CardScrollUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When the view is inflated from XML, the framework calls onFinishInflate later, so
        // layoutGroups must wait until inflation ends because contentLayout does not exist before
        // then.
        init(context);
    }

    private void init(Context ctx) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setOnDealScrollChanged(OnScrollPositionListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener gets the new and old scroll offsets in pixels after the base class has
        // updated its own scroll state.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollPositionChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // The log records the requested x, and HorizontalScrollView may clamp that value to the
        // content width.
        CourseLogger.log("dbg03", "RecordHorizontalScrollView-scrollTo-x->" + x);
    }

    public void setInitTypeView(TypeViewFactory viewFactory) {
        this.typeViewFactory = viewFactory;
    }

    public void setInitItemView(ItemViewFactory viewFactory) {
        this.itemViewFactory = viewFactory;
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.typeClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The content row is created here, not in init; the code-only constructor calls this
     * directly so contentLayout is also built without inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.context = getContext();
        this.screenWidth = ScreenUtil.getScreenWidth(context);
        // HorizontalScrollView allows only one direct child, so running this a second time would
        // throw when the second content row is added.
        contentLayout = new LinearLayout(context);
        FrameLayout.LayoutParams scrollParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(scrollParam);
        contentLayout.setOnClickListener(new ScrollUpNoOpClickListener(this));
        addView(contentLayout);
    }

    public void setGroups(List<TypeGroup> dataGroups, int itemWidth, int itemGap, int defaultItemHeight) {
        // Passes -1 for both heights and 0 for both margins, so layoutGroups uses
        // defaultItemHeight for the heights and no top margins.
        layoutGroups(dataGroups, itemWidth, itemGap, defaultItemHeight, -1, 0, -1, 0);
    }

    public void layoutGroups(List<TypeGroup> dataGroups, int itemWidth, int itemGap, int defaultItemHeight, int typeViewHeight, int typeTopMargin, int itemViewHeight, int itemTopMargin) {
        this.dataGroups = dataGroups;
        this.itemWidth = itemWidth;
        this.itemGap = itemGap;
        this.defaultItemHeight = defaultItemHeight;
        // For example, passing -1 for itemViewHeight with defaultItemHeight 120 gives 120, and a
        // negative margin becomes 0.
        this.typeViewHeight = typeViewHeight <= 0 ? this.defaultItemHeight : typeViewHeight;
        this.itemViewHeight = itemViewHeight <= 0 ? this.defaultItemHeight : itemViewHeight;
        this.typeTopMargin = typeTopMargin <= 0 ? 0 : typeTopMargin;
        this.itemTopMargin = itemTopMargin <= 0 ? 0 : itemTopMargin;
        // Nothing is built without data and both factories; the sizes above are still stored, and
        // any strip built earlier stays as it was.
        if (this.dataGroups == null
                || this.typeViewFactory == null
                || this.itemViewFactory == null) {
            return;
        }
        // contentLayout, typeViews, itemViewsByGroup and previousGroupWidth are all reset so
        // each call starts from an empty strip.
        contentLayout.removeAllViews();
        typeViews.clear();
        itemViewsByGroup.clear();
        previousGroupWidth = 0;
        // The strip height is the larger of itemWidth and itemViewHeight, so itemWidth 100 and
        // itemViewHeight 120 give 120; getLayoutParams must already return params, from a parent
        // or from the caller.
        int realHeight = itemWidth > this.itemViewHeight ? itemWidth : this.itemViewHeight;
        getLayoutParams().height = realHeight;
        requestLayout();
        // groupLeft builds up the pixel x stored in each tag; groupRow goes up by one per group,
        // so it always equals i.
        int groupLeft = 0;
        int groupRow = 0;
        for (int i = 0; i < this.dataGroups.size(); ++i) {
            TypeGroup group = this.dataGroups.get(i);
            // group.index and group.offset are dp values, converted here into the group
            // container's left and right pixel margins.
            int leftmargin = ScreenUtil.dip2px(MediaApplication.getAppContext(), group.index);
            int rightmargin = ScreenUtil.dip2px(MediaApplication.getAppContext(), group.offset);
            List<TypeDataItem> items = group.getItems();
            CardFrameLayout groupLayout = new CardFrameLayout(context);
            LinearLayout.LayoutParams groupParam = new LinearLayout.LayoutParams(
                    this.itemWidth, realHeight);
            groupParam.leftMargin = leftmargin;
            groupParam.rightMargin = rightmargin;
            groupLayout.setLayoutParams(groupParam);
            groupLayout.setClipChildren(true);
            contentLayout.addView(groupLayout);
            View typeView = typeViewFactory.createTypeView(group.getTypeId());
            FrameLayout.LayoutParams typeParam = new FrameLayout.LayoutParams(
                    this.itemWidth, this.typeViewHeight);
            typeParam.gravity = Gravity.LEFT | Gravity.TOP;
            typeParam.topMargin = this.typeTopMargin;
            typeView.setLayoutParams(typeParam);
            typeView.setOnClickListener(typeViewClickListener);
            groupLayout.addView(typeView);
            typeViews.add(typeView);
            List<View> itemViews = new ArrayList<>();
            // With itemWidth 100, group 0 gets groupLeft 0; group 1 with margins of 8 and 4 px
            // gets 0 + 8 + 4 + 100 = 112. Only the current group's margins and previousGroupWidth,
            // which is always itemWidth, are added, not the accumulated groupWidth.
            if (previousGroupWidth <= 0) {
                groupLeft = groupLeft + 0;
            } else {
                groupLeft = groupLeft + leftmargin + rightmargin + previousGroupWidth;
            }
            previousGroupWidth = this.itemWidth;
            // groupWidth starts at the type view's width, grows by itemGap plus the item's margin
            // for each item, and grows by the divider's width and gap when a divider is added.
            int groupWidth = this.itemWidth;
            if (items != null) {
                int itemLeft = groupWidth;
                // itemOffsetLeft is an item's x past the type view: the first item adds only its
                // own margin, and later items also add itemGap. With itemWidth 100, itemGap 60 and
                // zero margins, items get leftMargin 100, 160 and 220.
                int itemOffsetLeft = 0;
                for (int j = 0; j < items.size(); ++j) {
                    TypeDataItem item = items.get(j);
                    int itemmargin = ScreenUtil.dip2px(MediaApplication.getAppContext(), item.leftMarginDp);
                    if (j == 0) {
                        itemOffsetLeft = itemOffsetLeft + itemmargin;
                    } else {
                        itemOffsetLeft = itemOffsetLeft + this.itemGap + itemmargin;
                    }
                    View itemView = itemViewFactory.createItemView(group.getTypeId(), item.typeDataItemId);
                    FrameLayout.LayoutParams itemParam = new FrameLayout.LayoutParams(this.itemGap, this.itemViewHeight);
                    itemParam.gravity = Gravity.LEFT | Gravity.TOP;
                    itemParam.leftMargin = itemOffsetLeft + this.itemWidth;
                    // Every item starts at the resting margin that selectView and deselectView
                    // compare against.
                    itemParam.topMargin = this.itemTopMargin;
                    itemView.setLayoutParams(itemParam);
                    // itemLeft starts at itemWidth and does not move for the first item, so it
                    // matches itemParam.leftMargin only when the first item's margin is zero.
                    if (j > 0) {
                        itemLeft += this.itemGap + itemmargin;
                    }
                    groupWidth += this.itemGap + itemmargin;
                    itemView.setOnClickListener(itemViewClickListener);
                    // The tag holds the row, the item index, the item x, the group x, the item's
                    // typeDataItemId and the group index i, stored under R.id.tag_view_default.
                    itemView.setTag(R.id.tag_view_default, new ItemTag(itemView, groupRow, j, itemLeft, groupLeft, items.get(j).typeDataItemId, i));
                    groupLayout.addView(itemView);
                    itemViews.add(itemView);
                }
                // divider image after every group except the last one
                if (i != this.dataGroups.size() - 1) {
                    ImageView filterLineView = new ImageView(getContext());
                    filterLineView.setImageResource(R.drawable.videoedit_function_filter_end);
                    // The divider is 18dp wide and placed 4dp after the current groupWidth; both
                    // amounts are then added to groupWidth, so the group tag's width includes the
                    // divider.
                    int w = ScreenUtil.dip2px(getContext(), 18.0F);
                    int ml = ScreenUtil.dip2px(MediaApplication.getAppContext(), 4.0F);
                    FrameLayout.LayoutParams endparam = new FrameLayout.LayoutParams(w, this.itemViewHeight);
                    endparam.gravity = Gravity.BOTTOM;
                    endparam.leftMargin = groupWidth + ml;
                    filterLineView.setLayoutParams(endparam);
                    groupLayout.addView(filterLineView);
                    groupWidth += w + ml;
                }
            }
            // A list is added even when items is null, so itemViewsByGroup keeps one entry per
            // group and the size check in deselectItem still holds.
            itemViewsByGroup.add(itemViews);
            // The tag gets itemWidth as its width argument and the accumulated groupWidth as its
            // last argument.
            typeView.setTag(R.id.tag_view_default, new GroupTag(typeView, i, group.getTypeId(), groupLeft, this.itemWidth, groupWidth));
            groupRow = groupRow + 1;
        }
    }

    /**
     * Runs a 0-to-1 animator over animationDuration; the per-frame work and the end handling
     * belong to the two listener objects built from this view, the tag and the target view.
     */
    void animateGroupExpand(GroupTag holder, View view) {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ItemWidthExpandUpdater(this, holder, view));
        va.addListener(new ItemWidthAnimListener(this));
        va.setDuration(animationDuration);
        va.start();
    }

    /**
     * Same 0-to-1 timing as the expand animation, but with the collapse update and end listeners.
     */
    final void animateGroupCollapse(GroupTag holder, View view) {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ItemWidthCollapseUpdater(this, holder, view));
        va.addListener(new ItemCollapseAnimListener(this));
        va.setDuration(animationDuration);
        va.start();
    }


    /**
     * A 0-to-1 animator whose update listener is given the target scroll x.
     */
    void animateScrollTo(final int x) {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ScrollXUpdater(this, x));
        va.addListener(new ScrollUpStateAnimListener(this));
        va.setDuration(animationDuration);
        va.start();
    }

    /**
     * Returns true when no animation starts: a null view, the view already selected, or a view
     * already raised. Otherwise it lowers the previous selection, records the new view and runs a
     * 1-to-0 animator, then returns false.
     */
    boolean selectView(View view) {
        if (view == null) {
            return true;
        }
        if (view == selectedView) {
            return true;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params.topMargin < itemTopMargin) {
            return true;
        }
        deselectView(selectedView);
        selectedView = view;
        ValueAnimator va = ValueAnimator.ofFloat(1, 0);
        va.addUpdateListener(new ScrollUpMarginUpdater(this, view));
        va.addListener(new ScrollUpAnimListener(this));
        va.setDuration(animationDuration);
        va.start();
        return false;
    }

    /**
     * Only a raised view is animated back; a view at or below itemTopMargin is left alone.
     */
    private void deselectView(View mSelectedView) {
        if (mSelectedView == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSelectedView.getLayoutParams();
        if (params.topMargin >= itemTopMargin) {
            return;
        }
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ScrollUpMarginAnimUpdater(this, mSelectedView));
        va.addListener(new ScrollUpAnimEndListener(this));
        va.setDuration(animationDuration);
        va.start();
    }

    public int getSelectedGroupId() {
        return selectedGroupId;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public int getLastSelectTypeId() {
        return lastSelectTypeId;
    }

    /**
     * Returns null until layoutGroups has built one type view per group, and also for a position
     * out of range.
     */
    public View getTypeView(int groupposition) {
        if (typeViews != null && typeViews.size() == dataGroups.size()) {
            if (groupposition >= 0 && groupposition < typeViews.size()) {
                return typeViews.get(groupposition);
            }
            return null;
        }
        return null;
    }

    /**
     * Puts an item back at itemTopMargin without animation, after checking that the group exists,
     * has items and has a matching list of views. The selection ids reset to -1 only when they
     * name this item.
     */
    private void deselectItem(int groupid, int itemid) {
        if (this.dataGroups == null) {
            return;
        }
        if (dataGroups.size() == 0) {
            return;
        }
        if (groupid < 0 || groupid >= dataGroups.size()) {
            return;
        }
        TypeGroup group = dataGroups.get(groupid);
        if (group == null) {
            return;
        }
        List<TypeDataItem> items = group.getItems();
        if (items == null || items.size() == 0) {
            return;
        }
        if (itemViewsByGroup == null || itemViewsByGroup.size() != dataGroups.size()) {
            return;
        }
        List<View> itemViews = itemViewsByGroup.get(groupid);
        if (itemViews == null || itemViews.size() != items.size()) {
            return;
        }
        View itemView = itemViews.get(itemid);
        if (itemView == null) {
            return;
        }
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) itemView.getLayoutParams();
        param.topMargin = itemTopMargin;
        itemView.requestLayout();
        if (selectedGroupId == groupid && selectedItemId == itemid) {
            selectedGroupId = -1;
            selectedItemId = -1;
        }
    }

    /**
     * With no selection, selectedGroupId is -1, so the range check in deselectItem makes this call
     * do nothing.
     */
    public void clearSelection() {
        deselectItem(selectedGroupId, selectedItemId);
    }

    /**
     * Geometry tag set on each type view, holding its group index, type id, x offset and the two
     * sizes passed by layoutGroups; selectedItem starts at 0 and itemHolders starts empty.
     */
    public class GroupTag {
        View view;
        int groupIndex;
        int groupId;
        int left;
        int width, height;
        int selectedItem;

        List<ItemTag> itemHolders = new ArrayList<>();

        public GroupTag(View view, int groupIndex, int typeId, int left, int width, int height) {
            this.view = view;
            this.groupIndex = groupIndex;
            this.groupId = typeId;
            this.width = width;
            this.height = height;
            this.left = left;
            this.selectedItem = 0;
        }
    }

    /**
     * Geometry tag set on each item view; itemPosition repeats itemIndex, and typeId receives the
     * item's typeDataItemId.
     */
    public class ItemTag {
        View view;
        int rowIndex;
        int itemIndex;
        int groupLeft, itemLeft;
        int typeId;
        int itemPosition, groupPosition;
        public ItemTag(View view, int row, int itemIndex, int itemLeft, int groupLeft, int typeId, int groupid) {
            this.view = view;
            this.rowIndex = row;
            this.itemIndex = itemIndex;
            this.groupLeft = groupLeft;
            this.itemLeft = itemLeft;
            this.typeId = typeId;
            this.itemPosition = itemIndex;
            this.groupPosition = groupid;
        }
    }


    public interface OnTypeClickListener {
        void onTypeClick(int typePosition, View view, boolean shouldAnim);
    }

    public interface OnItemClickListener {
        void onItemClick(int typePosition, int itemPosition, View view, boolean shouldAnim);
    }

    public interface OnScrollPositionListener {
        void onScrollPositionChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * layoutGroups calls this once per group with that group's type id.
     */
    public interface TypeViewFactory {
        View createTypeView(int type);
    }

    /**
     * layoutGroups calls this once per item with the group's type id and the item's
     * typeDataItemId.
     */
    public interface ItemViewFactory {
        View createItemView(int group, int position);
    }
}
