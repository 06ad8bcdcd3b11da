/*
 * Pager for sticker categories. getItem builds a new StickerFragment for each page from the
 * animation category at that index, or from null when that list is missing or too short, and gives
 * it the shared listener. createTabView builds the matching tab with its title and an optional
 * flag image from the classify list. Lists and the listener are set through setters and read only
 * when a page or tab is created.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.R;
import com.media.editor.material.FragmentPagerTitleAdapter;
import com.media.editor.material.bean.StickerAnimationClassifyBean;
import com.media.editor.material.bean.StickerClassifyBean;
import com.media.editor.material.fragment.StickerClassifyFragment;
import com.media.editor.material.fragment.StickerFragment;
import com.media.editor.material.helper.StickerHelper;
import com.media.editor.util.ImageUtils;

import java.util.List;

public class StickerTabPagerAdapter extends FragmentPagerTitleAdapter {
    private List<StickerClassifyBean> classifies;
    private List<StickerAnimationClassifyBean> animationClassifies;
    private List<String> titles;

    private StickerHelper tabHelper;
    /**
     * Set this before pages are created; fragments made earlier keep whatever listener was set at
     * that time.
     */
    private StickerClassifyFragment fragmentListener;

    public StickerTabPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm, titles);
        this.titles = titles;
    }

    public void setFragmentListener(StickerClassifyFragment fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions past the end of the animation list still get a fragment, just without category
        // data.
        if (animationClassifies != null && animationClassifies.size() > position) {
            StickerFragment stickerFragment = StickerFragment.newInstance(animationClassifies.get(position), position, true);
            stickerFragment.setListener(fragmentListener);
            fragment = stickerFragment;
        } else {
            StickerFragment stickerFragment = StickerFragment.newInstance(null, position, true);
            stickerFragment.setListener(fragmentListener);
            fragment = stickerFragment;
        }

        return fragment;
    }

    public void setTabHelper(StickerHelper tabHelper) {
        this.tabHelper = tabHelper;
    }

    public void setClassifies(List<StickerClassifyBean> classifies) {
        this.classifies = classifies;
    }

    public void setAnimationClassifies(List<StickerAnimationClassifyBean> animationClassifies) {
        this.animationClassifies = animationClassifies;
    }

    /**
     * Requires titles and classifies to be set and to hold an entry for this position.
     */
    public View createTabView(Context context, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tvTitle);
        textView.setText(titles.get(position));
        RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();

        ImageView flagIv = (ImageView) view.findViewById(R.id.iv);
        StickerClassifyBean stickerClassifyBean = classifies.get(position);
        String tabFlag = stickerClassifyBean.getFlag();
        // The flag image is hidden when the category has no flag text; otherwise it is loaded from
        // that value.
        if (TextUtils.isEmpty(tabFlag)) {
            flagIv.setVisibility(View.GONE);
        } else {
            flagIv.setVisibility(View.VISIBLE);
            ImageUtils.loadImage(context, tabFlag, flagIv);
        }

        return view;
    }
}
