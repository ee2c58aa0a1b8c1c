/*
 * Feeds hand-built channel-list replies through NewsListParser and checks which item type each
 * style path yields and which fields end up where. The helper item builds one list entry with a
 * fixed detail action and an id. The helper parse joins entries into a reply with code 200 and
 * reqId 9, runs parserJson on its bytes and returns getItems. Each call makes a new parser, so no
 * state carries between tests.
 */
package com.dalneno.android.contentsdk.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalneno.android.contentsdk.bean.BaseNewsItem;
import com.dalneno.android.contentsdk.bean.NewsCarouselItem;
import com.dalneno.android.contentsdk.bean.summary.ArticleNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.GalleryNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.GifNewsSummary;
import com.dalneno.android.contentsdk.bean.summary.VideoNewsSummary;
import com.dalneno.base.android.mob.service.ActionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** News list items: the style path selects the item type (protocols.md 0.5); unknown styles are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsListParserTest {

    /**
     * The data text is spliced in right after the id, so it must be empty or begin with a comma
     * and further fields; for example ",\"galleryCount\":5" yields a data object holding id 2 and
     * galleryCount 5.
     */
    private static String item(String style, long id, String data) {
        return "{\"style\":\"" + style + "\",\"action\":\"/action/detail\",\"data\":{\"id\":" + id + data + "}}";
    }

    private static List<BaseNewsItem> parse(String... items) throws ActionException {
        StringBuilder list = new StringBuilder();
        for (String item : items) {
            // A comma goes before every entry except the first, so three entries give a,b,c and no
            // entries give an empty articleList.
            list.append(list.length() == 0 ? "" : ",").append(item);
        }
        NewsListParser parser = new NewsListParser();
        // The reqId of 9 in this envelope is the value that every parsed item is expected to
        // report as its request id.
        parser.parserJson(("{\"code\":200,\"reqId\":9,\"result\":{\"articleList\":[" + list + "]}}").getBytes());
        return parser.getItems();
    }

    @Test
    public void eachStyleGivesItsItemTypeAndUnknownStylesAreDropped() throws Exception {
        // Seven entries go in. The slideshow without slides (id 6) and the unknown banner style
        // (id 7) are expected to be dropped, leaving five items in input order.
        List<BaseNewsItem> items = parse(
                item("/style/thumbnail/image", 1, ",\"title\":\"t\",\"image\":[{\"url\":\"http://i.example/1.jpg\"}]"),
                item("/style/gallery", 2, ",\"galleryCount\":5"),
                item("/style/banner/gif", 3, ",\"mediaUrl\":\"http://v.example/3.gif\",\"viewSdkType\":1"),
                item("/style/banner/video", 4, ",\"mediaUrl\":\"http://v.example/4.mp4\",\"viewSdkType\":1,\"duration\":\"30\""),
                item("/style/slideshow", 5, ",\"slides\":[{\"action\":\"/action/gallery\",\"data\":{\"id\":51,\"type\":2}}]"),
                item("/style/slideshow", 6, ""),
                item("/style/banner/unknown", 7, ""));

        assertEquals(5, items.size());
        assertTrue(items.get(0) instanceof ArticleNewsSummary);
        assertEquals("t", items.get(0).getTitle());
        assertEquals(1, items.get(0).getImageList().size());
        assertEquals(5, ((GalleryNewsSummary) items.get(1)).getGalleryCount());
        assertEquals("http://v.example/3.gif", ((GifNewsSummary) items.get(2)).getPlayUrl());
        VideoNewsSummary video = (VideoNewsSummary) items.get(3);
        assertEquals("http://v.example/4.mp4", video.getVideoUrl());
        // The duration arrives as the string "30" and is expected to come back as the number 30.
        assertEquals(30, video.getDuration());
        NewsCarouselItem carousel = (NewsCarouselItem) items.get(4);
        // The slide's own id 51 becomes its news id, and its "/action/gallery" path is reported as
        // just "gallery".
        assertEquals(51, carousel.getNewsItemList().get(0).getNewsId());
        assertEquals("gallery", carousel.getNewsItemList().get(0).getAction());
        long[] ids = {1, 2, 3, 4, 5};
        // These are the style codes expected for the five kept items, position by position.
        int[] styles = {4, 9, 7, 8, 17};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], items.get(i).getNewsId());
            assertEquals(styles[i], items.get(i).getStyle());
            // The request id comes from the envelope, not from the entry, so all five items share
            // 9.
            assertEquals(9, items.get(i).getRequestId());
        }
    }

    @Test
    public void replyWithoutTheArticleListIsCode5() {
        try {
            // The reply has a result but no articleList, so parserJson must throw; if it returns
            // normally, fail() ends the test.
            new NewsListParser().parserJson("{\"code\":200,\"result\":{\"atLastPage\":true}}".getBytes());
            fail();
        } catch (ActionException e) {
            assertEquals(5, e.getExCode());
        }
    }
}
