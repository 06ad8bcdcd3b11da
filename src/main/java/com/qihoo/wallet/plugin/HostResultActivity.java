/*
 * Host activity that reroutes the two-argument startActivityForResult through the fragment held in
 * mActivityFragment, so results return to that fragment. The nested subclasses add no code, and
 * Translucent picks its theme the same way as HostActivity.Translucent.
 */
package com.qihoo.wallet.plugin;

import android.content.Intent;

/**
 * Plugin Host
 */
public class HostResultActivity extends PluginHostActivity {

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // startActivityFromFragment makes onActivityResult fire on mActivityFragment rather than
        // on this activity, and the Translucent subclasses inherit this routing.
        this.startActivityFromFragment(mActivityFragment, intent, requestCode);
    }

    public static class SingleTop extends HostResultActivity {

    }

    public static class SingleTask extends HostResultActivity {

    }

    public static class SingleInstance extends HostResultActivity {

    }

    /**
     * 透明Host
     */
    public static class Translucent extends HostResultActivity {

        @Override
        protected int getThemeResourceId() {
            if ("Sensation".equals(android.os.Build.MODEL)) {
                return android.R.style.Theme_Light_NoTitleBar;
            }
            return android.R.style.Theme_Translucent_NoTitleBar;
        }

        public static class SingleTop extends Translucent {

        }

        public static class SingleTask extends Translucent {

        }

        public static class SingleInstance extends Translucent {

        }

    }

}
