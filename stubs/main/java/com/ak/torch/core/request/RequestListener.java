package com.ak.torch.core.request;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.core.request.RequestListener), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public interface RequestListener<T> {
    class Result<T> {
        public final T ad;

        public Result(T ad) {
            this.ad = ad;
        }
    }

    void onSuccess(Result<T> result);

    void onFailed(int code, String msg);
}
