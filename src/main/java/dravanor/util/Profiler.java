/*
 * Collects records made through CreateRecord and writes a report of their cycle counts. Cycles
 * come from a native library, and if it fails to load, every entry point returns early and records
 * do nothing. Restart zeroes all records and marks the start cycle and wall-clock time, and Stop
 * marks the end. Report derives cycles per second from the two spans and prints each caller tree
 * from its root down, one indent per level. The current record is shared static state that
 * ProfileRecord.Start and Stop set in turn.
 */
package dravanor.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class Profiler {
	private static long smlLastTime;
	private static LinkedList smRecordList;
	private static long smlCyclesAtStart;
	private static long smlCyclesAtStop;
	private static long smlTimeAtStart;
	private static long smlTimeAtStop;
	private static ProfileRecord smCurrentRecord;
	private static double smdCyclesPerSecond;
	static boolean smbDisabled;

	static {
		// Any Exception or link error here disables profiling; the record list is only created when the
		// library loads.
		try {
			System.loadLibrary("profile");
			smRecordList = new LinkedList();
			Restart();
		} catch (Exception e) {
			smbDisabled = true;
		} catch (UnsatisfiedLinkError e) {
			smbDisabled = true;
		}
	}

	private native static long GetCPUCycles();

	private final static int LEVEL_ALLOWANCE = 4;

	public static synchronized long GetCycles() {
		if (smbDisabled)
			return 0;
		long lTime = GetCPUCycles();
		// A reading at or below the previous one only prints a warning; it is still stored and
		// returned.
		if (lTime <= smlLastTime) {
			ResourceManager.GetPrintStream().println("Profiler.GetCycles - error: time going backward!");
			ResourceManager.GetPrintStream().println("Profiler.GetCycles - last: " + smlLastTime);
			ResourceManager.GetPrintStream().println("Profiler.GetCycles - time: " + lTime);
		}
		smlLastTime = lTime;
		return lTime;
	}

	static synchronized void AddRecord(ProfileRecord record) {
		if (!smbDisabled)
			smRecordList.Add(record);
	}

	public static synchronized void Restart() {
		if (smbDisabled)
			return;
		Iterator it = smRecordList.GetIterator();
		while (it.hasMoreElements()) {
			ProfileRecord record = (ProfileRecord) it.nextElement();
			record.Reset();
		}
		it.Relinquish();
		// A zero stop cycle makes Report call Stop itself when Stop was not called after this
		// restart.
		smlCyclesAtStop = 0;
		smlTimeAtStop = 0;
		smCurrentRecord = null;
		smlTimeAtStart = System.currentTimeMillis();
		smlCyclesAtStart = GetCycles();
	}

	public static synchronized void Stop() {
		if (smbDisabled)
			return;
		smlCyclesAtStop = GetCycles();
		smlTimeAtStop = System.currentTimeMillis();
	}

	static synchronized ProfileRecord GetCurrentRecord() {
		return smCurrentRecord;
	}

	static synchronized void SetCurrentRecord(ProfileRecord record) {
		smCurrentRecord = record;
	}

	public static synchronized ProfileRecord CreateRecord(String sName) {
		// The initial parent is whichever record is current now; Start later sets the parent again
		// and flags the record if the caller differs.
		ProfileRecord record = new ProfileRecord(sName, smCurrentRecord);
		if (!smbDisabled)
			smRecordList.Add(record);
		return record;
	}

	private static synchronized int GetMaxRecordNameLength() {
		int iMax = 0;
		Iterator it = smRecordList.GetIterator();
		while (it.hasMoreElements()) {
			ProfileRecord record = (ProfileRecord) it.nextElement();
			int iLength = record.GetName().length();
			if (iLength > iMax)
				iMax = iLength;
		}
		it.Relinquish();
		return iMax;
	}

	public static void Report() {
		if (smbDisabled)
			return;
		try {
			FileOutputStream file = new FileOutputStream("profile.txt");
			PrintStream stream = new PrintStream(file);
			Report(stream);
			stream.close();
		} catch (IOException e) {
			ExceptionManager.HandleException(e);
		}
	}

	public static synchronized void Report(PrintStream stream) {
		if (smbDisabled)
			return;
		if (smlCyclesAtStop == 0)
			Stop();
		// The name column is the longest name plus four columns, room for two indent levels of two
		// spaces each.
		int iMax = GetMaxRecordNameLength() + LEVEL_ALLOWANCE;
		long lCycles = smlCyclesAtStop - smlCyclesAtStart;
		double dMilliseconds = (double) (smlTimeAtStop - smlTimeAtStart);
		// Example: 3,000,000,000 cycles over 1500 ms gives 2,000,000,000 cycles per second, which
		// PrintRecord uses to turn a record's cycles into milliseconds.
		smdCyclesPerSecond = 1000.0 * (double) lCycles / dMilliseconds;
		stream.println("Cycles at start   : " + smlCyclesAtStart);
		stream.println("Cycles at stop    : " + smlCyclesAtStop);
		stream.println("Total Cycles      : " + lCycles);
		stream.println("Total Seconds     : " + Math.round(dMilliseconds / 1000.0));
		stream.println("Cycles per second : " + Math.round(smdCyclesPerSecond));
		stream.print("\n(Code Section)");
		for (int iCount = 0; iCount < iMax - 12; iCount++)
			stream.print(" ");
		stream.println("(Cycles)   (ms)  (calls)(cyc/ea)(ms/ea)(% Par)(% Total)");
		for (int iCount = 0; iCount < iMax - 12 + 80; iCount++)
			stream.print("-");
		stream.println();
		// Root records are listed in this sorted order; child rows in PrintRecord follow the
		// unsorted record list.
		LinkedList list = Heap.Sort(smRecordList, new ProfileRecordCompare(), false);
		stream.println("(blocks having a single caller)");
		Iterator it = list.GetIterator();
		while (it.hasMoreElements()) {
			ProfileRecord record = (ProfileRecord) it.nextElement();
			// Only roots are printed here, and PrintRecord descends from them into records whose
			// single parent they are.
			if (record.GetParent() == null && !record.HasMultipleParents())
				PrintRecord(record, stream, lCycles, iMax, 0);
		}
		it.Relinquish();
		stream.println("\n(blocks having multiple callers)");
		it = list.GetIterator();
		while (it.hasMoreElements()) {
			ProfileRecord record = (ProfileRecord) it.nextElement();
			// Records with several callers become their own roots, since PrintRecord never lists
			// them beneath a parent.
			if (record.HasMultipleParents())
				PrintRecord(record, stream, lCycles, iMax, 0);
		}
		it.Relinquish();
	}

	private static void PrintRecord(ProfileRecord record, PrintStream stream, long lTotalCycles, int iMax, int iLevel) {
		// A record with no cycles is skipped together with its subtree. Cycles are only added in
		// Stop, which also raises the count, so the per-call divisions below never see a zero
		// count.
		if (record.GetCycles() == 0)
			return;
		for (int iCount = 0; iCount < iLevel; iCount++)
			stream.print("  ");
		stream.print(record.GetName());
		// Padding shrinks by two per indent level so the numbers line up; example: iMax 20, name
		// length 6, level 1 gives 12 spaces.
		int iSpace = iMax - record.GetName().length() - (2 * iLevel);
		for (int iCount = 0; iCount < iSpace; iCount++)
			stream.print(" ");
		double dSeconds = (double) record.GetCycles() / smdCyclesPerSecond;
		stream.print("  " + record.GetCycles());
		stream.print("  " + (long) (1000.0 * dSeconds));
		stream.print("  " + record.GetCount());
		stream.print("  " + record.GetCycles() / record.GetCount());
		stream.print("  " + (long) (1000.0 * dSeconds / (double) record.GetCount()));
		// Roots and records with several callers have no single parent, so only their share of all
		// cycles is printed.
		if (record.GetParent() == null || record.HasMultipleParents()) {
			stream.println("  n/a  " + Math.round(100.0 * ((double) record.GetCycles() / lTotalCycles)));
		} else {
			// Example: 250 cycles under a parent with 1000 prints 25 as the percent of the parent.
			stream.print("  " + Math.round(100.0 * ((double) record.GetCycles() / (double) record.GetParent().GetCycles())));
			stream.println("  " + Math.round(100.0 * ((double) record.GetCycles() / (double) lTotalCycles)));
		}
		// Children are found by scanning the whole record list for records whose single parent is
		// this one, then printed one level deeper.
		Iterator it = smRecordList.GetIterator();
		while (it.hasMoreElements()) {
			ProfileRecord iterRecord = (ProfileRecord) it.nextElement();
			if (!iterRecord.HasMultipleParents() && iterRecord.GetParent() == record)
				PrintRecord(iterRecord, stream, lTotalCycles, iMax, iLevel + 1);
		}
		it.Relinquish();
	}
}
