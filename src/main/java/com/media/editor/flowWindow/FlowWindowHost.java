package com.media.editor.flowWindow;

import android.view.View;

/**
 * A movable floating window: size, gravity, position and a single attached content view.
 */
public interface FlowWindowHost {

    void init();

    void setSize(int width, int height);

    void setGravity(int gravity, int x, int y);

    /**
     * Show the window
     */
    void show();

    /**
     * Dismiss the window
     */
    void dismiss();

    /**
     * Get the this window state {@code [true or false]}.
     *
     * @return When showing return {@code true}, otherwise {@code false}.
     */
    boolean isShowing();

    /**
     * Add the content view of the window
     *
     * @param view
     */
    void attachView(View view);

    /**
     * Moves one axis only; moveTo sets both together.
     */
    void updateX(int x);

    void updateY(int y);

    void moveTo(int x, int y);

    /**
     * Get the frame content view's width.
     *
     * @return view's width.
     */
    int getWidth();

    /**
     * Get the frame content view's height.
     *
     * @return view's height.
     */
    int getHeight();

    /**
     * Return the X position of the this window.
     */
    int getPositionX();

    /**
     * Return the Y position of the this window.
     */
    int getPositionY();

    void refreshView();
}
