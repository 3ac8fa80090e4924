package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

/**
* BarcodeOutputStructクラスです。
* 
*/

public class BarcodeOutputStruct {
	/**
	 * 1次バーコード用モジュールサイズ
	 */
	public int iBarcodeModuleSize = 0;
	/**
	 * 2次元コード作成時の横方向サイズ
	 */
	public int iBarcodeSizeX = 0;
	/**
	 * 2次元コード作成時の縦方向サイズ
	 */
	public int iBarcodeSizeY = 0;
}
