/*
 * Adds a color setting to the printer initialization inherited from T88III_Initialization, handled
 * through the 'o' query code. initializeObject adds 'o' to the GSI list, sets a key code command
 * and turns on strict device checking. analyzeFirmwareVersionByID is overridden to do nothing, so
 * no firmware ID check runs for this model. The device color is read in checkUserSetting when it
 * is still Integer.MIN_VALUE, or set to 1 from an 'o' reply. decidePrinterSetting copies a
 * requested color into the device info, and createOtherUserSettingCommand builds a color command
 * only when the requested color differs from the device color.
 */
package jp.co.calvanor.upos.T20.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * デバイス初期化クラス(TM-T88-IV)。<br>
 *<br>
 * クラス構造：＜機種＞_＜Bridge＞_＜Operation＞<br>
 * クラス名称：＜機種＞_Initialization<br>
 * <br>
 */
 public class T88IV_Initialization extends T88III_Initialization {

	/*-------------------------------------------------------------------------*/
	/*                        デバイス初期化処理                               */
	/*-------------------------------------------------------------------------*/
	/**
	 * デバイス状態を初期化する。<br>
	 *<br>
	 * @param iPortType ポートタイプ
	 */
	@Override
	protected void initializeObject(int iPortType) {
		// The superclass runs first, then the GSI list is replaced, so checkDetailInformation must
		// also restate 'o'.
		super.initializeObject(iPortType);

		/* オーバーライドパラメータ変更 */
		/* oコマンドの追加 */
		m_abyGSISupportFunction = new byte[]{ 1, 2, 3, 'E', 'o', 'p', 'q' };

		/* キーコード取得コマンド */
		m_abyGetKeyCodeCommand = new byte[]{29, 40, 'L', 4, 0 , '0', '@', 'K', 'C'};
		
		/* デバイスチェックを厳密に行う */
		m_bCheckDeviceStrict = true;
	}

	/*-------------------------------------------------------------------------*/
	/*                       プリンタ詳細情報判定メソッド                      */
	/*-------------------------------------------------------------------------*/
	/**
	 * プリンタ詳細情報判定。<br>
	 *
	 * @param bFlag            詳細情報フラグ
	 */
	@Override
	public void checkDetailInformation(boolean bFlag) {
		// After the superclass, the list is replaced again: true adds 'A' to 'D' for eleven codes,
		// and false gives the seven-code list from initializeObject.
		super.checkDetailInformation(bFlag);

		if (bFlag == true) {
			/* GSIは11種類 */
			m_abyGSISupportFunction
				= new byte[]{ 1, 2, 3, 'A', 'B', 'C', 'D', 'E', 'o', 'p', 'q' };
		} else {
			/* GSIは7種類 */
			m_abyGSISupportFunction = new byte[]{ 1, 2, 3, 'E', 'o', 'p', 'q' };
		}
	}

	/*-------------------------------------------------------------------------*/
	/*                          TM-T88Ⅳの場合                           */
	/*-------------------------------------------------------------------------*/
	/**
	 * ファーム種別判定。<br>
	 * TM-T88Ⅳの場合、判定は行わない。<br>
	 */
	@Override
	protected void analyzeFirmwareVersionByID() {
	}

	/*-------------------------------------------------------------------------*/
	/*                         プリンタ機能判定                                */
	/*-------------------------------------------------------------------------*/
	/**
	 * プリンタ機能取得コマンドの応答データを解析をする。<br>
	 *<pre>
	 *   1. 色設定
	 *</pre>
	 * スーパークラスに無い機能のみ本クラスで解析する。<br>
	 * <br>
	 * @param  iFunctionType   機能タイプ
	 * @param  abyData         取得データ
	 *
	 * @throws JposException
	 */
	@Override
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData)
	throws JposException {
		try {
			switch (iFunctionType) {
			case 'o':  /* 色設定 */
				// When both bits of 0x0C are set in reply byte index 3, color 1 is stored in the
				// device info, m_objSetting and m_objInitializeSetting. Otherwise nothing changes.
				// A reply shorter than four bytes throws, and that becomes JPOS_E_FAILURE.
				if ((abyData[3] & 0x0C) == 0x0C) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceColorSetting(1);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
					m_objSetting.setColorSetting(1);
					m_objInitializeSetting.setColorSetting(1);
				}
				break;
				
			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
				break;
			}
		} catch (JposException jex) {
			// A JposException, including one from the superclass, is rethrown unchanged.
			throw jex;
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE,
					0,
					"No response from the device.",
					ex);
		}
	}

	/*-------------------------------------------------------------------------*/
	/*                        ユーザプリンタ機能取得メソッド                   */
	/*-------------------------------------------------------------------------*/
	/**
	 * プリンタ機能取得コマンド応答データタイプチェック。<br>
	 * 機種ごとに固有のプリンタ機能 直接実行コマンドの応答データタイプをチェック。<br>
	 * <br>
	 * @param   iFunctionType   機能タイプ
	 * @return  プリンタ機能取得コマンド応答データタイプ
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionType) {
		int iResponseType = -1;

		// 'o' always maps to response type 8, and every other code goes to the superclass.
		switch (iFunctionType) {
		case 'o':  /* 色設定 */
			iResponseType = 8;
			break;

		default:
			/* 共通のコマンドチェック */
			iResponseType = super.checkPrinterFuncResType(iFunctionType);
			break;
		}

		return iResponseType;
	}

	/*-------------------------------------------------------------------------*/
	/*                              COMMAND出力                                */
	/*-------------------------------------------------------------------------*/
	/**
	 * 本機種用のプリンタ機能直接実行コマンドを作成する。<br>
	 *<pre>
	 *   1. カラー設定
	 *</pre>
	 * <br>
	 *
	 * @return	直接実行コマンドデータ
	 * @throws JposException 書き込み処理でエラーが発生した場合。
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {
		/* コマンドを管理するストリーム */
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A command is built only when a color is requested (not -1) and it differs from the
		// device color. For example, device 1 with request 3 builds one, while request 1 or -1
		// returns an empty array.
		byte[] abySetColorSetting = new byte[0];

		/* 色設定処理 */
		if(m_objDeviceInfo.getDeviceColorSetting() !=
				m_objInitializeSetting.getColorSetting() &&  
				m_objInitializeSetting.getColorSetting() != -1) {
			/* 送信コマンドをセットする。 */
			abySetColorSetting
				= new byte[] { 0x1D, '(', 'E', 0x04, 0x00 , 0x05, 0x00,
							   0x00, 0x00 };
			/* プリンタ機能主コマンドフォーマットセット */
			abySetColorSetting[6] = 116;
			// Index 6 becomes 116 and index 7 becomes 1, and index 8 becomes 1 only when the
			// request has mask 2 set. So request 3 ends 116, 1, 1, and request 1 ends 116, 1, 0.
			abySetColorSetting[7] = 0x01;
			/* 設定値のビット2が有効の場合条件追加 */
			if ((m_objInitializeSetting.getColorSetting() & 2) == 2) {
				abySetColorSetting[8] = 0x01;
			}
		}
		
		/* コマンドをストリームに書き込む */
		try {
			// When no command was built, the empty array is written and the method returns zero
			// bytes.
			baos.write(abySetColorSetting);
		} catch (IOException ioex) {
		}
		
		/* 生バイトデータに変換して返却する。 */
		return baos.toByteArray();
	}

	/*-------------------------------------------------------------------------*/
	/*                      プリンタ設定データ書き込み                         */
	/*-------------------------------------------------------------------------*/
	/**
	 * 本機種用のデバイス設定を行う。<br>
	 *<br>
	 *<ul>
	 *  <li>本機種で可能な以下の設定を行う。
 	 *      カラー設定
	 *  <li>プリンタ共通の設定を行う(スーパークラスを呼び出す)。
	 *</ul>
	 *<br>
	 *
	 * @throws JposException デバイス設定処理でエラーが発生した場合。
	 */
	@Override
	protected void decidePrinterSetting() throws JposException {
		/* カラー設定 */
		if(m_objInitializeSetting.getColorSetting() != -1) {
			// A requested color overrides the device color before the superclass settings are
			// applied.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// The superclass settings run after the color, whether or not a color was requested.
		super.decidePrinterSetting();
	}

	/*-------------------------------------------------------------------------*/
	/*                        ユーザ設定保存処理                               */
	/*-------------------------------------------------------------------------*/
	/**
	 * 本機種用に、各種ユーザ設定を保管する。<br>
	 *<br>
	 *<ul>
	 *  <li>スーパークラスのプリンタ機能チェックを行う。
	 *  <li>本機種固有のユーザ設定を保管する。
	 *      カラー設定
	 *</ul>
	 * <br>
	 *
	 * @throws JposException 処理でエラーが発生した場合。
	 */
	protected void checkUserSetting() throws JposException {

		/* スーパークラスのプリンタ機能チェックを行う。 */
		super.checkPrinterFunction();

		/* カラー設定 */
		/* 色の状態を取得する。 */
		byte[] abyCustomizationCommand
			= new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};

		/* 色が未取得の場合は色を取得する。 */
		if (m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE) {
			// Integer.MIN_VALUE marks the color as not yet read, so the device is queried only
			// then.
			byte[] abyResponseData = null;
			// The whole send-and-wait runs while holding the lock of m_objResponse's synchronized
			// object.
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			/* ここから先、同期を取る */
			synchronized (m_objResponse.getSynchronizedObject()) {
				/* カラー判定コマンド送信 */
				abyCustomizationCommand[6] = (byte)116;
				try {
					// Wait mode 7 is set before sending, so the reply can be matched by
					// waitResponse. On a JposException the mode is reset and the exception
					// rethrown.
					m_objResponse.setWaitResponseMode(7);
					outputData(abyCustomizationCommand, true);
					abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
				} catch (JposException jex) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jex;
				}
				// A null reply means no answer came within m_lTimeout, and it is reported as
				// JPOS_E_TIMEOUT.
				if(abyResponseData == null) {
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT,
							0,
							"Could not complete processing within the given amount of time.");
				}
				
				/* 色情報を保管する。 */
				int iDeviceColorSetting = 1;
				
				/* 応答データが '2' の場合ビット2を有効とする */
				if (abyResponseData[6] ==
						50) {
					// The value starts at 1, and reply byte index 6 equal to 50 adds mask 2 for 3.
					// Any other byte leaves 1.
					iDeviceColorSetting |= 2;
				}
				
				/* 値をセットする */
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}
	}
}
