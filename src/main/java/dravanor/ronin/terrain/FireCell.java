package dravanor.ronin.terrain;

import dravanor.graphics.SubImage;
import dravanor.util.ResourceManager;

import java.util.Random;

/**
* Contains a blinking cell for the Fire object - has a current subimage
*/

public class FireCell {

	int miX, miY;
	TerrainElement mBurnableTE;
	/**
	 * Starts at 0, the first burning frame, and must stay below the frame count.
	 */
	int miCurrentSubImage;
	long mlStartTime;		// Start time for this fire

	//########################################################################

	FireCell(int x, int y, TerrainElement burnable_te, int iStartTime)
	{
		// iStartTime is the number of ms the cell has already burned. At time 100000 with 12000
		// already burned, mlStartTime is 88000, so Fire's 30 s limit ends it at 118000.
		miX = x;
		miY = y;
		mBurnableTE = burnable_te;

		// We compute the start time based off of the time we already
		//	have running for it
		mlStartTime = ResourceManager.GetTime() - iStartTime;
	}

	//------------------------------------------------------------------------
	SubImage GetCurrentSubImage()
	{
		return (SubImage)mBurnableTE.GetBurningSubImages().elementAt(miCurrentSubImage);
	}

	//------------------------------------------------------------------------
	void ChangeCurrentSubImage(Random random)
	{
		// Sequential mode wraps around, for example 0, 1, 2, 0 with three frames.
		if (mBurnableTE.UseRandomBurningAnimation())
			miCurrentSubImage =
				Math.abs(random.nextInt())%mBurnableTE.GetBurningSubImages().size();
		else
			miCurrentSubImage = (miCurrentSubImage+1)%mBurnableTE.GetBurningSubImages().size();
	}

	//------------------------------------------------------------------------
	public int GetX()
	{
		return miX;
	}

	//------------------------------------------------------------------------
	public int GetY()
	{
		return miY;
	}

	//------------------------------------------------------------------------
	public long GetStartTime()
	{
		return mlStartTime;
	}

}
