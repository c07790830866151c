package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.MasterSamuraiTemplate;
import dravanor.ronin.character.SamuraiTemplate;

import java.awt.Point;

/**
 * Kokushi Palace, the Jito's stone fortress with a floor of dark brick. Unless the young lord
 * Umakai is in the army, only its first character enters (see Castle and MapGadget).
 */
public class Kokushi extends Castle
{
	private static final short smsTileData[];

	static
	{
		short[] tiles = new short[64 * 64];

		for (int y = 11; y <= 48; ++y)
		{
			for (int x = 13; x <= 50; ++x)
			{
				tiles[y * 64 + x] = 89;
			}
		}
		// wall round the keep (12..51 x 10..49), gate and path at columns 31 and 32
		for (int y = 10; y <= 49; ++y)
		{
			tiles[y * 64 + 12] = 5;
			tiles[y * 64 + 51] = 4;
		}
		for (int x = 12; x <= 51; ++x)
		{
			tiles[10 * 64 + x] = 2;
			tiles[49 * 64 + x] = 3;
		}
		tiles[10 * 64 + 12] = 7;
		tiles[10 * 64 + 51] = 6;
		tiles[49 * 64 + 12] = 9;
		tiles[49 * 64 + 51] = 8;
		for (int y = 49; y < 64; ++y)
		{
			tiles[y * 64 + 31] = 19;
			tiles[y * 64 + 32] = 19;
		}

		smsTileData = tiles;
	}

	public Kokushi(Client client)
	{
		super(client,
			"Kokushi Palace",
			"Kokushi",
			"Kokushi Palace is the stone fortress of the Jito, who rules the province in the name of the young lord Umakai.",
			new Point(190, 10),
			new Point(120, 0),
			new Point(29, 60),
			15,
			30,
			null,
			smsTileData,
			SHADE2);
	}

	protected void CreateTroops()
	{
		AddTroop(MasterSamuraiTemplate.GetInstance());
		AddTroop(SamuraiTemplate.GetInstance());
		AddTroop(SamuraiTemplate.GetInstance());
		AddTroop(GuardTemplate.GetInstance());
		AddTroop(ArcherTemplate.GetInstance());
	}

	protected void CreateEnemies()
	{
		AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 16), -1);
		AddEnemy(GuardTemplate.GetInstance(), new Point(31, 17));
		AddEnemy(GuardTemplate.GetInstance(), new Point(33, 17));
		AddEnemy(MasterSamuraiTemplate.GetInstance(), new Point(30, 46));
		AddEnemy(MasterSamuraiTemplate.GetInstance(), new Point(33, 46));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(20, 30), new Point(44, 30));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(44, 36), new Point(20, 36));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(24, 40), 0);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(40, 40), 0);
	}
}
