/*
 * Builds and starts the content SDK's background tasks, one public method per kind of request, and
 * hands each caller the TaskExecution it can track. Every method has the same shape. If
 * TaskExecution.isRunning reports the given mark as busy, the receiver is attached to that
 * execution through findAndBind. Otherwise a handler is paired with the mark by createTask, under
 * a task name equal to the method's own name, and executed against the inherited service with that
 * request's arguments. Because the mark is the key for that check, callers reusing one mark share
 * one execution, and any Exception is caught and printed instead of reaching the caller.
 */
package com.dalneno.android.contentsdk.task;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.TagItem;
import com.dalneno.android.contentsdk.handler.ChannelListRefreshTaskHandler;
import com.dalneno.android.contentsdk.handler.ChannelListTaskHandler;
import com.dalneno.android.contentsdk.handler.CloudConfigListTaskHandler;
import com.dalneno.android.contentsdk.handler.CloudConfigTaskHandler;
import com.dalneno.android.contentsdk.handler.LocalChannelListTaskHandler;
import com.dalneno.android.contentsdk.handler.NewsItemDetailTaskHandler;
import com.dalneno.android.contentsdk.handler.NewsItemListTaskHandler;
import com.dalneno.android.contentsdk.handler.NewsItemTaskHandler;
import com.dalneno.android.contentsdk.handler.NewsSourceCheckTaskHandler;
import com.dalneno.android.contentsdk.handler.NewsSourceListTaskHandler;
import com.dalneno.android.contentsdk.handler.NewsSourceSelectTaskHandler;
import com.dalneno.android.contentsdk.handler.NewsSourceSubscribeTaskHandler;
import com.dalneno.android.contentsdk.handler.SourceCategoryTaskHandler;
import com.dalneno.android.contentsdk.handler.SubmitSubscribeTaskHandler;
import com.dalneno.android.contentsdk.handler.TopicDetailTaskHandler;
import com.dalneno.android.contentsdk.task2.ContentTask;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.tracker.EmptyTracker;
import com.dalneno.base.android.mob.service.IService;
import com.dalneno.base.android.mob.task.AbstractServiceTask;
import com.dalneno.base.android.mob.task.TaskExecution;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.List;
import java.util.Map;

/**
 * The fields imContext and service and the calls createTask and findAndBind come from
 * AbstractServiceTask, since none is declared here; each method below only picks a handler, a task
 * name and an argument list.
 */
public class ContentTaskFactory extends AbstractServiceTask {
    /**
     * Assigned once by the constructor and not reassigned by any method in this class.
     */
    private ContentModule contentModule;

    /**
     * The application and service go to the superclass, and that service is the target passed to
     * every execute call below.
     */
    public ContentTaskFactory(AMApplication application, IService service, ContentModule contentModule) {
        super(application, service);
        this.contentModule = contentModule;
    }

    /**
     * 拉取配置信息包括云控开关控制等信息
     */
    public TaskExecution fetchCloudConfig(TaskResultReceiver taskResultReceiver, ATaskMark mark) {
        // Stays null if isRunning or createTask throws, so every method in this class can return
        // null and callers must check for it.
        TaskExecution execution = null;
        try {
            // Duplicate guard: while a task for this mark is still running, a second request with
            // the same mark joins it instead of creating a second task.
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // The final createTask argument is null in every method here, and the name string
                // always matches the calling method's name.
                execution = createTask(new CloudConfigTaskHandler(imContext, taskResultReceiver), mark, "fetchCloudConfig", null);
                // Only the service is passed, so this request carries no parameters of its own.
                execution.execute(service);
            }
        } catch (Exception e) {
            // If execute throws after createTask succeeded, execution is already set and is still
            // returned, so a non-null result does not prove the task started.
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 加载热点新闻
     */
    public TaskExecution loadHotNews(TaskResultReceiver taskService, APageTaskMark mark, long[] startIds, long[] articleType) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskService, mark);
            } else {
                // Shares NewsItemListTaskHandler with most of the list loaders below, so the task
                // name is what separates this request from theirs.
                execution = createTask(new NewsItemListTaskHandler(imContext, taskService), mark, "loadHotNews", null);
                // Unlike most list loaders, the mark goes last here, after the two arrays; the
                // task receives the arguments in exactly this order.
                execution.execute(service, startIds, articleType, mark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 加载小视频新闻数据
     */
    public TaskExecution fetchHotVideoNewsList(TaskResultReceiver taskResultReceiver, final APageTaskMark mark) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // Same handler as loadHotNews, with only the task name telling the two apart.
                execution = createTask(new NewsItemListTaskHandler(imContext, taskResultReceiver), mark, "fetchHotVideoNewsList", null);
                // The paging mark is the only argument, so any page position for this request has
                // to come from the mark itself.
                execution.execute(service, mark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 加载Gif图片新闻数据
     */
    public TaskExecution fetchGifPictureNewsList(TaskResultReceiver taskResultReceiver, final APageTaskMark mark, long newsId, int count) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // Each call with a mark that is not running creates a fresh handler instance, so
                // handlers are never shared between executions.
                execution = createTask(new NewsItemListTaskHandler(imContext, taskResultReceiver), mark, "fetchGifPictureNewsList", null);
                // newsId and count are autoboxed to Long and Integer and follow the mark, for
                // example mark, 1024L, 20.
                execution.execute(service, mark, newsId, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 根据频道id和起始新闻id加载新闻数据
     */
    public TaskExecution loadNewsListById(TaskResultReceiver taskService, APageTaskMark mark, long channelId, long id,
                                          int type) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskService, mark);
            } else {
                // The parameter here is named taskService but is the result receiver, as in the
                // other methods.
                execution = createTask(new NewsItemListTaskHandler(imContext, taskService), mark, "loadNewsListById", null);
                // channelId and id are both long, so swapping them would still compile and run
                // while querying the wrong values; keep the channel first.
                execution.execute(service, mark, channelId, id, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 获取频道列表
     */
    public TaskExecution requestChannelList(TaskResultReceiver taskService, ATaskMark mark, String scene, final int type) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskService, mark);
            } else {
                // Uses ChannelListRefreshTaskHandler, while the video and local channel requests
                // below use ChannelListTaskHandler.
                execution = createTask(new ChannelListRefreshTaskHandler(imContext, taskService), mark,
                        "requestChannelList", null);
                // type is boxed explicitly to Integer, and scene is forwarded without any null
                // check.
                execution.execute(service, scene, Integer.valueOf(type));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }


    /**
     * 获取视频频道列表
     */
    public TaskExecution requestVideoChannelList(TaskResultReceiver taskService, ATaskMark marks, String channel, final int type) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(marks)) {
                execution = findAndBind(taskService, marks);
            } else {
                // Same argument shape as requestChannelList, a String then an Integer, but a
                // different handler and task name.
                execution = createTask(new ChannelListTaskHandler(imContext, taskService), marks, "requestVideoChannelList",
                        null);
                execution.execute(service, channel, Integer.valueOf(type));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 获取本地用户频道列表
     */
    public TaskExecution requestLocalUserChannelList(TaskResultReceiver taskService, ATaskMark marks) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(marks)) {
                execution = findAndBind(taskService, marks);
            } else {
                // Differs from requestLocalOtherChannelList only by task name; if both are called
                // with one mark, the second call binds to the first execution instead of loading
                // its own list.
                execution = createTask(new ChannelListTaskHandler(imContext, taskService), marks,
                        "requestLocalUserChannelList", null);
                // No arguments are passed, so which local list is read depends only on the task
                // name.
                execution.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 获取本地其他频道列表
     */
    public TaskExecution requestLocalOtherChannelList(TaskResultReceiver taskService, ATaskMark marks) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(marks)) {
                execution = findAndBind(taskService, marks);
            } else {
                // Same handler and empty argument list as the user-channel request above; only
                // this name differs.
                execution = createTask(new ChannelListTaskHandler(imContext, taskService), marks,
                        "requestLocalOtherChannelList", null);
                execution.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 处理本地频道列表
     */
    public TaskExecution handleLocalChannelList(TaskResultReceiver taskService, ATaskMark marks,
                                                List<NewsChannel> userChannels, List<NewsChannel> otherChannels, boolean fetchAllType) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(marks)) {
                execution = findAndBind(taskService, marks);
            } else {
                // The only caller of LocalChannelListTaskHandler in this class.
                execution = createTask(new LocalChannelListTaskHandler(imContext, taskService), marks,
                        "handleLocalChannelList", null);
                // fetchAllType is autoboxed to Boolean, and both lists are passed as the caller's
                // own references, so the caller should not change them while the task runs.
                execution.execute(service, userChannels, otherChannels, fetchAllType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 处理本地频道
     */
    public TaskExecution handleLocalChannel(TaskResultReceiver taskService, ATaskMark marks,
                                            List<NewsChannel> localChannels) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(marks)) {
                execution = findAndBind(taskService, marks);
            } else {
                // EmptyTracker also serves changeSourceFollowStatus, dislikeReportByAuth,
                // submitUserLikeChannel, clearCountryCache and changeFavouriteStatusByAuth.
                execution = createTask(new EmptyTracker(imContext, taskService), marks, "handleLocalChannel", null);
                execution.execute(service, localChannels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 请求二级新闻数据(图集新闻)
     */
    public TaskExecution requestGalleryDetail(TaskResultReceiver taskService, ATaskMark marks, String apiAddress,
                                              Map<String, String> params) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(marks)) {
                execution = findAndBind(taskService, marks);
            } else {
                // Shares NewsItemDetailTaskHandler with the article, video and Gif detail requests
                // further down.
                execution = createTask(new NewsItemDetailTaskHandler(imContext, taskService), marks,
                        "requestGalleryDetail", null);
                // apiAddress and params are forwarded as given, the same pair the three
                // recommendation requests below pass.
                execution.execute(service, apiAddress, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 请求二级推荐新闻数据(新闻)
     */
    public TaskExecution requestRecommendationData(TaskResultReceiver taskService, ATaskMark marks, String apiAddress,
                                                   Map<String, String> params) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(marks)) {
                execution = findAndBind(taskService, marks);
            } else {
                // The three recommendation requests share NewsItemTaskHandler and the same
                // arguments, so only their task names tell them apart.
                execution = createTask(new NewsItemTaskHandler(imContext, taskService), marks, "requestRecommendationData",
                        null);
                execution.execute(service, apiAddress, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 请求二级推荐新闻数据(小视频)
     */
    public TaskExecution requestVideosRecommendationData(TaskResultReceiver taskService, ATaskMark marks,
                                                         String apiAddress, Map<String, String> params) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(marks)) {
                execution = findAndBind(taskService, marks);
            } else {
                // Only the task name differs from requestRecommendationData.
                execution = createTask(new NewsItemTaskHandler(imContext, taskService), marks,
                        "requestVideosRecommendationData", null);
                execution.execute(service, apiAddress, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 请求二级推荐新闻数据(图集新闻)
     */
    public TaskExecution requestGalleryRecommendationData(TaskResultReceiver taskService, ATaskMark marks,
                                                          String apiAddress, Map<String, String> params) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(marks)) {
                execution = findAndBind(taskService, marks);
            } else {
                // Only the task name differs from requestRecommendationData.
                execution = createTask(new NewsItemTaskHandler(imContext, taskService), marks,
                        "requestGalleryRecommendationData", null);
                execution.execute(service, apiAddress, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 查找订阅号
     */
    public TaskExecution getSubscribeSource(TaskResultReceiver taskResultReceiver, final ATaskMark mark,
                                            long[] params) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new NewsSourceSubscribeTaskHandler(imContext, taskResultReceiver), mark,
                        "getSubscribeSource", null);
                // A long[] is a single object, so params travels as one array argument and is not
                // spread into separate values.
                execution.execute(service, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 加载鉴权过的关注源列表
     */
    public TaskExecution fetchFollowedSourceByAuth(TaskResultReceiver taskResultReceiver, final ATaskMark mark) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new NewsSourceListTaskHandler(imContext, taskResultReceiver), mark,
                        "fetchFollowedSourceByAuth", null);
                // No arguments beyond the service; the request is fully described by its task
                // name.
                execution.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 设置订阅/关注订阅
     */
    public TaskExecution changeSourceFollowStatus(TaskResultReceiver taskResultReceiver, final ATaskMark mark,
                                                  NewsSource source, int type) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new EmptyTracker(imContext, taskResultReceiver), mark, "changeSourceFollowStatus",
                        null);
                // type is autoboxed to Integer after the source object.
                execution.execute(service, source, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 根据订阅号id查询对应文章列表
     */
    public TaskExecution getSourceArticleList(TaskResultReceiver taskResultReceiver, final APageTaskMark mark,
                                              long[] sourceAndOffset) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // Shares NewsItemListTaskHandler with the other list loaders.
                execution = createTask(new NewsItemListTaskHandler(imContext, taskResultReceiver), mark, "getSourceArticleList",
                        null);
                // The mark goes first and the whole array follows as one argument.
                execution.execute(service, mark, sourceAndOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 根据频道id查询当前频道对应二级频道文章列表
     */
    public TaskExecution fetchTagArticleList(TaskResultReceiver taskResultReceiver, final APageTaskMark mark,
                                             long channelId, Map<String, String> params) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new NewsItemListTaskHandler(imContext, taskResultReceiver), mark, "fetchTagArticleList",
                        null);
                // Passes mark.getPageInfo() rather than the mark itself, unlike most list loaders,
                // which pass the mark.
                execution.execute(service, mark.getPageInfo(), channelId, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 根据新闻id查询新闻详情信息
     */
    public TaskExecution fetchArticleNewsDetails(TaskResultReceiver taskResultReceiver, ATaskMark mark, long newsId,
                                                 Map<String, String> extrMap) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new NewsItemDetailTaskHandler(imContext, taskResultReceiver), mark,
                        "fetchArticleNewsDetails", null);
                // newsId is autoboxed to Long here, while the video and Gif detail requests
                // convert theirs to a String on the same handler.
                execution.execute(service, newsId, extrMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 根据topic id 获取专题详情新闻列表
     */
    public TaskExecution fetchTopicDetail(TaskResultReceiver taskResultReceiver, final APageTaskMark mark, long topicId,
                                          Map<String, String> extraParamsMap) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // The only caller of TopicDetailTaskHandler in this class.
                execution = createTask(new TopicDetailTaskHandler(imContext, taskResultReceiver), mark, "fetchTopicDetail", null);
                // Mark first, then topicId as a Long and the extra parameter map.
                execution.execute(service, mark, topicId, extraParamsMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 根据视频新闻id查询视频详情信息
     */
    public TaskExecution fetchVideoNewsDetail(TaskResultReceiver taskResultReceiver, ATaskMark mark, long newsId,
                                              Map<String, String> extrMap) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new NewsItemDetailTaskHandler(imContext, taskResultReceiver), mark,
                        "fetchVideoNewsDetail", null);
                // The id is sent as text, for example 1024 becomes "1024", whereas
                // fetchArticleNewsDetails sends the same handler a Long.
                execution.execute(service, String.valueOf(newsId), extrMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 根据Gif新闻id查询Gif详情信息
     */
    public TaskExecution fetchGifNewsDetail(TaskResultReceiver taskResultReceiver, ATaskMark mark, long newsId,
                                            Map<String, String> extrMap) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new NewsItemDetailTaskHandler(imContext, taskResultReceiver), mark, "fetchGifNewsDetail",
                        null);
                // Identical to fetchVideoNewsDetail apart from the task name, including the String
                // form of the id.
                execution.execute(service, String.valueOf(newsId), extrMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 获取推荐订阅号列表
     */
    public TaskExecution getSourceForRecommendList(TaskResultReceiver taskResultReceiver, final APageTaskMark mark) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // The only caller of NewsSourceSelectTaskHandler in this class.
                execution = createTask(new NewsSourceSelectTaskHandler(imContext, taskResultReceiver), mark,
                        "getSourceForRecommendList", null);
                // Like fetchTagArticleList, it forwards the mark's page info rather than the mark.
                execution.execute(service, mark.getPageInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 单个订阅号获取对应的文章列表
     */
    public TaskExecution getSingleSourceNewsList(TaskResultReceiver taskResultReceiver, final APageTaskMark mark,
                                                 long sourceId) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new NewsItemListTaskHandler(imContext, taskResultReceiver), mark,
                        "getSingleSourceNewsList", null);
                // Same argument shape as getChannelNewsList, the mark then one long, so only the
                // task name decides whether the id is read as a source or a channel.
                execution.execute(service, mark, sourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 根据频道获取对应的新闻列表
     */
    public TaskExecution getChannelNewsList(TaskResultReceiver taskResultReceiver, final APageTaskMark mark,
                                            long channelId) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new NewsItemListTaskHandler(imContext, taskResultReceiver), mark, "getChannelNewsList",
                        null);
                // Mark then channelId, matching getSingleSourceNewsList except for the task name.
                execution.execute(service, mark, channelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 获取国别列表
     */
    public TaskExecution getCountryList(TaskResultReceiver taskResultReceiver, final ATaskMark mark) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // Uses CloudConfigListTaskHandler, a different handler from the
                // CloudConfigTaskHandler in fetchCloudConfig.
                execution = createTask(new CloudConfigListTaskHandler(imContext, taskResultReceiver), mark, "getCountryList",
                        null);
                execution.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 鉴权情况下提交用户不喜欢反馈
     */
    public TaskExecution dislikeReportByAuth(TaskResultReceiver taskResultReceiver, final ATaskMark mark,
                                             TagItem tagItem, BaseNewsItem newsItem) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new EmptyTracker(imContext, taskResultReceiver), mark, "dislikeReportByAuth", null);
                // The tag is passed before the news item.
                execution.execute(service, tagItem, newsItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 提交用户选择频道
     */
    public TaskExecution submitUserLikeChannel(TaskResultReceiver taskResultReceiver, final ATaskMark mark,
                                               List<NewsChannel> likedChannels) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new EmptyTracker(imContext, taskResultReceiver), mark, "submitUserLikeChannel",
                        null);
                // The list is passed as the caller's own reference.
                execution.execute(service, likedChannels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 清空本地缓存
     */
    public TaskExecution clearLocalCache(TaskResultReceiver taskResultReceiver, final ATaskMark mark) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // The handler here is ContentTask from the task2 package, not one from the handler
                // package and not EmptyTracker.
                execution = createTask(new ContentTask(imContext, taskResultReceiver), mark, "clearLocalCache", null);
                execution.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 清空本地国别数据缓存
     */
    public TaskExecution clearCountryCache(TaskResultReceiver taskResultReceiver, final ATaskMark mark) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // Same empty argument list as clearLocalCache, but it runs through EmptyTracker.
                execution = createTask(new EmptyTracker(imContext, taskResultReceiver), mark, "clearCountryCache", null);
                execution.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 鉴权情况获取用户收藏列表
     */
    public TaskExecution getNewsFavouriteListByAuth(TaskResultReceiver taskResultReceiver, final APageTaskMark mark) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new NewsItemListTaskHandler(imContext, taskResultReceiver), mark,
                        "getNewsFavouriteListByAuth", null);
                // The mark is the only argument, as in fetchHotVideoNewsList and fetchRadioList.
                execution.execute(service, mark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 鉴权情况下提交收藏/取消收藏新闻状态
     */
    public TaskExecution changeFavouriteStatusByAuth(TaskResultReceiver taskResultReceiver, final ATaskMark mark,
                                                     long newsId, int dir) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new EmptyTracker(imContext, taskResultReceiver), mark,
                        "changeFavouriteStatusByAuth", null);
                // dir is autoboxed to Integer after the Long newsId.
                execution.execute(service, newsId, dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 鉴权情况下订阅源关注列表批量提交
     */
    public TaskExecution submitSourcesSubscribeBatchByAuth(TaskResultReceiver taskResultReceiver, final ATaskMark mark,
                                                           long[] sourceIds) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                execution = createTask(new SubmitSubscribeTaskHandler(imContext, taskResultReceiver), mark,
                        "submitSourcesSubscribeBatchByAuth", null);
                // As in getSubscribeSource, the id array is passed as one argument.
                execution.execute(service, sourceIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 获取广播pageItem列表
     */
    public TaskExecution fetchRadioList(TaskResultReceiver taskResultReceiver, final APageTaskMark mark) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // Same handler and argument shape as fetchHotVideoNewsList; only the task name
                // differs.
                execution = createTask(new NewsItemListTaskHandler(imContext, taskResultReceiver), mark, "fetchRadioList", null);
                execution.execute(service, mark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 获取服务器端源分类列表
     */
    public TaskExecution fetchSourceCateList(TaskResultReceiver taskResultReceiver, ATaskMark mark) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // The only caller of SourceCategoryTaskHandler in this class.
                execution = createTask(new SourceCategoryTaskHandler(imContext, taskResultReceiver), mark, "fetchSourceCateList",
                        null);
                execution.execute(service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

    /**
     * 获取分类id对应的源
     */
    public TaskExecution fetchNewsSourceListByCate(TaskResultReceiver taskResultReceiver, long sourceKindId,
                                                   ATaskMark mark) {
        TaskExecution execution = null;
        try {
            if (TaskExecution.isRunning(mark)) {
                execution = findAndBind(taskResultReceiver, mark);
            } else {
                // In this method the category id comes before the mark in the parameter list,
                // unlike every other method here.
                execution = createTask(new NewsSourceCheckTaskHandler(imContext, taskResultReceiver), mark,
                        "fetchNewsSourceListByCate", null);
                // The mark is passed to the task after the category id, besides serving as the
                // duplicate-guard key.
                execution.execute(service, sourceKindId, mark);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execution;
    }

}
