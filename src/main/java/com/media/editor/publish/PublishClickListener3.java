/*
 * Click handler that closes the fragment's cancelDialog and takes one of two paths chosen by
 * pendingState. State 12 deletes the output file, except on one device brand, refreshes the media
 * store and closes the page. Any other state stores pendingTitle as the output path, releases the
 * recorder and runs the deferred compose chain. Both paths then restore the resolution and close
 * the page.
 */
package com.media.editor.publish;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.simpleEdit.SimpleEditConfig;
import com.media.editor.util.DeviceUtils;
import com.media.editor.util.FileUtil2;
import com.media.editor.video.VideoSettingController;
import com.qihoo.qmev3.biz.Schedules;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;

import common.logger.Logger2;

import java.io.File;

class PublishClickListener3 implements View.OnClickListener
{
    final ComposeFragment publishFragment;

PublishClickListener3(ComposeFragment publishFragment)
{
        this.publishFragment = publishFragment;
        }

@Override
public void onClick(View v)
{
        if (this.publishFragment.pendingState == 12)
        {
        // On a device whose brand equals the checked string, the output file is kept and the media
        // store is not updated.
        if (!"OPPO".equals(DeviceUtils.getBrand()))
        {
        String name = VideoSettingController.getInstance().getOutputFilePath();
        if (!TextUtils.isEmpty(name))
        {
        File file = new File(name);
        if (file.exists())
        {
        boolean f = file.delete();
        Logger2.debug(ComposeFragment.class.getName(), " is delete ok: " + f);
        }
        }
        // The media store is updated for the path even when it was empty or no file existed.
        FileUtil2.updateMediaStore(publishFragment.context, name);
        }

        publishFragment.cancelDialog.close();
        publishFragment.closePage();
        }
        else
        {
        VideoSettingController.getInstance().setOutputFilePath(publishFragment.pendingTitle);
        publishFragment.cancelDialog.close();
        // execute(null) runs StartComposeCallback on QME_TASK, then CancelComposeCallback2 on
        // Schedules.getSchedule(). The resolve or reject outcome goes to the success or error
        // callback on the UI schedule.
        publishFragment.releaseRecorder();
        ((DeferredTask) Promise.create(Schedule.QME_TASK, new StartComposeCallback(this)).then(Schedules.getSchedule(), new CancelComposeCallback2(this)).done(Schedule.UI, new ComposeSuccessCallback(this)).fail(Schedule.UI, new ComposeErrorCallback(this))).execute(null);
        }
        // On both branches the canvas goes back to the project's size (the export set its own).
        VideoSettingController.getInstance().setResolution((int) SimpleEditConfig.resolutionWidth, (int) SimpleEditConfig.resolutionHeight);

        publishFragment.closePage();
        }
        }
