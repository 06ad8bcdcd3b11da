/*
 * Builds a group header view for CardScrollView, labelling it with the group's name and index from
 * the fragment's groups array.
 */
package com.media.editor.view.cardrecycle;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.media.editor.R;

class TypeViewInitializer implements CardScrollView.TypeViewFactory {

    final CardFoldFragment host;

    TypeViewInitializer(CardFoldFragment host) {
        this.host = host;
    }

    @Override
    public View createTypeView(int type) {
        Log.d("----->","OnInitTypeView id=" + type);
        FrameLayout frameLayout = (FrameLayout) host.inflater.inflate(R.layout.test_cardrv_type, null);
        // Indices outside groups keep the layout's own text; index 1 is labelled 精选_1, and index 0
        // uses the none string.
        if (type>=0 && type<host.groups.length){
            CardFoldFragment.CardGroup group = host.groups[type];
            ((TextView)frameLayout.findViewById(R.id.tilte)).setText(group.name+"_"+type);
        }
        // The group index is stored as the tag even when it is out of range.
        frameLayout.setTag(type);
        return frameLayout;
    }
}
