/*
 * Turns statistics XML into a DOM and walks it, or builds a new DOM and writes it out. parseFile
 * reads from a classpath resource, a saved file or an XML string, chosen by the constructor's
 * resource kind, and then readRootNode, moveChildNode, backParentNode, hasMoreNodes,
 * hasMoreNodeElements and getCurrentAttributeValue move a cursor over it. The cursor is the state
 * they share: the current node, its child list, a child index and a grandchild index. For output,
 * createEmptyDocument sets up one pending element and one text node per level, which the create,
 * set and append methods fill, and serialize writes the result. The parse mode recorded before
 * each validating SAX pass decides which classpath schema resolveEntity returns.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.stat;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import jpos.JposConst;
import jpos.JposException;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.jaxp.SAXParserFactoryImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * StatisticsParser 
 */
public	class	StatisticsParser
	implements	StatisticsInternalConst, StatisticsParserConst
		, EntityResolver, ErrorHandler {

    //---------------------------------------------------------------
    //-- Protected Variables ----------------------------------------
    //---------------------------------------------------------------

	protected	Document	m_objDocument	= null;				//	Document
	/**
	 * Pending element per nesting level for building a document: slot i belongs to level i+1.
	 * createEmptyDocument replaces this array.
	 */
	protected	Element[]	m_objElement	= new Element[]{null};				//	Element
	protected	Text[]		m_objText		= new Text[]{null};				//	Text
	/**
	 * One of the DVS_RESOURCE_* values; besides choosing the input in parseFile, it makes
	 * createInputSource read text mode from m_strFileName.
	 */
	protected	int			m_iResource		= 0;				//	Input Style (jar/ save/ text)
	/**
	 * In text mode this holds the XML text itself rather than a path.
	 */
	protected	String		m_strFileName	= null;				//	Input File Name (or Xml Message Text)
	protected	String		m_strTopTagName	= null;				//	Top Node Name
	protected	String		m_strNodeName	= null;				//	Parents Node Name
	protected	Node		m_objNode		= null;
	protected	NodeList	m_objNodeList	= null;
	protected	NodeList	m_objMoreNodeList	= null;
	/**
	 * Depth below the root reached through moveChildNode; backParentNode never climbs above 0.
	 */
	protected	int			m_iLevel		= 0;
	/**
	 * Index in m_objNodeList of the child element last chosen by hasMoreNodes; -1 means none is
	 * chosen yet.
	 */
	protected	int			m_iIndex		= -1;					//	Child Node Pointer
	/**
	 * Index in m_objMoreNodeList of the chosen grandchild; -1 makes getCurrentAttributeValue read
	 * the child itself.
	 */
	protected	int			m_iNodeIndex	= -1;					//	Correspond Put m_objMoreNodeList
	protected	XMLReader	m_objXMLReader	= null;
	/**
	 * Read by resolveEntity to pick a schema; parseFile and serialize(String) set it before a
	 * validating parse.
	 */
	protected	int			m_iParseMode	= 0;


    //---------------------------------------------------------------
    //-- Constructor ------------------------------------------------
    //---------------------------------------------------------------

	/**
	* Constructor
	*/
	public	StatisticsParser(
		int		iResource		//	Input Style (jar/ save/ text)
	){
		//	Initialise Fields
		m_iResource		= iResource;		//	Input Style
	}


    //---------------------------------------------------------------
    //-- Public Method (DO REJ ACCESS) ------------------------------
    //---------------------------------------------------------------

	/**
	*	file input and make Document
	*/
	public	void	parseFile(
		String	strFileName				//	File Name
	)
		throws	JposException			//	111 : Unforeseen error
										//	106 : file open error
    {
		//	Local Variable
		m_objDocument	= null;
		// Clears the cursor so positions from an earlier document are not reused; readRootNode
		// must run before any navigation.
		m_objNode		= null;
		m_iLevel		= 0;
		m_iIndex		= -1;
		m_iNodeIndex	= -1;

		
		//	Make Document
		m_strFileName	= strFileName;

		InputStream objInputStream	= null;
		InputStream objTempStream	= null;
		switch(m_iResource){
		case DVS_RESOURCE_JAR:
			// Each parse consumes its stream, so two separate streams are opened on the same
			// resource.
			objInputStream	= this.getClass().getResourceAsStream(m_strFileName);
			objInputStream	= new BufferedInputStream(objInputStream);
			objTempStream	= new BufferedInputStream(this.getClass().getResourceAsStream(m_strFileName));

			// Takes the name after the last slash, for example "/x/statistics.xml" gives
			// "statistics.xml" and selects PARSEMODE_STATISTICS; any other name selects
			// PARSEMODE_DEVICE.
			String xmlFileName = m_strFileName.substring(m_strFileName.lastIndexOf("/") + 1,m_strFileName.length());
			if( xmlFileName.equals(DVS_STR_COMMON_PROPERTIES_FILENAME)){
				m_iParseMode	= PARSEMODE_STATISTICS;
			}
			else{
				m_iParseMode	= PARSEMODE_DEVICE;
			}
			break;

		case DVS_RESOURCE_SAVE:
			try{
				// Any failure to open the file, such as a missing path, is reported as
				// JPOS_E_ILLEGAL together with the path.
				File	xmlFile	= new File(m_strFileName);
				objInputStream	= new FileInputStream(xmlFile);
				objTempStream	= new FileInputStream(xmlFile);
				m_iParseMode	= PARSEMODE_SAVEDATA;
			}
			catch(Throwable e){
				throw	new JposException(JposConst.JPOS_E_ILLEGAL
					,	"A saved file wasn't opened. (" + m_strFileName + ")");
			}
			break;

		case DVS_RESOURCE_TEXT:
			// Empty text returns with m_objDocument still null, so a later readRootNode throws
			// "Document doesn't exist."
			if( strFileName.length()<= 0){
				return ;
			}
			// createInputSource ignores these byte streams in text mode and reads the string
			// through a StringReader instead.
			objInputStream	= new ByteArrayInputStream(m_strFileName.getBytes());
			objTempStream	= new ByteArrayInputStream(m_strFileName.getBytes());
			m_iParseMode	= PARSEMODE_SAVEDATA;
			break;
		}

	    //	Make DOM Parser
		try{

/////////////////////////////////////////////////////////////////////SCHEMA CHECK start
			if(m_iParseMode == PARSEMODE_SAVEDATA){
				// Only save data and text get this extra SAX pass, which stops on a schema error. The
				// DOM below is built from the other stream.
				getXMLReader().parse(createInputSource(objTempStream));
			}
/////////////////////////////////////////////////////////////////////SCHEMA CHECK end

	    	DOMParser objParser = new DOMParser();
			//	Do not resolve external entities of the input
			objParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			objParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		objParser.parse(createInputSource(objInputStream));
		    // The document is kept for the navigation methods; only the main stream is closed
		    // here.
		    m_objDocument	= objParser.getDocument();
		    objInputStream.close();

		}
		catch(Exception ex){
			// Every parse or validation failure, including the SAXParseException rethrown by
			// error(), ends up as JPOS_E_FAILURE.
			throw	new JposException(JposConst.JPOS_E_FAILURE,
				"It failed in the Parsing.");
		}
	}


	/**
	 *	解析用のInputSourceを作成します。<BR>
	 *	テキスト指定の場合は文字列のまま渡します。
	 */
	private InputSource createInputSource(InputStream objStream)
	{
		// Passing the text as characters means no byte encoding is involved.
		if(m_iResource == DVS_RESOURCE_TEXT) {
			return new InputSource(new StringReader(m_strFileName));
		}
		return new InputSource(objStream);
	}


	/**
	*	Initialise the element object
	*/
	public	void	readRootNode(
 		String	strTagName					//	Node Name
    )
	throws	JposException
	{
		//	Store Top Tag Name
		if(m_objDocument == null){
			throw	new JposException(JposConst.JPOS_E_FAILURE
				,	"Document doesn't exist.");
		}
		m_strTopTagName	= strTagName;
		
		//	Local Variable
		m_objNode		= null;
		m_iLevel		= 0;
		m_iIndex		= -1;
		m_iNodeIndex	= -1;

		try{
			// The first element with this tag anywhere in the document becomes the root. If there
			// is none, item(0) is null and the NullPointerException is reported as a missing node.
			NodeList objNodeList	= m_objDocument.getElementsByTagName(m_strTopTagName);
			m_objNode		= objNodeList.item(0);
			m_objNodeList	= m_objNode.getChildNodes();
			m_strNodeName	= m_strTopTagName;
			m_objMoreNodeList	= null;
		}
		catch(Exception ex){
			throw	new JposException(JposConst.JPOS_E_FAILURE
				,	strTagName + " node doesn't exist.");
		}
	}
		 

	/**
	*	initialize child node
	*/
	public	void	moveChildNode(
		String		strName
	)
	throws	JposException
	{
		//	Local Variable
		boolean		bException	= true;

		if(m_objDocument == null){
			throw	new JposException(JposConst.JPOS_E_FAILURE
				,	"Document doesn't exist.");
		}
		else if(m_objNode == null){
			throw	new JposException(JposConst.JPOS_E_FAILURE
				,	"A node doesn't exist.");
		}

		// The cursor is cleared before the search. After a failed search there is no current node
		// until readRootNode is called again, even though m_objNodeList still holds the old
		// children.
		m_objNode		= null;
		m_iIndex		= -1;
		m_iNodeIndex	= -1;

		// Children are matched on their Name attribute, not their tag, and the first match wins.
		// An element without the attribute yields "", so it matches only an empty strName.
		for(int i=0; i<m_objNodeList.getLength(); i++){
			Node node = m_objNodeList.item(i);		// throw

			//	TYPE + Name Check
			if(node.getNodeType() == Node.ELEMENT_NODE){	//	Unless Comment and Line Feed etc..
				Element element = (Element) node;			// throw
				String strAttribute	= element.getAttribute(DVS_STR_ATR_STD_KEY);	// throw
				if(strAttribute.equals(strName)){	// throw
					m_objNode		= m_objNodeList.item(i);
					m_objNodeList	= m_objNode.getChildNodes();
					m_objMoreNodeList	= null;
					// Each descent is counted so that backParentNode can stop at the root.
					m_iLevel++;
					m_strNodeName	= strName;
					bException	= false;
					break;
				}
			}
		}		

		if(bException){
			throw	new JposException(JposConst.JPOS_E_FAILURE
				,	strName + " node doesn't exist.");
		}
	}


	/**
	*	back Parent node
	*/
	public	void	backParentNode(
	)
	throws	JposException
	{
		// At level 0 the call returns silently and the cursor stays on the root.
		if(m_objNode == null){
			throw	new JposException(JposConst.JPOS_E_FAILURE
				,	"A node doesn't exist.");
		}
		else if(m_iLevel <= 0){
			return ;
		}
		// Moves up and restarts iteration, so the next hasMoreNodes begins at the parent's first
		// child.
		m_objNode		= m_objNode.getParentNode();
		m_objNodeList	= m_objNode.getChildNodes();
		m_objMoreNodeList	= null;
		m_iLevel--;
		m_iIndex	= -1;
		m_iNodeIndex	= -1;
	}
		

	/**
	*	get the number of child node
	*/
	public	int		getNodesCount(){
		// Counts element children only; for "<A>\n<B/>\n<C/>\n</A>" the list has 5 nodes and the
		// count is 2.
		int iCount = 0;
		if(m_objNode == null) return 0;

		for(int i=0; i<m_objNodeList.getLength(); i++){
			Node node = m_objNodeList.item(i);     // throw

			if(node.getNodeType() == Node.ELEMENT_NODE){ //	Unless Comment and Line Feed etc...
				iCount++;
			}
		}
		return	iCount;
	}


	/**
	*	confirm whether child node that follows exists
	*/
	public	boolean	hasMoreNodes(){
		if(m_objNode == null) return	false;

		// Scans on from the last child returned; each true result moves m_iIndex forward and
		// resets the grandchild cursor, so callers loop with while(hasMoreNodes()).
		for(int i=m_iIndex+1; i<m_objNodeList.getLength(); i++){
			Node node = m_objNodeList.item(i);    //throw

			if(node.getNodeType() == Node.ELEMENT_NODE){ //	Unless Comment and Line Feed etc...
				m_iIndex	= i;
				m_iNodeIndex	= -1;
				m_objMoreNodeList	= null;
				return	true;
			}
		}
		return	false;
	}


	/**
	*	confirm whether Child node of a child exists
	*/
	public	boolean	hasMoreNodeElements(){
		if(m_objNode == null)	return	false;

		if(m_iIndex == -1)	return	false;

		// On the first call for a child, its children are cached for the calls that follow.
		if(m_iNodeIndex == -1){
			m_objMoreNodeList	= m_objNodeList.item(m_iIndex).getChildNodes();   //throw
		}

		for(int i=m_iNodeIndex+1; i<m_objMoreNodeList.getLength(); i++){
			Node node = m_objMoreNodeList.item(i);    //throw

			if(node.getNodeType() == Node.ELEMENT_NODE){ //	Unless Comment and Line Feed etc...
				m_iNodeIndex	= i;
				return	true;
			}
		}

		// When the grandchildren run out the cursor resets, so a further call on the same child
		// starts over at its first grandchild.
		m_iNodeIndex	= -1;
		m_objMoreNodeList	= null;
		return	false;
	}


	/**
	*	get the atribute value
	*/
	public	String	getCurrentAttributeValue(		//	Attribute Value or ""
		String	strName					//	A attribute name that want to get the attribute
	){
		//	Local Variable
		Node	node	= null;
		String	strAttribute = "";

		if(m_objNode == null) return strAttribute;

		if(m_iIndex == -1)	return	strAttribute;

		// A missing attribute gives "", because Element.getAttribute returns an empty string when
		// the attribute is absent.
		if(m_iNodeIndex == -1){
			//	Sub-Node Unselect 
			node	= m_objNodeList.item(m_iIndex);
		}
		else{
			node	= m_objMoreNodeList.item(m_iNodeIndex);
		}
		Element element = (Element) node;        //throw

		strAttribute	= element.getAttribute(strName);      //throw
		
		return	strAttribute;
	}


	/**
	 * Starts a fresh document for building. Values of ilevel below 1 become 1, and the arrays get
	 * ilevel+1 slots, so levels 1 to ilevel+1 are accepted.
	 */
	public	void	createEmptyDocument(int ilevel){
		m_objDocument	= new DocumentImpl();
		m_objNode		= null;
		m_iLevel		= 0;
		m_iIndex		= -1;
		m_iNodeIndex	= -1;

		if(ilevel < 1)	ilevel	= 1;
		m_objElement	= new Element[ilevel + 1];
		m_objText		= new Text[ilevel + 1];
		int	i	= 0;
		for(i=0; i<m_objElement.length; i++){
			m_objElement[i]	= null;
			m_objText[i]	= null;
		}
	}


	public	void	createElement(int ilevel, String strName){
		if(m_objDocument == null)		return ;
		// Levels are 1-based, and any level up to the array length is accepted.
		if(m_objElement.length < ilevel)	return	;
		else if(ilevel <= 0)			return	;

		int	i	= ilevel - 1;
		m_objElement[i]	= m_objDocument.createElement(strName);
		// The text node starts with a placeholder made from the name plus "txt" until setText
		// replaces it, and it stays unattached until appendText.
		m_objText[i]	= m_objDocument.createTextNode(strName + "txt");
	}


	/**
	 * Level 1 attaches to the document and deeper levels attach to the pending element one level
	 * up; this and all deeper slots are then cleared. Children must therefore be appended before
	 * their parent: createElement(1,"A"), createElement(2,"B"), appendNode(2), appendNode(1)
	 * yields A containing B.
	 */
	public	void	appendNode(int ilevel){
		if(m_objDocument == null)		return ;
		if(m_objElement.length < ilevel)	return	;
		else if(ilevel <= 0)			return	;


		int		i	= ilevel - 1;
		if(i == 0){
			m_objDocument.appendChild(m_objElement[i]);
		}
		else{
			m_objElement[i - 1].appendChild(m_objElement[i]);
		}
		for(int j=i; j<m_objElement.length; j++){
			m_objElement[j]	= null;
		}
	}


	/**
	 * Follows appendNode's rule but clears only text slots, so pending elements stay available.
	 */
	public	void	appendText(int ilevel){
		if(m_objDocument == null)		return ;
		if(m_objText.length < ilevel)	return	;
		else if(ilevel <= 0)			return	;


		int		i	= ilevel - 1;
		if(i == 0){
			m_objDocument.appendChild(m_objText[i]);
		}
		else{
			m_objElement[i - 1].appendChild(m_objText[i]);
		}
		for(int j=i; j<m_objText.length; j++){
			m_objText[j]	= null;
		}
	}


	public	void	setAttribute(int ilevel, String strName, String strValue){
		if(m_objDocument == null)		return ;
		if(m_objElement.length < ilevel)	return	;
		else if(ilevel <= 0)			return	;

		int		i	= ilevel - 1;
		// Ignored when no element is pending at this level, for example after appendNode has
		// cleared it.
		if(m_objElement[i] == null)		return;
		m_objElement[i].setAttribute(strName, strValue);
	}


	public	void	setText(int ilevel, String strValue){
		if(m_objDocument == null)		return	;
		if(m_objText.length < ilevel)	return	;
		else if(ilevel <= 0)			return	;

		int		i	= ilevel - 1;
		if(m_objText[i] == null)		return;
		m_objText[i].setNodeValue(strValue);
	}


	/**
	 * Writes the document, indented, in the strCodeType encoding, then re-parses the bytes against
	 * the uposstat schema. The string is returned only if that validation passes; otherwise the
	 * error becomes JPOS_E_FAILURE.
	 */
	public	String	serialize(String strCodeType) throws JposException{
		DataOutputStream	datos	= null;
		ByteArrayOutputStream		dos		= null;
		String	strReturn				= null;
		
		try{
			dos		= new ByteArrayOutputStream();
			datos	= new DataOutputStream(dos);

		}
		catch( Throwable e ){
			throw	new JposException(JposConst.JPOS_E_FAILURE,
				"It failed in the formation of OutputStream.");
		}

		try{
			OutputFormat format = new OutputFormat(m_objDocument, strCodeType, true);
			DOMSerializer serial = new XMLSerializer(datos,format).asDOMSerializer();
			serial.serialize(m_objDocument);
			// Decodes with the same encoding the serializer wrote.
			strReturn	= dos.toString(format.getEncoding());

/////////////////////////////////////////////////////////////////////SCHEMA CHECK start
			m_iParseMode	= PARSEMODE_UPOSSTAT;
			// The mode is set just before parsing so that resolveEntity supplies the uposstat
			// schema.
			getXMLReader().parse(new InputSource(new ByteArrayInputStream(dos.toByteArray())));
/////////////////////////////////////////////////////////////////////SCHEMA CHECK end

		}
		catch(Exception ex){
			throw	new JposException(JposConst.JPOS_E_FAILURE,
				"It failed in serialize of XML.");
		}

		return	strReturn;
	}


	/**
	 * Writes the document to a file with no schema pass; FileOutputStream creates or truncates the
	 * file, and the finally block closes it on either outcome.
	 */
	public	void	serialize(String strCodeType, String strFileName) throws JposException{
		OutputStream	objStream	= null;
		File	xmlFile	= new File(strFileName);
		try{
			objStream	= new FileOutputStream(xmlFile);
		}
		catch( FileNotFoundException ex ){
			throw	new JposException(JposConst.JPOS_E_FAILURE,
				"It failed in the formation of OutputStream.");
		}

		try{
			OutputFormat format = new OutputFormat(m_objDocument, strCodeType, true);
			DOMSerializer serial = new XMLSerializer(objStream,format).asDOMSerializer();
		    serial.serialize(m_objDocument);
		}
		catch(Exception ex){
			throw	new JposException(JposConst.JPOS_E_FAILURE, "It failed in serialize of XML.");
		}
		finally{
			try{
				objStream.close();
			}
			catch(Exception ex){
			}
		}
	}
	

	/**
	* get XML Reader 
	*/
	protected	XMLReader getXMLReader() throws Exception {
		// One reader is built lazily and reused; it validates against schemas and uses this object
		// as error handler and entity resolver.
		if(m_objXMLReader == null){
			SAXParserFactory factory = new SAXParserFactoryImpl();
			factory.setFeature("http://xml.org/sax/features/namespaces", true);
			factory.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
			factory.setFeature("http://xml.org/sax/features/validation", true);
			factory.setFeature("http://apache.org/xml/features/validation/schema", true);
			m_objXMLReader =  factory.newSAXParser().getXMLReader();
			m_objXMLReader.setErrorHandler(this);
			m_objXMLReader.setEntityResolver(this);
		}
		return m_objXMLReader;
	}

	/**
	*	EntityResolver(resove external entity)
	*/
	public	InputSource	resolveEntity(String publicId, String systemId){
		//	Local Variable
		String	strResourcePath	= "";

		// publicId and systemId are ignored: whatever the validating reader requests is answered
		// with the classpath schema for the current mode, and an unknown mode falls back to
		// uposstat.
		switch(m_iParseMode){
		case PARSEMODE_UPOSSTAT:
			strResourcePath		= DVS_STR_SCHEMA_UPOSSTAT;
			break;
		case PARSEMODE_SAVEDATA:
			strResourcePath		= DVS_STR_SCHEMA_SAVEDATA;
			break;
		case PARSEMODE_DEVICE:
			strResourcePath		= DVS_STR_SCHEMA_DEVICE;
			break;
		case PARSEMODE_STATISTICS:
			strResourcePath		= DVS_STR_SCHEMA_STATISTICS;
			break;
		default:
			strResourcePath		= DVS_STR_SCHEMA_UPOSSTAT;
			break;
		}
		// The schema resource is decoded with the platform default charset.
		return new InputSource(new InputStreamReader(this.getClass().getResourceAsStream(strResourcePath)));
	}

	/**
	*	ErrorHandler
	*/
	public	void	error(SAXParseException spe)
	throws	SAXException{
		// Rethrowing makes every validity error abort the SAX pass.
		throw spe;
	}

	public	void	fatalError(SAXParseException spe)
	throws	SAXException{
	}


	/**
	 * Warnings are ignored.
	 */
	public	void	warning(SAXParseException spe)
	throws	SAXException{
	}
}
