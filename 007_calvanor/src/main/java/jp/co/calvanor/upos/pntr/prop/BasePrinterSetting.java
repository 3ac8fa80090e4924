package jp.co.calvanor.upos.pntr.prop;

/**
 * ＵＰＯＳ制御クラスプリンタプロパティインタフェースクラス。<BR>
 * プリンタ固有のプロパティインタフェースクラスのベースになります。
 */
public interface BasePrinterSetting
{
	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param bBuffer	設定値
	 */
	public void setBuffer(boolean bBuffer);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public boolean getBuffer();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param bBecomeWaitRemoval	設定値
	 */
	public void setBecomeWaitRemoval(boolean bBecomeWaitRemoval);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public boolean getBecomeWaitRemoval();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iStation	設定値
	 */
	public void setStation(int iStation);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getStation();

	/**
	 * プリンタ設定をクローンを生成する。<BR>
	 * <BR>
	 * @param lStationType	プリンタタイプ
	 *
	 * @return プリンタ設定
	 */
	public BasePrinterSetting getPrinterSetting(int lStationType);

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iCharacterSet	設定値
	 */
	public void setCharacterSet(int iCharacterSet);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getCharacterSet();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iInternationalCharacter	設定値
	 */
	public void setInternationalCharacter(int iInternationalCharacter);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getInternationalCharacter();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iIncludeEscSequence	設定値
	 */
	public void setIncludeEscSequence(int iIncludeEscSequence);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getIncludeEscSequence();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iFontTypeface	設定値
	 */
	public void setFontTypeface(int iFontTypeface);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getFontTypeface();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param strFontTypeface	設定値
	 */
	public void setFontTypefaceName(String strFontTypeface);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public String getFontTypefaceName();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iSlipSelection	設定値
	 */
	public void setSlipSelection(int iSlipSelection);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getSlipSelection();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iErrorState	設定値
	 */
	public void setErrorState(int iErrorState);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public int getErrorState();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param lIndependentProperties	設定値
	 */
	public void setIndependentProperties(long lIndependentProperties);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @return プロパティ値
	 */
	public long getIndependentProperties();

	/**
	 * プロパティを設定する。<BR>
	 * <BR>
	 * @param iStation				プリンタタイプ
	 * @param objStationSetting		設定値
	 */
	public void setStationSettingObject(int iStation, BaseStationSetting objStationSetting);

	/**
	 * プロパティ値を取得する。<BR>
	 * <BR>
	 * @param iStation	プリンタタイプ
	 *
	 * @return プロパティ値
	 */
	public BaseStationSetting getStationSettingObject(int iStation);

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
	public long compareProperties(BasePrinterSetting objProperties);

	/**
	 * プロパティを更新する。<BR>
	 * <BR>
	 * @param objProperties	更新に使用するオブジェクト
	 */
	public void updateProperties(BasePrinterSetting objProperties);

	/**
	 * 指定したプリンタのプロパティを更新する。<BR>
	 * <BR>
	 * @param objProperties	更新に使用するオブジェクト
	 * @param iStation		更新するプリンタ
	 */
	public void updateStationProperty(BasePrinterSetting objProperties, int iStation);

	/**
	 * トランスミットイメージサイズを取得する。<BR>
	 * <BR>
	 * @return トランスミットイメージサイズ
	 */
	public int getTransmitImageSize();

	/**
	 * トランスミットイメージサイズを加算する。<BR>
	 * <BR>
	 * @param iAdd		イメージサイズ
	 */
	public void incrementTransmitImageSize( int iAdd );

	/**
	 * トランスミットイメージサイズを初期化する。<BR>
	 * <BR>
	 */
	public void clearTransmitImageSize();
}
