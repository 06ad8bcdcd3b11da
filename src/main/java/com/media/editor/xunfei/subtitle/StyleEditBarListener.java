/*
 * Routes taps on the style panel's edit bar items to the matching show method on
 * SubtitleStyleFragment, and that method swaps the panel's bottom container. The item names differ
 * from the methods they call: colour opens the voice-edit panel, outline the subtitle-edit panel,
 * style the effect panel and bubble the edit panel. After the template, typeface, colour, outline
 * and style taps, it also hides the VIP top sign on the panel's grandparent when that fragment is
 * an EditFragment. The art style and bubble taps leave the sign as it is.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.fragment.EditFragment;
import com.media.editor.view.SubtitleEditBar;

class StyleEditBarListener  implements SubtitleEditBar.SubtitleEditBarListener {

    final SubtitleStyleFragment stylePanel;

    StyleEditBarListener(SubtitleStyleFragment _stylePanel){
        this.stylePanel  = _stylePanel;
    }

    @Override
    public void onTemplateClick() {

        stylePanel.showClassifyFragment();

        // The chain is null-checked one level at a time because the panel may not sit two levels
        // under an EditFragment; when it does not, only the panel switch happens.
        if (stylePanel.getParentFragment() != null && stylePanel.getParentFragment().getParentFragment() != null &&
                stylePanel.getParentFragment().getParentFragment() instanceof  EditFragment){
            ((EditFragment)(stylePanel.getParentFragment().getParentFragment())).showVipTopSign(false, "");
        }
    }

    @Override
    public void onTypefaceClick() {

        stylePanel.showTypefaceFragment();

        if (stylePanel.getParentFragment() != null && stylePanel.getParentFragment().getParentFragment() != null &&
                stylePanel.getParentFragment().getParentFragment() instanceof  EditFragment){
            ((EditFragment)(stylePanel.getParentFragment().getParentFragment())).showVipTopSign(false, "");
        }
    }

    @Override
    public void onColorClick() {
        stylePanel.showVoiceEditFragment();

        if (stylePanel.getParentFragment() != null && stylePanel.getParentFragment().getParentFragment() != null &&
                stylePanel.getParentFragment().getParentFragment() instanceof  EditFragment){
            ((EditFragment)(stylePanel.getParentFragment().getParentFragment())).showVipTopSign(false, "");
        }
    }

    @Override
    public void onOutlineClick() {

        stylePanel.showSubtitleEditFragment();

        if (stylePanel.getParentFragment() != null && stylePanel.getParentFragment().getParentFragment() != null &&
                stylePanel.getParentFragment().getParentFragment() instanceof  EditFragment){
            ((EditFragment)(stylePanel.getParentFragment().getParentFragment())).showVipTopSign(false, "");
        }
    }

    @Override
    public void onStyleClick() {
        stylePanel.showEffectFragment();

        if (stylePanel.getParentFragment() != null && stylePanel.getParentFragment().getParentFragment() != null &&
                stylePanel.getParentFragment().getParentFragment() instanceof  EditFragment){
            ((EditFragment)(stylePanel.getParentFragment().getParentFragment())).showVipTopSign(false, "");
        }
    }

    @Override
    public void onArtStyleClick() {
        // Unlike the first five taps, no VIP sign update follows this one.
        stylePanel.showArtStyleFragment();
    }

    @Override
    public void onBubbleClick() {
        stylePanel.showEditFragment();
    }
}
