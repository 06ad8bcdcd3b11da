/*
 * Builds and runs the swipeable course pages. The constructor maps requested course numbers to
 * title, subtitle and asset-video rows, and inflates one page per item. Each page starts its
 * VideoSurfaceView, and a worker thread decodes a preview frame per page and posts it back through
 * bitmapHandler. itemHolders and courseItems share indices, and page-level methods look both up by
 * the pager's current position. When scrolling settles, onScrollIdle plays the current page,
 * resets the others, and updates the dots and bottom button. onHide and onStop detach and release
 * surfaces, tagging each parent with its page index so onShow and onResume can rebuild them.
 */
package com.media.editor.Course;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseVideoControl {
    public static final int MODE_FIRST   = 0;

    public static final int MODE_SECOND   = 1;

    public static final int MODE_THIRD   = 2;

    public static final int MODE_FOURTH   = 3;

    /**
     * Rows are indexed by course number. Each holds title, subtitle and asset path in columns 0 to
     * 2, and loadItems reads only those three columns.
     */
    String[][] courseData;

    /**
     * Items actually shown, in page order. Because loadItems skips course 1, a page index is not
     * the same as a course number.
     */
    final List<CourseItem> courseItems = new ArrayList<>();
    /**
     * One holder per page, index-aligned with courseItems. A holder's surfaceView is null while
     * its surface is released and is replaced when re-added.
     */
    List<CourseItemHolder> itemHolders   = new ArrayList<>();
    private List<ViewGroup> spareParents = new ArrayList<>();
    /**
     * Parents whose surfaces onStop released. onResume rebuilds them and clears the list.
     */
    private List<ViewGroup> pausedParents = new ArrayList<>();

    final String advancePlayLabel = ResourceUtil.getString(R.string.advance_play);
    final String nextPageLabel = ResourceUtil.getString(R.string.next_page);

    class PageHolder extends RecyclerView.ViewHolder {
        TextView     titleText;
        ImageView    thumbnail;
        int          position;
        View         dotView;

        public PageHolder(View dotitemiew, int position) {
            super(dotitemiew);
            this.dotView = dotitemiew;
            this.position = position;
        }
    }

    private LinearLayout dotLayout;
    private List<View> dotViews = new ArrayList<>();
    View.OnClickListener advanceClickListener = new AdvanceClickListener(this);
    /**
     * Decoded frames go straight to the page ImageView through setPreviewBitmap; createItemViews
     * reads preview only if it is already set.
     */
    class CourseItem {
        String title;
        String subtitle;
        String path;
        Bitmap preview;
    }

    View.OnClickListener nextPageClickListener =     new NextPageClickListener(this);
    Context context;
    Activity activity;
    boolean showControls;
    LinearLayout bottomLayout;
    TextView actionButton;
    MViewPager mViewPager;
    FrameLayout pagerContainer;


    /**
     * Must equal the 1002 that BitmapHandler checks, or decoded previews are dropped.
     */
    private final int                        MessageWhat = 1002;
    /**
     * Built with the no-argument Handler constructor during field setup, so it delivers messages
     * to the looper of the thread that constructs this control.
     */
    Handler bitmapHandler = new BitmapHandler(this);

    /**
     * -1 means no height has been applied yet, so the first setBottomDotHeight with any other
     * value resizes the dot row.
     */
    int bottomDotHeight = -1;

    public  CourseVideoControl(Activity context, View rootView,int courses[], boolean showControls, LinearLayout bottomLayout, TextView actionButton) {
        this.context = context;
        this.activity = context;
        this.showControls = showControls;
        this.bottomLayout = bottomLayout;
        this.actionButton = actionButton;
        courseData = new String[][]{
                {
        ResourceUtil.getString(R.string.clip_video_fragment),
        ResourceUtil.getString(R.string.two_finger_scale_axis_scissor_cut_video),
                        "course/item_0.mp4",
                        "xxx"
                },
                {
                        ResourceUtil.getString(R.string.adjust_scale),
                        ResourceUtil.getString(R.string.support_adjust_video_scale_fill),
                        "course/item_1.mp4",
                        "xxx"
                },
                {
                        ResourceUtil.getString(R.string.adjust_start_end_time),
                        ResourceUtil.getString(R.string.drag_adjust_start_end_time),
                        "course/item_2.mp4",
                        "xxx"
                },
                {
                        ResourceUtil.getString(R.string.change_fragment_order),
                        ResourceUtil.getString(R.string.long_click_change_order),
                        "course/item_3.mp4",
                        "xxx"
                }
        };

        // These lookups must come before createItemViews, which sets the pager's adapter and fills
        // dotLayout.
        mViewPager = (MViewPager) rootView.findViewById(R.id.appguide_viewpager);
        dotLayout = (LinearLayout)rootView.findViewById(R.id.appguide_dots);
        pagerContainer = (FrameLayout) rootView.findViewById(R.id.ViewPagerOutXX);

        courseItems.clear();
        loadItems(courseItems, courses);
        createItemViews(courseItems);

        if (showControls) {
            // Branches on the requested count, not on the number of pages built, since loadItems
            // may build fewer pages than were requested.
            if(courses.length == 1){
                CourseItemHolder holder = itemHolders.get(0);
                holder.closeButton.setVisibility(View.VISIBLE);
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                dotLayout.setVisibility(View.GONE);
            }
            else {
                if (bottomLayout != null) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    actionButton.setText(nextPageLabel);
                    actionButton.setOnClickListener(nextPageClickListener);
                }
            }
            // One listener instance serves every page's close button.
            final View.OnClickListener closeClickListener = new CourseClickListener(this);
            for (int i = 0; i < itemHolders.size(); i++) {
                CourseItemHolder holder = itemHolders.get(i);
                holder.closeButton.setOnClickListener(closeClickListener);
            }
            // Runs after either branch, so the action button ends up hidden even when its text and
            // listener were just set.
            actionButton.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < itemHolders.size(); i++) {
                itemHolders.get(i).closeButton.setVisibility(View.GONE);
            }
        }
    }
    
    private void loadItems(List<CourseItem> courseItems, int[] courses) {
        for(int i = 0; i < courses.length; i++){
            // An out-of-range number stops the whole loop, so later numbers are dropped. For
            // example, {0, 5, 2} yields only course 0, and {0, 1, 3} yields pages for 0 and 3.
            if(courses[i] < 0 || courses[i] >= courseData.length)
                break;
            // entry 1 is never shown
            if(1 == courses[i])
                continue;
            CourseItem courseItem = new CourseItem();
            courseItem.title = courseData[courses[i]][0];
            courseItem.subtitle = courseData[courses[i]][1];
            courseItem.path = courseData[courses[i]][2];
            courseItems.add(courseItem);
        }
    }

    /**
     * Builds one page per item, in order, so holder index i matches courseItems index i and the
     * index passed to the preview thread.
     */
    private void createItemViews(List<CourseItem> items) {
        itemHolders.clear();
        int i = 0;
        for (CourseItem item : items) {
            CourseItemHolder holder = new CourseItemHolder();
            VideoParentFrame newFl = (VideoParentFrame) LayoutInflater.from(context).inflate(R.layout.activ_course_item, null);

            ((TextView)newFl.findViewById(R.id.text_a)).setText(item.title);
            ((TextView)newFl.findViewById(R.id.text_b)).setText(item.subtitle);
            ImageView thumbview = (ImageView) newFl.findViewById(R.id.video_pic);
            // Removes the layout's background drawable. item.preview is shown only if already set;
            // otherwise the decoded frame arrives later through setPreviewBitmap.
            thumbview.setBackground(null);
            if (item.preview != null) {
                thumbview.setImageBitmap(item.preview);
            }

            newFl.setCourseVideoControl(this);
            holder.pageFrame = newFl;
            holder.closeButton = (ImageView) newFl.findViewById(R.id.colse);
            holder.previewImage = thumbview;

            holder.container = (FrameLayout) newFl.findViewById(R.id.VideoOut);

            holder.surfaceView = (VideoSurfaceView)newFl.findViewById(R.id.mVideoSurfaceView);
            // Bound with page index i, the same index used for the preview request below.
            holder.surfaceView.bind(this,holder,item,i);

            // Added before the preview thread starts; setPreviewBitmap later looks the holder up
            // by this index.
            itemHolders.add(holder);
            holder.surfaceView.play(this.context, item.path);

            loadPreviewAsync(context, item.path, i);
            i++;
        }

        // Dots start with page 0 selected.
        rebuildDots(itemHolders.size(), 0);
        // A limit equal to the page count keeps every page instantiated by the pager instead of
        // destroying distant ones.
        mViewPager.setOffscreenPageLimit(itemHolders.size());
        mViewPager.setAdapter(new CoursePagerAdapter(itemHolders));

        mViewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Called once the pager has settled. It rebuilds the dots for the current page, plays that
     * page's video and returns every other page to its preview.
     */
    final void onScrollIdle() {
        int position = mViewPager.getCurrentItem();
        rebuildDots(itemHolders.size(), position);


        String path = courseItems.get(position).path;
        CourseLogger.d("wjw02", "CourseActivity--SCROLL_STATE_IDLE--position->" + position);
        CourseLogger.d("wjw02", "CourseActivity--SCROLL_STATE_IDLE--path->" + path);
        // The current page's preview is only invalidated, while the others are made visible again.
        // The surface branch repeats these calls, so pages whose surface is null still get their
        // preview state set.
        for (int i = 0; i < itemHolders.size(); i++) {
            VideoSurfaceView surface = itemHolders.get(i).surfaceView;

            if(i == position){
                invalidatePreview(i);
            }
            else{
                showPreview(i);
            }

            if (surface != null) {
                if (i == position) {
                    surface.setVisibility(View.VISIBLE);
                    String videoPath = courseItems.get(i).path;

                    surface.play(context,videoPath);
                    invalidatePreview(i);
                } else {
                    showPreview(i);
                    surface.reset(i);
                }
            }
        }

        if (showControls) {
            CourseItemHolder holder = itemHolders.get(position);
            holder.closeButton.setVisibility(View.VISIBLE);

            // Last page of several: the button switches to advance play. With 3 pages at position
            // 2 this fires; with 1 page, position 0 is excluded.
            if(position != 0 && position == itemHolders.size() - 1){
                if (bottomLayout != null) {
                    actionButton.setText(advancePlayLabel);
                    actionButton.setOnClickListener(advanceClickListener);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
            // First page of several: the button goes back to next page. Middle pages keep
            // whichever text and listener were set last.
            if(position == 0 && itemHolders.size() > 1){
                if (bottomLayout != null) {
                    actionButton.setText(nextPageLabel);
                    actionButton.setOnClickListener(nextPageClickListener);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }

            actionButton.setVisibility(View.GONE);
        }
    }
    

    /**
     * Starts one new thread per call. createItemViews calls it once per page, so N pages start N
     * threads.
     */
    private void loadPreviewAsync(final Context context, final String path, final int index) {

        Thread t = new Thread(new PreviewRunnable(this, context, path, index));
        t.start();

    }

    /**
     * Runs on a worker thread. Any failure, such as a missing asset, is only logged (a failed close
     * of the asset is ignored), so that page simply never gets a preview.
     */
    final void extractPreviewFrame(Context context, String path, int index) {
        AssetFileDescriptor fd = null;
        MediaMetadataRetriever mmr = null;
        try {
            AssetManager asset = context.getResources().getAssets();
            // path is an asset path such as course/item_0.mp4. openFd needs the asset stored
            // uncompressed in the package, and the offset and length below select it inside that
            // file.
            fd = asset.openFd(path);
            mmr = new MediaMetadataRetriever();//实例化MediaMetadataRetriever对象
            mmr.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // Requests the frame at time 0 microseconds. The result may be null, and it is still
            // posted.
            Bitmap bitmap = mmr.getFrameAtTime(0);

            Message message = new Message();
            message.what = MessageWhat;
            // arg1 carries the page index so the handler can find the matching holder.
            message.arg1 = index;
            message.obj = bitmap;
            bitmapHandler.sendMessage(message);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mmr != null) {
                    mmr.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleanup runs whether decoding succeeded or failed, and the retriever is released
            // before the descriptor is closed.
            FileUtil.closeQuietly(fd);
        }
    }

    /**
     * Runs on bitmapHandler's thread. An index with no holder throws inside the try, and the
     * exception is only printed.
     */
    void setPreviewBitmap(Message msg) {
        try {
            CourseLogger.log("wjw02", "CourseVideoControl--dealSetPreBitmap--01->");
            Bitmap bitmap = (Bitmap)msg.obj;
            int index = msg.arg1;

            ImageView previewImage = itemHolders.get(index).previewImage;
            previewImage.setImageBitmap(bitmap);

            CourseLogger.log("wjw02", "CourseVideoControl--dealSetPreBitmap--last--index->" + index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE keeps the image's space in the layout, so hiding it does not shift the page.
     */
    public void hidePreview(int index){
        ImageView previewImage = itemHolders.get(index).previewImage;
        previewImage.setVisibility(View.INVISIBLE);
    }
    /**
     * The extra invalidate forces a redraw even when the view was already visible.
     */
    private void showPreview(int index){
        ImageView previewImage = itemHolders.get(index).previewImage;
        previewImage.setVisibility(View.VISIBLE);
        previewImage.invalidate();
    }

    private void invalidatePreview(int index){
        ImageView previewImage = itemHolders.get(index).previewImage;
        previewImage.invalidate();
    }
    /**
     * Recreates count dots and selects the one at pageIndex. With count 0, getChildAt returns
     * null, and the resulting exception is caught and printed.
     */
    private void rebuildDots(int count, int pageIndex) {
        try {
            dotLayout.removeAllViews();
            View dotView;
            dotViews.clear();
            for (int i = 0; i < count; i++) {
                dotView = createDotView();
                dotViews.add(dotView);
                dotLayout.addView(dotView);
            }
            dotLayout.getChildAt(pageIndex)
                     .setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reuses the stored dot views when the count is unchanged and only moves the selection. Any
     * other count falls back to a full rebuild, as in rebuildDots.
     */
    private void updateDots(int count, int pageIndex) {
        try {
            if (count == dotLayout.getChildCount()) {
                dotLayout.removeAllViews();
                boolean isSelected;
                View dotView;
                for (int i = 0; i < count; i++) {
                    isSelected = i == pageIndex;
                    dotView = dotViews.get(i);
                    dotView.setSelected(isSelected);
                    dotLayout.addView(dotView);
                }
            } else {
                dotLayout.removeAllViews();
                dotViews.clear();
                View dotView;
                for (int i = 0; i < count; i++) {
                    dotView = createDotView();
                    dotViews.add(dotView);
                    dotLayout.addView(dotView);
                }
                dotLayout.getChildAt(pageIndex)
                         .setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selector drawable follows setSelected, and 6 dp of right padding spaces the dots apart.
     */
    private View createDotView() {
        ImageView dotItemView = new ImageView(context);
        dotItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dotItemView.setImageResource(R.drawable.selector_course_guide_dot);
        dotItemView.setPadding(0, 0, Tools.dp2px(context, 6.0F), 0);
        return dotItemView;
    }


    /**
     * Applies a new height to the dot row only when it differs from the last applied value, so
     * repeated values cause no layout pass.
     */
    public void setBottomDotHeight(int bottomDotLayoutHeight) {

        CourseLogger.d("wjw02", "CourseVideoControl--bottomDotLayoutHeight->" + bottomDotLayoutHeight);
        try {
            if (bottomDotHeight != bottomDotLayoutHeight) {
                bottomDotHeight = bottomDotLayoutHeight;
                dotLayout.getLayoutParams().height = bottomDotLayoutHeight;
                dotLayout.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the pager area and makes any remaining surfaces visible. It then shows the current
     * page's preview and rebuilds surfaces for all pages through resumeCurrentSurface.
     */
    public void onShow(){
        pagerContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < itemHolders.size(); i++) {
            if (itemHolders.get(i).surfaceView != null) {
                itemHolders.get(i).surfaceView.setVisibility(View.VISIBLE);
            }
        }
        int position = mViewPager.getCurrentItem();
        CourseLogger.d("wjw02", "CourseVideoControl--dealLeftClick--mViewPager.getCurrentItem()->" + position);

        showPreview(position);
        resumeCurrentSurface();
    }
    
    
    /**
     * Hides the pager, then detaches and releases every surface, leaving each holder's surfaceView
     * null until onShow rebuilds it.
     */
    public void onHide(){
        pagerContainer.setVisibility(View.GONE);
        for (int i = 0; i < itemHolders.size(); i++) {
            if (itemHolders.get(i).surfaceView != null) {
                itemHolders.get(i).surfaceView.setVisibility(View.GONE);
            }
        }

        releaseSurfaces();

    }
    
    
    /**
     * For each page that still has a surface, it detaches the surface, releases it, nulls the
     * reference and tags the parent. Pages already null are skipped, so a second call releases
     * nothing twice.
     */
    private void releaseSurfaces()
    {
        for (int i = 0; i < itemHolders.size(); i++) {
            VideoSurfaceView surface = itemHolders.get(i).surfaceView;
            if (surface != null) {
                ViewGroup viewGroup = (ViewGroup) surface.getParent();
                viewGroup.removeView(surface);
                surface.release();

                itemHolders.get(i).surfaceView = null;
                // remember the page index so the surface can be re-added later
                viewGroup.setTag(i);
            }
        }
    }


    /**
     * Creates a fresh surface in the current page's container first and then in every other
     * container, so the visible page starts first. Each container's tag is read as the page index.
     */
    private void resumeCurrentSurface()
    {
        int position = mViewPager.getCurrentItem();
        ViewGroup viewGroup = itemHolders.get(position).container;
        if(viewGroup != null) {
            addSurfaceView(viewGroup, (int) (viewGroup.getTag()));
        }

        for (position = 0; position < itemHolders.size(); position++) {
            if (position != mViewPager.getCurrentItem()) {
                viewGroup = itemHolders.get(position).container;
                if(viewGroup != null){
                    addSurfaceView(viewGroup, (int) (viewGroup.getTag()));
                }
            }
        }
    }
    /**
     * Releases the surfaces beside the current page and records their parents for onResume; fewer
     * than two pages does nothing. Candidates must lie in 0 to size-2: with 3 pages at position 1,
     * index 0 is released and index 2 is skipped.
     */
    private void releaseNeighbourSurfaces(List<ViewGroup> pausedParents)
    {
        if (itemHolders.size() < 2)
            return;

        // Clearing first means only the parents from the latest stop are restored.
        pausedParents.clear();

        int position = mViewPager.getCurrentItem();

        int[] posLevel = new int[]{position - 1, position + 1};

        for (int i = 0; i < posLevel.length; i++) {
            int index = posLevel[i];
            if ((index > itemHolders.size() - 2) || (index < 0))
                continue;

            VideoSurfaceView surface = itemHolders.get(index).surfaceView;
            if (surface != null) {
                ViewGroup viewGroup = (ViewGroup) surface.getParent();
                viewGroup.removeView(surface);
                surface.release();

                itemHolders.get(index).surfaceView = null;
                viewGroup.setTag(index);
                pausedParents.add(viewGroup);
            }
        }
    }
    /**
     * Stops and hides every page except the current one and drops the pager's drawing cache. The
     * current page's surface is left untouched.
     */
    public void onBackPressed() {
        int position = mViewPager.getCurrentItem();
        CourseLogger.d("wjw02", "CourseVideoControl--dealBackPressed--position->" + position);

        for (int i = 0; i < itemHolders.size(); i++) {
            if (i != position && itemHolders.get(i).surfaceView != null) {
                itemHolders.get(i).surfaceView.setVisibility(View.GONE);
                itemHolders.get(i).surfaceView.stop();
            }
        }
        mViewPager.destroyDrawingCache();
    }

    public void onPause(){
        CourseLogger.d("wjw02", "CourseVideoControl--dealPause--time->" + System.currentTimeMillis());
    }
    
    /**
     * Rebuilds only the surfaces that onStop released. With none recorded, it returns after
     * logging.
     */
    public void onResume(){
        CourseLogger.d("wjw02", "CourseVideoControl--dealResume--time->" + System.currentTimeMillis());
        if (pausedParents.size() <= 0) {

            return;
        }

        restoreSurfaces(pausedParents);
    }

    /**
     * Re-adds a surface in each recorded parent using its tagged index, then empties the list so a
     * later resume adds no duplicates.
     */
    private void restoreSurfaces(List<ViewGroup> pausedParents)
    {
        for(int i = 0; i < pausedParents.size(); i++){
            ViewGroup parentview = pausedParents.get(i);
            if(parentview != null){
                addSurfaceView(parentview, (int )(parentview.getTag()));
            }
        }
        pausedParents.clear();
    }

    /**
     * Creates a full-size surface and inserts it at child index 0, so it draws beneath the
     * container's other children. It then stores the surface in the holder, binds it and starts
     * the page's video.
     */
    private void addSurfaceView(ViewGroup container,int position){
        CourseLogger.d("wjw02", "CourseVideoControl--addNewVideoSurfaceView--index->" + position);

        final VideoSurfaceView surfaceView = new VideoSurfaceView(mViewPager.getContext());
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(layoutParams);

        container.addView(surfaceView,0);
        itemHolders.get(position).surfaceView = surfaceView;

        surfaceView.bind(CourseVideoControl.this,itemHolders.get(position),courseItems.get(position),position);
        surfaceView.play(mViewPager.getContext(), courseItems.get(position).path);

    }

    /**
     * Stops all players first, then releases only the current page's neighbours; the current
     * page's surface stays attached.
     */
    public void onStop(){
        CourseLogger.d("wjw02", "CourseVideoControl--dealStop--time->" + System.currentTimeMillis());
        PlayerManager.stopAll();
        releaseNeighbourSurfaces(pausedParents);
    }

    /**
     * Resets the current page's surface with its page index, so that surface must exist when this
     * runs.
     */
    public void onStart(){
        int position = mViewPager.getCurrentItem();
        itemHolders.get(position).surfaceView.reset(position);
    }

    /**
     * Calls release on every present surface but, unlike releaseSurfaces, keeps each one attached
     * and referenced.
     */
    public  void pauseAllSurfaces(){
        try {
            for (int i = 0; i < itemHolders.size(); i++) {
                if (itemHolders.get(i).surfaceView != null) {
                    itemHolders.get(i).surfaceView.release();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Per-page view references. surfaceView is nulled or replaced as surfaces are released and
     * re-added; the other fields stay as createItemViews set them.
     */
    public class CourseItemHolder {
        public VideoParentFrame pageFrame;
        public VideoSurfaceView surfaceView;
        public FrameLayout container;
        public ImageView previewImage;
        public ImageView closeButton;
    }
    private void startPlay(String path)
    {
        CourseLogger.log("wjw02", "CourseActivity--startPlay--path->" + path);
        QHVCPlayer qhvPlayer = new QHVCPlayer(this.context);
        QHVCTextureView playview = null;
        playview.setVisibility(View.VISIBLE);
        playview.onPlay();
        playview.setPlayer(qhvPlayer);
        qhvPlayer.setDisplay(null);


        try {
            // The mute key in the extra map requests silent playback.
            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("mute", true);
            qhvPlayer.setDataSource(1, path, "kjj", extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners are attached before prepareAsync, so the prepared callback can start playback
        // and the completion callback can loop it.
        qhvPlayer.setOnPreparedListener(new PreparedListener(this, qhvPlayer));
        qhvPlayer.setOnErrorListener(new ErrorListener(this));
        qhvPlayer.setOnInfoListener(new InfoListener(this, playview, qhvPlayer));
        qhvPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this, playview));
        qhvPlayer.setOnCompletionListener(new CompletionListener(this, qhvPlayer));
        qhvPlayer.prepareAsync();
        CourseLogger.log("wjw02", "CourseActivity--startPlay--last->");
    }

}
