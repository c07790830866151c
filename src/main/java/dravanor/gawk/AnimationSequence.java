package dravanor.gawk;

import dravanor.util.DynamicArray;
import dravanor.util.IntegerMapping;
import dravanor.util.Iterator;
import dravanor.util.ResourceManager;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.MalformedURLException;

/**
 * This class implements an animation sequence.
 * Each frame that an animation sequence consists of is represented by an <code>AnimationFrame</code>.
 *
 * The <code>AnimationSequence</code> class is derived from the <code>Collage</code> base class.
 * Each frame of an <code>AnimationSequence</code> is kept in memory at all times.
 *
 * The <code>Paint()</code> and <code>Update()</code> methods are both very simple.  Each animation sequence
 * keeps track of the last time it was animated.  When it is animated, if it is time to show the next frame
 * in the sequence, the next frame is simply made visible.  Otherwise, nothing is changed and the animation
 * sequence is ingnored.
 * <br><br>
 *
 */
public class AnimationSequence extends Collage {

    private DynamicArray mFrames;      // Our dynamic array of frames.
    private int miCurrentFrame;        // The current frame in the sequence.
    private AnimationFrame mCurrentFrame; // The currently showing frame.
    private boolean mbCircular;        // If true, when the sequence is finished, it returns to the beggining.
    private int miTimeOnCurrentFrame;  // The amount of time elapsed on the current frame in ms.

    /**
     * A value of 0 means "not started yet". Reset sets it back to 0.
     */
    private long mlLastTime;           // The last time something was done, in ms.

    private String mName;              // The mName of this sequence.

    /**
     * Set when the visible frame changes. The next Update then repaints everything instead of only
     * the dirty areas.
     */
    private boolean mbDirty;           // Set to true to indicate a full redraw of this animation sequence.
    private String mNextSequenceName;  // The name of the next sequence to show, if we're not circular.
    /**
     * Set only for non-circular sequences. Cleared by Reset.
     */
    private boolean mbDone;            // Set to true the first time we cycle through.

    private static final int Z_ORDER = 0;

    /**
     * Constructor - creates the dynamic array.
     * Intended to be used when all frames will be added by explicit calls to <code>AddFrame()</code>.
     * <br><br>
     * @param circular If true, when the sequence is finished, it returns to the beggining.
     */
    public AnimationSequence(String sName, boolean circular) {
        this(sName, 0, 0, circular);
    }

    /**
     * Constructor - creates the dynamic array.
     * Intended to be used when all frames will be added by explicit calls to <code>AddFrame()</code>.
     * <br><br>
     * @param circular If true, when the sequence is finished, it returns to the beggining.
     */
    public AnimationSequence(String sName, int xLoc, int yLoc, boolean circular) {
        // Frames and the dirty flag are set up here. The other constructors call this one first.
        super(xLoc, yLoc, Z_ORDER);

        // Set our name.
        mName = sName;

        // Create the array.
        mFrames = new DynamicArray();

        // Copy the value.
        mbCircular = circular;

        // Set the dirty flag.
        mbDirty = true;
    }

    /**
     * Creates an AnimationSequence.  The filenames of the individual images must follow the naming pattern
     * <filename><frame>.gif
     * <br><br>
     * @param sName        The name of the sequence.
     * @param sPrefix      The prefix for all names.
     * @param circular     States whether the sequence is to be circular (loops) or not.
     * @param frames       The number of frames in the sequence.
     * @param frameTime    The amount of time for which each frame is to be shown.
     * @param mapping      The palette mapping.
     * @param iRemapOptions The options for remapping an image.
     */
    public AnimationSequence(String sName, String sPrefix, int xLoc, int yLoc, boolean circular, int frames, int frameTime, IntegerMapping mapping, String sNextSequenceName, int iRemapOptions) throws MalformedURLException {
        // Create the base.
        this(sName, xLoc, yLoc, circular);

        // For each entry, create and add it.
        for (int i = 1; i <= frames; i++) {
            String s;
            Image image;
            ImageGadget ig;

            // Files use 1-based numbering: prefix "walk" with 3 frames loads walk1.gif, walk2.gif
            // and walk3.gif. With 0 frames nothing is added.
            s = sPrefix + i + ".gif";
            image = ResourceManager.GetRM().GetRemappedImage(s, mapping, iRemapOptions);

            ig = new ImageGadget(image, 0, 0, 0, 0);
            AddFrame(new AnimationFrame(ig, frameTime));
        }

        // Set the name of the next sequence to show once we're done.
        mNextSequenceName = sNextSequenceName;
    }

    /**
     * Constructor - creates the frames from side-by-side tiles of a single image.
     * <br><br>
     * @param image    The tiled image.
     * @param circular If true, when the sequence is finished, it returns to the beggining.
     */
    public AnimationSequence(String sName, int xLoc, int yLoc, boolean circular, Image image, int xStart, int yStart, int width, int height, int frames, int frameTime, String sPrefix) {
        // Create the base.
        this(sName, xLoc, yLoc, circular);

        // Add the sub-images (or sub-frames).
        for (int i = 0; i < frames; i++) {
            SubImageGadget sig;

            // Create the sub-image guy.
            sig = new SubImageGadget(0, 0, width, height, 0, image, xStart + (i * width), yStart);
            AddFrame(new AnimationFrame(sig, frameTime));
        }
    }

    /**
     * Sets a new next sequence name.
     */
    public void SetNextSequenceName(String sSequenceName) {
        mNextSequenceName = sSequenceName;
    }

    /**
     * Right-justifies the sequence and all of its frames.
     */
    public void RightJustify() {
        super.RightJustify();

        Iterator it;

        // Need to move all of the AnimationFrames.
        it = mFrames.GetIterator();
        RightJustifyX(it);
        it.Relinquish();
    }

    /**
     * Adds a frame to the DynamicArray.
     * @param f The AnimationFrame to add.
     */
    public void AddFrame(AnimationFrame f) {
        // Add the frame to the array.
        mFrames.addElement(f);

        // Expand the animation sequence.
        Expand(f.GetRect());

        // If we are the first frame, set ourselves as the current.
        if (mCurrentFrame == null) {
            // Only the first frame added becomes the visible gadget. Later frames wait in mFrames.
            mCurrentFrame = f;

            // Add the current frame.
            AddGadget(mCurrentFrame);

            // Set the dirty flag.
            mbDirty = true;
        }
    }

    /**
     * Increments the current frame, then sets that frame as current,
     */
    public void IncrementFrame() {
        // Increments the current frame.
        if (miCurrentFrame == (mFrames.size() - 1)) {
            // We're cycling back to zero.

            if (mbCircular == false) {
                // A non-circular sequence stops on its last frame, which stays shown. Only mbDone
                // changes.
                mbDone = true;
                return;

            } else {
                // Always yields 0 here. With 4 frames, frame 3 wraps to 0.
                miCurrentFrame = ((miCurrentFrame + 1) % mFrames.size());

            }

        } else {
            miCurrentFrame++;

        }

        // Need to change the current Animation Frame.
        RemoveGadget(mCurrentFrame);

        // The next it is.
        mCurrentFrame = (AnimationFrame) mFrames.elementAt(miCurrentFrame);
        // Only the current frame is a child gadget. The previous one was removed just above.
        AddGadget(mCurrentFrame);

        // Set the dirty flag to force a redraw the next time things are updated.
        mbDirty = true;
    }

    /**
     * Re-starts the sequence from the beginning.
     */
    public void Reset() {
        // Requires at least one frame, since frame 0 is fetched below.
        RemoveGadget(mCurrentFrame);

        miCurrentFrame = 0;
        // The time counters are cleared together with the frame index, so timing restarts from
        // frame 0.
        miTimeOnCurrentFrame = 0;

        mCurrentFrame = (AnimationFrame) mFrames.elementAt(miCurrentFrame);
        AddGadget(mCurrentFrame);

        // Reset the time.
        mlLastTime = 0;

        // Set the dirty flag.
        mbDirty = true;

        // Reset the done.
        mbDone = false;
    }

    /**
     * Get the name of the Sequence.
     * Returns the name of the Sequence.
     * <br><br>
     * @return The name of the Sequence.
     */
    public String GetName() {
        return mName;
    }

    /**
     * Set (change) the name of this Sequence.
     * @param sName The new name for the Sequence.
     */
    public void SetName(String sName) {
        mName = sName;
    }

    /**
     * Animates the current frame for updating.
     */
    private void UpdateFrame() {
        GuiCanvas c;

        // Be sure there is a GuiCanvas.
        c = GetGuiCanvas();
        // Without a canvas there is no clock, so the sequence does not advance.
        if (c == null) {
            return;
        }

        // This routine is to be called from either Update or Paint.  It should update the current AnimationFrame
        // being shown.
        if (mbDone == true) {
            // The animation is done.
            return;
        }

        long l;

        // Get the time.
        l = c.GetTime();

        int iElapsed;
        // The first pass credits half the canvas frame time, e.g. 25 ms for a frame time of 50.
        if (mlLastTime == 0) {
            // This is the first animation, set the time to 1/2 the frame rate.
            iElapsed = GetGuiCanvas().GetFrameTime() >> 1;

        } else {
            // The elapsed time is the now - the last time.
            iElapsed = (int) (l - mlLastTime);

        }

        // Is it time to increment this animation?
        while ((mCurrentFrame.miTime != 0) && ((iElapsed + miTimeOnCurrentFrame) > mCurrentFrame.miTime)) {
            // Yup.  Adjust the last time and increment the current frame.
            iElapsed = iElapsed - (mCurrentFrame.miTime - miTimeOnCurrentFrame);

            // Several frames can be skipped in one call, with the leftover time carried forward.
            // Example: frames of 100 ms, 30 ms already shown, 250 ms elapsed. This uses 70, then
            // 100, and leaves 80 on the third frame.
            IncrementFrame();

            // Adjust the time on the current frame.
            miTimeOnCurrentFrame = 0;

            // If we're done.
            if (mbDone == true) {
                // Once done, the timers are left alone, so the sequence stays frozen on its last
                // frame.
                break;
            }
        }

        if (mbDone == false) {
            // Adjust the timers.
            miTimeOnCurrentFrame += iElapsed;
            // Stored only while running. Until then, 0 keeps the "first pass" meaning.
            mlLastTime = l;
        }
    }

    /**
     * Paints the animation.
     * @param g       The graphics context to paint onto.
     * @param view    A rectangle describing the viewing transform.
     * @param dirtyx  The dirty rectangle to add to.
     */
    public void Paint(Graphics g, Rectangle view, DirtyRectList dirtyx) {
        // Animate the current.
        UpdateFrame();

        // Paint ourselves.
        super.Paint(g, view, dirtyx);

        // If we're done, tell our parent.
        CheckDone();
    }

    /**
     * Updates the animation.
     * @param g       The graphics context to paint onto.
     * @param view    A rectangle describing the viewing transform.
     * @param dirtyx  The dirty rectangle to add to.
     */
    public void Update(Graphics g, Rectangle view, DirtyRectList dirtyx) {
        // Animate the current.
        UpdateFrame();

        // UpdateFrame runs first, so a frame change made just now gets a full repaint.
        if (mbDirty == true) {
            // Draw the whole animation at once.
            super.Paint(g, view, dirtyx);
            mbDirty = false;

        } else {
            // Update the areas that we know need to be updated.
            super.Update(g, view, dirtyx);

        }

        // Are they done with this sequence?
        CheckDone();
    }

    /**
     * Checks to see if the animation is done.  If it is, invokes a message on the
     * parent telling it to move to the next sequence.
     */
    public void CheckDone() {
        // Runs on every paint while done. It has an effect only under an Animation parent and with
        // a next name set. Otherwise the last frame stays shown.
        if (mbDone == true) {
            // Our current frame is done, tell the parent to move on.
            Gadget g;

            g = GetParent();
            if ((g instanceof Animation) && (mNextSequenceName != null)) {
                ((Animation) g).SetCurrentSequence(mNextSequenceName, true);
            }
        }
    }

    /**
     * Does the animation need to be updated?  Returns <code>false</code> if there is nothing to update.
     *
     * @return Returns <code>true</code> if the animation needs to be updated.
     */
    public boolean NeedsUpdate() {
        long l;

        // Before the first timestamp, an update is always needed.
        if (mlLastTime == 0) {
            // If we don't even have a time yet, everything will need to be updated.
            return true;
        }

        // A frame time of 0 never becomes due.
        if ((mCurrentFrame == null) || (mCurrentFrame.miTime == 0)) {
            // Nothing to time.
            return false;
        }

        GuiCanvas c;

        // Be sure there is a GuiCanvas.
        c = GetGuiCanvas();
        // Without a canvas there is no time, so no update is reported.
        if (c == null) {
            return false;
        }

        // Get the time.
        l = c.GetTime();

        // Has enough time elapsed?
        if ((miTimeOnCurrentFrame + ((int) (l - mlLastTime)) > mCurrentFrame.miTime)) {
            // Yup.
            return true;

        } else {
            // Nope.
            return false;

        }
    }
}
