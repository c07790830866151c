package dravanor.util;

/**
 * Finds out what virtual machine and browser the program runs in.
 */
public final class BrowserSnoop
{
	private BrowserSnoop()
	{
	}

	/**
	 * True when the 1.1 class library is there.
	 */
	public static boolean IsJDK11Compatible()
	{
		try
		{
			Class.forName("java.lang.reflect.Method");
			return true;
		}
		catch (Throwable t)
		{
			return false;
		}
	}

	/**
	 * The browser's name as it reports itself, or the VM vendor outside a browser.
	 */
	public static String GetBrowserName()
	{
		try
		{
			String strName = System.getProperty("browser");
			if (strName == null)
			{
				strName = System.getProperty("java.vendor");
			}
			return strName;
		}
		catch (SecurityException e)
		{
			return "unknown";
		}
	}
}
