/*
 * Downloads an XML feed in the background, lets MyXMLHandler fill its static sitesList, and
 * compares the first version entry with the version passed as params[0]. On a mismatch the first
 * link and the text list are published, and onProgressUpdate hands them to the activity on the UI
 * thread.
 */
package gallatia.paidx;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class FetchTask extends AsyncTask<Object, Object, Object> {
	private Context ctx;

	public FetchTask(Context context) {
		ctx = context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities from the downloaded document
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The gallatia.paidx.feed system property can override the feed address.
			URL sourceUrl = new URL(System.getProperty("gallatia.paidx.feed",
					"http://www.bubblegames.example/bubblexmaspaid.xml"));
			MyXMLHandler myXMLHandler = new MyXMLHandler();
			xr.setContentHandler(myXMLHandler);
			xr.parse(new InputSource(sourceUrl.openStream()));
		} catch (Exception e) {
			// A failed download or parse is only printed, and the comparison still runs on
			// whatever sitesList holds.
			System.out.println("XML Pasing Excpetion = " + e);
		}
		try {
			SitesList sitesList = MyXMLHandler.sitesList;
			String s = String.valueOf(params[0]);
			if (!s.equals(sitesList.getVer().get(0))) {
				publishProgress(sitesList.getLink().get(0), sitesList.getTxt());
			}
		} catch (Exception e) {
			// Any failure here, such as an empty version list, becomes the task's result instead
			// of being thrown.
			return e;
		}
		return null;
	}

	/**
	 * Runs on the UI thread; ctx must be a GallaTiaActivity or the cast throws.
	 */
	@Override
	protected void onProgressUpdate(Object... values) {
		((GallaTiaActivity) ctx).CreateVersionScene(String.valueOf(values[0]), (ArrayList<String>) values[1]);
	}
}
