package com.ak.torch.base.bean;

/**
 * Stand-in for the torch ad SDK core (com.ak.torch.base.bean.AdContent), which no registry serves: only the members the
 * project's code calls. Ads answer no fill, so no ad app is ever downloaded; the download and
 * report parts keep state locally and send nothing.
 */
public class AdContent {
    /** The app an ad advertises. */
    public static class App {
        public String packageName;
        public String name;
    }

    private final App app = new App();

    public App getApp() {
        return app;
    }
}
