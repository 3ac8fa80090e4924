/*
 * Abstract base that sets shared defaults for one printer family. These are the function-ID lists,
 * a fixed receipt width of 7600 and color 1, the status-request and setting commands, and the
 * status-bit masks. The memory-switch default is always forced to 0, and function checking uses
 * the parent's divided check.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public abstract class U210_Initialization
	extends AbstractPrinterInitialization {

	/**
	 * The parent's initializeObject is not called here, and the device ID is not used.
	 */
	protected void initializeObject(int p_nDeviceID) {
		m_abyGSISupportFunction =
			new byte[] {1, 2, 3, 0x41, 0x42, 0x43, 0x44, 0x45};

		// レシート用紙幅の設定
		m_objSetting.setReceiptPaperSize(7600);
		// レシート用紙の色情報の設定
		m_objSetting.setColorSetting(1);

		m_abyASBCommand = new byte[] {0x1d, 0x61, (byte)0xff};
		// The first entry is an empty array, placed ahead of the entries for IDs 1 to 4.
		m_abyDLEEOTSupportFunction = new byte[][] { new byte[] {},
													new byte[] {1},
													new byte[] {2},
													new byte[] {3},
													new byte[] {4}
												};
												
		m_abySettingCommand = new byte[][] {{0x1b, 0x63, 0x34, 0, 0x1b, 0x63, 0x34, 0}};
	}

	protected void setMemorySwitchSetting(int p_nMemorySwitch) {
		// The argument is ignored, so the default mode is always 0.
		m_objSetting.setDefaultMemSwitch(0);
	}

	public void checkDetailInformation(boolean p_bDetail) {
		super.checkDetailInformation(p_bDetail);
		if (p_bDetail) {
			m_abyGSISupportFunction = new byte[] {1, 2, 3, 0x41, 0x42, 0x43, 0x44, 0x45};
		} else {
			m_abyGSISupportFunction = new byte[] {1, 2, 3, 0x45};
		}
	}

	protected void checkPrinterFunction() throws JposException {
		// Delegates to the parent's divided function check instead of its ordinary one.
		super.checkPrinterFunctionDivided();
	}

	protected void initializeASBInformation() {
		try {
			TraceWriter.println("m_PrinterStateCapStruct@"
				+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);

			// No cover or feed-button mask is set for this family; an IllegalParameterException
			// skips any remaining setters.
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
			m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);
			m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);

			TraceWriter.println("m_PrinterStateCapStruct@"
				+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException eipe) {
			TraceWriter.println("m_PrinterStateCapStruct@"
				+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}

}
