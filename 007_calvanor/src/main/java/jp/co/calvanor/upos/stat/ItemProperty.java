package jp.co.calvanor.upos.stat;

import java.nio.BufferOverflowException;

/**
 * The class which has a set of an Item Name and Value and defines the behavior
 * of calculation.
 */
public class ItemProperty
    implements StatisticsInternalConst, StatisticsParserConst
{
    /** The Statistics Name of Item */
    protected String m_strSystemName = null;

    /** The Index of Item ( There are in order of Category Name ) */
    protected int m_iIndex = 0;

    /** The Category Group which is the Item belonged to */
    protected String m_strCategory = null;

    /** The string which show the UserName that operator sees */
    protected String m_strUserName = null;

    /** Parameter for setting of ID */
    protected String m_strID = null;

    /** Parameter for setting of Group */
    protected String m_strGroup = null;

    /** The Data Type of Item Value (11: String, 12: Numeric, 13: Hours) */
    protected int m_iDataType = 0;

    /** Parameter for setting of Define */
    protected String m_strDefine = null;

    /** Parameter for setting of Count */
    protected String m_strCount = null;

    /**
     * Capability of all Statistics property that show the property which can
     * support the function.
     */
    protected boolean m_bRetrieve = true;

    /**
     * Capability of all Statistics property that show the property which can
     * support the function.
     */
    protected boolean m_bUpdate = true;

    /**
     * Capability of all Statistics property that show the property which can
     * support the function.
     */
    protected boolean m_bReset = true;

    /**
     * Capability of all Statistics property that show the property which can
     * support the function.
     */
    protected boolean m_bSaveXML = true;

    /** Read Command Name which correspond to the original Statistics Item */
    protected String m_strReadCommand = null;

    /**
     * Update Command Name which correspond to the original Statistics Item
     */
    protected String m_strUpdateCommand = null;

    /** Reset Command Name which correspond to the original Statistics Item */
    protected String m_strResetCommand = null;

    /** Default Value of the Item */
    protected String m_strDefaultValue = null;

    /** Failed Value of the Item */
    protected String m_strFailedValue = null;

    /**
     * If Surely calculation is true, use the parameter when Surely calculate
     * one more time.
     */
    protected boolean m_bSurely = false;

    /** The storage of current Value, Previous Value, Updated Value */
    protected int[] m_aiValue = { 0, 0, 0 };

    /** The storage of current Value, Previous Value, Updated Value */
    protected String[] m_astrValue = { "", "", "" };

    /** The storage of current Value, Previous Value, Updated Value */
    protected long[] m_alValue = { 0, 0, 0 };

    /**
     * Save the Character
     * 
     * @param iIndex
     *            Index Number
     * @param strSystemName
     *            The Statistics Name of Item
     * @param strUserName
     *            The string which show the UserName that operator sees
     * @param strCategory
     *            The Category Group which is the Item belonged to
     */
    public ItemProperty(int iIndex, String strSystemName, String strUserName,
                        String strCategory)
    {
        // Fields not passed in start as an Equipment group String item with Define "UPOS" and
        // Count "Service"; setProperties can override each of them later.
        m_iIndex = iIndex;
        m_strSystemName = strSystemName;
        m_strUserName = strUserName;
        m_strCategory = strCategory;
        m_strGroup = "Equipment";
        // Type codes are 11 String, 12 Numeric held as int and 13 Hours held as long; each type
        // reads and writes only its own value array.
        m_iDataType = 11;
        m_strDefine = "UPOS";
        m_strCount = "Service";
    }

    /**
     * Set a property of the item
     * 
     * @param iKey
     *            The Key of ItemProperty
     * @param strValue
     *            The Value of ItemProperty
     */
    public void setProperties(int iKey, String strValue)
    {
        // Keys 101 to 115 each set one attribute, and any other key is ignored. Keys 103, 106 to
        // 109 and 115 call methods on strValue, so those keys need a non-null value or a
        // NullPointerException is thrown.
        switch (iKey) {
        case 101: // ID
            m_strID = strValue;
            break;

        case 102: // Group
            m_strGroup = strValue;
            break;

        case 103: // Type
            // Type names match case-sensitively, unlike the boolean keys. An unknown name keeps
            // the current type, and values already stored under the old type stay in that type's
            // array.
            if (strValue.equals("String")) {
                m_iDataType = 11;
            }
            else if (strValue.equals("Numeric")) {
                m_iDataType = 12;
            }
            else if (strValue.equals("Hours")) {
                m_iDataType = 13;
            }
            // any other type is ignored
            break;

        case 104: // Define
            m_strDefine = strValue;
            break;

        case 105: // Count
            m_strCount = strValue;
            break;

        case 106: // Retrieve
            // be not case sensitive, and neither is isEqual to true, then
            // it is not Retrieve target
            m_bRetrieve = strValue.toLowerCase().equals("true");
            break;

        case 107: // Update
            m_bUpdate = strValue.toLowerCase().equals("true");
            break;

        case 108: // Reset
            m_bReset = strValue.toLowerCase().equals("true");
            break;

        case 109: // Save to XML
            m_bSaveXML = strValue.toLowerCase().equals("true");
            break;

        case 110: // Default Value
            m_strDefaultValue = strValue;
            break;

        case 111: // Failed Value
            m_strFailedValue = strValue;
            break;

        case 112: // Read Command
            m_strReadCommand = strValue;
            break;

        case 113: // Update Command
            m_strUpdateCommand = strValue;
            break;

        case 114: // Reset Command
            m_strResetCommand = strValue;
            break;

        case 115: // Surely
            // be not case sensitive, and neither is isEqual to true, then
            // it can't calculate Surely
            m_bSurely = strValue.toLowerCase().equals("true");
            break;

        default:
            break;
        }
    }

    //----------------------------------------------------------
    // Get the value from inside of the class
    //----------------------------------------------------------

    /**
     * Get the Statistics Name of an Item
     * 
     * @return the Statistics Name of an Item
     */
    public String getSystemName()
    {
        return m_strSystemName;
    }

    /**
     * Get an order of the item in the category
     * 
     * @return an order of the item in the category
     */
    public int getIndex()
    {
        return m_iIndex;
    }

    /**
     * Get a Category Group name that is contained by an item
     * 
     * @return a Category Group name that is contained by an item
     */
    public String getCategory()
    {
        return m_strCategory;
    }

    /**
     * Get the Name of the Statistics Item that displays
     * 
     * @return the Name of the Statistics Item that displays
     */
    public String getUserName()
    {
        return m_strUserName;
    }

    /**
     * Get the ID attached to Retrieve Method
     * 
     * @return the ID attached to Retrieve Method
     */
    public String getConstID()
    {
        return m_strID;
    }

    /**
     * Get the Group attached to Retrieve Method
     * 
     * @return the Group attached to Retrieve Method
     */
    public String getGroup()
    {
        return m_strGroup;
    }

    /**
     * Get the Data Type of an Item
     * 
     * @return the Data Type of an Item
     */
    public int getDataType()
    {
        return m_iDataType;
    }

    /**
     * Get the Define of an Item
     * 
     * @return the Define of an Item
     */
    public String getDefine()
    {
        return m_strDefine;
    }

    /**
     * Get the tag that shows the level variable of Statistics Item of original
     * standing point
     * 
     * @return the tag that shows the level variable of Statistics Item of
     *         original standing point
     */
    public String getCountAt()
    {
        return m_strCount;
    }

    /**
     * Get the Capacity whether UPOS Retrieve Method can be used
     * 
     * @return the Capacity whether UPOS Retrieve Method can be used
     */
    public boolean getCapRetrieve()
    {
        return m_bRetrieve;
    }

    /**
     * Get the Capacity whether UPOS Update Method can be used
     * 
     * @return the Capacity whether UPOS Update Method can be used
     */
    public boolean getCapUpdate()
    {
        return m_bUpdate;
    }

    /**
     * Get the Capacity whether UPOS Reset Method can be used
     * 
     * @return the Capacity whether UPOS Reset Method can be used
     */
    public boolean getCapReset()
    {
        return m_bReset;
    }

    /**
     * Get the Capacity whether Item can be saved to XML file
     * 
     * @return the Capacity whether Item can be saved to XML file
     */
    public boolean getSaveXML()
    {
        return m_bSaveXML;
    }

    /**
     * Get the Command Name which correspond to Commonized Read function of the
     * Statistics Item
     * 
     * @return the Command Name which correspond to Commonized Read function of
     *         the Statistics Item
     */
    public String getReadCommand()
    {
        return m_strReadCommand;
    }

    /**
     * Get the Command Name which correspond to Commonized Update function of
     * the Statistics Item
     * 
     * @return the Command Name which correspond to Commonized Update function of
     *         the Statistics Item
     */
    public String getUpdateCommand()
    {
        return m_strUpdateCommand;
    }

    /**
     * Get the Command Name which correspond to Commonized Reset function of the
     * Statistics Item
     * 
     * @return the Command Name which correspond to Commonized Reset function of
     *         the Statistics Item
     */
    public String getResetCommand()
    {
        return m_strResetCommand;
    }

    /**
     * Get the Default Value of Statistics Item
     * 
     * @return the Default Value of Statistics Item
     */
    public String getDefaultValue()
    {
        return m_strDefaultValue;
    }

    /**
     * Get the Failed Value of Statistics Item
     * 
     * @return the Failed Value of Statistics Item
     */
    public String getFailedValue()
    {
        return m_strFailedValue;
    }

    /**
     * Get whether Item should be calculated Surely or not
     * 
     * @return whether Item should be calculated Surely or not
     */
    public boolean getSurely()
    {
        return m_bSurely;
    }

    //----------------------------------------------------------
    // Set or Calculate Value
    //----------------------------------------------------------

    /**
     * Set the Value to the Item.
     * 
     * @param iKind
     *            The Value Kind (Current, Previous, Update)
     * @param strValue
     *            The set Value
     */
    public void setData(int iKind, String strValue)
    {
        // Set the Data according to Data Type
        switch (m_iDataType) {
        case 11: // String
            // iKind indexes the three-slot value arrays, so it must be 0, 1 or 2 or an
            // ArrayIndexOutOfBoundsException is thrown; the same holds for every method taking
            // iKind. A null string is stored as it is.
            m_astrValue[iKind] = strValue;
            break;

        case 12: // Numeric
            try {
                // Text outside the int range is clamped, so "3000000000" stores 2147483647.
                long lTempValue = Long.parseLong(strValue);
                m_aiValue[iKind] = reviseValue(lTempValue);
            }
            catch (NumberFormatException ex) {
                // Null, empty or non-numeric text stores 0.
                m_aiValue[iKind] = 0;
            }
            catch (java.nio.BufferOverflowException ex) {
                m_aiValue[iKind] = Integer.MAX_VALUE;
            }
            break;

        case 13: // Hours
            try {
                // Hours keep the full long range; text that does not parse, including null, stores
                // 0.
                m_alValue[iKind] = Long.parseLong(strValue);
            }
            catch (NumberFormatException ex) {
                m_alValue[iKind] = 0;
            }
            catch (java.nio.BufferOverflowException ex) {
                m_alValue[iKind] = Long.MAX_VALUE;
            }
            break;

        default:
            // neither String nor Numeric nor Hours is OK
            break;
        }
    }

    /**
     * Set the Value to the Item.
     * 
     * @param iKind
     *            The Value Kind (Current, Previous, Update)
     * @param iValue
     *            The set Value
     */
    public void setData(int iKind, int iValue)
    {
        // Set the Data according to Data Type
        switch (m_iDataType) {
        case 11: // String
            // A String item keeps the decimal text, so 42 becomes "42".
            m_astrValue[iKind] = Integer.toString(iValue);
            break;

        case 12: // Numeric
            m_aiValue[iKind] = iValue;
            break;

        case 13: // Hours
            m_alValue[iKind] = iValue;
            break;

        default:
            // neither String nor Numeric nor Hours is OK
            break;
        }
    }

    /**
     * Set the Value to the Item.
     * 
     * @param iKind
     *            The Value Kind (Current, Previous, Update)
     * @param lValue
     *            The set Value
     */
    public void setData(int iKind, long lValue)
    {
        // Set the Data according to Data Type
        switch (m_iDataType) {
        case 11: // String
            m_astrValue[iKind] = Long.toString(lValue);
            break;

        case 12: // Numeric
            // Clamped into int range: 5000000000 stores 2147483647 and -5000000000 stores
            // -2147483648.
            m_aiValue[iKind] = reviseValue(lValue);
            break;

        case 13: // Hours
            m_alValue[iKind] = lValue;
            break;

        default:
            // neither String nor Numeric nor Hours is OK
            break;
        }
    }

    /**
     * Calculate the Value in Item
     * 
     * @param iKind
     *            The Value Kind (Current, Previous, Update)
     * @param iValue
     *            The set Value
     */
    public void countData(int iKind, int iValue)
    {
        switch (m_iDataType) {
            case 11: // String
                // For a String item the count replaces the stored text instead of adding to it.
                m_astrValue[iKind] = Integer.toString(iValue);
                break;

            case 12: // Numeric
                m_aiValue[iKind] = reviseValue((long)m_aiValue[iKind] + iValue);
                break;

            case 13: // Hours
                // Hours accumulate in a long and are not clamped.
                m_alValue[iKind] += iValue;
                break;

            default:
                // neither String nor Numeric nor Hours is OK
                break;
        }
    }

    /**
     * Calculate the Value in Item
     * 
     * @param iKind
     *            The Value Kind (Current, Previous, Update)
     * @param lValue
     *            The set Value
     */
    public void countData(int iKind, long lValue)
    {
        switch (m_iDataType) {
            case 11: // String
                // As in the int overload, a String item takes the value as text and drops the
                // previous one.
                m_astrValue[iKind] = Long.toString(lValue);
                break;

            case 12: // Numeric
                // The long increment is clamped to int range before it is added, so an increment
                // of 5000000000 counts as 2147483647.
                int iTempValue = reviseValue(lValue);
                m_aiValue[iKind] = reviseValue((long)m_aiValue[iKind] + iTempValue);
                break;

            case 13: // Hours
                m_alValue[iKind] += lValue;
                break;

            default:
                // neither String nor Numeric nor Hours is OK
                break;
        }
    }

    //----------------------------------------------------------
    // Data Format Conversion
    //----------------------------------------------------------

    /**
     * Get the int Value in Item
     * 
     * @param iKind
     *            Data Kind (Current ,Previous , Update ,etc)
     * @return the int Value in Item
     */
    public int convertInteger(int iKind)
    {
        // An item of unknown data type reads as 0.
        int iReturn = 0;

        switch (m_iDataType) {
            case 11: // String
                try {
                    // String items are parsed on every read; empty, null or non-numeric text reads
                    // as 0, and so does text outside the int range.
                    iReturn = Integer.parseInt(m_astrValue[iKind]);
                }
                catch (NumberFormatException ex) {
                    iReturn = 0;
                }
                catch (java.nio.BufferOverflowException ex) {
                    iReturn = Integer.MAX_VALUE;
                }
                break;

            case 12: // Numeric
                iReturn = m_aiValue[iKind];
                break;

            case 13: // Hours
                // A narrowing cast keeps only the low 32 bits, so an hours value of 4294967297
                // reads as 1.
                iReturn = (int) m_alValue[iKind];
                break;

            default:
                // neither String nor Numeric nor Hours is OK
                break;
        }

        return iReturn;
    }

    /**
     * Get the String Value in Item
     * 
     * @param iKind
     *            Data Kind (Current ,Previous , Update ,etc)
     * @return the String Value in Item
     */
    public String convertString(int iKind)
    {
        // An item of unknown data type reads as an empty string, never null.
        String strReturn = "";

        switch (m_iDataType) {
            case 11: // String
                // Returns the stored text itself, which is null if null was passed to setData.
                strReturn = m_astrValue[iKind];
                break;

            case 12: // Numeric
                strReturn = String.valueOf(m_aiValue[iKind]);
                break;

            case 13: // Hours
                strReturn = String.valueOf(m_alValue[iKind]);
                break;

            default:
                // neither String nor Numeric nor Hours is OK
                break;
        }

        return strReturn;
    }

    /**
     * Get the long Value in Item
     * 
     * @param iKind
     *            Data Kind (Current ,Previous , Update ,etc)
     * @return the long Value in Item
     */
    public long convertLong(int iKind)
    {
        long lReturn = 0L;

        switch (m_iDataType) {
            case 11: // String
                try {
                    // Empty, null or non-numeric text reads as 0.
                    lReturn = Long.parseLong(m_astrValue[iKind]);
                }
                catch (NumberFormatException ex) {
                    lReturn = 0;
                }
                catch (java.nio.BufferOverflowException ex) {
                    lReturn = Long.MAX_VALUE;
                }
                break;

            case 12: // Numeric
                // Widens the stored int, so a Numeric item always reads within the int range.
                lReturn = m_aiValue[iKind];
                break;

            case 13: // Hours
                lReturn = m_alValue[iKind];
                break;

            default:
                // neither String nor Numeric nor Hours is OK
                break;
        }

        return lReturn;
    }

    //----------------------------------------------------------
    // Initialize the Value
    //----------------------------------------------------------

    /**
     * Clear the Value of the given Kind
     */
    public void clear(int iKind)
    {
        switch (m_iDataType) {
            case 11: // String
                // Each type resets only its own array; the other two arrays keep their values for
                // this kind.
                m_astrValue[iKind] = new String("");
                break;

            case 12: // Numeric
                m_aiValue[iKind] = 0;
                break;

            case 13: // Hours
                m_alValue[iKind] = 0L;
                break;

            default:
                // neither String nor Numeric nor Hours is OK
                break;
        }
    }

    /**
     * Check whether the "long" parameter is in range to int or not. And if out
     * of it return range to Minus or Plus Maximum.
     * 
     * @param lValue
     *            Value to check
     * @return Output value
     */
    protected int reviseValue(long lValue)
    {
        // Saturating conversion: 2147483648 becomes 2147483647, -2147483649 becomes -2147483648,
        // and anything in between is cast unchanged.
        int iReturn = 0;

        if (lValue >= Integer.MAX_VALUE) {
            iReturn = Integer.MAX_VALUE;
        }
        else if (lValue <= Integer.MIN_VALUE) {
            iReturn = Integer.MIN_VALUE;
        }
        else {
            iReturn = (int) lValue;
        }

        return iReturn;
    }
}
