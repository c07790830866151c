/*
 * Builds the dialog shown with a castle's win or lose text. It holds the castle picture with its
 * text beside it, an optional award card with its access code beneath, then a Dismiss button and,
 * only under an AppletResourceManager, a Critique button. The border and umber wallpaper are added
 * after the size is settled so they span the final size. The dialog listens to its own buttons:
 * Dismiss pops it off the canvas and Critique opens a mail URL about the castle.
 */
package dravanor.ronin.gui;

import dravanor.gawk.Collage;
import dravanor.gawk.Gadget;
import dravanor.gawk.GuiEvent;
import dravanor.gawk.GuiEventListener;
import dravanor.gawk.ImageGadget;
import dravanor.gawk.LabelGadget;
import dravanor.gawk.RollOverGadget;
import dravanor.gawk.Wallpaper;
import dravanor.gawk.Wallpaper2;
import dravanor.ronin.castle.Castle;
import dravanor.ronin.character.Template;
import dravanor.util.AppletResourceManager;
import dravanor.util.ExceptionManager;
import dravanor.util.ResourceManager;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

public class CastleWinScreen extends Collage implements GuiEventListener
{
	public CastleWinScreen (Castle iCastle, ClientGadget iGadget, boolean iShowAward)
	{
		super (0, 0, 0);
		
		mCastle	= iCastle;
		
		try
		{
			String	WinLoseText	= iCastle.GetWinLoseText ();
			Image		CastleImage	= ResourceManager.GetRM ().GetImage (iCastle.GetImageName (), true);
				
			mCastleImageGadget		= new ImageGadget (CastleImage, GAP, GAP, 0);
			
			// Text starts one gap right of the picture; a 100-pixel picture puts it at x 140 with
			// 340 pixels of width inside the 500-pixel dialog.
			int	CastleTextX	= GAP + GAP + CastleImage.getWidth (null);
			int	Width			= WIDTH - CastleTextX - GAP;
			
			mCastleLabelGadget		= new LabelGadget (WinLoseText, iGadget.GetFont (), CastleTextX, GAP + iGadget.GetFont ().GetHeight (), Width, 0);
			
			AddGadget (mCastleImageGadget);
			AddGadget (mCastleLabelGadget);
			
			// The award card is added only when iShowAward is set and the castle has an award
			// character.
			if (iShowAward)
			{
				Template	Character	= iCastle.GetAwardCharacter ();
			
				if (Character != null)
				{
					Image			CardImage	= ResourceManager.GetRM ().GetImage (Character.mCardImageName, true);
					// The card row starts one gap below whichever is taller, the castle picture or
					// its text.
					int			CharacterTextY= GAP + Math.max (mCastleImageGadget.GetHeight (), mCastleLabelGadget.GetHeight ());
					String		Text			= "You have been awarded an electronic card for " + Character.mName + ".  The access code for the card is " + Character.mCode + ".  You can activate the card by typing in the code at the spirit gate.";
					
					// Width here becomes the card's x, which right-aligns the card with one gap of
					// margin; the card text spans that width less two gaps.
					Width						= WIDTH - (GAP + CardImage.getWidth (null));
				
					mCharacterImageGadget	= new ImageGadget (CardImage, Width, CharacterTextY, 0);
					mCharacterLabelGadget	= new LabelGadget (Text, iGadget.GetFont (), GAP, CharacterTextY + iGadget.GetFont ().GetHeight (), Width - (GAP << 1), 0);
					
					AddGadget (mCharacterImageGadget);
					AddGadget (mCharacterLabelGadget);
				}
			}
			
			// The buttons go at the collage's current height, below the gadgets added so far, with
			// Dismiss shifted right past Critique when that button exists.
			int	Y	= GetHeight ();
			int	X	= GAP;
			
			if (ResourceManager.GetRM () instanceof AppletResourceManager)
			{
				mCritiqueButton	= RoninButton.CreateBlueButton (X, Y, 0, "Critique");
				
				mCritiqueButton.AddListener (this, 128);
				
				AddGadget (mCritiqueButton);
				
				X	+= mCritiqueButton.GetWidth ();
			}
		
			mDismissButton	= RoninButton.CreateBlueButton (X, Y, 0, "Dismiss");
			
			mDismissButton.AddListener (this, 128);
			
			AddGadget (mDismissButton);
		}
		catch (MalformedURLException _URLEx)
		{
			ExceptionManager.HandleException (_URLEx);
		}
		
		// Adds one gap of margin on the right and bottom.
		SetSize (GetWidth () + GAP, GetHeight () + GAP);
		
		int	LBorder	= iGadget.GetMarbleBorderScheme ().GetLeftInset ();
		int	RBorder	= iGadget.GetMarbleBorderScheme ().GetRightInset ();
		int	TBorder	= iGadget.GetMarbleBorderScheme ().GetTopInset ();
		int	BBorder	= iGadget.GetMarbleBorderScheme ().GetBottomInset ();
		
		// The wallpaper fills the area inside the marble border's insets, one layer below the
		// content.
		AddGadget (new Wallpaper2 (LBorder, TBorder, GetWidth () - LBorder - RBorder, GetHeight () - TBorder - BBorder, -1, iGadget.GetUmberScheme ()));

		AddBorder (iGadget.GetMarbleBorderScheme (), 0);

		AddListenerTypes (GuiEvent.GUI_EVENT_MOUSE_DOWN);
	}

	public void HearEvent (Gadget iGadget, GuiEvent iEvent)
	{
		// Only button presses from the two buttons are handled; every other event falls through
		// unchanged.
		if (iGadget == mDismissButton && iEvent.IsButtonPress ())
		{
			GetGuiCanvas ().PopDialogBox (this);
			return;
		}
		
		if (iGadget == mCritiqueButton && iEvent.IsButtonPress ())
		{
			try
			{
				// The castle name goes into the mail subject.
				ResourceManager.GetRM ().ShowURL (new URL ("mailto:critique@studio.example?subject=critique of " + mCastle.GetName ()));
				return;
			}
			catch (MalformedURLException _Ex)
			{
				ExceptionManager.HandleException (_Ex);
				return;
			}
		}
	}
	
	private ImageGadget	mCastleImageGadget;
	private ImageGadget	mCharacterImageGadget;
	private LabelGadget	mCastleLabelGadget;
	private LabelGadget	mCharacterLabelGadget;
	private RollOverGadget	mDismissButton;
	private Castle				mCastle;
	private RollOverGadget	mCritiqueButton;
	private Wallpaper			mWallpaper;
	
	private static final int	GAP	= 20;
	private static final int	WIDTH	= 500;
}
