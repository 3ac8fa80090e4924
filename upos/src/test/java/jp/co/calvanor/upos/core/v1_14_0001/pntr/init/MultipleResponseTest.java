/*
 * Checks that the response manager returns only the awaited replies once a frame beyond the
 * awaited count has arrived. setWaitMultipleResponseMode is called before analyzeResponseData, and
 * waitMultipleResponse then hands back the collected frames.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.HashMap;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Collecting the replies to a batch of printer information queries sent at once. */
class MultipleResponseTest {

    @Test
    void aFrameBeyondTheAwaitedCountEndsTheWaitWithTheAwaitedReplies() {
        ResponseManager objResponse = new ResponseManager(null, 0, null);
        HashMap mapResponseInfo = new HashMap();
        mapResponseInfo.put(Byte.valueOf((byte)1), Integer.valueOf(8));
        objResponse.setWaitMultipleResponseMode(mapResponseInfo);

        // The awaited reply and one more frame arrive in the same burst.
        objResponse.analyzeResponseData(new byte[] {'_', 'A', 0, '_', 'B', 0});

        // assertTimeoutPreemptively fails after 2 seconds, long before the 5000 ms wait would end,
        // so the extra frame has to end the wait by itself.
        Vector vResponse = assertTimeoutPreemptively(Duration.ofSeconds(2),
                () -> objResponse.waitMultipleResponse(5000));
        // Only the frame '_','A',0 is returned; the extra frame '_','B',0 is not among the
        // replies.
        assertEquals(1, vResponse.size());
        assertArrayEquals(new byte[] {'_', 'A', 0}, (byte[])vResponse.elementAt(0));
    }
}
