/*
 * Handles a tap on a language row: keeps a single row checked and records its code as the pending
 * selection.
 */
package com.media.editor.homepage;

import com.media.editor.homepage.adapter.LanguageAdapter;

class LanguageItemClickListener implements LanguageAdapter.LanguageSelectListener {
    final LanguageSettingFragment languageFragment;

    LanguageItemClickListener(LanguageSettingFragment fragment){
        languageFragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // Taps outside 0..size-1, or on an empty list, are ignored.
        if (languageFragment.languages.size() <= 0 || languageFragment.languages.size() <= position || position <= -1){
            return;
        }
        languageFragment.clearSelection();
        languageFragment.languages.get(position).isSelect = true;
        // Only the pending code changes here; the locale is switched by the Done button.
        languageFragment.selectedLanguage = languageFragment.languages.get(position).shortName;
        languageFragment.languageAdapter.notifyDataSetChanged();
    }
}
