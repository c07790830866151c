// Stand-in for the web browser that hosted the applets (JDK 17 has no applet viewer): it does the
// browser's part and no more. It puts the named applet in a Frame, gives it an AppletStub and an
// AppletContext whose document base is the folder it starts in (so that Res/ resolves), takes the
// applet's parameters from name=value arguments, shows it, then calls init() and start().
//   java -cp target/classes browser.AppletViewer <applet class> [name=value ...]
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletViewer extends Frame implements AppletStub, AppletContext
{
	private Applet mApplet;
	private URL mDocumentBase;
	private Hashtable mParameters = new Hashtable();

	public AppletViewer(Applet applet, URL documentBase, Hashtable parameters)
	{
		super(applet.getClass().getName());
		mApplet = applet;
		mDocumentBase = documentBase;
		mParameters = parameters;
		applet.setStub(this);
		add("Center", applet);
		resize(Integer.parseInt(GetParameter("width", "640")), Integer.parseInt(GetParameter("height", "480")));
	}

	private String GetParameter(String name, String def)
	{
		String value = getParameter(name);
		return value == null ? def : value;
	}

	public boolean handleEvent(Event e)
	{
		if (e.id == Event.WINDOW_DESTROY)
		{
			mApplet.stop();
			mApplet.destroy();
			dispose();
			System.exit(0);
		}
		return super.handleEvent(e);
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return mDocumentBase; }
	public URL getCodeBase() { return mDocumentBase; }
	public String getParameter(String name) { return (String)mParameters.get(name.toLowerCase()); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { mApplet.resize(width, height); }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

	public Applet getApplet(String name)
	{
		return name.equals(GetParameter("name", mApplet.getClass().getName())) ? mApplet : null;
	}

	public Enumeration getApplets()
	{
		Vector applets = new Vector();
		applets.addElement(mApplet);
		return applets.elements();
	}

	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) { System.out.println("showDocument: " + url + " in " + target); }
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return new Vector().iterator(); }

	public static void main(String args[]) throws Exception
	{
		Hashtable parameters = new Hashtable();
		for (int i = 1; i < args.length; i++)
		{
			int iEquals = args[i].indexOf('=');
			parameters.put(args[i].substring(0, iEquals).toLowerCase(), args[i].substring(iEquals + 1));
		}
		Applet applet = (Applet)Class.forName(args[0]).newInstance();
		AppletViewer viewer = new AppletViewer(applet, new File(".").getCanonicalFile().toURI().toURL(), parameters);
		viewer.show();
		applet.init();
		applet.start();
	}
}
