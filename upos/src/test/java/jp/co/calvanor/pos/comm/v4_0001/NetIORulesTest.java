/*
 * Drives NetIO directly against a LoopbackPeer whose public fields decide how it answers: whether
 * it listens on TCP, whether it answers over UDP, and which status bytes, connection address and
 * buffer maximum it reports. Each test sets those fields, then calls init, portOpen and the method
 * under test, and checks the error code or the count returned. Fields changed between two calls
 * change the next answer, so one open port can walk through several cases in turn. portClose runs
 * in finally, so the port lets go of the peer before try-with-resources closes the peer.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;


import jp.co.calvanor.pos.comm.CommControlException;

import org.junit.jupiter.api.Test;

/** The rules of the Ethernet port (NetIO) that open, status and write rest on. */
class NetIORulesTest {

    /**
     * Shared setup for tests that need an open port: init takes the peer's settings and must come
     * before portOpen. The caller owns the returned port and must close it.
     */
    private static NetIO open(LoopbackPeer peer) throws CommControlException {
        NetIO io = new NetIO();
        io.init(peer.initStruct());
        io.portOpen();
        return io;
    }

    @Test
    void openFailsWithCodeWhenNoPeerAnswers() throws Exception {
        // the TCP port is held but nothing listens on it: the connect is refused
        try (LoopbackPeer peer = new LoopbackPeer(false)) {
            NetIO io = new NetIO();
            io.init(peer.initStruct());
            // Timing starts just before portOpen, so the 3000 ms bound covers only the refused
            // connect and not the setup.
            long start = System.currentTimeMillis();
            CommControlException refused = assertThrows(CommControlException.class, io::portOpen);
            assertEquals(3, refused.getErrorCode());
            assertTrue(System.currentTimeMillis() - start < 3000, "fails at once, no hang");
            // A failed open must leave the port marked closed.
            assertFalse(io.isPortOpen());
        }

        // TCP listens but nothing answers the ENPC setup over UDP
        try (LoopbackPeer peer = new LoopbackPeer()) {
            // Set before portOpen, so the TCP connect succeeds. The failure with 20 then shows
            // that portOpen also needs the UDP exchange before the port counts as open.
            peer.m_bAnswerUdp = false;
            NetIO silent = new NetIO();
            silent.init(peer.initStruct());
            CommControlException noUdp = assertThrows(CommControlException.class, silent::portOpen);
            assertEquals(20, noUdp.getErrorCode());
            assertFalse(silent.isPortOpen());
        }
    }

    @Test
    void powerStatusFollowsTheUdpAnswers() throws Exception {
        try (LoopbackPeer peer = new LoopbackPeer()) {
            NetIO io = open(peer);
            try {
                // With no field changed yet, the peer's default answer must give 0.
                assertEquals(0, io.checkPowerStatus(), "online");

                peer.m_abyStatus = new byte[] {0x10, 0x00};
                assertEquals(3, io.checkPowerStatus(), "offline bit in byte 14");
                peer.m_abyStatus = new byte[] {0x00, 0x08};
                assertEquals(3, io.checkPowerStatus(), "offline bit in byte 15");
                // The status bytes go back to zero, so the next checks turn on the connection
                // address alone.
                peer.m_abyStatus = new byte[] {0x00, 0x00};

                peer.m_abyConnectionIP = new byte[] {0, 0, 0, 0};
                assertEquals(4, io.checkPowerStatus(), "no host holds the device: power off");

                peer.m_abyConnectionIP = new byte[] {10, 1, 2, 3};
                CommControlException other = assertThrows(CommControlException.class, io::checkPowerStatus);
                assertEquals(20, other.getErrorCode(), "the device talks with another host");

                // Unlike the foreign-host case above, a missing UDP answer gives the value 4 and
                // does not throw.
                peer.m_abyConnectionIP = null;
                peer.m_bAnswerUdp = false;
                assertEquals(4, io.checkPowerStatus(), "no UDP answer: power off");
            } finally {
                // In finally, so a failed assertion still frees the TCP connection before the peer
                // closes.
                io.portClose();
            }
        }
    }

    @Test
    void writeIsCappedByTheDevicesFreeBuffer() throws Exception {
        try (LoopbackPeer peer = new LoopbackPeer()) {
            NetIO io = open(peer);
            try {
                byte[] data = new byte[300];
                peer.m_iBufferMaximum = 1024 + 100; // 1024 kept in reserve: 100 free
                // 300 bytes are asked for and only 100 are sent. portWrite returns the count it
                // sent, so a caller must offer the rest again.
                assertEquals(100, io.portWrite(data, 0, data.length, 1000));

                // With no UDP answer the write neither fails nor sends: it returns 0.
                peer.m_bAnswerUdp = false;
                assertEquals(0, io.portWrite(data, 0, data.length, 1000), "free size unknown: nothing sent");

                // Once the free-size query is skipped, all 300 bytes go out whatever the peer
                // reports.
                io.setFlowType(CommControlConst.PORT_FLOW_OFF_SPECIAL); // no free size query
                assertEquals(data.length, io.portWrite(data, 0, data.length, 1000));

                // The peer got 100 bytes, then 0, then 300, so 400 in all. The loop waits up to 3
                // s because TCP delivery can lag behind the return of portWrite.
                long end = System.currentTimeMillis() + 3000;
                while (peer.received().length < 400 && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
                assertEquals(400, peer.received().length);
            } finally {
                io.portClose();
            }
        }
    }
}
