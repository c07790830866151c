/*
 * Times one named code section in CPU cycles. Start stamps the counter and makes this record the
 * profiler's current record. Stop adds the elapsed cycles, counts the call and makes the parent
 * current again. Since the parent is whatever record was current at Start, nested Start/Stop pairs
 * build the caller tree that the report prints.
 */
package dravanor.util;

public class ProfileRecord {
	private String mName;
	private long mlCycles;
	private ProfileRecord mParent;
	private boolean mbMultipleParents;
	private long mlCyclesAtLastStart;
	private long mlCount;
	private boolean mbIn;

	ProfileRecord(String sName, ProfileRecord parent) {
		mName = sName;
		mParent = parent;
	}

	String GetName() {
		return mName;
	}

	long GetCycles() {
		return mlCycles;
	}

	ProfileRecord GetParent() {
		return mParent;
	}

	boolean HasMultipleParents() {
		return mbMultipleParents;
	}

	long GetCount() {
		return mlCount;
	}

	void Reset() {
		mlCycles = 0;
		mlCount = 0;
	}

	void SetParent(ProfileRecord parent) {
		// Once a record has been started under two different callers it stays flagged, and the
		// report lists it on its own instead of under a parent.
		if (mParent != null && parent != mParent)
			mbMultipleParents = true;
		mParent = parent;
	}

	public void Start() {
		if (Profiler.smbDisabled)
			return;
		if (mbIn)
			ResourceManager.GetPrintStream().println("ProfileRecord.Start - called twice in a row!");
		mbIn = true;
		mlCyclesAtLastStart = Profiler.GetCycles();
		SetParent(Profiler.GetCurrentRecord());
		Profiler.SetCurrentRecord(this);
	}

	public void Stop() {
		if (Profiler.smbDisabled)
			return;
		long lTime = Profiler.GetCycles();
		mlCycles += (lTime - mlCyclesAtLastStart);
		Profiler.SetCurrentRecord(mParent);
		mlCount++;
		mbIn = false;
	}

}
