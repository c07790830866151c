/*
 * Registers the card images, one per path, with the ResourceSet base when constructed.
 */
package dravanor.ronin;

import dravanor.util.ResourceSet;

public class CardResourceSet extends ResourceSet {
  public CardResourceSet() {
    // The paths are passed as written, so their mixed letter case has to match the stored file
    // names wherever lookups are case-sensitive.
    AddImage("Cards/Archer.gif");
    AddImage("Cards/Ashigaru.gif");
    AddImage("Cards/Bandit.gif");
    AddImage("Cards/Card.gif");
    AddImage("Cards/Daimyo.gif");
    AddImage("Cards/Guard.gif");
    AddImage("Cards/Guide.gif");
    AddImage("Cards/Healer.gif");
    AddImage("Cards/Jito.gif");
    AddImage("Cards/Ninja.gif");
    AddImage("Cards/Samurai.gif");
    AddImage("Cards/Scout.gif");
    AddImage("Cards/Sensei.gif");
    AddImage("Cards/Torchbearer.gif");
    AddImage("Cards/Unagi.gif");
    AddImage("Cards/younglord.gif");
    AddImage("Cards/zenarcher.gif");
  }
}
