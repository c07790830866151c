package dravanor.util;

/**
 * A list of resources to load; subclasses fill it in their constructors. The records are handed
 * to the ResourceManager by reference, so a set is meant to be loaded once.
 */
public class ResourceSet
{
	private Queue mRecordQueue = new Queue();

	public ResourceSet()
	{
	}

	protected void AddImage(String strName)
	{
		mRecordQueue.Enqueue(new ResourceRecord(strName, ResourceRecord.IMAGE));
	}

	/**
	 * Iterates over the ResourceRecords in the order they were added. Relinquish when done.
	 */
	public Iterator GetIterator()
	{
		return mRecordQueue.GetIterator();
	}
}
