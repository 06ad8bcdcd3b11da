/*
 * An empty concrete BaseFragment2 subclass that adds no behavior.
 */
package com.media.editor.fragment;

public class BaseFragmentAlt extends BaseFragment2 {
}
