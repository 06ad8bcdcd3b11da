package a_com.ak.torch.c.a;

/**
 * Stand-in for the torch ad SDK core (obfuscated name as the project calls it), which no registry
 * serves: only the members the project calls. Ads answer no fill.
 */
public class a {
    private final String slotId;
    private int count = 1;

    public a(String slotId) {
        this.slotId = slotId;
    }

    /** Number of ads to request. */
    public a a(int count) {
        this.count = count;
        return this;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getCount() {
        return count;
    }
}
