package jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.StringTokenizer;

//
// This class is to control NV image which Javapos object loaded.
//

public class NVImageControl {

    // NV Image Structure class
    protected NVImageStruct[] m_NVImageStructs = null;

    // Management level
    protected int m_iLevel = 2;
    
    // The number of counter that is being registered
    protected int m_iRegistoryCounter = 0;
    
    // New key code
    protected int m_iNewKeyCode = -1;
    
    // Key code table
    // m_aiKeyCodeTable has only key codes that was registored this object.
    // The reason for existence of m_aiKeyCodeTable is to care duplicate code.
    protected int[] m_aiKeyCodeTable = new int[0];
    
    // LogicalName of Javapos object
    protected String m_strLogicalName = "";
    
    // Mismatching key codes
    // This variable is used when this object needs reset. 
    protected int[] m_aiFailureKeyCode = new int[0];
    
    // NV Image command save directory
    protected String m_strSaveDirectory = "";

    // Key code definition of Transaction Printer 
    private static final int TM_LOW_PRINTERID_MIN = 0x20;
    private static final int TM_LOW_PRINTERID_MAX = 0x7F;
    private static final int TM_HIGH_PRINTERID_MIN = 0x20;
    private static final int TM_HIGH_PRINTERID_MAX = 0x7F;
    /**
     * CODE_GAP_TM is 0x7F - 0x20 = 95. It is the multiplier between the high and low character of
     * a device key code.
     */
    private static final int CODE_GAP_TM = (TM_LOW_PRINTERID_MAX - TM_LOW_PRINTERID_MIN);
    /**
     * 95 * 95 = 9025. This is both the highest valid key code and the slot count of the
     * registration array.
     */
    private static final int NV_IMAGE_KEYCODE_MAX = (CODE_GAP_TM * (TM_HIGH_PRINTERID_MAX - TM_HIGH_PRINTERID_MIN));

    // Convert a printing module's key code String value to NVImage class's key code int value.
    // Printing modele's key code String to int value conversion rule
    // String = {High, Low}
    // Int = (High - 0x20) * CODE_GAP_TM + (Low - 0x20)
    //
    // boolean bSeparated
    // true = key codes are separated by comma
    // false = key codes are connected
    public static synchronized int[] convertKeyCodeStringToIntArray(String strKeyCode, boolean bSeparated) {
        int[] aiKeyCodeTable = new int[0];

        // Null or empty input yields an empty table rather than null, so callers can read its
        // length directly.
        if ((strKeyCode == null) || (strKeyCode.equals("")) == true) {
            return aiKeyCodeTable;
        }
        
        if (bSeparated) {
            // Separates string values by comma
            StringTokenizer stOriginal = new StringTokenizer(strKeyCode, ",");
            // The table is sized by the token count. Any token that is not an integer discards the
            // whole result, so a partly filled table is never returned.
            aiKeyCodeTable = new int[stOriginal.countTokens()];
            int iIndex = 0;
            while (stOriginal.hasMoreTokens() == true) {
                try {
                    aiKeyCodeTable[iIndex] = Integer.parseInt(stOriginal.nextToken().trim());
                    iIndex++;    // Increment only  when no exception.
                } catch (NumberFormatException ex) {
                    //It cannot be converted to a numerical value.
                    return new int[0];
                }
            }            
        } else {
            // The connected form uses two characters per key code, so an odd length rejects the
            // whole string.
            if ((strKeyCode.length() % 2) == 1) {
                return new int[0];
            }
            int iKeyCodeNumber = strKeyCode.length() / 2;
            aiKeyCodeTable = new int[iKeyCodeNumber];
            for (int i = 0; i < iKeyCodeNumber; i++) {
                // Invalid pairs become 0 here rather than failing. reviceKeyCodeTable drops them
                // later.
                aiKeyCodeTable[i] = convertDeviceKeyCodeToInt(strKeyCode.substring(2 * i, 2 * i + 2));
            }
        }
        
        return aiKeyCodeTable;
    }
    
    public static synchronized int convertDeviceKeyCodeToInt(String strDeviceKeyCode) {
        // Given value convers to key code int value
        if (strDeviceKeyCode.length() != 2) {
            // 0 is the failure value for every check in this method. Valid key codes start at 1.
            return 0;
        }
        // Rejects a low character above 0x7F. Worked number: characters 0x21 and 0x22 give
        // (0x21-0x20)*95 + (0x22-0x20) = 97.
        if ((strDeviceKeyCode.charAt(1) - TM_LOW_PRINTERID_MIN) > (TM_LOW_PRINTERID_MAX - TM_LOW_PRINTERID_MIN)) {
            return 0;
        }
        int iKeyCode = 0;
        iKeyCode = (strDeviceKeyCode.charAt(0) - TM_HIGH_PRINTERID_MIN) * CODE_GAP_TM + (strDeviceKeyCode.charAt(1) - TM_LOW_PRINTERID_MIN);
        if (iKeyCode > NV_IMAGE_KEYCODE_MAX) {
            return 0;
        }
        return iKeyCode;
    }

    public static synchronized String convertIntToDeviceKeyCode(int iKeyCode) {
        // Given value convers to device key code String value
        String strKeyCode = "";
        // This reverses convertDeviceKeyCodeToInt for 1..9025. Key 97 gives high 0x20+97/95 = 0x21
        // and low 0x20+97%95 = 0x22. Out-of-range input gives "", not null.
        if ((iKeyCode > NV_IMAGE_KEYCODE_MAX) || (iKeyCode <= 0)) {
            return "";
        }
        strKeyCode += (char)(TM_HIGH_PRINTERID_MIN + (iKeyCode / CODE_GAP_TM));
        strKeyCode += (char)(TM_LOW_PRINTERID_MIN + (iKeyCode % CODE_GAP_TM));

        return strKeyCode;
    }
    
    // Obtain key code table which has only effective value.
    protected static int[] reviceKeyCodeTable(int[] aiOriginalKeyCodeTable) {
        // Drops values <= 0 but keeps order and duplicates. The result holds at most 9025 entries,
        // and input with no positive value gives an empty array.
        int[] aiKeyCodeTable = new int[0];

        // Remove unnecessary key code
        int iRemoveCount = 0;
        for (int i = 0; i < aiOriginalKeyCodeTable.length; i++) {
            if (aiOriginalKeyCodeTable[i] <= 0) {
                iRemoveCount++;
            }
        }
        if (iRemoveCount == aiOriginalKeyCodeTable.length) {
            return new int[0];
        }
        if ((aiOriginalKeyCodeTable.length - iRemoveCount) > NV_IMAGE_KEYCODE_MAX) {
            aiKeyCodeTable = new int[NV_IMAGE_KEYCODE_MAX];
        } else {
            aiKeyCodeTable = new int[aiOriginalKeyCodeTable.length - iRemoveCount];    
        }
        int iCount = 0;
        for (int j = 0; j < aiOriginalKeyCodeTable.length; j++) {
            if (aiOriginalKeyCodeTable[j] > 0) {
                aiKeyCodeTable[iCount] = aiOriginalKeyCodeTable[j];
                iCount++;
                // Stops once 9025 entries are copied, matching the size capped above.
                if (iCount >= NV_IMAGE_KEYCODE_MAX) {
                    return aiKeyCodeTable;
                }
            }
        }

        return aiKeyCodeTable;        
    }
    
    /***************************
     *  Constructor
     ***************************/
    
    //
    // <Description>
    //      Class constructor
    //
    // <Parameters>
    //      strLogicalName          LogicalName of Javapos object
    //      aobjNVImageStructs      NVImageStruct array
    //      iLevel                  Management level(1 / 2 / 3) 
    //      strDir                  NV image command save directory
    //
    protected NVImageControl(String strLogicalName, NVImageStruct[] aobjNVImageStructs, 
                            int iLevel, String strDir) {
        // Invalid arguments fall back instead of throwing. An oversize or invalid struct array is
        // discarded, and a level outside 1..3 becomes 2.
        m_NVImageStructs = aobjNVImageStructs;
        m_iLevel = iLevel;
        m_strLogicalName = strLogicalName;
        m_strSaveDirectory = strDir;
        m_iRegistoryCounter = 0;
        if ((m_NVImageStructs != null) && (m_NVImageStructs.length > NV_IMAGE_KEYCODE_MAX)) {
            m_NVImageStructs = null;
        }
        if ((m_iLevel < 1) || (m_iLevel > 3)) {
            m_iLevel = 2;
        }
        if ((m_NVImageStructs != null) && (!checkNVImageStructs(m_NVImageStructs, m_iLevel))) {
            m_NVImageStructs = null;
        }
        
        // Paths are built by concatenating this directory, the logical name, "_" and the key code,
        // so a given directory must end with a separator. The default one does.
        if ((m_strSaveDirectory == null) || (m_strSaveDirectory.equals("") == true)) {
             // Setting default path
            m_strSaveDirectory = System.getProperty("java.home");
            String strSep = System.getProperty("file.separator");
            m_strSaveDirectory = m_strSaveDirectory + strSep + "lib" + strSep + "epson" + strSep;
        }

        // With no usable structs the key table is empty, so the else branch deletes every command
        // file of this logical name.
        if (m_NVImageStructs != null) {
            NVImageStruct objNVImageStruct = null;
            boolean bIsNull = false;
            // Entries must be packed from index 0, and the first null marks the registration
            // count. Each stored key is appended as it is, so the key table stays aligned with
            // the entries.
            for (int i = 0; i < NV_IMAGE_KEYCODE_MAX; i++) {
                objNVImageStruct = m_NVImageStructs[i];
                if (objNVImageStruct == null) {
                    m_iRegistoryCounter = i;
                    bIsNull = true;
                    break;
                } else {
                    int[] aiKeyCode = new int[m_aiKeyCodeTable.length + 1];
                    System.arraycopy(m_aiKeyCodeTable, 0, aiKeyCode, 0, m_aiKeyCodeTable.length);
                    aiKeyCode[m_aiKeyCodeTable.length] = objNVImageStruct.getKeyCode();
                    m_aiKeyCodeTable = aiKeyCode;
                }
            }
            if (!bIsNull) {
                // m_NVImageStructs was full, and set max value to m_iRegistoryCounter.
                m_iRegistoryCounter = NVImageControl.NV_IMAGE_KEYCODE_MAX;
            }
        } else {
            // Nothing was registered to m_NVImageStructs then delete command files
            deleteCommandFile();
        }
    }

    //
    // <Description>
    //      Check the valid of NVImageStruct array
    //
    // <Parameters>
    //      aobjNVImageStructs        NVImageStruct array to check
    //      iLevel                    Management level
    //
    protected boolean checkNVImageStructs(NVImageStruct[] aobjNVImageStructs, int iLevel) {
        // Returns true for an empty or all-null array. Null entries are allowed only at the end: a
        // non-null entry after a null one fails, because the constructor and the scans treat the
        // first null as the end of the list.
        boolean bRet = true;
        boolean bNullObject = false;
        
        if (aobjNVImageStructs == null) {
            return false;
        }
        // The level is clamped the same way as in the constructor, so the check matches the level
        // actually stored.
        int iNewLevel = iLevel;
        if ((iLevel < 1) || (iLevel > 3)) {
            iNewLevel = 2;
        }
        NVImageStruct objNVImageStruct = null;
        int iKeyCode = 0;
        for (int i = 0; i < aobjNVImageStructs.length; i++) {
            objNVImageStruct = aobjNVImageStructs[i];
            if (objNVImageStruct == null) {
                bNullObject = true;
                continue;
            }
            if (bNullObject) {
                bRet = false;
                break;
            }
            iKeyCode = objNVImageStruct.getKeyCode();
            // Key codes must lie in 1..9025, the range convertIntToDeviceKeyCode can encode.
            if ((iKeyCode <= 0) || (iKeyCode > NV_IMAGE_KEYCODE_MAX)) {
                bRet = false;
                break;
            }
            
            if (objNVImageStruct.getFileName().equals("") == true) {
                bRet = false;
                break;
            }
            // Zero is accepted for width, height, DPI and color. Only negative values fail.
            if (objNVImageStruct.getImageWidth() < 0) {
                bRet = false;
                break;
            }
            if (objNVImageStruct.getImageHeight() < 0) {
                bRet = false;
                break;
            }
            if (objNVImageStruct.getPrintingDPI() < 0) {
                bRet = false;
                break;
            }
            if (objNVImageStruct.getUsedColor() < 0) {
                bRet = false;
                break;
            }

            // In case of level 2 and level 3, NVImageStruct must have file size.
            if ((iNewLevel == 2) || (iNewLevel == 3)) {
                if (objNVImageStruct.getFileSize() < 0) {
                    bRet = false;
                    break;
                }
            }
            
            // In case of Level 3, NVImageStruct must have modified date and time value.
            if (iNewLevel == 3) {
                if (objNVImageStruct.getTimeStamp() < 0) {
                    bRet = false;
                    break;
                }
            }
        }
        
        return bRet;
    }

    /***************************
     * Get/Set function 
     ***************************/
    
    //
    // <Description>
    //      Get LogicalName
    //
    protected String getLogicalName() {
        return m_strLogicalName;
    }
    
    //
    // <Description>
    //      Get management level
    //
    public int getLevel() {
        return m_iLevel;
    }
    
    /***************************
     * Program body
     ***************************/
    
    //
    // <Description>
    //      check if need reset.
    //
    // <Parameters>
    //      aiOrgKeyCodeTable   key code table of the printing module.
    //
    public boolean needReset(int[] aiOrgKeyCodeTable) {
        // Returns true when nothing is loaded or registered, or when the printer's table differs
        // from this object's in content or order. compareKeyCode also refreshes m_aiFailureKeyCode
        // as a side effect.
        int[] aiKeyCodeTable = reviceKeyCodeTable(aiOrgKeyCodeTable);
        boolean bRet = false;
        
        if (m_NVImageStructs != null) {
            if (m_iRegistoryCounter == 0) {
                bRet = true;    // Reset
            } else if (compareKeyCode(aiKeyCodeTable, false) != 0) {
                bRet = true;    // Reset
            }
        } else {
            bRet = true;    // Reset
        }
        
        return bRet;
    }    
    
    //
    // <Description>
    //      This method returns already registered NV image's key code which can use same image
    //      to the given NVImageStruct.
    //      When there is no same NV image, it returns -1.
    //
    // <Parameters>
    //      objNVImageStruct        NVImageStruct of image informations which is trying to register.
    //
    public int checkRegistoryFile(NVImageStruct objNVImageStruct) {
        int iRet = -1;
        
        if (m_NVImageStructs != null) {
            NVImageStruct objRegisteredNVImageStruct = null;
            // The scan stops at the first null or empty file name, the end of the packed list.
            // Matching uses the level-dependent equals, so at level 1 an image with another file
            // size or timestamp still counts as the same.
            for (int i = 0; i < NV_IMAGE_KEYCODE_MAX; i++) {
                objRegisteredNVImageStruct = m_NVImageStructs[i];
                if (objRegisteredNVImageStruct == null) {
                    break;
                }
                if (objRegisteredNVImageStruct.getFileName().equals("") == true) {
                    break;
                }
                if (objNVImageStruct.equals(objRegisteredNVImageStruct, m_iLevel)) {
                    iRet = objRegisteredNVImageStruct.getKeyCode();
                    break;
                }                
            }
            
        } else {
            iRet = -1;
        }
        
        return iRet;        
    }

    //
    // <Description>
    //      This method returns iTargetKeycode when a registered NV image has this key code,
    //      the same file name as the given NVImageStruct and a different check sum.
    //      Otherwise it returns -1.
    //
    // <Parameters>
    //      iTargetKeycode          Key code to look for.
    //      objNVImageStruct        NVImageStruct of image informations which is trying to delete.
    //
    public int getDeleteImageKeycode(int iTargetKeycode, NVImageStruct objNVImageStruct) {
        int iKeycode = -1;
        if (m_NVImageStructs != null) {
            NVImageStruct objRegisteredNVImageStruct = null;
            for (int i = 0; i < NV_IMAGE_KEYCODE_MAX; i++) {
                objRegisteredNVImageStruct = m_NVImageStructs[i];
                if (objRegisteredNVImageStruct == null) {
                    break;
                }
                // Unlike checkRegistoryFile, entries with an empty name are skipped here, not
                // treated as the end.
                if (objRegisteredNVImageStruct.getFileName().equals("") == true) {
                    continue;
                }
                
                if (objNVImageStruct.getFileName().equals(objRegisteredNVImageStruct.getFileName()) 
                        && (objNVImageStruct.getCheckSum() != objRegisteredNVImageStruct.getCheckSum())) {
                    // Only iTargetKeycode itself can be returned. Other entries with the same name
                    // and a changed checksum are ignored.
                    if (iTargetKeycode == objRegisteredNVImageStruct.getKeyCode()) {
                        iKeycode = objRegisteredNVImageStruct.getKeyCode();
                    }
                }
            }
        }
        return iKeycode;
    }

    //
    // <Description>
    //      When have changed the key codes that used by object, to obtain one of new key codes value
    //
    public int getNextKeyCode() {
        // new key code
        int iNewCode = 0;
                
        // Generates a random number of key code
        Random ran = new Random();
        // Seed with the current time
        ran.setSeed(System.currentTimeMillis());
        
        // Repeat until an unused key code is found
        do {
            // nextInt() % 9025 lies in -9024..9024, so after the sign flip the code is 0..9024,
            // and 9025 is never produced. checkKeyCode rejects 0, used codes, codes below 95 while
            // nothing is registered, and neighbours (+1/-1) of the current new key and of the last
            // table entry.
            iNewCode = ran.nextInt() % NV_IMAGE_KEYCODE_MAX;
            if (iNewCode < 0) {
                iNewCode *= -1;
            }
        } while (!checkKeyCode(iNewCode));

        // new Key code
        m_iNewKeyCode = iNewCode;
        
        // The chosen code stays in m_iNewKeyCode. registoryFile assigns it to images and
        // setRegistorCommand uses it in the file name.
        return iNewCode;
    }
    
    //
    // <Description>
    //      Registoryfile
    //
    // <Parameters>
    //      objNVImageStruct        NVImageStruct of image informations which is trying to register.
    //
    public int registoryFile(NVImageStruct objNVImageStruct) {
        // An equivalent image that is already registered is reused, and nothing is added.
        int iRegisteredKeyCode = checkRegistoryFile(objNVImageStruct);
        if (iRegisteredKeyCode != -1) {
            return iRegisteredKeyCode;
        }
        // On the first registration a 9025-slot array is allocated. A new key code is picked only
        // if none was picked yet.
        if (m_NVImageStructs == null) {
            m_NVImageStructs = new NVImageStruct[NV_IMAGE_KEYCODE_MAX];
            Arrays.fill(m_NVImageStructs, null);
            m_iRegistoryCounter = 0;
            m_aiKeyCodeTable = new int[0];
            if (m_iNewKeyCode == -1) {
                m_iNewKeyCode = getNextKeyCode();
            }    
        }
        // A full table returns -1, the same value checkRegistoryFile uses for no match.
        if (m_iRegistoryCounter == NV_IMAGE_KEYCODE_MAX) {
            return -1;
        }
        // Every image registered after one getNextKeyCode call gets the same m_iNewKeyCode.
        // setKeyCode adds it to the table only once, so m_iRegistoryCounter can grow beyond the
        // table length. The caller's object also receives the key code, and a clone of it is
        // stored.
        objNVImageStruct.setKeyCode(m_iNewKeyCode);
        m_NVImageStructs[m_iRegistoryCounter] = (NVImageStruct)objNVImageStruct.clone();
        // Update Entry
        NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);
        
        // Additional key codes
        setKeyCode(m_iNewKeyCode);
        
        // Counter
        m_iRegistoryCounter++;
        
        return m_iNewKeyCode;
    }
    
    //
    // <Description>
    //      check if able to regist.
    //
    public boolean canRegistoryFile() {
        // Mirrors the full-table check in registoryFile.
        if (m_iRegistoryCounter == NV_IMAGE_KEYCODE_MAX) {
            return false;
        }
        return true;
    }
    
    //
    // <Description>
    //      Compare this object's key code table to the given key code table.
    //
    // <Parameters>
    //      aiKeyCode          Key code table for compare to this object's key code table
    //      bAddNewKey         true:  aiKeyCode includes new key code which has not yet been registered to printing module,
    //                               so it will be compared to the this object's key code table which this new key code is added.
    //                        false: aiKeyCode will compare to this object's key code table that this new key code is not added.
    //
    //  <Return value>
    //      0               : match  - aiKeyCode is same as key code table of this object.
    //      -1:             : not match - aiKeyCode has more key codes than key code table of this object.
    //      1:              : not match - aiKeyCode has fewer key codes than, or different key codes from, key code table of this object.
    //
    public int compareKeyCode(int[] aiKeyCode, boolean bAddNewKey) {
        
        // The tables are compared in order with Arrays.equals, so the same codes in another order
        // count as different and return 1.
        int[] aiDeviceKeyCode = reviceKeyCodeTable(aiKeyCode);
        int[] aiRegistKeyCode = null;
        
        // Add key code
        if ((m_iNewKeyCode != -1) && bAddNewKey) {
            // The pending new key is appended only while the table has room. At 9025 entries the
            // comparison is made without it.
            if (m_aiKeyCodeTable.length < NVImageControl.NV_IMAGE_KEYCODE_MAX) {
                aiRegistKeyCode = new int[m_aiKeyCodeTable.length + 1];
                System.arraycopy(m_aiKeyCodeTable, 0, aiRegistKeyCode, 0, m_aiKeyCodeTable.length);
                aiRegistKeyCode[m_aiKeyCodeTable.length] = m_iNewKeyCode;    
            } else {
                aiRegistKeyCode = m_aiKeyCodeTable;    
            }
        } else {
            aiRegistKeyCode = m_aiKeyCodeTable;    
        }
        
        // Failure codes are reset on every call, so getFailureKeyCode reflects only the latest
        // comparison.
        m_aiFailureKeyCode = new int[0];
        
        int iRet = 0;
        
        if (Arrays.equals(aiDeviceKeyCode, aiRegistKeyCode)) {
            // Same of key code table
            iRet = 0;
        } else if (aiDeviceKeyCode.length == aiRegistKeyCode.length) {
            // Count is same, but value is different

            iRet = 1;
        } else if (aiDeviceKeyCode.length < aiRegistKeyCode.length) {
            // Device's key code is less than registered key code

            // Level1 specified just only the greater of key code table's length
            iRet = 1;
            // At levels 2 and 3 a shorter device table returns 1 with no failure codes.
            if (m_iLevel == 1) {
                m_aiFailureKeyCode = checkFailureKeyCode(aiDeviceKeyCode, aiRegistKeyCode);
            }
        } else {
            // Device's key code is more than registered key code
            iRet = -1;
            // When the device table is longer, failure codes are computed at every level.
            m_aiFailureKeyCode = checkFailureKeyCode(aiRegistKeyCode, aiDeviceKeyCode);
        }
        
        return iRet;
    }
    
    //
    // <Description>
    //      Compare key codes and build the array that keyCodes are not equal.
    //
    // <Parameters>
    //      aiSmallKeyCode          the smaller key code table
    //      aiLargeKeyCode          the larger key code table
    //
    protected int[] checkFailureKeyCode(int[] aiSmallKeyCode, int[] aiLargeKeyCode) {
        // Returns an empty array unless the first table is strictly shorter than the second.
        int[] aiFailureKeyCode = new int[0];
        if (aiSmallKeyCode.length >= aiLargeKeyCode.length) {
            return aiFailureKeyCode;
        }
        // The result is a multiset difference: codes of the large table without a match in the
        // small one, then the unmatched small codes. Worked: small {100,200} and large
        // {100,300,400} give {300,400,200}. The buffer is sized for the most entries possible.
        int[] aiNotEqualKeycode = new int[aiLargeKeyCode.length + aiSmallKeyCode.length];
        int[] aiCopySmallKeyCode = new int[aiSmallKeyCode.length];
        System.arraycopy(aiSmallKeyCode, 0, aiCopySmallKeyCode, 0, aiSmallKeyCode.length);
        int iNotEqualKeycodeSize = 0;
        for (int i = 0; i < aiLargeKeyCode.length; i++) {
            boolean bRet = false;
            for (int k = 0; k < aiCopySmallKeyCode.length; k++) {
                if (aiLargeKeyCode[i] == aiCopySmallKeyCode[k]) {
                    // A matched small entry is set to 0 so it pairs only once. This relies on key
                    // codes being nonzero, which reviceKeyCodeTable and checkKeyCode enforce for
                    // both tables here.
                    aiCopySmallKeyCode[k] = 0;
                    bRet = true;
                    break;
                }
            }
            if (bRet == false) {
                aiNotEqualKeycode[iNotEqualKeycodeSize] = aiLargeKeyCode[i];
                iNotEqualKeycodeSize++;
            }
        }
        for (int k = 0; k < aiCopySmallKeyCode.length; k++) {
            if (aiCopySmallKeyCode[k] != 0) {
                aiNotEqualKeycode[iNotEqualKeycodeSize] = aiCopySmallKeyCode[k];
                iNotEqualKeycodeSize++;
            }       
        }
        
        aiFailureKeyCode = new int[iNotEqualKeycodeSize];
        System.arraycopy(aiNotEqualKeycode, 0, aiFailureKeyCode, 0, iNotEqualKeycodeSize);
        
        return aiFailureKeyCode;
    }

    //
    // <Description>
    //      Add the key code to this Object's key code table.
    //
    // <Parameters>
    //      iKeyCode          key code
    //
    protected synchronized void setKeyCode(int iKeyCode) {
        // check key code
        if (checkKeyCode(iKeyCode)) {
            // Codes refused by checkKeyCode are dropped without notice. A new array replaces the
            // field, so arrays taken from it earlier are not changed.
            int[] aiKeyCode = new int[m_aiKeyCodeTable.length + 1];
            System.arraycopy(m_aiKeyCodeTable, 0, aiKeyCode, 0, m_aiKeyCodeTable.length);
            aiKeyCode[m_aiKeyCodeTable.length] = iKeyCode;
            m_aiKeyCodeTable = aiKeyCode;
        }
    }

    //
    // <Description>
    //      check key code
    //
    // <Parameters>
    //      iKeyCode          key code
    //
    protected boolean checkKeyCode(int iKeyCode) {
        
        // 0 is never a valid key code.
        if (iKeyCode == 0) {
            return false;
        }
        for (int i = 0; i < m_aiKeyCodeTable.length; i++) {
            if (m_aiKeyCodeTable[i] == iKeyCode) {
                return false;
            }
        }
        // With nothing registered, codes below 95 are refused, so the first key's high character
        // is at least 0x21 (95/95 = 1).
        if (m_iRegistoryCounter == 0) {
            if (iKeyCode < CODE_GAP_TM) {
                return  false;
            }
        } else {
            if (m_iNewKeyCode != -1) {
                if ((iKeyCode == (m_iNewKeyCode + 1)) || (iKeyCode == (m_iNewKeyCode - 1))) {
                    return false;    
                }    
            }
            // With registrations, codes next to the last table entry are refused. The last entry
            // is read only when m_aiKeyCodeTable is non-empty.
            if ((m_aiKeyCodeTable.length > 0)
                && ((iKeyCode == (m_aiKeyCodeTable[m_aiKeyCodeTable.length - 1] + 1))
                || (iKeyCode == (m_aiKeyCodeTable[m_aiKeyCodeTable.length - 1] - 1)))) {
                return false;
            }
        }
        return true;
    }

    //
    // <Description>
    //      Save command binary stream to command file
    //
    // <Parameters>
    //      abCommand          NV image command bytes
    //
    public synchronized void setRegistorCommand(byte[] abCommand) {
        try {
            // The file name is directory + logical name + "_" + decimal key; key 97 gives
            // "<name>_97". An existing file is overwritten and write errors are ignored.
            // getNVCommand and deleteCommandFile rely on this name form.
            FileOutputStream fos = new FileOutputStream(m_strSaveDirectory 
                                    + m_strLogicalName + "_" + m_iNewKeyCode);
            fos.write(abCommand);
            fos.close();
        } catch (Exception e) {
            // Disregard
        }
    }

    //
    // <Description>
    //     Assemble NV image's binary stream by given key code, and submit the stream.
    //
    // <Parameters>
    //      aiSpecifiedKeyCode        Key codes of transmission request
    //
    // <Returns>
    //     byte[]                     NV image binary stream for specified key codes
    //
    public synchronized byte[] getNVCommand(int[] aiSpecifiedKeyCode) {
        
        // Non-positive codes are dropped first. If none remain, all registered key codes are used.
        int[] aiKeyCode = reviceKeyCodeTable(aiSpecifiedKeyCode);
        
        // If the given key code table is null or empty, it sets key code table which has been registed this object.
        if ((aiKeyCode == null) || (aiKeyCode.length == 0)) {
            aiKeyCode = m_aiKeyCodeTable;
        }
        
        // Command files that cannot be read are skipped.
        byte[] ret = new byte[0];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int iOffset = 0;
        // Files are joined in key-code order. A missing or unreadable file is skipped, so the
        // result can hold fewer images than requested, or be empty.
        for (int i = 0; i < aiKeyCode.length; i++) {
            try {
                FileInputStream fis = new FileInputStream(m_strSaveDirectory + 
                                                        m_strLogicalName + "_" + aiKeyCode[i]);
                // Each file is read into one buffer sized by available().
                ret = new byte[fis.available()];
                fis.read(ret);
                fis.close();
                baos.write(ret, iOffset, ret.length);
            } catch (Exception e) {
                // Do nothing to disregard exception
            }
        }        
        
        return baos.toByteArray();
    }
    
    //
    // <Description>
    //     Delete NV image command file and Reset key code.
    //
    // <Parameters>
    //      iKeyCode          key code, -1 specified means that all of life key code will delete.
    //
    public synchronized void deleteKeyCode(int iKeyCode) {
        
        // -1 clears the structs, the key table and the counter. deleteCommandFile then removes
        // every command file of this logical name.
        if (iKeyCode == -1) {
            if (m_NVImageStructs != null) {
                Arrays.fill(m_NVImageStructs, null);
                m_NVImageStructs = null;
            }
            m_aiKeyCodeTable = new int[0];
            m_iRegistoryCounter = 0;
        } else {
            // check that the key code is registered.
            int[] aiCheckKeyCodeTable = m_aiKeyCodeTable.clone(); 
            // A sorted copy is searched so the table's own order, which compareKeyCode relies on,
            // is kept. An unregistered code returns without touching files.
            Arrays.sort(aiCheckKeyCodeTable);
            if (Arrays.binarySearch(aiCheckKeyCodeTable, iKeyCode) < 0) {
                return;
            }
            
            // delete image table
            int[] aiNewKeyCodeTable = new int[m_aiKeyCodeTable.length - 1];
            NVImageStruct objNVImageStruct = null;
            
            int iCounter = 0;
            // The array is compacted by each entry's own key, and the key table separately.
            int iTotal = m_iRegistoryCounter;
            for (int i = 0; i < iTotal; i++) {
                objNVImageStruct = m_NVImageStructs[i];
                // Slot i is cleared before slot iCounter is written, so an entry stays in
                // place when both indexes are equal.
                m_NVImageStructs[i] = null;
                if (iKeyCode == objNVImageStruct.getKeyCode()) {
                    m_iRegistoryCounter--;
                } else {
                    m_NVImageStructs[iCounter] = objNVImageStruct;
                    iCounter++;
                }
            }
            iCounter = 0;
            for (int i = 0; i < m_aiKeyCodeTable.length; i++) {
                if (iKeyCode != m_aiKeyCodeTable[i]) {
                    aiNewKeyCodeTable[iCounter] = m_aiKeyCodeTable[i];
                    iCounter++;
                }
            }
            
            m_aiKeyCodeTable = aiNewKeyCodeTable;
        }
        
        // Runs after the table update, so the files deleted are those whose code is no longer in
        // the table.
        deleteCommandFile();

        // Update NVImage class
        NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);
    }
    
    //
    // <Description>
    //      Assemble NV image Delete command's binary stream by given key code, and submit the stream.
    //
    // <Parameters>
    //      iKeyCode        key code, -1 specified means that all of life key codes will delete.
    //
    // <Returns>
    //      NV image binary stream.
    //
    public byte[] getDeleteNVImageCommand(int iKeyCode) {
        byte[] abyDeleteCommand = new byte[0];
        // For a single key code, its two-character device form follows the fixed header. A key
        // outside 1..9025 converts to "", so only the header is written.
        if (iKeyCode == -1) {
            abyDeleteCommand = new byte[]{0x1D, 0x28, 0x4C, 0x05, 0x00, 0x30, 0x41, 0x43, 0x4C, 0x52};
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Header
            byte[] abyCommandHeader = {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x42};
            baos.write(abyCommandHeader, 0, abyCommandHeader.length);
            
            // Key Code
            byte[] abyKeyCode = convertIntToDeviceKeyCode(iKeyCode).getBytes();
            baos.write(abyKeyCode, 0, abyKeyCode.length);
            
            abyDeleteCommand = baos.toByteArray();
        }
        return abyDeleteCommand;
    }
    
    //
    // <Description>
    //     Delete key code's command file
    //
    // <Parameters>
    //      None
    //
    protected synchronized void deleteCommandFile() {

        // Deletes every "<logical name>_<number>" file whose number is not in m_aiKeyCodeTable.
        // With an empty table that is all of them.
        File file = new File(m_strSaveDirectory);
        File[] fileList = file.listFiles();
        // The save directory does not exist or cannot be read
        if (fileList == null) {
            return;
        }
        
        int index = -1;
        String strFileName = "";
        String strKey = "";
        int iKeyCode = 0;
        boolean bDelete = false;
        
        for (int i = 0; i < fileList.length; i++) {
            bDelete = false;
            // Check the command file of NV image which include "this LogicalName"
            if (!fileList[i].isDirectory() && (fileList[i].getName().indexOf(m_strLogicalName + "_")) != -1) {
                index = fileList[i].getName().lastIndexOf(m_strSaveDirectory);
                if (index != -1) {
                    strFileName = fileList[i].getName().substring(index + 1);
                } else {
                    strFileName = fileList[i].getName();
                }
                try {
                    // The key is the text after the logical name and "_"; "<name>_97" gives 97. A
                    // suffix that is not an integer throws, and that file is kept.
                    strKey = strFileName.substring(m_strLogicalName.length() + 1);
                    iKeyCode = Integer.parseInt(strKey);
                    bDelete = true;
                    for (int j = 0; j < m_aiKeyCodeTable.length; j++) {
                        if (iKeyCode == m_aiKeyCodeTable[j]) {
                            bDelete = false;
                            break;
                        }
                    }
                } catch (Exception ex) {
                    continue;
                }
                if (bDelete) {
                    try {
                        // File.delete reports failure by returning false, which is ignored here.
                        fileList[i].delete();    
                    } catch (Exception e) {
                        // Disregard when "Exception" and "SecurityException" occurred
                    }    
                }
            }
        }
    }
    
    //
    // <Description>
    //      Get Failure key codes
    //
    public int[] getFailureKeyCode() {
        // Returns the field itself, as set by the last compareKeyCode. It is empty until a
        // comparison finds extra or missing codes.
        return m_aiFailureKeyCode;
    }
}
