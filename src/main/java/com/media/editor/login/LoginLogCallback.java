/*
 * Completion handler for the SMS-code request that LoginManager2.sendSmsCode sends: the response
 * JSON and the failure message are only logged at debug level, resultCode is ignored, and nothing
 * goes back to the caller.
 */
package com.media.editor.login;

import android.util.Log;

import com.media.editor.http.HttpCallback;

/** HTTP-side completion of LoginManager2.sendSmsCode: debug-log
 * the response or failure message. */
class LoginLogCallback extends HttpCallback {
    final LoginManager2 owner;

    LoginLogCallback(LoginManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse( String json ) {
        Log.d( "LoginUtils" , json );
    }

    @Override
    public void onFailure( int resultCode , String message ) {
        Log.d( "LoginUtils" , message );
    }
}
