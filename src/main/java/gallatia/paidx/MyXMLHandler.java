package gallatia.paidx;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the version feed: the text of each ver, link and txt element goes into the
 * static sitesList, which FetchTask reads after the parse.
 */
public class MyXMLHandler extends DefaultHandler {

	public static SitesList sitesList = null;
	private StringBuilder currentValue = new StringBuilder();

	/**
	 * A new list is made only when a document starts, so a download that fails leaves the list of
	 * the last parse in place.
	 */
	@Override
	public void startDocument() {
		sitesList = new SitesList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The buffer is cleared only when an element starts, so an element that holds others keeps
		// just the text after its last child.
		currentValue.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// A parser that is not namespace aware leaves localName empty, and the name is then in
		// qName.
		String name = localName.length() > 0 ? localName : qName;
		// Names match in any case, so "VER" or "Link" fill the same fields.
		if (name.equalsIgnoreCase("ver")) {
			sitesList.setVer(currentValue.toString().trim());
		} else if (name.equalsIgnoreCase("link")) {
			sitesList.setLink(currentValue.toString().trim());
		} else if (name.equalsIgnoreCase("txt")) {
			sitesList.setTxt(currentValue.toString().trim());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may hand one element's text over in several calls, so each piece is appended.
		currentValue.append(ch, start, length);
	}
}
