package a_com.ak.torch.core.a;

import android.view.View;

import a_com.ak.torch.core.view.TorchNativeMediaView;
import a_com.ak.torch.core.view.TorchNativeRootView;

import java.util.ArrayList;

/**
 * Stand-in for the torch ad SDK core (obfuscated name as the project calls it), which no registry
 * serves: only the members the project calls. Ads answer no fill.
 */
public class d {
    private String title = "";
    private String desc = "";
    private String source = "";
    private String button = "";
    private String imageUrl = "";
    private String iconUrl = "";
    private int type;
    private int showMode;
    private int buttonMode = -1;
    private int downloadStatus;

    /** The native ad behind a loaded-list element, or null. */
    public static d a(Object adData) {
        return adData instanceof d ? (d) adData : null;
    }

    /** Releases the native ad view; the stand-in holds no view (no fill), so nothing to free. */
    public void a() {
    }

    /** Binds the root view and the views that take clicks. */
    public void a(TorchNativeRootView rootView, ArrayList<View> clickableViews) {
    }

    public void a(a_com.ak.torch.b.a.b eventListener) {
    }

    public void a(a_com.ak.torch.b.a.a downloadListener) {
    }

    public void a(a_com.ak.torch.b.a.c mediaListener) {
    }

    public void a(a_com.ak.torch.core.b.b_2.b config) {
    }

    /** Shows the video of a video ad in the view. */
    public void a(TorchNativeMediaView mediaView) {
    }

    /** Show mode: 10/11 picture, 13 video. */
    public int b() {
        return showMode;
    }

    public String d() {
        return imageUrl;
    }

    public String e() {
        return iconUrl;
    }

    /** Button text. */
    public String f() {
        return button;
    }

    /** Source name. */
    public String g() {
        return source;
    }

    /** Ad type for statistics. */
    public int h() {
        return type;
    }

    public String i() {
        return title;
    }

    public String j() {
        return desc;
    }

    /** Download status 0..6. */
    public int k() {
        return downloadStatus;
    }

    /** Button mode (-1, 1, 2, 4). */
    public int l() {
        return buttonMode;
    }
}
