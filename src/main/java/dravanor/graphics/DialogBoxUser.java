package dravanor.graphics;

/**
 * Receives messages from a DialogBox. For CLOSE the box is already disposed.
 */
public interface DialogBoxUser {
    // Called back with a message such as CLOSE
    public void HandleDialogBoxMessage(DialogBox db, String what);

}
