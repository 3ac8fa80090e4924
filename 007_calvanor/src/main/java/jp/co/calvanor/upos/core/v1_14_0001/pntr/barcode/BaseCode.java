package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * バーコードコマンド生成の共通インタフェース。<br>
 * <br>
 */
public interface BaseCode
{
	/**
	 * コードの高さを設定する。<br>
	 * @param iHeight バーコードの高さ
	 * @throws IllegalParameterException
	 */
	void setHeight(int iHeight) throws IllegalParameterException;
	/**
	 * コードの高さを取得する。<br>
	 * 
	 * @return int コードの高さ
	 */
	int getHeight();

	/**
	 * コードの幅を設定する。<br>
	 * @param iWidth バーコードの幅
	 * @throws IllegalParameterException
	 */
	void setWidth(int iWidth) throws IllegalParameterException;
	/**
	 * コードの幅を取得する。<br>
	 * <br>
	 * @return int コードの幅
	 */
	int getWidth();

	/**
	 * 最大高さ寸法を設定する。
	 * <br>
	 * @param iMaxHeight バーコードの最大高さ
	 * @throws IllegalParameterException
	 */
	void setMaxHeight(int iMaxHeight) throws IllegalParameterException;
	/**
	 * 最大幅寸法を設定する。<br>
	 * <br>
	 * @param iMaxWidth バーコードの最大幅
	 * @throws IllegalParameterException
	 */
	void setMaxWidth(int iMaxWidth) throws IllegalParameterException;

	/**
	 * コード生成<br>
	 * 設定された情報をもとにコードを生成する。<br>
	 * <br>
	 * @param abyBarCodeData バーコードの印字データ
	 * @return byte[] ESC/POSコマンド
	 * @throws IllegalParameterException
	 * @throws PrintBarCodeException
	 */
	byte[] createBarCodeCommand(byte[] abyBarCodeData)
											throws IllegalParameterException,
													PrintBarCodeException;
	
	/**
	 * 左余白ドットの取得<br>
	 * <br>
	 * @return int 作ったコードへの左余白
	 */
	int getLeftMargin();
	
	/**
	 * 右余白ドットの取得<br>
	 * <br>
	 * @return int 作ったコードへの右余白
	 */
	int getRightMargin();

	/**
	 * バーコードを構成するモジュールの最小サイズを設定する。<br>
	 * <br>
	 * @param iMinimumModuleSize バーコードを構成するモジュールの最小サイズ
	 */
	void setMinimumModuleSize(int iMinimumModuleSize);

	/**
	 * オプション情報を設定する。<br>
	 * <br>
	 * @param objOptionalInfo オプション情報
	 * @throws IllegalParameterException
	 */
	void setOptionalInfo(Object objOptionalInfo) throws IllegalParameterException;

	/**
	 * モジュールサイズモードを選択<br>
	 * <br>
	 * @param bByMode 大きいモジュールサイズを使う場合はtrue
	 */
	void setBarcodeLargerModuleSize(boolean bByMode);

}
