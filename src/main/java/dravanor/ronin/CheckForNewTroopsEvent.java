/*
 * A self-rescheduling real-time event that makes the TroopsGadget check for new troops over and
 * over.
 */
package dravanor.ronin;

import dravanor.ronin.gui.TroopsGadget;
import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;

public class CheckForNewTroopsEvent extends RealtimeEvent {
   private TroopsGadget mTroopsGadget;
   private static final int TIME_BETWEEN_UPDATES = 1000;

   public CheckForNewTroopsEvent(TroopsGadget troopsGadget) {
      // A due time of 0 lets the first check run as soon as the queue processes it.
      super(0);
      mTroopsGadget = troopsGadget;
   }

   public void Execute(long time, RealtimeQueue realtimeQueue) {
      mTroopsGadget.CheckForNewTroops();
      // The next run is set 1000 time units after the time this run was given, and the event is
      // pushed back onto the same queue.
      mlTime = time + TIME_BETWEEN_UPDATES;
      realtimeQueue.Push(this);
   }
}
