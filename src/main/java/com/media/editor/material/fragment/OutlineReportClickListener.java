/*
 * Sends a statistics event with the current outline width and selected color as strings. It is
 * attached to the confirm button, which onDestroy also clicks. A null color is reported as the
 * text "null".
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class OutlineReportClickListener
    implements View.OnClickListener {
  final FontOutlineFragment owner;

  OutlineReportClickListener(FontOutlineFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    HashMap<String, String> map = new HashMap();
    map.put("qhme_subtitle_outline_width_value", owner.outlineWidth + "");
    map.put("qhme_subtitle_outline_color_value", owner.selectedColor + "");
    StatisticsHelper.onEvent(owner.getContext(),
        "qhme_subtitle_outline", map);
  }
}
