/*
 * Behaves like its parent, except the constructor sets the inherited m_iResolution to 2 after
 * super runs.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

/**
 * 倍密用のバーコード生成クラス。
 */
public class DoubleResolutionBarCodeCommandCreator extends BarCodeCommandCreator
{
	public DoubleResolutionBarCodeCommandCreator( BarCodeNameStruct nameStruct )
	{
		super( nameStruct );
		
		// 解像度を2倍にする
		m_iResolution = 2;
	}
}
