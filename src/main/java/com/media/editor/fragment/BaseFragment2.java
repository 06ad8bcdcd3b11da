package com.media.editor.fragment;

import androidx.fragment.app.Fragment;

/**
 * description: Fragment基类
 */
public abstract class BaseFragment2 extends Fragment {
}
