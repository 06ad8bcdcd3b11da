/*
 * RecyclerView adapter for the LUT thumbnail strip, reading items straight from LutDataHelper's
 * active list. selectedIndex marks the highlighted row. adjustMode decides whether that row shows
 * the adjust icon and the colour badge. Both take effect through notifyDataSetChanged and
 * bindLutItem. As an IFilterFrameControl it receives rendered frame files, decodes them on the
 * calling thread and posts a BitmapUpdateTask to the main looper, which stores the bitmap and
 * redraws if the row is visible. Those updates need setLayoutManager to have been called.
 */
package com.media.editor.material.lut;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.ScreenUtil;
import com.media.editor.video.FrameFilterControl;
import com.media.editor.video.IFilterFrameControl;
import com.qihoo.vue.configs.QhLut;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class LutItemAdapter extends RecyclerView.Adapter implements IFilterFrameControl {
    private LayoutInflater inflater;
    /**
     * Position in the flat item list. 0 is the start value and the fallback when no LUT path is
     * given.
     */
    int selectedIndex = 0;
    int pendingLutIndex = -1;
    /**
     * Above 0, the selected row shows selection icons, and 1 picks the "on" adjust drawable. At 0
     * or below, the icon views are left untouched.
     */
    int adjustMode = 1;
    private View.OnClickListener onItemClickListener;
    /**
     * Read by BitmapUpdateTask to test visibility; while null, those updates do nothing.
     */
    LinearLayoutManager layoutManager;
    private boolean selectable = false;
    /**
     * A frame file at this path is kept by onFilterFrame instead of deleted, and removed by
     * release.
     */
    private String tempFilePath = "";

    public LutItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        setupViews();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable(){
        return this.selectable;
    }
    private void setupViews() {

    }

    public List<LutItem> getLutItems() {
        return LutDataHelper.getInstance().getLutItems();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return getLutItems().size();
    }

    public void setOnClick(View.OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setAdjustMode(int adjustMode) {
        this.adjustMode = adjustMode;
    }

    public int getAdjustMode() {
        return this.adjustMode;
    }

    /**
     * Redraws the whole list so both the old and the new row update.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * 是否是debug版本
     */
    public boolean isDebuggable() {
        // Reads FLAG_DEBUGGABLE from the application info; any exception yields false.
        boolean debuggable = false;

        try {
            ApplicationInfo appinfo = MediaApplication.getInstance().getApplicationInfo();
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
        }
        return debuggable;
    }

    /**
     * Selects the item whose cached filename equals the LUT path and returns true only if the
     * index moved. A null or pathless LUT resets to row 0. No match leaves the selection alone and
     * returns false. A match that is already selected does not stop the scan.
     */
    public boolean selectLut(int lutIndex, QhLut qhLut) {
        pendingLutIndex = lutIndex;
        boolean notifyChanged = false;

        if (qhLut != null &&
                !TextUtils.isEmpty(qhLut.sLutPath)) {
            List<LutItem> items = LutDataHelper.getInstance().getLutItems();
            for (int i = 0; i < items.size(); i++) {
                if (TextUtils.equals(items.get(i).filename, qhLut.sLutPath)) {
                    if (selectedIndex != i) {
                        notifyChanged = true;
                        selectedIndex = i;
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else {
            if (selectedIndex != 0) {
                notifyChanged = true;
                selectedIndex = 0;
                notifyDataSetChanged();
            }
        }

        return notifyChanged;
    }

    /**
     * 获取媒体的格式
     * @param mediaPath
     * @return   "pic"图片,"video"视频,"other"其他,""未知
     */
    public String getMediaType(String mediaPath) {
        if (TextUtils.isEmpty(mediaPath)) {
            return "";
        }

        if (!mediaPath.contains(".")) {//如果没有后缀名,返回空
            return "";
        }

        // Classifies by the text after the last dot, ignoring case. "b.Mp4" gives "video", "x.jpg"
        // gives "pic" and "x.txt" gives "other". For ".jpg" or "a.", ext stays null, and the
        // caught exception from toUpperCase returns empty.
        int pointIdx = mediaPath.lastIndexOf(".");

        String ext = null;
        if ((pointIdx > 0) && (mediaPath.length() > (pointIdx + 1))) {
            ext = mediaPath.substring(pointIdx + 1);
        }

        try {
            ext = ext.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        if (Arrays.asList("JPEG", "JPG", "TIFF", "RAW", "BMP", "GIF", "PNG").contains(ext)) {//图片
            return "pic";
        }

        if (Arrays.asList("WMV", "ASF", "ASX", "RM", "RMVB", "MP4", "3GP", "MOV", "M4V", "AVI", "DAT", "MKV", "FLV", "VOB", "WEBM").contains(ext)) {//视频
            return "video";
        }
        return ("other");
    }

    /**
     * Takes the decoded bounds from options and defers to computeSampleSize.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        sampleSize = computeSampleSize(reqWidth, reqHeight, sampleSize, height, width);
        return sampleSize;
    }

    private int computeSampleSize(int reqWidth, int reqHeight, int inSampleSize, final int height, final int width) {
        // Only when height exceeds reqWidth and width exceeds reqHeight is the smaller side
        // divided, with integer division. For example, 800 wide by 600 high with request 200 by
        // 100 gives 600 / 200 = 3. Otherwise the size stays 1.
        if (height > reqWidth && width > reqHeight) {
            if (height > width) {
                inSampleSize = width / reqHeight;
            } else {
                inSampleSize = height / reqWidth;
            }
        }
        return inSampleSize;
    }


    public void bindLutItem(final LutViewHolder holder, int position) {
        LutItem item = getLutItems().get(position);
        holder.position = position;
        holder.itemView.setOnClickListener(onItemClickListener);

        // Thumbnails load from the bundled recordlut assets by category folder and thumb, not from
        // the cached .lut path.
        String path = "file:///android_asset/share/recordlut/" + item.dirname + "/" + item.thumb;
        Picasso.with(MediaApplication.getInstance()).load(path).
                into(holder.thumbnailOverlay);

        GradientDrawable myGrad = (GradientDrawable) holder.nameText.getBackground();
        // item.color must be a string Color.parseColor accepts, or binding throws.
        myGrad.setColor(Color.parseColor(item.color));
        holder.nameText.setText(item.title);
        // Stored as the tag so click listeners can recover the row position.
        holder.itemView.setTag(holder);

        if (selectedIndex == holder.position) {
            holder.nameText.setSelected(true);

            // At 0 or below, the icon views keep whatever visibility a recycled holder had.
            if (adjustMode <= 0) {

            } else {
                if (selectedIndex >= 0) {
                    // Row 0 shows the badge but not the adjust icon.
                    if (selectedIndex > 0) {
                        holder.favoriteIcon.setVisibility(View.VISIBLE);
                        holder.favoriteIcon.setImageResource(adjustMode == 1 ? R.drawable.videoedit_common_thumbnail_adjust_on : R.drawable.videoedit_common_thumbnail_adjust);
                    } else {
                        holder.favoriteIcon.setVisibility(View.GONE);
                    }
                    GradientDrawable myGrad2 = (GradientDrawable) holder.badgeIcon.getBackground();
                    myGrad2.setColor(Color.parseColor(item.color));
                    holder.badgeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.favoriteIcon.setVisibility(View.GONE);
                    holder.badgeIcon.setVisibility(View.GONE);
                }
            }

        } else {
            holder.nameText.setSelected(false);
            if (adjustMode <= 0) {

            } else {
                holder.favoriteIcon.setVisibility(View.GONE);
                holder.badgeIcon.setVisibility(View.GONE);
            }
        }

        // 每个分类的第一项与前一项之间留出更大的间距
        if (position > 0 && item.bFirstType) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
            p.leftMargin = ScreenUtil.dp2px(MediaApplication.getInstance(), 16);
            holder.container.setLayoutParams(p);
        } else {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
            // The first row gets 16dp and the rest 4dp. Category starts after row 0 already got
            // 16dp above. Both branches set the margin, so a recycled view never keeps a stale
            // one.
            p.leftMargin = ScreenUtil.dp2px(MediaApplication.getInstance(),  position ==0 ? 16 : 4);
            holder.container.setLayoutParams(p);
        }
    }


    /**
     * Inflates the item layout and caches the five child views on the holder so binding needs no
     * lookups.
     */
    public LutViewHolder createLutViewHolder(ViewGroup parent, int viewType) {
        View editMode = inflater.inflate(R.layout.lut_dialog_content_item, parent, false);
        LutViewHolder viewHolder = new LutViewHolder(editMode, viewType);
        viewHolder.thumbnailOverlay = (ImageView) editMode.findViewById(R.id.pic_sign);
        viewHolder.nameText = (TextView) editMode.findViewById(R.id.name);
        viewHolder.container = (RelativeLayout) editMode.findViewById(R.id.rlLutItem);
        viewHolder.favoriteIcon = (ImageView) editMode.findViewById(R.id.icon_sel);
        viewHolder.badgeIcon = (ImageView) editMode.findViewById(R.id.item_mask);
        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLutViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLutItem((LutViewHolder) holder, position);
    }

    /**
     * Posting to the main looper keeps list and item updates on the UI thread, whichever thread
     * delivers frames.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onFilterFrame(int index, String outPath) {
        try {
            File file = new File(outPath);
            FileInputStream is = new FileInputStream(file);
            Bitmap bitmap = BitmapLoader.decodeStream(is, false);
            is.close();
            if (!tempFilePath.equals(outPath)) {
                file.delete();
            }
            handler.post(new BitmapUpdateTask(this, bitmap, index));
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Stops FrameFilterControl before deleting the kept frame file.
        FrameFilterControl.getInstance().stop();
        File file = new File(tempFilePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
