/*
 * Shows a horizontal strip of round page items in a ViewPager that must be this layout's second
 * child, with neighbouring pages drawn outside the pager. Touches reach two handlers. onTouchEvent
 * on the container turns a short tap beside the centre into a jump to that page and forwards every
 * event to the pager. onTouch on the pager turns a short tap near the screen centre into
 * onItemClick. The page-change callbacks report the selected item through onItemChanged and swap
 * the first item's image between a filled circle on page 0 and a border elsewhere;
 * setScrollDisabled makes onPageSelected and onPageScrollStateChanged return early.
 */
package com.media.editor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.media.editor.R;

import java.util.ArrayList;
import java.util.List;

public class RecordViewPager extends FrameLayout implements View.OnTouchListener, ViewPager.OnPageChangeListener {
    /**
     * True while the pager is not idle; onPageScrolled then redraws the container.
     */
    boolean isScrolling = false;
    /**
     * Previous positionOffsetPixels, used to tell whether the drag offset is growing.
     */
    int lastOffset;
    float density = getResources().getDisplayMetrics().density;
    public List<PageItem> pageItems;
    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private PageAdapter pagerAdapter;
    private ViewPager viewPager;
    private float downX;
    private float upX;
    /**
     * Shared by onTouchEvent and onTouch; both overwrite it on ACTION_DOWN.
     */
    private long downTime;
    /**
     * Set on down and cleared once the finger moves past touchSlop; while it is set, the scroll
     * callbacks leave the first item's image unchanged.
     */
    private boolean tapPending;
    private float centerX;
    private float halfOffset;
    private boolean scrollDisabled;
    private PageClickListener clickListener;
    private float itemWidth;
    private float itemMargin;
    /**
     * Lets the first item switch to its border image once per gesture; onPageScrolled clears it
     * and onTouch sets it again on release.
     */
    boolean borderPending = true;
    float downRawX;
    private View anchorView;
    /**
     * Tap positions are compared against the screen's centre, not this view's width.
     */
    int screenWidth = getResources().getDisplayMetrics().widthPixels;


    public RecordViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    public RecordViewPager setScrollDisabled(boolean disabled) {
        this.scrollDisabled = disabled;
        return this;
    }

    public RecordViewPager setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    /* 自动开始录制时页面不随滑动切换（setScrollDisabled 的另一个名字） */
    public RecordViewPager setAutoStart(boolean autoStart) {
        return setScrollDisabled(autoStart);
    }

    /* 以 root 的屏幕位置为点击判断的参照（setAnchorView 的另一个名字） */
    public RecordViewPager setup(View root) {
        return setAnchorView(root);
    }

    private void initPager() {
        // Lets children draw outside their bounds, so neighbouring pages stay visible beside the
        // pager.
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        itemWidth = 80f * density;
        itemMargin = 22f * density;
        pageItems = new ArrayList<>();
        // One item exists from construction; pageItems is public, so callers add further items.
        pageItems.add(new PageItem().setTitle("").setImageRes(R.drawable.shape_frame_background_red_circle));
    }

    public void setPageItemClickListener(PageClickListener listener) {
        this.clickListener = listener;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        try {
            // Any failure here, such as a missing second child or one that is not a ViewPager, is
            // rethrown as IllegalStateException.
            viewPager = (ViewPager) getChildAt(1);
            viewPager.addOnPageChangeListener(this);
            viewPager.setOnTouchListener(this);
            pagerAdapter = new PageAdapter();
            viewPager.setAdapter(pagerAdapter);
            // Keeps as many offscreen pages as there are items at this point, so those pages are
            // not destroyed while swiping among them.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.setPageTransformer(false, new PagerTransformer(this));
            // Same 22dp as itemMargin, which the centre tap area also uses.
            viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 22f));
        } catch (Exception e) {
            throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Half the item width plus the margin, 40dp + 22dp = 62dp, bounds the centre item's tap area.
        halfOffset = itemWidth / 2 + itemMargin;
        // Integer division: a 1080px screen gives 540.
        centerX = screenWidth / 2;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                tapPending = true;
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tapPending && Math.abs(ev.getX() - downX) > touchSlop) {
                    tapPending = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap must be released within one second without having moved past the slop at
                // any point.
                if (System.currentTimeMillis() - downTime < 1000 && tapPending) {
                    upX = ev.getX();
                    if (Math.abs(upX - downX) < touchSlop) {
                        int currentIndex = viewPager.getCurrentItem();
                        // Number of pages from the centre, rounded to the nearest page; one page
                        // step is the pager width plus the page margin.
                        int offset = Math.round((upX - centerX) / (viewPager.getWidth() + viewPager.getPageMargin()));
                        // Taps within halfOffset of the centre do not page here; onTouch handles
                        // those as item clicks.
                        if (upX > centerX + halfOffset) {
                            // Right of centre the offset is never negative, so only the upper
                            // bound is checked. Example: centre 540 and a 240px pager with 66px
                            // margin; upX 900 gives (900 - 540) / 306 = 1.18, rounded to 1, so the
                            // next page is selected.
                            int index = currentIndex + offset;
                            if (index < viewPager.getAdapter().getCount()) {
                                viewPager.setCurrentItem(index);
                            }
                        } else if (upX < centerX - halfOffset) {
                            // Left of centre the offset is zero or negative, so only the lower
                            // bound is checked.
                            int index = currentIndex + offset;
                            if (index >= 0) {
                                viewPager.setCurrentItem(index);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Every event, tap or not, also goes to the pager, so swipes on the surrounding area
        // scroll it too.
        return viewPager.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isScrolling) {
            invalidate();
        }
        // On page 0, when the offset grows during a real drag rather than a tap, the first item
        // switches to its border image once.
        if (viewPager.getCurrentItem() == 0 && positionOffsetPixels - lastOffset > 0 && borderPending) {
            if (!tapPending) {
                pagerAdapter.getItemImage(0).setImageResource(R.drawable.camera_common_border);
                borderPending = false;
            }
        }
        lastOffset = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        // Returning early also skips onItemChanged.
        if (scrollDisabled) {
            return;
        }
        if (clickListener != null) {
            if (viewPager.getCurrentItem() == 0) {
                // Page 0 shows a filled circle while selected and its border image otherwise.
                pagerAdapter.getItemImage(0).setImageResource(R.drawable.shape_frame_background_red_circle);
            } else {
                ImageView imageView = pagerAdapter.getItemImage(0);
                if(imageView!=null){
                    imageView.setImageResource(R.drawable.camera_common_border);
                }
            }
            // Reports the new position with that item's image resource; nothing is reported when
            // no click listener is set.
            clickListener.onItemChanged(position, pageItems.get(position).getImageRes());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (scrollDisabled) {
            return;
        }
        // Feeds the redraw check in onPageScrolled.
        isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
        // Once scrolling settles, the first item's image is matched to the current page, unless a
        // tap is still pending.
        if (state == ViewPager.SCROLL_STATE_IDLE && !tapPending) {
            if (viewPager.getCurrentItem() == 0) {
                pagerAdapter.getItemImage(0).setImageResource(R.drawable.shape_frame_background_red_circle);
            } else {
                pagerAdapter.getItemImage(0).setImageResource(R.drawable.camera_common_border);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // Raw screen coordinates keep the check independent of the pager's own position
                // and scrolling.
                downRawX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                long duration = System.currentTimeMillis() - downTime;
                // Re-arms the one-time border switch for the next gesture.
                borderPending = true;
                if (duration < 1000 && Math.abs(event.getRawX() - downRawX) < touchSlop) {
                    int[] position = new int[2];
                    // Without an anchor, position stays 0,0 and the tap is measured from the
                    // screen's left edge.
                    if (anchorView != null) {
                        anchorView.getLocationOnScreen(position);
                    }
                    // Counts as an item click within itemWidth / 2 + itemMargin of the screen
                    // centre: 62dp, or 186px at density 3.
                    if (Math.abs(event.getRawX() - position[0] - screenWidth / 2) <
                            itemWidth / 2 + itemMargin) {
                        if (clickListener != null) {
                            clickListener.onItemClick(viewPager.getCurrentItem());
                        }
                        // Consuming the release keeps the pager from acting on this tap.
                        return true;
                    }
                }
            default:
                break;
        }
        // Other events return false, so the ViewPager still handles them itself.
        return false;
    }

    /**
     * Data for one page; each setter returns the item for chaining.
     */
    public class PageItem {
        String title;
        int imageRes;
        boolean selected = false;

        public String getTitle() {
            return title;
        }

        public PageItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public int getImageRes() {
            return imageRes;
        }

        public PageItem setImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        public boolean isSelected() {
            return selected;
        }

        public PageItem setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }
    }

    private class PageAdapter extends PagerAdapter {
        /**
         * Image view of page 0, replaced whenever page 0 is instantiated again.
         */
        ImageView coverView;

        /**
         * Only page 0's image is tracked; every other position returns null.
         */
        public ImageView getItemImage(int position) {
            if (position == 0) {
                return coverView;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container; the view itself is
            // returned as the page key.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_record_type, null);
            ImageView imageView = itemView.findViewById(R.id.image_cover);
            imageView.setImageResource(pageItems.get(position).getImageRes());
            if (position == 0) {
                coverView = imageView;
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageItems == null ? 0 : pageItems.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, which also refreshes
            // coverView.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison, matching instantiateItem returning the page view itself.
            return view == o;
        }
    }

    public interface PageClickListener {
        void onItemClick(int position);
        void onItemChanged(int position, int imageRes);
    }
}
