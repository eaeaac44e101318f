package com.elnotix.fruitcocktail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.a.a.a.l;

/**
 * The paytable and the rules of the bonus round and of doubling. Back returns to the game.
 */
public class Info extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.info);
  }

  @Override
  protected void onStart() {
    super.onStart();
    l.a((Context) this).a(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    l.a((Context) this).b(this);
  }
}
