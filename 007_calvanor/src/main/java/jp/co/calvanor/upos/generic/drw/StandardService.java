package jp.co.calvanor.upos.generic.drw;

/**
 * <p>汎用サービスクラス</p>
 * <p>ドロワ機器の汎用サービスを実現しています。</p>
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001T1.drw.StandardService
{
	
}
