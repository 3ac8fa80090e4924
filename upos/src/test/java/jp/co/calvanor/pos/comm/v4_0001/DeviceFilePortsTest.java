/*
 * Runs one scenario, printAndRead, over three kinds of port. Each test supplies how to build the
 * init struct from the host-end name of the pty, how to turn it into a port control, and how to
 * delete the factory's instance afterwards. The scenario starts a LinePrinterDevice on the device
 * end and queues each data event. It writes a receipt line and then a model ID request. It then
 * expects three things: the one-byte answer 0x20 within five seconds, the receipt at the start of
 * what the device recorded, and power status 0.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import local.pos.device.LinePrinterDevice;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The serial, USB and port handler ports as the services use them, through PortControlFactory,
 * with the printer stand-in on the other end of a pseudo-terminal pair: open, write print data and
 * an identification request, receive the stand-in's answer as a data event, read the power state,
 * close.
 */
class DeviceFilePortsTest {

    private static final byte[] RECEIPT = "RECEIPT LINE\n".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] MODEL_ID_REQUEST = {0x1d, 0x49, 0x01};

    private static void printAndRead(Path dir, Function<String, PortInitStruct> initStruct,
            Function<PortInitStruct, BasePortControl> factory, Runnable delete) throws Exception {
        try (PtyPair line = new PtyPair(dir);
                LinePrinterDevice device = new LinePrinterDevice(line.m_objDeviceEnd.toString(), null, "T88V", null)) {
            device.start();
            PortInitStruct pis = initStruct.apply(line.m_objHostEnd.toString());
            BasePortControl port = factory.apply(pis);
            assertNotNull(port, "the factory builds the control from the init struct");
            BlockingQueue<byte[]> received = new ArrayBlockingQueue<>(16);
            // The queue hands each event's data to the test thread, which waits for it with poll
            // and a timeout rather than a fixed sleep.
            CommDataListener listener = e -> received.add(e.getData());
            port.addCommDataListener(listener);
            Object owner = new Object();
            try {
                port.openPort();
                port.writePort(RECEIPT, RECEIPT.length, 1, 1, owner);
                // Written after the receipt, so the device's record must begin with the receipt
                // bytes.
                port.writePort(MODEL_ID_REQUEST, MODEL_ID_REQUEST.length, 2, 1, owner);

                assertArrayEquals(new byte[] {0x20}, received.poll(5, TimeUnit.SECONDS),
                        "the stand-in's answer to the request arrives as data");
                String record = new String(device.getDevice().getReceived(), StandardCharsets.US_ASCII);
                // startsWith, not equals, because the ID request bytes follow the receipt in the
                // record.
                assertTrue(record.startsWith("RECEIPT LINE\n"), "the stand-in got the print data first: " + record);
                assertEquals(0, port.getPowerStatus(), "online");
            } finally {
                // Runs even when an assertion fails, so the port is closed, the listener dropped
                // and the factory instance deleted before try-with-resources closes the device and
                // then the pty pair.
                port.closePort();
                port.removeCommDataListener(listener);
                delete.run();
            }
        }
    }

    @Test
    void serialLine(@TempDir Path dir) throws Exception {
        // One-element array: the struct made inside the first lambda must be reachable from the
        // delete lambda, and a captured local must be effectively final.
        SerialInitStruct[] sis = new SerialInitStruct[1];
        printAndRead(dir, name -> {
            sis[0] = new SerialInitStruct();
            sis[0].setPortType(CommControlConst.PORT_SERIAL);
            sis[0].setPortName(name);
            sis[0].setIoClassName("jp.co.calvanor.pos.comm.v4_0001.LinSerialIO");
            return sis[0];
        }, PortControlFactory::createInstance, () -> PortControlFactory.deleteInstance(sis[0]));
    }

    @Test
    void usbDeviceFileThroughThePrinterDriver(@TempDir Path dir) throws Exception {
        UsbInitStruct[] uis = new UsbInitStruct[1];
        printAndRead(dir, name -> {
            uis[0] = new UsbInitStruct();
            uis[0].setPortType(CommControlConst.PORT_USB);
            uis[0].setPortName(name);
            uis[0].setPortNameType(1); // the device file as named
            uis[0].setIoClassName("jp.co.calvanor.pos.comm.v4_0001.LinUsbIO");
            return uis[0];
        }, PortControlFactory::createInstance, () -> PortControlFactory.deleteInstance(uis[0]));
    }

    @Test
    void portHandlerThroughTheInterruptControl(@TempDir Path dir) throws Exception {
        PortHandlerInitStruct[] phis = new PortHandlerInitStruct[1];
        printAndRead(dir, name -> {
            phis[0] = new PortHandlerInitStruct();
            phis[0].setPortType(CommControlConst.PORT_SERIAL);
            phis[0].setPortName(name);
            phis[0].setLogicalPortName("TMPrinter");
            phis[0].setIoClassName("jp.co.calvanor.pos.comm.v4_0001.PortHandlerIO");
            return phis[0];
        }, pis -> {
            // The port handler goes through the v4_0001_02 factory, and the test insists that this
            // factory yields the interrupt-driven control.
            BasePortControl port = jp.co.calvanor.pos.comm.v4_0001_02.PortControlFactory.createInstance(pis);
            assertTrue(port instanceof jp.co.calvanor.pos.comm.v4_0001_02.PortControl_Interrupt);
            return port;
        }, () -> jp.co.calvanor.pos.comm.v4_0001_02.PortControlFactory.deleteInstance(phis[0]));
    }
}
