package dravanor.util;

import static org.junit.Assert.assertEquals;

import dravanor.graphics.ImageRemapper;

import java.awt.Frame;
import java.awt.Image;
import java.io.File;

import org.junit.Test;

/**
 * Needs a display and the resources under Res/.
 */
public class ResourceManagerTest
{
	@Test(timeout = 30000)
	public void EachSubRectangleOfAnImageIsRemappedApart() throws Exception
	{
		Frame frame = new Frame();
		ResourceManager rm = new GenericResourceManager(new File("Res").toURI().toString(), true, frame);
		try
		{
			// a character sheet is 160 x 96: first its pose column, then the rest
			rm.GetRemappedSubImage("Chars/Samu.gif", 0, 0, 32, 96, null, ImageRemapper.FLIP_HORZ);
			Image rest = rm.GetRemappedSubImage("Chars/Samu.gif", 32, 0, 128, 96, null, ImageRemapper.FLIP_HORZ);
			assertEquals(128, rest.getWidth(null));
		}
		finally
		{
			rm.ShutDown();
			frame.dispose();
		}
	}
}
