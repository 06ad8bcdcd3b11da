/*
 * Drives one tab item view: a text label, an icon, an indicator and an update badge, switched
 * between a selected and an unselected look. updateSelection does most of the work. On selection
 * it notifies OnSelectListeners, swaps in the selected icon and text color, and grows an
 * AnimatedDrawable background. On API 21+ the growth runs through a ValueAnimator and
 * BookTabItemAnimListener; on older versions it is set at once. If a ripple background is
 * requested before the view has a width, BookTabItemLayoutListener re-runs the selection after
 * layout. setBadge and playUpdateAnimation show an update count, and BookTabItemEndListener
 * finishes the badge when the animation set ends.
 */
package com.media.editor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.util.ViewUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class BookTabItem {
    private static final String TAG = "BookTabItemView";
    /**
     * Inflated item view; it must contain tab_item_txt, tab_item_icon and tab_item_indicator for
     * the selection methods, and the bottom_tag_update views for the badge methods.
     */
    protected View itemView;

    protected Drawable icon;
    protected Drawable selectedIcon;

    protected int index;
    protected String label;

    /**
     * Set at construction. It flips the background's expand direction, picks the 200 ms duration,
     * and makes selectedTextColor be read as a color resource id instead of an ARGB value.
     */
    private boolean inverted;
    protected String title;

    protected int unselectedTextColor = Color.WHITE;
    protected int selectedTextColor = Color.WHITE;


    protected Drawable unselectedBackground;
    protected Drawable selectedBackground;
    /**
     * Only one selection animator is kept; it is cancelled before a new one starts and on
     * deselection.
     */
    protected ValueAnimator animator;
    /**
     * Non-null only while a ripple selection waits for the first layout pass to give the view a
     * width.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Created lazily by addOnSelectListener, so it stays null until the first listener is added.
     */
    protected List<OnSelectListener> listeners;

    /**
     * Fields keep their defaults here; the methods that read itemView need the full constructor to
     * have set it.
     */
    public BookTabItem() {

    }

    public BookTabItem(int index, String label, Drawable icon, Drawable selectedIcon, View itemView,
                         Drawable unselectedBackground, Drawable selectedBackground,
                         int unselectedTextColor, int selectedTextColor, boolean inverted) {
        this.index = index;
        this.label = label;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.itemView = itemView;
        this.unselectedTextColor = unselectedTextColor;
        this.selectedTextColor = selectedTextColor;
        this.inverted = inverted;

        TextView textView = (TextView) itemView.findViewById(R.id.tab_item_txt);
        textView.setSingleLine();

        ImageView imageView = (ImageView) itemView.findViewById(R.id.tab_item_icon);
        imageView.setImageDrawable(icon);

        this.unselectedBackground = unselectedBackground;
        this.selectedBackground = selectedBackground;

        // A null unselected background is replaced by a plain white ColorDrawable.
        if (this.unselectedBackground == null) {
            this.unselectedBackground = new ColorDrawable(itemView.getContext().getResources().getColor(R.color.white));
        }
        // The selected background is animated (cast to AnimatedDrawable when selected), so any
        // other drawable is replaced by a white, non-ripple AnimatedDrawable.
        if (!(this.selectedBackground instanceof AnimatedDrawable)) {
            this.selectedBackground = new AnimatedDrawable(itemView.getContext().getResources().getColor(R.color.white), false);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @SuppressLint("NewApi")
	public void updateSelection(boolean selected, boolean animate) {
        // Read before setSelected so the previous state is available for listener notification and
        // for the change check below.
        boolean oldSelected = itemView.isSelected();
        itemView.setSelected(selected);
        if(selected) {
            // Listeners fire only on a change from unselected to selected, so repeated selection
            // of the same tab notifies them once.
            if(this.listeners != null && !oldSelected) {
                for(OnSelectListener listener : this.listeners) {
                    listener.onSelect(this);
                }
            }
            setIndicatorVisible(false);
        }

        TextView textView    = (TextView) itemView.findViewById(R.id.tab_item_txt);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.tab_item_icon);

        textView.setSelected(selected);

        // The label is copied into the text view only while the view has no text, so text set
        // elsewhere is kept.
        if(textView.getText().equals("")){
            textView.setText(label);
        }
        // Visual work is skipped when the state did not change, unless a deferred layout pass is
        // pending.
        if(layoutListener != null || oldSelected != selected) {
            if(selected) {
                // With an empty label the item keeps its current background and colors even though
                // it is marked selected.
                if(selectedBackground != null && !TextUtils.isEmpty(label)) {
                    float scale;
                    float animateTo;
                    ((AnimatedDrawable)selectedBackground).setScale(((float) 0));
                    ViewUtils.setBackgroundCompat(itemView, selectedBackground);
                    int width = itemView.getWidth();
                    int height = itemView.getHeight();
                    // A ripple needs the real size for its scale. Width 0 means layout has not
                    // happened, so the work is deferred to a layout listener.
                    if(((AnimatedDrawable)selectedBackground).isRipple() && width == 0) {
                        /*
                         * We're probably still in our initialization process.
                         */

                        if (this.layoutListener != null) {
                            // Any earlier pending listener is removed first so only one is
                            // registered at a time.
                            ViewUtils.removeGlobalLayoutListener(this.itemView.getViewTreeObserver(), this.layoutListener);
                        }

                        this.layoutListener = new BookTabItemLayoutListener(this);
                        itemView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
                        // Unselecting here means the re-run from the layout listener sees a change
                        // from unselected to selected, so listeners are notified again then.
                        this.itemView.setSelected(false);
                        scale = 1;
                    } else {
                        if(((AnimatedDrawable)selectedBackground).isRipple()) {
                            /*
                             * Scale relative to the width so that the highlight covers the view's diagonal.
                             */
                            double d = Math.sqrt(width * width + height * height) / width;
                            scale = (float) d;
                        }else{
                            scale = 1;
                        }
                    }

                    // A ripple grows to the diagonal scale; a non-ripple background always grows
                    // to exactly 1.
                    if(((AnimatedDrawable)selectedBackground).isRipple()) {
                        animateTo = scale;
                    } else {
                        animateTo = 1;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if(animator != null) {
                            this.animator.cancel();
                        }

                        ((AnimatedDrawable)selectedBackground).setMaxScale(animateTo);

                        ((AnimatedDrawable)selectedBackground).setExpanding(!inverted);

                        // Max scale and expand direction are set on the drawable before the
                        // animator starts, so the first frame uses them. Each value from 0 to
                        // animateTo is then written into its scale.
                        this.animator = ValueAnimator.ofFloat(new float[]{0.0F, animateTo});
                        this.animator.setInterpolator(new DecelerateInterpolator());
                        // Inverted uses a fixed 200 ms; otherwise 300 ms is divided by the scale,
                        // so with scale 1.67 the duration is about 180 ms.
                        this.animator.setDuration((long)(inverted ? 200.0F : 300.0F / scale));
                        this.animator.addUpdateListener(new BookTabItemAnimListener(this));

                        this.animator.start();

                        // Colors and icon switch as soon as the animation starts, not when it
                        // ends.
                        applyColors(imageView, textView);
                    } else {
                        // Without the animator the look is applied at once: same colors as
                        // applyColors, and the final scale is set directly.
                        if(selectedIcon != null){
                            imageView.setImageDrawable(selectedIcon);
                        }
                        if(selectedTextColor != 0){
                            if (!inverted) {
                                textView.setTextColor(selectedTextColor);
                            } else {
                                textView.setTextColor(textView.getContext().getResources().getColor(selectedTextColor));
                            }

                        }else{
                            textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
                        }

                        ((AnimatedDrawable)selectedBackground).setMaxScale(animateTo);
                        ((AnimatedDrawable)selectedBackground).setExpanding(!inverted);
                        ((AnimatedDrawable) selectedBackground).setScale((!((AnimatedDrawable) selectedBackground).isRipple() ? 1 : scale));
                    }
                }
            } else {
                // Cancelling stops further update callbacks from rescaling the selected background
                // after deselection.
                if(this.animator != null) {
                    this.animator.cancel();
                }

                if(this.layoutListener != null) {
                    // Dropping the pending listener keeps a later layout pass from reselecting
                    // this item.
                    ViewUtils.removeGlobalLayoutListener(this.itemView.getViewTreeObserver(), this.layoutListener);
                    this.layoutListener = null;
                }
                if(this.unselectedBackground != null) {
                    ViewUtils.setBackgroundCompat(this.itemView, this.unselectedBackground);
                }
                if(icon != null){
                    imageView.setImageDrawable(icon);
                }
                // unselectedTextColor is always used as an ARGB value, whatever inverted is.
                textView.setTextColor(this.unselectedTextColor);
            }
        }
    }

    /**
     * Keeps the current icon when no selected icon was given. A selectedTextColor of 0 falls back
     * to the white color resource.
     */
    private void applyColors(ImageView imageView, TextView textView) {
        if(selectedIcon != null){
            imageView.setImageDrawable(selectedIcon);
        }
        if(selectedTextColor != 0){
            if (!inverted) {
                textView.setTextColor(selectedTextColor);
            } else {
                textView.setTextColor(textView.getContext().getResources().getColor(selectedTextColor));
            }

        }else{
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
        }
    }
    public void addOnSelectListener(OnSelectListener listener) {
        if(this.listeners == null) {
            // Duplicates are not filtered; a listener added twice is called twice.
            this.listeners = new ArrayList();
        }
        this.listeners.add(listener);
    }
    public void setIndicatorVisible(boolean visible) {
        ImageView indicator = ((ImageView) this.itemView.findViewById(R.id.tab_item_indicator));
        if(visible) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the indicator keeps its space and the layout does not
            // shift.
            indicator.setVisibility(View.INVISIBLE);
        }
    }
    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public View getView() {
        return itemView;
    }

    public int getIndex() {
        return index;
    }

    public interface OnSelectListener {
        void onSelect(BookTabItem item);
    }
    
    /**
     * 小红点显示
     */
    public void setBadge(Context context,int number,boolean animate){
    	// animate only swaps the badge background to the cl_10 resource. A number above 0 is shown
    	// as text; 0 or less hides both views while keeping their space.
    	TextView tvUpdate = (TextView) itemView.findViewById(R.id.bottom_tag_update);
    	View bgUpdate = itemView.findViewById(R.id.bottom_tag_update_bg);
    	 if(animate) {
    		 bgUpdate.setBackgroundResource(R.drawable.cl_10);
    	 }
    	if(number > 0){
    		tvUpdate.setText(number + "");
    		bgUpdate.setVisibility(View.VISIBLE);
    		tvUpdate.setVisibility(View.VISIBLE);
    	}else{
    		bgUpdate.setVisibility(View.INVISIBLE);
    		tvUpdate.setVisibility(View.INVISIBLE);
    	}
    }
    
    /**
     * Plays a one-shot frame animation on the badge background. Over 1000 ms it rotates the icon a
     * full turn counter-clockwise and scales the count text from 0 to 1, with the count shown at
     * once. When the set ends, BookTabItemEndListener calls setBadge again with animate true.
     * Exceptions during setup are caught and not reported.
     */
    public void playUpdateAnimation(Context context,int number) {
    	try {
		    ImageView iv = (ImageView)itemView.findViewById(R.id.bottom_tag_update_bg);
		    iv.setImageResource(R.drawable.manage_update_icon_ani);
		    // The cast requires manage_update_icon_ani to be a frame animation drawable.
		    AnimationDrawable anim = (AnimationDrawable)iv.getDrawable();
		    anim.setOneShot(true);
		    anim.start();
    		itemView.findViewById(R.id.tab_item_icon).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		    ObjectAnimator tabIconRotation = ObjectAnimator.ofFloat(itemView.findViewById(R.id.tab_item_icon), "rotation", new float[] { 0.0F, -360F });
	    	long duration = 1000;
    		tabIconRotation.setDuration(duration);
    		
	    	 ObjectAnimator x = ObjectAnimator.ofFloat(itemView.findViewById(R.id.bottom_tag_update), "scaleX", new float[] { 0.0F, 1.0F });
	         x.setDuration(duration);
	    	 ObjectAnimator y = ObjectAnimator.ofFloat(itemView.findViewById(R.id.bottom_tag_update), "scaleY", new float[] { 0.0F, 1.0F });
	         y.setDuration(duration);
	         
    		 AnimatorSet animatorSet  = new AnimatorSet();
		     animatorSet.playTogether(tabIconRotation,x,y);
		     animatorSet.start();
		     animatorSet.addListener(new BookTabItemEndListener(this,context,number));
		     setBadge(context, number, false);
    	 } catch (Exception e) {
		}
    }
    
    
}
