/*
 * Full-screen detail view for one MediaBean, with a select toggle. newInstance stores the bean in
 * the arguments, and onCreate reads it back and registers on the event bus until onDestroy.
 * onCreateView inflates the layout once, embeds a video viewer or an image viewer as a child
 * fragment and sets the select icon. SelectChangeEvent posts keep that icon in step with selection
 * changes made elsewhere.
 */
package com.media.editor.selectResoure.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.scan.MediaBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc 大图预览.
 */
public class MediaDetailFragment extends Fragment {

    /**
     * Argument key that newInstance writes the bean under and onCreate reads it from.
     */
    public static final String KEY_MEDIA_BEAN = "mediaBean";

    BaseSelectFragment listener;
    MediaBean mediaBean;

    private View rootView;
    private LinearLayout selectContainer;
    private ImageView selectImage;
    private TextView selectText;
    private FragmentManager childFragmentManager;

    public static MediaDetailFragment newInstance(MediaBean bean) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_MEDIA_BEAN, bean);
        MediaDetailFragment fragment = new MediaDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(BaseSelectFragment listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager is kept for the transaction that onCreateView commits.
        childFragmentManager = getChildFragmentManager();

        Bundle bundle = getArguments();
        // Without arguments mediaBean stays null. onCreateView then shows the layout with no
        // embedded viewer and no icon update.
        if (bundle != null) {
            mediaBean = (MediaBean) bundle.getSerializable(KEY_MEDIA_BEAN);
        }
        // Paired with the unregister call in onDestroy, so events arrive for the fragment's whole
        // created lifetime.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built only on the first call and returned as-is afterwards, so the
        // child viewer is added a single time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_fragment_media_detail, container, false);
            rootView.setOnClickListener(new BackClickListener(this));
            selectContainer = rootView.findViewById(R.id.selectContainer);
            selectImage = selectContainer.findViewById(R.id.selectImageView);
            selectText = selectContainer.findViewById(R.id.selectTextView);
            selectContainer.setOnClickListener(new ConfirmClickListener2(this));
            if (mediaBean != null) {
                // Drafts take the same path as videos: MediaDetailFragment3 for a video or draft,
                // MediaDetailFragment2 for anything else.
                boolean isVideo = mediaBean.isVideo() || mediaBean.isDraft();
                Fragment fragment = isVideo ? MediaDetailFragment3.newInstance(mediaBean) : MediaDetailFragment2.newInstance(mediaBean);
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                // The child's simple class name serves as its tag.
                transaction.add(R.id.fragmentContainer, fragment, fragment.getClass().getSimpleName());
                transaction.commit();
                updateSelectIcon(mediaBean.isSelected());
            }

        }
        return rootView;
    }

    /**
     * 更新选择按钮图标显示效果
     */
    private void updateSelectIcon(boolean isSelected) {
        // Only the image changes; selectText is left as it is.
        selectImage.setImageResource(isSelected ? R.drawable.icon_resource_select_detail_button_select : R.drawable.icon_resource_select_detail_button_unselect);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SelectChangeEvent event) {
        // Events are ignored unless they request sync, carry a bean, and find this fragment added.
        if (event != null && event.needSync && event.mediaBean != null && isAdded()) {
            // The match uses MediaBean.equals. The event bean's selection is then synced onto the
            // local bean before the icon is redrawn from it.
            if (event.mediaBean.equals(mediaBean)) {
                mediaBean.synSelect(event.mediaBean);
                updateSelectIcon(mediaBean.isSelected());
            }

        }
    }
}
