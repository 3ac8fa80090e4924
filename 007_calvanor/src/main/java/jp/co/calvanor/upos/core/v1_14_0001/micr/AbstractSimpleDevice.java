/*
 * Drives a MICR read on a printer with no insertion-wait mode, so changeWaitInsertionMode and
 * cancelWaitInsertionMode only change the state and send nothing. startMICRProcess sends the
 * clamp-time command and the read command together as one output with data wait mode on.
 * endMICRProcess sends the end command and waits for state 1124, and falls back to
 * cancelMICRProcess on any error.
 */
package jp.co.calvanor.upos.core.v1_14_0001.micr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * 単発動作管理機の基底クラスです。
 * SimpleDeviceです。
 */
public abstract class AbstractSimpleDevice
	extends CommonMICRService
{
	/** 挿入待ちを終了して待機するコマンドです。*/
	protected byte[] m_abyCancelWaitInsert = null;
	/** 排出コマンドです。*/
	protected byte[] m_abyEject = null;
	/** MICR読み取りコマンドです。*/
	protected byte[] m_abyMICRRead = null;
	/** MICR読み取り終了コマンドです。*/
	protected byte[] m_abyEndMICRRead = null;
	/** MICR読み取りキャンセルコマンドです。*/
	protected byte[] m_abyCancelMICR = null;

	/** コンストラクタです。*/
	public AbstractSimpleDevice()
	{
		super();
	}

    @Override
	protected void initializeCommand()
	{
		// The check type is first placed in index 19, the last byte of the 20-byte read command,
		// and startMICRProcess rewrites that byte before each read.
		super.initializeCommand();

		//挿入待ちモードを終了するコマンド
		m_abyCancelWaitInsert = new byte[]{
			0x10, 0x05, 0x03};

		//排紙コマンド
		m_abyEject = new byte[]{
			0x0c};

		//MICR読み取り実行コマンド
		m_abyMICRRead = new byte[]{
			0x1b, 0x4a, 0x00,
			0x1c, 0x28, 0x66, 0x08, 0x00, 0x00, (byte)0xff, 0x01, 0x01, 0x02, 0x01, 0x03, 0x01,
			0x1c, 0x61, 0x30, (byte)(m_iCheckType&0x000000ff)};

		//MICR読み取り終了コマンド
		m_abyEndMICRRead = new byte[]{
			0x1c, 0x61, 0x31};

		//MICR読み取りキャンセルコマンド
		m_abyCancelMICR = new byte[]{
			0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};
    }

	/**
	 * 挿入待ちモードへの変更を行います。
	 * 単発の場合、MICR状態だけ変更します。
	 * @exception JposException 挿入待ちモードへの変更ができなかった場合
	 */
	@Override
	protected void changeWaitInsertionMode()
		throws JposException
	{
		//MICR状態の更新
		try
		{
		    // Only the state changes here; a rejected state change is ignored.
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
	 * 単発では設定しない為、そのまま状態を変更します。
	 * @exception JposException 挿入待ちモード終了処理に失敗した場合
	 */
	@Override
	protected void cancelWaitInsertionMode()
		throws JposException
	{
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
		    // The state moves to 1125 only after the eject command was sent without error.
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
	 * 単発では、挿入待ちモードが存在しないため、
	 * INSERTIONした状態での読み取りを設定します。
	 * @exception JposException MICR読み取り開始に失敗した場合
	 */
	@Override
	protected void startMICRProcess()
		throws JposException
	{
		//状態の確認
		checkPrinterCondition();

		//MICR状態の更新
		try
		{
		    // A rejected state change is ignored, and the read still proceeds.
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

		//コマンドの設定
		//クランプ時間設定コマンドを同時送信する
		byte[] abyData;

		//MICRコマンドの更新
		m_abyMICRRead[19] = (byte)(m_iCheckType&0x000000ff);

		// The clamp command goes first. For example, with a 5-byte clamp command the buffer is 25
		// bytes and the read command fills indexes 5 to 24.
		int iClampLength = m_abyClampTimeCommand.length;
		int iReadLength = m_abyMICRRead.length;
		abyData = new byte[iClampLength+iReadLength];
		System.arraycopy(m_abyClampTimeCommand,0,abyData,0,iClampLength);
		System.arraycopy(m_abyMICRRead,0,abyData,iClampLength,iReadLength);

		//MICRデータ受信待ち指定
		setMICRDataWaitMode(true);

		// Data wait mode is set before sending so the reply is expected. On failure it is cleared,
		// the state becomes unknown, and the error is rethrown.
		try
		{
		    //コマンドの送信
		    outputData(abyData, true, true);
		}
		catch(JposException ex)
		{
		    //MICRデータ受信待ち設定を解除
		    setMICRDataWaitMode(false);
            //状態の変更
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
		    // A JposException from the send or from the 10000 ms wait for state 1124 triggers
		    // cancelMICRProcess, so no exception leaves this method.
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
		// A failed cancel send is ignored; the state always ends as unknown.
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
}
