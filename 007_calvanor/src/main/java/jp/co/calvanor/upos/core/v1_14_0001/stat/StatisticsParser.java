/*
 * Reads statistics XML from a classpath resource, a saved file or an in-memory string into a DOM
 * document, walks it with a cursor, and can also build a new document level by level and serialize
 * it. parseFile sets a parse mode from the resource kind and file name. For saved data, a
 * validating SAX reader first checks the input against the schema that resolveEntity picks for
 * that mode, and only then does a DOM parser build the document. Reading starts with readRootNode
 * and moves with moveChildNode and backParentNode, while hasMoreNodes and hasMoreNodeElements
 * advance the indices that getCurrentAttributeValue reads. Building starts with
 * createEmptyDocument, then per level uses createElement, setAttribute, setText, appendText and
 * appendNode.
 */
package jp.co.calvanor.upos.core.v1_14_0001.stat;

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

import javax.xml.parsers.SAXParser;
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
 * The class is its own EntityResolver and ErrorHandler for the cached validating reader, so schema
 * choice and error handling depend on m_iParseMode at the moment each parse runs.
 */
public class StatisticsParser implements StatisticsInternalConst, StatisticsParserConst,
											EntityResolver, ErrorHandler {

	//--------------------------------------------------------------------------
	// インスタンス変数
	//--------------------------------------------------------------------------
	/** XMLドキュメント */
	protected Document m_objDocument 			= null;
	/** 要素保持配列 */
	protected Element[] m_objElement 			= { null };
	/** 要素値保持配列 */
	protected Text[] m_objText				= { null };
	/** リソース種別 */
	protected int m_iResource					= 0;
	/** XMLファイル名 */
	protected String m_strFileName				= null;
	/** トップ要素名 */
	protected String m_strTopTagName			= null;
	/** 要素名 */
	protected String m_strNodeName			= null;
	/** ノード */
	protected Node m_objNode 					= null;
	/** ノード一覧 */
	protected NodeList m_objNodeList			= null;
	/** 追加ノード一覧 */
	protected NodeList m_objMoreNodeList		= null;
	/** 現在の階層 */
	protected int m_iLevel						= 0;
	/** ノード一覧内の現在位置 */
	protected int m_iIndex						= -1;
	/** 追加ノード一覧内の現在位置 */
	protected int m_iNodeIndex				= -1;
	/** XML解析処理用オブジェクト */
	protected XMLReader m_objXMLReader			= null;
	/** スキーマファイル種別 */
	protected int m_iParseMode					= 0;

	//------------------------------------------------------------------------------
	// コンストラクタ
	//------------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	public StatisticsParser( int iResource ) {
		// The resource kind decides how parseFile reads its argument: as a classpath path, a file
		// path or the XML text itself; any other value opens no stream and leaves the parse mode
		// as it was.
		m_iResource = iResource;
	}
	//--------------------------------------------------------------------------
	// メソッド
	//--------------------------------------------------------------------------
	/**
	 * ファイルを解析します。
	 * @param	strFileName		ファイル名
	 * @throws JposException
	 */
	public void parseFile( String strFileName ) throws JposException {
		// The document and all cursor state are cleared first, so after a failed or skipped parse
		// readRootNode fails with "Document doesn't exist."
		m_objDocument = null;		// ドキュメント
		m_objNode = null;			// ノード
		m_iLevel = 0;
		m_iIndex = -1;
		m_iNodeIndex = -1;

		m_strFileName	= strFileName;
		InputStream objInputStream = null;
		// A second, independent stream is needed because the validating pass consumes its input
		// before the DOM parser reads the first stream.
		InputStream objTempStream	= null;		// スキーマチェックを行う為の一時ストリーム
		String xmlFileName;						// XMLファイル名を判別するための文字列

		// リソースの種別で区分します
		switch( m_iResource ) {
		case DVS_RESOURCE_JAR:
			// Class.getResourceAsStream resolves the name relative to this class's package unless
			// it starts with '/'.
			objInputStream = this.getClass().getResourceAsStream( m_strFileName );
			objInputStream = new BufferedInputStream( objInputStream );

			// スキーマチェック用にもう一度取得する
			objTempStream = this.getClass().getResourceAsStream( m_strFileName );
			objTempStream = new BufferedInputStream( objTempStream );

			// ファイル名で取得しているXMLの形式を判別する
			xmlFileName = m_strFileName.substring( m_strFileName.lastIndexOf( "/" ) + 1, m_strFileName.length() );
			// The mode chosen here only matters to resolveEntity; the SAX schema check below runs
			// for saved data alone, so jar resources are not validated in parseFile.
			if( xmlFileName.equals( DVS_STR_COMMON_PROPERTIES_FILENAME ) ) {
				m_iParseMode = PARSEMODE_STATISTICS;
			}
			else {
				m_iParseMode = PARSEMODE_DEVICE;
			}
			break;

		case DVS_RESOURCE_SAVE:
			try {
				File objFile = new File( m_strFileName );
				objInputStream = new FileInputStream( objFile );

				objTempStream = new FileInputStream( objFile );

				m_iParseMode = PARSEMODE_SAVEDATA;
			}// try
			catch( Throwable t ){
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"A saved file wasn't opened. (" + m_strFileName + ")" );
			}
			break;

		case DVS_RESOURCE_TEXT:
			// An empty text returns before any parse, leaving m_objDocument null from the reset
			// above.
			if( strFileName.length() <= 0 ) {
				return;
			}
			// These byte streams are not read for text input, since createInputSource substitutes
			// a StringReader over the same string.
			objInputStream = new ByteArrayInputStream( m_strFileName.getBytes() );

			objTempStream = new ByteArrayInputStream( m_strFileName.getBytes() );
			m_iParseMode = PARSEMODE_SAVEDATA;
			break;

		case 0:
		default:
			break;
		}

		try {
			// スキーマチェックは、個別設定
			if( m_iParseMode == PARSEMODE_SAVEDATA ) {
				// Validation runs only for saved data, from a file or from text; error() rethrows,
				// so a schema violation aborts before the DOM is built.
				getXMLReader().parse( createInputSource( objTempStream ) );
			}
			// XML形式のチェック
			DOMParser objParser = new DOMParser();
			// 外部エンティティは読み込まない
			objParser.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			objParser.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			// No validation features are set on this parser, so device and common files pass here
			// without a schema check.
			objParser.parse( createInputSource( objInputStream ) );

			m_objDocument = objParser.getDocument();

			objInputStream.close();
		}// try
		catch( Exception ex ) {
			// Validation failures, I/O errors and DOM errors all end in the same JPOS_E_FAILURE
			// message, and the cause is not kept.
			throw new JposException( JposConst.JPOS_E_FAILURE, "It failed in the Parsing." );
		}
	}

	/**
	 * 解析用のInputSourceを作成します。<BR>
	 * テキスト指定の場合は文字列のまま渡します。
	 */
	private InputSource createInputSource( InputStream objStream ) {
		// For text input the passed stream is ignored and the original string is read as
		// characters, so no byte encoding step is involved.
		if( m_iResource == DVS_RESOURCE_TEXT ) {
			return new InputSource( new StringReader( m_strFileName ) );
		}
		return new InputSource( objStream );
	}

	/**
	 * ルートノードを検索条件とします。
	 * @param	strTagName		ルート要素名
	 * @throws JposException
	 */
	public void readRootNode( String strTagName ) throws JposException {
		if( m_objDocument == null ) {
			throw new JposException( JposConst.JPOS_E_FAILURE, "Document doesn't exist." );
		}
		m_strTopTagName = strTagName;

		m_objNode = null;			// ノード
		m_iLevel = 0;
		m_iIndex = -1;				// ノード
		m_iNodeIndex = -1;			// ノード
		try {
			NodeList objNodeList = m_objDocument.getElementsByTagName( m_strTopTagName );
			// Takes the first element with this tag anywhere in the document; if there is none,
			// item(0) is null and getChildNodes throws, which is reported as "node doesn't exist".
			m_objNode = objNodeList.item( 0 );
			// The cursor list holds every child node, including text and comments, which is why
			// the iterators below skip non-element entries.
			m_objNodeList = m_objNode.getChildNodes();
			m_strNodeName = m_strTopTagName;
			m_objMoreNodeList = null;
		}
		catch( Exception ex ) {
			throw new JposException( JposConst.JPOS_E_FAILURE, strTagName + " node doesn't exist." );
		}
	}

	/**
	 * 子ノードに移動します。
	 * 以後このノードが起点となります。
	 * @param	strName			子ノード
	 * @throws JposException
	 */
	public void moveChildNode( String strName ) throws JposException {

		if( m_objDocument == null ) {
			throw new JposException( JposConst.JPOS_E_FAILURE, "Document doesn't exist." );
		}
		if( m_objNode == null ) {
			throw new JposException( JposConst.JPOS_E_FAILURE, "A node doesn't exist." );
		}
		// The cursor is cleared before the search, so when no child matches, m_objNode stays null
		// and navigation fails until readRootNode is called again.
		m_objNode = null;			// ノード
		m_iIndex = -1;				// ノード
		m_iNodeIndex = -1;			// ノード

		boolean bException = true;
		for( int i = 0; i < m_objNodeList.getLength(); i++ ) {
			Node node = m_objNodeList.item( i );
			if( node.getNodeType() == Node.ELEMENT_NODE ) {
				Element element = (Element)node;
				// Children are matched by their Name attribute, not their tag; getAttribute gives
				// an empty string when the attribute is absent, so an empty strName matches the
				// first element without one.
				String strAttribute = element.getAttribute ( DVS_STR_ATR_STD_KEY );
				if( strAttribute.equals( strName ) == true ) {
					m_objNode = m_objNodeList.item( i );
					// 子ノード一覧
					m_objNodeList = m_objNode.getChildNodes();
					m_objMoreNodeList = null;
					// Each successful step adds one level, which backParentNode uses to stop at
					// the root.
					m_iLevel++;
					m_strNodeName = strName;
					bException = false;
					break;
				}
			}
		}
		if( bException == true ) {
			throw new JposException( JposConst.JPOS_E_FAILURE, strName + " node doesn't exist." );
		}
	}

	/**
	 * 親ノードに戻ります。
	 * 以後このノードが起点となります。
	 * @throws JposException
	 */
	public void backParentNode() throws JposException {
		if( m_objNode == null ) {
			throw new JposException( JposConst.JPOS_E_FAILURE, "A node doesn't exist." );
		}

		// ルートノードが最上位とします。
		if( m_iLevel <= 0 ) {
			// At level 0 the call does nothing and keeps the current index positions.
			return;
		}
		// 親ノードを取得します。
		m_objNode = m_objNode.getParentNode();
		// 子ノード一覧
		m_objNodeList = m_objNode.getChildNodes();
		m_objMoreNodeList = null;
		m_iLevel--;
		// Iteration restarts at the parent's first child, because positions taken in the child
		// list no longer apply.
		m_iIndex = -1;
		m_iNodeIndex = -1;
	}

	/**
	 * 子ノードの個数を返します。
	 * @return		子ノードの個数
	 */
	public int getNodesCount() {
		int iCount = 0;
		if( m_objNode == null ) {
			return 0;
		}
		// Counts only element children, e.g. text, <a/>, text, <b/> gives 2, matching the entries
		// hasMoreNodes visits.
		for( int i = 0; i < m_objNodeList.getLength(); i++ ) {
			Node node = m_objNodeList.item( i );
			if( node.getNodeType() == Node.ELEMENT_NODE ) {
				iCount++;
			}
		}
		return iCount;
	}

	/**
	 * まだノードがあるかを返します。
	 * boolean値を返します。
	 * trueの場合、次のノードへ移動します。
	 * @return		まだノードがあるかtrueかfalseで返す
	 */
	public boolean hasMoreNodes() {
        int i,nodeType;
        Node node;

		if( m_objNode == null ) {
			return false;
		}
		// Scans from one past the current index, so the first call after a move starts at 0; a
		// true result moves m_iIndex to that element and resets the inner scan of
		// hasMoreNodeElements.
		for( i = m_iIndex + 1; i < m_objNodeList.getLength(); i++ ) {
			node = m_objNodeList.item( i );
			nodeType = node.getNodeType();
			if( nodeType == Node.ELEMENT_NODE ) {
				// エレメント
				m_iIndex = i;
				m_iNodeIndex = -1;
				m_objMoreNodeList = null;
				return true;
			}
		}
		// On false m_iIndex keeps the last element found, so getCurrentAttributeValue still reads
		// it.
		return false;
	}

	/**
	 * まだノードがあるかを返します。
	 * 要素ノードのみ検索します。
	 * boolean値を返します。
	 * trueの場合、次のノードへ移動します。
	 * @return		まだノードがあるかtrueかfalseで返す
	 */
	public boolean hasMoreNodeElements() {
		if( m_objNode == null ) {
			return false;
		}
		// hasMoreNodes must have selected an outer element first.
		if( m_iIndex == -1 ) {
			return false;
		}
		if( m_iNodeIndex == -1 ) {
			// The inner list is loaded from the element at m_iIndex whenever the inner position is
			// -1.
			m_objMoreNodeList = m_objNodeList.item( m_iIndex ).getChildNodes();
		}
		for( int i = m_iNodeIndex + 1; i < m_objMoreNodeList.getLength(); i++ ) {
			Node node = m_objMoreNodeList.item( i );
			if( node.getNodeType() == Node.ELEMENT_NODE ) {
				m_iNodeIndex = i;
				return true;
			}
		}
		// At the end the inner position returns to -1, so attribute reads fall back to the outer
		// element and a further call starts the inner scan again.
		m_iNodeIndex = -1;
		m_objMoreNodeList = null;
		return false;
	}

	/**
	 * 現在のノードの属性値を返します。
	 * 現在のノードがない場合は空の文字列を返します。
	 * @param	strName		属性名
	 * @return		属性値
	 */
	public String getCurrentAttributeValue( String strName ) {
		Node node = null;
		String strAttribute = "";
		if( m_objNode == null ) {
			return strAttribute;
		}
		if( m_iIndex == -1 ) {
			return strAttribute;
		}
		// While an inner element is selected its attributes are read; otherwise the outer element
		// at m_iIndex is read.
		if( m_iNodeIndex == -1 ) {
			node = m_objNodeList.item( m_iIndex );
		}
		else {
			node = m_objMoreNodeList.item( m_iNodeIndex );
		}
		// Both indices are only ever set on element nodes, so this cast holds for any position
		// they reach.
		Element element = (Element)node;
		strAttribute = element.getAttribute( strName );
		return strAttribute;
	}


	//--------------------------------------------------------------------------
	// メソッド
	//--------------------------------------------------------------------------
	/**
	 * 空のドキュメントを作成します。
	 * @param	ilevel	保存数
	 */
	public void createEmptyDocument( int ilevel ) {
		m_objDocument = new DocumentImpl();
		m_objNode = null;			// ノード
		m_iLevel = 0;
		m_iIndex = -1;				// ノード
		m_iNodeIndex = -1;			// ノード
		// Depths below 1 are raised to 1, and the arrays get one spare slot, e.g. ilevel 3 gives 4
		// slots, with slot n-1 holding the pending node for level n.
		if( ilevel < 1 ) {
			ilevel = 1;
		}
		m_objElement = new Element[ ilevel + 1 ];
		m_objText = new Text[ ilevel + 1 ];

		int i = 0;
		for( i = 0; i < m_objElement.length; i++ ) {
			m_objElement[ i ] = null;
			m_objText[ i ] = null;
		}
	}

	/**
	 * ノードを作成します。
	 * @param	ilevel		階層(1以上)
	 * @param	strName		名称
	 */
	public void createElement( int ilevel, String strName ) {
		if( m_objDocument == null ) {
			return;
		}
		// Levels from 1 up to the array length are accepted, so after createEmptyDocument(3)
		// levels 1 to 4 are valid; anything else is ignored.
		if( m_objElement.length < ilevel ) {
			return;
		}
		if( ilevel <= 0 ) {
			return;
		}
		int i = ilevel - 1;
		m_objElement[ i ] = m_objDocument.createElement( strName );
		// Each element gets a paired text node holding the name plus "txt" as a placeholder until
		// setText replaces it; it is attached only when appendText is called.
		m_objText[ i ] = m_objDocument.createTextNode( strName + "txt" );

	}

	/**
	 * 子ノードを作成します。
	 * @param	ilevel		階層(1以上)
	 */
	public void appendNode( int ilevel ) {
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
		// Level 1 goes directly under the document; a deeper level attaches to the pending element
		// one level up, which must still be in its slot.
		if( i == 0 ) {
			m_objDocument.appendChild( m_objElement[ i ] );
		}
		else {
			m_objElement[ i - 1 ].appendChild( m_objElement[ i ] );
		}
		// Clearing this slot and every deeper one means children must be appended before their
		// parent: after appendNode(1), a later appendNode(2) finds slot 0 null.
		for( int j = i; j < m_objElement.length; j++ ) {
			m_objElement[ j ] = null;
		}
	}

	/**
	 * 要素値を作成します。
	 * @param	ilevel		階層(1以上)
	 */
	public void appendText( int ilevel ) {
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
		// Level 1 text goes to the document itself; text for level n is added to the pending
		// element of level n-1, not to the element created with it.
		if( i == 0 ) {
			m_objDocument.appendChild( m_objText[ i ] );
		}
		else {
			m_objElement[ i - 1 ].appendChild( m_objText[ i ] );
		}
		// Only text slots are cleared here; pending elements stay in place for appendNode.
		for( int j = i; j < m_objText.length; j++ ) {
			m_objText[ j ] = null;
		}
	}

	/**
	 * 属性値を設定します。
	 * @param	ilevel		階層(1以上)
	 * @param	strName		属性名
	 * @param	strValue	属性値
	 */
	public void setAttribute( int ilevel, String strName, String strValue ) {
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
		// Ignored when the level has no pending element, for example after appendNode has cleared
		// the slot.
		if( m_objElement[ i ] == null ) {
			return;
		}
		m_objElement[ i ].setAttribute ( strName, strValue );
	}

	/**
	 * 要素値を設定します。
	 * @param	ilevel		階層(1以上)
	 * @param	strValue	要素値
	 */
	public void setText( int ilevel, String strValue ) {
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
		// Ignored when appendText has already cleared this level's text slot.
		if( m_objText[ i ] == null ) {
			return;
		}
		m_objText[ i ].setNodeValue( strValue );
	}

	/**
	 * ドキュメントをXML文字列に変換します。
	 * @param	strCodeType		コードタイプ
	 * @return	戻り値：XML文字列
	 * @throws JposException
	 */
	public String serialize( String strCodeType ) throws JposException {
		DataOutputStream datos = null;
		ByteArrayOutputStream dos = null;
		String strReturn      = null;

		try {
			dos = new ByteArrayOutputStream();
			datos = new DataOutputStream( dos );
		}
		catch( Throwable t ) {
			throw new JposException( JposConst.JPOS_E_FAILURE, "It failed in the formation of OutputStream." );
		}

		try{
			// The third argument turns on indenting.
			OutputFormat format = new OutputFormat( m_objDocument, strCodeType, true );
			DOMSerializer serial = new XMLSerializer( datos, format  ).asDOMSerializer();
			serial.serialize( m_objDocument );
			// Decodes with the same encoding the serializer wrote.
			strReturn = dos.toString( format.getEncoding() );

			//　一旦構造化した文字列をスキーマチェックする
			m_iParseMode = PARSEMODE_UPOSSTAT;
			// The serialized bytes are checked against the UPOS statistics schema; the mode must
			// be set before the parse because resolveEntity reads it, and a violation throws, so
			// no string is returned.
			getXMLReader().parse( new InputSource( new ByteArrayInputStream( dos.toByteArray() ) ) );
		}
		catch( Exception ex ) {
			throw new JposException( JposConst.JPOS_E_FAILURE, "It failed in serialize of XML." );
		}
		return strReturn;
	}

	/**
	 * ドキュメントをXMLファイルに出力します。
	 * @param	strCodeType		コードタイプ
	 * @param	strFileName		ファイル名
	 * @throws JposException
	 */
	public void serialize( String strCodeType, String strFileName ) throws JposException {
		OutputStream objStream = null;
		// Unlike the string version, this writes the file without any schema check.
		File objFile = new File( strFileName );
		try {
			objStream = new FileOutputStream ( objFile );
		}
		catch( FileNotFoundException ex ) {
			throw new JposException( JposConst.JPOS_E_FAILURE, "It failed in the formation of OutputStream." );
		}

		try {
			OutputFormat format = new OutputFormat( m_objDocument, strCodeType, true );
			DOMSerializer serial = new XMLSerializer( objStream, format  ).asDOMSerializer();
			serial.serialize( m_objDocument );
		}
		catch( Exception ex ) {
			throw new JposException( JposConst.JPOS_E_FAILURE, "It failed in serialize of XML." );
		}
		finally {
			// The stream is closed even when serialization fails, and errors from close are
			// dropped.
			try { objStream.close(); } catch( Exception ex ) { }
		}
	}
	/**
	 * XML内部で使うXMLReaderを取得します。
	 * @return  戻り値：XMLReaderクラス
	 * @throws Exception
	 */
	protected XMLReader getXMLReader() throws Exception {
		// The reader is built once and reused for every later parse, with namespaces, DTD
		// validation and XML Schema validation turned on, and this object as its handlers.
		if( m_objXMLReader == null ) {
			SAXParserFactory spf =new SAXParserFactoryImpl();
			spf.setFeature( "http://xml.org/sax/features/namespaces",          true  );
			spf.setFeature( "http://xml.org/sax/features/namespace-prefixes",  true  );
			spf.setFeature( "http://xml.org/sax/features/validation",          true  );
			spf.setFeature( "http://apache.org/xml/features/validation/schema",true  );

			SAXParser sp = spf.newSAXParser();
			m_objXMLReader = sp.getXMLReader();
			m_objXMLReader.setErrorHandler( this );
			m_objXMLReader.setEntityResolver( this );
		}
		return m_objXMLReader;
	}

	/**
	 * エンティティーを解決します。<br>
	 * @param  publicId        URLの意味がはっきりしないときにその公開識別子が設定される
	 * @param  systemId        実体宣言に与えられたシステム識別子
	 * @return 戻り値  解析される実体を持つInputSource
	 */
	public InputSource resolveEntity( String publicId, String systemId) {
		String strResourcePath = "";
		// The schema is chosen from the parse mode alone; publicId and systemId are not consulted,
		// so whatever they are, the bundled resource for the current mode is returned.
		switch( m_iParseMode ) {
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
			// Unknown modes, including 0 before any parse, fall back to the UPOS statistics
			// schema.
			strResourcePath = DVS_STR_SCHEMA_UPOSSTAT;
			break;
		}
		return new InputSource (
			new InputStreamReader( this.getClass().getResourceAsStream( strResourcePath ) ) );
	}

	/**
	 * パーサでのエラーを検出します。<br>
	 * @param spe  解析エラーに関する情報
	 * @throws SAXException
	 */
	public void error(SAXParseException spe) throws SAXException {
		// Rethrowing turns recoverable validation errors into a failed parse, which parseFile and
		// serialize report as JPOS_E_FAILURE.
		throw spe;
	}

	/**
	 * パーサでの致命的なエラーを検出します。<br>
	 * @param  spe  解析エラーに関する情報
	 * @throws SAXException
	 */
	public void fatalError(SAXParseException spe) throws SAXException {
	}

	/**
	 * パーサでの警告を検出します。<br>
	 * @param  spe  解析エラーに関する情報
	 * @throws SAXException
	 */
	public void warning(SAXParseException spe) throws SAXException {
	}
}
