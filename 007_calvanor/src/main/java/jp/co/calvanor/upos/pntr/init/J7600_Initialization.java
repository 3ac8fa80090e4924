/*
 * Behaves like J7500 except DLE EOT entry 8 becomes {0x07, 0x02} and ASB setup reports two
 * cartridges.
 */
package jp.co.calvanor.upos.pntr.init;

public class J7600_Initialization extends J7500_Initialization
{

	protected void initializeObject(int iPortType)
	{
		super.initializeObject(iPortType);

		m_abyDLEEOTSupportFunction[8] = new byte[] {0x07, 0x02};
	}
	/**
	 * ASB関係情報の初期化を行う。
	 */
	protected void initializeASBInformation()
	{
		super.initializeASBInformation();
		m_PrinterStateCapStruct.setCartridgeNumber(2);
	}
}
