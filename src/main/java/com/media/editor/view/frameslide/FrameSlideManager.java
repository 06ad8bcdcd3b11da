/*
 * Lays out video clips as a horizontal strip of thumbnail frames and converts between timeline
 * milliseconds and pixels. computeRatio derives ratio (ms per pixel) and inverseRatio from the
 * total duration and the width computeTimeFor gets from the timer. layout then walks the clips,
 * pulls each one back by its incoming transition and fills segments with per-frame positions.
 * Cursor and hit queries read the shared position, segments and ratio, so layout must run after
 * the ratio changes and before they are used. dragClip trims the selected clip's start or end,
 * optionally snapping it to the cursor, and then lays out again.
 */
package com.media.editor.view.frameslide;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.uiInterface.MediaStyle;
import com.media.editor.video.EditorController;
import com.media.editor.video.data.StickerObject;
import com.qihoo.vue.configs.QhTransitionClip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class FrameSlideManager{
	/**
	 * Shared by every instance; written by computeClipDuration only after enableTotalUpdate was
	 * called.
	 */
	public static long totalDuration=0;
	/**
	 * dragClip rounds trimmed times to multiples of this many ms and keeps every trimmed clip at
	 * least this long.
	 */
	public static final long FRAME_STEP=40;
	protected Map<Integer, StickerObject> stickers;
	protected Map<Integer, StickerObject> stickerOverlays;
	/**
	 * Keyed by clip index and rebuilt from scratch by each layout call; endPos/startPos are strip
	 * pixels without the lead-in.
	 */
	private TreeMap<Integer,ClipSegment> segments=new TreeMap<Integer,ClipSegment>();
	protected TreeMap<Integer,ClipInfo> clips=new TreeMap<Integer,ClipInfo>();
	/**
	 * Scroll offset in pixels; getCursorTime turns it into milliseconds with ratio.
	 */
	public int position=0;
	public FrameTimer timer;
	protected int screenWidth=0;
	private int trackHeight=0;
	/**
	 * Same object as timer after construction and init; computeTimeFor and computeTimeByPosition
	 * read the step settings from it.
	 */
	private FrameTimer sourceTimer;
	/**
	 * Display width read once by computeScreenWidth; getVisiblePositions also uses it as the
	 * visible span.
	 */
	private int cachedWidth =0;
	public long clipDuration = 0;
	/**
	 * -1 means no selection; dragClip reads the clip under this key.
	 */
	private int selectedIndex=-1;
	Vibrator vibrator;
	/**
	 * Once set, it changes the lead-in width, turns off cursor snapping in dragClip and enables
	 * getSingleClipRect/getSingleClip.
	 */
	private boolean singleClip=false;
	/**
	 * 是否更新 totalDuration
	 */
	private boolean updateTotal=false;
	public void enableTotalUpdate(){
		updateTotal=true;
	}
	/**
	 * 是否开启转场效果
	 */
	public boolean transitionEnabled=true;
	
	public void setTransitionEnabled(boolean enabled){
		transitionEnabled=enabled;
	}
	public void initTimer(){
		timer=new FrameTimer();
		timer.setInterval(1000);
	}
	/**
	 * context must be assigned before computeScreenWidth, which reads the window service through
	 * it.
	 */
	public FrameSlideManager(Context ctx){
		initTimer();
		context=ctx;
		sourceTimer = timer;
		this.screenWidth=computeScreenWidth();
	}
	/**
	 * Both stay 0 until computeRatio succeeds, and then positionToTime and timeToDistance return 0
	 * for every input.
	 */
	private double ratio=0;
	public double inverseRatio=0;
	public void setTrackHeight(int h){
		this.trackHeight=h;
	}
	public int getTrackHeight(){
		return trackHeight;
	}
	public void setPosition(int pos){
		if(pos!=position){
			// Moving the cursor clears the snap memory, so the next dragClip reads the cursor
			// afresh and may vibrate again.
			lastDelta = 12 * 60 * 60 *1000;
			vibrated=false;
		}
		this.position=pos;
	}

	/* true from a gesture's end until the host has scrolled the track back (setScrollLocked) */
	private boolean scrollLocked;

	/** Marks a programmatic scroll in progress; the view then keeps its selection on scroll. */
	public void setScrollLocked(boolean locked){
		this.scrollLocked=locked;
	}

	public boolean isScrolling(){
		return scrollLocked;
	}
	/*设置画面宽度
	 * 
	 */
	public void setScreenWidth(int width){
		this.screenWidth=width;
	}
	public void setStickers(Map<Integer, StickerObject> stickers){
		this.stickers = stickers;
	}
	public void setOverlayStickers(Map<Integer, StickerObject> stickers){
		this.stickerOverlays = stickers;
	}
	/**
	 * Returns the first transition joining clip clipIndex-1 to clipIndex, or null when transitions
	 * are off or none matches.
	 */
	public QhTransitionClip findTransition(List<QhTransitionClip> qhTransitions,int clipIndex){
		if (!transitionEnabled) return null;
		if(qhTransitions==null)return null;
		for(int i=0;i<qhTransitions.size();i++){
			if(clipIndex == qhTransitions.get(i).videoSecond && (clipIndex-1) ==qhTransitions.get(i).videoFirst){
				return qhTransitions.get(i);
			}
		}
		return null;
	}
	public void setSingleClip(){
		this.singleClip=true;
	}
	/** whether a dragged clip edge snaps to the cursor (within 200 ms, with a short vibration) */
	private boolean snapEnabled=true;
	public void setSnapEnabled(boolean enabled){
		this.snapEnabled=enabled;
	}
	/**
	 * Blank lead-in before the first frame: 540 px for a 1080 px screen, or screenWidth/slideCount
	 * in single-clip mode.
	 */
	public int getLeftOffset(){
			if(singleClip){
				return screenWidth/FrameSlideResources.slideCount;
			}
			return screenWidth/2;
	}
	/**
	 * 获取转场时间
	 */
	public List<QhTransitionClip> getTransitions(){
		if (!transitionEnabled) return null;
		return EditorController.getInstance().getTransition();
	}
	/**
	 * 传入剪辑片段，直接计算，布局
	 */
	public void layout(View v,TreeMap<Integer,ClipInfo> clips,boolean updateRatio){
		segments.clear();
		clipDuration =0;
		this.clips=clips;
		int clipIndex=0;
		// Both start at -1 and rise by one per clip, so the first clip starts at time 0 and pixel
		// 0, and each later clip starts 1 ms/px after the previous end.
		long startRawTime=-1;
		long timePos=0;
		int pos=-1;
		List<QhTransitionClip> qhTransitions=getTransitions();
		if (updateRatio) {
			computeRatio();
		}
		// Without a row height or with a zero ratio there is no frame step, and segments stay
		// empty.
		if(trackHeight<=0)return;
		// Time covered by one square thumbnail: 100 px of track height at 20 ms per pixel gives
		// 2000 ms.
		long frameStepTime = positionToTime(trackHeight);
		if(frameStepTime == 0)return;
		// Only keys 0 to size-1 are visited; a key with no clip is skipped.
		for(clipIndex=0;clipIndex<clips.size();clipIndex++){
			ClipInfo clip=clips.get(clipIndex);
			if (clip != null) {
				pos++;
				startRawTime +=1;
				// Cleared on every pass so that a removed transition does not stay on the clips.
				clip.transitionIn = -1;
				clip.transitionOut = -1;
				if (qhTransitions != null) {
					QhTransitionClip qhTransitionClip = findTransition(qhTransitions, clipIndex);
					// A transition of 500 ms makes this clip start 500 ms earlier, so it overlaps
					// the previous one; at 0.05 px/ms that pulls it back 25 px.
					if (null != qhTransitionClip && clipIndex>0) {
						clips.get(clipIndex - 1).transitionOut = (long) qhTransitionClip.dbTime;
						clips.get(clipIndex).transitionIn = (long) qhTransitionClip.dbTime;
						// 如果有转场，startRawTime往前推与转场时长
						startRawTime -= (long) qhTransitionClip.dbTime;
						pos -= timeToDistance((long) qhTransitionClip.dbTime);
					}
				}
				ClipSegment segment=new ClipSegment();
				segment.startPos=pos;
				segment.clip=clip;
				segment.clipIndex=clipIndex;
				//记录剪辑开始时间
				segment.startTime=startRawTime;
				boolean finished=false;
				int slideIndex=0;
				// timePos steps through the clip in timeline time, while rawPos advances by
				// frameStepTime times dbSpeed and becomes each frame's source time.
				timePos=clip.lStartTime;
				long rawPos=clip.lStartTime;
				//计算位置
				while(true){
					// A clip from 0 to 5000 ms with a 2000 ms step gives frames at 0, 2000 and
					// 4000; the third is last because 6000 >= 5000, and it is 1000 ms wide.
					finished=(timePos+frameStepTime)>=clip.lEndTime;
					ClipFrameInfo frame=new ClipFrameInfo();
					frame.clipIndex=clipIndex;
					frame.frameIndex=slideIndex;
					frame.pos=pos;
					frame.timePos=startRawTime;
					frame.filePath=clip.filePath;
					
					frame.frameTime=rawPos;
					if(!finished){
						frame.width=trackHeight;
						frame.duration=frameStepTime;
					}else{
						//计算最后一帧的宽度
						frame.width=(int) timeToDistance(clip.lEndTime-timePos);
						//计算剩余的时间
						frame.duration=clip.lEndTime-timePos;
					}
					segment.frames.put(slideIndex, frame);
					// Derived from the accumulated time rather than by adding widths, so
					// truncation to whole pixels does not build up along the strip.
					pos=(int) timeToDistance(startRawTime+frame.duration);
					//计数offset
					startRawTime+=frame.duration;
					slideIndex++;
					if(finished){
						// A segment is stored only when its last frame is placed.
						segment.endPos=pos;
						segments.put(clipIndex, segment);
						break;
					}
					//计算位置
					timePos+=frameStepTime;
					rawPos+=frameStepTime*clip.dbSpeed;
				}
			}
			
		}
		if(v!=null)v.invalidate();
	}
	
	/**
	 * Reuses the current clips and does not invalidate any view.
	 */
	public void relayout(boolean updateRatio){
		layout(null,clips,updateRatio);
	}
	/**
	 * 计算比率
	 */
	public int computeRatio(){
		// Example: 60000 ms over a 3000 px width gives ratio 20 ms/px and inverseRatio 0.05 px/ms;
		// the returned value is the width.
		double timeLength=computeDuration(false);
		double basePixel=computeTimeFor(false);
		if(timeLength==0 || basePixel==0){
			ratio=0;
			inverseRatio=0;
			return 0;
		}
		ratio=timeLength/basePixel;
		inverseRatio=basePixel/timeLength;
		return (int) basePixel;
	}
	
	private long viewTime=0;
	public FrameSlideManager setViewTime(long viewTime){
		this.viewTime = viewTime;
		return this;
	}
	
	/**
	 * Distance in ms from the dragged edge to the cursor on the previous dragClip call; it starts
	 * at 43,200,000, which is above any real distance, so the first call counts as approaching.
	 */
	private long lastDelta = 12 * 60 * 60 *1000;
	private long lastCursorTime =0;
	/**
	 * Pixel distance from the selected segment's start to the cursor, set when a start edge snaps.
	 */
	public int cursorOffset=0;
	/**
	 * Pixels the strip is shifted while a clip edge is dragged (set by NewFrameSlideView during a
	 * trim, 0 otherwise); drawing translates by it.
	 */
	public int trimOffset=0;
	private boolean vibrated=false;
	/**
	 * 设置clip偏移时间
	 */
	public boolean dragClip(int downX,long delta,boolean start){
		ClipInfo clipInfo = getClips().get(getSelectedIndex());
		if (null == clipInfo)
			return false;
		// Rounds to the nearest FRAME_STEP: 1234 leaves 34 > 20, so it becomes 1240; 1215 leaves
		// 15 and becomes 1200.
		long offsetTime = positionToTime(downX) +delta;
		long left = offsetTime%FRAME_STEP;
		if (left !=0) {
			offsetTime = offsetTime -left;
		}
		if (left >FRAME_STEP/2) {
			offsetTime +=FRAME_STEP;
		}
		boolean success = true;
		long min = FRAME_STEP;
		// Upper bound for the end edge in clip time: viewTime 10000 at speed 2 gives 5000.
		long dragMax = (long)(viewTime*1.0f / clipInfo.dbSpeed);
		long selectedStartTime = getSegmentStartTime(clipInfo.index);
		// The checks run in order and a later one overrides an earlier one, so the viewTime bound
		// is applied last.
		if (start) {
			if (offsetTime >= clipInfo.lEndTime) {
				offsetTime = clipInfo.lEndTime;
				success = false;
			}
			if (clipInfo.lEndTime - offsetTime <min) {
				offsetTime = clipInfo.lEndTime - min;
				success = false;
			}
			if (offsetTime <0) {
				offsetTime = 0 ;
				success = false;
			}
			if (offsetTime >= viewTime-min) {
				offsetTime = viewTime-min;
				success = false;
			}
		}else {
			// The end must stay at least one FRAME_STEP after the start and below dragMax minus
			// one step.
			if (offsetTime -clipInfo.lStartTime <min) {
				offsetTime = min + clipInfo.lStartTime;
				success = false;
			}
			if (offsetTime < min) {
				offsetTime = min;
				success = false;
			}
			if (offsetTime >= viewTime*1.0f / clipInfo.dbSpeed-min) {
				offsetTime = dragMax-min;
				success = false;
			}
		}
		// The edge snaps to the cursor when they are less than 200 ms apart and the gap is
		// shrinking, with one 8 ms vibration per snap.
		if (!singleClip && snapEnabled) {
			long cursorTime;
			// While snapped (last gap at most 200), the stored cursor time is reused so the snap
			// target holds still.
			if(lastDelta > 200){
				cursorTime=getCursorTime();
			}else{
				cursorTime=lastCursorTime;
			}
			// Gap between the cursor and the edge's timeline time (segment start plus the edge's
			// offset into the clip); the start edge uses the raw drag position.
			long offset = cursorTime - (selectedStartTime+offsetTime-clipInfo.lStartTime);
			if(!start){
				offset = cursorTime - (selectedStartTime+offsetTime-clipInfo.lStartTime);
			}else{
				offset = cursorTime - (selectedStartTime+positionToTime(downX));
			}
			long absOffset=Math.abs((int)offset);
			// Snaps only while the gap is shrinking, or unchanged while already snapped.
			if(absOffset<lastDelta || (absOffset==lastDelta && vibrated)){
				//在生效范围内
				if(absOffset<200){
					//可以生效
					if(start){
						//拖动视频起始位置
						if((clipInfo.lEndTime-(cursorTime-selectedStartTime+delta))>=FRAME_STEP
								&& (clipInfo.lEndTime - (cursorTime-selectedStartTime+delta))>FRAME_STEP){
							clipInfo.lStartTime = cursorTime-selectedStartTime+delta;
							clipInfo.lStartTime = cursorTime-selectedStartTime+delta;
							cursorOffset = (int) timeToDistance(cursorTime-selectedStartTime);
							if(!vibrated){
								vibrated=true;
								vibrate(8);
							}
						}
					}else{
						//拖动结束位置
						if((cursorTime-selectedStartTime+clipInfo.lStartTime)-clipInfo.lStartTime>=FRAME_STEP
								&&((cursorTime-selectedStartTime+clipInfo.lStartTime)-clipInfo.lStartTime)>FRAME_STEP){
							clipInfo.lEndTime = cursorTime-selectedStartTime+clipInfo.lStartTime;
							clipInfo.lEndTime = cursorTime-selectedStartTime+clipInfo.lStartTime;
							if(!vibrated){
								vibrated=true;
								vibrate(8);
							}
						}
					}
					lastCursorTime=cursorTime;
				}
			}else{
				// Moving away clears the flag, so the rounded time below is applied again and the
				// next approach can vibrate.
				vibrated=false;
			}
			lastDelta=Math.abs((int)offset);
		}
		
		// While snapped, the rounded offsetTime is not applied and the edge stays on the cursor.
		if(!vibrated){
			if (start) {
				clipInfo.lStartTime = offsetTime;
				//非单一片段模式
				if(!singleClip){
					clipInfo.lStartTime = offsetTime;
				}
			}else {
				clipInfo.lEndTime = offsetTime;
				//非单一片段模式
				if(!singleClip){
					clipInfo.lEndTime = offsetTime;
				}
			}
		}
		
		// The clip length changed, so the total duration and ratio are recomputed before the strip
		// is laid out.
		relayout(true);
		return success;
	}
	
	/**
	 * Ceiling of clip length over frame step time: 5000 ms with 2000 ms frames gives 3; 0 for a
	 * missing clip or an unset ratio.
	 */
	public int getClipSlideCount(int clipIndex){
		ClipInfo clip=clips.get(clipIndex);
		if(clip==null)return 0;
		long itemDuration=positionToTime(trackHeight);
		//clip总时间
		long clipLength=clip.lEndTime-clip.lStartTime;
		if(itemDuration==0)return 0;
		int count=(int) (clipLength/itemDuration);
		if(clipLength%itemDuration!=0)count+=1;
		return count;
	}
	
	public int getClipSlideCountRaw(int clipIndex){
		ClipInfo clip=clips.get(clipIndex);
		if(clip==null)return 0;
		long itemDuration=positionToTime(trackHeight);
		//clip总时间
		long clipLength=clip.lEndTime-clip.lStartTime;
		// itemDuration is 0 when the ratio is unset or the track has no height.
		if(itemDuration==0)return 0;
		int count=(int) (clipLength/itemDuration);
		if(clipLength%itemDuration!=0)count+=1;
		return count;
	}
	
	public TreeMap<Integer, ClipInfo> getClips() {
		return clips;
	}
	
	public TreeMap<Integer, ClipSegment> getSegments() {
		return segments;
	}


	private Context context;

	/**
	 * Reads the display width only while no positive width is cached.
	 */
	public int computeScreenWidth(){
		if (cachedWidth <=0) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
			Display display = wm.getDefaultDisplay();
			cachedWidth = display.getWidth();
		}
		return cachedWidth;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public ClipFrameInfo getFrameInfo(int clipIndex,int slideIndex){
		ClipSegment segment=segments.get(clipIndex);
		if(segment!=null && segment.frames!=null)
			return segment.frames.get(slideIndex);
		return null;
	}
	
	public ClipInfo getClip(int clipIndex){
		if(clips.containsKey(clipIndex)){
			return clips.get(clipIndex);
		}
		return null;
	}
	/**
	 * 根据当前位置，返回对应的帧位置
	 */
	public ClipPosition findFramePosition(){
		int pos=Math.max(0, position-getLeftOffset());
		Set<Integer> indexs=segments.keySet();
		for(int ind:indexs){
			ClipSegment segment=segments.get(ind);
			if(segment!=null && pos>=segment.startPos && pos<segment.endPos ){
				//处于该track中
				TreeMap<Integer,ClipFrameInfo> map = segment.frames;
				if(map!=null){
					for(int i=map.size()-1;i>=0;i--){
						if(pos>=map.get(i).pos && pos<(map.get(i).pos+map.get(i).width)){
							ClipPosition position=new ClipPosition();
							position.trackIndex=ind;
							position.clipIndex=i;
							return position;
						}
					}
				}
			}
		}
		return null;
	}
	/**
	 * Strip coordinates shifted right by the lead-in, one track high.
	 */
	public Rect getSegmentRect(int clipIndex,int top){
		ClipSegment seg=segments.get(clipIndex);
		if(seg!=null){
			Rect r=new Rect(getLeftOffset()+seg.startPos,top,getLeftOffset()+seg.endPos,top+trackHeight);
			return r;
		}
		return null;
	}

	/**
	 * Lays clips end to end by their lengths, without the transition overlap that layout applies;
	 * returns null if any earlier key has no clip.
	 */
	public Rect getClipRect(int clipIndex,int top){
		if(clipIndex<0 || clipIndex>=clips.size())return null;
		int curX=getLeftOffset();
		int curY=0;
		int trackHeight=this.trackHeight;
		int clipCount=clips.size();
		int width=0;
		for(int i=0;i<clipCount;i++){
			ClipInfo clip=clips.get(i);
			if(clip==null)return null;
			width=(int) timeToDistance(clip.lEndTime-clip.lStartTime);
			if(clipIndex==i){
				Rect r=new Rect(curX,curY+top,curX+width,curY+top+trackHeight);
				return r;
			}
			curX+=width;
		}
		return null;
	}
	/**
	 * Compares the raw position, without the lead-in, with strict bounds.
	 */
	public ClipInfo getCurrentClip(){
		Set<Integer> indexs=segments.keySet();
		for(int ind:indexs){
			ClipSegment segment=segments.get(ind);
			if(segment!=null && position>segment.startPos && position<segment.endPos ){
				return segments.get(ind).clip;
			}
		}
		return null;
	}
	/**
	 * 获取所有当前可见视图的positions
	 */
	public List<ClipPosition> getVisiblePositions() {
		List<ClipPosition> visiblePositions=new ArrayList<ClipPosition>();
		ClipPosition startPosition=findFramePosition();
		if(startPosition!=null){
			int xpos=position-getLeftOffset()+cachedWidth;
			for(int i=startPosition.trackIndex;i<segments.size();i++){
				ClipSegment segment=segments.get(i);
				for(int j=(i==startPosition.trackIndex)?startPosition.clipIndex:0;j<segment.frames.size();j++){
					ClipFrameInfo frame=segment.frames.get(j);
					if(frame!=null && frame.pos>xpos)
						return visiblePositions;
					ClipPosition position=new ClipPosition();
					position.trackIndex=i;
					position.clipIndex=j;
					visiblePositions.add(position);
				}
			}
		}
		return visiblePositions;
	}
	/**
	 * 获取当前位置处于哪个段轨道中
	 */
	public ClipPosition findPosition(){
		for(int trackIndex:segments.keySet()){
			ClipSegment segment=segments.get(trackIndex);
			//处于该track中
			if(position>=segment.startPos && position<=segment.endPos ){
				TreeMap<Integer,ClipFrameInfo> map = segments.get(trackIndex).frames;
				if(map!=null){
					for(int i=0;i<map.size();i++){
						if(position>=map.get(i).pos && position<=(map.get(i).pos+map.get(i).width+1)){
							ClipPosition position=new ClipPosition();
							position.trackIndex=trackIndex;
							position.clipIndex=i;
							return position;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 获取当前游标关联的clip index
	 */
	
	public int getCurrentTrack(){
		// Falls back to 0 when the cursor is over no frame.
		int currentTrack=0;
		ClipPosition position=findPosition();
		if(position!=null){
			currentTrack=position.trackIndex;
		}
		return currentTrack;
	}
	/**
	 * 获取所有的位置
	 */
	public List<ClipPosition> getAllPositions() {
		List<ClipPosition> positions=new ArrayList<ClipPosition>();
			for(int i=0;i<segments.size();i++){
				ClipPosition position=new ClipPosition();
				position.clipIndex=0;
				position.trackIndex=i;
				positions.add(position);
			}
		return positions;
	}
	/**
	 * 计算所有时长
	 */
	public long getTotalDuration(){
		return computeDuration(true);
	}

	/**
	 * Longest of the clip total and the latest end time of any sticker or overlay: clips 10000 ms
	 * with a sticker ending at 12000 gives 12000.
	 */
	public long computeDuration(boolean isFill) {
		long clipDuration = computeClipDuration(isFill);
		long stickersDuration=0;
		//stickers
		if(stickers!=null && stickers.size()>0){
			Set<Integer> indexs=stickers.keySet();
			for(int id : indexs){
				StickerObject obj=stickers.get(id);
				if(obj!=null){
					long endTime = obj.getEndTime();
					if(endTime>stickersDuration)stickersDuration=endTime;
				}
			}
		}
		//overlays
		if(stickerOverlays!=null && stickerOverlays.size()>0){
			Set<Integer> indexs=stickerOverlays.keySet();
			for(int id : indexs){
				StickerObject obj=stickerOverlays.get(id);
				if(obj!=null){
					long endTime = obj.getEndTime();
					if(endTime>stickersDuration)stickersDuration=endTime;
				}
			}
		}
		if(stickersDuration>clipDuration)
			return stickersDuration;
		return clipDuration;
	}
	
	/**
	 * Sums every transition's dbTime, truncating each to whole milliseconds.
	 */
	private long getTransitionTotal(){
		List<QhTransitionClip> qhTransitions=getTransitions();
		long total =0;
		if(qhTransitions==null)return 0;
		for(int i=0;i<qhTransitions.size();i++){
			total +=(long) qhTransitions.get(i).dbTime;
		}
		return total;
	}
	/**
	 * 计算所有时长
	 */
	public long getDuration(){
		return computeClipDuration(true);
	}
	/**
	 * Sums clip lengths, subtracts 3000 when isFill is set and the editor's last clip has
	 * mediaStyle tail, then subtracts all transitions: clips of 4000 and 6000 with a 500 ms
	 * transition give 9500.
	 */
	public long computeClipDuration(boolean isFill){
		clipDuration =0;
		if(clipDuration<=0 && clips!=null){
			for(int i=0;i<clips.size();i++){
				clipDuration+=((clips.get(i).lEndTime-clips.get(i).lStartTime));
			}
			//剪辑数据
			if(isFill && isFill&&EditorController.getInstance().getClipList() != null  && EditorController.getInstance().getClipList().size()>=1
					&& EditorController.getInstance().getClipList().get(EditorController.getInstance().getClipList().size()-1).mediaStyle == MediaStyle.tail){
				clipDuration -=3000;
			}
		}
		long result = clipDuration-getTransitionTotal();
		// A negative result falls back to the sum before transitions were subtracted.
		if(result<0)result = clipDuration;
		if(updateTotal)totalDuration = result;
		return result;		
	}
	long lastComputedTime=-1;
	long lastTotalDuration=-1;

	/**
	 * 根据总时长计算对应的时间跨度
	 */
	public long computeTimeByPosition(){
		long timeLength=lastTotalDuration=getTotalDuration();
		float frameStep=sourceTimer.getFrameDuration();
		long betweenStep=0;
		float limitStep=0;
		for(int i=0;i<sourceTimer.getStepCount();i++)
			limitStep+=sourceTimer.getStepTime();
		float finalTime=0;
		while(true){
			finalTime+=frameStep;
			if(finalTime>=timeLength){
				betweenStep=(long) (betweenStep+(timeLength-(finalTime-frameStep))*limitStep/frameStep);
				break;
			}
			betweenStep=(long) (betweenStep+limitStep);
		}
		return lastComputedTime = betweenStep;
	}
	
	/**
	 * 根据总时长，计算时间跨度
	 */
	public long computeTimeFor(boolean isFill){
		long timeLength=computeDuration(isFill);
		if(isFill&&EditorController.getInstance().getClipList() != null  && EditorController.getInstance().getClipList().size()>=1
				&& EditorController.getInstance().getClipList().get(EditorController.getInstance().getClipList().size()-1).mediaStyle == MediaStyle.tail){
			timeLength +=3000;
		}
		lastTotalDuration=timeLength;
		long betweenStep=0;
		float limitStep=0;
		float frameStep=sourceTimer.getFrameDuration();
		for(int i=0;i<sourceTimer.getStepCount();i++)
			limitStep+=sourceTimer.getStepTime();
		float finalTime=0;
		while(true){
			finalTime+=frameStep;
			if(finalTime>=timeLength){
				betweenStep=(long) (betweenStep+(timeLength-(finalTime-frameStep))*limitStep/frameStep);
				break;
			}
			betweenStep=(long) (betweenStep+limitStep);
		}
		lastComputedTime = betweenStep;
		return betweenStep;
	}

	/**
	 * 返回总共有多少帧
	 */
	public int getFrameCount(){
		long duration=getDuration();
		long frameDuration = timer.getFrameDuration();
		long frameCount=duration/frameDuration;
		if(duration%frameDuration!=0)frameCount+=1;
		return (int) frameCount;
	}
	
	/**
	 * 返回位置对应的Rect
	 */
	public Rect getPositionRect(ClipPosition position,int top){
		ClipFrameInfo frame=getFrameInfo(position.trackIndex, position.clipIndex);
		if(frame!=null){
			Rect r=new Rect();
			r.left=frame.pos+getLeftOffset();
			r.right=r.left+frame.width;
			r.top=top;
			r.bottom=r.top+trackHeight;
			return r;
		}
		return null;
	}

	/**
	 * 创建position
	 */
	public ClipPosition createPosition(int segmentIndex){
		ClipPosition position = new ClipPosition();
		position.clipIndex = 0;
		position.trackIndex = segmentIndex;
		return position;
	}
	
	/**
	 * 获取第i段开始时间
	 */
	public long getSegmentStartTime(int segmentIndex) {
		if(segmentIndex>=0 && segmentIndex<segments.size()){
			ClipSegment segment = segments.get(segmentIndex);
			if(segment!=null)
				return segment.startTime;
			else
				return -1;
		}
		return 0;
	}
	
	public int getSegmentLength(int segmentIndex) {
		if(segmentIndex>=0 && segmentIndex<segments.size()){
			ClipSegment segment = segments.get(segmentIndex);
			if(segment!=null)
				return segment.endPos - segment.startPos;
		}
		return 0;
		
	}
	/**
	 * 将时间点转化为帧索引
	 */
	public long toFrameIndex(long token){
		long r = timeToDistance(token);
		//为啥会不一样？
		if(positionToTime((int)r)<token){
			r = r+=1;
		}else if(positionToTime((int)r)>token){
			r = r-=1;
		}
		return r;
	}
	
	/**
	 * 获取FrameRect
	 */
	public Rect getFrameRect(int top,int left,int height,boolean isSingle) {
		float density=context.getResources().getDisplayMetrics().density;
		Rect trackRect=null;
		if(segments!=null)
			trackRect=getSegmentRect(segments.size()-1, top);
		Rect currentRect=new Rect();
		if(trackRect==null){
			top=top+(height-FrameSlideResources.videoAddIconAlt3.getWidth()) / 2;
			currentRect=new Rect(0,top,0,top+FrameSlideResources.videoAddIconAlt3.getWidth());
			currentRect.left=screenWidth/2;
			currentRect.right=currentRect.left+(isSingle?FrameSlideResources.videoAddIconAlt2:FrameSlideResources.videoAddIconAlt3).getWidth();
		}else{
			long center=(long) (position+screenWidth-(density)*8);
			// After the two comparisons the width equals videoAddIcon's width; the height keeps
			// that icon's aspect ratio.
			long addClipWidth = FrameSlideResources.videoAddIcon.getWidth();
			if (addClipWidth>FrameSlideResources.videoAddIconAlt.getWidth())
				addClipWidth = FrameSlideResources.videoAddIconAlt.getWidth();
			if (addClipWidth<FrameSlideResources.videoAddIcon.getWidth())
				addClipWidth = FrameSlideResources.videoAddIcon.getWidth();
			currentRect.right=(int) center;
			currentRect.left=(int) (center - addClipWidth);
			int addContainerWidth = currentRect.width();
			int faceHeight = ((addContainerWidth * FrameSlideResources.videoAddIcon.getHeight()) / FrameSlideResources.videoAddIcon.getWidth());
			currentRect.top=trackRect.centerY()-faceHeight/2;
			currentRect.bottom = currentRect.top + faceHeight;
		}
		return currentRect;
	}

	/**
	 * 返回y,x处对应的position
	 */
	public ClipPosition findPositionAt(int x,int y,int top) {
		if (y < top || y > top + trackHeight) {
			return null;
		}
		for (int trackIndex : segments.keySet()) {
			ClipSegment segment = segments.get(trackIndex);
			// 处于该track中
			if (x > segment.startPos +getLeftOffset() && x < segment.endPos+getLeftOffset()) {
				TreeMap<Integer, ClipFrameInfo> map = segments.get(trackIndex).frames;
				if (map != null) {
					for (int i = map.size() - 1; i >= 0; i--) {
						if (x > map.get(i).pos + getLeftOffset() && x < (map.get(i).pos + map.get(i).width) + getLeftOffset()) {
							ClipPosition position = new ClipPosition();
							position.trackIndex = trackIndex;
							position.clipIndex = i;
							return position;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null unless in single-clip mode with exactly one clip; the rect spans its trimmed
	 * source range on the strip.
	 */
	public Rect getSingleClipRect(int height){
		if(!singleClip || clips==null || clips.size()!=1)return null;
		Rect r = new Rect();
		ClipInfo clipInfo = clips.get(0);
		if (clipInfo!=null) {
			r.left = (int) timeToDistance(clipInfo.lStartTime)+getLeftOffset();
			r.right = (int) timeToDistance(clipInfo.lEndTime)+getLeftOffset();
			r.top = 0;
			r.bottom = height;
		}
		return r;
	}
	
	public ClipInfo getSingleClip(){
		
		if(singleClip && getClips()!=null && !getClips().isEmpty()){
			return getClips().get(0);
		}
		
		return null;
	}
	/**
	 * Compares the raw position with the selected segment's bounds, both inclusive.
	 */
	public boolean isCursorInSelected(){
		int selectedIndex = getSelectedIndex();
		if(selectedIndex>=0){
			ClipSegment seg = getSegments().get(selectedIndex);
			if(seg!=null)
				if(seg.startPos<=position && seg.endPos>=position){
					return true;
				}
		}
		return false;
	}
	/**
	 * Switches the timer to the step time of level 2 and one level below its base, converts
	 * duration with the same stepping as computeTimeFor, then restores step count, level and step
	 * time.
	 */
	public long computeTimeFromDuration(long duration) {
		long numTStep = duration;
		// 保存原始防真速率
		int ori_ff = timer.getLevel();
		int spf = timer.getStepCount();
		float fps = timer.getStepTime();
		timer.setStepTime((float) timer.getStepTimeForLevel(2));
		timer.setLevel(timer.getBaseLevel() - 1);
		long betweenStep=0;
		float limitStep=0;
		float frameStep=timer.getFrameDuration();
		for(int i=0;i<timer.getStepCount();i++){
			limitStep+=timer.getStepTime();
		}
		float finalTime=0;
		while(true){
			finalTime+=frameStep;
			if(finalTime>=numTStep){
				betweenStep=(long) (betweenStep+(numTStep-(finalTime-frameStep))*limitStep/frameStep);
				break;
			}
			betweenStep=(long) (betweenStep+limitStep);
		}
		//计数使用完毕后，恢复原始速率
		timer.setStepCount(spf);
		timer.setLevel(ori_ff);
		timer.setStepTime(fps);
		return betweenStep;
	}
	
	/**
	 * 获取当前光标时间
	 */
	public long getCursorTime() {
		return positionToTime(position);
	}
	
	/**
	 * 将像素点转化为时间
	 * 
	 * @param distance
	 * @return
	 */
	public long positionToTime(int distance) {
		long time = (long) (distance * ratio);
		return time;
	}
	
	/**
	 * 将时间转化为像素点
	 * 
	 * @param time
	 * @return
	 */
	public long timeToPosition(long time) {
		long position = getLeftOffset();
		position += timeToDistance(time);
		return position;
	}
	
	/**
	 * 根据时间获取像素点距离
	 * 
	 * @param time
	 * @return
	 */
	public long timeToDistance(long time) {
		return (long) (time * inverseRatio);
	}
	
	/**
	 * 判断当前指针是否处于前一视频段结束与当前视频段开始之间的重叠区域内
	 */
	public boolean isCursorInAnySegment() {
		long cursorTime = getCursorTime();
		long starttime = 0;
		long endtime = 0;
		for (int i = 0; i < getSegments().size(); i++) {
			ClipSegment clipSeg = getSegments().get(i);
			if (null != clipSeg) {
				starttime = clipSeg.startTime;
				long segmentEnd = clipSeg.startTime
						+ (clipSeg.clip.lEndTime - clipSeg.clip.lStartTime);

				if (starttime < endtime && (cursorTime >= starttime && cursorTime <= endtime)) {
					return true;
				}
				endtime = segmentEnd;
			}

		}
		return false;
	}
	/**
	 * The vibrator service is looked up on first use and kept.
	 */
	public void vibrate(long l){
		if(vibrator==null)
			vibrator=(Vibrator) MediaApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(l);
	}

	// ---- Accessors the slide views use (names the views call, on top of the members above) ----

	/** Resets the scale and selection state for a fresh view: new timer, cursor at 0, no selection. */
	public void init(){
		initTimer();
		sourceTimer = timer;
		position = 0;
		selectedIndex = -1;
		trimOffset = 0;
	}

	public void initialize(){
		init();
	}

	/** Marks the scale as changed: after timer.update/setRange the pixel ratio is recomputed. */
	public void setChanged(boolean changed){
		if(changed){
			computeRatio();
		}
	}

	/** Scroll position (pixels) of the cursor, as set by setPosition. */
	public int getScrollPosition(){
		return position;
	}

	public int getPosition(){
		return position;
	}

	/** Clip/frame position under the cursor. */
	public ClipPosition getCurrentPosition(){
		return findPosition();
	}

	/**
	 * The clip under the cursor (getCurrentTrack); SlideController reads it when no clip is selected. While the strip
	 * is collapsed (sticker mode: no segments laid out) it comes from the clips' lengths, -1 past the end.
	 */
	public int getCurrentIndex(){
		// Without segments it adds clip lengths in key order: lengths 3000 and 4000 with the
		// cursor at 5000 ms give 1.
		if(!segments.isEmpty()){
			return getCurrentTrack();
		}
		long cursorTime=getCursorTime();
		long end=0;
		for(int i=0;i<clips.size();i++){
			end+=getClipDuration(i);
			if(cursorTime<end){
				return i;
			}
		}
		return -1;
	}

	public int getSelectedClipIndex(){
		return getSelectedIndex();
	}

	public void selectClip(int clipIndex){
		setSelectedIndex(clipIndex);
	}

	public int getLastClipIndex(){
		// The last key of the clip map, or -1 when there are no clips.
		return clips.isEmpty() ? -1 : clips.lastKey();
	}

	public long getClipStartTime(int clipIndex){
		return getSegmentStartTime(clipIndex);
	}

	/** Pixel position on the strip where a clip ends (its start plus its duration). */
	public long getClipEnd(int clipIndex){
		// Uses the segment start time, so transition overlap is included.
		return timeToDistance(getClipStartTime(clipIndex) + getClipDuration(clipIndex));
	}

	/**
	 * Timeline duration of the shortest clip (0 without clips). isFill is taken as in
	 * computeDuration; a clip's own length does not depend on it.
	 */
	public long getMinClipTime(boolean isFill){
		// isFill is not read; the shortest trimmed length is returned.
		long min = -1;
		for (ClipInfo clip : clips.values()) {
			if (clip == null) continue;
			long duration = clip.lEndTime - clip.lStartTime;
			if (min < 0 || duration < min) min = duration;
		}
		return min < 0 ? 0 : min;
	}

	/** Timeline duration of one clip (its lEndTime - lStartTime), 0 for an unknown index. */
	public long getClipDuration(int clipIndex){
		ClipInfo clip = clips.get(clipIndex);
		return clip == null ? 0 : clip.lEndTime - clip.lStartTime;
	}

	/** Width in pixels of one clip on the strip, 0 for an unknown index. */
	public int getClipWidth(int clipIndex){
		Rect r = getClipRect(clipIndex, 0);
		return r == null ? 0 : r.width();
	}

	/** Rect of the selected clip (the first clip when none is selected), height pixels high. */
	public Rect getSelectionRect(int height){
		// A missing clip gives a zero-width rect at the lead-in, which is then given the requested
		// height.
		int index = selectedIndex < 0 ? 0 : selectedIndex;
		Rect r = getClipRect(index, 0);
		if(r == null){
			r = new Rect(getLeftOffset(), 0, getLeftOffset(), 0);
		}
		r.bottom = r.top + height;
		return r;
	}

	/** Width in pixels of the whole timeline at the current scale. */
	public long getTotalWidth(){
		// Recomputes the width on every call, which also updates lastComputedTime and
		// lastTotalDuration.
		return computeTimeFor(false);
	}

	/** Width computed by the last computeTimeFor/computeTimeByPosition call (-1 before any). */
	public long getLastTotalWidth(){
		return lastComputedTime;
	}

	public long getTotalPixels(){
		return getTotalWidth();
	}

	/** Total length of the timeline in pixels (its width at the current scale). */
	public long getTotalLength(){
		return getTotalWidth();
	}

	/** Pixel position on the strip where the timeline ends, the last clip or sticker included. */
	public long getTimelinePosition(){
		return getTotalWidth();
	}

	public long getContentWidth(){
		return getTotalWidth();
	}

	/** Left padding before the first frame, in pixels. */
	public int getStartOffset(){
		return getLeftOffset();
	}

	public long getStartTime(){
		return 0;
	}

	public long getEndTime(){
		return getTotalDuration();
	}

	/** Duration (ms) to pixels with the current ratio; same as timeToDistance. */
	public long timeToPixels(long time){
		return timeToDistance(time);
	}

	public long timeToPx(long time){
		return timeToDistance(time);
	}

	public long toPixels(long time){
		return timeToDistance(time);
	}

	public long widthForTime(long time){
		return timeToDistance(time);
	}

	public int getScaleLevel(){
		return timer.getLevel();
	}

	/** Width of the visible area (the view), which centres the cursor. */
	public int getViewWidth(){
		return screenWidth;
	}

	public int getViewportWidth(){
		return screenWidth;
	}

	public void setViewWidth(int width){
		setScreenWidth(width);
	}

	public void setViewportWidth(int width){
		setScreenWidth(width);
	}

	public void setVisibleWidth(int width){
		setScreenWidth(width);
	}

	public void setFrameHeight(int height){
		// The timer also receives the height, unlike setRowHeight.
		setTrackHeight(height);
		timer.setFrameHeight(height);
	}

	public void setRowHeight(int height){
		setTrackHeight(height);
	}

	public void setScrollX(int scrollX){
		setPosition(scrollX);
	}

	public void setScrollOffset(int scrollX){
		setPosition(scrollX);
	}

	public Rect getClipBounds(ClipPosition position,int top){
		return getPositionRect(position, top);
	}

	public Rect getTrackRect(int clipIndex,int top){
		return getSegmentRect(clipIndex, top);
	}

	public Rect getScaledClipRect(int clipIndex,int top){
		return getClipRect(clipIndex, top);
	}

	public ClipPosition findFrameAt(int x,int y,int top){
		return findPositionAt(x, y, top);
	}

	/** Frame position under the cursor. */
	public ClipPosition getCenterFramePosition(){
		return findFramePosition();
	}

	public ClipPosition getSelectedPosition(){
		return findPosition();
	}

	/** Position of the first frame of a clip. */
	public ClipPosition getFirstFramePosition(int clipIndex){
		return createPosition(clipIndex);
	}

	public int getSlotCount(int clipIndex){
		return getClipSlideCount(clipIndex);
	}

	public long computeContentWidth(boolean isFill){
		return computeTimeFor(isFill);
	}

	public long getTrackTime(int clipIndex){
		return getSegmentStartTime(clipIndex);
	}

	/**
	 * Width in pixels of one frame thumbnail on the strip at the current scale; before the scale is
	 * known the frames are square, as high as the row.
	 */
	public long calcFrameWidth(int rowHeight){
		// Falls back to the row height while the ratio is 0 and the width would be 0.
		long width = timeToDistance(timer.getFrameDuration());
		return width > 0 ? width : rowHeight;
	}

	public long getFrameWidth(int rowHeight){
		return calcFrameWidth(rowHeight);
	}

	/** Width of the visible strip area: the screen width. */
	public int getDefaultFrameWidth(){
		return computeScreenWidth();
	}

	/** Scrollable width: the content plus the empty lead-in and lead-out of half a screen each. */
	public long getEdgePosition(boolean isFill){
		// Content 3000 px with a 540 px lead-in gives 4080 px.
		return computeTimeFor(isFill) + 2L * getLeftOffset();
	}

	/** Recomputes the total duration and the pixel ratio after clips or stickers changed. */
	public void refreshDuration(){
		computeRatio();
	}

	/**
	 * Time between two thumbnails when one frame slot of the strip shows frequency thumbnails
	 * (frame duration / frequency; the whole frame duration for frequency 1 or less).
	 */
	public long getFrameInterval(int frequency){
		long duration = timer.getFrameDuration();
		// A 2000 ms frame with frequency 4 gives 500 ms.
		return frequency > 1 ? duration / frequency : duration;
	}
}
