/*
 * Sets up Toyotaya for Castle. A static block builds the tile layout once, adding two strips of
 * grass tiles to a walled keep, and the Create methods add five troops and seven enemies, two of
 * which start in those strips.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.order.Wander;

import java.awt.Point;

/**
 * Toyotaya, a walled keep among dry grass that burns, with ashigaru wandering the fields.
 */
public class Toyotaya extends Castle
{
	private static final short smsTileData[];

	static
	{
		short[] tiles = WalledKeep(0);
		// dry grass between the wall and the map's edge, west and east of the keep
		for (int y = 4; y <= 55; ++y)
		{
			for (int x = 2; x <= 10; ++x)
			{
				// With x = 2..10 and y = 4..55, the first write fills columns 2 to 10, and 63 - x
				// fills columns 61 down to 53: 52 rows by 9 columns per side, 936 tiles in all.
				tiles[y * 64 + x] = 95;
				tiles[y * 64 + 63 - x] = 95;
			}
		}

		smsTileData = tiles;
	}

	public Toyotaya(Client client)
	{
		super(client,
			"Toyotaya",
			"Toyotaya",
			"The rice fields of Toyotaya feed half the province, and in summer the dry grass round her walls burns at a spark.",
			new Point(300, 330),
			new Point(230, 270),
			new Point(29, 60),
			8,
			24,
			null,
			smsTileData,
			SHADE1);
	}

	protected void CreateTroops()
	{
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(ArcherTemplate.GetInstance());
		AddTroop(SamuraiTemplate.GetInstance());
	}

	protected void CreateEnemies()
	{
		AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 16), -1);
		AddEnemy(GuardTemplate.GetInstance(), new Point(31, 17));
		AddEnemy(GuardTemplate.GetInstance(), new Point(33, 17));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(30, 46), 0);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(33, 46), 0);
		// Both start inside the grass strips: (6, 20) in the western one (columns 2 to 10) and
		// (57, 40) in the eastern one (columns 53 to 61).
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(6, 20), 1, new Wander());
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(57, 40), 1, new Wander());
	}
}
