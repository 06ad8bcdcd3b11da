/*
 * Rewrites the banner's button text whenever a callback of interface a fires, but only while
 * host.btnShowLogic is 2, the mode where the button text is driven by the ad. Every callback wraps
 * its argument with d.a and rebuilds the label through host.getButtonText, which picks a string
 * resource from the ad's k() code. The two-argument int callback also appends the number it
 * receives as a percentage. With any other btnShowLogic, each callback leaves the label alone.
 */
package com.media.editor.homepage;

import a_com.ak.torch.b.a.a;
import a_com.ak.torch.core.a.d;

import android.annotation.SuppressLint;

class AdDownloadStatusListener implements a {
    final BannerController host;

    AdDownloadStatusListener(BannerController host) {
        this.host = host;
    }

    @Override
    public void a(Object adData) {
        if (host.btnShowLogic == 2) {
            host.btnText.setText(host.getButtonText(d.a(adData)));
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void a(Object adData, int progress) {
        // The label gets the progress appended after a full-width colon. Example: a label L with
        // progress 42 becomes "L：42%".
        if (host.btnShowLogic == 2) {
            host.btnText.setText(host.getButtonText(d.a(adData)) + "：" + progress + "%");
        }
    }

    @Override
    public void b(Object adData) {
        if (host.btnShowLogic == 2) {
            host.btnText.setText(host.getButtonText(d.a(adData)));
        }
    }

    @Override
    public void c(Object adData) {
        if (host.btnShowLogic == 2) {
            host.btnText.setText(host.getButtonText(d.a(adData)));
        }
    }

    @Override
    public void d(Object adData) {
        if (host.btnShowLogic == 2) {
            host.btnText.setText(host.getButtonText(d.a(adData)));
        }
    }

    @Override
    public void e(Object adData) {
        if (host.btnShowLogic == 2) {
            host.btnText.setText(host.getButtonText(d.a(adData)));
        }
    }

    @Override
    public void f(Object adData) {
        if (host.btnShowLogic == 2) {
            host.btnText.setText(host.getButtonText(d.a(adData)));
        }
    }

    @Override
    public void a(Object adData, String fileSavePath) {
        if (host.btnShowLogic == 2) {
            host.btnText.setText(host.getButtonText(d.a(adData)));
        }
    }
}
