package dravanor.gawk;

import dravanor.util.Iterator;
import dravanor.util.LinkedList;

/** Use an instance of this class to synchronize other
    <code>RollOverGadget</code> instances. All members of this
    group change their appearance together, depending on whether
    the mouse cursor is inside any of the members.
 */
public class RollOverGroup
{
   private LinkedList mMemberList;
   /**
    * The number of members currently reporting the mouse inside.
    */
   private int miMouseInCount;

   /** Initializes the class.
    */
   public RollOverGroup()
   {
      mMemberList = new LinkedList();
   }

   /** Use this method to add a <code>RollOverGadget</code>
         to this <code>RollOverGroup</code>.
       @param TheGadget a <code>RollOverGadget</code> instance
    */
   public synchronized void AddMember( RollOverGadget TheGadget )
   {
      // The group is set before the member is listed, so the member's ChangeGadget already
      // consults the group.
      TheGadget.SetGroup( this );
      mMemberList.Add( TheGadget );
   }

   /** Updates the <code>RollOverGadget</code> instances to show
         the new appearance.
       @param iAmount > 0 if the mouse has entered the group of
         <code>RollOverGadget</code> instances, else <= 0 if the
         mouse has exited the group.
    */
   public synchronized void ChangeMouseInCount( int iAmount )
   {
      miMouseInCount += iAmount;
      // Members redraw only on transitions. Example: enter A gives 1 and a redraw, enter B gives 2
      // and none, exit A gives 1 and none because iAmount is -1, exit B gives 0 and a redraw.
      if ( ( miMouseInCount == 0 ) ||
           ( ( miMouseInCount == 1 ) && ( iAmount == 1 ) ) )
      {
         // Every member in the group must get this notice
         Iterator I = mMemberList.GetIterator();
         while ( I.hasMoreElements() == true )
         {
            ( (RollOverGadget)I.nextElement() ).ChangeGadget();
         }
         I.Relinquish();
      }
   }

   /** Use this method to retrieve a reference to the internal
         <code>LinkedList</code> instance for storing
         <code>RollOverGadget</code> instances
    */
   public synchronized LinkedList GetMemberList()
   {
      // Returns the live list, so changes to it change the group.
      return mMemberList;
   }

   /** Returns the number of <code>RollOverGadget</code> instances
         currently experiencing the mouse cursor as being
         inside their respective boundaries. Note, this value can
         be greater than 1.
    */
   public synchronized int GetMouseInCount()
   {
      return miMouseInCount;
   }

   /** Use this method to find out whether the mouse cursor is inside
         any <code>RollOverGadget</code> instance of this group
       @return true if there are <code>RollOverGadget</code> instances
         that are currently experiencing the mouse cursor as being
         inside their respective boundaries, else false otherwise
    */
   public synchronized boolean IsMouseIn()
   {
      // A negative count is treated as the mouse being outside.
      if ( miMouseInCount <= 0 )
      {
         return false;
      }
      return true;
   }
}
