/*
 * Tracks the roll-station state of a label printer from automatic status bits, in addition to the
 * superclass's own state. setPrinterCapStruct copies the per-condition bit masks, and setASB uses
 * them to turn the stored status m_iNewASB into label-removal, peeler, button-wait and jam states.
 * analyzeASB saves three of those states, lets the superclass analyze the status, then sends
 * StateEvents to the callback for the ones that changed. confirmCondition and checkDetailsOfASB
 * turn the same conditions into PrinterStateException codes 1023 and 1027.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class L90RollState extends CommonRollState{

	/**
	 * These states stay -1 until setASB first runs; it then sets removal to 1023 or 0, peeler to
	 * 1025 or 1026, and button to 1024 or 0.
	 */
	protected int m_iLabelRemovalState = -1;
	protected int m_iLabelPeelerState = -1;
	protected int m_iPaperJamState = -1;
	protected int m_iButtonOperation = -1;

	protected boolean m_bWaitingOnline = false;
	protected boolean m_bOffline = false;

	// Individual ASB bits taken from m_PrinterStateCapStruct
	protected int m_iLabelRemovalASB = 0;
	protected int m_iLabelPeelerASB = 0;
	protected int m_iWaitingOnlineASB = 0;
	protected int m_iOfflineASB = 0;

	// Waiting for the label removal and FEED button
	protected volatile boolean m_bRemoveButton = false;

	/**
	 * <p>コンストラクタ
	 *
	 * @param iStation 受信ステーションの場所（ESC コマンド）
	 */
	public L90RollState(int iStation){
		super(iStation);
	}

	/**
	 * <p>設定した状態からプリンタの状態を監視する。
	 * 一つ以上不正な状態であった場合は、プリンタの状態を PrinterStateException で通知する。
	 *
	 * @exception PrinterStateException 異常があった場合に投げられる。
	 */
	public void confirmCondition() throws PrinterStateException{
		super.confirmCondition();

		// This runs after the superclass check, so superclass errors are thrown first; the
		// combined removal-and-Feed wait (1027) is reported before plain removal (1023).
		if(m_bRemoveButton){
			throw new PrinterStateException(
						1027,
						"Waiting for the label form removal and \"Feed\" button to be pressed."
					);
		}else{
			if(m_iButtonOperation == 1024){
				throw new PrinterStateException(
							1027,
							"Waiting for the label form removal and \"Feed\" button to be pressed."
						);
			}
		}

		if(m_iLabelRemovalState == 1023){
			throw new PrinterStateException(
						1023,
						"Waiting for the label form removal."
					);
		}
	}

	public void setPrinterCapStruct(
					PrinterStateCapStruct	objCapStruct
				) throws IllegalParameterException{
		super.setPrinterCapStruct(objCapStruct);

		m_iLabelRemovalASB = m_PrinterStateCapStruct.getASB_LabelRemoval();
		m_iLabelPeelerASB = m_PrinterStateCapStruct.getASB_LabelPeeler();
		m_iWaitingOnlineASB = m_PrinterStateCapStruct.getASB_WaitOnline();
		m_iOfflineASB = m_PrinterStateCapStruct.getASB_Offline();

		// A value of -1 means no status has been stored yet; otherwise the states are rebuilt so a
		// status that arrived before the masks were set is read with the new masks.
		if(m_iNewASB != -1){
			setASB();
		}
	}

	public void analyzeASB(int iASB){
		int iOldLabelRemovalState = m_iLabelRemovalState;
		int iOldPaperJamState = m_iPaperJamState;
		int iOldButtonOperation = m_iButtonOperation;

		super.analyzeASB(iASB);

		//Inform the upper layer about the asynchronous error

		if( (iOldLabelRemovalState != m_iLabelRemovalState && m_iLabelRemovalState != -1)){
			try{
				if(!m_bRemoveButton){	// Do not notice if waiting for the label removal and FEED button
					StateEvent se = new StateEvent(4, m_iLabelRemovalState);
					if (m_objStateCallBack != null) {
						m_objStateCallBack.updateState(se, 256);
					}
				}
			}catch(IllegalParameterException ex){
			}
		}

		// Unlike label removal, a jam notifies only when it is entered (becomes 1022), not when it
		// clears.
		if( (iOldPaperJamState != m_iPaperJamState && m_iPaperJamState == 1022)){
			try{
				StateEvent se = new StateEvent(4, m_iPaperJamState);
				if (m_objStateCallBack != null) {
					m_objStateCallBack.updateState(se, 256);
				}
			}catch(IllegalParameterException ex){
			}
		}

		if( (iOldButtonOperation != m_iButtonOperation && m_iButtonOperation == 1024)){
			try{
				if(!m_bRemoveButton){	// Do not notice if waiting for the label removal and FEED button
					StateEvent se = new StateEvent(4, m_iButtonOperation);
					if (m_objStateCallBack != null) {
						m_objStateCallBack.updateState(se, 256);
					}
				}
			}catch(IllegalParameterException ex){
			}
		}
	}

	/**
	 * <p>ESC_MW_AS 受信用の解析メソッド。
	 */
	public void analyze37Header(byte[] abyData) throws IllegalParameterException{
		super.analyze37Header(abyData);
		switch(abyData[1]){
			case 0x23:		// Paper
				// Only an 8-byte reply is parsed; reply bytes of any other length leave the jam
				// state unchanged.
				if(abyData.length == 8){
					int iOldPaperJamState = m_iPaperJamState;
					if((abyData[5] & 0x08) == 0x08){
						m_iPaperJamState = 1022;
					}else{
						m_iPaperJamState = 0;
					}

					//Inform the upper layer about the asynchronous error
					if((iOldPaperJamState != m_iPaperJamState && m_iPaperJamState == 1022)){
						try{
							StateEvent se = new StateEvent(4, m_iPaperJamState);
							if (m_objStateCallBack != null) {
								m_objStateCallBack.updateState(se, 256);
							}
						}catch(IllegalParameterException ex){
						}
					}
				}
				break;
		}
	}

	protected void setASB(){
		super.setASB();

		// A zero mask keeps the flag false, and every bit of the mask must be set; for example,
		// mask 0x0C with status 0x04 gives false.
		if(m_iOfflineASB != 0 && ( (m_iNewASB & m_iOfflineASB) == m_iOfflineASB)){
			m_bOffline = true;
		}else{
			m_bOffline = false;
		}

		if(m_iWaitingOnlineASB != 0 && ( (m_iNewASB & m_iWaitingOnlineASB) == m_iWaitingOnlineASB)){
			m_bWaitingOnline = true;
		}else{
			m_bWaitingOnline = false;
		}

		if(m_iLabelRemovalASB != 0 && ( (m_iNewASB & m_iLabelRemovalASB) == m_iLabelRemovalASB)){
			m_iLabelRemovalState = 1023;
		}else{
			m_iLabelRemovalState = 0;
		}


		if(m_iLabelPeelerASB != 0 && ( (m_iNewASB & m_iLabelPeelerASB) == m_iLabelPeelerASB)){
			m_iLabelPeelerState = 1025;
		}else{
			m_iLabelPeelerState = 1026;
		}

		// Here the jam state is only ever cleared, never set; it is cleared when any bit of the
		// mechanical mask is missing from the status.
		if(m_PrinterStateCapStruct != null){
			int iMechanicalError = m_PrinterStateCapStruct.getASB_Mechanical();

			if( (m_iNewASB & iMechanicalError) != iMechanicalError){
				m_iPaperJamState = 0;
			}

		}

		// The Feed-button wait (1024) requires both waiting-online and offline together.
		if(		m_bWaitingOnline
			&&	m_bOffline
		){
			m_iButtonOperation = 1024;
		}else{
			m_iButtonOperation = 0;
		}

		if(
			m_bWaitingOnline
			&&	m_iLabelRemovalState == 1023
			&& m_iLabelPeelerState == 1026
		){
			m_bRemoveButton = true;
		}else{
			m_bRemoveButton = false;
		}

	}

	public int getPaperJamState(){
		return m_iPaperJamState;
	}

	public void checkDetailsOfASB(int iASB) throws PrinterStateException{
		super.checkDetailsOfASB(iASB);

		// These checks use the iASB argument, not the stored m_iNewASB, and label removal is
		// tested first, so here 1023 wins over 1027, which is the reverse of confirmCondition.
		boolean bLabelRemoval = checkASB(iASB, m_iLabelRemovalASB);
		boolean bWaitingOnline = checkASB(iASB, m_iWaitingOnlineASB);
		boolean bOffline = checkASB(iASB, m_iOfflineASB);

		if(bLabelRemoval){
			throw new PrinterStateException(
						1023,
						"Waiting for the label form removal."
					);
		}

		if(bWaitingOnline && bOffline){
			throw new PrinterStateException(
						1027,
						"Waiting for the label form removal and \"Feed\" button to be pressed."
					);
		}
	}
}
