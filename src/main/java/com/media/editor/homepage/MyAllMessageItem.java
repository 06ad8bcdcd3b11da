package com.media.editor.homepage;

import java.io.Serializable;

/**
 * One kind of unread message of the user: its type (3 is the kind shown on the mine-page badge)
 * and how many are unread.
 */
public class MyAllMessageItem implements Serializable {
    public int type;
    public int total;
}
