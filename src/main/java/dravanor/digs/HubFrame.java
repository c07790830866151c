/*
 * Builds and shows an AWT window for one Hub. Two read-only areas sit side by side and show the
 * hub's services and parent hubs, and the hub fills them through the three setters. The add and
 * remove buttons read the host and port fields, change the hub's parents and then call its Update.
 * Any exception from those steps is shown as text in the message line. Closing the window shuts
 * the hub down and ends the whole program.
 */
package dravanor.digs;

import dravanor.util.ExceptionManager;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.IOException;

/**
 * Window of a hub: the services and parent hubs it knows, a line for
 * messages, and fields to add or remove a parent hub.  Closing it
 * shuts the hub down.
 *
 */
public class HubFrame extends Frame
{
	Hub mHub;

	TextArea mServiceArea, mParentArea;

	TextField mHostField, mPortField;

	Button mAddButton, mRemoveButton;

	Label mMessageLabel;

	private static final int WIDTH = 520;

	private static final int HEIGHT = 360;

	public HubFrame(Hub hub)
	{
		// The title reads the hub's host and port, so the hub must exist already; a null hub
		// throws here.
		super("Hub " + hub.GetHostname() + ":" + hub.GetPort());
		Dimension screenSize;
		Panel panel, lists;

		mHub = hub;
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());

		mServiceArea = new TextArea();
		mServiceArea.setEditable(false);
		mParentArea = new TextArea();
		mParentArea.setEditable(false);
		lists = new Panel();
		// One row and two columns give each list half of the window's width.
		lists.setLayout(new GridLayout(1, 2));
		panel = new Panel();
		panel.setLayout(new BorderLayout());
		panel.add("North", new Label("Services:"));
		panel.add("Center", mServiceArea);
		lists.add(panel);
		panel = new Panel();
		panel.setLayout(new BorderLayout());
		panel.add("North", new Label("Parent hubs:"));
		panel.add("Center", mParentArea);
		lists.add(panel);
		add("Center", lists);

		mHostField = new TextField(16);
		mPortField = new TextField(5);
		mAddButton = new Button("Add Parent");
		mRemoveButton = new Button("Remove Parent");
		mMessageLabel = new Label();
		panel = new Panel();
		panel.add(new Label("Host:"));
		panel.add(mHostField);
		panel.add(new Label("Port:"));
		panel.add(mPortField);
		panel.add(mAddButton);
		panel.add(mRemoveButton);
		lists = new Panel();
		// The control row sits above the message label, each getting half of the south strip.
		lists.setLayout(new GridLayout(2, 1));
		lists.add(panel);
		lists.add(mMessageLabel);
		add("South", lists);

		// with input methods on, a text component takes the window's close event away from handleEvent
		mServiceArea.enableInputMethods(false);
		mParentArea.enableInputMethods(false);
		mHostField.enableInputMethods(false);
		mPortField.enableInputMethods(false);
		resize(WIDTH, HEIGHT);
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: on a 1024 by 768 screen, (1024 - 520) >> 1 = 252 and (768 - 360) >>
		// 1 = 204.
		move((screenSize.width - WIDTH) >> 1, (screenSize.height - HEIGHT) >> 1);
		show();
	}

	public void SetServiceListString(String s)
	{
		mServiceArea.setText(s);
	}

	public void SetParentListString(String s)
	{
		mParentArea.setText(s);
	}

	public void SetMessage(String msg)
	{
		mMessageLabel.setText(msg);
	}

	public boolean action(Event e, Object arg)
	{
		if (e.target == mAddButton || e.target == mRemoveButton) {
			try {
				if (e.target == mAddButton) {
					// parseInt runs before the HubRecord is built, and the HubRecord resolves the
					// host, so a bad port or unknown host throws before AddParent is reached.
					mHub.AddParent(new HubRecord(mHostField.getText(), Integer.parseInt(mPortField.getText())));
				}
				else {
					mHub.RemoveParent(mHostField.getText(), Integer.parseInt(mPortField.getText()));
				}
				// The message is cleared only after a change succeeds; if Update then throws, its
				// error shows even though the parent list already changed.
				SetMessage("");
				mHub.Update();
			} catch (Exception ex) {
				// For example, a port of "abc" shows "java.lang.NumberFormatException" followed by
				// its message.
				SetMessage(ex.getClass().getName() + ": " + ex.getMessage());
			}
			return true;
		}
		// Events from any other component are left for AWT to pass on.
		return false;
	}

	public boolean handleEvent(Event e)
	{
		if (e.id == Event.WINDOW_DESTROY) {
			try {
				mHub.ShutDown();
			} catch (IOException ex) {
				// A failed shutdown is reported but does not stop the window from closing.
				ExceptionManager.HandleException(ex);
			}
			dispose();
			// This exits the JVM, so every other window in the process closes too.
			System.exit(0);
			return true;
		}
		return super.handleEvent(e);
	}
}
