/*
 * Robolectric tests for the SDK utilities. They cover AppConfig values read from the shipped
 * config, the CryptUtils AES round trip, wrong-key behaviour and MD5, and UserCacheUtils adding,
 * listing and replacing cached users. The helper await polls the cache list up to 100 times at 50
 * ms, about five seconds, until the expected role shows up for a uid. It returns quietly on
 * timeout and leaves the failure to the assertions that follow.
 */
package com.fenvoria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenvoria.entity.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void configIsReadFromShippedFile() {
        AppConfig config = AppConfig.getInstance();
        config.init(context);
        assertEquals(9, config.getChannelId());
        assertEquals("jiuyou", config.channelName);
        assertEquals("", config.getUidPrefix());
        assertEquals("http://api.sdk.example/", config.getSdkServer());
        assertEquals(7, config.getProductVersionCode());
        assertEquals(Arrays.asList("http://localhost:8090", "http://api.sdk.example"), config.getApiServerList());
    }

    @Test
    public void aesRoundTripAndWrongKey() {
        String key = ParamsUtils.getAesKey();
        String secret = CryptUtils.aesEncrypt("uid:42\r\n角色", key);
        assertEquals("uid:42\r\n角色", CryptUtils.aesDecrypt(secret, key));
        // A different 16-character key cannot decrypt the text and yields an empty string instead
        // of throwing.
        assertEquals("", CryptUtils.aesDecrypt(secret, "0123456789abcdef"));
        // The MD5 digest comes back as uppercase hex.
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", CryptUtils.md5("123456"));
    }

    private static UserCache find(List list, String uid) {
        for (Object item : list) {
            if (((UserCache) item).getUserId().equals(uid)) return (UserCache) item;
        }
        return null;
    }

    private static void await(UserCacheUtils cache, String uid, String roleId) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // A null list counts as nothing cached yet, so polling goes on.
            UserCache user = cache.getCacheList() == null ? null : find(cache.getCacheList(), uid);
            if (user != null && user.getGameRoleId().equals(roleId)) return;
            Thread.sleep(50);
        }
    }

    @Test
    public void userCacheAddsListsAndOverlaps() throws Exception {
        UserCacheUtils cache = UserCacheUtils.getInstance(context);
        // A fresh cache reports flag "0" until setSwitchFlagToInternal changes it.
        assertEquals("0", cache.getCacheFlag());
        cache.setCacheInfo("u1", "r1", "One", "");
        cache.addCacheToInternal(false);
        await(cache, "u1", "r1");
        cache.setCacheInfo("u2", "r2", "Two", "s2");
        cache.addCacheToInternal(false);
        await(cache, "u2", "r2");
        assertTrue(cache.isUserExists("u1"));
        assertFalse(cache.isUserExists("u3"));
        assertEquals("s2", find(cache.getCacheList(), "u2").getExtraParams());

        // Same uid u1 with a new role; after the write the list still holds two entries and u1's
        // entry carries the new role name, so the entry was replaced, not appended.
        cache.setCacheInfo("u1", "r9", "Nine", "");
        cache.addCacheToInternal(true);
        await(cache, "u1", "r9");
        List list = cache.getCacheList();
        assertEquals(2, list.size());
        assertEquals("Nine", find(list, "u1").getGameRoleName());

        cache.setSwitchFlagToInternal("1");
        assertEquals("1", cache.getCacheFlag());
    }
}
