/*
 * Overrides bitmap command creation so that the parent builds its command first, then drops that
 * command when the effective station is 4.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

//********************************************************************************
//ESCSequence解析処理
//********************************************************************************
public class UnicodeAnalyzeESCSequence_191 extends UnicodeAnalyzeESCSequence implements BaseAnalyzeESCSequence {

    ////////////////////////////////////////////////////////////////////////////////
    //  [概要]
    //      解析結果表示関連
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * [概要]
     *      Bitmapコマンドを作成する。
     *
     * [引数]
     *      iNumber ビットマップ番号
     *      bThrowException 例外をスローするかどうか
     *
     * [戻り値]
     *      byte[] Bitmapコマンド
     *
     * [機能説明]
     *      RastterModeの時はBitmapコマンドを作成しない。
     *
     * [注意]
     *
     */
    @Override
    protected byte[] createBitmapCommand(int iNumber, boolean bThrowException) throws PrinterCommandException {
        byte[] abyCommand = new byte[0];

        // The parent runs before the station check, so any PrinterCommandException it throws still
        // reaches the caller even when the bytes would be dropped.
        abyCommand = super.createBitmapCommand(iNumber, bThrowException);

        int iStation = m_objPrinterSetting.getStation();

        // スリップの場合は選択中のスリップを参照する
        if (iStation == 1) {
            // Station 1 is replaced by the selected slip. An empty result therefore comes from
            // station 4 directly, or from station 1 with slip selection 4.
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        // RastterModeの場合はコマンドを出力しない
        if (iStation == 4) {
            abyCommand = new byte[0];
        }
        return abyCommand;
    }
}
