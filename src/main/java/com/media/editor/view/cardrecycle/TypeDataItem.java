/*
 * A serializable holder for per-type margins in dp, an id and a selection flag.
 */
package com.media.editor.view.cardrecycle;

import java.io.Serializable;

public class TypeDataItem implements Serializable {

    public int leftMarginDp;

    public int rightMarginDp;

    public int typeDataItemId;

    public boolean isSelected = false;

}
