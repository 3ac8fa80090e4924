/*
 * Matches the key codes a printer reports against the codes recorded for a logical device, deletes
 * the recorded ones that do not match, and builds raw command bytes for deleting images.
 * getNVImageSetting gets the shared control for the name from NVImage, converts the device's
 * key-code bytes to ints, has the control compare them, and deletes the mismatches it reports. The
 * protected helpers use m_nvControl, so they depend on getNVImageSetting having set it to a
 * non-null control first.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/*
 * PrinterGeneralサービスのdirectIOメソッドからNVイメージの設定メソッドを呼び出すためのクラスです。
 */
public class CheckNVImage
{
	/*
	 * NVイメージの制御用クラスです。
	 */
	protected NVImageControl m_nvControl = null;
	
	/*
	 * NVイメージ設定メソッド
	 * デバイスのキーコードと登録されているキーコードを比較して
	 * 一致しないキーコードを登録情報から削除します。
	 */
	public byte[] getNVImageSetting(String strLogicalName, byte[] abyCurrentKeyCode, int iLevel)
	{
		byte[] abyCommand = {};
		// NVImage returns null for an empty name or when its registry populator is missing. In
		// that case the empty command is returned and nothing changes.
		m_nvControl = NVImage.getInstance(strLogicalName, iLevel);
		if (m_nvControl == null) {
			return abyCommand;
		}
		
		// The bytes are decoded into a String with the platform default charset before conversion.
		int[] aiDeviceKeyCode = NVImageControl.convertKeyCodeStringToIntArray(new String (abyCurrentKeyCode), false);
		int iResult = m_nvControl.compareKeyCode(aiDeviceKeyCode,false);
		int[] aiNoMatchKeyCode = m_nvControl.getFailureKeyCode();
		
		// Only results 1 and -1 cause deletions. Any other result leaves the records unchanged.
		if(iResult == 1)
		{
			// When the first failure list is null or empty, it is read again, and every code in
			// the second read is deleted.
			if (aiNoMatchKeyCode == null || aiNoMatchKeyCode.length == 0)
			{
				// 不一致キーコードを取得し直して消去する
				int[] aiListKeycode = m_nvControl.getFailureKeyCode();
				for (int i=0;aiListKeycode != null && i<aiListKeycode.length;i++)
				{
					m_nvControl.deleteKeyCode(aiListKeycode[i]);
				}
			}
			else
			{
				// 部分一致の場合
				// 不一致キーコードは削除する
				for (int i=0; i<aiNoMatchKeyCode.length; i++)
				{
					m_nvControl.deleteKeyCode(aiNoMatchKeyCode[i]);
				}
			}
		}
		else if (iResult == -1)
		{
			// 一致するキーコードのNVデータが無かった
			// 不一致キーコードを全て削除する
			for (int i=0; i<aiNoMatchKeyCode.length; i++)
			{
				m_nvControl.deleteKeyCode(aiNoMatchKeyCode[i]);
			}
		}
		
		return abyCommand;
	}
	
	/*
	 * 登録すべきキーコードを含むNVデータのコマンドを生成します。
	 * PrinterGeneralサービスではdirectIOメソッドを利用して登録します。
	 */
	protected byte[] addNVImage(int[] aiNoMatchKeyCode)
	{
		return m_nvControl.getNVCommand(aiNoMatchKeyCode);
	}
	
	/*
	 * 登録されているキーコードを含むNVデータを削除するコマンドを生成します。
	 * PrinterGeneralサービスではdirectIOメソッドを利用して削除します。
	 */
	protected byte[] deleteNVImage(int[] aiNoMatchKeyCode)
	{
		// For each key code, the fixed prefix is written followed by that code's device-form
		// bytes, so n codes give n records concatenated in input order. An empty input gives an
		// empty array.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		final byte[] abyDeleteCommand =
			{
					0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x42,
			};
		
		byte[] abyKeyCode =
			{
					0x00, 0x00,
			};
		
		for (int i=0;i<aiNoMatchKeyCode.length;i++)
		{
			// The converted string is encoded with the platform default charset. The initial value
			// of abyKeyCode is always replaced before it is written.
			abyKeyCode = NVImageControl.convertIntToDeviceKeyCode(aiNoMatchKeyCode[i]).getBytes();
			try
			{
				// ByteArrayOutputStream writes to memory, so the catch below exists only because
				// write(byte[]) declares IOException.
				baos.write(abyDeleteCommand);
				baos.write(abyKeyCode);
			}
			catch (IOException ioe)
			{
			}
		}
		
		return baos.toByteArray();
	}
	
	/*
	 * 登録されているNVデータを全て削除するコマンドを生成します。
	 * PrinterGeneralサービスではdirectIOメソッドを利用して削除します。
	 */
	protected byte[] deleteAllNVImage()
	{
		final byte[] byDeleteAllCommand =
			{
					0x1d, 0x28, 0x4c, 0x05, 0x00, 0x30, 0x41, 0x43, 0x4c, 0x52,
			};
		
		// The array literal is rebuilt on each call, so a caller can change the result without
		// affecting later calls.
		return byDeleteAllCommand;
	}
}
