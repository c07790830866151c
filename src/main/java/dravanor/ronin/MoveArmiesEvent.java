/*
 * Realtime event that moves armies through the Client and pushes itself back onto the queue. A
 * single pushed instance therefore keeps firing at a fixed interval.
 */
package dravanor.ronin;

import dravanor.util.RealtimeEvent;
import dravanor.util.RealtimeQueue;

class MoveArmiesEvent extends RealtimeEvent
    {
    //====================================================================
    //                         Class Constants
    //====================================================================
    private static final int TIME_BETWEEN_UPDATES = 50;

    //====================================================================
    //                         Data Members
    //====================================================================
    private Client mClient;

    //====================================================================
    //                       Constructors/Initialization
    //====================================================================
    public MoveArmiesEvent(Client oClient)
        {
        super(0L);
        mClient = oClient;
        }

    //====================================================================
    //                        Public Methods
    //====================================================================

    /**
     * Moves the army and reschedules itself.
     */
    public void Execute(long lrtNow, RealtimeQueue oQueue)
        {
        mClient.MoveArmy();

        // The next run is due 50 after the current time in the queue's time base, so a run at 1000
        // schedules one at 1050. The same object is pushed back rather than a new one.
        mlTime = lrtNow + TIME_BETWEEN_UPDATES;
        oQueue.Push(this);
        }
    }
