package com.ak.torch.core.request;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.request.RequestCallback), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public interface RequestCallback<T> {
    class CallbackBean<T> {
        public final T ad;

        public CallbackBean(T ad) {
            this.ad = ad;
        }
    }

    void onRequestSuccess(CallbackBean<T> bean);

    void onRequestFailed(int code, String msg);
}
