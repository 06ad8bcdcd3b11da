/*
 * Starts the Google Mobile Ads SDK and describes the AdMob module to the torch module system. The
 * request adapters call initSDK only while the static isAdMobInit flag is still false.
 */
package com.ak.torch.pladmobsdk;

import com.ak.base.app.AppContext;
import com.ak.base.log.Logger;
import com.ak.torch.base.module.ModuleConfig;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdMobConfig extends ModuleConfig {

    /**
     * This becomes true as soon as initialize has been called, before the completion callback
     * runs, and nothing here sets it back to false.
     */
    public static boolean isAdMobInit = false;

    @Override
    public int getModuleType() {
        Logger.debug("AdMobConfig return type :2048");
        return 2048;
    }

    @Override
    public String onModuleVersion() {
        return "1.0.1007";
    }

    public static void initSDK() {
        MobileAds.initialize(AppContext.get(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Logger.debug("oversea AdMobConfig onInitializationComplete initializationStatus");
            }
        });
        isAdMobInit = true;
    }
}
