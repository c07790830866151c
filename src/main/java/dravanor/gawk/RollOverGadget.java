package dravanor.gawk;

import dravanor.util.Iterator;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/** This class is a container for button gadgets that change their
    pixels when the mouse cursor is over it.  There are three
    possible <code>Gadget</code> instances to contain.
    The first <code>Gadget</code> instance must be used as
    the default appearance,
    the second must be used as the mouse over appearance,
    and the third instance must be used as the active
    appearance.
 */

public class RollOverGadget extends Collage
{
   private Gadget mDefaultGadget;
   private Gadget mRolledGadget;
   private Gadget mActiveGadget;
   /**
    * mbIsIn is this button's own mouse state. With a group, the group's state decides the
    * appearance instead.
    */
   private boolean mbIsIn;
   private boolean mbIsActive;
   private long mlMouseEnterTime;
   private RollOverGroup mGroup;

   /** Initializes an instance with image data.
       @param DefaultPic image for the default button appearance
       @param RolledPic image for the mouse over button appearance
       @param iX x-position for the default button appearance
       @param iY y-position for the default button appearance
       @param iZ z-order for the default button appearance
    */
   public RollOverGadget(
      Image DefaultPic, Image RolledPic,
      int iX, int iY, int iZ )
   {
      // This form has no active appearance.
      this( new ImageGadget( DefaultPic, 0, 0, 0 ),
              new ImageGadget( RolledPic, 0, 0, 0 ),
              null, iX, iY, iZ );
   }

   /** Initializes an instance with image data.
       @param DefaultPic image for the default button appearance
       @param RolledPic image for the mouse over button appearance
       @param ActivePic image for the active button appearance, used
         to indicate the button is currently active
       @param iX x-position for the default button appearance
       @param iY y-position for the default button appearance
       @param iZ z-order for the default button appearance
    */
   public RollOverGadget(
      Image DefaultPic, Image RolledPic, Image ActivePic,
      int iX, int iY, int iZ )
   {
      this( new ImageGadget( DefaultPic, 0, 0, 0 ),
              new ImageGadget( RolledPic, 0, 0, 0 ),
              new ImageGadget( ActivePic, 0, 0, 0 ),
              iX, iY, iZ );
   }

   /** Creates a new <code>RollOverGadget</code> with supplied
         <code>Gadget</code> instances for the default, mouse
         over, and active appearances. Use this constructor
         when you also need to specify a group for this
         <code>RollOverGadget</code> instance. The specified
         group will automatically add this instance to itself.
       @param DefaultGadget the default appearance
       @param RolledGadget the mouse over appearance
       @param ActiveGadget the active appearance, may be null
       @param iX the x-position of the default appearance
       @param iY the y-position of the default appearance
       @param iZ the z-order of the default appearance
       @param Group the group in which this <code>RollOverGadget</code>
         instance will be added.
    */
   public RollOverGadget(
      Gadget DefaultGadget, Gadget RolledGadget, Gadget ActiveGadget,
      int iX, int iY, int iZ, RollOverGroup Group )
   {
      this( DefaultGadget, RolledGadget, ActiveGadget, iX, iY, iZ );
      // The group is assigned after delegation. AddMember also sets it, and Group must not be
      // null.
      mGroup = Group;
      mGroup.AddMember( this );
   }

   /** Initializes an instance with supplied <code>Gadget</code>
         instances, using them as the default, mouse over and
         active appearances.
       @param DefaultGadget Gadget to be displayed when the mouse
         cursor is outside the bounds of the <code>RollOverGadget</code>
         instance
       @param RolledGadget Gadget to be displayed when the mouse
         cursor enters the bounds of the <code>RollOverGadget</code>
         instance
       @param ActiveGadget Gadget to be displayed when the button
         has been set active. Use this to show the current active
         mode.
    */
   public RollOverGadget(
      Gadget DefaultGadget, Gadget RolledGadget, Gadget ActiveGadget,
      int iX, int iY, int iZ )
   {
      super( iX, iY, iZ );
      mDefaultGadget = DefaultGadget;
      mRolledGadget = RolledGadget;
      mActiveGadget = ActiveGadget;
      // The bounds cover every appearance, so the area stays the same whichever one is shown.
      Expand( mDefaultGadget.GetRect() );
      Expand( mRolledGadget.GetRect() );
      if ( mActiveGadget != null )
      {
         Expand( mActiveGadget.GetRect() );
      }
      // The default appearance is shown first.
      AddGadget( mDefaultGadget );
      // Mouse enter, exit and button event types
      AddListenerTypes( 124 );
   }

   /** Retrieves a reference to the default appearance
    */
   public Gadget GetDefaultGadget()
   {
      return mDefaultGadget;
   }

   /** Retrieves a reference to the active appearance
    */
   public Gadget GetActiveGadget()
   {
      return mActiveGadget;
   }

   /** Retrieves a reference to the mouse-over appearance
    */
   public Gadget GetRolledGadget()
   {
      return mRolledGadget;
   }

   public boolean IsMouseIn()
   {
      return mbIsIn;
   }

   public long GetMouseEnterTime()
   {
      return mlMouseEnterTime;
   }

   /**
    * Called by RollOverGroup.AddMember.
    */
   void SetGroup( RollOverGroup Group )
   {
      mGroup = Group;
   }

   /**
    * All appearances are justified together, including the ones not shown, so they stay aligned
    * when the display switches.
    */
   public void RightJustify()
   {
      LinkedList Gadgets = new LinkedList();
      Gadgets.Add( mDefaultGadget );
      Gadgets.Add( mRolledGadget );
      if ( mActiveGadget != null )
      {
         Gadgets.Add( mActiveGadget );
      }
      Iterator I = Gadgets.GetIterator();
      RightJustifyX( I );
      I.Relinquish();
   }

   /** Allows for creating the <code>RollOverGadget</code> and
         assigning the images later.
       @param DefaultImage image to display for the default gadget
       @param RolledImage image to display for the mouse over gadget
       @param ActiveImage image to display for the active gadget
    */
   public void SetImages(
      Image DefaultImage, Image RolledImage, Image ActiveImage )
   {
      // A null ActiveImage keeps the previous active appearance. ChangeGadget then swaps the shown
      // child for the new one.
      mDefaultGadget = new ImageGadget( DefaultImage, 0, 0, 0 );
      mRolledGadget = new ImageGadget( RolledImage, 0, 0, 0 );
      if ( ActiveImage != null )
      {
         mActiveGadget = new ImageGadget( ActiveImage, 0, 0, 0 );
      }
      ChangeGadget();
   }

   public void HandleEvent( GuiEvent TheEvent )
   {
      if ( TheEvent.IsMouseEnter() == false )
      {
         if ( TheEvent.IsMouseExit() == false )
         {
            // Mouse button events are passed on to the listeners under another type
            if ( ( TheEvent.miType & 0xc ) != 0 )
            {
               // Type 4 is passed on as 128, and any other type matching 0xc as 256. The original
               // type is restored afterwards so later handlers see it unchanged.
               int iType = TheEvent.miType;
               if (iType == GuiEvent.GUI_EVENT_MOUSE_DOWN)
                  TheEvent.miType = 128;
               else
                  TheEvent.miType = 256;
               HandleListeners( TheEvent );
               TheEvent.miType = iType;
            }
         }
         else
         {
            mbIsIn = false;
            if ( mGroup == null )
            {
               ChangeGadget();
            }
            else
            {
               // In a group only the shared count changes. The group decides when every member
               // redraws.
               mGroup.ChangeMouseInCount( -1 );
            }
         }
      }
      else
      {
         mbIsIn = true;
         // The entry time comes from the canvas clock if attached, otherwise from ResourceManager.
         if ( GetGuiCanvas() != null )
         {
            mlMouseEnterTime = GetGuiCanvas().GetTime();
         }
         else
         {
            mlMouseEnterTime = ResourceManager.GetTime();
         }
         if ( mGroup == null )
         {
            ChangeGadget();
         }
         else
         {
            mGroup.ChangeMouseInCount( +1 );
         }
      }
   }

   /** Used for signifying that the button is currently active.
       @param bIsActive true for forcing this <code>RollOverGadget</code>
         into its active mode.
    */
   public void SetActive( boolean bIsActive )
   {
      if ( bIsActive != mbIsActive )
      {
         mbIsActive = bIsActive;
         ChangeGadget();
      }
   }

   /** Changes what <code>Gadget</code> is currently being
         displayed, based on the current state of the mouse.
    */
   void ChangeGadget()
   {
      // Exactly one appearance is a child after this. Mouse-over wins over active, and active wins
      // over default.
      RemoveAll();
      boolean bIsIn;
      if ( mGroup == null )
      {
         bIsIn = mbIsIn;
      }
      else
      {
         bIsIn = mGroup.IsMouseIn();
      }
      if ( bIsIn == true )
      {
         AddGadget( mRolledGadget );
      }
      else if ( mbIsActive == true && mActiveGadget != null )
      {
         AddGadget( mActiveGadget );
      }
      else
      {
         AddGadget( mDefaultGadget );
      }
   }

   public void Hide()
   {
      // Only an entered button decrements, so the group count drops at most once per entry.
      if ( mbIsIn == true )
      {
         mbIsIn = false;
         if ( mGroup == null )
         {
            ChangeGadget();
         }
         else
         {
            mGroup.ChangeMouseInCount( -1 );
         }
      }
      super.Hide();
   }

   public void Paint(
      java.awt.Graphics g, Rectangle Rec, DirtyRectList TheDirtyRectList )
   {
      super.Paint( g, Rec, TheDirtyRectList );
   }
}
