/*
 * Keeps RoninCharacter objects in a DynamicArray behind lookup, add, remove and sort methods, so
 * callers never touch the array. Lookups scan linearly by ID, name or template reference. Removals
 * collect the survivors into a new array and swap it in. SendAddEvents writes one CharacterAdd
 * message per member and then flushes once.
 */
package dravanor.ronin.character;

import dravanor.io.MessageOutputStream;
import dravanor.ronin.event.CharacterAdd;
import dravanor.util.DynamicArray;
import dravanor.util.ExceptionManager;
import dravanor.util.Iterator;

import java.io.IOException;
import java.util.Enumeration;

/**
 * A <code>CharacterSet</code> is a collection of <code>RoninCharacters</code>.
 * It isolates the client from the representation.
 *
 */
public class CharacterSet {
	/**
	 * Package-visible and replaced wholesale by the removal methods, so a reference to the old
	 * array stops reflecting the set.
	 */
	DynamicArray mCharacters;

	public CharacterSet() {
		mCharacters = new DynamicArray();
	}
	/**
	 * Fills the new set with RoninCharacter.Copy of each member of that set, in that set's order.
	 */
	public CharacterSet(CharacterSet that) {
		this();
		Iterator iterator = that.GetIterator();
		while (iterator.hasMoreElements()) {
			RoninCharacter character =
					(RoninCharacter)(iterator.nextElement());
			Add(RoninCharacter.Copy(character));
		}
		iterator.Relinquish();
	}
	public void Empty() {
		mCharacters.removeAllElements();
	}
	/**
	 * Returns the first character with the given ID, or null; later members sharing that ID are
	 * never reached.
	 */
	public RoninCharacter FindCharacter(int iID) {
		int iCount = mCharacters.size();
		for (int iIndex = 0; iIndex < iCount; ++iIndex) {
			RoninCharacter character =
					(RoninCharacter)(mCharacters.elementAt(iIndex));
			if (character.GetID() == iID) {
				return character;
			}
		}
		return null;
	}
	/**
	 * The reference test also lets a null name match a character whose name is null. Non-null
	 * names match by equals; the first match or null is returned.
	 */
	public RoninCharacter FindCharacter(String strName) {
		int iCount = mCharacters.size();
		for (int iIndex = 0; iIndex < iCount; ++iIndex) {
			RoninCharacter character =
					(RoninCharacter)(mCharacters.elementAt(iIndex));
			if (character.GetName() == strName
					|| (strName != null && strName.equals(character.GetName()))) {
				return character;
			}
		}
		return null;
	}
	/**
	 * Compares by reference, so it asks whether any member's GetTemplate returns that very object.
	 */
	public boolean Contains(Template template) {
		int iCount = mCharacters.size();
		for (int iIndex = 0; iIndex < iCount; ++iIndex) {
			RoninCharacter character =
					(RoninCharacter)(mCharacters.elementAt(iIndex));
			if (character.GetTemplate() == template) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Matches by ID, so a different object carrying the same ID counts as contained.
	 */
	public boolean Contains(RoninCharacter characterSearched) {
		int iCount = mCharacters.size();
		for (int iIndex = 0; iIndex < iCount; ++iIndex) {
			RoninCharacter character =
					(RoninCharacter)(mCharacters.elementAt(iIndex));
			if (character.GetID() == characterSearched.GetID()) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Appends the other set's character objects themselves, without checking for duplicates.
	 */
	public void Add(CharacterSet characterset) {
		Iterator iterator = characterset.GetIterator();
		while (iterator.hasMoreElements()) {
			RoninCharacter character =
					(RoninCharacter)(iterator.nextElement());
			Add(character);
		}
		iterator.Relinquish(); // release at earliest opportunity
	}
	public void Add(RoninCharacter character) {
		mCharacters.addElement(character);
	}
	/**
	 * Stamps ID and owner before adding; an existing member with the same ID is not replaced.
	 */
	public void AddWithID(RoninCharacter character, int iCharacterID,
			int iPlayerID) {
		character.SetID(iCharacterID);
		character.SetOwnerID(iPlayerID);
		Add(character);
	}

	public int Size() {
		return mCharacters.size();
	}
	public boolean IsEmpty() {
		return (Size() == 0) ? true : false;
	}
	public RoninCharacter GetCharacter(int iIndex) {
		return (RoninCharacter)(mCharacters.elementAt(iIndex));
	}
	public Iterator GetIterator() {
		return mCharacters.GetIterator();
	}
	public Iterator GetEnumeration() {
		return GetIterator();
	}

	/**
	 * Only members with hit points above zero count; zero or negative counts as dead.
	 */
	public int CountAliveCharacters() {
		int iCount = 0;
		Iterator iterator = GetIterator();
		while (iterator.hasMoreElements()) {
			RoninCharacter character =
					(RoninCharacter)(iterator.nextElement());
			if (character.GetHitPoints() > 0) {
				++iCount;
			}
		}
		iterator.Relinquish();
		return iCount;
	}
	/**
	 * Keeps only members with positive hit points, in their original order.
	 */
	public void RemoveDeadCharacters() {
		DynamicArray characters = new DynamicArray();
		Iterator iterator = GetIterator();
		while (iterator.hasMoreElements()) {
			RoninCharacter character =
					(RoninCharacter)(iterator.nextElement());
			if (character.GetHitPoints() > 0) {
				characters.addElement(character);
			}
		}
		iterator.Relinquish();

		// replace previous set of dynamic characters.
		mCharacters = characters;
	}
	public void ResetCharacters() {
		Enumeration enumeration = GetIterator();
		while (enumeration.hasMoreElements()) {
			RoninCharacter character =
					(RoninCharacter)(enumeration.nextElement());
			character.Reset();
		}
	}
	/**
	 * Drops every member with that ID, not just the first, and keeps the others in order.
	 */
	public void Remove(int iCharacterID) {
		DynamicArray characters = new DynamicArray();
		Iterator iterator = GetIterator();
		while (iterator.hasMoreElements()) {
			RoninCharacter character =
					(RoninCharacter)(iterator.nextElement());
			if (character.GetID() != iCharacterID) {
				characters.addElement(character);
			}
		}
		iterator.Relinquish();

		// replace previous set of dynamic characters.
		mCharacters = characters;
	}
	/**
	 * Removes by object identity, so another object with the same ID stays.
	 */
	public void Remove(RoninCharacter characterRemoved) {
		DynamicArray characters = new DynamicArray();
		Iterator iterator = GetIterator();
		while (iterator.hasMoreElements()) {
			RoninCharacter character =
					(RoninCharacter)(iterator.nextElement());
			if (character != characterRemoved) {
				characters.addElement(character);
			}
		}
		iterator.Relinquish();

		// replace previous set of dynamic characters.
		mCharacters = characters;
	}
	/**
	 * An IOException from Put or Flush goes to ExceptionManager and ends the loop, so later
	 * characters are not written.
	 */
	public void SendAddEvents(MessageOutputStream mos) {
		try {
			Iterator iterator = GetIterator();
			while (iterator.hasMoreElements()) {
				RoninCharacter character =
						(RoninCharacter)(iterator.nextElement());
				mos.Put(new CharacterAdd(character));
			}
			iterator.Relinquish();
			mos.Flush();
		} catch (IOException ioe) {
			ExceptionManager.HandleException(ioe);
		}
	}
	/**
	 * Orders members by ascending name with String.compareTo, so names must be non-null, and equal
	 * names keep their order. Each pass moves the largest remaining name to the end, and a pass
	 * with no swap stops early. For example, [C, A, B] becomes [A, B, C] in the first pass, and
	 * the second pass swaps nothing and breaks.
	 */
	public synchronized void Sort() {
		//bubble sort the characters using their name Strings
		boolean bSwapped;
		int iCount = Size();
		for (int iOuter = 1; iOuter < iCount; ++iOuter) {
			bSwapped = false;
			for (int iInner = 0; iInner < iCount - iOuter; ++iInner) {
				RoninCharacter characterA =
						(RoninCharacter)(mCharacters.elementAt(iInner));
				RoninCharacter characterB =
						(RoninCharacter)(mCharacters.elementAt(iInner + 1));
				if (characterA.GetName().compareTo(
						characterB.GetName()) > 0) {
					// swap
					mCharacters.setElementAt(characterA, iInner + 1);
					mCharacters.setElementAt(characterB, iInner);
					bSwapped = true;
				}
			}
			if (!bSwapped) {
				// no swapping was necessary this pass.
				break;
			}
		}
	}
}
