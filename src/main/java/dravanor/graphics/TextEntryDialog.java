/*
 * Asks the user for one line of text: a prompt label sits above a 30-column text field on a
 * wallpaper panel. The two shorter constructors fill in an empty title and a 300 by 100 size and
 * delegate to the full one. When the field fires an action, the dialog disposes itself and then
 * reports to its DialogBoxUser twice, first with the typed text and then with "Close".
 */
package dravanor.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.TextField;

public class TextEntryDialog extends DialogBox{

    private FancyPanel mPanel;
    private TextField mTextBox;

    private static final int DEFAULT_WIDTH = 300;
    private static final int DEFAULT_HEIGHT = 100;
    private static final String DEFAULT_TITLE = "";
    private static final Color BG_COLOR = new Color( 2, 30, 165 );


    public TextEntryDialog( Component vComponent,
			    String    vMessage,
			    DialogBoxUser vUser,
			    boolean vbAllowClose ){

	this( vComponent, DEFAULT_TITLE,
	      vMessage, DEFAULT_WIDTH, DEFAULT_HEIGHT, vUser, vbAllowClose );
    }// END: Constructor



    public TextEntryDialog( Component vComponent,
			    String    vTitle,
			    String    vMessage,
			    DialogBoxUser vUser,
			    boolean vbAllowClose ){

	this( vComponent, vTitle,
	      vMessage, DEFAULT_WIDTH, DEFAULT_HEIGHT, vUser, vbAllowClose );
    }// END: Constructor



    public TextEntryDialog( Component vComponent,
			    String    vTitle,
			    String    vMessage,
			    int       viWidth,
			    int       viHeight,
			    DialogBoxUser vUser,
			    boolean vbAllowClose ){

	super( vTitle, vUser, vbAllowClose );

        //Set Up Frame
        setForeground ( Color.white );
        // A 1 by 1 grid lets the single wallpaper panel fill the whole dialog.
        setLayout ( new GridLayout(1,1) );

	mPanel = new FancyPanel( "Ui/Wallpaper/blue.jpg" );

        //Panel's Layout Manager
        GridBagLayout gbl;
        gbl = new GridBagLayout();
        mPanel.setLayout ( gbl );

        SmartGridBagConstraints gbc = new SmartGridBagConstraints();

        this.add ( mPanel );

	FancyLabel prompt = new FancyLabel( vMessage );
        gbc.Set( 0,0 );
        gbl.setConstraints( prompt, gbc); 
        mPanel.add ( prompt );

	//add Textbox
	mTextBox = new TextField( 30 );
	mTextBox.setBackground( BG_COLOR );

	gbc.Set ( 0,1 );
	gbl.setConstraints( mTextBox, gbc );
	mPanel.add ( mTextBox );

        SetSize ( viWidth, viHeight, vComponent );

    }// END: Constructor



    public boolean action( Event vEvent, Object vArg ){

	// An AWT TextField fires this action when Enter is pressed in it.
	if( vEvent.target == mTextBox ){

	    dispose();
	    // The typed text is sent before "Close"; an empty field sends an empty string.
	    mUser.HandleDialogBoxMessage( this, mTextBox.getText() );
	    mUser.HandleDialogBoxMessage( this, "Close" );
	    return true;

	}// END: if

	// Returning false passes actions from other components on to default handling.
	return false;

    }// END: action


}// END: class TextEntryDialog
