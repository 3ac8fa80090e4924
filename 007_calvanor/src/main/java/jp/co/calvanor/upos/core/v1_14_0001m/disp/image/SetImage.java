/*
 * Keeps the registered images in m_vImage plus one pending work image, and turns them into display
 * command bytes. setBitmap checks its arguments, builds a DownloadImageStruct, checks that the
 * total column data fits m_iMaxBufferSize, and stores the struct as m_objWorkImage. updateNumber
 * gives stored images device numbers from 1 up and gives the work image the last one.
 * getDownloadCommand writes the images in that same order, so positions and numbers agree.
 * getDisplayCommand reads an image's device number, which stays 0 until updateNumber runs. All
 * public methods are synchronized because they share this state.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>SetBitmapでセットするイメージ情報の制御を行うクラス
 */
public class SetImage extends CommonImage implements BaseSetImage {

    /** デバイスの登録領域のサイズ */
    protected int m_iMaxBufferSize = 0x1000;


    /**
     * 　デバイスの登録領域のサイズを設定する
     *  @param iSize デバイスの登録領域のサイズ
     */
    @Override
    public synchronized void setMaxBufferSize(int iSize) {
            // There is no range check here; a negative size makes every later setBitmap throw
            // IMAGE_E_BUFFER_FULL, because the summed size is never below zero.
            m_iMaxBufferSize = iSize;
    }


    /**
     * 指定座標から指定範囲の登録されたイメージを表示するコマンドを生成する
     * <p>SetBitmap()で登録されたイメージを座標（iX,iY)から
     * 大きさ（iWidth,iHeight）で表示する<br>
     *
     * @param iImageNumber 表示するイメージの登録番号
     * @param iX 表示したいイメージの左上端のX座標
     * @param iY 表示したいイメージの左上端のY座標
     * @param iWidth 表示したいイメージの幅の範囲（指定座標からの幅）
     * @param iHeight 表示したいイメージの高さの範囲（指定座標からの高さ）
     * @return 送信データ
     * @throws IllegalParameterException 登録番号のイメージが無い場合、または座標・範囲が不正な場合
     */
    @Override
    public synchronized byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight)
                                                       throws IllegalParameterException{
        DownloadImageStruct objImage = null;
        // A null result means no image has this number; the cast needs the stored struct to be a
        // DownloadImageStruct.
        objImage = (DownloadImageStruct)searchImage(iImageNumber);

        if (objImage == null) {
            throw new IllegalParameterException(1004, "iImageNumber");
        }
        if (iX < 0) {
            throw new IllegalParameterException(1004, "iX");
        }
        if (iY < 0) {
            throw new IllegalParameterException(1004, "iY");
        }
        // The end may go one past the image width: for width 128, iX 1 with iWidth 128 gives 129
        // and passes, while iX 2 gives 130 and fails.
        if ((iWidth <= 0) || (iX + iWidth) > objImage.getImageWidth() + 1) {
            throw new IllegalParameterException(1004, "iWidth");
        }
        // This is the same bound as the width check, with one extra row allowed past the image
        // height.
        if ((iHeight <= 0) || (iY + iHeight) > objImage.getImageHeight() + 1) {
            throw new IllegalParameterException(1004, "iHeight");
        }

        int iDeviceNumber = 0;

        iDeviceNumber = objImage.getDeviceNumber();
        // Each of the four values is written as a low byte then a high byte, so anything above
        // 65535 is cut to 16 bits.
        return m_objCommand.createShowImageCommand(iDeviceNumber, iX, iY, iWidth, iHeight);
    }



    /**
     * 登録済みイメージデータのコマンド群を生成する
     * DownloadBitmapでデバイスにダウンロードするコマンドを生成する
     * <P>仕様：<br>
     * 形式: US ( F (pL pH) (fn c d)<br>
     * fn=02(H)<br>
     * c=イメージの個数<br>
     * (d1 d2 ... dk)=登録データ<br>
     * [機能] カウントされたカラムフォーマットのイメージ d1 d2 ... dkを登録する。<br>
     * 登録するイメージが無い場合には空配列が返される。<br>
     * @return 送信データ
     */
    @Override
    public synchronized byte[] getDownloadCommand() {
        int iImageCount = 0;
        if (m_vImage != null) {
            iImageCount = m_vImage.size();
        }
        int iWorkImageNumber = 0;
        if (m_objWorkImage != null) {
            iWorkImageNumber = m_objWorkImage.getImageNumber();
        }

        int iDetaCount = 0;
        ByteArrayOutputStream objStream = new ByteArrayOutputStream();
        RegistrationImageStruct objImage = null;

        for (int iCount = 0; iCount < iImageCount; ++iCount) {
            objImage = (RegistrationImageStruct) m_vImage.elementAt(iCount);
            // A stored image with the work image's number is skipped, because the work image
            // replaces it and is written last.
            if (objImage.getImageNumber() != iWorkImageNumber) {
                createCommandDataAndAddStream(objImage, objStream);
                iDetaCount++;
            }
        }
        // The work image goes last so that its position matches the last device number that
        // updateNumber gives it.
        if (m_objWorkImage != null) {
            createCommandDataAndAddStream(m_objWorkImage, objStream);
            iDetaCount++;
        }

        byte[] abyCommand = new byte[0];
        // When there is nothing to register the result is an empty array; the count sent to the
        // device is masked to one byte.
        if (iDetaCount != 0) {
            abyCommand = m_objCommand.createDownloadImageCommand(iDetaCount, objStream.toByteArray());
        }
        try {
        objStream.close();
        } catch (IOException e) {
        }
        objStream = null;

        return abyCommand;
    }


    /**
     * デバイスの番号を再度採番する
     * （作業中のイメージには最後の番号を割り当てる）
     */
    @Override
    public synchronized void updateNumber() {
        // Device numbers start at 1 and follow the order of m_vImage.
        int iDeviceNumber = 1;

        int iWorkImageNumber = 0;
        if (m_objWorkImage != null) {
            iWorkImageNumber = m_objWorkImage.getImageNumber();
        }


        DownloadImageStruct objImage = null;
        if (m_vImage != null) {
            int iImageSize = m_vImage.size();

            for (int iCount = 0; iCount < iImageSize; ++iCount) {
                objImage = (DownloadImageStruct)m_vImage.elementAt(iCount);
                // This uses the same skip rule as getDownloadCommand, so the two must stay in
                // step. For example, stored images 3, 5 and 7 with work image 5 get 3→1 and 7→2,
                // and the work image gets 3.
                if (iWorkImageNumber != objImage.getImageNumber()) {
                  objImage.setDeviceNumber(iDeviceNumber);
                  iDeviceNumber++;
                }
            }
        }

        // The work image takes the next number after the stored images.
        if (m_objWorkImage != null) {
            ((DownloadImageStruct)m_objWorkImage).setDeviceNumber(iDeviceNumber);
        }
    }


    /**
     * イメージファイルを変換し、登録するイメージとして保持する<br>
     * ファイル名が空文字列の場合は指定番号のイメージを削除する<br>
     * @param iBitmapNumber 1～100(登録するイメージデータの登録番号)
     * @param strFileName 登録するイメージに対応するファイル名
     * @param iWidth イメージの幅
     * @param iAlignmentX イメージのX方向の配置
     * @param iAlignmentY イメージのY方向の配置
     * @exception IllegalParameterException 登録番号またはファイル名が不正な場合
     * @exception DisplayImageException 登録バッファに収まらない場合
     */
    @Override
    public synchronized void setBitmap(int iBitmapNumber, String strFileName, int iWidth,
                          int iAlignmentX, int iAlignmentY) throws IllegalParameterException,
                                                                   DisplayImageException {

		//	パラメータチェック
		if (iBitmapNumber <= 0 || 100 < iBitmapNumber ){
			// Only registration numbers 1 to 100 are accepted.
			throw new IllegalParameterException(1004, "iBitmapNumber");
		}

		if (strFileName == null ) {
			throw new IllegalParameterException(1004, "strFileName");
		}

		// strFileNameが空文字列かどうかチェック
		if (strFileName.equals("")) {
			// An empty file name removes the image through deleteBitmap and sets no work image.
			deleteBitmap(iBitmapNumber);
			return;
		}

		// イメージ情報格納クラスを生成（イメージ情報確定）
		DownloadImageStruct objImage = null;
		// The cast holds only if createRegistrationImage returns a DownloadImageStruct.
		objImage = (DownloadImageStruct)createRegistrationImage(strFileName, iWidth, iAlignmentX, iAlignmentY);

		// 追加で指定されたビットマップ番号（インデックス）を設定
		objImage.setImageNumber(iBitmapNumber);

		// イメージの登録可否を判断
		checkDownloadBuffer(objImage);

		// 要登録されるイメージ情報として退避
		m_objWorkImage = objImage;

		// Only one work image is held, so a second call replaces the first; m_vImage is left
		// unchanged here.
		return;
    }


    /**
     * RegistrationImageStructを生成するメソッド
     * このクラスではDownloadImageStructを生成する。
     * @return RegistrationImageStruct のインスタンス
     */
    @Override
    protected RegistrationImageStruct createRegistrationInstance() {
        // This override makes the inherited creation path produce the subtype that carries a
        // device number.
        return new DownloadImageStruct();
    }


    /**
     * デバイスに登録するイメージのコマンド列を生成し指定されたByteArrayOutputStreamに追加する
     *
     * @param objImage 登録するイメージの情報
     * @param objStream 追加先のストリーム
     */
    protected void createCommandDataAndAddStream(RegistrationImageStruct objImage, ByteArrayOutputStream objStream) {

        int iImageWidth = 0;
        int iImageHeight = 0;

        // Each entry is a 4-byte size header, holding width low and high then height low and high,
        // followed by the column data; a width of 300 becomes 0x2C 0x01.
        byte[] abyLength = new byte[4];
        iImageWidth = objImage.getImageWidth();
        iImageHeight = objImage.getImageHeight();
        abyLength[0] = (byte)(iImageWidth & 0xFF);
        abyLength[1] = (byte)((iImageWidth >> 8) & 0xFF);
        abyLength[2] = (byte)(iImageHeight & 0xFF);
        abyLength[3] = (byte)((iImageHeight >> 8) & 0xFF);

        try {
            objStream.write(abyLength);
            objStream.write(objImage.getColumnImageData());
        } catch (IOException e) {
        }

    }

    /**
     * このクラスの登録バッファの状態をチェックする。
     * @param objNewImage 登録するイメージの情報が格納されたクラス
     * @exception DisplayImageException 登録バッファに収まらない場合
     */
    protected void checkDownloadBuffer(RegistrationImageStruct objNewImage)
        throws DisplayImageException {

        int iImageSize = 0;

        // Only column data lengths are summed; the 4-byte headers and m_objWorkImage are not
        // counted.
        if (m_vImage != null) {
            RegistrationImageStruct objImage = null;
            int iSize = m_vImage.size();
            for (int iCount = 0; iCount < iSize; iCount++) {
                objImage = (RegistrationImageStruct)m_vImage.elementAt(iCount);
                // An image with the new image's number is left out because the new image would
                // replace it.
                if (objImage.getImageNumber() != objNewImage.getImageNumber()) {
                  iImageSize += objImage.getColumnImageData().length;
                }
            }
        }

        iImageSize += objNewImage.getColumnImageData().length;
        // The limit is strict: with 4096, stored data of 3000 plus a new image of 1200 gives 4200
        // and throws, while exactly 4096 fits.
        if (iImageSize > m_iMaxBufferSize) {
            throw new DisplayImageException(DisplayImageConst.IMAGE_E_BUFFER_FULL,
                                            DisplayImageErrorStringConst.ERROR_STR_IMG_BUFFER_FULL);
        }
    }

}
