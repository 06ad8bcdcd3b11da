package com.ak.torch.base.bean;

import com.ak.torch.base.data.source.AdSource;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.bean.ReqInfo), which no registry serves: only the members the
 * project's code calls. Ads answer no fill; nothing is sent anywhere.
 */
public class ReqInfo {
    /** Ad unit (AdMob) or placement (Facebook) of the request. */
    public static class Unit {
        private final String id;

        public Unit(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private final String slotId;
    private final Unit unit;
    private final int bannerSize;

    public ReqInfo(String slotId, String unitId, int bannerSize) {
        this.slotId = slotId;
        this.unit = new Unit(unitId);
        this.bannerSize = bannerSize;
    }

    public String getSlotId() {
        return slotId;
    }

    public AdSource getAdSource() {
        return new AdSource(slotId);
    }

    public Unit getAdUnit() {
        return unit;
    }

    public Unit getPlacement() {
        return unit;
    }

    /** 1 banner, 2 rectangle, 3 large banner. */
    public int getBannerSize() {
        return bannerSize;
    }
}
