package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

/**
 *	A StatisticsParser class is a statistics parser class.
 */
public class StatisticsParser
            implements StatisticsInternalConst, StatisticsParserConst,
			org.xml.sax.EntityResolver,org.xml.sax.ErrorHandler {

    //===========================================
    // Private / Protected properties
    //===========================================
    /** Document class */
    protected org.w3c.dom.Document			m_objDocument	 = null;

    /** Element class */
    protected org.w3c.dom.Element			m_objElement[]	 = { null };

    /** Text class */
    protected org.w3c.dom.Text				m_objText[]	 	 = { null };

    /** Resource type */
    protected int							m_iResource		 = 0;
    
    /** File Name */
    protected String						m_strFileName	 = null;
    
    /** Tag name of parent node */
    protected String						m_strTopTagName  = null;
    
    /** Tag name of child node */
    protected String						m_strNodeName	 = null;
    
    /** Class of node */
    protected org.w3c.dom.Node				m_objNode		 = null;
    
    /** Node list */
    protected org.w3c.dom.NodeList			m_objNodeList	 = null;
    
    /** Node list */
    protected org.w3c.dom.NodeList			m_objMoreNodeList  = null;
    
    /** Node's level */
    protected int							m_iLevel		 = 0;
    
    /** The index of node */
    protected int							m_iIndex		 = -1;
    
    /** The index of node */
    protected int							m_iNodeIndex	 = -1;
    
    /** XMLReader class */
    protected org.xml.sax.XMLReader			m_objXMLReader	 = null;
    
    /** Parse mode */
    protected int							m_iParseMode	 = 0;


    //===========================================
    // Constructor
    //===========================================
    
    /**
     * Constructor
     */
    public StatisticsParser(int iResource) {
		// The resource type decides what parseFile's argument is: a classpath resource path
		// (DVS_RESOURCE_JAR), a file path (DVS_RESOURCE_SAVE), or the XML text itself
		// (DVS_RESOURCE_TEXT).
		m_iResource = iResource;
    }


    //===========================================
    // Public methods
    //===========================================
    
    /**
     * A method to parse the setting xml file.
     * @param strFileName      	File name.
     * @exception JposException Exception.
     */
    public void parseFile(String strFileName) throws jpos.JposException {

		// All cursor state is reset, so readRootNode must be called again after every parse.
		m_objDocument = null;
		m_objNode = null;
		m_iLevel = 0;
		m_iIndex = -1;
		m_iNodeIndex = -1;

		m_strFileName = strFileName;

		java.io.InputStream			objInputStream = null;
		java.io.InputStream			objTempStream  = null;

		// Any other resource type leaves both streams null. The parse below then fails and is
		// reported as JPOS_E_FAILURE.
		switch (m_iResource) {
			case DVS_RESOURCE_JAR:
				objInputStream = getClass().getResourceAsStream(m_strFileName);
				objInputStream = new java.io.BufferedInputStream(objInputStream);

				// A second stream is opened because the saved-data path reads the input twice,
				// once for the SAX check and once for the DOM, and a consumed stream cannot be
				// reread.
				objTempStream = new java.io.BufferedInputStream(getClass().getResourceAsStream(m_strFileName));

				// The text after the last '/' decides the schema mode. Example:
				// "/epson/xml/stat/statistics.xml" gives "statistics.xml", which selects the
				// statistics schema; any other name selects the device schema. With no '/', the
				// whole name is compared.
				String xmlFileName = m_strFileName.substring(m_strFileName.lastIndexOf("/")+1, m_strFileName.length());
				if (xmlFileName.equals(DVS_STR_COMMON_PROPERTIES_FILENAME)){
					m_iParseMode = PARSEMODE_STATISTICS;
				}else{
					m_iParseMode = PARSEMODE_DEVICE;
				}
				break;

			case DVS_RESOURCE_SAVE:
				try{
					java.io.File xmlFile = new java.io.File(m_strFileName);
					objInputStream = new java.io.FileInputStream(xmlFile);

					objTempStream = new java.io.FileInputStream(xmlFile);

					m_iParseMode = PARSEMODE_SAVEDATA;

				} catch (Throwable e) {
					// Failure to open a saved file is reported as JPOS_E_ILLEGAL, unlike parse
					// failures.
					throw new jpos.JposException(jpos.JposConst.JPOS_E_ILLEGAL, "A saved file wasn't opened. (" + m_strFileName + ")");
				}
				break;

			case DVS_RESOURCE_TEXT:
				// Empty text returns with m_objDocument still null, so a following readRootNode
				// throws "Document doesn't exist".
				if(strFileName.length() <= 0){
					return;
				}

				objInputStream = new java.io.ByteArrayInputStream(m_strFileName.getBytes());

				objTempStream = new java.io.ByteArrayInputStream(m_strFileName.getBytes());

				m_iParseMode = PARSEMODE_SAVEDATA;

				break;

		}

		try {
			// Only saved data gets this validating pass, which stops on a schema error. The document
			// itself comes from the DOM parse of the other stream.
			if(m_iParseMode == PARSEMODE_SAVEDATA) {
				getXMLReader().parse(createInputSource(objTempStream));
			}

			// No entity resolver is set on this parser, so resolveEntity is consulted only by the
			// SAX reader.
			org.apache.xerces.parsers.DOMParser objParser = new org.apache.xerces.parsers.DOMParser();
			// External entities and DTDs are not loaded.
			objParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			objParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			objParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			objParser.parse(createInputSource(objInputStream));
			m_objDocument = objParser.getDocument();

			objInputStream.close();

		} catch (Exception e) {
			// Every failure, including I/O and null streams, becomes JPOS_E_FAILURE without the
			// original exception attached.
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, "It failed in the Parsing.");
		}
    }

    /**
     * 解析用のInputSourceを作成します。<BR>
     * テキスト指定の場合は文字列のまま渡します。
     */
    private org.xml.sax.InputSource createInputSource(java.io.InputStream objStream) {
		if(m_iResource == DVS_RESOURCE_TEXT) {
			return new org.xml.sax.InputSource(new java.io.StringReader(m_strFileName));
		}
		return new org.xml.sax.InputSource(objStream);
    }

    /**
     * A method to acquire a parent node.
     * @param strTagName      	Root node name acquired.
     * @exception JposException Exception.
     */
    public void readRootNode(String strTagName) throws jpos.JposException {

		if( m_objDocument == null ) {
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, "Document doesn't exist.");
		}

		m_strTopTagName = strTagName;
		m_objNode = null;
		m_iLevel = 0;
		m_iIndex = -1;
		m_iNodeIndex = -1;

		// Only the first element with this tag is used. If none exists, item(0) is null and the
		// resulting exception is reported as "node doesn't exist".
		try {
			// node list is set.
			org.w3c.dom.NodeList objNodeList = m_objDocument.getElementsByTagName(m_strTopTagName);

			// The acquisition of the node to acquire initially.
			m_objNode = objNodeList.item(0);

			// One root node is unannecessory.
			m_objNodeList = m_objNode.getChildNodes();

			m_strNodeName = m_strTopTagName;

			m_objMoreNodeList = null;

		} catch (Exception e) {
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, strTagName + " node doesn't exist.");
		}
    }

    /**
     * A method to acquire current node list.
     * @param	strName			Node name.
     * @exception JposException     m_objNode null.
     */
    public void moveChildNode(String strName) throws jpos.JposException {

		if( m_objDocument == null ) {
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, "Document doesn't exist.");
		}
		if( m_objNode == null ) {
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, "A node doesn't exist.");
		}

		// The cursor is cleared before the search. After a failed move, m_objNode stays null until
		// readRootNode is called, so backParentNode throws and the count and iteration methods
		// return empty results.
		m_objNode = null;
		m_iIndex = -1;
		m_iNodeIndex = -1;

		boolean bException = true;

		// Children are matched by their "Name" attribute, not by tag name. The first matching
		// element wins and non-element nodes are skipped.
		for (int i = 0; i < m_objNodeList.getLength(); i++) {

			// All node data is acquired by huge order.
			org.w3c.dom.Node node = m_objNodeList.item(i);

			//If Node present is not element, the acquisition next real time.
			if(node.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE){
				continue;
			}

			// Node present should be element type.
			org.w3c.dom.Element element = (org.w3c.dom.Element) node;

			// The acquisition of attribute value
			String strAttribute = element.getAttribute(DVS_STR_ATR_STD_KEY);

			// If the acquired attribute value is equal to the name transmitted, this node is acquired.
			if (strAttribute.equals(strName)) {

				// Because node was acquired, node list is got to acquire the child node concerned.
				m_objNode = m_objNodeList.item(i);

				m_objNodeList = m_objNode.getChildNodes();

				m_objMoreNodeList = null;

				// The level counts depth below the root so that backParentNode cannot climb above
				// it.
				m_iLevel++;

				m_strNodeName = strName;

				bException = false;

				break;
			}
		}

		if (bException) {

			// Node is not acquired,
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, strName + " node doesn't exist.");
		}
    }

    /**
     * A method to delete node.
     * @exception JposException Exception.
     */
    public void backParentNode() throws jpos.JposException {

    	if( m_objNode == null ) {
			throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, "A node doesn't exist.");
		}

		// At the root level this is a no-op.
		if (m_iLevel <= 0) {
			// There is no memory child node exists to,
			return;
		}

		// The parent node is acquired by child node, and node list is got.
		m_objNode = m_objNode.getParentNode();
		m_objNodeList = m_objNode.getChildNodes();
		m_objMoreNodeList = null;

		m_iLevel--;

		m_iIndex = -1;
		m_iNodeIndex = -1;
    }

    /**
     * A method to acquire a number of child node lists.
     * @return   Number of children.
     */
    public int getNodesCount() {

		int iCount = 0;

		// If node list is null, 0 returns it.
		if (m_objNode == null) {
			return 0;
		}

		// Search around number of child node.
		for (int i = 0; i < m_objNodeList.getLength(); i++) {

			// All node data is acquired by huge order.
			org.w3c.dom.Node node = m_objNodeList.item(i);

			//If Node present is not element, the count is not begun.
			if(node.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE){
				continue;
			}

			iCount++;
		}

		return iCount;
    }

    /**
     * A method to judge whether there are more nodes of this hierarchy.
     * @return   Whether there are more nodes
     */
    public boolean hasMoreNodes() {

		// If node list is null, it return.
		if (m_objNode == null) {
			return false;
		}

		// Search around child node of only first search.
		for (int i = m_iIndex + 1; i < m_objNodeList.getLength(); i++) {

			// All node data is acquired by huge order.
			org.w3c.dom.Node node = m_objNodeList.item(i);

			// If initial node is not element, the next real time.
			if(node.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE){
				continue;
			}

			// The child node exists. The information to store the index disposes it. etc
			m_iIndex = i;
			m_iNodeIndex = -1;

			m_objMoreNodeList = null;

			return true;
		}
		return false;
    }

    /**
     * A method to judge whether there are more nodes of hierarchy immediately after node.
     * @return   Whether there are more nodes
     */
    public boolean hasMoreNodeElements() {

		// If node list is null, it return.
		if (m_objNode == null) {
			return false;
		}
		// Inner iteration runs over the children of the node chosen by the last hasMoreNodes. It
		// is always false before that has returned true.
		if (m_iIndex == -1) {
			return false;
		}

		// Search around child node from index acquired already.
		if(m_iNodeIndex == -1){
			m_objMoreNodeList = m_objNodeList.item(m_iIndex).getChildNodes();
		}

		for (int i = m_iNodeIndex + 1; i < m_objMoreNodeList.getLength(); i++) {
			// All node data is acquired by huge order.
			org.w3c.dom.Node node = m_objMoreNodeList.item(i);

			if(node.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE){
				// The node of present is not element.
				continue;

			}else{
				// The child node exists. etc
				m_iNodeIndex = i;
				return true;
			}
		}
		// Reaching the end resets the inner cursor, so the next call starts again from the first
		// child.
		m_iNodeIndex = -1;
		m_objMoreNodeList = null;

		return false;
    }

    /**
     * A function to get current attribute value.
     * @param strName       	attribute key.
     * @return   Attribute value.
     */
    public String getCurrentAttributeValue(String strName) {

		org.w3c.dom.Node			node = null;
		String                		strAttribute = "";

		// If there is even one node list, it return.
		if (m_objNode == null) {
			return strAttribute;
		}
		if (m_iIndex == -1) {
			return strAttribute;
		}

		// The inner cursor takes precedence when set. A missing attribute yields an empty string.
		if (m_iNodeIndex == -1) {
			node = m_objNodeList.item(m_iIndex);
		} else {
			node = m_objMoreNodeList.item(m_iNodeIndex);
		}

		// transmitted from key value is acquired.
		org.w3c.dom.Element element = (org.w3c.dom.Element) node;

		// Attribute value is generated.
		strAttribute = element.getAttribute(strName);

		return strAttribute;
    }

    /**
     * A method to create empty document
     * @param ilevel   Number of levels.
     */
    public void createEmptyDocument(int ilevel) {

		m_objDocument = new org.apache.xerces.dom.DocumentImpl();
		m_objNode = null;
		m_iLevel = 0;
		m_iIndex = -1;
		m_iNodeIndex = -1;

		// There is at least one level. The slot for level n is at index n-1, and the arrays get
		// one spare slot. Example: ilevel 3 gives arrays of length 4.
		if (ilevel < 1) {
			ilevel = 1;
		}

		m_objElement = new org.w3c.dom.Element[ilevel + 1];
		m_objText = new org.w3c.dom.Text[ilevel + 1];

		int i = 0;

		for (i = 0; i < m_objElement.length; i++) {
			m_objElement[i] = null;
			m_objText[i] = null;
		}

    }

    /**
     * A method to generate element
     * @param ilevel   Index memory.
     * @param strName  Element name
     */
    public void createElement( int ilevel, String strName ) {

		if( m_objDocument == null ) {
		     return;
		}
		// This check lets ilevel equal the array length, so one level beyond the
		// createEmptyDocument argument is accepted.
		if( m_objElement.length < ilevel ) {
		     return;
		}
		if( ilevel <= 0 ) {
		     return;
		}

		int i  = ilevel - 1;
		m_objElement[i] = m_objDocument.createElement( strName );
		// The text node holds the placeholder strName + "txt" until setText replaces it.
		m_objText[i] = m_objDocument.createTextNode( strName + "txt" );
    }

    /**
     * A method to append node.
     * @param ilevel   Index memory.
     */
    public void appendNode(int ilevel) {

		if( m_objDocument == null ) {
		    return;
		}
		if( m_objElement.length < ilevel ) {
		    return;
		}
		if( ilevel <= 0 ) {
		    return;
		}

		int i  = ilevel - 1;
		// Level 1 goes to the document and deeper levels go to the element one level up. Because
		// appendNode clears its own slot and all deeper slots, children must be appended before
		// their parent.
		if( i == 0 ) {
		    m_objDocument.appendChild( m_objElement[i] );
		} else {
		    m_objElement[i-1].appendChild( m_objElement[i] );
		}

		for (int j = i; j < m_objElement.length; j++) {
		    m_objElement[j] = null;
		}
    }

    /**
     * A method to append text.
     * @param ilevel   Index memory.
     */
    public void appendText(int ilevel) {

		if( m_objDocument == null ) {
		    return;
		}
		if( m_objText.length < ilevel ) {
		    return;
		}
		if( ilevel <= 0 ) {
		    return;
		}

		int i  = ilevel - 1;
		if( i == 0 ) {
		    m_objDocument.appendChild( m_objText[i] );
		} else {
		    m_objElement[i-1].appendChild( m_objText[i] );
		}

		// Text for level n is added to the element at level n-1, not to an element at level n.
		// Example: appendText(2) puts m_objText[1] into m_objElement[0].
		for (int j = i; j < m_objText.length; j++) {
		    m_objText[j] = null;
		}
    }

    /**
     * set attribute
     * @param ilevel   Index memory.
     * @param strName  Key
     * @param strValue Value
     */
    public void setAttribute(int ilevel, String strName, String strValue) {

		if( m_objDocument == null ) {
		    return;
		}
		if( m_objElement.length < ilevel ) {
		    return;
		}
		if( ilevel <= 0 ) {
		    return;
		}

		int i = ilevel - 1;

		// The call is silently ignored when no element exists at this level, including after that
		// level was appended.
		if (m_objElement[i] == null) {
		    return;
		}

		m_objElement[i].setAttribute(strName, strValue);
    }

    /**
     * set text
     * @param ilevel   Index memory.
     * @param strValue Value
     */
    public void setText(int ilevel, String strValue) {

		if( m_objDocument == null ) {
		    return;
		}
		if( m_objText.length < ilevel ) {
		    return;
		}
		if( ilevel <= 0 ) {
		    return;
		}

		int i = ilevel - 1;

		if( m_objText[i] == null ) {
		    return;
		}

		m_objText[i].setNodeValue(strValue);
    }

    /**
     * Acquire the acquired DOM data as a string.
     * @param strCodeType encode type.
     * @return String of DOM data.
     * @exception JposException Exception.
     */
    public String serialize( String strCodeType ) throws jpos.JposException {

		 java.io.DataOutputStream datos = null;
		 java.io.ByteArrayOutputStream dos = null;
		 String strReturn = null;

		 try{

			 dos = new java.io.ByteArrayOutputStream();
			 datos  = new java.io.DataOutputStream( dos );

		 } catch ( Throwable e ) {
			 throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, "It failed in the formation of OutputStream.");
		 }

		 try {

 			 //Data is acquired.
			 org.apache.xml.serialize.OutputFormat format = new org.apache.xml.serialize.OutputFormat( m_objDocument,strCodeType, true);
			 org.apache.xml.serialize.XMLSerializer objXMLSerializer = new org.apache.xml.serialize.XMLSerializer(datos, format);
			 org.apache.xml.serialize.DOMSerializer serial = objXMLSerializer.asDOMSerializer();

			 serial.serialize(m_objDocument);
			 // Decodes with the same encoding the serializer wrote.
			 strReturn = dos.toString(format.getEncoding());

 			 // The mode is set before parsing because resolveEntity chooses the schema from it, so
 			 // the output is checked against the UPOS statistics schema.
 			 m_iParseMode = PARSEMODE_UPOSSTAT;

	 		getXMLReader().parse(new org.xml.sax.InputSource(new java.io.ByteArrayInputStream(dos.toByteArray())));

		 } catch (Exception e) {
			 throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, "It failed in serialize of XML.");
		 }
		 return strReturn;
    }

    /**
     * This writes the document to strFileName, replacing any existing file. It runs no validating
     * pass.
     */
    public void serialize( String strCodeType,String strFileName ) throws jpos.JposException {

		 java.io.OutputStream objStream = null;
		 java.io.File xmlFile = new java.io.File(strFileName);

		 try{
			 objStream = new java.io.FileOutputStream(xmlFile);
		 } catch (java.io.FileNotFoundException ex) {
			 throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, "It failed in the formation of OutputStream.");
		 }

		 try {

			 //Data is acquired.
			 org.apache.xml.serialize.OutputFormat format = new org.apache.xml.serialize.OutputFormat( m_objDocument,strCodeType, true);
			 org.apache.xml.serialize.XMLSerializer objXMLSerializer = new org.apache.xml.serialize.XMLSerializer(objStream, format);
			 org.apache.xml.serialize.DOMSerializer serial = objXMLSerializer.asDOMSerializer();

			 serial.serialize(m_objDocument);

		 } catch (Exception e) {
			     throw new jpos.JposException(jpos.JposConst.JPOS_E_FAILURE, "It failed in serialize of XML.");
		 } finally {
			 try {
				 objStream.close();
			 } catch (java.io.IOException ex) {
			 }
		 }
    }


    protected org.xml.sax.XMLReader getXMLReader() throws Exception {

		// The reader is built once and reused. It checks namespaces and schema validity and
		// reports to this object's handlers.
		if ( m_objXMLReader == null){
			javax.xml.parsers.SAXParserFactory objFactory = new org.apache.xerces.jaxp.SAXParserFactoryImpl();

			objFactory.setFeature("http://xml.org/sax/features/namespaces", true);

			objFactory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);

			objFactory.setFeature("http://xml.org/sax/features/validation", true);

			objFactory.setFeature("http://apache.org/xml/features/validation/schema", true);

			m_objXMLReader = objFactory.newSAXParser().getXMLReader();

			m_objXMLReader.setErrorHandler(this);

			m_objXMLReader.setEntityResolver(this);
		}
		return m_objXMLReader;
    }

    //===========================================
    // Interface methods
    //===========================================

     public org.xml.sax.InputSource resolveEntity (String publicId, String systemId) {

		String strResourcePath = "";
		// publicId and systemId are ignored. Every entity request is answered with the bundled
		// schema for the current mode, and unknown modes fall back to the UPOS statistics schema.
		switch(m_iParseMode) {
		case PARSEMODE_UPOSSTAT:
			strResourcePath = DVS_STR_SCHEMA_UPOSSTAT;
			break;

		case PARSEMODE_SAVEDATA:
			strResourcePath = DVS_STR_SCHEMA_SAVEDATA;
			break;

		case PARSEMODE_DEVICE:
			strResourcePath = DVS_STR_SCHEMA_DEVICE;
			break;

		case PARSEMODE_STATISTICS:
			strResourcePath = DVS_STR_SCHEMA_STATISTICS;
			break;

		default:
			strResourcePath = DVS_STR_SCHEMA_UPOSSTAT;
			break;
		}

		return new org.xml.sax.InputSource( new java.io.InputStreamReader(getClass().getResourceAsStream(strResourcePath)) );
    }

    /**
     * A validation error stops the parse; the other two handlers are empty.
     */
    public void error( org.xml.sax.SAXParseException spe ) throws org.xml.sax.SAXException {
        throw spe;
    }

    public void fatalError( org.xml.sax.SAXParseException spe ) throws org.xml.sax.SAXException {
    }

    public void warning( org.xml.sax.SAXParseException spe ) throws org.xml.sax.SAXException {
    }

}
