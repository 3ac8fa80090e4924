/*
 * Keeps track of up to 20 NV images registered under one logical name, each identified by a key
 * code from 1 to 9025 (0x5f * 0x5f), alongside a key code table built in registration order. The
 * constructor checks the stored entries and rebuilds the table from them. getNextKeyCode then
 * picks an unused key and holds it as the pending new key. registoryFile stores a clone of the
 * image info under that key, and setRegistorCommand writes command bytes to a file named after the
 * logical name and that key. getNVCommand joins those files back together, compareKeyCode and
 * needReset check a key list supplied by the caller against the table, and deleteKeyCode removes
 * entries and prunes files. Static helpers convert keys between int and two-character device form.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.nv;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImage;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageStruct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.StringTokenizer;

public class NVImageControl {

    /**
     * Registered entries, packed at the front with nulls after them; null means nothing is
     * registered, and the constructor also sets it to null when the input is rejected.
     */
    protected NVImageStruct[] m_NVImageStructs = null;
    protected int m_iLevel = 2;     // 現状制御レベル
    /**
     * Number of leading non-null entries, from 0 to 20; it is also the slot registoryFile writes
     * to next.
     */
    protected int m_iRegistoryCounter = 0;        // 現在まで登録した画像数
    /**
     * Key from the latest getNextKeyCode call, or -1 if none has been picked; registoryFile and
     * setRegistorCommand both use it.
     */
    protected int m_iNewKeyCode = -1;       // 新規作成した新しいキーコード
    protected int[] m_aiKeyCodeTable = {};  // 現状のキーコード一覧
    protected String m_strLogicalName = ""; // エントリー名
    /**
     * Filled by compareKeyCode on a mismatch and read through getFailureKeyCode.
     */
    protected int[] m_aiFailureKeyCode = {};// キーコード一覧の比較失敗時に一致しなかったキーコード一覧
    /**
     * Prefix for command file paths; the logical name, "_" and a decimal key are appended to it
     * directly, so it must end with a separator.
     */
    protected String m_strSaveDirectory = "";

    /**
     * Parses a key list in one of two forms. With isDelStr set, it reads comma-separated decimals,
     * so "100, 200" gives {100, 200}. Otherwise it reads two-character device codes, so "!%" gives
     * {100}. Null or empty input gives an empty array.
     */
    public static synchronized int[] convertKeyCodeStringToIntArray(
        String strKeyCode,
        boolean    isDelStr
    ) {
        int[] iRet = {};
        if(strKeyCode == null || strKeyCode.equals("")) {
            /* null or empty is OK. */
            return iRet;
        }

        // A single token that is not a number fails the whole list, instead of giving a partial
        // result.
        if(isDelStr) {
            StringTokenizer st = new StringTokenizer(strKeyCode, ",");
            iRet = new int[st.countTokens()];
            int i = 0;
            while(st.hasMoreTokens()) {
                try {
                    iRet[i++] = Integer.parseInt(st.nextToken().trim());
                } catch(NumberFormatException e) {
                    /* Invalid String. */
                    return new int[0];
                }
            }
        } else {
            // Device codes take exactly two characters each, so an odd length cannot be split and
            // the result is empty.
            if((strKeyCode.length() % 2) == 1) {
                /* Invalid String. */
                return new int[0];
            }
            iRet = new int[strKeyCode.length()/2];
            for(int i = 0; i < iRet.length; i++) {
                iRet[i] = NVImageControl.convertDeviceKeyCodeToInt(strKeyCode.substring(i * 2, i * 2 + 2));
            }
        }

        return iRet;
    }

    /**
     * Decodes a two-character device code as a base-95 number, with each character offset by 0x20.
     * Any input whose length is not 2 gives 0.
     */
    public static synchronized int convertDeviceKeyCodeToInt(
            String strKeyCode
    ) {
        int iRet = 0;
        if(strKeyCode.length() != 2) {
            return iRet;
        }

        int c = strKeyCode.charAt(1) - 0x20;
        if(c > 0x5f) {
            return iRet;
        } else {
            iRet = 0;
        }

        // For "!%" the result is 95 * (0x21 - 0x20) + (0x25 - 0x20) = 95 + 5 = 100. Any result
        // above 9025 is turned into 0.
        iRet = 0x5f * (strKeyCode.charAt(0) - 0x20) + (strKeyCode.charAt(1) - 0x20);
        if(iRet > 0x5f * 0x5f) {
            iRet = 0;
            return iRet;
        }

        return iRet;
    }

    /**
     * Inverse of convertDeviceKeyCodeToInt. Key 100 gives (char)(0x20 + 1) and (char)(0x20 + 5),
     * which is "!%".
     */
    public static synchronized String convertIntToDeviceKeyCode(
    	int    iKeyCode
    ) {
        String strRet = "";

        // Keys outside 1..9025 have no encoding and give the empty string.
        if(iKeyCode > 0x5f * 0x5f || iKeyCode <= 0) {
            return strRet;
        }

        strRet += (char)(0x20 + iKeyCode / 0x5f);
        strRet += (char)(0x20 + iKeyCode % 0x5f);

        return strRet;
    }

    /* 0以下のキーコードを除き、最大20件に詰めたキーコード一覧を返す。 */
    protected static int[] reviceKeyCodeTable(
        int[] aiKeyCode
    ) {
        int[] result = {};
        int zeros = 0;
        for(int i = 0; i < aiKeyCode.length; i++) {
            if(aiKeyCode[i] <= 0) {
                zeros++;
            }
        }

        // When every key is zero or negative (or the input is empty), the result is empty;
        // otherwise it is sized to the positive keys, up to a cap of 20.
        if(zeros == aiKeyCode.length) {
            return result;
        } else if(aiKeyCode.length - zeros > 20) {
            result = new int[20];
        } else {
            result = new int[aiKeyCode.length - zeros];
        }
        int count = 0;
        for(int i = 0; i < aiKeyCode.length; i++) {
            if(aiKeyCode[i] > 0) {
                result[count++] = aiKeyCode[i];
                if(count >= 20) {
                    return result;
                }
            }
        }

        return result;
    }

    /**
     * Validates the stored entries and the settings. Over 20 entries, or any entry that fails
     * checkNVImageStructs, discards all of them. A level outside 1..3 becomes 2.
     */
    protected NVImageControl(
        String strLogicalName,      // 名称
        NVImageStruct[] structs,    // 画像情報
        int level,                  // 制御レベル
        String strSaveDirectory     // キーコードファイルの保存場所
    ) {
        this.m_NVImageStructs = structs;
        this.m_iLevel = level;
        this.m_strLogicalName = strLogicalName;
        this.m_strSaveDirectory = strSaveDirectory;
        m_iRegistoryCounter = 0;

        if(m_NVImageStructs != null && m_NVImageStructs.length > 20) {
            m_NVImageStructs = null;
        }

        if(m_iLevel < 1 || m_iLevel > 3) {
            m_iLevel = 2;
        }

        if(m_NVImageStructs != null && !checkNVImageStructs(m_NVImageStructs, m_iLevel)) {
            m_NVImageStructs = null;
        }

        // With no directory given, command files go to a fixed subdirectory under the JRE's lib
        // folder, ending in a separator.
        if(m_strSaveDirectory == null || m_strSaveDirectory.equals("")) {
            m_strSaveDirectory = System.getProperty("java.home");
            String strSeparator = System.getProperty("file.separator");
            m_strSaveDirectory += strSeparator + "lib" + strSeparator + "epson" + strSeparator;
        }

        // The registration counter ends as the index of the first null slot, or 20 when all slots
        // are filled.
        if(m_NVImageStructs != null) {
            NVImageStruct afterIMageStruct = null;
            boolean multiImage = false;

            // Each stored key is appended as it is, so the rebuilt table stays aligned with the
            // entries.
            for(int i = 0; i < 20; i++) {

                if(m_NVImageStructs[i] == null) {
                    m_iRegistoryCounter = i;
                    multiImage = true;
                    break;
                }

                int[] aiTable = new int[m_aiKeyCodeTable.length + 1];
                System.arraycopy(m_aiKeyCodeTable, 0, aiTable, 0, m_aiKeyCodeTable.length);
                aiTable[m_aiKeyCodeTable.length] = m_NVImageStructs[i].getKeyCode();
                m_aiKeyCodeTable = aiTable;
            }

            if(!multiImage) {
                m_iRegistoryCounter = 20;
            }
        } else {
            // With nothing valid registered, the key table is empty, so deleteCommandFile removes
            // every command file for this logical name.
            deleteCommandFile();
        }
    }

    /**
     * Rejects arrays where a non-null entry comes after a null one, or where a key is outside
     * 1..9025. It also rejects an empty file name or any negative size, DPI or colour value. File
     * size is checked only at levels 2 and 3, and the time stamp only at level 3.
     */
    protected boolean checkNVImageStructs(
        NVImageStruct[] structs,    // 画像情報
        int            level    // 制御レベル
    ) {
        if(structs == null) {
            return false;
        }

        int useLevel = level;
        if(useLevel < 1 || useLevel > 3) {
            useLevel = 2;
        }

        NVImageStruct afterIMageStruct = null;
        boolean multiImage = false;

        for(int i = 0; i < structs.length; i++) {

            if(structs[i] == null) {
                multiImage = true;
                continue;
            } else if(multiImage) {
                /* 登録済みイメージ情報がNULLが挟まっていないか。 */
                return false;
            }

            int keyCode = structs[i].getKeyCode();
            if((keyCode <= 0) || (keyCode > 0x5f * 0x5f)) {
                /* キーコード値が正しいか。 */
                return false;
            } else if(structs[i].getFileName().equals("")) {
                /* ファイルパスが指定されているか。 */
                return false;
            } else if(structs[i].getImageWidth() < 0) {
                /* 画像の横幅指定が正しいか。 */
                return false;
            } else if(structs[i].getImageHeight() < 0) {
                /* 画像の縦幅指定が正しいか。 */
                return false;
            } else if(structs[i].getPrintingDPI() < 0) {
                /* プリンタ印字解像度が正しいか。 */
                return false;
            } else if(structs[i].getUsedColor() < 0) {
                /* 画像品質が正しいか。 */
                return false;
            } else if((useLevel == 2 || useLevel == 3) && (structs[i].getFileSize() < 0)) {
                /* ファイルサイズが正しいか。 */
                return false;
            } else if((useLevel == 3) && (structs[i].getTimeStamp() < 0)) {
                /* ファイルのタイムスタンプが正しいか。 */
                return false;
            }
        }

        return true;
    }

    protected String getLogicalName() {
        return m_strLogicalName;
    }

    public int getLevel() {
        return m_iLevel;
    }

    /**
     * Returns true when nothing is registered, or when the positive keys in the given list differ
     * from the table, using compareKeyCode without the pending new key.
     */
    public boolean needReset(int[] aiKeyCodeTable) {
        boolean needReset = false;
        int[] aiTable = reviceKeyCodeTable(aiKeyCodeTable);

        if(m_NVImageStructs != null) {
            if(m_iRegistoryCounter == 0) {
                needReset = true;
            } else if(compareKeyCode(aiTable, false) != 0) {
                needReset = true;
            }
        } else {
            needReset = true;
        }

        return needReset;
    }

    /**
     * Looks for a registered entry equal to info at the current level and returns its key, or -1.
     * The scan stops at the first null slot.
     */
    public int checkRegistoryFile(
        NVImageStruct info           // 画像情報
    ) {
        int iKeyCode = -1;
        if(m_NVImageStructs == null) {
            return iKeyCode;
        }

        NVImageStruct entry = null;

        for(int i = 0; i < 20; i++) {
            entry = m_NVImageStructs[i];
            if(entry == null) {
                break;
            } else if(entry.getFileName().equals("")) {
                iKeyCode = -1;
                break;
            } else if(info.equals(entry, m_iLevel)) {
                iKeyCode = entry.getKeyCode();
                break;
            }
        }
        return iKeyCode;
    }

    /**
     * Returns iDeleteImageKeyCode only if some registered entry has that key, has the same file
     * name as info, and has a different checksum. In every other case it returns -1.
     */
    public int getDeleteImageKeycode(
        int            iDeleteImageKeyCode,
        NVImageStruct            info            // 画像情報
    ) {
        int iRet = -1;
        if(m_NVImageStructs == null) {
            return iRet;
        }

        NVImageStruct entry = null;

        for(int i = 0; i < 20; i++) {

            // 現在登録されているイメージ情報を循環して最後まで以下の行為を行う。
            entry = m_NVImageStructs[i];
            if(entry == null) {
                break;
            } else if(entry.getFileName().equals("")) {
                // Entries with no file name are skipped here, unlike checkRegistoryFile, which
                // stops at them.
                continue;
            } else if(info.getFileName().equals(entry.getFileName())) {
                // 既に登録されているイメージ情報とファイル名が一致した場合
                // チェックサムの値が異なる場合は
                // 既に登録してあるイメージ情報を登録済み削除用イメージ情報とする
                if(info.getCheckSum() != entry.getCheckSum()) {
                    if(iDeleteImageKeyCode == entry.getKeyCode()) {
                        iRet = entry.getKeyCode();
                    }
                }
            }
        }
        return iRet;
    }

    /**
     * Draws random keys until checkKeyCode accepts one, then saves it as the pending new key. The
     * loop does not end if no key can be accepted.
     */
    public int getNextKeyCode() {
        int iKeyCode = 0;

        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        while(true) {
            // nextInt can be negative, so the remainder lies in -9024..9024; flipping the sign
            // brings it into 0..9024, and checkKeyCode rejects 0.
            iKeyCode = random.nextInt() % (0x5f * 0x5f);
            if(iKeyCode < 0) {
                iKeyCode = -1 * iKeyCode;
            }

            if(checkKeyCode(iKeyCode)) {
                break;
            }
        }

        m_iNewKeyCode = iKeyCode;

        return iKeyCode;
    }

    /**
     * Returns the key of an equal entry that is already registered; otherwise it stores the entry
     * under the pending new key. It returns -1 when all 20 slots are full.
     */
    public int registoryFile(
            NVImageStruct newImageStruct     // 画像情報
    ) {
        int iRegisteredKeyCode = checkRegistoryFile(newImageStruct);// 登録済判定
        if(iRegisteredKeyCode != -1) {
            return iRegisteredKeyCode;
        }

        // First registration: slots are allocated, and a key is picked here only if getNextKeyCode
        // has not already been called.
        if(m_NVImageStructs == null) {
            m_NVImageStructs = new NVImageStruct[20];
            Arrays.fill(m_NVImageStructs, null);
            m_iRegistoryCounter = 0;
            m_aiKeyCodeTable = new int[0];
            if(m_iNewKeyCode == -1) {
                m_iNewKeyCode = getNextKeyCode();
            }
        }

        if(m_iRegistoryCounter == 20) {
            return -1;
        }

        newImageStruct.setKeyCode(m_iNewKeyCode);
        // A clone is stored, so later changes to the caller's object do not affect the registry.
        // The caller's object still gets its key set on the line above.
        m_NVImageStructs[m_iRegistoryCounter] = (NVImageStruct)newImageStruct.clone();
        NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);
        // Goes through checkKeyCode, so a key already in the table is not appended twice.
        setKeyCode(m_iNewKeyCode);
        m_iRegistoryCounter++;
        return m_iNewKeyCode;
    }

    public boolean canRegistoryFile(
    ) {
        if(m_iRegistoryCounter == 20) {
            return false;
        }
        return true;
    }

    /* 一致なら0、登録数が少ないか内容が異なれば1、多ければ-1を返す。 */
    public int compareKeyCode(
        int[] aiKeyCodeTable,       // 比較するキーコード一覧
        boolean bWithNewKeyCode     // 新しいキーコードを比較対象に含める場合にtrue
    ) {
        // The reviced list and the table must match element by element, so the same keys in
        // another order return 1.
        int iRet = -1;
        int[] aiTable = reviceKeyCodeTable(aiKeyCodeTable);
        int[] aiTable2 = null;
        // The pending new key is counted only if asked and only while the table has room, since
        // the reviced list never holds more than 20 keys.
        if(m_iNewKeyCode != -1 && bWithNewKeyCode && m_aiKeyCodeTable.length < 20) {
            aiTable2 = new int[m_aiKeyCodeTable.length + 1];
            System.arraycopy(m_aiKeyCodeTable, 0, aiTable2, 0, m_aiKeyCodeTable.length);
            aiTable2[m_aiKeyCodeTable.length] = m_iNewKeyCode;
        } else {
            aiTable2 = m_aiKeyCodeTable;
        }

        // Cleared on each call, so getFailureKeyCode reflects only the latest comparison.
        m_aiFailureKeyCode = new int[0];
        if(Arrays.equals(aiTable, aiTable2)) {
            iRet = 0;
        } else if(aiTable.length == aiTable2.length) {
            iRet = 1;
        } else if(aiTable.length < aiTable2.length) {
            iRet = 1;
            if(m_iLevel == 1) {
                m_aiFailureKeyCode = checkFailureKeyCode(aiTable, aiTable2);
            }
        } else {
            iRet = -1;
            m_aiFailureKeyCode = checkFailureKeyCode(aiTable2, aiTable);
        }

        return iRet;
    }

    /* 二つのキーコード一覧のうち、互いに一致しなかったキーコードを返す。 */
    protected int[] checkFailureKeyCode(
        int[] aiKeyCodeTable1,
        int[] aiKeyCodeTable2
    ) {
        int[] result = {};
        int[] target = null;

        // Works only when the first table is shorter; otherwise it returns empty. For {10, 40} and
        // {10, 20, 30}, the 10s pair off, 20 and 30 are unmatched, and leftover 40 is added,
        // giving {20, 30, 40}.
        if(aiKeyCodeTable1.length >= aiKeyCodeTable2.length) {
            return result;
        }

        result = new int[aiKeyCodeTable2.length + aiKeyCodeTable1.length];
        target = new int[aiKeyCodeTable1.length];
        System.arraycopy(aiKeyCodeTable1, 0, target, 0, aiKeyCodeTable1.length);

        int count = 0;
        for(int i = 0; i < aiKeyCodeTable2.length; i++) {
            boolean flag = false;
            // Each match zeroes its slot in the copy, so a duplicate in the second table pairs
            // with at most one copy of that key.
            for(int j = 0; j < target.length; j++) {
                if(aiKeyCodeTable2[i] == target[j]) {
                    target[j] = 0;
                    flag = true;
                    break;
                }
            }

            if(!flag) {
                result[count++] = aiKeyCodeTable2[i];
            }
        }

        for(int i = 0; i < target.length; i++) {
            if(target[i] != 0) {
                result[count++] = target[i];
            }
        }

        int[] result2 = new int[count];
        System.arraycopy(result, 0, result2, 0, count);

        return result2;
    }

    protected synchronized void setKeyCode(
            int iKeyCode        // キーコード
    ) {
        if(checkKeyCode(iKeyCode)) {
            int[] aiTable = new int[m_aiKeyCodeTable.length + 1];
            System.arraycopy(m_aiKeyCodeTable, 0, aiTable, 0, m_aiKeyCodeTable.length);
            aiTable[m_aiKeyCodeTable.length] = iKeyCode;
            m_aiKeyCodeTable = aiTable;
        }
    }

    /**
     * A key is allowed only if it is non-zero and not already in the table. The first key must be
     * at least 0x5f. After that, a key may not be one away from the pending new key or from the
     * last key in the table.
     */
    protected boolean checkKeyCode(
            int iKeyCode        // キーコード
    ) {
        if(iKeyCode == 0) {
            /* 0は使用しない。 */
            return false;
        }

        /* 既に同一キーコードは存在しないか。 */
        for(int i = 0; i < m_aiKeyCodeTable.length; i++) {
            if(m_aiKeyCodeTable[i] == iKeyCode) {
                return false;
            }
        }

        if(m_iRegistoryCounter == 0) {
            /* 最初の１つは半角表示領域外を使用する。 */
            if(iKeyCode < 0x5f) {
                return false;
            }
        } else {
            /* 新規格納領域には前後に半角文字表示領域となるキーコードは存在
               しないか。 */
            if(m_iNewKeyCode != -1) {
                if((iKeyCode == m_iNewKeyCode + 1) || (iKeyCode == m_iNewKeyCode - 1)) {
                    return false;
                }
            }
            if((m_aiKeyCodeTable.length > 0) && ((iKeyCode == m_aiKeyCodeTable[m_aiKeyCodeTable.length - 1] + 1) || (iKeyCode == m_aiKeyCodeTable[m_aiKeyCodeTable.length - 1] - 1))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes the bytes to the file for the pending new key, so getNextKeyCode must run before it.
     * A failed write is ignored.
     */
    public synchronized void setRegistorCommand(
        byte[] abCommand
    ) {
        try {
            FileOutputStream fout = new FileOutputStream(m_strSaveDirectory + m_strLogicalName + "_" + m_iNewKeyCode);
            fout.write(abCommand);
            fout.close();
        } catch(Exception e) {
        }
        return;
    }

    /**
     * Joins the command files for the positive keys in the given list, using the current table
     * when that list has none. Files that are missing or unreadable are skipped.
     */
    public synchronized byte[] getNVCommand(
        int[] aiKeyCodeTable
    ) {
        int[] aiTable = reviceKeyCodeTable(aiKeyCodeTable);
        if(aiTable == null || aiTable.length == 0) {
            aiTable = m_aiKeyCodeTable;
        }

        byte[] results = {};
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        int offset = 0;
        for(int i = 0; i < aiTable.length; i++) {
            // 各キーコードに適合したファイルを読み込み、ByteArrayOutputStreamへ書き込んで
            // いく。
            try {
                FileInputStream fin = new FileInputStream(m_strSaveDirectory + m_strLogicalName + "_" + aiTable[i]);
                byte[] buffer = new byte [fin.available()];
                fin.read(buffer);
                fin.close();
                bout.write(buffer, offset, buffer.length);
            } catch(Exception e) {
            }
        }

        results = bout.toByteArray();
        return results;
    }

    /**
     * Key -1 clears everything. Otherwise, a key not in the table leaves the state unchanged. In
     * both cases the files of removed keys are then deleted and the updated entry array is passed
     * to NVImage.updateEntry.
     */
    public synchronized void deleteKeyCode(
        int iKeyCode
    ) {
        if(iKeyCode == -1) {
            // 削除するキーコードが-1の場合は全画像が削除対象なので、各パラメータを初期化する。
            if(m_NVImageStructs != null) {
                Arrays.fill(m_NVImageStructs, null);
                m_NVImageStructs = null;
            }
            m_aiKeyCodeTable = new int[0];
            m_iRegistoryCounter = 0;
        } else {
            // 削除するキーコードが持つイメージを削除すればよい。
            int[] aiCopy = m_aiKeyCodeTable.clone();
            // The search runs on a sorted copy, because binary search needs sorted input while the
            // table must keep registration order.
            Arrays.sort(aiCopy);
            int index = Arrays.binarySearch(aiCopy, iKeyCode);

            if(index < 0) {
                return;
            }

            // Safe to size one smaller, because the search confirmed the key is present and
            // setKeyCode never appends duplicates.
            int[] aiKeyCodeTable = new int[m_aiKeyCodeTable.length - 1];
            NVImageStruct[] structs2 = null;
            int count = 0;
            // The array is compacted by each entry's own key, and the key table separately.
            int total = m_iRegistoryCounter;
            for(int i = 0; i < total; i++) {
                NVImageStruct nvImageStruct = m_NVImageStructs[i];
                m_NVImageStructs[i] = null;
                if(iKeyCode == nvImageStruct.getKeyCode()) {
                    // イメージテーブルから削除する。
                    m_iRegistoryCounter--;
                } else {
                    // 配列の前詰めを行う。
                    m_NVImageStructs[count] = nvImageStruct;
                    count++;
                }
            }
            count = 0;
            for(int i = 0; i < m_aiKeyCodeTable.length; i++) {
                if(iKeyCode != m_aiKeyCodeTable[i]) {
                    aiKeyCodeTable[count] = m_aiKeyCodeTable[i];
                    count++;
                }
            }
            m_aiKeyCodeTable = aiKeyCodeTable;
        }
        deleteCommandFile();
        NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);
    }

    /**
     * Key -1 gives a fixed byte sequence. Any other key gives a fixed prefix followed by the key's
     * two-character device code.
     */
    public byte[] getDeleteNVImageCommand(
        int iKeyCode        // キーコード
    ) {
        byte results[] = {};
        if(iKeyCode == -1) {
            /* 1D 28 4C 05 00 30 41 43 4C 52 */
            byte[] allDeleteCommand = new byte[]{0x1d, 0x28, 0x4c, 0x05, 0x00, 0x30, 0x41, 0x43, 0x4c, 0x52};
            results = allDeleteCommand;
        } else {
            String strKeyCode = NVImageControl.convertIntToDeviceKeyCode(iKeyCode);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] command = new byte[]{0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x42};
            bout.write(command, 0, command.length);
            byte[] bKey = strKeyCode.getBytes();
            bout.write(bKey, 0, bKey.length);
            results = bout.toByteArray();
        }
        return results;
    }

    /* 保存先にあるコマンドファイルのうち、現在のキーコード一覧にないものを削除する。 */
    protected synchronized void deleteCommandFile(
    ) {
        // A missing or unlistable directory returns without deleting anything.
        File dir = new File(m_strSaveDirectory);
        File[] files = dir.listFiles();
        if(files == null) {
            return;
        }
        int index = -1;
        String strFileName = "";
        String strKeyCodeValue = "";
        int iKeyCode = 0;
        boolean finded = false;

        for(int i = 0; i < files.length; i++) {
            finded = false;
            if(!files[i].isDirectory()) {
                // Only non-directory files whose names contain the logical name followed by "_"
                // are considered.
                if(files[i].getName().indexOf(m_strLogicalName + "_") != -1) {
                    index = files[i].getName().lastIndexOf(m_strSaveDirectory);
                    if(index != -1) {
                        strFileName = files[i].getName().substring(index + 1);
                    } else {
                        strFileName = files[i].getName();
                    }

                    try {
                        // The key is the text after the logical name and "_". A suffix that is not
                        // a number throws, and the file is kept.
                        index = m_strLogicalName.length() + 1;
                        strKeyCodeValue = strFileName.substring(index);
                        iKeyCode = Integer.parseInt(strKeyCodeValue);
                        finded = true;
                        for(int j = 0; j < m_aiKeyCodeTable.length; j++) {
                            if(iKeyCode == m_aiKeyCodeTable[j]) {
                                finded = false;
                                break;
                            }
                        }

                        if(finded) {
                            files[i].delete();
                        }
                    } catch(Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Returns the array set by the latest compareKeyCode call; it is empty if that call found no
     * mismatch or it has not been called yet.
     */
    public int[] getFailureKeyCode() {
        return m_aiFailureKeyCode;
    }
}
