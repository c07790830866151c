/*
 * Shows a small centered window asking for a hub's name and port, and on Ok hands them to a
 * ServiceClient for initialization. If Init succeeds the window closes; input problems and Init
 * failures are shown in a modal message box, and the window stays open for another try.
 */
package dravanor.digs;

import dravanor.graphics.OkDialog;
import dravanor.graphics.SmartGridBagConstraints;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;

/**
 * Frame that asks for the name and port of the hub to use.
 *
 */
public class HubDialog extends Frame
{
  TextField mNameField;
  TextField mPortField;

  Button mOkButton, mCancelButton;

  /**
   * Client that is initialized with the entered hub; the dialog does not own it beyond calling
   * Init.
   */
  ServiceClient mClient;

  private static final int WIDTH = 240;

  private static final int HEIGHT = 160;

  public HubDialog(ServiceClient client)
  {
    super("Choose a Hub");
    Dimension screenSize;

    mClient = client;
    setBackground(Color.lightGray);
    GridBagLayout gbl = new GridBagLayout();
    SmartGridBagConstraints gbc = new SmartGridBagConstraints();
    setLayout(gbl);

    mNameField = new TextField(20);
    mPortField = new TextField(5);
    mOkButton = new Button("Ok");
    mCancelButton = new Button("Cancel");

    Label label = new Label("Name:");
    gbc.Set(0, 0, 1, 1, 25, 100);
    gbc.anchor = gbc.EAST;
    gbl.setConstraints(label, gbc);
    add(label);

    gbc.Set(1, 0, 1, 1, 75, 100);
    gbc.anchor = gbc.WEST;
    gbl.setConstraints(mNameField, gbc);
    add(mNameField);

    label = new Label("Port:");
    gbc.Set(0, 1, 1, 1, 0, 100);
    gbc.anchor = gbc.EAST;
    gbl.setConstraints(label, gbc);
    add(label);

    gbc.Set(1, 1, 1, 1, 0, 100);
    gbc.anchor = gbc.WEST;
    gbl.setConstraints(mPortField, gbc);
    add(mPortField);

    Container panel = new Panel();
    panel.add(mOkButton);
    panel.add(mCancelButton);
    gbc.Set(0, 2, 2, 1, 0, 100);
    gbc.anchor = gbc.CENTER;
    gbl.setConstraints(panel, gbc);
    add(panel);

    resize(WIDTH, HEIGHT);
    screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the window: on a 1024 by 768 screen it goes to (1024 - 240) >> 1 = 392 and (768 -
    // 160) >> 1 = 304.
    move((screenSize.width - WIDTH) >> 1, (screenSize.height - HEIGHT) >> 1);
    show();
  }
  
  public boolean action(Event e, Object arg)
  {
    String hubName, port;
    
    // Ok and Cancel are handled here and return true; any other action returns false so it reaches
    // the default handling.
    if ((e.target == mOkButton)) {
    
      hubName = mNameField.getText();
      port = mPortField.getText();

      // Both fields must be non-empty before Init is attempted; blank input only shows a prompt.
      if (hubName != null && port != null
        && hubName.length() > 0 && port.length() > 0)
      {
        try {
          // A non-numeric port throws NumberFormatException, which is caught with Init's own
          // errors and shown along with the hub name.
          mClient.Init(hubName, Integer.parseInt(port));
          dispose();
        } catch (Exception ex) {
          SetMessage(ex.getClass().getName() + ": " 
            + ex.getMessage() + "(" + hubName + ")");
        }
      }
      else {
        SetMessage("Please enter a hub name and port.");
      }
      return true;
    }
    else if (e.target == mCancelButton) {
      dispose();
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Handles window events.
   * @return boolean
   * @param e Event
   */
  public boolean handleEvent(Event e)
  {
    // Closing the window disposes it like Cancel, leaving the client untouched.
    if (e.id == Event.WINDOW_DESTROY) {
      dispose();
      return true;
    }
    return super.handleEvent(e);
  }

  public synchronized void SetMessage(String msg)
  {
    new OkDialog(this, msg, true);
  }
}
