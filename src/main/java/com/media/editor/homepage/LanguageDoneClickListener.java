/*
 * Applies the language picked on the settings page: maps the selected code to a locale, stores it
 * through LocaleUtil, recreates the activity, and logs the choice as a statistics event.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.fragment.VideoAnimFragment;
import com.media.editor.material.fragment.OnDecorationSelectedListener;
import com.media.editor.util.LocaleUtil;

import java.util.HashMap;

class LanguageDoneClickListener implements View.OnClickListener {
    final LanguageSettingFragment languageFragment;

    LanguageDoneClickListener(LanguageSettingFragment fragment){
        languageFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // These two static flags are reset on every Done click, before the code is examined, even
        // when nothing changes.
        VideoAnimFragment.dataLoaded = true;
        OnDecorationSelectedListener.decorationSelected = false;
        if ("en".equals(languageFragment.selectedLanguage)){
            LocaleUtil.setLocale(LocaleUtil.enLocale);
            languageFragment.getActivity().recreate();
        }
        else if (languageFragment.selectedLanguage.startsWith("Hans")){
            LocaleUtil.setLocale(LocaleUtil.zhCnLocale);
            languageFragment.getActivity().recreate();
        }
        else if (languageFragment.selectedLanguage.startsWith("Hant")){
            LocaleUtil.setLocale(LocaleUtil.zhTwLocale);
            languageFragment.getActivity().recreate();
        }
        else if ("ja".equals(languageFragment.selectedLanguage)){
            LocaleUtil.setLocale(LocaleUtil.jaLocale);
            languageFragment.getActivity().recreate();
        }
        else if ("ko".equals(languageFragment.selectedLanguage)){
            LocaleUtil.setLocale(LocaleUtil.koLocale);
            languageFragment.getActivity().recreate();
        }
        else if ("hi".equals(languageFragment.selectedLanguage)){
            LocaleUtil.setLocale(LocaleUtil.hiLocale);
            languageFragment.getActivity().recreate();
        }
        else if ("es".equals(languageFragment.selectedLanguage)){
            LocaleUtil.setLocale(LocaleUtil.esLocale);
            languageFragment.getActivity().recreate();
        }
        else if ("pt".equals(languageFragment.selectedLanguage)){
            LocaleUtil.setLocale(LocaleUtil.ptLocale);
            languageFragment.getActivity().recreate();
        }
        // The event is logged on every click, including a code that matched no branch, such as the
        // empty string, for which the locale is left untouched and the activity is not recreated.
        final HashMap<String, String> map = new HashMap<>();
        map.put("language", languageFragment.selectedLanguage);
        StatisticsHelper.onEventWithParams(languageFragment.getContext(), "qhme_language_click", map);
    }
}
