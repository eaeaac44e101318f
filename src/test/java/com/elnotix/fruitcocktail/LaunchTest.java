/*
 * Checks the first and later starts: a fresh install opens with 250 credits and bet level 1, saved
 * credits and bet level are read back, and Menu's start count stops at 5.
 */
package com.elnotix.fruitcocktail;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestBase {
  @Test
  public void playOpensGameWithStartingBalanceOnFirstRun() {
    Game game = play();
    assertEquals("250", text(game, R.id.text_credit));
    assertEquals(1, game.betLevel);
    assertEquals(1, prefs().getInt("start_game", 0));
  }

  @Test
  public void laterStartShowsSavedBalance() {
    prefs().edit().putInt("credits", 1234).putInt("imdex_bet", 5).commit();
    Game game = play();
    // Saved credits show with a grouping separator, so 1234 appears as 1,234.
    assertEquals("1,234", text(game, R.id.text_credit));
    assertEquals(5, game.betLevel);
  }

  @Test
  public void playCountsStartsUpToFive() {
    Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
    for (int press = 1; press <= 7; press++) {
      tap(menu, R.id.button_play);
      assertEquals(Math.min(press, 5), prefs().getInt("start_game", 0));
    }
  }
}
