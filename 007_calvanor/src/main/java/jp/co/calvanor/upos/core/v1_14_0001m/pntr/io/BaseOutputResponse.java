package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

/**
 * 転送IDによる非同期印刷完了通知の待受を行う。
 * 
 */
public interface BaseOutputResponse {

	/**
	 * 指定した転送IDを通知する。
	 */
	public void notifyID( int iID );
	/**
	 * ステータス項目をセットする
	 * @param iStateType 待受を行いたいステータスのタイプを指定する
	 */
	public void notifyStateResponse( int iStateType );
}
