/*
 * Animates an integer from 0 to target over the set duration and reports every frame to the
 * Handler: arg1 carries the current value and arg2 is 1 on the final frame. The message code is
 * 1004 unless setMessageWhat set another.
 */
package com.media.editor.view.frameslide;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FrameSlideAnimation extends Animation{
	private int messageWhat=-1;
	private int target;
	private Handler handler;
	FrameSlideAnimation(int duration,int target,Handler handler){
		this.handler=handler;
		configure(duration,target);
	}

	/**
	 * 配置动画
	 */
	private void configure(int duration,int target){
		this.target=target;
		setDuration(duration);
	}
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		int value;
		boolean finished=false;
		if(interpolatedTime<1.0f){
			// Truncates toward zero, e.g. target 300 at interpolatedTime 0.5 gives 150; the final
			// frame is forced to exactly target.
			value=(int)(target*interpolatedTime);
			finished=false;
		}else{
			value=target;
			finished=true;
		}
		Message msg=new Message();
		msg.what=1004;
		if(messageWhat!=-1){
			msg.what=messageWhat;
		}
		msg.arg1=value;
		msg.arg2=finished?1:0;
		handler.sendMessage(msg);
	}

	public FrameSlideAnimation setMessageWhat(int messageWhat){
		this.messageWhat=messageWhat;
		return this;
	}
}
