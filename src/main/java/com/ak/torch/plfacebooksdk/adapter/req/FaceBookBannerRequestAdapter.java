/*
 * Requests a Facebook banner for one placement and reports the outcome through the
 * RequestCallback. The constructor prepares an AdReporter from the request's tracking parameters
 * and an AdRecord built from the request. request() first ensures the SDK is initialized, then, in
 * a continuation, builds an AdView sized by the request and starts loading it. The AdView's
 * listener turns a successful load into a FaceBookBannerAd sharing that reporter and passes errors
 * to the callback. On a click it notifies the view listener and reports the click.
 */
package com.ak.torch.plfacebooksdk.adapter.req;

import android.app.Activity;

import com.ak.async.task.Continuation;
import com.ak.async.task.Task;
import com.ak.base.log.Logger;
import com.ak.base.utils.TimeUtils;
import com.ak.torch.base.bean.AdExtra;
import com.ak.torch.base.bean.AdMaterial;
import com.ak.torch.base.bean.AdRecord;
import com.ak.torch.base.bean.RequestInfo;
import com.ak.torch.base.listener.TorchAdViewListener;
import com.ak.torch.base.track.model.TrackParams;
import com.ak.torch.core.ad.TorchBannerAd;
import com.ak.torch.core.id.IdBuilder;
import com.ak.torch.core.report.AdReporter;
import com.ak.torch.core.request.RequestAdapter;
import com.ak.torch.core.request.RequestCallback;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.ak.torch.plfacebooksdk.FacebookConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class FaceBookBannerRequestAdapter implements RequestAdapter {
    RequestCallback<TorchBannerAd> adCallback;
    /**
     * Held weakly so a pending request does not keep the Activity alive; request() fails with the
     * SDK's internal error code if it has been collected.
     */
    WeakReference<Activity> activityRef;
    RequestInfo reqInfo;
    TorchAdViewListener adViewListener;
    AdView adView;
    FaceBookBannerAd bannerAd;
    AdReporter adCache;

    public FaceBookBannerRequestAdapter(Activity activity, RequestInfo req, RequestCallback<TorchBannerAd> callback,
            TorchAdViewListener listener) {
        activityRef = new WeakReference<>(activity);
        reqInfo = req;
        adCallback = callback;
        adViewListener = listener;
        TrackParams req1 = reqInfo.getTrackParams();
        AdRecord req2 = AdRecord.from(reqInfo);
        // The request id combines the existing id with the current time; the record then gets
        // index -1, an empty material and a fresh extra before the reporter is built from it.
        req2.setRequestId(IdBuilder.build(req2.getRequestId(), String.valueOf(TimeUtils.now())));
        req2.setIndex(-1);
        AdMaterial config = new AdMaterial();
        config.content = "";
        req2.setMaterial(config);
        req2.setExtra(new AdExtra());
        // The same reporter is later handed to FaceBookBannerAd, so shows reported by the ad and
        // clicks reported here go against one record.
        adCache = new AdReporter(req1, req2);
        Logger.debug("oversea  FaceBookBannerRequestAdapter constructor");
    }

    @Override
    public void request() {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() {
                if(!FacebookConfig.isInitialized) {
                    FacebookConfig.initSdk();
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Object>() {
            @Override
            public Object then(Task<Void> task) {
                Logger.debug("oversea  FaceBookBannerRequestAdapter request");
                final String key = reqInfo.getPlacement().getId();
                Logger.debug("oversea  FaceBookBannerRequestAdapter key " + key);
                final Activity activity = activityRef.get();
                if (activity == null) {
                    adCallback.onRequestFailed(AdError.INTERNAL_ERROR_CODE, "activity is null");
                    return null;
                }
                // Size code 1 and any unknown code give a 50-high banner, 2 a 250-high rectangle
                // and 3 a 90-high banner; for example, a code of 0 falls to the default 50-high
                // case.
                switch (reqInfo.getBannerSize()) {
                    case 1:
                        adView = new AdView(activity, key, AdSize.BANNER_HEIGHT_50);
                        break;
                    case 2:
                        adView = new AdView(activity, key, AdSize.RECTANGLE_HEIGHT_250);
                        break;
                    case 3:
                        adView = new AdView(activity, key, AdSize.BANNER_HEIGHT_90);
                        break;
                    default:
                        adView = new AdView(activity, key, AdSize.BANNER_HEIGHT_50);
                        break;
                }

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Error codes and messages come straight from the SDK, so the callback
                        // sees Facebook's codes rather than framework ones.
                        int errCode = adError.getErrorCode();
                        String errMsg = adError.getErrorMessage();
                        Logger.debug("oversea  FaceBookBannerRequestAdapter request failed errCode:" + errCode + " errMsg:" + errMsg);
                        adCallback.onRequestFailed(errCode, errMsg);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Logger.debug("oversea  FaceBookBannerRequestAdapter request success");
                        // adView is the field assigned earlier in this same continuation; the
                        // wrapped ad shares adCache, so its show reports use the same record as
                        // the click reports below.
                        bannerAd = new FaceBookBannerAd(adView, adCache);
                        final RequestCallback.CallbackBean callbackBean = new RequestCallback.CallbackBean(bannerAd);
                        adCallback.onRequestSuccess(callbackBean);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Logger.debug("oversea  FaceBookBannerRequestAdapter banner click");
                        // The developer's view listener is told first, then the click is reported
                        // with the AdView as the clicked view.
                        adViewListener.onAdClick();
                        activityRef.get();
                        adCache.reportClick(adView);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Logger.debug("oversea  FaceBookBannerRequestAdapter banner onLoggingImpression");
                    }
                });
                // loadAd does not deliver the result here; success or failure arrives later
                // through the listener set above.
                adView.loadAd();
                return null;
            }
        });
    }
}
