/*
 * Shows one course category as a two-column grid and keeps it in step with login, network and
 * favorite changes. loadData picks a page state, then starts a request whose CourseResponseHandler
 * feeds handleResponse or showError. Those post DeliverCourseRunnable or DeliverErrorRunnable,
 * which end in onCourseLoaded or onRequestError on the UI thread. Loads are triggered by
 * visibility hints, resume, state-page taps and favorite-change events, and every one of these
 * calls passes categoryId as the request key. Category 3 runs in favorites mode: it needs a login
 * and shows an empty page when its list is empty.
 */
package com.media.editor.homepage.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.homepage.bean.PlayCourseCategoryBean;
import com.media.editor.http.BaseHttp;
import com.media.editor.login.LoginManager2;
import com.media.editor.mainedit.MainEditFragment;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.helper.FragmentBackStack;
import com.media.editor.material.helper.PlayCourseLoader;
import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.solradex.wukongtv.account.AccountManager;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayCourseItemFragment extends Fragment implements PageStateLayout.StateClickListener {

    private final String TAG = "FragmentPlayCourseCategoryItem";
    private RecyclerView recyclerView;
    private PlayCourseCategoryBean category;
    private PageStateLayout pageStateLayout;

    private Context context;
    private com.media.editor.homepage.adapter.PlayCourseRecyclerAdapter adapter;

    //是否需要重新加载数据
    private boolean reloadPending;

    /**
     * Stays -1 until onCreate reads the category argument; it serves both as the request key given
     * to loadData and as the id that onCourseLoaded matches results against.
     */
    int categoryId = -1;
    private boolean favoriteMode = false;
    private int position = -1;
    /**
     * Created once in onCreate and then only cleared and refilled, because the adapter is built
     * over this same list object.
     */
    List<PlayCourseBean.ListBean> items;
    //可观看视频列表
    List<VideoListRecommend> recommendList;
    //所在的课程分类页
    PlayCourseCategoryFragment parentFragment;
    private PlayCourseBean courseBean;

    /**
     * Opens the vertical comment pager on top of the current page and pushes it onto the shared
     * back stack so back navigation can pop it; the host activity must be a MainActivity or the
     * cast throws.
     */
    final void openCommentPage(MainEditFragment mainEditor, List<VideoListRecommend> list, int[] wh, int position) {
        VerticalVpCommentFragment commentFragment = new VerticalVpCommentFragment();
        commentFragment.setData((MainActivity)getActivity(),list,mainEditor,wh,position);
        commentFragment.setFromType(VerticalVpCommentFragment.FromTypeEnum.FROM_PLAY_COURSE_CATEGORY);
        FragmentNavigator2.addFragment(commentFragment, false);
        FragmentBackStack.getInstance().push(commentFragment);
    }

    /**
     * Packs the category and position into arguments so they survive fragment re-creation;
     * onCreate reads them back.
     */
    public static PlayCourseItemFragment newInstance(PlayCourseCategoryBean bean, int position) {

        Bundle args = new Bundle();
        args.putSerializable("PlayCourseCategoryBean", bean);
        args.putInt("position", position);
        PlayCourseItemFragment fragment = new PlayCourseItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setParentFragment(PlayCourseCategoryFragment fragment) {
        parentFragment = fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = (PlayCourseCategoryBean) getArguments().getSerializable("PlayCourseCategoryBean");
            position = getArguments().getInt("position");
            if (category != null) {
                categoryId = category.getCategory();
                favoriteMode = (categoryId == 3);
            }
        }
        items = new ArrayList<>();
        // Registered here and unregistered in onDestroy, so favorite events arrive from creation
        // until destruction.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts must contain the pageStateLayout and rv views that initViews looks up.
        if (categoryId == 3) {
            return inflater.inflate(R.layout.fragment_play_more_favorite_item, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_play_more_category_item, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    public void initViews(View view) {
        pageStateLayout = (PageStateLayout) view.findViewById(R.id.pageStateLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);

        // The adapter is created inside setupRecyclerView, so that call must come before the click
        // listener is set on the adapter.
        setupRecyclerView();
        pageStateLayout.setOnStatePageClickListener(this);

        // item点击事件
        adapter.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Checks run in order: missing context, favorites without login (login page), no network
     * (network error), then loading and the request. Key 1 or 2 uses the category items request
     * and 3 the alternate request; any other key sends nothing yet leaves the loading page
     * showing.
     */
    public void loadData(Context context, int position) {
        if (context == null) {
            return;
        }
        this.context = context;
        if (favoriteMode) {
            if(!AccountManager.getInstance(getContext()).isLoggedIn()){
                pageStateLayout.showLoginState();
                return;
            }
        }
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            pageStateLayout.showNetError();
            return;
        }
        // 开始loading
        pageStateLayout.showLoading();
        CourseResponseHandler handler = new CourseResponseHandler(this, position);
        switch (position) {
            case 1:
            case 2:
                BaseHttp.getCategoryItems(position, handler);
                break;
            case 3://收藏列表
                BaseHttp.getCategoryAlt(position, handler);
                break;
        }
        // Cleared only once the request step is reached; the early returns for login or network
        // leave it set, so onResume retries the favorites load.
        reloadPending = false;
    }

    /**
     * An empty body or a failed parse is reported as state 401 with a message string, and only a
     * parsed bean is posted to the UI thread.
     */
    void handleResponse(String json, final int position) {
        // A null context means the fragment is detached, so the result is dropped with no UI
        // change.
        if(context == null) {
            Logger2.e(SubtitleHelper.class.getName(), " obtainSubtitles onResponse getActivity() is null");
            return;
        }
        if (TextUtils.isEmpty(json)) {
            Logger2.i(TAG, "返回数据为空");
            showError(401, ResourceUtil.getString(R.string.request_data_empty));
            return;
        }
        final PlayCourseBean courseBean = parseCourseBean(json);
        // 刷新列表
        if (courseBean != null) {
            ThreadUtils2.runOnUiThread(new DeliverCourseRunnable(this, courseBean, position));
        } else {
            showError(401, ResourceUtil.getString(R.string.json_parse_error));
        }
    }

    /**
     * Drops the error while detached; otherwise it posts the error so the page-state change
     * happens on the UI thread.
     */
    final void showError(final int state, final String message){
        if(context == null) {
            Logger2.e(SubtitleHelper.class.getName(), " obtainSubtitles onResponse getActivity() is null");
            return;
        }
        ThreadUtils2.runOnUiThread(new DeliverErrorRunnable(this, state, message));
    }

    /**
     * Returns null both for an empty body and for any fastjson exception, so callers need a single
     * null check for both failures.
     */
    private PlayCourseBean parseCourseBean(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            return JSON.parseObject(json, PlayCourseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Spacings of 12 dp and 18 dp are converted to pixels for the screen density, and the grid has
     * two columns and scrolls vertically.
     */
    private void setupRecyclerView() {
        adapter = new com.media.editor.homepage.adapter.PlayCourseRecyclerAdapter(items);
        int HorizontalSpacing = ScreenUtil.dp2px(MediaApplication.getAppContext(), 12.0F);
        int verticalSpacing = ScreenUtil.dp2px(MediaApplication.getAppContext(), 18.0F);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(HorizontalSpacing, verticalSpacing));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adds the vertical spacing above every cell and splits the horizontal gap between the two
     * columns. Even positions (left column) get half of it on the right and odd positions (right
     * column) get half on the left. E.g. with 36 px, each cell gets 18 px on its inner side,
     * making 36 px between columns.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        int HorizontalSpacing;
        int verticalSpacing;

        public GridSpacingItemDecoration(int HorizontalSpacing, int verticalSpacing) {
            this.HorizontalSpacing = HorizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = verticalSpacing;
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = 0;
                outRect.right = HorizontalSpacing / 2;
            } else {
                outRect.left = HorizontalSpacing / 2;
                outRect.right = 0;
            }
        }
    }

    /**
     * cid is the request key carried by the handler. A non-empty list replaces items with the
     * response entries plus one trailing blank bean, so 4 courses give 5 items. An empty or
     * missing list shows the empty page only for category 3; other grids keep their previous
     * content.
     */
    public void onCourseLoaded(PlayCourseBean courseBean, int cid) {
        if(categoryId != cid)
            return;

        this.courseBean = courseBean;
        if(this.courseBean == null)
            return;

        if(getActivity() == null)
            return;

        // The recommend list used by the comment pager is rebuilt from every response, even one
        // with an empty list.
        recommendList = PlayCourseLoader.toRecommendList(courseBean.getList());

        List<PlayCourseBean.ListBean> courseList = courseBean.getList();
        if (courseList != null && courseList.size() > 0) {
            pageStateLayout.showContent();

            // 刷新数据
            items.clear();
            items.addAll(courseList);
            if (items != null) {
                items.add(new PlayCourseBean.ListBean());
            }
            adapter.notifyDataSetChanged();

        } else {
            // 显示反馈
            if (cid == 3) {
                pageStateLayout.showEmpty();

            } else {
                pageStateLayout.showContent();
            }
        }
    }

    /**
     * Code and message are not used; every failure shows the same server-error page, and tapping
     * that page reloads.
     */
    public void onRequestError(int state, String message) {
        pageStateLayout.showServerError();
    }

    @Override
    public void onEmptyStateClick() {

    }

    @Override
    public void onLoginStateClick() {
        // When offline it shows a toast and stops; login starts only when the user is not already
        // logged in, tagged with this class's simple name.
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtils.show(ResourceUtil.getString(R.string.maybe_net_disconnect));
            return;
        }
        if (!AccountManager.getInstance(context).isLoggedIn()) {
            LoginManager2.setTag((Object) PlayCourseItemFragment.class.getSimpleName());
            LoginManager2.getInstance().startLogin(getActivity());
        }
    }

    @Override
    public void onErrorNetStateClick() {
        // Both retry taps repeat the load with the category key.
        loadData(context, categoryId);
    }

    @Override
    public void onErrorServerStateClick() {
        loadData(context, categoryId);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Acts only once resumed; hints set before the first resume are handled by onResume. Favorites
     * reload when logged in without content, or when logged out without the login page; other
     * categories reload until content is showing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            if (isVisibleToUser) {
                if (categoryId == 3) {
                    if ((pageStateLayout.getCurPageState() != PageStateLayout.STATE_CONTENT && AccountManager.getInstance(context).isLoggedIn())
                            || (!AccountManager.getInstance(context).isLoggedIn() && pageStateLayout.getCurPageState() != PageStateLayout.STATE_LOGIN)) {
                        loadData(context, categoryId);
                    }
                } else {
                    //已加载时不进行加载
                    if (pageStateLayout.getCurPageState() != PageStateLayout.STATE_CONTENT) {
                        loadData(context, categoryId);
                    }
                }
            }
        }

    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Repeats the checks in setUserVisibleHint, and also reloads favorites whenever reloadPending
     * is still set, which happens after a load that returned early for login or network.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()){
            if (categoryId == 3) {
                if (reloadPending
                        || (pageStateLayout.getCurPageState() != PageStateLayout.STATE_CONTENT && AccountManager.getInstance(context).isLoggedIn())
                        || (!AccountManager.getInstance(context).isLoggedIn() && pageStateLayout.getCurPageState() != PageStateLayout.STATE_LOGIN)) {
                    loadData(context, categoryId);
                }
            } else {
                //已加载时不进行加载
                if (pageStateLayout.getCurPageState() != PageStateLayout.STATE_CONTENT) {
                    loadData(context, categoryId);
                }
            }
        }
    }

    /**
     * 收藏状态变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.FavoriteChangedEvent event) {
        // Favorites reload the whole list. Other categories find the first entry with the same
        // recommend id and flip its favority between 1 and 0 only when it differs from the event,
        // refreshing just that row. E.g. favority 1 with favorite false becomes 0. reloadPending
        // is set before either path.
        if (event != null) {
            reloadPending = true;
            int recommendId = event.recommendId;
            boolean isFavorite = event.favorite;
            //收藏页直接重新加载数据
            if (categoryId == 3) {
                loadData(context, categoryId);
            } else if (adapter != null && adapter.getData() != null) {
                List<PlayCourseBean.ListBean> list = adapter.getData();
                int size = list.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        PlayCourseBean.ListBean item = list.get(i);
                        if (item.getRecommendid() == recommendId) {
                            int favority = item.getFavority();
                            if (favority == 1 && !isFavorite) {
                                //本地更新状态并刷新对应item
                                item.setFavority(0);
                                adapter.notifyItemChanged(i);
                                break;
                            }
                            if (favority == 0 && isFavorite) {
                                item.setFavority(1);
                                adapter.notifyItemChanged(i);
                                break;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
