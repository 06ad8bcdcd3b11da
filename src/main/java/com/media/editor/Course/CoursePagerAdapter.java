package com.media.editor.Course;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** One pager page per course item: the item's page frame. */
class CoursePagerAdapter extends PagerAdapter {

    private final List<CourseVideoControl.CourseItemHolder> holders;

    CoursePagerAdapter(List<CourseVideoControl.CourseItemHolder> holders) {
        this.holders = holders;
    }

    @Override
    public int getCount() {
        return holders.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = holders.get(position).pageFrame;
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
