package com.dalneno.android.rsa;

public final class R {
    public static final class id {
        /**  Used to wrap the layout for binding. Passing
 * <code>dataBindingIgnore="true"</code> will force data binding to skip this
 * layout.
         */
        public static final int layout=2131296540;
        public static final int test1=2131297079;
        public static final int test2=2131297080;
    }
    public static final class layout {
        public static final int activity_main=2131427368;
    }
    public static final class string {
        public static final int app_name=2131623984;
    }
}
