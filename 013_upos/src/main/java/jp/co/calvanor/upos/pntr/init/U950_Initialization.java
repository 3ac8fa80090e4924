package jp.co.calvanor.upos.pntr.init;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * U950 settings on top of the base initialization: slip function bit 1, receipt paper size 0, a
 * fixed memory switch and U950 status bit masks.
 */
public class U950_Initialization extends jp.co.calvanor.upos.pntr.init.AbstractPrinterInitialization {
	/**
	 * オブジェクト初期化
	 * 
	 * @param iPortType	接続先ポートタイプ
	 */
	protected void initializeObject(int iPortType) {

		// スリップ機能初期化
		m_iSlipFunction |= 1;

		// 使用紙サイズ初期化
		m_iDeviceRecPaperSize = 0;

		// 自動ステータス返信用指令初期化
		m_abyASBCommand =  new byte[]  {
			0x1d,	//	GS 
			0x61,	//	a 
			(byte)0xFF,	//	FF 
		};

		// GS(Iで選択項目初期化
		m_abyGSISupportFunction =  new byte[]  {
			0x01,	//	n = 1 
			0x02,	//	n = 2 
			0x03,	//	n = 3 
		};
		
		// DLE EOTの選択項目初期化
		m_abyDLEEOTSupportFunction =  new byte[][]  {
			{0x01},	//	n = 1 
			{0x02},	//	n = 2 
			{0x03},	//	n = 3 
			{0x04},	//	n = 4 
			{0x05},	//	n = 5 
			{0x08, 0x01},	//	n = 8 m = 1 
		};
		
		// デバイス固有のコマンド管理配列初期化
		m_abySettingCommand =  new byte[][]  {
			{
				0x1b,	//	ESC 
				0x63,	//	c 
				0x33,	//	3 
				0x00,
				0x1b,	//	ESC 
				0x63,	//	c 
				0x34,	//	4 
				0x3c,
			},
			{
				0x1b,	//	ESC 
				0x63,	//	c 
				0x31,	//	1 
				0x01,
				0x1d,	//	GS 
				0x50,	//	P(大文字)
				0x4b,	//	K(大文字)
				0x48,	//	H(大文字)
			},
			{
				0x1b,	//	ESC 
				0x63,	//	c 
				0x31,	//	1 
				0x02,
				0x1d,	//	GS 
				0x50,	//	P(大文字)
				0x4b,	//	K(大文字)
				0x48,	//	H(大文字)
			},
			{
				0x1b,	//	ESC 
				0x63,	//	c 
				0x31,	//	1 
				0x04,
				0x1d,	//	GS 
				0x50,	//	P(大文字)
				0x4b,	//	K(大文字)
				0x48,	//	H(大文字)
			}
		};
	}
	
	/**
	 * The argument is ignored on purpose, so the U950 memory switch default is always 0 whatever
	 * the caller passes.
	 */
	@Override
	protected void setMemorySwitchSetting(int iSetting) {
		// 指定された設定値は使用しません。
		// 明示的にU950用設定値である0をセットします。
		m_iDefaultMemSwitch = 0;
	}
	
	/**
	 * 印字詳細情報を取得・保持します。
	 * @param	bKeepOnline	オンライン復帰要求有り無し
	 */
	@Override
	public void checkDetailInformation(boolean bKeepOnline) {
		// 親クラスの情報取得
		super.checkDetailInformation(bKeepOnline);

		// デフォルト設定を行います。
		// 具体的には GS(Iコマンドのサポート状況は固定なので、
		// このタイミングで指定します。
		//GS(Iで選択項目初期化
		m_abyGSISupportFunction =  new byte[]  {
			0x01,	//	n = 1 
			0x02,	//	n = 2 
			0x03,	//	n = 3 
		};
	}

	/**
	 * 機種IDを解析・設定します。<BR>
	 * 
	 * @param	iTypeID		機種ID
	 */
	@Override
	protected void checkTypeID(int iTypeID) {
		// 親クラスの解析を行う
		super.checkTypeID(iTypeID);

		// The parent parses the ID first. Bit 0 then only ORs language bit 2 into its result, so
		// bits the parent set are kept.
		if ((iTypeID & 0x01) != 0) {
			// 言語タイプ
			m_iDeviceLanguageType |= 2;
		}
	}
	
	// ASBステータスの設定
	@Override
	protected void initializeASBInformation() {
		// ASBステータス初期化
		try {
			// 継承元で初期化を行う(初期化後のインスタンスに各値の設定を行う)
			super.initializeASBInformation();
			
			// 個別で初期化を行う
			// スタンダード・ステータス
			// オフライン
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);	 
			// カバーのオープンクローズ
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);	 
			// フィードボタン
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);	 	
			// メカニカルエラー
			m_PrinterStateCapStruct.setASB_Mechanical(0x40000);	 
			// カッターエラー
			m_PrinterStateCapStruct.setASB_Autocutter(0x80000);	 
			// リカバリー不能エラー
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x200000);
			// 自動復帰可能エラー
			m_PrinterStateCapStruct.setASB_Automatically(0x400000);

			// アドバンス・ステータス
			// ニアエンド・エンドを設定
			m_PrinterStateCapStruct.setASB_JrnNearEnd(0x100);
			// If any setter throws IllegalParameterException, the setters after it are skipped
			// without an error. Those masks keep the values the base initialization gave them.
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x200);
			m_PrinterStateCapStruct.setASB_JrnEnd(0x400);
			m_PrinterStateCapStruct.setASB_RecEnd(0x800);
			m_PrinterStateCapStruct.setASB_SlipNearEnd(0x2000);

			// 印字位置状態
			m_PrinterStateCapStruct.setASB_TOF(0x2000);
			m_PrinterStateCapStruct.setASB_BOF(0x4000);

			// スリップ検出
			m_PrinterStateCapStruct.setASB_SelectSlip(1);
			m_PrinterStateCapStruct.setASB_PrintableSlip(2);
		} catch(IllegalParameterException e) {
			// 何もしない。
		}
	}	
}
