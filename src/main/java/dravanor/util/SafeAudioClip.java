/*
 * Wraps an AudioClip so that play, stop and loop go to the AudioPlayer singleton instead of
 * calling the clip directly. The static helpers are synchronized on the class, so these calls are
 * serialized across all wrappers.
 */
package dravanor.util;

import java.applet.AudioClip;

public class SafeAudioClip implements AudioClip
{
	private AudioClip mClip;

	public SafeAudioClip(AudioClip iClip)
	{
		mClip = iClip;
	}

	public void play()
	{
		Play(mClip);
	}

	public void stop()
	{
		Stop(mClip);
	}

	public void loop()
	{
		Loop(mClip);
	}

	// statics

	synchronized private static void Play(AudioClip clip)
	{
		AudioPlayer.GetInstance().Play(clip);
	}

	synchronized private static void Stop(AudioClip clip)
	{
		AudioPlayer.GetInstance().Stop(clip);
	}

	synchronized private static void Loop(AudioClip clip)
	{
		AudioPlayer.GetInstance().Loop(clip);
	}
}
