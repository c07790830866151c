/*
 * Builds and runs the troop-hiring screen: a pit backdrop where ronin for hire stand as roll-over
 * sprites, the player's army in fixed slots above them, a koku counter, a side card panel
 * describing whatever the pointer is over, and a spirit gate that accepts typed codes. Show sets
 * mbShowing and rebuilds everything through Refresh and CreateTroops, which fill the pit from the
 * home castle's troop list or a wilderness list. HearEvent routes clicks: army members are sold,
 * pit troops are bought through Buy and Consume, and spirits summoned by HandleCode are bought
 * through BuyCard. Hide clears mbShowing so Refresh and CheckForNewTroops do nothing while the
 * screen is away.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiCanvas;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.LineGadget;
import dravanor.gawk.RectGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.SpriteBag;
import dravanor.gawk.SubImageGadget;
import dravanor.gawk.Wallpaper;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.Player;
import dravanor.ronin.Sounds;
import dravanor.ronin.castle.TroopDescription;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.HealerTemplate;
import dravanor.ronin.character.MasterSamuraiTemplate;
import dravanor.ronin.character.MiamotoTemplate;
import dravanor.ronin.character.MonkTemplate;
import dravanor.ronin.character.NentoTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.Template;
import dravanor.ronin.character.TorchbearerTemplate;
import dravanor.ronin.character.UmakaiTemplate;
import dravanor.ronin.character.UnagiTemplate;
import dravanor.ronin.character.ZenArcherTemplate;
import dravanor.util.AudioPlayer;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.MalformedURLException;

public class TroopsGadget extends Collage
implements GuiEventListener, HelpProvider
{
	/**
	 * Source of the local player, the net-game flag and status messages; it must be set before any
	 * of the Create helpers run, because they read the player through it.
	 */
	private Client				mClient;
	/**
	 * Every template a typed code or name can summon at the spirit gate; HandleCode searches it in
	 * insertion order and stops at the first match.
	 */
	private LinkedList			mSpiritList;

	/* subgadgets */
	private ClientGadget		mClientGadget;

	/**
	 * Holds the pit backdrop plus one roll-over per hireable troop and per army member; Refresh
	 * empties it before CreateTroops refills it.
	 */
	private SpriteBag			mPitSpriteBag;
	/**
	 * Holds the spirit-gate collage and, after a successful code, the summoned spirit roll-over.
	 */
	private SpriteBag			mSpiritSpriteBag;
	private ImageGadget			mCardImageGadget;
	/**
	 * Side panel handed to the client gadget's info area by Refresh; it shows the card image, name
	 * and description of the hovered troop.
	 */
	private Collage				mCardCollage;
	private Collage				mTroopsCollage;
	private LabelGadget			mKokuLabelGadget;
	private LabelGadget			mInfoLabelGadget;
	private LabelGadget			mNameLabelGadget;
	private LabelGadget			mCastleLabelGadget;
	private LabelGadget			mArmyLabelGadget;
	/**
	 * The spirit roll-over currently shown; HandleCode removes it from the spirit bag before
	 * looking up a new code, so a failed lookup leaves no spirit displayed.
	 */
	private RollOverGadget		mSpirit;
	private Gadget				mSpiritGate;
	private GuiFont				mFont;
	private CodeDialogBox		mCodeDialogBox;

	/**
	 * Set by the first Paint so the help prompt appears only once for this gadget.
	 */
	private boolean				mbShown;
	private Image				mTitleImage;
	private Image				mCardImage;

	private LinkedList			mWildernessTroops;
	/**
	 * Set only by the DRAVANOR command in HandleCheat; while it is true, BuyCard skips the
	 * already-owned check.
	 */
	private	boolean				mbCheat;

	/**
	 * Gate for Refresh and CheckForNewTroops; Show sets it and Hide clears it.
	 */
	private boolean				mbShowing;

	private static final boolean SHOW_ARMY			= true;

	private static final int MAX_TROOPS			= 16;

	/* hmmm, something to consider; maybe this should be implicit
	in the layout someway?  kind of a pain to hard code these
	guys... */
	private int[] miTroopX						= { 230, 190, 280, 240,
													200, 160, 265, 305,
													340, 120, 375, 140,
													300, 65, 100, 335 };
	/**
	 * Paired with miTroopX: pit slot i is drawn centred on (miTroopX[i], miTroopY[i]), and slot i
	 * receives the i-th entry of the troop list, so list order decides where each troop stands.
	 */
	private int[] miTroopY						= { 330, 300, 295, 280,
													265, 260, 240, 260,
													245, 240, 225, 202,
													210, 205, 200, 200 };

	/**
	 * Indexed like the pit slots, so Consume can find which description produced a bought
	 * character; CreateTroops nulls all 16 entries before refilling them.
	 */
	private TroopDescription[] mTroopDescriptions = new TroopDescription[MAX_TROOPS];

	private int[] miArmyX						= { 223, 170, 205, 241,
													280, 137, 172, 209,
													243, 278, 313, 168,
													204, 240, 274, 213 };
	/**
	 * Army slot positions, filled in order starting at index 0; the last slot (213, 25) is alone
	 * at the top of the formation.
	 */
	private	int[] miArmyY						= { 163, 127, 126, 128,
													127,  95,  93,  94,
													 95,  93,  94,  60,
													 60,  60,  60,  25 };
	/**
	 * Next free army slot; it is reset by CreateTroops and advanced when a purchased sprite moves
	 * into a slot, and once it reaches MAX_TROOPS a purchase calls Show to rebuild the layout
	 * instead of moving the sprite.
	 */
	private	int miArmyCount;

	/**
	 * Static and not final, so the setting is shared by every instance; when true, BuyCard refuses
	 * a template whose name matches a character the player already owns.
	 */
	private static boolean ONE_OF_EACH_SPECIAL_CHAR	= true;
	/**
	 * When true, HandleCode accepts a template's name, compared in upper case, as well as its
	 * code.
	 */
	private static boolean MATCH_SPIRIT_NAMES	= true;

	private static final int GAP_WIDTH			= 10;
	private static final int CASTLE_LABEL_Y		= 300;
	private static final int ARMY_LABEL_Y		= 100;

	private static final String BACKDROP		= "Ui/Pit.gif";
	private static final String SPOTLIGHT		= "Tiles/Spotlite.gif";
	private static final String TITLE_IMAGE_NAME= "Ui/CrewTitle.gif";
	private static final String SPIRIT_GATE		= "Ui/SpiritGate.gif";
	private static final String CARD_IMAGE_NAME	= "Cards/card.gif";

	private static final int BACKDROP_Z			= 0;
	private static final int TROOP_Z			= 1;
	private static final int KOKU_Z				= 2;
	private static final int CODE_Z				= KOKU_Z;

	private static final Color RECT1_COLOR		= new Color( 200, 150, 0 );
	private static final Color RECT2_COLOR		= new Color( 180, 130, 0 );
	private static final Color BG_COLOR			= new Color( 242, 223, 139 );
	private static final Color CARD_COLOR_LO	= new Color( 113, 109, 61 );
	private static final Color CARD_COLOR_HI	= new Color( 255, 248, 136 );

	private static final int TEXT_X				= 10;
	private static final int TEXT_Y				= 250;
	private static final int NAME_Y 			= 20;

	private static final Rectangle KOKU_RECT	= new Rectangle( 400, 10, 80, 0 );
	private static final Rectangle CARD_RECT	= new Rectangle( 0, 40, 131, 199 );

	private static final String HELP_TITLE		= "Hiring Ronin";
	private static final String HELP_TEXT = "Ronin that are available for hire at the location of " +
												"your army are shown in the pit. Hire ronin or " +
												"discharge troops from your army by clicking on " +
												"them. The pool of available Ronin replenishes " +
												"over time, so return here often. Press the F1 key " +
												"at any time to see helpful messages like this one. " +
												"Use the buttons on the right side of the screen to " +
												"navigate through the game.";

	private static final String SPIRIT_TEXT = "Use the spirit gate to activate Ronin cards, which " +
												"can be acquired while playing or at your local dealer.  " +
												"Click on the spirit gate and then type in the activation " +
												"code for the card to make it available.";

	/* the minimum allowed width/height */
	private static final int MIN_WIDTH							= 435;
	/**
	 * The constructor raises smaller sizes to these values; for example, a requested 400x300
	 * becomes 435x363.
	 */
	private static final int MIN_HEIGHT							= 363;

	/**
	 * the spirit gate offset relative to ourself
	 */
	private final static int SPIRIT_OFFSET_X					= 65;
	/**
	 * Position of a summoned spirit inside the spirit sprite bag; CreateRollOver subtracts 16 from
	 * each coordinate, so the sprite's top-left lands at (49, 64).
	 */
	private static final int SPIRIT_OFFSET_Y					= 80;

	public TroopsGadget( int iX, int iY, int iWidth, int iHeight, int iZ,
							GuiFont font, Client client, ClientGadget clientGadget )
	{
		// The size is clamped before anything is built, and the clamped width and height read back
		// below are what the frames and backdrop use.
		super( iX, iY, Math.max( iWidth, MIN_WIDTH ), Math.max( iHeight, MIN_HEIGHT ), iZ );
		iWidth = GetWidth();
		iHeight = GetHeight();

		mFont = font;

		mClient = client;

		mClientGadget = clientGadget;

		try
		{
			mSpiritList = new LinkedList();
			mSpiritList.Add( ArcherTemplate.GetInstance() );
			mSpiritList.Add( AshigaruTemplate.GetInstance() );
			mSpiritList.Add( GuardTemplate.GetInstance() );
			mSpiritList.Add( HealerTemplate.GetInstance() );
			mSpiritList.Add( MasterSamuraiTemplate.GetInstance() );
			mSpiritList.Add( MiamotoTemplate.GetInstance() );
			mSpiritList.Add( MonkTemplate.GetInstance() );
			mSpiritList.Add( NentoTemplate.GetInstance() );
			mSpiritList.Add( NinjaTemplate.GetInstance() );
			mSpiritList.Add( SamuraiTemplate.GetInstance() );
			mSpiritList.Add( ScoutTemplate.GetInstance() );
			mSpiritList.Add( TorchbearerTemplate.GetInstance() );
			mSpiritList.Add( UmakaiTemplate.GetInstance() );
			mSpiritList.Add( UnagiTemplate.GetInstance() );
			mSpiritList.Add( ZenArcherTemplate.GetInstance() );

			// Order matters: CreateFrames makes mTroopsCollage, which CreateBackdrop,
			// CreateKokuLabel and CreateSpiritGate all add to, and CreateKokuLabel makes
			// mCastleLabelGadget, which GetTroops writes when Show runs.
			CreateFrames( iWidth, iHeight, clientGadget );

			CreateBackdrop( iWidth, iHeight );

			CreateKokuLabel( font );

			CreateWildernessTroops();

			CreateSpiritGate( font );
		}
		catch( MalformedURLException ex )
		{
			// A failed image load is reported here and construction stops, leaving any later parts
			// unbuilt.
			ExceptionManager.HandleException( ex );
		}
	}

	/**
	 * this builds the set of ronin available to a player if
	 * he/she is not in a castle somewhere
	 */
	public void CreateWildernessTroops()
	{
		// Replaces the whole list, so any timer progress held by the old descriptions is dropped;
		// a net game gets 12 descriptions and a single-player game gets 4.
		mWildernessTroops = new LinkedList();
		if ( mClient.IsNetGame() )
		{
			mWildernessTroops.Add( new TroopDescription( SamuraiTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( GuardTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( NinjaTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( ArcherTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( ScoutTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( AshigaruTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( SamuraiTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( GuardTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( AshigaruTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( AshigaruTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( AshigaruTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( AshigaruTemplate.GetInstance() ) );
		}
		else
		{
			mWildernessTroops.Add( new TroopDescription( SamuraiTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( SamuraiTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( GuardTemplate.GetInstance() ) );
			mWildernessTroops.Add( new TroopDescription( GuardTemplate.GetInstance() ) );
		}
	}

	//
	// clears out progress towards recreation
	// of the wilderness troops
	public void Reset()
	{
		TroopDescription			troop;

		// Walks only the wilderness list; castle troop lists are not touched here.
		Iterator i = mWildernessTroops.GetIterator();
		while ( i.hasMoreElements() )
		{
			troop = (TroopDescription) i.nextElement();

			troop.Reset();
		}
		// Each iterator taken in this class is handed back with Relinquish on every exit path.
		i.Relinquish();
	}

	public void UpdateKoku()
	{
		// The label shows the player's current miKoku, and the collage is marked dirty so the new
		// text is repainted.
		mKokuLabelGadget.SetText( " Koku: " + mClient.GetLocalPlayer().miKoku );
		mTroopsCollage.SetDirty( true );
	}

	public void Hide()
	{
		mbShowing = false;
		/*
		 * if the code dialogbox is up, take it away
		 */
		if ( mCodeDialogBox.GetParent() != null )
		{
			// The dialog has a parent only while it is open, so this test keeps the removal from
			// running when the dialog is already closed.
			mTroopsCollage.RemoveGadget( mCodeDialogBox );
		}
	}
	public void Refresh()
	{
		if ( mbShowing )
		{
			// Dead characters are removed first so they do not get army slots when CreateTroops
			// lays out the army.
			mClient.GetLocalPlayer().mCharacters.RemoveDeadCharacters();
			mClient.GetLocalPlayer().UpdateKoku();
			// Both sprite bags are emptied with RemoveAll before CreateTroops repopulates the pit,
			// so sprites from an earlier visit do not pile up.
			mSpiritSpriteBag.RemoveAll();
			UpdateKoku();
			// The card panel returns to the title image, and the labels get a single space, until
			// the pointer enters a troop or the spirit gate.
			mCardImageGadget.SetImage( mTitleImage );
			if ( mInfoLabelGadget != null )
			{
				mInfoLabelGadget.SetText( " " );
			}
			if ( mNameLabelGadget != null )
			{
				mNameLabelGadget.SetText( " " );
			}
			mPitSpriteBag.RemoveAll();
			try
			{
				CreateTroops();
			}
			catch( MalformedURLException e )
			{
				ExceptionManager.HandleException( e );
			}
			// The card panel goes into the client's info area only after the pit is rebuilt.
			mClientGadget.SetInfo( mCardCollage );
		}
	}

	public void Show()
	{
		// The flag must be set before Refresh, which does nothing while mbShowing is false.
		mbShowing = true;
		Refresh();
	}

	private void CreateFrames( int iWidth, int iHeight, ClientGadget clientGadget )
	throws MalformedURLException
	{
		Rectangle infoRect = clientGadget.GetInfoRect();

		// The card panel is sized to the client's info rectangle, and everything on it is placed
		// relative to that size.
		mCardCollage = new Collage( 0, 0, infoRect.width, infoRect.height, 0, true );
		mCardCollage.AddGadget( new Wallpaper2( 0, 0, infoRect.width, infoRect.height, -3, clientGadget.GetUmberScheme() ) );

		Image kanjiImage = clientGadget.GetKanjiImage();
		// Centres the kanji horizontally and puts its bottom 10 pixels above the panel's bottom;
		// for example, a 150-wide panel and a 50-wide image give x = 50.
		mCardCollage.AddGadget( new ImageGadget( kanjiImage, ( infoRect.width - kanjiImage.getWidth( null ) ) >> 1, infoRect.height - kanjiImage.getHeight( null ) - 10, -2 ) );

		// CARD_RECT is a shared static object, so each construction overwrites its x with the
		// centred position for the current panel width; for example, 151 - 131 = 20 >> 1 gives 10.
		CARD_RECT.x = ( infoRect.width - CARD_RECT.width ) >> 1;

		mCardCollage.AddGadget( new Wallpaper( clientGadget.GetLightUmberScheme().GetCenter(), CARD_RECT.x, CARD_RECT.y, CARD_RECT.width, CARD_RECT.height, -1 ) );

		{
			// Four lines frame the card with the darker colour on the top and left and the lighter
			// colour on the bottom and right, which gives a sunken edge.
			mCardCollage.AddGadget( new LineGadget( CARD_RECT.x - 1, CARD_RECT.y - 1, -1, CARD_RECT.width + 2,1, CARD_COLOR_LO ) );
			mCardCollage.AddGadget( new LineGadget( CARD_RECT.x, CARD_RECT.y + CARD_RECT.height, -1, CARD_RECT.width, 1, CARD_COLOR_HI ) );
			mCardCollage.AddGadget( new LineGadget( CARD_RECT.x - 1, CARD_RECT.y, -1, CARD_RECT.height + 1, 2, CARD_COLOR_LO ) );
			mCardCollage.AddGadget( new LineGadget( CARD_RECT.x + CARD_RECT.width, CARD_RECT.y, -1, CARD_RECT.height + 1, 2, CARD_COLOR_HI ) );
		}

		mCardImage =  ResourceManager.GetRM().GetImage( CARD_IMAGE_NAME, true );
		mTitleImage = ResourceManager.GetRM().GetImage( TITLE_IMAGE_NAME, true );

		// The title image starts 33 pixels left of and 19 pixels above the card area, so it
		// overlaps the card frame.
		int titleX = CARD_RECT.x - 33;
		int titleY = CARD_RECT.y - 19;
		mCardImageGadget = new ImageGadget( mTitleImage, titleX, titleY, TROOP_Z );
		mCardCollage.AddGadget( mCardImageGadget );

		// The troops collage fills this gadget, and its background rectangle sits at z 0, beneath
		// the pit and labels added later.
		mTroopsCollage = new Collage( 0, 0, iWidth, iHeight, 0 );
		mTroopsCollage.AddGadget( new RectGadget( 0, 0, iWidth, iHeight, 0, BG_COLOR ) );

		AddGadget( mTroopsCollage );
	}

	private void CreateSpiritGate( GuiFont font )
	throws MalformedURLException
	{
		Image spiritGateImage = ResourceManager.GetRM().GetImage( SPIRIT_GATE, true );

		mSpiritGate = new ImageGadget( spiritGateImage, 0, 0, TROOP_Z );
		// Registers this gadget as listener for event mask 124, so HearEvent receives the gate's
		// pointer entry and button presses.
		mSpiritGate.AddListener( this, 124 );

		Collage collage = new Collage( 0, 0, 0 );
		collage.AddGadget( mSpiritGate );
		// The background rectangle is sized from the collage after the gate image is added, so it
		// matches the gate's extent.
		collage.AddGadget( new RectGadget( 0, 0, collage.GetWidth(), collage.GetHeight(), 0, BG_COLOR ) );

		// Places the spirit bag 10 pixels in from the bottom-right corner of the troops collage.
		int spiritX = mTroopsCollage.GetWidth() - collage.GetWidth() - 10;
		int spiritY = mTroopsCollage.GetHeight() - collage.GetHeight() - 10;
		mSpiritSpriteBag = new SpriteBag( collage, spiritX, spiritY, mSpiritGate.GetWidth(), mSpiritGate.GetHeight(), KOKU_Z );

		mTroopsCollage.AddGadget( mSpiritSpriteBag );

		// The dialog is created once and reused, and it reports entered text back to this gadget.
		mCodeDialogBox = new CodeDialogBox( 0, 0, 5, mFont, this );
		// The dialog's right edge sits 20 pixels inside this gadget's right edge, and its bottom
		// sits 10 pixels above the spirit bag; both include this gadget's own X and Y.
		int codeX = GetX() + GetWidth() - mCodeDialogBox.GetWidth() - 20;
		int codeY = GetY() + mSpiritSpriteBag.GetY() - mCodeDialogBox.GetHeight() - 10;
		mCodeDialogBox.SetPosition( codeX, codeY );
	}

	private void SetInfoLabel( String text )
	{
		// The info label is created on first use, spans the panel width minus TEXT_X, and stays on
		// the panel afterwards.
		if ( mInfoLabelGadget == null )
		{
			mInfoLabelGadget = new LabelGadget( text, mFont, TEXT_X, TEXT_Y, mCardCollage.GetWidth() - TEXT_X, 3, true );

			mCardCollage.AddGadget( mInfoLabelGadget );
		}
		else
		{
			mInfoLabelGadget.SetText( text );
		}
		mCardCollage.SetDirty( true );
	}

	private void SetInfoLabel( Template template )
	{
		SetInfoLabel( template.toString() );
	}
	private void SetNameLabel( String text )
	{
		if ( mNameLabelGadget == null )
		{
			// On first use the label is created but not yet added; the shared code below positions
			// it and then adds it.
			mNameLabelGadget = new LabelGadget( text, mFont, 0, 0, 3 );
		}
		else
		{
			// The label is taken off and re-added so its new width, after SetText, is used to
			// centre it again.
			mCardCollage.RemoveGadget( mNameLabelGadget );
			mNameLabelGadget.SetText( text );
		}

		// Centres the label; for example, a 150-wide panel and a 60-wide label give labelX = 45.
		int labelX = ( mCardCollage.GetWidth() - mNameLabelGadget.GetWidth() ) >> 1;

		mNameLabelGadget.SetPosition( labelX, NAME_Y );

		mCardCollage.AddGadget( mNameLabelGadget );
	}

	private void CreateBackdrop( int iWidth, int iHeight )
	throws MalformedURLException
	{
		Image backImage = ResourceManager.GetRM().GetImage( BACKDROP, true );
		Gadget backImageGadget = new ImageGadget( backImage, 0, 0, BACKDROP_Z );

		// center the backdrop on the main drawing area
		int init_x = (Math.max( iWidth, backImageGadget.GetWidth() ) - backImageGadget.GetWidth() ) >> 1;
		// The backdrop image is the pit sprite bag's base, so troop roll-overs added later are
		// drawn over it.
		mPitSpriteBag = new SpriteBag( backImageGadget, init_x, 0, backImageGadget.GetWidth(), backImageGadget.GetHeight(),BACKDROP_Z );

		mTroopsCollage.AddGadget( mPitSpriteBag );
	}

	private Iterator GetTroops(boolean bFirstTime )
	{
		Iterator troopIterator;
		// The castle list is used only when both an army and its home castle exist; otherwise the
		// wilderness list is used. The caller must Relinquish the returned iterator.
		Army army = mClient.GetLocalPlayer().GetArmy();
		// check to see if we have a castle nearby
		// if we do, pull ronin from it. if not, pull
		// ronin from the wilderness
		if ( army == null || army.GetHomeCastle() == null )
		{
			// Only the first call on a refresh rewrites the castle label, so polling through
			// CheckForNewTroops leaves it alone.
			if ( bFirstTime )
			{
				mCastleLabelGadget.SetText( "Ronin for hire in\nthe countryside" );
			}
			troopIterator = mWildernessTroops.GetIterator();
		}
		else
		{
			if ( bFirstTime )
			{
				mCastleLabelGadget.SetText( "Ronin for hire at\n" + army.GetHomeCastle().GetName() );
			}
			troopIterator = army.GetHomeCastle().GetTroopList().GetIterator();
		}

		return troopIterator;
	}

	/**
	*	takes the troops of the army's home castle (or
	*	the wilderness) and creates a roll over from all
	*	the available troops. "available" is defined by the
	*	TroopDescription creation timer.
	*/
	private void CreateTroops()
	throws MalformedURLException
	{
		int i;
		RoninCharacter character;
		TroopDescription troop;

		// Stale descriptions are cleared so that Consume never matches a troop from an earlier
		// layout.
		for ( i = 0; i < MAX_TROOPS; i++ )
		{
			mTroopDescriptions[i] = null;
		}

		Iterator troopIterator = GetTroops(true);

		long lTime = ResourceManager.GetTime();

		// Troops beyond the 16th are not shown, and a description gets a sprite only if it is
		// available at lTime, yet every description still takes its slot index, so unavailable
		// ones leave a gap in the pit.
		for ( i = 0; i < MAX_TROOPS && troopIterator.hasMoreElements(); i++ )
		{
			troop = (TroopDescription) troopIterator.nextElement();
			mTroopDescriptions[i] = troop;
			if ( troop.IsAvailable( lTime ) )
			{
				AddRollOver( miTroopX[i], miTroopY[i], troop.GetCharacter( mClient.GetLocalPlayer(), lTime ) );
			}
		}

		troopIterator.Relinquish();

		// put in all the existing troops

		miArmyCount = 0;

		// The army is laid out after the pit, so miArmyCount ends as the number of members shown,
		// capped at 16, and points to the next free slot for a purchase.
		if ( SHOW_ARMY )
		{
			Iterator i2 = mClient.GetLocalPlayer().GetArmy().GetCharacterIterator();

			while ( i2.hasMoreElements() && miArmyCount < MAX_TROOPS )
			{
				character = (RoninCharacter) i2.nextElement();
				AddRollOver( miArmyX[ miArmyCount ], miArmyY[ miArmyCount ], character );
				miArmyCount++;
			}

			i2.Relinquish();
		}
	}

	public void CheckForNewTroops()
	{
		// Called repeatedly while the screen is up; it adds sprites only for descriptions that
		// have become available and have not yet produced a character, so existing sprites are not
		// duplicated.
		if ( mbShowing )
		{
			TroopDescription troop;
			boolean bPlayed = false;
			Iterator troopIterator = GetTroops(false);

			long lTime = ResourceManager.GetTime();

			for ( int i = 0; i < MAX_TROOPS && troopIterator.hasMoreElements(); i++ )
			{
				troop = (TroopDescription) troopIterator.nextElement();
				// The description array is refreshed by slot index here too, so Consume still
				// matches the current list.
				mTroopDescriptions[i] = troop;
				if ( troop.IsAvailable( lTime ) && !troop.IsCreated() )
				{
					AddRollOver( miTroopX[i], miTroopY[i], troop.GetCharacter( mClient.GetLocalPlayer(), lTime ) );
					bPlayed = true;
				}
			}

			troopIterator.Relinquish();

			// The message sound plays once per call, however many troops appeared.
			if ( bPlayed )
			{
				Sounds.Play( Sounds.MESSAGE );
			}
		}
	}

	private void CreateKokuLabel( GuiFont font )
	{
		mKokuLabelGadget = new LabelGadget( " Koku: " + mClient.GetLocalPlayer().miKoku, font, KOKU_RECT.x, KOKU_RECT.y, KOKU_Z );
		// The castle label starts empty, and GetTroops fills it with the castle name or the
		// countryside text when CreateTroops runs.
		mCastleLabelGadget = new LabelGadget( "", font, TEXT_X, CASTLE_LABEL_Y, KOKU_Z );
		mArmyLabelGadget = new LabelGadget( "Troops in\nyour army", font, TEXT_X, ARMY_LABEL_Y, KOKU_Z );

		mTroopsCollage.AddGadget( mKokuLabelGadget );
		mTroopsCollage.AddGadget( mArmyLabelGadget );
		mTroopsCollage.AddGadget( mCastleLabelGadget );
	}

	private RollOverGadget CreateRollOver( int initX, int initY, Template template )
	throws MalformedURLException
	{
		String characterImageName = "Chars/" + template.mImageNameBase + ".gif";
		// The character sheet is taken as 32x32 tiles: the standing frame is the tile at (0, 0),
		// and the sitting frame is the tile at pixel (96, 64).
		Image characterImage = ResourceManager.GetRM().GetImage( characterImageName );

		SubImageGadget standingGadget = new SubImageGadget( 0, 0, 32, 32, 0, characterImage, 0, 0 );
		SubImageGadget sittingGadget = new SubImageGadget( 0, 0, 32, 32, 1, characterImage, 3 * 32, 2 * 32 );

		Image stepsImage = ResourceManager.GetRM().GetImage( SPOTLIGHT );
		// The spot tile stacks the sitting frame at z 1 over the spotlight image at z 0.
		Collage spotTile = new Collage( 0, 0, 0 );
		spotTile.AddGadget( sittingGadget );
		spotTile.AddGadget( new ImageGadget( stepsImage, 0, 0, 0 ) );

		// The 16-pixel offset centres the 32x32 sprite on the given point; for example, pit slot 0
		// at (230, 330) puts the roll-over at (214, 314).
		RollOverGadget rollOver = new RollOverGadget( standingGadget, spotTile, null, initX - 16, initY - 16, TROOP_Z );

		return rollOver;
	}

	/**
	* Adds a roll over at the given location.
	* This only ends up on the troops screen, since it
	* only adds it to the spritebag gadget.
	*/
	private void AddRollOver( int initX, int initY, RoninCharacter character )
	{
		try
		{
			RollOverGadget rollOver = CreateRollOver( initX, initY, character.GetTemplate() );

			// The tag carries the character, so HearEvent can recover it from the sprite alone.
			rollOver.SetTag( character );
			// Registers for event mask 368, which gives HearEvent the entry and click events this
			// class reacts to on roll-overs.
			rollOver.AddListener( this, 368 );

			mPitSpriteBag.AddGadget( rollOver );
		}
		catch( MalformedURLException ex )
		{
			ExceptionManager.HandleException( ex );
		}
	}

	public void HearEvent( Gadget source, GuiEvent event )
	{
		// text entered in the code dialog box
		if ( event.miType == 512 )
		{
			HandleCode( event.mText );
		}
		else if ( source == mSpiritGate )
		{
			if ( event.miType == GuiEvent.GUI_EVENT_MOUSE_ENTRY )
			{
				mCardImageGadget.SetImage( mCardImage );

				SetInfoLabel( SPIRIT_TEXT );
				SetNameLabel( "Spirit Gate" );
				mCardCollage.SetDirty( true );
			}
			else if ( event.miType == GuiEvent.GUI_EVENT_MOUSE_DOWN )
			{
				/*
				 * bring up the dialog box unless it is already up
				 */
				if ( mCodeDialogBox.GetParent() == null )
				{
					mTroopsCollage.AddGadget( mCodeDialogBox );
				}
			}
		}
		else if ( source instanceof RollOverGadget )
		{
			if ( source.GetTag() instanceof RoninCharacter )
			{
				if ( event.miType == 256 )
				{
					RoninCharacter character = (RoninCharacter) source.GetTag();
					// Membership in the player's army decides the action: a member is sold and its
					// sprite leaves the pit, and otherwise a purchase is tried.
					if ( mClient.GetLocalPlayer().GetArmy().Contains( character ) )
					{
						/*
						 * we currently have it: sell it.
						 */
						Sell( character );
						UpdateKoku();
						// A sold character's sprite is not returned to a hire slot.
						mPitSpriteBag.RemoveGadget( source );
					}
					else if ( Buy( character ) )
					{
						/*
						 * it's not currently in our army, so buy it
						 */
						if ( miArmyCount >= MAX_TROOPS )
						{
							// With all 16 army slots used there is no free position, so the whole
							// screen is rebuilt through Show.
							Show();
						}
						else
						{
							// The bought sprite is moved into the next army slot, using the same
							// 16-pixel centring as CreateRollOver.
							source.SetPosition( miArmyX[miArmyCount] - 16, miArmyY[miArmyCount] - 16 );
							miArmyCount++;
						}
						UpdateKoku();
					}
				}
				else if ( event.miType == GuiEvent.GUI_EVENT_MOUSE_ENTRY )
				{
						// Pointer entry over any troop, hired or not, fills the card panel with
						// that troop's template.
						UpdateInfo( ((RoninCharacter)source.GetTag()).GetTemplate() );
				}
			}
			else if ( source.GetTag() instanceof Template )
			{
				Template template = (Template)source.GetTag();

				if ( event.IsMouseEnter() )
				{
					UpdateInfo( template );
				}
				else if ( event.IsButtonRelease() )
				{
					// A spirit is bought on button release, unlike pit troops.
					RoninCharacter newCharacter = BuyCard( template );
					if ( newCharacter != null )
					{
						// The sprite moves from the spirit bag into the pit bag's army area, and
						// its tag changes to the new character, so later clicks treat it as an
						// army member that can be sold.
						mSpiritSpriteBag.RemoveGadget( source );
						if ( miArmyCount >= MAX_TROOPS )
						{
							Show();
						}
						else
						{
							source.SetPosition( miArmyX[miArmyCount] - 16, miArmyY[miArmyCount] - 16 );
							miArmyCount++;
							mPitSpriteBag.AddGadget( source );

							source.SetTag( newCharacter );
						}
						UpdateKoku();
					}
				}
			}
		}
	}

	/* call this with the given RoninCharacter as
	the argument and we'll remove it from the
	available list */
	private void Consume( RoninCharacter character )
	{
		// Nothing is consumed when this gadget is not attached to a canvas.
		GuiCanvas canvas = GetGuiCanvas();
		if ( canvas != null )
		{
			long	time = canvas.GetTime();
			for ( int x = 0; x < MAX_TROOPS; x++ )
			{
				// Matches by identity: the description whose GetCharacter returns this exact
				// object is marked bought at the canvas time, and the search stops at the first
				// match.
				if ( mTroopDescriptions[x] != null &&
						mTroopDescriptions[x].GetCharacter( mClient.GetLocalPlayer(), time ) == character )
				{
					/* consume this character! */
					mTroopDescriptions[x].BuyCharacter( time );
					return;
				}
			}
		}
	}

	private void Sell( RoninCharacter character )
	{
		Player player = mClient.GetLocalPlayer();
		// The character leaves both the army and the player's roster; this method returns no koku
		// itself.
		player.GetArmy().RemoveCharacter( character );
		player.mCharacters.Remove( character );
		player.UpdateKoku();
	}

	private RoninCharacter BuyCard( Template t )
	{
		// The full-army test uses the map gadget's current army, not the player's GetArmy.
		if ( mClient.GetClientGadget().GetMapGadget().mCurrentArmy.IsFull() )
		{
			mClient.SetMessage( "Your army is full!" );
		}
		else if ( mClient.GetLocalPlayer().miKoku >= t.miCost )
		{
			Player player = mClient.GetLocalPlayer();
			RoninCharacter character = null;

			/*
			 * has the player already bought this guy?
			 */
			if ( ONE_OF_EACH_SPECIAL_CHAR && !mbCheat )
			{
				Iterator i = player.mCharacters.GetIterator();

				// Scans the roster by name; if a match is found, the purchase is refused with a
				// message and null is returned before any koku is spent.
				while( true )
				{
					if ( !i.hasMoreElements() )
					{
						i.Relinquish();
						break;
					}

					character = (RoninCharacter) i.nextElement();

					if ( character.GetName().compareTo( t.mName ) == 0 )
					{
						mClient.SetMessage( "You already have " + t.mName + "!" );
						i.Relinquish();
						return null;
					}
				}
			}

			try
			{
				// The character is created before koku is deducted, so a failed image load returns
				// null without charging the player.
				character = t.CreateCharacter( player );

				// charge 'em
				player.miKoku -= t.miCost;

				character.SetOwnerID( player.miID );

				player.mCharacters.Add( character);
				// The new character is added both to the player's roster and to the map gadget's
				// current army.
				mClient.GetClientGadget().GetMapGadget().mCurrentArmy.AddCharacter( character );

				player.UpdateKoku();
			}
			catch( MalformedURLException ex )
			{
				ExceptionManager.HandleException( ex );
				return null;
			}
			return character;
		}
		else
		{
			mClient.SetMessage( "You don't have enough koku." );
		}
		return null;
	}

	private boolean Buy( RoninCharacter character )
	{
		Player player = mClient.GetLocalPlayer();
		// Returns true only after the player has been charged and the character added; a full army
		// or too little koku set a message and return false.
		if ( mClient.GetClientGadget().GetMapGadget().mCurrentArmy.IsFull() )
		{
			mClient.SetMessage( "Your army is full!" );
		}
		else if ( player.miKoku >= character.GetTemplate().miCost )
		{

				// charge 'em
			player.miKoku -= character.GetTemplate().miCost;

			character.SetOwnerID( player.miID );

			player.mCharacters.Add( character );
			mClient.GetClientGadget().GetMapGadget().mCurrentArmy.AddCharacter( character );

			player.UpdateKoku();

			// Consume runs after the purchase so that the matching pit description records the
			// sale.
			Consume( character );
			return true;
		}
		else
		{
			mClient.SetMessage( "You don't have enough koku." );
		}
		return false;
	}

	private void UpdateInfo( Template template )
	{
		SetInfoLabel( template );
		SetNameLabel( template.mName );
		try
		{
			Image characterImage = ResourceManager.GetRM().GetImage( template.mCardImageName );
			mCardImageGadget.SetImage( characterImage );
		}
		catch( MalformedURLException ex )
		{
			ExceptionManager.HandleException( ex );
		}
	}

	private byte[] mbEat;

	/**
	 * Handles the typed commands, with arguments after one separator character: "KOKU 500" sets
	 * miStipend to 500, and "EAT 1000" allocates a 1000-byte array. It returns true when the input
	 * was handled as a command.
	 */
	private boolean HandleCheat( String cmdString )
	{
		Player player = mClient.GetLocalPlayer();
		if ( cmdString.regionMatches( 0, "KOKU", 0, 4 ) )
		{
			// Reads the text from index 5, just past "KOKU" and one separator character, and
			// parses it as an int.
			player.miStipend = Integer.parseInt( cmdString.substring( 5, cmdString.length() ) );

			player.UpdateKoku();

			UpdateKoku();
			return true;
		}

		if ( cmdString.regionMatches( 0, "EAT", 0, 3 ) )
		{
			String eatString = cmdString.substring( 4, cmdString.length() );
			int eatCount = Integer.parseInt( eatString );

			mClient.SetMessage( "Eating " + eatCount + " bytes..." );

			// The array is kept in mbEat until the next EAT command replaces it.
			mbEat = new byte [ eatCount ];
			return true;
		}
		if ( cmdString.compareTo( "DRAVANOR" ) == 0 )
		{
			mbCheat = true;
			player.GetArmy().SetAttackAnywhere( true );

			player.miStipend = 1000;

			player.UpdateKoku();

			UpdateKoku();
			return true;
		}

		if ( cmdString.regionMatches( 0, "SOUND", 0, 5 ) )
		{
			// The argument is read from index 6, after "SOUND" and one separator character; any
			// other argument returns true without changing anything.
			if ( cmdString.regionMatches( 6, "ON", 0, 2 ) )
			{
				AudioPlayer.GetInstance().Enable();
				mClient.SetMessage( "Sound enabled." );
			}
			else if ( cmdString.regionMatches( 6, "OFF", 0, 3 ) )
			{
				AudioPlayer.GetInstance().Disable();
				mClient.SetMessage( "Sound disabled." );
			}
			return true;
		}

		if ( cmdString.regionMatches( 0, "MEM", 0, 3 ) )
		{
			Runtime r = Runtime.getRuntime();

			// Shows memory figures but returns false, so HandleCode goes on to search the spirit
			// list with the same text and reports "Character not found." unless a template matches
			// it.
			mClient.SetMessage( "Total/Free Memory: " + r.totalMemory() + "/" + r.freeMemory() );
		}

		return false;
	}

	public void HandleCode( String _charString )
	{
		// The dialog is closed before the input is processed, including when the input is empty.
		mTroopsCollage.RemoveGadget( mCodeDialogBox );
		/*
		 * check for a cheat code before replacing the avatar,
		 * since cheat codes might be any length
		 */
		if ( _charString.length() == 0 )
		{
			mTroopsCollage.SetDirty( true );
			return;
		}

		// The input is upper-cased once, so the commands and name matching ignore case, and
		// template codes are compared with this upper-cased text.
		String charString = _charString.toUpperCase();

		if ( HandleCheat( charString ) )
		{
			return;
		}

		if ( mSpirit != null )
		{
			// The previous spirit is removed before the search, so only the newest match stays
			// visible.
			mSpiritSpriteBag.RemoveGadget( mSpirit );
		}
		Iterator i = mSpiritList.GetIterator();

		while ( true )
		{
			if ( !i.hasMoreElements() )
			{
				i.Relinquish();
				mClient.SetMessage( "Character not found." );
				break;
			}

			Template character = (Template) i.nextElement();

			// The first template whose code matches, or whose upper-cased name matches when
			// MATCH_SPIRIT_NAMES is set, is summoned.
			if ( character.mCode.compareTo( charString ) == 0 ||
					( MATCH_SPIRIT_NAMES && charString.compareTo( character.mName.toUpperCase() ) == 0 ) )
			{
				try
				{
					mSpirit = CreateRollOver( SPIRIT_OFFSET_X, SPIRIT_OFFSET_Y, character );
					mSpiritSpriteBag.AddGadget( mSpirit );
					mSpirit.AddListener( this, 368 );
					// The Template tag is what sends this sprite's clicks to the BuyCard branch of
					// HearEvent.
					mSpirit.SetTag( character );
				}
				catch( MalformedURLException ex )
				{
					ExceptionManager.HandleException( ex );
				}

				i.Relinquish();

				return;
			}
		}

		mTroopsCollage.SetDirty( true );
	}

	public void Help()
	{
		GuiCanvas canvas = GetGuiCanvas();

		// Requires this gadget to be attached to a canvas, because the help dialog is pushed onto
		// it.
		canvas.PushDialogBox( new HelpDialogBox( 0, 0, 0, HELP_TITLE, HELP_TEXT, mClientGadget ), true );
	}

	public void Paint( Graphics g, Rectangle clipRect, DirtyRectList dirtyList )
	{
		// The screen is painted first, so the help dialog or message appears over a drawn screen.
		super.Paint( g, clipRect, dirtyList );

		// On the first paint only, a net game gets a status-line hint while other games open the
		// help dialog.
		if ( !mbShown )
		{
			if ( mClient.IsNetGame() )
			{
				mClient.SetMessage( "Press the F1 key for help on the troops screen!" );
			}
			else
			{
				Help();
			}
			mbShown = true;
		}
	}
}

/* end of TroopsGadget.java */
