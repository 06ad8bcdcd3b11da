package com.media.editor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/********************************************************
 * 底栏/首页的标签标题。标签点击由底栏回调 OnTabClickListener.onTabClick；
 * 实现方可只实现 onTabSelected（默认转给它）或 onTabReselected。
 *******************************************************/
public class TabTitleView extends AppCompatTextView {

    public interface OnTabClickListener {
        default void onTabClick(int index) {
            onTabSelected(index);
        }

        default void onTabSelected(int index) {
        }

        default void onTabReselected(int index) {
        }
    }

    public TabTitleView(Context context) {
        super(context);
    }

    public TabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
