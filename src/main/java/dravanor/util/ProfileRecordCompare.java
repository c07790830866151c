/*
 * Orders profile records by accumulated cycles, true only when the first has strictly fewer cycles
 * than the second.
 */
package dravanor.util;

class ProfileRecordCompare implements BinaryPredicate {
	public boolean Evaluate(Object a, Object b) {
		ProfileRecord recordA = (ProfileRecord) a;
		ProfileRecord recordB = (ProfileRecord) b;
		if (recordA.GetCycles() < recordB.GetCycles())
			return true;
		return false;
	}
}
