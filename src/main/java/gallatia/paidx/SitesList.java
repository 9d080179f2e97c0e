/*
 * Collects parallel lists of version, link and text strings; each setter appends instead of
 * replacing, and each getter returns the live list, so FetchTask reads index 0 as the first entry
 * parsed.
 */
package gallatia.paidx;

import java.util.ArrayList;

public class SitesList {

	private ArrayList<String> ver = new ArrayList<String>();
	private ArrayList<String> link = new ArrayList<String>();
	private ArrayList<String> txt = new ArrayList<String>();

	public ArrayList<String> getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver.add(ver);
	}

	public ArrayList<String> getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt.add(txt);
	}

	public ArrayList<String> getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link.add(link);
	}

}
