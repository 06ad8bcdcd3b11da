package com.media.editor.fragment;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 初始化语音合成监听  判断是否支持实现语音合成功能
 */
 class TtsInitListener implements TextToSpeech.OnInitListener {

    final EditFragment fragment;

    TtsInitListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInit(int status) {
        //对应TextToSpeech.SUCCESS
        if (TextToSpeech.SUCCESS == status) {
            // Only a successful init tries the language. Unless the language or country is
            // available, isFirst is cleared; a failed init leaves it unchanged.
            int ret = fragment.textToSpeech.setLanguage(Locale.CHINA);
            if (ret != TextToSpeech.LANG_AVAILABLE && ret != TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                EditFragment.isFirst = false;
            }
        }
    }
}
