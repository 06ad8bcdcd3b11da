/*
 * Pairs a type id with its list of TypeDataItem entries. The public index and offset fields start
 * at 0 and can be assigned directly.
 */
package com.media.editor.view.cardrecycle;

import java.util.List;

public class TypeGroup {
    public int index;
    public int offset;
    private int typeId;

    private List<TypeDataItem> items;

    public TypeGroup(int typeId, List<TypeDataItem> items){
        this.typeId = typeId;
        this.items = items;
    }

    public int getTypeId() {
        return typeId;
    }

    public List<TypeDataItem> getItems() {
        return items;
    }
}
