/*
 * Builds one effect card view for CardScrollView, inflating the card layout through the fragment's
 * inflater and loading the effect's preview image from assets.
 */
package com.media.editor.view.cardrecycle;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;
import com.squareup.picasso.Picasso;

class ItemViewInitializer implements CardScrollView.ItemViewFactory {

    final CardFoldFragment host;

    ItemViewInitializer(CardFoldFragment host) {
        this.host = host;
    }

    @Override
    public View createItemView(int index, int id) {
        Log.d("----->", "OnInitItemView groupIndex=" + index + ",position=" + id);
        // Inflated without a parent, so the view is returned unattached.
        FrameLayout frameLayout = (FrameLayout) host.inflater.inflate(R.layout.test_cardrv_item, null);
        ImageView imageView = (ImageView) frameLayout.findViewById(R.id.image);
        TextView textView = (TextView) frameLayout.findViewById(R.id.tilte);

        // id is the EFFECTS position; a position outside 0..56 other than -1 maps to code 0,
        // loading cut_to_0.png.
        int effectId = host.getEffectId(id);
        String url = "file:///android_asset/cut_to/cut_to_" + effectId + ".png";
        Picasso.with(host.getActivity())
                .load(url)
                .fit()
                .into(imageView);

        // ItemClickHandler casts this tag back to int, so it must stay the position as an Integer.
        frameLayout.setTag(id);
        return frameLayout;
    }
}
