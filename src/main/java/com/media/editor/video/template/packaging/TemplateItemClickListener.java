/*
 * Handles taps on template list items. A tap on the already selected item goes to
 * clickSelecedItem. A tap on another item selects it. For frame templates it then swaps the bottom
 * media and volumes; otherwise it seeks the player to that item and scrolls the list to it.
 */
package com.media.editor.video.template.packaging;

import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.template.TemplateData;

class TemplateItemClickListener implements View.OnClickListener{

    final Fragment_Packaging_Template.TemplateAdapter templateAdapter;
    TemplateItemClickListener(Fragment_Packaging_Template.TemplateAdapter templateAdapter){
        this.templateAdapter = templateAdapter;
    }

    @Override
    public void onClick(View v) {
        try
        {
            // The holder is read from the clicked view's parent tag. Any failure here or below,
            // such as a missing tag or a bad index, is caught and printed.
            Fragment_Packaging_Template.TemplateHolder holder = (Fragment_Packaging_Template.TemplateHolder)
                    ((View)v.getParent()).getTag();
            if(templateAdapter.select_index==holder.position){
                templateAdapter.clickSelecedItem(holder, v);


            }else{
                templateAdapter.fragment.templatePause = true;
                templateAdapter.select_index = holder.position;
                // The new select_index is set before the adapter redraws and before
                // getCurMediaData is read, so both reflect the tapped item.
                templateAdapter.notifyDataSetChanged();
                // Frame templates switch media instead of seeking, so the player steps below are
                // skipped.
                if(templateAdapter.fragment.mTemplateData.templatetype == TemplateData.TEMPLATE_TYPE_FRAME) {
                    MediaData mediaData = templateAdapter.fragment.templateAdapter.getCurMediaData();
                    templateAdapter.fragment.replaceBottomMedia(mediaData,templateAdapter.select_index);
                    return;
                }
                PlayerLayoutControler.getInstance().clearSeekVector();
                long curTime = templateAdapter.fragment.getCurMediaDataMiddleTime(templateAdapter.select_index,
                        templateAdapter.fragment.templateResList_show.get(templateAdapter.select_index));
                long AllDuring = PlayerLayoutControler.getInstance().getDuration();
                CourseLogger.log("tpl02","Fragment_Packaging-itemOnClickListener" + "-curTime->" + curTime + "-" + "AllDuring->" + AllDuring);
                PlayerLayoutControler.getInstance().seekTo(curTime);
                // Stores the item's end time as seek time plus real duration; a seek time of 2000
                // and real duration of 1500 gives 3500.
                templateAdapter.fragment.templatePauseTime = curTime + templateAdapter.fragment.templateResList_show.get(templateAdapter.select_index).getRealDuration();
                PlayerLayoutControler.getInstance().refresh();
                templateAdapter.fragment.moveToPosition(templateAdapter.select_index,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
