package com.dalneno.android.comment;

/**
 * auto generate
 */
public final class R {
    public static final class id {
        public static final int msg_comment_reply_success = 2131296680;
        public static final int msg_comment_reply_fail = 2131296679;
        public static final int msg_comment_message_num_refresh;
        public static final int msg_comment_reply_delete_success = 2131296678;
        public static final int msg_comment_delete_success = 2131296670;
        public static final int msg_comment_load_failed = 2131296674;
        public static final int msg_comment_comment_success = 2131296668;
        public static final int msg_comment_comment_fail = 2131296667;

        static {
            msg_comment_message_num_refresh = 2131296676;
        }
    }

    public static final class string {
        public static final int app_name = 2131623984;
    }
}
