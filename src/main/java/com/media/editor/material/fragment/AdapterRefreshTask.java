/*
 * UI-thread task that redraws a PipMaterialFragment2's material grid after a list load, then
 * applies the fragment's stored default selection.
 */
package com.media.editor.material.fragment;

class AdapterRefreshTask implements Runnable {

    final PipMaterialFragment2 fragment;

    AdapterRefreshTask(PipMaterialFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }

        fragment.setDefaultSelected(fragment.defaultPosition);
    }
}
