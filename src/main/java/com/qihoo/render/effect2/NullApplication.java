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

/**
 * Stub libGDX application: every getter returns null or 0, and logging and callbacks do nothing,
 * so callers must not rely on any of them.
 */
final class NullApplication implements Application {
    @Override
    public Preferences a(String type) {
        return null;
    }

    @Override
    public Audio c() {
        return null;
    }

    @Override
    public ApplicationListener a() {
        return null;
    }

    @Override
    public Graphics b() {
        return null;
    }

    @Override
    public Input d() {
        return null;
    }

    @Override
    public Files e() {
        return null;
    }

    @Override
    public Net f() {
        return null;
    }

    @Override
    public void a(Runnable runnable) {
    }

    @Override
    public void a(LifecycleListener listener) {
    }

    @Override
    public void b(LifecycleListener listener) {
    }

    @Override
    public int g() {
        return 0;
    }

    @Override
    public int i() {
        return 0;
    }

    @Override
    public ApplicationType h() {
        return null;
    }

    @Override
    public void a(String tag, String message) {
    }

    @Override
    public void a(String tag, String message, Throwable exception) {
    }

    @Override
    public void b(String tag, String message) {
    }

    @Override
    public void b(String tag, String message, Throwable exception) {
    }

    @Override
    public void c(String tag, String message) {
    }

    @Override
    public void c(String tag, String message, Throwable exception) {
    }

    @Override
    public void a(int logLevel) {
    }

    @Override
    public long j() {
        return 0L;
    }

    @Override
    public long k() {
        return 0L;
    }

    @Override
    public Clipboard l() {
        return null;
    }

    @Override
    public void m() {
    }
}
