/*
 * Abstract setup for a printer model with an initial receipt width of 7600, colour 1, a GSi-style
 * support list that shrinks outside transaction mode, and a DLE EOT list whose first entry is
 * empty. Memory-switch handling is held off by always storing 0, and printer functions are checked
 * in divided form. Status bits are mapped for fewer conditions than the T90 setup, with no cover
 * or feed-button mask.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public abstract class U210_Initialization
	extends AbstractPrinterInitialization
{
	/************************************************************************/
	/*																		*/
	/*		abstractメソッド定義											*/
	/*																		*/
	/************************************************************************/
	/*----------------------------------------------------------------------*/
	/*		オブジェクトを初期化する										*/
	/*----------------------------------------------------------------------*/
	protected void initializeObject(int iPortType)
	{
		//-------------------------------------------------------------------
		// プリンタ
		//-------------------------------------------------------------------
		// GSｉ系サポート機能一覧
		m_abyGSISupportFunction = 
			new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45};
		
		// 初期用紙幅
		m_objSetting.setReceiptPaperSize(7600);
		// デフォルトの色設定
		m_objSetting.setColorSetting(1);
		
		// ASBコマンド
		m_abyASBCommand = new byte[]{0x1d, 0x61, (byte)0xff};
		
		// DLE EOT m_abyDLEEOTSupportFunction
		m_abyDLEEOTSupportFunction = new byte[][]
		{
			new byte[]{},
			new byte[]{0x01},
			new byte[]{0x02},
			new byte[]{0x03},
			new byte[]{0x04}, 
		};
		
		//-------------------------------------------------------------------
		// レシート紙
		//-------------------------------------------------------------------
		m_abySettingCommand = new byte[][]
		{
			// レシート紙
			new byte[]{0x1b, 0x63, 0x34, 0x00, 0x1b, 0x63, 0x34, 0x00}
		};
	}

	/*----------------------------------------------------------------------*/
	/*		メモリスイッチ設定												*/
	/*																		*/
	/*		 設定値に関わらず0を設定する									*/
	/*----------------------------------------------------------------------*/
	protected void setMemorySwitchSetting(int iContSetting) 
	{
		 // The controller's value is ignored; 0 is always stored.
		 m_objSetting.setDefaultMemSwitch(0);	
	}

	
	/*----------------------------------------------------------------------*/
	/*		詳細情報確認													*/
	/*----------------------------------------------------------------------*/
	public void checkDetailInformation(boolean bTransaction)
	{
		// The parent runs first and its list is replaced; transaction mode keeps 0x41 to 0x44,
		// while otherwise only 0x01 to 0x03 and 0x45 remain.
		super.checkDetailInformation(bTransaction);
	
		//-------------------------------------------------------------------
		// GSｉ系サポート機能一覧設定
		//-------------------------------------------------------------------
		if (bTransaction) {
			// Transactionモードの時
			m_abyGSISupportFunction = 
				new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45};
		} 
		else {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45};		
		}
	}
	
	/*----------------------------------------------------------------------*/
	/*		プリンタ機能を分割して確認する									*/
	/*----------------------------------------------------------------------*/
	protected void checkPrinterFunction() throws JposException
	{
		// Every printer function check goes to the parent's divided variant instead of the
		// parent's own checkPrinterFunction.
		super.checkPrinterFunctionDivided();
	}

	/*----------------------------------------------------------------------*/
	/*		ASB情報を設定する												*/
	/*																		*/
	/*----------------------------------------------------------------------*/
	protected void initializeASBInformation() 
	{
		try {
			TraceWriter.println("m_PrinterStateCapStruct@" + 
				Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
				" - in", 2);
			// Each status gets its own bit mask; the near-end and end masks sit in the low bits.
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);		
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);	
			m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);	
			m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);	
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);	
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);	
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);		
			TraceWriter.println("m_PrinterStateCapStruct@" + 
				Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
				" - out", 2);
		}
		catch (IllegalParameterException ex) {
			// A rejected value skips the remaining setters, but the out trace is still written and
			// nothing is rethrown.
			TraceWriter.println("m_PrinterStateCapStruct@" + 
				Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
				" - out", 2);
		}
	}
}
