/*
 * Shows one template preview page in a vertical pager: the cover, author and title, the preview
 * video, and the start-making button. The four-argument setData must run before the view is
 * created, because onViewCreated and the private setData() read index, templateData and the pager
 * fragment. Playback starts in startPlay, which builds a new player, hands it to the pager
 * fragment and gets player events back through the VideoPlayBack.CallBack methods. dealPausePlay
 * toggles that player, and it shares EditorStats.pendingMillisB with startPlay to time
 * play-duration reports. Making goes from the button through loadZipFile (reuse, or download,
 * verify and unzip) to startMake, which routes by template type and may send picked media back
 * through OnAddResList.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.dratalia.videoplayer.videomanage.player.RatioImageView;
import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.EditorStats;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.AddResListener;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.Fragment_SelectItems;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.ActionGuard;
import com.media.editor.helper.AnimationHelper;
import com.media.editor.helper.FileDownloader;
import com.media.editor.helper.IncentiveCreditHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.homepage.MineFragment;
import com.media.editor.homepage.bean.AdTemplatedownloadRewardBean;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.CommonData;
import com.media.editor.material.helper.TemplateRetryHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.selectResoure.fragment.SelectResFragment;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.util.Md5Utils;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.util.ZipUtil;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * As AddResListener it gets the media chosen in the picker that startMake opens. As
 * VideoPlayBack.CallBack it gets buffering, progress, info and completion events from the player
 * that startPlay wires up.
 */
public class TemplateVpFragmentItem extends Fragment implements AddResListener,VideoPlayBack.CallBack {
    Context mContext;
    ConfirmDialog2 commonBottomDialogUtil;
    FileDownloader fileDownloadHelper;
    IncentiveCreditHelper incentiveCreditShowHelper;
    public boolean firstIn = false;
    /**
     * One converter per page. startMake loads the template into it with readFile, and OnAddResList
     * later hands the picked media to the same instance, so both steps must use this page's
     * converter.
     */
    TemplateFileConverter mTemplateFileConverter = new TemplateFileConverter();
    private TemplateItemRelative rootView;
    private ImageView headImage, playImage;
    private LottieAnimationView lottieV;
    private RatioImageView ratioImageView;
    private TextView nickText, titleText, videoNumText;
    TextView startMakeText;
    /**
     * Created in onViewCreated. startMake uses it to send a template request with the template id
     * and the current time once the template is supported.
     */
    private TemplateRetryHelper templateVpFragmentItemHelper;

    private MainActivity mMainActivity;
    private ImageView colseImageView;
    private SeekBar seekBar;

    private QHVCTextureView mPlayView;
    private QHVCPlayer mQhvcPlayer;
    private VideoPlayBack mVideoPlayBack;
    LoadingPerView mLoadingPerView;
    private boolean isWatermarkVideoCloudOpen;

    /**
     * Must run before the view is created. onViewCreated passes index to the root view, and the
     * cover, texts and click handlers read templateData and the pager fragment set here.
     */
    public void setData(MainActivity mainActivity, TemplateVpFragment vf, TemplateData templateData, int index) {
        mMainActivity = mainActivity;
        mVerticalVpFragment = vf;
        this.templateData = templateData;
        this.index = index;
    }

    private int index;
    public TemplateData getTemplateData() {
        return templateData;
    }

    TemplateData templateData;
    public int getIndex() {
        return index;
    }

    TemplateVpFragment mVerticalVpFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_videovertical_template_item, container, false);
    }

    /**
     * Builds the page in a fixed order: first the loading view and retry helper, then the view
     * lookups, the rounded start button and the click handlers. The private setData() runs last
     * and fills the cover, author and texts from templateData.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        templateVpFragmentItemHelper = new TemplateRetryHelper();
        initVideoLoading();

        // The inflated root is a TemplateItemRelative. It carries the page index and this fragment
        // as its tag, and a tap anywhere on the page that no child takes toggles playback through
        // dealPausePlay().
        rootView = (TemplateItemRelative) view;
        rootView.setIndex(index);
        rootView.setTag(this);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dealPausePlay();
            }
        });

        // The start button's handler returns at once while this is null.
        mContext = rootView.getContext();

        titleText = view.findViewById(R.id.title);
        videoNumText = view.findViewById(R.id.video_num);
        colseImageView = view.findViewById(R.id.colse);
        startMakeText = view.findViewById(R.id.start_make);
        seekBar = view.findViewById(R.id.line_seekbar);
        mPlayView = view.findViewById(R.id.playView);
        ratioImageView = view.findViewById(R.id.view_tracker);
        playImage = view.findViewById(R.id.play_image);

        authorLayout = view.findViewById(R.id.layout_author);

        headImage = authorLayout.findViewById(R.id.head);
        lottieV = authorLayout.findViewById(R.id.lottieV);
        nickText = view.findViewById(R.id.nick);
        // The array holds eight radii because RoundRectShape takes an x and a y radius for each of
        // the four corners. Setting all of them to 24dp gives the start button rounded ends over a
        // solid fill.
        float fixedRadius = Tools.dp2px(getContext(),24f);
        float[] radius = {fixedRadius ,fixedRadius ,fixedRadius ,fixedRadius ,fixedRadius ,fixedRadius ,fixedRadius ,fixedRadius };
        RoundRectShape rectShape = new RoundRectShape(radius, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rectShape);
        drawable.getPaint().setColor(0xFFFF4140);
        startMakeText.setBackground(drawable);

        startMakeText.setText(ResourceUtil.getString(R.string.make_the_same));
        incentiveCreditShowHelper = new IncentiveCreditHelper();

        // Closing logs one close event chosen by template type. No event is logged for an unknown
        // type or when isOverSea() is true. The pager fragment then handles the back step.
        colseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (templateData != null&&!MediaApplication.isOverSea()) {
                    if(templateData.templatetype == TemplateData.TEMPLATE_TYPE_NORMAL) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_preview_close_count");
                    } else if(templateData.templatetype == TemplateData.TEMPLATE_TYPE_CHANGE_FACE) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_face_preview_close_count");
                    } else if(templateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_wide_preview_close_count");
                    } else if(templateData.templatetype == TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_split_preview_close_count");
                    } else if(templateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
                        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_frame_preview_close_count");
                    }
                }

                mVerticalVpFragment.dealBack();
            }
        });

        // Start-button flow: record templateId, drop fast repeated taps, then either show the
        // incentive credit dialog or log the begin-edit events and call loadZipFile.
        startMakeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mContext == null) {
                    return;
                }
                if(templateData != null) {
                    // templateId is static, so every page sees the id of the last tapped page. It
                    // is set even when the tap is then dropped as a fast click.
                    templateId=templateData.getId()+"";
                }
                if(ActionGuard.isFastClick())return;
                // When the helper says its dialog should show for templates, the tap ends in that
                // dialog and this handler starts no download.
                if(incentiveCreditShowHelper.shouldShow(IncentiveVideoChannelTypeEnum.TEMPLATE)){//激励广告信用分挂件
                    String title = ResourceUtil.getString(R.string.juhe_dialog_3_1);
                    String content = ResourceUtil.getString(R.string.no_limit_use_template_24_hours_1);
                    String redContent = ResourceUtil.getString(R.string.no_limit_use_template_24_hours_1_red);
                    // The dialog texts start from string resources. The cloud config may replace
                    // the title and body, but only with non-empty values. The red part is taken
                    // from it as given, even when null, and a missing button text becomes an empty
                    // string.
                    String videoText = "";
                    AdTemplatedownloadRewardBean adTemplatedownloadRewardBean = CloudConfig.getAdTemplatedownloadRewardBean();
                    if (adTemplatedownloadRewardBean!=null){
                        AdTemplatedownloadRewardBean.MapBean map = adTemplatedownloadRewardBean.getMap();
                        if (map!=null){
                            if (map.getTitle()!=null) {
                                if (!TextUtils.isEmpty(map.getTitle().getShow())) {
                                    title = map.getTitle().getShow();
                                }
                            }
                            if (map.getDesc()!=null) {
                                String show = map.getDesc().getShow();
                                redContent = map.getDesc().getRed();
                                if (!TextUtils.isEmpty(show)) {
                                    content = show;
                                }
                            }
                            videoText=map.getButton();
                            if (TextUtils.isEmpty(videoText)){
                                videoText="";
                            }
                        }
                    }
                    // Sets the highlight range. With content "Use templates for 24 hours" and red
                    // part "24 hours", start is 18 and end is 26. When the red part is empty or
                    // not found, both stay 0 and the span covers nothing.
                    int start = 0;
                    int end = 0;
                    if (!TextUtils.isEmpty(redContent)&&content.contains(redContent)) {
                        start = content.indexOf(redContent);
                        end = start + redContent.length();
                    }
                    // The span is exclusive at both ends, so text inserted at its edges is not
                    // colored.
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#fa323c")), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    incentiveCreditShowHelper.showDialog(getActivity(),
                            IncentiveVideoChannelTypeEnum.TEMPLATE,
                            title,
                           builder,
                            videoText, false);
                }else {
                    // The begin-edit map holds id, title and duration in whole seconds; 15,800 ms
                    // gives 15. The map is sent once as a general event and once more under a
                    // type-specific name.
                    if (templateData != null) {
                        if (!MediaApplication.isOverSea()) {
                            HashMap map = new HashMap<String, String>();
                            map.put("cid", templateData.getId() + "");
                            map.put("rc", templateData.title);
                            map.put("t", templateData.duration / 1000 + "");
                            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_begin_edit_count", map);
                            if (templateData.templatetype == TemplateData.TEMPLATE_TYPE_NORMAL) {
                                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_preview_begin_edit_count", map);
                            } else if (templateData.templatetype == TemplateData.TEMPLATE_TYPE_CHANGE_FACE) {
                                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_face_preview_begin_edit_count", map);
                            } else if (templateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
                                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_wide_preview_begin_edit_count", map);
                            } else if (templateData.templatetype == TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN) {
                                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_split_preview_begin_edit_count", map);
                            } else if (templateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
                                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_frame_preview_begin_edit_count", map);
                            }
                        }
                    }

                    // This server-side report goes out even when isOverSea() is true. Its
                    // callbacks ignore both success and failure.
                    if (templateData != null) {
                        BaseHttp.reportStat("qhme_vlog_begin_edit_count", "", templateData.getId() + "", "", templateData.title, templateData.duration / 1000 + "", new HttpCallback() {
                            @Override
                            public void onFailure(int code, String message) {

                            }

                            @Override
                            public void onResponse(String data) {

                            }
                        });
                    }
                    // Downloads or reuses the template package. Making begins only in startMake,
                    // once the files are in place.
                    loadZipFile();
                }
            }
        });

        // The author row opens that user's profile page only when qid is non-empty. The
        // profile-list event is logged with type 2.
        authorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(templateData != null && !TextUtils.isEmpty(templateData.qid)) {
                    FragmentNavigator2.addFragment(
                            MineFragment.newInstance(templateData.qid, templateData.username), 0, 0, 0, 0);
                    if (!MediaApplication.isOverSea()) {
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("type", "2");
                        StatisticsHelper.onEvent(mContext, "qhme_personal_video_list_show", data);
                    }
                }
            }
        });
        // This calls the private no-argument overload, not the public four-argument setData.
        setData();

    }

    /**
     * Fills the page from templateData, which must be set by now. Image-loading failures are
     * caught and printed, so the texts below are still set. The verified-user animation plays only
     * when userv is 1; otherwise it is hidden.
     */
    private void setData() {
        try {
            Picasso.with(mContext).load(templateData.getCover()).into(ratioImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ImageUtils.loadImageWithDefault(mContext, templateData.getUserlogo(), headImage, R.drawable.avatar_small, R.drawable.avatar_small);
            if(templateData.userv==1){
                AnimationHelper.showAnimation(lottieV);
            }else {
                lottieV.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        nickText.setText(templateData.getUsername());

        titleText.setText(templateData.getTitle());
        videoNumText.setText(templateData.getDetailnote());

        // Width over height as a float: a 1080 by 1920 template gives 0.5625. Float division does
        // not throw, so a zero height yields Infinity, or NaN when both values are zero.
        float ratio = ((float) templateData.getWidth()) / ((float) templateData.getHeight());

        rootView.setRatioImageView(ratioImageView, ratio);
        // The cover's parent must be a RelativeLayout for this cast. The params are edited in
        // place and take effect only after the requestLayout below.
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) ratioImageView.getLayoutParams();
        int width = ScreenUtil.getScreenWidth(getContext());
        relativeLayoutParams.width = width;
        // The cover keeps the template video's own ratio at the full screen width.
        ratioImageView.setRatio(templateData.getWidth(), templateData.getHeight());
        ratioImageView.requestLayout();
    }


    /**
     * The toggle form, used by page taps and by onHiddenChanged: it pauses a playing video and
     * resumes one this page paused.
     */
    final void dealPausePlay() {
        dealPausePlay(false);
    }

    /**
     * True once this page has paused the player itself. The toggle uses it to choose between
     * resuming and pausing, and startPlay clears it.
     */
    boolean pauseMark = false;
    private View authorLayout;

    /**
     * Toggles playback; with pause true it only ever pauses. Each pause that ends an active
     * preview reports the elapsed seconds since EditorStats.pendingMillisB and then zeroes it,
     * so the same stretch is never reported twice; a resume starts a new timing stretch only when
     * none is running.
     */
    public void dealPausePlay(boolean pause) {
        // Nothing happens before startPlay has created a player.
        if (mQhvcPlayer != null) {
            if (pause) {
                if (mQhvcPlayer.isPlaying()) {
                    if (EditorStats.pendingMillisB != 0) {
                        HashMap map = new HashMap<String, String>();
                        // Reports elapsed whole seconds, truncated: a stretch begun at 10,000 ms
                        // and ended at 25,500 ms reports 15.
                        map.put("duration", "" + (System.currentTimeMillis() - EditorStats.pendingMillisB) / 1000);
                        if (templateData != null) {
                            map.put("cid", templateData == null ? "" : (templateData.id + ""));
                            map.put("rc", templateData == null ? "" : (templateData.title + ""));
                            map.put("t", templateData == null ? "" : (templateData.duration / 1000 + ""));
                        }
                        if (!MediaApplication.isOverSea()) {
                            StatisticsHelper.onEvent(mContext, "qhme_vlog_preview_play_duration", map);
                        }

                        BaseHttp.reportStat("qhme_vlog_preview_play_duration", "",
                                templateData == null ? "" : (templateData.id + "")
                                , (System.currentTimeMillis() - EditorStats.pendingMillisB) / 1000 + ""
                                , templateData == null ? "" : (templateData.title + "")
                                , templateData == null ? "" : (templateData.duration / 1000 + ""), new HttpCallback() {
                                    @Override
                                    public void onFailure(int code, String message) {

                                    }

                                    @Override
                                    public void onResponse(String data) {

                                    }
                                });
                        EditorStats.pendingMillisB = 0;
                    }

                    // Only a playing player is paused. With pause true, a paused or stopped player
                    // is left alone and pauseMark is unchanged.
                    mQhvcPlayer.pause();
                    pauseMark = true;
                    setPlayImageVisible(true);
                }
            } else {
                if (pauseMark) {
                    // When the pager asks for a replay, the old player is not resumed. startPlay
                    // builds a new one from the start and updates the timing itself.
                    if (mVerticalVpFragment.needReplay()) {
                        startPlay();
                        pauseMark = false;
                        setPlayImageVisible(false);
                        return;
                    }
                    // Resumes only when the player is really paused. Otherwise pauseMark stays
                    // true and the play icon stays visible.
                    if (mQhvcPlayer.isPaused()) {
                        if (EditorStats.pendingMillisB == 0) {
                            EditorStats.pendingMillisB = System.currentTimeMillis();
                        }
                        mQhvcPlayer.start();
                        pauseMark = false;
                        setPlayImageVisible(false);
                    }
                } else {
                    // Not paused by this page: a playing video is paused here with the same
                    // duration report as above. A player that is neither playing nor marked as
                    // paused is left as it is.
                    if (mQhvcPlayer.isPlaying()) {
                        if (EditorStats.pendingMillisB != 0) {
                            HashMap map = new HashMap<String, String>();
                            map.put("duration", "" + (System.currentTimeMillis() - EditorStats.pendingMillisB) / 1000);
                            if (templateData != null) {
                                map.put("cid", templateData == null ? "" : (templateData.id + ""));
                                map.put("rc", templateData == null ? "" : (templateData.title + ""));
                                map.put("t", templateData == null ? "" : (templateData.duration / 1000 + ""));
                            }

                            if (!MediaApplication.isOverSea()) {
                                StatisticsHelper.onEvent(mContext, "qhme_vlog_preview_play_duration", map);
                            }

                            BaseHttp.reportStat("qhme_vlog_preview_play_duration", ""
                                    , templateData == null ? "" : (templateData.id + "")
                                    , (System.currentTimeMillis() - EditorStats.pendingMillisB) / 1000 + ""
                                    , templateData == null ? "" : (templateData.title + "")
                                    , templateData == null ? "" : (templateData.duration / 1000 + ""), new HttpCallback() {
                                        @Override
                                        public void onFailure(int code, String message) {

                                        }

                                        @Override
                                        public void onResponse(String data) {

                                        }
                                    });
                            EditorStats.pendingMillisB = 0;
                        }

                        mQhvcPlayer.pause();
                        pauseMark = true;
                        setPlayImageVisible(true);
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space in the layout while it is hidden.
     */
    private void setPlayImageVisible(boolean visible) {
        if(visible) {
            playImage.setVisibility(View.VISIBLE);
        } else {
            playImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs once the unpacked package folder exists. readFile loads the template into the
     * converter. If the converter reports the template as unsupported, only an update-version
     * toast is shown.
     */
    final void startMake() {
        if(templateData != null) {
            CommonData.videoTitle = templateData.title;
        }

        mTemplateFileConverter.readFile(getActivity(), templateData);
        if(mTemplateFileConverter.isSupprot()) {
            templateVpFragmentItemHelper.requestTemplate(getActivity(), templateData.getId() + "", System.currentTimeMillis());
            // Restores the label and enabled state that loadZipFile changed during the download.
            startMakeText.setText(ResourceUtil.getString(R.string.make_the_same));
            startMakeText.setEnabled(true);
            // Three routes by type: change-face opens its own page, wide converts at once with no
            // picked media, and every other type opens the media picker.
            if(templateData.templatetype == TemplateData.TEMPLATE_TYPE_CHANGE_FACE) {
                startChangeFace(mTemplateFileConverter);
            } else if(templateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
                // 广径模板走这儿
                dealPausePlay(true);
                // Pauses the preview before converting. The null list means no picked media are
                // passed.
                mTemplateFileConverter.setSelResList(null, getActivity());
            } else {
                // 其它走这儿
                com.media.editor.fragment.SelectResFragment.clearSelectionMap();

                com.media.editor.fragment.SelectResFragment.setSelectionCache(null);
                SelectListHelper.clearSelected();
                SelectResFragment fragment;
                // Frame templates accept exactly one item, opened on the draft tab, with a start
                // time of 3000 ms and a width-to-height constraint. Other types use the
                // converter's minimum and maximum counts on the all tab.
                if(templateData.templatetype==TemplateData.TEMPLATE_TYPE_FRAME){
                    fragment= SelectResFragment.newInstance(true, SelectResFragment.TAB_DRAFT, 1, 1, false);
                    fragment.setSourceType(templateData == null ? 0 : templateData.templatetype);
                    fragment.setStartTime(3000L);
                    fragment.setRatio(Fragment_SelectItems.WhRatio.Big, 0.5625f, "请添加横版视频");
                }else {
                    fragment = SelectResFragment.newInstance(true, SelectResFragment.TAB_ALL,
                            mTemplateFileConverter.getMinCount(),
                            mTemplateFileConverter.getMaxResCount(), false);
                    fragment.setSourceType(templateData == null ? 0 : templateData.templatetype);
                }
                // The picked media come back to this page through OnAddResList.
                fragment.setAddResListener(TemplateVpFragmentItem.this);
                FragmentNavigator2.addFragment(fragment, 0, 0, 0, 0);
                // Pauses this page's video and asks the pager to close its player before the
                // picker covers the screen.
                dealPausePlay(true);
                mVerticalVpFragment.playerClose();
            }
        } else {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.please_update_version));
        }
    }

    /**
     * Closes the preview through the pager first, then opens the change-face page with the
     * template and the converter that readFile already loaded.
     */
    private void startChangeFace(TemplateFileConverter mTemplateFileConverter) {
        CourseLogger.log("tlog02", "TemplateVpFragmentItem-startChangeFace-01->");
        TemplateChangeFace mTemplateChangeFace = new TemplateChangeFace();
        mTemplateChangeFace.setData(templateData, mTemplateFileConverter);
        mVerticalVpFragment.dealBack();
        FragmentNavigator2.addFragment(mTemplateChangeFace, 0, 0, 0, 0);
        CourseLogger.log("tlog02", "TemplateVpFragmentItem-startChangeFace-99->");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Leaving the screen pauses playback and, if the player was playing, reports and ends the
     * current timing stretch.
     */
    @Override
    public void onPause() {
        super.onPause();
        dealPausePlay(true);
    }

    /**
     * Acts only when the page is shown again. The toggle resumes a video this page paused, but it
     * would pause one that is still playing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden==false){
            //重新显示
            try {
                dealPausePlay();
            }catch (Exception e){
                e.printStackTrace();
            }
            // the template pages cover the home tabs: keep the bottom bar hidden
            ((MainActivity) this.getActivity()).setBottomVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built once and reused, and show is skipped while it is already up. The show
     * event is still logged on every call.
     */
    public void showJuheDialog() {
        if (mJuheDialog == null) {
            mJuheDialog = new JuheDialog(mContext);
        }
        if(!mJuheDialog.isShowing()){
            mJuheDialog.show();
        }
        if(!MediaApplication.isOverSea()){
            StatisticsHelper.onEvent(MediaApplication.getAppContext(),"qhme_Juhe_dialog_show");
        }
    }



    /**
     * Starts a fresh preview in this order: an optional mobile-data prompt, the play-count stats,
     * a new player wired to this page, and then the timing update.
     */
    public void startPlay() {
        // The prompt appears only when the wifi-only flag is on, a network is available and it is
        // not wifi. With no network at all, the check is skipped and playback goes on to the
        // net_error toast below.
        if(getActivity() != null && NeedWifiInstance.getInstance().isNeedWifi()&&NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())&&!NetworkUtil.isWifi(MediaApplication.getAppContext())){
            commonBottomDialogUtil = new ConfirmDialog2(getActivity(), false)
                    .setTitle(ResourceUtil.getString(R.string.prompt), true)
                    .setMessage(ResourceUtil.getString(R.string.whether_watch_video_nowifi))
                    .setNegativeButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonBottomDialogUtil.dismiss();
                        }
                    },  ResourceUtil.getString(R.string.cancel), "")
                    .setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming turns the shared flag off, so this call and later ones
                            // skip the prompt, and then retries the whole start.
                            NeedWifiInstance.getInstance().setNeedWifi(false);
                            startPlay();
                            commonBottomDialogUtil.dismiss();
                        }
                    },  ResourceUtil.getString(R.string.confirm), "#0079FF");
            commonBottomDialogUtil.show();
            return;
        }
        if (templateData != null) {
            HashMap<String, String> map = new HashMap();
            map.put("id", templateData.getId() + "");
            if(!MediaApplication.isOverSea()) {
                if (templateData.templatetype == TemplateData.TEMPLATE_TYPE_NORMAL) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_normal_preview_play_count", map);
                } else if (templateData.templatetype == TemplateData.TEMPLATE_TYPE_CHANGE_FACE) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_face_preview_play_count", map);
                } else if (templateData.templatetype == TemplateData.TEMPLATE_TYPE_WIDE) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_wide_preview_play_count", map);
                } else if (templateData.templatetype == TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_split_preview_play_count", map);
                } else if (templateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_frame_preview_play_count", map);
                }
            }

            try {
                // The same map is cleared and refilled with cid, rc and t for the general
                // play-count event. The type-specific event above received only id.
                map.clear();
                map.put("cid", templateData.getId()+"");
                map.put("rc", templateData.title + "");
                map.put("t", templateData.duration / 1000+"");
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_preview_play_count", map);
            }
            BaseHttp.reportStat("qhme_vlog_preview_play_count", "", templateData.id + "", "", templateData.title, templateData.duration / 1000 + "", new HttpCallback() {
                @Override
                public void onFailure(int code, String message) {

                }

                @Override
                public void onResponse(String data) {

                }
            });
        }

        // Resets the play icon and the pause mark, because the new player starts from the
        // beginning.
        pauseMark = false;
        setPlayImageVisible(false);

        mPlayView.setVisibility(View.VISIBLE);
        // A new player is created on every call, including replays from dealPausePlay. This page
        // keeps only the newest one in mQhvcPlayer.
        mQhvcPlayer = new QHVCPlayer(getContext());
        mPlayView.onPlay();
        mPlayView.setPlayer(mQhvcPlayer);
        mQhvcPlayer.setDisplay(mPlayView);
        mVideoPlayBack = new VideoPlayBack(getActivity(), mQhvcPlayer, mPlayView, this);

        // The pager is told the current template and gets this page's player, view and callback
        // bridge.
        mVerticalVpFragment.setCurrentTemp(templateData);
        mVerticalVpFragment.playerStart(this, mQhvcPlayer, mPlayView, mVideoPlayBack);

        try {
            String url = templateData.getVideo();
            CourseLogger.log("tlog02", "TemplateVpFragmentItem-startPlay-video_url->" + url);
            // A null or empty URL returns here, before the listeners, prepareAsync, the loading
            // view and the timing update.
            if(url==null||TextUtils.isEmpty(url))return;
            Map<String, Object> options = new HashMap<String, Object>();
            options.put("mute", false);
            mQhvcPlayer.setDataSource(1,url,"YOUR_CHANNEL_ID",options);
        }catch (Exception e){
            e.printStackTrace();
        }

        // VideoPlayBack, built with this page as its callback, is registered for every player
        // event before prepareAsync, so events raised while preparing reach it.
        mQhvcPlayer.setOnPreparedListener(mVideoPlayBack);
        mQhvcPlayer.setOnErrorListener(mVideoPlayBack);
        mQhvcPlayer.setOnInfoListener(mVideoPlayBack);
        mQhvcPlayer.setOnVideoSizeChangedListener(mVideoPlayBack);
        mQhvcPlayer.setOnCompletionListener(mVideoPlayBack);
        mQhvcPlayer.setOnProgressChangeListener(mVideoPlayBack);
        mQhvcPlayer.setOnBufferingEventListener(mVideoPlayBack);
        mQhvcPlayer.prepareAsync();

        // The loading view stays until onBufferingStop or onInfo removes it.
        addVideoLoading();

        if (!Tools.isNetworkConnected(getContext())) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.net_error));
        }

        // If no stretch is running, one starts now. Otherwise the running stretch is reported and
        // a new one starts: from 1,000 ms to 61,000 ms reports 60 and sets the start to 61,000.
        if (EditorStats.pendingMillisB == 0) {
            EditorStats.pendingMillisB = System.currentTimeMillis();
        } else {
            HashMap map = new HashMap<String, String>();
            map.put("duration", "" + (System.currentTimeMillis() - EditorStats.pendingMillisB) / 1000);
            if (templateData != null) {
                map.put("cid", templateData == null ? "" : (templateData.id + ""));
                map.put("rc", templateData == null ? "" : (templateData.title + ""));
                map.put("t", templateData == null ? "" : (templateData.duration / 1000 + ""));
            }

            if(!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(mContext, "qhme_vlog_preview_play_duration", map);
            }

            BaseHttp.reportStat("qhme_vlog_preview_play_duration", ""
                    , templateData == null ? "" : (templateData.id + "")
                    , (System.currentTimeMillis() - EditorStats.pendingMillisB) / 1000 + ""
                    , templateData == null ? "" : (templateData.title + "")
                    , templateData == null ? "" : (templateData.duration / 1000 + ""), new HttpCallback() {
                        @Override
                        public void onFailure(int code, String message) {

                        }

                        @Override
                        public void onResponse(String data) {

                        }
                    });

            EditorStats.pendingMillisB = System.currentTimeMillis();
        }
    }

    private JuheDialog mJuheDialog;

    /**
     * 清除播放帧
     */
    public void clearPlay() {
        // Shows the cover over the video surface again and sets the progress bar to 0. The player
        // itself is not stopped here.
        ratioImageView.setVisibility(View.VISIBLE);
        seekBar.setProgress(0);
    }

    @Override
    public void onSeekComplete(int handle) {

    }

    /**
     * Recycling cancels any template download and resets the start button through
     * setFileDownloadHelperNull.
     */
    @Override
    public void recycle() {
        setFileDownloadHelperNull();
    }

    /**
     * Buffering start shows the loading view, progress updates its percentage, and stop removes
     * it.
     */
    @Override
    public void onBufferingStart(int handle) {
        addVideoLoading();
    }

    @Override
    public void onBufferingProgress(int handle, int percent) {
        setVideoLoadingPer(percent);
    }

    @Override
    public void onBufferingStop(int handle) {
        removeVideoLoading();
    }

    /**
     * Copies the picked list into a new list, then routes by type. Split-screen and frame have
     * their own converter entry points; all other types use setSelResList.
     */
    @Override
    public void OnAddResList(List<MediaBean> data, ArrayList<MaterialItem.SelectedItem> clipItems) {
        List<MediaBean> newList=new ArrayList<>();
        newList.addAll(data);
        // 去做具体的制作
        if(templateData.templatetype==TemplateData.TEMPLATE_TYPE_SPLIT_SCREEN) {
            mTemplateFileConverter.setSelResListBySplit(newList, getActivity());
        }else if(templateData.templatetype==TemplateData.TEMPLATE_TYPE_FRAME){
            mTemplateFileConverter.setSelResListByFrame(newList, getActivity());
        }else {
            mTemplateFileConverter.setSelResList(newList, getActivity());
        }
    }

    /**
     * Fills cid, rc and t into the caller's map and reports the seconds since pendingMillisB. The
     * stretch start is not reset here.
     */
    @Override
    public void onCompletionWithHashMap(HashMap<String, String> map) {
        if (map == null || templateData == null) {
            return;
        }
        map.put("cid", templateData.id + "");
        map.put("rc", templateData.title + "");
        map.put("t", templateData.duration / 1000 + "");
        // The seconds use pendingMillisB as it stands. When it is 0, the value is the whole
        // current epoch time in seconds.
        BaseHttp.reportStat("qhme_vlog_preview_play_duration", "", templateData.id + ""
                , (System.currentTimeMillis() - EditorStats.pendingMillisB) / 1000 + ""
                , templateData.title
                , templateData.duration / 1000 + "", new HttpCallback() {
                    @Override
                    public void onFailure(int code, String message) {

                    }

                    @Override
                    public void onResponse(String data) {

                    }
                });

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onProgressChange(int handle, int all, int progress) {
        // The percentage uses float division: 3000 of 12000 gives 25. When all is 0 the division
        // gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        seekBar.setProgress((int) ((float) progress / all * 100));
    }

    @Override
    public void onInfo(int handle,int what, int extra) {
        // info code 2012: hide the cover and the loading view
        if (what == 2012) {
            ratioImageView.setVisibility(View.INVISIBLE);
            removeVideoLoading();
        }
    }

    /**
     * Built once per view creation but not attached. addVideoLoading and removeVideoLoading attach
     * it to the root view and detach it.
     */
    private void initVideoLoading() {
        mLoadingPerView = new LoadingPerView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLoadingPerView.setLayoutParams(layoutParams);
    }

    private void addVideoLoading() {
        // The child check stops the view from being added twice, which addView rejects for a view
        // that already has a parent. Every call also resets the percentage to -1.
        if (rootView.indexOfChild(mLoadingPerView) == -1) {
            rootView.addView(mLoadingPerView);
        }
        mLoadingPerView.setLoadingPer(-1);
    }

    private void removeVideoLoading() {
        if (rootView.indexOfChild(mLoadingPerView) != -1) {
            rootView.removeView(mLoadingPerView);
        }
    }

    /**
     * Attaches the view when buffering progress arrives without a start event, then sets the
     * percentage.
     */
    private void setVideoLoadingPer(final int per) {
        addVideoLoading();
        mLoadingPerView.setLoadingPer(per);
    }

    private View loadingView;

    /**
     * Main-looper handler. Download callbacks post their button updates through it, and
     * setFileDownloadHelperNull clears every pending post.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The layout is inflated once without a parent, so it is added with explicit match-parent
     * sizes. The parent check stops a second add.
     */
    private void showLoading() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        if (loadingView == null) {
            loadingView = layoutInflater.inflate(R.layout.video_loading,null);
        }

        if (loadingView.getParent() == null) {
            rootView.addView(loadingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * ViewGroup.removeView does nothing when the view is not currently a child.
     */
    private void dismissLoading() {
        rootView.removeView(loadingView);
    }


    public static boolean isUnlockForTemplate = false;
    /**
     * Static, so it is shared by all pages. The start button sets it to the tapped template's id.
     */
    public static String templateId="";
    /**
     * Cancels a running download, drops posted updates and nulls the downloader, so late callbacks
     * that check fileDownloadHelper skip their work. The start button label and enabled state are
     * then restored.
     */
    public void setFileDownloadHelperNull() {
        removeVideoLoading();
        if (fileDownloadHelper != null) {
            fileDownloadHelper.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        fileDownloadHelper = null;
        startMakeText.setText(ResourceUtil.getString(R.string.make_the_same));
        startMakeText.setEnabled(true);
    }

    final void loadZipFile() {
        // The button stays disabled from here until startMake, setFileDownloadHelperNull, a dialog
        // cancel, a failed download or check, or the offline branch turns it back on, which blocks
        // a second download from a repeated tap.
        startMakeText.setEnabled(false);
        // Packages are keyed by filemd5. For md5 abc the unpacked folder is templateDir plus abc
        // plus a separator, and the zip is templateDir plus abc.zip. An existing folder skips the
        // download and goes straight to startMake.
        String averagefileName = MaterialConfig.templateDir + templateData.filemd5 + File.separator;
        if (FileUtil.isFolderExists(averagefileName)){
            startMake();
            return;
        }
        fileDownloadHelper = new FileDownloader();

        final String fileName = MaterialConfig.templateDir + templateData.filemd5 + ".zip";
        // With no network, the button is re-enabled, a toast is shown and nothing is downloaded.
        if(!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())){
            startMakeText.setEnabled(true);
            ToastHelper.showNetDisconnectToast((Context) getActivity());
            return;
        }
        startMakeText.setText(ResourceUtil.getString(R.string.downloading)+"0%");
        // The progress, completion and error callbacks change the button only through the main
        // handler. dialogCancel and dialogSure set it directly.
        fileDownloadHelper.download(getActivity(), templateData.file, fileName, true, new FileDownloader.DownloadCallback() {
            @Override
            public void paused(long asyncDownloadId, long downloadId) {

            }

            @Override
            public void pending(long asyncDownloadId, long downloadId) {
            }

            @Override public void progress(long asyncDownloadId, long downloadId,
                                           final int percent) {
                // Skipped once the fragment has no context. Otherwise the label is updated on the
                // main thread; a percent of 42 shows the downloading text followed by 42%.
                if (getContext() == null) {
                    return;
                }
                Log.d("dlog16", "download progress : " + percent);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cleared or cancelled downloader means the page was reset, so the
                        // update is dropped.
                        if(fileDownloadHelper != null) {
                            if (fileDownloadHelper.isCancelled()) {
                                return;
                            }
                            startMakeText.setText(ResourceUtil.getString(R.string.downloading)+percent+"%");
                        }
                    }
                });
            }

            @Override public void completed() {
                if (getContext() == null) {
                    return;
                }
                Log.d("dlog16", "download completed");

                // The md5 check and the unzip run on the callback's thread before the post. A
                // failed check skips the unzip, so success needs both to pass.
                boolean checked = Md5Utils.checkMd5(fileName,
                        templateData.filemd5);
                boolean unzipped = false;
                if (checked) {
                    // An unzip failure is logged and its partial folder removed, so startMake
                    // runs below only on a fully unpacked template.
                    try {
                        ZipUtil.unzip(fileName,
                                averagefileName);
                        unzipped = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileUtil.deletePath(averagefileName);
                    }
                }
                final boolean success = unzipped;
                // Uses the same guard as progress: after setFileDownloadHelperNull the result is
                // dropped, with neither making nor a toast.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fileDownloadHelper != null ) {
                            if (fileDownloadHelper.isCancelled()) {
                                return;
                            }
                            if (success) {
                                startMake();
                            } else {
                                ToastUtils.showShortToast(ResourceUtil.getString(R.string.file_check_fail_please_check_net));
                                startMakeText.setText(ResourceUtil.getString(R.string.make_the_same));
                                startMakeText.setEnabled(true);
                            }
                        }
                    }
                });
            }

            // The toast is skipped when the user aborted, and the try also covers a downloader
            // already set to null. The button reset is posted either way.
            @Override public void error(Throwable e) {
                try {
                    if (!fileDownloadHelper.isUserAborted()) {
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.download_error_check_net));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startMakeText.setText(ResourceUtil.getString(R.string.make_the_same));
                        startMakeText.setEnabled(true);
                    }
                });

            }

            @Override public void warn() {
            }

            // Handles the download's own confirm dialog: cancel re-enables the button, and confirm
            // shows the 0% label again.
            @Override public void dialogCancel() {
                startMakeText.setEnabled(true);
            }

            @Override public void dialogSure() {
                startMakeText.setText(ResourceUtil.getString(R.string.downloading)+"0%");
            }
        });
    }

}
