package com.media.editor.homepage.request;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short notice such as "used 30 s": the title and the value are shown together in one toast.
 * yOffset moves the toast down from the screen centre.
 */
public class ScoreNotifier {
    public static void show(Context context, String title, String value, int yOffset) {
        if (context == null) return;
        String text = (title == null ? "" : title) + (value == null ? "" : value);
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, yOffset);
        toast.show();
    }
}
