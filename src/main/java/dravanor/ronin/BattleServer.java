/*
 * Runs one castle's side of a battle. In a net game it registers with the client's connection
 * handler; when an opponent connects, it sends the castle and its characters to that socket, then
 * fans later events out to it and passes incoming messages to MessageReceivingManager. Local
 * messages go through an in-memory command stream while one is open and run directly otherwise.
 * Streams exist from HandleConnection until CloseStreams, which ShutDown, EndBattle and a reported
 * exception all reach. After a BattleOver event, exceptions are ignored until the next connection.
 */
package dravanor.ronin;

import dravanor.io.CloseSocketMessage;
import dravanor.io.MemoryMessageStream;
import dravanor.io.Message;
import dravanor.io.MessageFanoutStream;
import dravanor.io.MessageReceivingManager;
import dravanor.io.MessageSocket;
import dravanor.io.MessageSocketConnectionHandler;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.event.BattleOver;
import dravanor.ronin.event.Event;
import dravanor.ronin.gui.HelpDialogBox;
import dravanor.ronin.order.Order;
import dravanor.util.ExceptionHandler;
import dravanor.util.ExceptionManager;

import java.io.IOException;

public class BattleServer implements MessageSocketConnectionHandler, BattleNode, ExceptionHandler {
   private Castle mCastle;
   private MessageFanoutStream mEventStream;
   private RoninSPClient mRoninSPClient;
   private MemoryMessageStream mPrimaryCommandStream;
   /**
    * Set by a BattleOver event and cleared by each new connection; while set, HandleException does
    * nothing, so teardown errors after a finished battle raise no dialog.
    */
   private boolean mbIgnoreExceptions;

   public BattleServer(Castle castle, RoninSPClient roninSPClient) {
      mCastle = castle;
      mRoninSPClient = roninSPClient;
   }

   public Castle GetCastle() {
      return mCastle;
   }

   public RoninSPClient GetRoninSPClient() {
      return mRoninSPClient;
   }

   public void Start() {
      Client client = mCastle.GetClient();
      if (client.IsNetGame()) {
         BattleServerConnectionHandler connectionHandler = client.GetBSConnectionHandler();
         connectionHandler.AddBattleServer(this);
      }

   }

   public void HandleEvent(Event event) {
      if (event instanceof BattleOver) {
         mbIgnoreExceptions = true;
      }
      // The event applies itself to this server, possibly calling back into SendEvent.
      event.UpdateServer(this);
   }

   public synchronized void SendEvent(Message message) {
      try {
         // Before any connection has opened the streams, or after CloseStreams has nulled them,
         // events are dropped silently.
         if (mEventStream == null)
            return;

         mEventStream.Put(message);
         mEventStream.Flush();
      }
      catch (IOException except) {
         // A failed write goes to HandleException, which can end the battle and tell the player.
         HandleException(except);
      }
   }

   public synchronized void HandleConnection(MessageSocket messageSocket) {
      mbIgnoreExceptions = false;
      mCastle.Unpause();
      mCastle.SetUnderAttack(true);

      // Must come before the socket is added to mEventStream, which OpenStreams creates here.
      OpenStreams();

      try {
         // SendEvent is synchronized on this object too, so no event can be fanned out between
         // this snapshot and the socket joining the fanout stream.
         mCastle.Sync(messageSocket);
         mCastle.GetCharacters().SendAddEvents(messageSocket);
         messageSocket.Flush();
      }
      catch (IOException except) {
         // A failed sync is only reported; the socket is still added below.
         ExceptionManager.HandleException(except);
      }

      mEventStream.AddStream(messageSocket);

      // Read all of the commands from the opponent
      MessageReceivingManager.AddStream(messageSocket, this, mCastle.GetName());

   }

   public void ShutDown() {
      Client client = mCastle.GetClient();
      if (client.IsNetGame()) {
         BattleServerConnectionHandler connectionHandler = client.GetBSConnectionHandler();
         connectionHandler.RemoveBattleServer(this);
      }
      CloseStreams();
   }

   private void OpenStreams() {
      // Send all of the orders to the opponent
      mEventStream = new MessageFanoutStream();
      mPrimaryCommandStream = new MemoryMessageStream();
      MessageReceivingManager.AddStream(mPrimaryCommandStream, this, mCastle.GetName());
   }

   /**
    * CloseSocketMessage is queued first so the receiving side sees the end of the stream. The
    * field is nulled before Close, inside finally, so SendEvent stops using the stream even if Put
    * throws. An IOException here is swallowed.
    */
   private void CloseStreams(){
      try {
         if (mEventStream != null) {
            try {
               mEventStream.Put(new CloseSocketMessage());
            }
            finally {
               MessageFanoutStream eventStream = mEventStream;
               mEventStream = null;
               eventStream.Close();
            }
         }
      }
      catch (IOException except) {
      }
      if (mPrimaryCommandStream != null) {
         // Unregistered from MessageReceivingManager before it is closed.
         MessageReceivingManager.RemoveStream(mPrimaryCommandStream);
         mPrimaryCommandStream.Close();
         mPrimaryCommandStream = null;
      }
   }

   public synchronized void EndBattle(){
      CloseStreams();
   }

   public void HandleOrder(Order order) {
      HandleMessage(order);
   }

   public void HandleMessage(Message message) {
      // With no command stream open, the message executes at once on the caller's thread.
      // Otherwise it is queued in the memory stream, which is registered with
      // MessageReceivingManager under this handler and castle name, just like the opponent's
      // socket.
      if(mPrimaryCommandStream == null) {
         try {
            message.Execute(this);
         }
         catch(IOException except) {
            ExceptionManager.HandleException(except);
         }
      }
      else {
         mPrimaryCommandStream.Put(message);
      }
   }

   /**
    * Unless the battle is already over, this closes the streams, reports the battle's end to
    * RoninSPClient for the local player, and shows a dialog.
    */
   public synchronized void HandleException(Exception except) {
      if(!mbIgnoreExceptions) {
         mCastle.HandleExceptionForServer();
         EndBattle();
         try {
            mRoninSPClient.EndBattle(mCastle.GetName(), mCastle.GetClient().GetLocalPlayer().miID);
         }
         catch (IOException exception) {
            ExceptionManager.HandleException(exception);
         }
         HelpDialogBox dlg = new HelpDialogBox(0,0,0,
            "Battle ended abruptly!",
            "Either your opponent logged out, or a networking error occured.",
            mCastle.GetClient().GetClientGadget());
         mCastle.GetClient().GetGuiCanvas().PushDialogBox(dlg, true);
      }
   }
}
