package com.media.editor.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.detailpage.DetailFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.http.HttpCallback;
import com.media.editor.http.HttpClient2;
import com.media.editor.util.JsonUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a user's home page: the user's works (TYPE_WORKS) or the videos they liked
 * (TYPE_LIKES), as a grid of covers. A tap opens the video's detail page.
 */
public class UserVideoListFragment extends Fragment {
    public static final int TYPE_WORKS = 0;
    public static final int TYPE_LIKES = 1;

    private static final String ARG_TYPE = "type";
    private static final String ARG_QID = "qid";

    private int type;
    private String qid;
    private TextView emptyView;
    private final DraftListAdapter adapter = new DraftListAdapter();
    private final List<VideoListRecommend> videos = new ArrayList<>();
    private boolean loading;

    public static UserVideoListFragment newInstance(int type, String qid) {
        UserVideoListFragment fragment = new UserVideoListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_QID, qid);
        fragment.setArguments(args);
        return fragment;
    }

    /** The user whose videos are listed; a change reloads the list. */
    public void setUserQid(String qid) {
        if (TextUtils.equals(this.qid, qid)) return;
        this.qid = qid;
        if (getArguments() != null) getArguments().putString(ARG_QID, qid);
        if (isAdded()) load();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE, TYPE_WORKS);
            qid = getArguments().getString(ARG_QID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_project, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rvDrafts);
        emptyView = view.findViewById(R.id.tvDraftsEmpty);
        emptyView.setText(type == TYPE_LIKES ? R.string.user_likes_empty : R.string.user_works_empty);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnRowClickListener(this::openVideo);
        load();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) load();
    }

    private String url() {
        String q = qid == null ? "" : qid;
        if (type == TYPE_LIKES) {
            return ApiUrls.likeListUrl + "qid=" + q + "&page=1";
        }
        return ApiUrls.videoListFeedUrl + "?qid=" + q + "&page=1";
    }

    private void load() {
        if (loading || TextUtils.isEmpty(qid)) {
            show();
            return;
        }
        loading = true;
        final String requested = qid;
        HttpClient2.get(url(), new HttpCallback() {
            @Override
            public void onResponse(String response) {
                loading = false;
                if (reloadIfStale(requested)) {
                    return;
                }
                List<VideoListRecommend> list = parse(response);
                videos.clear();
                if (list != null) videos.addAll(list);
                if (isAdded()) show();
            }

            @Override
            public void onFailure(int code, String message) {
                loading = false;
                if (reloadIfStale(requested)) {
                    return;
                }
                if (isAdded()) show();
            }
        });
    }

    /** An answer for a qid that is no longer the current one is dropped; an added page loads again. */
    private boolean reloadIfStale(String requested) {
        if (TextUtils.equals(requested, qid)) return false;
        if (isAdded()) load();
        return true;
    }

    /** The response is {"list":[...]} or {"data":{"list":[...]}}; anything else gives no videos. */
    private static List<VideoListRecommend> parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray array = json.optJSONArray("list");
            if (array == null && json.optJSONObject("data") != null) {
                array = json.optJSONObject("data").optJSONArray("list");
            }
            return array == null ? null : JsonUtils2.fromJsonArray(array.toString(), VideoListRecommend.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void show() {
        List<DraftListAdapter.Row> rows = new ArrayList<>();
        for (VideoListRecommend v : videos) {
            rows.add(new DraftListAdapter.Row(v.thumb, v.name, v.pnumformat));
        }
        adapter.setRows(rows);
        if (emptyView != null) emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openVideo(int position) {
        if (position < 0 || position >= videos.size()) return;
        VideoListRecommend video = videos.get(position);
        DetailFragment df = new DetailFragment();
        df.setVideoData("" + video.id, video.name, video.thumb);
        FragmentNavigator2.showFragment(df, 0, 0, 0, 0);
    }
}
