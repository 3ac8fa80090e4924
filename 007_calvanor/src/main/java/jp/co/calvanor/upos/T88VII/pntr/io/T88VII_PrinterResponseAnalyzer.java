/*
 * Parses the printer's byte stream one byte at a time into header-delimited responses and sends
 * each finished response to a handler chosen by its first byte. analyzeDefineHeader uses the
 * inherited m_bDataFlag to mark that a response is in progress and the inherited temp buffer to
 * hold the bytes so far. A header byte starts a response, later bytes are appended, and a 0 byte
 * ends it and triggers dispatch. The constructor installs this class's header and constant tables,
 * and analyze3FHeader turns '?' responses into an event of type 32768.
 */
package jp.co.calvanor.upos.T88VII.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;

/**
 * T88VII_PrinterResponseAnalyzer.java
 */
public class T88VII_PrinterResponseAnalyzer
	extends PrinterResponseAnalyzer
{
	//--------------------------------------------------------------------------------------------
	//
	// Constructor / Initialize
	//
	//--------------------------------------------------------------------------------------------
	/**
	 * このクラスのインスタンスを構築する
	 */
	public T88VII_PrinterResponseAnalyzer()
	{
		// Both inherited tables get seven entries. 256 and 512 are the data types that
		// analyzeDefineHeader length-checks, and 32768 is the event type that analyze3FHeader
		// sends.
		m_abyResponseHeader = new byte[]{ ';' , '7' , '=' , '?' , '_' , '[' , '{' };
		m_aiResponseConstant = new int[]
		{
				8,
				256,
				128,
				32768,
				512,
				4096,
				16384
		};
	}

	//--------------------------------------------------------------------------------------------
	//
	// Response analysis
	//
	//--------------------------------------------------------------------------------------------
	/**
	 * 応答のヘッダーを解析する<BR>
	 * <BR>
	 * プリンタから送信されたデータがヘッダーの場合、ヘッダーを保存する。<BR>
	 * 終端(0)を受信した場合、ヘッダーに応じて応答処理を行う。<BR>
	 *
	 * @return true:応答データとして受信した<BR>
	 *         false:応答データではない、または応答の受信を終了した<BR>
	 * @param  byData 1バイトデータ
	 */
	protected boolean analyzeDefineHeader(byte byData)
	{
		if (m_bDataFlag == false)
		{
			// Outside a response, only a byte accepted by confirmHeaderType starts one. The buffer
			// is cleared first so bytes left from an aborted response are never dispatched.
			if (confirmHeaderType(byData) == false)
			{
				//応答ヘッダーでなかった場合
				return false;
			}

			//ヘッダーを保存
			clearTempData();
			addTempData(byData);
			m_bDataFlag = true;
			return true;
		}
		else if (m_bDataFlag == true && byData == 0)
		{
			//正常にデータの終端を受信した場合

			//データを追加
			addTempData(byData);

			// The 0 terminator has been appended too, so handlers get it as the last byte. For
			// example, '?', 0x41, 0x00 reaches analyze3FHeader as three bytes, if
			// confirmHeaderType accepted the '?'.
			byte[]					abyData	= getTempData();
			PrinterResponseEvent	event	= null;
			int						iHeader	= abyData[0];
			// Only '7', ';', '?' and '_' have their own handlers. Any other first byte, such as
			// '=', '[' or '{' from the header table, gets a generic event carrying m_iDataType.
			switch(iHeader)
			{
				case '7':
					//37ヘッダーの応答を解析
					analyze37Header(abyData);
					break;
				case ';':
					//電源関連の応答を解析
					analyzePower(abyData);
					break;
				case '?':
					//ファンクション応答を解析
					analyze3FHeader(abyData);
					break;

				case '_':
					//5Fヘッダーの応答を解析
					analyze5FHeader(abyData);
					break;
				default:
					//その他の応答の場合
					event = new PrinterResponseEvent(m_iDataType, abyData);
					notifyResponseEvent(event);
					break;
			}
			//データを初期化
			m_bDataFlag = false;
			// The flag and buffer are reset after dispatch, and the method then falls through to
			// return false for the terminator byte.
			clearTempData();
		}
		else if (m_bDataFlag == true)
		{
			//データを受信済みの場合

			//特定の応答種別ではバイト数を確認する
			if (m_iDataType == 256
				|| m_iDataType == 512)
			{
				int	iLength	= getTempDataSize();

				// Java bytes are signed, so byData < 0 means a value from 0x80 to 0xFF. Such a
				// byte right after the header aborts the response. With two bytes buffered,
				// decodeData decides, and type 512 or 64 aborts. An aborted response returns false
				// without storing the byte.
				if (byData < 0 && iLength == 1)
				{
					//ヘッダー直後に不正なデータを受信した場合、応答の解析を終了
					m_bDataFlag = false;
					clearTempData();
					return false;
				}
				else if (byData < 0 && iLength == 2)
				{
					//受信済みのデータから応答種別を判断する
					int	iType = decodeData(getTempData());
					if (iType == 512
						|| iType == 64)
					{
						//今回の応答の解析を終了
						m_bDataFlag = false;
						clearTempData();
						return false;
					}
				}
			}
			//データを追加
			addTempData(byData);
			return true;
		}
		return false;
	}

	/**
	 * @param abyData 応答コード
	 */
	protected void analyze3FHeader(byte[] abyData)
	{
		PrinterResponseEvent	event
			= new PrinterResponseEvent(32768, abyData);
		notifyResponseEvent(event);
	}

}
