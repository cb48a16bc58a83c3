/*
 * Parses the file once in the constructor and keeps the first element with the root tag name;
 * GetValue then searches below that element.
 */
package fennoRex.toolbox;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the values of a settings file: the text of the tags under its root node.
 */
public class XMLReader {
	private Element vRootNode;

	public XMLReader(String pFileName, String pRootNode) throws Exception {
		NodeList vNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(pFileName)).getElementsByTagName(pRootNode);
		// Fails at construction when no such element exists, so GetValue always has a root to
		// search.
		if (vNodes.getLength() == 0)
			throw new Exception("NODE [" + pRootNode + "] NOT FOUND IN [" + pFileName + "]");
		vRootNode = (Element) vNodes.item(0);
	}

	public String GetValue(String pTag) throws Exception {
		NodeList vNodes = vRootNode.getElementsByTagName(pTag);
		if (vNodes.getLength() == 0)
			throw new Exception("TAG [" + pTag + "] NOT FOUND");
		// Only the first match counts, in document order and at any depth. The text is trimmed, so
		// whitespace and newlines around the value in the file do not reach the caller.
		return vNodes.item(0).getTextContent().trim();
	}
}
