package com.pc.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.telephony.TelephonyManager;

import com.pc.android.core.util.NetworkType;
import com.pc.android.core.util.NetworkUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkTypeTest {
    @Rule
    public AdServerRule rule = new AdServerRule();

    @Test
    public void theNetworkTypeFollowsWifiOrTheMobileNetworksClass() {
        assertEquals(NetworkType.NET_WIFI, NetworkUtils.getNetworkType(rule.app));
        rule.mobile(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(NetworkType.NET_2G, NetworkUtils.getNetworkType(rule.app));
        assertFalse(NetworkUtils.isWifi(rule.app));
        rule.mobile(TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals(NetworkType.NET_3G, NetworkUtils.getNetworkType(rule.app));
        rule.mobile(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(NetworkType.NET_4G, NetworkUtils.getNetworkType(rule.app));
        rule.setNetwork(-1, 0);
        assertEquals(NetworkType.NET_UNKNOWN, NetworkUtils.getNetworkType(rule.app));
        assertFalse(NetworkUtils.isConnected(rule.app));
    }
}
