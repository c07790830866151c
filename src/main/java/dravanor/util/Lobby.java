package dravanor.util;

import dravanor.graphics.DialogBox;
import dravanor.graphics.DialogBoxUser;
import dravanor.graphics.FancyLabel;
import dravanor.graphics.FancyPanel;
import dravanor.graphics.MessageStatusBar;
import dravanor.graphics.OkDialog;
import dravanor.graphics.SmartGridBagConstraints;
import dravanor.graphics.TextEntryDialog;
import dravanor.graphics.YesNoDialog;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

import netscape.security.PrivilegeManager;

/**
 * Lobby class
 * Base class for any generic "lobby".
 * A lobby is a window which provides player authorizaton and 
 * some basic game communications facilities such as chat rooms,
 * general exchange of information like game announcements, etc.
 * The Lobby class does not speak any particular networking protocol;
 * subclasses implement the abstract methods below.
 */
public abstract class Lobby extends Frame implements DialogBoxUser
  {
  /**
   * Also the first entry of the chat selector, meaning chat to everyone.
   */
  private String mName;

  protected LinkedList mPlayerRecordList;
  private LinkedList mGameRecordList;
  // ID of player that represents this client
  protected int miPlayerID;
  /**
   * Set by LobbyLoginDialog just before Login, which is why it is package-visible.
   */
  String mPlayerName;

  private YesNoDialog mShutDownDialog;
  private LobbyLoginDialog mLoginDialog;
  private TextEntryDialog mNewGameDialog;

  // flag allowing a "single player" version
  // of a program supposed run as a lobbied client.
  private boolean mbSinglePlayer;
  // the message to display if the above flag is set
  private String mSinglePlayerMessage;

  protected Panel mMainPanel;
  protected GridBagLayout mGBL;
  private TextField mPlayerNameField;
  private Button mLoginButton;
  private List mPlayerList;
  private List mGameList;
  private TextArea mDescriptionArea;
  private Button mJoinButton, mCreateButton;
  private TextArea mChatHistory;
  private Choice mChannelSelector;
  private TextField mChatEntry;
  private MessageStatusBar mStatusBar;
  private boolean mbInitDone;

  public static final Color BG_COLOR = new Color(2, 30, 165);
  public static final Color FG_COLOR = Color.white;
  private static final int WIDTH = 560;
  private static final int HEIGHT = 500;

  /**
   * Constructor.
   * @param name A String giving the lobby's name.
   * @param sp If true, we'll disable some stuff to only allow single
   * player stuff.
   * @param sp_message message to display if above flag set
   * If this flag == true then some action events will be turned into
   * a simple message box displaying the message.
   */
  public Lobby(final String name, final boolean sp, final String sp_message)
    {
    super(name);
    resize(WIDTH, HEIGHT);
    mName = name;

    mbSinglePlayer = sp;
    mSinglePlayerMessage = sp_message;

    mPlayerRecordList = new LinkedList();
    mGameRecordList = new LinkedList();

    // A resource manager is created only when none is already current. It loads on its own thread,
    // so the window can appear before loading ends; AreResourcesLoaded guards join and create for
    // that reason.
    if(ResourceManager.GetRM() == null)
      {
      ResourceManager.PushRM(new GenericResourceManager (
        System.getProperty("ronin.res", "file:///C:/Ronin/Res/"), true, this));
      new Thread(ResourceManager.GetRM()).start();
      }
    setBackground(BG_COLOR);
    setForeground(FG_COLOR);
    setLayout(new GridLayout(1, 1));
    // BuildMainPanel has to run before SetStatusHandler below, because mStatusBar stays null
    // until the panel is built.
    BuildMainPanel();
    add(mMainPanel);
    ResourceManager.GetRM().SetStatusHandler (mStatusBar);
    show();
    layout();
    requestFocus();
    toFront();
    // This flag is set last on purpose: the toFront call just above runs while it is still false,
    // so the login or single-player popup is skipped during construction and appears only on later
    // toFront calls.
    mbInitDone = true;
    }

  ////////////////////// methods that must be overridden: ////////////
  // subclasses can call this to prompt the connection sequence.
  public abstract void Login(final String name, final String password, 
    final String description);
  public abstract void CreateGame(final String name);
  public abstract void SendChat(final String text, final boolean whisper, 
    final int whisperID);
  public abstract void JoinGame(final String name);
  // the system asks this thing to shut down
  public abstract void ShutDown();
  // override this to add custom components to the pane
  protected void AddCustomAWTComponents()
    {
    }


  //////////////////////////// private stuff /////////////////////
  private void BuildMainPanel()
    {
    mMainPanel = new FancyPanel("Ui/Wallpaper/blue.jpg");

    mGBL = new GridBagLayout();
    SmartGridBagConstraints constraints =
      new SmartGridBagConstraints();
    mMainPanel.setLayout(mGBL);
    mMainPanel.setBackground(BG_COLOR);

    FancyLabel loggedInAsLabel = new FancyLabel("You are logged in as:");
    // One constraints object is reused for every component. GridBagLayout.setConstraints keeps its
    // own copy, but any field not reset here carries over to the next component.
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets.left = 10;
    constraints.insets.right = 0;
    constraints.insets.top = 10;
    constraints.insets.bottom = 0;
    constraints.Set(0, 0, 3, 1);
    mGBL.setConstraints(loggedInAsLabel, constraints);
    mMainPanel.add(loggedInAsLabel);

    mPlayerNameField = new TextField("not logged in");
    mPlayerNameField.setEditable(false);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets.left = 10;
    constraints.insets.right = 5;
    constraints.insets.top = 0;
    constraints.insets.bottom = 5;
    constraints.Set(0, 1, 3, 1);
    mGBL.setConstraints(mPlayerNameField, constraints);
    mMainPanel.add(mPlayerNameField);

    mLoginButton = new Button("Login");
    mLoginButton.setForeground(Color.black);
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets.left = 5;
    constraints.insets.right = 0;
    constraints.insets.top = 0;
    constraints.insets.bottom = 5;
    constraints.Set(3, 1, 1, 1);
    mGBL.setConstraints(mLoginButton, constraints);
    mMainPanel.add(mLoginButton);

    FancyLabel playersLabel = new FancyLabel("Players:");
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets.left = 15;
    constraints.insets.right = 10;
    constraints.insets.top = 20;
    constraints.insets.bottom = 0;
    constraints.Set(0, 2, 2, 1);
    mGBL.setConstraints(playersLabel, constraints);
    mMainPanel.add(playersLabel);

    FancyLabel gamesLabel = new FancyLabel("Games:");
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets.left = 10;
    constraints.insets.right = 10;
    constraints.insets.top = 20;
    constraints.insets.bottom = 0;
    constraints.Set(4, 2, 2, 1);
    mGBL.setConstraints(gamesLabel, constraints);
    mMainPanel.add(gamesLabel);

    mJoinButton = new Button("Join Game");
    mJoinButton.setForeground(Color.black);
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets.left = 7;
    constraints.insets.right = 2;
    constraints.insets.top = 5;
    constraints.insets.bottom = 0;
    constraints.Set(4, 4, 1, 1);
    mGBL.setConstraints(mJoinButton, constraints);
    mMainPanel.add(mJoinButton);

    mCreateButton = new Button("New Game");
    mCreateButton.setForeground(Color.black);
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets.left = 2;
    constraints.insets.right = 12;
    constraints.insets.top = 5;
    constraints.insets.bottom = 0;
    constraints.Set(5, 4, 1, 1);
    mGBL.setConstraints(mCreateButton, constraints);
    mMainPanel.add(mCreateButton);

    FancyLabel chatToLabel = new FancyLabel("Chat To:");
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.EAST;
    constraints.insets.left = 5;
    constraints.insets.right = 5;
    constraints.insets.top = 0;
    constraints.insets.bottom = 0;
    constraints.Set(0, 6, 1, 1);
    mGBL.setConstraints(chatToLabel, constraints);
    mMainPanel.add(chatToLabel);

    mChannelSelector = new Choice();
    mChannelSelector.setForeground(FG_COLOR);
    mChannelSelector.setBackground(BG_COLOR);
    mChannelSelector.addItem(mName);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets.left = 0;
    constraints.insets.right = 5;
    constraints.insets.top = 0;
    constraints.insets.bottom = 0;
    constraints.Set(1, 6, 1, 1);
    mGBL.setConstraints(mChannelSelector, constraints);
    mMainPanel.add(mChannelSelector);

    mChatEntry = new TextField(40);
    if(mbSinglePlayer)
      {
      // In single-player mode the entry is read-only, so chat cannot be typed or sent.
      mChatEntry.setEditable(false);
      }
    mChatEntry.setBackground(BG_COLOR);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets.left = 0;
    constraints.insets.right = 10;
    constraints.insets.top = 0;
    constraints.insets.bottom = 0;
    constraints.Set(2, 6, 4, 1);
    mGBL.setConstraints(mChatEntry, constraints);
    mMainPanel.add(mChatEntry);

    mStatusBar = new MessageStatusBar(200, 25);
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets.left = 0;
    constraints.insets.right = 0;
    constraints.insets.top = 20;
    constraints.insets.bottom = 10;
    constraints.Set(0, 7, 6, 1);
    mGBL.setConstraints(mStatusBar, constraints);
    mMainPanel.add(mStatusBar);

    // Eight visible rows with single selection, so getSelectedItem gives one name or null.
    mPlayerList = new List(8, false);
    mPlayerList.setBackground(BG_COLOR);
    mPlayerList.setForeground(FG_COLOR);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets.top = 0;
    constraints.insets.bottom = 0;
    constraints.insets.left = 10;
    constraints.insets.right = 5;
    constraints.Set(0, 3, 3, 2);
    mGBL.setConstraints(mPlayerList, constraints);
    mMainPanel.add(mPlayerList);

    mGameList = new List(8, false);
    mGameList.setBackground(BG_COLOR);
    mGameList.setForeground(FG_COLOR);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets.top = 0;
    constraints.insets.bottom = 0;
    constraints.insets.left = 5;
    constraints.insets.right = 10;
    constraints.Set(4, 3, 2, 1);
    mGBL.setConstraints(mGameList, constraints);
    mMainPanel.add(mGameList);

    mDescriptionArea = new TextArea(5, 20);
    mDescriptionArea.setEditable(false);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets.top = 0;
    constraints.insets.bottom = 0;
    constraints.insets.left = 5;
    constraints.insets.right = 5;
    constraints.Set(3, 3, 1, 2);
    mGBL.setConstraints(mDescriptionArea, constraints);
    mMainPanel.add(mDescriptionArea);

    mChatHistory = new TextArea(5, 50);
    mChatHistory.setEditable(false);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets.top = 10;
    constraints.insets.bottom = 10;
    constraints.insets.left = 10;
    constraints.insets.right = 10;
    constraints.Set(0, 5, 6, 1);
    mGBL.setConstraints(mChatHistory, constraints);
    mMainPanel.add(mChatHistory);

    // This hook runs from inside the Lobby constructor, before any subclass field initializers
    // have run. Components added here come after all built-in ones.
    AddCustomAWTComponents();
    }

  /**
   * Replaces the Choice with a new one listing the lobby channel followed by every player record
   * except this client's own, in list order, which resets the selection to the lobby channel.
   */
  private void RebuildChannelSelector()
    {
    // The old Choice must be removed first, or two components would share its grid cell.
    mMainPanel.remove(mChannelSelector);

    SmartGridBagConstraints constraints =
      new SmartGridBagConstraints();
    mChannelSelector = new Choice();
    mChannelSelector.setBackground(BG_COLOR);
    mChannelSelector.addItem(mName);
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.insets.left = 0;
    constraints.insets.right = 5;
    constraints.insets.top = 0;
    constraints.insets.bottom = 0;
    constraints.Set(1, 6, 1, 1);
    mGBL.setConstraints(mChannelSelector, constraints);
    // Each iterator taken from a LinkedList is handed back with Relinquish on every exit path.
    Iterator i = mPlayerRecordList.GetIterator();
    while(i.hasMoreElements())
      {
      String name = ((LobbyRecord)(i.nextElement())).mName;
      if(mPlayerName == null || !mPlayerName.equals(name))
        {
        // main player isn't added to the dialog box chat selector list
        mChannelSelector.addItem(name);
        }
      }
    i.Relinquish();

    mMainPanel.add(mChannelSelector);
    // The window is already showing, so the new component needs an explicit layout pass.
    mMainPanel.layout();
    }

  ////////////// some utility methods for subclasses //////////////////
  /**
   * @param id The unique identifying number give to a player by
   * the server.  After calling Login() derived classes should receive
   * some notice from the server and respond by calling this function to
   * set the client's playerID
   */
  public void LoginResponse(int id)
    {
    // The ID should be nonzero, since a zero ID makes action refuse join, create and chat as "not
    // logged in".
    miPlayerID = id;
    mPlayerNameField.setText(mPlayerName);
    }

  /**
   * Action handler.
   */
  public boolean action(Event e, Object arg)
    {
    // In single-player mode the three buttons show the message instead. Every other event skips
    // the block below and returns false.
    if(mbSinglePlayer && (e.target == mJoinButton ||
      e.target == mCreateButton || e.target == mLoginButton))
      {
      ShowMessage(mSinglePlayerMessage);
      return true;
      }

    if(!mbSinglePlayer)
      {
      if(e.target == mJoinButton)
        {
        // try to join a game
        if(miPlayerID == 0)
          {
          ShowMessage("You must log in first!");
          }
        else
          {
          if(AreResourcesLoaded())
            {
            String name = mGameList.getSelectedItem();
            if(name != null)
                {
                JoinGame(name);
                }
            else
                {
                ShowMessage("You must select a game to join!");
                }
            }
          }
        return true;
        }
      else if(e.target == mCreateButton)
        {
        // try to create a game
        if(miPlayerID == 0)
          {
          ShowMessage("You must log in first!");
          }
        else
          {
          mStatusBar.GetStatusMessage();
          if(AreResourcesLoaded())
            {
            // The dialog is built once and shown again on later clicks. HandleDialogBoxMessage
            // clears the field on "Close", so the next click builds a fresh one.
            if(mNewGameDialog == null)
              {
              // Every dialog this class opens is preceded by this Netscape request for top-level
              // window privilege.
              PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");
              mNewGameDialog = new TextEntryDialog(this,
                "Create Game", "Enter a name for your game:", this, true);
              }
            else
              {
              mNewGameDialog.show();
              }
            }
          }
        return true;
        }
      else if(e.target == mChatEntry)
        {
        // send a chat message
        if(miPlayerID == 0)
          {
          ShowMessage("You must log in first!");
          // Typed text is discarded while not logged in.
          mChatEntry.setText("");
          }
        else
          {
          String line = mChatEntry.getText();
          if(line != null)
            {
            if(line.length() > 0)
              {
              String nickname = mChannelSelector.getSelectedItem();
              // The entry equal to the lobby name is the broadcast channel. The whisper ID 0 is
              // ignored in that case.
              if(nickname.equals(mName))
                {
                // the lobby channel is selected, so chat to everyone
                SendChat(line, false, 0);
                }
              else
                {
                // If the selected player has left, no record is found and the line is dropped
                // without sending, but it is still cleared below.
                LobbyRecord r = FindRecord(mPlayerRecordList, nickname);
                if(r != null)
                  {
                  SendChat(line, true, r.miID);
                  }
                }
              mChatEntry.setText("");
              }
            }
          }
        return true;
        }
      else if(e.target == mPlayerList)
        {
        // For a List action, arg carries the chosen item's text. When the record has no
        // description, the previous text stays on screen.
        LobbyRecord r = FindRecord(mPlayerRecordList, (String)arg);
        if(r != null && r.mDescription != null)
          {
          mDescriptionArea.setText(r.mDescription);
          }
        return true;
        }
      else if(e.target == mGameList)
        {
        LobbyRecord r = FindRecord(mGameRecordList, (String)arg);
        if(r != null && r.mDescription != null)
          {
          mDescriptionArea.setText(r.mDescription);
          }
        return true;
        }
      else if(e.target == mLoginButton)
        {
        // Unlike the other branches, the login and channel branches fall through to return false,
        // so the event keeps propagating.
        if(mLoginDialog == null)
          {
          PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");
          mLoginDialog = new LobbyLoginDialog(this);
          }
        else
          {
          mLoginDialog.show();
          }
        }
      else if(e.target == mChannelSelector)
        {
        mChatEntry.requestFocus();
        }
      }
    return false; // don't eat through
    }

  // returns true if all resources have been loaded,
  // otherwise displays and error message and returns false
  protected boolean AreResourcesLoaded()
    {
    // Readiness is judged by an exact match on the status bar text. If the resource manager
    // reports completion in any other words, join and create stay blocked.
    if(!mStatusBar.GetStatusMessage().equals("all resources loaded"))
      {
      ShowMessage("Please wait until all resources are loaded.");
      return false;
      }
    return true;
    }

  /**
   * Handle Event.
   * Overload the default handler to detect close window request,
   * and ask the user through a dialog to confirm that he wants to quit.
   */
  public boolean handleEvent(Event evt)
    {
    // Only the confirmation dialog opens here. The window is disposed only when the user answers
    // "Yes".
    if(evt.id == Event.WINDOW_DESTROY)
      {
      if(mShutDownDialog == null)
        {
        PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");
        mShutDownDialog = new YesNoDialog(
          this, "This will shut down all active games. Really quit?", this,
          300, 100);
        }
      else
        {
        mShutDownDialog.show();
        }
      }
    return super.handleEvent(evt);
    }

  /**
   * Display A Message.
   * This method pops up a new message box with the given
   * message if msg is not null.
   */
  public void ShowMessage(String msg)
    {
    if(msg != null)
      {
      PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");
      // A null message is silently ignored, which covers a null single-player message.
      new OkDialog(this, msg, true);
      }
    }

  /**
   * Add Game-List Listing.
   * Call this function to add a game to the current list of active games,
   * and add its description to the game record list.
   * If the name is already in the list, just update the description.
   */
  public void AddGame(String name, String desc)
    {
    // A duplicate game name only updates its description; the list shows each name once. Games are
    // stored with ID 0.
    LobbyRecord r = FindRecord(mGameRecordList, name);
    if(r == null)
      {
      mGameRecordList.Add(new LobbyRecord(name, desc, 0));
      mGameList.addItem(name);
      }
    else
      {
      // only update display if the record being displayed is
      // the one we're updating
      String oldDesc = r.mDescription;
      r.mDescription = desc;
      // The display is refreshed only when it currently shows the old text. A null old description
      // never matches.
      if(mDescriptionArea.getText().equals(oldDesc))
        {
        mDescriptionArea.setText(r.mDescription);
        }
      }
    }

  /**
   * Remove Game from Game-List Listing.
   */
  public void RemoveGame(String name)
    {
    RemoveRecord(mGameRecordList, name);
    RemoveListItem(mGameList, name);
    }

  /**
   * Add Player-List Listing.
   * Call this function to add a player to the current list
   * of active players
   */
  public void AddPlayer(String name, String desc, int ID)
    {
    // A duplicate player name is ignored entirely, including its new description.
    LobbyRecord r = FindRecord(mPlayerRecordList, name);
    if(r == null)
      {
      mPlayerRecordList.Add(new LobbyRecord(name, desc, ID));
      mPlayerList.addItem(name);
      // mPlayerName is set before Login, so this client's own entry stays out of the chat
      // selector.
      if(mPlayerName == null || !mPlayerName.equals(name))
        {
        // main player isn't added to the dialog box chat selector list
        mChannelSelector.addItem(name);
        }
      }
    }

  /**
   * Remove Player from Player-List Listing
   */
  public void RemovePlayer(String name)
    {
    // Rebuilding the selector resets the chat target to the lobby channel.
    RemoveRecord(mPlayerRecordList, name);
    RemoveListItem(mPlayerList, name);
    if(mPlayerName == null || !mPlayerName.equals(name))
      {
      // main player isn't added to the dialog box chat selector list
      RebuildChannelSelector();
      }
    }

  /**
   * Append to the chat window.
   */
  public void AppendChatHistory(String msg)
    {
    // No newline is added, so callers must supply their own.
    mChatHistory.appendText(msg);
    }

  /////////////// utility stuff ////////////////////////
  private void RemoveRecord(LinkedList l, String name)
    {
    // Only the first record with a matching name is removed.
    IteratorX i = l.GetIteratorX();
    while(i.hasMoreElements())
      {
      LobbyRecord r = (LobbyRecord)(i.nextElement());
      if(r.mName.equals(name))
        {
        i.DeleteCurrentElement();
        break;
        }
      }
    i.Relinquish();
    }

  public LobbyRecord GetPlayer(int ID)
    {
    return FindRecord(mPlayerRecordList, ID);
    }

  /**
   * Returns the first record whose ID matches, or null if none does.
   */
  protected LobbyRecord FindRecord(LinkedList l, int ID)
    {
    Iterator i = l.GetIterator();
    while(i.hasMoreElements())
      {
      LobbyRecord r = (LobbyRecord)(i.nextElement());
      if(r.miID == ID)
        {
        i.Relinquish();
        return r;
        }
      }
    i.Relinquish();
    return null;
    }

  protected LobbyRecord FindRecord(LinkedList l, String name)
    {
    Iterator i = l.GetIterator();
    while(i.hasMoreElements())
      {
      LobbyRecord r = (LobbyRecord)(i.nextElement());
      if(r.mName.equals(name))
        {
        i.Relinquish();
        return r;
        }
      }
    i.Relinquish();
    return null;
    }

  /**
   * Only the first matching item is removed. The item must not be null.
   */
  private static void RemoveListItem(List list, String item)
    {
    int i = list.countItems();
    for(int n = 0;n < i;n++)
      {
      if(item.equals(list.getItem(n)))
        {
        list.delItem(n);
        break;
        }
      }
    } 

  /**
   * Called by the login dialog before each Login, so actions are refused until LoginResponse
   * supplies a new ID.
   */
  void ResetLogin()
    {
    miPlayerID = 0;
    mPlayerNameField.setText("not logged in");
    }

  // handle messages from library message boxes
  public void HandleDialogBoxMessage(DialogBox box, String msg)
    {
    if(box == mLoginDialog)
      {
      // Clearing the reference makes the next login click build a new dialog.
      if(msg == "Close")
        {
        mLoginDialog = null;
        }
      }
    else if(box == mShutDownDialog)
      {
      // The window is disposed first, then the subclass shuts down, and the resource manager goes
      // last, only if one exists.
      if(msg.equals("Yes"))
        {
        dispose();
        // ShutDown waits for the games, and they close their windows through this event thread,
        // so the rest runs on a thread of its own.
        new Thread()
          {
          public void run()
            {
            ShutDown();
            if(ResourceManager.GetRM() != null)
              {
              ResourceManager.GetRM().ShutDown();
              }
            }
          }.start();
        }
      else if(msg.equals("Close"))
        {
        mShutDownDialog = null;
        }
      }
    else if(box == mNewGameDialog)
      {
      if(msg.equals("Close"))
        {
        mNewGameDialog = null;
        }
      else if(msg.length() > 0)
        {
        CreateGame(msg);
        JoinGame(msg);
        }
      }
    }

  /**
   * After construction, each call (for example on restore from minimized) opens a new login
   * dialog, or the single-player message, and replaces mLoginDialog.
   */
  public void toFront()
    {
    super.toFront();
    // always pop up single player message even if user
    // minimizes the window and then restores
    if(mbInitDone)
      {
      if(mbSinglePlayer)
        {
        ShowMessage(mSinglePlayerMessage);
        }
      else
        {
        PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");
        mLoginDialog = new LobbyLoginDialog(this);
        }
      }
    }
  }
