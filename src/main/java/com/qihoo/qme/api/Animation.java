/*
 * Builds keyframe anchors for an animated value over an inclusive frame range and gives display
 * labels for the effect kinds. appendAnchors writes an ease-in pair, an ease-out pair, or a single
 * fallback anchor into a list supplied by the caller. In and out anchors sit at offsets counted
 * from zero within the range.
 */
package com.qihoo.qme.api;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qmeengine.core.animation_anchor;
import com.qihoo.qmeengine.core.animation_anchors;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.base.ThreadCheck;

/**
 * 动画
 */
public class Animation extends ThreadCheck {
	/**
     * 效果类型
     */
	public static enum Effect
	{
		Fade,
		Slide,
		Popup,
		Rotate,
	}
	/**
	 * 获取动画效果类型的名称
	 */
	public static String effectName(Effect effect)
	{
		switch (effect) {
		case Fade:
			return "淡入淡出";
		case Slide:
			return "滑入滑出";
		case Popup:
			return "弹入弹出";
		case Rotate:
			return "旋入旋出";
		}
		return "";
	}

	public Animation()
	{
		super(null);
	}
	public Animation(engine engine)
	{
		super(engine);
	}
	
	/**
	 * 追加关键帧
	 * @param start 起始帧
	 * @param end 结束帧
	 * @param startValue 起始值
	 * @param endValue 结束值
	 * @param animIn 是否计算引入动画
	 * @param lengthIn 引入动画长度
	 * @param animOut 是否计算引出动画
	 * @param lengthOut 引出动画长度
	 */
	public boolean appendAnchors(animation_anchors anchors,int start,int end,double startValue,double endValue, boolean animIn, int lengthIn, boolean animOut, int lengthOut)
	{
		// The range is inclusive, so start 0 and end 99 give a length of 100. With lengthIn 10 and
		// lengthOut 10, the remaining lengths are 90 and then 80, which places anchors at 0, 9, 90
		// and 99.
		int length = end - start + 1;
		int keyFrameLengthIn = length;
		if (animIn)
		{
			keyFrameLengthIn -= lengthIn;
		}
		long keyFrameLength = keyFrameLengthIn;
		
		if (animOut)
		{
			keyFrameLength -= lengthOut;
		}
		
		if (animIn&&keyFrameLengthIn>0)
		{
			anchors.append(new animation_anchor(0,"",String.valueOf(startValue)));
			anchors.append(new animation_anchor(lengthIn-1,"~",String.valueOf(endValue)));
		}
		
		if (animOut&&keyFrameLength>0)
		{
			// When the list is still empty here, the ease-out first gets an anchor at 0 holding
			// endValue.
			if (anchors.empty())
			{
				anchors.append(new animation_anchor(0,"",String.valueOf(endValue)));
			}
			anchors.append(new animation_anchor(length-lengthOut,"",String.valueOf(endValue)));
			anchors.append(new animation_anchor(length-1,"",String.valueOf(startValue)));
		}		
		
		// When neither ease added anything, a single anchor holds endValue; it sits at start
		// itself rather than at an offset.
		if (anchors.empty())
		{
			anchors.append(new animation_anchor(start,"",String.valueOf(endValue)));
		}
		
		return true;
	}

	public boolean applyEffect(Clip2 clip,int in,int out,Effect effect)
	{
		// TODO: handler animation effect
		return false;
	}
}
