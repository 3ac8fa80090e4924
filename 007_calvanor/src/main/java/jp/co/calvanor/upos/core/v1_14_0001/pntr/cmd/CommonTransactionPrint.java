/*
 * Buffers printer command chunks in order for transaction printing and concatenates them on
 * request. It also keeps a mode value (11 or 12, default 12), a start setting, a buffering setting
 * that carries a running transmit image size, and print statistics counters. The mode can change
 * only while the buffer is empty. flushData drops the chunks and resets the counters but keeps the
 * settings and mode.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

/**
 * 印字データバッファリング（印字データバッファ）
 * トランザクションモードで印字される場合、すべてのデー
 * タはCommonPrinterServiceで一旦バッファリングされる。
 * 抽象化クラスは本クラスのインスタンスをCommonPrinterSe
 * rviceから取得し、メモリ上の印字データへの操作を行う。
 */
public class CommonTransactionPrint implements BaseTransactionPrint {

	///////////////////////////////////////////////////////////
	////////////          property          ///////////////////
	///////////////////////////////////////////////////////////

	//データリスト
	protected Vector						m_vBufferedData						= new Vector(0);

	//トランザクションモードノーマル/トランザクション
	protected int							m_iTransactionMode					= 12;

	//印字スタート時のプロパティ
	protected BasePrinterSetting			m_objStartPrinterSetting			= null;

	//トランザクション時のセッティング
	protected BasePrinterSetting			m_objBufferingPrinterSetting		= null;

	protected StatisticsPrintStruct			m_objPrintStruct					= null;

	///////////////////////////////////////////////////////////
	////////////           method           ///////////////////
	///////////////////////////////////////////////////////////

	/**
	 * トランザクションデータを追加する。<br>
	 *
	 * @param abyCommandData 追加する印字データのバイト配列
	 *
	 * @see #getData
	 * @see #flushData
	 */
	@Override
	public void appendData(byte[] abyCommandData ) {
		//NULL、サイズ０の場合は追加しない
		if(null == abyCommandData || 0 == abyCommandData.length) {
			// Null and zero-length arrays are ignored, so the list holds only non-empty chunks.
			// The array reference itself is stored.
			return;
		}

		m_vBufferedData.add(abyCommandData);

		return;
	}

	/**
	 * トランザクションデータを取得する。<br>
	 *
	 * @return データ
	 *
	 * @see #appendData
	 * @see #flushData
	 */
	@Override
	public byte[] getData() {

		byte[]							abyTempData			= null;

		if(0 == m_vBufferedData.size()) {
			return new byte[0];
		}

		ByteArrayOutputStream			baoBufferingData	= new ByteArrayOutputStream();
		baoBufferingData.reset();

		// Chunks are joined in append order; for example, {1,2} followed by {3} yields {1,2,3}.
		for(int iBuffer=0; iBuffer < m_vBufferedData.size(); iBuffer++) {
			abyTempData		= (byte[])m_vBufferedData.elementAt(iBuffer);
			baoBufferingData.write(abyTempData, 0, abyTempData.length);
		}

		return baoBufferingData.toByteArray();
	}

	/**
	 * 現在のトランザクションデータを削除する。<br>
	 *
	 * @see #appendData
	 * @see #getData
	 */
	@Override
	public void flushData() {
		// The statistics counters are reset along with the data; the settings and mode stay as
		// they are.
		m_vBufferedData.clear();

		if(null != m_objPrintStruct ) {
			m_objPrintStruct.resetCountData();
		}

	}

	/**
	 * 印字プロパティを設定する<br>
	 * 既に設定されている場合は、その送信イメージサイズを
	 * 新しい印字プロパティに加算する。<br>
	 *
	 * @param objPrintSetting 印字プロパティ
	 */
	@Override
	public void setPrintSetting(BasePrinterSetting objPrintSetting) {
		// The old setting's transmit image size is added to the incoming setting before it
		// replaces the old one, so the total carries forward. For example, an old size of 300 adds
		// 300 to the new object. Passing null clears the setting without carrying anything.
		if (m_objBufferingPrinterSetting != null && objPrintSetting != null) {
			int iRetainImageSize = m_objBufferingPrinterSetting.getTransmitImageSize();
			objPrintSetting.incrementTransmitImageSize(iRetainImageSize);
		}
		m_objBufferingPrinterSetting	= objPrintSetting;
	}

	/**
	 * 印字プロパティを取得する<br>
	 *
	 * @return プロパティーを保持しているインスタンス
	 */
	@Override
	public BasePrinterSetting getPrintSetting() {
		return m_objBufferingPrinterSetting;
	}

	/**
	 * 印字開始時の印字プロパティを設定する<br>
	 *
	 * @param objPrinterSetting プロパティーを保持しているインスタンス
	 */
	@Override
	public void setStartSetting(BasePrinterSetting objPrinterSetting) {
		m_objStartPrinterSetting = objPrinterSetting;
	}

	@Override
	public BasePrinterSetting getStartSetting() {
		return m_objStartPrinterSetting;
	}

	/**
	 * 印字モードを設定する
	 *
	 * @param iMode 印字モード
	 * @exception IllegalParameterException 設定モードがおかしい場合
	 * @exception PrinterCommandException データが存在する場合
	 */
	@Override
	public void setMode(int iMode) throws IllegalParameterException, PrinterCommandException {

		//モードチェック
		switch(iMode) {
			// Switching to a different mode while chunks are buffered throws; repeating the
			// current mode is always allowed. For example, in mode 12 with two chunks, setMode(11)
			// throws and setMode(12) succeeds.
			case 11:
			case 12:
				//前回とモードが異なる場合はバッファがないことの確認
				if(m_iTransactionMode != iMode && 0 != m_vBufferedData.size()) {
					throw new PrinterCommandException(-1, "CommonTransactionPrint:setMode");
				}
				m_iTransactionMode	= iMode;
				break;
			default:
				throw new IllegalParameterException(1004, "CommonTransactionPrint");
		}

		return;
	}

	/**
	 * 印字モードを取得する
	 *
	 * @return 印字モード
	 * @see	#setMode
	 */
	@Override
	public int getMode() {
		return m_iTransactionMode;
	}

	/**
	 * StatisticsPrintStructクラスを取得する。
	 *
	 * @return StatisticsPrintStructクラス。
	 */
	@Override
	public StatisticsPrintStruct getStatisticsPrintStruct() {
		// Returns a clone and then resets the counters, so each call reports the counts since the
		// previous call or flush.
		if(m_objPrintStruct == null) return null;

		//クローンを生成
		StatisticsPrintStruct objPrintStruct	= (StatisticsPrintStruct)m_objPrintStruct.clone();
		//内部バッファクリア
		m_objPrintStruct.resetCountData();

		return objPrintStruct;
	}

	/**
	 * カウント対象の印字を行ったときの処理
	 *
	 * @param objPrintStruct StatisticsPrintStructインスタンス
	 */
	@Override
	public void incrementPrintData(StatisticsPrintStruct objPrintStruct) {
		if(null == objPrintStruct) return;

		//統計データが作成されていない場合は生成
		if(null == m_objPrintStruct ) {
			// The first non-null struct is stored as a clone. Later ones are passed field by field
			// through the six setters.
			m_objPrintStruct		= (StatisticsPrintStruct)objPrintStruct.clone();
			return;
		}

		m_objPrintStruct.setCharPrintedCount(objPrintStruct.getCharPrintedCount());
		m_objPrintStruct.setLinePrintedCount(objPrintStruct.getLinePrintedCount());
		m_objPrintStruct.setLineFeedCount(objPrintStruct.getLineFeedCount());
		m_objPrintStruct.setRecPaperCutCount(objPrintStruct.getRecPaperCutCount());
		m_objPrintStruct.setBarCodePrintedCount(objPrintStruct.getBarCodePrintedCount());
		m_objPrintStruct.setStampFireCount(objPrintStruct.getStampFireCount());

	}

}
