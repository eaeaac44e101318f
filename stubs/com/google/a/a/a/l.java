// Stand-in for the Google Analytics (v2) activity tracker: it sends nothing over the network and
// only writes each screen's start and stop to the log under the tag "Analytics".
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class l {
  private static l tracker;

  /** The one tracker of the app. */
  public static l a(Context context) {
    if (tracker == null) {
      tracker = new l();
    }
    return tracker;
  }

  /** Reports that a screen started. */
  public void a(Activity activity) {
    Log.i("Analytics", "start " + activity.getClass().getSimpleName());
  }

  /** Reports that a screen stopped. */
  public void b(Activity activity) {
    Log.i("Analytics", "stop " + activity.getClass().getSimpleName());
  }
}
