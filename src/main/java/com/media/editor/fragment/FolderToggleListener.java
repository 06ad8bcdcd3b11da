/*
 * Expands or collapses one folder's media strip when its header row is tapped, and keeps at most
 * one strip expanded across the fragment. The fragment's albumRecycler and albumDivider fields
 * record the strip last toggled. Tapping a different header hides that strip before recording the
 * new one.
 */
package com.media.editor.fragment;

import android.view.View;

class FolderToggleListener implements View.OnClickListener {
    final MediaFolderFragment fragment;
    final MediaFolderFragment.FolderViewHolder holder;
    final MediaFolderFragment.FolderInfo folder;

    FolderToggleListener(MediaFolderFragment fragment, MediaFolderFragment.FolderViewHolder holder, MediaFolderFragment.FolderInfo folder) {
        this.fragment = fragment;
        this.holder = holder;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        if (holder.recycler.getVisibility() == View.VISIBLE) {
            holder.recycler.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.recycler.setVisibility(View.VISIBLE);
            // Checks the source's raw result lists, not the filtered ones, so the divider stays
            // visible under an expanded strip only when the source found nothing at all.
            if (folder.source.videoResults.size() == 0 && folder.source.imageResults.size() == 0) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }
        // 永远只展示一个
        if (fragment.albumRecycler != null && fragment.albumRecycler != holder.recycler) {
            // Example: the album strip starts open; tapping another header opens that strip, hides
            // the album strip, shows its divider and records the new strip.
            fragment.albumRecycler.setVisibility(View.GONE);
            fragment.albumDivider.setVisibility(View.VISIBLE);
        }
        // Recorded even when the same header collapses its own strip, so a later tap elsewhere
        // just re-hides an already hidden strip.
        fragment.albumRecycler = holder.recycler;
        fragment.albumDivider = holder.divider;
    }
}
