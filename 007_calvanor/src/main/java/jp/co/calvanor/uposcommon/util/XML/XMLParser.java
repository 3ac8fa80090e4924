/*
 * Loads XML device configuration files into one DOM tree and answers lookups on it. The tree has a
 * root element, then device elements, then function elements, then key elements that carry a Name
 * attribute and hold a child element with a Value attribute. The static executeParser must run
 * first: it parses a file, splices in any reference files and merges the devices into the tree
 * shared by every instance. Then loadDeviceTree picks the device for one instance, and the key and
 * value queries read only that device. Shared state is read and changed inside blocks synchronized
 * on one lock object.
 */
package jp.co.calvanor.uposcommon.util.XML;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jp.co.calvanor.uposcommon.util.JposEnv;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title:          XMLParser</p>
 * <p>Description:    Read and analyze XML files.</p>
 */

public class XMLParser implements BaseXMLParser {

//------------------------------------------------------------------------------
//                             Member variables
//------------------------------------------------------------------------------
  /**  DOM tree **/
  protected static String m_strXMLFileName = "";
  /**
   * Merged tree shared by all instances. It is null until executeParser succeeds, and later parses
   * only add devices to it.
   */
  protected static Document m_domTreeObj = null;
  protected String m_strDeviceName = "";
  /**
   * Device element chosen by loadDeviceTree for this instance. While it is null, getValue returns
   * "", getFunctions, getKeys and getDeviceAllKeys return null, and isFunctionExist returns false.
   */
  protected Node m_nodeDeviceTreeObj = null;

  /**  Make the DOM tree. **/
  protected static DocumentBuilder m_dblrDocBuilder = null;

//For <reference> element.
  protected static String g_strFilePath = "";
  /**
   * After executeParser records where the parsed file is, exactly one of g_strFilePath and
   * g_AbsolutePath is non-empty. getDOMTree clears both when it falls back to a class-path
   * resource. changeFileName uses whichever one is set.
   */
  protected static String g_AbsolutePath = "";

  ////////////////////////////////////////////////////////////
  // Used for synchronization.
  ////////////////////////////////////////////////////////////
  protected static Object g_objLockObject = null;
  static {
    try {
      // The Class object found by this name is the monitor for every synchronized block in this
      // class.
      g_objLockObject = Class.forName("jp.co.calvanor.uposcommon.util.XML.XMLParser");
    }
    catch (Exception excp) {;}
  }
//------------------------------------------------------------------------------
//                                Methods
//------------------------------------------------------------------------------
  /**
  * Get entire device tree.
  */
  public Document getDOMDocument() {
    // Returns the shared tree itself, so a change made through it is seen by every instance.
    synchronized (g_objLockObject) {
      return m_domTreeObj;
    }
  }
  /******************************************************
  * Parser
  ******************************************************/
  /**
  * Obtain a device tree to analyze.
  */
  public void loadDeviceTree(String strDeviceName)
                             throws XMLParserException {
    // An empty or null name fails with code 2 before any lock is taken. A missing tree fails with
    // code 1.
    if (strDeviceName == null || strDeviceName.equals("")) {
      throw new XMLParserException(2);
    }
    if (m_domTreeObj == null) {
      throw new XMLParserException(1, "The XML document is not analyzed.");
    }
    synchronized (g_objLockObject) {
      // getElementsByTagName matches elements of this name at any depth, in document order, not
      // only the device-level children of the root.
      NodeList nlDevices = m_domTreeObj.getElementsByTagName(strDeviceName);
      if (nlDevices.getLength() <= 0) {
        throw new XMLParserException(2,
              "The device name which is not defined: "
              + strDeviceName);
      }
      //Use the first device element that has attributes.
      Node objNode = null;
      // Elements without attributes are skipped. With a bare <Printer/> followed by <Printer
      // id="1">, the second one is selected, so a device element must carry at least one attribute
      // to be found.
      for (int iCount = 0; iCount < nlDevices.getLength(); iCount++) {
        objNode = nlDevices.item(iCount);
        if (objNode.getAttributes().getLength() == 0) {
          objNode = null;
        }
        else {
          break;
        }
      }
      if (objNode == null) {
        throw new XMLParserException(2,
              "The device name which is not defined: "
              + strDeviceName);
      }
      // Both fields change together and only on success. When a lookup fails, the device selected
      // earlier stays selected.
      m_strDeviceName = strDeviceName;
      m_nodeDeviceTreeObj = objNode;
    }
  }
  /**
  * Obtain a value.
  */
  public String getValue(String strFunctionName,
                         String strKey) throws XMLParserException {
    if (strFunctionName == null || strFunctionName.equals("")
        || strKey == null || strKey.equals("")) {
      throw new XMLParserException(2);
    }
    // Stays "" when no device is loaded, or when the function or the key is absent.
    String strValue = "";
    synchronized (g_objLockObject) {
      if (m_nodeDeviceTreeObj != null) {
        //Get the function element.
        NodeList ndlList = m_nodeDeviceTreeObj.getChildNodes();
        Node objFunctionNode = null;
        objFunctionNode = getFunctionNode(ndlList, strFunctionName);
        if (objFunctionNode != null) {
          ndlList = objFunctionNode.getChildNodes();
          //Search for key.
          Node objKeyNode = null;
          // Key elements are matched on their Name attribute, not on their tag name.
          objKeyNode = getKeyNode(ndlList, strKey);
          if (objKeyNode != null) {
            ndlList = objKeyNode.getChildNodes();
            // The value comes from the first element child of the key. For <Setting><k
            // Name="Port"><v Value="COM1"/></k></Setting>, getValue("Setting","Port") returns
            // "COM1".
            for (int i = 0; i < ndlList.getLength(); i++) {
              if (ndlList.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
              }
              Node objNode = getAttributeNode(ndlList.item(i).getAttributes(), "Value");
              strValue = objNode.getNodeValue();
              break;
            }
          }
        }
      }
    }
    return strValue;
  }
  /**
  * Get a list of function names.
  */
  public String[] getFunctions() {
    String[] astrFunctions = null;
    synchronized (g_objLockObject) {
      if (m_nodeDeviceTreeObj != null) {
        NodeList nlFunctions = m_nodeDeviceTreeObj.getChildNodes();
        // A device with no child nodes yields null, while one with only text children yields an
        // empty array.
        if (nlFunctions.getLength() > 0) {
          ArrayList listFunctions = new ArrayList();
          for (int i = 0; i < nlFunctions.getLength(); i++) {
            // Names of element children are kept in document order, and each repeated name is kept
            // once.
            if (nlFunctions.item(i).getNodeType() != Node.ELEMENT_NODE
                  || listFunctions.indexOf(nlFunctions.item(i).getNodeName()) >= 0) {
              continue;
            }
            listFunctions.add(nlFunctions.item(i).getNodeName());
          }
          astrFunctions = arrayToStrings(listFunctions);
          listFunctions.clear();
        }
      }
    }
    return astrFunctions;
  }
  /**
  * Get all key names.
  */
  public String[] getDeviceAllKeys() {
    synchronized (g_objLockObject) {
      if (m_nodeDeviceTreeObj == null) {
        return null;
      }
      ArrayList listKeys = new ArrayList();
      NodeList nlFunctions = null;
      Node nodeFunction = null;
      NodeList nlKeys = null;
      Node nodeKeyName = null;
      // Collects key names across every function of the device, so a Name used in two functions
      // appears once.
      nlFunctions = m_nodeDeviceTreeObj.getChildNodes();
      for (int i = 0; i < nlFunctions.getLength(); i++) {
        nodeFunction = nlFunctions.item(i);
        if (nodeFunction.getNodeType() != Node.ELEMENT_NODE) {
          continue;
        }
        nlKeys = nodeFunction.getChildNodes();
        for (int j = 0; j < nlKeys.getLength(); j++) {
          if (nlKeys.item(j).getNodeType() != Node.ELEMENT_NODE) {
            continue;
          }
          nodeKeyName = getAttributeNode(nlKeys.item(j).getAttributes(), "Name");
          if (listKeys.indexOf(nodeKeyName.getNodeValue()) < 0) {
            listKeys.add(nodeKeyName.getNodeValue());
          }
        }
      }
      String[] astrKeys = arrayToStrings(listKeys);
      listKeys.clear();
      return astrKeys;
    }
  }
  /**
  * Get a list of keys.
  */
  public String[] getKeys(String strFunctionName) {
    // An empty or null name returns null, the same as an unknown function.
    if (strFunctionName == null || strFunctionName.equals("")) {
      return null;
    }
    String[] astrKeys = null;
    synchronized (g_objLockObject) {
      if (m_nodeDeviceTreeObj != null) {
        //Get the function element.
        NodeList ndlList = m_nodeDeviceTreeObj.getChildNodes();
        Node objFunctionNode = null;
        Node objNode = null;
        objFunctionNode = getFunctionNode(ndlList, strFunctionName);
        if (objFunctionNode != null) {
          ndlList = objFunctionNode.getChildNodes();
          if (ndlList.getLength() > 0) {
            ArrayList listKeys = new ArrayList();
            // Keeps each distinct Name attribute of the function's element children in document
            // order.
            for (int i = 0; i < ndlList.getLength(); i++) {
              if (ndlList.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
              }
              objNode = getAttributeNode(ndlList.item(i).getAttributes(), "Name");
              if (listKeys.indexOf(objNode.getNodeValue()) < 0) {
                listKeys.add(objNode.getNodeValue());
              }
            }
            astrKeys = arrayToStrings(listKeys);
            listKeys.clear();
          }
        }
      }
    }
    return astrKeys;
  }
  //Is a function in the device?
  public boolean isFunctionExist(String strFunctionName) {
    if (strFunctionName == null || strFunctionName.equals("")) {
      return false;
    }
    boolean bReturn = false;
    synchronized (g_objLockObject) {
      if (m_nodeDeviceTreeObj != null) {
        NodeList nlFunctions = m_nodeDeviceTreeObj.getChildNodes();
        if (nlFunctions.getLength() > 0) {
          // True as soon as any element child of the device has this tag name.
          if (getFunctionNode(nlFunctions, strFunctionName) != null) {
            bReturn = true;
          }
        }
      }
    }
    return bReturn;
  }
  /**
  * Get the device information.
  */
  public BaseXMLDeviceInfo getDeviceInfo(String strDeviceName)
                                          throws XMLParserException {
    if (strDeviceName == null || strDeviceName.equals("")) {
      throw new XMLParserException(2);
    }
    if (m_domTreeObj == null) {
      throw new XMLParserException(1, "The XML document is not analyzed.");
    }
    synchronized (g_objLockObject) {
      // Finds the device the same way loadDeviceTree does, but leaves this instance's selected
      // device unchanged.
      NodeList nlDevices = m_domTreeObj.getElementsByTagName(strDeviceName);
      if (nlDevices.getLength() <= 0) {
        throw new XMLParserException(2,
              "The device name which is not defined: "
              + strDeviceName);
      }
      Node nodeDevice = null;
      for (int iCount = 0; iCount < nlDevices.getLength(); iCount++) {
        nodeDevice = nlDevices.item(iCount);
        if (nodeDevice.getAttributes().getLength() == 0) {
          nodeDevice = null;
        }
        else {
          break;
        }
      }
      if (nodeDevice == null) {
        throw new XMLParserException(2,
              "The device name which is not defined: "
              + strDeviceName);
      }
      //Obtain the device element.
      XMLDeviceInfo objDeviceInfo = new XMLDeviceInfo();
      objDeviceInfo.setDeviceName(strDeviceName);
      NodeList nlFunctions = null;
      Node nodeFunction = null;
      NodeList nlKeys = null;
      NodeList nlProps = null;
      Node nodeKeyName = null;
      Node nodeValue = null;
      nlFunctions = nodeDevice.getChildNodes();
      String strFunctionName = "";
      for (int i = 0; i < nlFunctions.getLength(); i++) {
        nodeFunction = nlFunctions.item(i);
        //Only when the node type of a function is an element node.
        if (nodeFunction.getNodeType() != Node.ELEMENT_NODE) {
          continue;
        }
        nlKeys = nodeFunction.getChildNodes();
        strFunctionName = nodeFunction.getNodeName();
        for (int j = 0; j < nlKeys.getLength(); j++) {
          // Reset for each key, so a key without a value cannot reuse the value of the previous
          // key.
          nodeKeyName = null;
          nodeValue = null;
          //Only when the node type of a key is an element node.
          if (nlKeys.item(j).getNodeType() != Node.ELEMENT_NODE) {
            continue;
          }
          nodeKeyName = getAttributeNode(nlKeys.item(j).getAttributes(), "Name");
          nlProps = nlKeys.item(j).getChildNodes();
          // Only the first element child of a key is read for its Value attribute, as in getValue.
          for (int k = 0; k < nlProps.getLength(); k++) {
            if (nlProps.item(k).getNodeType() != Node.ELEMENT_NODE) {
              continue;
            }
            nodeValue = getAttributeNode(nlProps.item(k).getAttributes(), "Value");
            break;
          }
          // Keys that lack a Name attribute, or whose first element child lacks a Value attribute,
          // are left out of the result.
          if (nodeKeyName != null && nodeValue != null) {
            objDeviceInfo.addKeyInfo(strFunctionName,
                                     nodeKeyName.getNodeValue(),
                                     nodeValue.getNodeValue());
          }
        }
      }
      return objDeviceInfo;
    }
  }
  /**
  * Read the device tree.
  */
  public static void executeParser(String strXMLFile) throws XMLParserException {
    if (strXMLFile == null || strXMLFile.equals("")) {
      throw new XMLParserException(2);
    }
    synchronized (g_objLockObject) {
    //Make the root element.
    Document objNewTree = null;
    try {
      // The builder is created once, on the first parse, and reused for every later parse,
      // reference files included. It is namespace-aware and does not validate.
      if (m_dblrDocBuilder == null) {
        //The DocumentBuilderFactory class makes the DocumentBuilder class.
        DocumentBuilderFactory fcDocBuilderFactory =
              DocumentBuilderFactory.newInstance();
        fcDocBuilderFactory.setNamespaceAware(true);
        fcDocBuilderFactory.setValidating(false);
        //Do not resolve external entities.
        try {
          fcDocBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          fcDocBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException excpFeature) {
          //The parser does not support these features; keep its defaults.
        }
        // Reaching here means either both entity features were set or the parser rejected them and
        // kept its defaults.
        m_dblrDocBuilder = fcDocBuilderFactory.newDocumentBuilder();
      }
      //Make the file path.
      File f = new File(strXMLFile);
      String strFullPath = f.getAbsolutePath();
      // On a backslash platform both strings are turned into forward-slash form, so the
      // lastIndexOf below compares like with like.
      if (System.getProperty("file.separator").equals("\\")) {
        strFullPath = strFullPath.replace('\\', '/');
        strXMLFile = strXMLFile.replace('\\', '/');
      }
      // With working directory /home/u and the argument conf/a.xml, the full path is
      // /home/u/conf/a.xml. The match is at 8, so g_strFilePath becomes /home/u/. An absolute
      // argument matches at 0, so it is kept whole in g_AbsolutePath.
      int iLastSeparatorIndex = strFullPath.lastIndexOf(strXMLFile);
      if (iLastSeparatorIndex == -1 || iLastSeparatorIndex == 0) {
        g_AbsolutePath = strFullPath;
        g_strFilePath = "";
      }
      else {
        g_strFilePath = strFullPath.substring(0, iLastSeparatorIndex);
        g_AbsolutePath = "";
      }
      // References are expanded before any merge, so they resolve against the path globals just
      // set. getDOMTree may clear those globals if it loads the file as a resource.
      objNewTree = getDOMTree(strXMLFile, true);
      //Replace the value of a key with the <reference> element by another descriptio of the key as necessary.
      expendXMLReference(objNewTree);
      // On the first parse, the new tree becomes the shared tree as it is.
      if (m_domTreeObj == null) {
        m_domTreeObj = objNewTree;
        m_strXMLFileName = strXMLFile;
        return;
      }
      //Obtain all device names from the newly analyzed tree.
      ArrayList listNewDevice = getAllDeviceNode(objNewTree);
      // On later parses, each device of the new tree is copied into the shared tree. A device
      // whose name is already there is skipped.
      if (listNewDevice.size() != 0) {
        for (int i = 0; i < listNewDevice.size(); i++) {
          appendDeviceNode(m_domTreeObj, (Node)listNewDevice.get(i));
        }
        listNewDevice.clear();
        // The stored file name changes whenever the new tree holds any device element, even if
        // every one of them was skipped as a duplicate.
        m_strXMLFileName = strXMLFile;
        return;
      }
      else {
        return;
      }
    }
    catch (XMLParserException excp) {
      // Parser errors, such as those from reference loading, pass through with their own code. Any
      // other exception becomes code 1 with its message.
      throw excp;
    }
    catch (Exception excp) {
      throw new XMLParserException(1, excp.getMessage());
    }
    }
  }
  /**
  * Obtain all device names from the analyzed tree.
  */
  public static String[] getAllDeviceName() {
    // Returns null both when nothing has been parsed and when the tree has no device elements,
    // never an empty array.
    if (m_domTreeObj == null) {
      return null;
    }
    synchronized (g_objLockObject) {
      ArrayList listNodes = getAllDeviceNode(m_domTreeObj);
      if (listNodes.size() == 0) {
        return null;
      }
      String[] astrDevaiceName = new String[listNodes.size()];
      for (int i = 0; i < listNodes.size(); i++) {
        astrDevaiceName[i] = ((Node)listNodes.get(i)).getNodeName();
      }
      listNodes.clear();
      return astrDevaiceName;
    }
  }
  /**
  * Obtain all device nodes from the specified tree.
  */
  protected static ArrayList getAllDeviceNode(Document domTargetTree) {
    ArrayList listDevices = new ArrayList();
    NodeList nlRoot = domTargetTree.getChildNodes();
    // Expects the document's first child to be the root element. Its element children are taken as
    // the devices.
    NodeList nlDevices = nlRoot.item(0).getChildNodes();
    if (nlDevices.getLength() == 0) {
      return listDevices;
    }
    for (int i = 0; i < nlDevices.getLength(); i++) {
      // Duplicates are checked by node identity, so two device elements with the same name are
      // both kept.
      if (nlDevices.item(i).getNodeType() != Node.ELEMENT_NODE
            || listDevices.indexOf(nlDevices.item(i)) >= 0) {
        continue;
      }
      listDevices.add(nlDevices.item(i));
    }
    return listDevices;
  }
  protected Node getFunctionNode(NodeList nlFunctions,
                                 String strFunctionName) {
    Node nodeFunction = null;
    // Returns the first element child whose tag name equals the argument, or null when there is
    // none.
    for (int i = 0; i < nlFunctions.getLength(); i++) {
      nodeFunction = nlFunctions.item(i);
      if (nodeFunction.getNodeType() != Node.ELEMENT_NODE) {
        nodeFunction = null;
        continue;
      }
      if (strFunctionName.equals(nodeFunction.getNodeName())) {
        return nodeFunction;
      }
      nodeFunction = null;
    }
    return nodeFunction;
  }
  protected Node getKeyNode(NodeList nlKeys, String strKey) {
    Node nodeKey = null;
    Node nodeAttribute = null;
    // Returns the first element whose Name attribute equals strKey, or null. Elements without a
    // Name attribute are passed over.
    for (int j = 0; j < nlKeys.getLength(); j++) {
      nodeKey = nlKeys.item(j);
      if (nodeKey.getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }
      nodeAttribute = getAttributeNode(nodeKey.getAttributes(), "Name");
      if (nodeAttribute != null && strKey.equals(nodeAttribute.getNodeValue())) {
        return nodeKey;
      }
    }
    return null;
  }
  protected Node getAttributeNode(NamedNodeMap nmapMap, String strAttributeName) {
    Node nodeAttribute = null;
    // Returns the attribute node with this exact name, or null when it is absent.
    for (int i = 0; i < nmapMap.getLength(); i++) {
      nodeAttribute = nmapMap.item(i);
      if (nodeAttribute.getNodeType() != Node.ATTRIBUTE_NODE) {
        nodeAttribute = null;
        continue;
      }
      if (strAttributeName.equals(nodeAttribute.getNodeName())) {
        return nodeAttribute;
      }
      nodeAttribute = null;
    }
    return nodeAttribute;
  }
  protected static String[] arrayToStrings(ArrayList listArray) {
    // Each list entry is cast to String, so the list may hold only strings.
    String[] astrList = new String[listArray.size()];
    for (int i = 0; i < listArray.size(); i++) {
      astrList[i] = (String)listArray.get(i);
    }
    return astrList;
  }
  /**
  * Add a device element to the device tree.
  */
  protected static void appendDeviceNode(Document domTargetTree,
                                         Node nodeAddDevice)
                                         throws XMLParserException {
    if (domTargetTree == null || nodeAddDevice == null) {
      throw new XMLParserException(2);
    }
    //A device that is already in the tree is not added again.
    String[] astrDeviceNames = getAllDeviceName();
    // The local name of the new node is compared with the node names already present. These agree
    // for element names without a prefix.
    String strDeviceName = nodeAddDevice.getLocalName();
    if (astrDeviceNames != null) {
      for (int i = 0; i < astrDeviceNames.length; i++) {
        if (astrDeviceNames[i].equals(strDeviceName)) {
          return;
        }
      }
    }
    NodeList nlRoot = domTargetTree.getChildNodes();
    // importNode makes a deep copy owned by the target document, because a DOM node cannot be
    // appended to a document other than its own.
    Node nodeImport = domTargetTree.importNode(nodeAddDevice, true);
    nlRoot.item(0).appendChild(nodeImport);
    return;
  }
  /**
  * Deploy an object element in the reference element.
  */
  protected static void expendXMLReference(Document domTree)
                                           throws XMLParserException {
    if (domTree == null) {
      throw new XMLParserException(2);
    }
    String strXMLFile = "";
    Document docAddTree = null;
    Node nodeDevice = null;
    Node nodeText = null;
    Node nodeImport = null;
    Node nodeFunction = null;
    NodeList nlFunctions = null;
    // Only reference elements that are direct children of a device are found. A reference nested
    // deeper stays in the tree.
    ArrayList listRefrences = getNodesByTagName(domTree, "reference");
    for (int i = 0; i < listRefrences.size(); i++) {
      nodeFunction = (Node)listRefrences.get(i);
      if (nodeFunction.getChildNodes().getLength() <= 0) {
        continue;
      }
      // The reference file name is the value of the element's first child, which is expected to be
      // its text.
      nodeText = nodeFunction.getChildNodes().item(0);
      strXMLFile = nodeText.getNodeValue();
      try {
        // A failure to read the referenced file stops the whole parse with its exception.
        strXMLFile = changeFileName(strXMLFile);
        docAddTree = getDOMTree(strXMLFile, false);
      }
      catch (XMLParserException excp) {
        throw excp;
      }
      nlFunctions = docAddTree.getChildNodes();
      //Remove the reference element, and add an object element to the parent one.
      nodeDevice = nodeFunction.getParentNode();
      // The reference element is removed, then each top-level node of the referenced document is
      // appended at the end of the device. Its root element thereby becomes a function element of
      // that device.
      nodeDevice.removeChild(nodeFunction);
      for (int j = 0; j < nlFunctions.getLength(); j++) {
        nodeImport = domTree.importNode(nlFunctions.item(j), true);
        nodeDevice.appendChild(nodeImport);
      }
    }
    listRefrences.clear();
  }
  //Resolve a relative reference file name against the path of the parsed file.
  protected static String changeFileName(String strXMLFile) {
    // A name that is already absolute is returned unchanged. The same happens to a relative name
    // when both path globals are empty.
    File f = new File(strXMLFile);
    String strFullPath = f.getAbsolutePath();
    if (strFullPath.equals(strXMLFile)) {
      return strXMLFile;
    }
    // With g_strFilePath /home/u/, a reference to b.xml becomes /home/u/b.xml.
    if (!g_strFilePath.equals("")) {
      strXMLFile = g_strFilePath + strXMLFile;
    }
    else if (!g_AbsolutePath.equals("")) {
      // The reference's directory part after its last "./" is looked for in the parsed file's
      // absolute path. With /etc/a.xml, the reference ../etc/b.xml keeps etc/b.xml, finds "etc/"
      // at 1 and yields /etc/b.xml.
      int iLastIndex = strXMLFile.lastIndexOf("/");
      String strXMLFilePath = "/";
      if (iLastIndex != -1) {
        int iFirstIndex = strXMLFile.lastIndexOf("./");
        if (iFirstIndex == -1) {
          iFirstIndex = 0;
        }
        else {
          iFirstIndex = iFirstIndex + 2;
        }
        strXMLFilePath = strXMLFile.substring(iFirstIndex, iLastIndex + 1);
        strXMLFile = strXMLFile.substring(iFirstIndex);
      }
      String strPath = g_AbsolutePath.substring(0, g_AbsolutePath.lastIndexOf(strXMLFilePath));
      strXMLFile = strPath + strXMLFile;
    }
    return strXMLFile;
  }
  /**
   * Builds a service directory path ending in strSubDirectory. A configured system property is
   * used first, then the location held in JposEnv, then a fixed default. Which one applies, and
   * whether the result is lowercased, depends on whether the OS name starts with "win".
   */
  public static String getServiceTemporaryPath(String strSubDirectory) {
    String strDirectory = "";
    String strOSName = System.getProperty("os.name");
    //Check the System property.
    String strUserTempPath = System.getProperty("epson.upos.temp.path");
    // When the system property is set, it decides the path. A separator is added only if the
    // property does not already end in one.
    if (strUserTempPath != null && strUserTempPath.length() != 0) {
      strDirectory = strUserTempPath;
      if (!strUserTempPath.endsWith(String.valueOf(File.separatorChar))
          && !strUserTempPath.endsWith("/")) {
        strDirectory = strDirectory + File.separatorChar;
      }
      // On Windows the subdirectory keeps its case. Elsewhere only the subdirectory is lowercased
      // and the property part is kept as given.
      if (strOSName.toLowerCase().startsWith("win")) {
        strDirectory = strDirectory + strSubDirectory;
      }
      else {
        strDirectory = strDirectory + strSubDirectory.toLowerCase();
      }
      return strDirectory;
    }
    String strTempPath = JposEnv.g_strJposLogFilelLocation;
    // Literal "&frasl;" text in the stored location becomes "/".
    strTempPath = strTempPath.replaceAll("&frasl;", "/");
    // Windows default: a fixed folder chain under "All Users", beside the parent of the user's
    // home folder.
    if (strOSName.toLowerCase().startsWith("win")) {
      strDirectory = System.getProperty("user.home");
      int iLastIndex = strDirectory.lastIndexOf(File.separatorChar);
      strDirectory = strDirectory.substring(0, iLastIndex + 1);
      strDirectory = strDirectory + "All Users";
      strDirectory = strDirectory + File.separatorChar + "EPSON";
      strDirectory = strDirectory + File.separatorChar + "pos";
      strDirectory = strDirectory + File.separatorChar + "tm";
      // A non-empty stored location replaces the default computed above.
      if (strTempPath != null && strTempPath.length() != 0) {
        strDirectory = strTempPath + File.separatorChar + strSubDirectory;
      }
      else {
        strDirectory = strDirectory + File.separatorChar + strSubDirectory;
      }
    }
    else {
      // With no stored location, a fixed path under /var is used, followed by the subdirectory.
      if (strTempPath.length() == 0) {
        strDirectory = File.separatorChar + "var";
        strDirectory = strDirectory + File.separatorChar + "epson_javapos";
        strDirectory = strDirectory + File.separatorChar + "pos";
        strDirectory = strDirectory + File.separatorChar + strSubDirectory;
      }
      else {
        strDirectory = strTempPath + File.separatorChar + strSubDirectory;
      }
      // Outside Windows the whole path is lowercased, the stored location part included.
      strDirectory = strDirectory.toLowerCase();
    }
    return strDirectory;
  }
   /**
    * Tries the string as a file path or URI first. Static synchronization keeps calls from running
    * at the same time on this class, which protects the shared builder.
    */
   protected static synchronized Document getDOMTree(String strXMLSource, boolean bValidation)
                                            throws XMLParserException {
     if (strXMLSource == null || strXMLSource.equals("")) {
       throw new XMLParserException(2);
     }
     Document domTreeObj = null;
     try {
       domTreeObj = m_dblrDocBuilder.parse(strXMLSource);
     }
     catch (Exception excp) {
       domTreeObj = null;
      //Try to obtain the system resource.
      g_strFilePath = "";
      g_AbsolutePath = "";
      try {
        InputStream objTempStream = null;
        try {
          Thread.currentThread().getClass().getClassLoader();
          // The system class loader is tried first, then the loader of this class.
          objTempStream = ClassLoader.getSystemResourceAsStream(strXMLSource);
        }
        catch (Exception ex) {
          objTempStream = null;
        }
        if (objTempStream == null) {
          objTempStream = Class.forName("jp.co.calvanor.uposcommon.util.XML.XMLParser").
                                        getClassLoader().getResourceAsStream(strXMLSource);
        }
        // When neither loader finds the resource, the stream is null, the parse throws, and the
        // catch below reports the failure.
        domTreeObj = m_dblrDocBuilder.parse(objTempStream);
      }
      catch (Exception ex) {
        // The error carries the message and cause of the first, file-based failure, not of the
        // resource attempt.
        throw new XMLParserException(1, excp.getMessage(), excp);
      }
     }
     return domTreeObj;
   }
  /**
   * Returns, in document order, every element named strTagName that is a direct child of a device
   * element under the root.
   */
  protected static ArrayList getNodesByTagName(Document domTargetTree,
                                               String strTagName) {
    ArrayList listTagNodes = new ArrayList();
    NodeList nlFunctions = null;
    Node nodeFunction = null;
    NodeList nlRoot = domTargetTree.getChildNodes();
    NodeList nlDevices = nlRoot.item(0).getChildNodes();
    for (int i = 0; i < nlDevices.getLength(); i++) {
      if (nlDevices.item(i).getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }
      nlFunctions = nlDevices.item(i).getChildNodes();
      for (int j = 0; j < nlFunctions.getLength(); j++) {
        if (nlFunctions.item(j).getNodeType() != Node.ELEMENT_NODE) {
          continue;
        }
        if (nlFunctions.item(j).getNodeName().equals(strTagName)) {
          nodeFunction = nlFunctions.item(j);
          listTagNodes.add(nodeFunction);
        }
      }
    }
    return listTagNodes;
  }
}
