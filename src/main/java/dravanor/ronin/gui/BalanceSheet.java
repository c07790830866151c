/*
 * Builds the treasury screen: a wallpaper, a centred title, two framed columns for income and
 * expenses, and a comment line giving the surplus or shortage. CreateGadgets lays these out once,
 * inside a box of at most 640×480 centred in the gadget. Show fills the labels from the Player
 * after UpdateKoku. On the first Paint, help is offered once per instance: in a network game a
 * message points to F1; otherwise the help dialog opens.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RectGadget;
import dravanor.gawk.Wallpaper;
import dravanor.ronin.Client;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.Player;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class BalanceSheet extends Collage implements HelpProvider
{
    private Player mPlayer;
    private Client mClient;
    private ClientGadget mClientGadget;

    private LabelGadget mIncomeLabel;
    private LabelGadget mExpenseLabel;
    private LabelGadget mCommentLabel;

    private String mText;

    /**
     * Set after the first Paint so the help prompt or dialog appears only once.
     */
    private boolean mbHelped;

    private static final String HELP_TITLE = "The Treasury";
    // Koku was a measurement of rice, the amount sufficient to feed a man for one year.
    private static final String HELP_TEXT = "In the treasury you can view your finances, "
        + "which will become increasingly important as you conquer more territories and build a stronger fighting force."
        + " Your income is represented in Koku, the amount of rice required to feed a man for a year."
        + " Each castle yields an income and each of your troops requires a salary."
        + " You can only hire troops if you can afford to pay them.";

    /**
     * Spacing in pixels between the box edges, columns and rows.
     */
    private static final int GAP = 10;
    private static final int MAX_WIDTH = 640;
    private static final int MAX_HEIGHT = 480;
    private static final Color YELLOW = new Color( 248, 240, 166 );

    public BalanceSheet( int x, int y, int w, int h, int iTag
                       , Image image, Player player, GuiFont gf
                       , ClientGadget clientGadget, Client client )
    {
        super( x, y, w, h, iTag );

        mPlayer = player;
        mClientGadget = clientGadget;
        mClient = client;

        // The wallpaper is added before the labels and frames and covers the whole gadget.
        AddGadget( new Wallpaper( image, 0, 0, w, h, 0 ) );
        CreateGadgets( gf );
    }

    private void CreateGadgets( GuiFont gf )
    {
        int iX = 0;
        int iY = 0;
        int iW = GetWidth();
        int iH = GetHeight();

        // central alignment
        if( iW > MAX_WIDTH )
        {
            // Centres the layout box; for example, width 800 gives iX = 80 and iW = 640.
            iX = ( iW - MAX_WIDTH ) >> 1;
            iW = MAX_WIDTH;
        }
        if( iH > MAX_HEIGHT )
        {
            iY = ( iH - MAX_HEIGHT ) >> 1;
            iH = MAX_HEIGHT;
        }

        // Each column's width leaves three gaps across; at iW 640 that is (640 − 30) / 2 = 305.
        int iW3 = ( iW - ( GAP * 3 ) ) >> 1;
        // Column height leaves room for five gaps and three font rows (title, headings, comment);
        // at iH 480 with a 16-pixel font, 480 − 50 − 48 = 382.
        int iH3 = iH - ( GAP * 5 ) - ( gf.GetHeight() * 3 );

        String s = " Treasury ";
        int iLabelW = gf.GetWidth( s );
        AddGadget( new LabelGadget( s, gf, iX + ( ( iW - iLabelW ) >> 1 ), iY + GAP, 1, YELLOW ) );

        s = "Income";
        iLabelW = gf.GetWidth( s );
        // Column headings sit on the second row, each centred over its column.
        AddGadget( new LabelGadget( s, gf, iX + GAP + ( ( iW3 - iLabelW ) >> 1 ), iY + ( GAP << 1 ) + gf.GetHeight(), 1 ) );

        s = "Expenses";
        iLabelW = gf.GetWidth( s );
        AddGadget( new LabelGadget( s, gf, iX + ( GAP << 1 ) + iW3 + ( ( iW3 - iLabelW ) >> 1 ), iY + ( GAP << 1 ) + gf.GetHeight(), 1 ) );

        // The frames start below the title and heading rows, at 3 gaps plus 2 font heights.
        AddGadget( new RectGadget( iX + GAP, iY + ( GAP * 3 ) + ( gf.GetHeight() << 1 ), iW3, iH3, 1, YELLOW ) );
        AddGadget( mIncomeLabel = new LabelGadget( "Income goes here", gf, iX + GAP + GAP, iY + ( GAP * 3 ) + ( gf.GetHeight() << 1 ) + GAP, 2 ) );

        // The right column starts after two gaps plus the left column's width.
        AddGadget( new RectGadget( iX + ( GAP << 1 ) + iW3, iY + ( GAP * 3 ) + ( gf.GetHeight() << 1 ), iW3, iH3, 1, YELLOW ) );
        AddGadget( mExpenseLabel = new LabelGadget( "Expenses go here", gf, iX + ( GAP << 1 ) + iW3 + GAP, iY + ( GAP * 3 ) + ( gf.GetHeight() << 1 ) + GAP, 2 ) );

        // The comment line sits one gap above the bottom of the layout box.
        AddGadget( mCommentLabel = new LabelGadget( "Comment goes here", gf, iX + ( GAP << 1 ), iY + iH - GAP - gf.GetHeight(), 1 ) );
    }

    private void UpdateText()
    {
        // Refreshes the player's totals first, so the texts and figures read below are current.
        mPlayer.UpdateKoku();

        mIncomeLabel.SetText( mPlayer.mIncomeText );
        mExpenseLabel.SetText( mPlayer.mExpenseText );

        // For example, income 120 and expenses 150 give −30, shown as "shortage of 30 koku".
        int iDelta = mPlayer.miIncome - mPlayer.miExpenses;

        if( iDelta < 0 )
        {
            mCommentLabel.SetText( new StringBuffer
                 ( "You have a shortage of " )
                .append( -iDelta )
                .append( " koku.").toString() );
        }
        else if( iDelta > 0 )
        {
            mCommentLabel.SetText( new StringBuffer
                 ( "You have a surplus of " )
                .append( iDelta )
                .append( " koku.").toString() );
        }
        else
        {
            mCommentLabel.SetText( "Your income is fully utilized." );
        }
    }

    public void Show()
    {
        mClientGadget.ResetInfo();
        UpdateText();
    }

    public void SetPlayer( Player player )
    {
        mPlayer = player;
        // Only marks the gadget for repaint; the labels keep the previous player's figures until
        // Show calls UpdateText.
        mbDirty = true;
    }       

    public void Help()
    {
        GetGuiCanvas().PushDialogBox
            ( new HelpDialogBox( 0, 0, 0
                               , HELP_TITLE
                               , HELP_TEXT
                               , mClientGadget )
            , true );
    }

    public void Paint( Graphics g, Rectangle rClip, DirtyRectList drl )
    {
        super.Paint( g, rClip, drl );

        if( ! mbHelped )
        {
	        // In a network game a status message is shown instead of opening the dialog.
	        if( mClient.IsNetGame() )
            {
                mClient.SetMessage( "Press the F1 key for help on the treasury screen!" );
            }
            else
            {
                Help();
	        }
            mbHelped = true;
        }
    }
}
