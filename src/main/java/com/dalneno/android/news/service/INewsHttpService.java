/*
 * Declares the network calls of the news client: uploading log records, push statistics and
 * pulling push messages, pinned items, praising a news item, the push alias, earnings and
 * missions, invitation codes and system notices. Every method declares ActionException, which is
 * how failures reach the caller. The two paged fetches take an APageTaskMark. NewsHttpService
 * reads that mark's PageInfo to choose the page, and on a non-refresh load it moves the PageInfo
 * forward. Callers therefore pass the same mark for each page in turn.
 */
package com.dalneno.android.news.service;

import com.dalneno.android.busybox.service.IBusyBoxHttpService;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.android.news.push.PushMessageBean;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;

import java.util.List;

/**
 * Extends IBusyBoxHttpService, so an implementation also carries that base contract.
 * NewsHttpService gets that part by extending BusyBoxHttpService. It overrides feedback and
 * checkClientUpdateDownload, which are not declared here.
 */
public interface INewsHttpService extends IBusyBoxHttpService {

    /**
     * 上传日志
     *
     * @param logContents
     * @throws ActionException
     */
    void submitLogger(List<String> logContents) throws ActionException;

    /**
     * 推送统计
     *
     * @param action      推送统计行为
     * @param relateId    关联id
     * @param relateitype 关联类型
     * @throws ActionException
     */
    void pushStatistics(int action, long relateId, int relateitype) throws ActionException;

    /**
     * 推送消息拉取
     *
     * @throws ActionException
     */
    List<PushMessageBean> pullMessage() throws ActionException;

    /**
     * 置顶消息主动拉取接口
     *
     * @return List<BaseNewsItem> 置顶的列表
     * @throws ActionException
     */
    List<BaseNewsItem> stickPullMessage() throws ActionException;

    /**
     * 获取来源订阅的置顶列表
     *
     * @return List<BaseNewsItem>
     * @throws ActionException
     */
    List<BaseNewsItem> stickSourceMessage() throws ActionException;

    /**
     * 点赞
     *
     * @param newsId 新闻id
     * @throws ActionException
     */
    void praiseNews(long newsId) throws ActionException;

    /**
     * 更新push alias值
     *
     * @param alias alias
     * @throws ActionException
     */
    void submitPushAlias(String alias) throws ActionException;

    /**
     * 获取收益列表
     *
     * @param pageTaskInterface page信息
     * @return List<IncomingItem>
     * @throws ActionException
     */
    List<IncomingItem> fetchIncomingList(APageTaskMark pageTaskInterface) throws ActionException;

    /**
     * 通过url下载分享大图
     *
     * @param url pic url
     * @return 本地缓存文件的地址
     */
    String downloadShareBasePoster(String url) throws ActionException;

    /**
     * 获取任务列表
     *
     * @return List<MissionItem>
     * @throws ActionException
     */
    List<MissionItem> fetchMissionList() throws ActionException;

    /**
     * 提交任务到后台
     *
     * @param mission MissionItem
     * @return MissionItem
     * @throws ActionException
     */
    MissionItem postMissionItem(MissionItem mission) throws ActionException;

    /**
     * 提交邀请码到后台
     *
     * @param userCode String
     * @return MissionItem
     * @throws ActionException
     */
    MissionItem submitInvitationCode(String userCode) throws ActionException;

    /**
     * 获取用户收益信息
     *
     * @return UserIncomingItem
     * @throws ActionException
     */
    UserIncomingItem fetchMyIncoming() throws ActionException;

    /**
     * 获取系统余额变动的消息
     *
     * @return 获取未读消息的条数 int
     * @throws ActionException
     */
    int fetchSystemInformsUnReadCount(String uuid) throws ActionException;

    /**
     * 获取系统通知列表
     *
     * @param pageTaskInterface page信息
     * @return List<SystemInformsItem>
     * @throws ActionException
     */
    List<SystemInformsItem> fetchSystemInformsList(APageTaskMark pageTaskInterface) throws ActionException;
}
