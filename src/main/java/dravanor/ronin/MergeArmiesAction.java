/*
 * Runnable that adds every character of one army to another and then has the map gadget remove the
 * source army, passing the destination along.
 */
package dravanor.ronin;

import dravanor.ronin.character.RoninCharacter;
import dravanor.util.Iterator;

/**
 * Merge two Armies
 */
public class MergeArmiesAction implements Runnable
    {
    private Client mClient;

    private Army mSrc;
    private Army mDest;

    /**
     * Constructor
     */
    public MergeArmiesAction(Client oClient, Army oSrc, Army oDest)
        {
        mClient = oClient;
        mSrc = oSrc;
        mDest = oDest;
        }

    /**
     * Perform the merge
     */
    public void run()
        {
        Iterator oChars = mSrc.GetCharacterIterator();
        while (oChars.hasMoreElements())
            {
            mDest.AddCharacter((RoninCharacter)oChars.nextElement());
            }
        oChars.Relinquish();

        // Removal comes after all characters are added, so the destination already holds them when
        // the source leaves the map.
        mClient.GetClientGadget().GetMapGadget().RemoveArmy(mSrc, mDest);
        }
    }
