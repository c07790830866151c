/*
 * Builds a login form with a name field, a masked password field and an optional description, and
 * shows it as soon as it is constructed. When the Login button is pressed, it checks the input and
 * hands the credentials to the owning lobby. Then it closes and tells the lobby so, and the lobby
 * drops its reference.
 */
package dravanor.util;

import dravanor.graphics.DialogBox;
import dravanor.graphics.FancyLabel;
import dravanor.graphics.FancyPanel;
import dravanor.graphics.SmartGridBagConstraints;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.TextField;

/**
 * LobbyLoginDialog class.
 * A dialog box class that provides player authentication info to the
 * lobby.
 */
public class LobbyLoginDialog extends DialogBox
  {
  /**
   * The lobby that receives the credentials; its package-visible player name is also written from
   * here.
   */
  private Lobby mLobby;
  private TextField mPlayerName;
  private TextField mPassword;
  private TextArea mPlayerDescription;
  private Button mLoginButton;

  private static final Color BG_COLOR = new Color(100, 50, 0);
  private static final Color FG_COLOR = Color.yellow;
  private static final int WIDTH = 220;
  private static final int HEIGHT = 300;

  public LobbyLoginDialog(Lobby parent)
    {
    super("Login", parent);
    mLobby = parent;

    setBackground(BG_COLOR);
    setForeground(FG_COLOR);
    setLayout(new GridLayout(1, 1));
    Container pane = new FancyPanel("Ui/Wallpaper/brown.jpg");
    GridBagLayout layout = new GridBagLayout();
    SmartGridBagConstraints constraints =
       new SmartGridBagConstraints();
    pane.setLayout(layout);
    // One constraints object serves every component: fill and the side insets stay fixed, each row
    // changes only its top and bottom insets, and the anchor becomes CENTER just before the last
    // component, the button.
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets.left = 10;
    constraints.insets.right = 10;

    FancyLabel loginPrompt = new FancyLabel("Enter your login name:");
    constraints.insets.top = 10;
    constraints.insets.bottom = 0;
    constraints.Set(0, 0);
    layout.setConstraints(loginPrompt, constraints);
    pane.add(loginPrompt);
    mPlayerName = new TextField(20);
    mPlayerName.setBackground(BG_COLOR);
    constraints.insets.top = 0;
    constraints.insets.bottom = 5;
    constraints.Set(0, 1);
    layout.setConstraints(mPlayerName, constraints);
    pane.add(mPlayerName);

    FancyLabel passwordPrompt = new FancyLabel("Enter your password:");
    constraints.insets.top = 5;
    constraints.insets.bottom = 0;
    constraints.Set(0, 2);
    layout.setConstraints(passwordPrompt, constraints);
    pane.add(passwordPrompt);
    mPassword = new TextField(20);
    // Typed password characters show as asterisks.
    mPassword.setEchoCharacter('*');
    mPassword.setBackground(BG_COLOR);
    constraints.insets.top = 0;
    constraints.insets.bottom = 5;
    constraints.Set(0, 3);
    layout.setConstraints(mPassword, constraints);
    pane.add(mPassword);

    FancyLabel descPrompt = 
      new FancyLabel("Enter optional info: (if new account)");
    constraints.insets.top = 5;
    constraints.insets.bottom = 0;
    constraints.Set(0, 4);
    layout.setConstraints(descPrompt, constraints);
    pane.add(descPrompt);
    mPlayerDescription = new TextArea(4, 21);
    mPlayerDescription.setBackground(BG_COLOR);
    constraints.insets.top = 0;
    constraints.insets.bottom = 5;
    constraints.Set(0, 5);
    layout.setConstraints(mPlayerDescription, constraints);
    pane.add(mPlayerDescription);

    mLoginButton = new Button("Login");
    mLoginButton.setForeground(Color.black);
    constraints.insets.top = 10;
    constraints.insets.bottom = 10;
    constraints.Set(0, 6);
    constraints.anchor = GridBagConstraints.CENTER;
    layout.setConstraints(mLoginButton, constraints);
    pane.add(mLoginButton);

    add(pane);
    SetSize(WIDTH, HEIGHT, parent);
    // The constructor shows the dialog itself, so creating an instance is enough to display it.
    show();
    layout();
    toFront();
    requestFocus();
    }

  public boolean action(Event e, Object arg)
    {
    if(e.target == mLoginButton)
      {
      String name = mPlayerName.getText();
      String pass = mPassword.getText();
      String desc = mPlayerDescription.getText();
      // Name and password must both be non-empty; the description may be empty. Any failed check
      // falls through to the error message below and leaves the dialog open.
      if(name != null && name.length() > 0)
        {
        if(pass != null && pass.length() > 0)
          {
          // Resetting first sets the player ID to 0, so join, create and chat refuse until
          // LoginResponse supplies the server's ID. The name is stored before Login because
          // LoginResponse displays it and the chat selector leaves it out.
          mLobby.ResetLogin();
          mLobby.mPlayerName = name;
          mLobby.Login(name, pass, desc);

          // Sending "Close" after dispose makes the lobby forget this dialog, so its next Login
          // click builds a fresh one.
          dispose();
          mLobby.HandleDialogBoxMessage(this, "Close");
          return true;
          }
        }
      mLobby.ShowMessage("You must provide a login name and password!");
      return true;
      }

    // something else happened,
    // so return false so that it'll be caught by other handlers.
    return false;
    }
  }
