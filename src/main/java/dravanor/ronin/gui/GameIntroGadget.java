/*
 * Shows the game's opening story in a marble-bordered, umber-backed panel and, once loading has
 * finished, adds a "Play Ronin" button that starts the game. Another caller reports the end of
 * loading through NotifyDoneLoading. The flag it sets is read by Checkup on the next Update or
 * Paint, which creates and places the button only once. All public methods are synchronized, so
 * the flag and the lazily created button are read and written under the same lock. A press on the
 * button comes back through HearEvent and is passed to the Client.
 */
package dravanor.ronin.gui;

import dravanor.gawk.BorderScheme;
import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.WallpaperScheme;
import dravanor.ronin.Client;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class GameIntroGadget extends Collage implements GuiEventListener
{

    /**
     * Builds the panel at the origin with the given size and applies the border and wallpaper. It
     * then places the story label in a box 20 pixels narrower and shorter than the area between
     * the border insets.
     */
    public GameIntroGadget(int width, int height, Client client)
    {
        super(0, 0, width, height, 0);
        mClient = client;
        mBorderScheme = new MarbleBorderScheme();
        mWallpaperScheme = new UmberWallpaperScheme();
        AddBorderAndWallpaper(mBorderScheme, mWallpaperScheme, 0);
        // The 20 pixels, once the box is centred, give 10 pixels of extra margin on each side
        // beyond the insets; with width 640 and side insets of 16, the inside width is 640 - 20 -
        // 32 = 588.
        miInsideWidth = width - 20 - mBorderScheme.GetLeftInset() - mBorderScheme.GetRightInset();
        miInsideHeight = height - 20 - mBorderScheme.GetTopInset() - mBorderScheme.GetBottomInset();
        // Shift binds looser than subtraction, so this halves the leftover space: with width 640
        // and inside width 588, x = 52 >> 1 = 26, which is the left inset of 16 plus 10.
        int x = width - miInsideWidth >> 1;
        int y = height - miInsideHeight >> 1;
        AddGadget(new LabelGadget("Gripping your katana, you patrol the pathways of your dark village.\nBut your sword cannot fight this invader.\nA child sobs in a shuttered hut:\n\"Fish!\" she pleads.\n\"Fish.\"\nHer cry is stifled by a clump of sticky food.\n\"This is fish!\", her father urges, \"Eat\"\nThe girl knows it is a weak lie. It is only a wad of rice mashed with old broth.\nYou know it too.\n\nIn your village, children starve.  Yet nearby, in the courts of the Kokushu; the Great Names shed embroidered silks with every change of fashion, with every change of season, with every meal.  Cruel taxes crush your people in order to buy these luxuries for the nobles.  This is the work of the Jito.  Under the beloved old Kokushu, there was tax, of course.  A fair tax - reluctantly collected and reluctantly paid.  But three years ago, the Kokushu was called into the Emperor's service.  He left his eleven year old son, Umakai, in control of his land.  To protect the boy, he appointed his functionary, the Jito.  Now the bright and noble boy is dimmed.  He is accompanied always by armed thugs.  His whereabouts are never revealed and his vassals speak only to the Jito, who looses wretched tyranny in the boy's name.\n\nLast year, the mayor of a local village was chosen to petition far-off Kyoto for justice.  In the capitol, he was ignored. Not so at home.  His reward upon return was crucifixion, along with his wife.  And while they died slowly, each of their children was beheaded before their eyes.  Such is the work of the Jito.\n\nNo help is coming from Kyoto.  It is time for you to protect your people from injustice.  The Jito has a stone fortress and many well-trained fighters.  And he has put into power ten corrupt vassals.  To each he has given a great castle full of men.  You have but three fighters - three renegade Ronin.  With them you propose to take back this Province.  With three men you will restore freedom to a hundred thousand.\n\n(please wait while Ronin finishes loading)", RoninFont.GetNormal(), x, y, miInsideWidth, 1));
    }

    /**
     * Only records that loading is done; the button appears on the next Update or Paint, not here,
     * so it stays hidden until the panel is repainted.
     */
    public synchronized void NotifyDoneLoading()
    {
        mbDoneLoading = true;
    }

    public synchronized void HearEvent(Gadget g, GuiEvent e)
    {
        // Only a button press from the dismiss button starts the game; events from other gadgets
        // and other kinds of event are ignored.
        if(g == mDismissButton && e.IsButtonPress() == true)
            mClient.NotifyStartGame();
    }

    /**
     * Creates the button lazily; the null check keeps it to a single creation even though every
     * Update and Paint calls this. It is called only from synchronized methods, so it runs under
     * the same lock as NotifyDoneLoading.
     */
    private void Checkup()
    {
        if(mbDoneLoading == true && mDismissButton == null)
        {
            mDismissButton = RoninButton.CreateBlueButton(0, 0, 1, "Play Ronin");
            // Centres the button horizontally by halving the space left beside it.
            int x = GetWidth() - mDismissButton.GetWidth() >> 1;
            // Places the button GAP pixels above the bottom border: height 480, bottom inset 16
            // and a button 30 tall give y = 480 - 16 - 10 - 30 = 424.
            int y = (GetHeight() - mBorderScheme.GetBottomInset()) - GAP - mDismissButton.GetHeight();
            mDismissButton.SetPosition(x, y);
            // Registers this gadget so that presses on the button reach HearEvent.
            mDismissButton.AddListener(this, 128);
            AddGadget(mDismissButton);
        }
    }

    public synchronized void Update(Graphics g, Rectangle rect, DirtyRectList dirtyRects)
    {
        // Checkup runs before the superclass draws, so a newly added button is included in this
        // same pass.
        Checkup();
        super.Update(g, rect, dirtyRects);
    }

    public synchronized void Paint(Graphics g, Rectangle rect, DirtyRectList dirtyRects)
    {
        Checkup();
        super.Paint(g, rect, dirtyRects);
    }

    private Client mClient;
    private Gadget mDismissButton;
    private int miInsideWidth;
    private int miInsideHeight;
    private BorderScheme mBorderScheme;
    private WallpaperScheme mWallpaperScheme;
    /**
     * Set only through NotifyDoneLoading and read only inside synchronized methods; nothing sets
     * it back to false.
     */
    private boolean mbDoneLoading;
    /**
     * Spacing between the button and the bottom border.
     */
    private static final int GAP = 10;
    private static Color STATUS_BAR_COLOR;
    private static Color STATUS_BAR_BG_COLOR;
    private static Color STATUS_BAR_BORDER_COLOR;
    private static Color STATUS_BAR_TEXT_COLOR;
    private static final String TEXT = "Gripping your katana, you patrol the pathways of your dark village.\nBut your sword cannot fight this invader.\nA child sobs in a shuttered hut:\n\"Fish!\" she pleads.\n\"Fish.\"\nHer cry is stifled by a clump of sticky food.\n\"This is fish!\", her father urges, \"Eat\"\nThe girl knows it is a weak lie. It is only a wad of rice mashed with old broth.\nYou know it too.\n\nIn your village, children starve.  Yet nearby, in the courts of the Kokushu; the Great Names shed embroidered silks with every change of fashion, with every change of season, with every meal.  Cruel taxes crush your people in order to buy these luxuries for the nobles.  This is the work of the Jito.  Under the beloved old Kokushu, there was tax, of course.  A fair tax - reluctantly collected and reluctantly paid.  But three years ago, the Kokushu was called into the Emperor's service.  He left his eleven year old son, Umakai, in control of his land.  To protect the boy, he appointed his functionary, the Jito.  Now the bright and noble boy is dimmed.  He is accompanied always by armed thugs.  His whereabouts are never revealed and his vassals speak only to the Jito, who looses wretched tyranny in the boy's name.\n\nLast year, the mayor of a local village was chosen to petition far-off Kyoto for justice.  In the capitol, he was ignored. Not so at home.  His reward upon return was crucifixion, along with his wife.  And while they died slowly, each of their children was beheaded before their eyes.  Such is the work of the Jito.\n\nNo help is coming from Kyoto.  It is time for you to protect your people from injustice.  The Jito has a stone fortress and many well-trained fighters.  And he has put into power ten corrupt vassals.  To each he has given a great castle full of men.  You have but three fighters - three renegade Ronin.  With them you propose to take back this Province.  With three men you will restore freedom to a hundred thousand.\n\n(please wait while Ronin finishes loading)";

    static 
    {
        STATUS_BAR_COLOR = Color.black;
        STATUS_BAR_BG_COLOR = Color.blue;
        STATUS_BAR_BORDER_COLOR = Color.lightGray;
        STATUS_BAR_TEXT_COLOR = Color.white;
    }
}
