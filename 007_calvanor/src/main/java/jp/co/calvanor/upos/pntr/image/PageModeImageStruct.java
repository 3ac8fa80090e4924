/*
 * Keeps a page-mode image's finished printer command bytes together with its command type, dot
 * size and line feed width. The fields start at null or zero, except the line feed, which starts
 * at 8 dots, the same default as ImageCommandStruct.
 */
package jp.co.calvanor.upos.pntr.image;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * ページモードのイメージに関して設定されている情報を保持するための構造体<BR>
 *
 */
public class PageModeImageStruct extends CommonStruct
{
    /** コマンドタイプ */
    private int m_iCommandType;
    /** 印字コマンドが保存されたバイト配列 */
    private byte[] m_abyPrintingCommand;
    /** イメージ幅 */
    private int m_iDotWidth;
    /** イメージ高さ */
    private int m_iDotHeight;
    /** ラインフィード幅 */
    private int m_iLineFeedDots;

    /**
     * 構造体のコンストラクタ
     */
    public PageModeImageStruct()
    {
        m_abyPrintingCommand = null;
        m_iDotWidth  = 0;
        m_iDotHeight = 0;
        m_iCommandType = 0;
        m_iLineFeedDots = 8;
    }

    /**
     * コマンドタイプを取得する
     * @return コマンドタイプ
     */
    public int getCommandType()
    {
        return m_iCommandType;
    }

    /**
     * 印字コマンドが保持されたバイト配列を取得する
     * @return 印字コマンドが保持されたバイト配列
     */
    public byte[] getPrintingCommand()
    {
        // A null command, whether never set or set to null, is replaced by an empty array and
        // stored, so callers can read the length without a null check.
        if(m_abyPrintingCommand == null)
        {
            m_abyPrintingCommand = new byte[0];
        }

        // Returns the stored array itself, not a copy, so writing into it changes the command held
        // here.
        return m_abyPrintingCommand;
    }

    /**
     * イメージの横幅を取得する
     * @return イメージの横幅
     */
    public int getDotWidth()
    {
        return m_iDotWidth;
    }

    /**
     * イメージの縦幅を取得する
     * @return イメージの縦幅
     */
    public int getDotHeight()
    {
        return m_iDotHeight;
    }

    /**
     * ラインフィード幅を取得する
     * @return ラインフィード幅
     */
    public int getLineFeedDots()
    {
        return m_iLineFeedDots;
    }

    /**
     * コマンドタイプを設定する
     * @param iCommandType
     */
    public void setCommandType(int iCommandType)
    {
        m_iCommandType = iCommandType;
    }

    /**
     * 印字コマンドを設定する
     * @param abyPrintingCommand
     */
    public void setPrintingCommand(byte[] abyPrintingCommand)
    {
        // Stores the caller's array as it is, so later changes to that array show through
        // getPrintingCommand; null is accepted.
        m_abyPrintingCommand = abyPrintingCommand;
    }

    /**
     * イメージの横幅を設定する
     * @param iDotWidth
     */
    public void setDotWidth(int iDotWidth)
    {
        m_iDotWidth = iDotWidth;
    }

    /**
     * イメージの縦幅を設定する
     * @param iDotHeight
     */
    public void setDotHeight(int iDotHeight)
    {
        m_iDotHeight = iDotHeight;
    }

    /**
     * ラインフィード幅を設定する
     * @param iLineFeedDots
     */
    public void setLineFeedDots(int iLineFeedDots)
    {
        m_iLineFeedDots = iLineFeedDots;
    }
}
