/*
 * Runs the base H6000III object setup, then turns on bit 64 in the device info's other-function
 * set and replaces the setting command table. Trace lines record the device info's identity hash
 * before and after the bit is added.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * <B>概要 </B><BR>
 *    H6000III固有の初期処理処理<BR>
 * 
 *
 */
public class H6000III_Initialization_191 extends H6000III_Initialization
{
    @Override
    protected void initializeObject(int iPortType)
    {
        // Must run first, because the lines below use m_objDeviceInfo and then overwrite
        // m_abySettingCommand after it returns.
        super.initializeObject(iPortType);
        
        TraceWriter.println(
            "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
            2);
        
        // ORs in bit 64 only; all other bits in the set are kept.
        m_objDeviceInfo.addOtherFunction(64);
        
        TraceWriter.println(
            "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
            2);
        
        // 初期設定コマンド
        m_abySettingCommand = new byte[][] {
                {0x1b, 0x63, 0x33, 0x00, 0x1b, 0x63, 0x34, (byte)' '},
                {0x1b, 0x63, 0x31, (byte)0x02, 0x1d, 0x50, (byte)0xB4, (byte)0xB4},
                {0x1b, 0x63, 0x31, (byte)0x04, 0x1d, 0x50, (byte)'P', (byte)'H'},
                {},
                {0x1d, 0x28, 0x48, 0x02, 0x00, 0x40, 0x01}
        };
    }
}
