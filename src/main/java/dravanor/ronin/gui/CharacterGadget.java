/*
 * Shows one character as a card panel: the name centred at the top, the card picture in a bevelled
 * frame, and pip rows for life, attack, defense, average damage and aggression, followed by the
 * current order. The constructor lays out the fixed background and loads the pip images. The first
 * ShowCharacter builds the character gadgets, and later calls update them in place. Clicking the
 * aggression row sets that aggression on every character selected in the battle gadget.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.GuiFont;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.LineGadget;
import dravanor.gawk.Wallpaper;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.character.RoninCharacter;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.util.Enumeration;

public class	CharacterGadget extends Collage implements GuiEventListener
{
	public CharacterGadget (int iX, int iY, int iWidth, int iHeight, int iLayer, GuiFont iFont,
									ClientGadget iClientGadget, BattleGadget iBattleGadget)
	{
		super (iX, iY, iWidth, iHeight, iLayer, true);
		
		mFont				= iFont;
		mBattleGadget	= iBattleGadget;
		
		// Pip images load after the background is laid out; ShowCharacter reads their size, so it
		// relies on them being loaded first.
		CreateGadgets (iWidth, iHeight, iClientGadget);
		SetSize (iWidth, iHeight);
		
		try
		{
			mPosPip	= ResourceManager.GetRM ().GetImage (POS_PIP_NAME, true);
			mNegPip	= ResourceManager.GetRM ().GetImage (NEG_PIP_NAME, true);
		}
		catch (MalformedURLException _Ex)
		{
			ExceptionManager.HandleException (_Ex);
		}
	}
	
	private void	CreateGadgets (int iWidth, int iHeight, ClientGadget iGadget)
	{
		AddGadget (new Wallpaper2 (0, 0, iWidth, iHeight, -3, iGadget.GetUmberScheme ()));		
					
		Image			KanjiImage		= iGadget.GetKanjiImage ();
		ImageGadget	KanjiImageGadget	= new ImageGadget (KanjiImage, (iWidth - KanjiImage.getWidth (null)) >> 1, iHeight - (KanjiImage.getHeight (null) + GAP_WIDTH), -2);
	
		AddGadget (KanjiImageGadget);
								
		// CARD_RECT is static, so centring it here changes it for every instance; a 200-pixel-wide
		// panel gives x (200 - 131) / 2 = 34.
		CARD_RECT.x	= (iWidth - CARD_RECT.width) >> 1;
	
		AddGadget (new Wallpaper (iGadget.GetLightUmberScheme ().GetCenter (), CARD_RECT.x, CARD_RECT.y, CARD_RECT.width, CARD_RECT.height, -1));
		
		// Dark lines on the top and left and light lines on the bottom and right give the card
		// frame a bevel.
		AddGadget (new LineGadget (CARD_RECT.x - 1, CARD_RECT.y - 1, -1, CARD_RECT.width + 2, 1, CARD_COLOR_LO));
		AddGadget (new LineGadget (CARD_RECT.x, CARD_RECT.y + CARD_RECT.height, -1, CARD_RECT.width, 1, CARD_COLOR_HI));
		AddGadget (new LineGadget (CARD_RECT.x - 1, CARD_RECT.y, -1, CARD_RECT.height + 1, 2, CARD_COLOR_LO));
		AddGadget (new LineGadget (CARD_RECT.x + CARD_RECT.width, CARD_RECT.y, -1, CARD_RECT.height + 1, 2, CARD_COLOR_HI));								
	}
	
	public void ShowCharacter (RoninCharacter iCharacter)
	{
		// A null character leaves the panel unchanged.
		if (iCharacter != null)
		{
			// mImage doubles as the marker that the character gadgets have been built.
			if (mImage == null)
			{
				mName	= new LabelGadget (iCharacter.GetName (), mFont, 0, 0, 1);
				
				int	X	= (GetWidth () - mName.GetWidth ()) >> 1;
				
				mName.SetPosition (X, NAME_Y);
				
				// The card picture sits 33 pixels left of and 19 above the card frame.
				X	= CARD_RECT.x - 33;
				
				int	Y	= CARD_RECT.y - 19;
		
				mImage	= new ImageGadget (iCharacter.GetCardImage (), X, Y, 1);
						
				Y	= STATS_Y;
				
				// InsetY centres a pip in a text line: a 16-pixel font and a 10-pixel pip give 3.
				int	InsetY	= (mFont.GetHeight () - mPosPip.getHeight (null)) >> 1;
				int	Inc		= mFont.GetHeight ();
				int	Width		= GetWidth () - GAP_WIDTH;
			
				// Hit points are scaled by 20, so a maximum of 100 and a current 60 become 5 and
				// 3.
				mLifePips	= new PipGadget (PIP_X,
														Y + InsetY,
														3,
														iCharacter.GetMaxHitPoints () / 20,
														iCharacter.GetHitPoints  () / 20,
														mPosPip,
														mNegPip);									
						
				// One label holds all five captions on separate lines; each pip row steps down by
				// one font height to line up with them.
				AddGadget (new LabelGadget ("Life:\nAttack:\nDefense:\nDamage:\nAggression:", mFont, GAP_WIDTH, Y, Width, 3, true));	
						
				Y	+= Inc;
				
				mAttackPips	= new PipGadget (PIP_X,
														Y + InsetY,
														3,
														iCharacter.GetAttackSkill () / 4,
														iCharacter.GetAttackSkill () / 4,
														mPosPip,
														mNegPip);
																				
				Y	+= Inc;
				
				mDefensePips	= new PipGadget (PIP_X,
														 Y + InsetY,
														 3,
														 iCharacter.GetDefendSkill () / 4,
														 iCharacter.GetDefendSkill () / 4,
														 mPosPip,
														 mNegPip);
														 
				Y	+= Inc;
				
				// Damage uses the halved sum of minimum and maximum, so 6 and 11 give 8, which
				// becomes 2 after dividing by 4.
				int	AverageDamage	= (iCharacter.GetMinDamage () + iCharacter.GetMaxDamage ()) >> 1;
				
				mDamagePips	= new PipGadget (PIP_X,
													  Y + InsetY,
													  3,
													  AverageDamage / 4,
													  AverageDamage / 4,
													  mPosPip,
													  mNegPip);
													  
				Y	+= Inc;
					
				// Aggression always shows five pips, with the value set to aggression plus 3, so
				// an aggression of 0 shows 3.
				mAggressionPips	= new PipGadget (PIP_X,
														  Y + InsetY,
														  3,
														  5,
														  iCharacter.GetAggression () + 3,
														  false,
														  mPosPip,
														  mNegPip);
														  
				mAggressionPips.AddListener (this, GuiEvent.GUI_EVENT_MOUSE_DOWN);
				
				Y	+= Inc;					

				mOrder	= new LabelGadget ("Order: " + iCharacter.GetCurrentOrder ().GetName (), mFont, GAP_WIDTH, Y, Width, 3, true);
										
				AddGadget (mImage);
				AddGadget (mName);
				AddGadget (mLifePips);
				AddGadget (mAttackPips);				
				AddGadget (mDefensePips);
				AddGadget (mDamagePips);
				AddGadget (mAggressionPips);
				AddGadget (mOrder);
			}
			else
			{
				// The name is taken out, changed and re-centred before being added back.
				RemoveGadget (mName);
				
				mName.SetText (iCharacter.GetName ());
				
				int	X	= (GetWidth () - mName.GetWidth ()) >> 1;
				
				mName.SetPosition (X, NAME_Y);
				
				AddGadget (mName);
				
				mImage.SetImage (iCharacter.GetCardImage ());
				mLifePips.SetMax (iCharacter.GetMaxHitPoints () / 20, iCharacter.GetHitPoints () / 20);
				mAttackPips.SetMax (iCharacter.GetAttackSkill () / 4, iCharacter.GetAttackSkill () / 4);
				mDefensePips.SetMax (iCharacter.GetDefendSkill () / 4, iCharacter.GetDefendSkill () / 4);
				
				int	AverageDamage	= (iCharacter.GetMinDamage () + iCharacter.GetMaxDamage ()) >> 1;
				
				mDamagePips.SetMax (AverageDamage / 4, AverageDamage / 4);
				mAggressionPips.SetValue (iCharacter.GetAggression () + 3);
				mOrder.SetText ("Order: " + iCharacter.GetCurrentOrder ().GetName ());
			}
			
			// Marks the panel for redraw after either path.
			mbDirty	= true;
		}
	}

	public void HearEvent (Gadget iGadget, GuiEvent iEvent)
	{
		if (iGadget == mAggressionPips && iEvent.IsMouseDown ())
		{
			// Each pip plus a 2-pixel gap is one step, and the first pip maps to aggression -2;
			// with 8-pixel pips a click at x 35 gives 35 / 10 - 2 = 1 and a pip value of 4.
			int	Offset		= iEvent.miX / (mPosPip.getWidth (null) + 2) - 2;
			
			mAggressionPips.SetValue (Offset + 3);
			
			mbDirty	= true;
			
			// Only selected characters whose aggression differs from the clicked value are
			// changed.
			Enumeration	EnumList	= mBattleGadget.GetSelectedCharacterList ().GetIterator ();
			
			while (EnumList.hasMoreElements ())
			{
				RoninCharacter	Character	= (RoninCharacter) EnumList.nextElement ();
				
				if (Offset != Character.GetAggression ())
				{
					Character.SetAggression (Offset);
				}
			}
		}
	}
	
	private LabelGadget	mName;
	private ImageGadget	mImage;

	private PipGadget	mLifePips;
	private PipGadget	mAttackPips;
	private PipGadget	mDefensePips;
	private PipGadget	mDamagePips;
	private PipGadget	mAggressionPips;
	
	private LabelGadget	mOrder;

	private Image	mPosPip;
	private Image	mNegPip;
	
	private GuiFont			mFont;
	private BattleGadget	mBattleGadget;
		
	private static final int	PIP_X				= 100;
	private static final int	NAME_Y			= 20;
	private static final int	STATS_Y			= 250;
	private static final int	GAP_WIDTH		= 10;
		
	private static final String	POS_PIP_NAME	= "Ui/pip.gif";
	private static final String	NEG_PIP_NAME	= "Ui/antipip.gif";
	
	private static final Rectangle	CARD_RECT	= new Rectangle (0, 40, 131, 199);
		
	private static final Color	CARD_COLOR_LO	= new Color (113, 109, 61);
	private static final Color	CARD_COLOR_HI	= new Color (255, 248, 136);	
}
