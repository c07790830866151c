/*
 * Reports exceptions in one place. HandleException prints the exception's class name, message and
 * stack trace to ResourceManager's print stream, then passes the exception on to the handler set
 * through SetExceptionHandler, if there is one. There is a single static handler slot, so each
 * call to SetExceptionHandler replaces the previous handler.
 */
package dravanor.util;

//-----------------------------------------------------------------------------
// class: ExceptionManager
//-----------------------------------------------------------------------------
public class ExceptionManager {

  public static ExceptionHandler smExceptionHandler;

  //---------------------------------------------------------------------------
  public static void SetExceptionHandler(ExceptionHandler exceptionHandler) {
    smExceptionHandler=exceptionHandler;
  }

  //---------------------------------------------------------------------------
  public static void HandleException(Exception e) {

    String strMessage=e.getClass().getName() + ": " + e.getMessage();
    ResourceManager.GetPrintStream().println(
      "ExceptionManager.HandleException - " + strMessage);
    e.printStackTrace(ResourceManager.GetPrintStream());

    // Logging always happens; the handler is an optional extra step.
    if (smExceptionHandler != null) {
      smExceptionHandler.HandleException(e);
    }

  }

}
