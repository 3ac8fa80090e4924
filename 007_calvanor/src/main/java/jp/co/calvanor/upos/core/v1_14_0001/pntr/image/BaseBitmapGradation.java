package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

/**
 * <p>	グラデーション設定クラスの、基本設定を行うインタフェース。
 *  */
public interface BaseBitmapGradation {

	/** Gradation Type を設定する。
	 * @param lGradationType	新しい Gradation Type。	*/
	public void setGradationType(long lGradationType);

	/***
	 * グラデーションの設定 値を取得する。
	 * @return 現在の Gradation の設定値。*/
	public long getGradationType();
}
