package com.media.editor.homepage.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.homepage.MineFragment;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow list of a user (mine page "follow" / "fans" counters): list type 1 the users that the
 * user follows, 2 the user's fans. Tapping a row opens that user's page.
 */
public class FollowListFragmentFactory extends BaseFragment {
    private static final String TAG = "FollowListFragment";
    private static final String KEY_TYPE = "listType";

    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_FANS = 2;

    private int listType;
    private String userQid;
    private final List<UserMainPageInfo> users = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static FollowListFragmentFactory newInstance(int listType, String qid) {
        FollowListFragmentFactory fragment = new FollowListFragmentFactory();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, listType);
        args.putString(MineFragment.USER_QID_KEY, qid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            listType = getArguments().getInt(KEY_TYPE, TYPE_FOLLOW);
            userQid = getArguments().getString(MineFragment.USER_QID_KEY);
        }
        TextView titleView = view.findViewById(R.id.follow_list_title);
        titleView.setText(listType == TYPE_FANS ? R.string.fans : R.string.focus);
        view.findViewById(R.id.follow_list_back).setOnClickListener(v -> popFragment(this));
        emptyView = view.findViewById(R.id.follow_list_empty);
        ListView listView = view.findViewById(R.id.follow_list);
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new UserClickListener());
        load();
    }

    private void load() {
        BaseHttp.getFollowList(listType, userQid, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                List<UserMainPageInfo> list = JsonUtils2.fromJsonArray(response, UserMainPageInfo.class);
                users.clear();
                adapter.clear();
                if (list != null) {
                    users.addAll(list);
                    for (UserMainPageInfo user : list) {
                        adapter.add(TextUtils.isEmpty(user.user_name) ? user.qid : user.user_name);
                    }
                }
                emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String message) {
                Logger2.log(TAG, "load failed " + code + " " + message);
                if (isAdded()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private class UserClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UserMainPageInfo user = users.get(position);
            FragmentNavigator2.open(MineFragment.newInstance(user.qid, user.user_name), 0, 0, 0, 0);
        }
    }
}
