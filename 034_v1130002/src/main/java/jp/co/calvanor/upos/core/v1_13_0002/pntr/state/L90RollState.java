/*
 * Adds label printer states to the common roll state: label removal, peeler, paper jam, button
 * operation, waiting online and offline. setASB derives these from bit masks that
 * setPrinterCapStruct copies from the capability struct. While a mask is 0, its state never reads
 * as set. analyzeASB compares states from before and after the parent's analysis and reports
 * selected changes through the state callback. confirmCondition and checkDetailsOfASB turn the
 * states into PrinterStateException codes, and analyze37Header updates the jam state from a status
 * response header.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateCapStruct;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.CommonRollState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/*******************************************************************
 * L90RollState class
 *******************************************************************/
public class L90RollState extends CommonRollState
{
	// L90固有のステートを追加
	protected int				m_iLabelRemovalState;		// Label剥し
	protected int				m_iLabelPeelerState;		// ペーラー状態
	protected int				m_iPaperJamState;			// 紙ジャム

	protected int				m_iButtonOperation;			// ボタン操作

	protected boolean			m_bWaitingOnline;
	protected boolean			m_bOffline;

	/**
	 * Masks copied from the capability struct. A value of 0 disables the matching test in setASB.
	 */
	protected int				m_iLabelRemovalASB;
	protected int				m_iLabelPeelerASB;
	protected int				m_iWaitingOnlineASB;
	protected int				m_iOfflineASB;

	/**
	 * Set when waiting online, label removal 1023 and peeler state 1026 all hold. It comes first
	 * in confirmCondition and suppresses the removal and button events.
	 */
	protected volatile boolean	m_bRemoveButton;

	/*===================================================================*/
	/**
	 * コンストラクタ
	 * @param iModelID モデルID
	 */
	/*===================================================================*/
	public L90RollState( int iModelID)
	{
		super( iModelID);

		// -1 means not yet determined. analyzeASB reports a removal change only when the new value
		// is not -1.
		m_iLabelRemovalState = -1;
		m_iLabelPeelerState = -1;
		m_iPaperJamState = -1;

		m_iButtonOperation = -1;

		m_bWaitingOnline = false;
		m_bOffline = false;

		m_iLabelRemovalASB = 0;
		m_iLabelPeelerASB = 0;
		m_iWaitingOnlineASB = 0;
		m_iOfflineASB = 0;

		m_bRemoveButton = false;
	}

	/*===================================================================*/
	/**
	 * デバイス状態を見て例外をスローする
	 * @exception PrinterStateException デバイスの状態が操作に対応してしない場合
	 */
	/*===================================================================*/
	public void confirmCondition()
		throws PrinterStateException
	{
		super.confirmCondition();

		// The checks run in order: remove-button wait, then button wait (both code 1027), then
		// plain label removal (1023). Only the first match throws.
		if( m_bRemoveButton)
			throw new PrinterStateException( 1027,
											 "Waiting for the label form removal and \"Feed\" button to be pressed.");
		else if( m_iButtonOperation == 1024)
			throw new PrinterStateException( 1027,
											 "Waiting for the label form removal and \"Feed\" button to be pressed.");
		else if( m_iLabelRemovalState == 1023)
			throw new PrinterStateException( 1023,
											 "Waiting for the label form removal.");
	}

	/*===================================================================*/
	/**
	 * プリンタ容量構造体のセット
	 * <pre>
	 * プリンタ容量構造体をセットする。
	 * ステータス情報の初期化を行う。
	 * </pre>
	 * @param prs プリンタ容量構造体
	 * @exception IllegalParameterException パラメータエラー
	 */
	/*===================================================================*/
	public void setPrinterCapStruct( PrinterStateCapStruct prs)
		throws IllegalParameterException
	{
		super.setPrinterCapStruct( prs);

		// The masks are read from m_PrinterStateCapStruct after the parent call. If a status has
		// already arrived (m_iNewASB not -1), it is decoded again so that the states reflect the
		// new masks.
		m_iLabelRemovalASB = m_PrinterStateCapStruct.getASB_LabelRemoval();
		m_iLabelPeelerASB = m_PrinterStateCapStruct.getASB_LabelPeeler();
		m_iWaitingOnlineASB = m_PrinterStateCapStruct.getASB_WaitOnline();
		m_iOfflineASB = m_PrinterStateCapStruct.getASB_Offline();

		if( m_iNewASB != -1)
			setASB();
	}

	/*===================================================================*/
	/**
	 * 2 byte ASB データの解析を行う
	 * @param iASB ASB
	 */
	/*===================================================================*/
	public void analyzeASB( int iASB)
	{
		// Old values are saved before super.analyzeASB so that changes caused by this status can
		// be detected. Events are sent only when a callback is registered, and an
		// IllegalParameterException from building or delivering an event is ignored.
		int iOldLabelRemovalState = m_iLabelRemovalState;
		int iOldPaperJamState = m_iPaperJamState;
		int iOldButtonOperation = m_iButtonOperation;

		// 基本的な処理を行う
		super.analyzeASB( iASB);

		// Label剥し/排紙の処理
		if( iOldLabelRemovalState != m_iLabelRemovalState && m_iLabelRemovalState != -1)
		{
			// STATUS_UPDATE_EVENT 発行
			try
			{
				if( ! m_bRemoveButton)
				{
					StateEvent eventLabelRemoval = new StateEvent( 4, m_iLabelRemovalState);
					if( m_objStateCallBack != null)
					{
						m_objStateCallBack.updateState( eventLabelRemoval, 256);
					}
				}
			}
			catch( IllegalParameterException e)
			{
			}
		}

		// 紙ジャムの処理
		if( iOldPaperJamState != m_iPaperJamState)
		{
			// Only a change into jam (1022) is reported. Clearing a jam raises no event.
			if( m_iPaperJamState == 1022)
			{
				// STATUS_UPDATE_EVENT 発行
				try
				{
					StateEvent eventJamError = new StateEvent( 4, m_iPaperJamState);
					if( m_objStateCallBack != null)
					{
						m_objStateCallBack.updateState( eventJamError, 256);
					}
				}
				catch( IllegalParameterException e)
				{
				}
			}
		}

		// ボタン操作の処理
		if( iOldButtonOperation != m_iButtonOperation)
		{
			// Only a change into 1024 is reported, and not while m_bRemoveButton is set.
			if( m_iButtonOperation == 1024)
			{
				// STATUS_UPDATE_EVENT 発行
				try
				{
					if( ! m_bRemoveButton)
					{
						StateEvent eventJamError = new StateEvent( 4, m_iButtonOperation);
						if( m_objStateCallBack != null)
						{
							m_objStateCallBack.updateState( eventJamError, 256);
						}
					}
				}
				catch( IllegalParameterException e)
				{
				}
			}
		}
	}

	/**
	 * Get PrinterStatus Command(37 Command) のレスポンスを解析
	 * @param abyHeader レスポンス(Header部のみ)
	 * @exception IllegalParameterException パラメータエラー
	 */
	public void analyze37Header( byte[] abyHeader)
		throws IllegalParameterException
	{
		super.analyze37Header( abyHeader);

		// Only type 0x23 with an 8-byte header is examined. Bit 0x08 of byte 5 chooses jam 1022 or
		// 0, and any other length leaves the jam state unchanged.
		switch( abyHeader[1])
		{
			case 0x23:

				if( abyHeader.length == 8)
				{
					int iOldPaperJamState = m_iPaperJamState;

					// 紙ジャムの判定
					if( (abyHeader[5] & 0x08) == 0x08)
						m_iPaperJamState = 1022;
					else
						m_iPaperJamState = 0;

					if( iOldPaperJamState != m_iPaperJamState)
					{
						if( m_iPaperJamState == 1022)
						{
							// STATUS_UPDATE_EVENT 発行
							try
							{
								StateEvent eventJamError = new StateEvent( 4, m_iPaperJamState);
								if( m_objStateCallBack != null)
								{
									m_objStateCallBack.updateState( eventJamError, 256);
								}
							}
							catch( IllegalParameterException e)
							{
							}
						}
					}
				}

			default:
				break;
		}
	}

	/*===================================================================*/
	/**
	 * ASB を解析し、データを設定する。
	 * <pre>
	 * 受信データを解釈しデータに設定する。(機種別にオーバーライド)
	 * </pre>
	 */
	/*===================================================================*/
	protected void setASB()
	{
		// 基本的な処理を行う
		super.setASB();

		// オフラインの判定
		if( m_iOfflineASB != 0 && (m_iNewASB & m_iOfflineASB) == m_iOfflineASB)
		{
			// Each flag needs every bit of its mask set in m_iNewASB. For example, mask 0x0C with
			// ASB 0x04 gives false.
			m_bOffline = true;
		}
		else
		{
			m_bOffline = false;
		}

		// オンライン待ちの判定
		if( m_iWaitingOnlineASB != 0 && (m_iNewASB & m_iWaitingOnlineASB) == m_iWaitingOnlineASB)
		{
			m_bWaitingOnline = true;
		}
		else
		{
			m_bWaitingOnline = false;
		}

		// Label剥し/排紙の判定
		if( m_iLabelRemovalASB != 0 && (m_iNewASB & m_iLabelRemovalASB) == m_iLabelRemovalASB)
			m_iLabelRemovalState = 1023;
		else
			m_iLabelRemovalState = 0;

		// ペーラーステートの判定
		if( m_iLabelPeelerASB != 0 && (m_iNewASB & m_iLabelPeelerASB) == m_iLabelPeelerASB)
			m_iLabelPeelerState = 1025;
		else
			m_iLabelPeelerState = 1026;

		// The jam state is reset to 0 when any mechanical mask bit is missing from the status, and
		// it is never set to 1022 here. With a mask of 0 the test never fires.
		if( m_PrinterStateCapStruct != null)
		{
			int iMechanical = m_PrinterStateCapStruct.getASB_Mechanical();
			if( (m_iNewASB & iMechanical) != iMechanical)
			{
				m_iPaperJamState = 0;
			}
		}

		// ボタン操作の判定
		if( m_bWaitingOnline
			&& m_bOffline)
			m_iButtonOperation = 1024;
		else
			m_iButtonOperation = 0;

		// The remove-button wait needs waiting online, removal 1023 and peeler 1026 together.
		// Button operation 1024 above needs only waiting online and offline.
		if( m_bWaitingOnline && m_iLabelRemovalState == 1023
			&& m_iLabelPeelerState == 1026)
			m_bRemoveButton = true;
		else
			m_bRemoveButton = false;
	}

	/*===================================================================*/
	/**
	 * 紙ジャム状態の取得
	 * @return 紙ジャム状態
	 */
	/*===================================================================*/
	public int getPaperJamState()
	{
		// Returns -1 until first determined, then 0 or 1022.
		return m_iPaperJamState;
	}

    /*===================================================================*/
	/**
	 * ASB からオプションステータスに分けてチェック
	 * @param iASB ASB
	 * @exception PrinterStateException プリンタエラー
	 */
	/*===================================================================*/
	public void checkDetailsOfASB( int iASB)
		throws PrinterStateException
	{
		super.checkDetailsOfASB( iASB);

		// Label removal takes priority: if it applies, code 1023 is thrown even when waiting
		// online and offline also hold. Code 1027 needs both of those without removal.
		boolean b1 = checkASB( iASB, m_iLabelRemovalASB);	// Label剥し/排紙
		boolean b2 = checkASB( iASB, m_iWaitingOnlineASB);	// オンライン待ち
		boolean b3 = checkASB( iASB, m_iOfflineASB);		// オフライン

		if( b1 == true)
			throw new PrinterStateException( 1023, "Waiting for the label form removal.");
		else if( b2 == true && b3 == true)
			throw new PrinterStateException( 1027, "Waiting for the label form removal and \"Feed\" button to be pressed.");

	}
}
