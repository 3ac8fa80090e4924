/*
 * Holds one external character's code page, station, registration state, baseline, line feed,
 * size, code and print command. It also acts as a Comparator that orders such structs by width,
 * widest first. compare reads only its two arguments, so any instance, even one built with the
 * no-argument constructor, can serve as the Comparator. That constructor leaves every field at 0
 * except the code page, which starts at -1.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.util.Comparator;

/**
 * <p>タイトル: 外字情報取得構造データ構造</p>
 * <p>説明: 外字情報取得時に、外字情報を一括管理します。</p>
 */
public class ExtentionCharacterStruct extends CharacterInformationStruct implements Comparator{

	/** ベースライン値 */
	private int m_iBaseLine = 0;

	/** コードページ */
	private int m_iCodePage = -1;

	/** 文字高さ */
	private int m_iHeight = 0;

	/** 文字コード */
	private int m_iNumber = 0;

	/** 登録/未登録状況 */
	private int m_iRegisterd = 0;

	/** 印字ステーション */
	private int m_iStation = 0;

	/** 文字幅 */
	private int m_iWidth = 0;

	/** 横方向のラインフィード量（単位:Dot） */
	private int m_iLineFeed = 0;

	/** 印字コマンド */
	private int m_iPrintCommand = 0;

	/**
	 * ExtentionCharacterStructオブジェクトを作成します。<BR>
	 */
	public ExtentionCharacterStruct(){

	}

	/**
	 * ExtentionCharacterStructオブジェクトを作成します。<BR>
	 * @param	iCodePage コードページ
	 * @param	iStation 印字ステーション
	 * @param	iRegisterd 登録/未登録状況
	 * @param	iBaseLine ベースライン値
	 * @param	iLineFeed 横方向のラインフィード量
	 * @param	iHeight 外字高さ
	 * @param	iWidth 外字幅
	 * @param   iNumber コード
	 */
	public ExtentionCharacterStruct(
			int iCodePage, int iStation, int iRegisterd, int iBaseLine, int iLineFeed, int iHeight, int iWidth, int iNumber){

		// The arguments arrive as code page, station, registered, baseline, line feed, height,
		// width, number. All are int, so a swapped order still compiles silently.
		m_iBaseLine = iBaseLine;
		// Each field takes whatever the caller passes, with no range check.
		m_iCodePage = iCodePage;
		m_iHeight = iHeight;
		m_iNumber = iNumber;
		m_iRegisterd = iRegisterd;
		m_iStation = iStation;
		// The width stored here is the value compare reads through getWidth.
		m_iWidth = iWidth;
		// The print command is not set here and stays 0 until setPrintCommand.
		m_iLineFeed = iLineFeed;
	}


	/**
	 * ベースライン値を設定します。<BR>
	 * @param  iBaseLine ベースライン値
	 */
	public void setBaseLine(int iBaseLine){
		m_iBaseLine = iBaseLine;
	}

	/**
	 * ベースライン値を取得します。<BR>
	 * @return  ベースライン値
	 */
	public int getBaseLine(){
		return m_iBaseLine;
	}

	/**
	 * コードページを設定します。<BR>
	 * @param  iCodePage コードページ
	 */
	public void setCodePage(int iCodePage){
		m_iCodePage = iCodePage;
	}

	/**
	 * コードページを取得します。<BR>
	 * @return  コードページ
	 */
	public int getCodePage(){
		// Returns -1 when neither the eight-argument constructor nor setCodePage has set a value.
		return m_iCodePage;
	}

	/**
	 * 文字高さを設定します。<BR>
	 * @param  iHeight 文字高さ
	 */
	@Override
	public void setHeight(int iHeight){
		// Height and width are kept in this class's own fields. Nothing is passed to the
		// superclass.
		m_iHeight = iHeight;
	}

	/**
	 * 文字高さを取得します。<BR>
	 * @return  文字高さ
	 */
	@Override
	public int getHeight(){
		return m_iHeight;
	}

	/**
	 * 文字コードを設定します。<BR>
	 * @param  iNumber 文字コード
	 */
	public void setNumber(int iNumber){
		m_iNumber = iNumber;
	}

	/**
	 * 文字コードを取得します。<BR>
	 * @return  文字コード
	 */
	public int getNumber(){
		return m_iNumber;
	}

	/**
	 * 登録/未登録状況を設定します。<BR>
	 * @param  iRegisterd 登録/未登録状況
	 */
	public void setRegisterd(int iRegisterd){
		// The registration state is stored as a plain int, and no set of values is checked here.
		m_iRegisterd = iRegisterd;
	}

	/**
	 * 登録/未登録状況を取得します。<BR>
	 * @return  登録/未登録状況
	 */
	public int getRegisterd(){
		return m_iRegisterd;
	}

	/**
	 * 印字ステーションを設定します。<BR>
	 * @param  iStation 印字ステーション
	 */
	public void setStation(int iStation){
		m_iStation = iStation;
	}

	/**
	 * 印字ステーションを取得します。<BR>
	 * @return  印字ステーション
	 */
	public int getStation(){
		return m_iStation;
	}

	/**
	 * 文字幅を設定します。<BR>
	 * @param  iWidth 文字幅
	 */
	@Override
	public void setWidth(int iWidth){
		m_iWidth = iWidth;
	}

	/**
	 * 文字幅を取得します。<BR>
	 * @return  文字幅
	 */
	@Override
	public int getWidth(){
		// compare sorts on this value.
		return m_iWidth;
	}

	/**
	 * 文字ラインフィードを設定します。<BR>
	 * @param  iLineFeed 文字ラインフィード
	 */
	public void setLineFeed(int iLineFeed){
		m_iLineFeed = iLineFeed;
	}

	/**
	 * 文字ラインフィードを取得します。<BR>
	 * @return  文字ラインフィード
	 */
	public int getLineFeed(){
		return m_iLineFeed;
	}

	/**
	 * 印字コマンドを設定します。<BR>
	 * @param  iPrintCommand 印字コマンド
	 */
	public void setPrintCommand(int iPrintCommand){
		m_iPrintCommand = iPrintCommand;
	}

	/**
	 * 印字コマンドを取得します。<BR>
	 * @return 印字コマンド
	 */
	public int getPrintCommand(){
		return m_iPrintCommand;
	}

	/**
	 * 文字幅でソートするための比較メソッドを実装します。
	 * @param o1 比較オブジェクト1
	 * @param o2 比較オブジェクト2
	 * @return 比較結果
	 */
	@Override
	public int compare(Object o1, Object o2) {
		// A null sorts after any non-null entry.
		if (o1 == null) {
			// Two null arguments give 1, not 0, because o1 is checked first.
			return 1;
		}
		// Non-null arguments must be ExtentionCharacterStruct, or the casts below throw
		// ClassCastException. Equal widths give 0, so a stable sort such as Collections.sort keeps
		// such entries in their input order.
		if (o2 == null) {
			return -1;
		}
		// Sorts wider entries first. For example, with o1 width 12 and o2 width 24, the result is
		// 12, so the width-24 entry comes first.
		return (((ExtentionCharacterStruct)o2).getWidth() - ((ExtentionCharacterStruct)o1).getWidth());
	}
}
