/*
 * Lists clip, copy and split actions for a video segment and checks the tapped option's type to
 * tell which action it is. The constructor builds the three options and hands them to the adapter.
 */
package com.media.editor.pop.subpop;

import android.content.Context;

import com.media.editor.R;
import com.media.editor.pop.LayoutPop;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.data.OpraBean;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoTrimPop extends LayoutPop {
    // 素材选项集合
    private List<OpraBean> options;

    public VideoTrimPop(Context context) {
        super(context);
        initItems();
        adapter.setItems(options);
    }

    private void initItems() {
        // Option order decides position in onItemSelected: 0 is VIDEO_TRIM, 1 is VIDEO_COPY, 2 is
        // VIDEO_SPLIT with a split icon.
        options = new ArrayList<OpraBean>();
        OpraBean bean = new OpraBean();
        // Clip and copy take their names from string resources, while split uses a literal label.
        bean.setName(ResourceUtil.getString(R.string.clip));
        bean.setIcon(R.drawable.video_trim_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_TRIM);
        options.add(bean);

        bean = new OpraBean();
        bean.setName(ResourceUtil.getString(R.string.copy));
        // Copy reuses the trim icon, and only split has an icon of its own.
        bean.setIcon(R.drawable.video_trim_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_COPY);
        options.add(bean);

        bean = new OpraBean();
        bean.setName("拆分");
        bean.setIcon(R.drawable.sticker_split_selector);
        bean.setType(OnEditPopListener.EDIT_TYPE.VIDEO_SPLIT);
        options.add(bean);
    }

    @Override
    protected void onItemSelected(int position) {
        // Dispatch is by the option's type, so the order of these checks does not depend on the
        // list order.
        if (OnEditPopListener.EDIT_TYPE.VIDEO_COPY == options.get(position).getType()) {

        } else if (OnEditPopListener.EDIT_TYPE.VIDEO_TRIM == options.get(position).getType()) {

        } else if (OnEditPopListener.EDIT_TYPE.VIDEO_SPLIT == options.get(position).getType()) {

        }
    }

    @Override
    public void onPopHidden() {

    }

    @Override
    public void onPopShown() {

    }

}
