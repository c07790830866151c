// Stand-in for the browser's privilege API (netscape.security), which only a browser of the day
// supplied. Outside a browser there is no privilege to ask for, so enablePrivilege does nothing.
package netscape.security;

public class PrivilegeManager
{
	public static void enablePrivilege(String target)
	{
	}
}
