package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.MichiTemplate;
import dravanor.ronin.character.SamuraiTemplate;

import java.awt.Point;

/**
 * Sosumi, a walled keep with a courtyard of black stones, held by Michi for the Jito.
 */
public class Sosumi extends Castle
{
	private static final short smsTileData[];

	static
	{
		short[] tiles = new short[64 * 64];

		for (int y = 11; y <= 48; ++y)
		{
			for (int x = 13; x <= 50; ++x)
			{
				tiles[y * 64 + x] = 67;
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

	public Sosumi(Client client)
	{
		super(client,
			"Sosumi",
			"Sosumi",
			"Sosumi is held by Michi, the mightiest warrior in the service of the Jito.",
			new Point(200, 110),
			new Point(130, 50),
			new Point(29, 60),
			6,
			20,
			null,
			smsTileData,
			SHADE3);
	}

	protected void CreateTroops()
	{
		AddTroop(SamuraiTemplate.GetInstance());
		AddTroop(GuardTemplate.GetInstance());
		AddTroop(GuardTemplate.GetInstance());
		AddTroop(ArcherTemplate.GetInstance());
	}

	protected void CreateEnemies()
	{
		AddEnemy(MichiTemplate.GetInstance(), new Point(32, 16));
		AddEnemy(GuardTemplate.GetInstance(), new Point(31, 18));
		AddEnemy(GuardTemplate.GetInstance(), new Point(33, 18));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(30, 46));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(33, 46));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(20, 30), 0);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(44, 30), 0);
	}
}
