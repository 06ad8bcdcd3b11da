/*
 * A singleton facade that forwards every editing call to the engine object returned by
 * editor_context.getInstance(). Most methods simply delegate. The ones that change clips or
 * transitions also do follow-up work: they notify each registered EditCallback, refresh the
 * player's right time from its current duration, or post a clip-count event on the event bus. The
 * shared state is the listener list and mReUndoType. undo() and redo() set mReUndoType before
 * calling the engine and set it back to nothing after the listeners are notified. Listeners
 * reading it during onStateToggled can therefore tell which action caused the change.
 */
package com.media.editor.video;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.SelectResFragment;
import com.media.editor.fragment.SlideController;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.EditCallback;
import com.qihoo.vue.configs.QhBeauty;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑IPengine接口的桥接类
 *
 */

public class EditorController implements IEditorControl {
	/**
	 * The one shared instance, created lazily by getInstance or getSimpleInstance; both methods
	 * return this same object.
	 */
	private static EditorController instance;
	/**
	 * The engine that calls are forwarded to; it is assigned once, in the private constructor.
	 */
	private IEditorControl editorInternal;
	public enum ReUndoType {
		undo,redo,nothing
	}
	/**
	 * Listeners are notified by index in the order they were registered; the same listener can
	 * appear more than once, because AddEditListener does not check for duplicates.
	 */
	List<EditCallback> mEditListener = new ArrayList<EditCallback>();
	/**
	 * Holds undo or redo only while undo() or redo() is running; at every other time it is
	 * nothing.
	 */
	public ReUndoType mReUndoType = ReUndoType.nothing;
	private static EditorController instanceB;

	/**
	 * 构造函数
	 */
	private EditorController() {
		editorInternal = editor_context.getInstance();
	}

	public static EditorController getInstance() {
		if (instance == null)
			instance = new EditorController();
		return instance;
	}
	
	/**
	 * Behaves exactly like getInstance and returns the same singleton.
	 */
	public static EditorController getSimpleInstance() {
		if (instance == null){
			instance = new EditorController();
		}
		return instance;
	}
	
    @Override
    public void sortClips(List<Integer> arrayListPos) {
		editorInternal.sortClips(arrayListPos);
    }

    @Override
    public void sortClips(int left, int right) {
		editorInternal.sortClips(left, right);
    }

	/**************************************** 视频片段处理，MVC中的Model：数据的增删改，放在engine实现 *****************************************/
	/**
	 * 向剪辑列表队尾添加剪辑
	 * 
	 * @param clip
	 */
	@Override
	public void addClip(MediaData clip) {
		editorInternal.addClip(clip);
		// Posts the new clip count so views showing the number of clips stay current.
		sendMegVideoNum();
	}

	@Override
	public QhTransitionClip updateTransition(int nIndex, QhTransition tran,
			int nAimTime, boolean bFront, boolean isManual) {
		//底层添加转场
		QhTransitionClip transitionClip = editorInternal.updateTransition(nIndex, tran, nAimTime, bFront, isManual);
		// Resets the player's right time to the current total duration so the end mark follows the
		// changed timeline.
		PlayerLayoutControler.getInstance().setRightTime((int)PlayerLayoutControler.getInstance().getDuration());
		// Listeners get onFinish only when the engine returned a transition clip; a null result
		// means nothing was applied, so nobody is told.
		if(mEditListener != null && transitionClip != null ){
			for(int i=0; i<mEditListener.size(); i++){
				mEditListener.get(i).onFinish();
			}
		}
		return transitionClip;
	}
	
	@Override
	public boolean delTransition(int nIdx){
		boolean res = editorInternal.delTransition(nIdx);
		// When the engine reports failure, neither the listeners nor the player's right time are
		// touched.
		if(res){
			if(mEditListener != null ){
				for(int i=0; i<mEditListener.size(); i++){
					mEditListener.get(i).onReset();
				}
			}
			PlayerLayoutControler.getInstance().setRightTime((int)PlayerLayoutControler.getInstance().getDuration());
		}
		return res;
	}

	/**
	 * 删除右侧片段， 处理与前片段之间的转场
	 *
	 * nIndex 删除片段 索引
	 * clip 删除的片段
	 */
	@Override
	public boolean delClipDealTransition(int nIdx, MediaData clip) {
		boolean res = editorInternal.delClipDealTransition(nIdx, clip);
		//重置所有转场clip，因为 序号和本身子片段duration变化了，可能导致转场时间大于 片段时长
		if(res){
			if(mEditListener != null ){
				for(int i=0; i<mEditListener.size(); i++){
					mEditListener.get(i).onReset();
				}
			}
			// The right time is refreshed after the listeners reset, in the same order as in
			// delTransition.
			PlayerLayoutControler.getInstance().setRightTime((int)PlayerLayoutControler.getInstance().getDuration());
		}
		return res ;
	}
	@Override
	public void updateTransitionID(int index, boolean bUpdate) {
		//更新 转场ID
		editorInternal.updateTransitionID(index, bUpdate);
		
	}
	@Override
	public void checkTransition(int nIdx){
		QhTransitionClip transClip;
		// Sums the dbTime of every transition whose first or second clip is nIdx. For example,
		// transitions (1,2) of 0.5 and (2,3) of 0.8 give clip 2 a total of 1.3.
		double totalTime = 0;
		//取出列表
		List<QhTransitionClip> ll = editorInternal.getTransition();
		for(int i=0; i < ll.size(); i++){
			//获取转场
			transClip =  ll.get(i);
			//寻找当前片段相关转场
			if(transClip.videoFirst == nIdx || transClip.videoSecond == nIdx){
				//获取转场时长
				totalTime += transClip.dbTime;
			}
		}
		//取出列表
		List<MediaData> clips = editorInternal.getClipList();
		// An out-of-range index skips the check entirely, although the transitions have already
		// been summed.
		if(nIdx >=0 && nIdx < clips.size()){
			MediaData  mData = clips.get(nIdx);
			// Continuing the example, a clip 2 with a real duration of 1.0 is shorter than 1.3, so
			// both neighbouring transitions are removed.
			if(mData.getRealDuration() < totalTime){
				//小于，删除和 前转场 后转场相关联的
				delTransition(nIdx);
				delTransition(nIdx + 1);
			}
		}
	}
	
	@Override
	public boolean updateTransitionBySort(int nIdx, int nModel) {
		boolean res = editorInternal.updateTransitionBySort(nIdx, nModel);
		//去掉已经存在的转场
		if( res ){
			if(mEditListener != null ){
				for(int i=0; i<mEditListener.size(); i++){
					mEditListener.get(i).onReset();
				}
			}
			PlayerLayoutControler.getInstance().setRightTime((int)PlayerLayoutControler.getInstance().getDuration());
		}
		return res;
	}

	@Override
	public List<QhTransitionClip> getTransition() {
		return editorInternal.getTransition();
	}

	@Override
	public void updatePosAfterTransition(int index, int offTime) {
		editorInternal.updatePosAfterTransition(index, offTime);
	}

	@Override
	public void updateTransitionNotifyAll() {
		// The right time is refreshed first, then listeners get onFinish, and only then is the
		// engine reset through editor_context directly.
		PlayerLayoutControler.getInstance().setRightTime((int)PlayerLayoutControler.getInstance().getDuration());
		if(mEditListener != null ){
			for(int i=0; i<mEditListener.size(); i++){
				mEditListener.get(i).onFinish();
			}
		}
		editor_context.getInstance().resetEngine(true, null, false);
	}


	@Override
	public boolean updateSpeed(int nIdx,double dbSpeed) {
		boolean res = editorInternal.updateSpeed(nIdx,dbSpeed);

		if(res){
			if(mEditListener != null ){
				for(int i=0; i<mEditListener.size(); i++){
					mEditListener.get(i).onReset();
				}
			}
		}
		// Listeners get onStateToggled(true) even when the speed change failed, unlike the onReset
		// calls above.
		notifyUndoRedo(true);
		return res;
	}

	
	@Override
	public double getSpeed(int nIdx) {
		return editorInternal.getSpeed(nIdx);
	}
	
	@Override
	public MediaData removeClip(int position) {
		MediaData clip = editorInternal.removeClip(position);
		// Listeners receive the removed position and clip only on success; the clip count below is
		// posted whether or not anything was removed.
		if(clip != null) {
			if(mEditListener != null ){
				for(int i=0; i<mEditListener.size(); i++){
					mEditListener.get(i).onMediaSelected(position, clip);
				}
			}
		}
		//更新图标中间的数字
		sendMegVideoNum();
		return clip;
	}

	
	@Override
	public MediaData cropClip(int position, long leftTime, long rightTime) {
		
		return editorInternal.cropClip(position, leftTime, rightTime);
	}
	
	@Override
	public MediaData copyClip(int position) {
		//后置置空转场效果 每个复制的对象
		EditorController.getInstance().delTransition(position + 1);
		MediaData clip = editorInternal.copyClip(position);
		if(clip != null) {
			if(mEditListener != null ){
				for(int i=0; i<mEditListener.size(); i++){
					mEditListener.get(i).onIndexSelected(position);
				}
			}
		}
		//更新图标中间的数字
		sendMegVideoNum();
		return clip;
	}

	/**************************************** 视频片段处理，MVC中的Contoller：获取外部调用数据，放在Engine实现 *****************************************/
	/**
	 * 获取所有剪辑
	 */
	@Override
	public List<MediaData> getClipList() {
		return editorInternal.getClipList();
	}
	 
	@Override
	public void compose() {
		editorInternal.compose();
	}

	@Override
	public boolean cancelCompose2() {

		return editorInternal.cancelCompose2();
	}

	@Override
	public void composeRelease() {
		editorInternal.composeRelease();
	}
	
	@Override
	public boolean divideClip(final int position, final long time, final Runnable runnable) {
		// The engine runs this callback when the split completes. Listener onSeekTo calls, the
		// clip-count event and the caller's runnable, which may be null, all happen inside it, in
		// that order.
		editorInternal.divideClip(position, time, new Runnable() {
			
			@Override
			public void run() {
				for(int i=0; i<mEditListener.size(); i++){
					mEditListener.get(i).onSeekTo(position, time);
				}
				sendMegVideoNum();
				if(runnable != null) {
					runnable.run();
				}
			}
		});
		// Always returns true, whatever happens in the engine, before the split callback has run.
		return true;
	}
	
	@Override
	public void setOnComposeListener(OnComposeListener listener) {
		editorInternal.setOnComposeListener(listener);
	}
	
	@Override
	public void clearAll() {
		//选择界面 滤镜选中的清除
		VideoSettingController.getInstance().reset();
		SlideController.clearClipCache();
		SelectResFragment.clearSelectionMap();
		SelectResFragment.setSelectionCache((ArrayList) null);
		editorInternal.clearAll();
	}

	@Override
	public void notifyClipChanged() {
		editorInternal.notifyClipChanged();
	}

	@Override
	public void undo() {
		// Set before the engine call so that listeners notified afterwards can see this is an
		// undo.
		mReUndoType = ReUndoType.undo;
		editorInternal.undo();
		notifyUndoRedo(true);
		// Reset only after the listeners have been notified.
		mReUndoType = ReUndoType.nothing;
	}

	@Override
	public void redo() {
		mReUndoType = ReUndoType.redo;
		editorInternal.redo();
		notifyUndoRedo(true);
		mReUndoType = ReUndoType.nothing;
		
		
	}
	//bSmooth 是否无缝切换
	public void notifyUndoRedo(boolean bSmooth) {
		if(mEditListener != null ){
			for(int i=0; i<mEditListener.size(); i++){
				mEditListener.get(i).onStateToggled(bSmooth);
			}
		}
	}

	@Override
	public boolean isCanUndo() {
		return editorInternal.isCanUndo();
	}

	@Override
	public boolean isCanRedo() {
		return editorInternal.isCanRedo();
	}

	@Override
	public void monitorUndoRedo(boolean bCheckTran, boolean b3D) {
		editorInternal.monitorUndoRedo(bCheckTran, b3D);
	}
	
	@Override
	public MediaData moveRight(int position) {
		MediaData clip = editorInternal.moveRight(position);
		if(clip != null) {
			//更新该片段
			if(mEditListener != null ){
				for(int i=0; i<mEditListener.size(); i++){
					// A right move is reported with onIndexRemoved, while moveLeft reports
					// onIndexMoved.
					mEditListener.get(i).onIndexRemoved(position);
				}
			}
		}
		return clip;
	}

	@Override
	public MediaData moveLeft(int position) {
		MediaData clip = editorInternal.moveLeft(position);
		if(clip != null) {
			if(mEditListener != null ){
				for(int i=0; i<mEditListener.size(); i++){
					mEditListener.get(i).onIndexMoved(position);
				}
			}
		}
		return clip;
	}
	public void AddEditListener(EditCallback listener){
		mEditListener.add(listener);
	}
	
	public void RemoveEditListener(EditCallback listener){
		// Matches by identity (==) and removes only the first match, so a listener added twice
		// stays registered once.
		for(int i=0; i<mEditListener.size(); i++){
			if(mEditListener.get(i) == listener){
				mEditListener.remove(i);
				break;
			}
		}
	}

	/**
	 * Counts the engine's current clip list and posts that number as a ClipCountEvent through
	 * EventBusHelper.
	 */
	final void sendMegVideoNum() {
		//获取当前工程有效列表个数
		int videoNum = editorInternal.getClipList().size();
		EventbusEvents.ClipCountEvent clipCountEvent = new EventbusEvents.ClipCountEvent();
		clipCountEvent.count = videoNum;
		EventBusHelper.post(clipCountEvent);
	}
	

	
	@Override
	public void updateClipVolume(int nIdx) {
		//直接在engine中更新
		editorInternal.updateClipVolume(nIdx);
	}
	
	@Override
	public void updateClipVolumeInfo(MediaData mediaInfo) {
		//直接在engine中更新
		editorInternal.updateClipVolumeInfo(mediaInfo);
	}
	@Override
	public void updateClipInflexion(int index, float time, int type) {
		//直接在engine中更新
		editorInternal.updateClipInflexion(index, time, type);
	}

	@Override
	public void updateLut(int index, QhLut lut, boolean isFront) {
		//更新每个片段滤镜
		editorInternal.updateLut(index, lut,isFront);
	}

	@Override
	public QhLut getLutGlobal() {
		//获取全局滤镜lut
		return editorInternal.getLutGlobal();
	}

	@Override
	public void setLutGlobal(QhLut lut) {
		//设置 全局滤镜
		editorInternal.setLutGlobal(lut);
	}

	@Override
	public boolean isExistLutGlobal() {
		//判断全局滤镜是否存在
		return editorInternal.isExistLutGlobal();
	}

	@Override
	public QhLayerAdjustWrapper getLayerAdjustGlobal() {
		return editorInternal.getLayerAdjustGlobal();
	}

	@Override
	public void setLayerAdjustGlobal(QhLayerAdjustWrapper layerAdjust) {
		editorInternal.setLayerAdjustGlobal(layerAdjust);
	}

	@Override
	public boolean isExistLayerAdjustGlobal() {
		return editorInternal.isExistLayerAdjustGlobal();
	}

	@Override
	public void addEffect(int index,QhEffectFilter qhEffcetFilter) {
		editorInternal.addEffect(index,qhEffcetFilter);
	}

	@Override
	public void updateEffect(int index, int pos,QhEffectFilter qhEffcetFilter) {
		editorInternal.updateEffect(index,pos,qhEffcetFilter);
	}

	@Override
	public void updateEffectCustom(int index) {
		editorInternal.updateEffectCustom(index);
	}

	@Override
	public void clearEffect(int index) {
		editorInternal.clearEffect(index);
	}
	@Override
	public void updateEffectBySplit(int index, int seekTime) {
		editorInternal.updateEffectBySplit(index, seekTime);
	}

	@Override
	public void removeEffect(int index,QhEffectFilter qhEffcetFilter) {
		editorInternal.removeEffect(index,qhEffcetFilter);
	}

	@Override
	public List<QhEffectFilter> getEffect(int index) {
		return editorInternal.getEffect(index);
	}


	@Override
	public void updateLayerAdjust(int index, QhLayerAdjustWrapper layerAdjust, boolean isFront) {
		editorInternal.updateLayerAdjust(index, layerAdjust, isFront);
	}

	@Override
	public QhLayerAdjustWrapper getAdjustWrapper(int index) {
		return editorInternal.getAdjustWrapper(index);
	}

	@Override
	public void updateBeauty(int index, QhBeauty beauty) {
		editorInternal.updateBeauty(index, beauty);
	}


}
