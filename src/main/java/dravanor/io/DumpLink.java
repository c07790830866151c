package dravanor.io;

import dravanor.util.ExceptionManager;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Diagnostic class to dump the contents of a file or URL to stdout.
 *
 */
public class DumpLink
{
   // Test case: a few extant stock tickers.
   static private final String TEST = "http://www.tscn.com/wsc/Ticker_Quotes.html?Symbol=CD%2CBA%2CINTC%2CMSFT&Button=Get+Quotes&Format=000";

   public static void main(String[]  args)
   {
      try
      {
         URL url = new URL((args.length > 0) ? args[0] : TEST);

         URLConnection uc = url.openConnection();
         InputStream is = uc.getInputStream();
         for (int iFirst = is.read();  iFirst != -1;  iFirst = is.read())
         {
            System.out.write(iFirst);
         }
         System.out.flush();

      }
      catch (Exception exception)
      {
         ExceptionManager.HandleException(exception);
      }

      return;
   }
}
