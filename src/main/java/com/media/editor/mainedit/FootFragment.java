/*
 * A fragment that shows a two-column grid holding a single full-width footer row, covered by an
 * overlay view (homepage_empty) whose button runs a retry action supplied by the caller. init()
 * must be called before the view is created, because onViewCreated reads config to link the grid's
 * outer fling to the parent scroll helper. setVisible switches between the overlay over a
 * transparent grid and the grid alone. The flag is kept, so a call made before the views exist is
 * applied at the end of onViewCreated. flingRecycler forwards a fling to the grid.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.video.template.TemplateVpFragment;

public class FootFragment extends BaseTemplateFragment implements TemplateVpFragment.ISetTemplateVpFragment{
    private Context         context;
    private ViewGroup rootView;
    private MainEditFragment config;
    private TMRecycleView recyclerView;
    private FootAdapter adapter;
    private GridLayoutManager layoutManager;
    private TemplateVpFragment templateVpFragment;
    private View emptyView;
    /**
     * Run by NetErrorRetryListener when the overlay button is clicked; when it is null, the click
     * does nothing.
     */
    Runnable retryAction;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last value passed to setVisible, replayed at the end of onViewCreated.
     */
    boolean visible = false;

    public void init(MainEditFragment gridFrag, Runnable retryAction) {
        this.config = gridFrag;
        this.retryAction = retryAction;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_rv, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = (ViewGroup) rootView;
        // Stores the fragment as the root view's tag, so code holding only the view can reach the
        // fragment.
        rootView.setTag(this);
        context = rootView.getContext();
        recyclerView = rootView.findViewById(R.id.grid_view);
        emptyView = rootView.findViewById(R.id.homepage_empty);
        // The overlay is shown at once; the setVisible(visible) call below then settles its final
        // state.
        emptyView.setVisibility(View.VISIBLE);
        // config is dereferenced here, so init() must have run before the view is created, or this
        // throws NullPointerException.
        recyclerView.setOutFling(config.getParentScrollHelper());
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FootAdapter();
        recyclerView.setAdapter(adapter);
        bindLoginButton();
        // Applies a visibility requested before the views existed; for example, setVisible(false)
        // called early leaves the grid opaque here.
        setVisible(visible);
    }

    public void flingRecycler(int velocityX, int velocityY) {
        recyclerView.fling(velocityX, velocityY);
    }

    public void setVisible(boolean visible){
        CourseLogger.log("dbg02", "MainTemplateRVNetFragment-setVisible-mark-01->" + visible);
        this.visible = visible;
        // Before onViewCreated the views are still null, so only the flag is stored.
        if(emptyView == null){
            return;
        }
        if(visible){
            emptyView.setVisibility(View.VISIBLE);
            // The grid stays laid out but fully transparent, so the overlay is what the user sees.
            recyclerView.setAlpha(0f);
        }else{
            emptyView.setVisibility(View.GONE);
            recyclerView.setAlpha(1f);
            // Hiding the overlay restores the grid to opaque and makes it visible.
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void bindLoginButton() {
        TextView textView = emptyView.findViewById(R.id.btnLogin);
        textView.setOnClickListener(new NetErrorRetryListener(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setTemplateVpFragment(TemplateVpFragment templateVpFragment) {
        this.templateVpFragment = templateVpFragment;
    }

    /**
     * Adapter that always reports exactly one item of view type 1, inflated from
     * common_list_foot_refresh. FootSpanSizeLookup makes that item span both columns.
     */
    class FootAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private static final int viewTypeFoot = 1;

        public class FootHolder extends RecyclerView.ViewHolder{
            public int position;

            public FootHolder(View itemView, int viewType) {
                super(itemView);
            }
        }

        public FootAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager manager = (GridLayoutManager) layoutManager;
                // The span lookup is installed only when the grid uses a GridLayoutManager;
                // onViewCreated sets one before calling setAdapter.
                manager.setSpanSizeLookup(new FootSpanSizeLookup(this, manager));
            }
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFootHolder(parent, viewType);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFootHolder((FootHolder) holder, position);
        }

        public int getItemViewType(int position) {
            return viewTypeFoot;
        }

        public FootHolder createFootHolder(ViewGroup parent, int viewType){
            View view = inflater.inflate(R.layout.common_list_foot_refresh, parent, false);
            return new FootHolder(view, viewType);
        }

        public void bindFootHolder(FootHolder footHolder, int position){
            // Records the bound position on the holder; with a single item this is always 0.
            footHolder.position = position;
        }

        /**
         * Rebinds the single row and, when a TemplateVpFragment was given through
         * setTemplateVpFragment, asks it to update as well.
         */
        public void refreshData(){
            notifyDataSetChanged();
            if(templateVpFragment != null){
                templateVpFragment.update();
            }
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
