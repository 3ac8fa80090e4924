package jp.co.calvanor.uposcommon.util;

/**
 * PCSConfigReplace が参照する変換テーブル.<br>
 * 各行は {変換前, 変換後}。この版には登録がなく、USBの機種はすべてVender Class ID (PID 0202) で
 * 登録され、機種名は変換されない。
 */
public interface PCSConfigReplaceConst
{
	/** {機種名, USBプロダクトID} */
	public static final String[][] PRODUCT_ID_LIST_TABLE = {
	};

	/** {PhysicalPrinterName, 機種名} */
	public static final String[][] CONVERT_DEVICENAME_LIST_TABLE = {
	};
}
