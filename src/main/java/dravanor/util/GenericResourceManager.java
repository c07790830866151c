/*
 * Resource manager that builds each resource location by joining the stored location and the name
 * as plain strings, so the location must carry its own trailing separator. Images come from the
 * default Toolkit, read either as a URL or as a file path depending on the flag. Sounds always go
 * through a URL, wrapped in Sound and then SafeAudioClip. The MediaTracker uses the frame held by
 * the base class, and ShowURL does nothing.
 */
package dravanor.util;

import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

//-----------------------------------------------------------------------------
// Class: GenericResourceManager
//-----------------------------------------------------------------------------
public class GenericResourceManager extends ResourceManager {

  private String                mLocation;
  private boolean               mbUseURL;

  public GenericResourceManager(String strLocation, boolean bUseURL,
    Frame frame) {
    super(frame);
    mLocation=strLocation;
    mbUseURL=bUseURL;
  }

  protected Image CreateImage(String name) throws MalformedURLException {

    Image image;

    // For example, location "images/" and name "a.gif" give "images/a.gif", which the flag decides
    // to treat as a URL or as a file path.
    if (mbUseURL) {

      URL imageURL = new URL(mLocation + name);
      image=Toolkit.getDefaultToolkit().getImage(imageURL);

    } else {

      image=Toolkit.getDefaultToolkit().getImage(mLocation + name);

    }

    return image;
 
  }


  public AudioClip CreateSound(String name)
      throws MalformedURLException {
    // Sounds ignore mbUseURL, so a location that is not a valid URL makes this throw
    // MalformedURLException.
    return new SafeAudioClip(new Sound(new URL(mLocation + name)));
  }

  public MediaTracker GetMediaTracker() {
    return new MediaTracker(mFrame);
  }

  public URL GetResourceBase() {
    URL url=null;
    try {
      // In file-path mode the location is often not a URL; the exception is then reported and null
      // is returned.
      url = new URL(mLocation);
    } catch (MalformedURLException ex) {
      ExceptionManager.HandleException(ex);
    }
    return url;
  }

  public void ShowURL(URL url) {
  }

}
