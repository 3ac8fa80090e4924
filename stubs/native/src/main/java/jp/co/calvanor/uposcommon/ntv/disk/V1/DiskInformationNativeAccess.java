/*
 * Stand-in for DiskInformationNativeAccess, the JNI class of the disk information library (a native
 * library that reads the size, free space and label of the medium the electronic journal is kept
 * on; it cannot be had). Written from its callers (ej.io DiskInformationNativeAccess of the cores
 * and ej.io.files BinaryFile, MarkerFile, QueryFile), called members only; the values are read
 * here in Java from the file system that holds the path given to nativeInitialize.
 *
 * Names come as NUL-terminated bytes. The int[3] forms fill [1] with a count of blocks and [2] with
 * the block size, the callers multiply the two; [0] is not read. A path that cannot be read answers
 * -1 (long forms) or a zero size (int[3] forms).
 */
package jp.co.calvanor.uposcommon.ntv.disk.V1;

import java.io.File;
import java.nio.file.FileStore;
import java.nio.file.Files;

public class DiskInformationNativeAccess {

    /** Path of the medium, from nativeInitialize. */
    private String m_strMedium = "";

    /** Keeps the medium; true when its path exists. */
    public boolean nativeInitialize(byte[] abyDriveName) {
        m_strMedium = toPath(abyDriveName);
        return new File(m_strMedium).exists();
    }

    public long nativeGetMediumSize() {
        return getSpace(m_strMedium, 0);
    }

    public void nativeGetMediumSize(int[] aiSize) {
        toBlocks(m_strMedium, 0, aiSize);
    }

    public long nativeGetMediumFreeSpace() {
        return getSpace(m_strMedium, 1);
    }

    public void nativeGetMediumFreeSpace(int[] aiSize) {
        toBlocks(m_strMedium, 1, aiSize);
    }

    public long nativeGetDiskFreeSpace(byte[] abyDriveName) {
        return getSpace(toPath(abyDriveName), 1);
    }

    public void nativeGetDiskFreeSpace(byte[] abyDriveName, int[] aiSize) {
        toBlocks(toPath(abyDriveName), 1, aiSize);
    }

    /** Writes the label of the medium's file system; returns its length, 0 if none. */
    public int nativeGetVolumeLabel(byte[] abyVolumeLabel) {
        try {
            return copyName(Files.getFileStore(new File(m_strMedium).toPath()).name(), abyVolumeLabel);
        }
        catch (Exception e) {
            return 0;
        }
    }

    /** Writes the root of the medium's path (e.g. "C:"); returns its length, 0 if none. */
    public int nativeGetDriveLetter(byte[] abyDriveLetter) {
        File objRoot = new File(m_strMedium).getAbsoluteFile();
        while (objRoot.getParentFile() != null) {
            objRoot = objRoot.getParentFile();
        }
        String strRoot = objRoot.getPath();
        if (strRoot.endsWith(File.separator) && strRoot.length() > 1) {
            strRoot = strRoot.substring(0, strRoot.length() - 1);
        }
        return copyName(strRoot, abyDriveLetter);
    }

    /** iKind 0: total size, 1: free space (usable by this program); -1 when unknown. */
    private static long getSpace(String strPath, int iKind) {
        try {
            FileStore objStore = Files.getFileStore(new File(strPath).toPath());
            return (iKind == 0) ? objStore.getTotalSpace() : objStore.getUsableSpace();
        }
        catch (Exception e) {
            return -1;
        }
    }

    private static void toBlocks(String strPath, int iKind, int[] aiSize) {
        long lBlockSize = 0;
        long lSpace = getSpace(strPath, iKind);
        try {
            lBlockSize = Files.getFileStore(new File(strPath).toPath()).getBlockSize();
        }
        catch (Exception e) {
            lBlockSize = 0;
        }
        if (lSpace < 0 || lBlockSize <= 0) {
            aiSize[1] = 0;
            aiSize[2] = 0;
            return;
        }
        // a block count past int is given in larger units
        while (lSpace / lBlockSize > Integer.MAX_VALUE) {
            lBlockSize *= 2;
        }
        aiSize[1] = (int)(lSpace / lBlockSize);
        aiSize[2] = (int)lBlockSize;
    }

    private static String toPath(byte[] abyName) {
        if (abyName == null) {
            return "";
        }
        int iLength = 0;
        while (iLength < abyName.length && abyName[iLength] != 0) {
            iLength++;
        }
        // the callers pass the parent of the medium's folder: "" is the root
        return (iLength == 0) ? File.separator : new String(abyName, 0, iLength);
    }

    private static int copyName(String strName, byte[] abyBuffer) {
        if (strName == null || abyBuffer == null) {
            return 0;
        }
        byte[] abyName = strName.getBytes();
        int iLength = Math.min(abyName.length, abyBuffer.length);
        System.arraycopy(abyName, 0, abyBuffer, 0, iLength);
        return iLength;
    }
}
