/*
 * Filter plugin that serves a fixed list of engine filter uris, all routed to one shared
 * VideoParamHandler. It offers no editor UI. None of its listed uris has parameter specs, so
 * applying effects rests entirely on the handler called from FilterPlugin.applyFilters.
 */
package com.qihoo.qme.plugins;

import android.graphics.RectF;

import androidx.fragment.app.Fragment;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.plugins.handler.VideoParamHandler;

import java.util.ArrayList;
import java.util.List;

public class VideoPlugin extends FilterPlugin {
    /**
     * getUris returns this array itself; registry uri lookups search it in this order.
     */
    final String[] uris = {
            "movit.transform",              // 画中画
            "movit.green_replacing",        // 色度键
            "movit.mirror",
            "movit.color_filter_small",
            "movit.layer_adjust",           // 调节、校色
            "movit.naitang_effect",
            "movit.beauty_effect",
            "movit.face_beauty",            // 美肌、磨皮
            "movit.opacity",
            "movit.pixelation",
    };

    public VideoPlugin(PluginRegistry registry) {
        super(registry);
    }

    @Override
    public String getId() {
        return "qme.plugin.video";
    }

    @Override
    public String[] getUris() { return uris; }

    @Override
    public String getTitle() {
        return "快剪辑视频特效V1";
    }

    @Override
    public String resolveName(String id) {
        return id;
    }

    /**
     * For "new_plugin1", which is not in uris, the list holds one spec, wdw2 of type RectF. Every
     * other uri gets an empty list.
     */
    public List<ParamSpec> getParams(String uri) {
        List<ParamSpec> params = new ArrayList<>();
        if (uri.equals("new_plugin1")) {
            ParamSpec wdw = new ParamSpec();
            wdw.name = "wdw";
            wdw.type = Integer.class;

            wdw = new ParamSpec();
            wdw.name = "wdw1";
            wdw.type = Integer.class;

            wdw = new ParamSpec();
            wdw.name = "wdw2";
            wdw.type = RectF.class;

            params.add(wdw);
        }
        return params;
    }

    @Override
    public void showEditor(Fragment fragment, String uri, Clip2 Clip, Object... extra) {
    }

    @Override
    public FilterHandler getHandler(String uri) {
        // One handler serves every uri.
        return mParamProvider;
    }

    private FilterHandler mParamProvider = new VideoParamHandler(this);
}
