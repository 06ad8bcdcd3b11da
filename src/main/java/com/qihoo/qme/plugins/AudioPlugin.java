/*
 * Registers two audio filter uris, "volume" and "soundtouch", and describes each one: a localized
 * display name, its parameter specs, and an editor. Both uris share a single AudioParamHandler.
 * FilterPlugin.applyFilters uses that handler to push a clip's properties into the matching engine
 * filters. Only "volume" opens a panel.
 */
package com.qihoo.qme.plugins;

import androidx.fragment.app.Fragment;

import com.login.R;
import com.media.editor.Course.CourseLogger;
import com.media.editor.util.ResourceUtil;
import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.plugins.handler.AudioParamHandler;
import com.qihoo.qme.plugins.audio.AudioEditPanel;
import com.qihoo.qmev3.util.ThreadCheck;

import java.util.ArrayList;
import java.util.List;

public class AudioPlugin extends FilterPlugin {
    /**
     * getUris returns this array itself, so callers share it.
     */
    final String [] filterNames = { "volume", "soundtouch"};

    public AudioPlugin(PluginRegistry registry) {
        super(registry);
    }

    @Override
    public Type getType() {
        return Type.FILTER;
    }

    @Override
    public String getId() {
        return "qme.plugin.filter.audio";
    }

    @Override
    public String getTitle() {
        return "声音特效";
    }

    @Override
    public String[] getUris() {
        return filterNames;
    }

    @Override
    public String localize(String uri) {
        // A null uri throws here; any uri other than the two known ones is returned unchanged as
        // its own display name.
        if (uri.equals("volume")) {
            return ResourceUtil.getString(R.string.volume);
        } else if (uri.equals("soundtouch")) {
            return ResourceUtil.getString(R.string.change_voice);
        } else {
            return uri;
        }
    }

    @Override
    public List<ParamSpec> getParams(String uri) {
        List<ParamSpec> params = new ArrayList<>();
        // "volume" yields two specs, gain (Double, -25 to 0) and level (String, -25 to 25), both
        // defaulting to "1". "soundtouch" yields a single pitch spec (Double, -0.5 to 2.0, default
        // "0"). Any other uri gets an empty list.
        if (uri.equals("volume")) {
            ParamSpec trim = new ParamSpec();
            trim.name = "gain";
            trim.type = Double.class;
            trim.min = -25;
            trim.max = 0;
            trim.defaultValue = "1";
            params.add(trim);

            trim = new ParamSpec();
            trim.name = "level";
            trim.type = String.class;
            trim.min = -25;
            trim.max = 25;
            trim.defaultValue = "1";
            params.add(trim);
        } else if (uri.equals("soundtouch")) {
            ParamSpec pitch = new ParamSpec();
            pitch.name = "pitch";
            pitch.type = Double.class;
            pitch.min = -0.5;
            pitch.max = 2.0;
            pitch.defaultValue = "0";
            params.add(pitch);
        }
        return params;
    }

    @Override
    public FilterHandler getHandler(String uri) {
        // The same handler instance is returned for every uri, including uris this plugin does not
        // list.
        return mParamProvider;
    }

    @Override
    public void showEditor(Fragment fragment, String uri, Clip2 clip, Object... extra) {
        ThreadCheck.check();
        if (uri.equals("volume")) {
            showAudioEditor(fragment, clip);
        } else if (uri.equals("soundtouch")) {
            showSoundtouchEditor(fragment, clip);
        }
    }

    private void showAudioEditor(Fragment fragment, Clip2 clip) {
        CourseLogger.log("dbg02", "Fragment_Edit--initEditBar-volume-->");
        AudioEditPanel panel = new AudioEditPanel();
        panel.setClip(clip);
        // The panel is attached to the fragment's child fragment manager under AudioEditPanel.TAG
        // and receives this plugin.
        panel.show(fragment.getChildFragmentManager(), AudioEditPanel.TAG, this);
    }

    private void showSoundtouchEditor(Fragment fragment, Clip2 clip) {
    }

    /**
     * Instance initializers run after the FilterPlugin constructor, so the handler is built with a
     * fully registered plugin.
     */
    private FilterHandler mParamProvider = new AudioParamHandler(this);
}
