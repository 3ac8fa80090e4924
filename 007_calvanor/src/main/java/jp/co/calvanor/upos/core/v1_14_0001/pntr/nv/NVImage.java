/*
 * Keeps the NV image records of each logical device in static state and mirrors them to a registry
 * file in the service temporary directory. The name array and the struct vector are parallel:
 * element i of each belongs to the same logical name, and every path that adds to one adds to the
 * other. Class loading reads the file, decides whether a daily refresh is due, stamps the current
 * time and writes the file back. getInstance hands out one cached control per logical name and
 * registers new names; updateEntry replaces a name's table and saves it.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.nv;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.config.JposEntry;
import jpos.config.JposRegPopulator;
import jpos.config.simple.SimpleEntry;
import jpos.config.simple.SimpleRegPopulator;

public class NVImage
{
    /**
     * Filled by retrieveInformationFile with the service temporary path plus the file separator
     * while it is still empty.
     */
    public static String g_strSaveDirectory = "";
    /**
     * Holds one record table per logical name, at the same index as the name array; a slot may be
     * null when a saved entry could not be parsed.
     */
    protected static Vector g_vStructs = new Vector(0);
    protected static String[] g_astrLogicalName = new String[0];
    /**
     * If the populator was never created, getInstance returns null and saving does nothing.
     */
    protected static JposRegPopulator g_jrp = null;
    /**
     * Milliseconds since the epoch, read from the master record and restamped at class load and by
     * updateEntry.
     */
    protected static long g_lUpdateTime = 0;
    protected static Vector g_vControl = new Vector(0);
    protected static String g_strFileName = "";
    /**
     * Cleared at class load when the file's stored time falls on today's date; while it stays
     * true, level-3 requests start a known name from an empty table.
     */
    protected static boolean g_bUpdate = true;
    static
    {
        try
        {
            // Already exist the information file?
            retrieveInformationFile();

            // update the date?
            Calendar currentDate = Calendar.getInstance();
            Calendar date = Calendar.getInstance();
            date.setTime((new Date(g_lUpdateTime)));

            // Example: a time stored this morning and a class load this afternoon match on day and
            // year, so no refresh is due; a time from yesterday, or zero when no master record was
            // read, leaves the refresh flag set.
            if (currentDate.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)
                    &&  currentDate.get(Calendar.YEAR) == date.get(Calendar.YEAR))
            {
                g_bUpdate = false;
            }

            // updtate time stamp
            g_lUpdateTime = System.currentTimeMillis();

            // update information file
            updateInformationFile();
        }
        catch (Exception e)
        {
            // Exception occurred. NV function is ignored.
        }
    }

    /**
     * Returns null for a null or empty name or when no populator exists; otherwise returns the
     * cached control for the name, or builds, caches and saves a new one. The level is read only
     * when a control is created, so a cached control keeps the level it was first created with.
     */
    public static NVImageControl getInstance(String strLogicalName, int iLevel)
    {
        if ((strLogicalName == null) || strLogicalName.equals(""))
            return null;

        // information file could not be loaded
        if (g_jrp == null)
        {
            return null;
        }

        // check exists control object
        NVImageControl control = null;
        int iVectorSize = g_vControl.size();
        // Linear search by logical name; the first match is returned as the same shared object.
        for (int i = 0; i < iVectorSize; i++)
        {
            control = (NVImageControl) g_vControl.elementAt(i);

            if (strLogicalName.equals(control.getLogicalName()))
                return control; // return reference
        }

        // check Entry, retrieve NVImageStruct
        NVImageStruct[] aobjNVImageStructs = null;

        // exist Entry
        int index = findEntry(strLogicalName);

        // create new object
        aobjNVImageStructs = new NVImageStruct[NVImageConst.NV_MAX_KEYCODE];
        Arrays.fill(aobjNVImageStructs, null);
        // A known name reuses its saved table unless the level is 3 and the daily refresh is due,
        // in which case the empty table replaces it.
        if (index != -1)
        {
            if (iLevel == NVImageConst.NV_REGISTORY_LEVEL3 && g_bUpdate)
            {
                g_vStructs.setElementAt(aobjNVImageStructs, index);
            }
            else
            {
                aobjNVImageStructs = (NVImageStruct[]) g_vStructs.elementAt(index);
            }
        }
        else
        {
            // A new name is appended to the vector and to the name array together, so their
            // indexes stay aligned.
            g_vStructs.add(aobjNVImageStructs);

            // add Logical Name
            if (g_astrLogicalName.length == 0)
            {
                g_astrLogicalName = new String[1];
                g_astrLogicalName[0] = strLogicalName;
            }
            else
            {
                // Grows the array by one slot, copying the old names so that existing indexes keep
                // matching the vector.
                String[] astrTemp = new String[g_astrLogicalName.length + 1];
                System.arraycopy(g_astrLogicalName, 0, astrTemp, 0, g_astrLogicalName.length);
                astrTemp[g_astrLogicalName.length] = strLogicalName;
                g_astrLogicalName = null;
                g_astrLogicalName = astrTemp;
            }
        }

        // create instance
        control = new NVImageControl(strLogicalName, aobjNVImageStructs, iLevel, g_strSaveDirectory);

        // add control object
        g_vControl.add(control);
        // Saves every table; an empty table, as a new or refreshed name has, writes no entry, so
        // that name is absent from the file until it holds records.
        updateInformationFile();
        return control;
    }

    /**
     * Reads File1, File2 and so on until a key is missing or empty, parsing each comma-separated
     * value into a record. Returns null when File1 is absent, when a record has no file name, or
     * when loading fails; the numeric fields are parsed outside the try, so a missing or
     * non-numeric one throws NumberFormatException to the caller.
     */
    static NVImageStruct[] convertEntryToStructs(JposEntry entry)
    {
        NVImageStruct[] aobjNVImageStructs = new NVImageStruct[NVImageConst.NV_MAX_KEYCODE];
        Arrays.fill(aobjNVImageStructs, null);

        String strKey = null;
        InputStream is = null;
        Properties prop = null;
        String strFileName = null;

        for (int j = 0; j < NVImageConst.NV_MAX_KEYCODE; j++)
        {
            // File(1-9025)=FileName=,FileSize=,TimeStamp=,ImageWidth=,
            // ImageHeight=,PrintingDPI=,UsedColor=,ReducingColorType=,Alignment=,CheckSum=,KeyCode=
            strKey = (String) entry.getPropertyValue("File" + Integer.toString(j + 1));
            // Stops at the first gap: with File1, File2 and File4 present, only the first two are
            // read.
            if (strKey == null || strKey.length() == 0)
                break;

            aobjNVImageStructs[j] = new NVImageStruct();

            // Commas that start a new key=value pair become line breaks so Properties reads each
            // pair on its own line, for example "FileName=a,FileSize=10" becomes two lines.
            // Backslashes are doubled so Properties keeps them as written.
            strKey = strKey.replace("\\", "\\\\").replaceAll(",(?=[^,=]*=)", "\n");
            is = new ByteArrayInputStream(strKey.getBytes());
            prop = new Properties();

            try
            {
                prop.load(is);
                strFileName = prop.getProperty(NVImageConst.NV_KEY_FILE_NAME);
                if (strFileName == null || strFileName.length() == 0)
                {
                    return null;
                }
                else
                {
                    aobjNVImageStructs[j].setFileName(strFileName);
                }
            }
            catch (Exception ex)
            {
                return null;
            }
            aobjNVImageStructs[j].setFileSize(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_FILE_SIZE)));
            aobjNVImageStructs[j].setTimeStamp((Long.parseLong(prop.getProperty(NVImageConst.NV_KEY_TIME_STAMP))));
            aobjNVImageStructs[j].setImageWidth(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_IMAGE_WIDTH)));
            aobjNVImageStructs[j].setImageHeight(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_IMAGE_HEIGHT)));
            aobjNVImageStructs[j].setPrintingDPI(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_PRINTING_DPI)));
            aobjNVImageStructs[j].setUsedColor(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_USED_COLOR)));
            aobjNVImageStructs[j].setReducingColorType(Integer.parseInt(prop
                    .getProperty(NVImageConst.NV_KEY_REDUCING_COLOR_TYPE)));
            aobjNVImageStructs[j].setAlignment(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_ALIGNMENT)));
            aobjNVImageStructs[j].setCheckSum(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_CHECK_SUM)));
            aobjNVImageStructs[j].setKeyCode(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_KEYCODE)));

        }

        // check number
        if (aobjNVImageStructs[0] == null)
        {
            return null;
        }
        return aobjNVImageStructs;
    }

    // convert Structs Information to Entry
    static JposEntry convertStructsToEntry(NVImageStruct[] aobjNVImageStructs)
    {
        // Writes records in order as File1, File2 and so on, each as key=value pairs in the order
        // convertEntryToStructs reads back, and stops at the first null record. A null table, or
        // one whose first record is null, gives null, which leaves that name out of the saved
        // file.
        JposEntry entry = null;
        // No Entry
        if (aobjNVImageStructs == null)
            return null;

        entry = new SimpleEntry();
        StringBuffer strValue = null;
        int i = 0;
        for (i = 0; i < NVImageConst.NV_MAX_KEYCODE; i++)
        {
            if (aobjNVImageStructs[i] == null)
            {
                if (i == 0)
                {
                    entry = null;
                    return null;
                }
                break;
            }

            // FileName=FileSize=TimeStamp=ImageWidth=ImageHeight=PrintingDPI=UsedColor=
            // ReducingColorType=Alignment=CheckSum=KeyCode=
            strValue = new StringBuffer();
            strValue.append(NVImageConst.NV_KEY_FILE_NAME + "=");
            strValue.append(aobjNVImageStructs[i].getFileName() + ",");
            strValue.append(NVImageConst.NV_KEY_FILE_SIZE + "=");
            strValue.append(Integer.toString(aobjNVImageStructs[i].getFileSize()) + ",");
            strValue.append(NVImageConst.NV_KEY_TIME_STAMP + "=");
            strValue.append(Long.toString(aobjNVImageStructs[i].getTimeStamp()) + ",");
            strValue.append(NVImageConst.NV_KEY_IMAGE_WIDTH + "=");
            strValue.append(Integer.toString(aobjNVImageStructs[i].getImageWidth()) + ",");
            strValue.append(NVImageConst.NV_KEY_IMAGE_HEIGHT + "=");
            strValue.append(Integer.toString(aobjNVImageStructs[i].getImageHeight()) + ",");
            strValue.append(NVImageConst.NV_KEY_PRINTING_DPI + "=");
            strValue.append(Integer.toString(aobjNVImageStructs[i].getPrintingDPI()) + ",");
            strValue.append(NVImageConst.NV_KEY_USED_COLOR + "=");
            strValue.append(Integer.toString(aobjNVImageStructs[i].getUsedColor()) + ",");
            strValue.append(NVImageConst.NV_KEY_REDUCING_COLOR_TYPE + "=");
            strValue.append(Integer.toString(aobjNVImageStructs[i].getReducingColorType()) + ",");
            strValue.append(NVImageConst.NV_KEY_ALIGNMENT + "=");
            strValue.append(Integer.toString(aobjNVImageStructs[i].getAlignment()) + ",");
            strValue.append(NVImageConst.NV_KEY_CHECK_SUM + "=");
            strValue.append(Integer.toString(aobjNVImageStructs[i].getCheckSum()) + ",");
            strValue.append(NVImageConst.NV_KEY_KEYCODE + "=");
            // No comma follows the last pair; a trailing comma would stay in the KeyCode value
            // when the entry is read back and make the integer parse fail.
            strValue.append(Integer.toString(aobjNVImageStructs[i].getKeyCode()));

            entry.addProperty("File" + Integer.toString(i + 1), strValue.toString());
        }

        return entry;
    }

    /**
     * Linear search of the name array; returns the index shared with the struct vector, or -1 when
     * the name is unknown.
     */
    static int findEntry(String strLogicalName)
    {
        int iRet = -1;
        for (int i = 0; i < g_astrLogicalName.length; i++)
        {
            if (strLogicalName.equals(g_astrLogicalName[i]))
            {
                iRet = i;
                break;
            }
        }
        return iRet;
    }

    public static void updateEntry(String strLogicalName, NVImageStruct[] aobjNVImageStructs)
    {
        // The name must already be registered through getInstance; for an unknown name the index
        // is -1 and setElementAt throws ArrayIndexOutOfBoundsException.
        int index = findEntry(strLogicalName);
        g_vStructs.setElementAt(aobjNVImageStructs, index);

        // get time stamp
        g_lUpdateTime = System.currentTimeMillis();
        updateInformationFile();
    }

    // Retrieve information file
    static synchronized void retrieveInformationFile()
    {
        // Sets the directory and file path, loads every entry, and fills the name array and struct
        // vector, taking the update time from the master record instead.
        if (g_strSaveDirectory.equals(""))
        {
            String strDirectory = null;
            strDirectory = XMLParser.getServiceTemporaryPath("NVImage");
            g_strSaveDirectory = strDirectory + System.getProperty("file.separator");
        }

        try
        {
            // create directory
            File f = new File(g_strSaveDirectory);
            // mkdir creates only the last directory level and returns false when it already
            // exists, which is ignored here.
            f.mkdir();
        }
        catch (Exception e)
        {
            // ignore make directory
        }

        g_strFileName = g_strSaveDirectory + "epson_nv.cfg";

        g_jrp = new SimpleRegPopulator(g_strFileName);
        g_jrp.load(g_strFileName);

        // retrieve Array
        Enumeration e = g_jrp.getEntries();
        Vector vEntries = new Vector(0);
        while (e.hasMoreElements())
        {
            vEntries.add(e.nextElement());
        }

        // No Entry
        if (vEntries.size() == 0)
            return;

        // Sized for every entry but the master record, so the file needs exactly one master record
        // for each slot to be filled without overrunning the array.
        g_astrLogicalName = new String[vEntries.size() - 1];
        int iCount = 0;
        int iVectorSize = vEntries.size();
        JposEntry entry = null;
        for (int i = 0; i < iVectorSize; i++)
        {
            entry = (JposEntry) vEntries.elementAt(i);
            if (((String) entry.getPropertyValue(NVImageConst.NV_KEY_DEVICE_NAME)).equals(NVImageConst.NV_MASTAR_NAME))
            {
                // retrieve update time
                g_lUpdateTime = Long.parseLong((String) entry.getPropertyValue(NVImageConst.NV_UPDATE_TIME));
            }
            else
            {
                g_astrLogicalName[iCount] = (String) entry.getPropertyValue(NVImageConst.NV_KEY_DEVICE_NAME);
                // A null result from an unreadable entry is still added, so the vector stays
                // aligned with the name array.
                g_vStructs.add(convertEntryToStructs(entry));
                iCount++;
            }
        }
    }

    // save information
    static synchronized void updateInformationFile()
    {
        // Rewrites the whole file from memory: the master record with the update time comes first,
        // then one entry for each name whose table holds records.
        if (g_jrp == null)
            return;

        Vector vEntries = new Vector(0);
        JposEntry infomationEntry = new SimpleEntry();
        infomationEntry.addProperty(NVImageConst.NV_KEY_DEVICE_NAME, NVImageConst.NV_MASTAR_NAME);
        infomationEntry.addProperty(NVImageConst.NV_UPDATE_TIME, Long.toString(g_lUpdateTime));
        vEntries.add(infomationEntry);

        int iVectorSize = g_vStructs.size();
        JposEntry entry = null;
        for (int i = 0; i < iVectorSize; i++)
        {
            entry = convertStructsToEntry((NVImageStruct[]) g_vStructs.elementAt(i));
            if (entry != null)
            {
                // The logical name is added after the records, taken from the same index of the
                // name array.
                entry.addProperty(NVImageConst.NV_KEY_DEVICE_NAME, g_astrLogicalName[i]);
                vEntries.add(entry);
            }
        }
        try
        {
            // Save failures are ignored, so the in-memory tables stay as they were and the next
            // save writes them again.
            g_jrp.save(vEntries.elements(), g_strFileName);
        }
        catch (Exception e)
        {
        }
    }
}
