/*
 * Drives a check MICR read on a printer that holds the check in an insertion-wait mode, by sending
 * fixed command byte arrays through outputData and updating the MICR select state after each step.
 * startMICRProcess sends the read-initialize command, blocks in waitMICRResponse until
 * notifyPrinterResponse passes a matching reply to analyzeMICRStateResponse, checks that reply,
 * then sends the read command and leaves the MICR data wait mode on. m_objWaitMICRState is both
 * the lock and the monitor for that handoff, so extendOpen must run before any wait or response
 * handling. initializeResponseWaitMode must be called before the command whose reply is awaited.
 */
package jp.co.calvanor.upos.core.v1_14_0001.micr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;

/**
 * 連続動作管理機の基底クラスです。
 * AbstractSequentialDeviceです。
 */
public abstract class AbstractSequentialDevice
	extends CommonMICRService
{
	/** 挿入待ちモードに変更する時のコマンドです。*/
	protected byte[] m_abyChangeWaitInsertion = null;
	/** 挿入待ち終了時のコマンドです。*/
	protected byte[] m_abyEndWaitInsertion = null;
	/** 挿入待ちを終了して待機するコマンドです。*/
	protected byte[] m_abyCancelWaitInsert = null;
	/** 排出コマンドです。*/
	protected byte[] m_abyEject = null;
	/** MICR読み取り開始指定コマンドです。*/
	protected byte[] m_abyMICRReadInitialize = null;
	/** MICR読み取り実行コマンドです。*/
	protected byte[] m_abyMICRRead = null;
	/** MICR読み取り終了コマンドです。*/
	protected byte[] m_abyEndMICRRead=null;
	/** MICR読み取りキャンセルコマンドです。*/
	protected byte[] m_abyCancelMICR = null;

	/** 状態応答を待つためのオブジェクトです。*/
	protected Object m_objWaitMICRState = null;
	/** プリンタからの応答を保持します。*/
	protected byte[] m_abyMICRStateResponse = null;
	/** 状態応答の待ち条件です。*/
	protected byte m_byStateID = 0x00;
	/** 状態応答の待ち時かどうかです。*/
	protected boolean m_bMICRStateWaitMode = false;

	/** コンストラクタです。*/
	public AbstractSequentialDevice()
	{}

	@Override
	protected void extendOpen(BaseXMLDeviceInfo objDeviceInfo)
		throws JposException
	{
	    // The lock object is created for each open and dropped on close; a synchronized block on
	    // it while it is null throws NullPointerException, so the response wait methods must not
	    // run after extendClose.
	    m_objWaitMICRState = new Object();
	}

	@Override
	protected void extendClose()
	{
		m_objWaitMICRState = null;
 	}


    @Override
	protected void initializeCommand()
	{
		// The base setup runs first. m_iCheckType is copied into the last byte of m_abyMICRRead
		// only here, so a later change needs initializeCommand to run again. m_abyEject and
		// m_abyCancelMICR refer to the same array as m_abyCancelWaitInsert, so changing one
		// array's contents changes all three.
		super.initializeCommand();

		//挿入待ちモードに移行するコマンド
		m_abyChangeWaitInsertion = new byte[]{
			(byte)0x1d, 0x54, 0x01,
			(byte)0x1d, 0x28, 0x47,
			0x02, 0x00, 0x50, 0x04,
			(byte)0x1d, 0x28, 0x47, 0x02, 0x00, 0x51, 0x30};

		//挿入待ちモードを終了するコマンド
		m_abyCancelWaitInsert = new byte[]{
			0x1d, 0x28, 0x47, 0x02, 0x00, 0x55, 0x30};

		//MICR読み取り開始指定コマンド
		m_abyMICRReadInitialize = new byte[]{
			0x1d, 0x54, 0x01, 0x1c, 0x28, 0x66, 0x08, 0x00,0x00, (byte)0xff, 0x01, 0x01, 0x02, 0x01, 0x03,0x01,
			0x1d, 0x28, 0x47, 0x02, 0x00, 0x52, 0x30,
			0x1d, 0x28, 0x47, 0x02, 0x00, 0x50, 0x20,
			0x1d, 0x28, 0x47, 0x02, 0x00, 0x20, 0x30};

		//MICR読み取り実行コマンド
		m_abyMICRRead = new byte[]{
			0x1d, 0x28, 0x47, 0x04, 0x00, 0x3c, 0x01, 0x00, (byte)(m_iCheckType&0x000000ff)};

		//MICR読み取り終了コマンド
		m_abyEndMICRRead = new byte[]{
			0x1d, 0x28, 0x47, 0x02, 0x00, 0x30, 0x04};

		//排紙コマンド
		m_abyEject = m_abyCancelWaitInsert;

		//MICR読み取りキャンセルコマンド
		m_abyCancelMICR = m_abyCancelWaitInsert;
    }

	/**
	 * INSERTIONを開始します。
	 * @param iTimeout タイムアウト時間
	 * @exception JposException doBeginInsertion()を呼び出した場合の例外
     */
	@Override
    protected void doBeginInsertion(int iTimeout)
		throws JposException
    {
		// Timeouts under 3000 ms are raised to 3000, except JPOS_FOREVER (-1), which is passed on
		// unchanged; for example 500 becomes 3000 and 5000 stays 5000.
		int iSetTimeout = iTimeout;

		//タイムアウトの修正
		if(iSetTimeout < 3000)
		{
		    if(iSetTimeout != JposConst.JPOS_FOREVER)
			{
			    iSetTimeout = 3000;
			}
		}

		super.doBeginInsertion(iSetTimeout);
    }

	/**
	 * INSERTION実行不可のエラーを判断します。
	 * @param iSlipState スリップ状態
	 * @exception JposException INSERTIONを終了できない場合の例外
     */
	@Override
	protected void checkEndInsertionFeasible(int iSlipState)
		throws JposException
	{
		try
		{
		    // A normal return from the base means EndInsertion may go ahead.
		    super.checkEndInsertionFeasible(iSlipState);
		}
		catch(JposException ex)
		{
		    // Only a NOCHECK error while the slip state is 1100 is turned into JPOS_E_ILLEGAL with
		    // extended code 1005; every other exception is rethrown unchanged.
		    if(ex.getErrorCode()==JposConst.JPOS_E_EXTENDED&&
				ex.getErrorCodeExtended()==MICRConst.JPOS_EMICR_NOCHECK)
			{
			    if(iSlipState==1100)
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
											1005,
											"EndInsertion cannot be executed under the current condition.");
				}
			}

			//例外の送出
			throw ex;
		}
	}

	/**
	 * 挿入待ちモードへの変更を行います。
	 * @exception JposException 挿入待ちモードへの変更ができなかった場合
	 */
	@Override
	protected void changeWaitInsertionMode()
		throws JposException
	{
	    //状態の確認
		checkPrinterCondition();

		//コマンドの送信
		outputData(m_abyChangeWaitInsertion);

		//MICR状態の更新
		try
		{
		    // The state is updated only after outputData returns without throwing. Rejected state
		    // changes are ignored so the command already sent is not reported as a failure.
		    m_objMICRState.setMICRSelect(1120);
		}
		catch(IllegalParameterException iex)
		{
		    //続き無し
		}
		catch(PrinterStateException pex)
		{
		    //続き無し
		}
	}

	/**
	 * 挿入待ちモードを終了します。
	 * @exception JposException 挿入待ちモード終了コマンドの送信ができなかった場合
	 */
	@Override
	protected void cancelWaitInsertionMode()
		throws JposException
	{
		//コマンドの送信
		outputData(m_abyCancelWaitInsert);
		//状態の変更
	    changeUnknownMode();
	}

	/**
	 * 排出モードへの変更を行います。
	 * @exception JposException 排出モードへの変更ができなかった場合
	 */
	@Override
	protected void changeEjectMode()
		throws JposException
	{
		//状態の確認
		checkPrinterCondition();

		//コマンドの送信
		outputData(m_abyEject);

		//MICR状態の更新
		try
		{
		    m_objMICRState.setMICRSelect(1125);
		}
		catch(IllegalParameterException iex)
		{
		    //続き無し
		}
		catch(PrinterStateException pex)
		{
		    //続き無し
		}
	}

	/**
	 * MICR読み取り処理を開始します。
	 * @exception JposException MICR読み取り開始に失敗した場合
	 */
	@Override
	protected void startMICRProcess()
		throws JposException
	{
		//MICR状態の更新(内部用)
		try
		{
		    // The interim select state is set before the response wait is armed and the initialize
		    // command is sent.
		    m_objMICRState.setMICRSelect(1122);
		}
		catch(IllegalParameterException iex)
		{
		    //続き無し
		}
		catch(PrinterStateException pex)
		{
		    //続き無し
		}

		//応答待ちスタンバイ
		initializeResponseWaitMode((byte)0x3a);

		// The wait mode is armed first because analyzeMICRStateResponse drops every reply that
		// arrives while it is off, so a fast reply would otherwise be lost.
		try
		{
			//コマンドの送信
		    outputData(m_abyMICRReadInitialize, true, true);
		}
		catch(JposException ex)
		{
		    //状態の変更
		    changeUnknownMode();
			throw ex;
		}

		//応答待ち
		byte[] abyResponse = waitMICRResponse(10000);

		//MICR実行可否判断
		if(checkExecuteMICRRead(abyResponse) == false)
		{
			//ファンクション強制排出
			try
			{
			    // A timeout leaves abyResponse null, which also fails the check. Either case
			    // forces an eject, ignores any eject failure, and reports JPOS_E_ILLEGAL with 1005
			    // to the caller.
			    changeEjectMode();
			}
			catch(JposException ex)
			{
			    //続き無し
			}

			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1005,
									"EndInsertion cannot be executed under the current condition.");
		}

		//MICR状態の更新
		try
		{
		    m_objMICRState.setMICRSelect(1123);
		}
		catch(IllegalParameterException iex)
		{
		    //続き無し
		}
		catch(PrinterStateException pex)
		{
		    //続き無し
		}

		//MICRデータ受信待ち指定
		setMICRDataWaitMode(true);

		// Data wait mode is switched on before the read command so the incoming MICR data is
		// expected. If the send fails it is switched off again and the state becomes unknown.
		try
		{
			//コマンドの送信
		    outputData(m_abyMICRRead, true, true);
		}
		catch(JposException ex)
		{
		    //状態の変更
		    setMICRDataWaitMode(false);
		    changeUnknownMode();
			throw ex;
		}
	}

	/**
	 * MICR読み取り処理を終了します。
	 * 終了処理に失敗した場合は、MICR読み取りをキャンセルします。
	 */
	@Override
	protected void endMICRProcess()
	{
		try
		{
			//コマンドの送信
			outputData(m_abyEndMICRRead);
			//MICR状態変更待ち
		    int iSequentialState = 1124;
		    // The call waits up to 10000 ms for state 1124. A JposException from either the send
		    // or the wait leads to cancelMICRProcess, so this method never throws.
		    waitMICRStateChange(iSequentialState,10000);
		}
		catch(JposException jex)
		{
		    cancelMICRProcess();
		}
	}

	/**
	 * MICR読み取り処理をキャンセルします。
	 */
	@Override
	protected void cancelMICRProcess()
	{
		// A failed cancel send is ignored, and the state is set to unknown in every case.
		try
		{
		    //コマンドの送信
			outputData(m_abyCancelMICR, false);
		}
		catch(JposException jex)
		{
		    //続き無し
		}

		//状態の変更
		changeUnknownMode();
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
		    // Errors found here are not thrown. They set m_bMICRDataReceived to release the data
		    // wait and are queued as error events with their original codes.
		    checkPrinterCondition(6);
		}
		catch(JposException jex)
		{
		    //エラー発生
		    int iErrorCode = jex.getErrorCode();
			int iErrorCodeExtended = jex.getErrorCodeExtended();
			//MICRデータ待ち解除
		    m_bMICRDataReceived = true;
			//例外の処理
			queueErrorEvent(iErrorCode, iErrorCodeExtended);
		}
	}


	/**
	 * MICR読み取り実行可否判断
	 * @param abyData 受信データ
	 * @return 受信データの正当性
	 */
    protected boolean checkExecuteMICRRead(byte[] abyData)
	{
	    //データ長の確認
	    if(abyData == null)
	    {
	        return false;
	    }
	    // Null or replies shorter than 4 bytes cannot be read and count as not readable.
	    if(abyData.length < 4)
	    {
	        return false;
	    }

		//MICR部の状態取得
		boolean bRet = false;
		// The read may go ahead only when bit 0x02 of byte 2 is clear; for example 0x00 gives true
		// and 0x02 gives false.
		if((abyData[2]&0x02) == 0x00)
		{
		    bRet = true;
		}
		return bRet;
	}

	/**
	 * MICR待機時の待ち条件を設定します。
     * @param byID IDパラメータ
     */
	protected void initializeResponseWaitMode(byte byID)
	{
	    synchronized(m_objWaitMICRState)
		{
		    // The old reply is cleared under the lock so that waitMICRResponse cannot return a
		    // stale reply from an earlier request.
		    m_abyMICRStateResponse = null;
			m_byStateID = byID;
			m_bMICRStateWaitMode = true;
		}
	}

	/**
	 * プリンタからの応答を待ちます。
	 * @param timeout タイムアウト時間
	 * @return プリンタからの応答データ
	 */
	protected byte[] waitMICRResponse(long timeout)
	{
	    // The deadline is fixed once. After each wake-up the remaining time is recomputed, so an
	    // early or interrupted wake resumes waiting; for example, woken after 4000 of 10000 ms
	    // with no reply, it waits about 6000 ms more. It returns null on timeout.
	    long endTime = System.currentTimeMillis() + timeout;
		long wait = 0;
		byte[] result = null;

		synchronized(m_objWaitMICRState)
		{
		    while(m_abyMICRStateResponse == null)
			{
			    wait = endTime - System.currentTimeMillis();
			    if(wait <= 0) {
			        break;
			    }
			    try
				{
			    	m_objWaitMICRState.wait(wait);
			    }
				catch(InterruptedException ignore)
				{
					//続き無し
				}
			}
			result = m_abyMICRStateResponse;

			return result;
		}
	}

	/**
	 * MICRの状態受信メッセージを解析します。
	 * @param abyData 受信データ
	 */
	protected void analyzeMICRStateResponse(byte[] abyData)
	{
	    synchronized(m_objWaitMICRState)
		{
		    if(m_bMICRStateWaitMode == false)
			{
			    return;
			}
			if(abyData == null)
			{	
			    return;
			}
			if(abyData.length < 2)
			{
				return;
			}
			// Only the first reply whose second byte equals the awaited ID is kept. Clearing the
			// wait mode makes later matches be ignored, and notify wakes the waiting thread.
			if(abyData[1] == m_byStateID)
			{
				//応答データの保存
				m_abyMICRStateResponse = abyData;
				//応答待ち状態の解除
				m_bMICRStateWaitMode = false;
				//応答待ちの解除
			    m_objWaitMICRState.notify();
			}
		}
    }

    /**
	 * プリンターからの応答処理時に呼び出されます。
	 * @param printerResponseEvent プリンターの応答イベント
	 */
    @Override
	public void notifyPrinterResponse(PrinterResponseEvent printerResponseEvent)
	{
		//応答処理
		super.notifyPrinterResponse(printerResponseEvent);

	    // The parent handles every response first. Only type 1024 responses are also offered to
	    // the MICR state wait.
	    int iResponseType = printerResponseEvent.getResponseType();
		if(iResponseType == 1024)
		{
		    analyzeMICRStateResponse(printerResponseEvent.getResponseByteArray());
		}
	}
}
