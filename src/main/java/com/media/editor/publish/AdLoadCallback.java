/*
 * Fills ComposeFragment's ad slot from a request result. A non-empty result for a non-VIP user has
 * its first element converted into the fragment's adHolder. The holder is bound to
 * bottomController, layoutView is made visible and, when isOverSea() is false, a success event is
 * logged with adHolder.h() as its type. A failed request only logs a failure event under the same
 * isOverSea() check.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.vip.VipManager;

import java.util.HashMap;
import java.util.List;

class AdLoadCallback implements a_com.ak.torch.a.b.b
{
    final ComposeFragment publishFragment;

    AdLoadCallback(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    @Override
    public void a(Object o)
    {
        List list = (List) o;
        // A null or empty list leaves the fragment unchanged: no ad is shown and no event is
        // logged.
        if (list == null || list.size() == 0)
        {
            return;
        }
        if (VipManager.getInstance().isVip())
        {
            return;
        }

        publishFragment.adHolder = a_com.ak.torch.core.a.d.a(list.get(0));
        // A null conversion result stops here, before anything is bound, shown or logged.
        if (publishFragment.adHolder == null)
        {
            return;
        }
        publishFragment.bottomController.bindAd(publishFragment.adHolder);

        publishFragment.layoutView.setVisibility(View.VISIBLE);
        if (!MediaApplication.isOverSea())
        {
            HashMap<String, String> extraMap = new HashMap<>();
            extraMap.put("type", "" + publishFragment.adHolder.h());
            StatisticsHelper.onEventWithParams(publishFragment.context, "ad_completeflow_request_success", extraMap);
        }
    }

    @Override
    public void a(int i, String s)
    {
        if (!MediaApplication.isOverSea())
        {
            StatisticsHelper.onEvent(publishFragment.context, "ad_completeflow_request_failure");
        }
    }
}
