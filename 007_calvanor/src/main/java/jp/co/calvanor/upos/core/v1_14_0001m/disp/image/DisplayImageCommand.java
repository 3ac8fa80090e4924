package jp.co.calvanor.upos.core.v1_14_0001m.disp.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <p>ディスプレイイメージの制御コマンドを生成するクラス
 */
public class DisplayImageCommand {

    /** US ( F 設定値を保持 */
    protected byte[] m_abyUS_F_Header =
					// US
				{ 0x1F,
					// (
				  0x28,
					// F
				  0x46
				};

    /**
     * 　イメージ表示コマンドを生成する
     * <p>イメージ表示コマンド:<br>
     * 	US ( F (pL pH fn) (30 01 01 xl xh yl yh)(d1 ... dn)<br>
     * 	[引数] <br>
     * ピクセル単位のイメージの幅，高さ, イメージデータより、パラメータの設定を行う<br>
     * (pL pH) = (ファンクションヘッダ長 + n + 1)の下位バイト, 上位バイト<br>
     * fn = 05(H)<br>
     * xl = (イメージの幅 の下位バイト)，xh = (イメージの幅 の上位バイト)<br>
     * yl = (イメージの高さ の下位バイト)，yh = (イメージの高さ の上位バイト)<br>
     * (d1 ... dn)= n(バイト)のイメージデータ<br>
     * [機能] カラムフォーマットのイメージを表示する。
     *
     * @param iWidth ピクセル単位で示したイメージの幅
     * @param iHeight ピクセル単位で示したイメージの高さ
     * @param abyData イメージデータ
     * @return コマンドデータ列
     */
    public byte[] createDisplayImageCommand(int iWidth, int iHeight, byte[] abyData) {
        // The sub-header holds pL pH fn and the function header holds 30 01 01 followed by the
        // width and height, so their sizes are fixed at 3 and 7 bytes.
        byte[] abySubHeader = new byte[3];
        byte[] abyFunctionHeader = new byte[7];

        int iFunctionDataSize = 0;

        abyFunctionHeader[0] = (byte)(0x30);
        abyFunctionHeader[1] = (byte)(0x01);
        abyFunctionHeader[2] = (byte)(0x01);
        // Width and height go out as 16-bit values, low byte first, and bits above 16 are dropped.
        // For example, a width of 300 is sent as 0x2C, 0x01.
        abyFunctionHeader[3] = (byte)(iWidth & 0xFF);
        abyFunctionHeader[4] = (byte)((iWidth >> 8) & 0xFF);
        abyFunctionHeader[5] = (byte)(iHeight & 0xFF);
        abyFunctionHeader[6] = (byte)((iHeight >> 8) & 0xFF);


        // pL pH counts the fn byte (the +1), the 7-byte function header and the image data. For
        // example, 128 data bytes give 136, sent as 0x88, 0x00. abyData must not be null.
        iFunctionDataSize = abyFunctionHeader.length + abyData.length + 1;
        //ファンクションサブヘッダ
        abySubHeader[0] = (byte)(iFunctionDataSize & 0xFF);
        abySubHeader[1] = (byte)((iFunctionDataSize >> 8) & 0xFF);
        //ファンクション
        abySubHeader[2] = (byte)(0x05);

        //表示コマンド生成
        ByteArrayOutputStream objStream = new ByteArrayOutputStream();

        //US ( F
        writeStream(objStream, m_abyUS_F_Header);
        //pL pH fn
        writeStream(objStream, abySubHeader);
        //30 01 01 xL xH yL yH
        writeStream(objStream, abyFunctionHeader);
        //イメージデータ
        writeStream(objStream, abyData);

        byte[] abyRet = destroyStream(objStream);
        objStream = null;
        return abyRet;
    }

    /**
     * 　イメージ登録コマンドを生成する
     * <p>イメージ登録コマンド:<br>
     * US ( F (pL pH) (fn c d)<br>
     * fn=02(H)c=登録する数<br>
     * (d1 d2 ... dk)=登録するデータ<br>
     * [機能]カウントされたカラムフォーマットのイメージ
     * d1 d2 ... dkを登録する
     *
     * @param iDownloadCount ダウンロードするイメージの数
     * @param abyDownloadData ダウンロードするイメージのデータ列
     * @return ダウンロードコマンドデータ列
     */
    public byte[] createDownloadImageCommand(int iDownloadCount, byte[] abyDownloadData) {
        byte[] abySubHeader = new byte[4];

        int iFunctionDataSize = 0;
        // The +2 counts fn and c. For example, 1000 data bytes give 1002, sent as 0xEA, 0x03. Only
        // the low byte of iDownloadCount is sent, so counts above 255 wrap.
        iFunctionDataSize = abyDownloadData.length + 2;
        //ファンクションサブヘッダ
        abySubHeader[0] = (byte)(iFunctionDataSize & 0xFF);
        abySubHeader[1] = (byte)((iFunctionDataSize >> 8) & 0xFF);
        //ファンクション
        abySubHeader[2] = (byte)(0x02);
        //登録数
        abySubHeader[3] = (byte)(iDownloadCount & 0xFF);

        ByteArrayOutputStream objStream = new ByteArrayOutputStream();
        //US ( F
        writeStream(objStream, m_abyUS_F_Header);
        //pL pH fn c
        writeStream(objStream, abySubHeader);
        //ダウンロードする値
        writeStream(objStream, abyDownloadData);

        byte[] abyRet = destroyStream(objStream);
        objStream = null;
        return abyRet;
    }

    /**
     * 　指定座標から指定範囲の登録されたイメージを表示する
     * <p>登録済みイメージ表示コマンド:<br>
     * US ( F (pL pH) (fn n 01 01 xL xH yL yH wL wH hL hH)<br>
     * (pL pH)=0C, 00(H)<br>
     * fn=03(H), n=登録番号<br>
     * 表示する画像の位置はx, yで、大きさはw, hで表される。<br>
     * [機能] 登録済みの画像を表示する。
     *
     * @param iNumber 登録されたイメージデータのデバイス上の番号
     * @param iStartX 表示したいイメージのX座標
     * @param iStartY 表示したいイメージのY座標
     * @param iWidth  表示したいイメージの幅の範囲
     * @param iHeight 表示したいイメージの高さの範囲
     * @return コマンド列
     */
    public byte[] createShowImageCommand(int iNumber, int iStartX, int iStartY, int iWidth, int iHeight) {
        byte[] abyCommand = new byte[14];
        // pL pH is fixed at 12, the byte count from fn through hH.
        abyCommand[0] = (byte)0x0c;
        abyCommand[1] = (byte)0x00;
        abyCommand[2] = (byte)0x03;
        // The device number is a single byte, while the coordinates and sizes are 16-bit values,
        // low byte first.
        abyCommand[3] = (byte)(iNumber & 0xFF);
        abyCommand[4] = (byte)0x01;
        abyCommand[5] = (byte)0x01;
        abyCommand[6] = (byte)(iStartX & 0xFF);
        abyCommand[7] = (byte)((iStartX >> 8) & 0xFF);
        abyCommand[8] = (byte)(iStartY & 0xFF);
        abyCommand[9] = (byte)((iStartY >> 8) & 0xFF);
        abyCommand[10] = (byte)(iWidth & 0xFF);
        abyCommand[11] = (byte)((iWidth >> 8) & 0xFF);
        abyCommand[12] = (byte)(iHeight & 0xFF);
        abyCommand[13] = (byte)((iHeight >> 8) & 0xFF);

        ByteArrayOutputStream objStream = new ByteArrayOutputStream();
        //US ( F
        writeStream(objStream, m_abyUS_F_Header);
        //pL pH fn 以降
        writeStream(objStream, abyCommand);

        byte[] abyRet = destroyStream(objStream);
        objStream = null;
        return abyRet;
    }

    /**
     * ストリームを書き込む
     * @param objStream ストリーム
     * @param abyData データ
     */
    protected void writeStream(ByteArrayOutputStream objStream, byte[] abyData) {
        try {
            // OutputStream.write(byte[]) declares IOException, but the in-memory stream does not
            // raise it. A null array still throws NullPointerException past this catch.
            objStream.write(abyData);
        } catch (IOException e) {
        }
    }

    /**
     * ストリームを破棄する
     * @param objStream ストリーム
     * @return データ列
     */
    protected byte[] destroyStream(ByteArrayOutputStream objStream) {
        // toByteArray returns a copy, so the result stays usable after close.
        byte[] abyRet = objStream.toByteArray();
        try {
            objStream.close();
        } catch (IOException e) {
        }
        return abyRet;
    }
}
