/*
 * Declares one setter that switches USB serial mode on or off.
 */
package jp.co.calvanor.pos.comm.v4_0001;

public interface BasePortUSBSerialCompatible {
    void setUSBSerialMode(boolean bOn);

}
