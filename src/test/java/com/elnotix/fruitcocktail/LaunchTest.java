package com.elnotix.fruitcocktail;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class LaunchTest extends AppTestBase {
  @Test
  public void firstPlayShowsStartingBalance() {
    Game game = play();
    assertEquals("250", ((TextView) game.findViewById(R.id.text_credit)).getText().toString());
    assertEquals(1, game.betLevel);
    assertEquals(1, prefs().getInt("start_game", 0));
  }
}
