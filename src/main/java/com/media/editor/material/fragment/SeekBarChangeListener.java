/*
 * Forwards every slider progress change to the owning fragment as a 0 to 100 alpha, whether the
 * user or code made the change. Xunfei stickers take the deferred applyAlphaLater path, and others
 * go to applyAlpha with the bound content view and sticker. Touch start and stop do nothing.
 */
package com.media.editor.material.fragment;

import android.widget.SeekBar;

 class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {final FontColorFragment2 owner;
    SeekBarChangeListener(FontColorFragment2 o){owner=o;}
 @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(owner.isXunfei){
                    owner.applyAlphaLater(progress);
                }else{
                    owner.applyAlpha(progress,owner.contentView,owner.sticker);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        }
