/*
 * A subtitle text field drawn over a three-part bitmap frame: a left cap, a middle strip that is
 * stretched (TENSILE) or repeated (TILE), and a right cap, all scaled to the view's height.
 * setData stores the geometry. If the image file exists, it hands the file to SubtitlePicCutUtil
 * with a TensileTileCutListener; if not, it waits for a global layout pass through
 * TensileTileGlobalLayoutListener. layoutForHeight works out the three rectangles from a height
 * and the measured text width, then sets the view's size and its side padding so that the text
 * sits over the middle. updateLayout and onTextChanged both run it and then resize the parent to
 * the children's bounds, and onTextChanged also posts a SubtitleSizeEvent. Touching the view
 * records its id as the fragment-wide selection.
 */
package com.media.editor.material.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.material.color.SubtitlePicCutUtil;
import com.media.editor.material.color.TextLayoutUtil;
import com.media.editor.material.fragment.SubtitleViewEditFragment;
import com.media.editor.material.helper.SubtitleViewHelper;
import com.media.editor.util.ResourceUtil;

import common.eventbus.EventBusRegistry;
import common.logger.Logger2;

import java.io.File;

/**
 * 字幕角图的DrawText，填充内容，且等比例缩小
 */
public class TensileTileBgEditText extends BaseSubtitleTextView {
    public enum Type {
        TENSILE,
        TILE
    }

    private final String TAG = "CreateLayoutByJson";
    private Type type;
    /**
     * These three pieces are package-private and are not assigned in this class, so each stays
     * null until it is set from outside.
     */
    Bitmap startBitmap = null;
    Bitmap endBitmap = null;
    Bitmap tileBitmap = null;
    private Paint paint;
    private SubtitlePicCutUtil loader;
    private RectF leftRect;
    private RectF middleRect;
    private RectF rightRect;
    /**
     * setData clears this flag and updateLayout sets it once a full layout pass has run.
     */
    private boolean layoutDone;
    DrawDoneListener drawListener;
    /**
     * The height at which startWidth and endWidth are given. It scales the caps when their bitmaps
     * are null, and it is also the height used for a single line.
     */
    private int refHeight;
    private int originWidth;
    private int originHeight;
    int startWidth;
    int endWidth;
    private int paddingTop;
    private int paddingBottom;
    private String filePath;
    private String callbackText;
    private int lastHeight;
    /**
     * Read once at construction and used to add 3 dp of slack to the width.
     */
    private float density = MediaApplication.getInstance().getResources().getDisplayMetrics().density;

    public TensileTileBgEditText(Context context) {
        super(context);
        initialize();
    }

    public TensileTileBgEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TensileTileBgEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        paint = new Paint();
        loader = new SubtitlePicCutUtil();
        leftRect = new RectF();
        middleRect = new RectF();
        rightRect = new RectF();
        // The placeholder text goes through setText, so onTextChanged runs for it too.
        setText(ResourceUtil.getString(R.string.click_input));
    }

    public void setMinWidthTextLength(int len) {
        setMinEms(len);
    }

    /**
     * minEms sets the minimum width in ems, and callbackText is what DrawDoneListener later
     * receives.
     */
    public void setData(Type type, int refHeight, String fileName, int originWidth, int originHeight,
                        int startW, int endW, int paddingTop, int paddingBottom, int minEms, String callbackText) {
        Logger2.debug(TAG, " setData ");
        layoutDone = false;
        this.type = type;
        this.refHeight = refHeight;
        this.originWidth = originWidth;
        this.originHeight = originHeight;
        startWidth = startW;
        this.paddingTop = paddingTop;
        endWidth = endW;
        this.paddingBottom = paddingBottom;
        filePath = fileName;
        this.callbackText = callbackText;

        setMinEms(minEms);
        // With an empty name or a missing file there is nothing to cut, so layout waits for the
        // global layout listener. Otherwise it waits for the cut callback.
        if (TextUtils.isEmpty(fileName) || !new File(fileName).exists()) {
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new TensileTileGlobalLayoutListener(this, paddingTop, paddingBottom, callbackText));
        } else {
            loader.cutPic(fileName, startW, endW, new TensileTileCutListener(this, fileName));
        }

    }

    /**
     * Works out the height for the current lines. If that comes out as 0, it falls back to the
     * current height. If getLines() is below 2, refHeight is used instead.
     */
    final void updateLayout() {
        int tw = TextLayoutUtil.layoutForHeight(TensileTileBgEditText.this, getLineFeedWidth(),
                getLines(), paddingTop, paddingBottom);
        if (tw == 0) {
            tw = TensileTileBgEditText.this.getHeight();
        }
        if (getLines() < 2) {
            tw = refHeight;
        }
        layoutForHeight(tw);
        TensileTileBgEditText.this.setHeight(tw);
        // The side padding equals the cap widths, so the text starts after the left cap and ends
        // before the right cap.
        setPadding((int)leftRect.width(), paddingTop, (int)rightRect.width(), paddingBottom);
        int[] size = SubtitleViewHelper.getChildrenBounds(this);
        // The parent is resized only when both bounds are positive.
        if (size != null && size[0] > 0 && size[1] > 0) {
            setParentSize(size[0], size[1]);
        }
        layoutDone = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger2.debug(TAG, "onDraw height :" + getHeight() + " startBmp: " + startBitmap);
        if (startBitmap != null) {
            // A null source rectangle scales the whole bitmap into the destination rectangle.
            canvas.drawBitmap(startBitmap, null, leftRect, null);
        }
        if (tileBitmap != null && !tileBitmap.isRecycled()) {
            if (type == Type.TENSILE) {
                canvas.drawBitmap(tileBitmap, null, middleRect, null);
            } else if (type == Type.TILE) {
                // Converts the middle's width into tile-bitmap pixels so that the tiles keep their
                // aspect ratio after scaling. A 300 x 60 middle with a 40 px high tile needs 200
                // px of tiles. A new bitmap is built on every draw.
                int scaledWidth = (int) (middleRect.width() * tileBitmap.getHeight() / middleRect.height());
                Bitmap bmp = createTiledBitmap(scaledWidth, tileBitmap);
                if (bmp != null) {
                    canvas.drawBitmap(bmp, null, middleRect, null);
                }
            }
        }
        if (endBitmap != null) {
            canvas.drawBitmap(endBitmap, null, rightRect, null);
            Logger2.debug(TAG, " onDraw  rectFRight.width(): " + rightRect.width() + "  rectFRight.height(): " + rightRect.height());
        }
        // The text is drawn after the frame so that it sits on top.
        super.onDraw(canvas);

        // The listener is called on every draw that has at least one bitmap, not only once.
        if (startBitmap != null || tileBitmap != null || endBitmap != null) {
            if (drawListener != null) {
                drawListener.onDrawDone(callbackText);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Logger2.debug(TAG, " onTextChanged :" + getText().toString());
        int tw = TextLayoutUtil.layoutForHeight(TensileTileBgEditText.this, getLineFeedWidth(),
                getLines(), paddingTop, paddingBottom);
        // A height of 0 leaves the layout as it is.
        if (tw == 0) {
            return;
        }
        layoutForHeight(tw);
        int[] size = SubtitleViewHelper.getChildrenBounds(this);
        if (size != null && size[0] > 0 && size[1] > 0) {
            setParentSize(size[0], size[1]);
            EventbusEvents.SubtitleSizeEvent subtitleSizeEvent = new EventbusEvents.SubtitleSizeEvent();
            subtitleSizeEvent.width = size[0];
            subtitleSizeEvent.height = size[1];
            // The event carries the new bounds and sets useSelected to true.
            subtitleSizeEvent.useSelected = true;
            EventBusHelper.post(subtitleSizeEvent);
        }
    }

    /**
     * The parent must be a ViewGroup that has layout params.
     */
    private void setParentSize(int w, int h) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        lp.width = w;
        lp.height = h;
        parent.setLayoutParams(lp);
    }


    /**
     * Returns the new layout width, or 0 when the height is 0 or there are no layout params. For
     * example, take height 60, a 30 x 90 start bitmap, 150 px of text, a 45 x 90 end bitmap and
     * density 2. The left cap is 20 px, the right cap 30 px, and the width is 150 + 20 + 30 + 6 =
     * 206.
     */
    final int layoutForHeight(int height) {
        if (height == 0) return 0;
        int textWidth = TextLayoutUtil.measureTextWidth(this, getLineFeedWidth(), getMinEms(), getText().toString());
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return 0;
        if (height == 0) {
            height = getHeight();
        }
        // The left rectangle is recomputed when it has no width yet or when the height differs
        // from lastHeight.
        if (leftRect.width() == 0 || height != lastHeight) {
            int leftWidth;
            if (startBitmap != null) {
                leftWidth = startBitmap.getWidth() * height / startBitmap.getHeight();
            } else {
                if (refHeight > 0) {
                    // Without a bitmap, the given width is scaled by height / refHeight:
                    // startWidth 24 with refHeight 48 at height 60 gives 30. Integer division
                    // truncates.
                    leftWidth = startWidth * height / refHeight;
                } else {
                    leftWidth = startWidth;
                }
            }
            leftRect.set(0, 0, leftWidth, height);
        }
        middleRect.set(leftRect.right, 0, leftRect.right + textWidth, height);
        int rightWidth;
        if (endBitmap != null) {
            rightWidth = endBitmap.getWidth() * height / endBitmap.getHeight();
        } else {
            if (refHeight > 0) {
                rightWidth = endWidth * height / refHeight;
            } else {
                rightWidth = endWidth;
            }
        }
        rightRect.set(middleRect.right, 0, middleRect.right + rightWidth, height);
        // density * 3 adds 3 dp of slack beyond the text and both caps.
        lp.width = (int) (textWidth + leftRect.width() + rightRect.width() + density * 3);
        lp.height = height;
        this.setLayoutParams(lp);

        // Padding changes only for caps with a positive width, so a zero-width cap keeps the
        // padding it already has.
        if (leftRect.width() > 0) {
            this.setPadding((int)leftRect.width(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());
        }
        if (rightRect.width() > 0) {
            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), (int)rightRect.width(), this.getPaddingBottom());
        }

        return lp.width;
    }

    /**
     * 角图充满小串图
     * @return 返回处理充满后的小串图
     */
    private Bitmap createTiledBitmap(int width, Bitmap originalBitmap) {
        // Returns null for a width of 0 or less. The copy count rounds width / tile width up: 200
        // px with a 30 px tile gives 7 copies, and the last copy is clipped at 200.
        if (width <= 0 || originalBitmap == null) return null;
        int iCount = (width % originalBitmap.getWidth() > 0 ?
                (width / originalBitmap.getWidth() + 1) : width / originalBitmap.getWidth());
        // The result is always ARGB_8888 and has the same height as the tile.
        Bitmap bitmap = Bitmap.createBitmap(width, originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < iCount; i++) {
            canvas.drawBitmap(originalBitmap, originalBitmap.getWidth() * i, 0, null);
        }
        return bitmap;
    }

    /**
     * The listener receives the callbackText that was passed to setData.
     */
    public interface DrawDoneListener {
        public void onDrawDone(String callBkText);
    }

    /**
     * Only one listener is held; a new one replaces the old one, and null stops the notifications.
     */
    public void setDrawDoneInf(DrawDoneListener listener) {
        drawListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // selectedViewId is static, so all views share it. The first selection posts no event.
            // Each later touch posts the previous id and the new id, even when they are the same.
            if (SubtitleViewEditFragment.selectedViewId == -1) {
                SubtitleViewEditFragment.selectedViewId = getId();
            } else {
                int oldid = SubtitleViewEditFragment.selectedViewId;
                SubtitleViewEditFragment.selectedViewId = getId();
                EventbusEvents.ChildSelectedEvent event2 = new EventbusEvents.ChildSelectedEvent();
                event2.selectedId = SubtitleViewEditFragment.selectedViewId;
                event2.previousId = oldid;
                EventBusRegistry.post(event2);
            }
        }
        // Returning false without calling super leaves the event unconsumed and skips EditText's
        // own touch handling, so this view receives no later events of the same gesture.
        return false;
    }


}
