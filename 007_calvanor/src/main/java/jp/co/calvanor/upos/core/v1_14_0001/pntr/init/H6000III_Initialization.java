/*
 * Sets up the printer-model objects by running the H6000II setup first and then adding to it. It
 * ORs in an extra device function, replaces the table of setting commands and makes the
 * device-setting check strict. The trace lines log the device info object's identity hash before
 * and after the change.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

public class H6000III_Initialization extends H6000II_Initialization {
	
	/**
	 * 各インスタンスに実行時のプリンタ種別に従った値を設定します。
	 * 
	 * @param  iPrinter			機種定数
	 */
	protected void initializeObject(int iPrinter) {
		// The base setup runs first so the additions below build on the values it sets.
		super.initializeObject(iPrinter);

		// 拡張機能を追加
		TraceWriter.println("m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in", 2 );
		// OR-ed onto whatever the base class left, so bits set there are kept.
		m_objDeviceInfo.addOtherFunction(64);
		TraceWriter.println("m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out", 2 );

		// Replaces the whole command table rather than adding to it. The last row stays as an
		// entry of length zero.
		m_abySettingCommand = new byte[][] {
				{0x1B, 0x63 ,'3', 0x00, 0x1B, 0x63 ,'4', 0x20},	// ESC c 3、ESC c 4
				{0x1B, 0x63 ,'1', 0x02, 0x1D, 0x50, (byte)0xB4,
						(byte)0xB4 },		// ESC c 1、GS P
				{0x1B, 0x63 ,'1', 0x04, 0x1D, 0x50, 0x50, 0x48},  // ESC c 1、GS P
				{0x1D, 0x28, 0x48, 0x02, 0x00, 0x40, 0x01 },  // GS ( H
				{},
		};
		m_bCheckDeviceStrict = true ;	// 設定確認を厳しくする

	}

}
