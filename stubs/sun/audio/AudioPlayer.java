// Stand-in for sun.audio.AudioPlayer, which is gone from the JDK: it plays the .au data of an
// AudioStream through javax.sound.sampled. On a machine with no audio device it says so once and
// plays nothing.
package sun.audio;

import java.io.InputStream;
import java.util.Hashtable;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AudioPlayer
{
	public static final AudioPlayer player = new AudioPlayer();

	private Hashtable mClips = new Hashtable();
	private boolean mbNoDevice;

	public synchronized void start(InputStream in)
	{
		if (mbNoDevice)
		{
			return;
		}
		try
		{
			Clip clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(in));
			mClips.put(in, clip);
			clip.start();
		}
		catch (IllegalArgumentException e)
		{
			NoDevice(e);
		}
		catch (Exception e)
		{
			if (AudioSystem.getMixerInfo().length == 0)
			{
				NoDevice(e);
			}
			else
			{
				System.out.println("Could not play sound: " + e);
			}
		}
	}

	public synchronized void stop(InputStream in)
	{
		Clip clip = (Clip)mClips.remove(in);
		if (clip != null)
		{
			clip.stop();
			clip.close();
		}
	}

	private void NoDevice(Exception e)
	{
		mbNoDevice = true;
		System.out.println("No audio device: sounds are not played (" + e + ")");
	}
}
