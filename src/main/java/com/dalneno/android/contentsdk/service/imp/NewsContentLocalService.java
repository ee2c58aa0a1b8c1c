/*
 * Sits between callers and the HTTP content service, forwarding most requests and adding local
 * behaviour on top. News lists from several endpoints are stripped of items the user disliked,
 * which are recorded as keys in the content shared-preference store. Channel lists from the server
 * are merged with the ones stored through the channel manager: new channels are flagged, channels
 * the server dropped are removed, and the stored selected and unselected sets are rewritten. Cloud
 * config is fetched remotely and falls back to the copy saved in preferences. The cache-clearing
 * methods delete the web and image cache directories, and the country reset also clears channels
 * and app data.
 */
package com.dalneno.android.contentsdk.service.imp;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.CloudConfig;
import com.dalneno.android.contentsdk.bean.CountryInfo;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.NewsItemPage;
import com.dalneno.android.contentsdk.bean.NewsSource;
import com.dalneno.android.contentsdk.bean.SDKBaseSummaryPage;
import com.dalneno.android.contentsdk.bean.SDKModelSummaryPage;
import com.dalneno.android.contentsdk.bean.SourceCategory;
import com.dalneno.android.contentsdk.bean.TagItem;
import com.dalneno.android.contentsdk.bean.detail.ArticleNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.GalleryDetail;
import com.dalneno.android.contentsdk.bean.detail.GifNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.TopicNewsDetail;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.contentsdk.service.INewsContentLocalService;
import com.dalneno.base.android.mob.AMApplication;
import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;
import com.dalneno.base.android.mob.service.impl.LocalMobService;
import com.dalneno.base.android.mob.task.mark.APageTaskMark;
import com.dalneno.base.android.mob.util.FileUtils;
import com.dalneno.base.android.mob.util.StringUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileFilter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsContentLocalService extends LocalMobService implements INewsContentLocalService {
	/**
	 * Concrete HTTP service behind every remote call here; the same instance is also handed to the
	 * base class.
	 */
	private NewsContentHttpService httpService;
	/**
	 * Gives access to the shared-preference manager and the channel manager, which back the config
	 * fallback and the channel merging.
	 */
	protected ContentModule contentModule;

	public NewsContentLocalService(NewsContentHttpService httpService, AMApplication imContext, ContentModule contentModule) {
		super(httpService, imContext);
		this.httpService = httpService;
		this.contentModule = contentModule;
	}

	/**
	 * Tries the server first; on ActionException it falls back to the stored config. The exception
	 * is rethrown only when the fallback also yields null, so a saved config hides network
	 * failures from the caller.
	 */
	public CloudConfig fetchCloudConfig() throws ActionException {
		ActionException exception = null;
		CloudConfig cloudConfig = null;
		try {
			cloudConfig = this.httpService.fetchCloudConfig();
		} catch (ActionException e) {
			exception = e;
			cloudConfig = loadLocalCloudConfig();
		}
		// Empty privacy or terms links are replaced with fixed defaults, whether the config came
		// from the server or from storage.
		if (cloudConfig != null) {
			if (StringUtils.isEmpty(cloudConfig.getPrivacy())) {
				cloudConfig.setPrivacy("http://static.example/appsource/help/drnews/Privacy-Policy.html");
			}
			if (StringUtils.isEmpty(cloudConfig.getUserService())) {
				cloudConfig.setUserService("http://static.example/appsource/help/drnews/Terms-of-Service.html");
			}
		} else {
			if (exception != null) {
				throw exception;
			}
		}
		return cloudConfig;
	}

	@Override
	public CloudConfig loadLocalCloudConfig() throws ActionException {
		try {
			// The stored config is a string; an empty one means nothing was saved yet, and null is
			// returned instead of parsing.
			String content = contentModule.getNewsContentSharedPrefManager().getCloudConfig();
			if (StringUtils.isEmpty(content)) {
				return null;
			}
			// UTF-8 is a charset every Java platform must support, so the catch below is not
			// expected to run; the bytes go to the HTTP service's parser.
			byte[] data = content.getBytes("utf-8");
			return this.httpService.loadLocalCloudConfig(data);
		} catch (UnsupportedEncodingException e) {
			Throwable throwable = e;
			ThrowableExtension.printStackTrace(throwable);
			return null;
		}
	}

	/**
	 * Copies the filtered result into a fresh list, so the caller gets a list separate from the
	 * one the HTTP service returned.
	 */
	public List<BaseNewsItem> loadNewsListById(APageTaskMark pageTaskMark, long channelId, long pubTime, int direction) throws ActionException {
		List<BaseNewsItem> newsList = new ArrayList<>();
		List<BaseNewsItem> tmpList = this.httpService.loadNewsListById(pageTaskMark, channelId, pubTime, direction);
		newsList.addAll(this.filterUnLikeNewsList(tmpList));
		return newsList;
	}

	public List<BaseNewsItem> loadHotNews(long[] channelIds, long[] docIds, APageTaskMark pageTaskMark) throws ActionException {
		List<BaseNewsItem> newsList = new ArrayList<>();
		List<BaseNewsItem> tmpList = this.httpService.loadHotNews(channelIds, docIds, pageTaskMark);
		newsList.addAll(this.filterUnLikeNewsList(tmpList));
		return newsList;
	}

	/**
	 * Keeps an item only if its news id, turned into a string, is not a key in the
	 * shared-preference store; for example, if key "42" exists, the item with newsId 42 is
	 * dropped. The order of the remaining items is kept.
	 */
	private List<BaseNewsItem> filterUnLikeNewsList(List<BaseNewsItem> newsList) {
		// Looks up the content module through the module manager by the "content_module" key
		// rather than using the field.
		ContentModule contentModule = (ContentModule) this.imContext.getModuleManager().getModule("content_module");
		List<BaseNewsItem> list = new ArrayList<>();
		for (BaseNewsItem newsItem : newsList) {
			boolean isDislike = contentModule.getNewsContentSharedPrefManager().containsKey(String.valueOf(newsItem.getNewsId()));
			if (!isDislike) {
				list.add(newsItem);
			}
		}
		return list;
	}

	public List<BaseNewsItem> fetchHotVideoNewsList(APageTaskMark pageTaskMark) throws ActionException {
		List<BaseNewsItem> newsList = new ArrayList<>();
		List<BaseNewsItem> tmpList = this.httpService.fetchHotVideoNewsList(pageTaskMark);
		newsList.addAll(this.filterUnLikeNewsList(tmpList));
		return newsList;
	}

	/**
	 * Unlike the neighbouring list fetchers, GIF picture news is returned without the dislike
	 * filter.
	 */
	public List<BaseNewsItem> fetchGifPictureNewsList(APageTaskMark taskMark, long pubTime, int direction) throws ActionException {
		return this.httpService.fetchGifPictureNewsList(taskMark, pubTime, direction);
	}

	/**
	 * Rewrites the stored tab-1 channels from the two lists the caller supplies; the lists are
	 * changed in place and returned in the map under "userList" and "otherList".
	 */
	public Map<String, List<NewsChannel>> handleLocalChannelList(List<NewsChannel> localUserList, List<NewsChannel> localOtherList, boolean isReSetting) throws ActionException {
		// Stored tab-1 channels are deleted first, so the two saves at the end replace the old set
		// instead of adding to it.
		contentModule.getChannelManager().deleteChannelsByTabType(1);
		List<NewsChannel> needDeleteChannelList = new ArrayList<>();
		for (NewsChannel channel : localOtherList) {
			if (isReSetting) {
				channel.setIsNewTag(0);
			}
			channel.setAlert(0);
			// Membership uses NewsChannel equality; a channel in both lists is kept only in the
			// user list.
			if (localUserList.contains(channel)) {
				needDeleteChannelList.add(channel);
			}
		}
		for (NewsChannel channel : localUserList) {
			if (isReSetting) {
				channel.setIsNewTag(0);
			}
			channel.setAlert(0);
		}
		if (needDeleteChannelList.size() > 0) {
			localOtherList.removeAll(needDeleteChannelList);
		}
		Map<String, List<NewsChannel>> map = new HashMap<>();
		map.put("userList", localUserList);
		map.put("otherList", localOtherList);
		contentModule.getChannelManager().saveSelectedChannels(localUserList);
		contentModule.getChannelManager().saveUnselectedChannels(localOtherList);
		return map;
	}

	/**
	 * Writes each channel back one by one through the channel manager.
	 */
	public void handleLocalChannel(List<NewsChannel> channelList) throws ActionException {
		for (NewsChannel channel : channelList) {
			contentModule.getChannelManager().updateChannel(channel);
		}
	}

	public List<NewsChannel> requestLocalUserChannelList() throws ActionException {
		return contentModule.getChannelManager().loadSelectedChannels();
	}

	public List<NewsChannel> requestLocalOtherChannelList() throws ActionException {
		return contentModule.getChannelManager().loadUnselectedChannels();
	}

	/**
	 * Marks server video channels as new or known by comparing uniqueId with the stored tab-3
	 * channels, then replaces the stored set. For example, with server [A, B, C] and stored [A,
	 * C], only B gets alert and new tag 1, and the orderIds become 0, 1 and 2.
	 */
	public List<NewsChannel> requestVideoChannelList(String locale, int country) throws ActionException {
		List<NewsChannel> tmpList = this.httpService.requestChannelList(locale, country);

		List<NewsChannel> localList = contentModule.getChannelManager().loadChannelsByTabType(3);
		for (int i = 0; i < tmpList.size(); i ++) {
			NewsChannel channel = tmpList.get(i);
			boolean isExist = true;
			for (int j = 0; j < localList.size(); j ++) {
				NewsChannel loChannel = localList.get(j);
				if (loChannel.getUniqueId() == channel.getUniqueId()) {
					isExist = true;
					break;
				}
				// isExist turns false only when the scan reaches the last stored entry without
				// having found a match.
				if (j == localList.size() - 1) {
					isExist = false;
				}
			}

			if (isExist == false) {
				channel.setAlert(1);
				channel.setIsNewTag(1);
			} else {
				channel.setAlert(0);
				channel.setIsNewTag(0);
			}
			// The order ID follows the server's order, so the stored order matches the server
			// list.
			channel.setOrderId(i);
		}
		contentModule.getChannelManager().deleteChannelsByTabType(3);
		contentModule.getChannelManager().saveSpecialChannels(tmpList);
		return tmpList;
	}

	/**
	 * Merges server channels into the stored tab-1 channels and saves the result as the selected
	 * and unselected sets. It returns the whole merged list, or null when the server returns
	 * nothing; in that case storage is left untouched.
	 */
	public List<NewsChannel> requestChannelList(String locale, int country) throws ActionException {
		List<NewsChannel> tmpList = this.httpService.requestChannelList(locale, country);
		if (tmpList != null && tmpList.size() > 0) {
			List<NewsChannel> localList = contentModule.getChannelManager().loadChannelsByTabType(1);
			// On a first sync nothing is stored, so the local list is seeded with the server list,
			// and the loop below finds every channel and flags none as new.
			if (localList != null && localList.size() == 0) {
				localList.addAll(tmpList);
			}

			List<NewsChannel> needRemoveChannel = new ArrayList<>();
			if (localList != null) {
				// Stored channels whose uniqueId is no longer on the server are collected and then
				// removed.
				for (NewsChannel loChannel : localList) {
					boolean isExist = false;
					for (NewsChannel channel : tmpList) {
						if (loChannel.getUniqueId() == channel.getUniqueId()) {
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						needRemoveChannel.add(loChannel);
					}
				}
			}
			if (needRemoveChannel.size() > 0) {
				localList.removeAll(needRemoveChannel);
			}

			List<NewsChannel> selectedList = new ArrayList<>();
			List<NewsChannel> unSelectedList = new ArrayList<>();
			List<NewsChannel> mForceSelectedList = new ArrayList<>();
			List<NewsChannel> mForceLockChangedList = new ArrayList<>();
			for (NewsChannel channel : tmpList) {
				boolean isExist = true;
				for (int j = 0; j < localList.size(); j++) {
					NewsChannel loChannel = localList.get(j);
					if (loChannel.getUniqueId() == channel.getUniqueId()) {
						// Known channels keep their stored state, but the name and ad places are
						// taken from the server.
						loChannel.setName(channel.getName());
						loChannel.setAdPlaces(channel.getAdPlaces());
						// A channel that was force-locked and is now unlocked on the server is
						// remembered here, and later moved to the end of the user list.
						if (loChannel.getForceLock() == NewsChannel.FORCE_LOCK && channel.getForceLock() == NewsChannel.UN_FORCE_LOCK) {
							mForceLockChangedList.add(channel);
						}
						isExist = true;
						break;
					}
					if (j == localList.size() - 1) {
						isExist = false;
					}
				}
				if (isExist == false) {
					channel.setAlert(1);
					channel.setIsNewTag(1);
					// A persistent flag records that at least one new channel arrived, separate
					// from the flags on each channel.
					contentModule.getNewsContentSharedPrefManager().setHasNewChannel(true);
					if (channel.getSelected() == 1) {
						selectedList.add(channel);
					}  else {
						unSelectedList.add(channel);
					}
				}

				// Selected, force-locked channels are collected whether or not they are new, so
				// they can be repositioned below.
				if (channel.getSelected() == 1 && channel.getForceLock() == NewsChannel.FORCE_LOCK) {
					mForceSelectedList.add(channel);
				}
			}

			if (selectedList.size() > 0) {
				// New selected channels go to the end and new unselected ones to the front. For
				// example, stored [A, B] with new selected C and new unselected D gives [D, A, B,
				// C].
				localList.addAll(selectedList);
			}
			if (unSelectedList.size() > 0){
				localList.addAll(0, unSelectedList);
			}

			// 保存选中和未选中列表
			contentModule.getChannelManager().deleteChannelsByTabType(1);
			List<NewsChannel> localUserList = new ArrayList<>();
			List<NewsChannel> localOtherList = new ArrayList<>();
			// Every saved channel is stamped with the current country's id before it is split by
			// its selected flag.
			CountryInfo countryInfo = contentModule.getNewsContentSharedPrefManager().getCurrentCountry();
			for (NewsChannel channel : localList) {
				channel.setCountry((int) countryInfo.getId());
				if(channel.getSelected() == 1) {
					localUserList.add(channel);
				} else {
					localOtherList.add(channel);
				}
			}
			localUserList.removeAll(mForceSelectedList);
			// Force-selected, force-locked channels are moved to the second slot, behind whatever
			// channel comes first. If no other user channel remains, they go at the front.
			localUserList.addAll(Math.min(1, localUserList.size()), mForceSelectedList);
			// Channels whose force lock was lifted are taken out of the user list and appended at
			// its end.
			localUserList.removeAll(mForceLockChangedList);
			localUserList.addAll(mForceLockChangedList);
			// Both sets are saved after the tab-1 delete above, which replaces what was stored
			// before.
			contentModule.getChannelManager().saveSelectedChannels(localUserList);
			contentModule.getChannelManager().saveUnselectedChannels(localOtherList);

			return localList;
		}
		return null;
	}


	/**
	 * Detail and trend requests are forwarded to the HTTP service unchanged, with no dislike
	 * filtering.
	 */
	public GalleryDetail requestGalleryDetail(String locale, Map<String, String> params) throws ActionException {
		return this.httpService.requestGalleryDetail(locale, params);
	}


	public GifNewsDetail fetchGifNewsDetail(String locale, Map<String, String> params) throws ActionException {
		return this.httpService.fetchGifNewsDetail(locale, params);
	}


	public SDKBaseSummaryPage fetchTrendNews(int site, int country, APageTaskMark pageTaskMark) throws ActionException {
		return this.httpService.fetchTrendNews(site, country, pageTaskMark);
	}

	public NewsItemPage fetchTrendUINews(long position, APageTaskMark pageTaskMark) throws ActionException {
		return this.httpService.fetchTrendUINews(position, pageTaskMark);
	}

	public SDKModelSummaryPage fetchTrendModelNews(long position, APageTaskMark pageTaskMark) throws ActionException {
		return this.httpService.fetchTrendModelNews(position, pageTaskMark);
	}


	public VideoNewsDetail fetchVideoNewsDetail(String locale, Map<String, String> params) throws ActionException {
		return this.httpService.fetchVideoNewsDetail(locale, params);
	}


	/**
	 * Recommendation lists, including gallery and video ones, go through the dislike filter before
	 * they are returned.
	 */
	public List<BaseNewsItem> requestRecommendationData(String locale, Map<String, String> params) throws ActionException {
		List<BaseNewsItem> list = this.httpService.requestRecommendationData(locale, params);
		return this.filterUnLikeNewsList(list);
	}


	public List<BaseNewsItem> requestGalleryRecommendationData(String locale, Map<String, String> params) throws ActionException {
		List<BaseNewsItem> list = this.httpService.requestGalleryRecommendationData(locale, params);
		return this.filterUnLikeNewsList(list);
	}


	public List<BaseNewsItem> requestVideosRecommendationData(String locale, Map<String, String> params) throws ActionException {
		List<BaseNewsItem> list = this.httpService.requestVideosRecommendationData(locale, params);
		return this.filterUnLikeNewsList(list);
	}


	/**
	 * Source lookups and follow-state changes are plain pass-throughs to the HTTP service.
	 */
	public List<NewsSource> getSubscribeSource(long[] channelIds) throws ActionException {
		return this.httpService.getSubscribeSource(channelIds);
	}

	public List<NewsSource> fetchFollowedSourceByAuth() throws ActionException {
		return this.httpService.fetchFollowedSourceByAuth();
	}

	public List<BaseNewsItem> getSourceArticleList(APageTaskMark pageTaskMark, long[] channelIds) throws ActionException {
		List<BaseNewsItem> list = this.httpService.getSourceArticleList(pageTaskMark, channelIds);
		return this.filterUnLikeNewsList(list);
	}

	public List<BaseNewsItem> fetchTagArticleList(PageInfo pageInfo, long tabId, Map<String, String> params) throws ActionException {
		List<BaseNewsItem> list = this.httpService.fetchTagArticleList(pageInfo, tabId, params);
		return this.filterUnLikeNewsList(list);
	}


	public ArticleNewsDetail fetchArticleNewsDetails(long newsId, Map<String, String> params) throws ActionException {
		return this.httpService.fetchArticleNewsDetails(newsId, params);
	}


	public TopicNewsDetail fetchTopicDetail(APageTaskMark pageTaskMark, long newsId, Map<String, String> params) throws ActionException {
		return this.httpService.fetchTopicDetail(pageTaskMark, newsId, params);
	}


	public List<NewsSource> getSourceForRecommendList(PageInfo pageInfo) throws ActionException {
		return this.httpService.getSourceForRecommendList(pageInfo);
	}


	/**
	 * Like the other channel and source news lists, the result passes through the dislike filter
	 * and is copied into a new list.
	 */
	public List<BaseNewsItem> getSingleSourceNewsList(APageTaskMark pageTaskMark, long sourceId) throws ActionException {
		List<BaseNewsItem> newsList = new ArrayList<>();
		List<BaseNewsItem> tmpList = this.httpService.getSingleSourceNewsList(pageTaskMark, sourceId);
		newsList.addAll(this.filterUnLikeNewsList(tmpList));
		return newsList;
	}


	public List<BaseNewsItem> getChannelNewsList(APageTaskMark pageTaskMark, long tabId) throws ActionException {
		List<BaseNewsItem> newsList = new ArrayList<>();
		List<BaseNewsItem> tmpList = this.httpService.getChannelNewsList(pageTaskMark, tabId);
		newsList.addAll(this.filterUnLikeNewsList(tmpList));
		return newsList;
	}


	public List<CountryInfo> getCountryList() throws ActionException {
		return this.httpService.getCountryList();
	}


	/**
	 * Reports the dislike to the server only; the local key that the filter checks is not written
	 * here.
	 */
	public void dislikeReportByAuth(TagItem tagItem, BaseNewsItem newsItem) throws ActionException {
		this.httpService.dislikeReportByAuth(tagItem, newsItem);
	}


	/**
	 * Sends the user's channel choices to the server; local channel storage is not changed by this
	 * call.
	 */
	public void submitUserLikeChannel(List<NewsChannel> userLikeList) throws ActionException {
		this.httpService.submitUserLikeChannel(userLikeList);
	}


	public void changeSourceFollowStatus(NewsSource source, int isDirty) throws ActionException {
		this.httpService.changeSourceFollowStatus(source, isDirty);
	}


	/**
	 * Favourites and the radio list come back unfiltered, so disliked items can appear in them.
	 */
	public List<BaseNewsItem> getNewsFavouriteListByAuth(APageTaskMark pageTaskMark) throws ActionException {
		return this.httpService.getNewsFavouriteListByAuth(pageTaskMark);
	}

	public List<BaseNewsItem> fetchRadioList(APageTaskMark pageTaskMark) throws ActionException {
		return this.httpService.fetchRadioList(pageTaskMark);
	}

	public void changeFavouriteStatusByAuth(long newsId, int isDirty) throws ActionException {
		this.httpService.changeFavouriteStatusByAuth(newsId, isDirty);
	}


	// Deletes entries at the given depth below path, keeping those listed in pathList and removing emptied directories.
	private void deleteFiles(final List<String> pathList, String path, final int deep) {
		// A depth of zero or less does nothing; a depth of 1 deletes at the directory itself. For
		// example, a depth of 2 on /cache deletes unlisted children inside each /cache/x and then
		// removes /cache/x if it is empty.
		if (deep < 1) return;
		File file = new File(path);
		// At the last level, each child whose absolute path is not in pathList is deleted
		// recursively; paths must therefore be absolute to match.
		if (deep == FILE_DEEP_LAST) {
			File[] deleteList = file.listFiles(new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					return !pathList.contains(pathname.getAbsolutePath());
				}
			});
			// A null result from listFiles, such as when path is not a directory, or no unlisted
			// children means there is nothing to delete.
			if (deleteList == null || deleteList.length <= 0) return;
			for (File deleteFile : deleteList) {
				FileUtils.deleteRecursive(deleteFile);
			}
		} else {
			File[] fileList = file.listFiles();
			int nextDeep = deep - 1;
			if (fileList != null) {
				for (File tmpFile : fileList) {
					// Plain files at the levels above the last one are never deleted; only
					// directories are descended into.
					if (tmpFile.isDirectory()) {
						deleteFiles(pathList, tmpFile.getAbsolutePath(), nextDeep);
						File[] childList = tmpFile.listFiles();
						// A directory is removed only after its recursive pass leaves it empty.
						if (childList != null && childList.length == 0) {
							tmpFile.delete();
						}
					}
				}
			}
		}

	}


	/**
	 * Depth at which deleteFiles stops descending and deletes entries instead.
	 */
	private static final int FILE_DEEP_LAST = 1;


	@Override
	public boolean clearLocalCache() throws ActionException {
		try {
			FileUtils.deletePath(FileUtils.getStorageDir() + File.separator + imContext.getAppDirName() + "/web_cache");
			FileUtils.deletePath(FileUtils.getStorageDir() + File.separator + imContext.getAppDirName() + File.separator + "image/glide_cache");
		} catch (Throwable throwable) {
			ThrowableExtension.printStackTrace(throwable);
			return false;
		}
		return true;
	}


	@Override
	public void clearCountryCache() throws ActionException {
		try {
			FileUtils.deletePath(FileUtils.getStorageDir() + File.separator + imContext.getAppDirName() + "/web_cache");
			FileUtils.deletePath(FileUtils.getStorageDir() + File.separator + imContext.getAppDirName() + File.separator + "image/glide_cache");
			// Channels are cleared only after both directories are deleted; a failure at any step
			// stops the rest and is turned into an ActionException with code 0x14.
			contentModule.getChannelManager().clearChannels();
			imContext.getDataManager().clearData();
		} catch (Throwable throwable) {
			ThrowableExtension.printStackTrace(throwable);
			ActionException ex = new ActionException(0x14, "error");
			throw ex;
		}
	}

	/**
	 * Source category, subscription and listing calls are forwarded to the HTTP service unchanged.
	 */
	public void submitSourcesSubscribeBatchByAuth(long[] sourceIds) throws ActionException {
		this.httpService.submitSourcesSubscribeBatchByAuth(sourceIds);
	}
	public List<SourceCategory> fetchSourceCateList() throws ActionException {
		return this.httpService.fetchSourceCateList();
	}
	public List<NewsSource> fetchNewsSourceListByCate(long cateId, APageTaskMark pageTaskMark) throws ActionException {
		return this.httpService.fetchNewsSourceListByCate(cateId, pageTaskMark);
	}
}
