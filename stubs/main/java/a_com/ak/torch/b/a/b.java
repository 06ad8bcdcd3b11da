package a_com.ak.torch.b.a;

/**
 * Stand-in for the torch ad SDK core (obfuscated name as the project calls it), which no registry
 * serves: only the members the project calls. Ads answer no fill.
 */
public interface b {
    /** Shown. */
    void a(Object adData);

    /** Clicked. */
    void b(Object adData);

    /** Closed. */
    void c(Object adData);
}
