/*
 * Shows a screen of VIP benefits with the account's VIP expiry date. onViewCreated calls initViews
 * before setupList, so the views exist before the adapter and grid are attached. The list is ten
 * fixed icon-and-label items in a two-column grid, and the close button pops this fragment.
 */
package com.media.editor.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.media.editor.R;
import com.media.editor.base.BaseFragment;
import com.media.editor.ranking.MaxRecyclerView;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class IntroVipFragment extends BaseFragment implements View.OnClickListener {

    private ImageView closeButton;

    private MaxRecyclerView vipRecycler;

    private VipIconAdapter adapter;

    //所有icon
    private List<VipIconItem> vipItems;

    private TextView durationText;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container; the fragment system attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_im_vip, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupList();
    }

    private void initViews(View view) {
        closeButton = view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        durationText = view.findViewById(R.id.vip_duration_time_tv);
        vipRecycler = view.findViewById(R.id.vip_recycler);
        // CloudConfig gives the expiry time in seconds, so it is multiplied by 1000 to get the
        // milliseconds the formatter expects; for example, 5 seconds becomes 5000 ms. The long
        // literal makes the product long, so large second counts do not overflow int.
        durationText.setText(TimeFormatUtils.formatTimestamp(
                CloudConfig.getVipExpireTime()*1000L, "yyyy年MM月dd日")
                + " "+ ResourceUtil.getString(R.string.vip_duration_tv2));
    }

    private void setupList() {
        adapter = new VipIconAdapter(getContext());
        fillVipItems();
        adapter.setItems(vipItems);
        vipRecycler.setAdapter(adapter);
        // With two columns, the ten items from fillVipItems lay out as five rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        vipRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Creates the list on first use and clears it each time, so calling this again replaces the
     * items instead of adding a second copy.
     */
    private void fillVipItems() {
        if (vipItems == null) {
            vipItems = new ArrayList<>();
        }
        vipItems.clear();
        vipItems.add(new VipIconItem(R.drawable.vip_hd, "高清导出"));
        vipItems.add(new VipIconItem(R.drawable.vip_no_water, "移除快剪辑水印"));
        vipItems.add(new VipIconItem(R.drawable.vip_keys, "关键帧"));
        vipItems.add(new VipIconItem(R.drawable.vip_subtitle, "语音转字幕"));
        vipItems.add(new VipIconItem(R.drawable.vip_text_read, "文本朗读"));
        vipItems.add(new VipIconItem(R.drawable.vip_freeze, "定格"));
        vipItems.add(new VipIconItem(R.drawable.vip_infinite, "无限图层"));
        vipItems.add(new VipIconItem(R.drawable.vip_music, "视频音频提取"));
        vipItems.add(new VipIconItem(R.drawable.vip_overlay, "100+高级滤镜 特效、转场"));
        // Only this last item uses the three-argument constructor, with true as its extra flag.
        vipItems.add(new VipIconItem(R.drawable.vip_more, "更多VIP功能 持续更新中！", true));
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the close button is handled; clicks from any other view are ignored.
        if (id == R.id.close_btn) {
            popFragment(this);
        }
    }

}
