/*
 * Loads native ads for one ad response by walking its items in order, where each item is native
 * data, an SDK adapter or an own-API request, and hands a single batch to the caller's listener.
 * Each started item arms a step timer (requestTimeout) that moves on to the next item and a
 * per-slot fallback timer (cacheLifetime). A success from a slot at or before fallbackIndex is
 * delivered at once. Later successes are cached in loadedAds until an earlier slot times out or
 * fails. Delivered lists are padded to adCount and get 1-based positions written into their URLs;
 * destroy stops the timers and adapters.
 */
package com.dalneno.ad.nativeads;

import android.content.Context;
import android.os.Handler;

import com.dalneno.ad.request.ImpressionTracker;
import com.dalneno.ad.bean.AdOwnApiBean;
import com.dalneno.ad.bean.AdResponseBaseBean;
import com.dalneno.ad.bean.AdResponseBean;
import com.dalneno.ad.bean.AdResponseNativeBean;
import com.dalneno.ad.bean.AdResponseSdkBean;
import com.dalneno.ad.bean.TrackBean;
import com.dalneno.ad.common.AdSystemValue;
import com.dalneno.ad.mobileads.OwnApiLoader;
import com.dalneno.ad.utils.BrowserLauncher;
import com.dalneno.ad.utils.NativeAdConverter;
import com.dalneno.ad.utils.UrlTemplates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeAdsLoader {

	/**
	 * Static, so the pt and lt values (seconds, times 1000) from the latest loadAds call apply to
	 * every instance; for example pt 3 gives 3000 ms.
	 */
	private static int requestTimeout = 3000;
	private static int cacheLifetime = 6000;

	private Context context;
	private CustomEventNativeAdsListener adsListener;

	private AdResponseBean response;

	private int itemCount = 0;
	private int loadIndex = 0;
	private boolean finished = false;
	private boolean cancelled = false;

	/**
	 * One fallback timer per started item index; while an entry is present, that slot has not yet
	 * been counted as failed.
	 */
	private Map<Integer, Handler> timeoutHandlers = new HashMap<Integer, Handler>();
	/**
	 * Results of slots that finished after fallbackIndex, kept by item index until a timer or a
	 * flush hands one out.
	 */
	private Map<Integer, List<NativeAd>> loadedAds = new HashMap<Integer, List<NativeAd>>();
	/**
	 * SDK adapters by item index, kept so destroy can release them.
	 */
	private Map<Integer, CustomEventNative> loaders = new HashMap<Integer, CustomEventNative>();
	/**
	 * Step timer that starts the next item after requestTimeout; only one is live at a time.
	 */
	private Handler handler = new Handler();
	/**
	 * Slots up to this index are delivered as soon as they load; timers and failures move it
	 * forward.
	 */
	private int fallbackIndex = 0;
	private boolean destroyed = false;
	private int adCount = 0;
	private int adExpireTime = 20000;// 默认广告过期时间
	/**
	 * Native item cached in loadedAds, so collectAds can skip it when loadedAds is already being
	 * used for padding.
	 */
	private int reservedIndex = -1;// 保存的数据索引
	/**
	 * Item whose ads were delivered, never rebuilt for padding.
	 */
	private int shownIndex = -1;
	/**
	 * Failures counted across all slots by both timers and failure callbacks; reaching the item
	 * count reports an overall failure.
	 */
	private int failCount = 0;

	/**
	 * Entry point: takes timeouts and the expiry time (ct seconds) from the response and starts
	 * the first item. A null response or empty item list fails at once with UNSPECIFIED.
	 */
	public void loadAds(Context context, Map<String, Object> adsParams, AdResponseBean response, CustomEventNativeAdsListener adsListener) {
		this.context = context;
		this.adsListener = adsListener;
		this.response = response;
		if (null != response) {
			requestTimeout = response.getPt() * 1000;
			cacheLifetime = response.getLt() * 1000;
		}
		if (null != adsParams && adsParams.containsKey("AD_COUNT_KEY")) {
			adCount = (Integer) adsParams.get("AD_COUNT_KEY");
		}
		if (null == response || null == response.getItems() || response.getItems().size() <= 0) {
			if (null != adsListener) {
				adsListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
			}
		} else {
			itemCount = response.getItems().size();
			if (response.getCt() > 0) {
				adExpireTime = response.getCt() * 1000;
			}
			requestNext(context, adsParams, response, adsListener);// 发起请求和超时处理
		}
	}

	/**
	 * Starts the item at loadIndex and arms its timers; does nothing once cancelled is set, which
	 * the first successful slot does.
	 */
	private void requestNext(final Context context, final Map<String, Object> adsParams, final AdResponseBean response, final CustomEventNativeAdsListener adsListener) {
		if (this.cancelled) {
			return;
		}
		if (this.loadIndex < this.itemCount) {
			if (requestTimeout >= 0) {
				if (null != handler) {
					// Dropping the previous step timer keeps only one pending advance, so a single
					// timer fire starts exactly one new item.
					handler.removeCallbacksAndMessages(null);
				}
				handler = new Handler();
				// 超时后请求下一个
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!finished && !cancelled) {
							requestNext(context, adsParams, response, adsListener);
						}
					}
				}, requestTimeout);
			}

			final Object adBean = response.getItems().get(this.loadIndex);
			final int index = this.loadIndex;// 当前item的index
			this.loadIndex++;
			if (null == this.timeoutHandlers) {
				this.timeoutHandlers = new HashMap<Integer, Handler>();
			}
			// The fallback timer is stored even when null (cacheLifetime <= 0), so the slot still
			// counts as pending for failure counting.
			this.timeoutHandlers.put(index, this.scheduleFallback(index, cacheLifetime));
			if (adBean instanceof AdResponseNativeBean) {
				// 处理原生数据
				AdResponseNativeBean adResponseNativeBean = (AdResponseNativeBean) adBean;
				this.loadNativeBean(this.context, adResponseNativeBean, new SlotListener(context, adsParams, response, null, adsListener, index, true), index);
			} else if (adBean instanceof AdResponseSdkBean) {
				// 处理sdk数据
				AdResponseSdkBean adResponseSdkBean = (AdResponseSdkBean) adBean;
				this.loadSdk(context, adResponseSdkBean, new SlotListener(context, adsParams, response, adResponseSdkBean.getTracks(), adsListener, index, false), index);
			} else if (adBean instanceof AdOwnApiBean) {
				// 处理自有api数据
				this.loadOwnApi(context, adsParams, (AdOwnApiBean) adBean, new SlotListener(context, adsParams, response, null, adsListener, index, false));
			} else {
				// Unsupported item type: forget its slot and move straight on to the next item.
				this.timeoutHandlers.remove(index);
				this.requestNext(context, adsParams, response, adsListener);
			}
			// With no positive step timeout, items are started back to back instead of waiting for
			// a timer.
			if (requestTimeout <= 0) {
				this.requestNext(context, adsParams, response, adsListener);
			}
		} else if (null != adsListener && itemCount <= 0) {
			adsListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
		}
	}

	// 获取广告数据 预留
	private List<NativeAd> collectAds(AdResponseBean response, boolean shown) {
		List<NativeAd> nativeAds = new ArrayList<NativeAd>();
		if (null != response) {
			for (int i = 0; i < response.getItems().size(); i++) {
				Object object = response.getItems().get(i);
				if (shown) {
					if (object instanceof AdResponseNativeBean && this.reservedIndex != i && this.shownIndex != i) {
						List<NativeAd> nativeAds2 = this.buildNativeAds(context, (AdResponseNativeBean) object);
						if (null != nativeAds2) {
							nativeAds.addAll(nativeAds2);
						}
					}
				} else {
					if (object instanceof AdResponseNativeBean && this.shownIndex != i) {
						List<NativeAd> nativeAds2 = this.buildNativeAds(context, (AdResponseNativeBean) object);
						if (null != nativeAds2) {
							nativeAds.addAll(nativeAds2);
						}
					}
				}
			}
		}
		return nativeAds;
	}

	/** 处理原生数据 **/
	private void loadNativeBean(Context context, AdResponseNativeBean adBean, CustomEventNativeAdsListener listener, int index) {
		List<NativeAd> items = this.buildNativeAds(context, adBean);
		if (null != items) {
			listener.onNativeAdsLoaded(items);
		} else {
			listener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE);
		}
	}

	/** 处理自有api数据 **/
	private void loadOwnApi(Context context, Map<String, Object> adsParams, AdOwnApiBean adBean, CustomEventNativeAdsListener listener) {
		try {
			// Only creative type 3 is loaded; any other type is reported as a failed slot.
			if (null != adBean && adBean.getCreativeType() == 3) {
				adsParams.put("AD_OWN_API_URL", adBean.getApiAdUrl());
				new OwnApiLoader().load(context, listener, adsParams, null);
			} else if (null != listener) {
				listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (null != listener) {
				listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
			}
		}
	}

	/** 处理sdk数据 **/
	private void loadSdk(Context context, final AdResponseSdkBean adBean, final CustomEventNativeAdsListener listener, int index) {
		try {
			if (null != adBean && adBean.getCreativeType() == 3) {
				Map<String, String> localExtras = new HashMap<String, String>();
				localExtras.put("com_dalneno_ad_unit_id", adBean.getAdPid());
				localExtras.put("AD_COUNT_KEY", adCount + "");
				localExtras.put("ADS_BOOLEAN_KEY", "true");
				CustomEventNative nativeAdAdapter = CustomEventNativeFactory.create(adBean.getClassName());
				loaders.put(index, nativeAdAdapter);
				nativeAdAdapter.loadNativeAds(context, new CustomEventNativeAdsListener() {

					@Override
					public void onNativeAdsLoaded(List<NativeAd> nativeAds) {
						// 重新设置监测代码
						List<TrackBean> beanTracks = adBean.getTracks();
						if (null != beanTracks && beanTracks.size() > 0) {
							if (null != nativeAds && nativeAds.size() > 0) {
								for (int i = 0; i < nativeAds.size(); i++) {
									NativeAd nativeAd = nativeAds.get(i);
									if (null != nativeAd) {
										nativeAd.setTracks(beanTracks);
									}
								}
							}
						}
						if (null != listener) {
							listener.onNativeAdsLoaded(nativeAds);
						}

					}

					@Override
					public void onNativeAdFailed(NativeErrorCode errorCode) {
						if (null != listener) {
							listener.onNativeAdFailed(errorCode);
						}
					}
				}, null, localExtras);
			} else if (null != listener) {
				listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (null != listener) {
				listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
			}
		}
	}

	/**
	 * Returns copies of the track beans with the index placeholder in both click and impression
	 * URLs replaced by index; beans must be non-null.
	 */
	private List<TrackBean> rewriteTracks(List<TrackBean> beans, int index) {
		List<TrackBean> tracks = new ArrayList<TrackBean>();
		for (int i = 0; i < beans.size(); i++) {
			TrackBean trackBean = beans.get(i);
			TrackBean bean = new TrackBean();
			String ctrackUrl = trackBean.getCtrackUrl();
			String imptrackUrl = trackBean.getImptrackUrl();
			ctrackUrl = UrlTemplates.replaceIndex(ctrackUrl, index);
			imptrackUrl = UrlTemplates.replaceIndex(imptrackUrl, index);
			bean.setCtrackUrl(ctrackUrl);
			bean.setImptrackUrl(imptrackUrl);
			bean.setContextCode(trackBean.getContextCode());
			bean.setType(trackBean.getType());
			tracks.add(bean);
		}
		return tracks;
	}

	/**
	 * Reports every ad still cached in loadedAds that carries tracks, with codes "3" and "1";
	 * callers remove the delivered slot first, so only ads that were not delivered are reported.
	 */
	private void reportImpressions() {
		Set<Integer> keys = this.loadedAds.keySet();
		for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
			Integer key = iterator.next();
			List<NativeAd> nativeAds = this.loadedAds.get(key);
			if (null != nativeAds && nativeAds.size() > 0) {
				for (NativeAd nativeAd3 : nativeAds) {
					ImpressionTracker tracker = new ImpressionTracker();
					if (null != nativeAds && null != nativeAd3.getTracks()) {
						tracker.reportImpressionWithFill(this.context, nativeAd3.getTracks(), "3", "1");
					}
				}
			}
		}
	}

	/**
	 * Stops every fallback timer and sets the map to null, after which timers find no entries and
	 * flushLoadedAds returns early.
	 */
	private void cancelTimeouts() {
		if (null != this.timeoutHandlers && !this.timeoutHandlers.isEmpty()) {
			Set<Integer> keys = this.timeoutHandlers.keySet();
			for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
				int key = iterator.next();
				Handler timeoutHandler = this.timeoutHandlers.get(key);
				if (null != timeoutHandler) {
					timeoutHandler.removeCallbacksAndMessages(null);
				}
			}
			this.timeoutHandlers.clear();
			this.timeoutHandlers = null;
		}
	}

	/**
	 * Runs only when at most one slot timer remains; delivers the first cached slot that still has
	 * a timer entry. The break is needed because deliverLoaded removes that key from loadedAds
	 * during iteration.
	 */
	private void flushLoadedAds() {
		if (null == this.timeoutHandlers || this.timeoutHandlers.size() > 1) {
			return;
		}
		if (null != this.loadedAds && !this.loadedAds.isEmpty()) {
			Set<Integer> keys = this.loadedAds.keySet();
			for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
				int key = iterator.next();
				Handler timeoutHandler = this.timeoutHandlers.get(key);
				if (this.timeoutHandlers.containsKey(key)) {
					if (null != timeoutHandler) {
						timeoutHandler.removeCallbacksAndMessages(null);
					}
					deliverLoaded(key);
					break;
				}
			}
		}
	}

	/**
	 * Fallback for one slot after timeout ms. If the slot has loaded, it is delivered; if not, the
	 * nearest later slot wins: cached ads are delivered, or a still-pending slot becomes
	 * fallbackIndex. For example, with 3 items and slot 0 empty, cached slot 1 is delivered, while
	 * a pending slot 1 becomes the next direct-delivery slot. A timeout of zero or less returns
	 * null and schedules nothing.
	 */
	private Handler scheduleFallback(final int index, final int timeout) {
		if (timeout <= 0) {
			return null;
		}
		Handler timeoutHandler = new Handler();
		timeoutHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (NativeAdsLoader.this.finished) {
					NativeAdsLoader.this.cancelLoad(index);
					return;
				}

				if (null == NativeAdsLoader.this.loadedAds || null == NativeAdsLoader.this.loadedAds.get(index)) {
					// Scans up to itemCount - 1 later indexes; indexes past the last item find no
					// entries.
					for (int i = 1; i < NativeAdsLoader.this.itemCount; i++) {
						int fallIndex = index + i;
						if (null != NativeAdsLoader.this.loadedAds && NativeAdsLoader.this.loadedAds.containsKey(fallIndex) && null != NativeAdsLoader.this.loadedAds.get(fallIndex)) {
							NativeAdsLoader.this.deliverLoaded(fallIndex);
							break;
						}
						if (null != NativeAdsLoader.this.timeoutHandlers && NativeAdsLoader.this.timeoutHandlers.containsKey(fallIndex) && null != NativeAdsLoader.this.timeoutHandlers.get(fallIndex)) {
							NativeAdsLoader.this.fallbackIndex = fallIndex;
							break;
						}
					}
					// This slot gave nothing in time, which counts as its failure.
					NativeAdsLoader.this.failCount++;
					if (NativeAdsLoader.this.failCount >= NativeAdsLoader.this.itemCount && null != NativeAdsLoader.this.adsListener) {
						NativeAdsLoader.this.adsListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
					}
				} else {
					NativeAdsLoader.this.deliverLoaded(index);
				}
				NativeAdsLoader.this.cancelLoad(index);
			}
		}, timeout);
		return timeoutHandler;
	}

	/**
	 * Removing the entry marks the slot as settled for failure counting.
	 */
	private void cancelLoad(int index) {
		if (null != this.timeoutHandlers && this.timeoutHandlers.containsKey(index)) {
			Handler timeoutHandler = this.timeoutHandlers.get(index);
			if (null != timeoutHandler) {
				timeoutHandler.removeCallbacksAndMessages(null);
			}
			this.timeoutHandlers.remove(index);
		}
	}

	/**
	 * Delivers a cached slot: pads it to adCount, marks the loader finished and reports the
	 * remaining cached ads. Does nothing if the slot has no cached list.
	 */
	private void deliverLoaded(int index) {
		List<NativeAd> nativeAds = this.loadedAds.get(index);
		if (null != nativeAds) {
			this.shownIndex = index;
			// 未达到规定广告的个数
			if (null != nativeAds && nativeAds.size() < adCount) {
				nativeAds = fillWithCached(nativeAds, index);
			}
			adsListener.onNativeAdsLoaded(finalizeAds(nativeAds));
			loadedAds.remove(index);// 移除
			finished = true;
			reportImpressions();// 上报运营监测代码
		}
	}

	/**
	 * 获取loadedAds缓存数据填充
	 */
	private List<NativeAd> fillWithCached(List<NativeAd> source, int filterIndex) {
		List<NativeAd> current = source;
		if (null == source) {
			return source;
		}
		if (this.loadedAds.size() > 1) {
			Set<Integer> keys = this.loadedAds.keySet();
			for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
				int key = iterator.next();
				// 未达到定义数据
				int mCount = this.adCount - current.size();

				if (filterIndex != key) {
					List<NativeAd> list = this.loadedAds.get(key);
					List<NativeAd> list2 = null;
					if (null != list) {
						list2 = list;
						if (mCount < list.size()) {
							list2 = list.subList(0, mCount);
						}
						current.addAll(list2);
					}

				}
			}

			if (current.size() < this.adCount && null != this.response) {
				// 还未达到规定的个数 再找
				int mCount = this.adCount - current.size();
				List<NativeAd> collectAds = collectAds(this.response, true);
				if (null != collectAds) {
					List<NativeAd> list2 = collectAds;
					if (mCount < collectAds.size()) {
						list2 = collectAds.subList(0, mCount);
					}
					current.addAll(list2);
				}

			}

		} else if (null != this.response) {
			int mCount = this.adCount - current.size();
			List<NativeAd> collectAds = collectAds(this.response, false);
			if (null != collectAds) {
				List<NativeAd> list2 = collectAds;
				if (mCount < collectAds.size()) {
					list2 = collectAds.subList(0, mCount);
				}
				current.addAll(list2);
			}
		}
		return current;
	}

	// 将原生数据填充为广告对象
	private List<NativeAd> buildNativeAds(Context context, AdResponseNativeBean responseNativeBean) {
		if (null == responseNativeBean || null == responseNativeBean.getAds() || responseNativeBean.getAds().size() <= 0) {
			return null;
		}
		List<AdResponseBaseBean> adResponseBeans = responseNativeBean.getAds();
		List<NativeAd> nativeAds = new ArrayList<NativeAd>();
		for (AdResponseBaseBean adBean : adResponseBeans) {
			if (null != adBean && adBean.getCreativeType() == 3) {
				if (!BrowserLauncher.isPackageInstalled(AdSystemValue.mContext, adBean.getPackageName())) {
					nativeAds.add(NativeAdConverter.toNativeAd(adBean, adExpireTime));
				}
			}
		}
		return nativeAds;
	}

	// 销毁所有的loader
	private void destroyLoaders(Map<Integer, CustomEventNative> loaders) {
		if (null != loaders) {
			Set<Integer> keys = loaders.keySet();
			for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
				Integer key = iterator.next();
				CustomEventNative nativeAdListener = loaders.get(key);
				if (null != nativeAdListener) {
					nativeAdListener.destory();
				}
			}
			loaders.clear();
		}
	}

	/**
	 * Stops timers and adapters; after this a late success only reports impressions, and a failure
	 * flushes instead of requesting more.
	 */
	public void destroy() {
		cancelTimeouts();// stop timeouts
		if (null != loaders) {
			destroyLoaders(loaders);
		}
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
		destroyed = true;
	}

	/**
	 * Per-slot callback tying an item's result back to the shared loader state; tracks is set only
	 * for SDK items, and isNative only for native items.
	 */
	private class SlotListener implements CustomEventNativeAdsListener {
		private Context context = null;// 上下文
		private CustomEventNativeAdsListener listener;
		private List<TrackBean> tracks;
		private AdResponseBean response;
		private Map<String, Object> extras;
		private int slotIndex = 0;
		private boolean isNative = false;// 是否是原生数据

		public SlotListener(Context context, Map<String, Object> extras, AdResponseBean response, List<TrackBean> tracks, CustomEventNativeAdsListener listener, int slotIndex, boolean isNative) {
			this.context = context;// 当前context 值传递
			this.listener = listener;
			this.tracks = tracks;
			this.response = response;
			this.extras = extras;
			this.slotIndex = slotIndex;
			this.isNative = isNative;
		}

		/**
		 * Counts the failure if not already counted, reports an overall failure once failures
		 * reach the item count, and sends the SDK failure tracks with index 1 and codes "2", "2".
		 * While nothing has been delivered, it advances fallbackIndex past this slot and loads the
		 * next item, or flushes the cache if loading has stopped.
		 */
		@Override
		public void onNativeAdFailed(NativeErrorCode errorCode) {
			// failCount is shared by all slots; the overall failure is reported once failures
			// reach the number of items. A slot whose timer has already counted it (its entry is
			// gone) is not counted again.
			if (null != timeoutHandlers && timeoutHandlers.containsKey(slotIndex)) {
				failCount++;
			}
			if (null != response && failCount >= response.getItems().size() && null != listener) {
				listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);// 未找到相应的广告
			}
			cancelLoad(slotIndex);
			if (null != tracks) {
				ImpressionTracker tracker = new ImpressionTracker();
				List<TrackBean> tracks2 = rewriteTracks(tracks, 1);
				tracker.reportImpressionWithFill(this.context, tracks2, "2", "2");
			}
			if (!finished) {
				if (slotIndex == fallbackIndex) {
					fallbackIndex++;
				}
				if (!cancelled && !destroyed) {
					// 重新原始请求广告数据
					requestNext(context, extras, response, listener);
				} else {
					flushLoadedAds();// 刷新操作
				}
			} else {
				if (null != handler) {
					handler.removeCallbacksAndMessages(null);
				}
			}
		}

		/**
		 * The first success sets cancelled, so no further items are started. After that, a failure
		 * flushes cached results instead of requesting more items.
		 */
		@Override
		public void onNativeAdsLoaded(List<NativeAd> nativeAds) {
			if (!cancelled) {
				cancelled = !cancelled;
			}
			if (finished) {
				List<TrackBean> tracks2 = tracks;
				return;
			}
			// Slots up to fallbackIndex are delivered now, padded from the cache (filter -1, as
			// this list is not cached) or trimmed to adCount.
			if (slotIndex <= fallbackIndex) {
				if (!finished) {
					shownIndex = slotIndex;
					finished = true;
					// 已销毁
					if (destroyed) {
						reportImpressions();
						return;
					}

					if (null != nativeAds && nativeAds.size() < adCount) {
						// 获取缓存
						nativeAds = fillWithCached(nativeAds, -1);
					} else if ((null != nativeAds) && (nativeAds.size() > adCount)) {
						nativeAds = nativeAds.subList(0, adCount);
					}

					if (null != listener) {
						listener.onNativeAdsLoaded(finalizeAds(nativeAds));
					}
					reportImpressions();
				}
				if (null != handler) {
					handler.removeCallbacksAndMessages(null);
				}
			} else {
				// A later slot is cached and waits for an earlier slot's timer or failure to hand
				// it out.
				loadedAds.put(slotIndex, nativeAds);
				if (this.isNative) {
					reservedIndex = slotIndex;
				}
			}
		}
	}

	/**
	 * Writes each ad's 1-based position into its click URL and tracks, so the third ad gets 3;
	 * each ad must carry a non-null track list.
	 */
	private List<NativeAd> finalizeAds(List<NativeAd> nativeAds) {
		if (null == nativeAds || nativeAds.isEmpty()) {
			return nativeAds;
		}
		for (int i = 0; i < nativeAds.size(); i++) {
			NativeAd nativeAd = nativeAds.get(i);
			String clickUrl = nativeAd.getClickUrl();
			clickUrl = UrlTemplates.replaceIndex(clickUrl, i + 1);// replace
			nativeAd.setClickUrl(clickUrl);

			List<TrackBean> tracks2 = nativeAd.getTracks();
			tracks2 = rewriteTracks(tracks2, i + 1);// replace

			nativeAd.setTracks(tracks2);
		}
		return nativeAds;
	}
}
