/*
 * Checks automatic play on the slot screen with one line chosen, so each stake is one credit. With
 * auto on, spins follow one another, taking the stake and collecting any win without a tap.
 * Switching auto off lets the running spin finish and then stops. Leaving the screen stops it, and
 * with no network it is refused with a toast.
 */
package com.elnotix.fruitcocktail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AutoPlayTest extends AppTestBase {
  @Test
  public void autoSpinsAndCollectsUntilSwitchedOff() throws Exception {
    Game game = play();
    tap(game, R.id.button_line_1);
    tap(game, R.id.button_auto);
    idle(700);
    assertEquals(249, game.credits);
    idle(1400);
    setCells(game, 1, 8, 1, 2, 8, 2, 3, 8, 3, 4, 1, 4, 5, 2, 5);
    idle(1300);
    // The win of 200 is collected and the next spin has taken its stake.
    assertEquals(249 + 200 - 1, game.credits);
    assertEquals(0, game.gameState);
    tap(game, R.id.button_auto);
    idle(1300);
    setCells(game, 1, 2, 1, 2, 3, 2, 3, 4, 3, 4, 5, 4, 5, 6, 5);
    idle(4000);
    // The last spin's middle row, 2,3,4,5,6, has no run, so the credits stay at 448 and gameState
    // 1 shows that play has stopped.
    assertEquals(448, game.credits);
    assertEquals(1, game.gameState);
  }

  @Test
  public void autoStopsWhenTheScreenIsLeft() {
    Game game = play();
    tap(game, R.id.button_line_1);
    tap(game, R.id.button_auto);
    idle(700);
    gameController.pause();
    idle(5000);
    // Still 249 after the pause, so no further stake was taken.
    assertEquals(249, game.credits);
  }

  @Test
  public void autoIsRefusedOffline() {
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    Game game = play();
    tap(game, R.id.button_line_1);
    tap(game, R.id.button_auto);
    assertEquals("No connection to the Internet.", ShadowToast.getTextOfLatestToast());
    idle(3000);
    assertEquals(250, game.credits);
  }
}
