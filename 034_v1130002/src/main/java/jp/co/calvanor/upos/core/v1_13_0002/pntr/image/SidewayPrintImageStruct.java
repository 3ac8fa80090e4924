/*
 * Carries what a sideways (rotated) print needs: the command bytes, the dot width and height after
 * rotation, the command type, and the number of dots to feed per line. The values are plain fields
 * set and read without checks, except the printing command, which is never returned as null.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * イメージを90度回転させて印字する為のコマンドを提供するクラス
 *
 */
public class SidewayPrintImageStruct extends CommonStruct {

    /**
     * Null until set; getPrintingCommand replaces null with an empty array and keeps that array.
     */
    private byte[]  m_abyPrintingCommand = null;
    /**
     * Dot width and height start at 0 until a builder sets them.
     */
    private int     m_iDotWidth         = 0;
    private int     m_iDotHeight        = 0;
    /**
     * Command type starts at 0; a builder sets it to the type of the command it produced.
     */
    private int     m_iCommandType      = 0;
    /**
     * The line feed amount defaults to 8 dots until setLineFeedDots changes it.
     */
    private int     m_iLineFeedDots     = 8;

    /********************************************************************************/
    /** コマンドタイプを返す.								 						*/
    /**																				*/
    /** @return		コマンドタイプ													*/
    /********************************************************************************/
    public int getCommandType() {
        return m_iCommandType;
    }

    /********************************************************************************/
    /** 回転印字用のコマンドを返す.								 					*/
    /**																				*/
    /** @return		印字コマンド													*/
    /********************************************************************************/
    public byte[] getPrintingCommand() {
        // Because null is swapped lazily for an empty array, callers can use length directly. A
        // later setPrintingCommand(null) puts null back until the next read.
        if(m_abyPrintingCommand == null) {
            m_abyPrintingCommand = new byte[0];
        }
        return m_abyPrintingCommand;
    }

    /********************************************************************************/
    /** ドットイメージを90度回転させた時の「ドット単位の幅」を返す.					*/
    /**																				*/
    /** @return		画像の幅														*/
    /********************************************************************************/
    public int getDotWidth() {
        return m_iDotWidth;
    }

    /********************************************************************************/
    /** ドットイメージを90度回転させた時の「ドット単位の高さ」を返す.					*/
    /**																				*/
    /** @return		画像の高さ														*/
    /********************************************************************************/
    public int getDotHeight() {
        return m_iDotHeight;
    }

    /********************************************************************************/
    /** ラインフィードするドット数を返す.												*/
    /**																				*/
    /** @return		ラインフィードするドット数										*/
    /********************************************************************************/
    public int getLineFeedDots() {
        return m_iLineFeedDots;
    }

    /********************************************************************************/
    /** コマンドタイプを設定.														*/
    /**																				*/
    /** @param	param		コマンドタイプ											*/
    /********************************************************************************/
    public void setCommandType(int param) {
        m_iCommandType = param;
    }

    /********************************************************************************/
    /** 回転印字コマンドを設定する													*/
    /**																				*/
    /** @param	param	回転印字コマンド											*/
    /********************************************************************************/
    public void setPrintingCommand(byte[] param) {
        m_abyPrintingCommand = param;
    }

    /********************************************************************************/
    /** ドットイメージを90度回転させた時の「回転後の画像の幅」を設定する				*/
    /**																				*/
    /** @param	param		画像の幅												*/
    /********************************************************************************/
    public void setDotWidth(int param) {
        m_iDotWidth = param;
    }

    /********************************************************************************/
    /** ドットイメージを90度回転させた時の「回転後の画像の高さ」を設定する			*/
    /**																				*/
    /** @param	param		画像の高さ												*/
    /********************************************************************************/
    public void setDotHeight(int param) {
        m_iDotHeight = param;
    }

    /********************************************************************************/
    /** ラインフィードするドット数を設定する.											*/
    /**																				*/
    /** @param	param		ラインフィードするドット数								*/
    /********************************************************************************/
    public void setLineFeedDots(int param) {
        // Stored as given, with no range check; a builder sets this from its per-line or last-line
        // feed amount.
        m_iLineFeedDots = param;
    }
}
