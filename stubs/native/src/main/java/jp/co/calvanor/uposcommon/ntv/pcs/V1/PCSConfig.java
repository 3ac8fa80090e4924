/*
 * Plain stand-in for PCSConfig, the JNI class of the port communication service's configuration (a
 * native library and the machine-wide port list of that service, which cannot be had). Written from
 * its callers (uposcommon.util PCSConfigReplace and pos.comm.v4_0001_01 PortHandlerIO_01), called
 * members only. The service is not installed here, as with the PortAccess stand-in: creating a
 * PCSConfig throws PCSConfigException, which its callers take as "no port configuration" (the entry
 * keeps its own port settings). The other members are reached only after a successful creation.
 */
package jp.co.calvanor.uposcommon.ntv.pcs.V1;

import jp.co.calvanor.uposcommon.util.PCSConfigException;

public class PCSConfig {

    private static final String NOT_INSTALLED = "The port communication service is not installed.";

    public PCSConfig() throws PCSConfigException {
        throw new PCSConfigException(NOT_INSTALLED);
    }

    /** Logical port names, each followed by "\0". */
    public String enumPortName() throws PCSConfigException {
        throw new PCSConfigException(NOT_INSTALLED);
    }

    /** Adds a logical port and returns its name. */
    public String addPort() throws PCSConfigException {
        throw new PCSConfigException(NOT_INSTALLED);
    }

    public String getPortConfigString(String strLogicalPortName, int iItem) throws PCSConfigException {
        throw new PCSConfigException(NOT_INSTALLED);
    }

    public int getPortConfigNumber(String strLogicalPortName, int iItem) throws PCSConfigException {
        throw new PCSConfigException(NOT_INSTALLED);
    }

    public void setPortConfigString(String strLogicalPortName, int iItem, String strValue) throws PCSConfigException {
        throw new PCSConfigException(NOT_INSTALLED);
    }

    public void setPortConfigNumber(String strLogicalPortName, int iItem, int iValue) throws PCSConfigException {
        throw new PCSConfigException(NOT_INSTALLED);
    }
}
