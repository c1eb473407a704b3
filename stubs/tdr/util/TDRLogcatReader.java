/*
 * Stand-in for the Tiecode debug runtime's log reader, which streams the app's log to the
 * Tiecode IDE (the given package). That IDE is a host program that is not here, so this
 * plain stand-in takes the call and sends nothing.
 */
package tdr.util;

import android.content.Context;

public class TDRLogcatReader {

    public static void onContext(Context context, String idePackage) {

    }
}
