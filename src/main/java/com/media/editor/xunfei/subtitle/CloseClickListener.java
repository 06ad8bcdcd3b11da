/*
 * Click listener for the title bar's cancel button; each click asks the owning subtitle fragment
 * to close its editor.
 */
package com.media.editor.xunfei.subtitle;

import android.view.View;

class CloseClickListener  implements View.OnClickListener{

    final XunfeiSubtitleFragment fragment;

    CloseClickListener(XunfeiSubtitleFragment _fragment){
        this.fragment = _fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeEditor();
    }
}
