/*
 * Holds the fixed stats, card image and description for Unagi, together with her Swim special
 * order. It builds Unagi instances, and copies of them, for a controlling player. A single lazily
 * created shared instance is handed out by GetInstance and dropped by CleanUpClass.
 */
package dravanor.ronin.character;

import dravanor.ronin.Player;
import dravanor.ronin.order.Swim;

import java.net.MalformedURLException;

public class UnagiTemplate extends Template
{
  private static Template smInstance = null;
  
  public UnagiTemplate()
  {
    super("Unagi the Eel", 3, 5, 5, 20, 80, 3, 12, "Cards/unagi.gif","unag", "As a young pearl-diver, Unagi developed unmatched diving skills.  She can swim virtually undetected while holding her breath, and is an accomplished assassin.");
    AddSpecialOrder(new Swim());
  }
  
  public RoninCharacter CreateCharacter(Player controller) throws MalformedURLException
  {
    return(new Unagi(this, controller));
  }

  public RoninCharacter CopyCharacter(RoninCharacter sourceCharacter)
  {
      // The source must be an Unagi, or the cast throws ClassCastException.
      return(new Unagi((Unagi) sourceCharacter));
  }

  public static Template GetInstance()
  {
    if (smInstance == null)
    {
        smInstance = new UnagiTemplate();
    }
    
    return smInstance;
  }

    /**
     * After this, the next GetInstance builds a new template.
     */
    public static void CleanUpClass()
    {
        smInstance = null;
    }

}
