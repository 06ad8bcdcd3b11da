/*
 * Keeps a rectangle's start point, size, scale and rotation and builds a RotatedRect from them on
 * request, while touch handlers turn gestures on the selected clip into filter requests. A move
 * first passes the event to the selection tool, then switches the FilterTool to movit.transform
 * and enqueues the clip. A touch down hit-tests four handle points by x and, per handle, picks
 * movit.mirror, removes the clip through the timeline tool, or resets scale and rotation before
 * enqueueing movit.transform. Neither handler does anything without a selected clip.
 */
package com.qihoo.qme.tool;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.qme.clip.Clip2;
import com.qihoo.qme.geometry.RotatedRect;
import com.qihoo.qmev3.util.ThreadCheck;

import java.util.Arrays;
import java.util.List;

/**
 * Manages the geometric transform of the video rectangle (scaling the track in the preview).
 */
public class RectTool extends BaseTool {

	private Point startPoint;
	private Size size;

	/**
	 * rotation starts at 0 by Java default and both scales are set to 1.0 in the constructor;
	 * handle 2 in onTouchDown restores these values.
	 */
	private double rotation;
	private double scaleX;
	private double scaleY;

	private Point lastTouch = null;

	private boolean dragging = false;
	private boolean enabled = true;

	public Point getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(Point startPoint) {
		this.startPoint = startPoint;
	}

	public Size getSize() {
		return size;
	}

	public void setSize(Size size) {
		this.size = size;
	}

	public double getScaleX() {
		return scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public void setScale(double scaleX, double scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public double getRotation() {
		return rotation;
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	public boolean isDragging() {
		return dragging;
	}

	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Constructor.
	 */
	public RectTool(ToolManager manager) {
		super(manager);

		setName("tool.rect");

		enabled = true;
		scaleX = 1.0;
		scaleY = 1.0;
	}

	public Rect getBounds() {
		// A new RotatedRect is built on each call, so it reflects the current field values.
		return new RotatedRect(startPoint, size, scaleX, scaleY, rotation).getBoundingRect();
	}

	public RotatedRect getTransform() {
		return new RotatedRect(startPoint, size, scaleX, scaleY, rotation);
	}

	@Override
	public List<Point> getHandlePoints() {
		// hitTestHandle numbers these by x, not by list order: 72 is 0, 68 is 1, 82 is 2 and 86 is
		// 3, so the third point here is handle 3.
		return Arrays.asList(new Point(72, 0), new Point(68, 0),
				new Point(86, 0), new Point(82, 0));
	}

	@Override
	public int hitTestHandle(Point position) {
		ThreadCheck.assertUiThread();

		// Only x is compared; y is ignored and any other x gives -1.
		if (position.x == 72) {
			return 0;
		} else if (position.x == 68) {
			return 1;
		} else if (position.x == 82) {
			return 2;
		} else if (position.x == 86) {
			return 3;
		}
		return -1;
	}

	@Override
	public void onTouchMove(View canvas, MotionEvent event) {

		ThreadCheck.assertUiThread();
		// The selection tool handles the move before the selected clip is read.
		getManager().getSelectionTool().onTouchMove(canvas, event);
		Clip2 clip = getManager().getSelectionTool().getSelectedItem();
		if (clip == null) {
			return;
		}

		lastTouch = new Point((int) event.getX(), (int) event.getY());

		FilterTool filterTool = (FilterTool) getManager().getTool("tool.filter");
		if (filterTool != null) {
			// setFilterId deletes any filter the FilterTool created earlier; enqueueTarget then
			// queues only if the clip has properties for this id.
			filterTool.setFilterId("movit.transform");
			filterTool.enqueueTarget(clip);
		}
	}

	@Override
	public void onTouchDown(View canvas, Point position) {

		ThreadCheck.assertUiThread();

		// Track item should be selected in timeline.
		Clip2 clip = getManager().getSelectionTool().getSelectedItem();
		if (clip == null) {
			return;
		}

		String filterId = null;
		// -1 matches no case, leaving filterId null, so nothing is enqueued.
		switch (hitTestHandle(position)) {
		case 0:
			filterId = "movit.mirror";
			break;
		// Deleting leaves filterId null, so no filter is queued for the removed clip.
		case 1:
			// delete -- remove from timeline
			TimelineTool timelineTool = (TimelineTool) getManager().getTool("tool.timeline");
			if (timelineTool != null) {
				timelineTool.removeTrackItem(clip);
			}
			break;
		case 2:
			// reset transform
			rotation = 0.0;
			setScale(1.0, 1.0);
			filterId = "movit.transform";
			break;
		// Handles 0 and 3 both choose movit.mirror.
		case 3:
			filterId = "movit.mirror";
			break;
		}

		if (!TextUtils.isEmpty(filterId)) {
			// The filter tool is looked up by its name, then the filter id is set on it.
			FilterTool filterTool = (FilterTool) getManager().getTool("tool.filter");
			if (filterTool != null) {
				filterTool.setFilterId(filterId);
				filterTool.enqueueTarget(clip);
			}
		}
	}
}
