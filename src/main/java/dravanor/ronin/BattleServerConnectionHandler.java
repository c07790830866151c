/*
 * Listens on a fixed port through a MessageServer that the constructor starts. The first message
 * on each incoming socket must be a RequestBattleServerMessage that names a castle. The socket is
 * then handed to the registered BattleServer for that castle. BattleServers add and remove
 * themselves, and the lock on this object guards the list during lookup, registration and
 * ShutDown.
 */
package dravanor.ronin;

import dravanor.io.Message;
import dravanor.io.MessageServer;
import dravanor.io.MessageSocket;
import dravanor.io.MessageSocketConnectionHandler;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;
import dravanor.util.LinkedList;
import dravanor.util.ResourceManager;

import java.io.IOException;

public class BattleServerConnectionHandler implements MessageSocketConnectionHandler {
   private MessageServer mMessageServer;
   private LinkedList mBattleServerList = new LinkedList();
   public static final int PORT = 30341;

   public BattleServerConnectionHandler() {
      mMessageServer = new MessageServer(this, PORT, "BattleServerConnectionHandler");
      mMessageServer.start();
   }

   public void HandleConnection(MessageSocket messageSocket) {
      try {
         // Only the first message is read here; the chosen BattleServer deals with everything
         // after it.
         Message message = messageSocket.Get(true);
         if (message instanceof RequestBattleServerMessage) {
            RequestBattleServerMessage rbsMessage = (RequestBattleServerMessage) message;
            String castleName = rbsMessage.mCastleName;
            // The search and the hand-off run under the lock, so no server can be added or removed
            // mid-search. Relinquish is called on both the found and not-found paths to release
            // the iterator.
            synchronized (this) {
            Iterator e = mBattleServerList.GetIterator();
            while(e.hasMoreElements()) {
               BattleServer server = (BattleServer) e.nextElement();
               if (server.GetCastle().GetName().equals(castleName)) {
                  server.HandleConnection(messageSocket);
                  e.Relinquish();
                  return;
               }
            }
            e.Relinquish();
            }
            // If no castle name matches, the socket is not handed to anyone and the miss is only
            // logged.
            ResourceManager.GetPrintStream().println("BattleServerConnectionHandler - error: server for " + castleName + " not found!");
         }
         else {
            ResourceManager.GetPrintStream().println("BattleServerConnectionHandler - error: message not RequestBattleServerMessage");
         }
      }
      catch (IOException except) {
         ExceptionManager.HandleException(except);
      }
   }

   public synchronized void AddBattleServer(BattleServer server) {
      mBattleServerList.Add(server);
   }

   public synchronized void RemoveBattleServer(BattleServer server) {
      mBattleServerList.Remove(server);
   }

   public synchronized void ShutDown() {
      // The null checks let ShutDown run more than once without repeating the work.
      if (mMessageServer != null) {
         mMessageServer.ShutDown();
         mMessageServer = null;
      }
      if (mBattleServerList != null) {
         mBattleServerList.Empty();
         mBattleServerList = null;
      }
   }
}
