/*
 * Shows a fixed-size popup with a banner, user avatar, user name, content text and an action
 * button, built once in the constructor and then filled in through setters that each return the
 * same instance so calls can be chained. The constructor inflates the layout, keeps its views,
 * clears the window background and sizes the window to 280 by 456 dp before any setter runs.
 * setContent also moves the content block and the action button, so its flag changes layout as
 * well as visibility. The close icon dismisses through this class's own onClick, while the action
 * button runs only the listener the caller supplies.
 */
package com.media.editor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;

public class CopyBroadDialog implements View.OnClickListener {
    /**
     * Kept for image loading and for turning dp values into pixels in the setters.
     */
    private Context context;
    private Dialog dialog;
    private ImageView banner;
    private ImageView userIcon;
    private TextView userName;
    private TextView content;
    private TextView openButton;
    private ImageView closeButton;
    private LinearLayout contentLayout;

    public CopyBroadDialog(Context context) {
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        dialog = new Dialog(context);
        // Must run before setContentView; Android rejects window features requested after content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Inflated with a null root, so the root view's own layout_width and layout_height are not
        // applied; the window size set below decides the size instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_copy_broad, null);
        
        banner = contentView.findViewById(R.id.copy_broad_banner);
        userIcon = contentView.findViewById(R.id.copy_broad_user_icon);
        userName = contentView.findViewById(R.id.copy_broad_user_name);
        content = contentView.findViewById(R.id.copy_broad_content);
        openButton = contentView.findViewById(R.id.open_red_envelopes_btn);
        closeButton = contentView.findViewById(R.id.copy_broad_close);
        contentLayout = contentView.findViewById(R.id.copy_broad_ll);
        
        dialog.setContentView(contentView);
        
        // 设置窗口背景为透明
        Window window = dialog.getWindow();
        // Removes the default dialog frame so only the inflated layout's own background shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        
        // 设置窗口大小
        adjustWindowSize();
        
        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(this);
    }

    /**
     * 设置banner图片地址，传入空值时根据isShowBanner控制显示
     * @param url banner图片地址
     * @param isShowBanner 是否显示banner
     */
    public CopyBroadDialog setBanner(String url, boolean isShowBanner) {
        if (banner != null) {
            // 如果传入了非空值，则加载图片
            if (url != null) {
                // A null url keeps whatever image is already there; visibility is still set from
                // the flag either way.
                ImageUtils.loadImage(context, url, banner);
            }
            
            // 根据isShowBanner控制banner显示
            banner.setVisibility(isShowBanner ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public CopyBroadDialog setUserIcon(String url) {
        if (userIcon != null && url != null) {
            // A null url leaves the avatar untouched; avatar_small is passed as the placeholder
            // image.
            ImageUtils.loadImageWithPlaceholderNoCache(context, url, userIcon,R.drawable.avatar_small);
        }
        return this;
    }

    public CopyBroadDialog setUserName(String name) {
        if (userName != null && name != null) {
            userName.setText(name);
        }
        return this;
    }

    /**
     * 设置content文案，传入空值时根据isShowContent控制显示
     * @param contentText content文案
     * @param isShowContent 是否显示content
     */
    public CopyBroadDialog setContent(String contentText, boolean isShowContent) {
        if (content != null) {
            // 如果传入了非空值，则设置文案
            if (contentText != null) {
                content.setText(contentText);
            }
            
            // 根据isShowContent控制content显示
            content.setVisibility(isShowContent ? View.VISIBLE : View.GONE);
        }
        
        // 根据isShowContent动态调整contentLayout的topMargin
        if (contentLayout != null) {
            // The cast requires the view's parent in the layout to be a RelativeLayout, or it
            // throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            // 根据isShowContent设置不同的topMargin
            int topMargin = isShowContent ? 20 : 16; // isShowContent为true时设为20dp，为false时设为16dp
            // Converts dp to pixels and truncates: at density 2.625, 20 dp gives 52.5 and becomes
            // 52 px.
            params.topMargin = (int) (topMargin * context.getResources().getDisplayMetrics().density);
            contentLayout.setLayoutParams(params);
        }
        
        // 根据isShowContent动态调整open_red_envelopes_btn的topMargin
        if (openButton != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) openButton.getLayoutParams();
            // 根据isShowContent设置不同的topMargin
            int topMargin = isShowContent ? 85 : 16; // isShowContent为true时设为85dp，为false时设为16dp
            // At density 3.0 the shown case gives 255 px and the hidden case 48 px.
            params.topMargin = (int) (topMargin * context.getResources().getDisplayMetrics().density);
            openButton.setLayoutParams(params);
        }
        
        return this;
    }

    public CopyBroadDialog setOpenButton(String text, View.OnClickListener listener) {
        if (openButton != null) {
            // 如果传入了非空值，则设置文案
            if (text != null) {
                openButton.setText(text);
            }
            // Replaces any earlier listener; the dialog does not dismiss itself here, so the
            // listener must call dismiss if it should close.
            openButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置窗口大小：宽度280dp，高度456dp
     */
    private void adjustWindowSize() {
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            
            // 宽度设置为280dp
            params.width = (int) (280 * context.getResources().getDisplayMetrics().density);
            
            // 高度设置为456dp
            params.height = (int) (456 * context.getResources().getDisplayMetrics().density);
            
            // Applies the size; at density 3.0 the window becomes 840 by 1368 px.
            window.setAttributes(params);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is routed here; the action button has the caller's listener instead.
        if (view.getId() == R.id.copy_broad_close) {
            dismiss();
        }
    }
}
