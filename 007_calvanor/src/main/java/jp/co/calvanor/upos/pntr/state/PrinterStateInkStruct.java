/*
 * Holds one integer state for each of nine ink cartridges, at indexes 0 to 8, all starting at 0.
 * Every store goes through setInkCartridgeState, which checks the state against a fixed list and
 * the index against the array bounds, so a slot only ever holds 0, 1011, 1012, 1013 or 1014.
 * equals and clone walk all nine slots through the same getter and setter.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

//#############################################################################################
/**
 * インクカートリッジ状態保持情報クラス
 */
//#############################################################################################
public class PrinterStateInkStruct {

	//########################
	// モジュールレベル変数
	//########################
	/** カートリッジ状態（カートリッジ数 9） */
	private int              m_aiCartridgeState[] = new int[9];

	public PrinterStateInkStruct(){
		for(int i=0;i<9;i++){
			m_aiCartridgeState[i] = 0;
		}
	}

	/**
	*	インクカートリッジ状態を設定
	*
	* @param iCartridgeNum		カートリッジ番号
	* @param iCartridgeState	カートリッジ状態
	* @throws jp.co.calvanor.uposcommon.IllegalParameterException
	*/
	public synchronized void setInkCartridgeState(int iCartridgeNum  , int iCartridgeState) throws IllegalParameterException{
		// The state is checked before the index, so a call where both are wrong fails on the
		// state; both checks raise the same code 1004 and store nothing.
		switch(iCartridgeState){
		case 0:
		case 1011:
		case 1012:
		case 1013:
		case 1014:
			break;
		default:
			throw new IllegalParameterException(1004);
		}
		if( iCartridgeNum>= 9 || iCartridgeNum< 0){
			throw new IllegalParameterException(1004);
		}
		m_aiCartridgeState[iCartridgeNum] = iCartridgeState;
	}

	/**
	*	インクカートリッジ状態を取得
	*
	* @param iCartridgeNum		カートリッジ番号
	* @return カートリッジ状態を返す
	* @throws jp.co.calvanor.uposcommon.IllegalParameterException
	*/
	public int getInkCartridgeState(int iCartridgeNum) throws IllegalParameterException{
		int iRet = 0;
		// 範囲チェック
		if( iCartridgeNum>=9|| iCartridgeNum<0){
			throw new IllegalParameterException(1004);
		}
		iRet = m_aiCartridgeState[iCartridgeNum];
		return iRet;
	}

	//-------------------------------------------
	// 等価検査オーバーライド
	//-------------------------------------------
	@Override
    public boolean equals(Object obj){
		try{
			for(int i=0;i<m_aiCartridgeState.length;i++){
				// A null argument, or one of another type, makes the call or the cast throw, and
				// the catch below turns that into false.
				if(((PrinterStateInkStruct)obj).getInkCartridgeState(i) != getInkCartridgeState(i)){
					return false;
				}
			}
		}catch(Exception e){
			return false;
		}

		return true;
	}

	//-------------------------------------------
	//コピーオーバーライド
	//-------------------------------------------
	@Override
    public Object clone(){
		PrinterStateInkStruct objRet = new PrinterStateInkStruct();

		try{
			for(int i=0;i<m_aiCartridgeState.length;i++){
				// Each copied value already passed the setter's checks when it was stored, so
				// setting it again cannot throw; the empty catch is there only because the
				// exception is checked.
				objRet.setInkCartridgeState( i, getInkCartridgeState(i));
			}
		}catch(Exception e){
		}

		return  objRet;
	}
}
