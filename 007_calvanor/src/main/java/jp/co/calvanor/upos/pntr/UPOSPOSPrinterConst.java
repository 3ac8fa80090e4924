package jp.co.calvanor.upos.pntr;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * UPOS POSPrinter Constance
 * <p>
 * The UnifiedPOS constants (JPOS_*, PTR_*) come from {@link JposConst} and {@link POSPrinterConst};
 * this interface adds the service's own names beside them.
 */
public interface UPOSPOSPrinterConst extends JposConst, POSPrinterConst
{
	//**********************************************************************************************
	// 回転方向（BarCodeRotationList / BitmapRotationList の要素）
	//**********************************************************************************************
	/** 回転なし（PTR_RP_NORMAL と同値） */
	public static final int PTR_ROT_NORMAL		= PTR_RP_NORMAL;
	/** 右 90 度回転（PTR_RP_RIGHT90 と同値） */
	public static final int PTR_ROT_RIGHT90		= PTR_RP_RIGHT90;
	/** 左 90 度回転（PTR_RP_LEFT90 と同値） */
	public static final int PTR_ROT_LEFT90		= PTR_RP_LEFT90;
	/** 180 度回転（PTR_RP_ROTATE180 と同値） */
	public static final int PTR_ROT_180			= PTR_RP_ROTATE180;
}
