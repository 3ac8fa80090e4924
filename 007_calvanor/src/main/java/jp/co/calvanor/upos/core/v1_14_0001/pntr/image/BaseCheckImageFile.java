package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>	画像ファイルのチェック、各種データ処理クラスの基本となるインタフェース。
 *  */
public interface BaseCheckImageFile
{
	/** クラス内で使用するメモリ領域をクリアする		 */
	public void clear();
	/** 画像情報をリセットする	 */
	public void resetImageInfo() throws PrinterImageException;

	/**
	 * 引数fileNameからファイルをチェックする
	 * @param fileName 指定ファイル名
	 * @throws IllegalParameterException IllegalParameterException
	 * @throws PrinterImageException PrinterImageException
	 */
	public void checkFile( String fileName ) throws IllegalParameterException, PrinterImageException;
	/**
	 * 画像をピクセルデータへ変換する。
	 * @param iWidth	印刷幅
	 * @param fScale	イメージの幅、高さの伸縮率
	 * @throws IllegalParameterException	IllegalParameterException
	 * @throws PrinterImageException		PrinterImageException
	 */
	public void convImageToPixels( int iWidth, float fScale ) throws IllegalParameterException, PrinterImageException;

	/**
	 * 色調整
	 * @param colors 色データ
	 * @param iType 加工種類
	 *
	 * @throws  PrinterImageException PrinterImageException
	 */

	public void reduceColor( int[] colors, int iType )throws PrinterImageException;
	/***
	 * 色調整
	 * @param colors	色データ
	 * @param iType		加工種類
	 * @param iCustom1Color	カスタム色
	 * @throws PrinterImageException
	 */
	public void reduceColor( int[] colors,int iType,int iCustom1Color ) throws PrinterImageException;

	/***
	 * プレーンデータ取得。
	 * @return 1色目データ
	 */
	public byte[][] getPrimaryColorData();
	/***
	 * プレーンデータ取得。
	 * @return 2色目データ
	 */
	public byte[][] getCostom1ColorData();
	/***
	 * @return 基準画像の高さ
	 */
	public int getHeight() ;
	/***
	 * @return 基準画像の幅
	 */
	public int getWidth() ;

	/***
	 * 画像データのみを直接指定する。
	 * @param abyBitmapData プレーンデータ。
	 * @throws PrinterImageException PrinterImageException
	 */
	public void setBitmapData( byte[] abyBitmapData ) throws PrinterImageException;
}
