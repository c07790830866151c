/*
 * Runs applets inside an AppletViewer whose document base is the canonical working directory, and
 * checks what they print. The checks cover the Chooser's showDocument target with and without
 * parameters, LoadingTest's completion line, and NetSwamper's send and receive lines.
 */
package dravanor.ronin;

import static org.junit.Assert.assertTrue;

import browser.AppletViewer;
import dravanor.test.NetSwamper;

import java.applet.Applet;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The applets as the browser stand-in hosts them, from the checkout root. Needs a display.
 */
public class AppletTest
{
	/**
	 * Turns the flat name, value, name, value array into the viewer's parameter table, attaches
	 * the viewer, and returns all that init prints to standard output; an odd-length array throws
	 * on its last name.
	 */
	private String Run(Applet applet, String parameters[]) throws Exception
	{
		Hashtable table = new Hashtable();
		for (int i = 0; i < parameters.length; i += 2)
		{
			table.put(parameters[i], parameters[i + 1]);
		}
		new AppletViewer(applet, new File(".").getCanonicalFile().toURI().toURL(), table);

		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try
		{
			applet.init();
		}
		finally
		{
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test(timeout = 30000)
	public void ChooserShowsTheJDK11PageInTheNamedFrame() throws Exception
	{
		// With no parameters the Chooser is expected to show RoninJar.html, resolved against the
		// working directory, in _self.
		URL page = new URL(new File(".").getCanonicalFile().toURI().toURL(), "RoninJar.html");
		assertTrue(Run(new Chooser(), new String[0]).contains("showDocument: " + page + " in _self"));

		page = new URL(page, "Other.html");
		// jdk11page and frame override the page, which is resolved against the first one, and the
		// target frame name.
		assertTrue(Run(new Chooser(), new String[] { "jdk11page", "Other.html", "frame", "main" })
			.contains("showDocument: " + page + " in main"));
	}

	@Test(timeout = 60000)
	public void LoadingTestLoadsEverySetAndShutsDown() throws Exception
	{
		assertTrue(Run(new LoadingTest(), new String[0]).contains("LoadingTest.init - Test done"));
	}

	@Test(timeout = 60000)
	public void NetSwamperSendsAndReceives() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Run captures only what init prints and then puts this stream back, so lines printed
		// after init land here; the loop polls every 100 ms until both lines have appeared or the
		// JUnit timeout ends the test.
		System.setOut(new PrintStream(bytes, true));
		try
		{
			Run(new NetSwamper(), new String[0]);
			while (!bytes.toString().contains("NetSwamper sent: ")
				|| !bytes.toString().contains("NetSwamper received: "))
			{
				Thread.sleep(100);
			}
		}
		finally
		{
			System.setOut(out);
		}
	}
}
