/*
 * Shows a pip material picker: a title bar, a preview area and a classify panel for the
 * DecorateClassifyBean passed in the arguments. onViewCreated finds the views, builds the
 * VideoPlayer and panels, and shows the classify list. showMaterial, called with a chosen
 * material, stores its key, file path, scale and mode and previews it as an image or a video.
 * PipTitleBar reads those stored fields when Add is tapped. The download listeners share the
 * player and downloadDialog fields. Helper classes in this package read and write the
 * package-private fields directly.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.dialog.DownloadingDialog;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.helper.PipMaterialDownloadHelper;
import com.media.editor.material.helper.VideoPlayer;
import com.media.editor.helper.FileDownloader;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.view.NavTitleBar;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.io.File;

import common.logger.Logger2;
import net.renrira.videocloud.LocalServer;

/**
 * 画中画素材列表
 */
public class PipMaterialFragment extends Fragment {
    /**
     * Adds no behaviour to MaterialBaseHelper beyond binding it to a fragment;
     * OpenListClickListener calls show on the instance held in panelAdapter.
     */
    public class PipMaterialAdapter extends MaterialBaseHelper {

        public PipMaterialAdapter(Fragment fragment) {
            super(fragment);
        }
    }

    FrameLayout listContainer;
    PipMaterialClassifyFragment classifyFragment;
    PipMaterialAdapter panelAdapter;
    /**
     * Panel most recently brought up; OpenListClickListener sets it to panelManager.
     */
    MaterialBaseHelper currentPanel;
    PipMaterialDownloadHelper panelManager;
    VideoPlayer videoPlayer;
    private Context context;
    private DecorateClassifyBean classifyBean;
    private String classifyId;

    /**
     * Set by showMaterial to classifyId-materialId. PipTitleBar and DownloadFinishListener pass it
     * on when adding, and take its last dash-separated part for statistics.
     */
    String materialKey;
    /**
     * Local file of the selected material. PipTitleBar adds it at once when the file exists;
     * otherwise it starts a pending download.
     */
    String filePath;

    private NavTitleBar titleBar;
    QHVCTextureView playView;
    private ImageView playViewCover;
    private ImageView noPlayImage;
    private Button playButton;
    private Button playNetButton;
    private Button officialMButton;
    private Button officialPhotoButton;
    private PipOfficialListFragment officialFragment;

    LinearLayout netHintLayout;
    private TextView netHintText;
    private Button continuePlayButton;
    /**
     * Set true by the continue button on the mobile-data hint. showMaterial then streams without
     * the hint until onDestroy clears the flag.
     */
    boolean mobileDataAllowed = false;

    /**
     * Static, so one value is shared by all instances; onCreate and onDestroy both reset it to
     * false.
     */
    public static boolean active = false;

    /**
     * Stores the classify bean as a Serializable and the caller tag in the arguments, so the
     * framework can rebuild the fragment with them; onCreate reads both back.
     */
    public static PipMaterialFragment newInstance(String from, DecorateClassifyBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("DecorateClassifyBean", bean);
        args.putString("from", from);
        PipMaterialFragment fragment = new PipMaterialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held only between onAttach and onDetach; showMaterial passes it to the image loader.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The bean is expected whenever arguments exist, since newInstance always stores it.
            // classifyId becomes the first half of every materialKey.
            classifyBean = (DecorateClassifyBean) getArguments().getSerializable("DecorateClassifyBean");
            classifyId = classifyBean.getId();
            String from = getArguments().getString("from");
            Logger2.info(getClass().getName(), " from :" + from + "  onCreate");
        }
        active = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pip, container, false);
        // The root consumes every touch it receives, so taps on empty areas do not fall through to
        // views beneath this fragment.
        v.setOnTouchListener(new TouchConsumeListener2(this));
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout resourceTitleReLayout = view.findViewById(R.id.title_pip);
        // PipTitleBar runs Add and Cancel using the selection this fragment stores.
        titleBar = new PipTitleBar(this,resourceTitleReLayout);
        titleBar.setTitle(ResourceUtil.getString(R.string.select_res));
        titleBar.setNextText(ResourceUtil.getString(R.string.add));
        titleBar.setLastText(ResourceUtil.getString(R.string.cancel));
        titleBar.getLastText().setVisibility(View.VISIBLE);
        playView = view.findViewById(R.id.playView);
        playViewCover = view.findViewById(R.id.ivPlayView);
        noPlayImage = view.findViewById(R.id.ivNoPlay);
        playButton = view.findViewById(R.id.btnPlay);
        playNetButton = view.findViewById(R.id.btnPlayNet);
        officialMButton = view.findViewById(R.id.btnOfficialM);
        officialPhotoButton = view.findViewById(R.id.btnOfficialPhotoM);

        listContainer = view.findViewById(R.id.flListContainer);
        netHintLayout = view.findViewById(R.id.llNetHint);
        netHintText = view.findViewById(R.id.tvNetHint);
        continuePlayButton = view.findViewById(R.id.btnContinuePlay);

        videoPlayer = new VideoPlayer(playView);
        // Panels must exist before refreshClassify at the end of this method, which uses
        // panelManager and classifyFragment.
        initPanels();

        ViewTreeObserver vto = playView.getViewTreeObserver();
        // The preview height can only be set after the first layout, once the view's width is
        // known.
        vto.addOnGlobalLayoutListener(new PlayViewLayoutListener(this));


        officialMButton.setOnClickListener(new OpenListClickListener(this));

        refreshClassify(classifyBean);
    }



    private void initPanels() {
        // setContainerId returns a wider type, so the result is cast back to
        // PipMaterialDownloadHelper.
        panelManager = (PipMaterialDownloadHelper) new PipMaterialDownloadHelper(this).setContainerId(R.id.flContainer);
        classifyFragment = new PipMaterialClassifyFragment();
        // This fragment is the selection listener, so choices made in the classify list come back
        // here.
        classifyFragment.setSelectionListener(this);
        panelManager.setContentFragment(classifyFragment);
        // Ties the classify fragment's loading flag to this panel being shown or hidden.
        panelManager.setVisibilityListener(new MaterialPanelListener(this));
    }

    private void refreshClassify (DecorateClassifyBean classify) {
        // Shows the panel first, then selects the classify; a null classifyFragment only skips the
        // selection.
        panelManager.show();
        if (classifyFragment != null) {
            classifyFragment.setSelectedClassify(classify);
        }
    }

    /**
     * Records the chosen material and previews it. An empty play url only shows the no-preview
     * image. A pic url is loaded into the cover image. For a video, playback uses the first source
     * available: a finished cache from the local server, then a non-empty local file, then a
     * direct stream on Wi-Fi, while offline, or once mobile data is allowed. On any other
     * connection, a size hint is shown and playback waits for the continue button. Other url types
     * only hide the no-preview image and the hint.
     */
    public void showMaterial (PIPMaterialBean of, String toMaterialId) {
        String playUrl = of.getPlayurl();
        String sizeinfo = of.getSizeformat();
        String filePath = of.getFilePath();
        scale = of.getScaleInt();
        mode = of.getModeInt();
        // For example, classifyId 12 and toMaterialId 345 give 12-345.
        materialKey = classifyId + "-" + toMaterialId;
        // Stored even when the file does not exist yet; PipTitleBar checks that it exists before
        // using it.
        this.filePath = filePath;

        // An empty url shows the no-preview image and skips every other view change below.
        if (TextUtils.isEmpty(playUrl)) {
            noPlayImage.setVisibility(View.VISIBLE);
        }
        if (videoPlayer != null && !TextUtils.isEmpty(playUrl)) {
            noPlayImage.setVisibility(View.GONE);
            netHintLayout.setVisibility(View.GONE);
            String type = FileUtil.getFileType(playUrl);
            if ("pic".equals(type)) {
                playViewCover.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(context, playUrl, playViewCover);
            } else if ("video".equals(type)){
                playViewCover.setVisibility(View.GONE);
                // A finished cache is tried before the local file and before any network check.
                if (LocalServer.isCacheFinished(toMaterialId, playUrl)) {
                    videoPlayer.playWithProxy(playUrl, toMaterialId);
                } else if (!TextUtils.isEmpty(filePath) && new File(filePath).exists() && new File(filePath).length()>0) {
                    videoPlayer.playWithProxy(filePath, toMaterialId);
                } else  {
                    // For example, on mobile data with the flag still false, all three tests fail,
                    // playNow is false and the hint is shown.
                    boolean playNow =
                            mobileDataAllowed || !NetworkUtil.isConnected(MediaApplication.getAppContext()) || NetworkUtil.isWifi(MediaApplication.getAppContext());
                    if (playNow) {
                        netHintLayout.setVisibility(View.GONE);
                        videoPlayer.playWithProxy(playUrl, toMaterialId);
                    } else {
                        netHintLayout.setVisibility(View.VISIBLE);
                        // Without size info the plain hint is used; otherwise the size string
                        // fills the placeholder in the second hint format.
                        String hint = TextUtils.isEmpty(sizeinfo) ? ResourceUtil.getString(R.string.download_not_wifi_hint)
                                : String.format(ResourceUtil.getString(R.string.download_not_wifi_hint2), sizeinfo);
                        netHintText.setText(hint);
                        // Each call sets a new listener, so continue always plays the material
                        // shown most recently.
                        continuePlayButton.setOnClickListener(new ContinuePlayClickListener(this, playUrl, toMaterialId));
                    }
                }
            }


        }


    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // videoPlayer is created in onViewCreated, which must have run before this release. The
        // flag resets mean a new instance starts with mobile data not allowed.
        videoPlayer.stopAndRelease();
        mobileDataAllowed = false;
        active = false;
    }

    /**
     * FileDownloader stored by DownloadFinishListener.onPlayerReady; DownloadDialogListener
     * cancels it when the dialog is dismissed.
     */
    FileDownloader player;
    /**
     * Created by PipTitleBar the first time it is needed, then reused for later downloads.
     */
    DownloadingDialog downloadDialog;

    /**
     * Scale and mode of the selected material, copied in showMaterial and passed along when the
     * material is added.
     */
    int scale = 0;
    int mode = 0;
}
