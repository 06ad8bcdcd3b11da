package com.media.editor.download;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The link box of the download page: an EditText that tells its listener when the user pastes
 * (from the text menu or the keyboard), so the page can pull the video link out of the clip.
 * The paste itself still happens; the listener runs after it.
 */
public class PasteEditText extends AppCompatEditText {

    /** Told after a paste into the box. */
    public interface PasteListener {
        void onPaste();
    }

    private PasteListener pasteListener;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmOnPasteCallback(PasteListener listener) {
        this.pasteListener = listener;
    }

    public void setPasteListener(PasteListener listener) {
        this.pasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && pasteListener != null) {
            pasteListener.onPaste();
        }
        return handled;
    }
}
