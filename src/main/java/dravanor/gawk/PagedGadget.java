/*
 * Keeps a list of child gadgets as pages and shows at most one of them, the current page, in its
 * own area. Pages are chosen by reference or by tag. Choosing a different page hides the old one,
 * makes it unpickable, shows the new one and sets a dirty flag. Painting, updates and events reach
 * only the current page, and events go through a one-element list kept beside it.
 */
package dravanor.gawk;

import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;

import java.awt.Graphics;
import java.awt.Rectangle;

/** Use a <code>PagedGadget</code> to display multiple <code>Gadget</code>
    instances on the part of a <code>Window</code> by storing them
    in the <code>PagedGadget</code> and viewing only one gadget at time.
    Use the <code>SetCurrentGadget</code> to switch the <code>Gadget</code>
    that is currently visible.
 */
public class PagedGadget extends GadgetBag
{
   /**
    * Every page added, in the order added; a gadget can become current only if it is in this list.
    */
   private LinkedList mGadgetList;
   private Gadget mCurrentGadget;
   /**
    * Set by SwitchGadgets and cleared by Update once the new page has had its full repaint.
    */
   private boolean mbDirty;

   /** Keeps track of the current <code>Gadget</code> so it can be properly
         removed from the viewable part of the <code>Window</code>
    */
   private LinkedList mCurrentGadgetList = new LinkedList();

   public PagedGadget( int iX, int iY, int iWidth,
                         int iHeight, int iZOrder )
   {
      super( iX, iY, iWidth, iHeight, iZOrder );
      mGadgetList = new LinkedList();
   }

   /**
    * Only parents and stores the page; it does not become current until SetCurrentGadget or
    * SetCurrentGadgetByTag selects it.
    */
   public void AddGadget( Gadget NewGadget )
   {
      NewGadget.SetParent( this );
      mGadgetList.Add( NewGadget );
   }

   public void RemoveAll()
   {
      Iterator I = mGadgetList.GetIterator();
      while ( I.hasMoreElements() == true )
      {
         RemoveGadget( (Gadget)I.nextElement() );
      }
      I.Relinquish();
   }

   public void RemoveGadget( Gadget TheGadget )
   {
      TheGadget.SetParent( null );
      mGadgetList.Remove( TheGadget );
      // Clearing the current reference keeps Paint, Update and NeedsUpdate from reaching a page
      // that no longer belongs here; nothing is shown until another page is selected.
      if ( TheGadget == mCurrentGadget )
      {
         mCurrentGadget = null;
      }
   }

   public void RemoveGadgetByTag( Object Tag )
   {
      IteratorX I = mGadgetList.GetIteratorX();
      while ( I.hasMoreElements() == true )
      {
         Gadget aGadget = (Gadget)I.nextElement();
         // Tags are compared by reference, so an equal but distinct tag object does not match, and
         // only the first match is removed.
         if ( aGadget.GetTag() == Tag )
         {
            I.DeleteCurrentElement();
            aGadget.SetParent( null );
            if ( aGadget == mCurrentGadget )
            {
               mCurrentGadget = null;
            }
            break;
         }
      }
      I.Relinquish();
   }

   public void Paint( Graphics g, Rectangle IntersectRect,
                        DirtyRectList TheDirtyList )
   {
      if ( mCurrentGadget != null )
      {
         GenericGadget.PaintChild( mCurrentGadget, g, IntersectRect, TheDirtyList );
      }
   }

   public void Update( Graphics g, Rectangle IntersectRect,
                         DirtyRectList TheDirtyList )
   {
      if ( mCurrentGadget != null )
      {
         // After a switch the new page is painted in full once; later calls use the incremental
         // update.
         if ( mbDirty == true )
         {
            GenericGadget.PaintChild( mCurrentGadget, g, IntersectRect, TheDirtyList );
            mbDirty = false;
         }
         else
         {
            GenericGadget.UpdateChild( mCurrentGadget, g, IntersectRect, TheDirtyList );
         }
      }
   }

   public void PropagateEvent( GuiEvent TheEvent )
   {
      if ( mCurrentGadget != null )
      {
         PropagateEvent( TheEvent, mCurrentGadgetList );
      }
   }

   public void SetCurrentGadget( Gadget TheGadget )
   {
      Iterator I = mGadgetList.GetIterator();
      while ( I.hasMoreElements() == true )
      {
         // Matching is by reference, and a gadget that was never added is ignored, leaving the
         // current page unchanged.
         if ( TheGadget == I.nextElement() )
         {
            SwitchGadgets( TheGadget );
            break;
         }
      }
      I.Relinquish();
   }

   public void SetCurrentGadgetByTag( Object Tag )
   {
      Iterator I = mGadgetList.GetIterator();
      while ( I.hasMoreElements() == true )
      {
         Gadget aGadget = (Gadget)I.nextElement();
         // The first page in adding order wins; if two pages share one tag object, the earlier one
         // is shown.
         if ( aGadget.GetTag() == Tag )
         {
            SwitchGadgets( aGadget );
            break;
         }
      }
      I.Relinquish();
   }

   private void SwitchGadgets( Gadget NewGadget )
   {
      // Selecting the page that is already current does nothing, so no full repaint is forced.
      if ( NewGadget != mCurrentGadget )
      {
         if ( mCurrentGadget != null )
         {
            mCurrentGadget.Hide();
            mCurrentGadget.SetPickFlag( false );
         }
         // Emptying before adding keeps this list at exactly one element for PropagateEvent.
         mCurrentGadgetList.Empty();
         mCurrentGadget = NewGadget;
         mCurrentGadgetList.Add( mCurrentGadget );
         if ( mCurrentGadget != null )
         {
            mCurrentGadget.Show();
            NotifyChildMoved( mCurrentGadget );
         }
         mbDirty = true;
      }
   }

   public Gadget GetCurrentGadget()
   {
      return mCurrentGadget;
   }

   /** Updates the <code>GuiCanvas</code> of all members
         of the <code>PagedGadget</code>
       @param TheCanvas the <code>GuiCanvas</code> hosting the
         <code>Window</code> hierarchy
    */
   public void SetGuiCanvas( GuiCanvas TheCanvas )
   {
      super.SetGuiCanvas( TheCanvas );
      Iterator I = mGadgetList.GetIterator();
      while ( I.hasMoreElements() == true )
      {
         Gadget aGadget = (Gadget)I.nextElement();
         // Every page, not only the current one, gets the canvas, so a page selected later is
         // already attached.
         aGadget.SetGuiCanvas( TheCanvas );
      }
      I.Relinquish();
   }

   public boolean NeedsUpdate()
   {
      if ( mbDirty ||
           ( ( mCurrentGadget != null ) && mCurrentGadget.NeedsUpdate() ) )
      {
         return true;
      }
      return false;
   }
}
