package jp.co.calvanor.uposcommon.core.v1_14_0001m.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeConvStruct;

public class UnicodeByteArray extends ByteArray {
	private static final int CODE_UNICODE				= -1;
	
	public static final int KANJI_MODE_UNKNOWN = -1;
	public static final int KANJI_MODE_UNNECESSARY = 0;
	public static final int KANJI_MODE_OFF = 1;
	public static final int KANJI_MODE_ON = 2;
	
	private String m_strDeviceInfoName	= "";
	private int m_iISetInfo = 0xFFFF;
	private int m_iTableInfo = 0xFFFF;
	private int m_iKanjiMode = KANJI_MODE_UNKNOWN;
	private int m_iTwoByteCharacter = 0;
	
	/**
	 * コンストラクタ
	 */
	public UnicodeByteArray() {
		 super();
	}
	
	public UnicodeByteArray(byte byData) {
		super();
		append(byData);
	}

	public UnicodeByteArray( byte[] abyData ) {
		super();
		append( abyData );
	}
	
	public UnicodeByteArray( int iData ) {
		super();
		append( iData );
	}
	
	public UnicodeByteArray( char cData ) {
		super();
		append( cData );
	}
	
	public UnicodeByteArray( String strData ) {
		super();
		append( strData );
	}
	
	/**
	 * 国際文字セット情報取得
	 */
	public int getISetInfo() {
		return m_iISetInfo;
	}
	
	/**
	 * 文字に対するテーブル番号取得
	 */
	public int getTableInfo() {
		return m_iTableInfo;
	}
	
	/**
	 * オブジェクト設定(デバイス設定名)
	 */
	public void setDeviceInfoName( String strName ) {
		m_strDeviceInfoName = strName;
	}
	
	/////////////////////////////////////////////////////////////////////////
	///	@brief			標準CodePage→ローカルのCodePageIndex変換
	///	@param[in]	iCodePageNumber	標準のコードページ値
	///  437:0, 850:1, 858:2, 860:3, 863:4, 865:5, 932:6, 936:7, 950:8,
	///  852:9, 866:10, 999/1252:11, 255:12, 254:13, 18030:14, 997:-1
	/// @return	ローカルのCodePageIndex(上記以外は入力値をそのまま返す)
	/////////////////////////////////////////////////////////////////////////
	public static int getCodePageIndex( int iCodePageNumber ) {
		int iRet = -1;
		
		switch ( iCodePageNumber ) {
		case 437:	iRet =  0;	break;
		case 850:	iRet =  1;	break;
		case 858:	iRet =  2;	break;
		case 860:	iRet =  3;	break;
		case 863:	iRet =  4;	break;
		case 865:	iRet =  5;	break;
		case 932:	iRet =  6;	break;
		case 936:	iRet =  7;	break;
		case 950:	iRet =  8;	break;
		case 852:	iRet =  9;	break;
		case 866:	iRet =  10;	break;
		case 999:	iRet =  11;	break;
		case 1252:	iRet =  11;	break;
		case 255:	iRet =  12;	break;
		case 254:	iRet =  13;	break;
		case 18030:	iRet =  14;	break;
		case 997:	iRet = -1;	break;
		default:	iRet = iCodePageNumber;	break;
		}
		
		return iRet;
	}
	
	/////////////////////////////////////////////////////////////////////////
	///	@brief			ローカル→標準CodePage変換データ
	///	@param[in]	iIndex	コードページ値のIndex値
	/// @return	標準のコードページ値(未定義のIndexは997)
	/////////////////////////////////////////////////////////////////////////
	public static int getIndexCodePage( int iIndex ) {
		int iRet = 997;
		
		switch ( iIndex ) {
		case 0:			iRet = 437;		break;
		case 1:			iRet = 850;		break;
		case 2:			iRet = 858;		break;
		case 3:			iRet = 860;		break;
		case 4:			iRet = 863;		break;
		case 5:			iRet = 865;		break;
		case 6:			iRet = 932;		break;
		case 7:			iRet = 936;		break;
		case 8:			iRet = 950;		break;
		case 9:			iRet = 852;		break;
		case 10:		iRet = 866;		break;
		case 11:		iRet = 999;		break;
		case 12:		iRet = 255;		break;
		case 13:		iRet = 254;		break;
		case 14:		iRet = 18030;	break;
		default:		iRet = 997;		break;
		}
		
		return iRet;
	}
	

	/**
	 * データ追加(Unicode文字列)
	 */
	public void append_Unicode( String strData ) throws IllegalParameterException {
		// CodePage 255/254 の場合は変換せずにそのまま追加する
		if ( getCodePage() == 255 || getCodePage() == 254 ) {
			m_iTableInfo = 0xFFFF;
			m_iISetInfo = 0xFFFF;
			m_iKanjiMode = KANJI_MODE_UNKNOWN;
			append( strData );
		}
		else {
			// データ長0は何もせずreturn
			if ( strData.length() == 0 ) {
				return;
			}
			byte[] abyNewData = null;
			int iCodePage = -1;
			if ( m_iCodePage != 255 && m_iCodePage != 254 ) {
				// 変換対象のCodePageでなければ現在のCodePageを指定する
				if(UnicodeConvManager.getConverter(m_strDeviceInfoName).isConvertTargetCodePage(m_iCodePage) == false) {
					iCodePage = m_iCodePage;
				}
			}
			
			// 変換処理呼び出し
			UnicodeToEscPosConverter uc = UnicodeConvManager.getConverter(m_strDeviceInfoName);
			UnicodeConvStruct ucs = uc.ComvertData( strData, iCodePage );
			
			// 変換情報の追加処理
			appendUnicodeConvertInfo( ucs );
			
			// 漢字の設定
			if( m_iKanjiMode != KANJI_MODE_UNNECESSARY ){
				m_iKanjiMode = UnicodeByteArray.KANJI_MODE_OFF;
			}
			
			
			if ( ucs.getTableInfoCount() > 0 ) {
				m_iTableInfo = ucs.getLastTableInfo();
			}
			if ( ucs.getICharInfoCount() > 0 ) {
				m_iISetInfo = ucs.getLastICharInfo();
			}
		}
	}
	
	/**
	 * データ追加(Unicode文字列)
	 */
	public void append_Unicode( char cData ) throws IllegalParameterException {
		char[] acNewChar = new char[1];
		acNewChar[0] = cData;
		String strData = new String(acNewChar);
		append_Unicode( strData );
	}
	
	/**
	 * 取得した変換情報をByte配列の中に挿入する。
	 */
	protected void appendUnicodeConvertInfo( UnicodeConvStruct ucs ) {
		ByteArrayOutputStream baData = null;
		
		// 変換情報の分割処理
		byte[] baSource = ucs.getCommand();
		int iDataOffset = 0;
		int iMaxTableCount = ucs.getTableInfoCount();
		int iMaxICharCount = ucs.getICharInfoCount();
		int iTableIndex = -1;
		int iICharIndex = -1;
		int iTableOffset = -1;
		int iICharOffset = -1;
		byte byTableNumber = -1;
		byte byICharNumber = -1;
		int iInsertOffset = -1;
		byte[] baESC_t_Command = { 0x1B, 0x74, 0x00 };
		byte[] baESC_R_Command = { 0x1B, 0x52, 0x00 };
		byte[] appendData = null;
		byte[] baTableInfo = null;
		byte[] baICharInfo = null;
		
		if ( iMaxTableCount > 0 ) {
			iTableIndex = 0;
		}
		if ( iMaxICharCount > 0 ) {
			iICharIndex = 0;
		}
		try {
			baData = new ByteArrayOutputStream();
			while ( iTableIndex != -1 || iICharIndex != -1 ) {
				// データの取得
				if ( iTableIndex != -1 && baTableInfo == null ) {
					baTableInfo = ucs.getTableInfo( iTableIndex );
					iTableOffset = baTableInfo[0] & 0xFF;
					iTableOffset |= (baTableInfo[1] & 0xFF) << 8;
					iTableOffset |= (baTableInfo[2] & 0xFF) << 16;
					iTableOffset |= (baTableInfo[3] & 0xFF) << 24;
				}
				if ( iICharIndex != -1 && baICharInfo == null ) {
					baICharInfo = ucs.getICharInfo( iICharIndex );
					iICharOffset = baICharInfo[0] & 0xFF;
					iICharOffset |= (baICharInfo[1] & 0xFF) << 8;
					iICharOffset |= (baICharInfo[2] & 0xFF) << 16;
					iICharOffset |= (baICharInfo[3] & 0xFF) << 24;
				}
				// 処理対象の判定(オフセットの小さい方を先に処理する)
				if ( (iTableIndex != -1 && iICharOffset >= iTableOffset) ||	iICharIndex == -1 ) {
					iInsertOffset = iTableOffset;
					appendData = baESC_t_Command;
					appendData[2] = baTableInfo[4];
					byTableNumber = baTableInfo[4];	
					// 同じテーブル番号は省略する
					for ( ; iTableIndex < iMaxTableCount; ++iTableIndex ) {
						baTableInfo = ucs.getTableInfo( iTableIndex );
						if ( byTableNumber != baTableInfo[4] ) {
							break;
						}
					}
					if ( iTableIndex == iMaxTableCount ) {
						iTableIndex = -1;
					}
					baTableInfo = null;
				}
				else {
					iInsertOffset = iICharOffset;
					appendData = baESC_R_Command;
					appendData[2] = baICharInfo[4];
					byICharNumber = baICharInfo[4];	
					// 同じ国際文字セット番号は省略する
					for ( ; iICharIndex < iMaxICharCount; ++iICharIndex ) {
						baICharInfo = ucs.getICharInfo( iICharIndex );
						if ( byICharNumber != baICharInfo[4] ) {
							break;
						}
					}
					if ( iICharIndex == iMaxICharCount ) {
						iICharIndex = -1;
					}
					baICharInfo = null;
				}
				
				// オフセットからコマンドの追加
				if ( iInsertOffset > iDataOffset ) {
					baData.write( baSource, iDataOffset, iInsertOffset-iDataOffset );
				}
				baData.write( appendData );
				iDataOffset = iInsertOffset;
			}
			// 残りのデータを挿入
			baData.write( baSource, iDataOffset, baSource.length - iDataOffset );
			append( baData.toByteArray() );
		} catch ( Exception e ) {
		}
	}
	
	public static boolean EnabledModule(String strDeviceName, int[] iaUnicodeSupportBlankPage, int[] iaOutOfTargetPage) {
		boolean ret = true;
		UnicodeToEscPosConverter uc = UnicodeConvManager.getConverter(strDeviceName, iaUnicodeSupportBlankPage, iaOutOfTargetPage );
		if(uc.getHandle() > 0) {
			ret = true;
		}
		else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * データ追加(漢字文字列)
	 */
	public void append_Kanji( char cData, int iKanjiSet ) throws IllegalParameterException {
		char[] acNewChar = new char[1];
		acNewChar[0] = cData;
		String strValue = new String(acNewChar);
		append_Kanji( strValue, iKanjiSet );
	}
	
	/**
	 * データ追加(漢字文字列)
	 */
	public void append_Kanji( String strData, int iKanjiSet ) throws IllegalParameterException {
		// CodePage 255/254 の場合は変換せずにそのまま追加する
		if ( getCodePage() == 255 || getCodePage() == 254 ) {
			m_iTableInfo = 0xFFFF;
			m_iISetInfo = 0xFFFF;
			m_iKanjiMode = KANJI_MODE_UNKNOWN;
			append( strData );
		}
		else {
			boolean bKanji = false;
			// 漢字モードへ変更するかの判断
			if ( iKanjiSet ==  932 || 
				 iKanjiSet ==  936 || 
				 iKanjiSet ==  949 || 
				 iKanjiSet ==  950 ) {
				// 漢字モード変更対象
				bKanji = true;
			}
			
			// 漢字モードの開始
			if ( bKanji ) {
				append( createKANJICommand(iKanjiSet) );
			}

			String strKanjiSet = "MS932";
			switch (iKanjiSet) {
			case 932:	// SJIS
				strData = strData.replaceAll("\u00A5", "\\\\");
				strKanjiSet = "MS932";
				break;
			case 936:	// Chinese (Simplified Chinese)
				if (m_iTwoByteCharacter == 8) {
					strKanjiSet = "GB2312";
				}
				else {
					strKanjiSet = "GB18030";
				}
				break;
			case 949:	// Korean
				strKanjiSet = "MS949";
				break;
			case 950:	// Chinese (Traditional Chinese)
				strKanjiSet = "MS950";	// codepage950=Big5
				break;
			default:
				break;
			}
			try {
				byte[] abyNewData = strData.getBytes(strKanjiSet);
				// 漢字データの追加
				append( abyNewData );
				if( m_iKanjiMode != KANJI_MODE_UNNECESSARY ){
					m_iKanjiMode = UnicodeByteArray.KANJI_MODE_ON;
				}
			} catch (UnsupportedEncodingException e) {
			}
			
			// 漢字モードの終了
			if ( bKanji ) {
				append( createKANJIResetCommand() );
			}
		}
	}
	
	/**
	 * データ追加(キャラクタ)
	 */
	@Override
	public void append(char cData) {
		char[] acNewChar = new char[1];
		acNewChar[0] = cData;
		String strValue = new String(acNewChar);
		append( convertStringToByteArray(strValue) );
	}
	
	/**
	 * データ追加(文字列)
	 */
	@Override
	public void append( String strData ) {
		append( convertStringToByteArray(strData) );
	}
	
	/**
	 * データ変換(文字列)
	 */
	private byte[] convertStringToByteArray( String strText ) {
		if ( strText.length() == 0 ) {
			return new byte[0];
		}
		
		byte[] abyNewData = new byte[0];
		char[] achNewData = strText.toCharArray();
		abyNewData = new byte[achNewData.length];
		for ( int ii = 0; ii < abyNewData.length; ++ii ) {
			abyNewData[ii] = (byte)achNewData[ii];
		}
		
		return abyNewData;
	}
	
	/**
	 * 漢字コマンド生成
	 */
	protected byte[] createKANJICommand(int iKanjiSet) {
		String strKanjiJapan = "\u001cC\u0001";
		String strKanjiOther = "\u001c&";
		byte[] baCommand = null;
		if ( iKanjiSet == 932 ) {
			baCommand = strKanjiJapan.getBytes();
		}
		else if ( iKanjiSet == 936 ) {
			baCommand = strKanjiOther.getBytes();
		}
		else if ( iKanjiSet == 949 || iKanjiSet == 950 ) {
			baCommand = strKanjiOther.getBytes();
		}
		return baCommand;
	} 
	
	/**
	 * 漢字コマンド終了
	 */
	protected byte[] createKANJIResetCommand() {
		String strKanjiReset = "\u001cC\0\u001c.";
		m_iKanjiMode = KANJI_MODE_OFF;
		return strKanjiReset.getBytes();
	}
	
	public void setKanjiMode(int iMode) {
		m_iKanjiMode = iMode;
	}
	
	public int getKanjiMode() {
		return m_iKanjiMode;
	}
	
	/**
	 * 国際文字セットセット
	 */
	public void setInternationalCharset(int iInternationalCharset) {
		m_iISetInfo = iInternationalCharset;
	}
	
	/**
	 * 国際文字セット取得
	 */
	public int getInternationalCharset() {
		return m_iISetInfo;
	}
	
	/**
	 * キャラクタテーブルセット
	 */
	public void setCharacterTable(int iCharacterTable) {
		m_iTableInfo = iCharacterTable;
	}
	
	/**
	 * キャラクタテーブル取得
	 */
	public int getCharacterTable() {
		return m_iTableInfo;
	}
	
	/**
	 * 中国語用の2バイト文字の設定(8の場合はGB2312、それ以外はGB18030で出力)
	 */
	public void setTwoByteCharacter(int iTwoByteCharacter) {
		m_iTwoByteCharacter = iTwoByteCharacter;
	}
}
