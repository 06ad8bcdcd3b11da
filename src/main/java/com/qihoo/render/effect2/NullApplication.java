/*
 * Gives libGDX an Application whose every getter returns null, 0 or 0L, and whose every void
 * method does nothing, including logging, posting runnables, lifecycle listeners and exit.
 */
package com.qihoo.render.effect2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Clipboard;

final class NullApplication implements Application {
    /**
     * Callers that dereference the returned Preferences, or any other null returned by this class,
     * get a NullPointerException.
     */
    @Override
    public Preferences getPreferences(String type) {
        return null;
    }

    @Override
    public Audio getAudio() {
        return null;
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return null;
    }

    @Override
    public Graphics getGraphics() {
        return null;
    }

    @Override
    public Input getInput() {
        return null;
    }

    @Override
    public Files getFiles() {
        return null;
    }

    @Override
    public Net getNet() {
        return null;
    }

    /**
     * The runnable is dropped and never run, so work posted through Gdx.app.postRunnable is lost.
     */
    @Override
    public void postRunnable(Runnable runnable) {
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
    }

    @Override
    public int getLogLevel() {
        return 0;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public ApplicationType getType() {
        return null;
    }

    /**
     * Every log, error and debug message, with or without a Throwable, is discarded whatever level
     * was passed to setLogLevel, which stores nothing.
     */
    @Override
    public void log(String tag, String message) {
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
    }

    @Override
    public void error(String tag, String message) {
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
    }

    @Override
    public void debug(String tag, String message) {
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
    }

    @Override
    public void setLogLevel(int logLevel) {
    }

    @Override
    public long getJavaHeap() {
        return 0L;
    }

    @Override
    public long getNativeHeap() {
        return 0L;
    }

    @Override
    public Clipboard getClipboard() {
        return null;
    }

    /**
     * Returns without stopping anything.
     */
    @Override
    public void exit() {
    }
}
