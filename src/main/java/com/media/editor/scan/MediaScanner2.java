/*
 * Finds photos and videos in fixed folders that chat, browser and video apps leave on external
 * storage, plus a system media pass, and reports them through a ScanCallback. One shared instance
 * builds a group of folder sources per app package when it is constructed. startScan resets the
 * counters, starts all seven groups on a shared pool of eight threads and posts a start message.
 * Folder results are posted as messages to the handler, where ScanHandler2 counts them against
 * totalCount to drive the callback and tear down the pool. The static collect helpers and
 * isVideoFile/isImageFile hold the filtering rules: files are matched by extension, and images
 * must be larger than 10240 bytes.
 */
package com.media.editor.scan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.media.editor.util.FileUtil;
import com.qihoo.vue.QhMediaInfo;

import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaScanner2 {
	/**
	 * Package names used as the group key of each ScanResult built by the source loaders below.
	 */
	public static final String PKG_VIDEO_EDITOR="com.yixia.videoeditor";
	public static final String PKG_QQ="com.tencent.mobileqq";
	public static final String PKG_WECHAT="com.tencent.mm";
	public static final String PKG_QQ_BROWSER="com.tencent.mtt";
	public static final String PKG_UC_BROWSER="com.UCMobile";
	public static final String PKG_GIFMAKER="com.smile.gifmaker";
	/**
	 * ScanHandler2 switches on the literal values 0 to 3, so these codes must stay in step with
	 * its case labels.
	 */
	private static final int MSG_SCAN_START = 0;
	private static final int MSG_SCAN_RESULT = 1;
	private static final int MSG_SCAN_EMPTY = 2;
	private static final int MSG_SCAN_PROGRESS =3;
	private static MediaScanner2 instance;
	/**
	 * Every source path and findWeChatDataDir concatenate this root, so it has to be set before
	 * any loadSources call; initSources sets it first for that reason.
	 */
	static String storageRoot;
	private static final String TAG = "ScanMedia";
	
	/**
	 * Four placeholders, the same count as IMAGE_MIME_TYPES, so a query built from it needs
	 * exactly four bound values.
	 */
	private static final String mimeTypeQuery = MediaStore.Files.FileColumns.MIME_TYPE + " = ? or "
		+ MediaStore.Files.FileColumns.MIME_TYPE + " = ? or "
		+ MediaStore.Files.FileColumns.MIME_TYPE + " = ? or "
		+ MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";
    static final String[] VIDEO_MIME_TYPES = {"video/mp4", "video/avi", "video/quicktime", "video/webm", "video/x-ms-wmv", "video/x-matroska"};
    static final String[] IMAGE_MIME_TYPES = {"image/jpeg", "image/png", "image/jpg", "image/gif"};
	/**
	 * videoList, imageList and folderList are the outputs that scanFolderForMedia appends to.
	 */
	List<MediaBean> videoList;//所有视频列表
	List<MediaBean> imageList;//所有图片列表
	List<File> folderList;//名称包含video的子目录
	private VideoScanner videoScanner;
	ScanCallback callback;
	/**
	 * ScanHandler2 increments doneCount once per message and ends the scan when it equals
	 * totalCount.
	 */
	int doneCount = 0;
	int totalCount = 0;
	
	Context context;
	private HashMap<String,ScanResult> groupsByPackage = new HashMap<String, ScanResult>();
	/**
	 * Captured in initSources and copied back into totalCount at the start of every scan.
	 */
	private int startCountSnapshot = totalCount;
	private boolean scanning = false;
	long startTime = 0;
	
	public WeChatSource wechatSource;
	public GifmakerSource gifmakerSource;
	public VideoEditorSource videoEditorSource;
	public QqSource qqSource;
	public QqBrowserSource qqBrowserSource;
	public UcBrowserSource ucBrowserSource;
	public ScanSourceGroup fileSource;

	private MediaScanner2(Context context){
		this.context = context;
		initSources();
	}
	private void initSources(){
	    // Must stay the first step, because every loadSources call below builds its paths from
	    // storageRoot.
	    storageRoot = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
	    startCountSnapshot = totalCount;
	    
	    this.fileSource = new ScanSourceGroup();
	    fileSource.loadSources();
	    
	    this.wechatSource = new WeChatSource();
	    wechatSource.loadSources();
	    
	    this.qqSource =new QqSource();
	    qqSource.loadSources();
	    
	    this.gifmakerSource = new GifmakerSource();
	    gifmakerSource.loadSources();
	    
	    this.videoEditorSource = new VideoEditorSource();
	    videoEditorSource.loadSources();
	    
	    this.qqBrowserSource = new QqBrowserSource();
	    qqBrowserSource.loadSources();
	    
	    this.ucBrowserSource = new UcBrowserSource();
	    ucBrowserSource.loadSources();
	}
	/**
	 * The context from the first call is the one kept; contexts passed on later calls are ignored.
	 */
	public static MediaScanner2 getInstance(Context context){
		if(instance == null)
			instance = new MediaScanner2(context);
		return instance;
	}

	public interface OnMediaFoundListener{
		 public void onMediaFound(MediaBean media);
	}
	/**
	 * Built on first use. Its own startScan queues a SystemMediaScanTask instead of walking
	 * sources.
	 */
	public VideoScanner getVideoScanner(){
		if(videoScanner==null){
			videoScanner = new VideoScanner();
			videoScanner.loadSources();
		}
		return videoScanner;
	}
	class DirScanTask extends AsyncTask{
		ScanCallback2 source;
		@Override
		protected Object doInBackground(Object[] params) {
			return scanSourceDir((ScanResult[]) params);
		}
		/**
		 * Scans the single folder in params[0]. When expanded is true it walks every nested
		 * subfolder; otherwise it reads only the folder's direct children.
		 */
		protected Integer scanSourceDir(ScanResult... params) {//扫描特定目录
			ScanResult folder = params[0];
			List<MediaBean> images = new ArrayList<MediaBean>();
			List<MediaBean> videos = new ArrayList<MediaBean>();
			File f = new File(folder.name);
			if(f.exists() && f.isDirectory()){
				if(folder.expanded)
				collectMedia(images, videos, f);
				else collectMediaFlat(images, videos, f);
				// The video list goes to addVideos and the image list to addPhotos.
				if (videos.size() > 0) {
					folder.addVideos(videos);
				}
				if (images.size() > 0) {
					folder.addPhotos(images);
				}
					// Sent even when both lists are empty, so each existing folder adds exactly
					// one to doneCount.
					Message result = new Message();
					result.what = MSG_SCAN_RESULT;
					result.obj = folder;
					handler.sendMessage(result);
			}
			else{
				// A missing folder still sends one message, which keeps the handler's count of
				// reported folders complete.
				Message result = new Message();
				result.what = MSG_SCAN_EMPTY;
				result.obj = folder;
				handler.sendMessage(result);
			}
			return null;
		}
	}
	
	public static ExecutorService executor;
	
	/**
	 * Created lazily. ScanHandler2 shuts the pool down and sets it to null when a scan ends, so
	 * the next call builds a fresh pool.
	 */
	private static ExecutorService getExecutor(){
		if(executor==null)executor = Executors.newFixedThreadPool(8);
		return executor;
	}
	public int startScan(ScanCallback callback){
		Logger2.log(TAG, "scan(CallbackMediaScan callback)");
		doneCount = 0;
		executor = getExecutor();
		this.callback = callback;
		// Restores the count captured in initSources before any group starts, so the handler
		// compares against the same total on every run.
		totalCount = startCountSnapshot;
		fileSource.startScan();
		wechatSource.startScan();
		qqSource.startScan();
		gifmakerSource.startScan();
		videoEditorSource.startScan();
		qqBrowserSource.startScan();
		ucBrowserSource.startScan();
		this.scanning = true;
		Message msg = new Message();
		msg.what = MSG_SCAN_START;
		// Posted after all groups have been started; the handler then calls onScanStarted and
		// stamps startTime on its own thread.
		handler.sendMessage(msg);
		return 0;
	}
	
	/**
	 * Field initializers run before the constructor body, so the handler exists before
	 * initSources. It handles messages on the Looper of the thread that first called getInstance.
	 */
	public Handler handler = new ScanHandler2(this);
	
	private static void collectMedia(final List<MediaBean> images,final List<MediaBean> videos,
			File folder){
		collectMediaIteratively(images, videos, false,folder,new OnMediaFoundListener(){
			@Override
			public void onMediaFound(MediaBean media){
				(media.isVideo() ? videos : images).add(media);
			}
		});
	}
	//递归收集更多媒体
	static void collectMediaIteratively(List<MediaBean> images,List<MediaBean> videos,boolean collectLongVideo,
			File folder,OnMediaFoundListener l){
			// Walks the tree depth-first with an explicit stack instead of recursion. Results
			// leave only through the listener, so a null listener collects nothing.
			Stack<File> all_path=new Stack<File>();
			if(FileUtil.isEmptyDir(folder))return;
			while(folder!=null){
				  try {
					  File[] items = folder.listFiles();
					  // listFiles returns null for folders that cannot be read. The
					  // NullPointerException that follows lands in the catch, and the walk moves
					  // on to the next folder still on the stack.
					  for (File f : items) {
						  String path=f.getAbsolutePath();
						  // Subfolders are visited after the current folder's files. Because the
						  // stack is last-in first-out, the last subfolder listed is opened first.
						  if (f.isDirectory()) all_path.push(f);
						  else if (f.isFile() && isImageFile(path)) {
							  // Images of 10240 bytes or less are skipped, so a 10240-byte file is
							  // dropped and a 10241-byte file is kept. Videos have no size limit.
							  if(f.length()<=10240)continue;
							  MediaBean bean=new MediaBean();
							  bean.type=MediaBean.TYPE_IMAGE;
							  bean.path=f.getAbsolutePath();
							  bean.size=f.length();
							  bean.lastModified = f.lastModified();
							  if(l!=null)l.onMediaFound(bean);
						  }
						  else if (f.isFile() && isVideoFile(path)) {
							  MediaBean bean=new MediaBean();
							  bean.type=MediaBean.TYPE_VIDEO;
							  bean.path=f.getAbsolutePath();
							  bean.size=f.length();
							  bean.lastModified = f.lastModified();
							  if(l!=null)l.onMediaFound(bean);
						  }
					  }
				  } catch (Exception e) {
					  e.printStackTrace();
				  }
				  // Each pass handles one folder, and the loop ends once the stack is empty.
				  folder = all_path.size() > 0 ? all_path.pop() : null;
			  }
	}
	
	private static void collectMediaFlat(List<MediaBean> images,List<MediaBean> videos,
				File folder){
			// Reads only direct children, without duration filtering and without a listener.
			collectMediaWithDuration(images,videos,null,false,folder,null);
	}
	/**
	 * Single-level scan. When getLongVideo is true, images also go into longVideos, and videos are
	 * probed for their duration before they are kept.
	 */
	static void collectMediaWithDuration(List<MediaBean>images,List<MediaBean>videos,List<MediaBean>longVideos,boolean getLongVideo,
				File folder,OnMediaFoundListener l){
			if(FileUtil.isEmptyDir(folder))return;
			for(File f : folder.listFiles()){
				String ext = f.getAbsolutePath();
				if(f.isFile() && isImageFile(ext)){
					if(f.length()<=10240)continue;
					MediaBean media = new MediaBean();
					media.type = MediaBean.TYPE_IMAGE;
					media.path = f.getAbsolutePath();
					media.size = f.length();
					media.lastModified = f.lastModified();
					images.add(media);
					if(getLongVideo&&longVideos!=null)longVideos.add(media);
					if(l!=null)l.onMediaFound(media);
				}
				else if(f.isFile() && isVideoFile(ext)){
					MediaBean media = new MediaBean();
					media.type = MediaBean.TYPE_VIDEO;
					media.path = f.getAbsolutePath();
					media.size = f.length();
					media.lastModified = f.lastModified();
					if(getLongVideo){
						media.duration = new QhMediaInfo(media.path).getDuration();
						// A duration of 3000 or less drops the video from every list, so 3000 is
						// skipped and 3001 is kept.
						if(media.duration<=3*1000)continue;
						if(longVideos!=null)longVideos.add(media);
						
					}
					Logger2.log(TAG, "video path "+media.path);
					videos.add(media);
					if(l!=null)l.onMediaFound(media);
				}
			}
	}


	/**
	 * Returns the path of an entry under MicroMsg whose name is 32 characters long, or null if the
	 * folder is missing or nothing matches. listFiles gives no guaranteed order, so which of
	 * several matches is returned depends on that order.
	 */
	public static String findWeChatDataDir(){
		String path = storageRoot+"/tencent/MicroMsg/";
		File f = new File(path);
		if(!f.exists())return null;
		File[] files  = f.listFiles(new HexFolderFilter());
		String dataDir = null;
		//取最后一个匹配的目录
		if(files!=null &&files.length>0)
			for(File dir : files)
				dataDir = dir.getAbsolutePath();
		return dataDir;
	}

	private void scanFolder(File file,boolean getVideo) {
		// Same scan without the minimum-duration filter.
		scanFolderForMedia(false,file,getVideo);
	}

	/**
	 * Reads only the direct children of folder. Videos are probed through QhMediaInfo and go into
	 * videoList, images go into imageList, and any exception while probing a video skips just that
	 * file.
	 */
	private void scanFolderForMedia(boolean getLongVideo,File folder, boolean getVideo) {
		if (!folder.exists() || !folder.isDirectory()) {
			return;
		}
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}

		for (File child : children) {

			if (child.isFile() && isVideoFile(child.getName())) {
				if (!child.exists()) {
					continue;
				}

				try {
					MediaBean media = new MediaBean();
					media.type = MediaBean.TYPE_VIDEO;
					QhMediaInfo mediaInfo = new QhMediaInfo(child.getAbsolutePath());

					media.duration=mediaInfo.getDuration();//duration
					// A zero duration means the file could not be read as a video, so it is left
					// out.
					if(media.duration==0)continue;
					media.width =mediaInfo.getWidth();
					media.height = mediaInfo.getHeight();
					media.direct_ori = mediaInfo.getDirect();
					media.path = child.getAbsolutePath();
					media.size = child.length();
					media.lastModified = child.lastModified();
					if(getLongVideo){
						media.duration =new QhMediaInfo(media.path).getDuration();
						// With getLongVideo, videos of 3000 or less are dropped after a second
						// duration read.
						if(media.duration<=3*1000)continue;
					}
					videoList.add(media);
				} catch (Exception e) {
					continue;
				}
			} else if (child.isFile() && isImageFile(child.getName())) {
				if (!child.exists()||child.length()<=10240) {
					continue;
				}
				MediaBean media = new MediaBean();
				media.type = MediaBean.TYPE_IMAGE;

				media.path = child.getAbsolutePath();
				media.size = child.length();
				media.lastModified = child.lastModified();

				imageList.add(media);

			} else if (child.isDirectory() && (child.getName().contains("video") || child.getName().contains("Video"))
					&& !child.getName().contains(".1Videoshow")) {
				if (getVideo) {
					folderList.add(child);
				}
			}
		}
	}

	/**
	 * Returns a new list holding the entries of list whose path is not found in dbList; null
	 * entries and empty paths are always kept.
	 */
	private List<MediaBean> excludeExisting(List<MediaBean> dbList,List<MediaBean> list){
		List<MediaBean> ret = new ArrayList<MediaBean>();
		List<MediaBean> tmp1 = new ArrayList<MediaBean>();
		List<MediaBean> tmp2 = new ArrayList<MediaBean>();
		tmp2.addAll(dbList);
		tmp1.addAll(list);
		// Walking backwards keeps tmp1's indices aligned with list while removing. For [a,b,c]
		// with b and c already in dbList, i=2 removes c, then i=1 removes b, leaving [a].
		for(int i = list.size()-1; i>=0; --i){
			if(list.get(i)==null||list.get(i).path.isEmpty())continue;
			for(MediaBean item : tmp2){
				if(item==null||item.path.isEmpty())continue;
				if(item.path.equals(list.get(i).path)){
					tmp1.remove(i);
					break;
				}
			}
		}
		ret.addAll(tmp1);
		return ret;
	}
	public static boolean isVideoFile(String path) {
		// path must be non-null, because toLowerCase runs before the emptiness check. The
		// comparison ignores case, so "CLIP.MP4" matches.
		path = path.toLowerCase();
		return !TextUtils.isEmpty(path)
				&& (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".mov") || path.endsWith(".webm") 
					|| path.endsWith(".wmv")|| path.endsWith(".acc")|| path.endsWith(".mkv"));
	}

	public static boolean isImageFile(String path) {
		// An empty path skips lowercasing and then fails the isEmpty check, so it returns false.
		if(!path.isEmpty())path = path.toLowerCase();
		return !TextUtils.isEmpty(path)
				&& (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg")
						|| path.endsWith(".gif"));
	}
	public WeChatSource getWeChatSource(){
        return this.wechatSource;
    }
	/**
	 * Shared state of one app's scan. state starts at 0 (STATE_IDLE), sources lists the folders to
	 * scan, and the result lists are rebuilt on each run.
	 */
	public static class ScanGroupBase{
		public static final int STATE_IDLE = 0;
		public static final int STATE_RUNNING = 1;
		public static final int STATE_FINISHED = 2;
		public int state;
		public List<ScanResult> sources;
		public List<MediaBean> allMedia;
		public List<MediaBean> videoResults;
		public List<MediaBean> imageResults;
		public long startTime;
		public AtomicInteger pendingCount;
		public boolean useCache =false;
		public boolean unusedFlag;
		public void startScan(){
			startScanAll(false);

		}
		public void startScanAll(boolean ignore_cache){
			// A group with no sources, or one already running, does nothing. Only STATE_RUNNING is
			// guarded, so a finished group can be started again.
			if(sources==null||state==STATE_RUNNING)return;
			state = STATE_RUNNING;
			executor = getExecutor();
			// A fresh counter and fresh result lists are made on each run, replacing the previous
			// run's results.
			pendingCount = new AtomicInteger();
			videoResults = new ArrayList<MediaBean>();
			imageResults = new ArrayList<MediaBean>();

			// allMedia is reset only when useCache is set; otherwise it keeps its old value.
			if(useCache){
				allMedia = new ArrayList<MediaBean>();
			}
			startTime = System.currentTimeMillis();
			// One SourceFolderScanTask per folder, all sharing the same pool.
			for(ScanResult result : sources){
				executor.execute(new SourceFolderScanTask(this,result));
			}
		}
		public interface ScanListener{
			public void onScanStart();
			public void onScanFinish();
		}
		public boolean isFinished(){
			return state == STATE_FINISHED;
		}
		public ScanListener listener;
		public void setListener(ScanListener listener){
			this.listener = listener;
		}
	}
	/**
	 * Inner rather than static because it passes the scanner's context to SystemMediaScanTask. Its
	 * loadSources is empty, so sources stays null.
	 */
	public class ScanSourceGroup extends ScanGroupBase implements SourceLoader{
		public boolean scanned;
		@Override
		public boolean isFinished(){
			return this.state==STATE_FINISHED;
		}
		@Override
		public void startScan(){//开始扫描特定目录
			if(state==STATE_RUNNING)return;
			state = STATE_RUNNING;
			executor = getExecutor();
			startTime = System.currentTimeMillis();
			// Queues one system media task with the flag set to true instead of one task per
			// folder.
			executor.execute(new SystemMediaScanTask(this, context, true));
		}
		public void loadSources(){
		}
	}


	public static class VideoEditorSource extends ScanGroupBase implements SourceLoader{

		@Override
		public void loadSources() {
			sources = new ArrayList<ScanResult>();
			ScanResult result = new ScanResult(MediaScanner2.storageRoot+"/Android/data/com.yixia.videoeditor", MediaScanner2.PKG_VIDEO_EDITOR);
			sources.add(result);
		}
		
	}
	public static class GifmakerSource extends ScanGroupBase implements SourceLoader{

		@Override
		public void loadSources() {
			sources = new ArrayList<ScanResult>();
			ScanResult result = new ScanResult(MediaScanner2.storageRoot+"/gifshow", MediaScanner2.PKG_GIFMAKER);
			// Marked not expanded, so a DirScanTask reads only the direct children of gifshow.
			result.expanded = false;
			sources.add(result);
			result = new ScanResult(MediaScanner2.storageRoot+"/Android/data/com.smile.gifmaker", MediaScanner2.PKG_GIFMAKER);
			sources.add(result);
		}
		
	}
	public static class QqSource extends ScanGroupBase implements SourceLoader{

		@Override
		public void loadSources() {
			sources  = new ArrayList<ScanResult>();
			ScanResult result = new ScanResult(MediaScanner2.storageRoot+"/tencent/QQfile_recv",MediaScanner2.PKG_QQ);
			sources.add(result);
			result = new ScanResult(MediaScanner2.storageRoot+"/tencent/QQ_Images",MediaScanner2.PKG_QQ);
			sources.add(result);
			result = new ScanResult(MediaScanner2.storageRoot+"/tencent/MobileQQ/shortvideo",MediaScanner2.PKG_QQ);
			sources.add(result);
		}			
	}
	/**
	 * Two fixed folders, plus video and image2 under the data directory when findWeChatDataDir
	 * finds one.
	 */
	public static class WeChatSource extends ScanGroupBase implements SourceLoader{
		@Override
		public void loadSources() {
			sources = new ArrayList<ScanResult>();
			ScanResult result = new ScanResult(MediaScanner2.storageRoot + "/tencent/MicroMsg/WeiXin", MediaScanner2.PKG_WECHAT);
			sources.add(result);
			result = new ScanResult(MediaScanner2.storageRoot + "/tencent/MicroMsg/Download", MediaScanner2.PKG_WECHAT);
			sources.add(result);
			// Relies on storageRoot, which initSources sets before this loader runs.
			String datadir = MediaScanner2.findWeChatDataDir();
			if (datadir != null) {
				result = new ScanResult(datadir + "/video", MediaScanner2.PKG_WECHAT);
				sources.add(result);
				result = new ScanResult(datadir + "/image2", MediaScanner2.PKG_WECHAT);
				sources.add(result);
			}
		}
	}
	/**
	 * The first source is the parent folder of the other four.
	 */
	public static class UcBrowserSource extends ScanGroupBase implements SourceLoader{

		@Override
		public void loadSources() {
			sources = new ArrayList<ScanResult>();
			ScanResult result = new ScanResult(MediaScanner2.storageRoot+"/UCDownloads", MediaScanner2.PKG_UC_BROWSER);
			sources.add(result);
			result = new ScanResult(MediaScanner2.storageRoot+"/UCDownloads/share", MediaScanner2.PKG_UC_BROWSER);
			sources.add(result);
			result = new ScanResult(MediaScanner2.storageRoot+"/UCDownloads/Screenshot", MediaScanner2.PKG_UC_BROWSER);
			sources.add(result);
			result = new ScanResult(MediaScanner2.storageRoot+"/UCDownloads/VideoData", MediaScanner2.PKG_UC_BROWSER);
			sources.add(result);
			result = new ScanResult(MediaScanner2.storageRoot+"/UCDownloads/pictures", MediaScanner2.PKG_UC_BROWSER);
			sources.add(result);
		}
		
	}
	public static class QqBrowserSource extends ScanGroupBase implements SourceLoader{

		@Override
		public void loadSources() {
			sources = new ArrayList<ScanResult>();
			ScanResult result = new ScanResult(MediaScanner2.storageRoot+"/Android/data/com.tencent.mtt", MediaScanner2.PKG_QQ_BROWSER);
			sources.add(result);
			result = new ScanResult(MediaScanner2.storageRoot+"/QQBrowser/视频", MediaScanner2.PKG_QQ_BROWSER);
			sources.add(result);
			result = new ScanResult(MediaScanner2.storageRoot+"/QQBrowser/图片收藏", MediaScanner2.PKG_QQ_BROWSER);
			sources.add(result);
		}
		
	}
	/**
	 * Fills sources with the folders a group scans; it must run before startScan, since a null
	 * sources list makes startScanAll return early.
	 */
	public static interface SourceLoader{
		void loadSources();
	}
	public class VideoScanner extends ScanGroupBase implements SourceLoader {
		public boolean scanned;
		@Override
		public boolean isFinished(){
			return this.state==STATE_FINISHED;
		}
		@Override
		public void startScan(){//开始扫描特定目录
			if(state==STATE_RUNNING)return;
			state = STATE_RUNNING;
			executor = getExecutor();
			startTime = System.currentTimeMillis();
			// Same as ScanSourceGroup except the task flag is false.
			executor.execute(new SystemMediaScanTask(this, context, false));
		}
		public void loadSources(){
		}
	}
	
}
