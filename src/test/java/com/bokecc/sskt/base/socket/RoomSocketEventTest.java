package com.bokecc.sskt.base.socket;

import static org.junit.Assert.assertArrayEquals;

import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.util.CCInteractSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoomSocketEventTest {
    /** The room's user-count event reaches the registered listener as (class count, audience count). */
    @Test
    public void userCountEventReachesListenerInClassThenAudienceOrder() {
        CCInteractSDK.init(RuntimeEnvironment.getApplication(), false);
        CCAtlasClient client = CCAtlasClient.getInstance();
        final int[] counts = new int[2];
        client.setOnUserCountUpdateListener(new OnUserCountUpdateListener() {
            @Override
            public void onUpdate(int classCount, int audienceCount) {
                counts[0] = classCount;
                counts[1] = audienceCount;
            }
        });

        client.mRoomCountListener.call("{\"class_user_count\":3,\"live_user_count\":40}");

        assertArrayEquals(new int[]{3, 40}, counts);
    }
}
