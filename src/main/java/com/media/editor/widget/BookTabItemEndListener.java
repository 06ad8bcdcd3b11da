/*
 * Finishes BookTabItem's update animation: when the animation set ends it calls setBadge with the
 * stored number and animate true; start, repeat and cancel do nothing.
 */
package com.media.editor.widget;

import android.content.Context;

import com.nineoldandroids.animation.Animator;

class BookTabItemEndListener implements Animator.AnimatorListener{
	final BookTabItem owner;
	final Context context;
	/**
	 * Holds the badge count passed in by playUpdateAnimation, not an index.
	 */
	final int position;

    BookTabItemEndListener(BookTabItem owner,Context context,int position) {
        this.owner = owner;
        this.context = context;
        this.position = position;
    }
    
    @Override
    public void onAnimationRepeat(Animator animator) {
    }
    
    @Override
    public void onAnimationCancel(Animator animator) {
    }
    
    @Override
    public void onAnimationEnd(Animator animator) {
    	owner.setBadge(context,position,true);
    }
    
    @Override
    public void onAnimationStart(Animator animator) {

    }
}
