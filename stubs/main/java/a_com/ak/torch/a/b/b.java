package a_com.ak.torch.a.b;

/**
 * Stand-in for the torch ad SDK core (obfuscated name as the project calls it), which no registry
 * serves: only the members the project calls. Ads answer no fill.
 */
public interface b {
    /** Loaded ads: a list of native ad objects (read with core.a.d.a). */
    void a(Object adList);

    /** Load failed (no fill). */
    void a(int code, String msg);
}
