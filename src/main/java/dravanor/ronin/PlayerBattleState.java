/*
 * Per-player view of one battle: the player's ID, a known-area map sized to the battle's castle,
 * and a see-all flag that starts false. Each player gets its own KnownAreaMap, so visibility
 * counts and changed flags are kept separately for each player.
 */
package dravanor.ronin;

public class PlayerBattleState
    {
    //====================================================================
    //                       Data Members
    //====================================================================

    private int miPlayerID;
    private KnownAreaMap mKnownAreaMap;
    private boolean mbSeeAll;

    //====================================================================
    //                       Constructors/Initialization
    //====================================================================

    public PlayerBattleState(int iPlayerID, BattleState oBattleState)
        {
        miPlayerID = iPlayerID;
        // The battle state must already have its castle, because the castle's width and height
        // size the map.
        mKnownAreaMap = new KnownAreaMap(oBattleState.GetCastle().GetWidth(),
                                         oBattleState.GetCastle().GetHeight(),
                                         oBattleState.GetCastle());
        }

    //====================================================================
    //                        Public Methods
    //====================================================================

    public KnownAreaMap GetKnownAreaMap()
        {
        return mKnownAreaMap;
        }

    public int GetPlayerID()
        {
        return miPlayerID;
        }

    /**
     * Only stores the flag; setting it does not change the known-area map.
     */
    public void SetSeeAll(boolean bSeeAll)
        {
        mbSeeAll = bSeeAll;
        }

    public boolean CanSeeAll()
        {
        return mbSeeAll;
        }
    }
