/*
 * Empty applet subclass that adds nothing to Applet.
 */
package dravanor.test;

import java.applet.Applet;

public class Test extends Applet {
}
