/*
 * Click handler for the language page's back icon: closes the language fragment through the
 * fragment navigator without applying the pending choice.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.fragment.FragmentNavigator2;

class LanguageBackClickListener implements View.OnClickListener {
    final LanguageSettingFragment languageFragment;

    LanguageBackClickListener(LanguageSettingFragment fragment){
        languageFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator2.close(languageFragment);
    }
}
