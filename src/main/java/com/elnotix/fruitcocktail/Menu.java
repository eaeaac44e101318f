package com.elnotix.fruitcocktail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.a.a.a.l;

/**
 * The launcher screen. Play counts the start in the "game_result" preferences, where Game reads it
 * as startCounter for the rating prompt, and opens the slot screen.
 */
public class Menu extends Activity implements View.OnClickListener {

  final String startGameKey = "start_game";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.menu);
    findViewById(R.id.button_play).setOnClickListener(this);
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

  @Override
  public void onClick(View v)
  {
    // The count stops at 5, the value on which Game shows the rating dialog.
    SharedPreferences prefs = getSharedPreferences("game_result", MODE_PRIVATE);
    int startCounter = prefs.getInt(startGameKey, 0);
    if (startCounter < 5) {
      prefs.edit().putInt(startGameKey, startCounter + 1).commit();
    }
    startActivity(new Intent(this, Game.class));
  }
}
