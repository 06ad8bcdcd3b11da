/*
 * Handles clicks on type cards. Position 0 removes the applied effect: it deletes the
 * picture-in-picture video if an effect was applied, clears the card selection and selectedId, and
 * releases the playback helper. Other positions redraw the clicked card's thumbnail according to
 * shouldAnim and, when a different positive type was selected before, reload that earlier card's
 * thumbnail without padding.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.EditFragment;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.material.helper.StickerPlaybackController;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.view.cardrecycle.CardScrollUpView;

import java.util.List;

class LightEffectTypeClickListener implements CardScrollUpView.OnTypeClickListener {
    final LightEffectFragment fragment;
    final List beanList;

    LightEffectTypeClickListener(LightEffectFragment fragment, List list) {
        this.fragment = fragment;
        this.beanList = list;
    }

    @Override
    public void onTypeClick(int position, View view, boolean shouldAnim) {
        if (position == 0) { //  是无效果
            // 删除画中画视频
            EditFragment editFragment = (EditFragment) ((MainActivity) this.fragment.getActivity()).findFragmentByName(EditFragment.class.getName());
            // A missing edit fragment skips the deletion, but the card selection and selectedId
            // are still cleared below.
            if (editFragment != null) {
                if (!TextUtils.isEmpty(this.fragment.selectedId)) {
                    editFragment.deletePipVideo();
                }
            }
            fragment.cardScrollView.clearSelection();
            fragment.selectedId = "";
            EditFragment fragment2 = (EditFragment) ((MainActivity) this.fragment.getActivity()).findFragmentByName(EditFragment.class.getName());
            if (fragment2 != null) {
                StickerPlaybackController helper = fragment2.getMediaHelper();
                if (helper != null) {
                    helper.release();
                }
            }
        } else if (position > 0) {
            // position - 1 maps the group number to the loaded list, since group 0 is the "none"
            // card.
            LightEffectBean effectBean = (LightEffectBean) this.beanList.get(position - 1);

            // Thumbnails are 104 by 80 dp in pixels, passed to the image loader height first.
            int itemWidth = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 104.0F);
            int itemHeight = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 80.0F);


            TextView tvNum = (TextView) view.findViewById(R.id.tvNum);
            ImageView ivBg = (ImageView) view.findViewById(R.id.ivBg);
            ImageView ivBack = (ImageView) view.findViewById(R.id.ivBack);
            // shouldAnim true shows the count and a plain thumbnail; false shows the back arrow and a
            // padded thumbnail.
            if (shouldAnim) {
                tvNum.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                ImageUtils.loadImageViewSized(this.fragment.context, effectBean.getThumb(), ivBg, itemHeight, itemWidth);
            } else {
                tvNum.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
                ImageUtils.loadImageViewSizedWithPadding(this.fragment.context, effectBean.getThumb(), ivBg, this.fragment.paddingPx, itemHeight, itemWidth);
            }
            // Example: clicking type 3 after type 2 restores type 2's thumbnail to the plain size;
            // clicking type 3 again, or after -1 or "none" (0), returns having updated only the
            // clicked card.
            int lastSelectId = fragment.cardScrollView.getLastSelectTypeId();
            if (lastSelectId == position) {
                return;
            }

            if (lastSelectId == -1 || lastSelectId <= 0) {
                return;
            }
            View typeView = this.fragment.cardScrollView.getTypeView(lastSelectId);
            // The earlier type's card may not exist in the view any more; then nothing is
            // restored.
            if (typeView == null) {
                return;
            }
            LightEffectBean lastEffectBean = (LightEffectBean) this.beanList.get(lastSelectId - 1);
            ImageView lastIvBg = (ImageView) typeView.findViewById(R.id.ivBg);
            ImageUtils.loadImageViewSized(this.fragment.context, lastEffectBean.getThumb(), lastIvBg, itemHeight, itemWidth);

        }
    }
}
