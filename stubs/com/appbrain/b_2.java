// Stand-in for the AppBrain ad SDK's set-up call: it contacts no ad service.
package com.appbrain;

import android.content.Context;

public class b_2 {
  public static void a(Context context) {
  }
}
