/*
 * Runs LinSerialIO against an ordinary file in a temporary directory used as the port's device, so
 * written bytes can be read back with Files.readAllBytes. The first test opens the file, writes,
 * tries a second open while the first is held, and checks the port can be opened again after
 * close, then opens a path that does not exist. The second test puts LogPortIO over LinSerialIO,
 * named by class, and deletes the log folder between writes to show the device still receives
 * every byte.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import jp.co.calvanor.pos.comm.CommControlException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Serial: LinSerialIO writes to the port's device file; a missing or taken port is refused; a
 * logged port goes on writing when its full log cannot be renewed.
 */
class SerialPortTest {

    /**
     * Calls only init and not portOpen, so tests can expect a failure at portOpen.
     */
    private static LinSerialIO init(String strDevice) throws CommControlException {
        SerialInitStruct sis = new SerialInitStruct();
        sis.setPortName(strDevice);
        LinSerialIO io = new LinSerialIO();
        io.init(sis);
        return io;
    }

    @Test
    void writesToTheDeviceAndRefusesMissingOrTakenPorts(@TempDir Path dir) throws Exception {
        File device = Files.createFile(dir.resolve("ttyTEST")).toFile();
        LinSerialIO io = init(device.getPath());
        io.portOpen();
        try {
            byte[] data = "SERIAL RECEIPT\n".getBytes(StandardCharsets.US_ASCII);
            int written = 0;
            // portWrite may take fewer bytes than offered, so the offset moves by each returned
            // count until all are written.
            while (written < data.length) {
                written += io.portWrite(data, written, data.length - written, 1000);
            }
            assertArrayEquals(data, Files.readAllBytes(device.toPath()));

            // A second instance on the same device while the first still holds it must fail at
            // open with code 5.
            CommControlException taken = assertThrows(CommControlException.class, init(device.getPath())::portOpen);
            assertEquals(5, taken.getErrorCode());
        } finally {
            io.portClose();
        }
        LinSerialIO again = init(device.getPath()); // free again after close
        again.portOpen();
        again.portClose();
        // A path that does not exist fails at open with code 3.
        CommControlException missing = assertThrows(CommControlException.class,
                init(dir.resolve("ttyNONE").toString())::portOpen);
        assertEquals(3, missing.getErrorCode());
    }

    @Test
    void aLoggedPortGoesOnWritingWhenItsLogCannotBeRenewed(@TempDir Path dir) throws Exception {
        File device = Files.createFile(dir.resolve("ttyTEST")).toFile();
        Path logDir = Files.createDirectory(dir.resolve("log"));
        PortLogStruct pls = new PortLogStruct();
        pls.setLogFileName(logDir.resolve("port.log").toString());
        pls.setLogLevel(3);
        pls.setLogMaxSize(100); // each write's entry is longer: every write renews the log
        SerialInitStruct sis = new SerialInitStruct();
        sis.setPortName(device.getPath());
        // LogPortIO is told by class name which I/O class to run under it, here LinSerialIO on the
        // temporary device file.
        sis.setIoClassName("jp.co.calvanor.pos.comm.v4_0001.LinSerialIO");
        sis.setLogStruct(pls);
        LogPortIO io = new LogPortIO();
        io.init(sis);
        io.portOpen();
        try {
            byte[] data = "LOGGED\n".getBytes(StandardCharsets.US_ASCII);
            assertEquals(data.length, io.portWrite(data, 0, data.length, 1000));
            // the log's folder goes away: the renewed log cannot be made
            for (File f : logDir.toFile().listFiles()) {
                Files.delete(f.toPath());
            }
            Files.delete(logDir);
            // Both writes after the folder is gone must still report the full 7 bytes.
            assertEquals(data.length, io.portWrite(data, 0, data.length, 1000));
            assertEquals(data.length, io.portWrite(data, 0, data.length, 1000));
            // The device holds all three writes, including the two made after the log could no
            // longer be renewed.
            assertArrayEquals("LOGGED\nLOGGED\nLOGGED\n".getBytes(StandardCharsets.US_ASCII),
                    Files.readAllBytes(device.toPath()));
        } finally {
            io.portClose();
        }
    }
}
