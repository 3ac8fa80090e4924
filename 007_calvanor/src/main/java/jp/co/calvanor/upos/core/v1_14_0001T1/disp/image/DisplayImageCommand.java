/*
 * Builds the byte sequences sent to the display for images. Each method starts with the shared
 * three-byte header, then appends a two-byte little-endian length and its payload, gathered
 * through writeStream and destroyStream. One command carries a single bitmap with its size, one
 * downloads a batch of images with a count, and one shows a rectangle of an already downloaded
 * image by device number. The header array is the only state, so the methods can be called in any
 * order.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 画像印刷を行うためのコマンドオペレーション群。
 */
public class DisplayImageCommand {

	// ESC/POSコマンドのコマンドヘッダ
	protected byte[] m_abyUS_F_Header = {
			0x1F , 0x28 , 0x46
	};

	public byte[] createDisplayImageCommand(int iWidth, int iHeight, byte[] abyData) {

		int iDataLength;
		byte[] abySubHeader = new byte[3];
		byte[] abyFunctionHeader = new byte[7];

		// コマンドの内容を生成
		abyFunctionHeader[0] = 0x30;
		abyFunctionHeader[1] = 0x01;
		abyFunctionHeader[2] = 0x01;
		// Width and height go low byte first, then high byte, so values above 65535 lose their
		// upper bits; for example, width 300 becomes 0x2C, 0x01.
		abyFunctionHeader[3] = (byte) (iWidth & 0xff);
		abyFunctionHeader[4] = (byte) (iWidth>>8 & 0xff);
		abyFunctionHeader[5] = (byte) (iHeight & 0xff);
		abyFunctionHeader[6] = (byte) (iHeight>>8 & 0xff);
		// The length equals the count of bytes after the two length bytes: the 0x05 sub-header
		// byte, the 7-byte function header and the data. For example, 100 data bytes give 108,
		// written as 0x6C, 0x00.
		iDataLength = (abyFunctionHeader.length + abyData.length + 1);

		abySubHeader[0] = (byte) (iDataLength & 0xff);
		abySubHeader[1] = (byte) (iDataLength>>8 & 0xff);
		abySubHeader[2] = 0x05;

		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		writeStream(objStream , m_abyUS_F_Header);			// コマンドヘッダ
		writeStream(objStream , abySubHeader);				// サブヘッダ
		writeStream(objStream , abyFunctionHeader);			// 機能ヘッダ
		writeStream(objStream , abyData);					// ビットイメージデータ
		byte[] abyRet = destroyStream(objStream);
		objStream = null;

		return abyRet;
	}

	public byte[] createDownloadImageCommand(int iDownloadCount , byte[] abyDownloadData) {

		int iDataLength;
		byte[] abySubHeader = new byte[4];

		// The +2 counts abySubHeader[2] and [3], so the length again covers every byte after the
		// length field; only the low 8 bits of the count are kept, so a count of 256 is sent as 0.
		iDataLength = abyDownloadData.length + 2;
		abySubHeader[0] = (byte) (iDataLength & 0xff);
		abySubHeader[1] = (byte) (iDataLength>>8 & 0xff);
		abySubHeader[2] = 0x02;
		abySubHeader[3] = (byte) (iDownloadCount & 0xff);

		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		writeStream(objStream , m_abyUS_F_Header);			// コマンドヘッダ
		writeStream(objStream , abySubHeader);				// サブヘッダ(機能ヘッダは含まない)
		writeStream(objStream , abyDownloadData);			// ビットイメージデータ(全データ)
		byte[] abyRet = destroyStream(objStream);
		objStream = null;

		return abyRet;
	}

	public byte[] createShowImageCommand(int iNumber, int iStartX, int iStartY, int iWidth, int iHeight) {

		byte[] abyCommand = new byte[14];

		// The leading 0x0C, 0x00 is 12 in little-endian order, which is exactly the number of
		// bytes that follow it in this 14-byte array.
		abyCommand[0] = 0x0C;
		abyCommand[1] = 0x00;
		abyCommand[2] = 0x03;
		abyCommand[3] = (byte) (iNumber & 0xff);
		abyCommand[4] = 0x01;
		abyCommand[5] = 0x01;

		abyCommand[6] = (byte) (iStartX & 0xff);
		abyCommand[7] = (byte) (iStartX>>8 & 0xff);
		abyCommand[8] = (byte) (iStartY & 0xff);
		abyCommand[9] = (byte) (iStartY>>8 & 0xff);
		abyCommand[10] = (byte) (iWidth & 0xff);
		abyCommand[11] = (byte) (iWidth>>8 & 0xff);
		abyCommand[12] = (byte) (iHeight & 0xff);
		abyCommand[13] = (byte) (iHeight>>8 & 0xff);

		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		writeStream(objStream , m_abyUS_F_Header);			// コマンドヘッダ
		writeStream(objStream , abyCommand);				// コマンド(機能ヘッダは含まない)
		byte[] abyRet = destroyStream(objStream);
		objStream = null;

		return abyRet;
	}

    protected void writeStream(ByteArrayOutputStream objStream , byte[] abyData) {
		try {
			// ByteArrayOutputStream works in memory, so the ignored IOException comes only from
			// the OutputStream signature; a null abyData still throws NullPointerException.
			objStream.write(abyData);
		}catch(IOException ex) {
		}
    }

    protected byte[] destroyStream(ByteArrayOutputStream objStream) {
		// The bytes are copied before close, and closing a ByteArrayOutputStream has no effect, so
		// the result stays valid.
		byte[] abyRet = objStream.toByteArray();
		try {
			objStream.close();
		}catch(IOException ex) {
		}
		return abyRet;
    }
}
