/*
 * Long-lived module that gives access to the news content caches, task mark pools, task factory
 * and preferences. All of these come from one ContentBeanManager, which doBuildModule creates;
 * every getter except getContentBeanManager dereferences that manager. As a result, doBuildModule
 * must run before any of those getters is called. On initForLongLive, the module empties both mark
 * pools and then the source, channel, detail, country and news item caches. Task results delivered
 * to it through receiveResult are dropped.
 */
package com.dalneno.android.contentsdk;

import android.os.Message;

import com.dalneno.android.contentsdk.cache.ChannelInfoHolder;
import com.dalneno.android.contentsdk.cache.ChannelListCache;
import com.dalneno.android.contentsdk.cache.NewsDetailCache;
import com.dalneno.android.contentsdk.cache.NewsItemCache;
import com.dalneno.android.contentsdk.cache.NewsSourceCache;
import com.dalneno.android.contentsdk.cache.SourceCategoryCache;
import com.dalneno.android.contentsdk.manager.ChannelManager;
import com.dalneno.android.contentsdk.manager.ContentBeanManager;
import com.dalneno.android.contentsdk.manager.ContentManager;
import com.dalneno.android.contentsdk.storage.NewsChannelDao;
import com.dalneno.android.contentsdk.storage.NewsPreferences;
import com.dalneno.android.contentsdk.task.ContentTaskFactory;
import com.dalneno.android.contentsdk.task.TaskMarkProvider;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.DebugLog;
import com.dalneno.base.android.mob.LongLiveInitializer;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.task.ClearableComponent;
import com.dalneno.base.android.mob.task.ServiceTaskRunner;
import com.dalneno.base.android.mob.task.TaskResultReceiver;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

public class ContentModule extends LongLiveInitializer implements TaskResultReceiver {

	private static final boolean debugEnabled = DebugLog.DEBUG;

	/**
	 * Null until doBuildModule runs, so any getter that dereferences it throws
	 * NullPointerException if called earlier.
	 */
	private ContentBeanManager contentBeanManager;
	private ContentManager contentManager;

	public ContentModule(AMApplication application, String tag) {
		super(application, tag);
		if (debugEnabled) {
			DebugLog.debug("ContentSDK", "ContentModule constructor");
		}
	}

	public ContentBeanManager getContentBeanManager() {
		return contentBeanManager;
	}

	public ContentManager getContentManager() {
		// Also stores the result in the contentManager field, which getNewsContentManager does not
		// do; both methods return whatever the bean manager gives back at the time of the call.
		contentManager = getContentBeanManager().getContentManager();
		return contentManager;
	}

	/**
	 * 获取新的资讯中心管理类
	 * @return
	 */
	public ContentManager getNewsContentManager() {
		return getContentBeanManager().getContentManager();
	}

	/**
	 * 获取频道信息的依赖管理类
	 * 
	 * @return
	 */
	public NewsChannelDao getChannelDAO() {
		return contentBeanManager.getChannelDao();
	}
	
	/**
	 * 获取NewsChannelManager管理类
	 * 
	 * @return
	 */
	public ChannelManager getChannelManager() {
		return contentBeanManager.getChannelManager();
	}

	@Override
	protected void doBuildModule() throws Exception {
		// Hands the application and this module to the bean manager; everything the other getters
		// return is reached through the object created here.
		this.contentBeanManager = new ContentBeanManager(application, this);
	}

	@Override
	protected void doInitContext() throws Exception {

	}

	@Override
	protected void doInitModule() throws Exception {

	}

	@Override
	protected void subHandleMessage(Message msg) {

	}

	@Override
	public void initForLongLive() {

		// The mark pools are cleared outside the try block, so an exception thrown here stops the
		// method before any cache is touched.
		getTaskMarkPool().clear();
		getNewsTaskMarkPool().clear();

		/*清理缓存中的新闻源、频道数据*/
		try {
			// The caches clear in this order inside one try block; if one throws, the caches after
			// it are skipped and the trace is printed instead of propagated. Only the country list
			// of the config holder is cleared, and its CloudConfig is kept.
			getSourceCategoryCache().clear();
			getChannelListCache().clear();
			getNewsSourceCache().clear();
			getNewsDetailCache().clear();
			getCloudConfigCache().clearCountries();
			getNewsItemCache().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initForLoginOut() {
	}

	/**
	 * 获取contentBeanManager的taskMarkPool
	 * 
	 * @return
	 */
	@Override
	public ClearableComponent getTaskMarkPool() {
		// Backs the framework's task mark pool with the bean manager's mark cache; this is the
		// pool that initForLongLive clears first.
		return getContentBeanManager().getMarkCacheTask();
	}


	/* ------------------获取Task任务------------------ */
	/**
	 * 获取news中的taskMarkpool。
	 *
	 * @return
	 */
	public TaskMarkProvider getNewsTaskMarkPool() {
		return getContentBeanManager().getTaskMarkProvider();
	}

	/**
	 * 获取云配置的缓存
	 * @return
	 */
	public ChannelInfoHolder getCloudConfigCache(){
		return getContentBeanManager().getChannelInfoHolder();
	}

	/**
	 * 获取contentBeanManager的serviceWrapper
	 *
	 * @return
	 */
	@Override
	public ServiceTaskRunner getServiceWraper() {
		// Returns the same bean manager call as getNewsServiceWrapper, but typed as
		// ServiceTaskRunner.
		return getContentBeanManager().getContentTaskFactory();
	}

	/**
	 * 获取news中serviceWrapper
	 * 
	 * @return
	 */
	public ContentTaskFactory getNewsServiceWrapper() {
		return getContentBeanManager().getContentTaskFactory();
	}

	/* ---------------获取cache-------------- */
	/**
	 * 获取news中的NewsItemCache缓存
	 *
	 * @return
	 */
	public NewsItemCache getNewsItemCache() {
		return contentBeanManager.getNewsItemCache();
	}

	/**
	 * 获取简单SharePreferenceWrapper
	 *
	 * @return
	 */
	public NewsPreferences getNewsContentSharedPrefManager() {
		return contentBeanManager.getNewsPreferences();
	}

	/**
	 * 获取所有频道信息的缓存
	 * @return
     */
	public ChannelListCache getChannelListCache(){
		return contentBeanManager.getChannelListCache();
	}

	/**
	 * 获取新闻源的缓存
	 * @return
     */
	public NewsSourceCache getNewsSourceCache() {
		return contentBeanManager.getNewsSourceCache();
	}

	/**
	 * 获取新闻源分类的缓存
	 * @return
     */
	public SourceCategoryCache getSourceCategoryCache() {
		return contentBeanManager.getSourceCategoryCache();
	}

	public NewsDetailCache getNewsDetailCache() {
		return contentBeanManager.getNewsDetailCache();
	}

	/**
	 * Results delivered to this module are not acted on.
	 */
	@Override
	public void receiveResult(ATaskMark mark, ActionException exception, Object result) {

	}

	@Override
	public String TAG() {
		// Same tag string the constructor uses for its debug log.
		return "ContentSDK";
	}

}
