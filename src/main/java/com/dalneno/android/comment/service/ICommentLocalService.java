/*
 * Local comment service type; adds nothing to IService.
 */
package com.dalneno.android.comment.service;

import com.dalneno.base.android.mob.service.IService;

public interface ICommentLocalService extends IService {

}
