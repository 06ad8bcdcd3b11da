/*
 * Another empty concrete BaseFragment2 subclass, with no members of its own.
 */
package com.media.editor.fragment;

public class BaseFragmentImpl extends BaseFragment2 {
}
