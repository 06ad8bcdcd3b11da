/*
 * Lets the user pick, reorder, replace and remove the media clips that fill a video template, and
 * edit the template's first subtitle, before handing both to a TemplateFileConverter. setData must
 * run before the view is created, because onViewCreated reads templateFileConverter, maxVideoNum
 * and maxTitleNum. mediaBeanList is the shared state: the grid adapter, the drag callback, the add
 * and replace flow and dealNextImpl all read or change it. Adding opens a selection fragment with
 * this page as its AddResListener, and results return through OnAddResList, where
 * waitReplacePosition chooses between replacing one slot and appending. dealNext may run the
 * caller's Runnable first, then writes the title and list to the converter and removes the page.
 */
package com.media.editor.video.template;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.AddResListener;
import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.fragment.SelectResFragment;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.homepage.BackPressListener;
import com.media.editor.material.bean.CommonData;
import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.EditorController;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.template.dragrecyclerview.SwipeRecyclerView;
import com.media.editor.video.template.packaging.Fragment_Packaging_Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TemplateResShowFragmentRecycler extends Fragment implements AddResListener, KeyEventListener, BackPressListener {
    public static final String TAG = "TemplateResShowFragmentRecycler";
    /**
     * Bound to the main looper and used for the delayed commit in dealNext; onDestroy drops its
     * pending callbacks so dealNextImpl cannot run after the page is destroyed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView nextText, backText;
    EditText titleText;
    Context mContext;
    private TextView videoMaxNumText;
    private TemplateData mTemplateData;// 模板信息
    private String titleStr;// 默认标题,返回时判断是否发生改变
    Fragment_Packaging_Template mFrom;

    private MainActivity mMainActivity;
    private SwipeRecyclerView mRecyclerView;
    ItemTouchHelper mItemTouchHelper;
    RecyclerAdapter resShowAdapter;
    /**
     * Ordered selection: index i is shown as slot number i + 1. OnAddResList trims it to at most
     * maxVideoNum entries.
     */
    List<MediaBean> mediaBeanList = new ArrayList<>();
    int maxVideoNum;// 一个模板支持的最大视频数目（模板上新增编辑中预设的视频也算）
    int maxTitleNum;// 标题支持字数（中文字符按两个字符计数）
    /**
     * -1 means append mode; a value of 0 or more is the slot a tap on a thumbnail asked to
     * replace. OnAddResList resets it to -1 after each result.
     */
    int waitReplacePosition = -1;
    private TemplateFileConverter templateFileConverter;
    private Runnable mRunnableOK;
    /**
     * Chooses between updateSelResListFromCache and setSelResList when the selection is committed.
     */
    private boolean isFromCache = false;
    private int minVideoNum;// 最小添加视频数
    private boolean first = false;
    /**
     * Selected items reported with each append, trimmed to maxVideoNum in the same way as
     * mediaBeanList.
     */
    private ArrayList<MaterialItem.SelectedItem> allItems = new ArrayList<>();

    /**
     * The most recently constructed instance, so that the static exit() can close the page. It is
     * cleared when that instance is destroyed.
     */
    private static TemplateResShowFragmentRecycler selfInstance_here = null;
    /**
     * Each new instance replaces the static reference, so exit() always acts on the most recently
     * constructed page.
     */
    public TemplateResShowFragmentRecycler(){
        selfInstance_here = this;
    }

    /**
     * Passes false so closing from here never sends the click statistics event that dealBack sends
     * for user clicks.
     */
    public static void exit() {
        if (selfInstance_here != null) {
            selfInstance_here.dealBack(false);
        }
    }

    /**
     * Keeps the parent page so dealNext can set its needClear flag to false before committing.
     */
    public void setFromParent(Fragment_Packaging_Template fromPage) {
        mFrom = fromPage;
    }

    /**
     * Call before the view is created. A maxTitleNum of 0 or less becomes 1, so the title watcher
     * always has a positive limit. isContinueEdit selects the cache path in dealNextImpl. next
     * runs in dealNext, and whether it is null also decides whether onDestroy resets the player
     * and editor context.
     */
    public void setData(MainActivity mainActivity, TemplateData template, TemplateFileConverter templateFileConverter,
                        int minVideoNum, int maxVideoNum, int maxTitleNum, boolean isContinueEdit, Runnable next) {
        mMainActivity = mainActivity;
        mContext = mainActivity;
        mTemplateData = template;
        this.templateFileConverter = templateFileConverter;
        this.minVideoNum = minVideoNum;
        this.maxVideoNum = maxVideoNum;
        this.maxTitleNum = maxTitleNum;
        if (this.maxTitleNum <= 0) {// 至少为1
            this.maxTitleNum = 1;
        }
        isFromCache = isContinueEdit;
        mRunnableOK = next;
    }

    /**
     * Rebuilds beans from the editor controller's clip list, keeping user clips and editable
     * presets, and attaches each source MediaData to its bean. It appends to the existing list
     * without clearing it first.
     */
    public void fillMediaFromCache(){
        List<MediaData> clipList = EditorController.getInstance().getClipList();
        for(int i = 0; i < clipList.size(); i++){
            MediaData cur = clipList.get(i);
            if(!cur.bPresetRes || cur.bPresetEditable){//跳过不可编辑的预置素材
                MediaBean bean = new MediaBean(cur.type, cur.path, cur.thumbPath, cur.duratioin, 0, "");
                bean.mediaData = cur;
                mediaBeanList.add(bean);
            }
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template_res_show_recycler, container, false);
        return view;
    }

    /**
     * Wires the views, filters and listeners, then builds the grid. It depends on setData having
     * supplied templateFileConverter and the limits.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        // 消费根布局的点击事件
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
        backText = (TextView) view.findViewById(R.id.back);
        nextText = (TextView) view.findViewById(R.id.next);
        titleText = (EditText) view.findViewById(R.id.title);

        videoMaxNumText = (TextView) view.findViewById(R.id.num_max);
        mRecyclerView = (SwipeRecyclerView) view.findViewById(R.id.grid_view);

        if (mTemplateData != null) {
            videoMaxNumText.setText(mTemplateData.getDetailnote());
        }

        // titleStr keeps the default title so dealNextImpl can tell whether the user changed it.
        titleText.setText(templateFileConverter.getFirstSubtitle());// 设置默认标题
        titleStr = templateFileConverter.getFirstSubtitle();

        // Rounded background with a 4 dp corner radius on all corners.
        titleText.setBackground(getCornerDrawable(Color.parseColor("#ff262629"), Tools.dp2px(getContext(), 4)));// 设置编辑框的背景
        backText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(8) {
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        // keep is the room left after removing the replaced range. Example: dest
                        // has 6 chars, nothing replaced, "abcd" inserted: keep = 8 - 6 = 2, which
                        // is less than 4, so only "ab" is accepted.
                        int keep = getMax() - (dest.length() - (dend - dstart));
                        CharSequence sure = "";
                        // No room left: the empty result rejects the whole insertion.
                        if (keep <= 0) {

                        } else if (keep >= end - start) {
                            sure = null; // keep original
                        } else {
                            sure = source.subSequence(start, start + keep);
                            keep += start;
                            // If the cut would leave half of a surrogate pair, it steps back one
                            // char. In the example, a high surrogate at start + 1 shrinks the
                            // result to "a", or to "" when nothing else remains.
                            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                                --keep;
                                if (keep == start) {
                                    sure = "";
                                } else {
                                    sure = source.subSequence(start, keep);
                                }
                            }
                        }
                        // The toast appears only when the text was actually shortened; a null
                        // result means the input was accepted unchanged.
                        if (sure != null && source.length() > sure.length()) {
                            ToastUtils.showShortToast(ResourceUtil.getString(R.string.title_maxnum_8_char));
                        }
                        return sure;
                    }
                },
        });
        // setFilters replaces the whole filter array, so this trimming filter is the one left on
        // backText.
        backText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(8) {
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        int keep = getMax() - (dest.length() - (dend - dstart));
                        CharSequence sure = "";
                        if (keep <= 0) {

                        } else if (keep >= end - start) {
                            sure = null; // keep original
                        } else {
                            sure = source.subSequence(start, start + keep);
                            keep += start;
                            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                                --keep;
                                if (keep == start) {
                                    sure = "";
                                } else {
                                    sure = source.subSequence(start, keep);
                                }
                            }
                        }
                        if (sure != null && source.length() > sure.length()) {
                            ToastUtils.showShortToast(ResourceUtil.getString(R.string.title_maxnum_8_char));
                        }
                        return sure;
                    }
                },
        });
        // MyInputFilter removes disallowed characters as they are typed; the watcher below then
        // enforces the weighted length.
        titleText.setFilters(new InputFilter[]{new MyInputFilter()});
        // Counts the title with half-width chars as 1 and Chinese chars as 2; other chars add
        // nothing to the count.
        titleText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int count = 0;

                // Example with maxTitleNum 8: "abcd中文" counts 1, 2, 3, 4, 6, 8, which fits. Typing
                // "e" reaches 9, so the char before the cursor (plus any selection) is deleted and
                // a toast is shown. The delete fires this watcher again, which re-checks the
                // shorter text.
                loop0:for (int i = 0; i < text.length(); i++) {
                    int selectionStart = titleText.getSelectionStart();
                    int selectionEnd = titleText.getSelectionEnd();

                    if (Tools.isHalfWidthChar("" + text.charAt(i))) {
                        count = count + 1;
                    } else if(Tools.isChinese(text.charAt(i))) {
                        count = count + 2;//中文字符 算两个字符
                    }

                    if (count > maxTitleNum) {
                        selectionStart --;
                        if (selectionStart < 0) {
                            selectionStart = 0;
                        }
                        s.delete(selectionStart, selectionEnd);
                        // maxTitleNum / 2 shows the limit in Chinese characters, for example 8
                        // becomes 4.
                        ToastUtils.showShortToast(ResourceUtil.getString(R.string.max_input) + maxTitleNum/2 + ResourceUtil.getString(R.string.max_input_end));
                        break loop0;
                    }
                }
            }

        });
        // Next button background with a 2 dp corner radius.
        nextText.setBackground(getCornerDrawable(Color.parseColor("#ff4140"), Tools.dp2px(getContext(), 2)));

        // Replaces the detail note set above with text built from maxVideoNum.
        videoMaxNumText.setText(ResourceUtil.getString(R.string.film_max_support) + maxVideoNum + ResourceUtil.getString(R.string.film_max_support_end));
        backText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dealBack(true);
            }
        });

        nextText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dealNext();
            }
        });
        initRecyclerView();
    }

    /**
     * The static reference is cleared only if it still points to this page, so a newer instance is
     * kept. With no next Runnable, the player and editor context are reset here.
     */
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (selfInstance_here == this) {
            selfInstance_here = null;
        }
        if(mRunnableOK == null) {
            PlayerLayoutControler.getInstance().resetPlayer();
            editor_context.getInstance().clearAll();
        }
    }

    /**
     * Returning true tells the caller that the back press was handled.
     */
    public boolean onBackPressed() {// 来自homePage
        CourseLogger.log("dev02", "VerticalVpCommentFragment-onBackPressed-01->");
        dealBack(true);
        return true;
    }

    /**
     * Any key-up closes the page, whatever the keyCode; returning false leaves the event
     * unconsumed.
     */
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        CourseLogger.log("dev02", "VerticalVpCommentFragment-OnKeyUp-01->");
        dealBack(true);
        return false;
    }

    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * isClick only controls the statistics event, which is skipped for overseas builds. The
     * fragment is removed before the soft keyboard is hidden.
     */
    public void dealBack(boolean isClick) {
        if (isClick && !MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_edit_save_draft");
        }
        FragmentNavigator2.remove(this);
        Tools.hideSoftInput(titleText);
    }

    /**
     * Below the minimum it goes straight to dealNextImpl, which only shows a toast. Otherwise it
     * shows loading, records the watermark flag, stops the parent from clearing, runs mRunnableOK
     * and commits 500 ms later on mHandler; onDestroy cancels that post.
     */
    final void dealNext() {
        if (mediaBeanList.size() < minVideoNum) {
            dealNextImpl();
            return;
        }
        LoadingHelper.getInstance().show(getActivity());
        CommonData.templateHaveWaterMark = editor_context.getInstance().isFrameEditorReady();
        if(mFrom != null) {
            mFrom.needClear = false;
        }
        if(mRunnableOK != null) {
            mRunnableOK.run();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dealNextImpl();
                }
            }, 500);
        } else {
            dealNextImpl();
        }
    }

    /**
     * Checks the minimum again because dealNext can call it directly. The title and list are
     * written to the converter before dealBack removes the page.
     */
    final void dealNextImpl() {
        Tools.hideSoftInput(titleText);

        if (mediaBeanList.size() < minVideoNum) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.for_better_effect_please_select) + minVideoNum + ResourceUtil.getString(R.string.for_better_effect_please_select_end));
            return;
        }
        {//点击下一步的统计
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_edit_next");
            }
        }

        // 是否改变了标题
        try {
            String editTitle = titleText.getText().toString();
            // The event is sent only when a non-empty default title exists and the edited text
            // differs from it.
            if (!TextUtils.isEmpty(titleStr) && !titleStr.equals(editTitle)) {
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_vlog_preview_change_title");
                }
            }
        } catch (Exception ex) {
        }

        // 使用图片和视频的数量
        if (mediaBeanList != null) {
            // The counters are reset before counting so repeated commits do not add up. Types
            // other than "pic" and "video" are counted in neither.
            CommonData.templatePicNum = 0;
            CommonData.templateVideoNum = 0;
            for (int i = 0; i < mediaBeanList.size(); i++) {
                String type = FileUtil.getMediaType(mediaBeanList.get(i).path);
                if ("pic".equals(type)) {
                    CommonData.templatePicNum ++;
                }
                if ("video".equals(type)) {
                    CommonData.templateVideoNum ++;
                }
            }
        }

        // 模板ID
        if (mTemplateData != null) {
            CommonData.templateId = mTemplateData.getId() + "";
        }

        // This local shadows the titleStr field: it holds the edited text, not the default one.
        String titleStr = titleText.getText().toString();
        CourseLogger.log("dev02", "TemplateResShowFragment__b-dealNext-titleStr->" + titleStr);
        templateFileConverter.setFirstSubtitle(titleStr);
        if (isFromCache) {
            templateFileConverter.updateSelResListFromCache(mediaBeanList, getActivity());
        } else {
            templateFileConverter.setSelResList(mediaBeanList, getActivity());
        }
        // 关闭当前的模板fragment
        dealBack(false);
    }

    /**
     * The eight radii are x and y for each of the four corners, all set to radius; with no inner
     * rect the shape is filled.
     */
    private Drawable getCornerDrawable(int color, int radius) {
        RoundRectShape shape = null;
        float rect[] = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        shape = new RoundRectShape(rect, null, null);
        ShapeDrawable flag = new ShapeDrawable(shape);
        flag.getPaint().setColor(color);
        return flag;
    }

    public void dealAddRes(){
        dealAddRes(null, null);
    }

    /**
     * addNum is the remaining capacity, or exactly 1 in replace mode. Example: max 9 and 6
     * selected gives 3, while a full list with no pending replace returns without opening
     * anything. min is how many are still needed to reach the minimum, but never below 1: minimum
     * 3 with 1 selected gives 2.
     */
    public void dealAddRes(Runnable ok, Runnable cancel) {
        Tools.hideSoftInput(titleText);
        int addNum = this.maxVideoNum - mediaBeanList.size();
        if (waitReplacePosition >= 0) {
            addNum = 1;
        }
        if (addNum < 1) {
            return;
        }
        // Clears the shared selection state held by the imported SelectResFragment and
        // SelectListHelper, so the picker opened below starts with nothing selected.
        SelectResFragment.selectionMap.clear();
        SelectResFragment.setSelectionCache(null);
        SelectListHelper.clearSelected();

        int min = this.minVideoNum - mediaBeanList.size();

        if(min < 1) {
            min = 1;
        }

        com.media.editor.selectResoure.fragment.SelectResFragment selectResFragment = com.media.editor.selectResoure.fragment.SelectResFragment.newInstance(true, com.media.editor.selectResoure.fragment.SelectResFragment.TAB_ALL, min, addNum, false);

        // Source type 0 is used when no template data was set.
        if(mTemplateData == null) {
            selectResFragment.setSourceType(0);
        } else {
            selectResFragment.setSourceType(  mTemplateData.templatetype);
        }

        selectResFragment.setAddResListener(this);
        FragmentNavigator2.add(selectResFragment, 0, 0, 0, 0);
    }

    /**
     * In replace mode only the first returned bean is used. A waitReplacePosition outside the list
     * falls through to append. Appending then trims from the end: max 9, 8 held and 3 added gives
     * 11, cut back to 9.
     */
    public void OnAddResList(List<MediaBean> addMediaBeanList, ArrayList<MaterialItem.SelectedItem> items) {
        if (addMediaBeanList != null) {
            HashMap<String, String> resNumMap = new HashMap<String, String>();
            resNumMap.put("num", addMediaBeanList.size() + "");
        }
        first = false;
        CourseLogger.log("dev02", "TemplateResShowFragment__b-OnAddResList-01->");
        if (waitReplacePosition >= 0 && waitReplacePosition < mediaBeanList.size()) {
            mediaBeanList.set(waitReplacePosition, addMediaBeanList.get(0));
        } else {
            mediaBeanList.addAll(addMediaBeanList);
            allItems.addAll(items);
            while(mediaBeanList.size() > maxVideoNum) {
                mediaBeanList.remove(mediaBeanList.size() - 1);
            }
            while(allItems.size() > maxVideoNum) {
                allItems.remove(allItems.size() - 1);
            }
        }
        if (resShowAdapter != null) {
            resShowAdapter.notifyDataSetChanged();
        }
        waitReplacePosition = -1;
    }

    /**
     * Four-column grid. Dragging is attached here, but it only starts from the long-click
     * listener.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        resShowAdapter = new RecyclerAdapter();
        mRecyclerView.setAdapter(resShowAdapter);

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                // The manager is always a GridLayoutManager here, so all four drag directions are
                // allowed; swipe is off in both branches.
                if(recyclerView.getLayoutManager() instanceof GridLayoutManager){
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder target) {
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Refuses drops on indexes at or past the list size, which is the trailing add
                // cell.
                if(toPosition >= mediaBeanList.size()){
                    return false;
                }
                // 更新数据源
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++)
                        Collections.swap(mediaBeanList, i, i + 1);
                } else {
                    for (int i = fromPosition; i > toPosition; i--)
                        Collections.swap(mediaBeanList, i, i - 1);
                }

                // 更新UI
                resShowAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Dragging starts only through startDrag in mOnLongClickListener.
                return false;//拖动由长按监听手动开启
            }
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Highlights the cell while it is being dragged.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                resShowAdapter.setDrag_mark(false);
                resShowAdapter.notifyDataSetChanged();
            }
        });
        //将ItemTouchHelper绑定到RecyclerView
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Rebuilds the inserted text, keeping only letters, digits, Chinese characters and spaces, and
     * returns it in place of the insertion. An empty source, as in deletions, passes unchanged,
     * and an exception returns the original source.
     */
    class MyInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CourseLogger.log("dev02", "TemplateResShowFragmentRecycler-MyInputFilter-source-01->" + source);

            String sourceText = source.toString();
            if(sourceText!=null && !sourceText.equals("")){
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < sourceText.length(); i++) {
                        String curStr = ""+sourceText.charAt(i);
                        CourseLogger.log("dev02", "TemplateResShowFragmentRecycler-MyInputFilter-curStr->" + curStr);

                        if(Tools.isLetterOrDigit(curStr)){//数字、A-Z、a-z
                            CourseLogger.log("dev02", "TemplateResShowFragmentRecycler-MyInputFilter-AZaz09->");
                            stringBuilder.append(curStr);

                        }else if(Tools.isChinese(sourceText.charAt(i))){
                            CourseLogger.log("dev02", "TemplateResShowFragmentRecycler-MyInputFilter-chinese->");
                            stringBuilder.append(curStr);
                        }else if(curStr.equals(" ")){
                            CourseLogger.log("dev02", "TemplateResShowFragmentRecycler-MyInputFilter-blank->");
                            stringBuilder.append(curStr);
                        }else{
                            //特殊字符，过滤掉
                            CourseLogger.log("dev02", "TemplateResShowFragmentRecycler-MyInputFilter-no->");
                        }
                    }
                    return stringBuilder.toString();
                }catch (Exception e){
                    e.printStackTrace();
                }
                return source;
            }else{
                return source;
            }
        }
    }


    /**
     * Shows one cell per media slot, followed by one add cell while the list is below maxVideoNum.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MViewHolder> {

        // 拖动换位图标出现 时 true
        private boolean drag_mark = false;

        /**
         * Root view of the add cell from the most recent bind; the long-click listener hides it
         * and setDrag_mark shows it again.
         */
        View addView;

        /**
         * Turning the mark off makes the add cell visible again after a drag.
         */
        public void setDrag_mark(boolean drag_mark) {
            CourseLogger.log("dev02", "TemplateResShowFragmentRecycler-setDrag_mark-drag_mark_->" + drag_mark);
            this.drag_mark = drag_mark;
            if(!this.drag_mark){
                if(addView != null){
                    addView.setVisibility(View.VISIBLE);
                }
            }
        }

        private LayoutInflater mLiLayoutInflater;

        public RecyclerAdapter() {
            mLiLayoutInflater = LayoutInflater.from(mContext);
        }

        /**
         * The close icon's tag is its holder, and holder.position was set at bind. The full rebind
         * renumbers the slots and brings back the add cell.
         */
        private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MViewHolder holder = (MViewHolder) view.getTag();
                    mediaBeanList.remove(holder.position);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * Marks the tapped slot for replacement, so dealAddRes opens the picker for a single item
         * and OnAddResList swaps it in place.
         */
        private View.OnClickListener sigleOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    MViewHolder holder = (MViewHolder) viewGroup.getTag();
                    waitReplacePosition = holder.position;
                    dealAddRes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * Hides the add cell during the drag when one exists (list below max), starts the drag by
         * hand and vibrates for 70 ms.
         */
        private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                MViewHolder holder = (MViewHolder) viewGroup.getTag();

                resShowAdapter.setDrag_mark(true);
                if(mediaBeanList.size() < maxVideoNum && addView != null){
                    addView.setVisibility(View.INVISIBLE);
                }
                resShowAdapter.notifyItemChanged(mediaBeanList.size() +1);
                mItemTouchHelper.startDrag(holder);

                Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
                return true;
            }
        };

        /**
         * Resets to append mode so the result is added instead of replacing a slot.
         */
        View.OnClickListener addOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    waitReplacePosition = -1;
                    dealAddRes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MViewHolder(mLiLayoutInflater.inflate(R.layout.fragment_template_res_show_item, parent, false));
        }

        /**
         * Positions below the list size show media; the remaining position is the add cell. Each
         * subview is tagged with its holder for the listeners.
         */
        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {
            holder.position = position;
            int mediaSize = mediaBeanList.size();
            MediaBean mediaBean = null;
            if (position < mediaSize) {
                mediaBean = mediaBeanList.get(position);
            }
            holder.add_layout.setTag(holder);
            holder.closeImage.setTag(holder);
            holder.show_layout.setTag(holder);
            ViewGroup viewGroup = (ViewGroup) holder.preImage.getParent();
            viewGroup.setTag(holder);

            // Outside a drag, every cell is made visible again in case it was hidden earlier.
            if(drag_mark == false){
                holder.out_layout.setVisibility(View.VISIBLE);
            }

            if (mediaBean != null) {
                holder.add_layout.setVisibility(View.GONE);
                holder.show_layout.setVisibility(View.VISIBLE);
                ImageUtils.loadImageSafely(mContext, mediaBean.path, holder.preImage);
                // Slot numbers are 1-based.
                holder.numText.setText("" + (position + 1));

                // The video badge is hidden for images and shown for any other type.
                if (mediaBean.type == MediaBean.TYPE_IMAGE) {
                    holder.videoPicImage.setVisibility(View.INVISIBLE);
                }else{
                    holder.videoPicImage.setVisibility(View.VISIBLE);
                }

                holder.closeImage.setOnClickListener(closeOnClickListener);
                holder.add_layout.setOnClickListener(addOnClickListener);
            } else {
                // Records this cell as addView and shows the count, for example "6/9".
                addView = holder.out_layout;
                holder.out_layout.setVisibility(View.VISIBLE);
                holder.addNumText.setText(mediaSize + "/" + maxVideoNum );
                holder.add_layout.setVisibility(View.VISIBLE);
                holder.show_layout.setVisibility(View.GONE);
            }
        }


        /**
         * Example with max 9: 0 selected gives 1 (the add cell only), 6 gives 7, and 9 gives 9
         * with no add cell.
         */
        @Override
        public int getItemCount() {
            int mediaSize = mediaBeanList.size();
            if (mediaSize <= 0) {
                return 1;
            } else if (mediaSize < maxVideoNum) {
                return (mediaSize + 1);
            } else {
                return mediaBeanList.size();
            }
        }

        public class MViewHolder extends RecyclerView.ViewHolder {
            public int position;
            RelativeLayout out_layout;
            RelativeLayout add_layout;// 添加+号
            ImageView addImage;
            TextView addNumText;
            RelativeLayout show_layout;// 显示选择图片
            ImageView preImage;
            ImageView closeImage;
            TextView numText;
            ImageView videoPicImage;

            /**
             * Cell side = (screen width - 2 x 14 dp - 3 x 4 dp gaps) / 4. Example at 1080 px and
             * density 3: (1080 - 84 - 36) / 4 = 240. New params add mb to the height, while
             * existing params are made square, and mb is also applied as bottom padding.
             */
            public MViewHolder(View itemView) {
                super(itemView);
                int height = ScreenUtil.getScreenWidth(mContext) - Tools.dp2px(mContext, 14) * 2;
                final int gap = Tools.dp2px(mContext, 4);
                height = (height - gap * 3) / 4;
                final int mb = Tools.dp2px(mContext, 4);
                out_layout = (RelativeLayout) itemView;
                ViewGroup.LayoutParams layoutParams = out_layout.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new AbsListView.LayoutParams(height, height + mb);
                }else {
                    layoutParams.width = height;
                    layoutParams.height = height;
                }
                out_layout.setLayoutParams(layoutParams);
                out_layout.setPadding(0, 0, 0, mb);

                add_layout = (RelativeLayout) itemView.findViewById(R.id.add_layout);
                addImage = (ImageView) itemView.findViewById(R.id.add);
                addNumText = (TextView) itemView.findViewById(R.id.add_num);

                show_layout = (RelativeLayout) itemView.findViewById(R.id.show_layout);
                show_layout = (RelativeLayout) itemView.findViewById(R.id.show_layout);
                preImage = (ImageView) itemView.findViewById(R.id.preImage);
                closeImage = (ImageView) itemView.findViewById(R.id.close);
                numText = (TextView) itemView.findViewById(R.id.num);
                videoPicImage = (ImageView) itemView.findViewById(R.id.video_pic);

                // Vertical gradient from transparent to black, set on the bg_shadow view.
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, Color.BLACK});
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                View view = itemView.findViewById(R.id.bg_shadow);
                view.setBackground(drawable);

                // Listeners are attached once per holder; onBindViewHolder attaches the close and
                // add listeners again for media cells.
                add_layout.setOnClickListener(addOnClickListener);
                closeImage.setOnClickListener(closeOnClickListener);
                preImage.setOnClickListener(sigleOnClickListener);
                preImage.setOnLongClickListener(mOnLongClickListener);
            }

        }
    }
}
