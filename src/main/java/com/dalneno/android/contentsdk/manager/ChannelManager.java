/*
 * Converts news channel rows held by NewsChannelDao into NewsChannel objects and writes them back.
 * Each loader queries by tab_type, and for tab type 1 also by selected, then parses every column
 * string into its field; a row whose numeric column is missing or non-numeric makes
 * Integer.parseInt throw NumberFormatException. Before inserting, each saver stamps the list
 * position as orderId, together with a fixed tab type and selected flag. The savers use tab type 1
 * for the selected and unselected lists and tab type 3 for the special list. updateChannel matches
 * stored rows by uniqueid.
 */
package com.dalneno.android.contentsdk.manager;

import android.database.SQLException;

import com.dalneno.android.contentsdk.ContentModule;
import com.dalneno.android.contentsdk.bean.NewsChannel;
import com.dalneno.android.contentsdk.storage.NewsChannelDao;
import com.dalneno.base.android.mob.AMApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 用户操作频道的服务类*/
public class ChannelManager {

    /**
     * Set once in the constructor and shared by every method; all reads and writes go through this
     * DAO.
     */
    private NewsChannelDao channelDao;

    /**
     * Fetches the DAO from the application module named content_module. If that module is missing
     * or is not a ContentModule, this throws NullPointerException or ClassCastException, so the
     * module must be registered first. android.database.SQLException is unchecked, so callers need
     * not catch it.
     */
    public ChannelManager(AMApplication application) throws SQLException {
        channelDao = ((ContentModule) application
                .getModule("content_module")).getChannelDAO();
    }

    /**
     * Returns every channel stored under tabType, in the order the DAO returns the rows; a null or
     * empty query result yields an empty list, never null.
     */
    public List<NewsChannel> loadChannelsByTabType(int tabType) {
        List<NewsChannel> newsChannelList = new ArrayList<NewsChannel>();
        NewsChannel channel = null;
        // Binds tabType as a string argument to the placeholder; for example, tabType 3 becomes
        // the argument "3".
        List<Map<String, String>> results = channelDao
                .queryChannels("tab_type= ?", new String[] { String.valueOf(tabType) });
        if (results != null && !results.isEmpty()) {
            for (int i = 0, size = results.size(); i < size; i++) {
                channel = new NewsChannel();
                channel.setChannelId(Integer.parseInt(results.get(i).get("id")));
                channel.setName(results.get(i).get("name"));
                channel.setOrderId(Integer.parseInt(results.get(i).get("orderId")));
                channel.setSelected(Integer.parseInt(results.get(i).get("selected")));
                channel.setIsNewTag(Integer.parseInt(results.get(i).get("isnew")));
                channel.setAdPlaces(Integer.parseInt(results.get(i).get("adplaces")));
                channel.setCountry(Integer.parseInt(results.get(i).get("country")));
                // uniqueid is parsed as an int before it is stored, so a stored value outside the
                // int range throws NumberFormatException even though the loaders below hold it in
                // a long.
                channel.setUniqueId(Integer.parseInt(results.get(i).get("uniqueid")));
                channel.setAlert(Integer.parseInt(results.get(i).get("alert")));
                channel.setTabType(Integer.parseInt(results.get(i).get("tab_type")));
                channel.setForceLock(Integer.parseInt(results.get(i).get("force_lock")));
                // The icon column is copied as is and may be null if the row has no value for it.
                channel.setIconUrl(results.get(i).get("icon"));

                newsChannelList.add(channel);
            }
        }
        return newsChannelList;
    }

    /**
     * 返回在数据库中记录的所有用户选择的频道
     */
    public List<NewsChannel> loadSelectedChannels() {
        List<NewsChannel> newsChannelList = new ArrayList<NewsChannel>();
        NewsChannel channel;
        List<Map<String, String>> results = channelDao.queryChannels("tab_type= ? and selected= ?",
                new String[] { String.valueOf(1), "1" });
        if (results != null && !results.isEmpty()) {
            for (int i = 0, size = results.size(); i < size; i++) {
                channel = new NewsChannel();
                // Integer.parseInt limits the value to the int range; it is then widened to long
                // so it can be compared with the long literal below.
                long uniqueId = Integer.parseInt(results.get(i).get("uniqueid"));
                // 该频道排在列表首位
                if (1010000L == uniqueId) {
                    channel.setChannelId(Integer.parseInt(results.get(i).get("id")));
                    channel.setName(results.get(i).get("name"));
                    channel.setOrderId(Integer.parseInt(results.get(i).get("orderId")));
                    channel.setSelected(Integer.parseInt(results.get(i).get("selected")));
                    channel.setIsNewTag(Integer.parseInt(results.get(i).get("isnew")));
                    channel.setAdPlaces(Integer.parseInt(results.get(i).get("adplaces")));
                    channel.setCountry(Integer.parseInt(results.get(i).get("country")));
                    channel.setAlert(Integer.parseInt(results.get(i).get("alert")));
                    channel.setTabType(Integer.parseInt(results.get(i).get("tab_type")));
                    channel.setForceLock(Integer.parseInt(results.get(i).get("force_lock")));
                    channel.setUniqueId(uniqueId);
                    channel.setIconUrl(results.get(i).get("icon"));
                    // This branch and the else branch set the same fields; only the insertion
                    // position differs, so any new column must be added to both.
                    newsChannelList.add(0, channel);
                } else {
                    channel.setChannelId(Integer.parseInt(results.get(i).get("id")));
                    channel.setName(results.get(i).get("name"));
                    channel.setOrderId(Integer.parseInt(results.get(i).get("orderId")));
                    channel.setSelected(Integer.parseInt(results.get(i).get("selected")));
                    channel.setIsNewTag(Integer.parseInt(results.get(i).get("isnew")));
                    channel.setAdPlaces(Integer.parseInt(results.get(i).get("adplaces")));
                    channel.setCountry(Integer.parseInt(results.get(i).get("country")));
                    channel.setAlert(Integer.parseInt(results.get(i).get("alert")));
                    channel.setTabType(Integer.parseInt(results.get(i).get("tab_type")));
                    channel.setForceLock(Integer.parseInt(results.get(i).get("force_lock")));
                    channel.setUniqueId(uniqueId);
                    channel.setIconUrl(results.get(i).get("icon"));
                    newsChannelList.add(channel);
                }
            }
        }
        return newsChannelList;
    }

    /**
     * 返回在数据库中记录的所有用户未选择的频道
     */
    public List<NewsChannel> loadUnselectedChannels() {
        List<NewsChannel> newsChannelList = new ArrayList<NewsChannel>();
        NewsChannel channel;
        List<Map<String, String>> results = channelDao.queryChannels("tab_type= ? and selected= ?",
                new String[] { String.valueOf(1), "0" });
        // A null or empty result falls through, and the method returns an empty list.
        if (results != null && !results.isEmpty()) {
            for (int i = 0, size = results.size(); i < size; i++) {
                channel = new NewsChannel();
                channel.setChannelId(Integer.parseInt(results.get(i).get("id")));
                channel.setName(results.get(i).get("name"));
                channel.setOrderId(Integer.parseInt(results.get(i).get("orderId")));
                channel.setSelected(Integer.parseInt(results.get(i).get("selected")));
                channel.setIsNewTag(Integer.parseInt(results.get(i).get("isnew")));
                channel.setAdPlaces(Integer.parseInt(results.get(i).get("adplaces")));
                channel.setCountry(Integer.parseInt(results.get(i).get("country")));
                channel.setUniqueId(Integer.parseInt(results.get(i).get("uniqueid")));
                channel.setAlert(Integer.parseInt(results.get(i).get("alert")));
                channel.setTabType(Integer.parseInt(results.get(i).get("tab_type")));
                channel.setForceLock(Integer.parseInt(results.get(i).get("force_lock")));
                channel.setIconUrl(results.get(i).get("icon"));
                newsChannelList.add(channel);
            }
        }
        return newsChannelList;
    }

    /**
     * Delegates straight to the DAO; what it removes is decided there, not here.
     */
    public void clearChannels() {
        channelDao.clearChannels();
    }

    /** Deletes every stored channel of this tab type; returns the number deleted, or -1 on error. */
    public int deleteChannelsByTabType(int tabType) {
        return channelDao.deleteChannels("tab_type =?", new String[] { String.valueOf(tabType) });
    }

    /**
     * 保存用户选择的频道
     */
    public void saveSelectedChannels(List<NewsChannel> newsChannelList) {
        NewsChannel channel;
        for (int i = 0; i < newsChannelList.size(); i++) {
            channel = newsChannelList.get(i);
            channel.setOrderId(i);
            channel.setTabType(1);
            channel.setSelected(Integer.valueOf(1));
            channelDao.insertChannel(channel);
        }
    }

    /**
     * 保存用户未选择的频道
     */
    public void saveUnselectedChannels(List<NewsChannel> newsChannelList) {
        NewsChannel channel;
        for (int i = 0; i < newsChannelList.size(); i++) {
            channel = newsChannelList.get(i);
            channel.setOrderId(i);
            channel.setTabType(1);
            channel.setSelected(Integer.valueOf(0));
            channelDao.insertChannel(channel);
        }
    }

    /** 保存特殊的频道列表*/
    public void saveSpecialChannels(List<NewsChannel> channels) {
        NewsChannel channel;
        for (int i = 0; i < channels.size(); i++) {
            channel = channels.get(i);
            channel.setOrderId(i);
            channel.setTabType(3);
            channel.setSelected(Integer.valueOf(1));
            channelDao.insertChannel(channel);
        }
    }

    /**
     * Every stored row whose uniqueid equals the channel's uniqueId is updated, so the object's
     * uniqueId must match the stored one or nothing matches.
     */
    public void updateChannel(NewsChannel channel) {
        String whereClause = "uniqueid=?";
        String[] whereArgs = new String[] { String.valueOf(channel.getUniqueId()) };
        channelDao.updateChannel(channel, whereClause, whereArgs);
    }

}
