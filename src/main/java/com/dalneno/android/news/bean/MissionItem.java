/*
 * Holds one reward task: its name, finished and submit flags, coin and power rewards, a count
 * limit, start and end times, reading and interval requirements, a coin range, the remaining time
 * and an untyped extra object. update merges a later reply into the instance already held. The
 * held item keeps its rules this way, while its reward and status fields follow the newest reply.
 */
package com.dalneno.android.news.bean;

import com.dalneno.base.android.mob.bean.BaseInfo;

import java.io.Serializable;

/**
 * 任务item. Filled by TaskListParser, FinishTaskParser and BindTaskParser; intervals and restSeconds
 * are in ms, readSeconds in seconds.
 */
public class MissionItem extends BaseInfo implements Serializable {

    private String name;
    private boolean haveFinished;
    private int rewardCoins;
    private int rewardPower;
    private int maxCount;
    private long startTime;
    private long endTime;
    private int readSeconds;
    private long intervals;
    private int minCoins;
    private int maxCoins;
    private long restSeconds;
    private boolean taskSubmitStatus;
    private Object extraInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getHaveFinished() {
        return haveFinished;
    }

    public void setHaveFinished(boolean haveFinished) {
        this.haveFinished = haveFinished;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public void setRewardCoins(int rewardCoins) {
        this.rewardCoins = rewardCoins;
    }

    public int getRewardPower() {
        return rewardPower;
    }

    public void setRewardPower(int rewardPower) {
        this.rewardPower = rewardPower;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getReadSeconds() {
        return readSeconds;
    }

    public void setReadSeconds(int readSeconds) {
        this.readSeconds = readSeconds;
    }

    public long getIntervals() {
        return intervals;
    }

    public void setIntervals(long intervals) {
        this.intervals = intervals;
    }

    public int getMinCoins() {
        return minCoins;
    }

    public void setMinCoins(int minCoins) {
        this.minCoins = minCoins;
    }

    public int getMaxCoins() {
        return maxCoins;
    }

    public void setMaxCoins(int maxCoins) {
        this.maxCoins = maxCoins;
    }

    public long getRestSeconds() {
        return restSeconds;
    }

    public void setRestSeconds(long restSeconds) {
        this.restSeconds = restSeconds;
    }

    public boolean isTaskSubmitStatus() {
        return taskSubmitStatus;
    }

    public void setTaskSubmitStatus(boolean taskSubmitStatus) {
        this.taskSubmitStatus = taskSubmitStatus;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Copies into this stored instance the fields a finish or bind reply carries (the rules, counts and times stay).
     */
    public void update(MissionItem other) {
        // A null reply leaves the item untouched.
        if (other == null) return;
        // A null or empty name in the reply keeps the current one, so a reply that omits the name
        // does not blank it.
        if (other.name != null && other.name.length() > 0) name = other.name;
        // The flags and rewards are copied with no check, so a reply that leaves them at false or
        // 0 resets them; e.g. a reply with rewardCoins 0 overwrites a stored 50.
        haveFinished = other.haveFinished;
        rewardCoins = other.rewardCoins;
        rewardPower = other.rewardPower;
        taskSubmitStatus = other.taskSubmitStatus;
        // A null extra object keeps the stored one, but any non-null value replaces it whole,
        // whatever its type.
        if (other.extraInfo != null) extraInfo = other.extraInfo;
    }
}
