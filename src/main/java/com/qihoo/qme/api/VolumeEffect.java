/*
 * Sets a clip's volume by storing volume properties on the clip and then applying the matching
 * filter plugin to the engine element for that clip. applyFilter is the shared path. It finds the
 * element by the clip's tag, gets or creates the named filter through the plugin registry, and
 * lets the plugin's handler apply the stored properties. GeoTransform also uses this path for its
 * transform filter.
 */
package com.qihoo.qme.api;

import com.qihoo.qme.clip.ClipLookup;
import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.plugins.FilterPlugin;
import com.qihoo.qme.plugins.Plugin;
import com.qihoo.qme.plugins.PluginRegistry;
import com.qihoo.qmeengine.core.element;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.filter;
import com.qihoo.qmev3.base.ThreadCheck;

import java.util.Properties;

/**
 * 音量效果
 */

public class VolumeEffect extends ThreadCheck {
	public VolumeEffect(engine engine)
    {
        super(engine);
    }

    /**
     * 设置片段原声
     * @param mute true则静音，false恢复声音
     * @return true则设置成功，false则调用失败
     */
    public boolean applyVolume(Clip2 entry,boolean mute)
	{
        // Covers the whole clip, frames 0 to frameCount-1, with a gain of 0 when muting and 100
        // otherwise, and with no fades.
        return applyVolume(entry,0,entry.getFrameCount()-1,mute?0:100,false,false);
	}

	public boolean applyVolume(Clip2 entry, int in, int out, double gain,boolean fadein,boolean fadeout){
		// Both fade lengths equal the playlist frame rate truncated to int; for example, 25 fps
		// gives 25 frames, which is one second.
		int fadeInLength = (int)getEngine().playlist().fps();
		int fadeOutLength = fadeInLength;
		return applyVolumeWithFade(entry,in,out,gain,fadein,fadeInLength,fadeout,fadeOutLength);
	}

    /**
     * 设置片段渐变效果
     * @param in 渐变开始位置
     * @param out 渐变结束位置
     * @param gain 音量大小
     * @param fadein 淡入是否开启
     * @param fadeInLength 淡入长度
     * @param fadeout 淡出是否开启
     * @param fadeOutLength 淡出长度
     * @return true 调用成功，false 调用失败
     */
	public boolean applyVolumeWithFade(Clip2 entry, int in, int out, double gain,boolean fadein, int fadeInLength, boolean fadeout, int fadeOutLength)
	{
		checkArgument(in);
		checkArgument(out);
		checkArgument(fadeInLength);
		checkArgument(fadeOutLength);
		Properties properties = new Properties();
		properties.setProperty("bVolumeEaseIn", String.valueOf(fadein));
		properties.setProperty("bVolumeEaseOut", String.valueOf(fadeout));
		properties.setProperty("Volume", String.valueOf(gain));
		// The properties must be stored before applyFilter runs, because applyFilter reads them
		// back from the clip under the same filter name.
		entry.applyProperties("volume", properties);
		
		return applyFilter(entry,"volume");
	}
	public boolean applyFilter(Clip2 entry,String filterName)
	{
		element currentEntry = ClipLookup.findElement(getEngine(), entry.getTag());
		if (currentEntry == null || !currentEntry.valid() || !currentEntry.is_clip())
		{
			return false;
		}
		PluginRegistry pluginRegistry = PluginRegistry.getInstance();
		Plugin plugin = pluginRegistry.findByUri(filterName);
		if (plugin == null || !(plugin instanceof FilterPlugin))
		{
			return false;
		}
		FilterPlugin filterPlugin = (FilterPlugin) plugin;
		filter filter = filterPlugin.getOrCreateFilter(currentEntry,filterName);
		if (filter == null || !filter.valid()) //find filter unsuccessfully
		{
			return false;
		}
		FilterPlugin.FilterHandler filterHandler = filterPlugin.getHandler(filterName);
		if (filterHandler == null)
		{
			return false;
		}
		Properties props = entry.getProperties(filterName);
		boolean success;
		if (filterHandler.shouldApply(entry, props, filter)){
			success = filterHandler.apply(entry,props,filter);
		}
		else{
			success = false;
		}
		// A failed or skipped apply leaves the filter attached but disabled, so it has no effect
		// until a later successful apply sets disable back to 0.
		filter.set_int("disable",!success?1:0);
		return success;
	}
}
