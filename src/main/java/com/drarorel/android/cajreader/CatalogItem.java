/*
 * Holds a table of contents as a tree in which each node links to its first child and its next
 * sibling and carries a title plus a destination made of type, page, x and y. Two builders parse
 * catalog XML bytes. fromXML streams the bytes through CatalogParserHandler, a SAX handler that
 * moves a current-node pointer along Parent links. fromXML1 builds a DOM and walks it recursively
 * with parseChild. In both builders, each list starts with an empty head node, and the real
 * entries hang off that head's Sibling chain.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.cnkimoble.util.NdList;
import com.drarorel.android.component.GeneralUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class CatalogItem {
	public static final String TAG = "CatalogItem";
	/**
	 * Filled only through SetItem; neither parser sets it.
	 */
	public int Level;
	/**
	 * First node of the child list. In parsed trees this is an empty head node whose Sibling chain
	 * holds the entries.
	 */
	public CatalogItem Child = null;
	/**
	 * Next entry at the same level, or null at the end of the list.
	 */
	public CatalogItem Sibling = null;
	/**
	 * Set only by the SAX handler; parseChild leaves it null.
	 */
	public CatalogItem Parent = null;
	public int Type; // 目录类型
	public int Page;
	public int x;
	public int y;
	public String Title;
	   

	public static CatalogItem fromXML(byte[] xml) {
		ByteArrayInputStream instream;
		instream = new ByteArrayInputStream(xml);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The root is returned even after a parse error, holding whatever was filled before the
		// failure; errors are only printed.
		CatalogItem curItem = new CatalogItem();
		CatalogParserHandler cph = new CatalogParserHandler(curItem);
		try {
			SAXParser sp = spf.newSAXParser();
			sp.parse(instream, cph);	
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return curItem;
	}

	public static CatalogItem fromXML1(byte[] xml) {
		ByteArrayInputStream instream;
		instream = new ByteArrayInputStream(xml);
		CatalogItem ret = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setCoalescing(false);
			dbf.setIgnoringElementContentWhitespace(false);
			DocumentBuilder db = null;
			db = dbf.newDocumentBuilder();
			// 不加载外部实体
			db.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = db.parse(instream);
			Element root = doc.getDocumentElement();
			// Null is returned when the root element is not named catalog or when any caught parse
			// exception occurs.
			if (root.getNodeName().equals("catalog")) {
				NodeList nodes = root.getChildNodes();
				if (nodes != null) {
					ret = parseChild(nodes);
					return ret;
				}
			}
		} catch (SAXParseException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the first child's value, normally an element's text node. Because coalescing is off,
	 * text split across several nodes, such as around CDATA, yields only the first piece. A node
	 * with no children returns its own value.
	 */
	public static String getNodeValue(Node node) {
		NdList ndl = new NdList(node.getChildNodes());
		if (ndl.getLength() > 0) {
			Node child = ndl.item(0);
			return child.getNodeValue();
		} else
			return node.getNodeValue();
	}

	public static CatalogItem parseChild(NodeList nodes) {
		// The returned head node takes any name and dest found directly in this list. Each item
		// appends a node to the Sibling chain, and items recurse into Child, so children [item A,
		// item B] yield head -> A -> B.
		CatalogItem child = new CatalogItem();
		CatalogItem retVal = child;

		try {
			for (int i = 0; i < nodes.getLength(); i++){
				Node node = nodes.item(i);
				// Whitespace text nodes are named "#text" and match no branch, so they are
				// skipped.
				String nodeName = node.getNodeName();


				if (nodeName.equals("items")) {
					child.Child = parseChild(node.getChildNodes());
				} else if (nodeName.equals("name")) {
					String name = getNodeValue(node);
					child.Title = name;
				} else if (nodeName.equals("dest")) {
					String value;
					NamedNodeMap attrs = node.getAttributes();
					// If the type, page, x or y attribute is absent, getNamedItem returns null.
					// The resulting NullPointerException is caught below, and the nodes built so
					// far are kept.
					if ((value = attrs.getNamedItem("type").getNodeValue()) != null && value.length() > 0)
						child.Type = Integer.parseInt(value);
					else
						child.Type = 0;
					value = attrs.getNamedItem("page").getNodeValue();
					// Page has no emptiness check. A non-numeric value throws
					// NumberFormatException, which neither this method nor fromXML1 catches.
					child.Page = Integer.parseInt(value);
					if ((value = attrs.getNamedItem("x").getNodeValue()) != null && value.length() > 0)
						child.x = Integer.parseInt(value);
					else
						child.x = 0;
					if ((value = attrs.getNamedItem("y").getNodeValue()) != null && value.length() > 0)
						child.y = Integer.parseInt(value);
					else
						child.y = 0;
				} else if (nodeName.equals("item")) {
					// The new entry becomes current, so the dest and name found inside this item
					// fill it rather than the head.
					child.Sibling = new CatalogItem();
					child = child.Sibling;
					NodeList c = node.getChildNodes();
					for (int j = 0; j < c.getLength(); j++) {
						Node n = c.item(j);
						String name = n.getNodeName();
						if (name.equals("items")) {
							child.Child = parseChild(n.getChildNodes());
						} else if (name.equals("name")) {
							String title = getNodeValue(n);
							child.Title = title;
						} else if (name.equals("dest")) {
							NamedNodeMap attrs = n.getAttributes();
							String value;
							if ((value = attrs.getNamedItem("type").getNodeValue()) != null && value.length() > 0)
								child.Type = Integer.parseInt(value);
							else
								child.Type = 0;
							value = attrs.getNamedItem("page").getNodeValue();
							child.Page = Integer.parseInt(value);
							if ((value = attrs.getNamedItem("x").getNodeValue()) != null && value.length() > 0)
								child.x = Integer.parseInt(value);
							else
								child.x = 0;
							if ((value = attrs.getNamedItem("y").getNodeValue()) != null && value.length() > 0)
								child.y = Integer.parseInt(value);
							else
								child.y = 0;
						}
					}
				}
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return retVal;
	}

	public void SetChild(CatalogItem item) {
		this.Child = item;
	}

	public void SetItem(String title, int level, int page, int x, int y) {
		this.Title = title;
		this.Level = level;
		this.Page = page;
		this.x = x;
		this.y = y;
	}

	public void SetSibling(CatalogItem item) {
		this.Sibling = item;
	}

	public static class CatalogParserHandler extends DefaultHandler {
		private CatalogItem curItem = null;
		/**
		 * Collects the text between tags. It is cleared at every start tag, so at a name end tag
		 * it holds only that name's text.
		 */
		private StringBuffer currentValue = new StringBuffer();

		public CatalogParserHandler(CatalogItem rootItem) {
			this.curItem = rootItem;
		}

		// 不加载外部实体
		@Override
		public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			// SAX may deliver one piece of text in several chunks, so each chunk is appended
			// instead of replacing the buffer.
			currentValue.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name) throws SAXException {
			if (name.equals("items")) {
				// Leaving a list climbs back to its owner, which is the Parent of whichever entry
				// was current last.
				curItem = curItem.Parent;
			} else if (name.equals("name")) {
				curItem.Title = currentValue.toString().trim();
			}
		}

		@Override
		public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
			currentValue.delete(0, currentValue.length());
			// Fills the current node, which is the entry whose item element started most recently.
			if (name.equals("dest")) {
				String str = attributes.getValue("type");
				if (str != null && str.length() > 0)
					curItem.Type = GeneralUtil.ParseInt(str);
				else
					curItem.Type = 0;
				str = attributes.getValue("page");
				curItem.Page = GeneralUtil.ParseInt(str);
				str = attributes.getValue("x");
				if (str != null && str.length() > 0)
					curItem.x = GeneralUtil.ParseInt(str);
				else
					curItem.x = 0;
				str = attributes.getValue("y");
				if (str != null && str.length() > 0)
					curItem.y = GeneralUtil.ParseInt(str);
				else
					curItem.y = 0;
			} else if (name.equals("items")) {
				// Opening a list makes an empty head child of the current node and descends into
				// it. Starting from root R, items holding entries A and B give R.Child = head,
				// head.Sibling = A and A.Sibling = B, and the end tag returns to R.
				CatalogItem item = new CatalogItem();
				item.Parent = curItem;
				curItem.Child = item;
				curItem = item;
			} else if (name.equals("item")) {
				CatalogItem item = new CatalogItem();
				// Each entry is linked after the current node and shares its Parent, so the
				// enclosing items end tag can climb out.
				curItem.Sibling = item;
				item.Parent = curItem.Parent;
				curItem = item;
			}
		}

	}
}
