package com.media.editor.homepage.notify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.homepage.MyAllMessageItem;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification page of the signed-in user (mine page bell, opened only when logged in): the
 * unread messages of each kind with their count.
 */
public class NotifyFragmentFactory extends BaseFragment {
    private static final String TAG = "NotifyFragment";

    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static NotifyFragmentFactory newInstance() {
        return new NotifyFragmentFactory();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = view.findViewById(R.id.follow_list_title);
        titleView.setText(R.string.layout_fragment_notify);
        view.findViewById(R.id.follow_list_back).setOnClickListener(v -> popFragment(this));
        emptyView = view.findViewById(R.id.follow_list_empty);
        ListView listView = view.findViewById(R.id.follow_list);
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        BaseHttp.getUnreadCount(new HttpCallback() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                List<MyAllMessageItem> items = JsonUtils2.fromJsonArray(response, MyAllMessageItem.class);
                adapter.clear();
                if (items != null) {
                    for (MyAllMessageItem item : items) {
                        adapter.add(ResourceUtil.getString(R.string.notify_unread_item, item.type, item.total));
                    }
                }
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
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
}
