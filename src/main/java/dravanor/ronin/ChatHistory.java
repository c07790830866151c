/*
 * Keeps the newest chat messages, up to the size given at construction, dropping the oldest once
 * full.
 */
package dravanor.ronin;

import dravanor.util.Iterator;
import dravanor.util.Queue;

public class ChatHistory {
   private int miSize;
   private int miCount;
   private Queue mQueue;

   public ChatHistory(int numberOfElements) {
      miSize = numberOfElements;
      mQueue = new Queue();
   }

   public synchronized void Push(RoninSPChatMessage chatMessage) {
      // Enqueues before checking, so a full history briefly holds one extra message and then drops
      // the oldest. With size 0 every push is discarded at once.
      mQueue.Enqueue(chatMessage);
      if(miCount == miSize) {
         mQueue.Dequeue();
      }
      else {
         miCount++;
      }
   }

   public synchronized Iterator GetIterator() {
      return mQueue.GetIterator();
   }

   public int GetCount() {
      return miCount;
   }
}
