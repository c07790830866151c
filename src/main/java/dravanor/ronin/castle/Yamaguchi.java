package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.SamuraiTemplate;

import java.awt.Point;

/**
 * Castle Yamaguchi, the hub of the island: a walled keep on open grass with a gate to the south.
 */
public class Yamaguchi extends Castle
{
	private static final short smsTileData[];

	static
	{
		short[] tiles = new short[64 * 64];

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

	public Yamaguchi(Client client)
	{
		super(client,
			"Castle Yamaguchi",
			"Yamaguchi",
			"Castle Yamaguchi stands where the roads of the island meet, so its lord can march on almost every other castle.",
			new Point(320, 190),
			new Point(240, 130),
			new Point(29, 60),
			10,
			28,
			null,
			smsTileData,
			SHADE0);
	}

	protected void CreateTroops()
	{
		AddTroop(SamuraiTemplate.GetInstance());
		AddTroop(SamuraiTemplate.GetInstance());
		AddTroop(ArcherTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(GuardTemplate.GetInstance());
	}

	protected void CreateEnemies()
	{
		AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 16), -1);
		AddEnemy(GuardTemplate.GetInstance(), new Point(31, 17));
		AddEnemy(GuardTemplate.GetInstance(), new Point(33, 17));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(30, 46));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(33, 46));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(20, 30), new Point(44, 30));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(24, 40), 0);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(40, 40), 0);
	}
}
