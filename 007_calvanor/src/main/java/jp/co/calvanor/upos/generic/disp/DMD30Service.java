package jp.co.calvanor.upos.generic.disp;

/**
 * <p>DMD-30サービス(汎用カスタマディスプレイサービス)クラス</p>
 * <p>汎用カスタマディスプレイ用の DMD-30 サービス(Bのコード体系)を実現しています。</p>
 */
public class DMD30Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD30Service
{
	
}
