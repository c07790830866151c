/*
 * Loads images in the background, keeping up to SLOTS in flight through a MediaTracker whose IDs
 * are the slot indexes. AddImage queues records; run polls the slots every SLEEP milliseconds
 * through CheckSlot, which moves finished or abandoned records into the loaded hash, restarts
 * failed or overdue ones and refills free slots from the queue unless paused. ShutDown sets the
 * quit flag and waits until run sets mbDone.
 */
package dravanor.util;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.util.Hashtable;

public class ImageLoader implements Runnable
{
	/**
	 * Slot i holds the record registered with the tracker under ID i, or null when the slot is
	 * free.
	 */
	protected ResourceRecord []mLoadingImages;
	protected Hashtable mLoadedImageHash;
	/**
	 * Requests waiting for a slot; Add puts each one at the head, so the latest request is loaded
	 * first.
	 */
	protected LinkedList mRequestedImageList;
	private volatile boolean mbDone;
	private volatile boolean mbQuit;
	private boolean mbPause;
	private boolean mbQuitWhenEmpty;
	private MediaTracker mMT;
	private int miLoadingImageCount;
	private StatusHandler mStatusHandler;

	protected static final int SLOTS = 8;
	private static final int MAX_LOAD_TIME = 60000; // 1 min

	private static final int MAX_TRIES = 1000000; // effectively an unlimited # of tries
	private static final int SLEEP = 20;

	protected static final boolean VERBOSE = false;

	/**
	 * Static, so once any loader sees removeImage missing, all loaders stop calling it.
	 */
	private static boolean smbDontRemove;
	
	public ImageLoader (boolean bQuitWhenEmpty)
	{
		mbQuitWhenEmpty = bQuitWhenEmpty;
		mLoadingImages = new ResourceRecord[SLOTS];

		mLoadedImageHash = new Hashtable (97, 0.5f);
		mRequestedImageList = new LinkedList();

		// Starts true so ShutDown returns at once if run never started.
		mbDone = true;
	}

	public void SetStatusHandler (StatusHandler statusHandler)
	{
		mStatusHandler = statusHandler;
	}

	public Hashtable GetLoadedImageHash()
	{
		return mLoadedImageHash;
	}

	/**
	 * Adds this resource to the request queue.
	 */
	public synchronized void AddImage (ResourceRecord resourceRecord)
	{
		mRequestedImageList.Add (resourceRecord);
	}

	private synchronized void UpdateStatusHandler()
	{
		int iLoaded = mLoadedImageHash.size();
		// Example: 3 loaded, 2 in slots and 5 queued gives 0.3; a total of 0 is skipped to avoid
		// dividing by zero.
		int iTotal = iLoaded + miLoadingImageCount + mRequestedImageList.ComputeLength();
		if (iTotal == 0)
		{
			return;
		}
		float fPercent = (float)iLoaded/(float)iTotal;

		mStatusHandler.SetPercentage (fPercent);
	}
	
	public void run()
	{
		// Starting true keeps the idle message from being sent when nothing was ever queued;
		// afterwards it is sent once per switch from busy to idle.
		boolean bLastRound = true;
		mbDone = false;

		mMT = ResourceManager.GetRM().GetMediaTracker();

		while (!mbQuit)
		{
			for (int i=0; i<SLOTS; i++)
			{
				CheckSlot (i);
				Thread.yield();
			}

			if (mStatusHandler != null)
			{
				UpdateStatusHandler();
			}
			// Only a loader built with bQuitWhenEmpty stops here; others keep polling so later
			// AddImage calls are picked up.
			if (miLoadingImageCount == 0 && mRequestedImageList.IsEmpty())
			{
				if (mbQuitWhenEmpty)
				{
					break;
				}

				if (!bLastRound)
				{
					SetMessage ("all resources loaded");
				}
				bLastRound = true;
			}
			else
			{
				bLastRound = false;
			}


			try
			{
				Thread.sleep (SLEEP);
			}
			catch (InterruptedException e)
			{
			}
		}

		mbDone = true;
	}

	private synchronized void CheckSlot (int iSlot)
	{
		if (mLoadingImages[iSlot] != null)
		{
			// Passing true also starts the load if the tracker has not begun it.
			if (mMT.checkID (iSlot, true))
			{
				RemoveImage ((Image)(mLoadingImages[iSlot].mResource));

				// it's loaded, shove it on!
				mLoadedImageHash.put (mLoadingImages[iSlot], 
									  mLoadingImages[iSlot]);
				mLoadingImages[iSlot] = null;
				miLoadingImageCount--;
			}
			else if (mMT.isErrorID (iSlot) || 
					 ResourceManager.GetTime() - mLoadingImages[iSlot].mlLoadingStartTime >
					 MAX_LOAD_TIME)
			{
				mLoadingImages[iSlot].miTries++;

				// Giving up still stores the record in the loaded hash, so the loaded count can
				// reach the total.
				if (mLoadingImages[iSlot].miTries == MAX_TRIES)
				{
					SetMessage ("slot " + iSlot + " error loading "
							+ mLoadingImages[iSlot].mName);

					RemoveImage ((Image)(mLoadingImages[iSlot].mResource));

					// shove bad one on!
					mLoadedImageHash.put (mLoadingImages[iSlot], 
										  mLoadingImages[iSlot]);
					mLoadingImages[iSlot] = null;
					miLoadingImageCount--;
				}
				else // try again
				{
					try
					{
						// The old image is dropped from the tracker and a new one is registered
						// under the same slot ID, with the timer restarted.
						RemoveImage ((Image)(mLoadingImages[iSlot].mResource));

						mLoadingImages[iSlot].mResource =
							ResourceManager.GetRM().CreateImage (
								mLoadingImages[iSlot].mName);

						mMT.addImage ((Image)
									  (mLoadingImages[iSlot].mResource), 
									   iSlot);
						mLoadingImages[iSlot].mlLoadingStartTime = 
						    ResourceManager.GetTime();
					}
					catch (MalformedURLException e)
					{
						SetMessage ("slot " + iSlot + " URL error loading " +
							mLoadingImages[iSlot].mName);

						// throw on bad guy (no IOS)
						mLoadingImages[iSlot] = null;
						miLoadingImageCount--;
						ExceptionManager.HandleException (e);
					}
				}
			}
		}

		// A slot freed above can be refilled in the same call; pausing only stops new loads, while
		// slots already in flight keep being checked.
		if (mLoadingImages[iSlot] == null && !mbPause)
		{
			if (!mRequestedImageList.IsEmpty())
			{
				try
				{
					// put this one on
					mLoadingImages[iSlot] = 
						(ResourceRecord)(mRequestedImageList.Pop());

					if (mLoadingImages[iSlot].mResource == null)
					{
						mLoadingImages[iSlot].mResource = 
							ResourceManager.GetRM().CreateImage (
								mLoadingImages[iSlot].mName);
					}

					mMT.addImage ((Image)(mLoadingImages[iSlot].mResource),
								  iSlot);

					mLoadingImages[iSlot].mlLoadingStartTime =
						ResourceManager.GetTime();
					// Counted only once the tracker has the image, so the catch below frees the
					// slot without touching the count.
					miLoadingImageCount++;

					SetMessage ("slot " + iSlot + " loading " + 
								mLoadingImages[iSlot].mName);
				}
				catch (MalformedURLException e)
				{
					SetMessage ("slot " + iSlot + " URL error loading " +
								mLoadingImages[iSlot].mName);
					ExceptionManager.HandleException (e);

					// throw on bad guy (no IOS)
					RemoveImage ((Image)(mLoadingImages[iSlot].mResource));

					mLoadingImages[iSlot] = null;
				}
			}
		}
	}

	private void RemoveImage (Image image)
	{
		if (!smbDontRemove)
		{
			try
			{
				mMT.removeImage (image);
			} catch(NoSuchMethodError nsme)
			{// pre-1.1 JVMs lack MediaTracker.removeImage
				ResourceManager.GetPrintStream().println
					("ImageLoader.RemoveImage - JDK 1.1 not supported by browser.  Not using MediaTracker.removeImage.");
				smbDontRemove = true;				
			}
		}

	}

	public void ShutDown()
	{
		if (!mbQuit)
		{
			mbQuit = true;
			// Waits until run leaves its loop, so the loader thread no longer touches the slots
			// when this returns.
			while (!mbDone)
			{
				try
				{
					Thread.sleep (SLEEP);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}

	private void SetMessage (String message)
	{
		if (mStatusHandler != null)
		{
			mStatusHandler.SetStatusMessage (message);
		}
	}

	public synchronized void Pause()
	{
		mbPause = true;
	}

	public synchronized void Unpause()
	{
		mbPause = false;
	}

	/**
	 * Takes the record out of the slot whose name matches, unregisters its image and frees the
	 * slot without adding the record to the loaded hash; returns null when no slot has that name.
	 */
	protected synchronized ResourceRecord GrabLoadingResource (
			ResourceRecord resourceRecord)
	{
		for (int i=0; i<SLOTS; i++)
		{
			if (mLoadingImages[i] != null)
			{
				if (resourceRecord.mName.
						compareTo (mLoadingImages[i].mName) == 0)
				{
					ResourceRecord retVal = mLoadingImages[i];
					RemoveImage ((Image)(retVal.mResource));
					mLoadingImages[i] = null;
					miLoadingImageCount--;

					return retVal;
				}
			}
		}

		return null;
	}
}
