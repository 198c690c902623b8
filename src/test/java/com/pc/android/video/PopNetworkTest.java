/*
 * Checks that showPop, under a server setting that refuses the current network type, reports
 * onFailed 20302002 and starts no activity.
 */
package com.pc.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pc.android.video.api.PingcooVideo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopNetworkTest {
    @Rule
    public AdServerRule rule = new AdServerRule("networks=0,1,1,1");

    @Test
    public void aPopOnANetworkTypeThatIsNotAllowedFails20302002() {
        rule.init();
        AdServerRule.Listener listener = new AdServerRule.Listener();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PingcooVideo.getInstance().showPop(host, listener);
        // The pop answers asynchronously, so the test waits until the listener has heard anything.
        AdServerRule.waitFor(() -> !listener.heard.isEmpty());
        assertEquals("[onFailed 20302002]", listener.heard.toString());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
