/*
 * A cursor tile with no tile flags, drawn from the history sheet at x 0x40, y 0.
 */
package dravanor.ronin.terrain;

public class Cursor extends TerrainElement
{
	//
	// methods
	//
	public Cursor()
	{
		super("Cursor", "Tiles/history-9x1.gif", 0x00, 0x40, 0x00);
	}
}
