/*
 * Parses a MICR line read from a check into transit, bank, account and serial numbers, an amount,
 * an EPC and a check type, and can verify the transit check digit. decodeData first clears the
 * fields, lowercases the input and turns 'd' into '-'. It then splits the text at the last 't' and
 * runs analyzeTransitField followed by analyzeAccountField. Finally it trims the fields, resolves
 * the serial number, strips spaces and dashes, and checks the digit, in that order. The analyze
 * steps pass state to later steps through the check type and the money-order and serial-parse
 * flags. Every public method is synchronized, so a getter never sees a decode half done.
 */
package jp.co.calvanor.upos.micr.decode;

import java.util.StringTokenizer;

import jp.co.calvanor.upos.core.v1_14_0001.micr.decode.BaseMICRDataDecoder;

import jpos.MICRConst;

/**
 * ＭＩＣＲ文字列デコードクラス
 */
public class MICRDecoder implements BaseMICRDataDecoder
{
	//*********************************************************************************************
	// メンバー変数の定義
	//*********************************************************************************************
	protected String	m_strRawData			= "";
	/**
	 * Like the other result Strings, this is "" after reset and is filled only by decodeData.
	 */
	protected String	m_strAccountNumber		= "";
	protected String	m_strAmount				= "";
	protected String	m_strBankNumber			= "";
	protected String	m_strEPC				= "";
	protected String	m_strSerialNumber		= "";
	protected String	m_strTransitNumber		= "";
	
	/**
	 * Both start as the jpos MICRConst unknown values and return to them on each reset.
	 */
	protected int		m_iCheckType			= MICRConst.MICR_CT_UNKNOWN;
	protected int		m_iCountryCode			= MICRConst.MICR_CC_UNKNOWN;
	/**
	 * Holds 0 or 1, as setDigitEnable accepts nothing else. reset does not clear it, so the choice
	 * holds across decodes.
	 */
	protected int		m_iDigitSetting			= 0;

	/**
	 * Set when the transit field carries the money-order bank number. analyzeAccountField and
	 * checkSerialNumber then take their short paths.
	 */
	protected boolean	m_bMoneyOrder			= false;
	/**
	 * True when the serial was taken as a whole text that may hold several space-separated tokens.
	 * checkSerialNumber then keeps only one token.
	 */
	protected boolean	m_bSerialParse			= false;
	
	//********************************************************************************
	// インタフェースと抽象メソッドの実装
	//********************************************************************************
	/**
	 * データデコード
	 * 
	 * @param strMICRData 文字列
	 * @throws MICRDecoderException MICRDecoder例外
	 */
	@Override
	public synchronized void decodeData( String strMICRData ) throws MICRDecoderException
	{
		// メンバ変数初期化
		reset();
		// Null and empty input both end in ERROR_PARAM, after reset has already cleared every
		// result field.
		if( strMICRData != null && ! strMICRData.equals( "" ) ){
			String strAccountField	= "";
			String strTransitField	= "";

			String strData = strMICRData.toLowerCase();
			strData = strData.replace( 'd', '-' ); // dをマイナス記号に変換
			// The raw data is stored after lowercasing and the d-to-dash change. getRawData
			// therefore returns the converted text, not the caller's string, and it stays set even
			// when a '?' then throws.
			m_strRawData = strData.toString();
			// 読取エラーマークの存在の確認
			if( strData.indexOf( '?' ) != -1 ){
				throw new MICRDecoderException( MICRDecoderConst.ERROR_DATA );
			}
			// チェックタイプの判別
			// 最後のtを見つける
			int iIndex = -1;
			// Example: in "t123456780t 1234567o 1001" the last 't' is at index 10. The transit
			// field is then "t123456780t", including that 't', and the account field is " 1234567o
			// 1001". With no 't', the whole line is treated as the account field.
			iIndex = strData.lastIndexOf( "t" );
			if( iIndex != -1 ){
				strTransitField = strData.substring( 0, iIndex+1 );
				strAccountField = strData.substring( iIndex+1 );
			}else{
				strAccountField = strData.toString();
			}
			// The transit field must be analyzed first. It sets the check type, bank number and
			// money-order flag that analyzeAccountField reads.
			analyzeTransitField( strTransitField );
			analyzeAccountField( strAccountField );

			// 前後の空白を除去
			m_strAccountNumber	= m_strAccountNumber.trim();
			// Trimming comes before checkSerialNumber, so its length comparisons and
			// startsWith/endsWith tests see no edge spaces. In the example, the account becomes
			// "1234567" and the serial "1001".
			m_strAmount			= m_strAmount.trim();
			m_strBankNumber		= m_strBankNumber.trim();
			m_strEPC			= m_strEPC.trim();
			m_strSerialNumber	= m_strSerialNumber.trim();
			m_strTransitNumber	= m_strTransitNumber.trim();
			
			// シリアル番号のチェック
			checkSerialNumber();

			// スペースを削除
			m_strAccountNumber	= deleteChar( m_strAccountNumber, ' ' );
			// Spaces and dashes are removed only after checkSerialNumber, because that step and
			// findSerialNumber split fields on them. This pass also drops the trailing separator
			// that findSerialNumber can leave on the account.
			m_strAmount			= deleteChar( m_strAmount, ' ' );
			m_strBankNumber		= deleteChar( m_strBankNumber, ' ' );
			m_strEPC			= deleteChar( m_strEPC, ' ' );
			m_strSerialNumber	= deleteChar( m_strSerialNumber, ' ' );
			m_strTransitNumber	= deleteChar( m_strTransitNumber, ' ' );

			// バーを削除
			m_strAccountNumber	= deleteChar( m_strAccountNumber, '-' );
			m_strAmount			= deleteChar( m_strAmount, '-' );
			m_strBankNumber		= deleteChar( m_strBankNumber, '-' );
			m_strEPC			= deleteChar( m_strEPC, '-' );
			m_strSerialNumber	= deleteChar( m_strSerialNumber, '-' );
			m_strTransitNumber	= deleteChar( m_strTransitNumber, '-' );
			
			// チェックデジット
			checkDigit();
		}else{
			throw new MICRDecoderException( MICRDecoderConst.ERROR_PARAM );
		}
	}

	//********************************************************************************************
	/**
	 * デコードの設定を行う
	 * 
	 * @param iSetting デコードの設定
	 * @throws MICRDecoderException MICRDecoder例外
	 */
	@Override
	public synchronized void setSetting( int iSetting ) throws MICRDecoderException
	{
		// decodeData removes spaces and bars unconditionally. Accepting the value 3 therefore
		// changes no state, and SETTING_NONE or a single flag is rejected as well.
		final int iCheckMask	= MICRDecoderConst.SETTING_DELETE_SPACE | MICRDecoderConst.SETTING_DELETE_BAR;
		if( iSetting == iCheckMask ){
			// 何もしない
		}else{
			// 現時点では本メソッドのサポートはないため、本メソッドは、引数が"3"の(空白とバーが削除する設定の)
			// もの以外が来た場合は例外をスローする
			throw new MICRDecoderException( MICRDecoderConst.ERROR_PARAM );
		}
	}
	
	//********************************************************************************************
	/**
	 * チェックデジットのチェックのする／しないを設定する
	 * 
	 * @param iEnable チェックのする／しない
	 * @throws MICRDecoderException MICRDecoder例外
	 */
	@Override
	public synchronized void setDigitEnable( int iEnable ) throws MICRDecoderException
	{
		// The mask covers every bit except bit 0, so only 0 and 1 pass. The value 2, or any
		// negative value, throws ERROR_PARAM and keeps the earlier setting.
		final int iCheckMask		= 0xFFFFFFFE;
		if( ( iEnable & iCheckMask ) != 0 ){
			throw new MICRDecoderException( MICRDecoderConst.ERROR_PARAM );
		}
		// checkDigit compares this value with DIGIT_CHECK_ENABLE. The default 0 leaves transit
		// check digits unverified.
		m_iDigitSetting	= iEnable;
	}

	//********************************************************************************************
	/**
	 * 未加工データを取得する
	 * @return 未加工データ
	 */
	@Override
	public synchronized String getRawData()
	{
		return( m_strRawData );
	}

	//********************************************************************************************
	/**
	 * アカウント番号を取得する
	 * @return アカウント番号
	 */
	@Override
	public synchronized String getAccountNumber()
	{
		return( m_strAccountNumber );
	}

	//********************************************************************************************	
	/**
	 * 金額を取得する
	 * @return 金額
	 */
	@Override
	public synchronized String getAmount()
	{
		return( m_strAmount );
	}
	
	//********************************************************************************************
	/**
	 * 銀行番号を取得する
	 * @return 銀行番号
	 */
	@Override
	public synchronized String getBankNumber()
	{
		return( m_strBankNumber );
	}

	//********************************************************************************************
	/**
	 * EPC情報を取得する。
	 *  
	 * @return EPC情報
	 */
	@Override
	public synchronized String getEPC()
	{
		return( m_strEPC );
	}

	//********************************************************************************************
	/**
	 * シリアル番号を取得する
	 * 
	 * @return シリアル番号
	 */
	@Override
	public synchronized String getSerialNumber()
	{
		return( m_strSerialNumber );
	}

	//********************************************************************************************
	/**
	 * 転送番号を取得する
	 * @return 転送番号
	 */
	@Override
	public synchronized String getTransitNumber()
	{
		return( m_strTransitNumber );
	}

	//********************************************************************************************
	/**
	 * チェックタイプを取得する
	 * @return チェックタイプ
	 */
	@Override
	public synchronized int getCheckType()
	{
		// The value is 1 when the serial in the transit field has fewer than three digits and 2
		// otherwise. A money-order line, or a line without 't', keeps the unknown value.
		return( m_iCheckType );
	}

	//********************************************************************************************
	/**
	 * 国コードを取得する
	 * @return 国コード
	 */
	@Override
	public synchronized int getCountryCode()
	{
		return( m_iCountryCode );
	}
	
	//********************************************************************************************
	// 非公開メソッド
	//********************************************************************************************
	/**
	 * 初期化
	 *
	 */
	protected void reset()
	{
		// メンバ変数
		m_strRawData			= "";
		m_strAccountNumber		= "";
		m_strAmount				= "";
		m_strBankNumber			= "";
		m_strEPC				= "";
		m_strSerialNumber		= "";
		m_strTransitNumber		= "";
		
		m_iCheckType			= MICRConst.MICR_CT_UNKNOWN;
		m_iCountryCode			= MICRConst.MICR_CC_UNKNOWN;

		// Both flags must start false on each decode, since later steps branch on them.
		m_bMoneyOrder			= false;
		m_bSerialParse			= false;
	}
	
	//********************************************************************************************
	/**
	 * 引数の先頭からT記号までを、チェックタイプ情報として解析する
	 * @param strTransitField 先頭からT記号までの文字列
	 */
	protected void analyzeTransitField( String strTransitField )
	{
		// A line without 't' gives an empty field here, so the check type, bank number and serial
		// keep their reset values.
		if( strTransitField == null || strTransitField.equals( "" ) ){
			return;
		}
		int iLength =0;
		// 内部転送番号取得(最初の't'から二番目の't'まで)
		m_strTransitNumber = getControlCodeMid( strTransitField, "t" );
		// 先頭から"t"記号までが、
		// 転送番号・ＥＰＣ情報のどちらなのかか判定。
		String strDummy = null;
		// This is the last token before the first 't'. A single digit there is read as an EPC, so
		// "5t123456780t" gives EPC "5". Two or more digits become the transit number only when
		// nothing lay between the first two 't's.
		strDummy = getControlCodeLeft( strTransitField, "t" );
		iLength = getNumLength( strDummy );
		if( iLength == 1 ){
			// 数字が一つだけだったらEPC
			m_strEPC = strDummy;
		}else if( iLength > 1 ){
			// 数字が二つ以上存在し、
			// 転送番号が取得できていなかったら全体を取ってくる
			if( m_strTransitNumber.equals( "" ) ){
				m_strTransitNumber = strDummy;
			}
		}
		String strTransitNumTemp	= m_strTransitNumber.toString();
		String strBankNumUsps		= "00800";
		strTransitNumTemp.trim();
		strTransitNumTemp = deleteChar( strTransitNumTemp, ' ' );
		strTransitNumTemp = deleteChar( strTransitNumTemp, '-' );
		// If at least 8 characters remain after spaces and dashes are removed, characters 3 to 7
		// become the bank number, whether or not the line is a money order. For example,
		// "123456780" gives "45678".
		if( strTransitNumTemp.length() >= 8 ){
			// USPSマネーオーダの転送番号かどうかを調べるため、銀行番号相当の文字列を抽出
			m_strBankNumber = strTransitNumTemp.substring(3,8);
			// On a match, the stripped transit number is kept, the money-order flag is set, and
			// the serial and check-type steps are skipped. The check type then stays unknown.
			if( strBankNumUsps.equals(m_strBankNumber)){
				m_strTransitNumber = strTransitNumTemp;
				m_bMoneyOrder = true;
				return;
			}
		}

		// シリアル番号
		// 'o'でくくっているか調べる
		m_strSerialNumber = getControlCodeMid( strTransitField, "o" );
		// The serial comes from between the first two 'o's of the transit field or, failing that,
		// from the last token before its first 'o'. A field with no 'o' gives "".
		if( m_strSerialNumber.equals("" ) ){
			// 'o'でくくられていない場合は先頭から"o"記号までを取得
			m_strSerialNumber = getControlCodeLeft( strTransitField, "o" );
		}
		// 桁数を調べて、三桁未満だったらチェックタイプ１とする。
		// 三桁以上の場合はチェックタイプ２とする。
		iLength = getNumLength( m_strSerialNumber );
		// This counts digits, not characters. "12-" has 2 digits, which clears the serial and
		// gives type 1, while "1001" gives type 2.
		if( iLength < 3 ){
			m_strSerialNumber	= new String( "" );
			m_iCheckType		= 1;
		}else{
			m_iCheckType		= 2;
		}
	}

	//********************************************************************************************
	/**
	 * 引数の最後のＴ記号より後ろを口座情報として解析する
	 * @param strAccountField 最後のT記号より後ろの文字列
	 */
	protected void analyzeAccountField( String strAccountField )
	{
		if( strAccountField == null || strAccountField.equals( "" ) ){
			return;
		}
		String strNewAccountField	= strAccountField.toString();
		// USPSマネーオーダ用特殊処理
		if( m_bMoneyOrder ){
			// For a money order, only the last token before the first 'o' is taken, as the serial.
			// Account number and amount stay "".
			m_strSerialNumber = getControlCodeLeft( strNewAccountField, "o" );
			return;
		}
		// Amountの部分を削除する
		// Control Code 'a'を両サイドに持っているか調べる
		String strDummy = null;
		int iDummyLen;
		// The amount lies between the first two 'a's and is cut out together with both of them.
		// For example, "1234o567a0012a" becomes "1234o567" with amount "0012".
		m_strAmount = getControlCodeMid( strNewAccountField, "a" );
		if( ! m_strAmount.equals( "" ) ){
			// 最初のaと二番目のaにはさまれた文字列を取り除く
			iDummyLen	= strNewAccountField.indexOf( 'a' );
			strDummy	= strNewAccountField.substring( 0, iDummyLen );
			strNewAccountField	= strDummy + 
					strNewAccountField.substring( strDummy.length() + m_strAmount.length() + 2 );
		}

		// 'o'記号で囲まれた口座番号を探し出す。
		String strAccountLeft	= null;
		String strAccountMid	= null;
		String strAccountRight	= null;
		strAccountLeft	= getControlCodeLeft( strNewAccountField, "o" );
		strAccountMid	= getControlCodeMid( strNewAccountField, "o" );
		strAccountRight	= getControlCodeRight( strNewAccountField, "o" );
		// The account is found in one of three layouts: digits between two 'o's, else digits
		// before the first 'o', else the token after the last 'o'. On type 2 lines the serial from
		// the transit field is never replaced here.
		if( getNumLength( strAccountMid ) != 0 ){
			// 最初のoと二番目のoにはさまれた部分が数字を含む場合
			m_strAccountNumber = strAccountMid;
			// Examples: "1001 o1234567o" takes serial "1001 " from the left. "o1234567o 1001" has
			// nothing before its first 'o', so it takes " 1001" from the right and sets the
			// serial-parse flag.
			if( m_iCheckType != 2 ){
				if( getNumLength( strAccountLeft ) != 0 ){
					// Accountの左隣の文字列が数字を含んでいたらシリアルとする
					m_strSerialNumber = strAccountLeft;
				}else{
					// Accountの右隣の文字列をシリアルとする
					m_strSerialNumber = strAccountRight;
					m_bSerialParse = true;
				}
			}
		}else{
			// 上のパターンに当てはまらない場合
			if( getNumLength( strAccountLeft ) != 0 ){
				// 最初のoの左隣が数字だった場合
				m_strAccountNumber = strAccountLeft;
				if( m_iCheckType != 2 ){
					// Example: " 1234567o 1001" gives account " 1234567" and serial " 1001", and
					// findSerialNumberSpecial then tries to split them further.
					if( getNumLength( strAccountRight ) != 0 ){
						// 最後のoの右隣が数字列だったら口座情報のシリアルとする
						m_strSerialNumber = strAccountRight;
						// 特定パターンのシリアル番号を探す
						findSerialNumberSpecial();
					}
				}
			}else{
				// 上のものにあてはまらなかった場合
				m_strAccountNumber = strAccountRight;
			}

		}
	}
	
	//********************************************************************************************
	/**
	 * シリアル番号のチェックを行う
	 */
	protected void checkSerialNumber()
	{
		// A money-order serial bypasses every rule below, including the three-digit minimum.
		if( m_bMoneyOrder ){
			return;
		}
		// シリアル番号が3桁未満なら格納しない
		if( getNumLength( m_strSerialNumber ) < 3 ){
			m_strSerialNumber = "";
		}
		// 口座番号が空なら終了
		if( m_strAccountNumber.equals( "" ) ){
			return;
		}
		// シリアル取得時のマルチトークンの対応
		if( m_bSerialParse ){
			StringTokenizer token = null;
			// Keeps the first space-separated token of at least three characters, so "12 3456"
			// yields "3456". If no token qualifies, the serial ends "" and the account search
			// below runs.
			token = new StringTokenizer( m_strSerialNumber, " " );
			while( token.hasMoreTokens() ){
				m_strSerialNumber = token.nextToken();
				if( m_strSerialNumber.length() >= 3 ){
					break;
				}
				m_strSerialNumber = "";
			}
		}
		// シリアル番号が""の対応
		if( m_strSerialNumber.equals( "" ) ){
			// シリアル番号が存在しなかった場合はAccountから探し出す
			findSerialNumber();
		}else{
			// Example: account "10011234567" and serial "1001" differ in length by 7, which is at
			// least 6. The account starts with the serial, so it becomes "1234567". Type 2
			// accounts are never cut.
			if( m_iCheckType != 2 ){
				// チェックタイプが法人用でなかった場合
				// Accountの文字列の先頭/終末がシリアル番号かどうか調べる
				// m_strAccountNumberの文字列の長さ - シリアル番号の長さが
				// 6以上あれば、差が6以上となり、口座番号に少なくとも6桁以上ある
				// ということを意味する。
				int iSerialLen	= m_strSerialNumber.length();
				int iAccountLen	= m_strAccountNumber.length();
				if( iAccountLen - iSerialLen >= 6 ){
					//先頭がシリアル番号ならカット
					if( m_strAccountNumber.startsWith( m_strSerialNumber ) ){
						m_strAccountNumber = m_strAccountNumber.substring( iSerialLen );
					}else if( m_strAccountNumber.endsWith( m_strSerialNumber ) ){
						// 末尾がシリアル番号ならカット
						m_strAccountNumber = m_strAccountNumber.substring( 0, iAccountLen - iSerialLen );
					}
				}
			}
		}
	}

	//********************************************************************************************
	/**
	 * 数字（０−９）の桁数を抜き取って調べる。
	 * 
	 * @param strData 数字列
	 * @return 数字の桁数
	 */
	protected int getNumLength( String strData )
	{
		// Counts ASCII digits anywhere in the string and ignores everything else, so "12a-3" gives
		// 3.
		int iLen		= 0;
		char c			= 0;
		int iStringLength	= strData.length();
		for(int iCount = 0; iCount < iStringLength; iCount++ ){
			c = strData.charAt(iCount);
			if( c >= '0' && c <= '9' ){
				iLen++;
			}
		}
		return iLen;
	}
	
	//********************************************************************************************
	/**
	 * 引数で与えられた文字を文字列の左から探し、その左側にある文字列のうち
	 * 最後のトークンを出力する。
	 *  
	 * @param strSource 数字列
	 * @param strControlCode 文字列の左から調べる文字
	 * @return 指定文字が一つもない場合は""を返す
	 */
	protected String getControlCodeLeft( String strSource, String strControlCode )
	{
		String strRet	= "";
		int iIndex		= 0;
		iIndex = strSource.indexOf( strControlCode );
		if( iIndex != -1 ){
			strRet = strSource.substring( 0, iIndex );
			StringTokenizer token = null;
			// Splits on 'a', 'o' and 't' whatever control code was searched, and keeps the last
			// piece: ("12a34o567", "o") gives "34". A part made only of those letters comes back
			// unsplit.
			token = new StringTokenizer( strRet, "aot" );
			while( token.hasMoreTokens() ){
				strRet = token.nextToken();
			}
		}
		return strRet;
	}

	//********************************************************************************************
	/**
	 * 引数で与えられた文字を文字列の右から探し、その右側にある文字列のうち
	 * 最初のトークンを出力する。
	 *  
	 * @param strSource 数字列
	 * @param strControlCode 文字列の右から調べる文字
	 * @return 指定文字が一つもない場合は""を返す
	 */
	protected String getControlCodeRight( String strSource, String strControlCode )
	{
		String strRet	= "";
		int iIndex		= 0;
		iIndex = strSource.lastIndexOf( strControlCode );
		if( iIndex != -1 ){
			strRet = strSource.substring( iIndex+1 );
			StringTokenizer token = null;
			// Uses the same three letters but keeps the first piece after the last occurrence:
			// ("12o34 5", "o") gives "34 5".
			token = new StringTokenizer( strRet, "aot" );
			if( token.hasMoreTokens() ){
				strRet = token.nextToken();
			}
		}
		return strRet;
	}
	
	//********************************************************************************************
	/**
	 * 引数の文字列調べて、指定文字が２つ見つかった場合はその間の文字列を出力。
	 * ２つ見つからなかった場合は""を出力。
	 *  
	 * @param strSource 数字列
	 * @param strControlCode 調べる文字
	 * @return 指定文字が２つ見つかった場合はその間の文字列、見つからなかった場合は""を出力
	 */
	protected String getControlCodeMid( String strSource, String strControlCode )
	{
		String strRet	= "";
		int iStartIndex		= -1;
		int iEndIndex		= -1;
		// 最初のControl Codeを探す
		iStartIndex = strSource.indexOf( strControlCode );
		if( iStartIndex != -1 ){
			// 2番目のControl Codeを探す
			iEndIndex = strSource.indexOf( strControlCode, (iStartIndex+1) );
			if( iEndIndex != -1 ){
				strRet = strSource.substring( iStartIndex+1, iEndIndex );
			}
		}
		return strRet;
	}

	//********************************************************************************************
	/**
	 * 指定文字を削除する
	 * 
	 * @param strSource 文字列
	 * @param cDelete 文字
	 * @return 文字列
	 */
	protected String deleteChar( String strSource, char cDelete )
	{
		StringTokenizer token = null;
		StringBuffer buf = new StringBuffer();
		// Tokenizing on the one character and joining the tokens drops every occurrence: "12 34 5"
		// with ' ' gives "12345". A string made only of that character gives "".
		token = new StringTokenizer( strSource, String.valueOf( cDelete ) );
		while( token.hasMoreTokens() ){
			buf.append( token.nextToken() );
		}
		return buf.toString();
	}

	//********************************************************************************************
	/**
	 * M_strAccountNumber からシリアル番号を取り出す。
	 * ここにくる時点でm_strAccountNumberにトークンが存在するとき
	 * は番号ごとにトークン化して処理を進める。
	 */
	protected void findSerialNumber()
	{	
		int iAccountLen		= 0;
		int iAccountNumLen	= 0;
		String strPart		= null;
		int iPartLen		= 0;

		iAccountLen		= m_strAccountNumber.length();
		iAccountNumLen	= getNumLength( m_strAccountNumber );
		
		// トークンをカット
		StringTokenizer token = null;
		// Splits on spaces and dashes, which are still present because decodeData removes them
		// only after this search.
		token = new StringTokenizer( m_strAccountNumber, " -" );
		if( token.countTokens() > 1 ){
			strPart = token.nextToken();
			iPartLen = strPart.length();
			// 桁数チェック（先頭のトークン）
			if( iPartLen >= 3 && iAccountNumLen - iPartLen >= 6 ){
				m_strAccountNumber = m_strAccountNumber.substring( iPartLen + 1 );
				m_strSerialNumber = strPart;
			}else{
			// 次は一番最後にある文字列についてチェックする。
				while( token.hasMoreTokens() ){
					strPart = token.nextToken();
				}
			// これで一番最後に達する
				iPartLen = strPart.length();
				// 桁数チェック（最後のトークン）
				if( iPartLen >= 3 && iAccountNumLen - iPartLen >= 6 ){
					// The cut keeps the separator in front of the last token on the account.
					// deleteChar in decodeData removes it later.
					m_strAccountNumber = m_strAccountNumber.substring( 0, iAccountLen - iPartLen );
					m_strSerialNumber = strPart;
				}
			}
		}
		// シリアル番号が検出されていない状態のみ進める
		if( m_strSerialNumber.equals( "" ) ){
			// Only an undivided account of at least 10 characters gives up its first four. For
			// example, "1001234567" yields serial "1001" and account "234567".
			if( m_strAccountNumber.indexOf( " " ) == -1 && m_strAccountNumber.indexOf( "-" ) == -1 ){
				// 区切りのない口座番号なら先頭４桁をシリアル番号とする
				// Account番号の長さをチェック
				if( ( iAccountLen - 4 ) >= 6 ){
					m_strSerialNumber = m_strAccountNumber.substring( 0, 4 );
					m_strAccountNumber = m_strAccountNumber.substring( 4 );
				}
			}
		}
	}
	
	//********************************************************************************************
	/**
	 * 特定のパターンでのマルチトークンを処理する
	 */
	protected void findSerialNumberSpecial()
	{
		boolean bFindSerial		= false;
		String strSerialNumber	= null;
		String strAccountNumber	= null;
		int iTemp				= 0;
		// パターン１
		// AccountNumber + SerialNumber が足された、「xxxx-xxxx」というパターンのみ。
		if( m_strAccountNumber.length() >= 6 ){
			// Pattern 1 example: "1234-567890" gives "1234" before the dash and "567890" after.
			// With exactly four digits before and only digits after, they become serial and
			// account, replacing the serial found earlier. Without a dash, the text taken is ""
			// and the pattern fails.
			strSerialNumber = getControlCodeLeft( m_strAccountNumber, "-" );
			// 上の'-'の位置が４でかつそれより左と右の文字列が数字のみだったら成功
			iTemp = strSerialNumber.length();
			strAccountNumber = m_strAccountNumber.substring( iTemp+1 );
			if( iTemp == 4 && getNumLength( strSerialNumber ) == 4 && getNumLength( strAccountNumber ) == strAccountNumber.length() ){
				m_strSerialNumber = strSerialNumber;
				m_strAccountNumber = strAccountNumber;
				bFindSerial = true;
			}
		}

		// パターン２
		// AccountNumberとSerialNumberがくっついて、「xxxx xxxx 」というパターン
		// まず、口座番号の先頭４桁とシリアル番号の先頭３桁がすべて数字でなければ処理をしない
		if( m_strAccountNumber.length() >= 5 &&  m_strSerialNumber.length() >= 3 && ! bFindSerial ){
			// Pattern 2 also needs the account's text before its first space to be exactly four
			// characters. An account with no space gives "" there, and the pattern fails.
			if( getNumLength( m_strSerialNumber.substring( 0, 3 ) ) == 3 && getNumLength( m_strAccountNumber.substring( 0, 4 ) ) == 4 ){
				strAccountNumber = getControlCodeLeft( m_strAccountNumber, " " );
				strSerialNumber = getControlCodeLeft( m_strSerialNumber, " " );
				if( strAccountNumber.length() == 4 && ( getNumLength( m_strSerialNumber ) == 3 || getNumLength( strSerialNumber ) == 3 ) ){
					// 成功したことにする
					int iNumber = -1;	// 数字変換に使用
					// シリアル番号の先頭の３桁の数字をとる
					try{
						// Example: account "1234 56789" with serial "007" parses to 7, so the
						// serial becomes "1234" and the account "56789". A serial of "123" parses
						// to 123; it is cut to its first three characters and the account is left
						// as it is.
						iNumber = Integer.parseInt( m_strSerialNumber.substring( 0, 3 ) );
					}catch( NumberFormatException e ){
						// 例外発生時は、iNumberを有効範囲外の値のままにする
					}
					// 数値チェックをする
					if( 0 <= iNumber && iNumber <= 9 ){
						// 最初の数値が０から９の間だったら
						// ACCOUNTNumberの先頭４桁をシリアル番号とする
						m_strSerialNumber = m_strAccountNumber.substring( 0, 4 );
						m_strAccountNumber = m_strAccountNumber.substring( 5 );
					}else{
						// それ以外はSerialNumberの先頭の３桁をとって終了
						m_strSerialNumber = m_strSerialNumber.substring( 0, 3 );
					}
					bFindSerial = true;
				}
			}
		}
		// When neither pattern matched, the flag makes checkSerialNumber pick one token from the
		// serial text.
		m_bSerialParse = ! bFindSerial;
	}
	
	//********************************************************************************************
	/**
	 * チェックデジットのチェックを行う。取得した転送番号に対してチェックデジット
	 * の処理を行う。
	 * 
	 * @throws MICRDecoderException MICRDecoder例外
	 */
	protected void checkDigit() throws MICRDecoderException
	{
		// Runs only after setDigitEnable(1). By then every field is filled, so the fields stay
		// readable after a digit error is thrown.
		if( m_iDigitSetting != MICRDecoderConst.DIGIT_CHECK_ENABLE ){
			return;
		}
		String strTransitTemp	= null;
		int iTransitLen			= 0;
		int iCalcu				= 0;
		int iDigit				= 0;
		int iLast				= 0;
		//TransitFieldのチェック
		iTransitLen = getNumLength( m_strTransitNumber );
		strTransitTemp = deleteChar( m_strTransitNumber, ' ' );
		strTransitTemp = deleteChar( strTransitTemp, '-' );
		// Transitの数字列の長さが９に一致しないならやらない
		if( iTransitLen == 9 ){
			// 重み 3,7,1 で先頭８桁を計算し、９桁目をチェックデジットとする
			char[] acTransit = strTransitTemp.toCharArray();
			// Example "123456780": 1·3+2·7+3 + 4·3+5·7+6 + 7·3+8·7 = 150. The expected digit is
			// (10 − 150 % 10) % 10 = 0, which matches the ninth digit. A ninth digit of 5 would
			// throw ERROR_DIGIT.
			for( int i=0; i < 8; i+=3 ){
				iCalcu += ( acTransit[i] - '0' ) * 3;
				iCalcu += ( acTransit[i+1] - '0' ) * 7;
				if( i+2 == 8 ){
					iLast = acTransit[i+2] - '0';
				}else{
					iCalcu += ( acTransit[i+2] - '0' ) * 1;
				}
			}
			iDigit = ( 10 - ( iCalcu % 10 ) ) % 10;
			if( iDigit != iLast ){
				throw new MICRDecoderException( MICRDecoderConst.ERROR_DIGIT, "CheckDigit Error!" );
			}
		}
	}
}
