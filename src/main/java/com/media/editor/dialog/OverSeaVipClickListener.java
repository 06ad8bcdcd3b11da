package com.media.editor.dialog;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.vip.VipManager;

/**
 * "Become VIP" on the VIP feature dialog of the store build: opens the VIP page through VipManager with the export event, which comes back to the
 * selector (onEvent) once VIP was bought.
 */
class OverSeaVipClickListener implements View.OnClickListener {
    final ExportQualitySelector selector;
    final int exportType;

    OverSeaVipClickListener(ExportQualitySelector selector, int exportType) {
        this.selector = selector;
        this.exportType = exportType;
    }

    @Override
    public void onClick(View v) {
        if (selector.vipFeatureDialog != null) {
            selector.vipFeatureDialog.dismiss();
        }
        EventBusHelper.register(selector);
        EventbusEvents.ExportQualityEvent event = new EventbusEvents.ExportQualityEvent();
        event.type = exportType;
        VipManager.getInstance().checkVipForEvent(event, "export_quality");
    }
}
