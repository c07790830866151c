package dravanor.gawk;

import dravanor.util.DynamicArray;
import dravanor.util.Iterator;

import java.awt.Image;
import java.net.MalformedURLException;

/**
 * This class implements an <code>Animation</code> constructed from a series
 * of <code>AnimationSequence</code>s.  It manages the removal and adding of
 * <code>AnimationSequence</code>s in and out of its collage.
 * @see            dravanor.gawk.AnimationSequence 
 */
public class Animation extends Collage {

    private DynamicArray mSequences;            // Our dynamic array of sequences.
    private AnimationSequence mCurrentSequence; // The current sequence.
    private AnimationSequence mShowSequence;    // The sequence to show.

    /** Makes the added sequence the Show sequence. */
    public final static int FLAG_SHOW = 0x1;
    /** Makes the added sequence the current sequence. */
    public final static int FLAG_CURRENT = 0x2;

    /**
     * Constructor - creates the dynamic array and the collage.
     */
    public Animation(int x, int y, int z) {
        // Starts as 1x1 and is grown by Expand as sequences are added.
        super(x, y, 1, 1, z);

        mSequences = new DynamicArray();
    }
    /**
     * Constructor - creates the dynamic array with a single animation.
     */
    public Animation(int x, int y, int z, String name, int frames, int frameTime)
      throws MalformedURLException {
        // Create the base.
        this(x, y, z);

        // Add the sequence.
        AddSequence(new AnimationSequence(name, name, 0, 0, true, frames, frameTime, null, null, 0));
    }

    /**
     * Constructor - creates the dynamic array with a single animation.  The image is already tiled.
     */
    public Animation(int xLoc, int yLoc, int z, String name, Image image, int xStart, int yStart, int width, int height, int frames, int frameTime) {
        // Create the base.
        this(xLoc, yLoc, z);

        // Add the sequence.
        AddSequence(new AnimationSequence(name, 0, 0, true, image, xStart, yStart, width, height, frames, frameTime, null));
    }

    /**
     * Every stored sequence is moved, not only the one being shown, so switching sequences keeps
     * the alignment.
     */
    public synchronized void RightJustify() {
        super.RightJustify();

        Iterator it;

        it = mSequences.GetIterator();
        RightJustifyX(it);
        it.Relinquish();
    }

    /**
     * Adds a sequence to the DynamicArray.
     * @param seq The AnimationSequence to add.
     */
    public synchronized void AddSequence(AnimationSequence seq) {
        mSequences.addElement(seq);
        // The bounds grow to cover every sequence, including ones that are not current.
        Expand(seq.GetRect());

        // The first sequence added becomes current automatically.
        if (mCurrentSequence == null) {
            // This is our first one.
            SetCurrentSequence(seq);
        }
    }

    /**
     * Adds a sequence to the DynamicArray.
     * @param seq    The AnimationSequence to add.
     * @param iFlags A combination of <code>FLAG_SHOW</code> and <code>FLAG_CURRENT</code>.
     */
    public synchronized void AddSequence(AnimationSequence seq, int iFlags) {
        // Flags may be combined, e.g. 0x3 for both. FLAG_CURRENT replaces the first-sequence
        // default.
        AddSequence(seq);

        if ((iFlags & FLAG_SHOW) != 0) {
            mShowSequence = seq;
        }

        if ((iFlags & FLAG_CURRENT) != 0) {
            SetCurrentSequence(seq);
        }
    }

    /**
     * Makes the sequence with the given name the current one.
     * @param name     The name of the sequence to make current.
     * @param bRestart A boolean stating whether to restart the sequence from the begining if it is already current.
     */
    public synchronized void SetCurrentSequence(String name, boolean bRestart) {
        boolean bSequence;

        // With no current sequence, the name is always looked up.
        if (mCurrentSequence == null) {
            bSequence = false;

        } else {
            bSequence = (name.compareTo(mCurrentSequence.GetName()) == 0);

        }

        // An unknown name leaves the current sequence unchanged.
        if (bSequence == false) {
            AnimationSequence seq;
            Iterator it;

            it = mSequences.GetIterator();
            while (it.hasMoreElements() == true) {
                seq = (AnimationSequence) it.nextElement();

                if (seq.GetName().compareTo(name) == 0) {
                    SetCurrentSequence(seq);

                    break;
                }
            }

            it.Relinquish();

        } else {
            // We don't need to set the current sequence.

            if (bRestart == true) {
                // Reset the sequence.
                mCurrentSequence.Reset();
            }
        }
    }

    /**
     * Sets the current sequence.
     * @param seq The AnimationSequence to make the current one.
     */
    private void SetCurrentSequence(AnimationSequence seq) {
        // Only the current sequence is a gadget of this collage, so switching swaps the gadget.
        // Passing the current sequence again restarts it.
        if (mCurrentSequence != null) {
            // Remove the current.
            RemoveGadget(mCurrentSequence);
        }

        if (seq != null) {
            // Add the new one.
            AddGadget(seq);

            // Reset the Sequence.
            seq.Reset();
        }

        mCurrentSequence = seq;
    }

    /**
     * Removes all Sequences from the collage.
     */
    public synchronized void RemoveAllSequences() {
        // Gadgets, the array and the current and show pointers are all cleared together, so none
        // of them points at a dropped sequence.
        RemoveAll();
        mSequences.setSize(0);
        mCurrentSequence = null;
        mShowSequence = null;
    }

    /**
     * Makes the Show sequence the current one, if there is one.
     */
    public synchronized void Show() {
        // Show always restarts the show sequence, even if it is already current.
        if (mShowSequence != null) {
            SetCurrentSequence(mShowSequence);
        }
    }

    /**
     * Does the animation need to be updated?  Returns <code>false</code> if there is nothing to update.
     *
     * @return true if we need to update this animation.
     */
    public boolean NeedsUpdate() {
        // With no current sequence there is nothing to draw.
        if (mCurrentSequence == null) {
            // We've got nothing to update.
            return false;

        } else {
            return mCurrentSequence.NeedsUpdate();

        }
    }
}
