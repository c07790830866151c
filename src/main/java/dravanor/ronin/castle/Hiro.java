/*
 * Sets up Hiro no-Azumasan for Castle. The constructor passes the name, text, map points, numbers
 * and a shared tile layout, and the two Create methods add five troops and eight enemies.
 */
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
	/**
	 * Built once when the class loads and shared by every Hiro; among the plain keeps only the
	 * WalledKeep argument differs: 32 here, 89 Kokushi, 67 Sosumi, 0 Yamaguchi.
	 */
	private static final short smsTileData[] = WalledKeep(32);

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
		// These two scouts sit mirrored about the Daimyo's column x = 32 (at 20 and 44); like the
		// ashigaru at (32, 40) they get 1 and a Wander order, where archers get 0 and the Daimyo
		// -1.
		AddEnemy(ScoutTemplate.GetInstance(), new Point(20, 30), 1, new Wander());
		AddEnemy(ScoutTemplate.GetInstance(), new Point(44, 30), 1, new Wander());
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(30, 46));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(33, 46));
		AddEnemy(AshigaruTemplate.GetInstance(), new Point(32, 40), 1, new Wander());
	}
}
