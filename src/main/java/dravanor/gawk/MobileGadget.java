package dravanor.gawk;

import dravanor.util.ResourceManager;

/** Stores a <code>Gadget</code> that has intermediate positions assigned
    to it, so it can be animated between those positions. When
    positions are changed using the <code>SetDestination</code> method,
    the <code>GadgetBag</code> that contains the <code>MobileGadget</code>
    will begin changing the position of the gadget to
    the new destination.
    <p>
    Additionally, a flag can be set in the constructor. If this flag is
    set, the gadget removes itself from its parent once it reaches
    its final destination. This is one way to create a self-removing,
    moving gadget.
 */
public class MobileGadget extends GadgetWrapper
{
   /** Controls whether the gadget will be removed when it reaches
       its final destination
    */
   private boolean mbDieOnArrival;
   
   /** Defines the current destination of the moving gadget
    */
   private int miDestX, miDestY;
   /**
    * mlArrivalTime is when the gadget must sit exactly on the destination. Each step's elapsed
    * time is measured from mlLastUpdate.
    */
   private long mlArrivalTime;
   private long mlLastUpdate;

   /** Keeps track of the exact position of the <code>Gadget</code>
    */
   private float mfX, mfY;

   /** Determines how fast the gadget will move along the x/y axes
    */
   private float mfDXDT, mfDYDT;
   
   /**
    * Stays true while the gadget is moving, so NeedsUpdate keeps reporting true. It is cleared
    * only once the gadget is at its destination.
    */
   private boolean mbDirty;

   /** Creates a new <code>MobileGadget</code> using the reference to
         a <code>Gadget</code>, and a flag for determining whether the
         gadget should be removed from its parent when it reaches its
         destination.
       @param _Gadget reference to the <code>Gadget</code> instance that
         the <code>MobileGadget</code> will control
       @param bDieOnArrival determines whether to remove the gadget
         from its parent when the gadget reaches its final destination. If
         the gadget should die, then this attribute should be true.
    */
   public MobileGadget( Gadget _Gadget, boolean bDieOnArrival )
   {
      super( _Gadget );
      mbDieOnArrival = bDieOnArrival;
      // The destination starts at the current position, so the gadget counts as arrived until
      // SetDestination is called.
      miDestX = _Gadget.GetX();
      miDestY = _Gadget.GetY();
      mbDirty = true;
   }

   /** Updates the internal mechanisms for changing the position
         of the gadget.
       @param iDestX the destination x-position
       @param iDestY the destination y-position
       @param iDuration the time the gadget takes to reach the destination
    */
   public void SetDestination( int iDestX, int iDestY, int iDuration )
   {
      miDestX = iDestX;
      miDestY = iDestY;
      // The gadget may not be attached to a canvas yet, so the time falls back to the
      // ResourceManager clock.
      GuiCanvas Canvas = GetGuiCanvas();
      if ( Canvas == null )
      {
         mlLastUpdate = ResourceManager.GetTime();
      }
      else
      {
         mlLastUpdate = Canvas.GetTime();
      }
      mlArrivalTime = mlLastUpdate + iDuration;
      int iX = GetDisplayX();
      int iY = GetDisplayY();
      // Speed is distance per time unit. Moving from x=10 to x=110 with iDuration 50 gives 2.0 per
      // unit. With iDuration 0 the arrival time is already reached, so the first update snaps straight
      // to the destination.
      mfDXDT = (float)(miDestX - iX) / iDuration;
      mfDYDT = (float)(miDestY - iY) / iDuration;
      // Fractional positions accumulate here, so rounding each step does not make the gadget
      // drift.
      mfX = iX;
      mfY = iY;
      mbDirty = true;
   }

   public boolean NeedsUpdate()
   {
      if ( GetGadget().NeedsUpdate() || mbDirty )
      {
         return true;
      }
      return false;
   }

   /** An override of <code>Gadget</code>'s <code>SetPosition</code>
         to reflect instantaneous morphing of the gadget to the destination
         x/y positions.
       @param iX the new x-position
       @param iY the new y-position
    */
   public void SetPosition( int iX, int iY )
   {
      // The destination is reset too, so the next update treats the gadget as arrived and does not
      // animate it back.
      GetGadget().SetPosition( iX, iY );
      miDestX = iX;
      miDestY = iY;
      mbDirty = true;
   }

   /** Utility function for changing the gadget's position.
         If the gadget is still moving, then it will continue
         to move; otherwise, a function call will be wasted to
         process the fact that the gadget is not moving.
    */
   private void UpdatePosition()
   {
      if ( ( miDestX != GetX() ) || ( miDestY != GetY() ) )
      {
         long lTime = GetGuiCanvas().GetTime();
         // Once the arrival time has passed, the gadget snaps to the exact destination rather than
         // overshooting by a float step.
         if ( lTime >= mlArrivalTime )
         {
            GetGadget().SetPosition( miDestX, miDestY );
         }
         else
         {
            int iElapsed = (int) ( lTime - mlLastUpdate );
            mfX += mfDXDT * iElapsed;
            mfY += mfDYDT * iElapsed;
            GetGadget().SetPosition( Math.round( mfX ), Math.round( mfY ) );
            mlLastUpdate = lTime;
         }
      }
      else
      {
         mbDirty = false;
         // Arrival is detected during LatchDisplayState. The parent is cast to GadgetBag, so any
         // other kind of parent fails here.
         if ( mbDieOnArrival )
         {
            // Remove this gadget from its parent GadgetBag
            ( (GadgetBag)GetParent() ).RemoveGadget( this );
         }
      }
   }

   public void LatchDisplayState()
   {
      // Movement is computed only while attached, because UpdatePosition reads the time from the
      // canvas.
      if ( GetParent() != null )
      {
         UpdatePosition();
      }
      super.LatchDisplayState();
   }
}
