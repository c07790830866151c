/*
 * Sets up Sosumi for Castle with an unedited walled-keep layout, four troops, and seven enemies
 * led by Michi rather than a Daimyo.
 */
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
	private static final short smsTileData[] = WalledKeep(67);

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
		// Michi gets (32, 16), the spot the other castles give their Daimyo, but uses the
		// two-argument form, without the -1 the Daimyo calls pass.
		AddEnemy(MichiTemplate.GetInstance(), new Point(32, 16));
		AddEnemy(GuardTemplate.GetInstance(), new Point(31, 18));
		AddEnemy(GuardTemplate.GetInstance(), new Point(33, 18));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(30, 46));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(33, 46));
		// The archers flank the middle row at x = 20 and x = 44, with 0 as the third argument, as
		// archers get in the other castles here.
		AddEnemy(ArcherTemplate.GetInstance(), new Point(20, 30), 0);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(44, 30), 0);
	}
}
