/*
 * Offers rotation and transform entry points for an effect item. All of them end in
 * applyMovitTransform, which applies the movit.transform filter through VolumeEffect.applyFilter.
 * Every applyTransform overload passes only the item on. The filter therefore works from whatever
 * properties the item already holds under that filter name.
 */
package com.qihoo.qme.api;

import com.qihoo.qme.clip.EffectItem;
import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmev3.base.ThreadCheck;

/**
 * 几何变换
 */

public class GeoTransform extends ThreadCheck {
	/**
	 * 填充模式
	 *
	 */
	enum FillFlag
	{
		fitin,
		fitout,
	};

	public GeoTransform(engine engine)
	{
		super(engine);
	}

	public boolean applyTransform(EffectItem item, boolean compensate){ return applyMovitTransform(item); }

	public boolean applyTransform(EffectItem item){ return applyMovitTransform(item); }

	public boolean applyTransform(EffectItem item,int mark_rect_x,int mark_rect_y,int mark_rect_width,int mark_rect_height){ return applyMovitTransform(item); }

	public boolean applyTransform(EffectItem item,double zoom){ return applyMovitTransform(item); }

	public boolean applyTransform(EffectItem item,double angle,double zoom){ return applyMovitTransform(item); }

	/**
	 * Rotations start from getBaseAngle, which returns 0, so rotateLeft asks for 270, rotateRight
	 * for 90, rotate180 for 180 and rotate270 for 270. The float cast selects the (item, float)
	 * overload over the (item, double) zoom overload.
	 */
	public boolean rotateLeft(EffectItem item)
	{	
		return applyTransform(item,(float)normalizeAngle(getBaseAngle(item),-90));
	}

	public boolean rotateCw(EffectItem item)
	{
		return rotateRight(item);
	}

	public boolean rotateRight(EffectItem item)
	{	
		return applyTransform(item,(float)normalizeAngle(getBaseAngle(item),+90));
	}

	public boolean rotate180(EffectItem item)
	{	
		return applyTransform(item,(float)normalizeAngle(getBaseAngle(item),+180));
	}

	public boolean rotate270(EffectItem item)
	{	
		return applyTransform(item,(float)normalizeAngle(getBaseAngle(item),+270));
	}
	public boolean applyTransform(EffectItem item,float angle){ return applyMovitTransform(item); }

	public boolean applyTransform(EffectItem item,int sx,int sy,int swidth,int sheight,float angle,int px,int py,int pwidth,int pheight,FillFlag fill)
	{
		return applyMovitTransform(item);
	}

	/**
	 * movit 角度、缩放变换处理，内部调用
	 */
	private boolean applyMovitTransform(EffectItem item)
	{
		VolumeEffect e = new VolumeEffect(getEngine());
		return e.applyFilter(item, "movit.transform");
	}

	private double normalizeAngle(double angle, double delta){
		// Java's % keeps the sign of the dividend, so 0 plus -90 gives -90, which the next line
		// shifts to 270; results lie in [0, 360).
		double newAngle = (angle + delta) % 360;
		return newAngle < 0 ? newAngle + 360 : newAngle;
	}
	private double getBaseAngle(EffectItem item){
		return 0;
	}

	public String describeFill(int mw,int mh,int sx,int sy,int swidth,int sheight,float angle,int px,int py,int pwidth,int pheight,FillFlag fill)
	{
		return "";
	}
}
