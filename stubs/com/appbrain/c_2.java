// Stand-in for the AppBrain banner view: an empty View that loads no ad.
package com.appbrain;

import android.content.Context;
import android.view.View;

public class c_2 extends View {
  public c_2(Context context) {
    super(context);
  }

  /** Asks for a banner; the stand-in shows none. */
  public void b() {
  }
}
