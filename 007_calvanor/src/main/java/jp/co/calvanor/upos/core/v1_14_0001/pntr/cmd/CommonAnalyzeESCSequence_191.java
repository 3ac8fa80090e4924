/*
 * Builds the bitmap command through the parent class, then replaces it with an empty array when
 * the effective station is 4.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

/**
 * ESCコマンドシーケンス解析(共通部分：TM-191)クラス
 */
public class CommonAnalyzeESCSequence_191 extends CommonAnalyzeESCSequence implements BaseAnalyzeESCSequence {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected byte[] createBitmapCommand(int iNumber, boolean bThrowException) throws PrinterCommandException {

		byte[] abyCommand = new byte[]{};

		abyCommand = super.createBitmapCommand(iNumber, bThrowException);

		int iStation = m_objPrinterSetting.getStation();
		// Station 1 defers to the slip selection, so a slip selection of 4 also yields an empty
		// command.
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		// ステーションが4の場合は画像コマンドを生成しない
		if (iStation == 4) {
			abyCommand = new byte[]{} ;
		}

		return abyCommand;
	}
}
