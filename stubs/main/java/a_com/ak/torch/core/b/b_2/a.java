package a_com.ak.torch.core.b.b_2;

/**
 * Stand-in for the torch ad SDK core (obfuscated name as the project calls it), which no registry
 * serves: only the members the project calls. Ads answer no fill.
 */
public class a {
    private String title = "";
    private boolean autoPlay;
    private boolean mute;

    public a a(String title) {
        this.title = title;
        return this;
    }

    /** Auto-play of video ads. */
    public a b(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /** Muted video. */
    public a a(boolean mute) {
        this.mute = mute;
        return this;
    }

    public b a() {
        return new b(title, autoPlay, mute);
    }
}
