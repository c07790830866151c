/*
 * Runs the strategy map screen. It builds an info card that the client gadget shows in its info
 * area, and a scrollable map: a sprite bag inside a spy glass holding castle markers, territories
 * and armies. Entering a castle marker fills the card, works out the allowed orders through
 * GetActions and shows an animated attack or move cursor. Pressing builds a target menu, which
 * only appears once the realtime queue calls Update. Releasing before then runs the default order
 * through DoOrder, while releasing on a menu item runs that item's flag. The menu, hold and cursor
 * fields are shared between these handlers, and HearEvent, SetTargetMenu and Update synchronize on
 * this gadget.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Animation;
import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.SpriteBag;
import dravanor.gawk.SpyGlass;
import dravanor.gawk.SubImageGadget;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.Army;
import dravanor.ronin.Client;
import dravanor.ronin.HelpProvider;
import dravanor.ronin.Player;
import dravanor.ronin.Sounds;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.castle.Kokushi;
import dravanor.ronin.character.Guide;
import dravanor.ronin.character.RoninCharacter;
import dravanor.ronin.character.UmakaiTemplate;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.RealtimeQueue;
import dravanor.util.ResourceManager;
import dravanor.util.UpdateEvent;
import dravanor.util.UpdateHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;

public class MapGadget extends Collage
                        implements UpdateHandler, GuiEventListener,
                                   ImageObserver, HelpProvider {
  private Client mClient;
  private ClientGadget mClientGadget;
  /**
   * Army that orders go to: AddCastlesAndArmies sets it to the local player's army, and RemoveArmy
   * redirects it when that army merges into another.
   */
  public Army mCurrentArmy;
  /**
   * Castle under the mouse; set to null on mouse exit.
   */
  public Object mCurrentTarget;
  /**
   * Set by the first Paint so the help prompt appears only once per gadget.
   */
  private boolean mbHelped;
  private Rectangle mViewPortRect;
  /**
   * True only while mTargetMenu is actually in the sprite bag; RemoveTargetMenu takes it out of
   * the bag only when this is set.
   */
  public boolean mbTargetMenuUp;
  /**
   * True from SetTargetMenu until the delayed ShowTargetMenu runs; a mouse-up in that window
   * counts as a quick click and fires the default order.
   */
  public boolean mbTargetMenuOnHold;
  /**
   * Quick-click order chosen on mouse entry in the priority attack, move, view; 0 means none,
   * which DoOrder ignores.
   */
  public int miDefaultOrder;
  /**
   * FLAG_ bits from GetActions for the castle under the mouse; they decide which items the target
   * menu gets.
   */
  private int miCurrentFlags;
  private Collage mCardCollage;
  public SpriteBag mSpriteBag;
  private SpyGlass mSpyGlass;
  private TargetMenu mTargetMenu;
  private ImageGadget mCardImageGadget,
                      mBackgroundImageGadget,
                      mKanjiImageGadget;
  private LabelGadget mNameLabelGadget,
                      mIncomeLabelGadget,
                      mCardLabelGadget;
  private Wallpaper2 mCardCollageWallpaper;
  private Collage mBackground;
  private RollOverGadget mAttackRollOver,
                         mMoveRollOver,
                         mReinforceRollOver,
                         mViewRollOver;
  private Animation mAttackCursor, mMoveCursor, mCurrentCursor;
  /**
   * Shared by every instance and loaded once, by the first constructor.
   */
  static private Image smTitleImage,
                       smArmyImage,
                       smMapImage;
                        
  static private final String HELP_TITLE = "The Map";
  static private final String HELP_TEXT =
    "Use the map screen to plan your strategy, move your army, attack enemy castles, and reinforce your castles with fresh troops. "+
    "Your army, represented by a bright yellow banner, "+
    "can be ordered to move to a nearby conquered castle or to lay siege to a nearby enemy castle by clicking on the castle. "+
    "If a castle is in your possession or you are laying siege to it, "+
    "you can see inside the castle by choosing View from the castle menu.  "+ 
    "Move the mouse over your army banner to see your troops.  "+ 
    "You must have troops in your army to move or attack.";
  static private final Color INFO_GADGET_COLOR = new Color( 49,140,115 );
  static private final Color INFO_GADGET_TEXT_BACKDROP_COLOR = new Color( 180, 130, 0 );
  static private final int MIDDLE_TIME=50;
  /**
   * Delay before a pressed target menu appears, in the units of ResourceManager.GetTime.
   */
  static private final int TARGET_CURSOR_DELAY = 100;
  static private final int ARMY_CASTLE_DIST = 16;
  /**
   * Map point that the spy glass centres on at start.
   */
  static private final int MAP_CENTER_X = 330, MAP_CENTER_Y = 230;

  /**
   * Order bits 1, 2, 4 and 8, so GetActions can return several in one int; the same values tag the
   * menu items.
   */
  static public final int FLAG_MOVE = 1,
                          FLAG_ATTACK = FLAG_MOVE<<1,
                          FLAG_VIEW = FLAG_MOVE<<2,
                          FLAG_REINFORCE = FLAG_MOVE<<3;
  static private final int CARD_PANEL_WIDTH = 240,
                           GAP_WIDTH = 10,
                           NAME_Y = 16,
                           INCOME_Y = 34,
                           CARD_Y = 50,
                           TEXT_Y = 210;
  static private final int MENU_Z = 10,
                           CURSOR_FRAME_TIME = 100,
                           CURSOR_FRAME_COUNT = 8,
                           CURSOR_Z = 9,
                           CURSOR_Y = 27,
                           LABEL_Y = 190;

  public MapGadget( int x, int y, int width, int height, int z, GuiFont font, Client aClient, ClientGadget aClientGadget ) {
    super( x, y, width, height, z );
    mClient = aClient;
    mClientGadget = aClientGadget;
    mCurrentTarget = null;
    mCurrentArmy = null;
    try {
      // All three shared images are loaded together, so checking one of them is enough.
      if ( smTitleImage == null ) {
        smTitleImage = ResourceManager.GetRM().GetImage( "Map/MapTitle.gif" , true );
        smArmyImage = ResourceManager.GetRM().GetImage( "Map/Army.jpg", true );
        smMapImage = ResourceManager.GetRM().GetImage( "Map/mapbg.gif", true );
      }

      // The menu items are made once and reused by every target menu; the Integer tag is the order
      // flag that HearEvent reads back.
      mAttackRollOver = MakeRollOver( "Attack", new Integer( FLAG_ATTACK ) );
      mMoveRollOver = MakeRollOver( "Move Army", new Integer( FLAG_MOVE ) );
      mViewRollOver = MakeRollOver( "View", new Integer( FLAG_VIEW ) );
      mReinforceRollOver=MakeRollOver( "Reinforce", new Integer( FLAG_REINFORCE ) );

    }
    catch ( MalformedURLException e ) {
      ExceptionManager.HandleException( e );
    }

    // Order matters: CreateFrames and CreateMapArea read the static images, and Reset needs
    // mSpriteBag and mBackground from CreateMapArea.
    CreateFrames( width, height, font );
    CreateMapArea( width, height );
    CreateCursors();

    AddListenerTypes( 12 );
    Reset();
  }
  private void CreateCursors() {
    try {
      Image aImage = ResourceManager.GetRM().GetImage( "UI/Cursors-8x2.gif", true );
      // The sheet is 8 frames across and 2 rows down; a 256x64 sheet gives 32x32 frames, with
      // attack on the top row and move on the row offset by tileHeight.
      int tileWidth = aImage.getWidth( null ) / CURSOR_FRAME_COUNT, tileHeight = aImage.getHeight( null ) >> 1;
      mAttackCursor = new Animation( 0, CURSOR_Y, CURSOR_Z, "Attack Cursor", aImage,
                                      0, 0, tileWidth, tileHeight, CURSOR_FRAME_COUNT, CURSOR_FRAME_TIME );
      mMoveCursor = new Animation( 0, CURSOR_Y, CURSOR_Z, "Move Cursor", aImage,
                                      0, tileHeight, tileWidth, tileHeight, CURSOR_FRAME_COUNT, CURSOR_FRAME_TIME );
    }
    catch ( MalformedURLException e ) {
      ExceptionManager.HandleException( e );
    }
  }
  private void CreateFrames( int width, int height, GuiFont font ) {
    // The card is as large as the client's info rectangle, so the collage fills that area.
    int cardWidth = mClientGadget.GetInfoRect().width,
        cardHeight = mClientGadget.GetInfoRect().height;

    mCardCollage = new Collage( 0, 0, cardWidth, cardHeight, 0, true );
    mCardCollage.AddGadget( mCardCollageWallpaper = new Wallpaper2( 0, 0, cardWidth, cardHeight, -3, mClientGadget.GetUmberScheme() ) );
    Image aKanjiImage = mClientGadget.GetKanjiImage();
    // The kanji is centred horizontally and sits 10 pixels above the bottom; card width 240 with a
    // 100-wide image gives x = 70.
    mCardCollage.AddGadget( mKanjiImageGadget = new ImageGadget( aKanjiImage,
                                      (cardWidth-aKanjiImage.getWidth( null )) >> 1,
                                      cardHeight - 10 - aKanjiImage.getHeight( null ), -2 ) ); //10 is padding
    // The name and income labels are positioned later by SetInfoGadget, which centres them once
    // their text is known.
    mNameLabelGadget = new LabelGadget( " ", font, 0, 0, 1 );
    mIncomeLabelGadget = new LabelGadget( " ", RoninFont.GetCondensed(), 0, 0, 1 );

    int x = (cardWidth - smTitleImage.getWidth( null )) >> 1;
    mCardImageGadget = new ImageGadget( smTitleImage, x, CARD_Y, 1 );
    mCardCollage.AddGadget( mCardImageGadget );
    mCardLabelGadget = new LabelGadget( " ", font, GAP_WIDTH, TEXT_Y, cardWidth-GAP_WIDTH, 1, true );
    mCardCollage.AddGadget( mCardLabelGadget );
    mCardCollage.AddGadget( mNameLabelGadget );
    mCardCollage.AddGadget( mIncomeLabelGadget );
  }
  private void CreateMapArea( int width, int height ) {
    // The background is at least the gadget's size, and a smaller map is centred in it; a 600-wide
    // map in a 640-wide view gets x offset 20.
    int mapWidth = smMapImage.getWidth( null ),
        mapHeight = smMapImage.getHeight( null ),
        backgroundWidth = Math.max( mapWidth, width ),
        backgroundHeight = Math.max( mapHeight, height );
    mBackground = new Collage( 0, 0, 0 );
    mBackgroundImageGadget = new ImageGadget( smMapImage, 0, 0, -1 );
    mBackground.AddGadget( mBackgroundImageGadget );
    mSpriteBag = new SpriteBag( mBackground,
                                  (backgroundWidth-mapWidth) >> 1,
                                  (backgroundHeight-mapHeight) >> 1,
                                  mapWidth, mapHeight, 1 );

    Gadget viewable = null;
		// If the map already covers the view, the sprite bag is scrolled directly; otherwise it
		// sits on a dark wallpaper the size of the whole background.
		if ((backgroundWidth == mapWidth) && (backgroundHeight == mapHeight)) {
			viewable = mSpriteBag;
		}
		else {
      Collage c = new Collage( 0, 0, 0 );
    	c.AddGadget( new Wallpaper2( 0, 0, backgroundWidth, backgroundHeight, -1, mClientGadget.GetDarkUmberScheme() ) );
			c.AddGadget( mSpriteBag );
			viewable = c;
		}

    viewable.LatchDisplayState();
    mSpyGlass = new SpyGlass( 0, 0, width, height, 1, viewable, 0, 0 );
    // The scroll step is one sixteenth of the view, for example 40 pixels for a 640-wide view.
    mSpyGlass.SetDelta( width>>4, height>>4 );
    AddGadget(mSpyGlass);

    // Centres the view on MAP_CENTER; for a 640x480 view the origin is (330-320, 230-240) = (10,
    // -10).
    mSpyGlass.SetOrigin( MAP_CENTER_X - (width >> 1), MAP_CENTER_Y - (height >> 1) );
  }
  public void Reset() {
    // mBackground also holds territory gadgets, so it is emptied and the map image is re-added
    // before AddCastlesAndArmies puts the territories back.
    mSpriteBag.RemoveAll();
    mBackground.RemoveAll();
    mBackground.AddGadget( mBackgroundImageGadget );
    AddCastlesAndArmies();
    SetInfoGadget( null );
  }
  public void SetInfoGadget( Object aTarget ) {
    // A null target leaves the card as it is.
    if (aTarget==null) return;
    // The card is emptied and rebuilt at the end, so army portraits from an earlier call do not
    // remain.
    mCardCollage.RemoveAll();
    Image aNewImage=null;
    String cardText = null,
           nameText = null,
           incomeText=" ";
    if (aTarget!=null) {
      if (aTarget instanceof Castle) {
        Castle c = (Castle)aTarget;
        cardText = c.GetDescription();
        nameText = c.GetName();

        int income;
				// Net games take their yield from a separate income figure.
				if (mClient.IsNetGame()) {
  				income = c.GetIncomeForNetGame();
      	}
				else {
  				income = c.GetIncome();
      	}

        // An income of 500 gives "yield: 500 koku".
        incomeText = new StringBuffer( "yield: " ).append( income ).append( " koku" ).toString();
        try {
          aNewImage = ResourceManager.GetRM().GetImage( c.GetImageName(), false );
        }
        catch ( MalformedURLException e ) {
          ExceptionManager.HandleException( e );
        }
        // This gadget becomes the card image's observer, so imageUpdate can set the picture again
        // once it has fully loaded.
        mCardImageGadget.mObserver = this;
        CheckGuides( mCurrentArmy, c );
      }
      else
      if (aTarget instanceof Army) {
        Army a = (Army)aTarget;
        aNewImage = smArmyImage;
        nameText = "Troops in Army";
        cardText = "";
        Iterator i = a.GetCharacterIterator();
        SubImageGadget ig;
        // Portraits are laid left to right from GAP_WIDTH, 25 pixels below LABEL_Y, and wrap
        // before passing maxx.
        int x = GAP_WIDTH, y=LABEL_Y+25,
            maxx = mCardCollage.GetWidth()-20;
        while( i.hasMoreElements() ) {
          RoninCharacter rc = (RoninCharacter)i.nextElement();
          mCardCollage.AddGadget( ig =
            new SubImageGadget( x, y, 32, 32, 4, rc.GetTileImage(), 0, 0 ) );
          x+=ig.GetWidth();
          // With card width 240 (maxx 220) and 32-wide tiles, x runs 10, 42 … 170; after the sixth
          // tile x = 202 and 192 > 188, so a row holds six.
          if (x-GAP_WIDTH>maxx-ig.GetWidth()) {
            x=GAP_WIDTH;
            y+=ig.GetHeight();
          }
        }
        // Each iterator is handed back with Relinquish after its loop, as every loop in this class
        // does.
        i.Relinquish();
        CheckGuides( a );
      }
    }
    mCardImageGadget.SetImage( aNewImage );

    mCardLabelGadget.SetText( cardText );
    mNameLabelGadget.SetText( nameText );
    // The label's width is only known after SetText, so centring has to follow it.
    int x = (mCardCollage.GetWidth() - mNameLabelGadget.GetWidth()) >> 1;
    mNameLabelGadget.SetPosition( x, NAME_Y );
    mIncomeLabelGadget.SetText( incomeText );
    x = (mCardCollage.GetWidth() - mIncomeLabelGadget.GetWidth()) >> 1;
    mIncomeLabelGadget.SetPosition( x, INCOME_Y );

    // The fixed parts are re-added in their original build order; any portraits added above stay
    // in the card.
    mCardCollage.AddGadget( mCardCollageWallpaper );
    mCardCollage.AddGadget( mKanjiImageGadget );
    mCardCollage.AddGadget( mCardImageGadget );
    mCardCollage.AddGadget( mCardLabelGadget );
    mCardCollage.AddGadget( mNameLabelGadget );
    mCardCollage.AddGadget( mIncomeLabelGadget );
  }
  public void AddArmy( Army anArmy ) {
    // The army adds its own gadgets to the sprite bag; RemoveArmy undoes this through
    // RemoveGadgets.
    anArmy.AddGadgets( mSpriteBag );
  }
  public void AddCastlesAndArmies() {
    mCurrentArmy = null;
    mCurrentTarget = null;
    for ( int castleIndex=0; castleIndex<mClient.GetCastles().size(); ++castleIndex ) {
      Castle castle = (Castle) mClient.GetCastles().elementAt( castleIndex );

      Gadget castleMapMarkerGadget = castle.GetGadget();
      // The tag lets HearEvent map marker events back to their Castle.
      castleMapMarkerGadget.SetTag( castle );
      castleMapMarkerGadget.AddListener( this, 124 );
      mSpriteBag.AddGadget( castleMapMarkerGadget );

      // Owner name labels are shown only in net games.
      if ( mClient.IsNetGame() ) mSpriteBag.AddGadget( castle.GetOwnerNameGadget() );

      mBackground.AddGadget( castle.GetTerritoryGadget() );
    }
    Player localPlayer = mClient.GetLocalPlayer();

    Army a = localPlayer.GetArmy();

    // In a net game the local army is not added to the map here, but it still becomes
    // mCurrentArmy.
    if (!mClient.IsNetGame()) AddArmy( a );

    mCurrentArmy = a;
  }
  public void DoOrder( int anOrder, Object aTarget ) {
    // A zero order, such as a quick click with no default, and non-castle targets do nothing.
    if (anOrder==0) return;
		if (!(aTarget instanceof Castle)) return;
    Castle castle = (Castle) aTarget;

    if ( anOrder == FLAG_VIEW ) {
      Sounds.Play( Sounds.VIEW );
      mClient.GetClientGadget().ShowCastle( castle );
      return;
    }

    // Move and reinforce share the reinforce sound; view has already returned above.
    if ( anOrder == FLAG_ATTACK ) Sounds.Play( Sounds.ATTACK );
    else Sounds.Play( Sounds.REINFORCE );

    // The order is only recorded on the army, destination first and then the order flag.
    mCurrentArmy.SetDestination( castle );
    mCurrentArmy.SetCurrentOrder( anOrder );
  }
  /**
   * Returns no bits while territories are being allocated. Attack, move and reinforce come from
   * the army's own checks. View is granted for the local player's castles, and for other castles
   * only while the local player's army is fighting at one, found by scanning the battle list. An
   * owned castle the army can move to and reinforce gives 1|8|4 = 13.
   */
  public int GetActions( Army anArmy, Object aTarget ) {
    int returnFlags=0;
    if (mClient.IsWaitingForTerritoryAllocation()) return returnFlags;
		if (!(aTarget instanceof Castle)) return returnFlags;
    Castle target = (Castle) aTarget;

    if (anArmy!=null) {
      if ( anArmy.CanAttack( target ) ) returnFlags |= FLAG_ATTACK;
      if ( anArmy.CanMoveTo( target ) ) returnFlags |= FLAG_MOVE;
      if ( anArmy.CanReinforce( target ) ) returnFlags |= FLAG_REINFORCE;
    }

    Player localPlayer = mClient.GetLocalPlayer();
    if ( target.GetOwnerID() != localPlayer.miID ) {
      //a castle not owned may still be viewed while the local player's army is battling at it
      boolean bLocalArmyInBattle=false;
      Iterator i = mClient.GetBattles().GetIterator();
      while( i.hasMoreElements() ) {
        Castle battleCastle = (Castle)i.nextElement();
        if ( target==battleCastle ) {
          bLocalArmyInBattle = (battleCastle.GetArmy().GetOwner().miID==localPlayer.miID);
          if (bLocalArmyInBattle) break;
        }
      }
      i.Relinquish();
      if (bLocalArmyInBattle) returnFlags |= FLAG_VIEW;
      return returnFlags;
    }

    returnFlags |= FLAG_VIEW;
    return returnFlags;
  }
  public void RemoveArmy( Army anArmy ) {
    anArmy.RemoveGadgets();
  }
  public void RemoveArmy( Army anArmy, Army aMergedInto ) {
    // If the army that takes orders is merged away, orders go to the army it merged into.
    if ( mCurrentArmy == anArmy ) mCurrentArmy = aMergedInto;
    RemoveArmy( anArmy );
  }
  private RollOverGadget MakeRollOver( String aName, Object aTag ) {
    RollOverGadget iThisOne = MenuItem.Create( aName );
    iThisOne.SetTag( aTag );
    iThisOne.AddListener( this, GuiEvent.GUI_EVENT_MOUSE_UP );
    return iThisOne;
  }
  public synchronized void HearEvent( Gadget aGadget, GuiEvent anEvent ) {
    // Moving the mouse out of the menu closes it without an order.
    if ( (aGadget==mTargetMenu) && (anEvent.miType == GuiEvent.GUI_EVENT_MOUSE_EXIT) ) {
      RemoveTargetMenu();
      return;
    }

    // Only menu items carry Integer tags, so a release on one runs its flag against the castle
    // stored as the menu's tag.
    if ( (aGadget.GetTag() instanceof Integer)
          && (anEvent.miType & GuiEvent.GUI_EVENT_MOUSE_UP) != 0 ) {

      int FLAG = ((Integer)aGadget.GetTag()).intValue();
      if ( mTargetMenu == null ) {
        ResourceManager.GetPrintStream().println( "MapGadget.HearEvent - null TargetMenu" );
        return;
      }
      DoOrder( FLAG, mTargetMenu.GetTag() );
      RemoveTargetMenu();
      return;
    }

    // Castle markers and the cursors both carry a Castle tag, so both are handled here.
    if ( aGadget.GetTag() instanceof Castle ) {
      Castle castle = (Castle) aGadget.GetTag();
      if ( (anEvent.miType & GuiEvent.GUI_EVENT_MOUSE_ENTRY)!=0) {
				// Any cursor still in the bag is removed, so only the new one is shown and none is
				// added twice.
				if ( mAttackCursor.GetParent() != null ) mSpriteBag.RemoveGadget( mAttackCursor );
        if ( mMoveCursor.GetParent() != null ) mSpriteBag.RemoveGadget( mMoveCursor );
        mCurrentTarget = castle;
        SetInfoGadget( castle );
        miCurrentFlags = GetActions( mCurrentArmy, castle );
        if ((miCurrentFlags & FLAG_ATTACK)!=0) {
          miDefaultOrder = FLAG_ATTACK;
          mCurrentCursor = mAttackCursor;
          mCurrentCursor.SetPosition( castle.GetLocation().x, castle.GetLocation().y+CURSOR_Y );
          mCurrentCursor.SetTag( castle );
          mSpriteBag.AddGadget( mCurrentCursor );
        }
        else
        if ((miCurrentFlags & FLAG_MOVE)!=0) {
          miDefaultOrder = FLAG_MOVE;
          mCurrentCursor = mMoveCursor;
          mCurrentCursor.SetPosition( castle.GetLocation().x, castle.GetLocation().y+CURSOR_Y );
          mCurrentCursor.SetTag( castle );
          mSpriteBag.AddGadget( mCurrentCursor );
        }
        else
        if ((miCurrentFlags & FLAG_VIEW)!=0) {
          miDefaultOrder = FLAG_VIEW;
          mCurrentCursor = mMoveCursor;
          mCurrentCursor.SetPosition( castle.GetLocation().x, castle.GetLocation().y+CURSOR_Y );
          mCurrentCursor.SetTag( castle );
          mSpriteBag.AddGadget( mCurrentCursor );
        }
        else {
          miDefaultOrder = 0;
          mCurrentCursor = null;
        }
        return;
      }
      if ((anEvent.miType & GuiEvent.GUI_EVENT_MOUSE_EXIT)!=0) {
        mCurrentTarget = null;
        SetInfoGadget( null );
        miCurrentFlags = 0;
        if ( mCurrentCursor != null ) {
          mSpriteBag.RemoveGadget( mCurrentCursor );
          mCurrentCursor = null;
        }
        return;
      }
      if ((anEvent.miType & GuiEvent.GUI_EVENT_MOUSE_DOWN) != 0) {
        // The event point is offset by the marker's position, so the menu opens where the press
        // happened in sprite-bag coordinates.
        SetTargetMenu( miCurrentFlags, castle, aGadget.GetX()+anEvent.miX, aGadget.GetY()+anEvent.miY );
        return;
      }

			if ((anEvent.miType & GuiEvent.GUI_EVENT_MOUSE_UP)!=0) {
        // A release before the delayed menu is up is a quick click that runs the default order;
        // once the menu is shown, a release on the castle leaves it open.
        if ( (!mbTargetMenuUp) ) {
          if (mbTargetMenuOnHold) {
            RemoveTargetMenu();
            DoOrder( miDefaultOrder, castle );
            return;
          }
          else {
            RemoveTargetMenu();
            return;
          }
        }
        return;
      }
    }
  }
  public void RemoveTargetMenu() {
    // Dropping the reference also cancels a pending show, because ShowTargetMenu returns when
    // mTargetMenu is null.
    if (mTargetMenu!=null) {
      if (mbTargetMenuUp) {
        mSpriteBag.RemoveGadget( mTargetMenu );
        mbTargetMenuUp = false;
      }
      mTargetMenu = null;
    }
  }
  /**
   * Runs from Update after the delay; clearing the hold stops a later release from counting as a
   * quick click.
   */
  private void ShowTargetMenu() {
    if (mTargetMenu==null) return;
    if (mbTargetMenuUp) return;
    mTargetMenu.AddListener( this, 112 );
    mSpriteBag.AddGadget( mTargetMenu );
    mbTargetMenuUp = true;
    mbTargetMenuOnHold=false;
  }
  /**
   * Items are added in the order attack, move, reinforce, view, as allowed by someFlags. The menu
   * is only built here; the queued UpdateEvent shows it after TARGET_CURSOR_DELAY.
   */
  public synchronized void SetTargetMenu( int someFlags, Object aTarget, int x, int y ) {
    RemoveTargetMenu();
    mTargetMenu = new TargetMenu( x, y, MENU_Z, this, 120 );

    if ((someFlags&FLAG_ATTACK)!=0) mTargetMenu.AddMenuItem( mAttackRollOver );
    if ((someFlags&FLAG_MOVE)!=0) mTargetMenu.AddMenuItem( mMoveRollOver );
    if ((someFlags&FLAG_REINFORCE)!=0) mTargetMenu.AddMenuItem( mReinforceRollOver );
    if ((someFlags&FLAG_VIEW)!=0) mTargetMenu.AddMenuItem( mViewRollOver );

    mTargetMenu.EndBuild( x, y );
    mTargetMenu.SetTag( aTarget );

    RealtimeQueue.GetQ().Push( new UpdateEvent( ResourceManager.GetTime()+TARGET_CURSOR_DELAY, this ) );
    mbTargetMenuOnHold=true;
  }

  /**
   * Called back by the realtime queue for the event that SetTargetMenu pushed.
   */
  public synchronized void Update() {
    ShowTargetMenu();
  }

  public boolean imageUpdate(Image img, int infoflags,
                              int x, int y, int width, int height) {
    // Returning false stops notifications once the card's current image is complete; any other
    // image keeps notifying.
    if ( ((infoflags & ImageObserver.ALLBITS) != 0)
          && img.equals(mCardImageGadget.GetImage()) ) {
      mCardImageGadget.SetImage( img );
      mCardImageGadget.mObserver = null;
      return false;
    }
    return true;
	}

  /**
   * Each guide's advice becomes a client message. When an army that is not empty can attack the
   * Kokushi castle, the troops' line depends on whether the army holds the Umakai character.
   */
  public void CheckGuides( Army anArmy, Castle aCastle ) {
    Iterator i = mClient.GetLocalPlayer().mCharacters.GetIterator();
    while( i.hasMoreElements() ) {
      Object o = i.nextElement();
      if (o instanceof Guide) {
        Guide guide = (Guide) o;
        String advice = guide.GetAdvice( anArmy, aCastle, mClient );
        if (advice!=null) mClient.SetMessage( new StringBuffer( String.valueOf( guide.GetName() ) ).append(": \"").append(advice).append("\"").toString() );
      }
    }
    i.Relinquish();
    if ( (aCastle instanceof Kokushi) && !anArmy.IsEmpty() && anArmy.CanAttack(aCastle) ) {
      if ( anArmy.Contains( UmakaiTemplate.GetInstance() ) ) mClient.SetMessage("Troops: \"We are ready to take back the Kokushu for our lord!\"");
      else mClient.SetMessage("Troops: \"An attack would mean nothing without the young lord Umakai.\"");
      return;
    }
  }

  /**
   * The same guide advice for an army with no castle; unlike the castle version, the advice is not
   * put in quotes.
   */
  public void CheckGuides( Army anArmy	) {
    Iterator i = mClient.GetLocalPlayer().mCharacters.GetIterator();
    while( i.hasMoreElements() ) {
      Object o = i.nextElement();
      if (o instanceof Guide) {
        Guide guide = (Guide) o;
        String advice = guide.GetAdvice( anArmy, null, mClient );
        if (advice!=null) mClient.SetMessage( new StringBuffer( String.valueOf( guide.GetName() ) ).append(": ").append(advice).toString() );
      }
    }
    i.Relinquish();
  }

  /** Resets the info card to the map title and shows it in the info area. */
  public void Show() {
    mCardLabelGadget.SetText( " " );
    mNameLabelGadget.SetText( " " );
    mIncomeLabelGadget.SetText( " " );
    mCardImageGadget.SetImage( smTitleImage );
    mClientGadget.SetInfo( mCardCollage );
  }

  public void Help() {
    // The help dialog is pushed onto the canvas that holds this gadget.
    GetGuiCanvas().PushDialogBox( new HelpDialogBox( 0, 0, 0, HELP_TITLE, HELP_TEXT, mClientGadget ), true );
  }

  public void Paint( Graphics aScreen, java.awt.Rectangle aScreenRegion, DirtyRectList aDirtyRectList ) {
    super.Paint( aScreen, aScreenRegion, aDirtyRectList );
    // On the first paint, a net game only gets a prompt message, while other games open the help
    // dialog.
    if (!mbHelped) {
			if ( mClient.IsNetGame() ) mClient.SetMessage( "Press the F1 key for help on the map screen!" );
			else Help();
      mbHelped = true;
    }
  }
}
