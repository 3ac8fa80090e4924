/*
 * Works through the factory layer rather than NetIO: PortControlFactory.createInstance builds a
 * BasePortControl from the peer's init struct, and the same struct must be passed to
 * deleteInstance at the end. Bytes given to writePort leave asynchronously, so the test polls the
 * peer for them. Bytes the peer sends back reach the registered CommDataListener, not the test
 * thread, so they are handed over through a blocking queue.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * An Ethernet port as the services use it, through PortControlFactory, against a loopback
 * peer: open, write data (queued, sent over TCP), receive the device's answer as a data event,
 * read the power state over UDP, close.
 */
class NetPortJobTest {

    @Test
    void opensWritesReadsStatusAndCloses() throws Exception {
        try (LoopbackPeer peer = new LoopbackPeer()) {
            NetInitStruct nis = peer.initStruct();
            BasePortControl port = PortControlFactory.createInstance(nis);
            assertNotNull(port, "the factory builds the control from the init struct");
            // A capacity of 16 is ample for one answer. add throws if the queue is full, and that
            // would happen inside the listener.
            BlockingQueue<byte[]> received = new ArrayBlockingQueue<>(16);
            CommDataListener listener = e -> received.add(e.getData());
            // Registered before openPort, so data arriving right after the open already has a
            // listener.
            port.addCommDataListener(listener);
            // A fresh object identifies the writer to writePort; the test uses nothing else about
            // it.
            Object owner = new Object();
            try {
                port.openPort();
                byte[] data = "RECEIPT LINE\n".getBytes(StandardCharsets.US_ASCII);
                port.writePort(data, data.length, 1, 1, owner);

                // writePort has only queued the bytes, so this loop waits up to 5 s for all of
                // them to reach the peer.
                long end = System.currentTimeMillis() + 5000;
                while (peer.received().length < data.length && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
                assertArrayEquals(data, peer.received(), "the device gets the bytes written");

                byte[] answer = {0x14, 0x00, 0x00, 0x0f};
                peer.send(answer);
                // poll returns null after 5 s, so a missing answer fails the assertion instead of
                // hanging the test.
                assertArrayEquals(answer, received.poll(5, TimeUnit.SECONDS), "the device's answer arrives as data");

                assertEquals(0, port.getPowerStatus(), "online, as the UDP status says");
            } finally {
                // The port is closed before the listener goes, and the factory entry is deleted
                // last, with the same init struct.
                port.closePort();
                port.removeCommDataListener(listener);
                PortControlFactory.deleteInstance(nis);
            }
        }
    }
}
