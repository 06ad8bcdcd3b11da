/*
 * Builds a subtitle view from a JSON template on disk and merges the template's defaults with the
 * text and settings held in a SubtitleBean. createView reads and parses the file. It then either
 * hands a layered template to WordartHelper, or builds one child text view per template item
 * inside a BaseSubtitleRelativeView, styling, positioning and sizing each child from the item's
 * fields. The per-item steps share builder fields such as paddings, offsets, shadow offsets,
 * minimum size and background height, so their order inside createItemView matters. Each child
 * reports completion to onItemDrawn, either at once or from its draw callback. When every child of
 * the current group has reported, the registered OnLayoutReadyListener receives the root view.
 */
package com.media.editor.material.color;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.bean.SubtitleTvMultiBean;
import com.media.editor.material.helper.TypefaceHelper;
import com.media.editor.material.helper.WordartHelper;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;
import com.media.editor.material.view.TensileTileBgEditText;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.LocaleUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;

import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubtitleLayoutBuilder {

    private final String logTag = "CreateLayoutByJson";
    /**
     * jsonPath is the template file, and its parent directory becomes baseDir; assetDir is used as
     * the image path for templates that are not version 3.
     */
    private String jsonPath,assetDir;
    /**
     * createView returns null when this is null.
     */
    private Context context;
    /**
     * Root container of the current build; onItemDrawn resizes it and passes it to the listener,
     * so it is assigned before any child is created.
     */
    private BaseSubtitleRelativeView rootView;
    //默认系数为1.0就是原大小
    private float scale = 1.0f;
    //密度
    private float density = MediaApplication.getAppContext().getResources().getDisplayMetrics().density;
    /**
     * Number of items in the current group; onItemDrawn fires the listener once doneCount reaches
     * it and both are non-zero.
     */
    private int totalCount;
    private int doneCount;
    private int text;
    private boolean multiLine;
    /**
     * True when the template's versionId is 3; otherwise every item is treated as editable and
     * uses assetDir as its image path.
     */
    private  boolean isVersion3;

    /**
     * Returns the field that createItemView resets to 1 for each item; the per-item image scale is
     * kept in a local of the same name instead.
     */
    public float getScale() {
        return scale;
    }

    /**
     * Set in pixels by applyPosition and added to the computed item size at the end of
     * createItemView.
     */
    private int offsetX;//子控件的偏移量
    private int offsetY;//子控件的偏移量
    /**
     * Timestamp string that tags one createView run; onItemDrawn only counts reports carrying this
     * value, and applyTileStyle passes it to each tile view.
     */
    private String groupId;

    /**
     * Size in pixels of the item built most recently; createView copies it to the root as its JSON
     * width and height.
     */
    private int layoutWidth;//控件的宽度大小
    private int layoutHeight;//控件的高度大小
    /**
     * Density times the item's dp font size, truncated, and used as the text height in
     * layoutHeight.
     */
    private int fontPx;//字体大小
    /**
     * Pixel paddings written by parsePadding only when the padding string has four parts;
     * otherwise they keep the values from an earlier item.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Minimum width and height in pixels from the item's subImageSize, or 0 when it has none; they
     * are lower bounds for layoutWidth and layoutHeight.
     */
    private int minWidthPx;
    private int heightPx;
    /**
     * createView first sets this from the template height with scaledDensity, then each
     * createItemView overwrites it with the item's own height for its tile view.
     */
    private int backgroundHeightPx;
    private float scaledDensity;
    /**
     * Shadow offsets in pixels recorded by setShadow; their absolute values add to the item's
     * width and height.
     */
    private float shadowDx;
    private float shadowDy;
    /**
     * Directory of the JSON file; item image names are resolved against it.
     */
    private String baseDir;
    private int reserved;
    private SubtitleBean subtitleBean;
    /**
     * Parsed template; its position is cleared in recover mode so the stored position string is
     * used instead.
     */
    private SubtitleTvMultiBean bean;

    /**
     * Font file path copied from subtitleBean and applied to every child.
     */
    private String fontTypefacePath;

    /**
     * Only stores its arguments; nothing is read until createView. subtitleBean may be null, and
     * then children get no stored text.
     */
    public SubtitleLayoutBuilder(Context context, String jsonPath,String assetDir,SubtitleBean subtitleBean) {
        this.context = context;
        this.jsonPath = jsonPath;
        this.assetDir = assetDir;
        this.subtitleBean = subtitleBean;
    }

    /**
     * Runs on the raw JSON text before parsing, so every occurrence of the built-in edit hint, in
     * any field, is replaced by the localized string resource. Empty input gives an empty string,
     * and text without the hint or an empty language code is returned unchanged.
     */
    private String localizeHint(String hint) {
        if (TextUtils.isEmpty(hint)) return "";
        if (!hint.contains("点击可编辑文字")) return hint;
        String code = LocaleUtil.getLanguageCode();
        if (TextUtils.isEmpty(code)) return hint;
        return hint.replace("点击可编辑文字", ResourceUtil.getString(R.string.click_to_edit_text));
    }

    /**
     * Returns null when the context is missing, the file is missing or empty, parsing fails or
     * yields null, or the template has neither layers nor items. For item templates, call
     * setOnLayoutReadyListener before this method: non-editable items report completion while the
     * view is still being built, so a listener set afterwards can miss the only callback.
     */
    public BaseSubtitleRelativeView createView() {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(jsonPath) || !new File(jsonPath).exists()) {
            return null;

        }
        String fileString = FileUtil.readString(new File(jsonPath));
        if (TextUtils.isEmpty(fileString)) {
            return null;
        }

        // Localizing before parsing means template texts later copied into subtitleBean are
        // already in the user's language.
        fileString = localizeHint(fileString);

        try {
            bean = JsonUtils2.fromJson(fileString, SubtitleTvMultiBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (bean == null) {
            return null;
        }
        // Carries the template's animation type and the chosen font path over to the caller's
        // bean.
        if(subtitleBean!=null) {
            subtitleBean.anim = bean.animationType;
        }
        if(subtitleBean!=null) {
            fontTypefacePath = subtitleBean.getFontTypefacePath();
        }
        baseDir = new File(jsonPath).getParent();

        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // The template height is turned into pixels with scaledDensity and copied to a local,
        // because createItemView overwrites the field with each item's own value.
        backgroundHeightPx = (int)(bean.getBackgroundHeight()*scaledDensity);
        int templateBackgroundHeightPx = backgroundHeightPx;
        isVersion3 = bean.getVersionId()==3;

        ArrayList<SubtitleTvMultiBean.LayersBean> layers = (ArrayList<SubtitleTvMultiBean.LayersBean>) bean.getLayers();
        // A layered template is laid out entirely by WordartHelper; this builder only attaches a
        // global-layout listener built from itself and the view. groupId, rootView and the
        // counters are not set on this path.
        if(layers!=null&&layers.size()>0){
            //按图层方式排版
            BaseSubtitleRelativeView view = new WordartHelper().bindSubtitle(bean,subtitleBean);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new SoundFragment(this,view));
            return view;
        }

        List<SubtitleTvMultiBean.ItemsBean> items = bean.getItems();
        // A null list returns here, and an empty list falls through both branches to the final
        // null.
        if (items == null) {
            return null;
        }
        if (items.size() == 1) {
            // Counting state and rootView are set before the child is created, because a
            // non-editable child reports at once inside createItemView and onItemDrawn reads
            // groupId and rootView.
            totalCount = 1;
            groupId = "" + System.currentTimeMillis();
            doneCount = 0;
            multiLine = false;
            BaseSubtitleRelativeView relativeLayout = new BaseSubtitleRelativeView(context);
            relativeLayout.setTag(SubtitleEditTypeEnum.SUBTITLE.getName());
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView = relativeLayout;

            //数据源
            String content = null;
            // In recover mode the stored text is used as is and the template position is cleared.
            // Otherwise empty stored text falls back to the item's template text, which is written
            // back to the bean only for editable items. With no bean the content stays null.
            if(subtitleBean != null) {
                content = subtitleBean.getText();
                if(subtitleBean.isRecover()){
                    bean.setPoisition("");//把位置置为空，走解析字符串的流程
                }else{
                    if (TextUtils.isEmpty(content)) {
                        if(items.get(0).isInputEnable())
                            subtitleBean.setText(items.get(0).getText());
                        content = items.get(0).getText();
                    }
                }
            }
            // Position 0 also becomes the child's view id.
            createItemView(relativeLayout, items.get(0), content, 0);

            //要取字幕的高度和整个json的背景高度的较大值（求并集）
            if(templateBackgroundHeightPx>layoutHeight){
                // Example: a template background of 30 at scaledDensity 3 gives 90 px, so a child
                // 84 px high raises the root's JSON height to 90.
                layoutHeight = templateBackgroundHeightPx;
            }

            // These values come from the single createItemView call above.
            relativeLayout.setJsonWidth(layoutWidth);
            relativeLayout.setJsonHeight(layoutHeight);
            relativeLayout.setPosition(bean.getPoisition());
            relativeLayout.setType(BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType());
            if(subtitleBean!=null) {
                // A sticker id that is not an integer string makes Integer.valueOf throw; the
                // exception is printed and the id is left unset.
                try {
                    relativeLayout.setStickerId(Integer.valueOf(subtitleBean.getStickerId()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return relativeLayout;
        //多行
        } else if(items.size()>1){
            // Same setup as the single-item path, but totalCount equals the item count, so the
            // listener fires only after every item has reported.
            totalCount = items.size();
            groupId = "" + System.currentTimeMillis();
            doneCount = 0;
            multiLine = true;
            BaseSubtitleRelativeView relativeLayout = new BaseSubtitleRelativeView(context);
            relativeLayout.setTag(SubtitleEditTypeEnum.SUBTITLE.getName());
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView = relativeLayout;
            addItemViews(relativeLayout, items);

            //要取字幕的高度和整个json的背景高度的较大值（求并集）
            if(templateBackgroundHeightPx>layoutHeight){
                // layoutHeight here holds the last item's height, since each createItemView call
                // replaces it.
                layoutHeight = templateBackgroundHeightPx;
            }

            relativeLayout.setJsonWidth(layoutWidth);
            relativeLayout.setJsonHeight(layoutHeight);
            relativeLayout.setPosition(bean.getPoisition());
            relativeLayout.setType(BaseSubtitleRelativeView.EditTypeEnum.NORMAL.getType());
            if(subtitleBean!=null) {
                try {
                    relativeLayout.setStickerId(Integer.valueOf(subtitleBean.getStickerId()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return relativeLayout;
        }
        // Reached only for an empty items list.
        return null;
    }

    /**
     * 一个字幕绘制完成后计数，全部完成时回调
     */
    final void onItemDrawn(String groupId) {
        // Reports from another group are not counted, but the total check below still runs.
        // Editable children pass the builder's groupId as read when their draw callback fires.
        if(this.groupId.equals(groupId))
            doneCount ++;
        Logger2.log("test1", " count "+totalCount +" size: "+ doneCount);
        // Example: with three items, one non-editable item reporting during createItemView and two
        // editable ones reporting from draw callbacks, the listener runs on the third report.
        if(totalCount == doneCount && doneCount>0){
            Logger2.log(logTag, " 所有字幕绘制完成 ");
            if(listener != null){
                //调整宽高

                if(rootView.getChildCount() == 1){
                    // With a single child, the root takes that child's layout width and height:
                    // fixed pixels when the item has a subImageSize, and the defaults given by
                    // addView otherwise.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
                    params.width = rootView.getChildAt(0).getLayoutParams().width;
                    params.height = rootView.getChildAt(0).getLayoutParams().height;
                    rootView.setLayoutParams(params);
                }
                listener.onLayoutReady(rootView);
            }
        }
    }

    /**
     * Picks each item's text by index: items 0 to 5 map to the bean's text to text6 slots, and
     * later items get null. Editable items keep a non-empty stored text, or take and store the
     * template text when it is empty. Outside recover mode, a non-editable item's slot is
     * overwritten with the template text, while subtitle keeps the earlier stored value;
     * createItemView only shows subtitle for items flagged editable.
     */
    private void addItemViews(RelativeLayout relativeLayout, List<SubtitleTvMultiBean.ItemsBean> items) {

        if (items != null && items.size() > 0) {
            // j advances for every item, editable or not, so it stays equal to i.
            int j = 0;
            for (int i = 0; i < items.size(); i++) {
                SubtitleTvMultiBean.ItemsBean itemsBean = items.get(i);
                String subtitle = null;
                if(itemsBean.isInputEnable()){  //可编辑的字幕
                    if(subtitleBean!=null){
                        if(j==0){  //第一行
                            subtitle = subtitleBean.getText();
                            // In recover mode the stored text is kept, even when empty.
                            if(subtitleBean.isRecover()){
                            }else if (TextUtils.isEmpty(subtitle)) {
                                subtitleBean.setText(itemsBean.getText());
                                subtitle = itemsBean.getText();
                            }
                        }else if(j==1){         //第二行
                            subtitle = subtitleBean.getText2();
                            if(subtitleBean.isRecover()){
                            }else {
                                if (TextUtils.isEmpty(subtitle)) {
                                    subtitleBean.setText2(itemsBean.getText());
                                    subtitle = itemsBean.getText();
                                }
                            }
                        } else if(j==2){         //第三行
                            subtitle = subtitleBean.getText3();
                            if(subtitleBean.isRecover()){
                            }else {
                                if (TextUtils.isEmpty(subtitle)) {
                                    subtitleBean.setText3(itemsBean.getText());
                                    subtitle = itemsBean.getText();
                                }
                            }
                        } else if(j==3){         //第四行
                            subtitle = subtitleBean.getText4();
                            if(subtitleBean.isRecover()){
                            }else {
                                if (TextUtils.isEmpty(subtitle)) {
                                    subtitleBean.setText4(itemsBean.getText());
                                    subtitle = itemsBean.getText();
                                }
                            }
                        }else if(j==4){         //第五行
                            subtitle = subtitleBean.getText5();
                            if(subtitleBean.isRecover()){
                            }else {
                                if (TextUtils.isEmpty(subtitle)) {
                                    subtitleBean.setText5(itemsBean.getText());
                                    subtitle = itemsBean.getText();
                                }
                            }
                        }else if(j==5){         //第六行
                            subtitle = subtitleBean.getText6();
                            if(subtitleBean.isRecover()){
                            }else {
                                if (TextUtils.isEmpty(subtitle)) {
                                    subtitleBean.setText6(itemsBean.getText());
                                    subtitle = itemsBean.getText();
                                }
                            }
                        }
                        if(subtitleBean.isRecover()){
                            // This runs once per editable item in recover mode and sets the same
                            // value each time.
                            bean.setPoisition("");//把位置置为空，走解析字符串的流程
                        }
                    }

                }else{  //不可编辑的字幕
                    if(subtitleBean!=null){
                        // Non-editable items use the loop index i to choose their slot.
                        if(i==0){  //第一行
                            subtitle = subtitleBean.getText();
                            if(subtitleBean.isRecover()){
                            }else {
                                subtitleBean.setText(itemsBean.getText());
                            }
                        }else if(i==1){         //第二行
                            subtitle = subtitleBean.getText2();
                            if(subtitleBean.isRecover()){
                            }else {
                                subtitleBean.setText2(itemsBean.getText());
                            }
                        } else if(i==2){         //第三行
                            subtitle = subtitleBean.getText3();
                            if(subtitleBean.isRecover()){
                            }else {
                                subtitleBean.setText3(itemsBean.getText());
                            }
                        } else if(i==3){         //第四行
                            subtitle = subtitleBean.getText4();
                            if(subtitleBean.isRecover()){
                            }else {
                                subtitleBean.setText4(itemsBean.getText());
                            }
                        }else if(i==4){         //第五行
                            subtitle = subtitleBean.getText5();
                            if(subtitleBean.isRecover()){
                            }else {
                                subtitleBean.setText5(itemsBean.getText());
                            }
                        }else if(i==5){         //第六行
                            subtitle = subtitleBean.getText6();
                            if(subtitleBean.isRecover()){
                            }else {
                                subtitleBean.setText6(itemsBean.getText());
                            }
                        }
                    }

                }
                j++;
                // The item index becomes the child's view id; the call runs even without a bean,
                // with a null subtitle.
                createItemView(relativeLayout, itemsBean, subtitle, i);
            }
        }
    }

    /**
     * 添加一个子控件
     */
    private BaseSubtitleTextView createItemView(
            RelativeLayout relativeLayout,
            SubtitleTvMultiBean.ItemsBean itemsBean,
            String subtitle,
            int position)
    {

        // A null item adds no child and makes no completion report.
        if (itemsBean == null) {
            return null;
        }
        boolean isInputEnable = itemsBean.isInputEnable();
        //非版本3时全部按可输入处理
        if(!isVersion3){
            // Before version 3, each item becomes an editable tile view whatever its own flag
            // says.
            isInputEnable = true;
        }
        BaseSubtitleTextView realTextView;
        if (isInputEnable) {
            // Editable children report completion from their draw callback rather than here.
            realTextView = new TensileTileBgEditText(context);
            ((TensileTileBgEditText)realTextView).setDrawDoneInf(new TensileTileBgEditText.DrawDoneListener(){
                @Override
                public void onDrawDone(String src) {
                    onItemDrawn(groupId);
                }
            });
        } else {
            // Non-editable children are plain subtitle views that show their background image
            // directly.
            realTextView = new BaseSubtitleTextView(context);
        }
        // Ids equal the item index, starting at 0.
        realTextView.setId(position);
        int resizingModel = itemsBean.getResizingModel();
        //添加到父布局
        if (relativeLayout != null) {
            // Adding the child first gives it RelativeLayout.LayoutParams, which
            // applyAlignmentRules, applyPosition and applySize then modify; with a null parent
            // those params stay null and alignment and position are skipped.
            relativeLayout.addView(realTextView);
        }

        List<SubtitleTvMultiBean.ItemsBean.StyleInfoBean> style_info = itemsBean.getStyleInfo();
        String assetFishImgPath = null;
        // Only the first style entry's image is used, resolved against the JSON file's directory;
        // an empty name, an unknown directory or a missing file gives null.
        if (style_info != null && style_info.size() > 0) {
            assetFishImgPath = style_info.get(0).getImage();
            if (!TextUtils.isEmpty(assetFishImgPath) && !TextUtils.isEmpty(baseDir)) {
                File file = new File(baseDir, assetFishImgPath);
                if (file.exists()) {
                    assetFishImgPath = file.getPath();
                }else{
                    assetFishImgPath = null;
                }
            }else{
                assetFishImgPath = null;
            }
        }
        //非版本3使用传入的素材路径
        if(!isVersion3){
            // Before version 3, the assetDir from the constructor replaces any resolved image.
            assetFishImgPath = assetDir;
        }

        // parsePadding returns dp values and also sets the pixel padding fields used in the final
        // size.
        float[] paddings = parsePadding(itemsBean.getPadding());
        float[] clipPaddings = parseClipPadding(itemsBean.getClipPadding());
        float backgroundHeight = itemsBean.getBackgroundHeight();
        // With no background height, the item's vertical padding plus its font size is used, in
        // dp. Example: padding {4,10,4,10} and font size 20 give 28. parsePadding always returns
        // four values, so the length check passes.
        if(backgroundHeight<=0){
            if(paddings!=null&&paddings.length==4){
                backgroundHeight = paddings[0] + paddings[2] + itemsBean.getFontSize();
            }
        }
        //求出背景图最后展示的高度；backgroundHeight是以dp为单位的
        backgroundHeightPx = ScreenUtil.dpToPx(MediaApplication.getAppContext(), backgroundHeight);
        //计算缩放因子
        float scale = computeImageScale(assetFishImgPath, backgroundHeight);

        float fontSize = itemsBean.getFontSize();
        // A font size of 0 or below falls back to 9 dp for the view and for fontPx, but
        // measureTextBounds still gets the raw value.
        if(fontSize<=0){
            fontSize = 9;
        }
        // The field is reset to 1; the image scale computed above lives in the local of the same
        // name and goes only to applyTileStyle.
        this.scale = 1;
        // Example: font size 20 at density 3 gives fontPx 60.
        fontPx = (int)(density * fontSize);
        realTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

        // Null when the item text is empty or its font size is 0.
        int[] imageSize = measureTextBounds(context, itemsBean.getText(), itemsBean.getFontSize());

        if (!TextUtils.isEmpty(itemsBean.getColor())) {
            // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB.
            realTextView.setTextColor(Color.parseColor(itemsBean.getColor()));
        }

        // Bold and italic both go through setTypeface with a null typeface; when both are set, the
        // italic call comes last.
        setBoldStyle(realTextView, itemsBean.isBold(), null);
        setItalic(realTextView, itemsBean.isItalic());
        //设置实际字体
        try {
            // A ClassCastException from the helper is printed and building continues.
            TypefaceHelper.applyFontFile(realTextView, fontTypefacePath);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        realTextView.setLines(itemsBean.getLines());
        realTextView.setLineFeedWidth(itemsBean.getLineFeedWidth());
        // The enabled state follows the item's own flag, even when the view type was forced to
        // editable before version 3.
        setInputEnabled(realTextView, itemsBean.isInputEnable());

        //设置最大可输入文字长度
        setMaxLength(realTextView, itemsBean.getMaxTextLength());
        // Text is set only for items flagged editable, and subtitle is first formatted to the
        // view's line count.
        if(itemsBean.isInputEnable()){
            String content = TextLayoutUtil.formatLines(realTextView.getLines(), subtitle);
            realTextView.setText(content);
        }

        //设置背景
        if(isInputEnable){
            // Editable tile views get no view background; their image goes to setData in
            // applyTileStyle.
            realTextView.setBackground(null);
        }else{
            setBackgroundImage(realTextView,assetFishImgPath);
        }
        // Without font padding, the text height is closer to fontPx, which the height step below
        // uses.
        realTextView.setIncludeFontPadding(false);
        float shadowSize = itemsBean.getShadowSize();
        // Also records shadowDx and shadowDy for the size step, or zeroes them when there is no
        // shadow.
        setShadow(realTextView, shadowSize,itemsBean.getShadowX(),itemsBean.getShadowY(), itemsBean.getShadowColor());

        // Alignment, gravity, position and size act on the child's layout params; applyPosition
        // and applySize also set offsetX, offsetY, minWidthPx and heightPx, which the size step
        // below reads.
        applyAlignmentRules(realTextView, itemsBean.getHorizontalAlignment(),itemsBean.getVerticalAlignment());
        applyGravity(realTextView,itemsBean.getGravity());
        applyPosition(realTextView,itemsBean.getPoisition(),imageSize);
        applySize(realTextView, itemsBean.getSubImageSize());
        if(isInputEnable){
            // Only editable children are tile views, which keeps the cast inside applyTileStyle
            // valid.
            applyTileStyle(realTextView,paddings,clipPaddings,scale,imageSize,assetFishImgPath,backgroundHeight,resizingModel,itemsBean.getMinTextLength());
        }

        if(!isInputEnable){
            Logger2.log(logTag, " 一个不可输入的字幕绘制完成 ");
            // Non-editable children report at once, before their size below is computed.
            onItemDrawn(groupId);
        }

        //计算宽高
        int desiredWidth = (int) Layout.getDesiredWidth(realTextView.getText().toString(), realTextView.getPaint());
        // Width is padding plus the unwrapped width of the current text, and height uses fontPx as
        // the text height. Example at density 3 with padding {4,10,4,10}: 200 px of text gives
        // 30+200+30 = 260, and font size 20 gives 12+60+12 = 84.
        layoutWidth = paddingLeft + desiredWidth + paddingRight;
        layoutHeight = paddingTop + fontPx + paddingBottom;

        //加上偏移量
        layoutWidth += offsetX;
        // A position of {5,5} at density 3 adds 15 px to each, giving 275 by 99.
        layoutHeight += offsetY;

        // Shadow offsets count by absolute value, so a shadow to the left widens the item as much
        // as one to the right.
        layoutWidth += (int)Math.abs(shadowDx);
        layoutHeight += (int)Math.abs(shadowDy);

        //确保layoutWidth和layoutHeight最小值大于前端规定的值
        if(minWidthPx>layoutWidth){
            // Example: subImageSize {100,40} at density 3 gives minimums of 300 and 120, so 275 by
            // 99 becomes 300 by 120.
            layoutWidth = minWidthPx;
        }
        if(heightPx>layoutHeight){
            layoutHeight = heightPx;
        }

        realTextView.setJsonWidth(layoutWidth);
        realTextView.setJsonHeight(layoutHeight);

        return realTextView;
    }

    /**
     * 设置字体粗体，bold为false时不改变当前字体
     */
    public TextView setBoldStyle(TextView textView,boolean bold, Typeface typeface) {
        // With a null typeface, setTypeface takes the default family in bold style; false leaves
        // the typeface as it was.
        try {
            if (bold) {
                textView.setTypeface(typeface,Typeface.BOLD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * 设置文字对齐方式
     */
    public TextView applyGravity(TextView textView, String gravity) {
        // Matching ignores case, and unknown values leave the gravity unchanged; "left_top" maps
        // to LEFT only.
        if(TextUtils.isEmpty(gravity)){
            return textView;
        }
        gravity = gravity.toLowerCase();
        if(gravity.equals("left_top")){
            textView.setGravity(Gravity.LEFT);
        }else if(gravity.equals("top")){
            textView.setGravity(Gravity.TOP);
        }else if(gravity.equals("right")){
            textView.setGravity(Gravity.RIGHT);
        }else if(gravity.equals("bottom")){
            textView.setGravity(Gravity.BOTTOM);
        }else if(gravity.equals("center_horizontal")){
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }else if(gravity.equals("center_vertical")){
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }else if(gravity.equals("center")){
            textView.setGravity(Gravity.CENTER);
        }
        return textView;
    }


    /**
     * ⑨设置字体样式 true 为 斜体, false 为 非斜体
     */
    public TextView setItalic(TextView textView,boolean isItalic) {
        try {
            // setTypeface with a null typeface and ITALIC takes the default family in italic only,
            // which replaces a bold style set before it.
            if (isItalic) {
                textView.setTypeface(null, Typeface.ITALIC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * ⑩设置显示行数 行数 > 0, 如果行数等于1, 则textView显示单行, 如果行数大于1，则textView多行显示
     */
    public TextView setLineCount(TextView textView,int lineCount) {
        try {
            // Zero and negative counts become one line.
            if (lineCount <= 1) {
                textView.setLines(1);
            } else {
                textView.setLines(lineCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * ⑪设置TextView可输入状态
     */
    public TextView setInputEnabled(TextView textView,boolean isInputEnabled) {
        try {
            // A disabled view cannot be edited.
            textView.setEnabled(isInputEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * ⑫设置TextView最大可输入字符长度
     */
    public TextView setMaxLength(TextView textView,int maxLength) {
        try {
            // The filter allows twice maxLength characters, so 10 gives 20, and it replaces any
            // filters the view had; zero or less leaves the filters alone.
            if (maxLength > 0) {
                InputFilter[] filters = { new InputFilter.LengthFilter(maxLength*2) };
                textView.setFilters(filters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * ⑬设置TextView背景
     */
    private void setBackgroundImage(TextView view,String assetFishImgPath) {

        // Nothing changes for an empty path or a missing file; Drawable.createFromPath returns
        // null when the file cannot be decoded, which clears the background.
        if (!TextUtils.isEmpty(assetFishImgPath)) {
            File file = new File(assetFishImgPath);
            if (file.exists()) {
                view.setBackground(Drawable.createFromPath(file.getPath()));
            }
        }
    }

    /**
     * ②对齐规则
     *
     * @param horAlign 水平方向对齐
     * @param verAlign 垂直方向对齐
     */
    private void applyAlignmentRules(TextView textView, String horAlign, String verAlign) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Params are null until the view is added to a parent, and then no rule is added.
        if (params == null) {
            return;
        }

        if (!TextUtils.isEmpty(horAlign)) {
            // Values are compared case-insensitively; unknown values add no rule.
            if("left_top".equals(horAlign.toLowerCase())) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            } else if("center".equals(horAlign.toLowerCase())) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            } else if("right".equals(horAlign.toLowerCase())) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            }
        }

        if (!TextUtils.isEmpty(verAlign)) {
            if ("top".equals(verAlign.toLowerCase())) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            } else if ("center".equals(verAlign.toLowerCase())) {
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            } else if ("bottom".equals(verAlign.toLowerCase())) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
        }

    }




    /**
     * ④设置层次阴影
     *
     * @param radius     阴影半径
     * @param dx         X 轴方向阴影偏移量
     * @param dy         Y 轴方向阴影偏移量
     * @param colorStr 阴影颜色
     */
    public TextView setShadow(TextView textView,float radius, float dx, float dy, String colorStr) {
        try {
            // A non-positive radius or an empty color means no shadow and zero offsets for the
            // size step.
            if (radius <= 0 || TextUtils.isEmpty(colorStr)) {
                shadowDx = 0f;
                shadowDy = 0f;
                return textView;
            }
            // Radius and offsets are in dp and scaled by density; for example dx 1 at density 3
            // gives a 3 px offset.
            textView.setShadowLayer(radius * density, dx * density, dy * density, Color.parseColor(colorStr));
            shadowDx = dx * density;
            shadowDy = dy * density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return textView;
    }

    /**
     * ⑤设置位置
     */
    private void applyPosition(TextView textView, String position,int[] imageSize) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Without params, the offsets are zeroed and no margin is set.
        if (params == null) {
            offsetX = 0;
            offsetY = 0;
            return;
        }

        // Expects "{x,y}" in dp with at least five characters; the first and last characters are
        // dropped before splitting. Example: "{5,8}" at density 2 gives offsets and margins of 10
        // and 16.
        if(!TextUtils.isEmpty(position)
                && position.length()>=5
                && position.contains(",")){
            position = position.substring(1, position.length()-1);
            String[] split = position.split(",");
            if(split!=null&&split.length>=2){
                //确定最终结果
                float left = 0f,top = 0f;
                // A part that does not parse leaves its margin at 0 but keeps that offset's
                // earlier value.
                try {
                    left = Float.valueOf(split[0]);
                    offsetX = (int) (left * density);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    top = Float.valueOf(split[1]);
                    offsetY = (int) (top * density);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //作用在层次上
                params.leftMargin = (int) (left * density);
                params.topMargin = (int) (top * density);

                Logger2.log(logTag, " top: "+top +"  scaledDensity: "+scaledDensity);
                textView.setLayoutParams(params);
            }else{
                offsetX = 0;
                offsetY = 0;
                return;
            }
        }else{
            offsetX = 0;
            offsetY = 0;
        }
    }

    /**
     * ⑥设置平铺拉伸背景以及位置尺寸
     *
     */
    private void applyTileStyle(TextView textView,
                                float[]paddings,
                                float[]clipPaddings,
                                float scale,
                                int[] imageSize,
                                String assetFishImgPath,
                                float backgroundHeight,
                                int resizingModel,
                                int minTextLen) {


        // paddings comes from parsePadding, so it always holds four values in dp.
        float top = 0,left = 0,bottom = 0,right = 0;
        if(paddings!=null&&paddings.length==4){
            top = paddings[0];
            left = paddings[1];
            bottom = paddings[2];
            right = paddings[3];
        }

        // Without an image, dp values are converted with density. With one, left and right use the
        // image's pixels per dp, so they match the image's own scale. Example: an 84 px high image
        // for a 28 dp background gives scale 3, so a left padding of 10 becomes 30.
        if(TextUtils.isEmpty(assetFishImgPath)){
            scale = density;
        }

        float paddingLeft = left * scale;
        float paddingRight = right * scale;
        // Top and bottom always use density, and negative values are clamped to 0; left and right
        // are not clamped.
        float paddingTop = top * density;
        float paddingBottom = bottom * density;

        if(paddingTop<0){
            paddingTop = 0;
        }
        if(paddingBottom<0){
            paddingBottom = 0;
        }

        //计算cliePaddings
        float clipPaddingLeft = clipPaddings[0] * scale;
        float clipPaddingRight = clipPaddings[1] * scale;
        // A zero clip width falls back to the matching side padding, already multiplied by scale.
        if(clipPaddingLeft == 0){
            clipPaddingLeft = paddings[1] * scale;
        }
        if(clipPaddingRight == 0){
            clipPaddingRight = paddings[3] * scale;
        }

        // resizingModel 1 selects TENSILE and any other value TILE; both get the
        // backgroundHeightPx set by the current createItemView call and the current groupId.
        if(resizingModel == 1){
            ((TensileTileBgEditText)textView).setData(TensileTileBgEditText.Type.TENSILE,
                    backgroundHeightPx,
                    assetFishImgPath,
                    (int) clipPaddingLeft,
                    (int) clipPaddingRight,
                    (int) paddingLeft,
                    (int) paddingRight,
                    (int) paddingTop,
                    (int) paddingBottom,
                    minTextLen,
                    groupId);
        }else{
            ((TensileTileBgEditText)textView).setData(TensileTileBgEditText.Type.TILE,
                    backgroundHeightPx,
                    assetFishImgPath,
                    (int) clipPaddingLeft,
                    (int) clipPaddingRight,
                    (int) paddingLeft,
                    (int) paddingRight,
                    (int) paddingTop,
                    (int) paddingBottom,
                    minTextLen,
                    groupId);

        }

    }

    /**
     * ⑦解析文字距离背景图边界
     *
     * @return float[0]:topPadding
     * float[1]:leftPadding
     * float[2]:bottomPadding
     * float[3]:rightPadding
     */
    private float[] parsePadding(String padding) {
        // Expects "{top,left,bottom,right}" of at least nine characters, such as "{0,0,0,0}". A
        // part that fails to parse stays 0 in the result and its pixel field keeps its earlier
        // value; any shape other than four parts gives all zeros and leaves every pixel field
        // unchanged.
        float top = 0,left = 0,bottom = 0,right = 0;
        boolean isEmpty = TextUtils.isEmpty(padding);
        if(!isEmpty
                &&padding.length()>=9
                &&padding.contains(",")){
            padding = padding.substring(1, padding.length() - 1);
            String[] split = padding.split(",");
            if(split.length==4){
                try {
                    top = Float.valueOf(split[0]);
                    // Example: a top of 4 at density 2 sets paddingTop to 8.
                    paddingTop = (int) (top * density);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    left = Float.valueOf(split[1]);
                    paddingLeft = (int) (left * density);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    bottom = Float.valueOf(split[2]);
                    paddingBottom = (int) (bottom * density);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    right = Float.valueOf(split[3]);
                    paddingRight = (int) (right * density);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new float[]{top,left,bottom,right};
    }

    /**
     * ⑦解析平铺中图片裁剪区域
     *
     * @return float[0]:leftClip
     * float[1]:rightClip
     */
    private float[] parseClipPadding(String clipPadding) {
        // Expects "{left,right}"; any other shape gives {0,0}, and values are returned unscaled.
        float left = 0,right = 0;
        boolean isEmpty = TextUtils.isEmpty(clipPadding);
        if(!isEmpty
                &&clipPadding.length()>=5
                &&clipPadding.contains(",")){
            clipPadding = clipPadding.substring(1, clipPadding.length() - 1);
            String[] split = clipPadding.split(",");
            if(split.length==2){
                try {
                    left = Float.valueOf(split[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    right = Float.valueOf(split[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new float[]{left,right};
    }

    /**
     * ⑧设置TextView尺寸
     */
    private void applySize(TextView textView, String subImageSize) {
        // Expects "{width,height}" in dp. Example: "{100,40}" at density 3 sets the child to 300
        // by 120 px and the minimums to the same values. Any other shape zeroes the minimums and
        // leaves the params unchanged.
        String[] split = splitBraceList(subImageSize);
        if(split!=null&&split.length==2){
            float widthDp = Float.valueOf(split[0])*density;
            float heightDp = Float.valueOf(split[1])*density;

            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = (int) widthDp;
            layoutParams.height = (int) heightDp;
            textView.setLayoutParams(layoutParams);
            minWidthPx = (int) widthDp;
            heightPx = (int) heightDp;
        }else{
            minWidthPx = 0;
            heightPx = 0;
        }
    }


    /**
     * ⑬设置TextView 最小宽度
     */
    private void applyMinWidth(TextView textView, int minWidth) {
        if(minWidth>0&&textView!=null){
            textView.setMinWidth((int) (minWidth*scaledDensity));
            Logger2.log(logTag, " minWidth * scaledDensity: "+ minWidth*scaledDensity);
        }
    }



    public static String[] splitBraceList(String subImageSize) {

        // Only checks that both braces and a comma appear somewhere, then always drops the first
        // and last characters. Example: "{100,40}" gives "100" and "40", while null, empty or
        // brace-less input gives null.
        if(!TextUtils.isEmpty(subImageSize)
                &&subImageSize.length()>=3
                &&subImageSize.contains(",")
                &&subImageSize.contains("{")
                &&subImageSize.contains("}")){
            subImageSize = subImageSize.substring(1, subImageSize.length() - 1);
            return subImageSize.split(",");
        }
        return null;
    }

    /**
     * 文字上下留白
     *
     * @return int[0]:ascent - top   int[1]:bottom - descent
     */
    private int[] measureTextBounds(Context context, String text, int fontSize) {
        // Empty text or a size of 0 returns null.
        if (TextUtils.isEmpty(text) || fontSize == 0) {
            return null;
        }

        // A throwaway TextView supplies a paint set to the given dp size.
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        TextPaint paint = textView.getPaint();
        //基准线到顶部的距离 负数
        int top = paint.getFontMetricsInt().top;
        //基准线到ascent距离 负数
        int ascent = paint.getFontMetricsInt().ascent;
        //基准线到descent的距离 正数
        int descent = paint.getFontMetricsInt().descent;
        //基准线到底部的距离 正数
        int bottom = paint.getFontMetricsInt().bottom;

        // Both values are non-negative pixel gaps: the space above the ascent and the space below
        // the descent.
        return new int[]{ascent - top, bottom - descent};

    }

    /**
     * 计算图片缩放的因子: 目标值为高度 (px)
     *
     * @param path      路径
     * @param reqHeight 框的高度
     */
    private float computeImageScale(String path,float reqHeight) {

        // Decodes only the bounds, so no pixels are loaded. The result is the image's pixel height
        // per unit of reqHeight; for example 84 px over 28 gives 3. Returns 1 for an empty path, a
        // non-positive height or a missing file.
        if(!TextUtils.isEmpty(path)
                &&reqHeight>0
                &&new File(path).exists()){
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            return (options.outHeight * 1.0f) / reqHeight;
        }
        return 1;
    }

    /**
     * Receives rootView from onItemDrawn once every child of the group has reported; while null,
     * no callback is made.
     */
    OnLayoutReadyListener listener;
    public void setOnLayoutReadyListener(OnLayoutReadyListener listener){
        this.listener = listener;
    }

    /**
     * 布局加载好之后回调
     */
    public  interface OnLayoutReadyListener{
        /**
         * Called with the root once all children have reported; with a single child, the root has
         * already taken that child's width and height.
         */
        void onLayoutReady(BaseSubtitleRelativeView relativeLayout);
    }
}
