/*
 * RecyclerView view holder that renders one banner slot in one of two ways: as a third-party ad
 * object bound through bindAd, or as a self-run "plat" image that opens a link when tapped. The
 * constructor takes the slot type, reads per-slot cloud config for types 3 to 6 and 8, and from
 * that config fixes showMode and btnShowLogic, which then decide which layouts and button views
 * are visible. bindAd later fills the texts, icon, and picture or video from the ad, and registers
 * the listeners, which read back bannerType, btnShowLogic and btnText. Both close icons open one
 * shared ConfirmDialog2; its confirm path sets closed and hides the item.
 */
package com.media.editor.homepage;

import a_com.ak.torch.b.a.a;
import a_com.ak.torch.b.a.b;
import a_com.ak.torch.b.a.c;
import a_com.ak.torch.core.a.d;
import a_com.ak.torch.core.view.TorchNativeMediaView;
import a_com.ak.torch.core.view.TorchNativeRootView;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.media.editor.R;
import com.media.editor.homepage.bean.AdClipdraftboxBannerBean;
import com.media.editor.homepage.bean.AdCompletepageFlowBean;
import com.media.editor.homepage.bean.AdPhotochoicepageBannerBean;
import com.media.editor.homepage.bean.AdShootdraftboxBannerBean;
import com.media.editor.homepage.bean.AdSnapshotBannerBean;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ConfirmDialog2;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;

public class BannerController extends RecyclerView.ViewHolder {
    //平台自营广告和第三方广告共用的组件
    View itemView;
    private RelativeLayout platLayout, adLayout;
    //第三方广告组件
    private TorchNativeRootView rootView;
    private TorchNativeMediaView mediaView;

    private TextView titleView;
    private TextView descView;
    private TextView sourceView;
    private ImageView picView;
    //平台自营广告的组件
    private ImageView platPicView;
    //关闭按钮
    private ImageView closeView, closeView2;
    //关闭按钮弹窗
    ConfirmDialog2 adDialog;
    //平台自营
    private boolean platVisible;

    //缓存banner Drawable对象
    Drawable cachedDrawable;

    //平台自营广告字段
    private String platDate = "";
    private String platHour = "";
    /**
     * Package-private because LinkClickListener and OpenLinkRunnable read it at click time. It is
     * replaced by the config value only when type 4, 5 or 6 selects plat mode.
     */
    String platLink = "";
    private String platImgSrc = "";

    //标志自身是否关闭
    boolean closed;
    //关闭回调
    AdCloseListener closeListener;

    /**
     * Filled in the constructor with btnText and rootView, then passed together with rootView to
     * ad.a in bindAd.
     */
    private ArrayList<View> clickableViews = new ArrayList<>();
    ImageView iconView;//icon
    private ImageView btnIcon, btnIcon2;
    /**
     * Package-private so AdDownloadStatusListener can rewrite the label while btnShowLogic is 2.
     */
    TextView btnText;
    private TextView adLabelView;

    private final int typeHomeBanner = 1, typeTemplateList = 2;
    /**
     * Slot type (1 to 8) given to the constructor. It picks the placeholder picture, the config
     * source and the statistics event names. It also decides whether loaded drawables are cached
     * (types 4 and 6) and the flag passed to builder.b (type 7).
     */
    int bannerType;
    /**
     * Starts as showAd. Only types 4, 5 and 6 can switch it to showPlat, when their config's
     * showopt equals "plat".
     */
    private int showMode = 1;//显示模式
    private final int showAd = 1, showPlat = 2, showText = 3;//1 广告 2 平台自营

    /**
     * 1 hides the button text, 2 shows text driven by the ad and its download listener, and 3
     * shows the configured btnDesc. The default is 1, and only the config for types 3 to 6 and 8
     * can change it.
     */
    int btnShowLogic = 1;
    private String btnDesc;

    /**
     * One instance per holder, registered on every ad passed to bindAd. It reads bannerType at
     * event time.
     */
    private b adListener = new AdEventTrackingListener(this);

    /**
     * Registered on each bound ad. It only touches btnText when btnShowLogic is 2.
     */
    private a downloadListener = new AdDownloadStatusListener(this);

    /**
     * Maps the ad's k() codes 0 to 6 onto fixed string resources; any other code falls back to
     * ad.f(). Example: a k() of 3 gives R.string.click_install and a k() of 9 gives f(). The ad
     * must not be null, since k() is called on it directly.
     */
    final String getButtonText(d ad) {
        String text = null;
        switch (ad.k()) {
            case 0:
                text = ResourceUtil.getString(R.string.download_right_now);
                break;
            case 1:
                text = ResourceUtil.getString(R.string.downloading);
                break;
            case 2:
                text = ResourceUtil.getString(R.string.continue_btn);
                break;
            case 3:
                text = ResourceUtil.getString(R.string.click_install);
                break;
            case 4:
                text = ResourceUtil.getString(R.string.download_fail);
                break;
            case 5:
                text = ResourceUtil.getString(R.string.download_cancel);
                break;
            case 6:
                text = ResourceUtil.getString(R.string.installed);
                break;
            default:
                text = ad.f();
        }
        return text;
    }

    /**
     * Registered in buildAdConfig. Every callback of EmptyAdListener has an empty body.
     */
    private c mediaListener = new EmptyAdListener(this);

    /**
     * Order matters here. Views are looked up first, then the config sets btnShowLogic and
     * showMode, and only after that are visibilities applied, so the config values override the
     * hidden defaults set at the start.
     */
    public BannerController(View itemView, int type) {
        super(itemView);
        this.itemView = itemView;
        //第三方广告的组件
        rootView = itemView.findViewById(R.id.native_root);
        mediaView = itemView.findViewById(R.id.native_media);
        //广告与平台自营布局
        adLayout = itemView.findViewById(R.id.layout_ad);
        platLayout = itemView.findViewById(R.id.layout_plat);
        platPicView = itemView.findViewById(R.id.iv_plat_pic);

        //共用的组件
        titleView = itemView.findViewById(R.id.tv_ad_title);
        descView = itemView.findViewById(R.id.tv_ad_desc);
        sourceView = itemView.findViewById(R.id.tv_ad_sourceName);
        btnText = itemView.findViewById(R.id.tv_ad_btntext);
        // Hidden by default. It is shown again further down only when btnShowLogic is 2 or 3.
        btnText.setVisibility(View.GONE);
        btnIcon = itemView.findViewById(R.id.tv_ad_btntext1);
        btnIcon2 = itemView.findViewById(R.id.tv_ad_btntext11);
        picView = itemView.findViewById(R.id.iv_ad_pic);
        adLabelView = itemView.findViewById(R.id.tv_guanggao);
        closeView = (ImageView) itemView.findViewById(R.id.iv_close);
        closeView2 = (ImageView) itemView.findViewById(R.id.iv_close1);
        iconView = itemView.findViewById(R.id.ad_icon);

        //初始化默认隐藏
        if (platPicView != null) {
            platPicView.setVisibility(View.GONE);
        }
        if (adLabelView != null) {
            adLabelView.setVisibility(View.GONE);
        }
        clickableViews.add(btnText);
        clickableViews.add(rootView);

        this.bannerType = type;
        // Types 1 and 2 only set a placeholder picture and keep btnShowLogic at 1, so their button
        // text stays hidden. Type 7 reads no config.
        if (bannerType == 1) {
            picView.setImageResource(R.drawable.ad_home_banner_default);
        } else if (bannerType == 2) {
            picView.setImageResource(R.drawable.ad_home_list_default);
        } else if (bannerType == 3) {
            // A null bean, map or button at any level leaves btnShowLogic and btnDesc at their
            // defaults.
            AdPhotochoicepageBannerBean bean = CloudConfig.getAdPhotochoicepageBannerBean();
            if (bean != null) {
                AdPhotochoicepageBannerBean.MapBean map = bean.getMap();
                if (map != null) {
                    AdPhotochoicepageBannerBean.MapBean.ButtonBean button = map.getButton();
                    if (button != null) {
                        btnShowLogic = button.getIsshow();
                        btnDesc = button.getDesc();
                    }
                }
            }
        } else if (bannerType == 4) {
            AdSnapshotBannerBean bean = CloudConfig.getAdSnapshotBannerBean();
            if (bean != null) {
                AdSnapshotBannerBean.MapBean map = bean.getMap();
                if (map != null) {
                    // showopt picks the mode. "ad" reads the button settings, and "plat" reads the
                    // self-run date, hour, link and image fields. An empty or unmatched value
                    // keeps showAd and the default button logic.
                    String mode = map.getShowopt();
                    if (!TextUtils.isEmpty(mode)) {
                        if (mode.equals("ad")) {
                            showMode = showAd;
                            AdSnapshotBannerBean.MapBean.AdBean ad = map.getAd();
                            if (ad != null) {
                                btnShowLogic = ad.getBtnshowlogic();
                                btnDesc = ad.getBtndesc();
                            }
                        } else if (mode.equals("plat")) {
                            showMode = showPlat;
                            AdSnapshotBannerBean.MapBean.PlatBean plat = map.getPlat();
                            if (plat != null) {
                                platDate = plat.getDate();
                                platHour = plat.getHour();
                                platLink = plat.getLink();
                                platImgSrc = plat.getImgsrc();
                            }
                        }
                    }

                }
            }
        } else if (bannerType == 5) {
            // Same structure as type 4, read from AdShootdraftboxBannerBean.
            AdShootdraftboxBannerBean bean = CloudConfig.getAdShootdraftboxBannerBean();
            if (bean != null) {
                AdShootdraftboxBannerBean.MapBean map = bean.getMap();
                if (map != null) {
                    String mode = map.getShowopt();
                    if (!TextUtils.isEmpty(mode)) {
                        if (mode.equals("ad")) {
                            showMode = showAd;
                            AdShootdraftboxBannerBean.MapBean.AdBean ad = map.getAd();
                            if (ad != null) {
                                btnShowLogic = ad.getBtnshowlogic();
                                btnDesc = ad.getBtndesc();
                            }
                        } else if (mode.equals("plat")) {
                            showMode = showPlat;
                            AdShootdraftboxBannerBean.MapBean.PlatBean plat = map.getPlat();
                            if (plat != null) {
                                platDate = plat.getDate();
                                platHour = plat.getHour();
                                platLink = plat.getLink();
                                platImgSrc = plat.getImgsrc();
                            }
                        }
                    }
                }
            }
        } else if (bannerType == 6) {
            // Same structure as type 4, read from AdClipdraftboxBannerBean.
            AdClipdraftboxBannerBean bean = CloudConfig.getAdClipdraftboxBannerBean();
            if (bean != null) {
                AdClipdraftboxBannerBean.MapBean map = bean.getMap();
                if (map != null) {
                    String mode = map.getShowopt();
                    if (!TextUtils.isEmpty(mode)) {
                        if (mode.equals("ad")) {
                            showMode = showAd;
                            AdClipdraftboxBannerBean.MapBean.AdBean ad = map.getAd();
                            if (ad != null) {
                                btnShowLogic = ad.getBtnshowlogic();
                                btnDesc = ad.getBtndesc();
                            }
                        } else if (mode.equals("plat")) {
                            showMode = showPlat;
                            AdClipdraftboxBannerBean.MapBean.PlatBean plat = map.getPlat();
                            if (plat != null) {
                                platDate = plat.getDate();
                                platHour = plat.getHour();
                                platLink = plat.getLink();
                                platImgSrc = plat.getImgsrc();
                            }
                        }
                    }
                }
            }
        } else if (bannerType == 7) {//发现页广告

        } else if (bannerType == 8) {//成片页广告
            // Like type 3, only the button settings are read, so showMode stays showAd.
            AdCompletepageFlowBean bean = CloudConfig.getAdCompletepageFlowBean();
            if (bean != null) {
                AdCompletepageFlowBean.MapBean map = bean.getMap();
                if (map != null) {
                    AdCompletepageFlowBean.MapBean.ButtonBean button = map.getButton();
                    if (button != null) {
                        btnShowLogic = button.getIsshow();
                        btnDesc = button.getDesc();
                    }
                }
            }
        }

        // A btnShowLogic value other than 1, 2 or 3 matches no branch, which leaves the text
        // hidden from the earlier default.
        if (btnShowLogic == 1) {//隐藏
            btnText.setVisibility(View.GONE);
        } else if (btnShowLogic == 2) {//显示按钮文字，隐藏按钮图标
            btnText.setVisibility(View.VISIBLE);
            if (btnIcon != null) {
                btnIcon.setVisibility(View.GONE);
            }
            if (btnIcon2 != null) {
                btnIcon2.setVisibility(View.GONE);
            }

        } else if (btnShowLogic == 3) {//显示配置的按钮文字，为空则隐藏
            btnText.setVisibility(View.VISIBLE);
            if (btnIcon != null) {
                btnIcon.setVisibility(View.GONE);
            }
            if (btnIcon2 != null) {
                btnIcon2.setVisibility(View.GONE);
            }
            // Example: btnShowLogic 3 with btnDesc null or "" hides the text even though it was
            // made visible two lines above.
            if (TextUtils.isEmpty(btnDesc)) {
                btnText.setVisibility(View.GONE);
            } else {
                btnText.setText(btnDesc);
            }
        }

        // Plat mode forces the whole item visible, shows the self-run layout, starts its image
        // load and makes a tap open platLink. The third-party ad layout is hidden.
        if (showMode == showPlat) {
            platVisible = true;
            itemView.setVisibility(View.VISIBLE);
            if (platLayout != null) {
                platLayout.setVisibility(View.VISIBLE);
            }
            if (platPicView != null) {
                platPicView.setVisibility(View.VISIBLE);
                loadPlatImage(platImgSrc);
                platPicView.setOnClickListener(new LinkClickListener(this));
            }
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        } else if (showMode == showAd) {
            if (platLayout != null) {
                platLayout.setVisibility(View.GONE);
            }
            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
            }

        }

        // The ad label is shown for every type. Callers can hide it afterwards with hideLabel.
        if (adLabelView != null) {
            adLabelView.setVisibility(View.VISIBLE);
        }

        // Each close icon is optional in the layout. Both lead to showDialog.
        if (closeView != null) {
            closeView.setOnClickListener(new AdDialogOpenClickListener(this));
        }
        if (closeView2 != null) {
            closeView2.setOnClickListener(new AdDialogOpenClickListener2(this));
        }
    }

    /**
     * 隐藏广告标识
     */
    public void hideLabel() {
        if (adLabelView != null) {
            adLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * 缓存的封面对象使用在控件上
     */
    public void applyCachedDrawable() {
        // Reuses the drawable that the image load listeners stored for bannerType 4 or 6. It does
        // nothing until such a load has succeeded.
        if (picView != null && cachedDrawable != null) {
            picView.setImageDrawable(cachedDrawable);
        }
        if (platPicView != null && cachedDrawable != null) {
            platPicView.setImageDrawable(cachedDrawable);
        }
    }

    /**
     * Builds the dialog lazily on the first click and keeps it for later clicks. Cancel only
     * dismisses it; confirm marks the banner closed and hides it.
     */
    final void showDialog() {
        if (adDialog == null) {
            adDialog = new ConfirmDialog2(itemView.getContext()).setTitle(ResourceUtil.getString(R.string.dialog_ad_title)).setCancelButton(new AdDialogCancelListener(this), ResourceUtil.getString(R.string.dialog_ad_cancel), "").setConfirmButton(new AdDialogConfirmListener(this), ResourceUtil.getString(R.string.dialog_ad_confirm), "");
        }
        adDialog.show();
    }

    /**
     * Only stores the flag. Unlike the dialog's confirm path, it neither hides the view nor calls
     * closeListener.
     */
    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * True only when the constructor chose plat mode.
     */
    public boolean isPlatVisible() {
        return platVisible;
    }

    public void setCloseListener(AdCloseListener closeListener) {
        this.closeListener = closeListener;
    }


    /**
     * A null ad is ignored. Otherwise the listeners and buildAdConfig are attached first, then the
     * texts and icon are filled. The l() code then decides how the button label is set, and the
     * b() code chooses a picture (10, 11) or video (13); any other b() code leaves the picture and
     * video views as they were.
     */
    public void bindAd(d ad) {
        if (ad == null) {
            return;
        }

        //第三方广告绑定触摸区域&监听
        ad.a(rootView, clickableViews);
        ad.a(adListener);
        ad.a(downloadListener);

        //绑定广告策略和监听
        buildAdConfig(ad);
        //图标加载
        loadIcon(ad);
        //广告信息绑定
        titleView.setText(ad.i());
        descView.setText(ad.j());
        if (sourceView != null) {
            sourceView.setText(ad.g());
        }

        //绑定按钮文字
        switch (ad.l()) {
            // l() codes -1, 1 and 4 use ad.f() directly, and code 2 uses the state text from
            // getButtonText. Either way the label changes only when btnShowLogic is 2, and any
            // other l() code leaves it untouched.
            case -1:
            case 1:
            case 4:
                if (btnShowLogic == 2) {
                    btnText.setText(ad.f());
                }
                break;
            case 2://显示下载状态
                if (btnShowLogic == 2) {
                    btnText.setText(getButtonText(ad));
                }
                break;

        }

        //绑定显示模式
        switch (ad.b()) {
            case 10:
            case 11:
                loadPicture(ad);
                break;
            case 13://视频广告
                showMediaView(ad);
                break;
            default:
                break;
        }

    }

    /**
     * Hides the static picture so only the video view shows, then hands mediaView to ad.a.
     */
    private void showMediaView(d ad) {
        picView.setVisibility(View.GONE);
        mediaView.setVisibility(View.VISIBLE);
        ad.a(mediaView);
    }

    /**
     * 创建广告策略&监听
     */
    private void buildAdConfig(d ad) {
        a_com.ak.torch.core.b.b_2.a builder = new a_com.ak.torch.core.b.b_2.a();
        builder.a(ResourceUtil.getString(R.string.fragment_main_edit_banner1));
        // b(true) is passed only for bannerType 7; every other type passes false. a(true) is set
        // for all types.
        if (bannerType == 7) {
            builder.b(true);
        } else {
            builder.b(false);
        }
        builder.a(true);
        ad.a(builder.a());
        ad.a(mediaListener);
    }

    /**
     * The result goes to BannerImageLoadListener2, which caches the drawable for types 4 and 6 so
     * applyCachedDrawable can reuse it.
     */
    private void loadPlatImage(String url) {
        Glide.with(platPicView).asDrawable().load(url).listener(new BannerImageLoadListener2(this)).into(platPicView);
    }

    private void loadIcon(d ad) {
        // The icon view is optional. When present, PlatIconLoadListener shows it on success and
        // hides it on failure.
        if (iconView != null) {
            Glide.with(iconView).asDrawable().load(ad.e()).listener(new PlatIconLoadListener(this)).into(this.iconView);
        }
    }

    private void loadPicture(d ad) {
        // The reverse of showMediaView: the picture is shown and the video hidden before the image
        // from ad.d() loads. Its listener caches the drawable for types 4 and 6.
        picView.setVisibility(View.VISIBLE);
        mediaView.setVisibility(View.GONE);
        Glide.with(picView).asDrawable().load(ad.d()).listener(new BannerImageLoadListener(this)).into(picView);
    }

    /**
     * Called by AdDialogConfirmListener after the closed flag is set and the item view is hidden.
     */
    public interface AdCloseListener {
        void onClose();
    }
}
