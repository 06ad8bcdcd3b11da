package com.media.editor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.media.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The first-run consent dialog the guide shows before anything else. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the dialog alone; the program's start has its own harness
public class PrivacyPolicyDialogTest {

    @Test
    public void agreeHandsTheDialogToTheListenerAndCancelIsHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyDialog[] agreed = new PrivacyPolicyDialog[1];
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity)
                .setSureButton("Agree", (view, d) -> agreed[0] = d);
        dialog.hideCancelButton();
        dialog.show();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        TextView sure = shown.findViewById(R.id.dialog_sure_tv);
        assertEquals("Agree", sure.getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.dialog_cancel_tv).getVisibility());

        sure.performClick();
        assertSame(dialog, agreed[0]);
    }
}
