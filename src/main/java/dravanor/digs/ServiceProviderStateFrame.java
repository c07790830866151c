package dravanor.digs;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Window showing a service provider's state string, with a button
 * that fetches the latest state.
 *
 */
public class ServiceProviderStateFrame extends Frame
{
	ServiceProvider mProvider;

	TextArea mStateArea;

	Button mRefreshButton;

	private static final int WIDTH = 400;

	private static final int HEIGHT = 400;

	public ServiceProviderStateFrame(String state, ServiceProvider sp)
	{
		super("State: " + sp.GetServiceName());
		Panel panel;

		mProvider = sp;
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());
		mStateArea = new TextArea(state);
		mStateArea.setEditable(false);
		add("Center", mStateArea);
		mRefreshButton = new Button("Refresh");
		panel = new Panel();
		panel.add(mRefreshButton);
		add("South", panel);

		// with input methods on, a text component takes the window's close event away from handleEvent
		mStateArea.enableInputMethods(false);
		resize(WIDTH, HEIGHT);
		show();
	}

	public void SetStateString(String s)
	{
		mStateArea.setText(s);
	}

	public boolean action(Event e, Object arg)
	{
		if (e.target == mRefreshButton) {
			mProvider.UpdateStateFrame();
			return true;
		}
		return false;
	}

	public boolean handleEvent(Event e)
	{
		if (e.id == Event.WINDOW_DESTROY) {
			mProvider.DisposeStateFrame();
			dispose();
			return true;
		}
		return super.handleEvent(e);
	}
}
