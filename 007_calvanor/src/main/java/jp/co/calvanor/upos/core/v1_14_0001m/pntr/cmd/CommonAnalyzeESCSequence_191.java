package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

/**
 * AnalyzeESCSequenceのCommon版です。
 * 
 */
public class	CommonAnalyzeESCSequence_191	extends	CommonAnalyzeESCSequence	implements	BaseAnalyzeESCSequence	{

	/**
	 * ビットマップコマンドを生成します。
	 * @param iNumber 印刷指定
	 * @param bAlign 文字幅とロゴ幅が合わない場合の印刷指定
	 *                 [ True : 例外を発行する  False : 例外発行を行わない ]
	 * @return ビットマップコマンド
	 * @exception PrinterCommandException 生成に失敗した場合に発行されます。
	 */
	@Override
	protected byte[] createBitmapCommand(int iNumber, boolean bAlign) throws PrinterCommandException {
	
		// The empty array is replaced at once by the base result; it only gives the variable a
		// non-null start.
		byte[] abyCommand = new byte[0];
		// The base command is always built first, so its exception still propagates when station 4
		// later discards the result.
		abyCommand = super.createBitmapCommand(iNumber, bAlign);
		int iStation = m_objPrinterSetting.getStation();
		
		//スリップ印字の場合
		if (iStation == 1) {
			
			//印刷ステーションを取得
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		
		//RotateSlipの場合はビットマップコマンドを出力しない
		if (iStation == 4) {
			
			// An empty array, not null, is returned, so the result is a zero-length command.
			abyCommand = new byte[0];
		}		

		return	abyCommand;
	}
}
