/*
 * Caches images and sounds on top of ImageLoader, keyed by ResourceRecord (lowercased name, type,
 * tag and flags) in mLoadedImageHash. An image can sit in one of three places: the requested list
 * (fed by AddResources and GetImageNoWait), the loader's slots, or the loaded hash.
 * GetImageAndWait and LoadResources take a record out of the first two places, load it with a
 * MediaTracker or a temporary ImageLoader, and then store it in the hash. Remapped images and
 * sub-images are built from the plain image by ImageRemapper and cached with the mapping object as
 * tag. Subclasses supply the image, sound and tracker hooks, and a static stack holds the current
 * manager.
 */
package dravanor.util;

import dravanor.graphics.ImageRemapper;

import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Stack;

// Note: you should call ExceptionManager.HandleException whenever catching an exception that you can't handle,
// unless you plan on halting program execution anyway.
abstract public class ResourceManager extends ImageLoader
{
	protected Frame mFrame;
	/**
	 * Reusable lookup key whose fields are overwritten before every hash lookup; it is touched
	 * only inside synchronized methods, which keeps concurrent lookups from mixing up its fields.
	 */
	private ResourceRecord mTempResourceRecord;
	public static Stack smRMStack;

	// Preprocessor directives
	private static final boolean USE_CONSOLE = false;
	private static final int ONE_IMAGE_ID = 10;
	private static final int SLEEPINESS = 100;
	private static final boolean CASE_SENSITIVE = false;
	private static final boolean PLAY_SOUNDS = true;	// turn sound on or off
	public static final boolean AVOID_REMAP_BUG = true;

	private static PrintStream smPrintStream;

	abstract public MediaTracker GetMediaTracker();
	abstract public URL GetResourceBase();
	abstract public void ShowURL(URL toWhere);
	abstract protected Image CreateImage(String filename) throws MalformedURLException;
	abstract protected AudioClip CreateSound(String filename) throws MalformedURLException;	// returns null on error

	public ResourceManager(Frame frame)
	{
		super(false);
		mFrame = frame;
		mTempResourceRecord = new ResourceRecord();
		GetPrintStream().println("JDK11 compatibility: " + BrowserSnoop.IsJDK11Compatible());
		GetPrintStream().println("Browser detected: " + BrowserSnoop.GetBrowserName());
	}

	public Frame GetFrame()
	{
		return mFrame;
	}

	public void SetFrame(Frame frame)
	{
		mFrame = frame;
	}

	synchronized public void RemoveImage(String toWhat, Object tag, int flags, boolean fls)
	{
		toWhat = toWhat.toLowerCase();
		// get the mapping
		mTempResourceRecord.mName = toWhat;
		mTempResourceRecord.miType = ResourceRecord.IMAGE;
		mTempResourceRecord.mTag = tag;
		mTempResourceRecord.miFlags = flags;
		// ResourceRecord compares tags by reference, so the same mapping object that was used to
		// cache the image must be passed here.
		ResourceRecord resource = (ResourceRecord) mLoadedImageHash.get(mTempResourceRecord);
		if(resource == null)
		{
			GetPrintStream().println("ResourceManager.RemoveImage - image not found: "+toWhat);
			return;
		}
		mLoadedImageHash.remove(mTempResourceRecord);
		if(fls)
		{
			((Image) resource.mResource).flush();
		}
	}

	synchronized private Image FindLoadedImage(String name, Object tag, int iFlags)
	{
		ResourceRecord resource;

		mTempResourceRecord.mName = name;
		mTempResourceRecord.miType = ResourceRecord.IMAGE;
		mTempResourceRecord.mTag = tag;
		mTempResourceRecord.miFlags = iFlags;

		resource = (ResourceRecord) mLoadedImageHash.get(mTempResourceRecord);
		if(resource == null)
		{
			return null;
		}

		return (Image) resource.mResource;
	}

	public Image GetImage(String filename) throws MalformedURLException
	{
		return GetImage(filename, null);
	}

	// untagged images that are not loaded yet are requested without waiting
	public Image GetImage(String toWhat, Object tag) throws MalformedURLException
	{
		Image image;

		toWhat = toWhat.toLowerCase();
		image = FindLoadedImage(toWhat, tag, 0);
		// A tagged image that is not in the cache gives null; only an untagged image is loaded on
		// demand.
		if(image == null && tag == null)
		{
			image = GetImage(toWhat, false);
		}

		return image;
	}

	// Note: doesn't wait for remapping to take effect
	public Image GetRemappedImage(String toWhat, IntegerMapping mapping)
			throws MalformedURLException
	{
		return GetRemappedImage(toWhat, mapping, 0);
	}

	// Note: doesn't wait for remapping to take effect
	synchronized public Image GetRemappedImage(String toWhat, IntegerMapping mapping, int flags)
			throws MalformedURLException
	{
		Image image;
		Image tempImage;

		// With no mapping and no flags, the plain image is loaded synchronously and cached
		// untagged.
		if(mapping == null && flags == 0)
		{
			image = GetImage(toWhat, true);
			return image;
		}

		toWhat = toWhat.toLowerCase();
		image = FindLoadedImage(toWhat, mapping, flags);
		if(image == null)
		{
			tempImage = null;
			if(tempImage != null)
			{
				image = ImageRemapper.Remap(tempImage, null, mFrame, flags);
			}
			else
			{
				// The plain image is loaded and waited for before remapping, and the result is
				// cached under the mapping object and the flags.
				image = GetImage(toWhat, true);
				image = ImageRemapper.Remap(image, mapping, mFrame, flags);
			}
			AddTaggedImage(toWhat, image, mapping, flags);
		}

		return image;
	}

	synchronized public Image GetRemappedSubImage(String toWhat, int x, int y, int width, int height, IntegerMapping mapping, int flags) throws MalformedURLException
	{
		Image image;
		Image tempImage;

		if(mapping == null && flags == 0)
		{
			GetPrintStream().println("ResourceManager.GetRemappedSubImage - error: no flip or remap specified!");
			image = GetImage(toWhat, true);
			return image;
		}

		toWhat = toWhat.toLowerCase();
		// For "tiles.gif" at (0,0) with size 32x32, the key is "tiles.gif[0,0,32,32]".
		String key = toWhat + "[" + x + "," + y + "," + width + "," + height + "]";

		image = FindLoadedImage(key, mapping, flags);
		if(image == null) {
			tempImage = null;
			if(tempImage != null) {
				image = ImageRemapper.RemapSubImage(tempImage, x, y, width, height, null, mFrame, flags);
			} else {
				image = GetImage(toWhat, true);
				image = ImageRemapper.RemapSubImage(image, x, y, width, height, mapping, mFrame, flags);
			}
			// The rectangle is part of the cache key, so each sub-image is cached apart.
			AddTaggedImage(key, image, mapping, flags);
		}

		return image;
	}

	private void AddTaggedImage(String toWhat, Image image, Object tag)
	{
		AddTaggedImage(toWhat, image, tag, 0);
	}

	private void AddTaggedImage(String toWhat, Image image, Object tag, int flags)
	{
		ResourceRecord rr = new ResourceRecord(toWhat.toLowerCase(), ResourceRecord.IMAGE, tag, flags);
		rr.mResource = image;
		mLoadedImageHash.put(rr, rr);
	}

	// statics
	public static ResourceManager GetRM()
	{
		// Returns the most recently pushed manager, or null if none has been pushed or the stack
		// is empty.
		if(smRMStack != null && !smRMStack.empty())
		{
			return (ResourceManager) smRMStack.peek();
		}
		else return null;
	}

	public static void PushRM(ResourceManager r)
	{
		if(smRMStack == null)
		{
			smRMStack = new Stack();
		}
		smRMStack.push(r);
	}

	public static ResourceManager PopRM() throws EmptyStackException
	{
		// Before any PushRM the stack is null, so this call throws NullPointerException rather
		// than EmptyStackException.
		return (ResourceManager) smRMStack.pop();
	}

	public boolean IsJDK11Compatible()
	{
		return BrowserSnoop.IsJDK11Compatible();
	}

	synchronized public static PrintStream GetPrintStream()
	{
		if(smPrintStream == null)
		{
			// With no stream set, output goes to System.out.
			return System.out;
		}
		else
		{
			return smPrintStream;
		}
	}

	synchronized public static void SetPrintStream(PrintStream out)
	{
		smPrintStream = out;
	}

	synchronized public static void UseDefaultPrintStream()
	{
		smPrintStream = null;
	}

	/**
	 * Removes only the first requested record whose name matches; its type, tag and flags are
	 * ignored. The iterator is relinquished on both exits.
	 */
	synchronized private void KillWaitingResource(ResourceRecord match)
	{
		IteratorX i;

		i = mRequestedImageList.GetIteratorX();
		while(i.hasMoreElements())
		{
			if(((ResourceRecord) i.nextElement()).mName.compareTo(match.mName) == 0)
			{
				i.DeleteCurrentElement();
				i.Relinquish();
				return;
			}
		}
		i.Relinquish();
	}

	public Image GetImage(String what, boolean sync) throws MalformedURLException
	{
		{
			what = what.toLowerCase();
		}
		if(sync)
		{
			return GetImageAndWait(what);
		}
		else
		{
			return GetImageNoWait(what);
		}
	}

	/**
	 * Never waits, so the returned image may still be loading. It checks the loaded hash, then the
	 * requested list, then the loader slots, and only then creates the image and queues it as
	 * requested.
	 */
	synchronized private Image GetImageNoWait(String what) throws MalformedURLException
	{
		Image newImage;
		ResourceRecord rr;
		Iterator i;

		// if in loaded images, then return image
		newImage = FindLoadedImage(what, null, 0);
		if(newImage != null)
		{
			return newImage;
		}

		// if in requested, then return image
		i = mRequestedImageList.GetIterator();
		while(i.hasMoreElements())
		{
			rr = (ResourceRecord) i.nextElement();
			if(rr.mName.compareTo(what) == 0)
			{
				// Records queued by AddResources carry no image yet, so one is created on the
				// first request and kept on the record.
				if(rr.mResource == null)
				{
					newImage = CreateImage(what);
					rr.mResource = newImage;
					i.Relinquish();
					return newImage;
				}
				else
				{
					i.Relinquish();
					return (Image) rr.mResource;
				}
			}
		}
		i.Relinquish();

		// search to see if currently being loaded in loader; if so, return the image in memory
		for(int j = 0; j < SLOTS; j++)
		{
			if(mLoadingImages[j] != null && mLoadingImages[j].mName.compareTo(what) == 0)
			{
				return (Image) mLoadingImages[j].mResource;
			}
		}

		// add to requested
		rr = new ResourceRecord(what, ResourceRecord.IMAGE);
		newImage = CreateImage(what);
		rr.mResource = newImage;
		mRequestedImageList.Add(rr);

		// return image
		return newImage;
	}

	/**
	 * Takes the record out of the requested list, takes it from a loader slot if it is there, and
	 * then blocks until the MediaTracker finishes; only a successful load is cached.
	 */
	synchronized private Image GetImageAndWait(String what) throws MalformedURLException
	{
		Image newImage;
		ResourceRecord rr;
		ResourceRecord rrNew;
		MediaTracker mediaTracker;

		mediaTracker = GetMediaTracker();

		// if in loaded images, then return image
		newImage = FindLoadedImage(what, null, 0);
		if(newImage != null)
		{
			return newImage;
		}

		GetPrintStream().println("ResourceManager.GetImageAndWait - warning: " + what + " not preloaded");

		// grab it from requested
		rr = new ResourceRecord(what, ResourceRecord.IMAGE);
		KillWaitingResource(rr);

		// grab it from loading
		rrNew = GrabLoadingResource(rr);
		if(rrNew == null)
		{
			newImage = CreateImage(what);
			rr.mResource = newImage;
			// Every waiting load shares this tracker ID; the image is removed from it once the
			// wait ends.
			mediaTracker.addImage(newImage, ONE_IMAGE_ID);
		}
		else
		{
			newImage = (Image) rrNew.mResource;
			rr.mResource = newImage;
			mediaTracker.addImage(newImage, ONE_IMAGE_ID);
		}

		// checkID with true starts the load. The loop sleeps 100 ms per pass while holding this
		// object's lock, so other synchronized calls on this manager wait for the image.
		// Interrupts are ignored.
		while(mediaTracker.checkID(ONE_IMAGE_ID, true) == false)
		{
			try
			{
				Thread.sleep(SLEEPINESS);
			}
			catch (InterruptedException e)
			{
				// Note: do nothing
			}
		}

		boolean bLoadFailed = mediaTracker.isErrorID(ONE_IMAGE_ID);
		mediaTracker.removeImage(newImage, ONE_IMAGE_ID);
		// A failed image is not cached, so a later call creates and tracks it again.
		if(bLoadFailed == true)
			{
			return null;
		}

		// add to loaded
		mLoadedImageHash.put(rr, rr);

		// return image
		return (Image) rr.mResource;
	}

	public void LoadResources(ResourceSet loadList)
	{
		LoadResources(loadList, null);
	}

	/**
	 * Three phases. Under the lock, records are sorted: sounds are set aside, and each image not
	 * yet loaded is pulled from the requested list or a loader slot and given to a temporary
	 * loader. Sounds are then fetched outside the lock. Finally, under the lock again, the
	 * temporary loader runs synchronously and its results are merged into mLoadedImageHash.
	 */
	public void LoadResources(ResourceSet loadList, StatusHandler sh)
	{
		ResourceRecord rr;
		Iterator i;
		ImageLoader tempImageLoader;
		ResourceRecord rrLoadingAndLoaded;
		MediaTracker requiredMediaTracker;
		LinkedList soundList;
		AudioClip clip;

		requiredMediaTracker = GetMediaTracker();

		soundList = new LinkedList();

		tempImageLoader = new ImageLoader(true);
		synchronized(this)
		{
			i = loadList.GetIterator();
			while(i.hasMoreElements())
			{
				rr = (ResourceRecord) i.nextElement();
				{
				 	// The caller's record is renamed in place, so the ResourceSet ends up holding
				 	// lowercased names.
				 	rr.mName = rr.mName.toLowerCase();
				}
				if(rr.miType == ResourceRecord.SOUND)
				{
					if(PLAY_SOUNDS)
					{
						soundList.Add(rr);
					}
				}
				else if(rr.miType == ResourceRecord.IMAGE)
				{
					// if in loaded images, then skip. else if in requested, grab and add to current loading list. else, create and add.
					if(FindLoadedImage(rr.mName, null, 0) == null)
					{
						// grab it from requested
						KillWaitingResource(rr);

						// grab it from loading
						rrLoadingAndLoaded = GrabLoadingResource(rr);
						if(rrLoadingAndLoaded == null)
						{
							tempImageLoader.AddImage(rr);
						}
						else
						{
							GetPrintStream().println("ResourceManager.LoadResources - grabbed " + rr.mName);
							tempImageLoader.AddImage(rrLoadingAndLoaded);
						}
					}
				}
			}
			i.Relinquish();
		}

		i = soundList.GetIterator();
		while(i.hasMoreElements())
		{
			rr = (ResourceRecord) i.nextElement();
			try
			{
				clip = GetSound(rr.mName);
				if(clip != null)
				{
					// Each sound is played once, right after it is loaded.
					clip.play();
				}
				else
				{
					GetPrintStream().println("ResourceManager.LoadResources - error loading " + rr.mName);
				}
			}
			catch (MalformedURLException e)
			{
				ExceptionManager.HandleException(e);
			}
		}
		i.Relinquish();

		synchronized(this)
		{
			if(sh != null) tempImageLoader.SetStatusHandler(sh);
			// This runs while holding the lock, so every other synchronized call on this manager
			// waits until all the images are loaded.
			tempImageLoader.run();	// load tempImageLoader's images synchronously
			Enumeration e = tempImageLoader.GetLoadedImageHash().elements();
			while(e.hasMoreElements())
			{
				rr = (ResourceRecord) e.nextElement();
				mLoadedImageHash.put(rr, rr);
			}
		}
	}

	/**
	 * Only image records are queued, without creating their images; any other type is ignored.
	 */
	synchronized public void AddResources(ResourceSet loadList)
	{
		ResourceRecord rr;
		Iterator i;

		i = loadList.GetIterator();
		while(i.hasMoreElements())
		{
			rr = (ResourceRecord) i.nextElement();
			if(rr.miType == ResourceRecord.IMAGE)
			{
				{
				 	rr.mName = rr.mName.toLowerCase();
				}
				mRequestedImageList.Add(rr);
			}
		}
		i.Relinquish();
	}

	synchronized private AudioClip FindSound(String sound)
	{
		ResourceRecord resource;

		mTempResourceRecord.mName = sound;
		mTempResourceRecord.miType = ResourceRecord.SOUND;
		mTempResourceRecord.mTag = null;
		mTempResourceRecord.miFlags = 0;

		// Sounds share mLoadedImageHash with images and are told apart by the type in the key.
		resource = (ResourceRecord) mLoadedImageHash.get(mTempResourceRecord);
		if(resource == null)
		{
			return null;
		}

		return (AudioClip) resource.mResource;
	}

	public synchronized AudioClip GetSound(String sound) throws MalformedURLException
	{
		AudioClip clip;
		ResourceRecord rr;

		sound = sound.toLowerCase();
		clip = FindSound(sound);

		if(clip != null)
		{
			return clip;
		}
		else
		{
			// A null clip from CreateSound is stored as well, but FindSound then returns null, so
			// the next call tries CreateSound again and stores a new record.
			clip = CreateSound(sound);
			rr = new ResourceRecord(sound, ResourceRecord.SOUND, null, 0);
			rr.mResource = clip;
			mLoadedImageHash.put(rr, rr);
			return clip;
		}
	}

	/**
	 * Flushes every cached image and empties the cache after the superclass shuts down. Afterwards
	 * the lookup key is null, so a later image or sound lookup on this manager throws
	 * NullPointerException.
	 */
	public void ShutDown()
	{
		super.ShutDown();
		synchronized(this)
		{
			Enumeration e = mLoadedImageHash.elements();
			while(e.hasMoreElements())
			{
				ResourceRecord rr = (ResourceRecord) e.nextElement();
				if(rr.miType == ResourceRecord.IMAGE)
				{
					((Image) rr.mResource).flush();
				}
			}
			mLoadedImageHash.clear();
		}
		mTempResourceRecord = null;
		mFrame = null;
	}

	// global statics
	synchronized public static long GetTime()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Shuts down every manager on the stack, top first, and then drops the stack.
	 */
	public static void CleanUpClass()
	{
		while(smRMStack != null && !smRMStack.empty())
		{
			((ResourceManager) smRMStack.pop()).ShutDown();
		}
		smRMStack = null;
	}
}
