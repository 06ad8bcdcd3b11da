package a_com.ak.torch.core.b.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the torch ad SDK core (obfuscated name as the project calls it), which no registry
 * serves: only the members the project calls. Ads answer no fill.
 */
public class a {
    /** Error code of an empty answer. */
    public static final int NO_FILL = 20001;

    private final a_com.ak.torch.a.b.b callback;
    private final a_com.ak.torch.c.a.a request;
    private boolean destroyed;

    public a(a_com.ak.torch.a.b.b callback, a_com.ak.torch.c.a.a request) {
        this.callback = callback;
        this.request = request;
    }

    /** Loads: the stand-in has no ad server, so it answers no fill on the main thread. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && callback != null) {
                    callback.a(NO_FILL, "no fill: " + request.getSlotId());
                }
            }
        });
    }

    /** Destroys the loader; a pending answer is dropped. */
    public void b() {
        destroyed = true;
    }
}
