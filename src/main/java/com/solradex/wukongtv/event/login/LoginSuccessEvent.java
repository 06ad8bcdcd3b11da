package com.solradex.wukongtv.event.login;

/**
 * Posted on the EventBus once a login has finished and the account is stored (LoginManager2 for
 * the 360 account, SmsLoginController's LoginSuccessCallback for the SMS login).
 */
public class LoginSuccessEvent {
    /** Login path: "s" for the SMS login, "360" for the 360 account. */
    public String type;
}
