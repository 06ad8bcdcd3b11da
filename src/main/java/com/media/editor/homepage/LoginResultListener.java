/*
 * Callback for the profile fetch. It keeps the entered phone and moves both outcomes onto the home
 * fragment's handler, where the success or the error runnable runs.
 */
package com.media.editor.homepage;

class LoginResultListener implements MySettingFragment.ActionCallback {
    final LoginCallback outer;
    final String phone;

    LoginResultListener(LoginCallback outer, String phone) {
        this.outer = outer;
        this.phone = phone;
    }

    @Override
    public void onSuccess() {
        outer.fragment.handler.post(new LoginSuccessRunnable(this));
    }

    @Override
    public void onError(String message) {
        outer.fragment.handler.post(new LoginErrorRunnable(this, message));
    }
}
