/*
 * Suppresses bitmap commands on the slip: it builds the command through the parent, resolves the
 * station the same way the barcode path does, and returns an empty array when the station is 4.
 */
package jp.co.calvanor.upos.pntr.cmd;

/**
 * <p><code>AnalyzeESCSequence_191_2DBC</code>は{@link
 * jp.co.calvanor.upos.pntr.cmd.AnalyzeESCSequence_2DBC
 * AnalyzeESCSequence_2DBC クラス}から派生し、コマンド分析を行います。</p>
 *
 */
public class AnalyzeESCSequence_191_2DBC extends AnalyzeESCSequence_2DBC implements BaseAnalyzeESCSequence {

    /**
     * <p>ラスターイメージコマンドを生成します。</p>
     * <p>スリップ印字時は空のコマンドを返却します。</p>
     *
     * @param iNumber              ビットマップ番号
     * @param bThrowException      例外を投げるかどうか
     * @return                     ラスタイメージコマンド
     * @throws PrinterCommandException 本メソッドで処理結果の通知を受け取ります
     **/
    @Override
    protected byte[] createBitmapCommand(int iNumber, boolean bThrowException)
            throws PrinterCommandException {

        byte[] abyCommand = new byte[0];
        // The parent call always runs, so any exception it throws propagates even on the slip,
        // where its result would be discarded.
        abyCommand = super.createBitmapCommand(iNumber, bThrowException);

        // スリップの場合はコマンドを除く
        int iStation = m_objPrinterSetting.getStation();
        // Station 1 defers to the slip selection setting.
        if (iStation == 1) {
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        if (iStation == 4) {
            // スリップ印字時は何もしない
            abyCommand = new byte[0];
        }

        return abyCommand;
    }
}
