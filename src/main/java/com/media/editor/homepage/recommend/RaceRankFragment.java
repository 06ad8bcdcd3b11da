package com.media.editor.homepage.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.ranking.RankingAdapter;
import com.media.editor.ranking.RankingBean;
import com.media.editor.util.JsonUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The ranking of a contest's entries (BaseHttp.getRankList with the contest id), shown with the
 * shared RankingAdapter.
 */
public class RaceRankFragment extends Fragment {
    private static final String ARG_ID = "id";
    private RankingAdapter adapter;

    public static RaceRankFragment newInstance(String raceId) {
        RaceRankFragment fragment = new RaceRankFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, raceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new RankingAdapter(inflater.getContext());
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String id = getArguments() == null ? "" : getArguments().getString(ARG_ID, "");
        BaseHttp.getRankList(id, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                if (!isAdded() || adapter == null) return;
                List<RankingBean.ListBean> items = parse(response);
                if (items != null) adapter.addRankings(items);
            }
        });
    }

    private static List<RankingBean.ListBean> parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray array = json.optJSONArray("list");
            if (array == null && json.optJSONObject("data") != null) {
                array = json.optJSONObject("data").optJSONArray("list");
            }
            return array == null ? null : JsonUtils2.fromJsonArray(array.toString(), RankingBean.ListBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
