/*
 * Adds a station check to the bitmap command built by UnicodeAnalyzeESCSequence. Station 1 defers
 * to the slip selection, and a resulting station of 4 returns an empty array. The parent is called
 * first, so its exceptions still propagate.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

public class UnicodeAnalyzeESCSequence_191 extends UnicodeAnalyzeESCSequence implements BaseAnalyzeESCSequence{


	@Override
	protected byte[] createBitmapCommand(int iNumber, boolean bThrowException)
											throws PrinterCommandException{

		byte[] abyCommand = new byte[0];

		abyCommand = super.createBitmapCommand(iNumber, bThrowException);

		// ステーション 1 の場合はスリップ側の選択を参照する
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		// ステーション 4 ではビットマップコマンドを出力しない
		if(iStation == 4){
			abyCommand = new byte[0];
		}

		return abyCommand;
	}
}
