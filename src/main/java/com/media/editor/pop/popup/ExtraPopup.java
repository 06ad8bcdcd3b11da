package com.media.editor.pop.popup;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Second popup of an edit pop (voice change); its listener receives the chosen pitch shift.
 */
public class ExtraPopup extends PopupWindow {

    public interface InflexionListener {
        void onPitchChanged(float pitch);
    }

    public ExtraPopup(Context context) {
        super(context);
    }
}
