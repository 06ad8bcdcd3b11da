/*
 * Concrete host activity that only defers to PluginHostActivity. Its nested subclasses add no code
 * and give separate classes with the same behaviour, while the Translucent branch swaps in a
 * see-through theme.
 */
package com.qihoo.wallet.plugin;

import android.os.Bundle;

/**
 * Plugin Host
 */
public class HostActivity extends PluginHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class SingleTop extends HostActivity {

    }

    public static class SingleTask extends HostActivity {

    }

    public static class SingleInstance extends HostActivity {

    }

    /**
     * 透明Host
     */
    public static class Translucent extends HostActivity {

        @Override
        protected int getThemeResourceId() {
            // Comparing from the literal keeps a null MODEL from throwing, and the device model
            // "Sensation" gets an opaque light theme instead of the translucent one.
            if ("Sensation".equals(android.os.Build.MODEL)) {
                return android.R.style.Theme_Light_NoTitleBar;
            }
            return android.R.style.Theme_Translucent_NoTitleBar;
        }

        @Override
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
        }

        public static class SingleTop extends Translucent {

        }

        public static class SingleTask extends Translucent {

        }

        public static class SingleInstance extends Translucent {

        }

    }

}
