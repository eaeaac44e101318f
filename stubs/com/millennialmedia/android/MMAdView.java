// Stand-in for the Millennial Media banner view: an empty View, made from a layout, that loads no ad.
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MMAdView extends View {
  public MMAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setMMRequest(MMRequest request) {
  }

  /** Asks for an ad; the stand-in shows none. */
  public void getAd() {
  }
}
