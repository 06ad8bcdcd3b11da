package com.media.editor.material.audio.sound;

class ViewPagerTabSync implements SoundDialogFragment.TabSelectListener {
    final SoundDialogFragment fragment;

    ViewPagerTabSync(SoundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void selectTab(int position) {
        //当 tabAdapter 中的某个 Tab 被点击时，调用 selectTab 方法。
        //将 viewPager 切换到对应的页面。

        fragment.viewPager.setCurrentItem(position);
    }
}
