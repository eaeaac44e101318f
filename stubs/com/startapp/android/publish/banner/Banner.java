// Stand-in for the StartApp banner view: an empty View that loads no ad; hiding it hides the view.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
  public Banner(Context context) {
    super(context);
  }

  public void hideBanner() {
    setVisibility(GONE);
  }
}
