/*
 * Parses this printer's response stream one byte at a time. The constructor installs two parallel
 * tables for the parent class, pairing each header byte with a response-type constant.
 * analyzeDefineHeader starts a message on a header byte and sets m_bDataFlag. It then buffers
 * bytes in the parent's temporary store until a 0x00 terminator and dispatches the message by its
 * first byte. Some messages are dropped early when negative bytes show up in certain positions.
 */
package jp.co.calvanor.upos.H6000V.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;

public class H6000V_PrinterResponseAnalyzer extends PrinterResponseAnalyzer
{

	public H6000V_PrinterResponseAnalyzer()
	{
		super();
		// Index i of the header array pairs with index i of the constant array; for example '?' at
		// index 3 pairs with 0x8000, the same type that analyze3FHeader raises.
		m_abyResponseHeader		= new byte[]	{ ';',      '7',      '=',    '?',    '_',    '[',    '{',   };
		m_aiResponseConstant	= new int[]		{ 0x0008,    0x0100,   0x0080, 0x8000, 0x0200, 0x1000, 0x4000 };
	}

	/**
	 * ヘッダーの分析を行います。
	 * ヘッダーの分析中はtrueを返し、分析完了時はfalseを返します。
	 */
	protected boolean analyzeDefineHeader(byte chData)
	{
		// ヘッダーの有り無しを確認
		if (!m_bDataFlag)
		{
			// Outside a message, a byte that is not accepted as a header returns false and is not
			// buffered.
			if (!confirmHeaderType(chData))
			{
				return false;
			}
			// 一時保管用データをクリア
			clearTempData();
			// ヘッダーを保存
			addTempData(chData);
			// 分析中フラグを設定
			m_bDataFlag	= true;
			return true;
		}

		// 分析中
		if (m_bDataFlag && (chData == 0x00/*NULL*/))
		{
			// ヘッダーのみの電文の分析--------------------
			addTempData(chData);

			// The terminator is buffered before dispatch, so abyData holds the header first and
			// 0x00 last; a header followed directly by 0x00 gives two bytes.
			byte[] abyData						= null;
			PrinterResponseEvent objEvent	= null;
			
			// 変換処理
			abyData	= getTempData();
			// 受信電文がヘッダのみの場合の処理
			switch (abyData[0])
			{
				case ';':					
					analyzePower(abyData);
					break;
					
				case '7':
					analyze37Header(abyData);
					break;
					
				case '?':
					analyze3FHeader(abyData);
					break;
					
				case '_':
					analyze5FHeader(abyData);
					break;
					
				// Headers with no branch of their own here, such as '=', '[' or '{', are passed on
				// as a data event tagged with the current m_iDataType.
				default:
					// 不正な電文もDATAEVENT発生
					objEvent	= new PrinterResponseEvent(
						m_iDataType,
						abyData);
					notifyResponseEvent(objEvent);
				}
			
			m_bDataFlag	= false;
			// 一時保管用データをクリア
			clearTempData();
		}
		else if (m_bDataFlag)
		{
			// Only types 0x0100 and 0x0200 screen negative (high-bit) bytes; other types buffer
			// every byte.
			if ((this.m_iDataType == 0x0100)
				|| (this.m_iDataType == 0x0200))
			{
				int iLength	= this.getTempDataSize();
				// iLength counts the bytes already buffered. A value of 1 means only the header is
				// held, so a negative second byte drops the message and returns false.
				if ((chData < 0) && (iLength == 1)) {
					// ヘッダー直後に負の値を受信した場合は分析を中止して破棄する
					m_bDataFlag	= false;
					clearTempData();
					return	false;
				} else if ((chData < 0) && (iLength == 2)) {
					// 2バイト目までのデータの種別によっては分析を中止して破棄する
					byte[] dat = this.getTempData();
					// With the header plus one byte buffered, decodeData types 0x0200 and 0x0040
					// drop the message on a negative third byte; any other type keeps it.
					int iType = decodeData(dat);
					if ((iType == 0x0200) || (iType == 0x0040)) {
						m_bDataFlag = false;
						clearTempData();
						return false;
					}
				}
				addTempData(chData);				
			} else {
				// 一時保管用データに保存
				addTempData(chData);				
			}
			return true;
		}
		return false;
	}

	protected void analyze3FHeader(byte[] abyData)
	{
		PrinterResponseEvent objEvent	= new PrinterResponseEvent(0x8000, abyData);
		notifyResponseEvent(objEvent);
	}
}
