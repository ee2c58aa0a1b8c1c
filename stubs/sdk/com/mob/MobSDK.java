// Stand-in for MobSDK (Mob's SDK core, served only from Mob's own repository): init keeps the
// application context that the ShareSDK stand-in works with.
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static volatile Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
