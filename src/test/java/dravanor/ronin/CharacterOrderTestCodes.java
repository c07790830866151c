package dravanor.ronin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dravanor.ronin.character.ArcherTemplate;
import dravanor.ronin.character.AshigaruTemplate;
import dravanor.ronin.character.GuardTemplate;
import dravanor.ronin.character.HealerTemplate;
import dravanor.ronin.character.MasterSamuraiTemplate;
import dravanor.ronin.character.MiamotoTemplate;
import dravanor.ronin.character.MonkTemplate;
import dravanor.ronin.character.NentoTemplate;
import dravanor.ronin.character.NinjaTemplate;
import dravanor.ronin.character.SamuraiTemplate;
import dravanor.ronin.character.ScoutTemplate;
import dravanor.ronin.character.Template;
import dravanor.ronin.character.TorchbearerTemplate;
import dravanor.ronin.character.UmakaiTemplate;
import dravanor.ronin.character.UnagiTemplate;
import dravanor.ronin.character.ZenArcherTemplate;

import org.junit.Test;

/**
 * The spirit gate upper-cases what is typed, takes at most 20 characters and summons the first
 * template whose code matches, so every card's code must fit that and be its own.
 */
public class CharacterOrderTestCodes
{
	@Test
	public void EveryCardHasItsOwnCodeThatCanBeTyped()
	{
		Template[] cards = { new ArcherTemplate(), new AshigaruTemplate(), new GuardTemplate(),
			new HealerTemplate(), new MasterSamuraiTemplate(), new MiamotoTemplate(),
			new MonkTemplate(), new NentoTemplate(), new NinjaTemplate(), new SamuraiTemplate(),
			new ScoutTemplate(), new TorchbearerTemplate(), new UmakaiTemplate(),
			new UnagiTemplate(), new ZenArcherTemplate() };
		for (int i = 0; i < cards.length; i++)
		{
			String code = cards[i].mCode;
			assertEquals(code.toUpperCase(), code);
			assertTrue(code.length() > 0 && code.length() <= 20);
			for (int j = 0; j < i; j++)
			{
				assertTrue(cards[i].mName, !code.equals(cards[j].mCode));
			}
		}
	}
}
