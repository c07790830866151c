/*
 * Sets up Mibu for Castle. A static block builds the tile layout once, from a walled keep plus
 * tree tiles, and CreateTroops and CreateEnemies add five troops and eight enemies.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.MasterSamuraiTemplate;
import dravanor.ronin.character.SamuraiTemplate;

import java.awt.Point;

/**
 * Mibu, a walled keep in the far south-west with rows of trees outside its wall.
 */
public class Mibu extends Castle
{
	private static final short smsTileData[];

	static
	{
		// The writes below index this array as row * 64 + column.
		short[] tiles = WalledKeep(0);
		// a row of trees above the keep and one down each side
		for (int i = 4; i <= 59; i += 3)
		{
			// i runs 4, 7, ..., 58 (19 values), covering row 5 and columns 5 and 58. For example,
			// i = 4 writes index 5 * 64 + 4 = 324 here, then 4 * 64 + 5 = 261 and 4 * 64 + 58 =
			// 314 below.
			tiles[5 * 64 + i] = 76;
			tiles[i * 64 + 5] = 76;
			tiles[i * 64 + 58] = 76;
		}

		smsTileData = tiles;
	}

	public Mibu(Client client)
	{
		super(client,
			"Mibu",
			"Mibu",
			"Mibu lies far from the great roads, and her lords grow rich while the rest of the province fights.",
			new Point(190, 380),
			new Point(120, 320),
			new Point(29, 60),
			12,
			26,
			null,
			smsTileData,
			SHADE0);
	}

	protected void CreateTroops()
	{
		AddTroop(SamuraiTemplate.GetInstance());
		AddTroop(MasterSamuraiTemplate.GetInstance(), 3 * 60 * 1000);
		AddTroop(ArcherTemplate.GetInstance());
		AddTroop(GuardTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
	}

	protected void CreateEnemies()
	{
		AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 16), -1);
		AddEnemy(MasterSamuraiTemplate.GetInstance(), new Point(31, 17));
		AddEnemy(MasterSamuraiTemplate.GetInstance(), new Point(33, 17));
		AddEnemy(GuardTemplate.GetInstance(), new Point(30, 46));
		AddEnemy(GuardTemplate.GetInstance(), new Point(33, 46));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(20, 30), new Point(44, 30));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(24, 40), 0);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(40, 40), 0);
	}
}
