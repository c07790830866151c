/*
 * Tracks three things for one grid the size of a castle map: which cells have ever been seen, how
 * many viewers currently see each cell, and which cells changed since a consumer last cleared
 * them. Update is called once per character. An appearing character reveals a fixed 89-cell disc
 * around it, and a departing one hides that disc. A one-step move touches only the trailing and
 * leading edges of the disc, using the offset tables. Visibility is a count, so overlapping discs
 * from several characters add up, and a cell only becomes invisible when its last viewer leaves.
 */
package dravanor.ronin;

import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.BitArray;
import dravanor.util.RadialTree;

public class KnownAreaMap
    {

    //====================================================================
    //                         Data Members
    //====================================================================

    private BitArray mKnownArea;
    /**
     * Set for each cell whose known or visible state changed; callers read it with HasChanged and
     * reset it with ClearChanged.
     */
    private BitArray mChanged;

    /**
     * Number of discs currently covering each cell, indexed [y][x], while the BitArrays take (x,
     * y).
     */
    private byte[][] mbVisible;

    private int miWidth;
    private int miHeight;

    private Castle mCastle;

    /**
     * Only controls whether the constructor builds the shared RadialTree; Update uses the fixed
     * disc either way.
     */
    private static boolean USE_LINE_OF_SIGHT = false;
    private static int RADIUS = 7;
    /**
     * Static, so it is shared by all maps and built at most once.
     */
    private static RadialTree smRadialTree;

    //====================================================================
    //                       Constructors/Initialization
    //====================================================================

    public KnownAreaMap(int iWidth, int iHeight, Castle oCastle)
        {
        miWidth = iWidth;
        miHeight = iHeight;
        mCastle = oCastle;

        mKnownArea = new BitArray(miWidth, miHeight);
        mChanged = new BitArray(miWidth, miHeight);

        mbVisible = new byte[miHeight][miWidth];

        // Create the radial tree
        if (USE_LINE_OF_SIGHT)
            {
            if (smRadialTree == null)
                {
                smRadialTree = new RadialTree(RADIUS);
                }
            }
        }

    //====================================================================
    //                         Public Methods
    //====================================================================

    public int GetWidth()
        {
        return miWidth;
        }

    public int GetHeight()
        {
        return miHeight;
        }

    public void KnowAll()
        {
        // Marks the whole grid known and changed without touching the visibility counts.
        mKnownArea.Set();
        mChanged.Set();
        }

    private void Show(int iX, int iY)
        {
        // Off-grid cells are ignored, so discs near the edge are clipped instead of failing.
        if (iX < 0  ||  iY < 0  ||  iX >= miWidth  ||  iY >= miHeight)
            {
            return;
            }

        // Is it visible for the first time, or newly visible, or what?
        if (mbVisible[iY][iX] == 0  ||  !mKnownArea.Get(iX, iY))
            {
            // Flagged when the count is still 0 (the cell is becoming visible) or the cell was
            // never known; a cell already covered by another disc is left unflagged.
            mChanged.Set(iX, iY);
            }

        mKnownArea.Set(iX, iY);
        mbVisible[iY][iX]++;
        }

    /**
     * Covers columns iX-iDX to iX+iDX on the rows iDY below and above iY, or only row iY when iDY
     * is 0, so the centre row is not shown twice. For example, (10,10,1,5) shows x 9 to 11 on rows
     * 5 and 15.
     */
    private void ShowRow(int iX, int iY, int iDX, int iDY)
        {
        int iStartX = iX - iDX;
        int iEndX = iX + iDX;

        if (iDY != 0)
            {
            for (int x = iStartX; x <= iEndX; x++)
                {
                Show(x, iY + iDY);
                Show(x, iY - iDY);
                }
            }
        else
            {
            for (int x = iStartX; x <= iEndX; x++)
                {
                Show(x, iY);
                }
            }
        }

    /**
     * Reveals a disc whose half-widths for row offsets 0 to 5 are 5, 5, 4, 4, 3 and 1, which gives
     * 11+2*(11+9+9+7+3) = 89 cells. HideCircle uses the same rows, so the counts return to where
     * they were.
     */
    private void ShowCircle(int iX, int iY)
        {
        ShowRow(iX, iY, 1, 5);
        ShowRow(iX, iY, 3, 4);
        ShowRow(iX, iY, 4, 3);
        ShowRow(iX, iY, 4, 2);
        ShowRow(iX, iY, 5, 1);
        ShowRow(iX, iY, 5, 0);
        }

    private void Hide(int iX, int iY)
        {
        if (iX < 0  ||  iY < 0  ||  iX >= miWidth  ||  iY >= miHeight)
            {
            return;
            }

        // Is it becoming non-visible
        if (mbVisible[iY][iX] == 1)
            {
            // Flagged only on the step from 1 to 0, when the last viewer leaves; the cell stays
            // known.
            mChanged.Set(iX, iY);
            }

        mbVisible[iY][iX]--;
        }

    /**
     * Mirror of ShowRow that decrements the same cells.
     */
    private void HideRow(int iX, int iY, int iDX, int iDY)
        {
        int iStartX = iX - iDX;
        int iEndX = iX + iDX;

        if (iDY != 0)
            {
            for (int x = iStartX; x <= iEndX; x++)
                {
                Hide(x, iY + iDY);
                Hide(x, iY - iDY);
                }
            }
        else
            {
            for (int x = iStartX; x <= iEndX; x++)
                {
                Hide(x, iY);
                }
            }
        }

    /**
     * Undoes ShowCircle only when it is given the same centre the disc was shown at; any other
     * centre leaves counts raised in some cells and lowered in others.
     */
    private void HideCircle(int iX, int iY)
        {
        HideRow(iX, iY, 1, 5);
        HideRow(iX, iY, 3, 4);
        HideRow(iX, iY, 4, 3);
        HideRow(iX, iY, 4, 2);
        HideRow(iX, iY, 5, 1);
        HideRow(iX, iY, 5, 0);
        }

    public boolean IsKnown(int iX, int iY)
        {
        return mKnownArea.Get(iX, iY);
        }

    public boolean HasChanged(int iX, int iY)
        {
        return mChanged.Get(iX, iY);
        }

    public void SetChanged(int iX, int iY)
        {
        mChanged.Set(iX, iY);
        }

    public void ClearChanged(int iX, int iY)
        {
        mChanged.Clear(iX, iY);
        }

    /**
     * True while the count is nonzero. Unlike Show and Hide it does not check bounds, so the
     * coordinates must lie inside the grid.
     */
    public boolean IsVisible(int iX, int iY)
        {
        if (mbVisible[iY][iX] == 0)
            return false;
        else
            return true;
        }

    /**
     *  All deltas to hide the respective field of vision.
     */
    private static int smLateralDX[] = {5, 5, 5,
                                          4,      4,
                                          4,      4,
                                      3,                  3,
                                  1,                          1};

    /**
     * Paired with smLateralDX by index. Each (major, minor) pair is the disc's outermost cell
     * along the movement axis at one sideways offset, such as (5,0), (4,2) or (1,5). A one-step
     * straight move therefore hides 11 cells behind the old centre and shows 11 ahead of the new
     * one.
     */
    private static int smLateralDY[] = {0, 1, -1,
                                          2, -2,
                                          3, -3,
                                     4, -4,
                                  5, -5};

    /**
     * Paired with smDiagonalDY by index into 15 offsets for one-step diagonal moves. Each
     * direction applies them with its own signs and axis order, so each pair yields one cell to
     * hide from the old disc and one to show in the new disc.
     */
    private static int smDiagonalDX[] = {-3, 4, -1, 5,
                                           0, 5, 1, 5,
                                        1, 4,
                                   2, 4,
                                3, 4,
                             3};

    private static int smDiagonalDY[] = {4, -3,
                                        5, -1,
                                           5, 0,
                                           5, 1,
                                        4, 1,
                                    4, 2,
                                4, 3,
                             3};

    /**
     * Adjusts visibility for one character whose position is already updated; iOldX and iOldY are
     * its previous cell. InNewSight wins and only shows the disc at the new cell. InOldSight only
     * hides the disc at the old cell. When neither is set, the difference between the old and new
     * cells chooses the move handling.
     */
    public void Update(RoninCharacter oChar, boolean InNewSight,
                                boolean InOldSight, int iOldX, int iOldY)
        {
        int iNewX = oChar.GetPosition().x;
        int iNewY = oChar.GetPosition().y;

        if (InNewSight)
            {
            // Appearing for the first time
            ShowCircle(iNewX, iNewY);
            }
        else if (InOldSight)
            {
            // Disappeared from the map, depart
            HideCircle(iOldX, iOldY);
            }
        else
            {
            // Move
            int iDX = iNewX - iOldX;
            int iDY = iNewY - iOldY;

            // A jump of more than one cell on either axis falls back to hiding the whole old disc
            // and showing the whole new one. A shared cell seen only by this character drops to 0
            // and back, so it is flagged changed even though it stays visible.
            if (Math.abs(iDX) > 1  ||  Math.abs(iDY) > 1)
                {
                HideCircle(iOldX, iOldY);
                ShowCircle(iNewX, iNewY);
                }
            else if (iDX ==  0)
                {
                if (iDY ==  1)
                    {
                    // Moved north
                    for (int iIndex = 0;  iIndex < smLateralDX.length;  iIndex++)
                        {
                        int iMajorStep = smLateralDX[iIndex];
                        int iMinorStep = smLateralDY[iIndex];
                        // When Y grows by one, each pair hides the trailing cell at oldY-major and
                        // shows the leading cell at newY+major. From (10,10) to (10,11), pair
                        // (5,0) hides (10,5) and shows (10,16). Cells between them stay covered by
                        // both discs, so their counts are left alone.
                        Hide(iOldX + iMinorStep, iOldY - iMajorStep);
                        Show(iNewX + iMinorStep, iNewY + iMajorStep);
                        }
                    }
                else if (iDY == -1)
                    {
                    // Moved south
                    for (int iIndex = 0;  iIndex < smLateralDX.length;  iIndex++)
                        {
                        int iMajorStep = smLateralDX[iIndex];
                        int iMinorStep = smLateralDY[iIndex];
                        Hide(iOldX + iMinorStep, iOldY + iMajorStep);
                        Show(iNewX + iMinorStep, iNewY - iMajorStep);
                        }
                    }
                else
                    {
                    // No change
                    }
                }
            else if (iDX == 1)
                {
                if (iDY == 1)
                    {
                    // Moved northeast
                    for (int iIndex = 0;  iIndex < smDiagonalDX.length;  iIndex++)
                        {
                        int iMajorStep = smDiagonalDX[iIndex];
                        int iMinorStep = smDiagonalDY[iIndex];
                        // With pair (-3,4) this hides (oldX-4, oldY+3), which lies in the old disc
                        // but not the new one, and shows (newX-3, newY+4), which only the new disc
                        // covers.
                        Hide(iOldX - iMinorStep, iOldY - iMajorStep);
                        Show(iNewX + iMajorStep, iNewY + iMinorStep);
                        }
                    }
                else if (iDY == 0)
                    {
                    // Moved east
                    for (int iIndex = 0;  iIndex < smLateralDX.length;  iIndex++)
                        {
                        int iMajorStep = smLateralDX[iIndex];
                        int iMinorStep = smLateralDY[iIndex];
                        // The same tables with the axes swapped: pair (5,1) hides (oldX-5, oldY+1)
                        // and shows (newX+5, newY+1).
                        Hide(iOldX - iMajorStep, iOldY + iMinorStep);
                        Show(iNewX + iMajorStep, iNewY + iMinorStep);
                        }
                    }
                else if (iDY == -1)
                    {
                    // Moved southeast
                    for (int iIndex = 0;  iIndex < smDiagonalDX.length;  iIndex++)
                        {
                        int iMajorStep = smDiagonalDX[iIndex];
                        int iMinorStep = smDiagonalDY[iIndex];
                        Hide(iOldX - iMinorStep, iOldY + iMajorStep);
                        Show(iNewX + iMajorStep, iNewY - iMinorStep);
                        }
                    }
                else
                    {
                    // No change
                    }
                }
            else if (iDX == -1)
                {
                if (iDY == 1)
                    {
                    // Moved northwest
                    for (int iIndex = 0;  iIndex < smDiagonalDX.length;  iIndex++)
                        {
                        int iMajorStep = smDiagonalDX[iIndex];
                        int iMinorStep = smDiagonalDY[iIndex];
                        Hide(iOldX + iMajorStep, iOldY - iMinorStep);
                        Show(iNewX - iMinorStep, iNewY + iMajorStep);
                        }
                    }
                else if (iDY == 0)
                    {
                    // Moved west
                    for (int iIndex = 0;  iIndex < smLateralDX.length;  iIndex++)
                        {
                        int iMajorStep = smLateralDX[iIndex];
                        int iMinorStep = smLateralDY[iIndex];
                        Hide(iOldX + iMajorStep, iOldY + iMinorStep);
                        Show(iNewX - iMajorStep, iNewY + iMinorStep);
                        }
                    }
                else if (iDY == -1)
                    {
                    // Moved southwest
                    for (int iIndex = 0;  iIndex < smDiagonalDX.length;  iIndex++)
                        {
                        int iMajorStep = smDiagonalDX[iIndex];
                        int iMinorStep = smDiagonalDY[iIndex];
                        Hide(iOldX + iMajorStep, iOldY + iMinorStep);
                        Show(iNewX - iMinorStep, iNewY - iMajorStep);
                        }
                    }
                else
                    {
                    // No change
                    }
                }
            else
                {
                // No change
                }
            }  // Move
        }  // Update
    }  // class KnownAreaMap
