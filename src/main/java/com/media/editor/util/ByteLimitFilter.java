/*
 * Caps an EditText's input at a budget of maxLength*2 units, where each char below 128 costs one
 * unit and every other char costs two; EditDialog installs it from setMaxLength.
 */
package com.media.editor.util;

import android.text.InputFilter;
import android.text.Spanned;

class ByteLimitFilter implements InputFilter {

    final EditDialog dialog;

    final int maxLength;

    ByteLimitFilter(EditDialog dialog, int maxLength) {
        this.dialog = dialog;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dindex = 0;
        int count = 0;
        // The existing text is priced first, stopping as soon as the running count passes the
        // budget.
        while (count <= maxLength * 2 && dindex < dest.length()) {
            char c = dest.charAt(dindex++);
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }
        if (count > maxLength * 2) {
            return dest.subSequence(0, dindex - 1);
        }
        int sindex = 0;
        while (count <= maxLength * 2 && sindex < source.length()) {
            char c = source.charAt(sindex++);
            if (c < 128) {
                count = count + 1;
            } else {
                count = count + 2;
            }
        }
        // The char that pushed the count over is dropped. Example: maxLength 5 gives 10 units;
        // with "abc" present (3 units), pasting four Chinese characters counts 5, 7, 9, 11, so
        // three are kept.
        if (count > maxLength * 2) {
            sindex--;
        }
        return source.subSequence(0, sindex);
    }
}
