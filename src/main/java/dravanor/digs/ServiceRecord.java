package dravanor.digs;

import dravanor.util.Iterator;
import dravanor.util.IteratorX;
import dravanor.util.LinkedList;

import java.util.Date;

/**
 * This is how a hub keeps track of the services being minded.  They are stored in a linked list and contain
 * information from all records.
 * <br><br>
 */
class ServiceRecord {

    private String mName;                                // Our name.
    private LinkedList mServiceLocationList;             // Our service location list.
    /**
     * Points at an entry of mServiceLocationList. It stays null until the first Update.
     */
    private ServiceLocationRecord mMinimumLoadProvider;  // A pointer to the minimum load provider.

    ServiceRecord(String sName) {
        mName = sName;
        mServiceLocationList = new LinkedList();
    }

    /**
     * Updates a record.  If the <code>ServiceLocationRecord</code> passed in already exists, it's values are
     * updated.
     * <br><br>
     * @param slr A <code>ServiceLocationRecord</code> - either brand new or existing - to update this record
     *            to reflect.
     */
    void Update(ServiceLocationRecord slr) {
        ServiceLocationRecord location;
        Iterator it;

        // Look for one with the same address and port.
        it = mServiceLocationList.GetIterator();
        while (it.hasMoreElements() == true) {
            location = (ServiceLocationRecord) it.nextElement();

            // A location is identified by address plus port. A match only gets its load and
            // timestamp refreshed.
            if ((slr.mAddress.equals(location.mAddress))
             && (slr.miPort == location.miPort)) {
                // We found it.
                location.mfLoad = slr.mfLoad;
                // This timestamp is what GetRidOfLostServices ages against.
                location.mDate = new Date();

                // See if this is our min provider.
                if ((mMinimumLoadProvider == null) || (location.mfLoad < mMinimumLoadProvider.mfLoad)) {
                    mMinimumLoadProvider = location;
                }

                // Stop searching.
                it.Relinquish();

                // If our min provider changed its load, pick again from all locations.
                if (location == mMinimumLoadProvider) {
                    PickMinimumLoadProvider();
                }

                return;
            }
        }
        it.Relinquish();

        // If we got here, we didn't find it so add it.
        location = new ServiceLocationRecord(slr);
        mServiceLocationList.Add(location);

        // Update the minimum load provider.
        if ((mMinimumLoadProvider == null) || (location.mfLoad < mMinimumLoadProvider.mfLoad)) {
            mMinimumLoadProvider = location;
        }
    }

    /**
     * Returns the service name.
     * <br><br>
     * @return A <code>String</code> containing the <code>ServiceRecord</code>'s name.
     */
    String GetName() {
        return mName;
    }

    /**
     * Outputs a ServiceLocationRecord.
     * <br><br>
     * @return A <code>ServiceLocationRecord</code>.
     */
    ServiceLocationRecord GetMinimumLoadProvider() {
        return mMinimumLoadProvider;
    }

    /**
     * Outputs a float.
     * <br><br>
     * @return The minimum load.
     */
    float GetMinimumLoad() {
        // With no provider, 1.0 is reported, meaning fully loaded.
        if (mMinimumLoadProvider == null) {
            // There isn't a minimum load provider.  Return the fully loaded load.
            return 1.0f;

        } else {
            return mMinimumLoadProvider.mfLoad;

        }
    }

    /**
     * Outputs a <code>String</code> representation of this object.
     * <br><br>
     * @return A <code>String</code> representation of this object.
     */
    public String toString() {
        String s;
        ServiceLocationRecord slr;
        Iterator it;

        s = mName + "\n";
        it = mServiceLocationList.GetIterator();
        while (it.hasMoreElements() == true) {
            slr = (ServiceLocationRecord) it.nextElement();
            s += "  " + slr.toString() + "\n";
        }
        it.Relinquish();

        return s;
    }

    /**
     * Removes the locations that have not been updated within the given time.
     * <br><br>
     * @param timeOut The maximum age of a location, in ms.
     */
    public void GetRidOfLostServices(int timeOut) {
        Date d;
        ServiceLocationRecord slr;
        IteratorX it;

        d = new Date();
        it = mServiceLocationList.GetIteratorX();
        while (it.hasMoreElements() == true) {
            slr = (ServiceLocationRecord) it.nextElement();

            // Only entries older than timeOut are dropped. With timeOut 15000, an entry updated
            // 15001 ms ago is removed and one updated exactly 15000 ms ago is kept.
            if ((d.getTime() - slr.GetTime()) > timeOut) {
                // Drop the stale location.
                it.DeleteCurrentElement();
                if (slr == mMinimumLoadProvider) {
                    mMinimumLoadProvider = null;
                }
            }
        }
        it.Relinquish();

        // When the pick was dropped, pick again from those left.
        if (mMinimumLoadProvider == null) {
            PickMinimumLoadProvider();
        }
    }

    /**
     * Picks the location with the least load, the first of equals; none when the list is empty.
     */
    private void PickMinimumLoadProvider() {
        ServiceLocationRecord slr;
        Iterator it;

        mMinimumLoadProvider = null;
        it = mServiceLocationList.GetIterator();
        while (it.hasMoreElements() == true) {
            slr = (ServiceLocationRecord) it.nextElement();
            if ((mMinimumLoadProvider == null) || (slr.mfLoad < mMinimumLoadProvider.mfLoad)) {
                mMinimumLoadProvider = slr;
            }
        }
        it.Relinquish();
    }

    /**
     * Outputs a boolean.
     * <br><br>
     * @return <code>true</code> if the ServiceRecord has locations associated with it.
     */
    public boolean HasLocations() { 
        // The list can become empty after GetRidOfLostServices, even though the record still
        // exists.
        if (mServiceLocationList.IsEmpty() == true) {
            return false;

        } else {
            return true;

        }
    }
}
