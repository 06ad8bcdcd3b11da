package com.qihoo360.accounts.ui.base.utils;

/**
 * Loads a text for a page (e.g. the find-password notice).
 */
public class TextLoader {
    public interface Callback {
        void onResult(String text);
    }
}
