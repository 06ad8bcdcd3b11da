package a_com.ak.torch.core.b.b_2;

/**
 * Stand-in for the torch ad SDK core (obfuscated name as the project calls it), which no registry
 * serves: only the members the project calls. Ads answer no fill.
 */
public class b {
    public final String title;
    public final boolean autoPlay;
    public final boolean mute;

    b(String title, boolean autoPlay, boolean mute) {
        this.title = title;
        this.autoPlay = autoPlay;
        this.mute = mute;
    }
}
