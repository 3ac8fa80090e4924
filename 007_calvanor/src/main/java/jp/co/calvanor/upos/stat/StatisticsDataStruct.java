package jp.co.calvanor.upos.stat;

/**
 * The class that has a table Data nessessary for initialization of
 * Statistics class
 */
public class StatisticsDataStruct
{
    /** The Name of the Target Statistics Class */
    protected String    m_strStatisticsClassName = "";
    
    /** The Name of assembly which the Statistics Class can refer to */
    protected String    m_strAssemName = "";
    
    /** The Name of Statistics in the Initialized Module */
    protected String    m_strPhysicalDeviceName = "";
    
    /** The String of UPOS Version in the Initialized Module */
    protected String    m_strUPOSVersion = "";
    
    /** Variable for saving the Port Type */
    protected int       m_iPortType = -1;
    
    /** Variable for saving the Serial Number */
    protected String    m_strSerialNumber = "";
    
    /** Variable for saving the Manufacturer Name */
    protected String    m_strManufacturerName = "";
    
    /** Variable for saving the Manufacturer Date */
    protected String    m_strManufacturerDate = "";
    
    /** Variable for saving the Firmware Version */
    protected String    m_strFirmwareVersion = "";
    
    /** Variable for saving the Device Rivision */
    protected String    m_strDeviceRivision = "";
    
    /** Variable for saving the Interface Name */
    protected String    m_strInterfaceName = "";
    
    /** Variable for saving the Directory Path */
    protected String    m_strDirectoryPath = "";
    
    /**
     * Get the name of the Statistics Class
     * @return The Name of the Statistics Class
     */
    public String getClassName()
    {
        return m_strStatisticsClassName;
    }
    
    /**
     * Get the name of assembly which the Statistics Class can refer to
     * @return The Name of assembly which the Statistics Class can refer to
     */
    public String getAssemName()
    {
        return m_strAssemName;
    }
    
    /**
     * Get the Name of Statistics in the Initialized Module
     * @return The Name of Statistics in the Initialized Module
     */
    public String getPhysicalName()
    {
        return m_strPhysicalDeviceName;
    }
    
    /**
     * Get the String of UPOS Version in the Initialized Module
     * @param bAppend Whether to append minor version ".0" or not
     * @return The String of UPOS Version in the Initialized Module
     */
    public String getUPOSVersion( boolean bAppend )
    {
    	String strUPOSVersion = m_strUPOSVersion;
    	// With bAppend a stored "1.13" is returned as "1.13.0".
    	if( bAppend ) {
    		strUPOSVersion += ".0";
    	}
        return strUPOSVersion;
    }
    
    /**
     * Method of getting the SerialNumber
     * @return The String of Serial Number
     */
    public String getSerialNumber()
    {
        return m_strSerialNumber;
    }
    
    /**
     * Method of getting the String of Manufacturer Name
     * @return The String of Manufacturer Name
     */
    public String getManufacturerName()
    {
        return m_strManufacturerName;
    }
    
    /**
     * Get the String of Manufacturer Date
     * @return The String of Manufacturer Date
     */
    public String getManufacturerDate()
    {
        return m_strManufacturerDate;
    }
    
    /**
     * Get the String of Firmware Version
     * @return The String of Firmware Version
     */
    public String getFirmwareVersion()
    {
        return m_strFirmwareVersion;
    }
    
    /**
     * Get the String of Device Rivision
     * @return The String of Device Rivision
     */
    public String getDeviceRivision()
    {
        return m_strDeviceRivision;
    }
    
    /**
     * Get the String of Interface Name
     * @return The String of Interface Name
     */
    public String getInterfaceName()
    {
        return m_strInterfaceName;
    }
    
    /**
     * Get the Port Type used for the save file name
     * @return The Port Type
     */
    public int getSavaFileName()
    {
        // Returns the port type, or -1 when setPortType has never stored one.
        return m_iPortType;
    }
    
    /**
     * Set the String of the Target Statistics Class Name
     * @param strClassName Name
     */
    public void setClassName( String strClassName )
    {
        // Null or empty input keeps the previous value, which starts as an empty string. Every
        // setter here follows this rule except setUPOSVersion and setDirectoryPath.
        if( strClassName != null && strClassName.length() > 0 ) {
            m_strStatisticsClassName = strClassName;
        }
        return;
    }
    
    /**
     * Set the Name of assembly which the Statistics Class can refer to
     * @param strAssemName Name
     */
    public void setAssemName( String strAssemName )
    {
        if( strAssemName != null && strAssemName.length() > 0 ) {
            m_strAssemName = strAssemName;
        }
        return;
    }
    
    /**
     * Set the Name of Statistics in the Initialized Module
     * @param strPhysicalName Name
     */
    public void setPhysicalName( String strPhysicalName )
    {
        if( strPhysicalName != null && strPhysicalName.length() > 0 ) {
            // Text from the first NUL character on is dropped, so "AB\0\0\0" is stored as "AB".
            m_strPhysicalDeviceName = removeNullCharactor( strPhysicalName );
        }
        return;
    }
    /**
     * Set the String of UPOS Version in the Initialized Module
     * @param strUPOSVersion
     */
    public void setUPOSVersion( String strUPOSVersion )
    {
        // Stored without checks, so null or empty is kept; a null value makes getUPOSVersion(true)
        // return "null.0".
        m_strUPOSVersion = strUPOSVersion;
    }

    /**
     * Get the Directory Path
     * @return The Directory Path
     */
    public String getDirecoryPath()
    {
        return m_strDirectoryPath;
    }
    /**
     * Set the String of the Directory Path
     * @param strPath Path
     */
    public void setDirectoryPath( String strPath )
    {
        // Stored without checks, including null or empty.
        m_strDirectoryPath = strPath;
    }

    /**
     * Set the String of Serial Number
     * @param strSerialNumber Data Number
     */
    public void setSerialNumber( String strSerialNumber )
    {
        if( strSerialNumber != null && strSerialNumber.length() > 0 ) {
            m_strSerialNumber = removeNullCharactor( strSerialNumber );
        }
        return;
    }
    
    /**
     * Set the String of the Manufacturer Name
     * @param strManufacturerName
     */
    public void setManufacturerName( String strManufacturerName )
    {
        if( strManufacturerName != null && strManufacturerName.length() > 0 )
        {
            // Unlike the serial number or the firmware version, this value is not cut at a NUL
            // character.
            m_strManufacturerName = strManufacturerName;
        }
        return;
    }
    
    /**
     * Set the String of the Manufacturer Date
     * @param strManufacturerDate Date
     */
    public void setManufacturerDate( String strManufacturerDate )
    {
        if( strManufacturerDate != null && strManufacturerDate.length() > 0 )
        {
            m_strManufacturerDate = strManufacturerDate;
        }
        return;
    }
    
    /**
     * Set the String of the Firmware Version
     * @param strFirmwareVersion Version
     */
    public void setFirmwareVersion( String strFirmwareVersion )
    {
        if( strFirmwareVersion != null && strFirmwareVersion.length() > 0 )
        {
            m_strFirmwareVersion = removeNullCharactor( strFirmwareVersion );
        }
        return;
    }
    
    /**
     * Set the String of the Device Rivision
     * @param strDeviceRivision
     */
    public void setDeviceRivision( String strDeviceRivision )
    {
        if( strDeviceRivision != null && strDeviceRivision.length() > 0 )
        {
            m_strDeviceRivision = removeNullCharactor( strDeviceRivision );
        }
        return;
    }
    
    /**
     * Set the String of the Interface Name
     * @param strInterfaceName
     */
    public void setInterfaceName( String strInterfaceName )
    {
        if( strInterfaceName != null && strInterfaceName.length() > 0 ) {
            m_strInterfaceName = removeNullCharactor( strInterfaceName );
        }
        return;
    }
    
    /**
     * Set Int Variable for saving the Port Type
     * @param iPortType Data Number
     */
    public void setPortType( int iPortType )
    {
        // -1 means no port and is ignored. Any other value must be a valid index into
        // DVS_STR_PORT_NAME, or an ArrayIndexOutOfBoundsException is thrown after m_iPortType has
        // already been updated.
        if( iPortType != -1 )
        {
            m_iPortType = iPortType;

            // The Interface Name is set from the Port Type
            setInterfaceName( StatisticsParserConst.DVS_STR_PORT_NAME[ iPortType ] );
        }

        return;
    }
    
    /**
     * Function to delete the data from the first Null character on
     * @param strTrans A String which will be adjusted
     * @return         A Result string
     */
    protected String removeNullCharactor( String strTrans )
    {
        String strReturn = "";

        // Create Buffer
        byte[] abyTempData = strTrans.getBytes();

        // Delete Null string
        int iCount = 0;
        while( abyTempData.length > iCount ) {
            if( abyTempData[ iCount ] == (byte)0x00 ) {
                break;
            }
            else {
                ++iCount;
            }
        }

        // Create it again inside the Buffer
        strReturn = new String( abyTempData, 0, iCount );

        return strReturn;
    }
}
