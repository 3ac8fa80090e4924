package jp.co.calvanor.upos.generic.disp;

/**
 * <p>DMD-70サービス(汎用カスタマディスプレイサービス)クラス</p>
 * <p>汎用カスタマディスプレイ用の DMD-70 サービス(Bのコード体系)を実現しています。</p>
 */
public class DMD70Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD70Service
{
	
}
