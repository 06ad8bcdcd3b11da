/*
 * Shows a bottom panel that lists a recording's subtitle stickers, where the user can retype each
 * sticker's text and play just the slice of the recording that the sticker covers. show stores the
 * recording path, the sticker list and a finish callback. It then attaches the fragment through
 * its own back-stacked transaction or through FragmentNavigator2, and onViewCreated binds the list
 * to StickerAdapter. Edits stay in the adapter's editedTexts until confirm copies them into the
 * stickers and runs the callback. Playback is prepare, seek to the sticker's start, start, then a
 * handler loop that moves the row's progress wheel and stops at the sticker's end.
 */
package com.media.editor.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.NoCopySpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.R;
import com.media.editor.base.BaseFragment2;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.util.FileUtil;
import com.media.editor.view.ProgressWheel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements BackPressListener so a back press closes the panel, and keeps one shared instance in
 * a static field that getInstance hands out.
 */
public class RecordEditDialogFragment extends BaseFragment2 implements BackPressListener{
    PositionListener positionListener;
    /**
     * Main-looper handler that runs the progress loop; releaseResources clears every post on it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The rows shown; show replaces this with the caller's own list, so saveEditedTexts writes
     * into the caller's sticker objects.
     */
    private List<RecordSubtitleStickerNew> stickers = new ArrayList();
    /**
     * True only when the last getInstance call built a new instance, false when it returned the
     * existing one.
     */
    public boolean created = false;
    /**
     * Chooses how show and dismiss attach and remove the panel: true uses this class's own
     * transactions, false goes through FragmentNavigator2.
     */
    public boolean fragmentMode = false;
    FragmentManager fragmentManager = null;

    boolean viewCreated = true;
    /**
     * Run by the confirm button after the edits are saved and the panel is closed; cancel and back
     * do not run it.
     */
    Runnable finishCallback;
    MianListView listView;
    private View cancelButton;
    private View sureButton;
    StickerAdapter adapter;
    private AbsListView.OnScrollListener scrollListener = new ListScrollTracker();
    /**
     * Non-null while a row's playback is live; it holds mediaPlayer, so stopping it also releases
     * that player.
     */
    PlayerListener playerListener;
    /**
     * Adapter index of the row whose slice is playing, or -1; getView reads it to redraw the pause
     * icon and wheel on recycled rows.
     */
    private int playingPosition = -1;
    Runnable progressUpdater = new ProgressUpdater();
    private MediaPlayer mediaPlayer;
    /**
     * Header-inclusive positions of the first and last visible rows, written by ListScrollTracker
     * and checked before a row's views are touched.
     */
    int firstVisibleItem,lastVisibleItem;
    /**
     * Set by dismiss in fragment mode; onCreateAnimation attaches it to the animation that runs
     * next.
     */
    protected Animation.AnimationListener dismissListener;
    RecordSubtitleStickerNew subtitleSticker;
    /**
     * Sticker of the playing row; reportStickerProgress measures the player position against its
     * start and end times.
     */
    private RecordSubtitleStickerNew currentSticker;
    private String musicPath;
    private int anchorId;
    Animation.AnimationListener showListener;


    /**
     * Shared instance; releaseResources and onDestroy clear it, so the next getInstance builds a
     * fresh fragment.
     */
    public static RecordEditDialogFragment instance;

    /**
     * Returns the shared instance, creating it when there is none; the created flag tells the
     * caller which case happened.
     */
    public static RecordEditDialogFragment getInstance() {

        if (instance == null) {
            instance = new RecordEditDialogFragment();
            instance.created = true;
        } else {
            instance.created = false;
        }
        return instance;
    }

    /**
     * Row to jump to when the view is built; -1 or a value past the last sticker leaves the list
     * where it is.
     */
    private int scrollPosition = -1;

    public void setScrollPosition(int p)
    {
        scrollPosition = p;
    }

    /**
     * Must run before the view is created, because onViewCreated builds the adapter from the
     * stickers stored here; the list is kept, not copied.
     */
    public void show(FragmentManager fragmentManager, String tag, String musicPath,List<RecordSubtitleStickerNew> stickers, Runnable finishCallback) {
        this.finishCallback = finishCallback;
        this.stickers = stickers;
        this.musicPath = musicPath;
        if (fragmentMode) {
            showFragment(fragmentManager, tag);
        } else {
            FragmentNavigator2.show(this, 0, 0, 0, 0);
        }
    }

    /**
     * Gives the navigator's transaction the same bottom enter and exit animations that
     * showFragment uses; a null transaction is ignored.
     */
    @Override
    public void attachTo(FragmentTransaction transaction) {
        if (transaction != null) {
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        }
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public int getAnchorId() {
        return anchorId;
    }

    /**
     * The passed manager is overwritten with the support manager of the activity that owns
     * MainActivity's layout_top view, and the fragment is placed in that view.
     */
    public void showFragment(FragmentManager fragmentManager, String tag) {
        // The anchor view's context must be a FragmentActivity, or the cast below fails.
        View rootLayout = MainActivity.getRootView().findViewById(R.id.layout_top);
        FragmentActivity fragmentActivity = (FragmentActivity) rootLayout.getContext();
        anchorId = rootLayout.getId();
        CourseLogger.log("editor02", "RecordEditDialogFragment-show-01->");
        this.fragmentManager = fragmentManager;
        this.fragmentManager = fragmentActivity.getSupportFragmentManager();
        final FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
        CourseLogger.log("editor02", "RecordEditDialogFragment-show-this.isAdded()->" + isAdded());
        // A fragment that is already added, for example hidden earlier, is shown again, because
        // adding it a second time throws.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(anchorId, this, "RecordEditDialogFragment");
        }
        // The back stack entry lets the system back key pop the panel.
        transaction.addToBackStack("RecordEditDialogFragment");
        // Allowing state loss lets the panel open even after the activity has saved its state, at
        // the cost of losing this transaction if that state is restored.
        transaction.commitAllowingStateLoss();
        CourseLogger.log("editor02", "RecordEditDialogFragment-show-99->");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Soft input mode is the platform's adjust-resize value, so the keyboard shrinks the
        // panel rather than covering the rows.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        viewCreated = true;
        super.onViewCreated(view, savedInstanceState);
        CourseLogger.log("editor02", "RecordEditDialogFragment-onViewCreated-01->");
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Tells the hook that the keyboard is up; the version in this class does nothing.
        onKeyboardStateChanged(true);
        // Taps on the panel background, outside the rows, close the keyboard.
        view.setOnClickListener(new HideKeyboardClickListener());
        cancelButton = view.findViewById(R.id.cancel);
        sureButton = view.findViewById(R.id.sure);
        listView = view.findViewById(R.id.list);
        // The adapter sizes its editedTexts buffer from the stickers at this point, so the list
        // has to keep its size while the panel is open.
        adapter = new StickerAdapter(getContext(),listView,stickers);
        listView.setAdapter(adapter);
        // 添加滚动监听
        listView.setOnScrollListener(scrollListener);
        // Example: with 5 stickers, scrollPosition 4 jumps to the last row, while 5 or -1 is
        // ignored.
        if(scrollPosition>=0&&scrollPosition<stickers.size()){
            listView.setSelection(scrollPosition);
        }
        cancelButton.setOnClickListener(new CancelEditClickListener());
        sureButton.setOnClickListener(new SaveEditClickListener());
        // The title acts as a second cancel only when Tools enables it for this context.
        if (Tools.isTitleClickEnabled(getContext())) {
            view.findViewById(R.id.title).setOnClickListener(new CancelEditClickListener());
        }
    }

    /**
     * Every close path (cancel, confirm, back) comes through here. Playback and pending posts are
     * released first, then the panel is removed.
     */
    final void close() {
        releaseResources();
        dismiss();
    }

    /**
     * Always consumes the back press, closing the panel.
     */
    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    /**
     * Loads the transaction's animation resource so a listener can be attached; any failure is
     * caught and null is returned, which leaves the default transition.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        try {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
            // Only dismiss in fragment mode sets dismissListener, so in that mode the end of the
            // exit animation runs releaseResources once more.
            if (dismissListener != null) {
                animation.setAnimationListener(dismissListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return animation;
    }

    /**
     * In fragment mode this removes the fragment with the bottom exit animation and does nothing
     * if it is not added; otherwise FragmentNavigator2 removes it.
     */
    public void dismiss() {
        CourseLogger.log("editor02", "PixelationFragment-dismiss-01->");
        if (this.fragmentMode) {
            // Uses the manager stored by showFragment, so in fragment mode showFragment must have
            // run before this.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            // Set before the commit so that onCreateAnimation, which runs while the removal plays,
            // finds it.
            dismissListener = new ExitAnimationListener();
            if (isAdded()) {
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
            }
        } else {
            FragmentNavigator2.remove(this);
        }
    }

    /**
     * Clears the shared instance and releases playback even when the fragment goes away without
     * close, then hides the keyboard.
     */
    @Override
    public void onDestroy() {
        instance = null;
        releaseResources();

        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            // peekDecorView can return null when no decor exists yet, so the keyboard is hidden
            // only when a window token is available.
            View View = window.peekDecorView();
            if (View != null) {
                InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(View.getWindowToken(), 0);
            }
        }

        super.onDestroy();
    }

    /**
     * Can run more than once: after the first call playerListener and mediaPlayer are null, so
     * later calls only clear posts and the instance.
     */
    private  void  releaseResources() {
        CourseLogger.log("editor02", "RecordEditDialogFragment-dealDestroy-01->");
        // A live playerListener wraps mediaPlayer itself, so its stop() already releases it.
        if (playerListener != null) {
            playerListener.stop();
            playerListener = null;
        } else if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        if(handler!=null){
            // A null token removes every pending post on the handler, including the progress loop.
            handler.removeCallbacksAndMessages(null);
        }
        // With instance cleared, any getInstance after a close builds a new fragment.
        instance = null;
    }

    /**
     * Changes a row's views only while that row is on screen, because an off-screen holder may be
     * bound to another sticker; getView restores state from playingPosition when the row returns.
     */
    public void updatePlayState(int postion, ViewHolder holder, RowState playState) {
        CourseLogger.log("editor02", "RecordEditDialogFragment-setPlayState-position->" + postion + "-mPlayState->" + playState);
        // Adds the header count because the visible range from onScroll counts headers. Example:
        // position 3 with one header is checked as 4 against first 2 and last 6, so it is drawn.
        int realPosition = postion + listView.getHeaderViewsCount();
        CourseLogger.log("editor02", "RecordEditDialogFragment-setPlayState-real-position->" + realPosition);
        CourseLogger.log("editor02", "RecordEditDialogFragment-setPlayState-firstVisibleItem->" + firstVisibleItem+"-lastVisibleItem->"+lastVisibleItem);
        if (realPosition >= firstVisibleItem && realPosition <= lastVisibleItem) {
            CourseLogger.log("editor02", "RecordEditDialogFragment-setPlayState-in->");
            applyPlayState(holder, playState,false);
        }
    }
    public void updateProgress(int postion, ViewHolder holder, float per) {
        CourseLogger.log("editor02", "RecordEditDialogFragment-setPlayState-position->" + postion);
        int realPosition = postion + listView.getHeaderViewsCount();
        CourseLogger.log("editor02", "RecordEditDialogFragment-setPlayState-real-position->" + realPosition);
        CourseLogger.log("editor02", "RecordEditDialogFragment-setPlayState-firstVisibleItem->" + firstVisibleItem+"-lastVisibleItem->"+lastVisibleItem);
        if (realPosition >= firstVisibleItem && realPosition <= lastVisibleItem) {
            CourseLogger.log("editor02", "RecordEditDialogFragment-setPlayState-in-per->" + per);
            // Clamps the fraction to 0..1 and maps it to the wheel's degrees: 0.25 gives 90, 1.3
            // gives 360, and a negative value gives 0.
            holder.progressWheel.setProgress(Math.round(Math.max(0f, Math.min(1f, per)) * 360));
        }
    }

    /**
     * Sets the row's icon and wheel and starts or stops the shared progress loop; LOADING only
     * swaps the icon.
     */
    public void applyPlayState(ViewHolder holder, RowState playState,boolean doDataSet) {
        CourseLogger.log("editor02", "RecordEditDialogFragment-setPlayStateDo-position->" + holder.position + "-mPlayState->" + playState);
        if (playState == RowState.PLAYING) {
            holder.playButton.setImageResource(com.media.editor.R.drawable.music_play_pause);
            holder.progressWheel.setVisibility(View.VISIBLE);
            // Only one progress loop exists for all rows, so the loop follows whichever row most
            // recently entered PLAYING.
            startProgressUpdates();

        } else if (playState == RowState.PAUSED) {
            holder.playButton.setImageResource(com.media.editor.R.drawable.music_play_do);
            holder.progressWheel.clearAnimation();
            holder.progressWheel.setVisibility(View.GONE);
            stopProgressUpdates();

        } else if (playState == RowState.LOADING) {
            holder.playButton.setImageResource(com.media.editor.R.drawable.music_play_loading);
        }
    }
    /**
     * Toggles playback for the tapped row. Any current player is released first, and tapping the
     * row that is playing leaves it stopped; any other row gets a new player that loads the
     * recording and plays that row's slice.
     */
    public void playMusic( final Context context,final ViewHolder holder) {
        try {
            // An IllegalStateException from pause or release on a player in the wrong state is
            // caught.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        // A tap on the playing row counts as a stop; the comparison has to happen before
        // playingPosition is reset below.
        boolean cur_play = false;
        if (holder.position == playingPosition) {
            cur_play = true;
        }
        // stop() also marks the old listener abandoned, so its late prepare and seek callbacks are
        // ignored, and draws its row as paused.
        if (playerListener != null) {
            playerListener.stop();
            playerListener = null;
        }
        playingPosition = -1;
        if (cur_play) {
            return;
        }
        // Set before loading, so a second tap on this row while it loads counts as a stop.
        playingPosition = holder.position;

        mediaPlayer = new MediaPlayer();
        if(mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
        try {
            String path= musicPath;
            // Nothing is loaded when musicPath names no existing file.
            boolean flag = FileUtil.isFileExist(path);
            CourseLogger.log("editor02", "RecordEditDialogFragment-playMusic-uri_music fileexist: ->" + flag);
            if (flag) {
                CourseLogger.log("editor02", "RecordEditDialogFragment-playMusic-uri_music->" + path);
                mediaPlayer.setDataSource(path);
                // Loading is asynchronous: onPrepared seeks to the sticker's start and
                // onSeekComplete starts playback.
                mediaPlayer.prepareAsync();
                currentSticker = holder.sticker;
                playerListener = new PlayerListener(mediaPlayer, holder);
                // Shows the loading icon on the row while the player prepares.
                playerListener.startPlayback();
                {

                    // One listener object handles prepare, completion, error and seek events for
                    // this player.
                    mediaPlayer.setOnPreparedListener(playerListener);
                    mediaPlayer.setOnCompletionListener(playerListener);
                    mediaPlayer.setOnErrorListener(playerListener);
                    mediaPlayer.setOnSeekCompleteListener(playerListener);

                }
            }
        } catch (IOException e) {
            // An IOException from setDataSource leaves the player unprepared and playerListener
            // unset.
            CourseLogger.log("editor02", "RecordEditDialogFragment-playMusic-IOException->" + e);
            e.printStackTrace();
        }
    }
    /**
     * Removes any pending run first, so repeated PLAYING states keep a single loop; the first tick
     * comes after 10 ms, then ProgressUpdater repeats every 50 ms.
     */
    public void startProgressUpdates(){
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater,10);
    }
    public void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * Tied to one player and one row; once stop marks it abandoned, each callback returns at once,
     * so a replaced player cannot change the rows.
     */
    class PlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
        private ViewHolder holder;
        private MediaPlayer player;
        public PlayerListener(MediaPlayer player, ViewHolder holder) {
            this.player = player;
            this.holder = holder;
            // Creating the listener claims the row as the playing one.
            playingPosition = holder.position;
        }

        public void startPlayback() {
            if (abandoned) {
                return;
            }
            try {
                updatePlayState(playingPosition, holder, RowState.LOADING);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        /**
         * Set only by stop, and checked at the top of each callback.
         */
        public boolean abandoned;
        /**
         * True after prepare or seek completes; the progress methods report nothing until then.
         */
        public boolean prepared = false;
        @Override
        public void onPrepared(MediaPlayer mp) {
            CourseLogger.log("editor02", "RecordEditDialogFragment-OnMMediaPlayerListener-onPrepared-abandon->" + abandoned);
            if (abandoned) {
                return;
            }

            // Seeks to the sticker's start time in ms, cast to int; playback begins only in
            // onSeekComplete.
            prepared = true;
            try {
                if(player!=null){
                    player.seekTo((int) holder.sticker.lStartTimeInClip);
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        /**
         * Starts from the current position without seeking, then marks the row playing and reports
         * progress once.
         */
        public void startOnPrepared(MediaPlayer mp) {
            CourseLogger.log("editor02", "RecordEditDialogFragment-OnMMediaPlayerListener-onPrepared-abandon->" + abandoned);
            if (abandoned) {
                return;
            }
            prepared = true;
            try {
                if(player!=null){
                    player.start();
                }
                updatePlayState(playingPosition, holder, RowState.PLAYING);
                reportStickerProgress();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            CourseLogger.log("editor02", "RecordEditDialogFragment-OnMMediaPlayerListener-onSeekComplete-abandon->" + abandoned);
            if (abandoned) {
                return;
            }
            // Starting after the seek makes playback begin at the sticker's start; the
            // reportStickerProgress call draws the wheel at once, before the loop's first tick.
            prepared = true;
            try {
                if(player!=null){
                    player.start();
                }
                updatePlayState(playingPosition, holder, RowState.PLAYING);
                reportStickerProgress();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            CourseLogger.log("editor02", "RecordEditDialogFragment-OnMMediaPlayerListener-onCompletion-abandon->" + abandoned);
            if (abandoned) {
                return;
            }
            // At the end of the file the row shows paused, and applyPlayState stops the loop with
            // it.
            updatePlayState(playingPosition, holder, RowState.PAUSED);
        }
        /**
         * Fraction of the whole file, for example 30000 of 120000 ms gives 0.25; it checks
         * prepared on the current outer playerListener, not on this object.
         */
        public void reportProgress() {
            if (player != null && playerListener != null && playerListener.prepared) {
                long now = player.getCurrentPosition();
                long all = player.getDuration();
                float per = (float) now /all ;
                updateProgress(playingPosition, holder, per);
            }
        }

        /**
         * Fraction of the sticker's slice. Example: start 2000, end 6000 and position 3000 give
         * 1000/4000 = 0.25, which is 90 degrees on the wheel.
         */
        public void reportStickerProgress() {
            if (player != null && playerListener != null && playerListener.prepared) {
                long now = player.getCurrentPosition();
                // Stopping here ends playback at the sticker's end time while the file would play
                // on, so a play button plays only its sticker's part and frees the row.
                if (now>=currentSticker.lEndTimeInClip){
                    playerListener.stop();
                    playerListener = null;
                    playingPosition = -1;
                    return;
                }
                long all = currentSticker.lEndTimeInClip-currentSticker.lStartTimeInClip;
                float per = (float) (now-currentSticker.lStartTimeInClip) /all ;
                updateProgress(playingPosition, holder, per);
            }
        }

        /**
         * Returns false, so MediaPlayer goes on to call onCompletion after the error, which draws
         * paused again.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            CourseLogger.log("editor02", "RecordEditDialogFragment-OnMMediaPlayerListener-onError-what->" + what+"-extra->"+extra);
            if (abandoned) {
                return false;
            }
            updatePlayState(playingPosition, holder,RowState.PAUSED);
            return false;
        }

        /**
         * Pauses and releases the player once, since player is then nulled; it marks this listener
         * abandoned, shows the row paused and ends the progress loop. Callers null playerListener
         * themselves.
         */
        public void stop() {
            try {
                if(player!=null){
                    try {
                        // Pause is wrapped on its own so a player that rejects pause in its
                        // current state is still released.
                        player.pause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    player.release();
                    player = null;
                }
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
            abandoned = true;
            updatePlayState(playingPosition, holder,RowState.PAUSED);
            stopProgressUpdates();
        }
    }
    /**
     * Callback type with an empty default; subclasses override onPositionChanged.
     */
    public static class PositionListener {
        public void onPositionChanged(int position) {
        }
    }

    /**
     * Per-row view references plus the sticker and position last bound by getView; set as the tag
     * on the row, its play button and its text field so the shared listeners can find the row.
     */
    class ViewHolder {
        RelativeLayout root;
        TextView timeText;
        WEditText textEdit;
        ImageView playButton;
        ProgressWheel progressWheel;
        MyScrollView scrollView;
        RecordSubtitleStickerNew sticker;
        /**
         * Adapter index without the header offset; updatePlayState adds that offset.
         */
        int position;
        View divider;
        String text;
    }

    /**
     * Scroll view inside each row that takes a gesture away from the outer MianListView: while a
     * finger is down on it the list stops intercepting, so the row's text can scroll vertically.
     */
    public static class MyScrollView extends ScrollView{
        private MianListView mianListView;
        /**
         * When false, this view neither intercepts nor handles touches.
         */
        private boolean touchEnabled = true;
        public MyScrollView(Context context) {
            super(context);
        }

        public MyScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        public void setMianListView(MianListView mianListView){
            this.mianListView = mianListView;
        }
        public  void setScrollViewTouchMark(boolean mark){
            touchEnabled = mark;
        }
        public boolean getScrollViewTouchMark(){
            return touchEnabled;
        }
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (touchEnabled) {
                return super.onInterceptTouchEvent(ev);
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {

            // DOWN turns off the outer list's interception until UP or CANCEL; mianListView has to
            // be set first, which createItemView does.
            if(ev.getAction()==MotionEvent.ACTION_DOWN){
                mianListView.setScrollViewTouchMark(false);
            }else if(ev.getAction()==MotionEvent.ACTION_UP){
                mianListView.setScrollViewTouchMark(true);
            }else if(ev.getAction()==MotionEvent.ACTION_CANCEL){
                mianListView.setScrollViewTouchMark(true);
            }
            if (touchEnabled) {
                return super.onTouchEvent(ev);
            }
            return false;
        }


        /**
         * A move reported at the top with old left 0 is dropped; any other non-positive top is
         * passed on as 0, so listeners never see a negative top.
         */
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            CourseLogger.log("editor02", "MyScrollView--onScrollChanged--t->" + t+"-oldt->"+oldt);
            if (t == 0 && oldl == 0) {
                return;
            }
            if(t<=0){
                super.onScrollChanged(l, 0, oldl, oldt);
            }else {
                super.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    /**
     * List whose interception and own touch handling a row's MyScrollView can switch off; initView
     * forces the divider height to 0.
     */
    public static class MianListView extends ListView {
        public boolean touchEnabled = true;
        public MianListView(Context context) {
            super(context);
            initView();
        }

        public MianListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        private void initView() {
            setDividerHeight(0);
        }
        public  void setScrollViewTouchMark(boolean mark){
            touchEnabled = mark;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {

            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (touchEnabled) {
                return super.onInterceptTouchEvent(ev);
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (touchEnabled) {
                return super.onTouchEvent(ev);
            }
            return false;
        }
    }


    /**
     * Binds each sticker to a row: its start time as mm:ss, the play icon from playingPosition,
     * and its text, where an unsaved edit in editedTexts wins over the sticker's own text.
     */
    class StickerAdapter extends BaseAdapter {
        /**
         * Replaced in the constructor by the fragment's list, so rows and saved edits refer to the
         * same stickers.
         */
        private List<RecordSubtitleStickerNew> stickers = new ArrayList();
        private LayoutInflater inflater;
        private Context context;
        /**
         * These listeners are shared by all rows; each finds its row through the tag that getView
         * sets on the view.
         */
        private View.OnClickListener playClickListener = new PlayClickListener();
        WTextWatcher textWatcher = new EditedTextRecorder();
        private View.OnTouchListener touchListener = new EditTouchListener();
        private AlphaAnimation blinkAnimation;
        private ListView parentListView;
        public StickerAdapter(Context context, ListView parentList, List<RecordSubtitleStickerNew> stickers) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.stickers = stickers;
            editedTexts = new String[this.stickers.size()];
            // Alpha goes from 1 to 0 over 300 ms and repeats forever; the step interpolator set
            // below replaces the linear one.
            blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
            blinkAnimation.setInterpolator(new LinearInterpolator());
            blinkAnimation.setDuration(300);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setFillEnabled(true);
            blinkAnimation.setFillBefore(true);
            // On/off rather than a fade: fully shown for the first half of each cycle.
            blinkAnimation.setInterpolator(new android.view.animation.Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Example: input 0.3 gives 0, so alpha stays 1.0; input 0.7 gives 1, so alpha
                    // is 0.0. That makes 150 ms on and 150 ms off.
                    return input < 0.5f ? 0f : 1f;
                }
            });
        }

        /**
         * One slot per sticker, null until that row's text really changes; sized once, at
         * construction.
         */
        String[] editedTexts;
        /**
         * Writes each recorded edit into its sticker's strText, and rows never edited keep their
         * text. Example: slots [null, "hi"] change only sticker 1.
         */
        public void saveEditedTexts(){
            if(editedTexts!=null){
                for (int i = 0; i < stickers.size(); i++) {
                    if(editedTexts[i]!=null){
                        stickers.get(i).strText = editedTexts[i];
                    }

                }
            }
        }
        public AlphaAnimation getBlinkAnimation() {
            return blinkAnimation;
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return stickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Inflates a row, links its scroll view to the fragment's list for the touch hand-off,
         * wires the shared listeners and resets the wheel to 0.
         */
        public View createItemView(View convertView, ViewHolder holder) {
            View itemView = inflater.inflate(R.layout.dialog_record_edit_layout_item, null);
            holder.root = (RelativeLayout) itemView;
            ViewGroup.LayoutParams lp = holder.root.getLayoutParams();
            holder.timeText = itemView.findViewById(R.id.time);
            holder.scrollView = itemView.findViewById(R.id.mMyScrollView);
            holder.playButton = itemView.findViewById(R.id.play_state);
            holder.progressWheel = itemView.findViewById(R.id.play_progress);
            holder.textEdit = itemView.findViewById(R.id.text);
            holder.divider = itemView.findViewById(R.id.line_cut);
            holder.scrollView.setMianListView(listView);
            holder.playButton.setOnClickListener(playClickListener);
            holder.textEdit.setOnTouchListener(touchListener);
            holder.textEdit.setWTextWatcher(textWatcher);
            holder.progressWheel.setProgress(0);
            return itemView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view that carries no ViewHolder tag is replaced by a new row rather than
            // reused.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = createItemView(convertView, holder);
                convertView.setTag(holder);
            }else if(convertView.getTag()instanceof ViewHolder){
                holder = (ViewHolder) convertView.getTag();
            }else{
                holder = new ViewHolder();
                convertView = createItemView(convertView, holder);
                convertView.setTag(holder);
            }
            RecordSubtitleStickerNew sticker = stickers.get(position);
            holder.sticker = sticker;
            holder.position = position;
            // Start time is in ms: 125000 gives 125 s, shown as 02:05. Minutes wrap at 60, so
            // 3725000 ms also shows 02:05.
            long num = sticker.lStartTimeInClip / 1000;
            long min = (num / 60) % 60;
            long sec = num % 60;
            String text;
            String strMin = (min < 10) ? "0" + min : "" + min;
            String strSec = (sec < 10) ? "0" + sec : "" + sec;
            text = strMin + ":" + strSec;
            holder.timeText.setText(text);
            // Recycled rows are reset here, since a view that showed the playing row can be bound
            // to another sticker.
            if (playingPosition == position) {
                holder.playButton.setImageResource(com.media.editor.R.drawable.music_play_pause);
                holder.progressWheel.setVisibility(View.VISIBLE);
            } else {
                holder.progressWheel.clearAnimation();
                holder.progressWheel.setVisibility(View.GONE);
                holder.playButton.setImageResource(com.media.editor.R.drawable.music_play_do);
            }
            // Both tags point at the holder, so the click, touch and text listeners can reach the
            // row's sticker and position.
            holder.playButton.setTag(holder);
            holder.textEdit.setTag(holder);
             // An index outside editedTexts is caught and leaves the field empty; a null slot
             // falls back to the sticker's text.
             text = "";
             try{
                     text = editedTexts[holder.position];
             }catch (Exception e){
                 e.printStackTrace();
             }

            if(text==null){
                text = sticker.strText;
            }
            // setText fires the row's watcher; EditedTextRecorder ignores that call when the text
            // equals the sticker's and no edit is recorded yet.
            holder.textEdit.setText(text);
            return convertView;
        }
    }
    /**
     * Like TextWatcher, but each call also receives the EditText, so one watcher shared by all
     * rows can find the row through its tag; it extends NoCopySpan just as TextWatcher does.
     */
    public interface WTextWatcher extends NoCopySpan {
        public void beforeTextChanged(final EditText editText, final CharSequence s,
                                      final int start, final int count, final int after);

        public void afterTextChanged(final EditText editText, final Editable s);
        public void onTextChanged(final EditText editText, final CharSequence s,
                                  final int start, final int before, final int count);

    }

    /**
     * Registers one ForwardingWatcher at construction, and setWTextWatcher only swaps its target,
     * so rebinding a recycled row never adds watchers.
     */
    public static class WEditText extends EditText {
        WTextWatcher textWatcher;

        public WEditText(Context context) {
            super(context);
            addWatcher();
        }

        public WEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            addWatcher();
        }

        public void addWatcher() {
            addTextChangedListener(new ForwardingWatcher(this));
        }

        public void setWTextWatcher(WTextWatcher t) {
            textWatcher = t;
        }

    }

    /** What a row's play button shows. */
    public enum RowState { LOADING, PLAYING, PAUSED }

    /** Same as getInstance. */
    public static RecordEditDialogFragment newInstance() {
        return getInstance();
    }

    /** Same as show: the panel for the recording at musicPath and its subtitle stickers. */
    public void showDialog(FragmentManager fragmentManager, String tag, String musicPath, List<RecordSubtitleStickerNew> stickers, Runnable finishCallback) {
        show(fragmentManager, tag, musicPath, stickers, finishCallback);
    }

    /** Keeps the first and last visible rows, which updatePlayState/updateProgress check. */
    class ListScrollTracker implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
            // Example: first 2 with 5 visible rows gives last 6; both positions count headers.
            firstVisibleItem = first;
            lastVisibleItem = first + visibleCount - 1;
        }
    }

    /** Reports the playing row's progress every 50 ms until stopProgressUpdates. */
    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // Once a stop has nulled playerListener, the loop ends by itself because no new post
            // is made.
            if (playerListener != null) {
                playerListener.reportStickerProgress();
                handler.postDelayed(this, 50);
            }
        }
    }

    /**
     * Uses the fragment's own view token; with no activity or no view it does nothing.
     */
    private void hideKeyboard() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /** A tap on the panel outside the rows puts the keyboard away. */
    class HideKeyboardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideKeyboard();
        }
    }

    /** Cancel (or the title): the edits are dropped and the panel closes. */
    class CancelEditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            close();
        }
    }

    /** Confirm: the edited texts go into the stickers, the caller is told, and the panel closes. */
    class SaveEditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            if (adapter != null) {
                // Copies the edits into the same sticker objects the caller passed to show.
                adapter.saveEditedTexts();
            }
            // The callback runs after close, when the saved texts are already in the stickers.
            Runnable callback = finishCallback;
            close();
            if (callback != null) {
                callback.run();
            }
        }
    }

    /** When the exit animation ends the panel's playback and posts are released. */
    class ExitAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            releaseResources();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /** A row's play button: plays (or stops) that sticker's part of the recording. */
    class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The tag is the row's ViewHolder set in getView; a tap while the fragment has no
            // context is ignored.
            if (tag instanceof ViewHolder && getContext() != null) {
                playMusic(getContext(), (ViewHolder) tag);
            }
        }
    }

    /** Keeps each row's edited text (unsaved until confirm) in the adapter's slot for the row. */
    class EditedTextRecorder implements WTextWatcher {
        @Override
        public void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(EditText editText, Editable s) {
            Object tag = editText.getTag();
            // Returns for views without a holder, and when the adapter or its buffer does not
            // exist yet.
            if (!(tag instanceof ViewHolder) || adapter == null || adapter.editedTexts == null) {
                return;
            }
            ViewHolder holder = (ViewHolder) tag;
            String text = s == null ? "" : s.toString();
            // a row bound again shows the same text; only a real change is kept
            if (holder.sticker != null && text.equals(holder.sticker.strText) && adapter.editedTexts[holder.position] == null) {
                return;
            }
            // Positions outside the buffer are dropped, not stored.
            if (holder.position >= 0 && holder.position < adapter.editedTexts.length) {
                adapter.editedTexts[holder.position] = text;
            }
        }

        @Override
        public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {
        }
    }

    /** Touching a row's text stops the playing row, so typing is not mixed with playback. */
    class EditTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only DOWN stops playback; returning false lets the EditText still handle the touch
            // for focus and cursor.
            if (event.getAction() == MotionEvent.ACTION_DOWN && playerListener != null) {
                playerListener.stop();
                playerListener = null;
                playingPosition = -1;
            }
            return false;
        }
    }

    /** Passes the EditText's changes to its WTextWatcher together with the EditText. */
    static class ForwardingWatcher implements android.text.TextWatcher {
        final WEditText editText;

        ForwardingWatcher(WEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (editText.textWatcher != null) {
                editText.textWatcher.beforeTextChanged(editText, s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editText.textWatcher != null) {
                editText.textWatcher.onTextChanged(editText, s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText.textWatcher != null) {
                editText.textWatcher.afterTextChanged(editText, s);
            }
        }
    }

    /**
     * onCreateView inflates whatever layout this returns.
     */
    public int getLayoutId() {
        return R.layout.dialog_record_edit_layout;
    }

    /**
     * Hook called from onViewCreated with true; empty here.
     */
    public void onKeyboardStateChanged(boolean isShow){
    }
}
