/*
 * Declares the on-device operations of the news client: trimming log files by size, creating a
 * home-screen shortcut, and building a share poster image from downloaded data, which returns a
 * local path.
 */
package com.dalneno.android.news.service;

import com.dalneno.android.busybox.service.IBusyBoxLocalService;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.base.android.mob.service.ActionException;

/**
 * Extends IBusyBoxLocalService, so an implementation must also carry that base local contract.
 */
public interface INewsLocalService extends IBusyBoxLocalService {

    /**
     * 清除和容量相关的日志文件
     *
     * @throws ActionException
     */
    void checkLoggerLimit() throws ActionException;

    /**
     * 创建桌面快捷方式
     *
     * @param type  快捷方式的类型
     * @param value 根据不同的类型，存入不同的值
     * @throws ActionException
     */
    void createShortCut(int type, int value) throws ActionException;


    /**
     * 根据下载好的分享图片数据组装成一张新的图片
     *
     * @param data PosterInfo
     * @return String localpath
     * @throws ActionException
     */
    String generateSharePoster(BaseNewsItem.ShareInfo.PosterInfo data) throws ActionException;
}
