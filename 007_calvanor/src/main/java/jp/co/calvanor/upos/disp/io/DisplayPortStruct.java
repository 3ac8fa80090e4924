package jp.co.calvanor.upos.disp.io;

import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 *
 * <P>Program Name  : DisplayPortStruct </P>
 * <P>DESCRIPTION   : The structure class.</P>
 */
public class DisplayPortStruct extends CommonStruct {
    /**
     * The default 0 equals DisplayIOConst.PORT_TYPE_SERIAL.
     */
    private int     m_iPortType;      //The port type.
    /**
     * The default 0 equals DisplayIOConst.CONNECT_TYPE_STAND_ALONE.
     */
    private int     m_iConnectType;   //The connect type.

    private int     m_iFlowType;      //The flow control type.
    private String  m_strPOSPrinterName;
    private PortInitStruct m_objPortInitStruct;

    private boolean m_bSupportStatistics;

    private int     m_iPrinterMemorySwitch;
    private int     m_iPrinterInitResponseTimeout;
    private int     m_iPrinterInitThreadInterval;
    private String  m_strPrinterInitClassName;
    private String  m_strPrinterInitAssemName;
    private String  m_strPrinterAnalyzerClassName;
    private String  m_strPrinterAnalyzerAssemName;

    /**
     * String properties start as empty strings, so their getters return null only if a setter was
     * given null.
     */
    public DisplayPortStruct() {
        m_iPortType = 0;
        m_iConnectType = 0;

        // The flow type defaults to 1, unlike the other numeric properties, which start at 0.
        m_iFlowType = 1;
        m_strPOSPrinterName = "";
        // This is the only property that starts as null, so callers of getPortInitStruct() must
        // allow for that.
        m_objPortInitStruct = null;
        m_bSupportStatistics = false;
        m_iPrinterMemorySwitch = 0;
        m_iPrinterInitResponseTimeout = 0;
        m_iPrinterInitThreadInterval  = 0;
        m_strPrinterInitClassName = "";
        m_strPrinterInitAssemName = "";
        m_strPrinterAnalyzerClassName = "";
        m_strPrinterAnalyzerAssemName = "";
        return;
    }

    /**
     * The property for the port type.
     */
    public int getPortType() {
        return m_iPortType;
    }
    /**
     * No setter checks its value. Any number, or null for the object properties, is stored as
     * passed.
     */
    public void setPortType(int iPortType) {
        m_iPortType = iPortType;
    }

    /**
     * The property for the connect type.
     */
    public int getConnectType() {
        return m_iConnectType;
    }
    public void setConnectType(int iConnectType) {
        m_iConnectType = iConnectType;
    }

    /**
     * The property for the flow control.
     */
    public int getFlowType() {
        return m_iFlowType;
    }
    public void setFlowType(int iFlowType) {
        m_iFlowType = iFlowType;
    }

    /**
     * The property for the POS printer name.
     */
    public String getPOSPrinterName() {
        return m_strPOSPrinterName;
    }
    public void setPOSPrinterName(String strPOSPrinterName) {
        m_strPOSPrinterName = strPOSPrinterName;
    }

    /**
     * The property for the PortInitStruct.
     */
    public PortInitStruct getPortInitStruct() {
        return m_objPortInitStruct;
    }
    public void setPortInitStruct(PortInitStruct objPortInitStruct) {
        // The object is stored as given, not copied, so later changes to it are seen through this
        // structure.
        m_objPortInitStruct = objPortInitStruct;
    }

    /**
     * The property for the supports statistics.
     */
    public boolean getSupportStatistics() {
        return m_bSupportStatistics;
    }
    public void setSupportStatistics(boolean bSupportStatistics) {
        m_bSupportStatistics = bSupportStatistics;
    }

    /**
     * The property for the printer memory switch.
     */
    public int getPrinterMemorySwitch() {
        return m_iPrinterMemorySwitch;
    }
    public void setPrinterMemorySwitch(int iPrinterMemorySwitch) {
        m_iPrinterMemorySwitch = iPrinterMemorySwitch;
    }

    /**
     * The property for the printer initialize time out.
     */
    public int getPrinterInitResponseTimeout() {
        return m_iPrinterInitResponseTimeout;
    }
    public void setPrinterInitResponseTimeout(int iPrinterInitResponseTimeout) {
        m_iPrinterInitResponseTimeout = iPrinterInitResponseTimeout;
    }

    /**
     * The property for the printer initialize thread interval.
     */
    public int getPrinterInitThreadInterval() {
        return m_iPrinterInitThreadInterval;
    }
    public void setPrinterInitThreadInterval(int iPrinterInitThreadInterval) {
        m_iPrinterInitThreadInterval = iPrinterInitThreadInterval;
    }

    /**
     * The property for the printer initialize class name.
     */
    public String getPrinterInitClassName() {
        return m_strPrinterInitClassName;
    }
    public void setPrinterInitClassName(String strPrinterInitClassName) {
        m_strPrinterInitClassName = strPrinterInitClassName;
    }

    /**
     * The property for the printer initialize assembly name.
     */
    public String getPrinterInitAssemName() {
        return m_strPrinterInitAssemName;
    }
    public void setPrinterInitAssemName(String strPrinterInitAssemName) {
        m_strPrinterInitAssemName = strPrinterInitAssemName;
    }

    /**
     * The property for the printer analyzer class name.
     */
    public String getPrinterAnalyzerClassName() {
        return m_strPrinterAnalyzerClassName;
    }
    public void setPrinterAnalyzerClassName(String strPrinterAnalyzerClassName) {
        m_strPrinterAnalyzerClassName = strPrinterAnalyzerClassName;
    }

    /**
     * The property for the printer analyzer assembly name.
     */
    public String getPrinterAnalyzerAssemName() {
        return m_strPrinterAnalyzerAssemName;
    }
    public void setPrinterAnalyzerAssemName(String strPrinterAnalyzerAssemName) {
        m_strPrinterAnalyzerAssemName = strPrinterAnalyzerAssemName;
    }

}
