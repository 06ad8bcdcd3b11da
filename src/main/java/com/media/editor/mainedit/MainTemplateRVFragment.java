package com.media.editor.mainedit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.homepage.TemplateResInfo;
import com.media.editor.http.BaseHttp;
import com.media.editor.material.MaterialConfig;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateVpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One template category of the creation page's pager: a two-column grid of the templates
 * of BaseHttp.getTempList, loaded page by page as the grid nears its end; a tap opens the
 * template viewer (TemplateListFragment.startViewPager). The page view carries the fragment as its
 * tag, so MainEditFragment finds the holder of the current page among the pager's children.
 */
public class MainTemplateRVFragment extends BaseTemplateFragment implements TemplateVpFragment.ISetTemplateVpFragment {
    static final int PAGE_SIZE = 30;
    private static final int VIEW_TYPE_TEMPLATE = 0;
    private static final int VIEW_TYPE_FOOT = 1;

    Activity activity;
    Context context;
    TMRecycleView recyclerView;
    TemplateAdapter adapter;
    final List<TemplateData> templates = new ArrayList<>();
    Runnable reloadAction;
    int pageIndex = 1;
    /** Number of templates the server has sent this page so far (before the category filter). */
    int pageOffset = 0;
    boolean noMoreData = false;
    boolean loading = false;
    private MainEditFragment config;
    private TemplateResInfo category;
    private View emptyView;
    private TemplateListRequest request;
    private TemplateVpFragment templateVpFragment;

    public void setData(MainEditFragment config, int position, TemplateResInfo category) {
        this.config = config;
        this.position = position;
        this.category = category;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_rv, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        rootView.setTag(this);
        activity = getActivity();
        context = rootView.getContext();
        recyclerView = rootView.findViewById(R.id.grid_view);
        emptyView = rootView.findViewById(R.id.homepage_empty);
        emptyView.setVisibility(View.GONE);
        if (config != null) {
            recyclerView.setOutFling(config.getParentScrollHelper());
        }
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new TemplateAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                GridLayoutManager manager = (GridLayoutManager) rv.getLayoutManager();
                // The next page is asked for once the last six cells come into view.
                if (dy > 0 && manager != null && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 6) {
                    loadNextPage();
                }
            }
        });
        reloadAction = new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        };
        emptyView.findViewById(R.id.btnLogin).setOnClickListener(new ReloadClickListener(this));
        View feedback = emptyView.findViewById(R.id.btnFeedback);
        if (feedback != null) {
            feedback.setOnClickListener(new FeedbackClickListener(this));
        }
        loadNextPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (request != null) {
            request.abandon();
            request = null;
        }
        loading = false;
    }

    /**
     * The page became the pager's current one: an empty page that is not loading asks again.
     */
    public void onSelected() {
        CourseLogger.log("dbg02", "MainTemplateRVFragment-onSelected-position->" + position);
        if (templates.isEmpty() && !loading) {
            refresh();
        }
    }

    /**
     * Starts over from the first page.
     */
    public void refresh() {
        if (request != null) {
            request.abandon();
        }
        loading = false;
        pageIndex = 1;
        pageOffset = 0;
        noMoreData = false;
        templates.clear();
        if (adapter != null) {
            adapter.refresh();
        }
        loadNextPage();
    }

    void loadNextPage() {
        if (loading || noMoreData || context == null) {
            return;
        }
        if (!Tools.isNetworkAvailable(context) && !templates.isEmpty()) {
            return;
        }
        loading = true;
        request = new TemplateListRequest(this, pageIndex);
        BaseHttp.getTempList(pageIndex, PAGE_SIZE, request);
    }

    /**
     * Adds a page of templates; a category tab keeps only its category's templates, the default
     * tab keeps them all. Each kept template knows its index in the list (templatePosition).
     */
    void appendTemplates(List<TemplateData> page) {
        pageOffset += page.size();
        boolean all = category == null || TextUtils.isEmpty(category.id)
                || MaterialConfig.DEFAULT_CATEGORY.equals(category.id) || !TextUtils.isDigitsOnly(category.id);
        for (TemplateData data : page) {
            if (all || String.valueOf(data.categoryid).equals(category.id)) {
                data.templatePosition = templates.size();
                templates.add(data);
            }
        }
        if (templateVpFragment != null) {
            templateVpFragment.update();
        }
    }

    /**
     * Shows the empty view when the page has no templates: the retry text says whether the
     * network answered.
     */
    void updateEmptyState(boolean netOk) {
        if (emptyView == null) {
            return;
        }
        if (templates.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            TextView retry = emptyView.findViewById(R.id.btnLogin);
            retry.setText(netOk ? R.string.main_template_empty : R.string.main_template_net_error);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the header's leftover scroll to the grid.
     */
    public void onScroll(int dx, int dy) {
        if (recyclerView != null) {
            recyclerView.scrollBy(dx, dy);
        }
    }

    @Override
    public void flingRecycler(int velocityX, int velocityY) {
        if (recyclerView != null) {
            recyclerView.fling(velocityX, velocityY);
        }
    }

    /**
     * A template of this page opened the viewer: the home player stops while it covers the page.
     */
    void onTemplateClicked(List<TemplateData> list) {
        CourseLogger.log("dbg02", "MainTemplateRVFragment-onTemplateClicked-size->" + list.size());
        if (config != null && config.getActivity() != null) {
            config.stopVideoPlayer();
        }
    }

    @Override
    public void setTemplateVpFragment(TemplateVpFragment templateVpFragment) {
        this.templateVpFragment = templateVpFragment;
    }

    /**
     * Template cells, then one full-width footer (loading spinner while more pages may come).
     */
    class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final MainTemplateRVFragment fragment;
        private final LayoutInflater inflater;
        private final View.OnClickListener itemClickListener;

        TemplateAdapter(MainTemplateRVFragment fragment) {
            this.fragment = fragment;
            this.inflater = LayoutInflater.from(fragment.context);
            this.itemClickListener = new TemplateItemClickListener(this);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) layoutManager;
                manager.setSpanSizeLookup(new TemplateSpanSizeLookup(this, manager));
            }
        }

        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return position < fragment.templates.size() ? VIEW_TYPE_TEMPLATE : VIEW_TYPE_FOOT;
        }

        @Override
        public int getItemCount() {
            return fragment.templates.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_FOOT) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.common_list_foot_refresh, parent, false)) {
                };
            }
            View view = inflater.inflate(R.layout.main_template_rv_item, parent, false);
            view.findViewById(R.id.template_cover).setOnClickListener(itemClickListener);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == VIEW_TYPE_FOOT) {
                // The spinner shows only while more pages can come.
                holder.itemView.setVisibility(fragment.noMoreData || fragment.templates.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                return;
            }
            TemplateData data = fragment.templates.get(position);
            // TemplateItemClickListener reads the position from the cell's root tag.
            holder.itemView.setTag(position);
            ImageView cover = holder.itemView.findViewById(R.id.template_cover);
            TextView title = holder.itemView.findViewById(R.id.template_title);
            title.setText(data.title);
            String image = !TextUtils.isEmpty(data.cover) ? data.cover : data.thumb;
            ImageUtils.loadImageWithDefault(fragment.context, image, cover, R.drawable.common_default_icon_big, 0);
        }
    }
}
