/*
 * Asks a yes-or-no question: the question text is a label across the top of a wallpaper panel,
 * with Yes and No buttons side by side beneath it. Pressing either button disposes the dialog and
 * then sends the DialogBoxUser the matching YES or NO constant, followed by "Close".
 */
package dravanor.graphics;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

public class YesNoDialog extends DialogBox{

    private FancyPanel mPanel;

    private Button mYes;
    private Button mNo;

    public static final String YES = "Yes";
    public static final String NO = "No";


    public YesNoDialog( Component vComponent,
                        String    vTitle,
			DialogBoxUser vUser,
			int viWidth,
			int viHeight ){

	// The window title is left empty; vTitle is shown as the label inside the panel instead.
	super( "", vUser );

        this.setLayout ( new GridLayout(1,1) );
        this.setForeground ( Color.white );
        this.add ( mPanel = new FancyPanel( "Ui/Wallpaper/blue.jpg" ) );

	//Set Up Panel's Layout Manager
        GridBagLayout gbl;
        gbl = new GridBagLayout();
        mPanel.setLayout ( gbl );

        SmartGridBagConstraints gbc = new SmartGridBagConstraints();

	//----- Add Title
        FancyLabel title = new FancyLabel( vTitle );
        // The label spans both button columns, which sit at x 0 and 1 in row 1.
        gbc.Set ( 0, 0, 2, 1 );
        gbl.setConstraints( title, gbc ); 
        mPanel.add ( title );

	//----yes
        mYes = new Button( "Yes" );
        mYes.setForeground ( Color.black );

        gbc.Set ( 0, 1, 1, 1 );
        gbl.setConstraints( mYes, gbc );
        mPanel.add ( mYes );

	//-----no
        mNo = new Button ( "No" );
        mNo.setForeground ( Color.black );

        gbc.Set ( 1, 1, 1, 1 );
        gbl.setConstraints( mNo, gbc );
        mPanel.add ( mNo );

        SetSize ( viWidth, viHeight, vComponent );

    }// END: Constructor







    //Handle button presses

    public boolean action( Event vEvent, Object vArg ){

	// Buttons are matched by identity, not by label, so changing the button text does not change
	// which constant is sent.
	if( vEvent.target == mYes ){

	    dispose();
	    mUser.HandleDialogBoxMessage( this, YesNoDialog.YES );
	    mUser.HandleDialogBoxMessage( this, "Close" );
	    return true;

	}// END: if

	else if( vEvent.target == mNo ){

	    dispose();
	    mUser.HandleDialogBoxMessage( this, YesNoDialog.NO );
	    mUser.HandleDialogBoxMessage( this, "Close" );
 	    return true;
	    
	}// END: else

	// Events from other components are left unhandled.
	return false;

    }// END: action

}// END: class YesNoDialog
