/*
 * Gives NetIO tests a peer they can steer. The constructor binds both sockets on free loopback
 * ports and starts daemon threads, and initStruct points a NetIO port at them. The test then reads
 * received(), calls send and sets the volatile fields to change the UDP answers while the threads
 * run. The TCP thread publishes the latest accepted socket in m_objClient, which send and the 0x17
 * answer both use; close ends both threads by closing their sockets.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Test peer on loopback: a TCP listener that keeps what it receives and can answer, and a UDP
 * socket that answers the ENPC requests of NetIO (command ID at byte 9, reply matched on it).
 * Without a listener, the TCP port is held by a bound socket that never listens: a connect to it
 * is refused, and nothing else can take the port while the peer is open.
 */
class LoopbackPeer implements AutoCloseable {
    final ServerSocket m_objServer;
    final Socket m_objBoundOnly;
    final DatagramSocket m_objUdp;
    final ByteArrayOutputStream m_objReceived = new ByteArrayOutputStream();
    /**
     * The most recently accepted connection; it stays null until the first accept.
     */
    volatile Socket m_objClient;
    /**
     * False leaves every UDP request unanswered, so NetIO's receive timeout runs out.
     */
    volatile boolean m_bAnswerUdp = true;
    /** Status bytes 14 and 15 of the 0x10 reply (0x10 in byte 14: offline). */
    volatile byte[] m_abyStatus = {0x00, 0x00};
    /** Address of the 0x17 reply; null: the address the TCP client came from. */
    volatile byte[] m_abyConnectionIP = null;
    /**
     * Sent in the 0x14 reply through putInt, big-endian: the default maximum 0x10000 goes out as
     * 00 01 00 00.
     */
    volatile int m_iBufferCurrent = 0;
    volatile int m_iBufferMaximum = 0x10000;

    LoopbackPeer() throws Exception {
        this(true);
    }

    LoopbackPeer(boolean bListenTcp) throws Exception {
        InetAddress objLoop = InetAddress.getByName("127.0.0.1");
        // Port 0 takes any free port; tcpPort and udpPort report what was bound.
        m_objUdp = new DatagramSocket(0, objLoop);
        if (bListenTcp) {
            m_objServer = new ServerSocket(0, 5, objLoop);
            m_objBoundOnly = null;
            Thread objTcp = new Thread(this::serveTcp);
            objTcp.setDaemon(true);
            objTcp.start();
        } else {
            m_objServer = null;
            m_objBoundOnly = new Socket();
            m_objBoundOnly.bind(new InetSocketAddress(objLoop, 0));
        }
        Thread objUdp = new Thread(this::serveUdp);
        objUdp.setDaemon(true);
        objUdp.start();
    }

    int tcpPort() {
        return m_objServer != null ? m_objServer.getLocalPort() : m_objBoundOnly.getLocalPort();
    }

    int udpPort() {
        return m_objUdp.getLocalPort();
    }

    NetInitStruct initStruct() {
        NetInitStruct nis = new NetInitStruct();
        nis.setPortName("127.0.0.1");
        nis.setPortType(CommControlConst.PORT_ETHERNET);
        nis.setIoClassName("jp.co.calvanor.pos.comm.v4_0001.NetIO");
        nis.setTcpPort(tcpPort());
        nis.setUdpPort(udpPort());
        nis.setUdpReceiveTimeout(1000); // room for a loaded machine: the peer answers at once
        return nis;
    }

    byte[] received() {
        synchronized (m_objReceived) {
            return m_objReceived.toByteArray();
        }
    }

    /**
     * Call only after a client has connected: m_objClient is null until the first accept, and a
     * later connection replaces it.
     */
    void send(byte[] abyData) throws Exception {
        OutputStream objOut = m_objClient.getOutputStream();
        objOut.write(abyData);
        objOut.flush();
    }

    /**
     * Serves one client at a time: it reads until that client's stream ends, then accepts the
     * next, and the bytes from all clients pile up in m_objReceived. Closing the server socket
     * makes accept throw, which ends the thread.
     */
    private void serveTcp() {
        try {
            while (true) {
                Socket objClient = m_objServer.accept();
                m_objClient = objClient;
                InputStream objIn = objClient.getInputStream();
                byte[] abyBuf = new byte[4096];
                int iLen;
                while ((iLen = objIn.read(abyBuf)) > 0) {
                    synchronized (m_objReceived) {
                        m_objReceived.write(abyBuf, 0, iLen);
                    }
                }
            }
        } catch (Exception e) {
            // closed
        }
    }

    private void serveUdp() {
        // One buffer serves every request; each reply copies what it needs from it before the next
        // receive.
        byte[] abyBuf = new byte[512];
        try {
            while (true) {
                DatagramPacket objIn = new DatagramPacket(abyBuf, abyBuf.length);
                m_objUdp.receive(objIn);
                // Requests shorter than 14 bytes get no answer at all.
                if (!m_bAnswerUdp || objIn.getLength() < 14) {
                    continue;
                }
                // The reply has 22 bytes. It echoes the first 12 request bytes, so the command ID
                // at byte 9 comes back for matching, and puts 8 data bytes from byte 14; byte 13
                // is set to that count of 8.
                byte[] abyReply = new byte[22];
                System.arraycopy(abyBuf, 0, abyReply, 0, 12);
                abyReply[10] = 0;
                abyReply[11] = 0;
                abyReply[13] = 8;
                switch (abyBuf[9]) {
                    case 0x10: // printer status
                        abyReply[14] = m_abyStatus[0];
                        abyReply[15] = m_abyStatus[1];
                        break;
                    case 0x14: // buffer sizes: current, maximum
                        putInt(abyReply, 14, m_iBufferCurrent);
                        putInt(abyReply, 18, m_iBufferMaximum);
                        break;
                    case 0x15: // flow setting: echo the flag
                        abyReply[14] = abyBuf[14];
                        break;
                    case 0x17: // address of the host holding the connection
                        byte[] abyIP = m_abyConnectionIP;
                        if (abyIP == null) {
                            // With no address set, the answer is the TCP client's address, or four
                            // zero bytes if no client turns up within a second.
                            Socket objClient = connectedClient();
                            abyIP = objClient == null ? new byte[4] : objClient.getInetAddress().getAddress();
                        }
                        System.arraycopy(abyIP, 0, abyReply, 14, 4);
                        break;
                    default: // basic information (flow fixed), timer clear, reset: no error
                        break;
                }
                m_objUdp.send(new DatagramPacket(abyReply, abyReply.length, objIn.getSocketAddress()));
            }
        } catch (Exception e) {
            // closed
        }
    }

    /**
     * The TCP client. Its connect is done once the handshake is, which may be before the accept
     * thread here has taken it: a query that finds none waits a moment for it.
     */
    private Socket connectedClient() throws InterruptedException {
        long lEnd = System.currentTimeMillis() + 1000;
        // Without a listening server no client can ever arrive, so there is no wait.
        while (m_objClient == null && m_objServer != null && System.currentTimeMillis() < lEnd) {
            Thread.sleep(2);
        }
        return m_objClient;
    }

    private static void putInt(byte[] aby, int iOffset, int iValue) {
        aby[iOffset] = (byte) (iValue >> 24);
        aby[iOffset + 1] = (byte) (iValue >> 16);
        aby[iOffset + 2] = (byte) (iValue >> 8);
        aby[iOffset + 3] = (byte) iValue;
    }

    @Override
    public void close() throws Exception {
        if (m_objServer != null) {
            m_objServer.close();
        } else {
            m_objBoundOnly.close();
        }
        m_objUdp.close();
        Socket objClient = m_objClient;
        if (objClient != null) {
            objClient.close();
        }
    }
}
