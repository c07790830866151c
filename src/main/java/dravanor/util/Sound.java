/*
 * Plays audio from a URL through the shared sun.audio player. The constructor opens the stream; if
 * opening fails, the error goes to ExceptionManager and the stream stays null. loop does nothing.
 */
package dravanor.util;

import java.applet.AudioClip;
import java.io.IOException;
import java.net.URL;

import sun.audio.AudioStream;

public class Sound implements AudioClip
{
	private AudioStream mAS;
	private boolean mbPlaying;
	private URL mURL;
	private boolean mbStarted;

	public Sound(URL iURL)
	{
		mURL = iURL;
		try
		{
			mAS = new AudioStream(iURL.openStream());
		}
		catch (IOException e)
		{
			ExceptionManager.HandleException(e);
		}
	}

	synchronized
	public void play()
	{
		// An AudioStream is used up by playing it, so every play after the first closes the old
		// stream and opens a fresh one from the URL. mbPlaying is cleared only by stop, not when
		// the sound ends.
		if(mbStarted)
		{
			if(mbPlaying)
			{
				sun.audio.AudioPlayer.player.stop(mAS);
			}
			try
			{
				if(mAS != null)
				{
					mAS.close();
				}
				mAS = new AudioStream(mURL.openStream());
			}
			catch (IOException e)
			{
				ExceptionManager.HandleException(e);
			}
		}
		sun.audio.AudioPlayer.player.start(mAS);
		mbPlaying = true;
		mbStarted = true;
	}

	synchronized
	public void stop()
	{
		if(mbPlaying)
		{
			sun.audio.AudioPlayer.player.stop(mAS);
			mbPlaying = false;
		}
	}

	synchronized
	public void loop()
	{
	}

}
