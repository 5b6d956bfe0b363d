package com.syririx.zhensg.android;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int iyz_icon=0x7f020001;
    }
    public static final class id {
        public static final int skipTip=0x7f070001;
        public static final int videoView=0x7f070000;
    }
    public static final class layout {
        public static final int videoview=0x7f030000;
    }
    public static final class raw {
        public static final int cg=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int btn_cancel=0x7f050003;
        public static final int btn_confirm=0x7f050002;
        public static final int check_failed_msg=0x7f050007;
        public static final int confirm_exit_title=0x7f050001;
        public static final int login_failed_msg=0x7f05000a;
        public static final int login_failed_title=0x7f050009;
        public static final int mem_less_title=0x7f050004;
        public static final int msg_init=0x7f050010;
        public static final int network_error_msg=0x7f050006;
        public static final int network_error_title=0x7f050005;
        public static final int payment_canceled=0x7f05000c;
        public static final int payment_failed=0x7f05000b;
        public static final int payment_failed_not_login=0x7f05000f;
        public static final int payment_failed_params_error=0x7f05000e;
        public static final int payment_success=0x7f05000d;
        public static final int restart_game_tip=0x7f050008;
        public static final int showApplicationIsClosing=0x7f050012;
        public static final int ui_helper_cancel=0x7f050019;
        public static final int ui_helper_checking_login=0x7f050014;
        public static final int ui_helper_confirm=0x7f050018;
        public static final int ui_helper_error=0x7f050015;
        public static final int ui_helper_init_fail=0x7f050016;
        public static final int ui_helper_pay_url_is_null=0x7f05001a;
        public static final int ui_helper_please_wait=0x7f050013;
        public static final int ui_helper_sure_exit=0x7f050017;
        public static final int yz_bbs_not_open=0x7f050011;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
