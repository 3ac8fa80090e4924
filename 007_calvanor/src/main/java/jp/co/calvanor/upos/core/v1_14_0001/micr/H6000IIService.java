/*
 * Extends the H6000 MICR service with a flag that is set when a data-wait check reports
 * JPOS_E_ILLEGAL with extended code 1005. The flag makes endMICRProcess cancel the read instead of
 * ending it, and it is cleared after either path.
 */
package jp.co.calvanor.upos.core.v1_14_0001.micr;

import jpos.JposConst;
import jpos.JposException;

/**
 * TM-H6000II対応のMICRデバイスサービスクラスです。
 */
public class H6000IIService
	extends H6000Service
{
	/** すべてチェック引き抜きのフラグです。*/
	protected boolean m_bAllSensorOut = false;

	//----------
	//コンストラクタ
	//----------
	/** コンストラクタです。*/
	public H6000IIService()
	{
		super();
		m_strDeviceServiceDescription = "TM-H6000II MICR Service Driver,Copyright(c) Seiko Epson Corporation 1999-2007";
		m_strPhysicalDeviceDescription = "EPSON TM-H6000II MICR";
		m_strPhysicalDeviceName = "TM-H6000II";
	}

	//-----------
	//MICRドライバ実装メソッド
	//-----------
	/**
	 * MICR読み取り処理を終了します。
	 * すべてチェック引き抜きの場合は、MICR読み取りをキャンセルします。
	 */
	@Override
	protected void endMICRProcess()
	{
	    //すべてチェック引き抜きフラグの確認
		if(m_bAllSensorOut == true)
		{
		    //MICR読み取りをキャンセルする
			cancelMICRProcess();
		}
		else
		{
		    super.endMICRProcess();
		}
		//フラグの解除
		m_bAllSensorOut = false;
	}

	/**
	 * MICRデータ待ち中のエラーを判断します。
	 */
	@Override
	protected void checkWaitingError()
		throws JposException
	{
	    try
		{
		    // Errors found here are never thrown. They release the MICR data wait through
		    // m_bMICRDataReceived and are queued as error events with their original codes.
		    checkPrinterCondition(6);
		}
		catch(JposException jex)
		{
		    //エラーの確認
		    int iErrorCode = jex.getErrorCode();
			int iErrorCodeExtended = jex.getErrorCodeExtended();
			//チェック引き抜きの判断
			if(iErrorCode==JposConst.JPOS_E_ILLEGAL && iErrorCodeExtended==1005)
			{
			    //すべてチェック引き抜き
				m_bAllSensorOut = true;
			}
			//MICRデータ待ち解除
		    m_bMICRDataReceived = true;
			//例外の処理
			queueErrorEvent(iErrorCode, iErrorCodeExtended);
		}
	}

}
