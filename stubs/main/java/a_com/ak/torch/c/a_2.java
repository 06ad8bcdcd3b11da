package a_com.ak.torch.c;

import android.app.Activity;

/**
 * Stand-in for the torch ad SDK core (obfuscated name as the project calls it), which no registry
 * serves: only the members the project calls. Ads answer no fill.
 */
public class a_2 {
    /** A native ad loader for the request; load with a(). */
    public static a_com.ak.torch.core.b.a.a a(Activity activity, a_com.ak.torch.a.b.b callback,
                                              a_com.ak.torch.c.a.a request) {
        return new a_com.ak.torch.core.b.a.a(callback, request);
    }
}
