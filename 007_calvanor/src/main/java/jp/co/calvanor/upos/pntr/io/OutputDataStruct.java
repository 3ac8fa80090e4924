package jp.co.calvanor.upos.pntr.io;

import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;

/**
 * <b>OutputDataStruct</b>
 * <ul>
 * 印字データ情報クラス
 * </ul>
 *
 * 制約：<BR>
 * 		なし<BR>
 */
public class OutputDataStruct {

	private byte[][] m_abyOutputData = null;
	private int m_iOutputID = 0;
	private int m_iFlowType = 0;
	/**
	 * Defaults: transmit type 2 waits for both transmission and printing, and port timeout -1
	 * means writePort gets no timeout.
	 */
	private int m_iTransmitType = 2;
	/**
	 * getTimeoutTime replaces a negative value with this default.
	 */
	private long m_lTimeoutTime = 30000;
	private int m_iPortTimeout = -1;
	private int m_iTransmitID = 0;
	private BasePrinterSetting[] m_aStartPrinterSetting = null;
	private BasePrinterSetting[] m_aEndPrinterSetting = null;
	private boolean m_bAppendDeviceSelect = true;
	private int[] m_aiStationIndex = null;
	private boolean m_bAppendLF = false;
	private int m_iMaxOutputSize = 0;
    private StatisticsPrintStruct m_statPrintStruct;
    private boolean m_IsWriteToEJ;

    public OutputDataStruct() {
    	// A new struct always has statistics data, so the EJ path only falls back to
    	// StatisticsPrintStruct(0) after a null was set.
    	m_statPrintStruct = new StatisticsPrintStruct(2);
        m_IsWriteToEJ = false;
    }

	/**
     * <b>setDataInformation</b> <BR>
     * <ul>
     * 	印字データをセットする
     * </ul>
     * @param abyOutputData	  			印字データ
     * @param startPrinterSetting	  	開始デバイス設定情報
     * @param endPrinterSetting	  		終了デバイス設定情報
     * @param bAppendDeviceSelect	 	デバイス選択コマンド付加情報
	 */
	public void setDataInformation(
		byte[] abyOutputData,
		BasePrinterSetting startPrinterSetting,
		BasePrinterSetting endPrinterSetting,
		boolean bAppendDeviceSelect)
	{
		setDataInformation(
			abyOutputData,
			startPrinterSetting,
			endPrinterSetting,
			bAppendDeviceSelect,
			false);
	}

	/**
     * <b>setDataInformation</b> <BR>
     * <ul>
     * 	印字データをセットする
     * </ul>
     * @param abyOutputData	  			印字データ
     * @param startPrinterSetting	  	開始デバイス設定情報
     * @param endPrinterSetting	  		終了デバイス設定情報
     * @param bAppendDeviceSelect	 	デバイス選択コマンド付加情報
     * @param bAppendLF	  		改行コマンド付加情報
	 */
	public void setDataInformation(
		byte[] abyOutputData,
		BasePrinterSetting startPrinterSetting,
		BasePrinterSetting endPrinterSetting,
		boolean bAppendDeviceSelect,
		boolean bAppendLF)
	{
		// Set the output data
		if ( abyOutputData != null ) {
			// The data is copied, so the in-place blanking in the EJ path never touches the
			// caller's array.
			m_abyOutputData = new byte[1][];
			m_abyOutputData[0] = new byte[abyOutputData.length];

			System.arraycopy(abyOutputData, 0, m_abyOutputData[0], 0, abyOutputData.length);

		} else {
			m_abyOutputData = null;
		}

		m_bAppendDeviceSelect = bAppendDeviceSelect;

		if ( startPrinterSetting != null ) {
			m_aStartPrinterSetting = new BasePrinterSetting[] { startPrinterSetting };

        	if ( endPrinterSetting != null )
        		m_aEndPrinterSetting = new BasePrinterSetting[] { endPrinterSetting };
        	else
        		m_aEndPrinterSetting = null;

			// One station, taken from the start setting. Without a start setting the station is
			// {-1} and any end setting is dropped.
			m_aiStationIndex = new int[] { startPrinterSetting.getStation() };
		} else {
			m_aStartPrinterSetting = null;
			m_aEndPrinterSetting = null;
			m_aiStationIndex = new int[] {-1};
		}

		m_bAppendLF = bAppendLF;
	}

	/**
     * <b>setDataInformation</b> <BR>
     * <ul>
     * 	印字データをセットする
     * </ul>
     * @param abyOutputData	  			印字データ
     * @param aStartPrinterSetting	  	開始デバイス設定情報
     * @param aEndPrinterSetting		終了デバイス設定情報
     * @param bAppendDeviceSelect	 	デバイス選択コマンド付加情報
	 */
	public void setDataInformation(
		byte[][] abyOutputData,
		BasePrinterSetting[] aStartPrinterSetting,
		BasePrinterSetting[] aEndPrinterSetting,
		boolean bAppendDeviceSelect)
	{
		setDataInformation(
			abyOutputData,
			aStartPrinterSetting,
			aEndPrinterSetting,
			bAppendDeviceSelect,
			false);
	}

	/**
     * <b>setDataInformation</b> <BR>
     * <ul>
     * 	印字データをセットする
     * </ul>
     * @param abyOutputData	  			印字データ
     * @param aStartPrinterSetting	  	開始デバイス設定情報
     * @param aEndPrinterSetting	  	終了デバイス設定情報
     * @param bAppendDeviceSelect	 	デバイス選択コマンド付加情報
     * @param bAppendLF	  		改行コマンド付加情報
	 */
	public void setDataInformation(
		byte[][] abyOutputData,
		BasePrinterSetting[] aStartPrinterSetting,
		BasePrinterSetting[] aEndPrinterSetting,
		boolean bAppendDeviceSelect,
		boolean bAppendLF)
	{
		// Set the output data
		if ( abyOutputData != null ) {
			// Each block is copied, and null blocks stay null. The setting arrays below are stored
			// by reference, so outputToPrinterImp changes the caller's settings.
			m_abyOutputData = new byte[abyOutputData.length][];

			for ( int i = 0 ; i < abyOutputData.length ; i++ ) {
				if ( abyOutputData[i] != null ) {
					m_abyOutputData[i] = new byte[abyOutputData[i].length];
					System.arraycopy(abyOutputData[i], 0, m_abyOutputData[i], 0, abyOutputData[i].length);

				} else {
					m_abyOutputData[i] = null;
				}
			}
		} else {
			m_abyOutputData = null;
		}

		m_aStartPrinterSetting = aStartPrinterSetting;
		m_aEndPrinterSetting = aEndPrinterSetting;
		m_bAppendDeviceSelect = bAppendDeviceSelect;

		if ( aStartPrinterSetting != null ) {
			// One station per start setting. The end array must be no longer than the start array,
			// because end settings are matched to stations by index.
			m_aiStationIndex = new int[aStartPrinterSetting.length];

			// 印字先の抽出
			for ( int i = 0 ; i < m_aiStationIndex.length ; i++ )
				m_aiStationIndex[i] = aStartPrinterSetting[i].getStation();
		} else {
			m_aiStationIndex = new int[]{-1};
		}

		m_bAppendLF = bAppendLF;
	}

	/**
     * <b>setTransmitInformation</b> <BR>
     * <ul>
     * 	印字データ送信情報をセットする
     * </ul>
     * @param iOutputID	  			出力ID
     * @param iFlowType	  			フロータイプ
     * @param iTransmitType	  		送信タイプ
     * @param lTimeoutTime	 		タイムアウト時間
	 */
	public void setTransmitInformation(
		int iOutputID,
		int iFlowType,
		int iTransmitType,
		long lTimeoutTime)
	{
		// Leaves m_iMaxOutputSize as it was, which is 0 unless the five-argument form set it.
		m_iOutputID = iOutputID;
		m_iFlowType = iFlowType;
		m_iTransmitType = iTransmitType;
		m_lTimeoutTime = lTimeoutTime;
	}

	/**
     * <b>setTransmitInformation</b> <BR>
     * <ul>
     * 	印字データ送信情報をセットする
     * </ul>
     * @param iOutputID			出力ID
     * @param iFlowType			フロータイプ
     * @param iTransmitType		送信タイプ
     * @param lTimeoutTime		タイムアウト時間
     * @param iMaxOutputSize	出力最大サイズ
	 */
	public void setTransmitInformation(
		int iOutputID,
		int iFlowType,
		int iTransmitType,
		long lTimeoutTime,
		int iMaxOutputSize) {

		this.m_iOutputID = iOutputID;
		this.m_iFlowType = iFlowType;
		this.m_iTransmitType = iTransmitType;
		this.m_lTimeoutTime = lTimeoutTime;
		this.m_iMaxOutputSize = iMaxOutputSize;
	}


	/**
     * <b>getOutputData</b> <BR>
     * <ul>
     * 	印字データを返す
     * </ul>
     * @return byte[][]  印字データ
	 */
	public byte[][] getOutputData() {
		// Returns the internal array. The EJ path zeroes bytes inside it and replaces it.
		return m_abyOutputData;
	}

	/**
     * <b>getOutputID</b> <BR>
     * <ul>
     * 	出力IDを返す
     * </ul>
     * @return int  出力ID
	 */
	public int getOutputID() {
		return m_iOutputID;
	}

	/**
     * <b>getFlowType</b> <BR>
     * <ul>
     * 	フロータイプを返す
     * </ul>
     * @return int  フロータイプ
	 */
	public int getFlowType() {
		return m_iFlowType;
	}

	/**
     * <b>getTransmitType</b> <BR>
     * <ul>
     * 	送信タイプを返す
     * </ul>
     * @return int  送信タイプ
	 */
	public int getTransmitType() {
		return m_iTransmitType;
	}

	/**
     * <b>setTransmitType</b> <BR>
     * <ul>
     * 	送信タイプをセットする
     * </ul>
     * @param iTransmitType  送信タイプ
	 */
	public void setTransmitType(int iTransmitType) {
		m_iTransmitType = iTransmitType;
	}

	/**
     * <b>setTransmitID</b> <BR>
     * <ul>
     * 	送信ＩＤをセットする
     * </ul>
     * @param iTransmitID  送信ＩＤ
	 */
	public void setTransmitID(int iTransmitID) {
		m_iTransmitID = iTransmitID;
	}

	/**
     * <b>getTransmitID</b> <BR>
     * <ul>
     * 	送信ＩＤを返す
     * </ul>
     * @return int  送信ＩＤ
	 */
	public int getTransmitID() {
		return m_iTransmitID;
	}

	/**
     * <b>getTimeoutTime</b> <BR>
     * <ul>
     * 	タイムアウト時間を返す
     * </ul>
     * @return long  タイムアウト時間
	 */
	public long getTimeoutTime() {
		// The negative value is overwritten in the field. Zero is returned as is.
		if ( m_lTimeoutTime < 0 )
			m_lTimeoutTime = 30000;
    	return m_lTimeoutTime;
    }

	/**
     * <b>setPortTimeout</b> <BR>
     * <ul>
     * タイムアウトセット
     * </ul>
     * @param iPortTimeout タイムアウト
     */
    public void setPortTimeout(int iPortTimeout) {
    	// A negative value passes -1 to writePort and also makes the sent bytes replace this
    	// struct's output data.
    	m_iPortTimeout = iPortTimeout;
    }

    /**
     * <b>getPortTimeout</b> <BR>
     * <ul>
     * タイムアウト返却
     * </ul>
     * @return  タイムアウト
     */
    public int getPortTimeout() {
    	return m_iPortTimeout;
    }

    /**
     * <b>getAppendDeviceSelect</b> <BR>
     * <ul>
     * デバイス選択コマンド付加情報を返す
     * </ul>
     * @return boolean デバイス選択コマンド付加情報
     */
    public boolean getAppendDeviceSelect() {
    	return m_bAppendDeviceSelect;
    }

    /**
     * <b>getStartSetting</b> <BR>
     * <ul>
     * 開始デバイス設定情報を返す
     * </ul>
     * @return BasePrinterSetting[] 開始デバイス設定情報
     */
    public BasePrinterSetting[] getStartSetting() {
    	return m_aStartPrinterSetting;
    }

    /**
     * <b>getEndSetting</b> <BR>
     * <ul>
     * 終了デバイス設定情報を返す
     * </ul>
     * @return BasePrinterSetting[] 終了デバイス設定情報
     */
    public BasePrinterSetting[] getEndSetting() {
    	return m_aEndPrinterSetting;
    }

    /**
     * <b>getStationIndex</b> <BR>
     * <ul>
     * 印字先情報を返す
     * </ul>
     * @return int[] 印字先情報
     */
    public int[] getStationIndex() {
    	return m_aiStationIndex;
    }

    /**
     * <b>getAppendLF</b> <BR>
     * <ul>
     * 改行コマンド付加情報を返す
     * </ul>
     * @return boolean 改行コマンド付加情報
     */
    public boolean getAppendLF() {
    	// The append-LF flag is ignored whenever both start and end settings are present.
    	if ( m_aStartPrinterSetting != null && m_aEndPrinterSetting != null )
    		return false;
    	return m_bAppendLF;
    }

    /**
     * <b>getMaxOutputSize</b> <BR>
     * <ul>
     * デバイス出力サイズ(書き込み最大サイズ)
     * </ul>
     * @return int サイズ
     */
    public int getMaxOutputSize() {
    	return m_iMaxOutputSize;
    }

    /**
     * <b>getStatisticsPrintStruct</b> <BR>
     * <ul>
     * 統計情報データ返す
     * </ul>
     * @return StatisticsPrintStruct 統計情報データ
     */
    public StatisticsPrintStruct getStatisticsPrintStruct() {
        return m_statPrintStruct;
    }

    /**
     * <b>setStatisticsPrintStruct</b> <BR>
     * <ul>
     * 統計情報データセット
     * </ul>
     */
    public void setStatisticsPrintStruct(StatisticsPrintStruct statstruct) {
        m_statPrintStruct = statstruct;
    }

    /**
     * <b>setWriteToEJ</b> <BR>
     * <ul>
     * Set data write EJ flag
     * </ul>
     */
    public void setWriteToEJ(boolean value) {
        m_IsWriteToEJ = value;
    }

    /**
     * <b>getWriteToEJ</b> <BR>
     * <ul>
     * Get data write EJ flag
     * </ul>
     */
    public boolean getWriteToEJ() {
        return m_IsWriteToEJ;
    }

    /**
     * <b>setOutputData</b> <BR>
     * <ul>
     * 印字データをセットする
     * </ul>
     * @param abyCommand  印字対象データ
     */
    public void setOutputData(byte [][] abyCommand) {
        // Stored by reference, unlike setDataInformation, which copies.
        m_abyOutputData = abyCommand;
    }

}
