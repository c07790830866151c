package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.order.Wander;

import java.awt.Point;

/**
 * Hiro no-Azumasan, a walled keep in the northern hills with a sand courtyard; its scouts wander.
 */
public class Hiro extends Castle
{
	private static final short smsTileData[];

	static
	{
		short[] tiles = new short[64 * 64];

		for (int y = 11; y <= 48; ++y)
		{
			for (int x = 13; x <= 50; ++x)
			{
				tiles[y * 64 + x] = 32;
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

	public Hiro(Client client)
	{
		super(client,
			"Hiro no-Azumasan",
			"Hiro",
			"Hiro no-Azumasan keeps watch from the northern hills, and her scouts know every path between the mountains.",
			new Point(320, 60),
			new Point(250, 10),
			new Point(29, 60),
			6,
			20,
			null,
			smsTileData,
			SHADE1);
	}

	protected void CreateTroops()
	{
		AddTroop(ScoutTemplate.GetInstance());
		AddTroop(ScoutTemplate.GetInstance(), 2 * 60 * 1000);
		AddTroop(ArcherTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
	}

	protected void CreateEnemies()
	{
		AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 16), -1);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(30, 18), 0);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(34, 18), 0);
		AddEnemy(ScoutTemplate.GetInstance(), new Point(20, 30), 1, new Wander());
		AddEnemy(ScoutTemplate.GetInstance(), new Point(44, 30), 1, new Wander());
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(30, 46));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(33, 46));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(32, 40), 1, new Wander());
	}
}
