/*
 * Implementation of interface c in which every callback has an empty body, including the one that
 * carries an int and a message. BannerController registers it in buildAdConfig, so these events
 * cause no action in this code.
 */
package com.media.editor.homepage;

import a_com.ak.torch.b.a.c;

class EmptyAdListener implements c {
    final BannerController host;

    EmptyAdListener(BannerController host) {
        this.host = host;
    }

    @Override
    public void a(Object adData) {

    }

    @Override
    public void b(Object adData) {

    }

    @Override
    public void c(Object adData) {

    }

    @Override
    public void a(Object adData, int error, String msg) {

    }

    @Override
    public void d(Object adData) {

    }

    @Override
    public void e(Object adData) {

    }
}
