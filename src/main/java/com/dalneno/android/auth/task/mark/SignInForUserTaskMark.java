/*
 * Task mark that carries an int provider type; TaskMarkFactory sets it to the auth type it uses in
 * the cached mark's key.
 */
package com.dalneno.android.auth.task.mark;

import com.dalneno.base.android.mob.task.mark.ATaskMark;

/**
 * 用户登录
 */
public class SignInForUserTaskMark extends ATaskMark {
    private int providerType;

    public int getProviderType() {
        return providerType;
    }

    public void setProviderType(int authType) {
        this.providerType = authType;
    }
}
