/*
 * Connects two MessageSockets over loopback and checks what crosses between them. Repeated
 * RawMessages arrive intact and in order, and afterwards the sender's outgoing flag and the
 * receiver's lookup table both hold the class ID. A CloseSocketMessage sent after a DummyMessage
 * makes a MessageReceivingThread finish and close its socket.
 */
package dravanor.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

public class MessageSocketTest
{
	/** Connects a pair of message sockets over loopback: [0] accepted, [1] connecting. */
	static MessageSocket[] Connect() throws Exception
	{
		// Port 0 lets the system pick a free port; the probe is closed at once so
		// MessageServerSocket can bind that number.
		ServerSocket probe = new ServerSocket(0);
		int iPort = probe.getLocalPort();
		probe.close();

		MessageServerSocket serverSocket = new MessageServerSocket(iPort);
		MessageSocket client = new MessageSocket("localhost", iPort);
		MessageSocket accepted = serverSocket.Accept();
		serverSocket.Close();
		return new MessageSocket[] { accepted, client };
	}

	@Test(timeout = 10000)
	public void MessagesCrossByNameThenByClassID() throws Exception
	{
		MessageSocket[] pair = Connect();

		// The first sends of a class go packed by name; once flagged, it goes by class ID.
		for (int i = 0; i < 3; i++)
		{
			pair[1].Put(new RawMessage(new byte[] { (byte) i, 7, 42 }));
			pair[1].Flush();
		}
		for (int i = 0; i < 3; i++)
		{
			Message message = pair[0].Get(true);
			assertArrayEquals(new byte[] { (byte) i, 7, 42 }, ((RawMessage) message).mabData);
		}

		// A fresh RawMessage supplies the class ID to look up in both the sender's flags and the
		// receiver's table.
		int iClassID = new RawMessage().GetClassID();
		assertTrue(pair[1].mOutgoingMessageClassFlags.get(iClassID));
		assertSame(RawMessage.class, pair[0].mIncomingMessageClassLookupTable.GetClass(iClassID));

		pair[0].Close();
		pair[1].Close();
	}

	@Test(timeout = 10000)
	public void CloseSocketMessageEndsReceivingThread() throws Exception
	{
		MessageSocket[] pair = Connect();
		MessageReceivingThread thread = new MessageReceivingThread(null, pair[0], "test");
		thread.start();

		// An ordinary message goes first, so the thread handles one message before the close
		// request in the same flush.
		pair[1].Put(new DummyMessage());
		pair[1].Put(new CloseSocketMessage());
		pair[1].Flush();

		// Waits at most 5 s; by then the thread must have ended and the accepted socket must be
		// closed.
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertTrue(pair[0].mSocket.isClosed());
		pair[1].Close();
	}
}
