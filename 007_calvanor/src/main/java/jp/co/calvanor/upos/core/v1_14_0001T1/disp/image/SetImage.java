/*
 * Keeps the images registered for the display and builds the commands that download and show them.
 * setBitmap loads a file into a new DownloadImageStruct, checks total buffer use, and keeps it as
 * m_objWorkImage. getDownloadCommand packs the stored images, skipping any whose number equals the
 * work image's, and adds the work image last. updateNumber gives out device numbers in that same
 * order, so the two must stay in step; getDisplayCommand looks up an image and sends its device
 * number. Every public method synchronizes on the instance because they share m_vImage and
 * m_objWorkImage.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * 印字イメージデータをファイルからロードして保持し、デバイス用のコマンドを生成する。
 */
public class SetImage extends CommonImage implements BaseSetImage {

	/** デバイスのバッファサイズの上限を格納。*/
	protected int m_iMaxBufferSize = 4096;

	/**
	 * The value is not checked and takes effect at the next setBitmap buffer check.
	 */
	public synchronized void setMaxBufferSize(int iSize) {
		m_iMaxBufferSize  = iSize;
	}

	public synchronized byte[] getDisplayCommand(
			int iImageNumber , int iX , int iY , int iWidth , int iHeight)
			throws IllegalParameterException {

		// The cast relies on stored images being DownloadImageStruct, which
		// createRegistrationInstance supplies.
		DownloadImageStruct objImage = (DownloadImageStruct)searchImage(iImageNumber);
		if(objImage == null) {
			throw new IllegalParameterException(
					1004 , "iImageNumber");
		}

		if(iX < 0) {
			throw new IllegalParameterException(
					1004 , "iX");
		}

		if(iY < 0) {
			throw new IllegalParameterException(
					1004 , "iY");
		}

		// The range must fit within the image width plus one; for example, with width 100 and iX
		// 10, any iWidth from 1 to 91 is accepted.
		if(iWidth <= 0 || iX+iWidth > objImage.getImageWidth()+1) {
			throw new IllegalParameterException(
					1004 , "iWidth");
		}

		if(iHeight <= 0 || iY+iHeight > objImage.getImageHeight()+1) {
			throw new IllegalParameterException(
					1004 , "iHeight");
		}

		// This is the number set by updateNumber, and it stays 0 if updateNumber has not run since
		// the image was created.
		int iDeviceNumber = objImage.getDeviceNumber();
		return m_objCommand.createShowImageCommand(iDeviceNumber , iX , iY , iWidth , iHeight);
	}

	public synchronized byte[] getDownloadCommand() {

		// ダウンロード対象を求める
		int iImageCount = 0;
        if(m_vImage != null) iImageCount = m_vImage.size();

        // イメージ番号が同一の登録済みのイメージを最新イメージとして扱う
		int iWorkImageNumber = 0;
		if(m_objWorkImage != null) iWorkImageNumber = m_objWorkImage.getImageNumber();

		int iDetaCount = 0;
		RegistrationImageStruct objImage = null;

		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		// A stored image with the work image's number is skipped so the new bitmap replaces it.
		// Without a work image the compared number is 0, and setBitmap only sets numbers from 1 to
		// 100.
		for(int iCount = 0 ; iCount<iImageCount ; iCount++) {
			objImage = (RegistrationImageStruct)m_vImage.elementAt(iCount);

			if(objImage.getImageNumber() != iWorkImageNumber) {
				createCommandDataAndAddStream(objImage , objStream);
				iDetaCount++;
			}
		}

		// The work image goes last, which matches updateNumber giving it the highest device
		// number.
		if(m_objWorkImage != null) {
			createCommandDataAndAddStream(m_objWorkImage , objStream);
			iDetaCount++;
		}

        byte[] abyCommand = new byte[0];

		// With nothing to send, an empty array is returned instead of a command with a count of 0.
		if(iDetaCount != 0) {
			abyCommand = m_objCommand.createDownloadImageCommand(iDetaCount , objStream.toByteArray());
		}

		try {
			objStream.close();
		}catch(IOException ex) {
		}
		objStream = null;

		return abyCommand;
	}

	/**
	 * For example, stored images 3, 5 and 7 with work image 5 get device numbers 1 (for 3), 2 (for
	 * 7) and 3 (for 5), which is the same order getDownloadCommand writes.
	 */
	public synchronized void updateNumber() {

		int iDeviceNumber = 1;

		// イメージ番号が同一の場合はバッファ上の最新イメージのみが有効
		// 最新イメージとデバイス画像番号を対応付ける
		int iWorkImageNumber = 0;
		if(m_objWorkImage != null) iWorkImageNumber = m_objWorkImage.getImageNumber();

		DownloadImageStruct objImage = null;
		if(m_vImage != null) {
			int iImageSize = m_vImage.size();
			for(int iCount = 0 ; iCount < iImageSize ; iCount++) {
				objImage = (DownloadImageStruct)m_vImage.elementAt(iCount);
				if(iWorkImageNumber != objImage.getImageNumber()) {
					objImage.setDeviceNumber(iDeviceNumber);
					iDeviceNumber++;
				}
			}
		}

		if(m_objWorkImage != null) {
			((DownloadImageStruct)m_objWorkImage).setDeviceNumber(iDeviceNumber);
		}

	}

	public synchronized void setBitmap(int iBitmapNumber, String strFileName, int iWidth,
			int iAlignmentX, int iAlignmentY) throws IllegalParameterException, DisplayImageException {

		// Only numbers 1 to 100 are accepted, and an empty file name deletes that bitmap instead
		// of loading one.
		if (iBitmapNumber <= 0 || 100 < iBitmapNumber) {
			throw new IllegalParameterException(
					1004 , "iBitmapNumber");
		}
		if (strFileName == null) {
			throw new IllegalParameterException(
					1004 , "strFileName");
		}
		if (strFileName.equals("") ) {
			deleteBitmap(iBitmapNumber);
			return;
		}

		DownloadImageStruct objImage = null;

		objImage = (DownloadImageStruct)createRegistrationImage(strFileName, iWidth, iAlignmentX, iAlignmentY);
		objImage.setImageNumber(iBitmapNumber);

		// The check runs before the assignment, so a rejected image leaves the previous work image
		// unchanged.
		checkDownloadBuffer(objImage);

		m_objWorkImage = objImage;
	}

	protected RegistrationImageStruct createRegistrationInstance() {
		return new DownloadImageStruct();
	}

	/*
	 * 転送用のコマンドを生成しバッファに追加する。
	 */
	protected void createCommandDataAndAddStream(RegistrationImageStruct objImage , ByteArrayOutputStream objStream) {

		byte[] abyLength = new byte[4];
		int iWidth = 0;
		int iHeight = 0;

		// 画像の縦横幅を取得
		iWidth = objImage.getImageWidth();
		iHeight = objImage.getImageHeight();

		// Each entry is width and height in low-high byte order followed by the column data; null
		// column data throws NullPointerException.
		abyLength[0] = (byte) (iWidth & 0xff);
		abyLength[1] = (byte) (iWidth>>8  & 0xff);
		abyLength[2] = (byte) (iHeight & 0xff);
		abyLength[3] = (byte) (iHeight>>8 & 0xff);

		try {
			objStream.write(abyLength);
			objStream.write(objImage.getColumnImageData());
		}catch(IOException ex) {
		}
	}

	/*
	 * ダウンロードバッファのチェックを行う。
	 */
    protected void checkDownloadBuffer(RegistrationImageStruct objNewImage) throws DisplayImageException {

        // 占有バッファ量を求める
		int iImageSize = 0;
        // Only column data bytes are summed, not the 4-byte size prefix of each entry. For
        // example, with a limit of 4096, stored images 1 (1000 bytes) and 2 (2000 bytes), and a
        // new image 2 of 3500 bytes, the total is 4500 and IMAGE_E_BUFFER_FULL is thrown.
        if(m_vImage != null) {
    		RegistrationImageStruct objImage = null;
			int iSize = m_vImage.size();
			for(int iCount = 0 ; iCount < iSize ; iCount++) {
				objImage = (RegistrationImageStruct)m_vImage.elementAt(iCount);
				// イメージ番号が一致するものは破棄されるためカウントしない
				if(objImage.getImageNumber() != objNewImage.getImageNumber()) {
					iImageSize += objImage.getColumnImageData().length;
				}
			}
        }

     	// 新規イメージ分
		iImageSize += objNewImage.getColumnImageData().length;

		// バッファサイズとの比較
		if(iImageSize > m_iMaxBufferSize) {
			throw new DisplayImageException(DisplayImageConst.IMAGE_E_BUFFER_FULL ,
				DisplayImageErrorStringConst.ERROR_STR_IMG_BUFFER_FULL);
		}
    }
}
