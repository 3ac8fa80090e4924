/*
 * Configures a printer model with slip, validation and MICR support on top of the shared printer
 * initialization. initializeObject sets function flags, ASB and setting-command bytes and
 * memory-switch defaults, and chooses offline-response bytes and some flags by port type.
 * checkTypeID sets slip bit 2, which checkPrinterFunction later tests to add validation settings,
 * while slip bit 8 adds the MICR extension. convRealtimeStatusToASB turns status bytes into m_iASB
 * bits. The U375 compatibility value starts at Integer.MIN_VALUE, is queried through function 0x70
 * only while unset, is parsed by analyzePrinterFunction and is exposed by getDeviceSetting ID 11.
 */
package jp.co.calvanor.upos.pntr.init;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>タイトル: [U675_Initialization]</p>
 *
 */

public class U675_Initialization extends AbstractPrinterInitialization
{
	/**
	 * <p>説明: [ Ｕ３７５互換モード ] </p>
	 * U375Compatible
	 */
	protected int m_iU375CompatibleSetting = Integer.MIN_VALUE;

	/**
	 * <p>説明: [ オブジェクトを初期化する ] </p>
	 * <p>&nbsp;</p>
	 * [ 各お抽情報を設定して下さい。 ]
	 *
	 * @param iPortType
	 * PortHandlerInitStructに定義されている定数のどれか。
	 */
	protected void initializeObject(int iPortType) {

		// 値段コマンド送信可能
		m_iOtherFunction |= 0x80000;

		// JISからShiftJISコードに変換して送信可能
		m_iOtherFunction |= 0x100000;

		// 「/」コードで分割印刷可能
		m_iOtherFunction |= 0x200000;

		// 詳細ステータスバックアップ１
		m_iOtherFunction |= 0x2000;

		// 詳細ステータスバックアップ２
		m_iOtherFunction |= 0x4000;

		// 自動ステータスバックアップUpTo
		m_iOtherFunction |= 0x400000;

		// Sets slip bit 1; bits 2 and 8 are tested later in checkPrinterFunction.
		m_iSlipFunction |= 1;

		// Zero marks the receipt paper width as not yet known.
		m_iDeviceRecPaperSize = 0;

		// ASBコマンドを設定
		m_abyASBCommand = new byte[] { 0x1D, 0x28, 0x42, 0x07, 0x00, 0x61, 0x31,
									0x2C, 0x33, 0x2D, 0x46, 0x37,	//ASB
									0x1D, 0x61, (byte)0xFF};

		// Without MSR the supported list is 0x01 to 0x03, 0x45 and 0x70; checkDetailInformation
		// may replace it.
		m_abyGSISupportFunction = new byte[] {0x01, 0x02, 0x03, 0x45, 0x70};
		// DLE EOT対応機能フラグ
		m_abyDLEEOTSupportFunction = new byte[][] { { 0x00, 0x01 }, { 0x01 }, { 0x02 },
				{ 0x03 }, { 0x04 }, { 0x05 }, {}, { 0x08, 0x01 } };

		// 設定コマンドのバッファを初期化
		m_abyGetMemSWCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00};
		m_abyMemSWSupportNo  = new byte[]{0x01,  0x08};

		// スイッチ 0
		m_abyMemorySwitch[0][7] = 0x31;

		// スイッチ 7
		m_abyMemorySwitch[7][0] = 0x30;
		m_abyMemorySwitch[7][1] = 0x30;

		// 初期化コマンド
		m_abySettingCommand = new byte[][] {
				new byte[] { 0x1B, 0x63, 0x33, 0x00,  0x1B, 0x63, 0x34, 0x20 },
				new byte[] { 0x1B, 0x63, 0x31, 0x02,  0x1D, 0x50, (byte) 0xA0, 0x48 },
				new byte[] { 0x1B, 0x63, 0x31, 0x04,  0x1D, 0x50, (byte) 0xA0, 0x48 },
                new byte[] {} };

		// Port types 1, 3 and 5 get offline-response bytes ending in 0x00 and lose bits 0x2000 and
		// 0x4000; all other types get 0x01 and keep both bits.
		if ((iPortType == 1)
				|| (iPortType == 3)
				|| (iPortType == 5)) {
			m_abyOfflineResponseSetting = new byte[] {0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, (byte)0x00
													, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, (byte)0x00//IF#1
			                                        , 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, (byte)0x00};//IF#2
			m_iOtherFunction = (~0x2000) & m_iOtherFunction;
			m_iOtherFunction = (~0x4000) & m_iOtherFunction;
		} else {
			m_abyOfflineResponseSetting = new byte[] {0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, (byte)0x01
													, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, (byte)0x01//IF#1
			                                        , 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, (byte)0x01};//IF#2
		}

		// Port types 2, 3 and 5 lose bit 0x400000 and get '0' instead of '1' at switch #0 position
		// 7. Port type 3, for example, falls in both groups and ends up without 0x2000, 0x4000 and
		// 0x400000.
		if ((iPortType == 2)
				|| (iPortType == 5)
				|| (iPortType == 3)){
			m_iOtherFunction = (~0x400000) & m_iOtherFunction;
			m_abyMemorySwitch[0][7] = 0x30;
		}

	}

	protected void setMemorySwitchSetting(int iSetting) {
			// The value is only stored here; createMemorySwitchCommand compares it with 1.
			m_iDefaultMemSwitch = iSetting;
	}

	/**
	 * <p>説明: [ 詳細情報を設定する ] </p>
	 * <p>&nbsp;</p>
	 * [ 詳細情報を設定する。 ]
	 *
	 * @param bUseMSR
	 */
	public void checkDetailInformation(boolean bUseMSR) {
		// The superclass runs first, and the list is then replaced, with 0x41 to 0x44 added only
		// when MSR is used.
		super.checkDetailInformation(bUseMSR);
		if (bUseMSR) {
			m_abyGSISupportFunction = new byte[] {0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70};
		} else {
			m_abyGSISupportFunction = new byte[] {0x01, 0x02, 0x03, 0x45, 0x70};
		}
	}

	/**
	 * <p>説明: [ プリンタ機能を確認する。 ] </p>
	 * [ プリンタ機能を問い合わせるコマンドを送信し、 その結果を解析する。
	 * 解析結果からプリンタ機能を判定する。
	 * UPOS仕様定義と実装のコマンドの取り扱いが一致しない場合等に、これらの処理を行う。 ]
	 *
	 * @throws JposException
	 */
	protected void checkPrinterFunction() throws JposException {
		// The checks below run after the superclass, so their values replace whatever it set for
		// the same entries.
		super.checkPrinterFunction();

		// Bit 2 enables validation: DLE EOT slot 6, left empty by initializeObject, becomes
		// {0x06}, and setting commands 0 and 3 are replaced.
		if ((m_iSlipFunction & 2) != 0) {
			//Validation関連の設定
			m_abyDLEEOTSupportFunction[6] = new byte[] { 0x06 };

			// Same as the value set in initializeObject except the last byte, which is 0xA0
			// instead of 0x20.
			m_abySettingCommand[0] = new byte[] { 0x1B, 0x63, 0x33, 0x00,  0x1B, 0x63, 0x34, (byte) 0xA0 };

			m_abySettingCommand[3] = new byte[] { 0x1B, 0x63, 0x31, 0x08,  0x1D, 0x50, 0x50, 0x48 };

			// An IllegalParameterException silently skips the remaining setters.
			try {
				// セレクトVALIDATION
				m_PrinterStateCapStruct.setASB_SelectVali(0x04);
				// プリントアブルVALIDATION
				m_PrinterStateCapStruct.setASB_PrintableVali(0x08);
				// VALIDATIONプリント準備中
				m_PrinterStateCapStruct.setASB_Vali(0x20);

			} catch (IllegalParameterException e) {
			}
		}

        // Bit 8 adds the extended ASB command and the MICR status bit 0x01000000.
        if ((m_iSlipFunction & 8) != 0) {

            //MICR設定コマンド
            m_abyExtASBCommand = new byte[] {0x1C, 0x28, 0x65, 0x02, 0x00,
                                             0x33, (byte)0xFF
            };

            try {
                if ((m_iSlipFunction & 8) != 0) {
                    m_PrinterStateCapStruct.setExtASB_SelectMICR(0x01000000);
                }
               } catch (IllegalParameterException e) {
                }
        }

	}

	/**
	 * <p>Overrides of createMemorySwitchCommand</p>
	 * <p>&nbsp;</p>
	 *
	 * @return
	 */
	protected byte[] createMemorySwitchCommand() throws JposException {

		// With defaults requested, switches #0 and #7 are overwritten with fixed templates before
		// the superclass builds the command, so the values initializeObject set for them are
		// discarded.
		if (m_iDefaultMemSwitch == 1) {
			m_abyMemorySwitch[0] = new byte[]{0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x30};
            m_abyMemorySwitch[7] = new byte[]{0x30, 0x30, 0x32, 0x32, 0x32, 0x32, 0x32, 0x30};
		}

	    byte abyMemSwitchCommand[] = super.createMemorySwitchCommand();

		// An empty result while defaults were requested is reported as unsupported instead of
		// returning an empty command.
		if ((m_iDefaultMemSwitch == 1)
			&& abyMemSwitchCommand.length == 0) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		}
		return abyMemSwitchCommand;
	}

	/**
	 * <p>Overrides of notifyPowerResponse</p>
	 * <p>&nbsp;</p>
	 *
	 * @param abyData
	 */
	protected void notifyPowerResponse(byte[] abyData) {
	}

	/**
	 * <p>説明: [ 各リアルタイムデータステータスをASBに変換 ] </p>
	 * <p>&nbsp;</p>
	 * [ プリンタから受信した各リアルタイムデータステータスバッファのデータをASB形式に変換し、
	 * m_iASBに格納する。 ]
	 * オーバライドされたこのメソッドでは、ファンクションタイプを確認し、それに特有の処理を
	 * 実装します。
	 *
     * @param iFunctionType
	 * ステータス受信情報を元データ(実際の識別種別)。
	 * @param iOptionCommand
	 * ステータス受信情報を元データ(コマンド種別)。
	 * @param bData
	 * 実際のデータ配列に含まれるステータス受信情報を元データ。
	 */
	protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData) {
        // Each case tests bits of bData and sets or clears the matching m_iASB bits, so a bit once
        // set is cleared when the device reports that condition off. Example for function 0x04:
        // bData 0x48 sets both 0x100 and 0x400.
        switch (iFunctionType) {
            case 0x00:
                // Only option 0x01 is handled for function 0x00; other options leave m_iASB
                // unchanged and are not passed to the superclass.
                if (iOptionCommand == 0x01) {
                    //カバーオープン
                    if ((bData & 0x08) != 0) {
                        m_iASB |= 0x00000040;
                    } else {
                        m_iASB &= ~0x00000040;
                    }
                }
                break;
            case 0x04:
                // 紙ニヤ−エンド
            if ((bData & 0x08) != 0) {
                m_iASB |= 0x00000100;
            } else {
                m_iASB &= ~0x00000100;
            }
            // 紙エンド
            if ((bData & 0x40) != 0) {
                m_iASB |= 0x00000400;
            } else {
                m_iASB &= ~0x00000400;
            }
                break;
            case 0x06:
                // スリップ紙ニヤ−エンド
            if ((bData & 0x04) != 0) {
                m_iASB |= 0x00000004;
            } else {
                m_iASB &= ~0x00000004;
            }

            // スリップ紙紙エンド
            if ((bData & 0x40) != 0) {
                // Slip paper end drives two ASB bits at once, 0x20 and 0x40 (mask 0x60).
                m_iASB |= 0x00000060;
            } else {
                m_iASB &= ~0x00000060;
            }

            break;
            default:
                // Other function types keep the superclass conversion.
                super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
            break;
        }
	}

    protected void checkTypeID(int iTypeID) {
        super.checkTypeID(iTypeID);
        // Every call sets slip bit 2, which is the bit checkPrinterFunction tests before adding
        // the validation settings.
        m_iSlipFunction |= 2;
    }

	/**
	 * <p>説明: [ ASBイベントの関連情報を初期化する ] </p>
	 * <p>&nbsp;</p>
	 * [ ASBステータスがOffのときの各関連情報の初期化 ]
	 */
	protected void initializeASBInformation() {
		// The superclass initializes first, and the values below override it. An
		// IllegalParameterException stops at the failing setter and leaves the later ones unset.
		try{
			//共通初期化
			super.initializeASBInformation();

			//オフライン復帰
			int iTemp8000000 = 0x1 << 27;
			m_PrinterStateCapStruct.setASB_Offline(iTemp8000000) ;

			//カバーオープンレポート
			int iTemp20000000 = 0x01 << 29;
			m_PrinterStateCapStruct.setASB_Cover(iTemp20000000) ;

			//給紙部装着報告
			int iTemp40000000 = 0x1 << 30;
			m_PrinterStateCapStruct.setASB_PaperFeed(iTemp40000000) ;

			//給紙完了レポート
			int iTemp10000 = 0x01 << 0x10;
			// 0x01 << 0x10 equals 0x10000, the same as 1 << 16.
			m_PrinterStateCapStruct.setASB_WaitOnline(iTemp10000) ;

			//給紙ボタン ON
			int iTemp20000 = 0x1 << 17 ;
			m_PrinterStateCapStruct.setASB_FeedButton(iTemp20000) ;

			//カッターカバーオープンレポート
			int iTemp40000 = 0x1 << 18;
			m_PrinterStateCapStruct.setASB_Mechanical(iTemp40000) ;

			//カッターレポート
			int iTemp80000 = 0x1 << 19;
			m_PrinterStateCapStruct.setASB_Autocutter(iTemp80000) ;

			//復帰不可能エラー
			int iTemp200000 = 0x1 << 21;
			m_PrinterStateCapStruct.setASB_UnRecoverable(iTemp200000) ;

			//自動ステータスバックアップ
			int iTemp400000 = 0x01 << 22;
			m_PrinterStateCapStruct.setASB_Automatically(iTemp400000) ;

			//紙ニヤーエンドレポート
			int iTemp100 = 0x01 << 8;
			m_PrinterStateCapStruct.setASB_RecNearEnd(iTemp100) ;

			//紙エンドレポート
			int iTemp400 = 0x01 << 10;
			m_PrinterStateCapStruct.setASB_RecEnd(iTemp400) ;

			//スリップ紙ニヤーエンドレポート
            int iTemp2000 = 0x1 << 13;
            m_PrinterStateCapStruct.setASB_SlipNearEnd(iTemp2000) ;

            //スリップ紙トップオブフォームレポート
            int iTemp2000TOF = 0x1 << 13;
            // Slip near end and top of form both use bit 0x2000 (1 << 13).
            m_PrinterStateCapStruct.setASB_TOF(iTemp2000TOF) ;

            //スリップ紙ボトムオフフォームレポート
            int iTemp4000 = 0x1 << 14;
            m_PrinterStateCapStruct.setASB_BOF(iTemp4000) ;

            // セレクトスリップ
            m_PrinterStateCapStruct.setASB_SelectSlip(0x01);

            // プリントアブルスリップ
            m_PrinterStateCapStruct.setASB_PrintableSlip(0x02);

            // セレクトVALIDATION
            m_PrinterStateCapStruct.setASB_SelectVali(0x04);
            // プリントアブルVALIDATION
            m_PrinterStateCapStruct.setASB_PrintableVali(0x08);
            // VALIDATIONプリント準備中
            m_PrinterStateCapStruct.setASB_Vali(0x20);

            //イジェクション
            m_PrinterStateCapStruct.setASB_Ejection(0x1 << 6);

            //挿入のセンサーOFF
            m_PrinterStateCapStruct.setASB_WaitInsertion(0x1 << 9);

            //排出完了のセンサーOFF
            m_PrinterStateCapStruct.setASB_WaitRemoval(0x1 << 11);

        }catch(IllegalParameterException e){
        }
	}

	public Object getDeviceSetting(int iID){

		Object objRet = null;

		switch (iID) {
			case 11:
				// Returns Integer.MIN_VALUE until analyzePrinterFunction has parsed a 0x70 reply,
				// and 0 or 1 after that.
				objRet = new Integer(m_iU375CompatibleSetting);
				break;
			default:
				objRet = super.getDeviceSetting(iID);
				break;
		}
		return objRet;
	}

	/**
	 * <p>説明: [ プリンタ機能固有のバイト列を解析 ] </p>
	 * [ プリンタから送られてきたバイト列を解析し、 スイッチを変更したリ、受信した情報をグローバル変数等に保存する。 ]
	 *
	 * @param iFunctionType
	 * 解析モード指示データ。
	 * @param abyData
	 * 解析対象のバイト列。
	 * @throws JposException
	 */
	protected void analyzePrinterFunction(int iFunctionType,
											byte[] abyData) throws JposException{

		 try {
	            switch(iFunctionType) {
			case 0x70:
                // Byte 3 is tested: bit 0x08 set gives 1 and clear gives 0. Example: 0x0C gives 1
                // and 0x04 gives 0.
                int iDipSwitch = abyData[3];
                if ((iDipSwitch & 0x08) == 0x08) {
                    //Ｕ３７５互換モード=ON
                    m_iU375CompatibleSetting = 1;
                } else {
                    //Ｕ３７５互換モード=OFF
                    m_iU375CompatibleSetting = 0;
                }
                break;
			default :
				super.analyzePrinterFunction(iFunctionType, abyData);
				break;
	            }
	        } catch (Exception ex) {
	            // Every exception is rethrown as JPOS_E_FAILURE with the cause attached, including
	            // a JposException from the superclass and an index error from a reply shorter than
	            // four bytes.
	            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
	        }
	}

	/**
	 * <p>Overrides of checkPrinterFuncResType</p>
	 * <p>&nbsp;</p>
	 *
	 * @param iFunctionType
	 */
	protected int checkPrinterFuncResType(int iFunctionType){

		int iResponseType = -1;

	    switch(iFunctionType) {
	    	case 0x70:
	    		// Function 0x70 gets response type 8 only while the setting is still
	    		// Integer.MIN_VALUE; once a reply has been parsed, -1 is returned.
	    		if(m_iU375CompatibleSetting == Integer.MIN_VALUE){
	    			iResponseType = 8;
	    		}
	    		break;
			default:
				iResponseType = super.checkPrinterFuncResType(iFunctionType);
		}
		return iResponseType;
	}
}
