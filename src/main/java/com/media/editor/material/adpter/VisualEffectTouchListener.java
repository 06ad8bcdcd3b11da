/*
 * Turns touches on a visual-effect row into press and release callbacks. ACTION_DOWN stores the
 * time in the adapter and reports onItemPress with the item's color. ACTION_UP and ACTION_CANCEL
 * reset the row's name text and report onItemRelease. No event is consumed, so the row's own click
 * handling runs too.
 */
package com.media.editor.material.adpter;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.material.bean.VisualEffectCategoryBean;

class VisualEffectTouchListener implements View.OnTouchListener {
    final VisualEffectCategoryAdapter adapter;
    final int position;
    final RecyclerView.ViewHolder holder;
    Handler handler;
    Runnable pressRunnable;

    VisualEffectTouchListener(VisualEffectCategoryAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        // The no-argument Handler binds to the looper of the thread making this listener, which is
        // the thread binding rows.
        handler = new Handler();
        pressRunnable =new VisualEffectPressRunnable(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Stored on the adapter, so a touch on any row overwrites the time recorded for
                // another.
                adapter.clickStartTime = System.currentTimeMillis();
                Log.d("mtest","onItemActionUpListener ACTION_DOWN  startTime: " + adapter.clickStartTime);
                VisualEffectCategoryBean.VisualEffectBean.ItemsBean item = adapter.items.get(position);
                int color = item.getColorId();
                if (adapter.listener != null ){
                    // The flag is set before the callback, so the listener already sees pressed as
                    // true when onItemPress runs.
                    adapter.pressed = true;
                    adapter.listener.onItemPress(position,color);
                }
                // Not consumed here: the clickable row's own onTouchEvent takes ACTION_DOWN, so the
                // later UP or CANCEL still arrive, and its pressed state lets UP run performClick.
                return false;
            }
            case  MotionEvent.ACTION_UP:
            case  MotionEvent.ACTION_CANCEL:{

                // UP and CANCEL share one path, so a gesture that ends in CANCEL, such as the list
                // taking over for a scroll, still releases the effect.
                Log.d("mtest","onItemActionUpListener cancel");
                ((VisualEffectCategoryAdapter.VisualEffectViewHolder)holder).nameText.setTextColor(Color.parseColor("#EDEDED"));
                ((VisualEffectCategoryAdapter.VisualEffectViewHolder)holder).nameText.setSelected(false);
                if (adapter.listener != null){
                    adapter.listener.onItemRelease(position);
                }
                break;
            }
            default:
                break;
        }
        // ACTION_DOWN returns earlier. Every other action also returns false.
        return false;
    }
}
