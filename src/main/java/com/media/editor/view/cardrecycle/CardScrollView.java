/*
 * Shows a horizontal strip of category cards, each of which can widen to reveal its item cards.
 * onFinishInflate creates the inner LinearLayout; bindData then builds one CardFrameLayout per
 * group, holding the type view, its child views and, for every group but the last, an end icon.
 * Each view is tagged with a GroupViewBean or ItemViewBean recording its offsets. handleGroupClick
 * collapses the open group, toggles the clicked one and scrolls to it; onChildItemClick records
 * the selection, centres the child and raises it. activeGroupView, selectedItemView and the
 * selected ids carry state between calls, and each change runs as a ValueAnimator whose fraction
 * goes to a separate update listener.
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
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CardScrollView extends HorizontalScrollView {

    private Context context;
    /**
     * 事件分发系统
     */
    private View.OnClickListener groupClickListener = new ScrollViewClickListener(this);
    /**
     * Every type view gets the one shared groupClickListener and every child view gets this one;
     * both are built with a reference to this view.
     */
    private View.OnClickListener childClickListener = new ScrollViewToggleClickListener(this);
    private LinearLayout container;
    /**
     * Second value of each pair is the number of children in that group.
     */
    private List<IntPair> dataItems = new ArrayList<>();
    /**
     * group的子view是类型地方，child的子view使音乐地方
     */
    private List<View> groupViews;
    private List<List<View>> childViewLists;
    private int itemWidth;
    private int childWidth;
    private int defaultHeight;
    private int groupItemHeight;
    private int childItemHeight;
    private int itemTopMargin;
    /**
     * Duration in ms shared by every expand, collapse, scroll and raise animator.
     */
    private int animationDuration = 350;
    /**
     * 展开的分组view
     */
    private View activeGroupView;
    /**
     * Together with selectedGroupIndex, this identifies the last child chosen through
     * onChildItemClick. It survives collapsing, so reopening that group scrolls back to the child.
     */
    private int selectedItemId = -12;
    /**
     * Starts at -1, which matches no group index, so nothing counts as selected until the first
     * onChildItemClick.
     */
    private int selectedGroupIndex = -1;
    private TypeViewFactory typeViewFactory;
    private ItemViewFactory itemViewFactory;
    private int groupSpacing;
    private int largeGap;
    private int mediumGap;
    private int smallGap;
    private int edgeMargin;
    private ItemClickListener itemClickListener;
    private TypeClickListener typeClickListener;
    /**
     * 屏幕显示宽度
     */
    private int screenWidth;
    /**
     * 音乐item距离顶部距离
     */
    int expandOffset;
    private ScrollChangedListener scrollChangedListener;

    public static final int MAGIC_TAG = 1314;
    /**
     * 被选中的音乐item
     */
    View selectedItemView;


    public CardScrollView(Context context) {
        super(context);
        init(context);
    }

    public CardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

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

    /**
     * 设置滑动监听
     */
    public void setOnDealScrollChanged(ScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    /**
     * 滑动监听事件
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The listener is notified after the superclass has updated the scroll position, with the
        // same four values.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollChangedListener != null) {
            scrollChangedListener.onDealScroll(x, y, oldx, oldy);
        }
    }

    /**
     * 滑动回调
     */
    @Override
    public void scrollTo(int x, int y) {
        // Logs every requested x, including each step driven by the scroll animators.
        super.scrollTo(x, y);
        CourseLogger.log("wjw03", "RecordHorizontalScrollView-scrollTo-x->" + x);
    }

    public void setInitTypeView(TypeViewFactory factory) {
        this.typeViewFactory = factory;
    }

    public void setInitItemView(ItemViewFactory factory) {
        this.itemViewFactory = factory;
    }

    public void setOnTypeClickListener(TypeClickListener listener) {
        this.typeClickListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        // Gap sizes are converted from dp once here; bindData relies on them, so inflation must
        // finish before bindData.
        smallGap = ScreenUtil.dp2px(context, 1.0F);
        mediumGap = ScreenUtil.dp2px(context, 4.0F);
        largeGap = ScreenUtil.dp2px(context, 8.0F);
        edgeMargin = ScreenUtil.dp2px(context, 12.0F);
        groupSpacing = ScreenUtil.dp2px(context, 22.0F);
        screenWidth = ScreenUtil.getScreenWidth(context);
        container = new LinearLayout(context);
        // Wraps its width so the strip can grow wider than the screen, while matching this view's
        // height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);
        this.setClickable(true);
        addView(container);
    }

    /**
     * 数据绑定
     *
     * @param dataItems        数据
     * @param itemWidth        分组item宽度
     * @param childWidth       子item宽度
     * @param defaultHeight    默认高度
     * @param groupItemHeight  分组item高度
     * @param itemTopMargin    分组item距离顶部距离
     * @param childItemHeight  子item高度
     * @param contractedHeight 子item距离顶部距离
     */
    public void bindData(List<IntPair> dataItems, int itemWidth, int childWidth, int defaultHeight, int groupItemHeight, int itemTopMargin, int childItemHeight, int contractedHeight) {
        // Only the code path can create container, in onFinishInflate, and getLayoutParams() below
        // must be non-null; this view therefore has to come from an inflated layout before
        // bindData is called.
        this.dataItems = dataItems;
        this.itemWidth = itemWidth;
        this.childWidth = childWidth;
        this.defaultHeight = defaultHeight;
        // A non-positive height falls back to defaultHeight, and a non-positive margin or offset
        // falls back to 0.
        this.groupItemHeight = groupItemHeight <= 0 ? defaultHeight : groupItemHeight;
        this.childItemHeight = childItemHeight <= 0 ? defaultHeight : childItemHeight;
        this.itemTopMargin = itemTopMargin <= 0 ? 0 : itemTopMargin;
        this.expandOffset = contractedHeight <= 0 ? 0 : contractedHeight;
        this.groupViews = new ArrayList<>();
        this.childViewLists = new ArrayList<>();
        // Both factories must be set before this call. Otherwise it returns here, with groupViews
        // and childViewLists freshly emptied.
        if (this.dataItems == null || typeViewFactory == null || itemViewFactory == null) return;
        container.removeAllViews();
        // Height is the larger of the type card's bottom (top margin plus card height) and the
        // fallback-adjusted child height.
        int maxHeight = Math.max(this.itemTopMargin + this.groupItemHeight, this.childItemHeight);
        getLayoutParams().height = maxHeight;
        requestLayout();
        // Each group becomes a CardFrameLayout wrapper of width itemWidth.
        int count = this.dataItems.size();

        // z is incremented together with i, so it always equals the group index.
        for (int i = 0, z = 0; i < count; i++) {
            /**
             * group孩子个数
             */
            int children = this.dataItems.get(i).getY();
            CardFrameLayout frameLayout = new CardFrameLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.itemWidth, maxHeight);
            // The first wrapper gets edgeMargin on the left and mediumGap on the right, the last
            // gets edgeMargin on the right, and the rest get mediumGap on the left only. A single
            // group takes the first branch, so its right margin is mediumGap.
            layoutParams.leftMargin = i == 0 ? edgeMargin : mediumGap;
            if (i == 0) {
                layoutParams.rightMargin = mediumGap;
            } else if (i == count - 1) {
                layoutParams.rightMargin = edgeMargin;
            } else {
                layoutParams.rightMargin = 0;
            }
            frameLayout.setLayoutParams(layoutParams);
            frameLayout.setClipChildren(true);
            /**
             * container添加类型和歌曲的容器
             */
            container.addView(frameLayout);
            View typeView = this.typeViewFactory.createTypeView(i);
            this.groupViews.add(typeView);
            FrameLayout.LayoutParams typeViewLayoutParams = new FrameLayout.LayoutParams(this.itemWidth, this.groupItemHeight);
            typeViewLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            typeViewLayoutParams.topMargin = this.itemTopMargin;
            typeView.setLayoutParams(typeViewLayoutParams);
            typeView.setOnClickListener(this.groupClickListener);
            frameLayout.addView(typeView);
            // This assumes every earlier group occupies itemWidth plus its margins in the
            // container, so it holds only while those groups are collapsed.
            int type_xStartToParent = i == 0 ? edgeMargin : edgeMargin + i * (this.itemWidth + mediumGap) + mediumGap;
            int type_xStartToContainer = this.itemWidth;
            if (children > 0) {
                /**
                 * 分组包含子item时，宽度加上所有子item的宽度
                 */
                type_xStartToContainer = this.itemWidth + ((this.childWidth + smallGap) * children);
                /**
                 * 不是最后一个group，需要增加三角尖角
                 */
                if (i != count - 1) {
                    type_xStartToContainer += groupSpacing;
                }
            }
            GroupViewBean groupViewBean = new GroupViewBean(typeView, i, type_xStartToParent, this.itemWidth, type_xStartToContainer);
            typeView.setTag(R.id.tag_view_default, groupViewBean);

            List<View> itemList = new ArrayList<>();
            if (children > 0) {
                for (int j = 0; j < children; j++) {
                    View itemView = this.itemViewFactory.createItemView(i, j);
                    itemList.add(itemView);
                    FrameLayout.LayoutParams itemLayoutParams = new FrameLayout.LayoutParams(this.childWidth, this.childItemHeight);
                    itemLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    // Every child, the first included, sits one smallGap after the card before it:
                    // j=0 gives 200+3=203 and j=1 gives 200+150+6=356 with the numbers above.
                    itemLayoutParams.leftMargin = this.itemWidth + (childWidth * j) + smallGap * (j + 1);
                    // Children start lowered by expandOffset; animateHighlight raises one to
                    // topMargin 0.
                    itemLayoutParams.topMargin = expandOffset;
                    itemView.setLayoutParams(itemLayoutParams);
                    itemView.setOnClickListener(this.childClickListener);
                    // z equals i here, so sequence is the group index; the bean is also added to
                    // GroupViewBean.childItems.
                    ItemViewBean itemViewBean = new ItemViewBean(itemView, z, j, itemLayoutParams.leftMargin, type_xStartToParent, i);
                    groupViewBean.childItems.add(itemViewBean);
                    itemView.setTag(R.id.tag_view_default, itemViewBean);
                    frameLayout.addView(itemView);
                }
                if (i != count - 1) {
                    /**
                     * 最后末位item不需要包含尖角
                     */
                    ImageView icon = new ImageView(getContext());
                    icon.setImageResource(R.drawable.videoedit_function_filter_end);
                    int groupItemEndWidth = ScreenUtil.dp2px(getContext(), 18.0F);
                    // Height is childItemHeight minus expandOffset, with the icon anchored to the
                    // wrapper's bottom.
                    FrameLayout.LayoutParams ivLayoutParams = new FrameLayout.LayoutParams(groupItemEndWidth, this.childItemHeight - expandOffset);
                    ivLayoutParams.gravity = Gravity.BOTTOM;
                    // Placed mediumGap past the last child's right edge (ignoring that child's
                    // final smallGap), inside the groupSpacing added to groupEnd above.
                    ivLayoutParams.leftMargin = itemWidth + (childWidth + smallGap) * children + mediumGap;
                    icon.setLayoutParams(ivLayoutParams);
                    frameLayout.addView(icon);
                }
            }
            // Groups without children still get an empty list, so childViewLists is indexed by
            // group just like groupViews.
            this.childViewLists.add(itemList);
            z++;
        }
    }

    public void scrollToGroupIndex(int groupIndex, boolean fromCode) {
        // bindData must have run; an index outside 0..count-1 throws from groupViews.get.
        selectGroupView(groupViews.get(groupIndex), fromCode);
    }

    /**
     * 选择某一个tab
     */
    public void selectGroupView(View childView, boolean fromCode) {
        // Passes fromTab as true, so typeClickListener can still intercept calls made from code.
        handleGroupClick(childView, fromCode, true);
    }

    /**
     * 左侧tab点击
     *
     * @param fromTab 是否先交给拦截回调处理
     */
    public void handleGroupClick(View view, boolean fromCode, boolean fromTab) {
        // view must be a type view built by bindData: its tag holds the GroupViewBean, and its
        // parent is the group's wrapper.
        GroupViewBean groupViewBean = (GroupViewBean) view.getTag(R.id.tag_view_default);
        View groupWrapView = (View) view.getParent();
        int groupIndex = groupViewBean.groupIndex;

        /**
         * 是否展开
         */
        boolean contracted = groupWrapView.getLayoutParams().width > groupViewBean.groupWidth;
        if (typeClickListener != null && fromTab) {
            boolean intercept = typeClickListener.interceptTypeClick(groupViewBean.groupIndex, view, contracted, fromCode);
            // A true result stops everything, including the onTypeSelected call at the end.
            if (intercept) return;
        }
        if (!contracted) {
            // Only one group is open at a time: the previously open one is collapsed and its
            // raised child is lowered before this one opens.
            if (activeGroupView != null) {
                /**
                 * 先折叠
                 */
                GroupViewBean oldGroupViewBean = (GroupViewBean) activeGroupView.getTag(R.id.tag_view_default);
                View oldGroupWrapView = (View) activeGroupView.getParent();
                collapseGroup(oldGroupViewBean, oldGroupWrapView);
                /**
                 * 恢复之前放大的音乐
                 */
                restoreHighlight(selectedItemView);
                // Only the view reference is dropped; selectedItemId and selectedGroupIndex are
                // kept for the lookup below.
                selectedItemView = null;
            }
            activeGroupView = view;
            /**
             * 后展开
             */
            expandGroup(groupViewBean, groupWrapView);
            int size = groupViewBean.childItems.size();
            /**
             * 遍历查找在已经存在的音乐
             */
            ItemViewBean selectedChildViewBean = null;
            // Looks for the last selected child among this group's childItems; with no match
            // (or a selection in another group) the scroll goes to groupStart.
            for (int i = 0; i < size; i++) {
                ItemViewBean childViewBean = groupViewBean.childItems.get(i);
                if (childViewBean.childPosition == selectedItemId && groupIndex == selectedGroupIndex) {
                    selectedChildViewBean = childViewBean;
                    break;
                }
            }
            /**
             * 如果选中的音乐在该组中，滚动到该音乐，否则滚动到组的开头
             */
            int destX = selectedChildViewBean != null ? groupViewBean.groupStart + selectedChildViewBean.xStartToParent : groupViewBean.groupStart;
            animateScrollTo(destX);
        } else {
            // Collapsing clears activeGroupView but leaves selectedItemView as it is.
            activeGroupView = null;
            collapseGroup(groupViewBean, groupWrapView);
            // Centres the type card on screen: with groupStart 12, itemWidth 200 and screenWidth
            // 1080 this gives 12+100-540=-428.
            int destX = groupViewBean.groupStart + itemWidth / 2 - screenWidth / 2;
            animateScrollTo(destX);
        }

        if (typeClickListener != null) {
            // Called after the animators have started, whether or not fromTab was set, with the
            // width test taken before any change.
            typeClickListener.onTypeSelected(groupViewBean.groupIndex, view, contracted, fromCode);
        }
    }

    /**
     * 选中某个分组中的子item
     */
    public void selectChildAt(int groupId, int subItem, boolean fromCode) {
        // Indexes are a group and a child within it; bindData must have created that child.
        View subItemChildView = childViewLists.get(groupId).get(subItem);
        onChildItemClick(subItemChildView, fromCode);
    }

    public void onChildItemClick(View view, boolean fromCode) {
        ItemViewBean itemViewBean = (ItemViewBean) view.getTag(R.id.tag_view_default);
        selectedItemId = itemViewBean.childPosition;
        selectedGroupIndex = itemViewBean.groupIndex;
        // Centres the child: group start plus child offset plus half its width, minus half the
        // screen. Example: 472+356+75-540=363.
        int x_dest = itemViewBean.xParentToContainer + itemViewBean.xStartToParent + childWidth / 2 - screenWidth / 2;
        CourseLogger.log("wjw03", "CardScrollView-itemClick-mItemViewBean.xStartToParent->" + itemViewBean.xStartToParent
                + "-mItemViewBean.xParentToContainer->" + itemViewBean.xParentToContainer + "-x_dest->" + x_dest);
        animateScrollTo(x_dest);

        /**
         * 是否被选中
         */
        boolean animating = true;
        /**
         * 音乐凸起动画
         */
        if (expandOffset > 0) {
            animating = animateHighlight(view);
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(itemViewBean.groupIndex, itemViewBean.childPosition, view, animating, fromCode);
        }
    }

    /**
     * 短view 展开
     */
    private void expandGroup(GroupViewBean groupViewBean, View groupWrapView) {
        // The animator only supplies a fraction from 0 to 1; the width change is done by the
        // update listener, which gets the bean and the wrapper.
        ValueAnimator expandAnimator = ValueAnimator.ofFloat(0, 1);
        expandAnimator.addUpdateListener(new ScrollViewItemExpandUpdater(this, groupViewBean, groupWrapView));
        expandAnimator.addListener(new ScrollViewAnimEndListener(this));
        expandAnimator.setDuration(animationDuration);
        expandAnimator.start();
    }

    /**
     * 短view 折叠
     */
    private void collapseGroup(GroupViewBean groupViewBean, View groupWrapView) {
        ValueAnimator collapseAnimator = ValueAnimator.ofFloat(0, 1);
        collapseAnimator.addUpdateListener(new ScrollViewItemCollapseUpdater(this, groupViewBean, groupWrapView));
        collapseAnimator.addListener(new ScrollViewAnimStartListener(this));
        collapseAnimator.setDuration(animationDuration);
        collapseAnimator.start();
    }


    /**
     * Each call starts its own animator and passes the target x to ScrollViewScrollXUpdater for
     * every frame.
     */
    private void animateScrollTo(int x) {
        ValueAnimator rollAnimator = ValueAnimator.ofFloat(0, 1);
        rollAnimator.addUpdateListener(new ScrollViewScrollXUpdater(this, x));
        rollAnimator.addListener(new ScrollViewRecycleAnimListener(this));
        rollAnimator.setDuration(animationDuration);
        rollAnimator.start();
    }

    private boolean animateHighlight(View view) {
        // Returns true without animating for a null view, for the child that is already selected,
        // or for a child already raised above expandOffset.
        if (view == null) return true;
        if (view == selectedItemView) return true;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params.topMargin < expandOffset) return true;
        restoreHighlight(selectedItemView);
        this.selectedItemView = view;
        /**
         * animatedValue为1时为默认位置，为0时为凸起高亮
         */
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new TopMarginAnimator(this, view));
        animator.addListener(new ScrollViewAnimListener(this));
        animator.setDuration(animationDuration);
        animator.start();
        // False tells onChildItemClick that a new raise animation has started.
        return false;
    }

    /**
     * 恢复音乐未放大前状态
     */
    private void restoreHighlight(View view) {
        if (view == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Only a raised child, one whose topMargin is below expandOffset, is animated back; a
        // child in its lowered position is left alone.
        if (params.topMargin < expandOffset) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new ScrollViewMarginUpdater(this, view));
            animator.addListener(new ScrollViewStateAnimListener(this));
            animator.setDuration(animationDuration);
            animator.start();
        }
    }

    /**
     * Returns the list field itself, rebuilt on each bindData call.
     */
    public List<View> getGroupViewList() {
        return groupViews;
    }

    public List<List<View>> getChildViewLists() {
        return childViewLists;
    }


    /**
     * Stored as the tag of each type view. groupStart is the wrapper's x in the container while
     * earlier groups are closed, groupWidth is itemWidth, groupEnd is the width with all children
     * shown, and childItems is filled in bindData.
     */
    public class GroupViewBean {
        View groupView;
        int groupIndex;
        int groupEnd;
        int groupStart;
        int groupWidth;
        List<ItemViewBean> childItems = new ArrayList<>();

        public GroupViewBean(View groupView, int groupIndex, int groupStart, int groupWidth, int groupEnd) {
            this.groupView = groupView;
            this.groupIndex = groupIndex;
            this.groupWidth = groupWidth;
            this.groupEnd = groupEnd;
            this.groupStart = groupStart;
        }
    }

    /**
     * Stored as the tag of each child view; childPosition is set equal to childIndex, and sequence
     * to the group index.
     */
    public class ItemViewBean {
        View itemView;
        /**
         * 总的序号，方便滑动到该位置
         */
        int sequence;
        /**
         * 在组中的序号，方便标记该 item 的位置
         */
        int childIndex;
        /**
         * 从 parent 的起始位置，即所在组的起始位置
         */
        int xStartToParent;
        /**
         * 从 container 的起始位置
         * 即所在组在 container 中的起始位置
         */
        int xParentToContainer;

        int groupIndex;

        int childPosition;

        public ItemViewBean(View itemView, int sequence, int childIndex, int xStartToParent, int xParentToContainer, int groupIndex) {
            this.itemView = itemView;
            this.sequence = sequence;
            this.childIndex = childIndex;
            this.xParentToContainer = xParentToContainer;
            this.xStartToParent = xStartToParent;
            this.childPosition = childIndex;
            this.groupIndex = groupIndex;
        }
    }

    /**
     * bindData calls this once per group, in order, with the group index.
     */
    public interface TypeViewFactory {
        View createTypeView(int pos);
    }

    public interface ItemViewFactory {
        /**
         * bindData calls this once per child, in order, with the group index and the child index.
         */
        View createItemView(int groupPos, int childPos);
    }

    /**
     * expanded receives the width test from handleGroupClick, which is true when the group showed
     * its children before the click.
     */
    public interface TypeClickListener {
        /**
         * @param fromCode 是否主动代码点击
         */
        boolean interceptTypeClick(int pos, View view, boolean expanded, boolean fromCode);

        /**
         * @param fromCode 是否主动代码点击
         */
        void onTypeSelected(int pos, View view, boolean expanded, boolean fromCode);
    }

    public interface ItemClickListener {
        /**
         * isSelected receives the animating flag from onChildItemClick.
         */
        void onItemClick(int pos, int itemPos, View view, boolean isSelected, boolean fromCode);
    }

    public interface ScrollChangedListener {
        /**
         * Receives the same four values the view's onScrollChanged gets.
         */
        void onDealScroll(int x, int y, int oldx, int oldy);
    }
}
