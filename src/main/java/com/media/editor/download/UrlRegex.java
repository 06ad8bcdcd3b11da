package com.media.editor.download;

import java.util.regex.Pattern;

/**
 * Finds a web link (http or https) inside pasted share text, e.g. the link in
 * "Look at this video https://v.example.com/abc123 copy and open".
 */
final class UrlRegex {
    static final Pattern pattern = Pattern.compile("https?://[\\w\\-.]+(?::\\d+)?(?:/[\\w\\-./?%&=+#~:@!$*,;]*)?", Pattern.CASE_INSENSITIVE);

    private UrlRegex() {
    }
}
