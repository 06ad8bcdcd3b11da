/*
 * Inflates the type card for a group number. Group 0 becomes the "none" card, with the content
 * area hidden, a fixed background color and the none icon shown. Every other group shows the
 * thumbnail, title, subtitle and child count of list.get(i - 1), and every card is tagged with its
 * group number.
 */
package com.media.editor.material.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.util.ImageUtils;
import com.media.editor.view.cardrecycle.CardScrollUpView;

import java.util.List;

class LightEffectTypeViewFactory implements CardScrollUpView.TypeViewFactory {
    final LightEffectFragment fragment;
    final List beanList;

    LightEffectTypeViewFactory(LightEffectFragment fragment, List list) {
        this.fragment = fragment;
        this.beanList = list;
    }

    @Override
    public View createTypeView(int i) {
        RelativeLayout relativeLayout = (RelativeLayout) this.fragment.inflater.inflate(R.layout.light_effect_cardrv_type, null);
        RelativeLayout rlContent = (RelativeLayout) relativeLayout.findViewById(R.id.rlContent);
        if (i == 0) {
            rlContent.setVisibility(View.GONE);
            RelativeLayout rlNone = (RelativeLayout) relativeLayout.findViewById(R.id.rootView);
            rlNone.setBackgroundColor(Color.parseColor("#14ffffff"));
            ImageView ivNone = (ImageView) relativeLayout.findViewById(R.id.ivNone);
            ivNone.setVisibility(View.VISIBLE);
        } else {
            ImageView ivBg = (ImageView) relativeLayout.findViewById(R.id.ivBg);
            ImageView ivBack = (ImageView) relativeLayout.findViewById(R.id.ivBack);
            TextView tvTilte = (TextView) relativeLayout.findViewById(R.id.tvTilte);
            TextView tvEnglishTilte = (TextView) relativeLayout.findViewById(R.id.tvEnglishTilte);
            TextView tvNum = (TextView) relativeLayout.findViewById(R.id.tvNum);
            // i must lie between 1 and the list size; populateCards only creates groups with those
            // numbers.
            LightEffectBean typeBean = (LightEffectBean) this.beanList.get(i - 1);
            ImageUtils.loadImage(this.fragment.context, typeBean.getThumb(), ivBg);
            tvTilte.setText(typeBean.getTitle());
            tvEnglishTilte.setText(typeBean.getSubtitle());
            // The count is the raw child list size, so null children that populateCards skipped
            // are still counted.
            tvNum.setText("" + typeBean.getList().size());
            com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(tvNum);
        }
        relativeLayout.setTag(i);
        return relativeLayout;
    }
}
