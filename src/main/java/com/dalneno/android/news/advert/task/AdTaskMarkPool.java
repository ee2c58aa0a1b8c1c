/*
 * Caches task mark objects so that repeated requests for the same logical task get the same mark.
 * AdTaskCreator relies on this to detect a running task, and AdLocalService.destroyAdvert relies
 * on it to find ads cached under a source's fetch mark. Marks for a single task type are keyed by
 * class simple name, and per-source fetch marks are keyed by the source id. clear() drops both
 * maps, so later calls create fresh marks.
 */
package com.dalneno.android.news.advert.task;

import com.dalneno.android.news.advert.task.mark.FetchAdDataTaskMark;
import com.dalneno.android.news.advert.task.mark.FetchAdSourceTaskMark;
import com.dalneno.android.news.advert.task.mark.InitAdSourceTaskMark;
import com.dalneno.android.news.advert.task.mark.SubmitReferrerTaskMark;
import com.dalneno.base.android.mob.task.ClearableComponent;
import com.dalneno.base.android.mob.task.mark.ATaskMark;

import java.util.HashMap;
import java.util.Map;

/**
 * task mark pool
 */
public class AdTaskMarkPool extends ClearableComponent {

	/**
	 * Holds at most one mark per singleton mark type, each stored under its own class's simple
	 * name.
	 */
	private Map<String, ATaskMark> marksByName = new HashMap<String, ATaskMark>();
	/**
	 * Holds one FetchAdDataTaskMark per advert source id.
	 */
	private Map<String, ATaskMark> adDataMarksById = new HashMap<String, ATaskMark>();

	@Override
	public void clear() {
		marksByName.clear();
		adDataMarksById.clear();
	}

	public FetchAdDataTaskMark getFetchAdDataMark(long advertId) {
		// The id is keyed by its decimal string, so id 42 is stored under "42".
		String markId = String.valueOf(advertId);
		FetchAdDataTaskMark taskMark = (FetchAdDataTaskMark) adDataMarksById.get(markId);
		// A mark is created lazily on first request and then returned for every later call with
		// the same id until clear().
		if (taskMark == null) {
			taskMark = new FetchAdDataTaskMark(advertId);
			adDataMarksById.put(markId, taskMark);
		}
		return taskMark;
	}

	public FetchAdSourceTaskMark getFetchAdSourceMark() {
		// Each getter looks up and stores under its own class name, so repeated calls return the
		// same instance.
		String taskName = FetchAdSourceTaskMark.class.getSimpleName();
		FetchAdSourceTaskMark taskMark = (FetchAdSourceTaskMark) marksByName.get(taskName);
		if (taskMark == null) {
			taskMark = new FetchAdSourceTaskMark();
			marksByName.put(taskName, taskMark);
		}
		return taskMark;
	}

	public InitAdSourceTaskMark getInitAdSourceMark() {
		String taskName = InitAdSourceTaskMark.class.getSimpleName();
		InitAdSourceTaskMark taskMark = (InitAdSourceTaskMark) marksByName.get(taskName);
		if (taskMark == null) {
			taskMark = new InitAdSourceTaskMark();
			marksByName.put(taskName, taskMark);
		}
		return taskMark;
	}

    public SubmitReferrerTaskMark getSubmitReferrerMark() {
        String taskName = SubmitReferrerTaskMark.class.getSimpleName();
        SubmitReferrerTaskMark taskMark = (SubmitReferrerTaskMark) marksByName.get(taskName);
        if (taskMark == null) {
            taskMark = new SubmitReferrerTaskMark();
            marksByName.put(taskName, taskMark);
        }
        return taskMark;
    }
}
