package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

/**
 * DisplayBitmapクラスのインタフェース
 */
public interface BaseDisplayImage
{
    /**
     * クラスを初期化する
     * @param objDeviceInfo デバイス情報保持オブジェクトのインスタンス
     */
    public void initInstance( BaseXMLDeviceInfo objDeviceInfo );

    /**
     * クラスを終了する
     */
    public void destroyInstance();

    /**
     * 作業用データを保存する
     */
    public void saveWorkImage();

    /**
     * ワークデータをクリアする
     */
    public void clearWorkImage();

    /**
     * 登録済みイメージをすべて削除する
     */
    public void deleteAllBitmap();

    /**
     * 登録済みイメージに対象のイメージ番号が存在するかを確認する
     * @param iImageNumber 捜査対象ビットマップ番号
     * @return 対象のイメージ保持オブジェクト
     */
    public RegistrationImageStruct searchImage( int iImageNumber );

    /**
     * 指定されたイメージを削除する
     * @param iImageNumber 対象のイメージ
     */
    public void deleteBitmap( int iImageNumber );

    /**
     * ビットマップの登録を行う
     * 作成したイメージは作業用データとして保持される。
     * @param strFileName 登録対象イメージのファイル名
     * @param iWidth 登録対象イメージの幅
     * @param iAlignmentX 登録対象イメージのロケーション
     * @param iAlignmentY 登録対象イメージのロケーション
     * @return 生成イメージ番号
     * @throws IllegalParameterException strFileNameがnullの場合、
     *         またはその他パラメータが不正な場合に発生する
     * @throws DisplayImageException 0-31までの値の場合<br>
     *         プリンタイメージクラスから例外が発生した場合に発生する
     */
    public int displayBitmap( String strFileName, int iWidth,
                              int iAlignmentX, int iAlignmentY ) throws
                          IllegalParameterException, DisplayImageException;

    /**
     * イメージの表示コマンドを取得する
     * @param iImageNumber 表示イメージのイメージ番号保持オブジェクト
     * @param iX ビットマップ表示処理時のx座標値(モード2のみで指定)
     * @param iY ビットマップ表示処理時のy座標値(モード2のみで指定)
     * @param iWidth ビットマップ表示処理時の表示幅(モード2のみで指定)
     * @param iHeight ビットマップ表示処理時の表示高さ(モード2のみで指定)
     * @return 表示イメージのコマンド
     * @throws IllegalParameterException 表示イメージが登録されていない場合、
     *         iXまたはiYが0未満の場合、
     *         iWidthが0以下、またはiWidth + iXが登録イメージの幅を超える場合、
     *         iHeightが0以下、またはiHeight + iYが登録イメージの高さを超える場合に発生する
     */
    public byte[] getDisplayCommand( int iImageNumber, int iX, int iY, int iWidth, int iHeight )
        throws IllegalParameterException;
}
