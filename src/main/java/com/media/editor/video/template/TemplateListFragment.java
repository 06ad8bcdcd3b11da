/*
 * Shows a paged, scrollable list of template items fetched with BaseHttp.getTempList, 30 per
 * request, and appends each page to templateDataList, the same list object the adapter reads. When
 * scrolling stops with the last row visible, the next page is requested, and a footer shows
 * progress while a request is in flight. Tapping a row opens a TemplateVpFragment pager over the
 * non-ad items at the matching index, and that pager registers back through setTemplateVpFragment
 * so list updates refresh it too. A static field holds the most recently constructed instance so
 * exit() can close it; dealBack detaches the fragment, shows the bottom bar again and clears that
 * field. When there is no network, an error view covers the root and its retry button starts the
 * load again.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dratalia.videoplayer.tracker.PlayerManager;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.MWImage;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

//模板->素材列表页面
public class TemplateListFragment extends Fragment implements KeyEventListener, BackPressListener, TemplateVpFragment.ISetTemplateVpFragment {
    /**
     * Inflated lazily by initNetError; added to rootView while offline and removed again by
     * hideNetError.
     */
    private View netBreakView;

    private RelativeLayout rootView;

    private Context mContext;

    ListView mListView;

    /**
     * Run by the error view's retry button; set in onViewCreated and replaced by showNetError, and
     * both versions call getTempListList.
     */
    Runnable netBreakRunnable;

    TemplateListAdapter adapter;

    /**
     * Footer added to mListView at most once, by initFootRefresh; afterwards it is only shown or
     * hidden, never removed.
     */
    private View mRefreshFoot;

    public static final String TAG = "TemplateListFragment";

    /**
     * Bound to the main looper; both HTTP callbacks post onto it before they touch the list or any
     * view.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    MainActivity mMainActivity;

    /**
     * The adapter is built over this very instance, so addAll here is what the adapter shows;
     * replacing the field after onViewCreated does not change the list the adapter holds.
     */
    List<TemplateData> templateDataList = new ArrayList<>();

    /**
     * Callback of the newest request; a new request abandons it so a reply that arrives late is
     * dropped.
     */
    private HttpCallback tempListList_Callback;

    /**
     * Next page to request, starting at 1; advanced only after a full page arrives.
     */
    int mPageIndex = 1;

    private final int mPageSize = 30;

    /**
     * Once true, getTempListList returns right after its network check and no further page is
     * requested.
     */
    boolean allDataMark = false;

    private boolean mbShowEndFoot = false;


    /**
     * Set by the constructor to the newest instance and cleared in dealBack; exit() acts on it.
     */
    private static TemplateListFragment TemplateListFragment_here = null;

    /**
     * Pager opened from this list, refreshed by TemplateListAdapter.update after each page is
     * added.
     */
    private TemplateVpFragment mTemplateVpFragment_here;

    /**
     * Closes the latest list with need_back_main false, so no close statistics event is sent.
     */
    public static void exit() {
        if (TemplateListFragment_here != null) {
            TemplateListFragment_here.dealBack(false);
        }
    }

    /**
     * Must be called before dealBack runs, because dealBack calls mMainActivity without a null
     * check.
     */
    public void setData(MainActivity mMainActivity) {
        this.mMainActivity = mMainActivity;
    }

    public TemplateListFragment() {
        TemplateListFragment_here = this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout root is cast to RelativeLayout; showNetError later adds the full-size error
        // view to it.
        rootView = (RelativeLayout) view;
        // The empty listener makes the root clickable, so touches on its empty areas are consumed
        // by it rather than passed to views beneath.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mContext = view.getContext();
        mListView = view.findViewById(R.id.list_view);
        adapter = new TemplateListAdapter(mContext, templateDataList);
        mListView.setAdapter(adapter);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealBack(true);
            }
        });

        // mListView.getCount() includes the footer once it is added, so with 30 items plus the
        // footer the count is 31 and the load fires when position 30 is visible and the scroll is
        // idle.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                //底部自动加载更多
                if (scrollState == SCROLL_STATE_IDLE &&
                        mListView != null &&
                        mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
                    getTempListList();
                }
            }

            public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The first load; showFootRefresh inside it adds the footer before the request is sent.
        getTempListList();

        adapter.update();

        netBreakRunnable = new Runnable() {
            @Override
            public void run() {
                getTempListList();
            }
        };
    }

    public void setList_temp(List<TemplateData> templateDataList) {
        this.templateDataList = templateDataList;
    }

    /**
     * One per row view, kept in the view's tag; position is rewritten in every getView call so a
     * recycled row reports its current index when clicked.
     */
    class ViewHolder {
        ImageView preImage;
        TextView prePlayText;
        TextView titleText;
        TextView timeText;
        RelativeLayout out_layout;
        int position;
    }

    /**
     * Row 0 is drawn as a large card and every other row as a compact one, each with its own
     * layout and image size.
     */
    class TemplateListAdapter extends BaseAdapter {
        private Context mContext;
        private final int item_big = 0;
        private final int item_normal = 1;
        private List<TemplateData> dataList = new ArrayList<>();

        /**
         * Picasso resize targets; the small preview is square, from Tools.dpToPx(64) for both
         * sides.
         */
        private int width_pre_little;

        private int height_pre_little;

        /**
         * Screen width less twice Tools.dpToPx(16); if that gives 48, a 1080-pixel screen yields
         * 1080 − 96 = 984.
         */
        private int width_pre_big;

        private int height_pre_big;

        public TemplateListAdapter(Context context, List<TemplateData> dataList) {
            this.mContext = context;
            this.dataList = dataList;

            width_pre_little = Tools.dpToPx(mContext, 64);
            height_pre_little = Tools.dpToPx(mContext, 64);
            width_pre_big = (ScreenUtil.getScreenWidth(mContext) - Tools.dpToPx(mContext, 16) * 2);
            height_pre_big = Tools.dpToPx(mContext, 191);
        }

        /**
         * Refreshes the list first, then the open pager; an exception from the pager is caught so
         * the list refresh still stands.
         */
        public void update() {
            notifyDataSetChanged();
            try {
                if (mTemplateVpFragment_here != null) {
                    mTemplateVpFragment_here.update();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public TemplateData getItem(int i) {
            // Returns null outside 0..count−1; getView checks for that and leaves such a row
            // unfilled.
            if (i >= 0 && i < getCount()) {
                return dataList.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Only position 0 gets the big type; with two view types the ListView recycles a row only
         * into a slot of the same type.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return item_big;
            }
            return item_normal;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * The holder comes from the tag of the clicked row root; the full list and raw position
         * are passed, and startViewPager shifts the index past ad items.
         */
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ViewHolder hh = (ViewHolder) view.getTag();
                    startViewPager(hh.position, mMainActivity, templateDataList, TemplateListFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * Inflates the layout for the row's type, sets a fixed row height (215 or 84 via
         * Tools.dpToPx) and gives prePlayText a rounded translucent background.
         */
        private View createView(ViewHolder holder, final int position) {
            CourseLogger.log("wjw02", "TemplateListFragment-createView-01->");
            View view = null;
            int hight_pre;
            if (getItemViewType(position) == item_big) {
                hight_pre = Tools.dpToPx(mContext, 215);
                view = LayoutInflater.from(mContext).inflate(R.layout.item_template_list_big, null);
            } else {
                hight_pre = Tools.dpToPx(mContext, 84);
                view = LayoutInflater.from(mContext).inflate(R.layout.item_template_list_a, null);
            }
            holder.out_layout = (RelativeLayout) view;
            holder.preImage = view.findViewById(R.id.preImage);
            holder.prePlayText = view.findViewById(R.id.prePlay);
            holder.titleText = view.findViewById(R.id.title);
            holder.timeText = view.findViewById(R.id.time);

            // Inflating with a null parent leaves the root without layout params, so new
            // AbsListView.LayoutParams carry the height the ListView needs.
            ViewGroup.LayoutParams ll = holder.out_layout.getLayoutParams();

            if (ll == null) {
                ll = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hight_pre);
            } else {
                ll.height = hight_pre;
            }
            holder.out_layout.setLayoutParams(ll);

            //设置圆角
            float r = Tools.dpToPx(mContext, 24);
            // Eight values give an x and y radius for each of the four corners, so all corners
            // share radius r.
            float[] outerRadii = new float[]{r, r, r, r, r, r, r, r};
            RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
            ShapeDrawable background = new ShapeDrawable(roundRectShape);
            // The big card's badge uses white at alpha 0x4C, the compact row's at the lighter
            // alpha 0x26.
            if (getItemViewType(position) == item_big) {
                background.getPaint().setColor(0x4CFFFFFF);
            } else {
                background.getPaint().setColor(0x26FFFFFF);
            }
            holder.prePlayText.setBackground(background);

            holder.out_layout.setOnClickListener(mOnClickListener);
            return view;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            CourseLogger.log("wjw02", "TemplateListFragment-getView-convertView->" + convertView);
            ViewHolder holder;
            // A new row builds and tags its holder; a recycled row reuses the holder from its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = createView(holder, position);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            convertView.setTag(holder);

            // Must be set before the early return below so clicks on any row map to the right
            // index.
            holder.position = position;

            final TemplateData hTemplateData = getItem(position);

            CourseLogger.log("wjw02", "TemplateListFragment-getView-hTemplateData->" + hTemplateData);

            if (hTemplateData == null) {
                return convertView;
            }

            // Resets the image to a flat placeholder first so a recycled row does not keep the
            // previous item's picture when the URL is empty.
            holder.preImage.setImageDrawable(Tools.createRoundDrawable(0x26FFFFFF, Tools.dpToPx(mContext, 0)));
            int width_pre = width_pre_little;
            // Row 0 loads the large image at big-card size; other rows load the thumbnail at the
            // small square size; an empty URL skips the load.
            if (position == 0) {
                width_pre = width_pre_big;
                if (!hTemplateData.getImage().isEmpty()) {
                    Picasso.with(mContext).load(hTemplateData.getImage()).resize(width_pre, height_pre_big).into(holder.preImage);
                }
            } else {
                if (!hTemplateData.getThumb().isEmpty()) {
                    Picasso.with(mContext).load(hTemplateData.getThumb()).resize(width_pre, height_pre_little).into(holder.preImage);
                }
            }


            CourseLogger.log("wjw02", "TemplateListFragment-getView-hTemplateData.getTitle()->" + hTemplateData.getTitle());

            holder.prePlayText.setTag(holder);

            holder.titleText.setText(hTemplateData.getTitle());
            holder.timeText.setText(hTemplateData.getListnote());

            return convertView;
        }

        /**
         * Crops a bitmap to its centred square and draws it with rounded corners, scaling the
         * radius so it appears as radius_target once shown at width_target.
         */
        class RoundRectTransform implements Transformation {
            private float width_target;
            private float radius_target;

            public RoundRectTransform(float width_target, float radius_target) {
                this.width_target = width_target;
                this.radius_target = radius_target;
            }

            @Override
            public Bitmap transform(Bitmap source) {
                // For a 400×300 source, size is 300 and the crop starts at x 50, y 0.
                int size = Math.min(source.getWidth(), source.getHeight());
                int x = (source.getWidth() - size) / 2;
                int y = (source.getHeight() - size) / 2;
                Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
                // createBitmap can return the source itself when the crop covers it all, so the
                // source is recycled only when a new bitmap was made.
                if (squaredBitmap != source) {
                    source.recycle();
                }
                Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                BitmapShader shader = new BitmapShader(squaredBitmap,
                        BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
                paint.setShader(shader);
                paint.setAntiAlias(true);
                // With width_target 150 and size 300, r_3 is 0.5 and a radius_target of 10 becomes
                // r_real 20 in source pixels.
                float r_3 = width_target / size;
                float r_real = radius_target / r_3;
                CourseLogger.log("wjw02", "TemplateListFragment-transform-r_real->" + r_real);
                canvas.drawRoundRect(new RectF(0, 0, size, size), r_real, r_real, paint);
                // The square copy is no longer needed once its pixels are drawn into the result
                // through the shader.
                squaredBitmap.recycle();
                return bitmap;
            }

            @Override
            public String key() {
                return "circle";
            }
        }

    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        CourseLogger.log("wjw02", "Fragment_Recommend-onResume->");
        super.onResume();
    }

    public void onPause() {
        CourseLogger.log("wjw02", "Fragment_Recommend-onPause->");
        super.onPause();
    }

    public void onStop() {
        CourseLogger.log("wjw02", "Fragment_Recommend-onStop->");
        super.onStop();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CourseLogger.log("wjw02", "Fragment_Recommend-onHiddenChanged-hidden->" + hidden);
    }

    @Override
    public boolean OnKeyDown(int key, KeyEvent event) {
        return false;
    }

    /**
     * Any key-up event closes the list, with the close statistics event, and returns false.
     */
    @Override
    public boolean OnKeyUp(int key, KeyEvent event) {
        dealBack(true);
        return false;
    }

    /**
     * Closes the list with the statistics event and returns true.
     */
    @Override
    public boolean onBackPressed() {
        CourseLogger.log("wjw02", "VerticalVpCommentFragment-onBackPressed-01->");
        dealBack(true);
        return true;
    }

    /**
     * Ad items are removed before the pager opens. The position refers to the full list and is
     * shifted back by the ad items before it, so it points into the filtered one.
     */
    public static void startViewPager(int position, MainActivity activity, List<TemplateData> list_params, TemplateVpFragment.ISetTemplateVpFragment ISetMainHomeVpFragment) {
        // For [A, ad, B, C] and position 2 (B), the ad at index 1 lies before it, so index becomes
        // 1 and the filtered list [A, B, C] opens at B; tapping the ad itself (position 1) leaves
        // index 1 and opens at B.
        List<TemplateData> list = new ArrayList<>();
        int index = position;
        for (int i = 0; i < list_params.size(); i++) {
            TemplateData t = list_params.get(i);
            if (!t.isAd()) {
                list.add(t);
            } else if (i < position) {
                index--;
            }
        }

        // The player tracker, if there is one, is hidden and playback paused before the pager is
        // shown.
        if (PlayerManager.getTracker(activity) != null) {
            PlayerManager.getTracker(activity).hide();
            PlayerManager.setPaused(true);
        }
        // The pager receives this caller as its setter so it can register itself back, and the
        // filtered list with the adjusted index.
        TemplateVpFragment mainHomeVpFragment = new TemplateVpFragment();
        mainHomeVpFragment.setData(activity, ISetMainHomeVpFragment, list, index, true);
        FragmentNavigator2.addFragmentAnimated(mainHomeVpFragment, 0, 0, 0, 0);
    }

    public void startViewPager___select(int index_select) {
    }

    /**
     * Restores the bottom bar, detaches only while still attached to an activity, and clears the
     * static reference so exit() does nothing afterwards.
     */
    public void dealBack(boolean need_back_main) {
        mMainActivity.setBottomVisibility(View.VISIBLE);
        if (getActivity() != null) {
            FragmentNavigator2.detachFragment(this);
        }
        TemplateListFragment_here = null;
        // The close event is sent only for closes made by the user or a key, and not when
        // MediaApplication.isOverSea() is true.
        if (need_back_main == true && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_list_close");
        }
    }

    private Callback mCallback;

    /**
     * Holder for a result listener with an abandon flag and no-op defaults, so a subclass
     * overrides only what it needs.
     */
    public static abstract class Callback {
        public boolean abandon = false;

        public void onFailure(int code, String errMsg) {
        }

        public void onSuccess(List<VideoListRecommend> list) {
        }
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public Callback getCallback() {
        return mCallback;
    }

    /**
     * Checks the network, hides the error view, stops when all data is loaded, abandons any
     * request in flight, shows the footer, then requests page mPageIndex.
     */
    public void getTempListList() {

        // The offline check runs before the allDataMark check, so the error view and toast appear
        // even after the last page has loaded.
        if (!Tools.isNetworkAvailable(getContext())) {
            showNetError(new Runnable() {
                @Override
                public void run() {
                    getTempListList();
                }
            });
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            return;
        }

        hideNetError();

        if (allDataMark == true) {
            return;
        }
        CourseLogger.log("wjw02", "TemplateListFragment-getTempListList-mPageIndex->" + mPageIndex);
        // Repeated idle scroll events can call this while a request is pending; the older reply is
        // then ignored by its isAbandoned check.
        if (tempListList_Callback != null) {
            tempListList_Callback.abandon();
        }

        showFootRefresh(true);

        this.tempListList_Callback = new HttpCallback() {
            @Override
            public void onResponse(final String response) {
                // The reply is handled on the main thread because it changes the list and the
                // footer.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CourseLogger.log("wjw02", "TemplateListFragment-getTempListList-onResponse->" + response + "-abandon->" + isAbandoned());
                        if (isAbandoned()) {
                            return;
                        }
                        try {
                            // A body of exactly "{}" marks the end of the data with nothing added.
                            if ("{}".equals(response)) {
                                allDataMark = true;
                            } else {
                                List<TemplateData> listBean = null;
                                try {
                                    listBean = JsonUtils2.fromJsonArray(response, TemplateData.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A parse failure or an empty array also ends paging; the return
                                // skips the update, while the finally block still hides the
                                // footer.
                                if (listBean == null || listBean.size() == 0) {
                                    allDataMark = true;
                                    return;
                                }
                                for (TemplateData data : listBean) {
                                    data.init();
                                }

                                // With 30 requested and 12 returned, this is the last page, so it
                                // is added but mPageIndex stays as it is.
                                if (listBean.size() < mPageSize) {
                                    allDataMark = true;
                                }

                                TemplateListFragment.this.templateDataList.addAll(listBean);
                                adapter.update();
                                CourseLogger.log("wjw02", "TemplateListFragment-getTempListList-onResponse-update-listBean.size()->" + listBean.size());
                                //成功才更新
                                if (allDataMark != true) {
                                    mPageIndex++;
                                }
                            }
                            CourseLogger.log("wjw02", "TemplateListFragment-getTempListList-onResponse-last-templateDataList.size()->" + templateDataList.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            showFootRefresh(false);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                CourseLogger.log("wjw02", "TemplateListFragment-getTempListList-onFailure-code->" + code + "-errMsg->" + msg);

                // On failure only the footer is hidden; allDataMark and mPageIndex are unchanged,
                // so the next idle scroll at the bottom asks for the same page.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CourseLogger.log("wjw02", "TemplateListFragment-getTempListList-onFailure-abandon->" + isAbandoned());
                        //实际测试，虽然数据请请狂，但是回调的线程不是在UI线程
                        if (!isAbandoned()) {
                            showFootRefresh(false);
                        }
                    }
                });
            }
        };
        BaseHttp.getTempList(mPageIndex, mPageSize, tempListList_Callback);
    }

    /**
     * Built once; its button runs whatever netBreakRunnable holds when it is tapped.
     */
    private void initNetError() {
        if (netBreakView == null) {
            netBreakView = View.inflate(getContext(), R.layout.music_net_error_layout, null);
            netBreakView.findViewById(R.id.net_error_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (netBreakRunnable != null) {
                        netBreakRunnable.run();
                    }
                }
            });
        }
    }

    /**
     * The view is added only if it is not already a child, so repeated offline calls show a single
     * overlay.
     */
    private void showNetError(Runnable netBreakRunnable) {
        initNetError();
        if (rootView.indexOfChild(netBreakView) == -1) {
            rootView.addView(netBreakView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        this.netBreakRunnable = netBreakRunnable;
    }

    private void hideNetError() {
        if (netBreakView != null && rootView.indexOfChild(netBreakView) != -1) {
            rootView.removeView(netBreakView);
        }
    }

    /**
     * Needs mListView from onViewCreated; the footer becomes the last position counted by the
     * scroll check.
     */
    private void initFootRefresh() {
        if (mRefreshFoot != null) {
            return;
        }
        mRefreshFoot = LayoutInflater.from(getActivity()).inflate(R.layout.template_list_foot_refresh, null);
        mListView.addFooterView(mRefreshFoot);
    }


    private void showView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Showing creates the footer on first use and shows either the end marker or the progress
     * child, chosen by mbShowEndFoot; hiding does nothing before the footer exists.
     */
    final void showFootRefresh(boolean show) {
        if (show) {
            if (mRefreshFoot == null) {
                initFootRefresh();
            }
            mRefreshFoot.setVisibility(View.VISIBLE);
            if (mbShowEndFoot) {
                showView(mRefreshFoot.findViewById(R.id.EndFooter), true);
                showView(mRefreshFoot.findViewById(R.id.RefreshProgress), false);
            } else {
                showView(mRefreshFoot.findViewById(R.id.RefreshProgress), !mbShowEndFoot);
            }
        } else {
            if (mRefreshFoot != null) {
                mRefreshFoot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTemplateVpFragment(TemplateVpFragment mainHomeVpFragment) {
        this.mTemplateVpFragment_here = mainHomeVpFragment;
    }

    /**
     * Image view that clips its drawing to a rounded rectangle with radius Tools.dpToPx(5), using
     * anti-aliasing and bitmap filtering on the canvas.
     */
    public static class RoundView extends MWImage {

        private PaintFlagsDrawFilter mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        private Path path_here;

        public RoundView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Size the path was built for; starting at 0 means a 0×0 view builds no path and draws
         * unclipped until it has a size.
         */
        int width_last = 0;
        int height_last = 0;

        private void initPath() {
            width_last = getWidth();
            height_last = getHeight();
            path_here = new Path();
            int radius_item = Tools.dpToPx(getContext(), 5);
            path_here.addRoundRect(0, 0, width_last, height_last, radius_item, radius_item, Path.Direction.CW);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is rebuilt whenever the current width or height differs from the stored
            // ones, so a resize keeps the corners at the edges.
            try {
                if (path_here != null) {
                    if (getWidth() != width_last || getHeight() != height_last) {
                        initPath();
                    }
                } else {
                    if (getWidth() != width_last || getHeight() != height_last) {
                        initPath();
                    }
                }
                if (path_here != null) {
                    // save and restore keep the clip and draw filter from reaching whatever draws
                    // on this canvas afterwards.
                    canvas.save();
                    canvas.setDrawFilter(mPaintFlagsDrawFilter);
                    canvas.clipPath(path_here);
                    super.onDraw(canvas);
                    canvas.restore();
                } else {
                    super.onDraw(canvas);
                }
            } catch (Exception e) {
                // If building or clipping fails, the image is still drawn, without rounded
                // corners.
                super.onDraw(canvas);
                e.printStackTrace();
            }
        }
    }

}
