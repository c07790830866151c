/*
 * A Player for the opposing side that gets no army of its own and remaps its images with a colour
 * map shared by all enemy players.
 */
package dravanor.ronin;

import dravanor.util.SparseIntegerMapping;

public class EnemyPlayer extends Player
    {

    //====================================================================
    //                       Data Members
    //====================================================================

    private static final int ENEMY_ID = 0;

    /**
     * Built on the first construction and shared by every instance; CleanUpClass drops it so the
     * next instance rebuilds it.
     */
    private static SparseIntegerMapping smColorMap;

    //====================================================================
    //                         Constructor & Initialization
    //====================================================================

    /**
     * Constructor
     */
    public EnemyPlayer(String strEnemyName, int iClientID, Client oClient)
    {
        // Passing false keeps Player's Init from creating an Army.
        super(strEnemyName, iClientID, oClient, false);
        Init();
    }

    public EnemyPlayer(Client oClient)
    {
        super(oClient, false);

        // Replaces the default ID and name that Player's constructor assigned; 0 is also the value
        // of Player.INVALID_ID.
        miID = ENEMY_ID;
        mName = "Enemy";

        Init();
    }

    // Common ctor code
    private void Init()
    {
        if (smColorMap == null)
        {
            smColorMap = new SparseIntegerMapping();
            smColorMap.AddMapping(0x937700,  0x7F0000);
            smColorMap.AddMapping(0xEBBB00,  0xBF0000);
            smColorMap.AddMapping(0xFFFF00,  0xFF0000);
        }

        mColorMap = smColorMap;
    }

    public static void CleanUpClass()
    {
        // Instances already created keep their own reference through mColorMap.
        smColorMap = null;
    }
} // class EnemyPlayer
