/*
 * Sets up Watanabe Hot Springs for Castle. It builds a walled keep with two spring tiles set in a
 * static block, and passes a healer template where the other castles pass null. It adds five
 * troops and seven enemies, five of them given HealingLoiter or GuardSpring orders.
 */
package dravanor.ronin.castle;

import dravanor.ronin.Client;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.DaimyoTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.HealerTemplate;
import dravanor.ronin.character.MonkTemplate;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.order.GuardSpring;
import dravanor.ronin.order.HealingLoiter;

import java.awt.Point;

/**
 * Watanabe Hot Springs: a walled keep round a healing spring, which two guards take turns to hold.
 * Winning it brings Watanabe-no-Kendo, the healer.
 */
public class Watanabe extends Castle
{
	private static final short smsTileData[];

	static
	{
		short[] tiles = WalledKeep(0);
		// the spring: a wet spout over the pool where the healing happens, at (32, 29)
		tiles[28 * 64 + 32] = 74;
		// Row 29, column 32 (index 1888) must line up with the spring point (32, 29) used in
		// CreateEnemies, with the spout one row above at index 1824; move them together.
		tiles[29 * 64 + 32] = 77;

		smsTileData = tiles;
	}

	public Watanabe(Client client)
	{
		super(client,
			"Watanabe Hot Springs",
			"Watanabe",
			"The hot springs of Watanabe heal the wounds of any warrior who bathes in them, so her guards never leave the waters unwatched.",
			new Point(420, 350),
			new Point(350, 290),
			new Point(29, 60),
			4,
			20,
			HealerTemplate.GetInstance(),
			smsTileData,
			SHADE3);
	}

	protected void CreateTroops()
	{
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(AshigaruTemplate.GetInstance());
		AddTroop(SamuraiTemplate.GetInstance());
		AddTroop(ScoutTemplate.GetInstance());
		AddTroop(SamuraiTemplate.GetInstance(), 2 * 60 * 1000);
	}

	protected void CreateEnemies()
	{
		Point spring = new Point(32, 29);
		Point guard = new Point(32, 30);
		Point backup = new Point(33, 30);

		AddEnemy(DaimyoTemplate.GetInstance(), new Point(32, 16), -1, new HealingLoiter());
		// Each guard gets its own GuardSpring built from the same three points: the spring, plus
		// the posts (32, 30) and (33, 30) just south of it, one post as each guard's start.
		AddEnemy(GuardTemplate.GetInstance(), guard, 0, new GuardSpring(spring, guard, backup));
		AddEnemy(GuardTemplate.GetInstance(), backup, 0, new GuardSpring(spring, guard, backup));
		AddEnemy(MonkTemplate.GetInstance(), new Point(28, 24), 1, new HealingLoiter());
		AddEnemy(MonkTemplate.GetInstance(), new Point(36, 24), 1, new HealingLoiter());
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(30, 46));
		AddEnemy(SamuraiTemplate.GetInstance(), new Point(33, 46));
	}
}
