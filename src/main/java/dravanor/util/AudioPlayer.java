/*
 * Runs one background thread that plays, loops and stops audio clips from a command queue, so
 * callers only enqueue and never make the clip calls themselves. GetInstance creates and starts
 * the thread on first use. Play, Loop and Stop add AudioPlayerRecord commands, and run takes them
 * off one at a time, sleeping 50 ms whenever the queue is empty. While disabled, new play and loop
 * requests are dropped and queued ones are discarded, but stop commands are still queued and
 * carried out. CleanUpClass ends the thread and clears the singleton, so the next GetInstance
 * starts a new one.
 */
package dravanor.util;

import java.applet.AudioClip;

//-----------------------------------------------------------------------------
// Class: AudioPlayer
//-----------------------------------------------------------------------------
public class AudioPlayer extends Thread {

  private Queue         mQueue                = new Queue();
  private boolean       mbDone;
  private boolean       mbIgnoreQueueLength;
  private boolean       mbDisabled;

  static private AudioPlayer smAudioPlayer;

  private static final int           SLEEP            = 50;
  private static final int           MAX_QUEUE_LENGTH = 3;


  private AudioPlayer() {
    super("dravanor.util.AudioPlayer");
  }

  public void Play(AudioClip audioClip) {
    // queues up audio to play
    if (!mbDisabled && (mQueue.Size() < MAX_QUEUE_LENGTH ||
        mbIgnoreQueueLength)) {
      // The cap of 3 counts every pending command, stops and loops included. A Play arriving with
      // 3 already waiting is dropped silently unless SetIgnoreQueueLength(true) was called.
      mQueue.Enqueue(new AudioPlayerRecord(audioClip, AudioPlayerRecord.PLAY));
    }
  }

  public void Loop(AudioClip audioClip) {
    // Loop requests have no queue-length cap; only the disabled flag gates them.
    if (!mbDisabled) {
      mQueue.Enqueue(new AudioPlayerRecord(audioClip, AudioPlayerRecord.LOOP));
    }
  }

  public void Stop(AudioClip audioClip) {
    // run through the stop queue regardless of the status
    //  of mbDisabled
    mQueue.Enqueue(new AudioPlayerRecord(audioClip, AudioPlayerRecord.STOP));
  }

  public void Enable() {
    mbDisabled = false;
  }

  public void Disable() {
    mbDisabled = true;
  }

  synchronized static public AudioPlayer GetInstance() {

    if (smAudioPlayer == null) {
      // Creation and start happen inside the synchronized method, so concurrent first calls still
      // produce a single thread.
      smAudioPlayer = new AudioPlayer();
      smAudioPlayer.start();
    }
    return smAudioPlayer;
  }

  public void run() {

    AudioPlayerRecord audioPlayerRecord;

    while (true) {

      // Checked once per pass; Kill sets it and also stops the thread directly.
      if (mbDone)
        break;

      if (!mQueue.IsEmpty()) {

        // get the head of the queue
        audioPlayerRecord = (AudioPlayerRecord) mQueue.Dequeue();

        // A record taken off the queue while disabled is thrown away unless it is a STOP, so a
        // looping clip can still be silenced.
        if (!mbDisabled || audioPlayerRecord.miCommand == AudioPlayerRecord.STOP) {

          switch (audioPlayerRecord.miCommand) {

            case AudioPlayerRecord.PLAY:
              audioPlayerRecord.mClip.play();
              break;

            case AudioPlayerRecord.LOOP:
              audioPlayerRecord.mClip.loop();
              break;

            case AudioPlayerRecord.STOP:
              audioPlayerRecord.mClip.stop();
              break;

          }

        }

      } else {

        try {
          // Polling interval; an empty queue is rechecked every 50 ms.
          sleep(SLEEP);
        } catch (InterruptedException e) {
        }

      }

    }

  }

  private void Kill() {
    ResourceManager.GetPrintStream().println("AudioPlayer.Kill - begin");
    mbDone = true;
    stop();
    ResourceManager.GetPrintStream().println("AudioPlayer.Kill - end");
  }

  static public void CleanUpClass() {
    if (smAudioPlayer != null) {
      smAudioPlayer.Kill();
      smAudioPlayer = null;
    }
  }

  /**
   * Only Play looks at this flag.
   */
  public void SetIgnoreQueueLength(boolean ignoreQueueLength) {
    mbIgnoreQueueLength = ignoreQueueLength;
  }

}
