/*
 * Pairs a clip with one of three command codes, PLAY, LOOP or STOP, which AudioPlayer's run loop
 * switches on.
 */
package dravanor.util;

import java.applet.AudioClip;

//-----------------------------------------------------------------------------
// Class: AudioPlayerRecord
//-----------------------------------------------------------------------------
class AudioPlayerRecord {
  AudioClip mClip;
  int             miCommand;

  static final int   PLAY=0;
  static final int   LOOP=1;
  static final int   STOP=2;


  AudioPlayerRecord (AudioClip clip, int iCommand) {
    mClip=clip;
    miCommand=iCommand;
  }

}
