/*
 * Implements the news client's HTTP calls on top of BusyBoxHttpService. Each method gets a
 * ProtocolWrap from NewsProtocolFactory, or from CommentProtocolFactory for praising, sends it
 * with requestServiceResource, and passes the reply bytes to a parser whose result it returns. The
 * two paged fetches read and then move forward the PageInfo held by the caller's APageTaskMark.
 * downloadShareBasePoster is the only method that writes local storage: it copies a Glide download
 * into the poster directory.
 */
package com.dalneno.android.news.service.impl;

import com.bumptech.glide.Glide;
import com.dalneno.android.busybox.service.impl.BusyBoxHttpService;
import com.dalneno.android.comment.service.imp.CommentProtocolFactory;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.parser.FavouriteSourceParser;
import com.dalneno.android.contentsdk.parser.NewsItemValidator;
import com.dalneno.android.news.NewsApplication;
import com.dalneno.android.news.R;
import com.dalneno.android.news.parser.BindTaskParser;
import com.dalneno.android.news.parser.FinishTaskParser;
import com.dalneno.android.news.parser.IncomeListParser;
import com.dalneno.android.news.parser.MessageCountParser;
import com.dalneno.android.news.parser.PushListParser;
import com.dalneno.android.news.parser.SystemInformParser;
import com.dalneno.android.news.parser.TaskListParser;
import com.dalneno.android.news.parser.UserIncomeParser;
import com.dalneno.android.news.bean.IncomingItem;
import com.dalneno.android.news.bean.MissionItem;
import com.dalneno.android.news.bean.SystemInformsItem;
import com.dalneno.android.news.bean.UserIncomingItem;
import com.dalneno.android.news.push.PushMessageBean;
import com.dalneno.android.news.service.INewsHttpService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.parser.ClientUpdateParser;
import com.dalneno.base.android.mob.service.impl.JsonResultStateHandler;
import com.dalneno.base.android.mob.bean.ClientUpdateInfo;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.task.mark.ATaskMark;
import com.dalneno.base.android.mob.util.network.NetworkUtils;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.ProtocolWrap;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsHttpService extends BusyBoxHttpService implements INewsHttpService {

    /**
     * BASE_DOMAIN is the host that getDefaultHostUrl returns; the praise request below sets its
     * own host on the same domain.
     */
    public static final String BASE_DOMAIN = "http://news.api.example/";                    //host
    public static final String FEEDBACK_DOMAIN = "http://feedback.api.example/";            //反馈Host
    public static final String UPDATE_DOMAIN = "http://sjupdate.api.example/";              //升级Host
    public static final String LOGGER_DOMAIN = "http://newslog.api.example/";               //日志Host
    public static final String PUSH_STATISTICS_DOMAIN = "http://push.api.example/"; // 推送Host
    public static final String MISSION_DOMAIN = "http://uap.api.example/";  // 任务host

    /**
     * This is the same object handed to the superclass, kept here with its concrete
     * NewsProtocolFactory type so that the news-specific request builders can be called.
     */
    private NewsProtocolFactory protocalFactory;                                            //新闻资讯协议生成工厂
    /**
     * imContext cast once in the constructor, which throws ClassCastException if the application
     * is not a NewsApplication. It is used for the poster directory and the news store.
     */
    private NewsApplication mNewsApplication;

    public NewsHttpService(AMApplication imContext, NewsProtocolFactory protocol) {
        super(imContext, protocol);
        protocalFactory = protocol;
        mNewsApplication = (NewsApplication) imContext;
    }

    @Override
    public boolean feedback(String content, String contact) throws ActionException {
        byte[] json = requestServiceResource(protocalFactory.feedback(content, contact));
        new JsonResultStateHandler().parserJson(json);
        return true;
    }

    @Override
    public ClientUpdateInfo checkClientUpdateDownload() throws ActionException {
        byte[] json = requestServiceResource(protocalFactory.checkClientUpdateDownload(
                imContext.getPackageName()));
        ClientUpdateParser resultParser = new ClientUpdateParser();
        resultParser.parserJson(json);
        return resultParser.getClientUpdateInfo();
    }

    @Override
    public void submitLogger(List<String> contents) throws ActionException {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        NewsApplication newsApplication = (NewsApplication) imContext;
        newsApplication.logDebug("data", "server log - output", "trigger");
        long netWorkSize = 0; //统计上传的数据大小
        try {
            // A malformed entry throws here and aborts the whole upload before any request is
            // sent. A null list fails the same way.
            for (String content : contents) {
                jsonArray.put(new JSONObject(content));
                // Counts characters of the raw string, not UTF-8 bytes, and only for entries
                // parsed before a failure. For example, entries of 40 and 60 characters log a size
                // of 100.
                netWorkSize += content.length();
            }
            jsonObject.put("items", jsonArray);
            byte[] outArr = jsonObject.toString().getBytes("UTF-8");
            ProtocolWrap protocolWrap = protocalFactory.submitLogger(outArr);
            protocolWrap.setCanCompressPost(true);
            byte[] json = requestServiceResource(protocolWrap);
            new JsonResultStateHandler().parserJson(json);
            newsApplication.logDebug("data", "server log - output", "succeed");
        } catch (Exception e) {
            e.printStackTrace();
            newsApplication.logDebug("data", "server log - output",
                    String.format("failed : %s", "net:" + NetworkUtils.getNetworkType(imContext) + " size:" + netWorkSize + "error:" + e.toString()));
            // Also catches ActionException from the request or the state check. Every failure
            // becomes code 10 without the original exception attached, so callers learn only that
            // the upload failed.
            throw new ActionException(10, "http service submitLogger failed");
        }
    }

    @Override
    public void pushStatistics(int action, long relateId, int relateitype) throws ActionException {
        requestServiceResource(protocalFactory.pushStatistics(action, relateId, relateitype));
    }

    @Override
    public List<PushMessageBean> pullMessage() throws ActionException {
        byte[] json = requestServiceResource(protocalFactory.pullMessage());
        PushListParser parser = new PushListParser();
        parser.parserJson(json);
        return parser.getMessages();
    }

    @Override
    public List<BaseNewsItem> stickPullMessage() throws ActionException {
        byte[] json = requestServiceResource(protocalFactory.stickPullMessage());
        NewsItemValidator parser = new NewsItemValidator();
        parser.parserJson(json);
        return parser.getItems();
    }

    @Override
    public List<BaseNewsItem> stickSourceMessage() throws ActionException {
        // The pinned-source list is requested through pushSourceAction and parsed as
        // favourite-source data.
        byte[] json = requestServiceResource(protocalFactory.pushSourceAction());
        FavouriteSourceParser parser = new FavouriteSourceParser();
        parser.parserJson(json);
        return parser.getItemList();
    }

    @Override
    public void praiseNews(long newsId) throws ActionException {
        // Reuses the comment module's praise request but replaces its host with the news API path.
        // Only the result state of the reply is checked.
        ProtocolWrap praisePort = new CommentProtocolFactory().praiseObject(newsId);
        praisePort.setHost("http://news.api.example/api/");
        byte[] json = requestServiceResource(praisePort);
        new JsonResultStateHandler().parserJson(json);
    }

    @Override
    public void submitPushAlias(String alias) throws ActionException {
        // The reply is thrown away, as in pushStatistics.
        requestServiceResource(protocalFactory.submitPushAlias(alias));
    }

    @Override
    public List<IncomingItem> fetchIncomingList(APageTaskMark pageTaskInterface) throws ActionException {
        byte[] json = requestServiceResource(protocalFactory.fetchIncomingList(
                ATaskMark.TYPE_REFRESH == pageTaskInterface.getTaskType() ? new PageInfo(1)
                : pageTaskInterface.getPageInfo()));
        IncomeListParser resultParser = new IncomeListParser();
        resultParser.parserJson(json);
        PageInfo info = resultParser.getPageInfo();
        List<IncomingItem> incomingItems = resultParser.getItems();
        // The parser's list must be non-null, because size() is called before the empty check.
        int itemListSize = incomingItems.size();
        long lastId = 0L;
        if (!incomingItems.isEmpty()) {
            lastId = incomingItems.get(itemListSize - 1).getId();
        }
        // 任务类型1为下拉刷新，不更新分页信息
        if (ATaskMark.TYPE_REFRESH != pageTaskInterface.getTaskType()) {
            pageTaskInterface.getPageInfo().setLastPage(info.isLastPage());
            pageTaskInterface.getPageInfo().setPageIndex(pageTaskInterface.getPageInfo()
                    .getNextPageIndex());
            pageTaskInterface.getPageInfo().setLastId(lastId);
        }
        return incomingItems;
    }

    @Override
    public String downloadShareBasePoster(String url) throws ActionException {
        File localResource;
        String resultPath = null;
        try {
            localResource = Glide.with(imContext)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            // The poster directory is created on demand. isCreated ends true if the directory
            // already existed or if mkdirs succeeded.
            File cachedFile = new File(mNewsApplication.getNewsController().getPosterDir());
            boolean isCreated = cachedFile.exists();
            if (!isCreated) {
                isCreated = cachedFile.mkdirs();
            }
            long localSize = FileUtils.calculateSize(localResource);
            // Free space is checked against the size of Glide's cached file before anything is
            // copied.
            boolean spaceSure = FileUtils.hasFreeSpaceFor(localSize);
            if (isCreated && spaceSure) {
                // The name comes from url.hashCode(), so the same url always maps to the same
                // path. A negative hash gives a leading minus sign, as in -12345.jpg.
                String fileName = url.hashCode() + ".jpg";
                File targeFile = new File(cachedFile, fileName);
                FileUtils.writeStreamToFile(new FileInputStream(localResource), targeFile);
                resultPath = targeFile.getAbsolutePath();
            }
            // Space is checked first. If space is short, the low-memory message is chosen even
            // when the directory also failed. A directory failure alone throws a plain Exception,
            // which becomes the save-failed message.
            if (!spaceSure) {
                throw new ActionException();
            } else {
                if (!isCreated) {
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            // Chooses by exception type only. Any ActionException from the try block, such as the
            // space check above, maps to the low-memory string. Glide, IO and directory failures
            // map to the save-failed string. Both use code 11 and keep the cause.
            if (e instanceof ActionException) {
                throw new ActionException(11, imContext.getResources().getString(R.string.news_detail_save_gallery_low_memory), e);
            } else {
                throw new ActionException(11, imContext.getResources().getString(R.string.news_detail_save_gallery_fail), e);
            }

        }
        // Non-null on every normal return, because each case that skips the copy throws.
        return resultPath;
    }

    @Override
    public List<MissionItem> fetchMissionList() throws ActionException {
        byte[] json = requestServiceResource(protocalFactory.fetchMissionList());
        TaskListParser resultParser = new TaskListParser();
        resultParser.parserJson(json);
        return resultParser.getItems();
    }

    @Override
    public MissionItem postMissionItem(MissionItem mission) throws ActionException {
        ProtocolWrap protocolWrap = protocalFactory.postMissionItem(mission);
        // Marks this request for RSA handling in the request layer; no other request in this class
        // sets this.
        protocolWrap.setRsaEnable(true);
        byte[] json = requestServiceResource(protocolWrap);
        FinishTaskParser resultParser = new FinishTaskParser();
        resultParser.parserJson(json);
        return resultParser.getFinishedTask();
    }

    @Override
    public MissionItem submitInvitationCode(String userCode) throws ActionException {
        byte[] json = requestServiceResource(protocalFactory
                .submitInvitationCode(userCode));
        BindTaskParser resultParser = new BindTaskParser();
        resultParser.parserJson(json);
        return resultParser.getBindTask();
    }

    @Override
    public UserIncomingItem fetchMyIncoming() throws ActionException {
        byte[] json = requestServiceResource(protocalFactory.fetchMyIncoming());
        UserIncomeParser resultParser = new UserIncomeParser();
        resultParser.parserJson(json);
        return resultParser.getIncome();
    }

    @Override
    public int fetchSystemInformsUnReadCount(String uuid) throws ActionException {
        byte[] json = requestServiceResource(protocalFactory.fetchSystemInformsUnReadCount(uuid));
        MessageCountParser resultParser = new MessageCountParser();
        resultParser.parserJson(json);
        return resultParser.getMessageCount();
    }

    @Override
    public List<SystemInformsItem> fetchSystemInformsList(APageTaskMark pageTaskInterface) throws ActionException {
        // Built on every call, including a refresh, where it is replaced by the page-1 request
        // below. getPageInfo is therefore read even on a refresh.
        ProtocolWrap protocolWrap = protocalFactory.fetchSystemInformsList(pageTaskInterface.getPageInfo());
        // 下拉刷新时总是请求第一页
        ProtocolWrap proWrap = ATaskMark.TYPE_REFRESH ==
                pageTaskInterface.getTaskType() ?
                protocalFactory.fetchSystemInformsList(new PageInfo(1))
                : protocolWrap;
        byte[] json = requestServiceResource(proWrap);
        SystemInformParser resultParser = new SystemInformParser();
        resultParser.parserJson(json);
        PageInfo info = resultParser.getPageInfo();
        List<SystemInformsItem> incomingItems = resultParser.getInforms();
        int itemListSize = incomingItems.size();
        long lastId = 0L;
        if (!incomingItems.isEmpty()) {
            lastId = incomingItems.get(itemListSize - 1).getId();
            if (ATaskMark.TYPE_DEFAULT == pageTaskInterface.getTaskType()
                    || ATaskMark.TYPE_REFRESH == pageTaskInterface.getTaskType()) {
                SystemInformsItem systemInformsItem = incomingItems.get(0);
                String topWatermarkId = String.valueOf(systemInformsItem.getId());
                mNewsApplication.getNewsStore().setSystemInformsLastId(topWatermarkId);
            }
        }
        if (ATaskMark.TYPE_REFRESH != pageTaskInterface.getTaskType()) {
            pageTaskInterface.getPageInfo().setLastPage(info.isLastPage());
            pageTaskInterface.getPageInfo().setPageIndex(pageTaskInterface.getPageInfo().getNextPageIndex());
            pageTaskInterface.getPageInfo().setLastId(lastId);
        }
        return incomingItems;
    }

    @Override
    protected String getDefaultHostUrl() {
        return BASE_DOMAIN;
    }
}
