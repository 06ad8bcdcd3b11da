/*
 * Provides a test fragment whose view gets a background color picked at random from four each time
 * the view is created. A caller can add it into a container, show it again, or remove it. show
 * must come before hide, because hide uses the FragmentManager that show stores and does nothing
 * without it. The Context is held only between onAttach and onDetach.
 */
package com.media.editor.material.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.media.editor.R;

import java.util.Random;

/**
 * 颜色测试Fragment
 */
public class ColorTestFragment extends Fragment {
    private Context context;
    private FragmentManager manager;
    private final String tag = "FragmentTest";

    /**
     * The arguments Bundle is empty, but setting it still makes getArguments return a Bundle
     * rather than null.
     */
    public static ColorTestFragment newInstance() {
        Bundle args = new Bundle();
        ColorTestFragment fragment = new ColorTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null manager returns at once and leaves the stored manager unchanged.
     */
    public void show(FragmentManager manager, String tag, int layoutId) {
        if (manager == null) {
            return;
        }

        this.manager = manager;
        FragmentTransaction transaction = manager.beginTransaction();

        // Once the fragment is added, later calls only show it, so a second instance is never
        // added under the same tag.
        if (this.isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(layoutId, this, tag);
        }

        // commitAllowingStateLoss lets the transaction run even after the host has saved its
        // state; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void hide() {
        if (manager == null) {
            return;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(this);

        // The transaction holding the remove is committed only when the fragment is currently
        // added; otherwise it is dropped uncommitted.
        if (this.isAdded()) {
            transaction.hide(this);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means the fragment keeps no Context after it leaves its host.
        this.context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        String[] colors = new String[]{"#ff0000", "#ffff00", "#00ff00", "#00ffff"};
        // nextInt(colors.length) returns 0 to 3, so any of the four strings can be chosen; for
        // example, 2 picks the third, "#00ff00".
        view.setBackgroundColor(Color.parseColor(colors[new Random().nextInt(colors.length)]));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
