/*
 * Shows the comment thread of one video in a list and lets the user post a comment, reply to a
 * comment or reply to a reply. Arguments from newInstance are read in onCreate, views are wired in
 * onViewCreated, and onResume starts the first page load. That load may first fetch one item whose
 * ids came from restoreExtras. A row tap sets the shared inputMode and replyTarget and opens the
 * flow input bar; sending checks login and length, has the server check the text, then posts
 * through CommentApi. Package-visible methods such as onCommentSent, insertReplies and
 * insertReplyItem edit the adapter's row list in place, and unsent text is kept per target id in
 * three draft maps.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.adapter.OnItemClickListener;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.RefreshHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.AccountUtil;
import com.media.editor.util.NumberUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.solradex.wukongtv.account.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentListFragment extends Fragment implements OnItemClickListener {
    /**
     * Action codes, used both as inputMode values and to choose the request in submitComment: 1
     * posts a new comment, 2 replies to a comment, 3 replies to a reply.
     */
    public static final int ACTION_SEND_COMMENT = 1;
    public static final int ACTION_REPLY_COMMENT = 2;
    public static final int ACTION_REPLY_REPLY = 3;
    public static final int ACTION_SEND_COMMENT_ALT = 1;

    /**
     * Receiver set through setListener and held in listener; the shown code only stores it.
     */
    public interface PanelListener {
        void onPanelDismissed();
    }

    // 各入口来源常量
    public static final int PAGE_DISCOVER = 0;           // 发现页面
    public static final int PAGE_DISCOVER_DETAIL = 1;    // 发现详情
    public static final int PAGE_TUTORIAL = 2;           // 教程页面
    public static final int PAGE_WATCH_HISTORY = 3;      // 观看历史页面
    public static final int PAGE_VIDEO_DETAIL = 4;       // 视频详情页

    /**
     * Argument keys written by newInstance and read in onCreate; the two ext keys are read from a
     * saved state bundle in restoreExtras instead.
     */
    public static final String ARG_VID = "vid";
    public static final String ARG_VIDEO_QID = "video_qid";
    public static final String ARG_VURL = "vurl";
    public static final String ARG_SHOW_TOP = "showTop";
    public static final String ARG_COME_FROM = "comeFrom";
    public static final String ARG_EXT_PID = "extPid";
    public static final String ARG_EXT_CID = "extCid";

    private RelativeLayout rootLayout;

    private RelativeLayout topLayout;
    private TextView commentCountView;
    private ImageView closeButton;

    private RecyclerView commentRecyclerView;
    /**
     * Owns the row list. Methods below change adapter.getData() directly and then send the
     * matching notify call, so the changed indices and the notified positions must agree.
     */
    CommentDetailAdapter adapter;

    CommentPageStateLayout pageStateLayout;
    private com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;
    private RefreshHelper refreshHelper;

    // 底部输入栏
    private RelativeLayout bottomSendBar;
    private RelativeLayout bottomSendContentLayout;
    TextView bottomSendTextView;
    View bottomSendWriteIcon;

    // 流式输入栏
    private RelativeLayout flowSendBar;
    private RelativeLayout flowSendContentLayout;
    View flowSendWriteIcon;
    View flowSendHint;
    EditText editText;
    TextView flowSendActionView;

    // 输入模式
    int inputMode = 1;
    /**
     * Changed only by showInputBar and hideInputBar; openFlowSend and closeFlowSend show or hide
     * the bar without touching it.
     */
    boolean isInputVisible = false;
    /**
     * 1-based page number sent to getComments; loadMore advances it only while isLoadMore is set.
     */
    int pageNumber = 1;
    private int pageSize = 10;
    private int pageDelayMs = 300;

    /**
     * Unsent text saved by saveCurrentDraft when the user switches to another reply target, keyed
     * by the previous target's id and handed back once by restoreDraft.
     */
    private HashMap<Long, String> commentDrafts;
    /**
     * Text that sendInput submitted, keyed by target id (0 for a new comment); moveDraft later
     * drops an entry or moves it into hiddenDrafts.
     */
    private HashMap<Long, String> replyTargetDrafts;
    /**
     * Text put back into the editor by restoreHiddenDraft; key 0 belongs to new-comment mode and
     * is read by openFlowSend.
     */
    private HashMap<Long, String> hiddenDrafts;
    /**
     * Item being replied to; null in new-comment mode.
     */
    DiscussItemCommentAndReplyCommon replyTarget;

    private String videoId;
    private String videoQid;
    private String videoUrl;
    PanelListener listener;
    private boolean showTop = true;

    private int comeFrom = -1;

    // 外部传入的评论/回复 ID
    private long extPid = -1;
    private long extCid = -1;

    /**
     * When true, loadComments goes straight to the paged list even if ext ids are set.
     */
    boolean skipExtLoad = false;

    /**
     * Set by loadComments before a request; while set, a second loadComments returns at once and
     * loadMore shows a wait message.
     */
    protected boolean isLoadingPage;
    protected boolean hasMore = false;
    protected boolean isLoadMore = false;

    /**
     * Packs every value into the argument bundle so they are read back in onCreate; the ext ids
     * are not part of it.
     */
    public static CommentListFragment newInstance(String vid, String vurl, String videoQid, boolean showTop, int comeFrom) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VID, vid);
        args.putString(ARG_VIDEO_QID, videoQid);
        args.putString(ARG_VURL, vurl);
        args.putBoolean(ARG_SHOW_TOP, showTop);
        args.putInt(ARG_COME_FROM, comeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getLong returns 0 for a missing key, and 0 is not positive, so a bundle without these keys
     * turns the ext fetch off rather than leaving -1.
     */
    public void restoreExtras(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            extPid = savedInstanceState.getLong(ARG_EXT_PID);
            extCid = savedInstanceState.getLong(ARG_EXT_CID);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // comeFrom falls back to -1 when absent, for which getPageName gives an empty string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoId = bundle.getString(ARG_VID);
            videoQid = bundle.getString(ARG_VIDEO_QID);
            videoUrl = bundle.getString(ARG_VURL);
            showTop = bundle.getBoolean(ARG_SHOW_TOP);
            comeFrom = bundle.getInt(ARG_COME_FROM, -1);
        }
        // The draft maps are created here, once per fragment instance.
        commentDrafts = new HashMap<>();
        replyTargetDrafts = new HashMap<>();
        hiddenDrafts = new HashMap<>();
        // The entry event is recorded only when MediaApplication.isOverSea() is false; the same
        // check guards every statistics event below.
        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("videoId ", videoId);
            map.put("comeFrom", getPageName(comeFrom));
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_goto_comment", map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.comment_list_fragment, container, false);
        // Recreating the view drops drafts saved for other reply targets, while the other two
        // draft maps keep their entries.
        commentDrafts.clear();
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before the init calls because ensureLoggedIn and AccountUtil look up the account
        // through this context.
        context = view.getContext();
        initPageState(view);
        initTopLayout(view);
        initRefresh(view);
        initRecyclerView(view);
        initBottomSendBar(view);
        initFlowSendBar(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Resources resources = context.getResources();
        // Reads the platform dimension named navigation_bar_height by identifier; a negative
        // result is clamped so navigationBarHeight is always zero or more.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        if (navigationBarHeight < 0)
            navigationBarHeight = 0;
    }

    private void initTopLayout(View view) {
        topLayout = view.findViewById(R.id.top_layout);
        commentCountView = topLayout.findViewById(R.id.num);
        closeButton = topLayout.findViewById(R.id.close);
        // The close button gets a listener object built around this fragment; with showTop false
        // the whole top bar is gone anyway.
        closeButton.setOnClickListener(new OnReplyClickListener(this));
        if (!showTop) {
            topLayout.setVisibility(View.GONE);
        }
    }

    private void initBottomSendBar(View view) {
        bottomSendBar = view.findViewById(R.id.layout_bottom_send_bar);
        bottomSendContentLayout = bottomSendBar.findViewById(R.id.bottom_send_content_layout);
        bottomSendTextView = bottomSendContentLayout.findViewById(R.id.bottom_send_textView);
        bottomSendWriteIcon = bottomSendContentLayout.findViewById(R.id.bottom_send_write_icon);
        // Tapping the collapsed bottom bar is routed to a listener object built around this
        // fragment.
        bottomSendTextView.setOnClickListener(new LikeClickListener(this));
    }

    private void initFlowSendBar(View view) {
        flowSendBar = view.findViewById(R.id.layout_flow_send_bar);
        flowSendContentLayout = flowSendBar.findViewById(R.id.flow_send_content_layout);
        flowSendWriteIcon = flowSendContentLayout.findViewById(R.id.flow_send_write_icon);
        flowSendHint = flowSendContentLayout.findViewById(R.id.flow_send_hint);
        flowSendActionView = flowSendContentLayout.findViewById(R.id.flow_send_action_textView);
        editText = flowSendContentLayout.findViewById(R.id.flow_send_editText);

        // The send action starts dimmed to 30% alpha and disabled.
        flowSendActionView.setAlpha(0.3f);
        flowSendActionView.setEnabled(false);
        flowSendActionView.setOnClickListener(new RefreshClickListener(this));

        // Both sizes are converted from dp to pixels here and handed to the text watcher along
        // with this fragment.
        final int maxEditHeight = Tools.dp2px(MediaApplication.getAppContext(), 6.0f);
        final int actionHeight = Tools.dp2px(MediaApplication.getAppContext(), 36.0f);
        editText.addTextChangedListener(new EditTextWatcher(this, actionHeight, maxEditHeight));
        // A global layout listener on the editor lets this fragment react to layout changes such
        // as the keyboard opening or closing.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
    }

    /**
     * In new-comment mode, any hidden draft under key 0 is restored; reply modes restore their
     * drafts in onItemClick instead. Focus and keyboard follow 100 ms later.
     */
    final void openFlowSend() {
        setInputVisible(true);
        if (inputMode == ACTION_SEND_COMMENT) {
            restoreHiddenDraft(0L);
        }
        focusEditTextDelayed();
    }

    private void closeFlowSend() {
        setInputVisible(false);
        Tools.hideKeyboard(editText);
    }

    /**
     * The flag check makes repeated calls no-ops, so the bar is only toggled on a real change.
     */
    final void showInputBar() {
        if (!isInputVisible) {
            isInputVisible = true;
            setInputVisible(true);
        }
    }

    final void hideInputBar() {
        if (isInputVisible) {
            isInputVisible = false;
            setInputVisible(false);
        }
    }

    /**
     * Posting to the editor's queue with a 100 ms delay lets the bar become visible before the
     * keyboard task runs.
     */
    private void focusEditTextDelayed() {
        editText.postDelayed(new ShowKeyboardTask(this), 100);
    }

    private void initRecyclerView(View view) {
        commentRecyclerView = (RecyclerView) view.findViewById(R.id.commentRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CommentDetailAdapter(getActivity());
        adapter.bindRecyclerView(commentRecyclerView);
        adapter.setOnItemClickListener(this);
        commentRecyclerView.setAdapter(adapter);
        // Add, remove, move and change animations are all shortened to 50 ms so expanding and
        // collapsing reply rows settles quickly.
        RecyclerView.ItemAnimator itemAnimator = commentRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(50);
            itemAnimator.setRemoveDuration(50);
            itemAnimator.setMoveDuration(50);
            itemAnimator.setChangeDuration(50);
        }
        // Touches on the list go to a listener object built around this fragment.
        commentRecyclerView.setOnTouchListener(new InputTouchListener(this));
    }

    private void initPageState(View view) {
        pageStateLayout = view.findViewById(R.id.pageStateLayout);
        // Clicks on the state page and state changes are both routed to listener objects built
        // around this fragment.
        pageStateLayout.setOnStatePageClickListener(new PageStateClickListener(this));
        pageStateLayout.setOnPageStateChangeListener(new PageStateChangeListener(this));
    }

    private void initRefresh(View view) {
        refreshLayout = (com.scwang.smartrefresh.layout.api.RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshHelper = new RefreshHelper(getContext(), refreshLayout);
        // Refresh and load-more events from the refresh layout reach this fragment through
        // CommentPanelCallback.
        refreshHelper.setCallback(new CommentPanelCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so coming back to a filled list does not request it
        // again.
        if (adapter.getData().isEmpty()) {
            loadComments();
        }
    }

    /**
     * Showing focuses the editor and puts the cursor after the last character, so restored draft
     * text can be continued.
     */
    private void setInputVisible(boolean visible) {
        if (visible) {
            flowSendBar.setVisibility(View.VISIBLE);
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            return;
        }
        // On hide, the editor's text is copied to the collapsed bottom bar so the unsent text
        // stays visible there; an empty editor also returns input to new-comment mode with the
        // default hint.
        flowSendBar.setVisibility(View.GONE);
        Editable editable = editText.getText();
        bottomSendTextView.setText(editable);
        if (TextUtils.isEmpty(editable)) {
            resetInputState();
        }
    }

    /**
     * Needs login first; without it the request is parked in a login callback and nothing is sent
     * now.
     */
    void sendInput(int action, DiscussItemCommentAndReplyCommon replyTarget) {
        if (!ensureLoggedIn(action, replyTarget)) {
            return;
        }
        String text = editText.getText().toString().trim();
        // Length is counted after trimming: "  a  " becomes "a", length 1, and shows the 2 to 500
        // message; exactly 500 characters passes.
        if (TextUtils.isEmpty(text) || text.trim().length() < 2
                || text.trim().length() > 500) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.input_length_must_between_2_500));
            return;
        }
        // Passes the current inputMode, not the action argument, to the server text check, whose
        // callback receives the text, mode and target.
        checkCommentText(text, inputMode, replyTarget);
        Tools.hideKeyboard(editText);

        // Draft key is 0 for a new comment and the target's numeric id for a reply; Long.parseLong
        // throws if that id is not a number.
        long targetId = 0L;
        if ((action == ACTION_REPLY_COMMENT || action == ACTION_REPLY_REPLY) && replyTarget != null) {
            targetId = Long.parseLong(replyTarget.id);
        }
        // The editor is cleared right after the check starts, so the submitted text survives only
        // in replyTargetDrafts and in the check callback.
        storeReplyDraft(targetId, text);

        resetInputState();
        bottomSendTextView.setText("");
        editText.setText("");
    }

    /**
     * Returns true only for a logged-in user who does not need to bind a phone. A logged-out user
     * gets a CommentCheckCallback carrying action and target, and the login screen opens only
     * while an activity is attached.
     */
    private boolean ensureLoggedIn(int action, DiscussItemCommentAndReplyCommon replyTarget) {
        if (!AccountManager.getInstance(context).isLogin()) {
            CommentCheckCallback commentCheckCallback = new CommentCheckCallback(this, action, replyTarget);
            AccountManager.getInstance(context).setLoginCallback(commentCheckCallback);
            if (getActivity() != null) {
                LoginManager2.setTag(TAG);
                LoginManager2.getInstance().startLogin(getActivity());
            }
            return false;
        }
        LoginManager2.getInstance().setNotifyText(ResourceUtil.getString(R.string.layout_fragment_notify));
        // A logged-in user who must bind a phone is shown the bind prompt and the send stops.
        if (!AccountUtil.needBindPhone(context)) {
            return true;
        }
        LoginManager2.getInstance().showBindPhone(getActivity(), ResourceUtil.getString(R.string.you_could_comment_after_band_phone));
        return false;
    }

    /**
     * Shows the formatted count followed by the comment_number text, then posts a
     * CommentCountEvent tagged with videoId.
     */
    void updateCommentCount(int commentCount) {
        String commentCountStr = ResourceUtil.getString(R.string.comment_number);
        commentCountView.setText(NumberUtil.formatCount("" + commentCount) + commentCountStr);

        EventbusEvents.CommentCountEvent event = new EventbusEvents.CommentCountEvent();
        event.vid = videoId;
        event.count = commentCount;
        EventBusHelper.post(event);
    }

    /**
     * Posting happens only after BaseHttp.checkText answers through CommentPublishCallback, which
     * holds the text, action and target.
     */
    public void checkCommentText(String value, int action, DiscussItemCommentAndReplyCommon replyTarget) {
        BaseHttp.checkText(value, new CommentPublishCallback(this, value, action, replyTarget));
    }

    // 发送评论
    public void submitComment(String value, int action, DiscussItemCommentAndReplyCommon replyTarget) {
        // A new comment needs only the video url and id. A reply to a comment sends that comment's
        // id as pid and "0" as cid. A reply to a reply sends the reply's pid and its own id as
        // cid. Actions outside 1 to 3 send nothing.
        if (action == ACTION_SEND_COMMENT) {
            CommentApi.postComment(videoUrl, videoId, value, new CommentResponseCallback(this, action, replyTarget));
            return;
        }
        if (action != ACTION_REPLY_COMMENT && action != ACTION_REPLY_REPLY) {
            return;
        }
        if (!(replyTarget instanceof DiscussItemCommentAndReplyCommon)) {
            return;
        }

        String pid = "";
        String cid = "";
        // Example: replying to comment 42 sends pid "42", cid "0"; replying to reply 7 under
        // comment 42 sends pid "42", cid "7".
        if (action == ACTION_REPLY_COMMENT && replyTarget instanceof DiscussItemComment) {
            DiscussItemComment replyComment = (DiscussItemComment) replyTarget;
            pid = replyComment.id;
            cid = "0";
        } else if (action == ACTION_REPLY_REPLY && replyTarget instanceof DiscussItemReply) {
            DiscussItemReply replyReply = (DiscussItemReply) replyTarget;
            pid = replyReply.pid;
            cid = replyReply.id;
        }
        CommentApi.postReply(videoUrl, videoId, pid, cid, value, new ReplyResponseCallback(this, action, replyTarget));
    }

    /**
     * Records the success event for the action, then sends a comment notice when videoId, videoQid
     * and newItem are all present.
     */
    public void onCommentSent(int action, DiscussItemCommentAndReplyCommon previousReplyTarget, DiscussItemCommentAndReplyCommon newItem) {
        HashMap<String, String> map = new HashMap<>();
        map.put("videoId ", videoId);
        map.put("comeFrom", getPageName(comeFrom));

        switch (action) {
            case ACTION_SEND_COMMENT:
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_send_comment_success", map);
                }
                break;
            case ACTION_REPLY_COMMENT:
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_reply_comment_success", map);
                }
                break;
            case ACTION_REPLY_REPLY:
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_reply_reply_success", map);
                }
                break;
        }

        // newItem must be a DiscussItemComment for ACTION_SEND_COMMENT and a DiscussItemReply for
        // the reply actions, because it is cast by action.
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(videoQid) && newItem != null) {
            String content = newItem.message;
            String pid = "";
            String cid = "";
            String toUid = "";
            boolean isSubReply = false;
            // A new comment notifies the video's owner id videoQid; a reply notifies the uid of
            // the item replied to and is flagged as a sub-reply.
            if (action == ACTION_SEND_COMMENT) {
                DiscussItemComment discussItemComment = (DiscussItemComment) newItem;
                pid = discussItemComment.pid;
                cid = discussItemComment.id;
                toUid = videoQid;
                isSubReply = false;
            } else if (action == ACTION_REPLY_COMMENT && previousReplyTarget != null) {
                DiscussItemReply discussItemReply = (DiscussItemReply) newItem;
                pid = discussItemReply.pid;
                cid = discussItemReply.id;
                toUid = previousReplyTarget.uid;
                isSubReply = true;
            } else if (action == ACTION_REPLY_REPLY && previousReplyTarget != null) {
                DiscussItemReply discussItemReply2 = (DiscussItemReply) newItem;
                pid = discussItemReply2.pid;
                cid = discussItemReply2.id;
                toUid = previousReplyTarget.uid;
                isSubReply = true;
            }
            // The notice result is handed to an EmptyHttpCallback built around this fragment.
            BaseHttp.sendCommentNotice(videoId, pid, cid, toUid, isSubReply, content, new EmptyHttpCallback(this));
        }
    }

    /**
     * A load in flight only shows a wait message. With no more pages it shows the no-more message.
     */
    protected void loadMore() {
        if (isLoadingPage) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.loading_please_wait));
            return;
        }
        if (hasMore) {
            // Example: pageNumber 1 with isLoadMore set requests page 2; with isLoadMore clear the
            // same page 1 is requested again.
            if (isLoadMore) {
                pageNumber++;
            }
            loadComments();
            return;
        }
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.no_more2));
    }

    // 请求指定评论/回复的数据
    private void loadExtComment(long commentId, long replyId, Runnable onComplete) {
        // Fetches replyId when it is positive, else commentId. loadComments passes extCid as
        // commentId and extPid as replyId, so extPid=5 with extCid=9 fetches 5.
        long fetchId = replyId > 0 ? replyId : commentId;
        CommentApi.getCommentsByIds(videoUrl, String.valueOf(videoId), String.valueOf(fetchId),
                new CommentFetchCallback(this, replyId, commentId, onComplete));
    }

    /**
     * The loading flag is set before the argument checks, so a second call returns even while this
     * one ends on the error page.
     */
    final void loadComments() {
        if (isLoadingPage) {
            return;
        }
        isLoadingPage = true;

        isLoadMore = false;
        // Without both a video id and url no request can be built, so the error page is shown.
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(videoUrl)) {
            pageStateLayout.showError();
            return;
        }

        // The loading page appears only on an empty list; later pages load behind the existing
        // rows.
        if (adapter.getData().isEmpty()) {
            pageStateLayout.showLoading();
        }

        // The single external item is fetched first, and RefreshRunnable is passed as its
        // completion.
        if ((extPid > 0 || extCid > 0) && !skipExtLoad) {
            loadExtComment(extCid, extPid, new RefreshRunnable(this));
            return;
        }
        requestCommentList();
    }

    /**
     * currentPage captures pageNumber at request time and is handed to the callback together with
     * the response.
     */
    final void requestCommentList() {
        int currentPage = pageNumber;
        CommentApi.getComments(videoUrl, String.valueOf(videoId), pageNumber, pageSize,
                new CommentLoadCallback(this, currentPage));
    }

    /**
     * Returns the editor to new-comment mode: mode ACTION_SEND_COMMENT, no target and the default
     * hint.
     */
    private void resetInputState() {
        inputMode = ACTION_SEND_COMMENT;
        replyTarget = null;
        editText.setHint(ResourceUtil.getString(R.string.i_say));
    }

    /**
     * In new-comment mode nothing is saved or cleared. In reply modes non-empty text is kept under
     * the current target's id, and the editor and bottom bar are emptied either way.
     */
    private void saveCurrentDraft() {
        if (inputMode == ACTION_SEND_COMMENT) {
            return;
        }
        String text = editText.getText().toString();
        if (!TextUtils.isEmpty(text)
                && replyTarget instanceof DiscussItemCommentAndReplyCommon) {
            long targetId = Long.parseLong(replyTarget.id);
            commentDrafts.put(targetId, text);
        }
        editText.setText("");
        bottomSendTextView.setText("");
    }

    /**
     * One-shot restore: a found draft is written to the editor and removed, so a second call for
     * the same id returns false.
     */
    private boolean restoreDraft(long targetId) {
        String draft = commentDrafts.get(targetId);
        if (!TextUtils.isEmpty(draft)) {
            editText.setText(draft);
            commentDrafts.remove(targetId);
            return true;
        }
        return false;
    }

    /**
     * Same one-shot rule as restoreDraft, but reads hiddenDrafts; a null or empty entry restores
     * nothing.
     */
    private boolean restoreHiddenDraft(long targetId) {
        String draft = hiddenDrafts.get(targetId);
        if (!TextUtils.isEmpty(draft)) {
            editText.setText(draft);
            hiddenDrafts.remove(targetId);
            return true;
        }
        return false;
    }

    /**
     * Recording the sent text also drops any hidden draft for the same key, so a later
     * openFlowSend does not bring it back.
     */
    private void storeReplyDraft(long targetId, String value) {
        replyTargetDrafts.put(targetId, value);
        hiddenDrafts.remove(targetId);
    }

    /**
     * targetPosition is compared with the ACTION_ codes: only 2 or 3 with a comment-or-reply item
     * use that item's id, any other case uses key 0.
     */
    void moveDraft(boolean toPrimary, int targetPosition, DiscussItemBase targetItem) {
        long targetId = 0;
        if (targetPosition == ACTION_REPLY_COMMENT
                || targetPosition == ACTION_REPLY_REPLY) {
            if (targetItem instanceof DiscussItemCommentAndReplyCommon) {
                targetId = Long.parseLong(((DiscussItemCommentAndReplyCommon) targetItem).id);
            }
        }
        // toPrimary discards the entry; otherwise it moves to hiddenDrafts, where a missing entry
        // becomes a null value that restoreHiddenDraft ignores.
        if (toPrimary) {
            replyTargetDrafts.remove(targetId);
        } else {
            String draft = replyTargetDrafts.get(targetId);
            replyTargetDrafts.remove(targetId);
            hiddenDrafts.put(targetId, draft);
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // View type 1 is handled as a comment row, 2 as a reply row and 3 as an operate row in the
        // switch below.
        int itemType = adapter.getItemViewType(position);
        DiscussItemBase item = (DiscussItemBase) adapter.getItem(position);
        if (item == null) {
            return;
        }

        // While the bar is open in a reply mode, the first tap on any row only hides the keyboard
        // and starts no new reply.
        if (isInputVisible && inputMode != ACTION_SEND_COMMENT) {
            Tools.hideKeyboard(editText);
            return;
        }

        switch (itemType) {
            case 1:
                if (item instanceof DiscussItemComment) {
                    // Tapping one's own comment does nothing; the uid is compared with the
                    // logged-in account's uid.
                    if (TextUtils.equals(((DiscussItemComment) item).uid, AccountManager.getInstance(MediaApplication.getAppContext()).getUid())) {
                        return;
                    }

                    // The previous target's unsent text is parked before inputMode and replyTarget
                    // change.
                    saveCurrentDraft();

                    inputMode = ACTION_REPLY_COMMENT;
                    replyTarget = (DiscussItemCommentAndReplyCommon) item;
                    openFlowSend();
                    DiscussItemComment replyComment = (DiscussItemComment) replyTarget;
                    if (replyComment.user_info != null) {
                        // The hint names the author by nick name, or by user name when the nick
                        // name is empty. A parked draft from commentDrafts wins over a hidden one
                        // for the same id.
                        String name = TextUtils.isEmpty(replyComment.user_info.nick_name) ? replyComment.user_info.user_name : replyComment.user_info.nick_name;
                        long targetId = Long.parseLong(replyComment.id);

                        editText.setHint(ResourceUtil.getString(R.string.reply_) + name);
                        if (!restoreDraft(targetId)) {
                            restoreHiddenDraft(targetId);
                        }
                    }
                }

                // The click event is recorded even when the row was not a DiscussItemComment.
                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("videoId ", videoId);
                    map.put("comeFrom", getPageName(comeFrom));
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_click_comment", map);
                }
                break;
            case 2:
                if (item instanceof DiscussItemReply) {
                    // Same flow as for a comment row, with ACTION_REPLY_REPLY and the reply as
                    // target.
                    if (TextUtils.equals(((DiscussItemReply) item).uid, AccountManager.getInstance(MediaApplication.getAppContext()).getUid())) {
                        return;
                    }

                    saveCurrentDraft();

                    inputMode = ACTION_REPLY_REPLY;
                    replyTarget = (DiscussItemCommentAndReplyCommon) item;
                    openFlowSend();
                    DiscussItemReply replyReply = (DiscussItemReply) replyTarget;
                    if (replyReply.user_info != null) {
                        String name = TextUtils.isEmpty(replyReply.user_info.nick_name) ? replyReply.user_info.user_name : replyReply.user_info.nick_name;
                        long targetId = Long.parseLong(replyReply.id);

                        editText.setHint(ResourceUtil.getString(R.string.reply_) + name);
                        if (!restoreDraft(targetId)) {
                            restoreHiddenDraft(targetId);
                        }
                    }
                }

                if (!MediaApplication.isOverSea()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("videoId ", videoId);
                    map.put("comeFrom", getPageName(comeFrom));
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_click_reply", map);
                }
                break;
            case 3:
                if (!(item instanceof DiscussItemOperate)) {
                    return;
                }
                DiscussItemOperate op = (DiscussItemOperate) item;
                DiscussItemComment comment = op.getDiscussItemComment();
                int state = op.state;
                // Operate state 1 or 3 expands the comment's replies, state 4 collapses them, and
                // any other state is ignored.
                if (state == 1 || state == 3) {
                    expandReplies(position, comment);
                } else if (state == 4) {
                    collapseReplies(position, comment);
                }
                break;
        }
    }

    private void expandReplies(int position, DiscussItemComment comment) {
        // A comment that came with fewer replies than the server has loads them; otherwise the
        // replies already held in comment.sub_comment are shown.
        if (comment.hasMoreSubReply()) {
            loadSubComments(position, comment);
            return;
        }
        insertReplies(comment, comment.sub_comment);
    }

    /**
     * The tapped operate row shows STATE_LOADING until the reply request answers. pageDelayMs,
     * 300, is passed to getReplies unchanged, and ReplyLoadCallback keeps the comment.
     */
    private void loadSubComments(int position, DiscussItemComment comment) {
        if (comment == null) {
            return;
        }
        List<DiscussItemBase> itemBases = adapter.getData();
        DiscussItemBase discussItemBase = itemBases.get(position);
        if (discussItemBase.itemType == DiscussItemBase.DISCUSS_ITEM_TYPE_OPERATE && discussItemBase instanceof DiscussItemOperate) {
            DiscussItemOperate discussItemOperate = (DiscussItemOperate) discussItemBase;
            discussItemOperate.state = DiscussItemOperate.STATE_LOADING;
            adapter.notifyItemChanged(position);
        }
        CommentApi.getReplies(videoUrl, videoId, comment.id, pageDelayMs, new ReplyLoadCallback(this, comment));
    }

    /**
     * Position 0 cannot have a parent comment above it, so it returns at once.
     */
    private void collapseReplies(int position, DiscussItemComment comment) {
        if (position <= 0 || comment == null) {
            return;
        }

        List<DiscussItemReply> itemReplies = new ArrayList<>();
        List<DiscussItemBase> itemBases = adapter.getData();
        int start;
        // Walks upward from the operate row and collects reply rows until the parent comment;
        // start ends on that comment's index, or -1 if none is found.
        for (start = position - 1; start >= 0; --start) {
            DiscussItemBase discussItemBase = itemBases.get(start);
            if (discussItemBase.itemType == DiscussItemBase.DISCUSS_ITEM_TYPE_COMMENT) {
                break;
            }
            if (discussItemBase.itemType == DiscussItemBase.DISCUSS_ITEM_TYPE_REPLY) {
                itemReplies.add((DiscussItemReply) itemBases.get(start));
            }
        }

        if (start < 0 || itemReplies.isEmpty()) {
            return;
        }

        // The last collected reply is the one just below the comment, so removing it from the
        // collection keeps the first reply on screen.
        itemReplies.remove(itemReplies.size() - 1);
        DiscussItemBase discussItemBase = itemBases.get(position);
        if (discussItemBase.itemType == DiscussItemBase.DISCUSS_ITEM_TYPE_OPERATE && discussItemBase instanceof DiscussItemOperate) {
            DiscussItemOperate discussItemOperate = (DiscussItemOperate) discussItemBase;
            discussItemOperate.state = DiscussItemOperate.STATE_CONTENT;
            adapter.notifyItemChanged(position);
        }
        if (!itemReplies.isEmpty()) {
            itemBases.removeAll(itemReplies);
            // Example: [C, R1, R2, R3, Op] at 0 to 4 collects R3, R2, R1 with start 0; R1 stays,
            // R2 and R3 go, and positions 2 and 3 are reported removed.
            adapter.notifyItemRangeRemoved(start + 2, itemReplies.size());
        }
    }


    // insert replies below the comment
    void insertReplies(DiscussItemComment targetComment, List<DiscussItemReply> replies) {
        // operateIndex starts at the list size so a comment in the last row gets its replies
        // appended at the end.
        List<DiscussItemBase> list = adapter.getData();
        int listSize = list.size();
        int targetIndex = -1;
        int operateIndex = listSize;
        boolean found = false;

        for (int i = 0; i < listSize; i++) {
            DiscussItemBase item = list.get(i);
            if (item.itemType == DiscussItemBase.DISCUSS_ITEM_TYPE_COMMENT && item instanceof DiscussItemComment
                    && TextUtils.equals(((DiscussItemComment) item).id, targetComment.id)) {
                targetIndex = i;
                break;
            }
        }

        // An unknown comment id inserts nothing and shows no message.
        if (targetIndex < 0) {
            return;
        }

        // Scans below the comment for its operate row, or the next comment. Replies go in at that
        // index, which pushes the operate row under them, and found is true only for an operate
        // row.
        if (targetIndex < listSize - 1) {
            operateIndex = -1;
            for (int i = targetIndex + 1; i < listSize; i++) {
                DiscussItemBase item = list.get(i);
                if (item.itemType == DiscussItemBase.DISCUSS_ITEM_TYPE_OPERATE) {
                    operateIndex = i;
                    found = true;
                    break;
                }
                if (item.itemType == DiscussItemBase.DISCUSS_ITEM_TYPE_COMMENT) {
                    operateIndex = i;
                    break;
                }
            }
        }

        if (replies != null && !replies.isEmpty()) {
            if (found) {
                DiscussItemBase item = list.get(operateIndex);
                if (item.itemType == DiscussItemBase.DISCUSS_ITEM_TYPE_OPERATE && item instanceof DiscussItemOperate) {
                    DiscussItemOperate operate = (DiscussItemOperate) item;
                    // A non-empty reply list marks the row expanded (STATE_EMPTY). An empty or null list
                    // marks it failed (STATE_ERROR) and shows a retry message.
                    operate.state = DiscussItemOperate.STATE_EMPTY;
                    adapter.notifyItemChanged(operateIndex);
                }
            }

            if (!replies.isEmpty()) {
                // Example: [C, R1, Op, C2] with three replies inserts them at 2, moving Op to 5
                // and C2 to 6.
                list.addAll(operateIndex, replies);
                adapter.notifyItemRangeInserted(operateIndex, replies.size());
            }
        } else {
            if (found) {
                DiscussItemBase item = list.get(operateIndex);
                if (item.itemType == DiscussItemBase.DISCUSS_ITEM_TYPE_OPERATE && item instanceof DiscussItemOperate) {
                    DiscussItemOperate operate = (DiscussItemOperate) item;
                    operate.state = DiscussItemOperate.STATE_ERROR;
                    adapter.notifyItemChanged(operateIndex);
                }
            }
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.load_error_retry));
        }
    }

    /**
     * Only a comment or reply target is handled.
     */
    void insertReplyItem(int action, DiscussItemBase discussItemBase, DiscussItemReply replyItem) {
        if (!(discussItemBase instanceof DiscussItemCommentAndReplyCommon)) {
            return;
        }

        // The parent comment id is the target's own id for a reply to a comment and the target's
        // pid for a reply to a reply. An empty id or an empty list inserts nothing.
        String parentId = "";
        if (action == ACTION_REPLY_COMMENT) {
            parentId = ((DiscussItemCommentAndReplyCommon) discussItemBase).id;
        } else if (action == ACTION_REPLY_REPLY) {
            parentId = ((DiscussItemCommentAndReplyCommon) discussItemBase).pid;
        }
        if (TextUtils.isEmpty(parentId) || adapter.getData().isEmpty()) {
            return;
        }

        int targetIndex = -1;
        List<DiscussItemBase> list = adapter.getData();
        int listSize = list.size();
        for (int i = 0; i < listSize; ++i) {
            DiscussItemBase item = list.get(i);
            if (item.itemType == DiscussItemBase.DISCUSS_ITEM_TYPE_COMMENT &&
                    item instanceof DiscussItemCommentAndReplyCommon &&
                    TextUtils.equals(((DiscussItemCommentAndReplyCommon) item).id, parentId)) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex < 0) {
            return;
        }

        // The new reply always becomes the first row under its comment.
        int insertIndex = targetIndex + 1;
        DiscussItemBase nextItem = (DiscussItemBase) adapter.getItem(insertIndex);
        // When the next row exists and is not a reply, the comment had no reply rows, so a
        // DiscussItemExtra row is added below the new reply. Adding both at the same index leaves
        // the reply first, and the two rows are reported together.
        if (nextItem != null && nextItem.itemType != DiscussItemBase.DISCUSS_ITEM_TYPE_REPLY) {
            list.add(insertIndex, new DiscussItemExtra());
            list.add(insertIndex, replyItem);
            adapter.notifyItemRangeInserted(insertIndex, 2);
            return;
        }
        list.add(insertIndex, replyItem);
        adapter.notifyItemInserted(insertIndex);
    }

    public void setListener(PanelListener panelListener) {
        listener = panelListener;
    }


    /**
     * 获取来源页的名字
     */
    public static String getPageName(int comeFrom) {
        // Gives the label used in statistics events; any other value, such as -1, yields an empty
        // string.
        String pageName = "";
        switch (comeFrom) {
            case CommentListFragment.PAGE_DISCOVER:
                pageName = "发现页面";
                break;
            case CommentListFragment.PAGE_DISCOVER_DETAIL:
                pageName = "发现详情";
                break;
            case CommentListFragment.PAGE_TUTORIAL:
                pageName = "教程页面";
                break;
            case CommentListFragment.PAGE_WATCH_HISTORY:
                pageName = "观看历史页面";
                break;
            case CommentListFragment.PAGE_VIDEO_DETAIL:
                pageName = "视频详情页";
                break;
        }
        return pageName;
    }
    /**
     * Assigned in onViewCreated, so ensureLoggedIn relies on the view having been created.
     */
    private Context context;
    /**
     * Pixel height read in onAttach; never negative.
     */
    int navigationBarHeight;
    /**
     * Sent to LoginManager2.setTag before a login starts; built from CommentReplyDialog's simple
     * class name.
     */
    static final String TAG = CommentReplyDialog.class.getSimpleName();

}
