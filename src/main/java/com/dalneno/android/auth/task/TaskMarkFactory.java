/*
 * Supplies the task marks that AuthTasks uses to decide whether to join a running task or start a
 * new one. Most getters keep one mark per key in the inherited marks map, keyed by the mark
 * class's simple name; they create and store the mark on first use and return that same object
 * afterwards. The create methods return a new mark on every call and never store it. Sign-in marks
 * also carry the provider type in their key.
 */
package com.dalneno.android.auth.task;

import com.dalneno.android.auth.task.mark.BindWxTaskMark;
import com.dalneno.android.auth.task.mark.DeviceAuthTaskMark;
import com.dalneno.android.auth.task.mark.FetchUserInfoTaskMark;
import com.dalneno.android.auth.task.mark.ModifyNickNameTaskMark;
import com.dalneno.android.auth.task.mark.ModifyUserHeaderTaskMark;
import com.dalneno.android.auth.task.mark.SignInForUserTaskMark;
import com.dalneno.android.auth.task.mark.SignOutTaskMark;
import com.dalneno.android.auth.task.mark.VerificationCodeTaskMark;
import com.dalneno.base.android.mob.task.TaskMarkCache;

public class TaskMarkFactory extends TaskMarkCache {

    /**
     * DeviceAuthTaskMark extends SignInForUserTaskMark but is keyed by its own simple name, so it
     * stays apart from the getSignInForUserMark marks and keeps the int default provider type 0.
     */
    public DeviceAuthTaskMark getDeviceAuthMark() {
        String key = DeviceAuthTaskMark.class.getSimpleName();
        DeviceAuthTaskMark mark = (DeviceAuthTaskMark) marks.get(key);
        if(mark==null) {
            mark = new DeviceAuthTaskMark();
            this.marks.put(key, mark);
        }
        return mark;
    }

    public SignInForUserTaskMark getSignInForUserMark(int authType) {
        // Example: authType 2 gives the key "SignInForUserTaskMark:2", so each provider type has
        // its own mark; the provider type is set only when the mark is first created.
        String key = SignInForUserTaskMark.class.getSimpleName() + ":" + authType;
        SignInForUserTaskMark mark = (SignInForUserTaskMark) marks.get(key);
        if(mark==null) {
            mark = new SignInForUserTaskMark();
            mark.setProviderType(authType);
            this.marks.put(key, mark);
        }
        return mark;
    }

    /**
     * Not cached: each call returns a distinct object, and so do the two create methods below.
     */
    public VerificationCodeTaskMark createVerificationCodeMark() {
        return new VerificationCodeTaskMark();
    }

    public ModifyUserHeaderTaskMark createModifyUserHeaderMark() {
        return new ModifyUserHeaderTaskMark();
    }

    public ModifyNickNameTaskMark createModifyNickNameMark() {
        return new ModifyNickNameTaskMark();
    }

    public FetchUserInfoTaskMark getFetchUserInfoMark() {
        String key = FetchUserInfoTaskMark.class.getSimpleName();
        FetchUserInfoTaskMark mark = (FetchUserInfoTaskMark) marks.get(key);
        if(mark==null) {
            mark = new FetchUserInfoTaskMark();
            this.marks.put(key, mark);
        }
        return mark;
    }

    public BindWxTaskMark getBindWxMark() {
        String key = BindWxTaskMark.class.getSimpleName();
        BindWxTaskMark mark = (BindWxTaskMark) marks.get(key);
        if (mark == null) {
            mark = new BindWxTaskMark();
            this.marks.put(key, mark);
        }
        return mark;
    }

    public SignOutTaskMark getSignOutMark() {
        String key = SignOutTaskMark.class.getSimpleName();
        SignOutTaskMark mark = (SignOutTaskMark) marks.get(key);
        if (mark == null) {
            mark = new SignOutTaskMark();
            this.marks.put(key, mark);
        }
        return mark;
    }

}
