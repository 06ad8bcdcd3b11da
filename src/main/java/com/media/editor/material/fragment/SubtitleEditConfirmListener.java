/*
 * Confirm-button handler for the subtitle edit dialog that writes the edited texts from the
 * dialog's edit beans back to its views and sticker. For a word-art layout it takes the first
 * bean's text, truncates it to the sticker's faceTitleMaxSize, refits it into every child text
 * view, resizes the children and the layout, and posts a size event and a refresh event. For a
 * subtitle layout it refits each bean's own text view and updates sticker text slot i+1 from bean
 * i, for i from 0 to 5, when the text differs. The preview is refreshed only if some sticker text
 * changed, then the dialog is dismissed.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.bean.SubtitleEditBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.color.TextLayoutUtil;
import com.media.editor.material.helper.WordartHelper;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.KeyboardUtils;

class SubtitleEditConfirmListener implements View.OnClickListener {
    final SubtitleEditDialogFragment owner;

    SubtitleEditConfirmListener(SubtitleEditDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboardFromView(v);
        // Becomes true whenever a sticker text slot is replaced; it decides whether the preview is
        // refreshed at the end.
        boolean isEdit = false;
        //艺术字特殊处理
        if (owner.editType == SubtitleEditTypeEnum.WORDART && owner.editLayout != null) {
            // Any exception in the word-art path is printed and swallowed, so the dialog still
            // dismisses afterwards.
            try {
                SubtitleEditBean editBean = owner.editBeans.get(0);
                String content = editBean.getContent();
                // A faceTitleMaxSize of 0 or less means no limit. Example: with a limit of 4,
                // "abcdef" becomes "abcd".
                if (content != null && owner.sticker.faceTitleMaxSize > 0 && content.length() > owner.sticker.faceTitleMaxSize) {
                    content = content.substring(0, owner.sticker.faceTitleMaxSize);
                }
                //重新计算文字放入艺术字中
                int w = 0;
                int h = 0;
                for (int i = 0; i < owner.editLayout.getChildCount(); i++) {
                    BaseSubtitleTextView toTv = (BaseSubtitleTextView) owner.editLayout.getChildAt(i);
                    int lineFeedWidth = toTv.getLineFeedWidth();
                    int maxLineCount = toTv.getLines();
                    // The fitted string is what the view displays, while setContent keeps the
                    // whole content string for later edits.
                    String fittedContent = TextLayoutUtil.fitText(toTv, lineFeedWidth, maxLineCount, content);
                    toTv.setText(fittedContent);
                    toTv.setContent(content);
                    // Only the first child updates the sticker, and only when the sticker already
                    // has non-null text that differs from the new content.
                    if (owner.sticker != null && i == 0) {
                        String text = owner.sticker.getText();
                        if (text != null && !text.equals(content)) {
                            owner.sticker.setText(content);
                            isEdit = true;
                        }
                    }
                    // The measured size of the fitted text plus WordartHelper.PADDING in each
                    // dimension becomes this child's layout size.
                    int width = TextLayoutUtil.measureWidth(toTv, toTv.getLineFeedWidth(), toTv.getMinEms(), fittedContent);
                    int height = TextLayoutUtil.measureHeight(toTv, toTv.getLineFeedWidth(), toTv.getLines(), 0, 0);
                    w = width + WordartHelper.PADDING;
                    h = height + WordartHelper.PADDING;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toTv.getLayoutParams();
                    params.width = w;
                    params.height = h;
                    toTv.setLayoutParams(params);
                }
                // The word-art layout takes the last child's padded size, and the size event below
                // carries the same numbers.
                ViewGroup.LayoutParams lp = owner.editLayout.getLayoutParams();
                lp.width = w;
                lp.height = h;
                owner.editLayout.setLayoutParams(lp);
                EventbusEvents.SubtitleSizeEvent sizeEvent = new EventbusEvents.SubtitleSizeEvent();
                sizeEvent.width = w;
                sizeEvent.height = h;
                // Index is -1 when the dialog has no sticker bound.
                sizeEvent.index = owner.sticker != null ? owner.sticker.getIndex() : -1;
                //通知更新
                EventBusHelper.post(sizeEvent);
                EventBusHelper.post(new EventbusEvents.StickerRefreshEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (owner.editType == SubtitleEditTypeEnum.SUBTITLE && owner.editLayout != null) {
            // Beans follow the order of the enabled text views the dialog collected, so bean i
            // maps to a sticker slot: 0 to getText, 1 to getText2, up to 5 to getText6; beans past
            // index 5 only update their view.
            for (int i = 0; i < owner.editBeans.size(); i++) {
                SubtitleEditBean editBean = owner.editBeans.get(i);
                // Null beans and beans without a text view are skipped, leaving their sticker slot
                // unchanged.
                if (editBean == null) {
                    continue;
                }
                BaseSubtitleTextView subtitleTextView = (BaseSubtitleTextView) editBean.getTextView();
                if (subtitleTextView == null) {
                    continue;
                }
                // fitText may shorten the displayed string, but the sticker slot receives the full
                // bean content.
                String content = owner.editBeans.get(i).getContent();
                String fittedContent = TextLayoutUtil.fitText(subtitleTextView, subtitleTextView.getLineFeedWidth(), subtitleTextView.getLines(), content);
                subtitleTextView.setText(fittedContent);
                if (owner.sticker != null) {
                    //对应处理
                    if (i == 0) {
                        String text = owner.sticker.getText();
                        // A slot whose current text is null is never written, so it stays null
                        // even if the bean has content.
                        if (text != null && !text.equals(content)) {
                            text = content;
                            owner.sticker.setText(text);
                            isEdit = true;
                        }
                    } else if (i == 1) {
                        String text = owner.sticker.getText2();
                        if (text != null && !text.equals(content)) {
                            text = content;
                            owner.sticker.setText2(text);
                            isEdit = true;
                        }
                    } else if (i == 2) {
                        String text = owner.sticker.getText3();
                        if (text != null && !text.equals(content)) {
                            text = content;
                            owner.sticker.setText3(text);
                            isEdit = true;
                        }
                    } else if (i == 3) {
                        String text = owner.sticker.getText4();
                        if (text != null && !text.equals(content)) {
                            text = content;
                            owner.sticker.setText4(text);
                            isEdit = true;
                        }
                    } else if (i == 4) {
                        String text = owner.sticker.getText5();
                        if (text != null && !text.equals(content)) {
                            text = content;
                            owner.sticker.setText5(text);
                            isEdit = true;
                        }
                    } else if (i == 5) {
                        String text = owner.sticker.getText6();
                        if (text != null && !text.equals(content)) {
                            text = content;
                            owner.sticker.setText6(text);
                            isEdit = true;
                        }
                    }
                }
            }
            // The refresh event is posted even when nothing changed; only the preview refresh
            // below depends on isEdit.
            EventBusHelper.post(new EventbusEvents.StickerRefreshEvent());
        }
        if (isEdit) {
            editor_context.getInstance().refreshPreview();
        }
        // Also reached when the type matched neither branch or editLayout is null, in which case
        // nothing is written back.
        owner.dismiss();
    }
}
