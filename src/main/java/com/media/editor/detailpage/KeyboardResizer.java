/*
 * Shrinks the activity's root content view to the area the soft keyboard leaves visible, and
 * restores it when the keyboard hides. attach must run after the content view is set, because the
 * first child of the content frame is taken. A global layout listener built with this resizer is
 * registered on that child.
 */
package com.media.editor.detailpage;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardResizer {

  public static void attach(Activity activity) {
    new KeyboardResizer(activity);
  }

  private View contentView;
  private int  lastVisibleHeight;
  private FrameLayout.LayoutParams contentLayoutParams;

  private KeyboardResizer(Activity activity) {
    FrameLayout parent = activity.findViewById(android.R.id.content);
    contentView = parent.getChildAt(0);
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
  }

  final void adjustContentHeight() {
    int visibleHeight = getVisibleHeight();
    // requestLayout below triggers another global layout pass; returning when the visible height
    // is unchanged ends that cycle.
    if (visibleHeight == lastVisibleHeight) {
      return;
    }

    boolean imeVisible;
    int rootViewHeight = contentView.getRootView().getHeight();
    int diffHeight = rootViewHeight - visibleHeight;
    // The keyboard counts as shown when more than a quarter of the root is hidden. With a root of
    // 2000 and 1200 visible, 800 > 500, so the height becomes 1200; with 1900 visible the gap is
    // 100 and the full 2000 is kept.
    imeVisible = diffHeight > (rootViewHeight / 4);
    if (imeVisible) {
      contentLayoutParams.height = rootViewHeight - diffHeight;
    } else {
      contentLayoutParams.height = rootViewHeight;
    }
    contentView.requestLayout();
    lastVisibleHeight = visibleHeight;
  }

  private int getVisibleHeight() {
    Rect r = new Rect();
    contentView.getWindowVisibleDisplayFrame(r);
    return r.bottom - r.top;
  }
}
