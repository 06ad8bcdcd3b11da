/*
 * Drives subtitle text editing: it binds an edit box to a subtitle container view and its sticker
 * data, filters and wraps each edit, pushes the text into the text layers, resizes them and keeps
 * a character counter. bindSubtitle must run first, because bindEditText and the text pipeline
 * read the container, text view and sticker it stores. Each edit then flows from
 * SubtitleTextWatcher through toPlainText, filterText and applyText, which update the layers, the
 * sticker text and the contentChanged flag. Size changes go out as SubtitleSizeEvent on the event
 * bus, and onMessageEvent resizes the container while the helper is registered. attachView
 * unregisters, hands the final size to a SubtitleView and refreshes the preview when content
 * changed.
 */
package com.media.editor.material.helper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.color.TextLayoutUtil;
import com.media.editor.material.fragment.SubtitleViewEditFragment;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.material.view.ClearableEditText;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ToastUtils;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 字幕编辑文字帮助类
 */
public class SubtitleTextHelper {
    private View rootView;
    ClearableEditText editText;
    /**
     * Cursor position saved by SubtitleTextWatcher.beforeTextChanged, read after the edit to place
     * the cursor again.
     */
    int selectionStart;
    /**
     * Text length before the current edit, also written by the watcher; comparing it with
     * selectionStart tells whether the cursor sat at the end.
     */
    int beforeLength;
    /**
     * The watcher installed by bindEditText, kept so it can be re-attached after the text is set
     * programmatically with the watcher detached.
     */
    android.text.TextWatcher textWatcher;
    private TextView countText;
    private TextView maxCountText;
    /**
     * Limit taken from updateCounter; a value of zero or less makes updateCountText and
     * setTextWithSpans do nothing, and applyText passes it to limitText for normal subtitles.
     */
    private int maxLength;
    private RelativeLayout countLayout;
    private BaseSubtitleRelativeView container;
    private BaseSubtitleTextView textView;
    private SubtitleSticker sticker;
    /**
     * Set when applyText writes new text into the sticker; attachViewAt then forces a preview
     * refresh and a sticker update. Nothing shown here resets it.
     */
    private boolean contentChanged = false;
    /**
     * Builder reused across calls to setTextWithSpans, cleared rather than reallocated.
     */
    private SpannableStringBuilder spannableText;
    /**
     * Line-feed width the bound text view had when a normal subtitle was bound; -1 until then.
     */
    private int normalLineWidth = -1;

    /**
     * Disables every layer and re-enables only the last, so only the top layer takes input.
     * Containers with fewer than three children are left as they are, and every child must be a
     * BaseSubtitleTextView or the cast fails.
     */
    public void enableOnlyLastChild(RelativeLayout container) {
        if (container == null) {
            return;
        }
        int childCount = container.getChildCount();
        if (childCount < 3) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            BaseSubtitleTextView child = (BaseSubtitleTextView) container.getChildAt(i);
            if (child == null) {
                continue;
            }
            child.setEnabled(false);
            if (i == childCount - 1) {
                child.setEnabled(true);
            }
        }
    }

    /**
     * Makes the last layer the text source: after capping all layers' widths, every change to its
     * text is copied to the other layers. Each call adds one more listener to that child.
     */
    public void bindLastChildWatcher(RelativeLayout container) {
        if (container == null) {
            return;
        }
        int childCount = container.getChildCount();
        // 少于3个子项不处理
        if (childCount < 3) {
            return;
        }
        applyMaxWidth(container);
        BaseSubtitleTextView child = (BaseSubtitleTextView) container.getChildAt(childCount - 1);
        if (child == null) {
            return;
        }
        child.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                setTextToChildren(content, container);
            }
        });
    }

    /**
     * Copies the text into every layer except the last, which is the one being typed in. Each
     * layer is sized to its wrapped text plus TEXT_PADDING, and the container takes the size of
     * the last layer processed, not the largest.
     */
    private void setTextToChildren(String content, RelativeLayout container) {
        int childWidth = 0, childHeight = 0;
        // 去掉最后一项
        for (int i = 0; i < container.getChildCount() - 1; i++) {
            BaseSubtitleTextView child = (BaseSubtitleTextView) container.getChildAt(i);
            child.setText(content);
            child.setContent(content);
            String textContent = TextLayoutUtil.wrapText(child, child.getLineFeedWidth(), child.getLines(), content);
            childWidth = TextLayoutUtil.measureWidth(child, child.getLineFeedWidth(),
                    child.getMinEms(), textContent);

            childHeight =  TextLayoutUtil.measureHeight(child, child.getLineFeedWidth(), child.getLines(), 0, 0);
            childWidth += WordartHelper.TEXT_PADDING;
            childHeight += WordartHelper.TEXT_PADDING;
            RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
            childParams.width = childWidth;
            childParams.height = childHeight;
            child.setLayoutParams(childParams);
        }
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = childWidth;
        params.height = childHeight;
        container.setLayoutParams(params);
    }


    /**
     * Treats the last layer's line-feed width as dp, converts it to pixels and sets it as the max
     * width of every layer, the last included. A width of zero or less leaves all max widths
     * alone.
     */
    private void applyMaxWidth(RelativeLayout root) {
        if (root == null) {
            return;
        }
        int childCount = root.getChildCount();
        // 少于3个子项不处理
        if (childCount < 3) {
            return;
        }
        BaseSubtitleTextView child = (BaseSubtitleTextView) root.getChildAt(childCount - 1);
        int width = child.getLineFeedWidth();

        if (width > 0) {
            int realWidth = ScreenUtil.dip2px(MediaApplication.getAppContext(), width);
            for (int i = 0; i < root.getChildCount(); i++) {
                child = (BaseSubtitleTextView) root.getChildAt(i);
                child.setMaxWidth(realWidth);
            }
        }
    }

    /**
     * Must be called before updateCounter, which returns early while any of these views is null.
     */
    public void setCountViews(RelativeLayout countLayout, TextView countText, TextView maxCountText) {
        this.countLayout = countLayout;
        this.maxCountText = maxCountText;
        this.countText = countText;
    }

    /**
     * 更新字数统计
     */
    public void updateCounter(String content) {
        if (countLayout == null || maxCountText == null || countText == null || textView == null) {
            return;
        }
        InputFilter[] filters = textView.getFilters();
        int maxCount = -1;
        if (filters != null && filters.length == 1
                && filters[0] instanceof InputFilter.LengthFilter) {
            maxCount = ((InputFilter.LengthFilter) filters[0]).getMax();
        }
        int count = TextUtils.isEmpty(content) ? 0 : TextLayoutUtil.countChars(content);
        if (maxCount <= 0) {
            countLayout.setVisibility(View.GONE);
        } else {
            countLayout.setVisibility(View.VISIBLE);
        }
        if (maxCount != -1 && count > maxCount + 1) {
            countText.setTextColor(Color.parseColor("#FF5A5A"));
        } else {
            countText.setTextColor(Color.parseColor("#EDEDED"));
        }
        countText.setText("" + count / 2);
        maxCountText.setText("" + maxCount / 2);
        maxLength = maxCount;
    }

    /**
     * Called by the watcher after each edit. Here the count turns red as soon as it exceeds
     * maxLength, without the extra one allowed in updateCounter.
     */
    void updateCountText(String content) {
        if (countText == null || maxLength <= 0) {
            return;
        }
        int count =  TextLayoutUtil.countChars(content);
        countText.setText("" + count / 2);
        if (maxLength != -1 && count > maxLength) {
            countText.setTextColor(Color.parseColor("#FF5A5A"));
        } else {
            countText.setTextColor(Color.parseColor("#EDEDED"));
        }
    }

    /**
     * Sets the edit box text with colour spans, detaching the watcher first so this programmatic
     * change does not re-enter afterTextChanged, and re-attaching it at the end.
     */
    public void setTextWithSpans(String text) {
        if (countText == null || maxLength <= 0) {
            return;
        }
        if (editText == null) {
            return;
        }
        editText.removeTextWatcher();
        if (spannableText == null) {
            spannableText = new SpannableStringBuilder();
        } else {
            spannableText.clear();
        }
        spannableText.append(text);

        // Length here is in UTF-16 units of the raw text, not the halved count from countChars.
        int count = text.length();
        if (maxLength != -1 && count >= 1) {
            //第一个字符到maxLength字符
            //index0->maxLength-1,#EDEDED
            //maxLength->count,#FF5A5A
            //0到maxLength-1：index0->maxLength-2
            //maxLength：maxLength-1
            if (count > maxLength) {
                // Example: maxLength 10 and 14 chars puts the light span on 0..9 and the red span
                // on 10..14; both end offsets are exclusive.
                spannableText.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#EDEDED")),
                        0,
                        maxLength - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableText.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#FF5A5A")),
                        maxLength,
                        count,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Within the limit only the light span is applied; its end offset is exclusive.
                spannableText.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#EDEDED")),
                        0,
                        count - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            editText.setText(spannableText);
        } else {
            // Reached for empty text, so no span is created for a zero-length string.
            editText.setText(text);
        }
        editText.setTextWatcher(textWatcher);
    }

    /**
     * Moves the saved cursor by the change in length, then re-sets the text with spans and places
     * the cursor. Example: before length 10, cursor 4, after length 12 gives 6. A cursor that sat
     * at the end stays at the end, and a result outside 0..length falls back to 0.
     */
    private void restoreSelection(String textAfterInput) {
        if (textAfterInput == null || spannableText == null
                || editText == null) {
            return;
        }

        int afterLength = textAfterInput.length();
        int selection = selectionStart;
        if (selection == beforeLength) {
            selection = textAfterInput.toString().length();
        } else if (afterLength > beforeLength) {
            selection = selection + afterLength - beforeLength;
        } else {
            selection = selection - (beforeLength - afterLength);
        }

        int clearAfterLength = textAfterInput.toString().length();
        setTextWithSpans(textAfterInput.toString());
        int spannableLength = spannableText.length();
        if (maxLength != -1 && clearAfterLength > maxLength) {
            int newSelection = selection;
            if (newSelection < 0 || newSelection > spannableLength) {
                newSelection = 0;
            }
            editText.setSelection(newSelection);
        } else {
            int newSelection = selection;
            if (newSelection < 0 || newSelection > spannableLength) {
                newSelection = 0;
            }
            editText.setSelection(newSelection);
        }
    }

    /**
     * 设置当前编辑字幕
     */
    public void bindSubtitle(BaseSubtitleRelativeView container, BaseSubtitleTextView textView, SubtitleSticker sticker) {
        this.container = container;
        this.textView = textView;
        this.sticker = sticker;
        if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(container.getType())) {
            // 记录文本框原始最大宽度
            if (textView != null) {
                normalLineWidth = textView.getLineFeedWidth();
            }
        }
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 绑定编辑框
     */
    public void bindEditText(ClearableEditText editText, Integer toastStringId) {
        this.editText = editText;
        if (editText != null) {
            boolean showToast = false;
            int maxLength = computeMaxLength();
            int val = maxLength;
            if (toastStringId != null) {
                val = toastStringId;
                showToast = true;
            }
            if (val > 0) {
                editText.setFilters(new InputFilter[]{new TextLengthFilter(val, showToast)});
            }
            editText.setTextWatcher(createTextWatcher());
        }
    }

    /**
     * Returns 50 only for a word-art container whose projection layer has exactly one line; every
     * other case yields -1, meaning no limit.
     */
    private int computeMaxLength() {
        if (container != null && textView != null) {
            // 如果是艺术字且只有一行，最多50字符，两个以内算一个字
            if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(container.getType())) {
                if (container.getChildCount() > 0) {
                    BaseSubtitleTextView baseText = (BaseSubtitleTextView) container.getChildAt(BaseSubtitleTextView.TextLayerEnum.LAYER_PROJECTION.layer);
                    if (baseText.getLines() == 1) {
                        // 艺术字最多输入50字符，两个以内字符算一个
                        return 50;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Caps the edit box at maxLength UTF-16 chars, trimming pasted or typed input to fit. When
     * showToast is set, a toast appears whenever input is refused.
     */
    public static class TextLengthFilter implements InputFilter {
        private boolean showToast = false;
        private final int maxLength;

        public TextLengthFilter(int max, boolean showToast) {
            maxLength = max;
            this.showToast = showToast;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Room left after the replaced range is removed. Example: limit 50, 48 chars present,
            // nothing selected and "abcd" typed gives keep 2, so only "ab" is inserted.
            int keep = maxLength - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                if (showToast) {
                    ToastUtils.showShortToast(ResourceUtil.getString(R.string.reach_text_limit));
                }
                return "";
            } else if (keep >= end - start) {
                // Returning null tells the framework to accept the source unchanged.
                return null; // keep original
            } else {
                // keep is turned from a count into an end index inside source.
                keep += start;
                // If the cut would land between a surrogate pair, it backs off one char so half an
                // emoji is never inserted; if that leaves nothing, the input is refused.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        if (showToast) {
                            ToastUtils.showShortToast(ResourceUtil.getString(R.string.reach_text_limit));
                        }
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }

        public int getMaxLength() {
            return maxLength;
        }
    }

    /**
     * 创建输入监听
     */
    private android.text.TextWatcher createTextWatcher() {
        textWatcher = new SubtitleTextWatcher(this);
        return textWatcher;
    }

    /**
     * Not a pure conversion: filterText goes on to applyText, which updates the layers and the
     * sticker as a side effect.
     */
    String toPlainText(Editable editable) {
        String result = editable.toString();
        result = filterText(result);
        return result;
    }

    /**
     * Normal subtitles always go through applyText. Word art goes through it only with at least
     * three layers; any other type, or a word-art container with fewer layers, returns the text
     * unchanged.
     */
    public String filterText(String result) {
        if (container != null && textView != null) {
            if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(container.getType())) {
                result = applyText(result);
            } else if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(container.getType())) {
                if (container == null) {
                    return result;
                }
                int childCount = container.getChildCount();
                // 少于3个子项不处理
                if (childCount < 3) {
                    return result;
                }
                result = applyText(result);
            }
        }
        return result;
    }

    /**
     * Same sizing as setTextToChildren but including the last layer; the container again takes the
     * size of the last layer processed.
     */
    private void setTextToAllChildren(String content, RelativeLayout container) {
        int childWidth = 0, childHeight = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            BaseSubtitleTextView child = (BaseSubtitleTextView) container.getChildAt(i);
            child.setText(content);
            child.setContent(content);
            String textContent = TextLayoutUtil.wrapText(child, child.getLineFeedWidth(), child.getLines(), content);
            childWidth = TextLayoutUtil.measureWidth(child, child.getLineFeedWidth(),
                    child.getMinEms(), textContent);

            childHeight =  TextLayoutUtil.measureHeight(child, child.getLineFeedWidth(), child.getLines(), 0, 0);
            childWidth += WordartHelper.TEXT_PADDING;
            childHeight += WordartHelper.TEXT_PADDING;
            RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
            childParams.width = childWidth;
            childParams.height = childHeight;
            child.setLayoutParams(childParams);
        }
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = childWidth;
        params.height = childHeight;
        container.setLayoutParams(params);
    }

    /**
     * Word art: every layer from index 1 on gets the wrapped text, the container and root view are
     * resized, and the wrapped text of the last layer is returned to the edit box. Normal: the
     * text is cut to maxLength, wrapped and written into the slot of the sticker picked by
     * selectedViewId. In both cases the sticker is written only when its old text is non-null and
     * differs, which sets contentChanged.
     */
    public String applyText(String result) {
        if (container != null && textView != null) {
            if (BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(container.getType())) {
                int childWidth = 0, childHeight = 0;
                String textContent = result;
                try {
                    // 艺术字各图层宽度不叠加，从第2个图层开始处理
                    for (int i = 1; i < container.getChildCount(); i++) {
                        BaseSubtitleTextView child = (BaseSubtitleTextView) container.getChildAt(i);
                        String childText = TextLayoutUtil.wrapText(child, child.getLineFeedWidth(),
                                child.getLines(), result);
                        child.setText(childText);
                        child.setContent(result);
                        textContent = childText;
                        // Only the layer at the LAYER_TEXT index updates the sticker, and it
                        // stores the unwrapped text.
                        if (sticker != null && i == BaseSubtitleTextView.TextLayerEnum.LAYER_TEXT.layer) {
                            String oldText = sticker.getText();
                            if (oldText != null) {
                                if (!oldText.equals(result)) {
                                    sticker.setText(result);
                                    contentChanged = true;
                                }
                            }
                        }
                        childWidth = TextLayoutUtil.measureWidth(child, child.getLineFeedWidth(),
                                child.getMinEms(), textContent);
                        childHeight =  TextLayoutUtil.measureHeight(child, child.getLineFeedWidth(),
                                child.getLines(), 0, 0);
                        childWidth += WordartHelper.TEXT_PADDING;
                        childHeight += WordartHelper.TEXT_PADDING;
                        RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
                        childParams.width = childWidth;
                        childParams.height = childHeight;
                        child.setLayoutParams(childParams);
                    }

                    int width = ScreenUtil.getScreenWidth(MediaApplication.getAppContext());
                    ScreenUtil.getScreenHeight(MediaApplication.getAppContext());
                    // Example: screen width 1080 gives a limit of 1680 pixels.
                    width = width + 600;
                    Drawable background = container.getBackground();
                    // A background is re-centred only when the text is wider than the limit.
                    // Example: childWidth 2000 with a limit of 1680 gives bounds from 160 to 1840.
                    if (background != null && childWidth > width) {
                        int startOffset = (childWidth - width) / 2;
                        int endOffset = (childWidth + width) / 2;
                        background.setBounds(startOffset, 0, endOffset, childHeight);
                    }
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    params.width = childWidth;
                    params.height = childHeight;
                    container.setLayoutParams(params);
                    EventbusEvents.SubtitleSizeEvent sizeEvent = new EventbusEvents.SubtitleSizeEvent();
                    sizeEvent.width = childWidth;
                    sizeEvent.height = childHeight;
                    if (sticker != null) {
                        sizeEvent.index = sticker.getIndex();
                    }
                    // Posted on the bus, where onMessageEvent of a registered helper resizes the
                    // container and its parent to the same size.
                    EventBusHelper.post(sizeEvent);
                    if (rootView != null) {
                        // The root view follows the text width but is clamped to the limit.
                        if (childWidth < width) {
                            ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
                            rootParams.width = childWidth;
                            rootParams.height = childHeight;
                            rootView.setLayoutParams(rootParams);
                        } else {
                            ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
                            rootParams.width = width;
                            rootParams.height = childHeight;
                            rootView.setLayoutParams(rootParams);
                        }
                    }
                } catch (Exception e) {
                    // Any exception stops the loop; textContent still holds the wrapped text of
                    // the last layer reached.
                    e.printStackTrace();
                }
                // For word art the returned text is wrapped, so the edit box shows the same line
                // breaks as the layers.
                result = textContent;
            } else if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(container.getType())) {
                if (textView == null) {
                    return result;
                }
                // limitText gets maxLength as set by updateCounter, which stays -1 when no single
                // LengthFilter was found.
                result = TextLayoutUtil.limitText(result, maxLength);
                result = TextLayoutUtil.wrapText(textView, textView.getLineFeedWidth(),
                        textView.getLines(), result);
                textView.setText(result);
                if (sticker != null) {
                    // Selects which of the sticker's six text slots receives the edit; values
                    // outside 0..5 update no slot, but the view text is still set.
                    int index = SubtitleViewEditFragment.selectedViewId;
                    if (index == 0) {
                        String oldText = sticker.getText();
                        if (oldText != null) {
                            if (!oldText.equals(result)) {
                                sticker.setText(result);
                                contentChanged = true;
                            }
                        }
                    } else if (index == 1) {
                        String oldText = sticker.getText2();
                        if (oldText != null) {
                            if (!oldText.equals(result)) {
                                sticker.setText2(result);
                                contentChanged = true;
                            }
                        }
                    } else if (index == 2) {
                        String oldText = sticker.getText3();
                        if (oldText != null) {
                            if (!oldText.equals(result)) {
                                sticker.setText3(result);
                                contentChanged = true;
                            }
                        }
                    } else if (index == 3) {
                        String oldText = sticker.getText4();
                        if (oldText != null) {
                            if (!oldText.equals(result)) {
                                sticker.setText4(result);
                                contentChanged = true;
                            }
                        }
                    } else if (index == 4) {
                        String oldText = sticker.getText5();
                        if (oldText != null) {
                            if (!oldText.equals(result)) {
                                sticker.setText5(result);
                                contentChanged = true;
                            }
                        }
                    } else if (index == 5) {
                        String oldText = sticker.getText6();
                        if (oldText != null) {
                            if (!oldText.equals(result)) {
                                sticker.setText6(result);
                                contentChanged = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Re-measures layers from their current text without changing it. For word art, layer 0 is
     * skipped and only each layer's width is written back. The container takes the last layer's
     * size, and the event carries the given index instead of the sticker's.
     */
    public void refreshSizes(int index) {
        if (container != null && textView != null) {
            boolean isWordart = BaseSubtitleRelativeView.EditTypeEnum.WORDART.getType().equals(container.getType());
            if (isWordart) {
                // 不处理第一个图层，艺术字大小由后面的图层决定
                try {
                    BaseSubtitleTextView child = null;
                    int childWidth = 0, childHeight = 0;
                    for (int i = 1; i < container.getChildCount(); i++) {
                        child = (BaseSubtitleTextView) container.getChildAt(i);
                        String content = child.getText().toString();
                        childWidth = TextLayoutUtil.measureWidth(child, child.getLineFeedWidth(),
                                child.getMinEms(), content);
                        childHeight = TextLayoutUtil.measureHeight(child, child.getLineFeedWidth(),
                                child.getLines(), 0, 0);
                        childWidth += WordartHelper.TEXT_PADDING;
                        childHeight += WordartHelper.TEXT_PADDING;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                        params.width = childWidth;
                        child.setLayoutParams(params);
                    }
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    params.width = childWidth;
                    params.height = childHeight;
                    container.setLayoutParams(params);
                    EventbusEvents.SubtitleSizeEvent sizeEvent = new EventbusEvents.SubtitleSizeEvent();
                    sizeEvent.width = childWidth;
                    sizeEvent.height = childHeight;
                    sizeEvent.index = index;
                    EventBusHelper.post(sizeEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType().equals(container.getType())) {
                int count = container.getChildCount();
                BaseSubtitleTextView child;
                // For normal subtitles, setting the same text again makes each TextView re-measure
                // and redraw.
                for (int i = 0; i < count; i++) {
                    child = (BaseSubtitleTextView) container.getChildAt(i);
                    child.setText(child.getText().toString());
                }
            }
        }
    }

    /**
     * Runs on the main thread and only while this helper is registered on the bus. The event's
     * index is ignored, so any posted size resizes this helper's container.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventbusEvents.SubtitleSizeEvent event) {
        if (event == null) {
            return;
        }
        BaseSubtitleRelativeView container = this.container;
        resizeView(container, event.width, event.height);
    }

    /**
     * Zero or negative sizes leave the matching dimension unchanged. The container's params are
     * changed in place, and the parent takes only the width and is then re-laid out. The parent
     * must be a RelativeLayout, or the cast fails.
     */
    private void resizeView(BaseSubtitleRelativeView container, int width, int height) {
        if (container == null) {
            return;
        }
        if (container != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
        }
        // 更新父容器
        RelativeLayout parentContainer = (RelativeLayout) container.getParent();
        ViewGroup.LayoutParams params = parentContainer.getLayoutParams();
        if (width > 0) {
            params.width = width;
        }
        parentContainer.setLayoutParams(params);
        parentContainer.requestLayout();
        parentContainer.invalidate();
    }

    public void registerEventBus() {
        EventBusHelper.register(this);
    }

    /**
     * Unregisters first, so size events posted after this no longer resize this helper's
     * container. Then it passes the final size on directly and posts a refresh.
     */
    public void attachView(SubtitleView subtitleView) {
        unregisterEventBus();
        attachViewAt(subtitleView, -1);
        postRefreshEvent();
    }

    public void unregisterEventBus() {
        EventBusHelper.unregister(this);
    }

    /**
     * Hands the container's current layout size straight to the SubtitleView, bypassing the bus,
     * then pushes changed content to the preview and the sticker store.
     */
    public void attachViewAt(SubtitleView subtitleView, int index) {
        if (container != null && subtitleView != null) {
            int width = container.getLayoutParams().width;
            int height = container.getLayoutParams().height;
            EventbusEvents.SubtitleSizeEvent sizeEvent = new EventbusEvents.SubtitleSizeEvent();
            sizeEvent.width = width;
            sizeEvent.height = height;
            sizeEvent.index = index;
            subtitleView.onMessageEvent(sizeEvent);
        }
        if (contentChanged) {
            // 强制更新
            editor_context.getInstance().refreshPreview();
            if (this.sticker != null) {
                StickerController.getInstance().updateStickerNoSave(this.sticker, false);
            }
        }
    }

    /**
     * Posted with no payload.
     */
    private void postRefreshEvent() {
        EventBusHelper.post(new EventbusEvents.StickerRefreshEvent());
    }
}
