/*
 * Checks that DumpLink.main copies the bytes behind a file URL to standard output without changing
 * them. The data holds a zero byte, a 0xff byte and a newline, so any text conversion or
 * truncation would change the result.
 */
package dravanor.io;

import static org.junit.Assert.assertArrayEquals;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DumpLinkTest
{
	@Test(timeout = 10000)
	public void CopiesFileUrlToStandardOutput() throws Exception
	{
		byte[] abData = { 'a', 'b', 0, (byte) 0xff, '\n', 'z' };
		File file = File.createTempFile("dumplink", ".bin");
		file.deleteOnExit();
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(abData);
		fos.close();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream oldOut = System.out;
		// Buffered like the real standard output, so unflushed bytes are lost.
		System.setOut(new PrintStream(new BufferedOutputStream(out), true));
		try
		{
			DumpLink.main(new String[] { file.toURI().toURL().toString() });
		}
		finally
		{
			// Restored in finally, so a failing main does not leave later code writing into the
			// byte buffer.
			System.setOut(oldOut);
		}

		assertArrayEquals(abData, out.toByteArray());
	}
}
