/*
 * Click handler for one inflexion list item. It reads the item's InflexionViewHolder from the view
 * tag, and shows the parent EditFragment's pitch VIP badge only for position 5, hiding it
 * otherwise. It then selects the item by its position, type and pitch.
 */
package com.media.editor.material;

import android.view.View;

import com.media.editor.fragment.EditFragment;

class InflexionItemClickListener
  implements View.OnClickListener
{
  final InflexionContentLinear contentLinear;

  InflexionItemClickListener(InflexionContentLinear paramInflexionContentLinear)
  {
    this.contentLinear = paramInflexionContentLinear;
  }

  public void onClick(View paramView)
  {
    // The clicked view's tag must hold an InflexionViewHolder; any other non-null tag makes this
    // cast throw ClassCastException.
    InflexionContentLinear.InflexionViewHolder localInflexionViewHolder = (InflexionContentLinear.InflexionViewHolder)paramView.getTag();
    // The badge is only touched when pitchCallback exists and is hosted by an EditFragment. The
    // selection below happens either way.
    if ((this.contentLinear.pitchCallback != null) && (this.contentLinear.pitchCallback.getParentFragment() != null) && ((this.contentLinear.pitchCallback.getParentFragment() instanceof EditFragment)))
    {
      if (localInflexionViewHolder.position == 5)
        ((EditFragment)this.contentLinear.pitchCallback.getParentFragment()).showVipTopSign(true, "pitch");
      else
        ((EditFragment)this.contentLinear.pitchCallback.getParentFragment()).showVipTopSign(false, "pitch");
    }
    this.contentLinear.selectItemSimple(localInflexionViewHolder.position, localInflexionViewHolder.itemType, localInflexionViewHolder.itemPitch);
  }
}
