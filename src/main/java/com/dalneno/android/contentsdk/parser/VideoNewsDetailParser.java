/*
 * Reads a single video detail response into a VideoNewsDetail. parserContent needs result.video;
 * it fills the base video fields, then the extras, then the mining figures from the object under
 * "task1000019", and finally lets NewsParser fill the shared news fields from the same video
 * object. getVideoDetail stays null when "result" or "video" is missing.
 */
package com.dalneno.android.contentsdk.parser;

import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.bean.SizeBean;
import com.dalneno.android.contentsdk.bean.detail.VideoNewsDetail;
import com.dalneno.android.contentsdk.util.NewsParser;
import com.dalneno.base.android.mob.service.impl.ACheckableJsonParser;
import com.dalneno.base.android.mob.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoNewsDetailParser extends ACheckableJsonParser {

	/**
	 * Replaced only when a response carries a video; otherwise it keeps its earlier value.
	 */
	private VideoNewsDetail videoDetail;

	@Override
	protected void parserContent(JSONObject jsonObject) throws Exception {

		long reqId = jsonObject.optLong("reqId");
		JSONObject result = jsonObject.optJSONObject("result");
		if (result == null) {
			return;
		}

		if (!result.has("video")) {
			return;
		}

		videoDetail = new VideoNewsDetail();
		
		JSONObject jsonVideo = result.getJSONObject("video");
		// Optional: when absent or empty, parseMiningInfo leaves the mining fields untouched.
		JSONObject jsonMiningInfo = result.optJSONObject("task1000019");
		
		// 视频详情
		parseVideoBase(jsonVideo, videoDetail);

		// 视频额外信息
		parseVideoExtras(jsonVideo, videoDetail);
		
		// 视频挖矿信息
		parseMiningInfo(jsonMiningInfo, videoDetail);
		
		// Runs after the three parse steps, on the same video object and with the request id.
		NewsParser.fillNewsItem(videoDetail, jsonVideo, reqId);
		
	}
	
	/**
	 * 解析视频挖矿信息
	 * @param videoMiningInfo
	 * @param videoDetail
	 */
	private void parseMiningInfo(JSONObject videoMiningInfo, VideoNewsDetail videoDetail) {
		if (videoMiningInfo == null || videoMiningInfo.length() == 0) {
			return;
		}
		videoDetail.setAuthorId(videoMiningInfo.optLong("authorId"));
		videoDetail.setAuthorMiningTimeLength(videoMiningInfo.optLong("authorMiningTimeLength"));
		videoDetail.setMasterMiningTimeLength(videoMiningInfo.optLong("masterMiningTimeLength"));
		videoDetail.setMyMiningTimeLength(videoMiningInfo.optLong("myMiningTimeLength"));
	}

	/**
	 * 解析视频基本信息
	 * @param videoJson
	 * @param videoDetail
	 * @throws JSONException 
	 */
	private void parseVideoBase(JSONObject videoJson, VideoNewsDetail videoDetail) throws JSONException {
		String content = videoJson.toString();
		if (StringUtils.isEmpty(content)) {
			return;
		}

		JSONObject jsonVideoData = videoJson.optJSONObject("data");
		videoDetail.setNewsId(jsonVideoData.optLong("id"));

		int viewSdkType = jsonVideoData.optInt("viewSdkType");

		if (jsonVideoData.has("videoId")) {
			String videoId = jsonVideoData.optString("videoId");
			// Only type 9 ids carry extra data after a comma: "abc,xyz" gives id "abc" and extra
			// "xyz"; with limit -1, "abc," gives extra "", and in "a,b,c" the part "c" is dropped.
			if (viewSdkType == 9 &&  videoId.contains(",")) {
				String[] info = videoId.split(",", -1);
				videoId = info[0];
				videoDetail.setQuickVideoExtData(info[1]);
			}
			videoDetail.setVideoId(videoId);
		}
		if (jsonVideoData.has("viewCount")) {
			String viewCount = jsonVideoData.optString("viewCount");
			// The view count stays a string; an empty value is stored as "0".
			if (StringUtils.isEmpty(viewCount)) {
				viewCount = "0";
			}
			videoDetail.setViewCount(viewCount);
		}
		int FAV = jsonVideoData.optInt("fav");
		// Only the value 1 marks a favourite; a missing "fav" reads as 0.
		videoDetail.setFavorite(FAV == 1);
		// Check video type:
		switch (viewSdkType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 9:
			break;
		default:
			viewSdkType = 1;
			break;
		}
		// A direct media URL is read only for types 1 and 6.
		if (viewSdkType == 1 || viewSdkType == 6) {
			videoDetail.setVideoUrl(jsonVideoData.optString("mediaUrl"));
		}
		videoDetail.setVideoType(viewSdkType);

		if (jsonVideoData.has("video")) {
			JSONObject videoInfo = jsonVideoData.optJSONObject("video");
			if (videoInfo != null) {
				videoDetail.setVideoWidth(videoInfo.optInt("width"));
				videoDetail.setVideoHeight(videoInfo.optInt("height"));
			}
		}
		
	}

	private void parseVideoExtras(JSONObject videoJson, VideoNewsDetail videoDetail) throws JSONException {
		String content = videoJson.toString();
		if (StringUtils.isEmpty(content)) {
			return;
		}

		JSONObject jsonExtraVideoData = videoJson.optJSONObject("data");

		// Get digg:
		if (jsonExtraVideoData.has("dig")) {
			JSONObject jsonDigg = jsonExtraVideoData.optJSONObject("dig");
			// SizeBean is used as a pair here: width holds the like count and height holds the
			// state.
			SizeBean newsPraiseInfo = new SizeBean();
			newsPraiseInfo.setWidth(jsonDigg.optInt("count"));
			newsPraiseInfo.setHeight(jsonDigg.optInt("state"));
			videoDetail.setNewsPraiseInfo(newsPraiseInfo);
		}
		
		// Get ext channel:
		if (jsonExtraVideoData.has("extChannel")) {
			JSONObject extChannelJson = jsonExtraVideoData.optJSONObject("extChannel");
			NewsChannel newsChannel = new NewsChannel();
			newsChannel.setChannelId(extChannelJson.optInt("id"));
			newsChannel.setIconUrl(extChannelJson.optString("icon"));
			newsChannel.setName(extChannelJson.optString("name"));
			// The channel's "showName" is stored as its description.
			newsChannel.setDesc(extChannelJson.optString("showName"));
			videoDetail.setExtChannel(newsChannel);
		}
		
		if (jsonExtraVideoData.has("duration")) {
			String duration = jsonExtraVideoData.optString("duration");
			// Long.parseLong throws NumberFormatException for text such as "12.5" or "", which
			// escapes parserContent.
			videoDetail.setDuration(Long.parseLong(duration));
		}
	}

	public VideoNewsDetail getVideoDetail() {
		return videoDetail;
	}

}
