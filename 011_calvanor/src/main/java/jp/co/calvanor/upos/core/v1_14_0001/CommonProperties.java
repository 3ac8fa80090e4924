/*
 * Holds common JavaPOS device properties as plain fields with get and set pairs. reset restores
 * the same defaults as the field initializers: closed state, disabled power notification, unknown
 * power state and data events enabled. The UPOS version text comes from
 * CommonService.m_strUPOSSpec and is cached in the static field ver by getUposVersion. Two private
 * static load methods read a key=value settings file and extract the Upos.Spec_c entry, returning
 * an empty string when the file is absent or unreadable.
 */
package jp.co.calvanor.upos.core.v1_14_0001;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import jpos.JposConst;

/**
 * <p>Title: CommonProperties</p>
 * <p>Description: Свойства, общие для всех категорий JavaPOS устройств</p>
 */
public class CommonProperties
{
    private String m_strCheckHealthText = "";
    private boolean m_bClaimed = false;
    /**
     * Static, so every instance shares it. getUposVersion overwrites it on each call.
     */
    private static String ver = "";
    private static String param = "";
    private boolean m_bDeviceEnabled = false;
    private boolean m_bFreezeEvents = false;
    /**
     * A new object starts closed, the same value reset assigns.
     */
    private int m_iState = JposConst.JPOS_S_CLOSED;
    private int m_iCapPowerReporting = 0;
    private int m_iPowerNotify = JposConst.JPOS_PN_DISABLED;
    private int m_iPowerState = JposConst.JPOS_PS_UNKNOWN;
    private boolean m_bAutoDisable = false;
    private int m_iDataCount = 0;
    /**
     * The only boolean here initialized to true.
     */
    private boolean m_bDataEventEnabled = true;
    private int m_iOutputID = 0;
    private boolean m_bCapStatisticsReporting = false;
    private boolean m_bCapUpdateStatistics = false;
    private boolean m_bCapUpdateFirmware = false;
    private boolean m_bCapCompareFirmwareVersion = false;

    /**
     * <p>Resets all items to their initial values.</p>
     */
    public void reset()
    {
        //--- Common properties
        m_strCheckHealthText = "";
        // Every field gets the same value as its initializer, so a reset object reads like a new
        // one. The static ver and param are not touched.
        m_bClaimed = false;
        m_bDeviceEnabled = false;
        m_bFreezeEvents = false;
        m_iState = JposConst.JPOS_S_CLOSED;
        m_iCapPowerReporting = 0;
        m_iPowerNotify = JposConst.JPOS_PN_DISABLED;
        m_iPowerState = JposConst.JPOS_PS_UNKNOWN;
        m_bAutoDisable = false;
        m_iDataCount = 0;
        m_bDataEventEnabled = true;
        m_iOutputID = 0;
        m_bCapStatisticsReporting = false;
        m_bCapUpdateStatistics = false;
        m_bCapUpdateFirmware = false;
        m_bCapCompareFirmwareVersion = false;
    }

    public static String getUposVersion()
    {
        // The string is fetched from CommonService on every call rather than reusing ver, so a
        // change there shows on the next call.
        ver = getVersionInfo();
        return ver;
    }

    // CheckHealthText property
    public void setCheckHealthText(String strCheckHealthText)
    {
        m_strCheckHealthText = strCheckHealthText;
    }
    public String getCheckHealthText()
    {
        return m_strCheckHealthText;
    }

    // Claimed property
    public void setClaimed(boolean bClaimed)
    {
        m_bClaimed = bClaimed;
    }

    public boolean getClaimed()
    {
        return m_bClaimed;
    }

    // DeviceEnabled property
    public void setDeviceEnabled(boolean bDeviceEnabled)
    {
        m_bDeviceEnabled = bDeviceEnabled;
    }

    public boolean getDeviceEnabled()
    {
        return m_bDeviceEnabled;
    }

    // FreezeEvents property
    public void setFreezeEvents(boolean bFreezeEvents)
    {
        m_bFreezeEvents = bFreezeEvents;
    }

    public boolean getFreezeEvents()
    {
        return m_bFreezeEvents;
    }

    // State property
    public void setState(int iState)
    {
        m_iState = iState;
    }

    public int getState()
    {
        return m_iState;
    }

    // CapPowerReporting property
    public void setCapPowerReporting(int iCapPowerReporting)
    {
        m_iCapPowerReporting = iCapPowerReporting;
    }

    public int getCapPowerReporting()
    {
        return m_iCapPowerReporting;
    }

    // PowerNotify property
    public void setPowerNotify(int iPowerNotify)
    {
        m_iPowerNotify = iPowerNotify;
    }

    public int getPowerNotify()
    {
        return m_iPowerNotify;
    }

    // PowerState property
    public void setPowerState(int iPowerState)
    {
        m_iPowerState = iPowerState;
    }

    public int getPowerState()
    {
        return m_iPowerState;
    }

    // AutoDisable property
    public void setAutoDisable(boolean bAutoDisable)
    {
        m_bAutoDisable = bAutoDisable;
    }

    public boolean getAutoDisable()
    {
        return m_bAutoDisable;
    }

    // DataCount property
    public void setDataCount(int iDataCount)
    {
        m_iDataCount = iDataCount;
    }

    public int getDataCount()
    {
        return m_iDataCount;
    }

    // DataEventEnabled property
    public void setDataEventEnabled(boolean bDataEventEnabled)
    {
        m_bDataEventEnabled = bDataEventEnabled;
    }

    public boolean getDataEventEnabled()
    {
        return m_bDataEventEnabled;
    }

    // OutputID property
    public void setOutputID(int iOutputID)
    {
        m_iOutputID = iOutputID;
    }

    public int getOutputID()
    {
        return m_iOutputID;
    }

    // CapStatisticsReporting property
    public void setCapStatisticsReporting(boolean bCapStatisticsReporting)
    {
        m_bCapStatisticsReporting = bCapStatisticsReporting;
    }

    public boolean getCapStatisticsReporting()
    {
        return m_bCapStatisticsReporting;
    }

    // CapUpdateStatistics property
    public void setCapUpdateStatistics(boolean bCapUpdateStatistics)
    {
        m_bCapUpdateStatistics = bCapUpdateStatistics;
    }

    public boolean getCapUpdateStatistics()
    {
        return m_bCapUpdateStatistics;
    }

    // CapUpdateFirmware property
    public void setCapUpdateFirmware(boolean bCapUpdateFirmware)
    {
        m_bCapUpdateFirmware = bCapUpdateFirmware;
    }

    public boolean getCapUpdateFirmware()
    {
        return m_bCapUpdateFirmware;
    }

    // CapCompareFirmwareVersion property
    public void setCapCompareFirmwareVersion(boolean bCapCompareFirmwareVersion)
    {
        m_bCapCompareFirmwareVersion = bCapCompareFirmwareVersion;
    }

    public boolean getCapCompareFirmwareVersion()
    {
        return m_bCapCompareFirmwareVersion;
    }

    /**
     * <p>Возвращает спецификацию UPOS.</p>
     * @return  String Спецификация UPOS
     */
    public static String getVersionInfo()
    {
        // No file is read here. The result is whatever CommonService currently holds.
        return CommonService.m_strUPOSSpec;
    }

    // Читает значение Upos.Spec_c из файла настроек
    private static String load(String strFilename)
    {
        FileReader objStream = null;
        String m_version = "";
        try {
            // The FileReader constructor's FileNotFoundException is caught and leaves the empty
            // string as the result. Read errors are handled inside the reader overload.
            objStream = new FileReader(strFilename);
            m_version = load(objStream);
        } catch (FileNotFoundException e) {
        } finally {
            // The reader is closed in finally whether reading succeeded or not, and a failure to
            // close is ignored.
            if (objStream != null) {
                try {
                    objStream.close();
                } catch (IOException ex) {
                }
            }
        }
        return m_version;
    }

    // Ищет строку "Upos.Spec_c=..." и возвращает последнее найденное значение
    private static String load(FileReader objStream)
    {
        BufferedReader objReader = null;
        String strSpec = "";
        try {
            String strLine, strKey;
            int iIndex;
            objReader = new BufferedReader(objStream);
            while ((strLine = objReader.readLine()) != null) {
                // Blank lines and lines whose very first character is '#' are skipped. A '#' after
                // leading spaces is not treated as a comment, because trim is used only for the
                // emptiness check.
                if ((strLine.trim().length() != 0) && (strLine.charAt(0) != '#'))
                {
                    iIndex = strLine.indexOf('=');
                    if (iIndex == -1) {
                        continue;
                    }

                    // The key is the trimmed text before the first '=', and the value is the
                    // trimmed rest. For example, '  Upos.Spec_c = 1.14 ' gives 1.14, and a line
                    // with no '=' is ignored.
                    strKey = strLine.substring(0, iIndex).trim();
                    if (strKey.equals("Upos.Spec_c")) {
                        strSpec = strLine.substring(iIndex + 1).trim();
                    }
                }
            }
        } catch (IOException ex1) {
        } finally {
            // A read error ends the loop but keeps any value found before it.
            if (objReader != null) {
                try {
                    objReader.close();
                } catch (IOException ex) {
                }
            }
        }
        return strSpec;
    }
}
