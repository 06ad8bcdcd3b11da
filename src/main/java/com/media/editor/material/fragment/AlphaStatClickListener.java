/*
 * Sends a statistics event carrying the owning fragment's current alpha, a 0 to 1 fraction, as a
 * string. onViewCreated attaches it to the confirm button.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

 class AlphaStatClickListener implements View.OnClickListener {final FontColorFragment2 owner;
    AlphaStatClickListener(FontColorFragment2 o){owner=o;}
 @Override
            public void onClick(View v) {
                HashMap<String,String> map = new HashMap<>();
                map.put("qhme_subtitle_alpha_value", owner.currentAlpha+"");
                StatisticsHelper.onEvent(owner.getContext(),"qhme_subtitle_color",map);
            }
        }
