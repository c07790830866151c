/*
 * A RealtimeEvent whose Execute requests a garbage collection through System.gc, ignoring both the
 * time and the queue passed in.
 */
package dravanor.util;

// =============================================================================
//  Class: CollectGarbageEvent
// =============================================================================
public class CollectGarbageEvent extends RealtimeEvent {

  public CollectGarbageEvent(long lTime) {
    super(lTime);

  }

  public void Execute(long lCurrentTime, RealtimeQueue realtimeQueue) {
    
    System.gc();

  }

}
