package jp.co.calvanor.upos.pntr.prop;

/**
 * ステーション設定インタフェースクラス。<BR>
 */
public interface BaseStationSetting
{
	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iRotationMode	設定値
	 */
	public void setRotationMode(int iRotationMode);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getRotationMode();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iFontIndex	設定値
	 */
	public void setFontIndex(int iFontIndex);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getFontIndex();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iLineHeight	設定値
	 */
	public void setLineHeight(int iLineHeight);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getLineHeight();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iLetterQuality	設定値
	 */
	public void setLetterQuality(int iLetterQuality);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getLetterQuality();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iLineSpacing	設定値
	 */
	public void setLineSpacing(int iLineSpacing);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getLineSpacing();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iAlignment	設定値
	 */
	public void setAlignment(int iAlignment);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getAlignment();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iLeftMargin	設定値
	 */
	public void setLeftMargin(int iLeftMargin);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getLeftMargin();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCharHeight	設定値
	 */
	public void setCurrentCharHeight(int iCharHeight);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrentCharHeight();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCharWidth	設定値
	 */
	public void setCurrentCharWidth(int iCharWidth);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrentCharWidth();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCharAboveBaseLine	設定値
	 */
	public void setCurrentCharAboveBaseLine(int iCharAboveBaseLine);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrentCharAboveBaseLine();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCurrent2ByteCharHeight	設定値
	 */
	public void setCurrent2ByteCharHeight(int iCurrent2ByteCharHeight);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrent2ByteCharHeight();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCurrent2ByteCharWidth	設定値
	 */
	public void setCurrent2ByteCharWidth(int iCurrent2ByteCharWidth);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrent2ByteCharWidth();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCurrent2ByteCharAboveBaseLine	設定値
	 */
	public void setCurrent2ByteCharAboveBaseLine(int iCurrent2ByteCharAboveBaseLine);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCurrent2ByteCharAboveBaseLine();

	/**
	 * クローンを生成する。<BR>
	 * <BR>
	 * @return クローンオブジェクト
	 */
	public Object clone();

	/**
	 * プロパティを比較する。<BR>
	 * <BR>
	 * @param objProperties	比較するオブジェクト
	 *
	 * @return プロパティタイプ
	 */
	public long compareProperties(BaseStationSetting objProperties);

	/**
	 * プロパティを更新する。<BR>
	 * <BR>
	 * @param objProperties	更新に使用するオブジェクト
	 */
	public void updateProperties(BaseStationSetting objProperties);

	/**
	 * プロパティをリセットする。<BR>
	 * <BR>
	 * @param lPropertyType	プロパティタイプ
	 */
	public void resetProperty(long lPropertyType);
}
