// Stand-in for sun.audio.AudioStream, which is gone from the JDK: it holds the .au data of one
// sound so that AudioPlayer can hand it on to javax.sound.sampled.
package sun.audio;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioStream extends FilterInputStream
{
	public AudioStream(InputStream in) throws IOException
	{
		super(new BufferedInputStream(in));
	}
}
