/*
 * Shows a horizontal strip of effect categories: tapping a category card widens it to show that
 * category's effect thumbnails, and tapping a thumbnail makes it the selected effect in the
 * selection image and text. The table effectDefs is split into contiguous index ranges
 * (EffectRange), one per category. Each card's header and item views carry TypeViewBean and
 * ItemViewBean tags that hold precomputed x offsets. Click listeners call back into setTypeClick
 * or set selectedEffectId, and the width and scroll changes run through ValueAnimator listener
 * classes. A second path, chosen by useAltLayout before the view is created, builds the same
 * categories with nested RecyclerView adapters instead.
 */
package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CardRecycleFragment extends Fragment implements KeyEventListener {
    private static final String TAG = "com.media.editor.view.cardrecycle.ag";
    /**
     * Duration in milliseconds of every expand, collapse and scroll animation, applied through
     * animDuration.
     */
    private static final int ANIMATION_MOVE_TIME = 350;
    //EffectDef.idToIndex 中使用的顺序号
    private static int effectDefCounter;

    //视图
    private LayoutInflater inflater;
    CardScrollView scrollView;
    private LinearLayout contentLayout;

    //原始数据
    public static EffectDef[] effectDefs = {
            new EffectDef("\u4fe1\u53f7\u5e72\u6270", 40, "#43454A"),
            new EffectDef("\u900f\u89c6\u65cb\u8f6c", 53, "#43454A"),
            new EffectDef("\u6de1\u5165\u6de1\u51fa", 12, "#43454A"),
            new EffectDef("\u9ed1\u8272\u6e10\u53d8", 13, "#43454A"),
            new EffectDef("\u767d\u8272\u95ea\u5149", 14, "#43454A"),
            new EffectDef("\u653e\u5927\u53e0\u5316", 18, "#43454A"),
            new EffectDef("\u8272\u5f69\u504f\u79fb", 24, "#43454A"),
            new EffectDef("\u5411\u53f3\u64e6\u9664", 3, "#43454A"),
            new EffectDef("\u5411\u4e0a\u64e6\u9664", 5, "#43454A"),
            new EffectDef("\u5411\u4e0b\u64e6\u9664", 6, "#43454A"),
            new EffectDef("\u5bf9\u89d2\u64e6\u9664", 9, "#43454A"),
            new EffectDef("\u5f69\u8272\u6676\u683c", 42, "#667691"),
            new EffectDef("\u6606\u866b\u773c", 43, "#667691"),
            new EffectDef("\u50cf\u7d20\u98ce", 44, "#667691"),
            new EffectDef("[\u8d85\u7ea7]\u62c9\u8fdc", 58, "#6C9166"),
            new EffectDef("[\u8d85\u7ea7]\u63a8\u8fdb", 59, "#6C9166"),
            new EffectDef("[\u8d85\u7ea7]\u5de6\u8f6c", 60, "#6C9166"),
            new EffectDef("[\u8d85\u7ea7]\u53f3\u8f6c", 61, "#6C9166"),
            new EffectDef("[\u8d85\u7ea7]\u5de6\u6ed1", 62, "#6C9166"),
            new EffectDef("[\u8d85\u7ea7]\u53f3\u6ed1", 63, "#6C9166"),
            new EffectDef("[\u8d85\u7ea7]\u4e0a\u6ed1", 64, "#6C9166"),
            new EffectDef("[\u8d85\u7ea7]\u4e0b\u6ed1", 65, "#6C9166"),
            new EffectDef("[\u8d85\u7ea7]\u5de6\u4e0a", 66, "#6C9166"),
            new EffectDef("[\u8d85\u7ea7]\u5de6\u4e0b", 67, "#6C9166"),
            new EffectDef("[\u8d85\u7ea7]\u53f3\u4e0a", 68, "#6C9166"),
            new EffectDef("[\u8d85\u7ea7]\u53f3\u4e0b", 69, "#6C9166"),
            new EffectDef("\u5411\u4e0b\u6eda\u52a8", 45, "#C2A28A"),
            new EffectDef("\u5411\u4e0b\u574d\u584c", 46, "#C2A28A"),
            new EffectDef("\u5bf9\u89d2\u7578\u53d8", 47, "#C2A28A"),
            new EffectDef("\u5149\u5708\u7f29\u653e", 48, "#C2A28A"),
            new EffectDef("\u5012\u5f71\u63a8\u5165", 54, "#C2A28A"),
            new EffectDef("\u900f\u89c6\u64e6\u9664", 55, "#C2A28A"),
            new EffectDef("\u7acb\u65b9\u4f53", 56, "#C2A28A"),
            new EffectDef("\u767e\u53f6\u7a97", 0, "#45716E"),
            new EffectDef("\u5782\u76f4\u4e09\u89d2", 1, "#45716E"),
            new EffectDef("\u50cf\u7d20\u74e6\u89e3", 8, "#45716E"),
            new EffectDef("\u65b9\u5757\u64e6\u9664", 10, "#45716E"),
            new EffectDef("\u98ce\u6c99\u64e6\u9664", 11, "#45716E"),
            new EffectDef("\u767d\u8272\u6e10\u53d8", 57, "#C9978F"),
            new EffectDef("\u9ed1\u767d\u53e0\u5316", 15, "#C9978F"),
            new EffectDef("\u80f6\u7247\u71c3\u70e7", 17, "#C9978F"),
            new EffectDef("\u8272\u5f69\u6eb6\u89e3", 20, "#C9978F"),
            new EffectDef("\u68a6\u9192\u65f6\u5206", 21, "#C9978F"),
            new EffectDef("\u6761\u7eb9\u53e0\u5316", 22, "#C9978F"),
            new EffectDef("\u6c34\u6ce2\u7eb9", 25, "#C9978F"),
            new EffectDef("\u7eb8\u7ffb\u4e66", 26, "#508199"),
            new EffectDef("\u5e7b\u706f\u7247", 27, "#508199"),
            new EffectDef("\u5782\u76f4\u522e\u64e6", 28, "#508199"),
            new EffectDef("\u80f6\u7247\u6eb6\u89e3", 29, "#508199"),
            new EffectDef("\u8001\u7535\u5f71", 30, "#508199"),
            new EffectDef("\u5927\u6f29\u6da1", 31, "#508199"),
            new EffectDef("\u62fc\u56fe\u677f", 32, "#508199"),
            new EffectDef("\u80d6\u6d77\u661f", 33, "#508199"),
            new EffectDef("\u5149\u7ebf\u64e6\u9664", 34, "#508199"),
            new EffectDef("\u5fc3\u5f62\u64e6\u9664", 36, "#508199"),
            new EffectDef("\u968f\u673a\u65b9\u683c", 37, "#508199"),
            new EffectDef("\u5706\u5f62\u64e6\u9664", 38, "#508199"),
    };


    /**
     * Inclusive index range startId..endId into effectDefs for one category; span is endId -
     * startId, so the category holds span + 1 effects.
     */
    private class EffectRange {
        public String name = "";
        public int startId;
        public int endId;
        public int span;
        public int slot;

        public EffectRange(String _name, int _startId, int _endId) {
            name = _name;
            startId = _startId;
            endId = _endId;
            span = _endId - _startId;
        }

        /**
         * Both ends count, so a range 11..13 contains 11, 12 and 13.
         */
        public boolean contains(int _id) {
            return (_id >= startId && _id <= endId) ? true : false;
        }
    }

    /**
     * Scratch counter read and written by the typeInfos initializers, which run in textual order
     * after it. Arguments evaluate left to right, so the first category after the none entry gets
     * 0..10. Then ++cursor gives 11 and += 2 gives 13 for the next range, and so on up to 45..56.
     * Together the seven ranges cover effectDefs indices 0..56 with no gap, one range per color
     * group of the table (11, 3, 12, 7, 5, 7 and 12 rows). The none entry, -1..-1, lies outside
     * the table.
     */
    private int cursor = 0;
    //各分类在effectDefs中的起止下标，由cursor依次连续计算
    private EffectRange[] typeInfos = {
            new EffectRange(ResourceUtil.getString(R.string.none), -1, -1),//无0
            new EffectRange("精选", cursor = 0, cursor += 10),//精选1
            new EffectRange("模糊", ++cursor, cursor += 2),//模糊2
            new EffectRange("超级", ++cursor, cursor += 11),//超级3
            new EffectRange("艺术", ++cursor, cursor += 6),//艺术4
            new EffectRange("擦除", ++cursor, cursor += 4),//擦除5
            new EffectRange("叠化", ++cursor, cursor += 6),//叠化6
            new EffectRange("形状", ++cursor, cursor += 11),//形状7
    };

    //数据
    boolean useAltLayout = false;
    /**
     * Width in px of a collapsed card, a header and each item (80dp); it is set in buildCards
     * before any bean reads it.
     */
    int typeWidth;
    private int typeHeight;
    /**
     * Used with typeWidth to turn a card or item x into a scroll position that centers it on
     * screen.
     */
    int screenWidth;
    private Context context;

    //根据场景运动
    private View selectedView;
    /**
     * Effect id (iconId) of the last clicked item. -12 equals no iconId, since those are table
     * effect ids, -1 or 0, so no item counts as selected until one is clicked.
     */
    int selectedEffectId = -12;
    ImageView selectedImage;
    TextView selectedText;

    private int animDuration = ANIMATION_MOVE_TIME;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Also reset from the view in onViewCreated; buildCards, the beans and the adapters read
        // this field.
        context = container.getContext();

        View root;
        // onViewCreated picks its build path from the same flag and looks up the views of the
        // matching layout, so the flag must not change between the two calls.
        if(useAltLayout) {
            root = inflater.inflate(R.layout.test_cardrv, container, false);
        }else{
            root = inflater.inflate(R.layout.test_cardrv_b, container, false);
        }

        return root;
    }

    private MCardRecycleView recyclerView;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();

        if(useAltLayout){
            recyclerView = view.findViewById(R.id.rvBar);
            TypeAdapter adapter = new TypeAdapter(context);
            recyclerView.setAdapter(adapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
            recyclerView.setLayoutManager(layoutManager);
        }else{
            buildCards(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause(){
        super.onPause();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // Back closes the fragment and returns false; every other key returns true.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeFragment();
            return false;
        }
        return true;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {

        return true;
    }


    private void closeFragment() {
        FragmentNavigator2.removeFragment(this);
    }

    public static void openFragment() {
        // Each call adds a fresh instance, so useAltLayout keeps its default false and the card
        // path is used.
        FragmentNavigator2.addFragment(new CardRecycleFragment(), 0, 0, 0, 0);
    }

    //资源解析
    private int resolveEffectId(int _position){
        // Maps an effectDefs index to its effect id, so index 2 gives 12. The none index -1 passes
        // through as -1, and every other out-of-range index gives 0.
        if(_position >=0 && _position < effectDefs.length){
            return effectDefs[_position].effectId;
        }

        if(_position == -1){
            return -1;
        }

        return 0;
    }

    //非recycler方法

    private void buildCards(View view) {
        // Sizes are px converted from 80 x 104 dp.
        screenWidth = ScreenUtil.getScreenWidth(context);
        typeWidth = Tools.dp2px(context, 80.0f);
        typeHeight = Tools.dp2px(context, 104.0f);
        inflater = LayoutInflater.from(context);

        selectedImage = view.findViewById(R.id.selectImage);
        selectedText = view.findViewById(R.id.selectText);
        scrollView = view.findViewById(R.id.HorizontalScrollView);
        contentLayout = view.findViewById(R.id.contentLL);
        // Clears earlier cards so that a second build does not append duplicates.
        contentLayout.removeAllViews();

        // One card per typeInfos entry, 8 in all including the none card.
        for(int i=0;i<typeInfos.length;i++){
            EffectRange typeInfo = typeInfos[i];
            //添加子view然后添加
            CardFrameLayout card_root_view = new CardFrameLayout(context);
            // The card starts only typeWidth wide; its items lie to the right of that width until
            // the expand animation widens the card.
            LinearLayout.LayoutParams card_root_params = new LinearLayout.LayoutParams(typeWidth, typeHeight);
            card_root_view.setLayoutParams(card_root_params);
            card_root_view.setTag(typeInfo);

            //内部的子card
            FrameLayout card_type_view = (FrameLayout) inflater.inflate(R.layout.test_cardrv_type, null);
            FrameLayout.LayoutParams card_type_params = new FrameLayout.LayoutParams(typeWidth, typeHeight);
            card_type_params.gravity = Gravity.TOP | Gravity.LEFT;
            card_type_params.leftMargin = 0;
            card_type_view.setLayoutParams(card_type_params);

            //x_parent + x_parent_container = x
            int card_type_offsetx = typeWidth * i;
            // typeOffset = typeWidth * i is the card's x inside contentLayout while every card
            // before it is collapsed; for example i = 3 with typeWidth 240 gives 720.
            TypeViewBean card_type_tag = new TypeViewBean(card_type_view, typeInfo, i, card_type_offsetx);
            card_type_view.setTag(card_type_tag);
            card_root_view.addView(card_type_view);
            // A header click goes to setTypeClick with this header view, whose tag is
            // card_type_tag.
            card_type_view.setOnClickListener(new TypeClickListener2(this));

            //添加一定span的items
            for(int j=0;j<=typeInfo.span;j++){
                // Builds span + 1 items, one per index from startId to endId; the none card gets a
                // single item with index -1.
                FrameLayout item_view = (FrameLayout) inflater.inflate(R.layout.test_cardrv_item, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(typeWidth, typeHeight);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                // Item j sits (j + 1) card widths right of the header: j = 0 at typeWidth and j =
                // 2 at 3 * typeWidth, matching ItemViewBean.xStartToParent.
                params.leftMargin = typeWidth * (j+1);
                item_view.setLayoutParams(params);
                // Passes the effectDefs index startId + j; the bean resolves it to an effect id.
                ItemViewBean item_view_tag = new ItemViewBean(item_view, typeInfo, typeInfo.startId + j, j, card_type_offsetx);
                item_view.setTag(item_view_tag);
                card_root_view.addView(item_view);
                // itemClickListener is a field set when the fragment is constructed, so it already
                // exists here.
                item_view.setOnClickListener(itemClickListener);

                // This list lets setTypeClick find the selected item inside this category.
                card_type_tag.items.add(item_view_tag);
            }

            //把卡子添加到父view布局中
            contentLayout.addView(card_root_view);
        }
    }

    /**
     * Tag on each item view. Its effectId field holds the effectDefs index, and iconId holds the
     * resolved effect id that selection and asset names use.
     */
    public class ItemViewBean{
        FrameLayout itemView;
        TextView titleView;
        ImageView iconView;

        int effectId;
        int xStartToParent;//到父容器（root）的x
        int typeOffset;//到第三次父容器（root）的x
        int position;
        EffectRange typeInfo;
        int iconId;

        public ItemViewBean(View _itemView, EffectRange typeInfo, int _effectId, int _position, int _typeOffset){
            this.typeOffset = _typeOffset;
            this.effectId = _effectId;
            this.position = _position;
            this.typeInfo = typeInfo;
            this.itemView = (FrameLayout) _itemView;
            this.iconView = (ImageView)_itemView.findViewById(R.id.image);
            this.titleView = (TextView)_itemView.findViewById(R.id.tilte);
            // Same offset as the item's leftMargin: position 1 with typeWidth 240 gives 480.
            this.xStartToParent = (position + 1)*typeWidth;

            CourseLogger.log("dbg03","Fragment_TestCardRv-ItemViewBean-xStartToParent->" + xStartToParent);

            iconId = resolveEffectId(effectId);
            // Each bean starts its thumbnail load as it is built, so one build requests a
            // thumbnail for every item of every card.
            Picasso.with(getActivity()).load("file:///android_asset/cut_to/cut_to_" + iconId + ".png").fit().into(iconView);
        }
    }


    /**
     * Tag on a card header: widths for the expand and collapse animations, plus the card's item
     * beans, which buildCards adds.
     */
    public class TypeViewBean{
        FrameLayout itemView;
        FrameLayout parentView;
        TextView titleView;
        List<ItemViewBean> items = new ArrayList<ItemViewBean>();

        int xStartToParent;//到父容器（root）的x
        int typeOffset;//到父容器（root）的x
        int typeIndex;
        int collapsedWidth;
        int expandedWidth;
        EffectRange typeInfo;

        public TypeViewBean(View _itemView, EffectRange typeInfo, int _typeIndex, int _typeOffset){
            this.typeIndex = _typeIndex;
            this.typeInfo = typeInfo;

            this.itemView = (FrameLayout) _itemView;
            this.parentView = (FrameLayout)_itemView.findViewById(R.id.typeParentView);
            this.titleView = (TextView)_itemView.findViewById(R.id.tilte);
            this.titleView.setText(typeInfo.name);

            // Equals typeWidth, so setTypeClick's width test sees a freshly built card as
            // collapsed.
            collapsedWidth = Tools.dp2px(context, 80.0f);
            // Header plus span + 1 items, e.g. span 10 gives 12 * 80dp.
            expandedWidth = Tools.dp2px(context, 80.0f)*(typeInfo.span + 2);
            this.typeOffset = _typeOffset;
            // The header sits at x 0 inside its card.
            this.xStartToParent = 0;
        }
    }

    private View.OnClickListener itemClickListener = new ItemClickListener2(this);

    /**
     * Receives the header view that was clicked; its parent is the card whose layout width the
     * animations change. A width at or below collapsedWidth means the card is closed. In that case
     * the open card, if any, collapses, this card expands and becomes selectedView, and the strip
     * scrolls to the selected item if it is in this category, or else to the card's left edge.
     * Otherwise the card collapses, selectedView is cleared and the strip centers the header.
     */
    void setTypeClick(View parent){
        TypeViewBean hTypeViewBean = (TypeViewBean) parent.getTag();
        View parentView = (View) parent.getParent();
        int currentWidth = parentView.getLayoutParams().width;

        if(currentWidth <= hTypeViewBean.collapsedWidth) {
            //关闭老的
            if(selectedView != null){
                TypeViewBean mTypeViewBean = (TypeViewBean) selectedView.getTag();
                View mParentView = (View) selectedView.getParent();
                animateCollapse(mTypeViewBean, mParentView);
            }

            selectedView = parent;
            animateExpand(hTypeViewBean, parentView);

            ItemViewBean target = null;
            ItemViewBean tmpBean = null;
            for(int i=0;i<hTypeViewBean.items.size();i++){
                tmpBean = hTypeViewBean.items.get(i);
                // Compares resolved effect ids, not table indices.
                if(tmpBean.iconId == selectedEffectId){
                    target = tmpBean;
                    break;
                }
            }

            int x_dest = 0;
            if(target != null){
                // With typeOffset 720 and the selected item at position 1 (xStartToParent 480),
                // x_dest is 1200.
                x_dest = target.xStartToParent + hTypeViewBean.typeOffset;
                CourseLogger.log("dbg03","Fragment_TestCardRv-setTypeClick-haveItemViewBean.xStartToParent->" + target.xStartToParent);
            }else{
                x_dest = hTypeViewBean.xStartToParent + hTypeViewBean.typeOffset;
            }

            CourseLogger.log("dbg03","Fragment_TestCardRv-setTypeClick-haveItemViewBean->" + target + "-" +
                    "hTypeViewBean.xParentToContainer->" + hTypeViewBean.typeOffset + "-x_dest->" + x_dest);

            scrollToX(x_dest);
        }else{
            animateCollapse(hTypeViewBean, parentView);
            selectedView = null;

            int x_dest = 0;
            // With typeOffset 720, typeWidth 240 and screenWidth 1080: 720 + 120 - 540 = 300,
            // which places the header's center at the screen's center.
            x_dest = hTypeViewBean.typeOffset + (typeWidth/2) - (screenWidth/2);
            CourseLogger.log("dbg03","Fragment_TestCardRv-setTypeClick-hTypeViewBean.xParentToContainer->" + hTypeViewBean.typeOffset + "-width_screen->" + screenWidth + "-dp_80->" + typeWidth);

            scrollToX(x_dest);
        }
    }

    /**
     * Widens the card from collapsedWidth to expandedWidth over animDuration; the end listener
     * does nothing.
     */
    private void animateExpand(TypeViewBean typeBean, View targetView) {
        ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F);
        anim.addUpdateListener(new ExpandUpdateListener(this, typeBean, targetView));
        anim.addListener(new ExpandEndListener(this));
        anim.setDuration(animDuration);
        anim.start();
    }

    private void animateCollapse(TypeViewBean typeBean, View targetView) {
        ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F);
        anim.addUpdateListener(new CollapseUpdateListener(this, typeBean, targetView));
        anim.addListener(new CollapseEndListener(this));
        anim.setDuration(animDuration);
        anim.start();
    }

    /**
     * Each call starts its own animator; ScrollUpdateListener reads the current scroll position on
     * every frame.
     */
    void scrollToX(final int targetX) {
        ValueAnimator anim = ValueAnimator.ofFloat(0.0F, 1.0F);
        anim.addUpdateListener(new ScrollUpdateListener(this, targetX));
        anim.addListener(new ScrollEndListener(this));
        anim.setDuration(animDuration);
        anim.start();
    }


    //recyclerview 方法

    public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> {

        private LayoutInflater inflater;
        int lastPosition = -1;
        /**
         * One listener shared by every holder's parentView; the holder is found through the view's
         * tag.
         */
        private View.OnClickListener clickListener = new ExpandClickListener(this);

        /**
         * -2 matches no bound position, so every card binds at 80dp until this value changes.
         */
        int wideTypePosition = -2;

        public class TypeViewHolder extends RecyclerView.ViewHolder {
            FrameLayout itemView;
            FrameLayout parentView;
            TextView titleView;
            CardItemRecycleView itemRecycler;
            int position;

            ItemAdapter itemAdapter;
            private EffectRange typeInfo;//外部赋予值

            public TypeViewHolder(FrameLayout itemView, int _position) {
                super(itemView);
                this.itemView = itemView;
                this.position = _position;

                parentView = (FrameLayout) itemView.findViewById(R.id.typeParentView);
                titleView = (TextView) itemView.findViewById(R.id.tilte);

                // itemAdapter is still null here, so setTypeInfo only stores the range, and the
                // adapter receives it a few lines below.
                setTypeInfo(typeInfos[_position]);

                itemAdapter = new ItemAdapter(context);
                // This must run before setAdapter, because ItemAdapter.getItemCount reads
                // typeInfo.
                itemAdapter.setTypeInfo(typeInfos[_position]);
                // The item list is laid into the card's frame, hidden until the card is expanded.
                itemRecycler = new CardItemRecycleView(context);
                itemRecycler.setVisibility(View.GONE);
                parentView.addView(itemRecycler);
                itemRecycler.setAdapter(itemAdapter);

                LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                itemRecycler.setLayoutManager(layoutManager);

                // The tag lets the shared clickListener reach this holder.
                parentView.setTag(this);
                parentView.setOnClickListener(clickListener);
            }

            private void setTypeInfo(EffectRange _typeInfo){
                typeInfo = _typeInfo;

                if(itemAdapter != null){
                    itemAdapter.setTypeInfo(typeInfo);
                }
            }
        }



        public TypeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout view = (FrameLayout) inflater.inflate(R.layout.test_cardrv_type, parent, false);
            return new TypeViewHolder(view, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(TypeViewHolder holder, int position) {
            bindTypeHolder(holder, position);
        }

        public void bindTypeHolder(TypeViewHolder holder, int position) {
            // A bound position is always below getItemCount, so the modulo leaves it unchanged.
            int pureNumber = position % getItemCount();
            holder.position = pureNumber;
            EffectRange typeBeean = typeInfos[pureNumber];
            holder.titleView.setText(typeBeean.name);
            if(pureNumber == wideTypePosition){
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).width = 1080;
            }else{
                ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).width = Tools.dp2px(context, 80.0f);
            }
        }

        @Override
        public int getItemCount() {
            // 8 categories, including the none card.
            return typeInfos.length;
        }
    }

    /**
     * Lists one category's effects; setTypeInfo must be called before the adapter is attached.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        class ItemViewHolder extends RecyclerView.ViewHolder{
            FrameLayout itemView;
            FrameLayout itemParentView;
            TextView titleView;
            ImageView iconView;
            int position;

            public ItemViewHolder(FrameLayout itemView, int _position) {
                super(itemView);
                this.itemView = itemView;

                this.position = _position;
                titleView = (TextView) itemView.findViewById(R.id.tilte);
                iconView = (ImageView) itemView.findViewById(R.id.image);
            }
        }

        private LayoutInflater inflater;
        private EffectRange typeInfo;

        public ItemAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setTypeInfo(EffectRange _typeInfo){
            typeInfo = _typeInfo;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FrameLayout view = (FrameLayout) inflater.inflate(R.layout.test_cardrv_item, parent, false);
            return new ItemViewHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            bindItemHolder(holder, position);
        }

        public void bindItemHolder(ItemViewHolder holder, int position) {
            int pureNumber = position % getItemCount();
            holder.position = pureNumber;

            // Uses the effect id of this category's item for the asset name.
            int position_new = resolveEffectId(typeInfo.startId + pureNumber);
            CourseLogger.log("dbg06","Fragment_TestCardRv-ItemAdapter-onBindViewHolder-position->"+position_new);
            Picasso.with(getActivity()).load("file:///android_asset/cut_to/cut_to_" + position_new + ".png").fit().into(holder.iconView);
        }

        @Override
        public int getItemCount() {
            // span + 1 items, for example 12 for span 11; the none range gives one item, which
            // resolves to -1.
            return typeInfo.span + 1;
        }
    }

    /**
     * One table row: display name, effect id and color.
     */
    public static class EffectDef {
        /**
         * Optional map from effect id to construction order; rows register only while it is
         * non-null, and effectDefCounter counts up from its current value.
         */
        public static TreeMap<Integer, Integer> idToIndex;
        public String name = "";
        public String color = "";
        public int effectId;

        public EffectDef(String _name, int _effectId, String _color) {
            name = _name;
            effectId = _effectId;
            color = _color;
            if (idToIndex != null) {
                idToIndex.put(_effectId, effectDefCounter++);
            }
        }

        /**
         * _order is not kept; the row registers the same way as the three-argument form.
         */
        public EffectDef(String _name, int _effectId, String _color, int _order) {
            this(_name, _effectId, _color);
        }
    }
}
