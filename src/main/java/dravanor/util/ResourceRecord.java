/*
 * Describes one image or sound and acts as its own key in hash tables. Two records are equal when
 * type, flags and name match and the tag is the identical object. hashCode uses only the name, so
 * the same name under different tags lands in one bucket. Both methods require a non-null mName,
 * and names compare case-sensitively, which is why callers lowercase them.
 */
package dravanor.util;

public class ResourceRecord
{
	public String mName;
	public Object mResource;		// image or audioclip
	public Object mTag;
	public int miFlags;
	public int miType;
	// support for multiple tries
	public long mlLoadingStartTime;
	public int miTries;

	public static final int IMAGE = 1;
	public static final int SOUND = 2;

	public ResourceRecord()
	{
	}

	public ResourceRecord(String iName, int iType)
	{
		mName = iName;
		miType = iType;
	}

	public ResourceRecord(String iName, int iType, Object iTag, int iFlags)
	{
		mName = iName;
		miType = iType;
		mTag = iTag;
		miFlags = iFlags;
	}

	public boolean equals(Object obj)
	{
		if(obj instanceof ResourceRecord)
		{
			ResourceRecord resourceRecord = (ResourceRecord) obj;
			if(miType == resourceRecord.miType &&	// most likely to not match
				miFlags == resourceRecord.miFlags &&
				mTag == resourceRecord.mTag &&
				mName.equals(resourceRecord.mName))	// least likely to not match
				return true;
			else
			return false;
		}
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		return mName.hashCode();
	}
}
