/*
 * Abstract Fragment that leaves both KeyEventListener methods to its subclasses.
 */
package com.media.editor.fragment;

import androidx.fragment.app.Fragment;

public abstract class KeyHandlingFragment extends Fragment implements KeyEventListener {
}
