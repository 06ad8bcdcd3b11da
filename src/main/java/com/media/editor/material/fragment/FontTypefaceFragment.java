/*
 * Shows one page of a typeface grid and applies the chosen font to the subtitle view being edited.
 * The items come from the Serializable list in the arguments, and the fragment registers with its
 * parent FragmentFontTypefaceMain in onCreate and unregisters in onDestroy. A grid tap reaches
 * selectItem, which records selectedId, updates the VIP sign and the check marks, and then either
 * applies an already downloaded font or clicks the item's download button. When TypefaceHelper
 * reports a finished file, onTypefaceLoaded applies it only if its id still equals selectedId.
 * rootView, set by setSubtitleTarget, is the layout every font is applied to, and onTypefaceLoaded
 * does nothing while it is null.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.adpter.TypefaceGridAdapter;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.callback.TypefaceDownloadListener;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.helper.WordartHelper;
import com.media.editor.material.view.MGridView;
import com.media.editor.util.NetworkUtil;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import common.logger.Logger2;

import java.util.ArrayList;
import java.util.HashMap;

public class FontTypefaceFragment extends Fragment implements TypefaceGridAdapter.OnTypefaceClickListener, TypefaceDownloadListener {
    private final String tag = "FragmentFontTypeface";
    private View rootView;
    private Context context;
    private int pageNum;
    private MGridView gridView;
    private ArrayList<TypefaceBean.ListBean> typefaces;
    private TypefaceGridAdapter adapter;
    private WordartHelper stickerHelper;
    private SubtitleSticker sticker;
    /**
     * Grid position of the selected item, or -1 when nothing is selected; resetState sets it back
     * to -1.
     */
    private int currentPosition = -1;
    private TypefaceHelper loader;
    private String fontName;
    /**
     * Id of the most recently tapped item; onTypefaceLoaded drops download results whose id
     * differs from it.
     */
    private String selectedId;
    private boolean inSubtitle = false;
    private SubtitleView subtitleView;
    private SubtitleView.BaseChildView childView;

    /**
     * Stores the list under the key "FragmentFontTypeface" and the page under "pageNum"; onCreate
     * reads them back with the same keys.
     */
    public static FontTypefaceFragment newInstance(ArrayList<TypefaceBean.ListBean> typefaces, int pageNum) {
        Bundle args = new Bundle();
        args.putSerializable("FragmentFontTypeface", typefaces);
        args.putInt("pageNum", pageNum);
        FontTypefaceFragment fragment = new FontTypefaceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a Context it has been detached from.
        context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the page starts with an empty list and pageNum keeps its default of 0.
        if (getArguments() != null) {
            typefaces = (ArrayList<TypefaceBean.ListBean>) getArguments().getSerializable("FragmentFontTypeface");
            pageNum = getArguments().getInt("pageNum");
        } else {
            typefaces = new ArrayList<>();
        }
        // The parent is cast to FragmentFontTypefaceMain without a type check, so any parent must
        // be of that class or a ClassCastException follows; onDestroy and selectItem rely on the
        // same rule.
        if (getParentFragment() != null) {
            ((FragmentFontTypefaceMain) getParentFragment()).addFragment(this);
        }
        loader = new TypefaceHelper(this);
        stickerHelper = new WordartHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Selection flags on the beans are cleared before the fragment is removed from the
        // parent's registry.
        resetState();
        if (getParentFragment() != null) {
            ((FragmentFontTypefaceMain) getParentFragment()).removeFragment(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_font_typeface, container, false);
        gridView = contentView.findViewById(R.id.gv);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built here, not in onCreate, because gridView exists only after
        // onCreateView has inflated the layout.
        adapter = new TypefaceGridAdapter(typefaces, pageNum, context);
        adapter.setOnItemClickListener(this);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new TypefaceItemClickListener(this));
        // Restores the parent's remembered selection when it belongs to this page; for example,
        // pageIndex 2 with itemIndex 3 on the page whose pageNum is 2 reselects item 3, and an
        // itemIndex of -1 restores nothing. getChildAt can return null here, which selectItem
        // accepts.
        if (getParentFragment() != null) {
            int pageIndex = ((FragmentFontTypefaceMain) getParentFragment()).getPageIndex();
            int itemIndex = ((FragmentFontTypefaceMain) getParentFragment()).getItemIndex();
            if (pageIndex == pageNum && itemIndex >= 0) {
                selectItem(itemIndex, gridView.getChildAt(itemIndex));
            }
        }
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Must be called before a font is applied, because rootView is cast to RelativeLayout in both
     * apply paths and a null rootView blocks onTypefaceLoaded.
     */
    public void setSubtitleTarget(View view, SubtitleView container, SubtitleView.BaseChildView editedChild, boolean isSubtitle, SubtitleSticker subtitleSticker) {
        rootView = view;
        subtitleView = container;
        childView = editedChild;
        inSubtitle = isSubtitle;
        sticker = subtitleSticker;
    }

    @Override
    public void onItemClick(int position, TypefaceBean.ListBean bean, View iconView) {
        // Positions beyond the list end are ignored. Status NONE starts a download, LOADED marks
        // the passed bean as loaded, and DOWNLOADING is ignored so that repeated taps start no
        // second download.
        if (position < typefaces.size()) {
            TypefaceBean.ListBean itemBean = typefaces.get(position);
            switch (itemBean.getDownloadStatus()) {
                case NONE:
                    startDownload(position, itemBean, iconView);
                    return;
                case LOADED:
                    bean.setDownloadStatus(DownloadStatus.LOADED);
                    return;
                case DOWNLOADING:
                    return;
            }
        }
    }

    private void startDownload(int position, TypefaceBean.ListBean bean, View iconView) {
        // With no network a toast is shown and the bean keeps its status, so a later tap can try
        // again.
        if (!NetworkUtil.isNetworkAvailable(MediaApplication.getAppContext())) {
            ToastHelper.showNetDisconnectToast((Context) getActivity());
            return;
        }
        // The view holder is read from the icon view's tag, so iconView must carry a
        // TypefaceGridViewHolder.
        TypefaceGridAdapter.TypefaceGridViewHolder holder = (TypefaceGridAdapter.TypefaceGridViewHolder) iconView.getTag();
        // The status is set to DOWNLOADING before the request, which makes onItemClick ignore taps
        // that come while it runs.
        bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
        Logger2.log("mtest", "postion: " + position + "  holder : " + holder.hashCode());
        holder.downloadIcon.setVisibility(View.GONE);
        // The progress wheel and its background are shown only when vip equals 0.
        if (bean.getVip() == 0) {
            holder.downloadBackground.setVisibility(View.VISIBLE);
            holder.progressWheel.setVisibility(View.VISIBLE);
        }
        // Passing this fragment as the listener routes the result to onTypefaceDownloaded.
        loader.downloadTypeface(bean, holder.progressWheel, holder.downloadBackground, null, null, this);
    }

    @Override
    public void onTypefaceDownloaded(String fontName, ArrayList<String> fontPaths, String fontId) {
        Logger2.log(tag, " onTypefaceFileDownloadSuc path: " + fontName);
        // Only a result with exactly one path is applied; null, empty or multi-file results are
        // ignored.
        if (fontPaths != null && fontPaths.size() == 1) {
            onTypefaceLoaded(fontPaths.get(0), fontId);
        }
    }

    private void onTypefaceLoaded(String fontPath, String fontId) {
        if (!TextUtils.isEmpty(fontPath) && rootView != null) {
            boolean isVip = false;
            try {
                // The VIP flag comes from the currently selected item. The catch absorbs a
                // currentPosition that no longer fits the list, which leaves isVip false.
                if (currentPosition != -1) {
                    TypefaceBean.ListBean current = typefaces.get(currentPosition);
                    isVip = current.getVip() == 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger2.log("mtest", "typefaceLoadOver   curPostion: " + currentPosition + "   path: " + fontPath + "   fondId: " + fontId);
            // Drops a download that finished after the user moved on; for example, font A
            // finishing after B was tapped does not replace B.
            if (!fontId.equals(selectedId)) {
                return;
            }
            try {
                loader.applyFontWithEvent((RelativeLayout) rootView, fontPath, fontId, isVip);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            // The size event is posted even when applying the font threw; -1 is sent as the index
            // when no sticker is set.
            stickerHelper.postSizeEvent((RelativeLayout) rootView, sticker != null ? sticker.getIndex() : -1);
            if (inSubtitle) {
            }
        }
    }

    /**
     * Called on a grid tap and from onViewCreated. itemView may be null, in which case only the
     * download click for an undownloaded item is skipped.
     */
    void selectItem(int position, View itemView) {
        TypefaceBean.ListBean bean = typefaces.get(position);
        if (bean == null) {
            return;
        }
        selectedId = bean.getId();
        // The sign is shown or hidden only when the grandparent is a
        // SubtitleStickerContainerFragment with a non-null editorListener; vip 1 shows it and any
        // other value hides it.
        if (bean.getVip() != 1) {
            if (getParentFragment() != null && getParentFragment().getParentFragment() != null && getParentFragment().getParentFragment() instanceof SubtitleStickerContainerFragment && ((SubtitleStickerContainerFragment) getParentFragment().getParentFragment()).editorListener != null) {
                ((SubtitleStickerContainerFragment) getParentFragment().getParentFragment()).editorListener.showVipTopSign(false, "font");
            }
        } else if (getParentFragment() != null && getParentFragment().getParentFragment() != null && getParentFragment().getParentFragment() instanceof SubtitleStickerContainerFragment && ((SubtitleStickerContainerFragment) getParentFragment().getParentFragment()).editorListener != null) {
            ((SubtitleStickerContainerFragment) getParentFragment().getParentFragment()).editorListener.showVipTopSign(true, "font");
        }
        // The preview event is sent only when the app is not overseas and the fragment still has a
        // Context.
        if (getContext() != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> args = new HashMap<>();
            args.put("materialId", bean.getId());
            StatisticsHelper.onEvent(getContext(), "qhme_video_preview_font", args);
        }
        // Every bean is deselected first, so the tapped bean ends up as the only one marked
        // selected.
        clearSelection();
        bean.setSelected(true);
        Logger2.log("mtest", "itemClick curPostion : " + currentPosition + "  position: " + position + "  bean.getId(): " + bean.getId());
        // The marks change only when the position changes. The previous item's check becomes
        // INVISIBLE and the new item's becomes VISIBLE, and any child that is not found is
        // skipped.
        if (currentPosition != position) {
            View previousView = gridView.getChildAt(currentPosition);
            if (previousView != null) {
                ImageView previousImage = previousView.findViewById(R.id.ivSelected);
                if (previousImage != null) {
                    Logger2.log("mtest", "pageNum :" + pageNum + "  position: " + currentPosition + " imageView GONE holder.ivSelected hash: " + previousImage.hashCode());
                    previousImage.setVisibility(View.INVISIBLE);
                }
            }
            View currentView = gridView.getChildAt(position);
            if (currentView != null) {
                ImageView currentImage = currentView.findViewById(R.id.ivSelected);
                if (currentImage != null) {
                    Logger2.log("mtest", " position: " + position + " imageView VISIBLE holder.ivSelected hash: " + currentImage.hashCode());
                    currentImage.setVisibility(View.VISIBLE);
                }
            }
        }
        // Updated after the marks so that the previous position can still be looked up above.
        currentPosition = position;
        // An undownloaded font is not applied here; clicking the item's download button starts the
        // download, and the font is applied later in onTypefaceLoaded.
        if (!loader.isBeanDownloaded(bean)) {
            if (itemView != null) {
                ImageView downloadButton = itemView.findViewById(R.id.ivDownload);
                if (downloadButton != null) {
                    downloadButton.performClick();
                }
            }
        } else {
            try {
                loader.applyFontWithEvent((RelativeLayout) rootView, bean.getFilePath(), bean.getId(), bean.getVip() == 1);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            stickerHelper.postSizeEvent((RelativeLayout) rootView, sticker != null ? sticker.getIndex() : -1);
            if (inSubtitle) {
            }
        }
        // Sends position, bean and page to the parent, whose getPageIndex and getItemIndex are
        // read back in onViewCreated.
        if (getParentFragment() != null) {
            ((FragmentFontTypefaceMain) getParentFragment()).selectFont(position, bean, pageNum);
        }
    }

    private void clearSelection() {
        if (typefaces != null) {
            for (TypefaceBean.ListBean bean : typefaces) {
                bean.setSelected(false);
            }
        }
    }

    /**
     * Clears the flags, redraws the grid if the adapter exists and sets currentPosition to -1. It
     * is called from onDestroy and is public.
     */
    public void resetState() {
        clearSelection();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        currentPosition = -1;
    }
}
