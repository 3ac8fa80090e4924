package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;

/**
 * マーキー実行クラスが実装すべきインターフェースを定義する。<br>
 */
public interface BaseDisplayMarquee {
	/**
	 * マーキーの出力コマンドを取得する。<br>
	 * @return 				マーキーの出力データ
	 */
	byte[] getOutputCommand();
	
	/** 
	 * マーキーのデータを更新する。
	 */
	void createNextOutputData();
	
	/**
	 * マーキー種別を設定する。
	 * @param type		マーキー種別
	 * @throws IllegalParameterException	マーキー種別に無効値が設定されていた場合
	 */
	void setMarqueeType(int type) throws IllegalParameterException;
	
	/**
	 * マーキーフォーマットを設定する。
	 * @param format	マーキーフォーマット
	 * @throws IllegalParameterException	マーキーフォーマットに無効値が設定されていた場合
	 */
	void setMarqueeFormat(int format) throws IllegalParameterException;
	
	/**
	 * マーキー終了フラグを取得する。<br>
	 * @return 			マーキー終了フラグ
	 */
	boolean isEndFlag();
	
	/**
	 * ディスプレイ出力文字列情報を取得する。<br>
	 * @return 			ディスプレイ出力文字列情報
	 */
	TextDisplayData getTextDisplayData();
	
	/**
	 * ディスプレイ出力文字列情報を設定する。<br>
	 * @param dspData	ディスプレイ出力文字列情報
	 */
	void setTextDisplayData(TextDisplayData dspData);

	/**
	 * ディスプレイウィンドウ設定条件を設定する。
	 */
	void setCapWindowStruct(CapWindowStruct window);

	/**
	 * マーキー属性を設定する。<br>
	 * @param attribute	属性
	 */
	void setAttribute(int attribute);

	/**
	 * マーキー属性を取得する。
	 * @return			属性
	 */
	int getAttribute();
	
	/**
	 * マーキークリアコマンドを作成する。<br>
	 */
	void createRefreshCommand();
	
	/**
	 * UTF-8使用フラグを設定する。
	 * @param UTF8Use	UTF-8使用フラグ
	 */
	void setUTF8State(boolean UTF8Use);
}
