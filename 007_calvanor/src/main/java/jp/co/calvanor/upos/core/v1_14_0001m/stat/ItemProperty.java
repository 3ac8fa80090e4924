package jp.co.calvanor.upos.core.v1_14_0001m.stat;

import java.nio.BufferOverflowException;

/**
 * 各統計情報アイテムの設定値を管理するクラス
 */
public class ItemProperty implements StatisticsInternalConst, StatisticsParserConst {

	/** システム名 */
	protected String	m_strSystemName = null;

	/** インデックス */
	protected int	m_iIndex = 0;

	/** カテゴリー名 */
	protected String	m_strCategory = null;

	/** 表示名 */
	protected String	m_strUserName = null;

	/** アイテムID */
	protected String	m_strID = null;

	/** カテゴリグループ */
	protected String	m_strGroup = null;

	/** アイテムが表すパラメーターの型 */
	protected int	m_iDataType = 0;

	/** アイテムの定義 */
	protected String	m_strDefine = null;

	/** カウントの単位 */
	protected String	m_strCount = null;

	/** Retrieve実行可否 */
	protected boolean	m_bRetrieve = true;

	/** UpDate実行可否 */
	protected boolean	m_bUpdate = true;

	/** Reset実行可否 */
	protected boolean	m_bReset = true;

	/**	統計情報ファイルに保存可否 */
	protected boolean	m_bSaveXML = true;

	/**	取得コマンド */
	protected String	m_strReadCommand = null;

	/**	更新コマンド */
	protected String	m_strUpdateCommand = null;

	/**	リセットコマンド */
	protected String	m_strResetCommand = null;

	/** デフォルト値（コマンド取得時のみ有効） */
	protected String	m_strDefaultValue = null;

	/** コマンド取得失敗時の値（コマンド取得時のみ有効） */
	protected String	m_strFailedValue = null;

	/** Surely属性の値 */
	protected boolean	m_bSurely = false;

	/**	 integerの値 */
	protected int m_aiValue[] = {0, 0, 0};

	/** stringの値 */
	protected String m_astrValue[] = {"", "", ""};

	/** longの値 */
	protected long m_alValue[] = {0L, 0L, 0L};

	/**
	 * コンストラクタ <br> 項目のインデックス、システム名、表示名、カテゴリーを設定する。 <br> 残りは、デフォルトの値で動かす。
	 * @param iIndex	項目のインデックス
	 * @param strSysName システム名
	 * @param strUserName	表示名
	 * @param strCategory	カテゴリー名
	 */
	public ItemProperty(int iIndex, String strSysName, String strUserName, String strCategory) {

		m_iIndex = iIndex;
		m_strSystemName = strSysName;
		m_strUserName = strUserName;
		m_strCategory = strCategory;

		// Defaults until setProperties overrides them: group "Equipment", type 11 (String),
		// definition "UPOS", count unit "Service".
		m_strGroup = "Equipment";
		m_iDataType = 11;	// String
		m_strDefine = "UPOS";
		m_strCount = "Service";
	}

	/**
	 * プロパティの値を設定する
	 * @param iCount	プロパティの種類（値の種類)
	 * @param strValue	値
	 */
	public void setProperties(int iCount, String strValue) {

		// Unknown codes are ignored. The value must not be null for codes 103 and 106 to 108 and
		// 115, because it is dereferenced.
		switch(iCount) {
		case 101:			// ID属性の値
			m_strID = strValue;
			break;
		case 102:			// カテゴリグループ
			m_strGroup = strValue;
			break;
		case 103:			// データ型
			// A type name other than "String", "Numeric" or "Hours" leaves the current type
			// unchanged. Switching type later makes the getters read a different value array from
			// the one the setters filled.
			if(strValue.equals("String") == true) {
				m_iDataType = 11;
			}
			else if(strValue.equals("Numeric") == true) {
				m_iDataType = 12;
			}
			else if(strValue.equals("Hours") == true) {
				m_iDataType = 13;
			}
			break;
		case 104:			// 定義
			m_strDefine = strValue;
			break;
		case 105:			// カウントの単位
			m_strCount = strValue;
			break;
		case 106:		// Retrieve属性の値
			// Only "true", in any letter case, gives true. Any other text, including "yes" or "1",
			// gives false.
			m_bRetrieve = strValue.toLowerCase().equals(Boolean.TRUE.toString());
			break;
		case 107:			// Update属性の値
			m_bUpdate = strValue.toLowerCase().equals(Boolean.TRUE.toString());
			break;
		case 108:			// Reset属性の値
			m_bReset = strValue.toLowerCase().equals(Boolean.TRUE.toString());
			break;
		case 109:			// SaveXML属性の値
			m_bSaveXML = strValue.toLowerCase().equals(Boolean.TRUE.toString());
			break;
		case 110:			// DefaultValue属性の値
			m_strDefaultValue = strValue;
			break;
		case 111:				// FailedValue属性の値
			m_strFailedValue = strValue;
			break;
		case 112:				// ReadCommand属性の値
			m_strReadCommand = strValue;
			break;
		case 113:			// UpdateCommand属性の値
			m_strUpdateCommand = strValue;
			break;
		case 114:			// ResetCommand属性の値
			m_strResetCommand = strValue;
			break;
		case 115:					// Surely属性の値
			m_bSurely = strValue.toLowerCase().equals(Boolean.TRUE.toString());
			break;

		default:
			break;
		}
	}

	/**
	 * アイテムのシステム名を取得する
	 * @return システム名
	 */
	public String getSystemName() {
		return m_strSystemName;
	}

	/**
	 * アイテムのインデックスを取得する
	 * @return インデックス
	 */
	public int getIndex() {
		return m_iIndex;
	}

	/**
	 * アイテムが属するカテゴリー名を取得する
	 * @return カテゴリー名
	 */
	public String getCategory() {
		return m_strCategory;
	}

	/**
	 * アイテムの表示名を取得する
	 * @return 表示名
	 */
	public String getUserName() {
		return m_strUserName;
	}

	/**
	 * アイテムの定数IDを取得する
	 * @return 定数ID
	 */
	public String getConstID() {
		return m_strID;
	}

	/**
	 * アイテムの種類を取得する
	 * @return 種類
	 */
	public String getGroup() {
		return m_strGroup;
	}

	/**
	 * アイテムのデータタイプを取得する
	 * @return データタイプ
	 */
	public int getDataType() {
		return m_iDataType;
	}

	/**
	 * アイテムの規格分類を取得する
	 * @return	規格分類
	 */
	public String getDefine() {
		return m_strDefine;
	}

	/**
	 * アイテムのカウント対象を取得する
	 * @return カウント対象
	 */
	public String getCountAt() {
		return m_strCount;
	}

	/**
	 * アイテムのRetrieve機能ON/OFFを取得する
	 * @return true : ON false : OFF
	 */
	public boolean getCapRetrieve() {
		return m_bRetrieve;
	}

	/**
	 * アイテムのUpdate機能ON/OFFを取得する
	 * @return true : ON false : OFF
	 */
	public boolean getCapUpdate() {
		return m_bUpdate;
	}

	/**
	 * アイテムのReset機能ON/OFFを取得する
	 * @return true : ON false : OFF
	 */
	public boolean getCapReset() {
		return m_bReset;
	}

	/**
	 * アイテムの保存可否を取得する
	 * @return true : OK false : NG
	 */
	public boolean getSaveXML() {
		return m_bSaveXML;
	}

	/**
	 * 取得コマンドを取得する
	 * @return 取得コマンド
	 */
	public String getReadCommand() {
		return m_strReadCommand;
	}

	/**
	 * 更新コマンドを取得する
	 * @return 更新コマンド
	 */
	public String getUpdateCommand() {
		return m_strUpdateCommand;
	}

	/**
	 * リセットコマンドを取得する
	 * @return リセットコマンド
	 */
	public String getResetCommand() {
		return m_strResetCommand;
	}

	/**
	 * デフォルト値を取得する
	 * @return デフォルト値
	 */
	public String getDefaultValue() {
		return m_strDefaultValue;
	}

	/**
	 * コマンド取得失敗時の値を取得する
	 * @return コマンド取得失敗時の値
	 */
	public String getFailedValue() {
		return m_strFailedValue;
	}

	/**
	 * SURELYの値を取得する
	 * @return	Surely属性の値
	 */
	public boolean getSurely() {
		return m_bSurely;
	}

	// Counter

	/**
	 * カウンタの値を設定する
	 * @param iItem	インデックス
	 * @param strValue 値
	 */
	public void setData(int iItem, String strValue) {

		// iItem indexes the three-slot value arrays, so it must be 0 to 2. Only the array that
		// matches the current data type is written, and the other two keep their old values.
		switch(m_iDataType) {
		case 11:	// String
			m_astrValue[iItem] = strValue;
			break;
		case 12:	// Numeric
			try {
				// Non-numeric text stores 0 rather than failing.
				long	lTempValue = Long.parseLong(strValue);
				m_aiValue[iItem] = reviseValue(lTempValue);
			} catch(NumberFormatException ex) {
				m_aiValue[iItem] = 0;
			}
			catch(BufferOverflowException ex) {
				m_aiValue[iItem] = Integer.MAX_VALUE;
			}
			break;
		case 13:	// Hours
			try {
				m_alValue[iItem] = Long.parseLong(strValue);
			} catch(NumberFormatException ex) {
				m_alValue[iItem] = 0;
			}
			catch(BufferOverflowException ex) {
				m_alValue[iItem] = Long.MAX_VALUE;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * カウンタの値を設定する
	 * @param iItem	インデックス
	 * @param iValue 値
	 */
	public void setData(int iItem, int iValue) {

		switch(m_iDataType) {
		case 11:
			m_astrValue[iItem] = Integer.toString(iValue);
			break;
		case 12:
			m_aiValue[iItem] = iValue;
			break;
		case 13:
			m_alValue[iItem] = iValue;
			break;
		default:
			break;
		}
	}

	/**
	 * カウンタの値を設定する。 <br> longで受け取れた値をIntegerで保持する場合、 <br> 32ビットの範囲に丸められる
	 * @param iItem	インデックス 
	 * @param lValue 値
	 */
	public void setData(int iItem, long lValue) {

		switch(m_iDataType) {
		case 11:
			m_astrValue[iItem] = Long.toString(lValue);
			break;
		case 12:
			// A long beyond the int range is clamped, for example 5000000000 becomes 2147483647.
			m_aiValue[iItem] = reviseValue(lValue);
			break;
		case 13:
			m_alValue[iItem] = lValue;
			break;
		default:
			break;
		}
	}

	/**
	 * カウンタの値を更新する
	 * @param iItem	インデックス
	 * @param iValue 値
	 */
	public void countData(int iItem, int iValue) {

		switch(m_iDataType) {
		case 11:
			// For the String type a count replaces the text with the increment instead of adding
			// to it.
			m_astrValue[iItem] = Integer.toString(iValue);
			break;
		case 12:
			m_aiValue[iItem] = reviseValue((long)m_aiValue[iItem] + iValue);
			break;
		case 13:
			m_alValue[iItem] += iValue;
			break;
		default:
			break;
		}
	}

	/**
	 * カウンタの値を更新する。 <br> longで受け取れた値をIntegerで保持する場合、 <br> 32ビットの範囲に丸められる
	 * @param iItem	インデックス
	 * @param lValue 値
	 */
	public void countData(int iItem, long lValue) {

		switch(m_iDataType) {
		case 11:
			m_astrValue[iItem] = Long.toString(lValue);
			break;
		case 12:
			// The increment is clamped to the int range before it is added.
			int	iTempValue = reviseValue(lValue);
			m_aiValue[iItem] = reviseValue((long)m_aiValue[iItem] + iTempValue);
			break;
		case 13:
			m_alValue[iItem] += lValue;
			break;
		default:
			break;
		}
	}

	/**
	 * カウンタの値をIntergerとして取得する
	 * @param iItem	インデックス
	 * @return 値
	 */
	public int convertInteger(int iItem) {

		int	iReturn = 0;

		switch(m_iDataType) {
		case 11:
			try {
				iReturn = Integer.parseInt(m_astrValue[iItem]);
			}
			catch(NumberFormatException ex) {
				iReturn = 0;
			}
			catch(BufferOverflowException ex) {
				iReturn = Integer.MAX_VALUE;
			}
			break;
		case 12:
			iReturn = m_aiValue[iItem];
			break;
		case 13:
			// Plain cast: an Hours value beyond the int range keeps only its low 32 bits instead
			// of being clamped.
			iReturn = (int)m_alValue[iItem];
			break;
		default:
			break;
		}
		return iReturn;
	}

	/**
	 * カウンタの値をStringとして取得する
	 * @param iItem	インデックス
	 * @return 値
	 */
	public String convertString(int iItem) {

		// An unknown data type returns an empty string.
		String	strReturn = new String("");

		switch(m_iDataType) {
		case 11:
			strReturn = m_astrValue[iItem];
			break;
		case 12:
			strReturn = String.valueOf(m_aiValue[iItem]);
			break;
		case 13:
			strReturn = String.valueOf(m_alValue[iItem]);
			break;
		default:
			break;
		}
		return strReturn;
	}

	/**
	 * カウンタの値をLongとして取得する
	 * @param iItem	インデックス
	 * @return 値
	 */
	public long convertLong(int iItem) {

		long lReturn = 0;

		switch(m_iDataType) {
		case 11:
			try {
				lReturn = Long.parseLong(m_astrValue[iItem]);
			}
			catch(NumberFormatException ex) {
				lReturn = 0;
			}
			catch(BufferOverflowException ex) {
				lReturn = Long.MAX_VALUE;
			}
			break;
		case 12:
			lReturn = m_aiValue[iItem];
			break;
		case 13:
			lReturn = m_alValue[iItem];
			break;
		default:
			break;
		}

		return lReturn;
	}

	/**
	 * カウンタの初期化を行う
	 * @param iItem	インデックス
	 */
	public void clear(int iItem) {

		switch(m_iDataType) {
		case 11:
			// After a clear, the String type reads back as "", which convertLong turns into 0.
			m_astrValue[iItem] = new String("");
			break;
		case 12:
			m_aiValue[iItem] = 0;
			break;
		case 13:
			m_alValue[iItem] = 0L;
			break;
		default:
			break;
		}
	}

	/**
	 * longの値を32ビットの範囲に丸める
	 * @param lValue 値
	 * @return	丸めた値
	 */
	protected int reviseValue(long lValue) {

		int	iReturn = 0;
		// Clamps rather than wraps: 3000000000 gives 2147483647 and -3000000000 gives -2147483648.
		if(lValue >= Integer.MAX_VALUE) {
			iReturn = Integer.MAX_VALUE;
		}
		else if(lValue <= Integer.MIN_VALUE) {
			iReturn = Integer.MIN_VALUE;
		}
		else {	// 範囲内
			iReturn = (int)lValue;
		}
		return iReturn;
	}
}
