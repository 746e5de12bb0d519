/*
 * Static logging facade under the shared LOG_TAG. The v and d overloads discard everything, while
 * i, w and e forward to android.util.Log.
 */
package colection.wallpaper.hd.utils;

import android.util.Log;

public final class L {

  public static String LOG_TAG = "Undefined";

  public static void v (String message, Throwable ex) {}
  public static void v (String message) {}

  public static void d (String message) {}
  public static void d (String message, Throwable ex) {}

  /**
   * With a throwable, the message is wrapped in brackets and the throwable's stack trace is logged
   * with it.
   */
  public static void i (String message, Throwable ex) {
    Log.i(LOG_TAG, "[" + message + "]", ex);
  }
  public static void i (String message) {
    // Stack frame 0 is this method, so frame 1 is the caller, whose source file name prefixes the
    // message.
    String fileName = new Throwable().getStackTrace()[1].getFileName();
    Log.i(LOG_TAG, "[" + fileName + "] " + message);
  }

  public static void w (String message, Throwable ex) {
    Log.w(LOG_TAG, "[" + message + "]", ex);
  }
  public static void w (String message) {
    String fileName = new Throwable().getStackTrace()[1].getFileName();
    Log.w(LOG_TAG, "[" + fileName + "] " + message);
  }

  public static void e (String message, Throwable ex) {

    Log.e(LOG_TAG, "[" + message + "]", ex);
  }
  public static void e (String message) {

    String fileName = new Throwable().getStackTrace()[1].getFileName();
    Log.e(LOG_TAG, "[" + fileName + "] " + message);
  }
}
