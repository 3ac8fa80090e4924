/*
 * Holds a printer's status values: power, error, the cover-open and paper-feed flags, a paper
 * state per station, the slip selection, power supply and battery state. Each int setter is
 * synchronized and throws IllegalParameterException for any value outside its own fixed list.
 * Every initial value is also in that list, so each field always holds an accepted code. The three
 * paper fields are reached through a station index of 0, 1 or 2. equals and clone call the
 * CommonStruct versions and then handle the paper fields station by station through getPaperState
 * and setPaperState.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.CommonStruct;

//#############################################################################################
/**
 * プリンタ状態保持情報クラス
 */
//#############################################################################################
public class PrinterStatePropStruct extends CommonStruct{

	//########################
	// モジュールレベル変数
	//########################
	/* パワー状態 */
	private int							m_iPowerState = 0;
	/* エラー状態 */
	private int							m_iErrorState = 0;
	/* カバーオープンフラグ */
	private boolean      	      	    m_bCoverOpen=false;
	/* ペーパーフィード中フラグ */
	private boolean      		        m_bPaperFeed=false;
	/* ジャーナル紙状態 */
	private int							m_iJrnPaperState = 0;
	/* スリップ部選択位置 */
	private int							m_iSlipSelect = -1;
	/* パワー供給状態 */
	private int							m_iPowerSupplyState = 1015;
	/* バッテリー動作状態 */
	private int							m_iBatteryState = 0;
	/* レシート紙状態 */
	private int							m_iRecPaperState = 0;
	/* スリップ紙状態 */
	private int							m_iSlpPaperState = 0;

	/**
	 * パワー状態プロパティを取得する
	 * @return パワー状態
	 */
	public int getPowerState(){
		return m_iPowerState;
	}

	/**
	 * パワー状態プロパティを設定する
	 * @param iPowerState パワー状態
	 * @throws IllegalParameterException 指定のPower状態に異常がある場合
	 */
	public synchronized void setPowerState( int iPowerState  ) throws IllegalParameterException{
		// Two literal codes, 0 and 1, are accepted along with four PrinterStateConst codes. The
		// field is written only inside the accepted cases, so a rejected value leaves the earlier
		// state in place.
		switch(iPowerState){
		case 0:
		case 1:
		case PrinterStateConst.PTR_STATE_POWER_ONLINE:
		case PrinterStateConst.PTR_STATE_POWER_OFF:
		case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
		case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
			m_iPowerState = iPowerState;
			break;
		// 規定外のPower状態
		default:
			throw new IllegalParameterException(1004);
		}
	}

	// エラー状態取得
	/**
	 * エラー状態を取得する
	 * @return				エラー状態（ 0=エラー無し）
	 */
	public int getErrorState(){
		return m_iErrorState;
	}
	/**
	 * エラー状態を設定する
	 * @param iErrorState エラー状態（ 0=エラー無し）
	 * @throws IllegalParameterException 指定のエラー状態に異常がある場合
	 */
	public synchronized void setErrorState( int iErrorState  ) throws IllegalParameterException{
		// Only 0 and 5001 to 5004 pass; any other value throws 1004 and leaves m_iErrorState
		// unchanged.
		switch(iErrorState){
		case 0:
		case 5001:
		case 5002:
		case 5003:
		case 5004:
			m_iErrorState = iErrorState;
			break;
		default:
			throw new IllegalParameterException(1004);
		}
	}

	/**
	 * カバーオープンフラグ状態を取得する
	 * @return カバーオープン状態 true／false
	 */
	public boolean getCoverOpen(){
		return m_bCoverOpen;
	}
	/**
	 * カバーオープンフラグ状態を設定する
	 * @param bCoverOpen カバーオープン true／false
	 */
	public synchronized void setCoverOpen( boolean bCoverOpen ){
		m_bCoverOpen = bCoverOpen;
	}
	/**
	 * 用紙移動中フラグ状態を取得する
	 * @return 用紙移動中 true／false
	 */
	public boolean getPaperFeed(){
		return m_bPaperFeed;
	}

	/**
	 * 用紙移動中フラグ状態を設定する
	 * @param bPaperFeed 用紙移動中 true／false
	 */
	public synchronized void setPaperFeed( boolean bPaperFeed ){
		m_bPaperFeed = bPaperFeed;
	}

	// プリントペーパー状態取得
	/**
	 * プリンター内で用紙ステーションの検出状態を取得する。
	 * @param iStation ペーパーステーション（ 0=レシート／1=スリップ／2=ジャーナル）
	 * @return 状態(  0=用紙有り／1=Near End／2=用紙無し)
	 * @throws IllegalParameterException ステーションが規定外の場合
	 */
	public int getPaperState( int iStation ) throws IllegalParameterException{
		int				iPaperState = 0;

		// A station outside 0 to 2 throws 1003 rather than the 1004 used for bad values, so a
		// caller can tell a bad station from a bad state.
		switch( iStation ){
		case 0:
			iPaperState = m_iRecPaperState;
			break;
		case 1:
			iPaperState = m_iSlpPaperState;
			break;
		case 2:
			iPaperState = m_iJrnPaperState;
			break;
		// 規定外
		default:
			throw new IllegalParameterException(1003);
		}
		return iPaperState;
	}

	/**
	 * プリンター内で用紙ステーション状態を設定する。
	 * @param iStation ペーパーステーション（ 0=レシート／1=スリップ／2=ジャーナル）
	 * @param iPaperState ステーション状態(  0=用紙有り／1=Near End／2=用紙無し)
	 * @throws IllegalParameterException 異常の場合
	 */
	public synchronized void setPaperState( int iStation  , int iPaperState  ) throws IllegalParameterException{
		// 用紙状態チェック
		switch(iPaperState){
		// The state is checked before the station. For example, setPaperState(5, 3) fails with
		// 1004, not 1003, and nothing is stored.
		case 0:
		case 1:
		case 2:
			break;
		// 規定外
		default:
			throw new IllegalParameterException(1004);
		}
		// ステーション番号チェック
		switch( iStation ){
		// This is reached only with a state of 0, 1 or 2. Station 0 writes the receipt field, 1
		// the slip field and 2 the journal field.
		case 0:
			m_iRecPaperState = iPaperState;
			break;
		case 1:
			m_iSlpPaperState = iPaperState;
			break;
		case 2:
			m_iJrnPaperState = iPaperState;
			break;
		// 規定外
		default:
			throw new IllegalParameterException(1003);
		}
	}

	/**
	 * スリップ用紙位置を取得する
	 *
	 * @return			スリップ用紙位置
	 */
	public int getSlipSelect(){
		return m_iSlipSelect;
	}

	/**
	 * スリップ用紙位置を設定する
	 *
	 * @param iSlipSelect スリップ用紙位置
	 * @throws IllegalParameterException 設定が異常状態の場合
	 */
	public synchronized void setSlipSelect( int iSlipSelect  ) throws IllegalParameterException{
		// -1 is the initial value and is accepted here too, so the selection can be reset to it;
		// any other code must be one of those listed.
		switch(iSlipSelect){
		case -1 :
		case 1100 :
		case 1101 :
		case 1110 :
		case 1111 :
		case 1112 :
		case 1113 :
		case 1114 :
		case 1115 :
		case 1116 :
		case 1120 :
		case 1121 :
		case 1123 :
		case 1124 :
		case 1125 :
		case 1126 :
		case 1130 :
		case 1131 :
		case 1132 :
		case 1135 :

			m_iSlipSelect = iSlipSelect;
			break;
		default:
			throw new IllegalParameterException(1004);
		}
	}

	/**
	 * 供給パワー状態を取得する
	 *
	 * @return			供給パワー状態
	 */
	public int getPowerSupplyState(){
		return m_iPowerSupplyState;
	}

	/**
	 * 供給パワー状態を設定する
	 *
	 * @param iPowerSupplyState 供給パワー状態
	 * @throws IllegalParameterException 設定が異常状態の場合
	 */
	public synchronized void setPowerSupplyState( int iPowerSupplyState  ) throws IllegalParameterException{
		// Only 1015, which is the initial value, and 1016 are accepted.
		switch(iPowerSupplyState){
		case 1015:
		case 1016:
			m_iPowerSupplyState = iPowerSupplyState;
			break;

		default:
			throw new IllegalParameterException(1004);
		}
	}

	/**
	 * バッテリー動作状態を取得する
	 * @return			バッテリー動作状態
	 */
	public int getBatteryState(){
		return m_iBatteryState;
	}
	/**
	 * バッテリー動作状態を設定する
	 * @param iBatteryState バッテリー動作状態
	 * @throws IllegalParameterException 設定が異常状態の場合
	 */
	public synchronized void setBatteryState( int iBatteryState  ) throws IllegalParameterException{
		// 0, the initial value, and 1017 to 1021 are accepted; anything else throws 1004.
		switch(iBatteryState){
		case 0:
		case 1017:
		case 1018:
		case 1019:
		case 1020:
		case 1021:
			m_iBatteryState = iBatteryState;
			break;

		default:
			throw new IllegalParameterException(1004);
		}
	}

	@Override
    public boolean equals(Object obj){
		// The single name PaperState is passed to the inherited comparison together with obj. The
		// three paper fields are then compared here one station at a time through getPaperState.
		String[] astrPass = new String[1];
		astrPass[0] = "PaperState";

		boolean blnRet = super.equals(obj, astrPass);

		try{
			// If the inherited comparison already returned false, that result comes back before
			// any cast below.
			if(!blnRet){
				return blnRet;
			}
			// ジャーナル紙状態チェック
			if(getPaperState(2)!=((PrinterStatePropStruct)obj).getPaperState(2)){
				return false;
			}
			// レシート紙状態チェック
			if(getPaperState(0)!=((PrinterStatePropStruct)obj).getPaperState(0)){
				return false;
			}
			// スリップ紙状態チェック
			if(getPaperState(1)!=((PrinterStatePropStruct)obj).getPaperState(1)){
				return false;
			}
		}catch(Exception e){
			return false;
		}

		return blnRet;
	}

	@Override
    public Object clone(){

		// super.clone supplies the copy, and the paper states are then written into it by station.
		// Stations 0 to 2 and stored states 0 to 2 always pass setPaperState's checks, so the
		// empty catch cannot be reached from these values.
		Object objRet = super.clone();

		try{
			((PrinterStatePropStruct)objRet).setPaperState(2,     getPaperState(2));
			((PrinterStatePropStruct)objRet).setPaperState(0,     getPaperState(0));
			((PrinterStatePropStruct)objRet).setPaperState(1,     getPaperState(1));
		}catch(IllegalParameterException e){
		}

		return  objRet;
	}
}
