package dravanor.util;

import java.applet.AudioClip;
import java.io.IOException;
import java.net.URL;

import sun.audio.AudioStream;

public class Sound implements AudioClip
{
	private AudioStream mAS;
	private boolean mbPlaying;

	public Sound(URL iURL)
	{
		try
		{
			mAS = new AudioStream(iURL.openStream());
		}
		catch (IOException e)
		{
			// On failure mAS stays null.
			ExceptionManager.HandleException(e);
		}
	}

	synchronized
	public void play()
	{
		sun.audio.AudioPlayer.player.start(mAS);
		mbPlaying = true;
	}

	synchronized
	public void stop()
	{
		// Stops only a stream started through this object's play.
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
