package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.awt.Dimension;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

/**
 * <P> 画像印刷処理のインタフェース。</P>
 */
public interface BasePrintBitmap {

	/**
	 * <P> クラス名構造体を設定する。</P>
	 * @param objClassNameStruct 設定するクラス名構造体
	 * @throws Exception Exception
	 */
	public void setClassNameStruct(ImageClassNameStruct objClassNameStruct) throws Exception;

	/**
	 * <P> ロゴタイプ、または画像のダウンロードコマンドを作成する</P>
	 * @param strFileName	画像のファイル名
	 * @param iWidth		印刷ステーション幅（用紙幅）
	 * @param iFlag			画像の補正フラグ
	 * @param iIntensity	画像の濃度
	 * @param objBitmapImageData    画像のダウンロードコマンドを作成するためのデータ
	 * @param commandStruct 画像のダウンロードコマンドを作成するための画像情報
	 * @return ロゴタイプ、または画像のダウンロードコマンド
	 * @throws IllegalParameterException    不正なパラメータが引数に渡された場合
	 * @throws PrinterImageException PrinterImageException
	 */
	public byte[] getImageCommand(String strFileName , int iWidth, int iFlag, int iIntensity,
			ImageDataStruct objBitmapImageData, ImageCommandStruct commandStruct)
			throws IllegalParameterException,PrinterImageException;

	/** <P> メモリビットマップタイプの 画像のダウンロードコマンド作成</P>
	 *
	 * @param abyBitmapData: 元になるプレーンデータ
	 * @param iWidth: ステーション幅
	 * @param iIntensity: 画像の濃度
	 * @param iFlag: 画像の補正フラグ
	 * @param objBitmapImageData: 保持画像情報クラス
	 * @param commandStruct:単体画像ダウンロードコマンド
	 * @return 画像のダウンロードコマンド
	 * @exception IllegalParameterException IllegalParameterException
	 * @exception PrinterImageException PrinterImageException
	 */
	public byte[] getMemoryBitmapImageCommand(byte[] abyBitmapData, int iWidth,
			int iIntensity, int iFlag, ImageDataStruct objBitmapImageData, ImageCommandStruct commandStruct)
			throws IllegalParameterException,PrinterImageException;
			
	/** <P> 回転印刷用データを取得</P>
	 * @return 回転印刷用データ
	 */
	public SidewayPrintImageStruct getSidewayPrintImageStruct();

	/** <P>画像データクリア</P>*/
	public void clearImageData();

	/**
	 * 	<P> page mode 用画像データ をチェックする。</P>
	 *  @param iStation : ステーション
	 *  @param strFileName : 画像のファイル名
	 *  @param abyBitmapData: 元になるプレーンデータ
	 *  @param iFlags: 画像の補正フラグ
	 *  @param iWidth: 幅
	 *  @param iHeight: 高さ
	 *  @param objMaxPageModeSize	page mode 最大領域
	 *  @param objBitmapImageData: 保持画像情報クラス
	 *  @param commandStruct:単体画像ダウンロードコマンド
	 * @throws IllegalParameterException IllegalParameterException
	 * @throws PrinterImageException PrinterImageException
	 */
	public void checkPageModeImage(int iStation, String strFileName, byte[] abyBitmapData ,int iFlags,int iWidth,int iHeight,Dimension objMaxPageModeSize,
			ImageDataStruct objBitmapImageData,ImageCommandStruct commandStruct )
			throws IllegalParameterException,PrinterImageException;

	/** <P> ページモード用の画像データの取得</P>
	 * @return  PageModeImageStruct instance.
	 * @throws PrinterImageException PrinterImageException
	 */
	public PageModeImageStruct getPageModeImageStruct() throws PrinterImageException;

}
