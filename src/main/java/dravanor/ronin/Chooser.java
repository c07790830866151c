/*
 * A redirect applet. It picks a target page by whether the runtime is JDK 1.1 compatible, lets
 * applet parameters override the default page names, resolves the page against the document base,
 * and shows it, in a named frame if one is given.
 */
package dravanor.ronin;

import dravanor.util.AppletResourceManager;
import dravanor.util.ExceptionManager;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

public class Chooser extends Applet {
	private static final String JDK10PARAMNAME = "jdk10page";
	private static final String JDK11PARAMNAME = "jdk11page";
	private static final String FRAMEPARAMNAME = "frame";
	private static final String DEFAULTJDK10PAGE = "RoninZip.html";
	private static final String DEFAULTJDK11PAGE = "RoninJar.html";

	public void init() {
		// See if we're running under JDK 1.0 or JDK 1.1
		AppletResourceManager resourceManager =
			new AppletResourceManager(this, getDocumentBase());

		String pageName = null;
		String defaultPageName = null;
		if (resourceManager.IsJDK11Compatible()) {
			pageName = getParameter(JDK11PARAMNAME);
			defaultPageName = DEFAULTJDK11PAGE;
		}
		else {
			pageName = getParameter(JDK10PARAMNAME);
			defaultPageName = DEFAULTJDK10PAGE;
		}
		// A missing parameter falls back to the default for the detected runtime.
		if (pageName == null) pageName = defaultPageName;

		// Find what frame to go in
		String frameName = getParameter(FRAMEPARAMNAME);

		// Go!
		try {
			// Resolved relative to the hosting page, so "RoninJar.html" points to a file in the
			// same directory.
			URL gotoURL = new URL(getDocumentBase(), pageName);
			System.out.print("Chooser.init - choosing: " + pageName);
			// Without the frame parameter, showDocument replaces the current page.
			if (frameName != null) {
				System.out.print("#" + frameName);
				getAppletContext().showDocument(gotoURL, frameName);
			}
			else {
				getAppletContext().showDocument(gotoURL);
			}
			System.out.println();
		}
		catch (MalformedURLException except) {
			// A bad page name is only reported, and no navigation happens.
			ExceptionManager.HandleException(except);
		}
	}
}
