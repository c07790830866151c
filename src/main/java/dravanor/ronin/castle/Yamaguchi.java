/*
 * Sets up Castle Yamaguchi for Castle. The constructor passes fixed name, text, map points and
 * numbers with an unedited walled-keep layout, and the Create methods add five troops and eight
 * enemies.
 */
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
	/**
	 * WalledKeep(0) is also the base that Mibu, Toyotaya and Watanabe edit in their static blocks;
	 * here it is used as returned.
	 */
	private static final short smsTileData[] = WalledKeep(0);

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
		// The only enemy given a second point; (20, 30) and (44, 30) lie mirrored about x = 32,
		// the same pair Mibu uses.
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(20, 30), new Point(44, 30));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(24, 40), 0);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(40, 40), 0);
	}
}
