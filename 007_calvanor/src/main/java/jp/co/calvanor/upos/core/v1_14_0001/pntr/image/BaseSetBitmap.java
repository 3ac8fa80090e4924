package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

/**
 * <P> 画像設定処理のインタフェース</P>
 */
public interface BaseSetBitmap
{
	/**
	 * <P>クラス名構造体を設定する。</P>
	 * @param objClassNameStruct 設定するクラス名構造体
	 * @throws Exception Exception
	 */
	public void setClassNameStruct(ImageClassNameStruct objClassNameStruct) throws Exception;

	/***
	 * リソース空き容量要求コマンドを取得する。
	 * @param iNumberOfType 使用用途数
	 * @return 	リソース空き容量要求コマンド
	 */
	public byte[] getCheckFreeSizeCommand(int iNumberOfType);

	/**
	 * <P> ロゴタイプ、または画像のダウンロードコマンドを作成</P>
	 * @param index 画像設定バッファのインデックス
	 * @param strFileName 画像のファイル名
	 * @param iIntensity 画像の濃度
	 * @param flags 画像の補正フラグ
	 * @param objBitmapImageData 画像のデータ保存するための構造体
	 * @param commandStruct 画像のダウンロード用コマンドデータ
	 * @return ロゴタイプ、または画像のダウンロードコマンド
	 * @exception IllegalParameterException IllegalParameterException
	 * @exception PrinterImageException : Image class 固有の Exception
	 */
	public byte[] checkImage(int index, String strFileName, int iIntensity, int flags,
			ImageDataStruct objBitmapImageData, ImageCommandStruct commandStruct)
			throws IllegalParameterException,PrinterImageException;

	/**
	* <P>ロゴタイプ、または画像のダウンロードコマンドを作成</P>
	 * @param index 画像設定バッファのインデックス
	 * @param strFileName 画像のファイル名
	 * @param iIntensity 画像の濃度
	 * @param flags 画像の補正フラグ
	 * @param objBitmapImageData 画像のデータ保存するための構造体
	 * @param commandStruct 画像のダウンロード用コマンドデータ
	 * @param commandStruct2 画像のダウンロード用コマンドデータ(2つ目)
	 * @return ロゴタイプ、または画像のダウンロードコマンド
	 * @exception IllegalParameterException IllegalParameterException
	 * @exception PrinterImageException : Image class 固有の Exception
	 */
	public byte[] checkImage(int index, String strFileName, int iIntensity, int flags,
			ImageDataStruct objBitmapImageData, ImageCommandStruct commandStruct,
			ImageCommandStruct commandStruct2)
			throws IllegalParameterException,PrinterImageException;

	/**
	* <P>	画像の印刷または展開コマンドを取得する。</P>
	* @param index		画像設定バッファのインデックス。
	* @param iPixcelExpansionXInt	横方向の拡大率。
	* @return			指定イメージデータの印刷に必要なコマンドを返す。
 	* @exception		IllegalParameterException, PrinterImageException */
	public byte[] getPrintingCommand(int index,int iPixcelExpansionXInt) throws IllegalParameterException,PrinterImageException;

	/**
	 * <P>	画像の設定コマンドを取得する。</P>
	 * @param index 設定する画像のバッファ Index。
	 * @return 設定コマンド。
	 * @exception IllegalParameterException IllegalParameterException
	 */
	public byte[] getSettingCommand(int index) throws IllegalParameterException;

	/**
	 * <P>	回転印刷用データを取得する。</P>
	 * @param index		画像設定バッファのインデックス。
	 * @param iPixcelExpansionXInt	横方向の拡大率。
	 * @exception IllegalParameterException  IllegalParameterException
	 * @exception PrinterImageException : Image class 固有の Exception
	 * @return 回転印刷用データ。*/
	public SidewayPrintImageStruct getSidewayPrintImageStruct(int index,int iPixcelExpansionXInt) throws IllegalParameterException,PrinterImageException;
	

	/**<P>	画像をデータバッファに設定。</P>
	 *
	 * @param index		画像設定バッファのindex。
	 * @param iStationIndex1	画像コマンドデータ 1。
	 * @param iStationIndex2	画像コマンドデータ 2。
	 * @exception IllegalParameterException  IllegalParameterException
	 * @exception PrinterImageException : Image class 固有の Exception
	 */
	public void setBitmap(int index,ImageCommandStruct iStationIndex1,ImageCommandStruct iStationIndex2) throws IllegalParameterException,PrinterImageException;

	/**
	 * <P>	画像をIndexのデータバッファに設定。</P>
	 * @param index		画像設定バッファのindex。
	 * @param commandStruct		画像コマンドデータ。
	 * @exception IllegalParameterException  IllegalParameterException
	 * @exception PrinterImageException : Image class 固有の Exception
	 */
	public void setBitmap(int index,ImageCommandStruct commandStruct) throws IllegalParameterException,PrinterImageException;
	/***
	 * 	このクラスの処理に関わるデータの CheckSum値を取得。
	 */
	public int getCheckSum();

	/**
	 * <P>NVロゴの KeyCode 取得関数</P>
	 * @param index 設定する画像のバッファ Index。
	 * @return KeyCode 値。
	 */
	public int getKeyCode(int index) throws IllegalParameterException;

	/** <P> 画像データタイプを取得</P>
	 * @param index 設定する画像のバッファ Index。
	 * @return  画像データタイプ
	 * @throws IllegalParameterException IllegalParameterException
	 */
	public int getImageCommandType(int index) throws IllegalParameterException;

	/** <P> 画像データを削除。</P>
	 * @param index 設定する画像のバッファ Index。
	 * @throws IllegalParameterException IllegalParameterException
	 */
	public void deleteBitmap(int index) throws IllegalParameterException;

	/**<P>画像データクリア</P> */
	public void clearImageData();

	/**
	 * page mode 用画像データ を取得する。
	 * @param index			画像設定バッファのインデックス。
	 * @param dotx			横方向の値
	 * @param doty			縦方向の値
	 * @param iFontSize 	フォントサイズ。
	 * @throws IllegalParameterException 	IllegalParameterException
	 * @throws PrinterImageException 		Image class 固有の Exception
	 */
	public PageModeImageStruct getPageModeImageStruct(int index, int dotx , int doty, int iFontSize)
			throws IllegalParameterException,PrinterImageException;
}
