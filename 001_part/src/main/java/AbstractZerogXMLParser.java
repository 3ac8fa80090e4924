/*
 * Edits an XML registry file in place for subclass actions. Each public edit reads the whole file
 * into a DOM, finds the element whose id matches the component, changes or adds a file child, and
 * writes the whole DOM back. Nothing is cached between calls, so every edit is a full read and
 * write and sees the changes of earlier ones. Read, lookup and write failures all surface as
 * NonfatalInstallException. strXMLFileName must be set before any edit.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base of the actions that edit the installer registry file named by strXMLFileName. Below the
 * element whose id attribute is a component's id, each
 * &lt;file name="..." location="..." uninstall="true|false"/&gt; element tells the uninstaller
 * whether it removes that file.
 */
public abstract class AbstractZerogXMLParser extends CustomCodeAction
{
	/**
	 * Every edit both reads and overwrites this file; a null name makes load throw
	 * NonfatalInstallException.
	 */
	protected String strXMLFileName = null;

	/**
	 * Lists the file below the component, marked for uninstall. Returns false, changing nothing,
	 * when the file is listed there already.
	 */
	protected boolean addFileUninstallProperty(String strID, String strFileName, String strLocation) throws InstallException
	{
		Document objDoc = load();
		Element objComponent = getComponent(objDoc, strID);
		// Duplicates are matched on name alone, so the same name at another location is not added
		// again.
		if (getFile(objComponent, strFileName) != null)
			return false;
		Element objFile = objDoc.createElement("file");
		objFile.setAttribute("name", strFileName);
		objFile.setAttribute("location", strLocation);
		objFile.setAttribute("uninstall", "true");
		// The new element goes after any existing children of the component.
		objComponent.appendChild(objFile);
		save(objDoc);
		return true;
	}

	/**
	 * Sets the uninstall property of a file listed below the component.
	 */
	protected void setFileUninstallProperty(String strID, String strFileName, String strValue) throws InstallException
	{
		Document objDoc = load();
		Element objFile = getFile(getComponent(objDoc, strID), strFileName);
		if (objFile == null)
			throw new NonfatalInstallException(strFileName + " is not listed in " + strXMLFileName);
		objFile.setAttribute("uninstall", strValue);
		save(objDoc);
	}

	public void uninstall(UninstallerProxy up) throws InstallException
	{
	}

	public String getInstallStatusMessage()
	{
		return null;
	}

	public String getUninstallStatusMessage()
	{
		return null;
	}

	/**
	 * Scans every element in document order, so the first one with a matching id wins even if it
	 * is not a component; when nothing matches it throws rather than returning null.
	 */
	private Element getComponent(Document objDoc, String strID) throws InstallException
	{
		NodeList objAll = objDoc.getElementsByTagName("*");
		for (int i = 0; i < objAll.getLength(); i++)
		{
			Element objElement = (Element) objAll.item(i);
			if (strID.equals(objElement.getAttribute("id")))
				return objElement;
		}
		throw new NonfatalInstallException("Component " + strID + " is not in " + strXMLFileName);
	}

	private Element getFile(Element objComponent, String strFileName)
	{
		// Searches all descendants, not just direct children, and returns the first element whose
		// name matches.
		NodeList objFiles = objComponent.getElementsByTagName("file");
		for (int i = 0; i < objFiles.getLength(); i++)
		{
			if (strFileName.equals(((Element) objFiles.item(i)).getAttribute("name")))
				return (Element) objFiles.item(i);
		}
		return null;
	}

	private Document load() throws InstallException
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(strXMLFileName));
		}
		catch (Exception e)
		{
			throw new NonfatalInstallException("Cannot read " + strXMLFileName + ": " + e.getMessage());
		}
	}

	private void save(Document objDoc) throws InstallException
	{
		try
		{
			// The default transformer copies the DOM unchanged, replacing the whole content of the
			// file.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(objDoc), new StreamResult(new File(strXMLFileName)));
		}
		catch (Exception e)
		{
			throw new NonfatalInstallException("Cannot write " + strXMLFileName + ": " + e.getMessage());
		}
	}
}
