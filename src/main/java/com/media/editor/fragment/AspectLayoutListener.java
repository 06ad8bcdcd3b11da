/*
 * Fits the cover edit area to the bitmap's aspect ratio once layout has measured the parent. It
 * shrinks one dimension of the parent's layout params, centres it with equal margins, then hands
 * the bitmap to the edit view. It unregisters itself first, so it runs only once.
 */
package com.media.editor.fragment;

class AspectLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {

	final CoverEditFragment owner;

    AspectLayoutListener( CoverEditFragment coverEditFragment)
    {
        owner = coverEditFragment;
    }

    @Override
    public void onGlobalLayout()
    {
        owner.picEditParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int parentWidth = owner.picEditParent.getWidth();
        int parentHeight = owner.picEditParent.getHeight();
        int bmWidth = owner.displayBitmap.getWidth();
        int bmHeight = owner.displayBitmap.getHeight();
        android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)owner.picEditParent.getLayoutParams();
        // Example: a 1600x900 bitmap (ratio 1.78) in a 1000x1000 parent is relatively wider, so
        // height becomes 1000/1.78 = 562 and the top and bottom margins are 219 each.
        if ((float)bmWidth / (float)bmHeight > (float)parentWidth / (float)parentHeight)
        {
            layoutParams.height = (int)((float)parentWidth / ((float)bmWidth / (float)bmHeight));
            int topMargin = (int)((float)(parentHeight - layoutParams.height) / 2.0F);
            layoutParams.setMargins(0, topMargin, 0, topMargin);
        } else
        {
            layoutParams.width = (int)((float)parentHeight * ((float)bmWidth / (float)bmHeight));
            int LRMargin = (int)((float)(parentWidth - layoutParams.width) / 2.0F);
            layoutParams.setMargins(LRMargin, 0, LRMargin, 0);
        }
        owner.picEditParent.setLayoutParams(layoutParams);
        owner.picEditView.setEditBitmap(owner.displayBitmap);
    }

}
