/*
 * Collects the command byte arrays of one printer transaction, so that they can be sent later as
 * one block, and tracks the transaction's printer settings and print statistics. appendData adds
 * non-empty chunks in order, getData joins them, and flushData drops them and resets the counters.
 * setMode switches between 11 and 12 (12 at start) but refuses to change while data is buffered,
 * so flushData must come before a mode change. setPrintSetting carries the transmitted image size
 * forward into each new setting. getStatisticsPrintStruct works as read-and-reset: it returns a
 * clone of the counters and then zeroes them.
 */
package jp.co.calvanor.upos.pntr.cmd;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 *トランザクション印刷データの基本クラス
 */
public class CommonTransactionPrint implements BaseTransactionPrint
{
    /**
     *印刷データ格納用バッファ
     */
    protected Vector m_vBufferedData = new Vector(0);

    /**
     *トランザクションモード<BR>
     */
    protected int m_iTransactionMode = 12;

    /**
     *トランザクション開始時のプリンタ設定<BR>
     */
    protected BasePrinterSetting m_objStartPrinterSetting = null;
    /**
     *トランザクション中のプリンタ設定<BR>
     */
    protected BasePrinterSetting m_objBufferingPrinterSetting = null;
    
    /**
     *トランザクション中の印刷結果<BR>
     */
    protected StatisticsPrintStruct m_objPrintStruct = null;

    /**
     * コンストラクタ
     */
    public CommonTransactionPrint(){
    }

    /**
     * 印字データを追加する メソッド<BR>
     * @param abyCommandData トランザクション印字用データ
     */
    @Override
    public void appendData(byte[] abyCommandData)
    {
      // nullまたは空のデータは蓄積しない
      if(null == abyCommandData || 0 == abyCommandData.length) {

      } else {
        // The chunk is stored as given, so a caller that changes the array after this call also
        // changes what getData will return.
        m_vBufferedData.add((Object)abyCommandData);
      }
    }

    /**
     * トランザクション用に蓄積された印字データを取得する メソッド<BR>
     * @return トランザクション用に蓄積された印字データ
     */
    @Override
    public byte[] getData()
    {
        // An empty buffer returns a new zero-length array rather than null, so callers can always
        // check length.
        byte []abyTempData = null;
        if(0 == m_vBufferedData.size()) {
            return new byte [0];
        }
        ByteArrayOutputStream baoBufferingData = new ByteArrayOutputStream();
        baoBufferingData.reset();
        // Chunks are written in the order they were appended, so the output is their plain
        // concatenation; for example chunks of 3 and 5 bytes give an 8-byte result.
        for(int iBuffer = 0; iBuffer < m_vBufferedData.size() ; iBuffer++)
        {
            abyTempData = (byte [])m_vBufferedData.elementAt(iBuffer);
            baoBufferingData.write(abyTempData,0,abyTempData.length);
        }
        return baoBufferingData.toByteArray();
    }

    /**
     * トランザクション用に蓄積された印字データをクリアする メソッド<BR>
     */
    @Override
    public void flushData()
    {
        // Clearing the buffer is what lets setMode switch modes again.
        m_vBufferedData.clear();

        // Counters are reset only if a statistics object was already created by
        // incrementPrintData.
        if(m_objPrintStruct != null) {
            m_objPrintStruct.resetCountData();
        }
    }

    /**
     * トランザクション終了時にプリンタ設定を設定する<BR>
     * @param objPrintSetting トランザクション終了時のプリンタ設定
     */
    @Override
    public void setPrintSetting(BasePrinterSetting objPrintSetting)
    {
        // The image size sent under the current setting is added to the incoming one, so the total
        // is kept when the setting object is replaced; nothing is carried over when either side is
        // null.
        if(m_objBufferingPrinterSetting != null && objPrintSetting != null) {
           int iRetainImageSize = m_objBufferingPrinterSetting.getTransmitImageSize();
           objPrintSetting.incrementTransmitImageSize(iRetainImageSize);
        }
        
        // A null argument is still stored, which drops the current setting and the running image
        // size.
        m_objBufferingPrinterSetting = objPrintSetting;
    }

    /**
     * トランザクション終了時にプリンタ設定を返す<BR>
     * @return トランザクション終了時のプリンタ設定
     */
    @Override
    public BasePrinterSetting getPrintSetting()
    {
        return m_objBufferingPrinterSetting;
    }

    /**
     * トランザクション開始時にプリンタ設定を設定する<BR>
     */
    @Override
    public void setStartSetting(BasePrinterSetting objPrinterSetting)
    {
        m_objStartPrinterSetting = objPrinterSetting;
    }

    /**
     * トランザクション開始時のプリンタ設定を返す<BR>
     * @return トランザクション開始時のプリンタ設定
     */
    @Override
    public BasePrinterSetting getStartSetting()
    {
        return m_objStartPrinterSetting;
    }

    /**
     * 指定した印刷モードを設定する メソッド<BR>
     * @param iMode  設定する印刷モード
     * <BR>
     * <TABLE border="1" cellspacing="1" cellpadding="1">
     *		<TR><TD>PTR_TP_NORMAL</TD><TD>11(0x0B)</TD><TD>ノーマルモードに設定する。</TD></TR>
     *		<TR><TD>PTR_TP_TRANSACTION</TD><TD>12(0x0C)</TD><TD>トランザクションモードに設定する。</TD></TR>
     * </TABLE>
     * <BR>
     * @exception IllegalParameterException 不正な引数が渡された際に発生する
     * @exception PrinterCommandException トランザクションモード、ノーマルモードの切り替えに失敗する場合に発生する
     */
    @Override
    public void setMode(int iMode) throws IllegalParameterException,PrinterCommandException
    {
        // Only 11 and 12 are valid; any other value throws code 1004 even when it equals the
        // current mode.
        switch(iMode)
        {
            case 11:
            case 12:
                // データ蓄積中はモードを切り替えられない
                if(m_iTransactionMode != iMode) {
                    // A mode change is refused while any chunk is buffered, but setting the mode
                    // it already has succeeds whatever the buffer holds.
                    if(0 != m_vBufferedData.size()) {
                        throw new PrinterCommandException(
                            -1,
                            "CommonTransactionPrint:setMode"
                            );
                    }
                    m_iTransactionMode = iMode;
                }
                break;
            default:
                throw new IllegalParameterException(
                    1004,
                    "CommonTransactionPrint"
                    );
        }
    }

    /**
     * 現在設定されている印刷モードを返す メソッド<BR>
     * @return 現在、設定されている印刷モード
     * <BR>
     * <TABLE border="1" cellspacing="1" cellpadding="1">
     *		<TR><TD>PTR_TP_NORMAL</TD><TD>11(0x0B)</TD><TD>ノーマルモード</TD></TR>
     *		<TR><TD>PTR_TP_TRANSACTION</TD><TD>12(0x0C)</TD><TD>トランザクションモード</TD></TR>
     * </TABLE>
     * <BR>
     */
    @Override
    public int getMode()
    {
            return m_iTransactionMode;
    }

    /**
     *  印刷結果を取得する　<BR>
     *  印刷結果が未設定の場合はnullを返す<BR>
     * @return 印刷結果
     */
    @Override
    public StatisticsPrintStruct getStatisticsPrintStruct()
    {
        if(m_objPrintStruct == null) {
            return null;
        }
        // A clone is returned so the caller keeps the values after the stored counters are reset
        // on the next line.
        StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
        // Because of this reset, two calls in a row return the counts and then zeroed counts.
        m_objPrintStruct.resetCountData();
        return objPrintStruct;
    }

    /**
     * 印刷セッション終了時に、印刷結果を加算する　<BR>
     * @param objPrintStruct 印刷結果
     */
    @Override
    public void incrementPrintData(StatisticsPrintStruct objPrintStruct)
    {
        // A null result is ignored, so the stored statistics stay as they were.
        if(objPrintStruct == null) {
            return;
        }
        // The first result is stored as a clone, so the caller's object is not shared with this
        // buffer.
        if(m_objPrintStruct == null) {
            m_objPrintStruct = (StatisticsPrintStruct)(objPrintStruct.clone());
        } else {
            // Each of the six counters is passed through the stored object's setter; the combining
            // of old and new counts is left to those setters.
            m_objPrintStruct.setCharPrintedCount      (objPrintStruct.getCharPrintedCount());
            m_objPrintStruct.setLinePrintedCount      (objPrintStruct.getLinePrintedCount());
            m_objPrintStruct.setLineFeedCount         (objPrintStruct.getLineFeedCount());
            m_objPrintStruct.setRecPaperCutCount      (objPrintStruct.getRecPaperCutCount());
            m_objPrintStruct.setBarCodePrintedCount   (objPrintStruct.getBarCodePrintedCount());
            m_objPrintStruct.setStampFireCount        (objPrintStruct.getStampFireCount());
        }
    }
}
