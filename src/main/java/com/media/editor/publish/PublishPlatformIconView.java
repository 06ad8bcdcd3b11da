package com.media.editor.publish;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Icon of one publish platform. A tap (PublishIconClickListener) opens the bind page while the bind
 * tip shows, otherwise toggles the category panel below the icon.
 */
public class PublishPlatformIconView extends FrameLayout {

    Activity activity;
    String platform;
    String platformName;
    int platformIcon;
    PublishPlatformData platformData;
    final ImageView iconView;
    final TextView bindTipView;
    final LinearLayout categoryLayout;

    public PublishPlatformIconView(Context context) {
        this(context, null);
    }

    public PublishPlatformIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = findActivity(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        iconView = new ImageView(context);
        bindTipView = new TextView(context);
        bindTipView.setVisibility(View.GONE);
        categoryLayout = new LinearLayout(context);
        categoryLayout.setVisibility(View.GONE);
        column.addView(iconView);
        column.addView(bindTipView);
        column.addView(categoryLayout);
        addView(column);
        setOnClickListener(new PublishIconClickListener(this, context));
    }

    /** Shows the given platform; bound platforms hide the bind tip. */
    public void setPlatform(String platform, String platformName, int platformIcon, boolean bound) {
        this.platform = platform;
        this.platformName = platformName;
        this.platformIcon = platformIcon;
        iconView.setImageResource(platformIcon);
        bindTipView.setText(platformName);
        bindTipView.setVisibility(bound ? View.GONE : View.VISIBLE);
    }

    /** The fragment manager of the hosting activity, or null outside a FragmentActivity. */
    FragmentManager resolveFragmentHost(Context context) {
        Activity host = findActivity(context);
        if (host instanceof FragmentActivity) {
            return ((FragmentActivity) host).getSupportFragmentManager();
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
