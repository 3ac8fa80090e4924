package jp.co.calvanor.upos.stat;

import jpos.JposException;

/**
 * The class which maintain the relation between the statistics Item and
 * category group
 */
public class StatisticsCategory implements StatisticsInternalConst,
												StatisticsParserConst
{
	// These Table has the relation at the same number
    
    /** The table storing a set of CategoryName */
    protected String[] m_astrCategoryName = { null };
    
    /** The table storing a set of CategoryGroup */
    protected String[] m_astrCategoryGroupName = { null };
    
    /**
     * Constructor
     * @param strDeviceName The name of obtaining Device.
     */
    public StatisticsCategory( String strDeviceName )
    {
        // The one-entry tables hold empty strings so lookups can call equals on them even when no
        // XML file loads; with null entries those calls would throw a NullPointerException.
        m_astrCategoryName[0] = new String();
        m_astrCategoryGroupName[0] = new String();
        // Read the XML file of the device
        String strFileName = new String( "/epson/xml/stat/"
        										+ strDeviceName + ".xml" );
        try {
	        // The device-specific file with a Device root is tried first; statistics.xml with a
	        // Statistics root is read only if that fails. If both fail, the tables keep their
	        // single empty entry.
	        editTable( strFileName, "Device" );
        }
        catch( JposException je ) {
	        // Read the defaul XML file (statistics.xml)
	        strFileName = new String( "/epson/xml/stat/statistics.xml" );
	        try {
	        	editTable( strFileName, "Statistics" );
	        }
	        catch( JposException ex ) {
	        	// If the file doesn't exist. XML file has not been loaded.
	        }
        }
    }
    
    /**
     * Read the CategoryGroup which corresponds to Category from an XML file
     * and store it in the table.
     * @param strFileName    Stored XML file name
     * @param strNodeName    Top-level node name
     * @throws JposException If Parser Error is occurred 
     *                       or The Node Data doesn't exist.
     */
    protected void editTable( String strFileName, String strNodeName )
    											throws JposException
    {
        StatisticsParser objParser = new StatisticsParser(1);
        // Analyze the XML file
        objParser.parseFile(strFileName);
        // move to the applicable Node.
        objParser.readRootNode(strNodeName);
        objParser.moveChildNode( "CategoryGroup" );
        // How many Item does it have to store?
        int iCount = objParser.getNodesCount();
        // With no CategoryGroup nodes the previous tables are kept rather than replaced by empty
        // arrays.
        if( iCount == 0 ) {
        	// If no Item:
            return;
        }
        // Set to re-declare the table
        m_astrCategoryName = new String[ iCount ];
        m_astrCategoryGroupName = new String[ iCount ];
        // Write the Data in the table
        iCount = 0;
        while( objParser.hasMoreNodes() ) {
            // Both tables are written at the same index; every lookup relies on Name and Value
            // staying paired this way.
            m_astrCategoryName[ iCount ]
            		= new String( objParser.getCurrentAttributeValue( "Name" ) );
            m_astrCategoryGroupName[ iCount ]
            		= new String( objParser.getCurrentAttributeValue( "Value" ) );
        	++iCount;
        }
        // Finish writing to the table. Move back to the parent node.
		objParser.backParentNode();
    }

    /**
     * Convert the CategoryGroup which corresponds to Category Name.
     * @param strCategory      Category name
     * @return                 CategoryGroup Name
     */
    public String getCategoryGroup( String strCategory )
    {
    	// If CategoryName can't be found.
    	// the passed Name is returned as it is.
        String strReturn = strCategory;
        // Search the table for it
        for( int i = 0;i < m_astrCategoryName.length;++i ) {
            // The first matching name wins; an unknown or null category is returned unchanged.
            if( m_astrCategoryName[i].equals( strCategory ) ) {
                strReturn = m_astrCategoryGroupName[i];
                break;
            }
        }
        return strReturn;
    }

    /**
     * Create the array of Category Name which is part of the Category Group
     * @param strCategoryGroup The name of Category Group
     * @return                 The array of corresponding Category Name
     */
    public String[] getCategories( String strCategoryGroup )
    {
    	// If CategoryGroup can't be found.
    	// the passed Name is returned in an array.
        String[] astrReturn = { null };
        // Check if the Category Group is part of Category or not.
        int iCount = getCategoryCount( strCategoryGroup );
        // A name with no group entry is treated as a single category and returned alone, so
        // callers always get at least one element.
        if( iCount == 0 ) {
            // in case that Category Group is part of Category:
            astrReturn = new String[ 1 ];
            astrReturn[0] = strCategoryGroup;
        }
        else {
        	// in case that Category Group belongs to appropriate category:
            astrReturn = new String[ iCount ];
            int iIndex = 0;
            // Search the Category Group in the table.
            for( int i = 0;i < m_astrCategoryGroupName.length;++i ) {
                if( m_astrCategoryGroupName[i].equals( strCategoryGroup ) )
                {
                	// When found, set it into the array.
                    astrReturn[iIndex] = m_astrCategoryName[i];
                    ++iIndex;
                }
            }
        }
        return astrReturn;
    }
   
    //--------- sub methods of getCategories() ---------
    
    /**
     * Check the number of Category Group belonging to Category Name.
     * @param strCategoryGroup The name of Category Group
     * @return                 Number of Category Name
     */
    protected int getCategoryCount( String strCategoryGroup )
    {
        int iCount = 0;
        // Search the Category Group in the table regardless of the Category Name
        for( int i = 0;i < m_astrCategoryName.length;++i ) {
            // The bound uses the name table while indexing the group table, which holds because
            // both are always replaced together with the same length. This count must equal what
            // the fill loop in getCategories finds, since it sizes that array.
            if( m_astrCategoryGroupName[i].equals( strCategoryGroup ) )
            {
            	// If Found: 
                ++iCount;
            }
        }
        return iCount;
    }
}
