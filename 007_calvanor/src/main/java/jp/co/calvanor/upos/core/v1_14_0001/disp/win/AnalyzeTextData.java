package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowException;

/**
 * テキストデータを解析します。
 */
public class AnalyzeTextData {

	/**
	 * インスタンスが初期化されたか
	 */
	protected boolean m_bInitializedInstance = false;

	/**
	 * 文字属性
	 */
	protected CharacterDataStruct m_objCharacterAttribute = null;

	/**
	 * CapConvertMode
	 */
	protected CapEscapeSequenceStruct m_objCapEscapeSequence = null;

	/**
	 * マルチバイト文字の表示幅 
	 */
	protected int m_iMultibyteCharWidth = 2;

	/**
	 * ビットマップを表示するか
	 */
	protected boolean m_bDisplayBitmapFlag = false;

	/**
	 * 全点滅属性
	 */
	protected boolean m_bMustAllBlink = false;

	/**
	 * 全反転属性
	 */
	protected boolean m_bMustAllReverse = false;
	
	/**
	 * 文字の最大幅
	 */
	protected int m_iMaxCharacterWidth = 0;

	/**
	 * ViewColumnsプロパティ
	 */
	protected int m_iViewColumns = 0;

	/**
	 * 解析結果
	 */
	protected Vector m_vAnalyzedData = null;

	/**
	 * 初期化処理を行います。<br>
	 *
	 * @param iViewColumns 指定可能文字列の行の文字数
	 * @param objCapEscapeSequence CapConvertModeで受け取った値
	 * @throws IllegalParameterException 引数が不正な場合
	 * @throws DisplayWindowException すでに初期化されている場合
	 */
	public void initializeInstance(int iViewColumns, CapEscapeSequenceStruct objCapEscapeSequence)
			throws IllegalParameterException, DisplayWindowException {
		// Arguments are checked before the already-initialized state. A second call fails with 12
		// until finalizeInstance.
		if (iViewColumns <= 0) {
			throw new IllegalParameterException(1004, "iViewColumns");
		}
		if (objCapEscapeSequence == null) {
			throw new IllegalParameterException(1004, "objCapEscapeSequence");
		}
		if (m_bInitializedInstance) {
			throw new DisplayWindowException(12,
									"The instance is already initialized.");
		}

		m_iViewColumns = iViewColumns;
		m_objCapEscapeSequence = objCapEscapeSequence;
		resetAllValue();
		
		m_bInitializedInstance = true;
	}

	/**
	 * 終了処理を行います。<br>
	 */
	public void finalizeInstance() {
		// m_iMultibyteCharWidth is not reset here and keeps its value for the next
		// initializeInstance.
		resetAllValue();
		m_vAnalyzedData = null;
		m_iViewColumns = 0;
		m_objCapEscapeSequence = null;
		m_objCharacterAttribute = null;
		m_bInitializedInstance = false;
	}

	/**
	 * チェックした文字の属性を返します。<br>
	 * チェックしたデータのうち一番最後のデータの属性を取得します。
	 * 
	 * @return CharacterDataStruct
	 */
	public CharacterDataStruct getCharacterAttribute() {
		return m_objCharacterAttribute;
	}
	
	/**
	 * ビットマップを表示するか否かを返します。<br>
	 *
	 * @return true: ビットマップを表示する false: ビットマップを表示しない
	 */
	public boolean getDisplayBitmapFlag() {
		return m_bDisplayBitmapFlag;
	}

	/**
	 * データ全体に点滅が必要か否かを返します。<br>
	 *
	 * @return true: すべて点滅 false: すべて点滅でない
	 */
	public boolean getMustAllBlink() {
		return m_bMustAllBlink;
	}

	/**
	 * データ全体に反転が必要か否かを返します。<br>
	 *
	 * @return true: すべて反転 false: すべて反転でない
	 */
	public boolean getMustAllReverse() {
		return m_bMustAllReverse;
	}


	/**
	 * CapConvertModeが変更されたときに渡された値に変更します。<br>
	 *
	 * @param objCapEscapeSequence CapConvertModeで受け取った値
	 *
	 * @throws IllegalParameterException 引数が null の場合
	 */
	public void setCapEscapeSequence(CapEscapeSequenceStruct objCapEscapeSequence) throws IllegalParameterException {
		if (objCapEscapeSequence == null) {
			throw new IllegalParameterException(1004, "objCapEscapeSequence");
		}

		m_objCapEscapeSequence = objCapEscapeSequence;
	}

	/**
	 * マルチバイト文字の表示幅を設定します。
	 *
	 * @param iWidth マルチバイト文字の表示幅
	 * @throws IllegalParameterException iWidth が 0 未満又は奇数の場合
	 */
	public void setMultibyteCharWidth(int iWidth) throws IllegalParameterException {
		// 0 and other even values are accepted. analyzeData uses half as the per-byte width, so 4
		// gives 2 per byte and 0 gives multibyte characters no width.
		if ((iWidth < 0) || (iWidth % 2) != 0) {
			throw new IllegalParameterException(1004, "iWidth");
		}

		m_iMultibyteCharWidth = iWidth;
	}

	/**
	 * 与えられたデータを解析します。<br>
	 *
	 * @param strData 解析したい文字列
	 * @param iAttribute 属性
	 * @param objAttribute 文字属性
	 *
	 * @return 解析したデータのベクター
	 *
	 * @throws DisplayWindowException 解析したデータに表示エラーが含まれる場合
	 * @throws IllegalParameterException 引数に不正があった場合
	 */
	public Vector analyzeData(String strData, int iAttribute, CharacterDataStruct objAttribute) throws IllegalParameterException,
			DisplayWindowException {
		return analyzeData(strData, iAttribute, 0, strData.length(), objAttribute);
	}

	/**
	 * 与えられたデータを解析します。<br>
	 *
	 * @param strData 解析したい文字列
	 * @param iAttribute 属性
	 * @param iOffset 解析したいデータの開始位置
	 * @param iLength 解析したいデータの長さ
	 * @param objAttribute 文字属性
	 *
	 * @return 解析したデータのベクター
	 *
	 * @throws DisplayWindowException 解析したデータに表示エラーが含まれる場合
	 * @throws IllegalParameterException 引数に不正があった場合
	 */
	public Vector analyzeData(String strData, int iAttribute, int iOffset, int iLength,
					CharacterDataStruct objAttribute) throws IllegalParameterException, DisplayWindowException {
		// Parameter check
		checkAnalyzeDataParam(strData, iAttribute, iOffset, iLength, objAttribute);

		// Is instance initialized?
		checkInitialized();

		// The caller's object is stored, not copied, so escape sequences in strData change it in
		// place. It must be stored before checkAttributeParam writes blink and reverse into it.
		// resetAllValue runs before that call because it clears the must-all flags that call sets.
		m_objCharacterAttribute = objAttribute;
		int iAnalyzeLength = iLength;
		String strAnalyzeString = strData;
		int iCurrentPosition = 0;

		// Initialize temporary variable
		resetAllValue();

		// Processing of attributes
		iAttribute = convertAttributes(iAttribute, true);
		// Check illegal value of Attribute parameter
		checkAttributeParam(iAttribute);

		// Create string for internal operation
		if (iLength != strData.length()) {
			// Reached only with iOffset 0 when iLength equals the full length, since
			// checkIllegalArea rejects an area past the end. All positions below are relative to
			// this substring.
			strAnalyzeString = new String(strData.toCharArray(), iOffset, iLength);
			iAnalyzeLength = strAnalyzeString.length();
		}

		// Temporary value store
		int iAnalyzedCount = 0;
		int iAnalyzedPosition = iCurrentPosition;
		CharacterDataStruct objCurrentCharacter = null;
		byte[] abyEncodedArray = null;
		int iCharLength = 0;

		while (iCurrentPosition < iAnalyzeLength) {			// Loop of all data
			iAnalyzedCount = 0;
			iAnalyzedPosition = iCurrentPosition;
			// Each character starts from a copy of the running attribute, so the per-byte setters
			// below never alter it. Escape sequences change the running attribute itself and so
			// affect only later characters.
			objCurrentCharacter = (CharacterDataStruct)(m_objCharacterAttribute.clone());

			// An escape sequence shows nothing; it only changes the running attribute or adds an
			// image entry. It always advances at least one char, so the loop ends.
			if ((strAnalyzeString.charAt(iCurrentPosition) == (char)0x1b)) {
				// ESC
				iAnalyzedPosition = analyzeEscapeSequence(strAnalyzeString, iAttribute, iCurrentPosition);
				iCurrentPosition = iAnalyzedPosition;
				continue;
			} else if ((strAnalyzeString.charAt(iCurrentPosition) == '\n') ||
				(strAnalyzeString.charAt(iCurrentPosition) == '\r')) {
				// LF or CR
				iAnalyzedPosition = analyzeReturn(strAnalyzeString, iCurrentPosition);
				if (iAnalyzedPosition != iCurrentPosition) {
					objCurrentCharacter.setCharData((byte)'\n');
					// Add new object to current data
					addCharacterDataStruct(objCurrentCharacter);
					iCurrentPosition = iAnalyzedPosition;
					continue;
				} else {
					iAnalyzedCount += 1;

					abyEncodedArray = getEncodedData(strAnalyzeString, iCurrentPosition,
									m_objCharacterAttribute.getCharacterSet());
					iCharLength = abyEncodedArray.length;
					// A multibyte character gets half the configured width per byte. With the
					// default width 2, a two-byte character has char width 1 and adds two entries,
					// at positions 1 and 2.
					if (iCharLength > 1) {
						objCurrentCharacter.setCharWidth(m_iMultibyteCharWidth / 2);
					}
					for (int iCount = 0; iCount < iCharLength; ++iCount) {
						objCurrentCharacter.setCharLength(iCharLength);
						objCurrentCharacter.setMultiBytePosition(iCount + 1);
						objCurrentCharacter.setCharData(abyEncodedArray[iCount]);

						// If this throws, the entries already added stay in m_vAnalyzedData until
						// the next reset.
						if (!checkViewportLimit(objCurrentCharacter)) {
							throw new DisplayWindowException(42,
									"The width of the view port is too narrow to indicate the specified character.");
						}

						// Add new object to current data
						addCharacterDataStruct(objCurrentCharacter);
					}
				}
			} else {
				iAnalyzedCount += 1;

				abyEncodedArray = getEncodedData(strAnalyzeString, iCurrentPosition,
								m_objCharacterAttribute.getCharacterSet());
				iCharLength = abyEncodedArray.length;
				if (iCharLength > 1) {
					objCurrentCharacter.setCharWidth(m_iMultibyteCharWidth / 2);	}
				for (int iCount = 0; iCount < iCharLength; ++iCount) {
					objCurrentCharacter.setCharLength(iCharLength);
					objCurrentCharacter.setMultiBytePosition(iCount + 1);
					objCurrentCharacter.setCharData(abyEncodedArray[iCount]);

					if (!checkViewportLimit(objCurrentCharacter)) {
						throw new DisplayWindowException(42,
						"The width of the view port is too narrow to indicate the specified character.");
					}

					// Add new object to current data
					addCharacterDataStruct(objCurrentCharacter);
				}
			}

			// Every path reaching here consumed exactly one char; ESC and line breaks advance
			// through continue.
			iCurrentPosition += iAnalyzedCount;
		}

		// The Vector is copied so that the next call's resetAllValue, which empties
		// m_vAnalyzedData, leaves the returned list intact. Its elements are the clones made in
		// addCharacterDataStruct.
		return (Vector)(m_vAnalyzedData.clone());
	}

	/**
	 * 渡された値をM-UPDTのDisplayAttribute、もしくは、ESCⅡの読取結果を表す変数に変換します。
	 * 
	 * @param iAttributes 渡す値
	 * @param bConvertToOriginalValue true: iAttributes は M-UPDT のプロパティの値
	 *                                false:iAttributes はESCⅡの読取結果を渡す変数の値
	 * @return 変換結果
	 */
	public int convertAttributes(int iAttributes, boolean bConvertToOriginalValue) {
		// Both directions pass only bits 1 (blink) and 2 (reverse) through unchanged and drop the
		// rest, so 7 becomes 3.
		int iRetAttributesValue = 0;
		if (bConvertToOriginalValue) {

			// Convert M-UPDT attributes to DisplayWindow attributes.
			if ((iAttributes & 1) != 0) {
				iRetAttributesValue |= 1;
			}
			if ((iAttributes & 2) != 0) {
				iRetAttributesValue |= 2;
			}
		} else {

			// Convert DisplayWindow attributes to M-UPDT attributes.
			if ((iAttributes & 1) != 0) {
				iRetAttributesValue |= 1;
			}
			if ((iAttributes & 2) != 0) {
				iRetAttributesValue |= 2;
			}
		}

		return iRetAttributesValue;
	}

	/**
	 * Vectorの最後にcharacterDataStructを追加します。<br>
	 *
	 * @param objCharacterData 文字の情報
	 */
	protected void addCharacterDataStruct(CharacterDataStruct objCharacterData) {
		if (m_vAnalyzedData == null) {
			m_vAnalyzedData = new Vector(0);
		}

		objCharacterData.setDataType(1);
		m_vAnalyzedData.add(objCharacterData.clone());
	}

	/**
	 * Vectorの最後にimageDataStructを追加します。<br>
	 *
	 * @param objImageData イメージの情報<br>
	 */
	protected void addImageDataStruct(ImageDataStruct objImageData) {
		if (m_vAnalyzedData == null) {
			m_vAnalyzedData = new Vector(0);
		}

		objImageData.setDataType(2);
		m_vAnalyzedData.add(objImageData.clone());
	}

	/**
	 * 属性に含まれる点滅・反転のデータを解析します。<br>
	 *
	 * @param iAttribute 属性のデータ
	 */
	protected void checkAttributeParam(int iAttribute) {
		// Check blink attribute
		if ((iAttribute & 1) != 0) {
			setBlinkAttribute(true);
		} else {
			setBlinkAttribute(false);
		}

		// Check reverse attribute
		if ((iAttribute & 2) != 0) {
			setReverseAttribute(true);
		} else {
			setReverseAttribute(false);
		}
	}

	/**
	 * 点滅属性を設定します。
	 *
	 * @param bBlinkAttribute 点滅属性
	 */
	protected void setBlinkAttribute(boolean bBlinkAttribute) {
		// Every call also sets the must-all flag, so "ESC |kC" inside the data turns it on, and
		// "ESC |N" turns it off unless bit 1 was in the attribute.
		m_objCharacterAttribute.setBlinkAttribute(bBlinkAttribute);
		m_bMustAllBlink = bBlinkAttribute;
	}

	/**
	 * 反転属性を設定します。
	 *
	 * @param bReverseAttribute 反転属性
	 */
	protected void setReverseAttribute(boolean bReverseAttribute) {
		m_objCharacterAttribute.setReverseAttribute(bReverseAttribute);
		m_bMustAllReverse = bReverseAttribute;
	}

	/**
	 * 強調設定を設定します。
	 *
	 * @param bBoldAttribute 強調設定
	 */
	protected void setBoldAttribute(boolean bBoldAttribute) {
		m_objCharacterAttribute.setBoldAttribute(bBoldAttribute);
	}

	/**
	 * 文字属性を通常表示に戻します。<br>
	 *
	 * @param iAttribute 属性のデータ
	 */
	protected void setNormalAttribute(int iAttribute) {
		// Blink and reverse are kept if they were requested for the whole data
		if ((iAttribute & 1) == 0) {
			// Bits set in the call's attribute apply to the whole data, so "ESC |N" leaves them
			// on. Bold always goes off and the size returns to 1x1.
			setBlinkAttribute(false);
		}

		if ((iAttribute & 2) == 0) {
			setReverseAttribute(false);
		}

		setBoldAttribute(false);

		setCharacterRate(1, 1);
	}

	/**
	 * 文字幅（高さ）の設定を解析します。<br>
	 *
	 * @param iESCHolizontal ESC h の値
	 * @param iESCVertical ESC v の値
	 */
	protected void setCharacterRate(int iESCHolizontal, int iESCVertical) {
		int iHolizontal = iESCHolizontal;
		int iVertical = iESCVertical;

		// Clamp the values to the supported range (-1 means unchanged)
		if (iESCVertical != -1) {
			if ((iESCVertical < 1) || (iESCVertical > m_objCapEscapeSequence.getESCVerticalRate())) {
				if (iESCVertical < 1) {
					iVertical = 1;
				} else if (iESCVertical > m_objCapEscapeSequence.getESCVerticalRate()) {
					iVertical = m_objCapEscapeSequence.getESCVerticalRate();
				}
			}
		}

		if (iESCHolizontal != -1) {
			if ((iESCHolizontal < 1) || (iESCHolizontal > m_objCapEscapeSequence.getESCHorizontalRate())) {
				if (iESCHolizontal < 1)
					iHolizontal = 1;
				else if (iESCHolizontal > m_objCapEscapeSequence.getESCHorizontalRate())
					iHolizontal = m_objCapEscapeSequence.getESCHorizontalRate();
			}
		}

		// A capability rate of 0 clamps the value to 0 above; it is raised to 1 here so a stored
		// rate is never 0.
		if (iVertical != -1) {
			if (iVertical == 0)
				iVertical = 1;

			m_objCharacterAttribute.setHeightRate(iVertical);
		}

		if (iHolizontal != -1) {
			if (iHolizontal == 0)
				iHolizontal = 1;

			m_objCharacterAttribute.setWidthRate(iHolizontal);
		}
	}

	/**
	 * 文字幅（高さ）の設定を解析します。<br>
	 *
	 * @param iESCValue ESC C の値
	 */
	protected void convertESCC(int iESCValue) {
		// Values are clamped to 1..4: 1 normal, 2 double width, 3 double height, 4 both.
		int iValue = iESCValue;

		if (iValue < 1)
			iValue = 1;
		else if (iValue > 4)
			iValue = 4;

		switch (iValue) {
			case 1:
				setCharacterRate(1, 1);
				break;
			case 2:
				setCharacterRate(2, 1);
				break;
			case 3:
				setCharacterRate(1, 2);
				break;
			case 4:
				setCharacterRate(2, 2);
				break;
		}
	}

	/**
	 * ビットマップ表示を設定します。<br>
	 *
	 * @param iESCImageNumber イメージの登録番号
	 */
	protected void setDisplayBitmap(int iESCImageNumber) {
		// Clamped to 1..100. The image entry is added at its place in the data, between the
		// characters around it.
		int iImageNumber = iESCImageNumber;

		if (iImageNumber < 1)
			iImageNumber = 1;
		else if (iImageNumber > 100)
			iImageNumber = 100;

		m_bDisplayBitmapFlag = true;

		ImageDataStruct objImageData = new ImageDataStruct();
		objImageData.setImageNumber(iImageNumber);
		addImageDataStruct(objImageData);
	}

	/**
	 * 改行の解析をします。<br>
	 *
	 * @param strData 改行を含む文字列
	 * @param iOffset 解析を開始する文字位置
	 *
	 * @return 解析した結果の文字位置
	 */
	protected int analyzeReturn(String strData, int iOffset) {
		int iCurrentPosition = iOffset;
		int iRetValue = iOffset;
		int iLength = strData.length();

		// Returns the index after the line break, or iOffset unchanged for a CR not followed by
		// LF, which the caller treats as no break.
		if (strData.charAt(iCurrentPosition) == '\n') {
			iCurrentPosition += 1;
			if (iCurrentPosition < iLength) {
				if (strData.charAt(iCurrentPosition) == '\r') {
					iCurrentPosition += 1;
				}
			}

			iRetValue = iCurrentPosition;
		} else if (strData.charAt(iCurrentPosition) == '\r') {
			if (iCurrentPosition + 1 < iLength) {
				if (strData.charAt(iCurrentPosition + 1) == '\n') {
					iCurrentPosition += 2;
				}
			}

			iRetValue = iCurrentPosition;
		}

		return iRetValue;
	}

	/**
	 * 0x1B に続くエスケープシーケンスを解析します。<br>
	 *
	 * @param strData 解析したい文字列
	 * @param iAttribute 文字の属性
	 * @param iOffset 解析を開始する文字位置
	 *
	 * @return 解析した結果の文字位置
	 */
	protected int analyzeEscapeSequence(String strData, int iAttribute, int iOffset) {
		// Only ESC followed by '|' starts a sequence. ESC followed by anything else returns
		// iOffset + 1, skipping just the ESC. An unrecognised "ESC |x" returns iOffset + 2, so x
		// is shown as text.
		int iCurrentPosition = iOffset + 1;
		int iRetValue = iOffset + 1;
		int iLength = strData.length();

		if ((iRetValue < iLength) && (strData.charAt(iCurrentPosition) == '|')) {
			iCurrentPosition += 1;

			if (iCurrentPosition < iLength) {
				// Check escape sequence without range
				iRetValue = checkESCWithoutRange(strData, iAttribute, iCurrentPosition);
				if (iRetValue == iCurrentPosition) {
					// Check escape sequence with range
					iRetValue = checkESCWithRange(strData, iAttribute, iCurrentPosition);
					// undefined escape sequence
					if (iRetValue == iCurrentPosition)
						iRetValue = iOffset + 2;
				}
			} else if (iCurrentPosition == iLength) {
				// undefined escape sequence
				iRetValue = iOffset + 2;
			}
		}

		if (iRetValue > iLength) {
			iRetValue = iOffset + 2;
		}

		return iRetValue;
	}

	/**
	 * 順序なしの ESCシーケンスをチェックをします。<br>
	 *
	 * @param strData チェックしたい文字列
	 * @param iAttribute 属性
	 * @param iOffset 読み取りを開始する文字位置
	 *
	 * @return チェック終了文字位置
	 */
	protected int checkESCWithoutRange(String strData, int iAttribute, int iOffset) {
		int iCurrentPosition = iOffset;
		int iRetValue = iOffset;
		int iLength = strData.length();

		// The sequence is consumed even when the capability is off; only the attribute change is
		// skipped.
		if ((iCurrentPosition + "rvC".length() <= iLength) &&
			strData.startsWith("rvC", iCurrentPosition)) {
			if (m_objCapEscapeSequence.getESCReverse())
				setReverseAttribute(true);

			iRetValue = iCurrentPosition + "rvC".length();
		} else if ((iCurrentPosition + "bC".length() <= iLength) &&
				strData.startsWith("bC", iCurrentPosition)) {
			if (m_objCapEscapeSequence.getESCBold())
				setBoldAttribute(true);

			iRetValue = iCurrentPosition + "bC".length();
		} else if ((iCurrentPosition + "kC".length() <= iLength) &&
				strData.startsWith("kC", iCurrentPosition)) {
			if (m_objCapEscapeSequence.getESCBlink())
				setBlinkAttribute(true);

			iRetValue = iCurrentPosition + "kC".length();
		} else if ((iCurrentPosition + "N".length() <= iLength) &&
				strData.startsWith("N", iCurrentPosition)) {
			setNormalAttribute(iAttribute);

			iRetValue = iCurrentPosition + "N".length();
		}

		return iRetValue;
	}

	/**
	 * 順序あり(数値あり)の ESCシーケンスをチェックをします。<br>
	 *
	 * @param strData チェックしたい文字列
	 * @param iAttribute 属性
	 * @param iOffset 読み取りを開始する文字位置
	 *
	 * @return チェック終了文字位置
	 */
	protected int checkESCWithRange(String strData, int iAttribute, int iOffset) {
		int iCurrentPosition = iOffset;
		int iRetValue = iOffset;
		int iLength = strData.length();
		int iValue = 0;

		// gets numeric items
		int iCheckPosition = iOffset;
		char cCheckCharacter;
		int iCheckNumeral = -1;

		// Reads the longest run of digits after "ESC |" as the value, so "ESC |12hC" gives 12 and
		// then matches "hC". Character.isDigit also accepts non-ASCII decimal digits.
		do {
			cCheckCharacter = strData.charAt(iCheckPosition);
			if (Character.isDigit(cCheckCharacter)) {
				iCheckNumeral = toIntValue(strData.substring(iOffset, iCheckPosition + 1));
				if (iCheckNumeral >= 0)
					if (++iCheckPosition >= iLength)
						break;
			} else {
				break;
			}
		} while (iCheckNumeral >= 0);
		// A value below 0 means no digit came first or the digits overflowed int. The position
		// reached is returned, and it equals iOffset when no digit was read, so the caller treats
		// that case as undefined.
		iValue = iCheckNumeral;

		// check value
		if (iValue < 0) {
			// undefined escape sequence
			iRetValue = iCheckPosition;
		} else {
			// If none of hC, vC, C or B follows the number, iRetValue stays iOffset. "ESC |3x" is
			// therefore undefined, only "ESC |" is skipped, and "3x" is shown as text.
			iCurrentPosition += iCheckPosition - iOffset;

			// checks subsequent characters
			if ((iCurrentPosition + "hC".length() <= iLength) &&
				strData.startsWith("hC", iCurrentPosition)) {
				setCharacterRate(iValue, -1);

				iRetValue = iCurrentPosition + "hC".length();
			} else if ((iCurrentPosition + "vC".length() <= iLength) &&
					strData.startsWith("vC", iCurrentPosition)) {
				setCharacterRate(-1, iValue);

				iRetValue = iCurrentPosition + "vC".length();
			} else if ((iCurrentPosition + "C".length() <= iLength) &&
					strData.startsWith("C", iCurrentPosition)) {
				convertESCC(iValue);

				iRetValue = iCurrentPosition + "C".length();
			} else if ((iCurrentPosition + "B".length() <= iLength) &&
					strData.startsWith("B", iCurrentPosition)) {
				if (m_objCapEscapeSequence.getESCBitmap())
					setDisplayBitmap(iValue);

				iRetValue = iCurrentPosition + "B".length();
			}
		}

		return iRetValue;
	}

	/**
	 * データをエンコードします。<br>
	 *
	 * @param strData 解析したい文字列
	 * @param iOffset エンコードしたい文字位置
	 * @param iCharacterSet キャラクタセット
	 *
	 * @return エンコードした結果のデータ配列
	 *
	 */
	protected byte[] getEncodedData(String strData, int iOffset, int iCharacterSet) {
		// Encodes one UTF-16 unit at a time, and the byte count drives the multibyte handling. An
		// unsupported code page name falls back to the platform default charset.
		byte[] abyEncodedArray = new byte[0];
		int iCodePageIndex = ByteArray.getCodePageIndex(iCharacterSet);

		try {
			abyEncodedArray = (strData.substring(iOffset, iOffset + 1)).getBytes(
					ByteArray.getCodePageString(iCodePageIndex));
		} catch (UnsupportedEncodingException uee) {
			// When unsupported
			abyEncodedArray = (strData.substring(iOffset, iOffset + 1)).getBytes();
		}

		return abyEncodedArray;
	}

	/**
	 * 文字列をIntに変換します。<br>
	 * 変換できない場合、-1を返します。<br>
	 *
	 * @param strNumber 数値を表す文字列
	 *
	 * @return 変換した数値
	 */
	protected int toIntValue(String strNumber) {
		// Returns -1 for an empty string, text that is not a number, or a value beyond the int
		// range.
		if (strNumber.length() == 0)
			return -1;

		int iValue = -1;
		try {
			Integer objNumber = new Integer(strNumber);
			iValue = objNumber.intValue();
		} catch (Exception e) {
			// Not a number: -1 is returned
		}

		return iValue;
	}

	/**
	 * 初期化済みかどうかをチェックします。<br>
	 * 未初期化のインスタンスに対して、アクションを実行した場合、例外をスローします。<br>
	 *
	 * @throws DisplayWindowException 未初期化の場合にスローされます。
	 */
	protected void checkInitialized() throws DisplayWindowException {
		if (!m_bInitializedInstance)
			throw new DisplayWindowException(11, "The instance is not initialized.");
	}

	/**
	 * データ解析時のパラメータチェック。<br>
	 * 不正値があった場合は、例外をスローします。
	 *
	 * @param strData 解析文字列
	 * @param iAttribute 属性
	 * @param iOffset 文字列への書き込みを開始する位置( 0 から始まる )
	 * @param iLength 指定属性での文字列長さ
	 * @param objCharacterAttribute 文字属性
	 *
	 * @throws IllegalParameterException iOffsetの値が strData の範囲外、又は iLength が 0 以下、又は strData が null、
	 * 又は objCharacterAttribute が null の場合
	 */
	protected void checkAnalyzeDataParam(String strData, int iAttribute, int iOffset, int iLength,
					CharacterDataStruct objCharacterAttribute) throws IllegalParameterException {
		if (strData == null) {
			throw new IllegalParameterException(1004, "strData");
		}

		// An empty strData always fails here, because iLength 0 is rejected.
		checkIllegalArea(iOffset, iLength, strData.length());

		if (objCharacterAttribute == null) {
			throw new IllegalParameterException(1004, "objCharacterAttribute");
		}
	}

	/**
	 * 引数の範囲が正しいかチェックします。<br>
	 *
	 * @param iOffset 文字列への書き込みを開始する位置( 0 から始まる )
	 * @param iLength 指定属性での文字列長さ
	 * @param iSize 入力文字列の長さ
	 * 
	 * @throws IllegalParameterException
	 *  iOffset が 0 未満、又は iLength が 0 以下、又は iOffset + iLength > iSize
	 */
	protected void checkIllegalArea(int iOffset, int iLength, int iSize) throws IllegalParameterException {
		// The order of these checks decides which name the exception carries: a negative iOffset
		// first, then an area past the end, then a non-positive iLength.
		if (iOffset < 0) {
			throw new IllegalParameterException(1004, "iOffset");
		} else if (iOffset + iLength > iSize) {
			throw new IllegalParameterException(1004, "iOffset or iLength");
		} else if (iLength <= 0) {
			throw new IllegalParameterException(1004, "iLength");
		}
	}

	/**
	 * すべての内部値のリセット処理を行います。<br>
	 */
	protected void resetAllValue() {
		// The old Vector is emptied and then replaced. The max width is also reset, so each
		// analysis measures from 0.
		if (m_vAnalyzedData != null) {
			m_vAnalyzedData.removeAllElements();
		}
		m_vAnalyzedData = new Vector(0);
		
		m_bDisplayBitmapFlag = false;
		m_iMaxCharacterWidth = 0;
		m_bMustAllBlink = false;
		m_bMustAllReverse = false;
	}


	/**
	 * 最大文字数を超えた時に例外を発生させるかチェックします。<br>
	 * <br>
	 * @param objCurrentCharacter 文字の情報
	 * 
	 * @return true: 最大文字数以内, false: 最大文字数オーバー 
	 */
	protected boolean checkViewportLimit(CharacterDataStruct objCurrentCharacter) {
		boolean bResult = true;
		int iCurrentCharacterWidth = 0;

		// Only the first byte of a character is measured, and getMaxCharacterWidth covers all its
		// bytes. The check fails only when this character raises the maximum above m_iViewColumns:
		// a two-byte character with char width 1 and width rate 2 measures 4 and fails with
		// ViewColumns 3.
		if (objCurrentCharacter.getMultiBytePosition() == 1) {
			iCurrentCharacterWidth = getMaxCharacterWidth(objCurrentCharacter);
			if (updateMaxCharacterWidth(iCurrentCharacterWidth) &&
				m_iMaxCharacterWidth > m_iViewColumns) {
				bResult = false;
			}
		}
		return bResult;
	}

	/**
	 * 最大文字数を更新します。<br>
	 * <br>
	 * @param iMaxCharacterWidth 最大文字数
	 * 
	 * @return true: 変更あり、 false: 変更なし
	 */
	protected boolean updateMaxCharacterWidth(int iMaxCharacterWidth) {
		boolean bResult = false;
		
		if (m_iMaxCharacterWidth < iMaxCharacterWidth) {
			m_iMaxCharacterWidth = iMaxCharacterWidth;
			bResult = true;
		}
		return bResult;
	}
	
	/**
	 * 最大文字数をチェックします。<br>
	 * <br>
	 * @param objCharacterData 文字の情報
	 * @return 最大文字数
	 */
	protected int getMaxCharacterWidth(CharacterDataStruct objCharacterData) {
		int iWidthCharacterSize = 1;
		int iCharWidth = objCharacterData.getCharWidth();
		int iWidthRate = objCharacterData.getWidthRate();

		// Width in columns is char width × width rate × byte count, so a single-byte character at
		// double width measures 1 × 2 × 1 = 2.
		iWidthCharacterSize = iCharWidth * iWidthRate;
		iWidthCharacterSize = iWidthCharacterSize * objCharacterData.getCharLength();
		
		return iWidthCharacterSize;
	}
}
