/*
 * Callback that receives a media bean list alongside a selected-item list.
 */
package com.media.editor.fragment;

import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

public interface AddResListener {
    void OnAddResList(List<MediaBean> mediaBeans, ArrayList<MaterialItem.SelectedItem> list);
}
