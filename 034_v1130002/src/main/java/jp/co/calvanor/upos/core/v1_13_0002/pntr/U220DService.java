/*
 * Sets up a receipt printer service with no paper cutter. After the base class builds its receipt
 * properties and station commands, it turns off the paper-cut capability and clears the cut
 * command. Both overrides call the superclass first, so these values replace whatever the base
 * set.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

public class U220DService extends U220BService implements UPOSPOSPrinterConst
{
	
	//---------------------------------------------------------------------
	//	サービス情報の定義
	//---------------------------------------------------------------------
	public U220DService()
	{
		// サービス記述子定義
		m_strDeviceServiceDescription =
			"TM-U220D Printer JavaPOS Service Driver, "
			+ "Copyright(c) SEIKO EPSON CORPORATION 2003-2004";
		// デバイス記述子定義
		m_strPhysicalDeviceDescription = "EPSON TM-U220D Printer";
	}
	
	
	//---------------------------------------------------------------------
	//	プロパティに関する
	//---------------------------------------------------------------------
	protected void initializeReceiptProperties()
	{
		// 基底クラスの処理を呼ぶ
		super.initializeReceiptProperties();
		
		// プロパティを編集
		PrinterCommonProperties prop =
			(PrinterCommonProperties)m_objProperties;
		prop.setCapRecPapercut(false);
		// Keeps the cut distance at zero so that it matches the missing cut capability set just
		// above.
		prop.setRecLinesToPaperCut(0);
		
	}
	
	protected void initializeRecUsingCommand() throws JposException
	{
		// 基底クラスの処理を呼ぶ
		super.initializeRecUsingCommand();
		
		// カッタータイプを0で初期化
		m_objCapStruct.setCutterType(0,
										0);
		
		// カットコマンドをクリア
		try{
			// The empty string clears station 0's cutter command; the only checked failure here is
			// IllegalParameterException.
			m_aobjCommandSetter[0].setCommandCutter("");
		}catch(IllegalParameterException e){
			// The parameter error is rethrown as a JposException that keeps the original message
			// and cause.
			throw new JposException(
							-1,
							0,
							e.getMessage(),
							e);
		}
	}
	
}
