/*
 * Hosts the sticker text editor directly inside the main pop container rather than through the
 * base show and hide. An attached flag makes show add the view only once and hide remove it only
 * once. If the main container holder is missing, neither call changes the flag, so a later call
 * tries again.
 */
package com.media.editor.pop.subpop;

import android.content.Context;
import android.graphics.Color;

import com.media.editor.pop.PopViewCache;
import com.media.editor.pop.PopWindowHolder;
import com.media.editor.view.PopContainerIds;

public class StickerTextPop extends StickerTextEditPop {
    private boolean attached;

    public StickerTextPop(Context context, String defaultTab, boolean fromEdit) {
        super(context, defaultTab, fromEdit);

        // Clears the main container's padding so the dark editor view fills it edge to edge.
        PopWindowHolder holder = PopViewCache.getInstance().get(PopContainerIds.MAIN);
        if (holder != null) {
            holder.getContainer().setPadding(0, 0, 0, 0);
        }

        view.setBackgroundColor(Color.parseColor("#141416"));
    }

    @Override
    public void setEditType(String editType, boolean update) {
        super.setEditType(editType,update);
    }

    @Override
    public void show(){
        if(!attached){
            PopWindowHolder holder = PopViewCache.getInstance().get(PopContainerIds.MAIN);
            if (holder != null) {
                holder.getContainer().addView(view);
                // onAttach runs on each real attach, and not on repeated show calls while the view
                // is already attached.
                onAttach();
                attached = true;
            }
        }
    }

    @Override
    public void hide(){
        if(attached){
            PopWindowHolder holder = PopViewCache.getInstance().get(PopContainerIds.MAIN);
            if (holder != null) {
                holder.getContainer().removeView(view);
                attached = false;
            }
        }
    }
}
