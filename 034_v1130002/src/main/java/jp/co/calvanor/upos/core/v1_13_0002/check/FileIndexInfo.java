/*
 * Keeps a map from string keys to int indexes and mirrors it in one binary file.
 * initializeInstance creates the directory, binds the file and loads any existing records. add,
 * removeAt and removeAll each change the map and then rewrite the whole file through saveData,
 * which encodes every entry with getBinary. Each record is a 4-byte little-endian index, then a
 * 4-byte little-endian key byte length, then the key bytes. The public accessors are synchronized,
 * and initializeInstance must come first.
 */
package jp.co.calvanor.upos.core.v1_13_0002.check;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ファイル管理情報クラス<br>
 * キーとインデックス値の組を管理ファイルに記録、取得する機能を提供します。
 * 管理ファイルは“インデックスデータ(4byte) + レングスデータ(4byte) + キーデータ”の
 * 並びで構成されます。
 */
public class FileIndexInfo {

    /**
    * ファイル情報マップオブジェクト
    */
    protected Map m_objMap = null;

    /**
     * ファイルオブジェクト
     */
    protected File m_objFile = null;

    /**
     * コンストラクタ
     */
    public FileIndexInfo() {
    }

    /**
     * FileIndexInfo クラスの初期化を行います。ファイル情報マップオブジェクトの生成、
     * フォルダの生成、管理ファイルオブジェクトの生成を行います。
     * @param strFilePath 指定されたパスの文字列
     * @param strFileName 指定された管理ファイル名の文字列
     */
    public void initializeInstance(String strFilePath, String strFileName) {

        // マップオブジェクトの生成
        m_objMap = new HashMap();

        // 指定されたパスで取得できるファイルオブジェクトの生成
        File objPath = new File(strFilePath);
        // If a SecurityException stops directory creation, it is ignored. Later file opens then
        // fail, and load or save simply return.
        try {
            // フォルダの生成
            objPath.mkdirs();
        } catch (SecurityException exception) {
            // 何も処理を行わない
        }

        // 管理ファイルオブジェクトの生成
        m_objFile = new File(strFilePath, strFileName);

        // マップオブジェクトにデータを読込む
        loadData();
    }

    /**
     * FileIndexInfo クラスの終了処理を行います。各フィールドの強制解放を行います。
     */
    public void deleteInstance() {

        // After this call, any other method fails until initializeInstance runs again.
        m_objMap.clear();
        m_objMap = null;
        m_objFile = null;
    }

    /**
     * 指定されたキーがこのマップのキーとして存在するかを確認します。
     * @param strFileExtension 確認するキーの値
     * @return キーが存在する場合は true
     */
    public synchronized boolean containsKey(String strFileExtension) {
        // The answer reflects only the in-memory map; the file is read once, at initialization.
        return m_objMap.containsKey(strFileExtension);
    }

    /**
     * マップに値を追加します。存在する場合は値が上書きされます。
     * @param strFileExtension 値を追加するキーの値
     * @param iIndex キーに対する値オブジェクト
     */
    public synchronized void add(String strFileExtension, int iIndex) {
        // データの追加
        m_objMap.put(strFileExtension, new Integer(iIndex));
        // マップオブジェクトの保存
        saveData();
    }

    /**
     * 指定されたキーを削除します。指定されたキーが存在しない場合は何も行いません。
     * @param strFileExtension 値を削除するキーの値
     */
    public synchronized void removeAt(String strFileExtension) {
        // データの削除
        m_objMap.remove(strFileExtension);
        // マップオブジェクトの保存
        saveData();
    }

    /**
     * マップをすべてクリアします。
     */
    public synchronized void removeAll() {
        // すべてのデータを消す
        m_objMap.clear();
        // マップオブジェクトの保存
        saveData();
    }

    /**
     * 指定されたキーに対する値を返します。指定されたキーが存在しなければ 0 を返します。
     * @param strFileExtension 値を取得するキーの値
     * @return キーに対する値
     */
    public synchronized int get(String strFileExtension) {

        // A stored index of 0 cannot be told apart from a missing key through get alone; use
        // containsKey to tell them apart.
        Integer iValue = (Integer)m_objMap.get(strFileExtension);

        if (iValue == null) {
            return 0;
        } else {
            return iValue.intValue();
        }
    }

    /**
     * 管理ファイルからデータを読み込み、マップオブジェクトに保管します。
     * マップオブジェクトは、最初にクリアされます。
     */
    protected void loadData() {

        // マップバックアップファイルが存在しなければ
        if (!m_objFile.exists()) {
            // 何も処理しない
            return;
        }

        InputStream in = null;
        try {
            in = new FileInputStream(m_objFile);
        } catch (FileNotFoundException exception) {
            // A missing or unopenable file leaves the map as it was.
            return;     // 何も処理しない
        }

        // ファイルサイズ
        int iFileLength = (int)m_objFile.length();
        // ファイル内容の読み込み
        byte[] abyData = new byte[iFileLength];
        try {
            // The file is read in a single call into a buffer sized to its length.
            in.read(abyData);
        } catch(IOException exception) {
            // On a read failure the map is not cleared, because clearing happens only after a
            // successful read.
            return;     // 何も処理しない
        } finally {
            try {
                in.close();
            } catch (IOException exception) {
                // 何もしない
            }
            in = null;
        }

        // 4byteの値を生成
        int iLength1;                   // インデックスデータ
        int iLength2;                   // レングスデータ
        int iStartPos = 0;              // オフセット
        String strFileExtension = "";   // キーデータ

        // The map is cleared here so that the file contents fully replace it.
        m_objMap.clear();               // 初期化

        // Each record needs an 8-byte header. A trailing fragment shorter than 8 bytes is ignored.
        while (iStartPos + 8 <= iFileLength) {
            // The bytes are little-endian. Example: 05 00 00 00 gives 5, and 02 01 00 00 gives
            // 258.
            iLength1 = ( (0xFF & abyData[iStartPos + 0]) ) + ( (0xFF & abyData[iStartPos + 1]) << 8 ) +
                       ( (0xFF & abyData[iStartPos + 2]) << 16 ) + ( (0xFF & abyData[iStartPos + 3]) << 24 );
            iLength2 = ( (0xFF & abyData[iStartPos + 4]) ) + ( (0xFF & abyData[iStartPos + 5]) << 8 ) +
                       ( (0xFF & abyData[iStartPos + 6]) << 16 ) + ( (0xFF & abyData[iStartPos + 7]) << 24 );
            iStartPos = iStartPos + 8;
            // If a declared key length runs past the end of the file, parsing stops. Records read
            // before that point are kept.
            if ( iFileLength < iStartPos + iLength2) {
                // ファイルのフォーマットがおかしい場合
                break;
            }
            // ファイル拡張子（キー）の取得
            strFileExtension = new String(abyData, iStartPos, iLength2);
            iStartPos = iStartPos + iLength2;
            // If a key appears twice in the file, the later record wins.
            m_objMap.put(strFileExtension, new Integer(iLength1));
        }
    }

    /**
     * 管理ファイルにマップオブジェクトの内容を保存します。
     * マップオブジェクトの内容でファイルの内容を全て入れかえます。
     */
    protected void saveData() {

        // ファイルの存在確認
        if (m_objFile.exists()) {
            // ファイルの削除
            try {
            	// The old file is deleted before writing. An empty map therefore leaves no file,
            	// and loadData reads a missing file as an empty map.
            	m_objFile.delete();
            } catch (SecurityException exception) {
                // 何も処理しない
            }
        }

        // マップオブジェクトにデータが何もなければ
        if (m_objMap.size() == 0) {
            // ファイルを生成しない
            return;
        }

        OutputStream out = null;
        // If the file cannot be created, the save stops and the in-memory change stays.
        try {
            // ファイルの生成
            out = new FileOutputStream(m_objFile);
        } catch (FileNotFoundException exception) {
            // 保存に失敗した場合は処理を中断
            return;
        } catch (IOException exception) {
            return;
        }

        Set setEntry            = null;             // マップのエントリ
        Iterator iterator       = null;             // エントリに対する反復子
        String strFileExtension = null;             // ファイル拡張子
        Integer integerIndex    = null;             // ファイルインデックス
        byte[] abyData          = null;             // データ（対、“インデックスデータ + レングスデータ + キーデータ”）

        // マップオブジェクトから、すべてのエントリを取得
        setEntry = m_objMap.entrySet();

        // マップのすべてのキーに対する操作
        for (iterator = setEntry.iterator(); iterator.hasNext();) {
            // Records are written in HashMap iteration order. loadData does not depend on record
            // order.
            Map.Entry objEntry = (Map.Entry)iterator.next();
            integerIndex = (Integer)objEntry.getValue();
            strFileExtension = (String)objEntry.getKey();
            // データの取り出し
            abyData = getBinary(integerIndex.intValue(), strFileExtension);
            // データの保存
            try {
                // A write error on one record is ignored, and the remaining records are still
                // attempted.
                out.write(abyData);
            } catch (IOException exception) {
                // 何も処理しない
            }
        }

        try {
            out.close();
        } catch (IOException exception) {
            // 何も処理しない
        }
        out = null;
    }

    /**
     * インデックスデータとキーデータを管理ファイルに書き込むバイト配列に変換します。
     * @param iIndex インデックスデータ
     * @param strExtension キーデータ
     * @return 対のデータ（インデックスデータ + レングスデータ + キーデータ）
     */
    protected byte[] getBinary(int iIndex, String strExtension) {
        byte[] abyResult;

        // getBytes here and new String in loadData both use the platform default charset, so a key
        // round-trips only while that default stays the same.
        byte[] abyExtension = strExtension.getBytes();                  // キーデータをbyte配列に格納
        int iLength = abyExtension.length;                              // キーデータの長さを取得

        abyResult = new byte[8 + iLength];                              // 対データの生成

        // The index is stored low byte first. Example: 258 becomes 02 01 00 00.
        abyResult[0] = (byte)(  0x000000FF & iIndex);                   // データの保存
        abyResult[1] = (byte)( (0x0000FF00 & iIndex) >> 8);             // ・
        abyResult[2] = (byte)( (0x00FF0000 & iIndex) >> 16);            // ・
        // The trailing & 0xFF removes bits that >> copies in from the sign when the value is
        // negative.
        abyResult[3] = (byte)( (0xFF000000 & iIndex) >> 24 & 0x000000FF);     // ・
        abyResult[4] = (byte)(  0x000000FF & iLength);                  // データの保存
        abyResult[5] = (byte)( (0x0000FF00 & iLength) >> 8);            // ・
        abyResult[6] = (byte)( (0x00FF0000 & iLength) >> 16);           // ・
        abyResult[7] = (byte)( (0xFF000000 & iLength) >> 24 & 0x000000FF);    // ・

        System.arraycopy(abyExtension, 0, abyResult, 8, iLength);       // 後半にキーデータを保存

        return abyResult;           // 対データを返す
    }
}
