/*
 * Builds and shows an AWT window for one ServiceProvider. It has a short read-only hub list, a log
 * area and two rows of buttons. Button presses become calls on the provider. Add and remove parse
 * the port and show any exception in the message line. Closing the window asks the provider's
 * HandleShutDown, and the window is disposed and the program exits only when that returns true.
 */
package dravanor.digs;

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

/**
 * Window of a service provider: its hubs, its log and a line for
 * messages.  Hubs can be added and removed, the log cleared and the
 * state window opened or refreshed.  Closing it asks the provider to
 * shut down.
 *
 */
public class ServiceProviderFrame extends Frame
{
	ServiceProvider mProvider;

	TextArea mParentArea, mLogArea;

	TextField mHostField, mPortField;

	Button mAddButton, mRemoveButton, mClearLogButton, mStateButton;

	Label mMessageLabel;

	private static final int WIDTH = 560;

	private static final int HEIGHT = 400;

	public ServiceProviderFrame(ServiceProvider sp)
	{
		// The title reads the provider's name, host and port, so sp must not be null.
		super("Service Provider: " + sp.GetServiceName() + " on " + sp.GetHostname() + ":" + sp.GetPort());
		Dimension screenSize;
		Panel panel, south;

		mProvider = sp;
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());

		// Three rows and forty columns keep the hub list short at the top, so the log in the
		// centre takes the remaining space.
		mParentArea = new TextArea(3, 40);
		mParentArea.setEditable(false);
		panel = new Panel();
		panel.setLayout(new BorderLayout());
		panel.add("North", new Label("Hubs:"));
		panel.add("Center", mParentArea);
		// The log's caption sits at the bottom of the top panel, directly above the log area.
		panel.add("South", new Label("Log:"));
		add("North", panel);

		mLogArea = new TextArea();
		mLogArea.setEditable(false);
		add("Center", mLogArea);

		mHostField = new TextField(16);
		mPortField = new TextField(5);
		mAddButton = new Button("Add Hub");
		mRemoveButton = new Button("Remove Hub");
		mClearLogButton = new Button("Clear Log");
		mStateButton = new Button("State");
		mMessageLabel = new Label();
		south = new Panel();
		// Three equal rows: host, port and hub buttons; then log and state buttons; then the
		// message line.
		south.setLayout(new GridLayout(3, 1));
		panel = new Panel();
		panel.add(new Label("Host:"));
		panel.add(mHostField);
		panel.add(new Label("Port:"));
		panel.add(mPortField);
		panel.add(mAddButton);
		panel.add(mRemoveButton);
		south.add(panel);
		panel = new Panel();
		panel.add(mClearLogButton);
		panel.add(mStateButton);
		south.add(panel);
		south.add(mMessageLabel);
		add("South", south);

		// with input methods on, a text component takes the window's close event away from handleEvent
		mParentArea.enableInputMethods(false);
		mLogArea.enableInputMethods(false);
		mHostField.enableInputMethods(false);
		mPortField.enableInputMethods(false);
		resize(WIDTH, HEIGHT);
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: on a 1280 by 1024 screen, (1280 - 560) >> 1 = 360 and (1024 - 400)
		// >> 1 = 312.
		move((screenSize.width - WIDTH) >> 1, (screenSize.height - HEIGHT) >> 1);
		show();
	}

	public void SetParentListString(String s)
	{
		mParentArea.setText(s);
	}

	public void SetLogText(String s)
	{
		mLogArea.setText(s);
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
					// A non-numeric or empty port throws NumberFormatException before the provider
					// is called, and the catch shows it.
					mProvider.AddParent(mHostField.getText(), Integer.parseInt(mPortField.getText()));
				}
				else {
					mProvider.RemoveParent(mHostField.getText(), Integer.parseInt(mPortField.getText()));
				}
				// Cleared only on success, so an earlier error stays visible until a change works.
				SetMessage("");
			} catch (Exception ex) {
				SetMessage(ex.getClass().getName() + ": " + ex.getMessage());
			}
			return true;
		}
		else if (e.target == mClearLogButton) {
			// Clearing goes through the provider rather than setting the log area directly.
			mProvider.SetLog("");
			return true;
		}
		else if (e.target == mStateButton) {
			// The same call the state window's Refresh button makes.
			mProvider.UpdateStateFrame();
			return true;
		}
		return false;
	}

	public boolean handleEvent(Event e)
	{
		if (e.id == Event.WINDOW_DESTROY) {
			if (mProvider.HandleShutDown() == true) {
				dispose();
				System.exit(0);
			}
			// The close event is consumed even when HandleShutDown refuses, so the window stays
			// open.
			return true;
		}
		return super.handleEvent(e);
	}
}
