package com.qihoo360.accounts.ui.base;

/**
 * Wrapper class for the resources in qihoo360 sdk.
 */
public final class R {

    private R() {
    }

    /**
     * Wrapper class for the attribute of qihoo360 sdk.
     */
    public static final class styleable {

        private styleable() {
        }

        /** Attributes that can be used with a QihooAccountListView. */
        public static final int[] QihooAccountListView = { 0x01010129 };

        /** Attributes that can be used with a QihooAccountProgressBar. */
        public static final int[] QihooAccountProgressBar = { 0x0101013b };

        /** Attributes that can be used with a QihooAccountTextView. */
        public static final int[] QihooAccountTextView = { 0x01010098, 0x0101009a, 0x0101014f, 0x01010150 };
        /** Attributes that can be used with a QihooAccountView . */
        public static final int[] QihooAccountView = { 0x010100d4 };

        /** Attributes that can be used with a QihooAccountImageView. */
        public static final int[] QihooAccountImageView = { 0x01010119 };

        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#drawableLeft}
         * attribute's value can be found in the
         * {@link #QihooAccountCheckBox} array.
         *
         * @attr name android:drawableLeft
         */
        public static final int QihooAccountCheckBox_android_drawableLeft = 0;

        /** Attribute resources that can be used with a QihooAccountCheckBox. */
        public static final int[] QihooAccountCheckBox = { 0x0101016f };

        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#src}
         * attribute's value can be found in the
         * {@link #QihooAccountImageView} array.
         *
         * @attr name android:src
         */
        public static final int QihooAccountImageView_android_src = 0;

        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#divider}
         * attribute's value can be found in the
         * {@link #QihooAccountListView} array.
         *
         * @attr name android:divider
         */
        public static final int QihooAccountListView_android_divider = 0;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link android.R.attr#indeterminateDrawable} attribute's value can be
         * found in the {@link #QihooAccountProgressBar} array.
         *
         * @attr name android:indeterminateDrawable
         */
        public static final int QihooAccountProgressBar_android_indeterminateDrawable = 0;

        /**
         * <p>
         * This symbol is the offset where the
         * {@link android.R.attr#textColor} attribute's value can be found in the
         * {@link #QihooAccountTextView} array.
         *
         * @attr name android:textColor
         */
        public static final int QihooAccountTextView_android_textColor = 0;
        /**
         * <p>
         * This symbol is the offset where the
         * {@link android.R.attr#textColorHint} attribute's value can be found
         * in the {@link #QihooAccountTextView} array.
         *
         * @attr name android:textColorHint
         */
        public static final int QihooAccountTextView_android_textColorHint = 1;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#text}
         * attribute's value can be found in the
         * {@link #QihooAccountTextView} array.
         *
         * @attr name android:text
         */
        public static final int QihooAccountTextView_android_text = 2;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#hint}
         * attribute's value can be found in the {@link #QihooAccountTextView} array.
         *
         * @attr name android:hint
         */
        public static final int QihooAccountTextView_android_hint = 3;

        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#background}
         * attribute's value can be found in the {@link #QihooAccountView} array.
         *
         * @attr name android:background
         */
        public static final int QihooAccountView_android_background = 0;
    }

    /**
     * Wrapper class for the style of qihoo360 sdk.
     */
    public static final class style {

        private style() {
        }

        public static final int qihoo_accounts_dialog_style = 0x7f0f0237;
    }

    /**
     * Wrapper class for the integer of qihoo360 sdk.
     */
    public static final class integer {

        private integer() {
        }

        public static final int slide_animation_duration = 0x7f090010;
    }

    /**
     * Wrapper class for the id of qihoo360 sdk.
     */
    public static final class id {

        private id() {
        }

        public static final int qihoo_accounts_dialog_cancel = 0x7f0805e7;
        public static final int qihoo_accounts_dialog_close = 0x7f0805e8;
        public static final int qihoo_accounts_dialog_ok = 0x7f0805e9;
    }

    /**
     * Wrapper class for the string of qihoo360 sdk.
     */
    public static final class string {

        private string() {
        }

        public static final int quc_lang = 0x7f0e0570;
        public static final int app_name = 0x7f0e0070;

        public static final int qihoo_accounts_auth_360 = 0x7f0e0486;
        public static final int qihoo_accounts_auth_phone = 0x7f0e0489;
        public static final int qihoo_accounts_auth_phone_pwd = 0x7f0e048a;
        public static final int qihoo_accounts_bind_mobile_btn = 0x7f0e048e;
        public static final int qihoo_accounts_bind_phone_complete = 0x7f0e048f;
        public static final int qihoo_accounts_bind_phone_jump = 0x7f0e0490;
        public static final int qihoo_accounts_bind_phone_sms_code_send = 0x7f0e0491;
        public static final int qihoo_accounts_bind_phone_title = 0x7f0e0492;
        public static final int qihoo_accounts_confirm_info_hint = 0x7f0e0494;
        public static final int qihoo_accounts_default_country_code = 0x7f0e0495;
        public static final int qihoo_accounts_dialog_opt_succ = 0x7f0e04d3;
        public static final int qihoo_accounts_email_input_hint = 0x7f0e04d5;
        public static final int qihoo_accounts_findpwd_by_mobile_hint = 0x7f0e04d6;
        public static final int qihoo_accounts_findpwd_by_mobile_reset = 0x7f0e04d7;
        public static final int qihoo_accounts_findpwd_by_other = 0x7f0e04d8;
        public static final int qihoo_accounts_goto_login = 0x7f0e04da;
        public static final int qihoo_accounts_image_captcha_hint = 0x7f0e04dc;
        public static final int qihoo_accounts_last_login = 0x7f0e04de;
        public static final int qihoo_accounts_login_account_360_hint = 0x7f0e04e3;
        public static final int qihoo_accounts_login_account_help = 0x7f0e04e4;
        public static final int qihoo_accounts_login_account_hint = 0x7f0e04e5;
        public static final int qihoo_accounts_login_btn_text = 0x7f0e04e6;
        public static final int qihoo_accounts_login_captcha_confirm = 0x7f0e04e7;
        public static final int qihoo_accounts_login_comp = 0x7f0e04e8;
        public static final int qihoo_accounts_login_forget_password = 0x7f0e04eb;
        public static final int qihoo_accounts_login_password_hint = 0x7f0e04ec;
        public static final int qihoo_accounts_login_sms_code_send = 0x7f0e04ef;
        public static final int qihoo_accounts_login_top_title = 0x7f0e04f0;
        public static final int qihoo_accounts_modify_pwd_btn_text = 0x7f0e04f1;
        public static final int qihoo_accounts_modify_pwd_by_other = 0x7f0e04f2;
        public static final int qihoo_accounts_modify_pwd_title = 0x7f0e04f3;
        public static final int qihoo_accounts_multi_bind_continue_btn = 0x7f0e04f4;
        public static final int qihoo_accounts_multi_bind_protocol = 0x7f0e04f5;
        public static final int qihoo_accounts_multi_bind_web_link = 0x7f0e04f7;
        public static final int qihoo_accounts_multi_bind_web_title = 0x7f0e04f8;
        public static final int qihoo_accounts_plant_auth_cancel = 0x7f0e04fa;
        public static final int qihoo_accounts_qrcode_expire = 0x7f0e04fc;
        public static final int qihoo_accounts_qrcode_lack_user_info = 0x7f0e04fd;
        public static final int qihoo_accounts_qrcode_re_scan = 0x7f0e04fe;
        public static final int qihoo_accounts_quick_login_360 = 0x7f0e04ff;
        public static final int qihoo_accounts_quick_login_default_title = 0x7f0e0500;
        public static final int qihoo_accounts_quick_login_phone = 0x7f0e0502;
        public static final int qihoo_accounts_quick_login_phone_pwd = 0x7f0e0503;
        public static final int qihoo_accounts_quick_login_qq = 0x7f0e0504;
        public static final int qihoo_accounts_quick_login_sina = 0x7f0e0505;
        public static final int qihoo_accounts_quick_login_wechat = 0x7f0e0506;
        public static final int qihoo_accounts_register_btn_text = 0x7f0e0507;
        public static final int qihoo_accounts_register_down_sms_captcha_send_time_first = 0x7f0e0508;
        public static final int qihoo_accounts_register_down_sms_captcha_send_time_last = 0x7f0e0509;
        public static final int qihoo_accounts_register_email = 0x7f0e050a;
        public static final int qihoo_accounts_register_email_active_tips = 0x7f0e050b;
        public static final int qihoo_accounts_register_email_commit = 0x7f0e050c;
        public static final int qihoo_accounts_register_email_input_hint = 0x7f0e050d;
        public static final int qihoo_accounts_register_email_tips = 0x7f0e050e;
        public static final int qihoo_accounts_register_license = 0x7f0e0510;
        public static final int qihoo_accounts_register_link_end = 0x7f0e0511;
        public static final int qihoo_accounts_register_link_first = 0x7f0e0512;
        public static final int qihoo_accounts_register_phone = 0x7f0e0513;
        public static final int qihoo_accounts_register_top_title = 0x7f0e0514;
        public static final int qihoo_accounts_register_up_sms_tips = 0x7f0e0515;
        public static final int qihoo_accounts_register_up_sms_tips_first = 0x7f0e0516;
        public static final int qihoo_accounts_register_up_sms_tips_last = 0x7f0e0517;
        public static final int qihoo_accounts_scan_confirm_login = 0x7f0e0518;
        public static final int qihoo_accounts_scan_login = 0x7f0e0519;
        public static final int qihoo_accounts_sec_way_verify_fail = 0x7f0e051a;
        public static final int qihoo_accounts_sec_way_verify_title = 0x7f0e051b;
        public static final int qihoo_accounts_sec_ways_login_email = 0x7f0e051c;
        public static final int qihoo_accounts_sec_ways_mobile = 0x7f0e051d;
        public static final int qihoo_accounts_sec_ways_next = 0x7f0e051e;
        public static final int qihoo_accounts_sec_ways_sec_email = 0x7f0e051f;
        public static final int qihoo_accounts_sec_ways_title = 0x7f0e0520;
        public static final int qihoo_accounts_select_country_common = 0x7f0e0521;
        public static final int qihoo_accounts_select_countrys = 0x7f0e0522;
        public static final int qihoo_accounts_select_countrys_top_title = 0x7f0e0523;
        public static final int qihoo_accounts_sms_captcha_verify_login_item = 0x7f0e0524;
        public static final int qihoo_accounts_sms_captcha_verify_login_sub_item = 0x7f0e0525;
        public static final int qihoo_accounts_sms_code_input_hint_mobile = 0x7f0e0526;
        public static final int qihoo_accounts_sms_code_send = 0x7f0e0528;
        public static final int qihoo_accounts_sms_input_login_item = 0x7f0e0529;
        public static final int qihoo_accounts_sms_input_login_sub_item = 0x7f0e052a;
        public static final int qihoo_accounts_sms_login_license = 0x7f0e052b;
        public static final int qihoo_accounts_sms_login_to_account_login = 0x7f0e052c;
        public static final int qihoo_accounts_sms_verify_login = 0x7f0e052d;
        public static final int qihoo_accounts_sms_verify_login_item = 0x7f0e052e;
        public static final int qihoo_accounts_sms_verify_phone_hit = 0x7f0e052f;
        public static final int qihoo_accounts_tips_last_login_360 = 0x7f0e0530;
        public static final int qihoo_accounts_tips_last_login_Phone_Pwd = 0x7f0e0531;
        public static final int qihoo_accounts_tips_last_login_phone = 0x7f0e0533;
        public static final int qihoo_accounts_tips_last_login_qq = 0x7f0e0534;
        public static final int qihoo_accounts_tips_last_login_sina = 0x7f0e0535;
        public static final int qihoo_accounts_tips_last_login_wechat = 0x7f0e0536;
        public static final int qihoo_accounts_tips_sec_ways = 0x7f0e0537;
        public static final int qihoo_accounts_webview_bindmobile = 0x7f0e0552;
        public static final int qihoo_accounts_webview_lisence = 0x7f0e0556;
        public static final int qihoo_accounts_webview_privacy = 0x7f0e0558;
        public static final int language = 0x7f0e0348;
        public static final int qihoo_accounts_auth_loading = 0x7f0e0488;
        public static final int qihoo_accounts_auth_qq = 0x7f0e048b;
        public static final int qihoo_accounts_auth_sina = 0x7f0e048c;
        public static final int qihoo_accounts_auth_wechat = 0x7f0e048d;
        public static final int qihoo_accounts_chang_pwd = 0x7f0e0493;
        public static final int qihoo_accounts_default_country_name = 0x7f0e0496;
        public static final int qihoo_accounts_dialog_doing_commit = 0x7f0e0497;
        public static final int qihoo_accounts_dialog_doing_loading = 0x7f0e0498;
        public static final int qihoo_accounts_dialog_doing_login = 0x7f0e0499;
        public static final int qihoo_accounts_dialog_doing_register = 0x7f0e049a;
        public static final int qihoo_accounts_dialog_doing_send = 0x7f0e049b;
        public static final int qihoo_accounts_dialog_doing_send_again = 0x7f0e049c;
        public static final int qihoo_accounts_dialog_doing_verify_bind_mobile = 0x7f0e049d;
        public static final int qihoo_accounts_dialog_error_active_title = 0x7f0e049e;
        public static final int qihoo_accounts_dialog_error_bad_data = 0x7f0e049f;
        public static final int qihoo_accounts_dialog_error_bind_auth_title = 0x7f0e04a0;
        public static final int qihoo_accounts_dialog_error_btn_cancel = 0x7f0e04a1;
        public static final int qihoo_accounts_dialog_error_btn_cancel_active = 0x7f0e04a2;
        public static final int qihoo_accounts_dialog_error_btn_cancel_login_active = 0x7f0e04a3;
        public static final int qihoo_accounts_dialog_error_btn_cancel_reg = 0x7f0e04a4;
        public static final int qihoo_accounts_dialog_error_btn_confirm = 0x7f0e04a5;
        public static final int qihoo_accounts_dialog_error_btn_confirm_active = 0x7f0e04a6;
        public static final int qihoo_accounts_dialog_error_btn_confirm_continue_bind = 0x7f0e04a7;
        public static final int qihoo_accounts_dialog_error_btn_confirm_continue_register = 0x7f0e04a8;
        public static final int qihoo_accounts_dialog_error_btn_confirm_login_active = 0x7f0e04a9;
        public static final int qihoo_accounts_dialog_error_btn_confirm_reg = 0x7f0e04aa;
        public static final int qihoo_accounts_dialog_error_btn_find_pwd = 0x7f0e04ab;
        public static final int qihoo_accounts_dialog_error_btn_get_dynamic_pwd = 0x7f0e04ac;
        public static final int qihoo_accounts_dialog_error_btn_get_dynamic_repeat = 0x7f0e04ad;
        public static final int qihoo_accounts_dialog_error_btn_sms_login = 0x7f0e04ae;
        public static final int qihoo_accounts_dialog_error_connect_timeout = 0x7f0e04af;
        public static final int qihoo_accounts_dialog_error_content_bind_mobile = 0x7f0e04b0;
        public static final int qihoo_accounts_dialog_error_email_reg_title = 0x7f0e04b1;
        public static final int qihoo_accounts_dialog_error_empty_captcha = 0x7f0e04b2;
        public static final int qihoo_accounts_dialog_error_give_up = 0x7f0e04b3;
        public static final int qihoo_accounts_dialog_error_http_error = 0x7f0e04b4;
        public static final int qihoo_accounts_dialog_error_login_title = 0x7f0e04b5;
        public static final int qihoo_accounts_dialog_error_message_active = 0x7f0e04b6;
        public static final int qihoo_accounts_dialog_error_message_default = 0x7f0e04b7;
        public static final int qihoo_accounts_dialog_error_mobile_reg_title = 0x7f0e04b8;
        public static final int qihoo_accounts_dialog_error_no_captcha = 0x7f0e04b9;
        public static final int qihoo_accounts_dialog_error_no_network = 0x7f0e04ba;
        public static final int qihoo_accounts_dialog_error_out_of_valid_time = 0x7f0e04bb;
        public static final int qihoo_accounts_dialog_error_rebind_confirm_content_1 = 0x7f0e04bc;
        public static final int qihoo_accounts_dialog_error_rebind_confirm_content_2 = 0x7f0e04bd;
        public static final int qihoo_accounts_dialog_error_rebind_confirm_content_3 = 0x7f0e04be;
        public static final int qihoo_accounts_dialog_error_rebind_content_1 = 0x7f0e04bf;
        public static final int qihoo_accounts_dialog_error_rebind_content_2 = 0x7f0e04c0;
        public static final int qihoo_accounts_dialog_error_rebind_content_3 = 0x7f0e04c1;
        public static final int qihoo_accounts_dialog_error_reg_email_message_default_first = 0x7f0e04c2;
        public static final int qihoo_accounts_dialog_error_reg_message_default_last = 0x7f0e04c3;
        public static final int qihoo_accounts_dialog_error_reg_message_prompt_last = 0x7f0e04c4;
        public static final int qihoo_accounts_dialog_error_reg_mobile_message_default_first = 0x7f0e04c5;
        public static final int qihoo_accounts_dialog_error_remind = 0x7f0e04c6;
        public static final int qihoo_accounts_dialog_error_ssl_exception = 0x7f0e04c7;
        public static final int qihoo_accounts_dialog_error_title_bind_mobile = 0x7f0e04c8;
        public static final int qihoo_accounts_dialog_error_title_forget_pwd = 0x7f0e04c9;
        public static final int qihoo_accounts_dialog_error_trans_data = 0x7f0e04ca;
        public static final int qihoo_accounts_dialog_error_trans_timeout = 0x7f0e04cb;
        public static final int qihoo_accounts_dialog_error_up_reg_cannot_send = 0x7f0e04cc;
        public static final int qihoo_accounts_dialog_loading_bind = 0x7f0e04cd;
        public static final int qihoo_accounts_dialog_loading_logout = 0x7f0e04ce;
        public static final int qihoo_accounts_dialog_loading_refresh = 0x7f0e04cf;
        public static final int qihoo_accounts_dialog_loading_switch = 0x7f0e04d0;
        public static final int qihoo_accounts_dialog_loading_unbind = 0x7f0e04d1;
        public static final int qihoo_accounts_dialog_loading_upload = 0x7f0e04d2;
        public static final int qihoo_accounts_email_code_null = 0x7f0e04d4;
        public static final int qihoo_accounts_findpwd_valid_phone = 0x7f0e04d9;
        public static final int qihoo_accounts_image_captcha_error = 0x7f0e04db;
        public static final int qihoo_accounts_image_captcha_null = 0x7f0e04dd;
        public static final int qihoo_accounts_later_login = 0x7f0e04df;
        public static final int qihoo_accounts_later_modify = 0x7f0e04e0;
        public static final int qihoo_accounts_leak_pwd = 0x7f0e04e1;
        public static final int qihoo_accounts_leak_pwd_limit = 0x7f0e04e2;
        public static final int qihoo_accounts_login_error_active_email = 0x7f0e04e9;
        public static final int qihoo_accounts_login_error_captcha = 0x7f0e04ea;
        public static final int qihoo_accounts_login_pwd_error_first = 0x7f0e04ed;
        public static final int qihoo_accounts_login_pwd_error_last = 0x7f0e04ee;
        public static final int qihoo_accounts_multi_bind_protocol_toast = 0x7f0e04f6;
        public static final int qihoo_accounts_not_login = 0x7f0e04f9;
        public static final int qihoo_accounts_plant_bind_cancel = 0x7f0e04fb;
        public static final int qihoo_accounts_register_error_license = 0x7f0e050f;
        public static final int qihoo_accounts_sms_code_null = 0x7f0e0527;
        public static final int qihoo_accounts_tips_verify_login_email = 0x7f0e0538;
        public static final int qihoo_accounts_tips_verify_sec_email = 0x7f0e0539;
        public static final int qihoo_accounts_toast_bind_fail_1 = 0x7f0e053a;
        public static final int qihoo_accounts_toast_bind_fail_2 = 0x7f0e053b;
        public static final int qihoo_accounts_toast_cannot_unbind = 0x7f0e053c;
        public static final int qihoo_accounts_toast_captcha_prompt = 0x7f0e053d;
        public static final int qihoo_accounts_toast_sms_send_success = 0x7f0e053e;
        public static final int qihoo_accounts_valid_email_error_blankspace = 0x7f0e053f;
        public static final int qihoo_accounts_valid_email_error_no_browser = 0x7f0e0540;
        public static final int qihoo_accounts_valid_email_error_no_email = 0x7f0e0541;
        public static final int qihoo_accounts_valid_email_error_null = 0x7f0e0542;
        public static final int qihoo_accounts_valid_login_error_empty_username = 0x7f0e0543;
        public static final int qihoo_accounts_valid_password_error_blank = 0x7f0e0544;
        public static final int qihoo_accounts_valid_password_error_blankspace = 0x7f0e0545;
        public static final int qihoo_accounts_valid_password_error_chinese = 0x7f0e0546;
        public static final int qihoo_accounts_valid_password_error_continuous = 0x7f0e0547;
        public static final int qihoo_accounts_valid_password_error_length_long = 0x7f0e0548;
        public static final int qihoo_accounts_valid_password_error_length_short = 0x7f0e0549;
        public static final int qihoo_accounts_valid_password_error_null = 0x7f0e054a;
        public static final int qihoo_accounts_valid_password_error_samechars = 0x7f0e054b;
        public static final int qihoo_accounts_valid_password_error_weak = 0x7f0e054c;
        public static final int qihoo_accounts_valid_phone_error_blankspace = 0x7f0e054d;
        public static final int qihoo_accounts_valid_phone_error_no_number = 0x7f0e054e;
        public static final int qihoo_accounts_valid_phone_error_null = 0x7f0e054f;
        public static final int qihoo_accounts_weak_pwd = 0x7f0e0550;
        public static final int qihoo_accounts_webview_accountguard = 0x7f0e0551;
        public static final int qihoo_accounts_webview_chpwd = 0x7f0e0553;
        public static final int qihoo_accounts_webview_dskin = 0x7f0e0554;
        public static final int qihoo_accounts_webview_findpwd = 0x7f0e0555;
        public static final int qihoo_accounts_webview_loginrecords = 0x7f0e0557;
        public static final int qihoo_accounts_webview_seccheck = 0x7f0e0559;
        public static final int qihoo_accounts_webview_sectools = 0x7f0e055a;
        public static final int qihoo_accounts_wx_not_installed = 0x7f0e055b;

    }

    /**
     * Wrapper class for the anim of qihoo360 sdk.
     */
    public static final class anim {

        private anim() {

        }

        public static final int slide_from_left = 0x7f010046;
        public static final int slide_from_right = 0x7f010047;
        public static final int slide_to_left = 0x7f010049;
        public static final int slide_to_right = 0x7f01004a;
    }

}
