/*
 * Single-method command that callers run to trigger one presenter step.
 */
package com.qihoo360.accounts.ui.base.presenter;

public interface PresenterAction {
    void execute();
}
