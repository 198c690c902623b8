/*
 * Covers SDK start-up and teardown in Pingcoo and TokenCache. init posts an auth request with the
 * app key, channel and device fields and caches the returned token. A token saved with a TTL of
 * ten seconds or less reads back as empty. destory clears the key and token, and init rejects a
 * null context or key.
 */
package com.pc.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.auth.TokenCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Rule
    public AdServerRule rule = new AdServerRule();

    @Test
    public void initPostsTheSignedAuthRequestWithDeviceParamsAndCachesTheToken() {
        // Calls init directly instead of rule.init, so the auth request it sends is the first one
        // the server sees.
        Pingcoo.getInstance().init(rule.app, AdServerRule.KEY, AdServerRule.SECRET, "store", true);
        // The token is stored asynchronously, so the test waits until it is non-empty.
        AdServerRule.waitFor(() -> !TokenCache.getInstance().getToken().isEmpty());
        // lastAuth holds the form fields of the server's most recent auth request.
        assertEquals(AdServerRule.KEY, rule.server.lastAuth.get("app_key"));
        assertEquals("store", rule.server.lastAuth.get("channel"));
        assertEquals("1", rule.server.lastAuth.get("network"));
        assertEquals("1", rule.server.lastAuth.get("init_source"));
        assertTrue(rule.server.requests.get(0).startsWith("POST auth/2/json/"));
        // After init, ApiConfig.baseUrl points at the local server.
        assertEquals(rule.server.baseUrl(), com.pc.android.core.config.ApiConfig.baseUrl);
    }

    @Test
    public void tokenExpiresTenSecondsBeforeItsTtl() {
        // A TTL of 9 seconds reads back as "", while 12 seconds keeps "long", which matches expiry
        // ten seconds early.
        TokenCache.getInstance().save("short", 9);
        assertEquals("", TokenCache.getInstance().getToken());
        TokenCache.getInstance().save("long", 12);
        assertEquals("long", TokenCache.getInstance().getToken());
    }

    @Test
    public void destoryResetsStateAndNullArgumentsFail() {
        rule.init();
        // An empty user id reads back as "0".
        Pingcoo.getInstance().setUserId("");
        assertEquals("0", Pingcoo.getInstance().getUserId());
        Pingcoo.getInstance().destory();
        assertNull(Pingcoo.getInstance().getAppKey());
        assertEquals("", TokenCache.getInstance().getToken());
        // A null context throws IllegalArgumentException, while a null key throws
        // NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> Pingcoo.getInstance().init(null, "k", "s", true));
        assertThrows(NullPointerException.class, () -> Pingcoo.getInstance().init(rule.app, null, "s", true));
    }
}
