package com.dalneno.base.android.mob;

public final class R {
    public static final class id {
        /**  Used to wrap the layout for binding. Passing
 * <code>dataBindingIgnore="true"</code> will force data binding to skip this
 * layout.
         */
        public static final int layout=2131296540;
        public static final int msg_mob_status_apk_installed=2131296718;
        public static final int msg_mob_status_apk_uninstalled=2131296719;
        public static final int msg_mob_status_check_file_attributes_error=2131296720;
        public static final int msg_mob_status_downlaod_common_fail=2131296721;
        public static final int msg_mob_status_downlaod_sdcard_cant_write=2131296722;
        public static final int msg_mob_status_downlaod_sdcard_full=2131296723;
        public static final int msg_mob_status_networkinfo_change=2131296725;
        public static final int msg_mob_status_phone_power_connected=2131296726;
        public static final int msg_mob_status_phone_power_disconnected=2131296727;
        public static final int msg_mob_status_phone_screen_off=2131296728;
        public static final int msg_mob_status_phone_screen_on=2131296729;
        public static final int msg_mob_status_response_session_fail=2131296730;
        public static final int test1=2131297079;
        public static final int test2=2131297080;
        public static final int msg_mob_status_download_start=2131296724;
        public static final int msg_mob_action_clear_webview_cache = 2131296714;
        public static final int msg_mob_action_msg_logout_success = 2131296715;
        public static final int msg_mob_message_end = 2131296716;
        public static final int msg_mob_response_session_fail = 2131296717;
        public static final int msg_release_memory = 2131296818;
    }
    public static final class layout {
        public static final int activity_main=2131427368;
    }
    public static final class string {
        public static final int app_name=2131623984;
    }
}
