/*
 * Runs one headless RoninSP for the whole class and drives it over loopback MessageSockets.
 * Connect logs in, and can also ask for the lobby listings. Send queues and flushes. Await and
 * Next read replies until one matches. Describe turns each reply into a short string without the
 * run's name prefix, so the assertions compare plain text. Connect only queues messages, so each
 * test must flush, directly or through Send, before it reads.
 */
package dravanor.ronin;

import static org.junit.Assert.assertEquals;

import dravanor.io.Message;
import dravanor.io.MessageSocket;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's account, lobby and game rules, driven over loopback sockets the way the lobby and
 * the game windows talk to it. The server keeps Players.bin in the working folder; the test
 * removes it again if it made it.
 */
public class ServerTest
{
	/**
	 * Shared by every test and started once in StartServer, so accounts and games made by one test
	 * stay on the server for the others.
	 */
	static RoninSP smServer;
	static int smiPort;
	static boolean smbHadPlayerFile;
	/**
	 * Every account and game name gets this prefix, so a run does not clash with records left in
	 * an existing Players.bin. For example, prefix "t4321" turns "acct" into "t4321acct".
	 */
	static String smPrefix = "t" + System.currentTimeMillis() % 100000;

	@BeforeClass
	public static void StartServer() throws Exception
	{
		smbHadPlayerFile = new File("Players.bin").exists();
		// The probe socket only finds a free TCP port; it is closed before the server is built so
		// the server can bind the same number.
		ServerSocket probe = new ServerSocket(0);
		smiPort = probe.getLocalPort();
		probe.close();
		// the last argument is passed on as "headless"
		smServer = new RoninSP("Ronin", null, smiPort, true);
	}

	@AfterClass
	public static void RemovePlayerFile()
	{
		// Deletes only a file that this run created, so an existing player file is left in place.
		if (!smbHadPlayerFile)
			new File("Players.bin").delete();
	}

	/** A connection to the port, once the server's listening thread has opened it. */
	static MessageSocket Open(int iPort) throws Exception
	{
		// Retries only a refused connection, up to 101 attempts 50 ms apart, which is about five
		// seconds. On the last failure the ConnectException is rethrown. Any other exception
		// leaves at once.
		for (int i = 0; ; i++)
		{
			try
			{
				return new MessageSocket("127.0.0.1", iPort);
			}
			catch (java.net.ConnectException e)
			{
				if (i == 100)
					throw e;
				Thread.sleep(50);
			}
		}
	}

	/** A connection logged in as name; with bLobby it also asks for the lobby listings. */
	static MessageSocket Connect(String name, String password, boolean bLobby) throws Exception
	{
		MessageSocket ms = Open(smiPort);
		RoninSPMessage msg = new RoninSPMessage();
		// The login is only queued here; the reply comes once the caller flushes.
		msg.InitLogin(smPrefix + name, password, "");
		ms.Put(msg);
		if (bLobby)
		{
			msg = new RoninSPMessage();
			msg.InitRequestLobbyInfo();
			ms.Put(msg);
		}
		return ms;
	}

	/** A lobby connection of name's that has announced the game and seen it listed. */
	static MessageSocket HostGame(String name, String password, String game) throws Exception
	{
		MessageSocket lobby = Connect(name, password, true);
		RoninSPMessage msg = new RoninSPMessage();
		msg.InitAnnounceGame(smPrefix + game, "<new game>");
		Send(lobby, msg);
		// Describe strips the prefix, so the listing is awaited under the bare game name.
		Await(lobby, "12 " + game);
		return lobby;
	}

	static void Send(MessageSocket ms, RoninSPMessage msg) throws Exception
	{
		ms.Put(msg);
		ms.Flush();
	}

	/** The type and text of a server message as the receivers see it, the player prefix dropped. */
	static String Describe(Message message) throws Exception
	{
		// Castle and chat messages are described from their fields. Any other non-RoninSPMessage
		// becomes "", which none of the expectations in these tests equal or start with.
		if (message instanceof RoninSPCastleRecord)
		{
			RoninSPCastleRecord castle = (RoninSPCastleRecord) message;
			return "castle " + castle.mName + " " + castle.miOwnerID;
		}
		if (message instanceof RoninSPChatMessage)
			return "chat " + ((RoninSPChatMessage) message).mMsg;
		if (!(message instanceof RoninSPMessage))
			return "";

		// The message is packed into bytes and its first byte is read back as the type, so the
		// text reflects the form that is sent. For example, a type 8 followed by the int 17 gives
		// "id 17".
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		((RoninSPMessage) message).PackMe(new DataOutputStream(bytes));
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		int iType = in.readByte();
		String s;
		if (iType == 8)
			s = "id " + in.readInt();
		else if (iType == 20)
			s = "deny";
		else if (iType == 5 || iType == 6 || iType == 7 || iType == 12)
			s = iType + " " + in.readUTF();
		else
			s = "type " + iType;
		// The prefix is used as a regular expression; it is "t" plus digits, so it matches
		// literally. For example, "12 t4321g1" becomes "12 g1".
		return s.replaceAll(smPrefix, "");
	}

	/** Reads until a message described as expected arrives, and returns it. */
	static Message Await(MessageSocket ms, String expected) throws Exception
	{
		while (true)
		{
			// Messages that do not match are thrown away; if none ever matches, only the test
			// timeout ends the loop.
			Message message = ms.Get(true);
			if (Describe(message).equals(expected))
				return message;
		}
	}

	/** The next message described with the given start. */
	static String Next(MessageSocket ms, String start) throws Exception
	{
		while (true)
		{
			String s = Describe(ms.Get(true));
			if (s.startsWith(start))
				return s;
		}
	}

	@Test(timeout = 20000)
	public void AccountIsCreatedStoredAndGuarded() throws Exception
	{
		MessageSocket first = Connect("acct", "pw1", false);
		first.Flush();
		String id = Next(first, "id ");

		DataInputStream in = new DataInputStream(new FileInputStream("Players.bin"));
		int nPlayers = in.readInt();
		String stored = "";
		// Each record is read as name, password and two more strings. The test expects the
		// account's ID to equal its record's 1-based position. If the match is the third record,
		// stored becomes "id 3 pw1".
		for (int i = 1; i <= nPlayers; i++)
		{
			String name = in.readUTF();
			String password = in.readUTF();
			in.readUTF();
			in.readUTF();
			if (name.equals(smPrefix + "acct"))
				stored = "id " + i + " " + password;
		}
		in.close();
		assertEquals(id + " pw1", stored);

		MessageSocket second = Connect("acct", "other", false);
		second.Flush();
		assertEquals("5 The account already exists with a different password!", Next(second, "5 "));

		// the right password logs in again under the same ID
		MessageSocket third = Connect("acct", "pw1", false);
		third.Flush();
		assertEquals(id, Next(third, "id "));
	}

	@Test(timeout = 30000)
	public void LobbyChatAndWhisper() throws Exception
	{
		MessageSocket alice = Connect("alice", "a", true);
		alice.Flush();
		// substring(3) drops "id " and leaves the numeric player ID.
		int iAlice = Integer.parseInt(Next(alice, "id ").substring(3));
		MessageSocket bob = Connect("bob", "b", true);
		bob.Flush();
		int iBob = Integer.parseInt(Next(bob, "id ").substring(3));
		MessageSocket carol = Connect("carol", "c", true);
		carol.Flush();
		Next(carol, "id ");

		// The client sends over alice's socket. The private line must reach both the speaker and
		// bob, and the lobby line must reach everyone, carol included.
		RoninSPClient speaker = new RoninSPClient(alice, null, false);
		speaker.Speak("psst bob", RoninSPChatMessage.PRIVATE, iAlice, iBob);
		speaker.Speak("hello all", RoninSPChatMessage.LOBBY, iAlice);

		// Bob's two lines are checked in the order they were spoken.
		assertEquals("chat psst bob", Next(bob, "chat "));
		assertEquals("chat hello all", Next(bob, "chat "));
		assertEquals("chat psst bob", Next(alice, "chat "));
		assertEquals("chat hello all", Next(carol, "chat "));
	}

	@Test(timeout = 30000)
	public void GameIsCreatedOnceAndJoinsAreRefused() throws Exception
	{
		MessageSocket lobby = Connect("host", "h", true);
		RoninSPMessage msg = new RoninSPMessage();
		msg.InitAnnounceGame(smPrefix + "g1", "<new game>");
		Send(lobby, msg);
		Await(lobby, "12 g1");
		// Resending the same announcement must be refused because the name is already taken.
		Send(lobby, msg);
		assertEquals("5 The game \"g1\" already exists!", Next(lobby, "5 "));
		msg = new RoninSPMessage();
		msg.InitRequestJoin(smPrefix + "nope");
		Send(lobby, msg);
		assertEquals("5 The game \"nope\" doesn't exist!", Next(lobby, "5 "));

		// a game window takes every castle, then is denied territory
		MessageSocket game = Connect("host", "h", false);
		msg = new RoninSPMessage();
		msg.InitJoin(smPrefix + "g1");
		game.Put(msg);
		// One request more than there are castles, all queued and sent in a single flush. Once
		// every castle is held, the last request is answered with "deny".
		for (int i = 0; i < Client.CASTLE_COUNT + 1; i++)
		{
			msg = new RoninSPMessage();
			msg.InitRequestTerritory();
			game.Put(msg);
		}
		game.Flush();
		Await(game, "deny");

		msg = new RoninSPMessage();
		msg.InitRequestJoin(smPrefix + "g1");
		// A fresh lobby connection of the same account is refused because that account already
		// plays g1. A different account is refused because no territory is left.
		MessageSocket again = Connect("host", "h", true);
		Send(again, msg);
		assertEquals("5 You're already playing the game \"g1\"!", Next(again, "5 "));
		MessageSocket other = Connect("other", "o", true);
		Send(other, msg);
		assertEquals("5 The game \"g1\" is full.  Please choose a game with vacant territory.", Next(other, "5 "));
	}

	@Test(timeout = 30000)
	public void JoinAfterAFailedLoginLeavesTheConnectionServing() throws Exception
	{
		MessageSocket lobby = HostGame("keeper", "k", "g4");
		RoninSPMessage msg;

		// The join goes out on a connection whose login used the wrong password. After the
		// refusal, a correct login on the same socket must still be answered with an ID.
		MessageSocket game = Connect("keeper", "wrong", false);
		msg = new RoninSPMessage();
		msg.InitJoin(smPrefix + "g4");
		Send(game, msg);
		assertEquals("5 The account already exists with a different password!", Next(game, "5 "));
		msg = new RoninSPMessage();
		msg.InitLogin(smPrefix + "keeper", "k", "");
		Send(game, msg);
		Next(game, "id ");
	}

	@Test(timeout = 30000)
	public void NetGameAttackCaptureAndLogout() throws Exception
	{
		MessageSocket lobby = HostGame("owner", "o", "g2");
		RoninSPMessage msg;

		MessageSocket owner = Connect("owner", "o", false);
		msg = new RoninSPMessage();
		msg.InitJoin(smPrefix + "g2");
		owner.Put(msg);
		msg = new RoninSPMessage();
		msg.InitRequestTerritory();
		Send(owner, msg);
		// The ID arrives in reply to the login, ahead of the castle records, which are then read
		// until one names the owner's ID.
		int iOwner = Integer.parseInt(Next(owner, "id ").substring(3));
		String home;
		do
		{
			home = Next(owner, "castle ");
		}
		while (!home.endsWith(" " + iOwner));
		// Index 7 skips "castle " and lastIndexOf drops the owner ID. For example, "castle Mibu 4"
		// gives "Mibu".
		String castle = home.substring(7, home.lastIndexOf(' '));

		MessageSocket attacker = Connect("attacker", "a", false);
		msg = new RoninSPMessage();
		msg.InitJoin(smPrefix + "g2");
		attacker.Put(msg);
		msg = new RoninSPMessage();
		msg.InitAttack(castle);
		Send(attacker, msg);
		int iAttacker = Integer.parseInt(Next(attacker, "id ").substring(3));
		// The owner is told about the attack, and the attacker gets a type 6 message naming the
		// castle.
		assertEquals("5 attacker is attacking " + castle + "!", Next(owner, "5 attacker is"));
		assertEquals("6 " + castle, Next(attacker, "6 "));

		// the battle host reports the attacker as winner
		msg = new RoninSPMessage();
		// The owner's connection reports the end of the battle with the attacker as winner, and
		// the castle record must then show the attacker's ID.
		msg.InitEndBattle(castle, iAttacker);
		Send(owner, msg);
		assertEquals("5 attacker has captured " + castle + "!", Next(owner, "5 attacker has"));
		Await(owner, "castle " + castle + " " + iAttacker);

		// a vacant castle is fought alone
		String vacant = castle.equals("Daituko Monastery") ? "Mibu" : "Daituko Monastery";
		msg = new RoninSPMessage();
		msg.InitAttack(vacant);
		Send(attacker, msg);
		assertEquals("7 " + vacant, Next(attacker, "7 "));

		// leaving frees the castles
		msg = new RoninSPMessage();
		msg.InitLogout();
		Send(attacker, msg);
		// After logout the captured castle's owner ID must go back to 0.
		Await(owner, "castle " + castle + " 0");
		assertEquals("5 attacker has logged out.", Next(owner, "5 attacker has"));
	}
}
