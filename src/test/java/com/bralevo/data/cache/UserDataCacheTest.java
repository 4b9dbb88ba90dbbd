package com.bralevo.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ntsshop.tts.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataCacheTest {

    @Test
    public void keepsTheSignedInUserUntilCleared() throws Exception {
        TestServer.start();
        UserDataCache cache = UserDataCache.getSingle();
        cache.setAccount("13800138000");
        cache.setPassword("123456");
        assertNull(cache.getUserInfo().balance);

        cache.refreshData(null);
        TestServer.await(() -> cache.getUserInfo().balance != null);
        assertEquals("128.50", cache.getUserInfo().balance);
        assertEquals("2027-12-31", cache.getUserInfo().expdate);

        cache.clearAll();
        assertNull(cache.getAccount());
        assertNull(cache.getUserInfo().balance);
    }
}
