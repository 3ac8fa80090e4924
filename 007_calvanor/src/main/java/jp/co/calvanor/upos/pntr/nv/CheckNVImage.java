/*
 * Works out which printer commands bring the NV images held on a device in line with the
 * registrations kept for a logical device name. getNVImageSetting fetches the shared
 * NVImageControl, compares the device's key codes with it, and from the result builds add,
 * selective-delete or delete-all command bytes. The helper methods only assemble byte arrays and
 * send nothing. The control is kept in m_nvControl, so addNVImage depends on a prior
 * getNVImageSetting call having set it.
 */
package jp.co.calvanor.upos.pntr.nv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * NVイメージ設定妥当性チェック
 */
public class CheckNVImage {
	/**
	 * NVイメージの管理
	 */
	protected NVImageControl m_nvControl = null;
	
	/**
	 * NVイメージ状態から発行するコマンドを取得する。
	 * 
	 * @param strLogicalName	論理デバイス名
	 * @param abyCurrentKeyCode	NVイメージのキーコード
	 * @param iLevel	NV整合性チェックレベル
	 * @return	NVコマンド、NVイメージ一致の場合は長さ0のバイト列を返す。
	 */
	public byte[] getNVImageSetting(String strLogicalName, byte[] abyCurrentKeyCode, int iLevel) {
		byte[] abyCommand = new byte[0];
		// NVイメージの管理
		m_nvControl = NVImage.getInstance(strLogicalName, iLevel);
		if (m_nvControl == null) {
			// With no control for this name, for example an empty name or no loaded registry, the
			// empty array means no command is issued.
			return abyCommand;
		}
		// キーコードを合わせる
		int[] aiDeviceKeyCode = NVImageControl.convertKeyCodeStringToIntArray(new String(abyCurrentKeyCode), false);
		int iRet = m_nvControl.compareKeyCode(aiDeviceKeyCode, false);
		// フロー4
		int[] aiNoMatchKeyCode = m_nvControl.getFailureKeyCode();
		// A result of 1 leads to add commands and -1 to delete commands; any other result returns
		// the empty array, meaning nothing to send.
		if (iRet == 1) {
			if ((aiNoMatchKeyCode != null) && (aiNoMatchKeyCode.length != 0)) {
			    // フロー13　プリンタデバイス上に存在しないキーコードの追加 case 2
				abyCommand = addNVImage(aiNoMatchKeyCode);
			}
			else {
			    // フロー17　プリンタデバイス上に存在しないキーコードの追加 case 3
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
				    // フロー14
					baos.write(deleteAllNVImage());
					// After the delete-all, comparing against an empty device list recomputes the
					// failure list as if the device held nothing, and those codes are added after
					// the delete in the same byte stream.
					m_nvControl.compareKeyCode(new int[0], false);
					// フロー4
					aiNoMatchKeyCode = m_nvControl.getFailureKeyCode();
				    // フロー15
					baos.write(addNVImage(aiNoMatchKeyCode));
				}
				catch (IOException ioe) {
					// バイトストリームへの書き込みは失敗しない。
				}
				abyCommand = baos.toByteArray();
			}
		}
		else if (iRet == -1) {
			// ＮＶ設定に不要なキーコードの処理をする。
			if (iLevel == NVImageConst.NV_REGISTORY_LEVEL1) {
				// フロー08　NVロゴキーコードの不要キーコード削除
				abyCommand = deleteNVImage(aiNoMatchKeyCode);
			}
			else {
				// フロー19　必要の無いNV画像のキーコードを消去する 
				abyCommand = deleteAllNVImage();
				// フロー20
				m_nvControl.deleteKeyCode(-1);
			}
		}
		return abyCommand;
	}
	
	/**
	 * NVイメージ追加コマンドを送る
	 * 
	 * @param aiNoMatchKeyCode	未登録のNVキーコード
	 * @return NVイメージ追加コマンド
	 */
	protected byte[] addNVImage(int[] aiNoMatchKeyCode) {
		return m_nvControl.getNVCommand(aiNoMatchKeyCode);
	}
	
	/**
	 * 不要キーコードの削除コマンドを送る
	 * 
	 * @param aiNoMatchKeyCode	不要なNVキーコード
	 * @return 不要NVキーコード削除コマンド
	 */
	protected byte[] deleteNVImage(int[] aiNoMatchKeyCode) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// フロー09
		byte[] abyDeleteCommand = {0x1D, 0x28, 0x4C, (byte)0x04, (byte) 0x00, 0x30, 0x42};
		byte[] abyKeyCode = new byte[2];
		// Each key code contributes the fixed prefix followed by its device-form bytes; an empty
		// input yields an empty array.
		for (int i=0; i< aiNoMatchKeyCode.length; i++) {
			abyKeyCode = NVImageControl.convertIntToDeviceKeyCode(aiNoMatchKeyCode[i]).getBytes();
			// フロー10
			try {
				baos.write(abyDeleteCommand);
				baos.write(abyKeyCode);
			}
			catch (IOException ioe) {
				// バイトストリームへの書き込みは失敗しない。
			}
		}
		return baos.toByteArray();
	}

	/**
	 * NV画像の全削除コマンドを送る
	 * @return NV画像の全削除コマンド
	 */
	protected byte[] deleteAllNVImage() {
		// フロー13, フロー14
	    return new byte[] { 0x1D, 0x28, 0x4C, 0x05, (byte)0x00, 0x30, 0x41, 0x43, 0x4C, 0x52 };
	}
}
