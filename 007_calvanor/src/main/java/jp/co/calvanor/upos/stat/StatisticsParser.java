/*
 * Reads and writes statistics XML. For reading, the constructor fixes the resource kind, and
 * parseFile loads a classpath resource, a file or literal XML text into a DOM Document; saved-data
 * input first goes through a schema-validating SAX pass. readRootNode, moveChildNode and
 * backParentNode then move a cursor (m_objNode, m_objNodeList, m_iLevel), while hasMoreNodes,
 * hasMoreNodeElements and getCurrentAttributeValue walk two levels of child elements using
 * m_iIndex and m_iNodeIndex. For writing, createEmptyDocument sizes per-level Element and Text
 * slots, createElement, setAttribute and setText fill a level, appendNode and appendText attach it
 * to the level above, and serialize outputs the tree.
 */
package jp.co.calvanor.upos.stat;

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
import java.io.IOException;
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
 *	デバイス統計情報をXML形式で解析・作成します。
 *	また、このクラスには文字列からXML、XMLから文字列へ変換するメソッドも
 *	用意されています。<BR>
 */
public class StatisticsParser
	implements StatisticsInternalConst, StatisticsParserConst,
			   EntityResolver, ErrorHandler
{
	//========== フィールド ==========
	/**	ドキュメント */
	protected Document m_objDocument = null;
	/**	item要素 */
	protected Element[] m_objElement = { null };
	/**	Text要素 */
	protected Text[] m_objText = { null };

	/**	参照データがある場所の種類 */
	protected int m_iResource = 0;
	/**	ファイル名 */
	protected String m_strFileName = null;
	/**	readRootNode()で読み込んだRootName */
	protected String m_strTopTagName = null;
	/**	moveChildNode()で読み込んだRootName */
	protected String m_strNodeName = null;

	/**	現在読み込んでいる要素の Node */
	protected Node m_objNode = null;
	/**	現在位置のNodeList */
	protected NodeList m_objNodeList = null;
	/**	m_objNodeListの複数検索用 */
	protected NodeList m_objMoreNodeList = null;
	/** 階層 */
	protected int m_iLevel = 0;
	/** m_objNodeList.item(m_iIndex)で<item>要素の位置を指定 */
	protected int m_iIndex = -1;
	/** m_objNodeList.item(m_iNodeIndex)で末端要素の位置を指定 */
	protected int m_iNodeIndex = -1;

	/**	parse時に設定されるXMLリーダ */
	protected XMLReader m_objXMLReader = null;
	/** parse対象データ種別 */
	protected int m_iParseMode = 0;


	//========== コンストラクタ ==========
	/**
	 *	構築<BR>
	 *
	 *	@param iResource リソースファイルの種類を設定
	 */
	public StatisticsParser(int iResource)
	{
		m_iResource = iResource;
	}


	//========== 解析メソッド ==========
	/**
	 *	ファイルから解析します。<BR>
	 *
	 *	@param strFileName ファイル名<BR>
	 *						（読み込み元に合わせた形の表現）
	 *
	 *	@throws JposException 解析ができない場合
	 */
	public void parseFile(String strFileName)
		throws JposException
	{
		// Clears the cursor so that navigation finds no node until readRootNode; if parsing fails,
		// the document stays null and readRootNode throws.
		m_objDocument = null;
		m_objNode = null;
		m_iLevel = 0;
		m_iIndex = -1;
		m_iNodeIndex = -1;
		m_strFileName = strFileName;
		InputStream objInputStream = null;
		InputStream objTempStream = null;

		switch(m_iResource)
		{
			//---------- DVS_RESOURCE_JAR ----------
			case DVS_RESOURCE_JAR:
				// Opens two separate streams on the same resource, one for the validation pass and
				// one for the DOM parse, because each parse consumes its stream.
				objInputStream = getClass().getResourceAsStream(
												m_strFileName );
				objInputStream = new BufferedInputStream(objInputStream);
				objTempStream = new BufferedInputStream(getClass().getResourceAsStream(
												m_strFileName ));
				// Takes the text after the last '/'; with no '/', lastIndexOf gives -1 and the
				// whole name is used. Example: "/a/statistics.xml" gives PARSEMODE_STATISTICS, and
				// any other name gives PARSEMODE_DEVICE, so classpath input never gets the
				// validation pass.
				String xmlFileName = m_strFileName.substring(m_strFileName.lastIndexOf("/") + 1,
				 											 m_strFileName.length());
				if(xmlFileName.equals(DVS_STR_COMMON_PROPERTIES_FILENAME)) {
					m_iParseMode = PARSEMODE_STATISTICS;
				}
				else {
					m_iParseMode = PARSEMODE_DEVICE;
				}
				break;
			//---------- DVS_RESOURCE_SAVE ----------
			case DVS_RESOURCE_SAVE:
				try
				{
					File xmlFile = new File(m_strFileName);
					objInputStream = new FileInputStream(xmlFile);
					objTempStream = new FileInputStream(xmlFile);
					m_iParseMode = PARSEMODE_SAVEDATA;
				}
				catch(Throwable e)
				{
					// Any failure to open the file, a missing file included, is reported as
					// JPOS_E_ILLEGAL rather than JPOS_E_FAILURE.
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
								"A saved file wasn't opened. (" + m_strFileName + ")");
				}
				break;
			//---------- DVS_RESOURCE_TEXT ----------
			case DVS_RESOURCE_TEXT:
				// In text mode the "file name" argument is the XML itself; empty text returns at
				// once and leaves m_objDocument null.
				if(strFileName.length() <= 0){
					return;
				}
				objInputStream = new ByteArrayInputStream(m_strFileName.getBytes());
				objTempStream = new ByteArrayInputStream(m_strFileName.getBytes());
				m_iParseMode = PARSEMODE_SAVEDATA;
				break;
			//----------
		}
		try
		{
			//XMLレベルで先にバリデートを行う。
			if(m_iParseMode == PARSEMODE_SAVEDATA) {
				// The validating reader's error() rethrows, so saved data that breaks its schema
				// fails here, before the DOM parse, and is reported as JPOS_E_FAILURE.
				getXMLReader().parse(createInputSource(objTempStream));
			}

			// The DOM parse itself does no schema validation, and external entities and the
			// external DTD are turned off.
			DOMParser objParser = new DOMParser();
			//外部エンティティは読み込まない。
			objParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			objParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			objParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			objParser.parse(createInputSource(objInputStream));
			m_objDocument = objParser.getDocument();
			objInputStream.close();
		}
		catch(Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, "It failed in the Parsing.");
		}
	}


	/**
	 *	解析用のInputSourceを作成します。<BR>
	 *	テキスト指定の場合は文字列のまま渡します。
	 */
	private InputSource createInputSource(InputStream objStream)
	{
		// In text mode a new reader is built over the XML string on every call, so each pass reads
		// the full text whatever stream is passed in.
		if(m_iResource == DVS_RESOURCE_TEXT) {
			return new InputSource(new StringReader(m_strFileName));
		}
		return new InputSource(objStream);
	}


	/**
	 *	この解析のルートとなるノードを設定します。<BR>
	 *	このメソッド実行後は、指定されたノードの直下の階層にある要素のみを
	 *	解析可能です。
	 *
	 *	@param strTagName ルートのノード名を示す文字列<BR>
	 *						（実装時の大文字小文字を区別する）
	 *
	 *	@throws JposException
	 *			strTagNameを持つルートノードが存在しない場合<BR>
	 *			解析前の場合
	 */
	public void readRootNode(String strTagName)
		throws JposException
	{
		if(m_objDocument == null){
			throw new JposException(JposConst.JPOS_E_FAILURE, "Document doesn't exist.");
		}

		m_strTopTagName = strTagName;
		m_objNode = null;
		// Level 0 marks the root; backParentNode will not climb above it.
		m_iLevel = 0;
		m_iIndex = -1;
		m_iNodeIndex = -1;

		try
		{
			NodeList objNodeList
					= m_objDocument.getElementsByTagName(m_strTopTagName);
			// Uses the first element with this tag anywhere in the document. If there is none,
			// item(0) is null, getChildNodes throws, and the catch reports that the node doesn't
			// exist.
			m_objNode = objNodeList.item(0);
			m_objNodeList = m_objNode.getChildNodes();
			m_strNodeName = m_strTopTagName;
			m_objMoreNodeList = null;
		}
		catch(Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, strTagName + " node doesn't exist.");
		}
	}


	/**
	 *	strNameで指定された要素の直下の階層に現在のノードを変更します。<BR>
	 *	このメソッド実行後は、指定されたノードの直下の階層にある要素のみを
	 *	解析可能です。
	 *
	 *	@param strName ノード名<BR>
	 *						（実装時の大文字小文字を区別する）
	 *
	 *	@throws JposException
	 *			strNameを持つノードが存在しない場合<BR>
	 *			指定されたノードが存在しない場合<BR>
	 *			解析前の場合
	 */
	public void moveChildNode(String strName)
		throws JposException
	{
		if(m_objDocument == null){
			throw new JposException(JposConst.JPOS_E_FAILURE, "Document doesn't exist.");
		}
		if(m_objNode == null){
			throw new JposException(JposConst.JPOS_E_FAILURE, "A node doesn't exist.");
		}

		// The cursor is cleared before the search, so on a miss m_objNode stays null and later
		// navigation throws or returns false until readRootNode is called again.
		m_objNode = null;
		m_iIndex = -1;
		m_iNodeIndex = -1;

		boolean bException = true;

		for(int i=0; i<m_objNodeList.getLength(); i++)
		{
			Node node = m_objNodeList.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				Element element = (Element)node;
				// Matches on the Name attribute, not the tag name, and the first matching element
				// child wins; getAttribute returns "" when the attribute is absent.
				String strAttribute = element.getAttribute(DVS_STR_ATR_STD_KEY);
				if(strAttribute.equals(strName))
				{
					m_objNode = m_objNodeList.item(i);
					m_objNodeList = m_objNode.getChildNodes();
					m_objMoreNodeList = null;
					m_iLevel ++;
					m_strNodeName = strName;
					bException = false;
					break;
				}
			}
		}

		if(bException){
			throw new JposException(JposConst.JPOS_E_FAILURE, strName + " node doesn't exist.");
		}
	}


	/**
	 *	現在のノードの親にノードを戻します。<BR>
	 *	このメソッド実行後は、指定されたノードの直下の階層にある要素のみを
	 *	解析可能です。
	 *
	 *	@throws JposException
	 *			指定されたノードが存在しない場合<BR>
	 *			解析前の場合
	 */
	public void backParentNode()
		throws JposException
	{
		if(m_objNode == null){
			throw new JposException(JposConst.JPOS_E_FAILURE, "A node doesn't exist.");
		}

		// At the root the method returns without resetting m_iIndex or m_iNodeIndex.
		if(m_iLevel <= 0){
			return;
		}

		// Moving to the parent does not restore the earlier sibling position, so iteration starts
		// again from the first child.
		m_objNode = m_objNode.getParentNode();
		m_objNodeList = m_objNode.getChildNodes();
		m_objMoreNodeList = null;
		m_iLevel--;
		m_iIndex = -1;
		m_iNodeIndex = -1;
	}


	/**
	 *	直下のノード数を取得します。<BR>
	 *
	 * @return 直下のノード数
	 */
	public int getNodesCount()
	{
		int iCount = 0;

		if(m_objNode == null){
			return 0;
		}

		// Counts only element children; text and whitespace nodes are skipped.
		for(int i=0; i<m_objNodeList.getLength(); i++)
		{
			Node node = m_objNodeList.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				iCount ++;
			}
		}
		return iCount;
	}


	/**
	 *	直下のノードを検索します。<BR>
	 *	このメソッド実行後は、指定されたノードの直下の階層にある要素のみを
	 *	解析可能です。
	 *
	 *	@return 続けて参照可能か否か<BR>
	 *			trueの場合にgetCurrent～メソッドが使用可能
	 */
	public boolean hasMoreNodes()
	{
		if(m_objNode == null){
			return false;
		}

		// Resumes after m_iIndex; starting from -1, the first call lands on the first element
		// child. Each hit resets the inner position for the new item, and at the end it returns
		// false without resetting m_iIndex.
		for(int i=m_iIndex+1; i<m_objNodeList.getLength(); i++)
		{
			Node node = m_objNodeList.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				m_iIndex = i;
				m_iNodeIndex = -1;
				m_objMoreNodeList = null;
				return true;
			}
		}
		return false;
	}


	/**
	 *	直下のノードの末端までを検索します。<BR>
	 *	このメソッド実行後は、指定されたノードの直下の階層にある要素のみを
	 *	解析可能です。
	 *
	 *	@return 続けて参照可能か否か<BR>
	 *			trueの場合にgetCurrent～メソッドが使用可能
	 */
	public boolean hasMoreNodeElements()
	{
		if(m_objNode == null){
			return false;
		}

		// Requires a successful hasMoreNodes call first to select an item.
		if(m_iIndex == -1){
			return false;
		}

		// The children of the current item are fetched on the first call for that item.
		if(m_iNodeIndex == -1){
			m_objMoreNodeList = m_objNodeList.item(m_iIndex).getChildNodes();
		}

		for(int i=m_iNodeIndex+1; i<m_objMoreNodeList.getLength(); i++)
		{
			Node node = m_objMoreNodeList.item(i);
			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				m_iNodeIndex = i;
				return true;
			}
		}

		// At the end the position resets, so the next call starts again from the first child of
		// the same item.
		m_iNodeIndex = -1;
		m_objMoreNodeList = null;
		return false;
	}


	/**
	 *	カレントノードの指定キーの値を取得します。<BR>
	 * <BR>
	 *	hasMoreNodeElements()で検索し、カレントになっている要素が<br>
	 * 持つ属性値を取得します。
	 * hasMoreNodeElements()を使わない場合は、hasMoreNodes()でカレントになっている
	 * <item>が持つ属性値を取得します。<br>
	 *
	 *	@param strName 属性キーを文字列で指定します。<br>
	 *
	 *	@return 指定属性の値。取得できない場合は空文字を返します。
	 */
	public String getCurrentAttributeValue(String strName)
	{
		Node node = null;
		String strAttribute = "";

		if(m_objNode == null){
			return strAttribute;
		}

		if(m_iIndex == -1){
			return strAttribute;
		}

		// Reads from the inner element while hasMoreNodeElements is active, otherwise from the
		// outer item; a missing attribute yields "".
		if(m_iNodeIndex == -1){
			node = m_objNodeList.item(m_iIndex);
		}
		else{
			node = m_objMoreNodeList.item(m_iNodeIndex);
		}
		Element element = (Element)node;
		strAttribute = element.getAttribute(strName);
		return strAttribute;
	}





	//========== 作成メソッド ==========
	/**
	 *	以降の処理に備えてDocumentを構築します。<BR>
	 */
	public void createEmptyDocument(int ilevel)
	{
		m_objDocument = new DocumentImpl();
		m_objNode = null;
		m_iLevel = 0;
		m_iIndex = -1;
		m_iNodeIndex = -1;
		// Example: ilevel 3 gives arrays of 4 slots, and 0 or a negative value is treated as 1,
		// giving 2 slots.
		if(ilevel < 1){
			ilevel = 1;
		}
		m_objElement = new Element[ilevel+1];
		m_objText = new Text[ilevel+1];
		int i = 0;
		for(i = 0; i < m_objElement.length; i++) {
			m_objElement[i] = null;
			m_objText[i] = null;
		}
	}


	/**
	 *	Elementを新規に作成します。<BR>
	 *	また、Textも新規に作成します。<BR>
	 *
	 *	@param ilevel レベル（１～）<BR>
	 *	@param strName ノード名<BR>
	 */
	public void createElement(int ilevel, String strName)
	{
		if(m_objDocument == null){
			return;
		}
		// Level n uses slot n-1, and levels 1 up to the array length are accepted. Example: with 4
		// slots, level 4 maps to slot 3 and level 5 is ignored.
		if(m_objElement.length < ilevel) {
			return;
		}
		if(ilevel <= 0){
			return;
		}

		int i = ilevel - 1;

		// Overwrites whatever is in the slot without attaching it; the text node starts as strName
		// + "txt" until setText replaces it.
		m_objElement[i] = m_objDocument.createElement(strName);
		m_objText[i] = m_objDocument.createTextNode(strName + "txt");

	}


	/** 
	 *	新しく作ったノードをツリーに登録し、レベルを下げます。<BR>
	 * 
	 * @param iLevel レベル（１～）<BR>
	 */
	public void appendNode(int iLevel)
	{
		if(m_objDocument == null){
			return;
		}
		if(m_objElement.length < iLevel) {
			return;
		}
		if(iLevel <= 0){
			return;
		}

		int i = iLevel - 1;
	
		// Level 1 attaches to the document; a deeper level attaches to the element still held one
		// slot up. A child must therefore be appended before its parent, because appending clears
		// this level and all deeper ones.
		if(i == 0) {
			m_objDocument.appendChild(m_objElement[i]);
		}
		else {
			m_objElement[i-1].appendChild(m_objElement[i]);
		}

		// After this, the level must be created again before setAttribute or another append can
		// use it.
		for(int j = i; j < m_objElement.length; j++) {
			m_objElement[j] = null;
		}
	}


	/** 
	 *	新しく作ったTextをツリーに登録し、レベルを下げます。<BR>
	 * 
	 * @param iLevel レベル（１～）<BR>
	 */
	public void appendText(int iLevel)
	{
		if(m_objDocument == null){
			return;
		}
		if(m_objText.length < iLevel) {
			return;
		}
		if(iLevel <= 0){
			return;
		}

		int i = iLevel - 1;
	
		// Level 1 text goes to the document; level n text goes into the element at level n-1. Only
		// text slots from this level down are cleared.
		if(i == 0) {
			m_objDocument.appendChild(m_objText[i]);
		}
		else {
			m_objElement[i-1].appendChild(m_objText[i]);
		}

		for(int j = i; j < m_objText.length; j++) {
			m_objText[j] = null;
		}
	}


	/** 
	 *	Elementに対し属性をセットします。<BR>
	 * 
	 * @param iLevel レベル（１～）<BR>
	 * @param strName 属性名（キー）<BR>
	 * @param strValue 設定値<BR>
	 */
	public void setAttribute(int iLevel, String strName, String strValue)
	{
		if(m_objDocument == null){
			return;
		}
		if(m_objElement.length < iLevel) {
			return;
		}
		if(iLevel <= 0){
			return;
		}

		int i = iLevel - 1;

		// Ignored if no element has been created at this level, or if it has already been
		// appended.
		if(m_objElement[i] == null) {
			return;
		}
		m_objElement[i].setAttribute(strName, strValue);
	}


	/** 
	 *	Textにデータをセットします。<BR>
	 * 
	 * @param iLevel レベル（１～）<BR>
	 * @param strValue 設定値<BR>
	 */
	public void setText(int iLevel, String strValue)
	{
		if(m_objDocument == null){
			return;
		}
		if(m_objText.length < iLevel) {
			return;
		}
		if(iLevel <= 0){
			return;
		}

		int i = iLevel - 1;

		// Ignored if no text node exists at this level, or if it has already been appended.
		if(m_objText[i] == null) {
			return;
		}
		m_objText[i].setNodeValue(strValue);
	}


	/**
	 *	作成したXMLを文字列に変換します。<BR>
	 *
	 * @param strCodeType 変換後のエンコード型<BR>
	 *
	 * @return 変換後の文字列
	 *
	 * @throws JposException 変換中にエラー
	 */
	public String serialize(String strCodeType)
		throws JposException
	{
		DataOutputStream datos = null;
		ByteArrayOutputStream dos = null;
		String strReturn = null;

		try
		{
			dos = new ByteArrayOutputStream();
			datos = new DataOutputStream( dos );
		}
		catch(Throwable e)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE,
										"It failed in the formation of OutputStream.");
		}

		try
		{
			// Builds an indenting output format with the requested encoding.
			OutputFormat format = new OutputFormat(m_objDocument, strCodeType, true);
			DOMSerializer serial = new XMLSerializer(datos, format).asDOMSerializer();
			serial.serialize( m_objDocument );
			// Decodes with the same encoding the serializer wrote.
			strReturn = dos.toString(format.getEncoding());
			//最後にバリデート実行
			m_iParseMode = PARSEMODE_UPOSSTAT;
			getXMLReader().parse(new InputSource(new ByteArrayInputStream(dos.toByteArray())));
		}
		catch(Exception ex){
			throw new JposException(JposConst.JPOS_E_FAILURE, "It failed in serialize of XML.");
		}

		return strReturn;
	}


	/**
	 *	作成したXMLを指定したファイル名で保存します。<BR>
	 *
	 * @param strCodeType 変換後のエンコード型<BR>
	 * @param strFileName 保存先ファイル名<BR>
	 *
	 * @throws JposException 変換中にエラー
	 */
	public void serialize(String strCodeType, String strFileName)
		throws JposException
	{
		OutputStream objStream = null;
		// This variant writes straight to the file, overwriting any existing one, without a
		// validation pass.
		File xmlFile = new File(strFileName);

		try{
			objStream = new FileOutputStream(xmlFile);
		}
		catch(FileNotFoundException ex){
			throw new JposException(JposConst.JPOS_E_FAILURE,
										"It failed in the formation of OutputStream.");
		}

		try
		{
			OutputFormat format = new OutputFormat(m_objDocument, strCodeType, true);
			DOMSerializer serial = new XMLSerializer(objStream, format).asDOMSerializer();
			serial.serialize( m_objDocument );
		}
		catch(Exception ex){
			throw new JposException(JposConst.JPOS_E_FAILURE, "It failed in serialize of XML.");
		}
		finally {
			try {
				// Failures while closing are ignored, so an error from the serializer is the one
				// reported.
				objStream.close();
			}
			catch(IOException ex) {
			}
		}
	}





	//========== Validateインターフェース　メソッド ==========
	/**
	 * <P>パーサの生成をし、そのリーダを返します。
	 * <P>パーサ生成時に自分自身をリーダのErrorHandler、EntityResolverとして登録
	 * します。
	 *
	 * @return XMLリーダ
	 */
	protected XMLReader getXMLReader()
		throws Exception
	{
		// The reader is built once and reused. Because this object is its resolver, the schema it
		// receives depends on m_iParseMode at the time of each parse.
		if(m_objXMLReader == null)
		{
			SAXParserFactory factory = new SAXParserFactoryImpl();
			factory.setFeature("http://xml.org/sax/features/namespaces",true);
			factory.setFeature("http://xml.org/sax/features/namespace-prefixes",true);
			factory.setFeature("http://xml.org/sax/features/validation",true);
			factory.setFeature("http://apache.org/xml/features/validation/schema",true);
			m_objXMLReader = factory.newSAXParser().getXMLReader();
			m_objXMLReader.setErrorHandler(this);
			m_objXMLReader.setEntityResolver(this);
		}
		return m_objXMLReader;
	}


	/**
	 * <P>EntityResolverインターフェースを実装するメソッド
	 * <P>現在の使用モードによって適したxsdファイルのInputSourceを作成し、返す。</BR>
	 *
	 * @return InputSource (xsdのInputStream)
	 */
	public InputSource resolveEntity(String publicId,String systemId)
	{
		String strResourcePath = "";

		// publicId and systemId are ignored, so every entity resolves to one schema per mode; any
		// other mode, such as 0 before a parse, falls back to the uposstat schema.
		switch(m_iParseMode)
		{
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

		// Schemas are read from the classpath, so each path must exist as a packaged resource.
		return new InputSource(new InputStreamReader(getClass().getResourceAsStream(strResourcePath)));
	}


	/**
	 * <P>ErrorHandlerインターフェースを実装するメソッド
	 */
	public void error(SAXParseException spe)
		throws SAXException
	{
		// Rethrowing makes each recoverable validity error abort the parse in progress.
		throw spe;
	}


	/**
	 * <P>ErrorHandlerインターフェースを実装するメソッド
	 * <P>未実装
	 */
	public void fatalError(SAXParseException spe)
		throws SAXException
	{
	}


	/**
	 * <P>ErrorHandlerインターフェースを実装するメソッド
	 * <P>未実装
	 */
	public void warning(SAXParseException spe)
		throws SAXException
	{
	}
}
