/*
 * Handles a tap on an effect card: it reads the card's EFFECTS position from its tag, stores it on
 * the fragment, shows it in the label and loads that effect's preview from assets.
 */
package com.media.editor.view.cardrecycle;

import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;

class ItemClickHandler implements CardScrollView.ItemClickListener {

    final CardFoldFragment host;

    ItemClickHandler(CardFoldFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(int groupIndex, int childIndex, View view, boolean fromTouch, boolean fromUser) {
        Log.d("----->", "item onClick groupIndex=" + groupIndex + ",childIndex=" + childIndex);
        // The tag is the Integer set by ItemViewInitializer; groupIndex and childIndex are only
        // logged. For position 2 the code is 12, giving cut_to_12.png, while the label shows 2.
        int id =(int)view.getTag();
        int effectId = host.getEffectId(id);
        host.selectedId = id;
        host.selectText.setText("元素id："+host.selectedId);
        String url = "file:///android_asset/cut_to/cut_to_" + effectId + ".png";
        Picasso.with(host.getActivity())
                .load(url)
                .fit()
                .into(host.selectImage);
    }
}
