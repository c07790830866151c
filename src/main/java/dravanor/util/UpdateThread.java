package dravanor.util;

/**
 * Calls the handler's Update every iMillis milliseconds until stopped. It is not a daemon
 * thread, so it keeps a program without other live threads running.
 */
public class UpdateThread extends Thread
{
	private UpdateHandler mHandler;
	private int miMillis;

	public UpdateThread(UpdateHandler handler, int iMillis)
	{
		super("dravanor.util.UpdateThread");
		mHandler = handler;
		miMillis = iMillis;
		setDaemon(false);
	}

	public void run()
	{
		while (true)
		{
			try
			{
				sleep(miMillis);
			}
			catch (InterruptedException e)
			{
				return;
			}
			mHandler.Update();
		}
	}
}
