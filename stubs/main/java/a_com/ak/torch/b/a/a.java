package a_com.ak.torch.b.a;

/**
 * Stand-in for the torch ad SDK core (obfuscated name as the project calls it), which no registry
 * serves: only the members the project calls. Ads answer no fill.
 */
public interface a {
    void a(Object adData);

    void a(Object adData, int progress);

    void b(Object adData);

    void c(Object adData);

    void d(Object adData);

    void e(Object adData);

    void f(Object adData);

    void a(Object adData, String fileSavePath);
}
