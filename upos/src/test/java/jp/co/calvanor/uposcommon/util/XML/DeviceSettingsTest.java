/*
 * Writes a main settings file for a device, and a port file it references, into a temporary
 * directory, parses them with XMLParser and reads keys back by function and key name.
 * executeParser takes the main file's absolute path and runs before getDeviceInfo, which finds the
 * device by its element name. CommHelper.getIoStruct then builds the port init struct from the
 * parsed settings.
 */
package jp.co.calvanor.uposcommon.util.XML;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import jp.co.calvanor.pos.comm.v4_0001.NetInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A device's settings file, read into BaseXMLDeviceInfo and turned into the port's init struct. */
class DeviceSettingsTest {

    @TempDir
    Path m_objDir;

    /**
     * Each call rewrites both files; the device element name passed in is the name looked up, and
     * the two tests pass different names.
     */
    private BaseXMLDeviceInfo parse(String strDevice) throws Exception {
        Path objPort = m_objDir.resolve("port.xml");
        // The port file's root, Ethernet, matches the PortInterfaceName value in Common; its
        // InitStructName key names the class that getIoStruct builds.
        Files.writeString(objPort,
            "<Ethernet>"
            + "<Key Name=\"InitStructName\"><Value Value=\"" + NetInitStruct.class.getName() + "\"/></Key>"
            + "<Key Name=\"TcpPort\"><Value Value=\"9100\"/></Key>"
            + "<Key Name=\"UdpPort\"><Value Value=\"3289\"/></Key>"
            + "</Ethernet>");
        Path objMain = m_objDir.resolve("setting.xml");
        // The reference element holds the port file's absolute path, which is how the parser finds
        // that file.
        Files.writeString(objMain,
            "<Settings><" + strDevice + " Model=\"test\">"
            + "<Common><Key Name=\"PortInterfaceName\"><Value Value=\"Ethernet\"/></Key>"
            + "<Key Name=\"NoValue\"/></Common>"
            + "<reference>" + objPort.toAbsolutePath() + "</reference>"
            + "</" + strDevice + "></Settings>");
        // executeParser is called statically, and a new XMLParser instance then finds the device,
        // so the parsed settings are not held by a single parser instance.
        XMLParser.executeParser(objMain.toAbsolutePath().toString());
        return new XMLParser().getDeviceInfo(strDevice);
    }

    @Test
    void settingsAndReferencedFileAreReadByFunctionAndKey() throws Exception {
        BaseXMLDeviceInfo objInfo = parse("SettingsPrinterA");

        assertEquals("SettingsPrinterA", objInfo.getDeviceName());
        assertEquals("Ethernet", objInfo.getValue("Common", "PortInterfaceName"));
        // the referenced file's root element stands as a function of the device
        assertTrue(objInfo.isFunction("Ethernet"));
        // The reference element itself is not a function.
        assertFalse(objInfo.isFunction("reference"));
        assertEquals("9100", objInfo.getValue("Ethernet", "TcpPort"));
        // without a function, the key is looked up in every function
        assertEquals("3289", objInfo.getValue("UdpPort"));
        // a key with no value element, or none at all, reads as empty
        assertEquals("", objInfo.getValue("Common", "NoValue"));
        assertEquals("", objInfo.getValue("Ethernet", "Missing"));

        XMLParserException e = assertThrows(XMLParserException.class,
                () -> new XMLParser().getDeviceInfo("NoSuchDevice"));
        // An unknown device name throws code 2.
        assertEquals(2, e.getErrorCode());
        // An empty key name throws, whereas a missing key reads as empty.
        assertThrows(XMLParserException.class, () -> objInfo.getValue("Common", ""));
    }

    @Test
    void portInitStructIsBuiltFromTheSettings() throws Exception {
        // The TCP and UDP port numbers come from the port file, parsed as ints from the strings
        // 9100 and 3289.
        PortInitStruct objStruct = CommHelper.getIoStruct(parse("SettingsPrinterB"));

        NetInitStruct objNet = assertInstanceOf(NetInitStruct.class, objStruct);
        assertEquals(9100, objNet.getTcpPort());
        assertEquals(3289, objNet.getUdpPort());
    }
}
