/*
 * Provides a timeline strip where the user can select an item, trim either edge, or long-press its
 * handle and move it in time, with snapping and auto-scroll at the view edges. A press in
 * onInterceptTouchEvent pauses playback and records the touch point. When an item is selected, the
 * press also rebuilds snap points, neighbour limits and base times. Each move passes its offset
 * from the press point to handleDrag, which routes to trimSelectedEdge or moveSelectedSticker;
 * both clamp the new times, try findSnapTime, and write through setSelectedStartTime and
 * setSelectedEndTime, which refuse to cross the nearest neighbouring audio items. On release the
 * edit goes to StickerController and, for audio, to AudioBeanManager, and SlideStickerHandler gets
 * a delayed message; subclasses supply hit-testing, selection and drawing.
 */
package com.media.editor.view.frameslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.ClipInfo;
import com.media.editor.fragment.SlideController;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.view.SlideHorizontalScrollView;
import com.media.editor.view.SlideScrollListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class BaseSlideStickerView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, SlideScrollListener {
    public static final int MSG_REFRESH = 1006;

    /**
     * When true, finger moves no longer change the item and findSnapTime skips the playhead check;
     * stopAutoScroll clears it.
     */
    boolean scrubLocked;

    /**
     * Key of the selected item in stickers, or -1 when nothing is selected; the drag paths do
     * nothing while it is -1.
     */
    protected  int selectedIndex=-1;

    /**
     * Press position. Every move delta is measured from here, not from the previous event, so each
     * handleDrag call recomputes times from the base values captured at the press.
     */
    public float touchDownX = 0.0F;
    protected float touchDownY = 0.0F;

    /**
     * Last pointer position recorded while the finger sits in an auto-scroll edge zone.
     */
    float lastX=0f;
    float lastY=0;

    private long touchDownTime=0;
    protected boolean dragging=false;
    protected boolean longPressed=false;
    /**
     * Set at the press from the edge code returned by findStickerAt: dragLeft trims the start,
     * dragRight the end, and both stay false outside an edge trim.
     */
    protected boolean dragRight=false;
    protected boolean dragLeft=false;
    boolean ignoreMove=false;
    /**
     * Horizontal shift of the dragged item while the drag animation runs (SlideStickerHandler
     * messages 1004/1006); drawing shifts by offsetX - offsetY.
     */
    int offsetX;
    int offsetY;
    /** Last gesture step handled by SlideStickerHandler (104 = drag animation started). */
    int lastAction;
    /**
     * Edge time captured at the press (the start for a left trim, the end for a right trim);
     * trimSelectedEdge adds the whole drag, converted to time, to it.
     */
    private long dragBaseTime=0;
    /**
     * Play offset of the selected audio item at the start of the gesture; setSelectedStartTime
     * derives the new offset from it, and the right-edge cap subtracts it from the source length.
     */
    private long playOffsetBase=0;
    /**
     * Start time of the item at the long-press; moveSelectedSticker shifts this value by the drag
     * time.
     */
    private long startTimeBase=0;
    /**
     * End of the nearest other audio item lying wholly before the selected one, or -1 if there is
     * none; together with nextStartLimit it bounds both setters so an edit cannot run into a
     * neighbour.
     */
    private long prevEndLimit=-1;
    private long nextStartLimit=-1;

    boolean seekPending=false;
    protected long lastTapTime=0;

    // used by the scroll handler
    static boolean dragFromHandler(BaseSlideStickerView view, int deltaX, int deltaY) {
        // Lets the handler apply deltas through the same path as a finger move; the result tells
        // whether the requested times were used unclamped.
        return view.handleDrag(deltaX, deltaY);
    }

    // used by the scroll handler
    static void stopAutoScrollOf(BaseSlideStickerView view) {
        view.stopAutoScroll();
    }

    public BaseSlideStickerView(Context paramContext)
    {
        super(paramContext);
    }
    public BaseSlideStickerView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
    }
    public BaseSlideStickerView(Context paramContext, AttributeSet paramAttributeSet)

    {
        super(paramContext, paramAttributeSet);
    }

    public void setDataController(FrameSlideManager paramMovieDataControler)
    {
        this.dataController = paramMovieDataControler;
    }

    public void setFragment(SlideController paramMovieFragment){
        this.fragment=paramMovieFragment;
    }

    public void setScrollView(SlideHorizontalScrollView paramMovieFrameScrollView){
        this.scrollView=paramMovieFrameScrollView;
    }

    protected FrameSlideManager dataController;

    protected SlideController fragment;
    protected StickerEditListener listener;

    @SuppressLint("UseSparseArrays")
    protected Map<Integer,StickerObject>stickers =new HashMap<>();
    protected List<StickerObject>stickerList=new ArrayList<>();

    SlideHorizontalScrollView scrollView;

    private StickerController stickerController = StickerController.getInstance();

    public boolean hasStickers()
    {
        return stickers.size() != 0&&stickers.isEmpty()==false;
    }

    protected abstract int findStickerAt(int x, int y);

    protected abstract void selectSticker(int selected);

    public abstract void refreshView(boolean sort);

    protected abstract boolean canEditSticker();

    protected abstract boolean isTouchOnHandle(int x, int y);

    protected abstract int findTouchedSticker(int x, int y);

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent){
        // The action is masked so pointer-index bits are dropped.
        int i =  paramMotionEvent.getAction();
        int j = i & MotionEvent.ACTION_MASK;
        boolean bool1=false;
        if (j == MotionEvent.ACTION_DOWN)
        {
            interactive=true;
            bool1=true;
            // Playback pauses at every press, so the cursor time stays fixed while snap points and
            // base times are taken.
            PlayerLayoutControler.getInstance().pause();
            touchDownX = paramMotionEvent.getX();
            touchDownY = paramMotionEvent.getY();
            touchDownTime=System.currentTimeMillis();

            dragRight=false;
            dragLeft=false;
            longPressed= false;
            dragging = false;
            if (selectedIndex!=-1)
            {
                int f_stickerindex = this.findStickerAt((int)touchDownX,(int) this.touchDownY);

                boolean f_handler = false;
                if(selectedIndex!=-1)
                    f_handler = this.isTouchOnHandle((int)touchDownX,(int) touchDownY);

                // Snap points leave out the selected item and are rebuilt on every press, so they
                // match the other items' current positions.
                rebuildSnapPoints();

                // With no edge hit, a press on the selected item's handle returns early and leaves
                // the move to onLongClick; any other press is not a drag.
                if ((f_stickerindex == -1 || selectedIndex ==-1 || (this.stickers.get(selectedIndex) == null) == true))
                {
                    if(f_handler== false || selectedIndex ==-1 || (this.stickers.get(selectedIndex) == null) == true)
                        dragging = false;
                    else
                        // touch on the handle of the selected sticker: leave it to the long click
                        return super.onInterceptTouchEvent(paramMotionEvent);
                } else {
                    this.computeNeighborLimits();
                    dragging = true;
                    // The result of findStickerAt is read as an edge code here: 0 means the left
                    // edge, and any other non-negative value means the right edge.
                    dragLeft = (f_stickerindex == 0);
                    dragRight = (f_stickerindex != 0);
                    // Base values for trimSelectedEdge; getPlayOffTime casts the selected item to
                    // BaseAudioBean.
                    dragBaseTime = getSelectedEdgeTime();
                    playOffsetBase= getPlayOffTime();
                }
            } else
            {
                dragging = false;
            }

            if (this.listener != null)
                this.listener.onEditFinished();

        }
        else if ((j == MotionEvent.ACTION_UP) || (j == MotionEvent.ACTION_CANCEL))
        {
            bool1 = true;
            dragging = false;
            this.stopAutoScroll();
            // Any pending message 1007 is removed first, so repeated releases leave only one, sent
            // 50 ms later.
            handler.removeMessages(1007);
            handler.sendEmptyMessageDelayed(1007, 50);
        }

        if(bool1||longPressed){
            if(dragging){
                // While dragging, the horizontal scroll view must not take over the gesture, or
                // the trim would turn into a scroll.
                scrollView.requestDisallowInterceptTouchEvent(true);
            }else {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return  super.onInterceptTouchEvent(paramMotionEvent);
    }

    protected float lastPointX=0;
    protected float lastPointY=0;

    private boolean interactive=true;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent paramMotionEvent){
        int i =  paramMotionEvent.getAction();

        switch (i & MotionEvent.ACTION_MASK){
            default:
                break;
            case MotionEvent.ACTION_MOVE:

                if (this.listener != null)
                    this.listener.onEditFinished();

                if(dragging||ignoreMove== false) {
                    // Offsets from the press point in pixels; handleDrag converts them to time
                    // through dataController.
                    int deltaX = (int) (paramMotionEvent.getX() - touchDownX);
                    int deltaY = (int) (paramMotionEvent.getY() - touchDownY);

                    boolean stickerchanged = false;
                    if(scrubLocked==false)
                        stickerchanged = handleDrag(deltaX,deltaY);

                    this.invalidate();

                    /*
                    影响划动影音里拖动到最右端
                     */
                    if ((paramMotionEvent.getX() + NewFrameSlideView.sFrameWidth /16)  > (scrollX + NewFrameSlideView.sFrameWidth)) {
                        if(scrubLocked==false) {
                            lastX = paramMotionEvent.getX();
                            lastY = paramMotionEvent.getY();
                            if (stickerchanged)
                                this.startAutoScroll(false);
                        }
                        break;
                    }
                    else if ((paramMotionEvent.getX() - NewFrameSlideView.sFrameWidth /16) <= scrollX) {
                        if(scrubLocked==false) {
                            lastX = paramMotionEvent.getX();
                            lastY = paramMotionEvent.getY();
                            if (stickerchanged)
                                this.startAutoScroll(true);
                        }
                        break;
                    }
                    // Back in the middle area, any running auto-scroll stops and the playhead snap
                    // slot is reset.
                    this.stopAutoScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                interactive=false;
                if (dragging&&this.selectedIndex!=-1) {

                    this.fragment.setMaskVisible(false);
                    // A release within 10 px and 200 ms of the press counts as a tap, so the drag
                    // is dropped and resetDragState clears the selection.
                    if ((Math.abs(paramMotionEvent.getX() - touchDownX) < 10)&&(Math.abs(paramMotionEvent.getY() - touchDownY) < 10)&&System
                            .currentTimeMillis() - touchDownTime < 200) {
                        resetDragState();
                        invalidate();
                        return false;
                    }

                    // Commits the edited sticker to StickerController when that controller has an
                    // entry under the same index.
                    Map<Integer, BaseSticker> stickerStickerMap = stickerController.getStickerMap();
                    if(stickerStickerMap.containsKey(selectedIndex)){
                        BaseSticker sticker=stickerStickerMap.get(selectedIndex);
                        //更新StickerController中的数据sticker
                        if(sticker!=null){
                            StickerController.getInstance().updateSticker(sticker,false);
                        }
                    }

                    if(stickers !=null&&stickers.containsKey(selectedIndex)){
                        StickerObject sticker= stickers.get(selectedIndex);
                        if(sticker instanceof BaseAudioBean){
                            PlayerLayoutControler.getInstance().stop();
                            // Audio items stop and seek to the current cursor time so the player
                            // picks up the new range, and AudioBeanManager receives the edited
                            // bean.
                            PlayerLayoutControler.getInstance().needSeek(dataController.getCursorTime());
                            AudioBeanManager audioBeanManager=AudioBeanManager.getInstance();
                            BaseAudioBean baseAudioBean= (BaseAudioBean) sticker;
                            audioBeanManager.updateAudioBean(baseAudioBean);
                            // Only edge trims send the clip statistics event. The title is
                            // URL-encoded, and it is kept as is if encoding fails.
                            if(dragLeft||dragRight){
                                //音频剪裁后 code统计
                                HashMap<String,String> params=new HashMap<>();
                                String title=baseAudioBean.getTitle();
                                try {
                                    title=URLEncoder.encode(title,"UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                params.put("name",title);
                                params.put("id",baseAudioBean.webId);
                                if(!MediaApplication.isOverSea())
                                    StatisticsHelper.onEvent(getContext(),"qhme_video_edit_music_clip",params);
                            }
                        }
                    }

                    this.invalidate();
                }

                if (dragging&&this.selectedIndex!=-1) {
                    boolean stickerchanged = false;
                    if(!dragging && !longPressed)
                        stickerchanged = true;
                    // Gesture flags are cleared so the next press starts with no drag mode.
                    dragLeft=dragRight=false;
                    dragging = false;
                    longPressed= false;

                    handler.removeMessages(1007);
                    handler.sendEmptyMessageDelayed(1007, 50);

                    this.stopAutoScroll();

                    fragment.refreshPlayState();
                    return  stickerchanged;
                }

                handler.removeMessages(1007);
                handler.sendEmptyMessageDelayed(1007, 50);

                this.stopAutoScroll();

                fragment.refreshPlayState();
                break;
        }

        return super.onTouchEvent(paramMotionEvent);


    }


    @Override
    public void onClick(View v)
    {
        // Taps are ignored entirely while the subclass reports that editing is not allowed.
        if (this.canEditSticker() == false)
            return;

        if (this.listener != null)
            this.listener.onTrackChanged(-1);

        this.fragment.resetSlideState(false);
        // Hit-tests the press point recorded in onInterceptTouchEvent, since onClick receives no
        // coordinates.
        int f_stickerindex = this.findTouchedSticker((int)touchDownX,(int) touchDownY);

        if (f_stickerindex != -1) {
            // Tapping the selected item again deselects it, while tapping another item selects it
            // and records lastTapTime; the listener is told before selectSticker runs.
            if (f_stickerindex == selectedIndex) {
                if (this.listener != null)
                    this.listener.onStickerSelected(false, selectedIndex, this.stickers.get(f_stickerindex));
                selectSticker(-1);
            } else {
                if ((this.listener != null) && (f_stickerindex != selectedIndex)) {
                    this.listener.onStickerSelected(true, f_stickerindex, this.stickers.get(f_stickerindex));
                    lastTapTime=System.currentTimeMillis();
                }
                selectSticker(f_stickerindex);
            }
        } else {

            boolean f_handler = false;
            if(selectedIndex!=-1)
                 f_handler = isTouchOnHandle((int)touchDownX,(int) touchDownY);

            // A tap on empty space clears the selection, while a tap on the selected item's handle
            // keeps it.
            if (selectedIndex!=-1&&f_handler == false) {
                if (this.listener != null)
                    this.listener.onStickerSelected(false, selectedIndex, this.stickers.get(selectedIndex));
                selectSticker(-1);
            } else if (selectedIndex!=-1&&f_handler) {
            }
        }
    }

    @Override
    public boolean onLongClick(View paramView){

        // interactive is false after a release, so a long click that fires after the finger lifted
        // is consumed and ignored.
        if(this.interactive==false)
            return true;

        interactive=true;
        // An edge trim already started at the press takes precedence over moving.
        if (this.dragging) {
            return false;
        }
        this.dragRight=false;
        this.dragRight=false;
        this.longPressed= false;
        this.dragging = false;
        if (this.selectedIndex!=-1)
        {
            int f_stickerindex = this.findStickerAt((int)touchDownX,(int) touchDownY);

            boolean f_handler = false;
            if(selectedIndex!=-1)
                f_handler = this.isTouchOnHandle((int)touchDownX,(int) touchDownY);

            rebuildSnapPoints();

            // Move mode starts only when the press missed both edges but hit the selected item's
            // handle. It then captures neighbour limits, the play offset and the start time, and
            // shows the fragment mask, which the release hides again.
            if ((f_stickerindex == -1 || selectedIndex ==-1 || (this.stickers.get(selectedIndex) == null) == true))
            {
                if((f_handler== true) && selectedIndex !=-1&& (this.stickers.get(selectedIndex) != null) == true)
                {
                    this.computeNeighborLimits();
                    playOffsetBase= getPlayOffTime();
                    this.longPressed=true;
                    this.dragging=true;
                    // Move mode reads startTimeBase through moveSelectedSticker, not this value.
                    this.dragBaseTime=(long) this.touchDownX;
                    this.startTimeBase=this.stickers.get(selectedIndex).getStartTime();
                    fragment.setMaskVisible(true);

                }
                else
                    this.dragging = false;
            }


        } else
            this.dragging = false;

        if (this.listener != null)
            this.listener.onEditFinished();

        if(this.longPressed){
            if(dragging){
                scrollView.requestDisallowInterceptTouchEvent(true);
                // A 10 ms vibration confirms that move mode has started.
                dataController.vibrate(10L);//震动10ms
            }
            else
                scrollView.requestDisallowInterceptTouchEvent(false);
        }

        this.invalidate();

        return  false;
    }

    protected  int scrollX=0;
    int LastScrollX=0;


    @Override
    public void onSlideScrollChanged(int scrollX, int scrollY, int scrollRange) {
        // The scroll position is kept for the edge-zone checks in onTouchEvent.
        this.scrollX=scrollX;
        this.invalidate();
    }

    FrameTicker scrollThread;

    /**
     * 设置贴图监听器
     * @param paramMovieFrameListener
     */
    public void SetMovieFrameListener(StickerEditListener paramMovieFrameListener)
    {
        this.listener = paramMovieFrameListener;
    }

    /**
     * 滑动时调整显示位置
     */
    public void updateFragmentPosition() {
        if (this.fragment != null) {
            // Called when an edit changed the cursor time, so the fragment follows the new
            // timeline position.
            this.fragment.adjustWidth((int)this.dataController.getTimelinePosition());
        }
    }

    private void startAutoScroll(boolean paramBoolean)
    {
        // Only one FrameTicker exists at a time; a request while one exists keeps the current
        // ticker and its direction. The left edge zone passes true.
        if (this.scrollThread == null)
        {
            this.scrollThread = new FrameTicker(handler).setDirection(paramBoolean);
            this.scrollThread.start();
        }
    }

    private void stopAutoScroll(){
        if (this.scrollThread != null)
        {
            // The reference is dropped after requestStop, so the next entry into an edge zone
            // starts a new ticker; the playhead snap slot is reset because the cursor may have
            // moved.
            this.scrollThread.requestStop();
        }

        scrubLocked=false;

        this.scrollThread = null;
        this.resetSnapCursor();
    }

    /**
     * 按下时拖拽对象左右侧
     */

    private long getSelectedEdgeTime(){
        // Needs an entry for selectedIndex in stickers. Returns the start for a left trim and the
        // end otherwise.
        if(dragLeft)
            return stickers.get(selectedIndex).getStartTime();
        return stickers.get(selectedIndex).getEndTime();
    }

    private long getPlayOffTime(){
        // The selected item must be a BaseAudioBean, since it is cast without a check.
        return ((BaseAudioBean) stickers.get(selectedIndex)).getPlayOffsetTime();
    }

    boolean handleDrag(int deltaX, int deltaY){
        // A long-press move wins over an edge trim. Without either mode the drag changes nothing
        // and returns false, which also keeps auto-scroll from starting.
        if(longPressed){
            return moveSelectedSticker(deltaX);
        }

        if(dragRight||dragLeft)
            return trimSelectedEdge(deltaX);

        return false;
    }

    private boolean trimSelectedEdge(int deltaX){
        Map<Integer, StickerObject>stickers= this.stickers;

        if(selectedIndex!=-1&&this.stickers.get(selectedIndex)!=null) {
            // The new edge time is the edge time at the press plus the whole drag converted to
            // time.
            long time = dragBaseTime + dataController.positionToTime(deltaX);

            long startTime = this.stickers.get(selectedIndex).getStartTime();
            long endTime = this.stickers.get(selectedIndex).getEndTime();
            StickerObject sticker = this.stickers.get(selectedIndex);
            long scrollTime = dataController.getCursorTime();

            boolean audiofile = false;
            long duration = 0;
            // Only these three types carry a source length, and it caps how long the trimmed range
            // may get.
            if(sticker instanceof SoundBean || sticker instanceof MusicBean || sticker instanceof PIPVideoSticker) {
                duration = sticker.getOrgDuration();
                audiofile = true;
            }

            boolean changed = true;

            // The left edge is clamped to [0, endTime]; for source-backed items, endTime - time is
            // then kept within the source length. With endTime 9000 and duration 6000, a time of
            // 2000 becomes 3000. Any clamp sets changed to false.
            if (dragLeft) {
                if (time < 0) {
                    changed = false;
                    time = 0;
                } else
                    changed = true;

                if (time > endTime) {
                    changed = false;
                    time = endTime;
                }

                if (audiofile && endTime - time > duration) {
                    changed = false;
                    time = endTime - duration;
                }

                // A snap point, when found, replaces the clamped time; setSelectedStartTime can
                // still refuse it if it reaches the previous neighbour.
                long snapTime = findSnapTime(this.stickers.get(selectedIndex), time, true);
                if (snapTime >= 0)
                    setSelectedStartTime(snapTime, deltaX);
                else
                    setSelectedStartTime(time, deltaX);
            } else {
                // The right edge can go no lower than the start and no further than the source
                // that remains after the play offset. With duration 10000, playOffsetBase 3000 and
                // start 5000, the end is capped at 12000.
                if (time < startTime) {
                    changed = false;
                    time = startTime;
                }
                if (audiofile && time - startTime > duration - playOffsetBase) {
                    changed = false;
                    time = startTime + duration - playOffsetBase;
                }

                long snapTime = findSnapTime(this.stickers.get(selectedIndex), time, false);
                if (snapTime >= 0)
                    setSelectedEndTime(snapTime, deltaX);
                else
                    setSelectedEndTime(time, deltaX);
            }

            // scrollTime was read before the setters ran, so the fragment moves only when the edit
            // changed the cursor time.
            if (dataController.getCursorTime() != scrollTime)
                updateFragmentPosition();

            if (this.listener != null)
                this.listener.onStickerRangeChanged(this.stickers.get(selectedIndex), this.stickers.get(selectedIndex).getStartTime(),
                        this.stickers.get(selectedIndex).getEndTime());

            this.refreshView(false);
            // Reports whether the requested time was used unclamped; onTouchEvent starts
            // auto-scroll only on true.
            return changed;
        }

        return false;
    }



    public boolean moveSelectedSticker(int deltaX){
        Map<Integer, StickerObject>stickers= this.stickers;

        if(selectedIndex!=-1&&this.stickers.get(selectedIndex)!=null) {
            // The item keeps its length while its start shifts from startTimeBase by the whole
            // drag converted to time, clamped to [0, total duration].
            long deltatime = dataController.positionToTime(deltaX);
            long startTime = this.stickers.get(selectedIndex).getStartTime();
            long endTime = this.stickers.get(selectedIndex).getEndTime();

            long duration = endTime-startTime;
            long totalTime = dataController.getTotalDuration();
            long scrollTime = dataController.getCursorTime();

            long newStartTime=startTimeBase+deltatime;
            long newEndTime=newStartTime+duration;

            boolean changed=true;
            if(newStartTime<=0){
                changed=false;
                newStartTime=0;
                newEndTime=duration;
            }
            else if(newStartTime>totalTime){
                changed=false;
                newStartTime=totalTime;
                newEndTime=totalTime+duration;
            }

            long newSnappedTime=-1;

            // Direction is the sign of the offset from the press point: leftward drags snap the
            // start, rightward drags snap the end, and the other edge follows at the same length.
            if(deltaX<0)
                newSnappedTime = findSnapTime(this.stickers.get(selectedIndex), newStartTime, true);
            if (newSnappedTime >= 0) {
                if (setSelectedStartTime(newSnappedTime, 0) == false)
                    return false;
                changed = setSelectedEndTime(newSnappedTime + duration, 0);
                if (changed == false)
                    return false;
            } else {
                if(deltaX>0)
                    newSnappedTime = findSnapTime(this.stickers.get(selectedIndex), newEndTime, false);
                if (newSnappedTime >= 0) {
                    if (setSelectedEndTime(newSnappedTime, 0) == false)
                        return false;
                    changed = setSelectedStartTime(newSnappedTime - duration, 0);
                    if (changed == false)
                        return false;
                }
            }

            // Without a snap, the leading edge is written first because each setter clamps against
            // the other edge. Moving 1000-3000 to 4000-6000 sets the end to 6000 and then the
            // start to 4000; setting the start first would give min(4000, 2999) = 2999 and a
            // longer item.
            if (newSnappedTime == -1) {
                if(deltaX>0) {
                    if (setSelectedEndTime(newEndTime, 0) == false)
                        return false;
                    changed = setSelectedStartTime(newStartTime, 0);
                    if (changed == false)
                        return false;
                }else {
                    if (setSelectedStartTime(newStartTime, 0) == false)
                        return false;
                    changed = setSelectedEndTime(newEndTime, 0);
                    if (changed == false)
                        return false;
                }
            }

            if (dataController.getCursorTime() != scrollTime)
                updateFragmentPosition();

            if (this.listener != null)
                this.listener.onStickerRangeChanged(this.stickers.get(selectedIndex), this.stickers.get(selectedIndex).getStartTime(),
                        this.stickers.get(selectedIndex).getEndTime());

            this.refreshView(false);
            return changed;
        }

        return false;
    }

    public void resetDragState() {
        // Clears every drag mode and the pending seek flag, then deselects the item after telling
        // the listener.
        this.longPressed= this.dragging = this.ignoreMove =false;
        dragLeft=dragRight=false;

        this.seekPending=false;

        if (this.listener != null&&selectedIndex!=-1)
            this.listener.onStickerSelected(false, selectedIndex, this.stickers.get(selectedIndex));

        selectSticker(-1);
    }

    private void computeNeighborLimits(){
        // Scans every other BaseAudioBean. prevEndLimit becomes the latest end at or before the
        // selected start, and nextStartLimit the earliest start at or after the selected end. For
        // a selection at 4000-6000 with others at 1000-3000, 2500-3800 and 6500-8000, the limits
        // are 3800 and 6500. Items overlapping the selection set neither limit, and non-audio
        // items are skipped.
        if(this.stickers !=null&&this.stickers.containsKey(selectedIndex)){
            prevEndLimit=-1;
            nextStartLimit=-1;
            BaseAudioBean thisAudioBean= (BaseAudioBean) this.stickers.get(this.selectedIndex);
            Iterator iterator= this.stickers.keySet().iterator();
            while (iterator.hasNext()){
                Object key=iterator.next();
                if(this.stickers.get((Integer) key) instanceof BaseAudioBean){
                    BaseAudioBean baseAudioBean= (BaseAudioBean) this.stickers.get((Integer) key);
                    if(((Integer) key)!=selectedIndex){
                        if(thisAudioBean.getStartTime()>=baseAudioBean.getEndTime()){
                            if(prevEndLimit == -1||prevEndLimit < baseAudioBean.getEndTime())
                                prevEndLimit = baseAudioBean.getEndTime();
                        }
                        if(thisAudioBean.getEndTime()<=baseAudioBean.getStartTime()){
                            if(nextStartLimit == -1||nextStartLimit > baseAudioBean.getStartTime())
                                nextStartLimit = baseAudioBean.getStartTime();
                        }
                    }
                }
            }
        }
    }

    private boolean setSelectedStartTime(long startTime, int deltaX){
        if(stickers!=null&&stickers.containsKey(selectedIndex)) {

            // A start at or before the previous neighbour's end is refused so items cannot
            // overlap; this is why findSnapTime adds 1 to snapped starts.
            if (this.prevEndLimit != -1 && this.prevEndLimit >= startTime)
                return false;

            BaseAudioBean baseAudioBean = (BaseAudioBean) stickers.get(selectedIndex);
            // The start stays at least 1 below the end, so the length never drops below 1.
            stickers.get(selectedIndex).setStartTime(Math.min(startTime, baseAudioBean.getEndTime() - 1L));

            // The play offset moves from playOffsetBase by the same time as the drag, so an
            // unclamped, unsnapped left trim shifts start and offset together. Moves pass 0, which
            // restores the offset from the gesture start. The result is clamped to [0, current
            // offset + duration - 1].
            startTime = playOffsetBase + dataController.positionToTime(deltaX);
            if (startTime < 0)
                startTime = 0;
            else if (startTime > baseAudioBean.getPlayOffsetTime() + baseAudioBean.getDuration())
                startTime = baseAudioBean.getPlayOffsetTime() + baseAudioBean.getDuration() - 1;

            ((BaseAudioBean) stickers.get(selectedIndex)).setPlayOffsetTime(startTime);

            this.refreshView(false);
            return true;
        }
        return false;

    }

    private boolean setSelectedEndTime(long endTime, int deltaX){
        if(stickers!=null&&stickers.containsKey(selectedIndex)) {

            // An end at or after the next neighbour's start is refused, which is why findSnapTime
            // subtracts 1 from snapped ends; the end is kept at least 1 above the start.
            if (this.nextStartLimit != -1 && this.nextStartLimit <= endTime)
                return false;

            BaseAudioBean baseAudioBean = (BaseAudioBean) stickers.get(selectedIndex);
            stickers.get(selectedIndex).setEndTime(Math.max(endTime, baseAudioBean.getStartTime() + 1L));
            this.refreshView(false);

            return true;
        }
        return false;
    }

    private long findSnapTime(StickerObject paramContainer, long paramLong, boolean paramBoolean)
    {
        long l = -1;
        // The playhead is checked first unless scrubLocked is set; its snap time is returned as
        // is, without the 1 ms shift.
        if(scrubLocked==false) {
            this.resetSnapCursor();
            this.snapCursor.useFirstSlot = paramBoolean;
            l = snapToSlot(this.snapCursor, paramLong);
            if (l >= 0)
                return l;
        }

        if (this.snapMap != null)
        {
            // Snap points are tried in ascending time, and each call updates that point's stored
            // distance. The first point left enabled ends the search, and its time is shifted by 1
            // into the selected item (plus for a start, minus for an end) so the neighbour limits
            // accept it. If no point is enabled, the result stays -1.
            Iterator<Long> iterator = snapMap.keySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    return l;
                }

                SlotState sptCursor = this.snapMap.get(iterator.next().longValue());
                sptCursor.useFirstSlot = paramBoolean;
                l = snapToSlot(sptCursor, paramLong);
                if (sptCursor.isEnabled()) {
                    l = paramBoolean ? (l + 1) : (l - 1);
                    break;
                }
            }
        }

        return l;
    }

    private long snapToSlot(SlotState sptcursor, long time) {
        long snaptime = -1;

        // Snapping engages only while the time approaches the point: the distance must shrink, or
        // stay equal once engaged, and be under 200 ms. After resetSnapCursor zeroes the stored
        // times, the first call only records the distance. With offset 5000 and a stored distance
        // of 300, time 4850 snaps to 5000 and vibrates once; 4900 and then 5100 keep the snap;
        // 5300 grows the distance to 300, releases it and returns -1.
        long diff = Math.abs(sptcursor.offset - time);

        if (diff < sptcursor.getTime() || diff == sptcursor.getTime() && sptcursor.isEnabled()) {
            if (diff < 200) {
                snaptime = sptcursor.offset;
                if (!sptcursor.isEnabled()) {
                    sptcursor.setEnabled(true);
                    dataController.vibrate(8L);
                }
            }
        } else
            sptcursor.setEnabled(false);

        sptcursor.setTime(Math.abs(diff));

        return snaptime;
    }
    private TreeMap<Long, SlotState>snapMap=new TreeMap<>();
    private SlotState snapCursor=new SlotState();

    private boolean rebuildSnapPoints() {
        // Rebuilt from scratch with one point at the start of each clip by cumulative clip length,
        // one at the end of the last clip, and the start and end of every other item. TreeMap keys
        // keep the points in time order and merge exact duplicates.
        this.snapMap.clear();
        this.snapMap=null;
        this.snapMap=new TreeMap<>();

        long videotime = 0;
        for (int i=0;i<dataController.getClips().size();i++) {
            ClipInfo clip = dataController.getClips().get(i);
            if(clip!=null) {
                SlotState spt = new SlotState();

                spt.offset = videotime;
                snapMap.put(videotime, spt);

                // Null clips are skipped without adding to the running time.
                videotime += clip.lEndTime - clip.lStartTime;
            }
        }

        SlotState spt = new SlotState();
        spt.offset=videotime;
        snapMap.put(videotime, spt);

        Map<Integer, StickerObject> stickers = this.stickers;
        Iterator iterator = stickers.keySet().iterator();
        while (iterator.hasNext()) {
            Integer integer = (Integer) iterator.next();
            StickerObject sticker = stickers.get(integer);
            if (sticker == null||integer==selectedIndex)
                continue;

            spt = new SlotState();
            spt.offset = sticker.getStartTime();
            snapMap.put(sticker.getStartTime(), spt);

            spt = new SlotState();
            spt.offset = sticker.getEndTime();
            snapMap.put(sticker.getEndTime(), spt);
        }

        this.resetSnapCursor();

        //时间间隔不到500毫秒认为是一样的
        long last_left_time = -1000;
        // Keys closer than 500 ms to the previous key are dropped, comparing against the previous
        // key even if it was dropped itself, so keys 0, 300, 700 and 2000 keep only 0 and 2000.
        // The starting value of -1000 lets a key at 0 survive.
        ArrayList<Long>remove_keys=new ArrayList<>();
        iterator = this.snapMap.keySet().iterator();
        while (iterator.hasNext()) {
            Long curkey = (Long) iterator.next();
            if (curkey - last_left_time < 500)
                remove_keys.add(curkey);

            last_left_time = curkey;
        }

        for (int i = 0; i < remove_keys.size(); ++i) {
            this.snapMap.remove(remove_keys.get(i));
        }

        return true;
    }

    private void resetSnapCursor() {
        // The reset happens only when the cursor time differs from the stored offset, so repeated
        // calls during one drag keep the playhead point's distance history.
        if (this.snapCursor.offset != dataController.getCursorTime()) {
            this.snapCursor.offset = dataController.getCursorTime();
            this.snapCursor.firstTime = 0;
            this.snapCursor.secondTime = 0;
            this.snapCursor.firstEnabled = false;
            this.snapCursor.secondEnabled = false;
        }

    }

    public void postRefresh(int x, int y) {
        // Queues MSG_REFRESH on handler for SlideStickerHandler.
        handler.sendEmptyMessageAtTime(MSG_REFRESH, 20L);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new SlideStickerHandler(this);

}
