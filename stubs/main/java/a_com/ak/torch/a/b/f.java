package a_com.ak.torch.a.b;

/**
 * Stand-in for the torch ad SDK core (obfuscated name as the project calls it), which no registry
 * serves: only the members the project calls. Ads answer no fill.
 */
public interface f {
    /** Splash ad loaded. */
    void a(String adId);

    /** Splash ad failed (no fill). */
    void a(int code, String msg);

    /** Shown. */
    void a();

    /** Closed. */
    void b();

    /** Clicked. */
    void c();
}
