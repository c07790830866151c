package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.DirtyRectList;
import dravanor.gawk.Gadget;
import dravanor.gawk.GenericGadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.TextInputGadget;
import dravanor.gawk.Wallpaper;
import dravanor.gawk.Wallpaper2;
import dravanor.gawk.WallpaperScheme;
import dravanor.ronin.ChatHistory;
import dravanor.ronin.Client;
import dravanor.ronin.Player;
import dravanor.ronin.RoninSPChatMessage;
import dravanor.ronin.Sounds;
import dravanor.util.Iterator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ChatGadget extends Collage implements GuiEventListener
{
	private Client 				mClient;
	private TextInputGadget 	mChatToText;
	private Wallpaper2			mWallpaper, mFlashWallpaper;
	private LabelGadget 		mHistory[];
	private boolean             mbFlash;
	private Collage             mChatToName;
	private RollOverGadget      mChatToButton;
	private boolean				mbButtonBarUp;
	private WallpaperScheme		mWallpaperScheme;
	private String				mCurrentChannelName;
	private Collage				mChannelBar;
	private Collage				mButtonBar;
	private Collage				mInputBar;
	
	
	private static final Color 	BG_COLOR = new Color(220, 170, 0);
	private static final int 		MAX_CHARS = 100;
	private static final int    	SPACE = 5;
	private static final int    	CHAT_TO_BUTTON_WIDTH = 70;
	private static final int		CHAT_TO_NAME_WIDTH = 80;
	private static final int    	MAX_BUTTON_WIDTH = 200;
	private static final String 	ALL = "Everyone";
	private static final String		LOBBY = "Lobby";
	private static final int    	HISTORY = 4;
	private static final int		WINDOW_HEIGHT_FONT_THRESHOLD = 700;
	
	
	
	public ChatGadget(int x, int y, int width, int height, Client client, WallpaperScheme wallpaperScheme, WallpaperScheme flashScheme, int windowHeight)
	{
		super(x, y, height);
		
		// Save the client
		mClient = client;
		
	    // Save the wallpaper scheme
		mWallpaperScheme = wallpaperScheme;
		
		// Default channel is always 'everyone'
		mCurrentChannelName = ALL;
		
		// Choose the font based on the y size of the window
		GuiFont font;
		
		if (windowHeight>WINDOW_HEIGHT_FONT_THRESHOLD)
		{
			font = RoninFont.GetNormal();
		}
		else
		{
			font = RoninFont.GetSmall();
		}
		
		// Create the channel bar collage
		mChannelBar = new Collage(SPACE, SPACE+4*font.GetHeight()+2, 0);
		
		// Create the "chat to" button
		mChatToButton = RoninButton.CreateYellowButton(0, 0, CHAT_TO_BUTTON_WIDTH, 0, "Chat To");
		mChatToButton.AddListener(this, 256);
		mChannelBar.AddGadget(mChatToButton);
		
		// Create the input bar collage
		mInputBar = new Collage(SPACE+mChatToButton.GetWidth(), 0, 0);
		
		// Create the "chat to" name
		CreateChatToName();
		
		// Create the anti-button for around the text input
		mInputBar.AddGadget(RoninButton.CreateYellowAntiButton(SPACE+mChatToName.GetWidth(), 0, width-4*SPACE-mChatToButton.GetWidth()-mChatToName.GetWidth(), 0, null));
		
		// Create the chat text input gadget
		mChatToText = new TextInputGadget(2*SPACE+mChatToName.GetWidth(), (((mChatToButton.GetHeight() - font.GetHeight())>>1)), width-6*SPACE-mChatToButton.GetWidth()-mChatToName.GetWidth(), 1, font, true, null, MAX_CHARS, BG_COLOR);
		
		// Add the text input gadget to the input bar collage
		mInputBar.AddGadget(mChatToText);
		
		// Add the wallpaper
		mInputBar.AddGadget(new Wallpaper(mWallpaperScheme.GetCenter(), mChatToName.GetWidth(), 0, SPACE, mInputBar.GetHeight(), 0));
		
		// Add the input bar to the channel bar
		mChannelBar.AddGadget(mInputBar);

		// Create the four text labels that actually hold the history
		// Important. Place these in the collage in the correct order.
		mHistory = new LabelGadget[HISTORY];
		
		mHistory[3] = new LabelGadget("", font, SPACE, SPACE, 0);
		AddGadget(mHistory[3]);
		
		// The labels are added in reverse order, mHistory[3] first, then 2, 1 and 0, each with
		// position argument 1. The comment above says this order matters.
		for (int i=HISTORY-2; i>=0; i--)
		{
			mHistory[i] = new LabelGadget("", font, SPACE, SPACE, 0);
			AddGadget(mHistory[i], 1);
		}
		
		// Add the channel bar to the big collage
		AddGadget(mChannelBar);
		
		// Add the wallpaper
		AddGadget(mWallpaper = new Wallpaper2(0, 0, GetWidth()+SPACE, GetHeight()+2, -1, mWallpaperScheme));
		
		// Add ourselves as a listener of the edit box
		mChatToText.AddListener(this, 1536);
		
		// Create the flash wallpaper
		mFlashWallpaper = new Wallpaper2(0, 0, GetWidth(), GetHeight(), -1, flashScheme);
		
		// Create the button bar
		CreateButtonBar();
	}
	
	
	
	// Creates the "chat to" name
	private void CreateChatToName()
	{
		// Remove the old gadget
		if (mChatToName != null)
		{
			// The name is rebuilt, not relabelled, so the old gadget must come out of the input
			// bar first.
			mInputBar.RemoveGadget(mChatToName);
		}
		
		// Create the "chat to" name button
		mChatToName = RoninButton.CreateYellowAntiButton(0, 0, CHAT_TO_NAME_WIDTH, 0, mCurrentChannelName);
	    
		// Add the chat to button
		mInputBar.AddGadget(mChatToName); 
	}
	
	
	
	// Creates the button bar
	private void CreateButtonBar()
	{
		int x = mInputBar.GetX();
		int width = mInputBar.GetWidth();
		int height = mInputBar.GetHeight();
		int button_width;
		int button_count;
		int xoff;
		int i;
		
		// Create the button bar collage
		mButtonBar = new Collage(x, 0, width, height, 0);
		
		// Determine number of buttons
		button_count = mClient.GetPlayerList().ComputeLength() + 2;
		
		// Determine width of buttons
		button_width = ((width + SPACE) / button_count) - SPACE;
		
		// Add the 'Everyone' button
		AddButton(0, button_width, ALL);
		
		// Add wallpaper
		mButtonBar.AddGadget(new Wallpaper(mWallpaperScheme.GetCenter(), button_width, 0, SPACE, height, 0));
		
		// Seed the offset
		xoff = button_width + SPACE;
		
		// Get an iterator over the players
		Iterator it = mClient.GetPlayerList().GetIterator();
		
		// Add all the names in
		for (i=1; i<(button_count-1) && it.hasMoreElements(); i++)
		{
			// Add the button
			AddButton(xoff, button_width, ((Player)it.nextElement()).mName);
			
			// Add the postfix wallpaper
			mButtonBar.AddGadget(new Wallpaper(mWallpaperScheme.GetCenter(), xoff + button_width, 0, SPACE, height, 0));
			
			// Increment the offset
			xoff += (button_width + SPACE);
		}
		
		// Relinquish the iterator
		it.Relinquish();
		
		// Add the 'Lobby' button
		AddButton(xoff, button_width, LOBBY);
		
		// If there is any extra space, then add a wallpaper postfix
		if (width-xoff- button_width >0)
		{
			// This fills the pixels left over from the integer division, 1 pixel in the 300-wide
			// example.
			mButtonBar.AddGadget(new Wallpaper(mWallpaperScheme.GetCenter(), xoff+button_width, 0, width-xoff-button_width, height, 0));
		}
	}
	
	
	
	// A new player has arrived, so redo the button bar
	public void HandleNewPlayer()
	{
		// Put the button bar away if it's up
		if (mbButtonBarUp)
		{
			// The old bar is taken down first so it is no longer held by mChannelBar; otherwise
			// the next toggle would remove the new bar instead, and the old one would stay shown.
			ToggleButtonBar();
		}
		
		// Redo the button bar
		CreateButtonBar();
	}
	
	
	
	// Creates a single button
	private void AddButton(int xoff, int width, String text)
	{
		GenericGadget button;
		
		// Create the button
		button = RoninButton.CreateYellowButton(xoff, 0, width, 0, text);
		
		// Store the name
		button.SetTag(text);
		
		// Add it to the button bar
		mButtonBar.AddGadget(button);
		
		// Add listener
		button.AddListener(this, 368);
	}
	
	
	
	// Hears an event
	public void HearEvent(Gadget gadget, GuiEvent event)
	{
		// Handle the 'chat down' action
		if (event.IsTextReady())
		{
			// Send the text
			if (mCurrentChannelName.equals(ALL))
			{
			    mClient.SendPublicChat(event.mText);
			}
			else if (mCurrentChannelName.equals(LOBBY))
			{
				mClient.SendLobbyChat(event.mText);
			}
			else
			{
			    mClient.SendPrivateChat(event.mText, mCurrentChannelName);
			}
			
			// Clear the text box
			mChatToText.SetText("");	
			
			// All done
			return;
		}
		
		// Handle button release
		if (event.IsButtonRelease() && (gadget instanceof RollOverGadget))
		{
		    // Any other roll-over button is a channel button, and its tag is the channel name set
		    // in AddButton.
		    if (gadget==mChatToButton)
			{
		        // Toggle which button bar we see
				ToggleButtonBar();
			}
			else
			{
				// Set the new "Chat To" name
				mCurrentChannelName = (String)gadget.GetTag();
			
				// Recreate the chat to name button
				CreateChatToName();
			
				// Toggle which button bar we see
				ToggleButtonBar();
			}
			
			// All done
			return;
		}
		
		// Handle mouse events on the chat buttons
		if (event.IsMouseEnter())
		{
			String c = (String)gadget.GetTag();
			
			// Everyone and Lobby keep the current history; only a player's button previews that
			// player's chat.
			if (!(c.equals(ALL) || c.equals(LOBBY)))
			{
				Player p;
			
				// Get the player associated with this button
				p = mClient.GetPlayer(c);
			
				// Hook the history up to that player
				if (p!=null)
				{
				    SetHistory(p.GetChatHistory());
				}
			}
		}
		else if (event.IsMouseExit())
		{
			String c = (String)gadget.GetTag();
			
			if (!(c.equals(ALL) || c.equals(LOBBY)))
			{
			    // Leaving a player's button restores the client's general history.
			    SetHistory(mClient.GetChatHistory());
			}
		}
	}
	
	
	
	// Sets the history
	public synchronized void SetHistory(ChatHistory history)
	{
		String text;
		int i;
		// Slots fill from the bottom label up: with 2 messages, blanks is 2, so mHistory[3] and
		// [2] are cleared, [1] gets the first message and [0] the second. With more than HISTORY
		// messages only the first four from the iterator are shown.
		int blanks = Math.max(0, HISTORY - history.GetCount());
		Iterator it = history.GetIterator();
		
		
		// Update the history text
		for (i=0; i<HISTORY; i++)
		{
			if (i<blanks)
			{
				mHistory[HISTORY-i-1].SetText("");
			}
			else
			{
			    RoninSPChatMessage msg = (RoninSPChatMessage)it.nextElement();
			
				// Set the font
				mHistory[HISTORY-i-1].SetFont(RoninFont.GetSmall());
			
			    // Messages without a sender are shown as they are
				if (msg.mFromName==null)
				{
					text = msg.mMsg;
				}
				else if (msg.mToName==null)
				{
					// This is public chat
				    text = msg.mFromName + ": " + msg.mMsg;
				}
				else
				{
				    mHistory[HISTORY-i-1].SetFont(RoninFont.GetSmallBright());
					text = msg.mFromName + " to "+msg.mToName+": " + msg.mMsg;
				}
			
			    mHistory[HISTORY-i-1].SetText(text);
		    }
		}
		
		// Relinquish the iterator
		it.Relinquish();
		
		// Play the 'history changed' sound
		Sounds.Play(Sounds.MESSAGE);
		
		// Mark ourself as dirty
		mbDirty = true;
	}
	
	
	
	// Toggles the button bar
	private void ToggleButtonBar()
	{
		// Update class data
		if (mbButtonBarUp)
		{
			// The two bars take turns in the same slot of the channel bar, so only one of them is
			// ever shown.
			mChannelBar.RemoveGadget(mButtonBar);
			mChannelBar.AddGadget(mInputBar);
		}
		else
		{
			mChannelBar.RemoveGadget(mInputBar);
			mChannelBar.AddGadget(mButtonBar);
			
		}
		
		// Flip
		mbButtonBarUp = !mbButtonBarUp;
	}
	
	
	
	// Paints the gadget
	public void Paint(Graphics graphics, Rectangle rect, DirtyRectList dirty_rect_list)
	{
		// Handle the flash wallpaper
		if (!Flash(graphics, rect, dirty_rect_list))
		{
		    // Call the superclass
		    super.Paint(graphics, rect, dirty_rect_list);
		}
	}
	
	
	
	// Update the gadget
	public void Update(Graphics graphics, Rectangle rect, DirtyRectList dirty_rect_list)
	{
		// Handle the flash wallpaper
		if (!Flash(graphics, rect, dirty_rect_list))
		{
		    super.Update(graphics, rect, dirty_rect_list);
		}
	}
	
	
	
	// Flash
	private boolean Flash(Graphics graphics, Rectangle rect, DirtyRectList dirty_rect_list)
	{
		// If the flash is on, do the flash
		if (mbFlash)
		{
			// Swap in the flash wallpaper
			RemoveGadget(mWallpaper);
			AddGadget(mFlashWallpaper);
			
			// Call the super
			super.Paint(graphics, rect, dirty_rect_list);
			
			// Swap out the flash wallpaper
			RemoveGadget(mFlashWallpaper);
			AddGadget(mWallpaper);
			
			// Turn flash off
			mbFlash = false;
			
			// Returning true makes Paint and Update skip their own super call, since the flash
			// already painted everything.
			return true;
		}
		else
		{
			return false;
		}
	}
}
