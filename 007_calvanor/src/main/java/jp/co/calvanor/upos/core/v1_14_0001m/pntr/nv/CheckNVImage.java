/*
 * Works out, for one logical device, which stored NV image key codes no longer match the codes
 * read from the printer and removes them from that device's NVImageControl. It also builds raw
 * command byte arrays for adding images, deleting chosen key codes and deleting all images.
 * getNVImageSetting must run first, because it sets m_nvControl, which addNVImage relies on.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CheckNVImage {
	
	protected NVImageControl m_nvControl = null;
	
	public byte[] getNVImageSetting(String strLogicalName, byte[] abyCurrentKeyCode, int iLevel) {
		// 変数初期化
		byte[] abyCommand = new byte[0];
		// NVImageを1プリンタ分制御するクラスのインスタンスを獲得
		m_nvControl = NVImage.getInstance(strLogicalName, iLevel);
		if (m_nvControl == null) {
			return abyCommand;
		}
		// The device codes arrive as bytes and become a String through the platform default
		// charset before NVImageControl parses them.
		int[] aiDeviceKeyCode = NVImageControl.convertKeyCodeStringToIntArray(new String(abyCurrentKeyCode), false);
		int iRet = m_nvControl.compareKeyCode(aiDeviceKeyCode, false);
		int[] aiNoMatchKeyCode = m_nvControl.getFailureKeyCode();
		if (iRet == 1) {
			if (aiNoMatchKeyCode == null || aiNoMatchKeyCode.length == 0) {
				int [] aiListKeycode = m_nvControl.getFailureKeyCode();
				for (int i = 0; aiListKeycode != null && i < aiListKeycode.length; i++) {
					m_nvControl.deleteKeyCode(aiListKeycode[i]);
				}
			}
			else {
				for (int i = 0; i < aiNoMatchKeyCode.length; i++) {
					m_nvControl.deleteKeyCode(aiNoMatchKeyCode[i]);
				}
			}
		}
		else if(iRet == -1) {
			for (int i = 0; i < aiNoMatchKeyCode.length; i++) {
				m_nvControl.deleteKeyCode(aiNoMatchKeyCode[i]);
			}
		}
		// Every path returns the empty array made at the start, so callers get their effect only
		// through the key codes deleted on the shared control.
		return abyCommand;
	}
	
	protected byte[] addNVImage(int[] aiNoMatchKeyCode) {
		return m_nvControl.getNVCommand(aiNoMatchKeyCode);
	}
	
	/**
	 * aiNoMatchKeyCode must be non-null. An empty array gives an empty result.
	 */
	protected byte[] deleteNVImage(int[] aiNoMatchKeyCode) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final byte[] abyDeleteCommand = {0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x42};
		byte[] abyKeyCode = new byte[2];
		for (int i = 0; i < aiNoMatchKeyCode.length; i++) {
			// Each code adds the fixed prefix and then the code's bytes, so three codes give three
			// prefix-plus-code records in one array.
			abyKeyCode = NVImageControl.convertIntToDeviceKeyCode(aiNoMatchKeyCode[i]).getBytes();
			try {
				baos.write(abyDeleteCommand);
				baos.write(abyKeyCode);
			} catch (IOException ioe) {
				;
			}
		}
		return baos.toByteArray();
	}
	
	protected byte[] deleteAllNVImage() {
		return new byte [] {0x1d, 0x28, 0x4c, 0x05, 0x00, 0x30, 0x41, 0x43, 0x4c, 0x52};
		
	}
}
