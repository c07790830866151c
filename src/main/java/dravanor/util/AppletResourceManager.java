/*
 * Loads images and audio clips for an applet from a "Res/" folder under a given base URL, and
 * opens pages through the applet's context. The constructor walks up the applet's container chain
 * so that the base ResourceManager gets the enclosing Frame. If an image or sound load throws
 * SecurityException, it is tried once more after requesting the UniversalFileRead privilege from
 * Netscape's PrivilegeManager. ShutDown clears the applet and base references after the base class
 * shuts down, so the loading methods cannot run after it.
 */
package dravanor.util;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.security.PrivilegeManager;

//-----------------------------------------------------------------------------
// Class: AppletResourceManager
//-----------------------------------------------------------------------------
public class AppletResourceManager extends ResourceManager {

  private Applet                mApplet;
  URL mResourceBase;


  public AppletResourceManager(Applet applet, URL resourceBase) {
    // FindFrame is static because it runs inside the super call, before this object's fields
    // exist; it yields null when no Frame encloses the applet.
    super(FindFrame(applet));
    mApplet=applet;
    mResourceBase=resourceBase;
  }

  protected Image CreateImage(String name) throws MalformedURLException {
    try {
      // The name is resolved against mResourceBase under "Res/", so "a.gif" loads Res/a.gif below
      // that base.
      return mApplet.getImage(mResourceBase,"Res/" + name);
    } catch (SecurityException se) {
      // retry with file read privilege granted
      PrivilegeManager.enablePrivilege("UniversalFileRead");
      return mApplet.getImage(mResourceBase,"Res/" + name);
    }
  }



  public AudioClip CreateSound(String name)
      throws MalformedURLException {
    try {
      // The applet's clip is wrapped in SafeAudioClip, and that wrapper is what callers receive.
      return (new SafeAudioClip(mApplet.getAudioClip(mResourceBase,
        "Res/" + name)));
    } catch (SecurityException se) {
      // retry with file read privilege granted
      PrivilegeManager.enablePrivilege("UniversalFileRead");
      return (new SafeAudioClip(mApplet.getAudioClip(mResourceBase,
        "Res/" + name)));
    }
  }



  public MediaTracker GetMediaTracker() {
    return new MediaTracker(mApplet);
  }

  private static Frame FindFrame(Applet applet) {

    Component component = applet;

    // Stops at the first Frame ancestor, or at null once the top of the container chain is passed.
    while (component != null && !(component instanceof Frame)) {
      component = component.getParent();
    }

    return (Frame) component;

  }

  public URL GetResourceBase() {
    return mResourceBase;
  }

  public void ShowURL(URL url) {
    mApplet.getAppletContext().showDocument(url);
  }

  public void ShutDown() {
    super.ShutDown();
    mApplet=null;
    mResourceBase=null;
  }

}
