/*
 * Holds one side's campaign state: name, ID, koku treasury, owned characters, colour map, chat
 * history and, optionally, an army. UpdateKoku recomputes income as the stipend plus every castle
 * the player owns, and expenses as the upkeep of its living characters. It builds a text breakdown
 * for each and sets koku to their difference. Subclasses such as EnemyPlayer pass false to skip
 * creating an army and may supply their own colour map.
 */
package dravanor.ronin;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.CharacterSet;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.IntegerMapping;
import dravanor.util.Iterator;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;

public class Player
    {
    //====================================================================
    //                         Data Members
    //====================================================================

    public String mName;
    public int miID;
    /**
     * Treasury; starts at the stipend and is replaced, not added to, by each UpdateKoku.
     */
    public int miKoku;
    /**
     * Multi-line breakdowns rebuilt by UpdateIncome and UpdateExpenses; null until those have run.
     */
    public String mIncomeText;
    public String mExpenseText;
    public int miIncome;
    public int miExpenses;
    public int miStipend;
    /**
     * Colour substitution passed to the resource manager by GetRemappedImage; this class never
     * sets it.
     */
    public IntegerMapping mColorMap;
    /**
     * Characters owned by this player; UpdateExpenses locks on this set while sorting and reading
     * it.
     */
    public CharacterSet mCharacters;

    private Army mArmy;
    private Client mClient;
    private ChatHistory mChatHistory;

    private static final int DEFAULT_PLAYER_ID = 1;
    public static final int INVALID_ID = 0;

    private static final String DEFAULT_NAME = "Player";

    /**
     * Base income before castle income: 16 in a net game and 9 otherwise, chosen in Init.
     */
    private static final int DEFAULT_STIPEND = 9;
    private static final int NET_STIPEND = 16;

    //====================================================================
    //                         Constructor & Initialization
    //====================================================================

    /**
     * Constructor
     */
    public Player(String strName, int iID, Client oClient,
            boolean ShouldInitializeLocalData)
        {
        mName = strName;
        miID = iID;
        mClient = oClient;

        Init(ShouldInitializeLocalData);
        }

    public Player(Client oClient, boolean ShouldInitializeLocalData)
        {
        mClient = oClient;
        mName = DEFAULT_NAME;
        miID = DEFAULT_PLAYER_ID;

        Init(ShouldInitializeLocalData);
        }

    private void Init(boolean InitLocalData)
        {
        // Needs a non-null Client, because the stipend depends on whether the game is networked.
        if (mClient.IsNetGame())
            {
            miStipend = NET_STIPEND;
            }
        else
            {
            miStipend = DEFAULT_STIPEND;
            }

        mCharacters = new CharacterSet();

        miKoku = miStipend; 

        mChatHistory = new ChatHistory(4);

        if (InitLocalData)
            {
            CreateArmy();
            }
        }

    public void CreateArmy()
        {
        // Creates the army at most once; later calls keep the existing one.
        if (mArmy == null)
            {
            mArmy = new Army(this, mClient);
            }
        }

    /**
     * Loads the named image through the current resource manager with colours replaced according
     * to mColorMap; a malformed resource location surfaces as MalformedURLException.
     */
    public Image GetRemappedImage(String strName)
            throws MalformedURLException
        {
        return ResourceManager.GetRM().GetRemappedImage(strName, mColorMap);
        }

    /**
     * Starts from the stipend and adds each castle whose owner ID matches miID, using the net-game
     * income when networked. With a stipend of 9 and one owned castle worth 5, the total is 14.
     * The text then reads Plunder: 9 koku, a line for the castle at 5 koku, a separator and Total:
     * 14 koku.
     */
    private void UpdateIncome()
        {
        miIncome = miStipend;
        mIncomeText = new StringBuffer("Plunder: ").append(miStipend).append(
                " koku\n").toString();

        Iterator _it = mClient.GetCastles().GetIterator();
        Castle c;
        while(_it.hasMoreElements())
            {
            c = (Castle) _it.nextElement();
                {
                if (c.GetOwnerID() == miID)
                    {
                    int iIncomePoints;
                    if (mClient.IsNetGame())
                        {
                        iIncomePoints = c.GetIncomeForNetGame();
                        }
                    else
                        {
                        iIncomePoints = c.GetIncome();
                        }
                    miIncome += iIncomePoints;
                    mIncomeText = mIncomeText.concat(c.GetName())
                            .concat(": ").concat(String.valueOf(iIncomePoints))
                                    .concat(" koku\n");
                    }
                }
            }
        _it.Relinquish();
        mIncomeText = mIncomeText.concat(
            "--------------------------\nTotal: " +
                    String.valueOf(miIncome) + " koku");
        }

    /**
     * Sums the template cost of every character with hit points above zero, grouping consecutive
     * same-named characters into one line. It relies on Sort putting same names next to each
     * other; otherwise one name could appear on several lines. Living A (3), A (3) and B (2) give
     * 2 A: 6 koku, 1 B: 2 koku and a total of 8. With no living characters, only the separator and
     * Total: 0 koku remain.
     */
    private void UpdateExpenses()
        {
        miExpenses = 0;
        mExpenseText = "";
        String strCurrentName = null;
        int iSubTotal = 0;
        int iNumberOfType = 0;
        RoninCharacter oChar;
        // this code relies on our ability to sort all known characters
        synchronized (mCharacters)
            {
            mCharacters.Sort();
            Iterator oIt = mCharacters.GetIterator();
            while (oIt.hasMoreElements())
                {
                oChar = (RoninCharacter)oIt.nextElement();
                if (oChar.GetHitPoints() > 0)
                    {
                    if (strCurrentName == null)
                        {
                        strCurrentName = oChar.GetName();
                        iSubTotal = oChar.GetTemplate().miCost;
                        iNumberOfType = 1;
                        }
                    else if (strCurrentName.equals(oChar.GetName()))
                        {
                        iSubTotal += oChar.GetTemplate().miCost;
                        iNumberOfType++;
                        }
                    else
                        {
                        // A new name closes the previous group: its subtotal is added and its line
                        // written before the new group starts.
                        miExpenses += iSubTotal;
                        mExpenseText = mExpenseText + iNumberOfType + " "
                            + strCurrentName + ": " + iSubTotal + " koku\n";
                        strCurrentName = oChar.GetName();
                        iSubTotal = oChar.GetTemplate().miCost;
                        iNumberOfType = 1;
                        }
                    }
                }
            oIt.Relinquish();
            // The last group is only written here, after the loop; strCurrentName is still null
            // when no character is alive.
            if (strCurrentName != null)
                {
                miExpenses += iSubTotal;
                mExpenseText = mExpenseText + iNumberOfType + " "
                    + strCurrentName + ": " + iSubTotal + " koku\n";
                }

            mExpenseText = mExpenseText.concat(
                "--------------------------\nTotal: " +
                        String.valueOf(miExpenses) + " koku");

            } // end sync
        }

    public void UpdateKoku()
        {
        UpdateIncome();
        UpdateExpenses();
        // Income and expenses are both recomputed before the subtraction, so koku can go negative;
        // 14 income and 8 expenses give 6.
        miKoku = miIncome - miExpenses;
        }

    /**
     * Also stamps the new ID on every owned character, so their owner IDs stay equal to miID.
     */
    public void SetID(int iID)
        {
        miID = iID;

        Iterator _it = mCharacters.GetIterator();
        RoninCharacter c;
        while(_it.hasMoreElements())
            {
            c = (RoninCharacter) _it.nextElement();
                {
                c.SetOwnerID(miID);
                }

            }
        _it.Relinquish();
        }

    //====================================================================
    //                        Accessors & Mutators
    //====================================================================

    public Army GetArmy()
        {
        return mArmy;
        }

    /**
     * True when income equals the stipend, meaning no owned castle added income at the last
     * UpdateIncome; a castle with zero income also leaves it true. Before the first UpdateIncome,
     * miIncome is 0, so it returns false.
     */
    public boolean IsLandless()
        {
        if (miIncome == miStipend)
            {
            return true;
            }
        else
            {
            return false;
            }
        }

    public ChatHistory GetChatHistory()
        {
        return mChatHistory;
        }
    } // class Player
