/*
 * Sets up Kokushi Palace for Castle. The constructor hands over the name, text, map points,
 * numbers and the class's tile layout; CreateTroops and CreateEnemies then make five AddTroop
 * calls and nine AddEnemy calls.
 */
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
	private static final short smsTileData[] = WalledKeep(89);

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
		// Only the Daimyo gets -1 as its third argument; the archers get 0, and the others use the
		// shorter forms.
		AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 16), -1);
		AddEnemy(GuardTemplate.GetInstance(), new Point(31, 17));
		AddEnemy(GuardTemplate.GetInstance(), new Point(33, 17));
		AddEnemy(MasterSamuraiTemplate.GetInstance(), new Point(30, 46));
		AddEnemy(MasterSamuraiTemplate.GetInstance(), new Point(33, 46));
		// Instead of an int, these two samurai get a second point, and the pairs mirror each
		// other: (20, 30) then (44, 30), and (44, 36) then (20, 36), on rows six apart.
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(20, 30), new Point(44, 30));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(44, 36), new Point(20, 36));
		AddEnemy(ArcherTemplate.GetInstance(), new Point(24, 40), 0);
		AddEnemy(ArcherTemplate.GetInstance(), new Point(40, 40), 0);
	}
}
