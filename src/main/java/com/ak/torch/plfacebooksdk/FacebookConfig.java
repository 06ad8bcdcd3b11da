/*
 * Registers the Facebook ad module with the host framework by reporting a fixed module type and
 * version. It also holds a static flag that the request adapters check before calling initSdk.
 */
package com.ak.torch.plfacebooksdk;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;
import com.ak.torch.base.config.ModuleConfig;
import com.facebook.ads.AudienceNetworkAds;

public class FacebookConfig extends ModuleConfig {

    public static boolean isInitialized = false;

    @Override
    public int getModuleType() {
        Logger.debug("FacebookConfig return type :4096");
        return 4096;
    }

    @Override
    public String onModuleVersion() {
        return "1.0.1007";
    }

    /**
     * SDK初始化
     */
    public static void initSdk() {
        AudienceNetworkAds.isInAdsProcess(AppContext.getContext());
        AudienceNetworkAds.initialize(AppContext.getContext());
        // This is set only after initialize returns, and adapters read it to skip repeat
        // initialization.
        isInitialized = true;
    }

}
