/*
 * String keys for click events on the login and register pages, such as skipping, going back,
 * logging in and registering; each value is its constant name in lower case, and there is no
 * logic.
 */
package com.solradex.wukongtv.data;

public class Constants {

    //qhme_login_register_skip :注册页点击跳过按钮，进入房间
    public static final String QHME_LOGIN_REGISTER_SKIP_CLICK = "qhme_login_register_skip_click";

    //qhme_login_back :登录页返回
    public static final String QHME_LOGIN_BACK_CLICK = "qhme_login_back_click";

    ////qhme_login_login：登录按钮
    public static final String QHME_LOGIN_LOGIN_CLICK = "qhme_login_login_click";

    //qhme_register_back : 注册页返回
    public static final String QHME_REGISTER_BACK_CLICK = "qhme_register_back_click";

    //qhme_register_register : 注册页注册按钮点击
    public static final String QHME_REGISTER_REGISTER_CLICK = "qhme_register_register_click";
}
