/*
 * Shows transition effects as cards grouped by category in a CardScrollView, with a preview image
 * and a label for the tapped card. The static EFFECTS array is the card catalog. The groups array
 * splits its positions into consecutive ranges, and initViews turns each group into an (index,
 * span) pair for bindData. The factory and click-handler classes hold this fragment and read its
 * inflater, groups, selectImage, selectText and getEffectId, so initViews assigns those before
 * registering them. onViewCreated runs initViews.
 */
package com.media.editor.view.cardrecycle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.fragment.KeyEventListener;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CardFoldFragment extends Fragment implements KeyEventListener {

    private static final String TAG = "com.media.editor.view.cardrecycle.ab";

    private MCardRecycleView recycleView;

    public static void show() {
        CardFoldFragment displayFragment = new CardFoldFragment();
        FragmentNavigator2.add(displayFragment, 0, 0, 0, 0);
    }

    ImageView selectImage;
    TextView selectText;
    /**
     * Holds the EFFECTS position of the last tapped card, written by ItemClickHandler; it stays
     * -12 until a card is tapped.
     */
    int selectedId = -12;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private CardScrollView scrollView;
    private int minSize;
    private int midSize;
    private int maxSize;
    /**
     * TypeViewInitializer and ItemViewInitializer inflate every header and card through this; it
     * is null until initViews runs.
     */
    LayoutInflater inflater;
    /**
     * Running counter shared by every CardEffect; it advances only while CardEffect.codeToIndex is
     * non-null.
     */
    private static int effectCounter = 0;

    public static class CardEffect {
        public String name = "";
        public int code = 0;
        public String color = "";

        /**
         * Maps an effect code to the counter value at construction; it starts null, and while null
         * the constructors record nothing.
         */
        public static TreeMap<Integer, Integer> codeToIndex;

        public CardEffect(String name, int code, String color) {
            this.name = name;
            this.code = code;
            this.color = color;
            if (codeToIndex != null) {
                codeToIndex.put(code, effectCounter++);
            }
        }

        /**
         * The fourth argument is dropped and the call delegates to the three-argument constructor.
         */
        public CardEffect(String name, int code, String color, int ignored) {
            this(name, code, color);
        }
    }

    /**
     * A category covering EFFECTS positions startIndex to endIndex, both inclusive per contains;
     * count is endIndex minus startIndex, so 0..10 holds 11 effects but has count 10.
     */
    class CardGroup {
        public String name = "";
        public int startIndex = 0;
        public int endIndex = 0;
        public int groupIndex = 0;
        public int count = 0;

        public CardGroup(String name, int start, int end) {
            this.name = name;
            this.startIndex = start;
            this.endIndex = end;
            this.count = endIndex - startIndex;
        }

        public boolean contains(int effId) {
            return effId>=startIndex && effId<=endIndex;
        }
    }

    /**
     * Card catalog in display order; card views carry the array position as their tag, not the
     * code.
     */
    public static CardEffect[] EFFECTS = new CardEffect[]{
            new CardEffect("信号干扰", 40, "#43454A"),
            new CardEffect("透视旋转", 53, "#43454A"),
            new CardEffect("淡入淡出", 12, "#43454A"),
            new CardEffect("黑色渐变", 13, "#43454A"),
            new CardEffect("白色闪光", 14, "#43454A"),
            new CardEffect("放大叠化", 18, "#43454A"),
            new CardEffect("色彩偏移", 24, "#43454A"),
            new CardEffect("向右擦除", 3, "#43454A"),
            new CardEffect("向上擦除", 5, "#43454A"),
            new CardEffect("向下擦除", 6, "#43454A"),
            new CardEffect("对角擦除", 9, "#43454A"),

            new CardEffect("彩色晶格", 42, "#667691"),
            new CardEffect("昆虫眼", 43, "#667691"),
            new CardEffect("像素风", 44, "#667691"),

            new CardEffect("[超级]拉远", 58, "#6C9166"),
            new CardEffect("[超级]推进", 59, "#6C9166"),
            new CardEffect("[超级]左转", 60, "#6C9166"),
            new CardEffect("[超级]右转", 61, "#6C9166"),
            new CardEffect("[超级]左滑", 62, "#6C9166"),
            new CardEffect("[超级]右滑", 63, "#6C9166"),
            new CardEffect("[超级]上滑", 64, "#6C9166"),
            new CardEffect("[超级]下滑", 65, "#6C9166"),
            new CardEffect("[超级]左上", 66, "#6C9166"),
            new CardEffect("[超级]左下", 67, "#6C9166"),
            new CardEffect("[超级]右上", 68, "#6C9166"),
            new CardEffect("[超级]右下", 69, "#6C9166"),

            new CardEffect("向下滚动", 45, "#C2A28A"),
            new CardEffect("向下坍塌", 46, "#C2A28A"),
            new CardEffect("对角畸变", 47, "#C2A28A"),
            new CardEffect("光圈缩放", 48, "#C2A28A"),
            new CardEffect("倒影推入", 54, "#C2A28A"),
            new CardEffect("透视擦除", 55, "#C2A28A"),
            new CardEffect("立方体", 56, "#C2A28A"),

            new CardEffect("百叶窗", 0, "#45716E"),
            new CardEffect("垂直三角", 1, "#45716E"),
            new CardEffect("像素瓦解", 8, "#45716E"),
            new CardEffect("方块擦除", 10, "#45716E"),
            new CardEffect("风沙擦除", 11, "#45716E"),


            new CardEffect("白色渐变", 57, "#C9978F"),
            new CardEffect("黑白叠化", 15, "#C9978F"),
            new CardEffect("胶片燃烧", 17, "#C9978F"),
            new CardEffect("色彩溶解", 20, "#C9978F"),
            new CardEffect("梦醒时分", 21, "#C9978F"),
            new CardEffect("条纹叠化", 22, "#C9978F"),
            new CardEffect("水波纹", 25, "#C9978F"),

            new CardEffect("纸翻书", 26, "#508199"),
            new CardEffect("幻灯片", 27, "#508199"),
            new CardEffect("垂直刮擦", 28, "#508199"),
            new CardEffect("胶片溶解", 29, "#508199"),
            new CardEffect("老电影", 30, "#508199"),
            new CardEffect("大漩涡", 31, "#508199"),
            new CardEffect("拼图板", 32, "#508199"),
            new CardEffect("胖海星", 33, "#508199"),

            new CardEffect("光线擦除", 34, "#508199"),

            new CardEffect("心形擦除", 36, "#508199"),
            new CardEffect("随机方格", 37, "#508199"),
            new CardEffect("圆形擦除", 38, "#508199"),

    };

    /**
     * Cursor for building groups, which is initialized after it. Arguments evaluate left to right,
     * so 精选 gets 0..10, then ++groupEnd gives 模糊 11 and += 2 gives 13; continuing gives 超级 14..25,
     * 艺术 26..32, 擦除 33..37, 叠化 38..44 and 形状 45..56, matching the 57 EFFECTS entries. The none
     * group keeps -1..-1.
     */
    private int groupEnd = 0;

    // each group starts right after the previous group's end position
    CardGroup[] groups = new CardGroup[]{
            new CardGroup(ResourceUtil.getString(R.string.none), -1, -1),
            new CardGroup("精选", groupEnd = 0, groupEnd += 10),
            new CardGroup("模糊", ++groupEnd, groupEnd += 2),
            new CardGroup("超级", ++groupEnd, groupEnd += 11),
            new CardGroup("艺术", ++groupEnd, groupEnd += 6),
            new CardGroup("擦除", ++groupEnd, groupEnd += 4),
            new CardGroup("叠化", ++groupEnd, groupEnd += 6),
            new CardGroup("形状", ++groupEnd, groupEnd += 11)
    };

    /**
     * Converts a card position to its effect code: a valid EFFECTS index returns that entry's code
     * (position 2 gives 12), -1 passes through, and any other value, such as 57, gives 0.
     */
    int getEffectId(int position) {
        if (position >= 0 && position < EFFECTS.length) {
            return EFFECTS[position].code;
        }

        if (position == -1) {
            return -1;
        }

        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container supplies the context here; onViewCreated replaces it with the view's
        // context before initViews uses it.
        context = container.getContext();
        View view = inflater.inflate(R.layout.test_card_fold, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        initViews(view);
    }

    @Override
    public boolean OnKeyUp(int keyCode, KeyEvent event) {
        // Back removes this fragment through FragmentNavigator2 and returns false; every other key
        // returns true.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dismiss();
            return false;
        }
        return true;
    }

    @Override
    public boolean OnKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key-down without acting on it.
        return true;
    }

    private void dismiss() {
        FragmentNavigator2.remove(this);
    }

    private void initViews(View view) {
        scrollView = (CardScrollView) view.findViewById(R.id.HorizontalScrollView);
        minSize = Tools.dpToPx(context, 80);
        midSize = Tools.dpToPx(context, 104);
        maxSize = Tools.dpToPx(context, 124);
        inflater = LayoutInflater.from(context);
        selectImage = (ImageView) view.findViewById(R.id.selectImage);
        selectText = (TextView) view.findViewById(R.id.selectText);

        List<IntPair> itemDatas = new ArrayList<>();
        for (int i = 0; i < groups.length; i++) {
            // Each pair is (group index, endIndex minus startIndex): 0 for the none group, 10 for
            // 精选, 2 for 模糊.
            itemDatas.add(new IntPair(i, groups[i].endIndex - groups[i].startIndex));
        }

        // Both factories read inflater from this fragment, so it is assigned above before they are
        // registered.
        scrollView.setInitTypeView(new TypeViewInitializer(this));
        scrollView.setInitItemView(new ItemViewInitializer(this));
        // The sizes are 80, 104 and 124 dp in pixels; the difference passed twice is 124 minus
        // 104, that is 20 dp.
        scrollView.bindData(itemDatas, minSize, minSize,
                maxSize, midSize, (maxSize - midSize), maxSize, (maxSize - midSize));

        scrollView.setOnTypeClickListener(new TypeClickHandler(this));
        scrollView.setOnItemClickListener(new ItemClickHandler(this));
    }
}
