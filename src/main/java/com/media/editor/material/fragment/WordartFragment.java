/*
 * Lets the user build a wordart sticker by picking a structure, a typeface and a color from three
 * horizontal lists. onCreate allocates the backing lists and helpers, and onCreateView binds the
 * recyclers and calls reloadData. reloadData fills structures from WordartStyleHelper and fills
 * typefaces and colors from fixed entries. The three click listeners in this package read and
 * write the package-private fields (currentStructure, currentView, selectedTypefacePath,
 * selectedColor) and call dispatchResult. dispatchResult hands a selection key, a sticker bitmap
 * and a float to the FragmentSubtitleClassify listener.
 */
package com.media.editor.material.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.RecyclerViewNoBugLinearLayoutManager;
import com.media.editor.material.adpter.WordartColorListAdapter;
import com.media.editor.material.adpter.WordartStyleAdapter;
import com.media.editor.material.adpter.WordartTypefaceAdapter;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.helper.WordartStickerHelper;
import com.media.editor.material.helper.WordartStyleHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.view.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 艺字贴纸
 */

public class WordartFragment extends Fragment {

    private final String logTag = "FragmentWordart";
    private Context context;
    private RecyclerView styleRecycler;
    private RecyclerView typefaceRecycler;
    private RecyclerView colorRecycler;
    private ProgressWheel progressWheel;

    /**
     * Set through setFragmentKey; newInstance builds it from the class name, the current time in
     * milliseconds, an underscore and a digit from 0 to 9.
     */
    private String tag;

    WordartStyleAdapter structureAdapter;
    WordartTypefaceAdapter typefaceAdapter;
    WordartColorListAdapter colorAdapter;

    /**
     * The adapters hold these same list objects, so reloadData and the listeners change them in
     * place and never reassign them.
     */
    List<WordartBean.StructureBean> structureList;
    List<WordartBean.TypefaceBean> typefaceList;
    List<WordartBean.ColorBean> colorList;
    /**
     * Holds one preview layout per structure, index-aligned with structureList; the typeface and
     * color listeners restyle these by index.
     */
    List<RelativeLayout> structureViews;

    //艺字资源数据加载帮助类
    private WordartStyleHelper wordartDataHelper;

    //艺字显示渲染
    WordartStickerHelper wordartRenderer;

    /**
     * The sticker view being edited. A structure click replaces it, and after
     * refreshStructureViews it is the last structure's layout.
     */
    RelativeLayout currentView;

    /**
     * buildSelectionKey dereferences this, so it has to be set first, either by
     * refreshStructureViews or by a structure click.
     */
    WordartBean.StructureBean currentStructure;
    /**
     * Null or empty values here and in selectedColor become empty segments in the selection key.
     */
    String selectedTypefacePath;
    String selectedColor;

    private FragmentSubtitleClassify listener;

    private MaterialSource wordartCache;


    public static WordartFragment newInstance() {
        Bundle args = new Bundle();
        WordartFragment fragment = new WordartFragment();
        fragment.setArguments(args);
        // Math.random() * 10 truncated to int gives a digit from 0 to 9.
        fragment.setFragmentKey(WordartFragment.class.getName() + System.currentTimeMillis() + "_" + (int) (Math.random() * 10));
        return fragment;
    }

    public WordartFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The context is kept only between attach and detach.
        this.context = null;
    }

    public void setFragmentKey(String fragmentkey) {
        tag = fragmentkey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lists and helpers must exist before onCreateView, because setupRecyclers passes
        // these list instances to the adapters.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wordart, container, false);
        styleRecycler = view.findViewById(R.id.rvStyle);
        typefaceRecycler = view.findViewById(R.id.rvTypeface);
        colorRecycler = view.findViewById(R.id.rvColor);
        progressWheel = view.findViewById(R.id.progressWheel);
        // Creates the wordart material directory when it is missing, before setupRecyclers
        // triggers loading.
        File wordartFile = new File(MaterialConfig.wordartPath);
        if (!wordartFile.exists()) {
            wordartFile.mkdirs();
        }
        setupRecyclers();
        return view;
    }

    private void initData() {
        structureList = new ArrayList<WordartBean.StructureBean>();
        typefaceList = new ArrayList<WordartBean.TypefaceBean>();
        colorList = new ArrayList<WordartBean.ColorBean>();
        structureViews = new ArrayList<RelativeLayout>();
        wordartDataHelper = new WordartStyleHelper(this);
        wordartRenderer = new WordartStickerHelper();
    }

    /**
     * Joins the structure name, typeface path and color with "*-*". For example, name A with no
     * typeface and color C gives "A*-**-*C".
     */
    final String buildSelectionKey() {
        return (currentStructure.getName() + "*-*" + (TextUtils.isEmpty(selectedTypefacePath) ? ""
                : selectedTypefacePath) + "*-*" + (TextUtils.isEmpty(selectedColor) ? "" : selectedColor));
    }

    /**
     * Each RecyclerView gets its own horizontal layout manager because a layout manager can be
     * attached to only one RecyclerView. reloadData runs last so all three adapters exist when it
     * notifies them.
     */
    private void setupRecyclers() {
        RecyclerViewNoBugLinearLayoutManager horManager = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        horManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.HORIZONTAL);
        styleRecycler.setLayoutManager(horManager);
        structureAdapter = new WordartStyleAdapter(structureList, structureViews);
        styleRecycler.setAdapter(structureAdapter);
        structureAdapter.setClickListener(new WordartStructureClickListener(this));

        RecyclerViewNoBugLinearLayoutManager horManager1 = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        horManager1.setOrientation(RecyclerViewNoBugLinearLayoutManager.HORIZONTAL);
        typefaceRecycler.setLayoutManager(horManager1);
        typefaceAdapter = new WordartTypefaceAdapter(typefaceList);
        typefaceRecycler.setAdapter(typefaceAdapter);
        typefaceAdapter.setClickListener(new WordartTypefaceClickListener(this));

        RecyclerViewNoBugLinearLayoutManager horManager2 = new RecyclerViewNoBugLinearLayoutManager(MediaApplication.getAppContext());
        horManager2.setOrientation(RecyclerViewNoBugLinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(horManager2);
        colorAdapter = new WordartColorListAdapter(colorList);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new WordartColorClickListener(this));
        reloadData();
    }

    /**
     * The null checks tolerate calls before initData. Every item is reset so the caller can then
     * mark exactly one as selected.
     */
    public void clearStructureSelection() {
        if (structureList != null) {
            for (WordartBean.StructureBean structure : structureList) {
                structure.setSelected(false);
            }
        }
    }

    public void clearTypefaceSelection() {
        if (typefaceList != null) {
            for (WordartBean.TypefaceBean structure : typefaceList) {
                structure.setSelected(false);
            }
        }
    }

    public void clearColorSelection() {
        if (colorList != null) {
            for (WordartBean.ColorBean structure : colorList) {
                structure.setSelected(false);
            }
        }
    }

    private void reloadData() {
        // The old size is read before clear() so the removal range sent to the adapter matches
        // what it was showing.
        int oldSize = structureList.size();
        structureList.clear();
        structureViews.clear();
        structureAdapter.notifyItemRangeRemoved(0, oldSize);//通知适配器删除数据和刷新View
        //加载数据
        int oldSize1 = typefaceList.size();
        typefaceList.clear();
        typefaceAdapter.notifyItemRangeRemoved(0, oldSize1);//通知适配器删除数据和刷新View

        //加载数据
        int oldSize2 = colorList.size();
        colorList.clear();
        colorAdapter.notifyItemRangeRemoved(0, oldSize2);//通知适配器删除数据和刷新View
        // If the helper returns null, all three lists stay empty and the progress wheel stays
        // visible.
        WordartBean data = wordartDataHelper.loadWordartBean();
        if (data == null) {
            return;
        }
        structureList.addAll(data.getStructure());
        // Previews are rebuilt before the adapter redraws, so structureViews lines up with
        // structureList when the adapter binds.
        refreshStructureViews();
        structureAdapter.notifyDataSetChanged();


        //加载数据
        List<WordartBean.TypefaceBean> typefaceList1 = new ArrayList<WordartBean.TypefaceBean>();

        WordartBean.TypefaceBean typefaceBean1 = new WordartBean.TypefaceBean();
        typefaceBean1.setPath("/sdcard/abg.ttf");
        typefaceList1.add(typefaceBean1);


        WordartBean.TypefaceBean typefaceBean12 = new WordartBean.TypefaceBean();
        typefaceBean12.setPath("/sdcard/jianti.otf");
        typefaceList1.add(typefaceBean12);

        WordartBean.TypefaceBean typefaceBean13 = new WordartBean.TypefaceBean();
        typefaceBean13.setPath("/sdcard/a.otf");
        typefaceList1.add(typefaceBean13);

        WordartBean.TypefaceBean typefaceBean = new WordartBean.TypefaceBean();
        typefaceBean.setPath("");
        typefaceList1.add(typefaceBean);

        typefaceList.addAll(typefaceList1);
        typefaceAdapter.notifyDataSetChanged();

        //加载数据
        List<WordartBean.ColorBean> colorList1 = new ArrayList<WordartBean.ColorBean>();
        WordartBean.ColorBean colorBean = new WordartBean.ColorBean();
        colorBean.setPrimaryColor("#FF0000");
        colorList1.add(colorBean);


        WordartBean.ColorBean colorBean2 = new WordartBean.ColorBean();
        colorBean2.setPrimaryColor("#FFFF00");
        colorList1.add(colorBean2);
        colorList.addAll(colorList1);
        colorAdapter.notifyDataSetChanged();

        // The wheel is hidden only on this path, after all three lists are filled.
        progressWheel.setVisibility(View.GONE);
    }

    private void refreshStructureViews() {
        // Clearing first keeps one view per structure when this runs again.
        structureViews.clear();

        for (int i = 0; i < structureList.size(); i++) {
            currentStructure = structureList.get(i);
            // The renderer's text is set before each buildLayout, so every preview is built after
            // this call.
            wordartRenderer.applyText(null, null, ResourceUtil.getString(R.string.character));
            currentView = wordartRenderer.buildLayout(currentStructure);
            structureViews.add(currentView);
        }
    }

    private void refreshStructureAdapter() {
        refreshStructureViews();
        structureAdapter.notifyDataSetChanged();
    }

    public void setListener(FragmentSubtitleClassify listener) {
        this.listener = listener;
    }

    /**
     * The listener is copied into a local before the null check; nothing is sent when no listener
     * is set.
     */
    final void dispatchResult(String s, Bitmap bitmap, float f) {
        FragmentSubtitleClassify fragementListener = listener;
        if (fragementListener != null) {
            fragementListener.onWordartSticker(s, bitmap, f);
        }
    }
}
