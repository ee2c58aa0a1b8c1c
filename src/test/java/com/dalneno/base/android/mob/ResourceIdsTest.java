package com.dalneno.base.android.mob;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The framework's hand-written R and the app's generated R name the same message ids: AMApplication drops a message whose id is not in the table. */
public class ResourceIdsTest {

    @Test
    public void messageIdsOfTheFrameworkMatchTheAppTable() {
        assertEquals(R.id.msg_mob_message_end, com.dalneno.android.news.R.id.msg_mob_message_end);
        assertEquals(R.id.msg_mob_response_session_fail, com.dalneno.android.news.R.id.msg_mob_response_session_fail);
        assertEquals(R.id.msg_release_memory, com.dalneno.android.news.R.id.msg_release_memory);
        assertEquals(com.dalneno.android.rsa.R.layout.activity_main, com.dalneno.android.news.R.layout.activity_main);
    }
}
