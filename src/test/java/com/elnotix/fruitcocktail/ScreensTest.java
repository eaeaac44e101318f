/*
 * Checks the info screen, the back key with the rating prompt, saving of game state, the banner
 * rotation and the analytics log. Leaving ends the process, which AppTestBase turns into a
 * SecurityException that expectExit catches. The rating prompt depends on the start_game count
 * that Menu raises on each Play.
 */
package com.elnotix.fruitcocktail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.appbrain.c_2;
import com.millennialmedia.android.MMAdView;
import com.startapp.android.publish.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Info, leaving with the rating prompt, persistence, and the ad and analytics stand-ins. */
public class ScreensTest extends AppTestBase {
  /**
   * Only the key-down event is sent, straight to Game.onKeyDown, with no key-up.
   */
  static void back(Game game) {
    game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
        KeyEvent.KEYCODE_BACK));
  }

  @Test
  public void infoShowsThePaytableAndRules() {
    Game game = play();
    tap(game, R.id.button_info);
    Info info = show(Info.class, game);
    assertTrue(text(info, R.id.text_info_lines).contains("symbol 8 pays 200 / 1000 / 5000"));
    assertTrue(text(info, R.id.text_info_bonus).contains("2, 3 or 4 bonus games"));
    assertTrue(text(info, R.id.text_info_double).contains("an equal one keeps it"));
  }

  @Test
  public void backSavesAndReturnsToMenu() {
    Game game = play();
    tap(game, R.id.button_line_7);
    expectExit(() -> back(game));
    assertEquals(Menu.class.getName(),
        shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    // The chosen line count is stored before the process ends.
    assertEquals(7, prefs().getInt("imdex_line", 0));
  }

  @Test
  public void fifthStartAsksForARatingAndNowStopsAsking() {
    // Play raises the count from 4 to 5, the value on which back shows the rating dialog instead
    // of leaving.
    prefs().edit().putInt("start_game", 4).commit();
    Game game = play();
    back(game);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertFalse(game.isFinishing());
    dialog.findViewById(R.id.button_now).performClick();
    Intent store = shadowOf(game).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=com.elnotix.fruitcocktail", store.getDataString());
    assertFalse(dialog.isShowing());
    // Rating now moves the count to 6. Menu only raises it while it is below 5, so it never
    // returns to 5 and the prompt is not shown again.
    assertEquals(6, prefs().getInt("start_game", 0));
  }

  @Test
  public void laterLeavesAndAsksAgainNextTime() {
    prefs().edit().putInt("start_game", 4).commit();
    Game game = play();
    back(game);
    Dialog dialog = ShadowDialog.getLatestDialog();
    expectExit(() -> dialog.findViewById(R.id.button_later).performClick());
    assertEquals(Menu.class.getName(),
        shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    // Later leaves the count at 5, so the next back asks again.
    assertEquals(5, prefs().getInt("start_game", 0));
  }

  @Test
  public void nextStartReadsBackWhatEveryRedrawSaved() {
    Game game = play();
    tap(game, R.id.button_line_7);
    tap(game, R.id.button_bet);
    tap(game, R.id.button_spin);
    // Seven lines at bet level 2 stake 14, so 250 - 14 = 236 is saved as soon as the spin is
    // tapped, with no time passed.
    assertEquals(236, prefs().getInt("credits", 0));
    assertEquals(14, prefs().getInt("imdex_bet_total", 0));
    Game next = play();
    assertEquals(236, next.credits);
    assertEquals(7, next.selectedLines);
    assertEquals(2, next.betLevel);
    assertEquals("14", text(next, R.id.text_bet));
    // Each play taps Play on a new Menu, so two starts are counted.
    assertEquals(2, prefs().getInt("start_game", 0));
  }

  @Test
  public void bannerMovesOnToTheNextAdWhileOnline() throws Exception {
    Game game = play();
    ViewGroup banner = (ViewGroup) game.findViewById(R.id.banner_show);
    waitFor(() -> banner.getChildCount() > 0);
    assertTrue(banner.getChildAt(0) instanceof c_2);
    // Each tick of the ad timer; on the main thread runOnUiThread runs at once.
    List<View> shown = new ArrayList<>();
    for (int tick = 0; tick < 4; tick++) {
      // Four ticks go once around the banner order: the holder of adViewMMedia, the holder of
      // adViewStartApp, mobfoxBannerView, and then the same kind of banner as at first.
      game.adTask.run();
      shown.add(banner.getChildAt(0));
    }
    assertTrue(shown.get(0).findViewById(R.id.adViewMMedia) instanceof MMAdView);
    ViewGroup startApp = (ViewGroup) shown.get(1).findViewById(R.id.adViewStartApp);
    assertTrue(startApp.getChildAt(0) instanceof Banner);
    assertEquals(game.mobfoxBannerView, shown.get(2));
    // The banner inside adViewStartApp is hidden once a later ad replaces it.
    assertEquals(View.GONE, startApp.getChildAt(0).getVisibility());
    assertTrue(shown.get(3) instanceof c_2);

    ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(
        Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);
    tap(game, R.id.button_line_1);
    game.adTask.run();
    // With no active network, a tick leaves the banner as it was.
    assertEquals(shown.get(3), banner.getChildAt(0));
  }

  @Test
  public void eachScreenReportsItsStartAndStop() {
    play();
    gameController.pause().stop();
    List<String> reports = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
      reports.add(item.msg);
    }
    // Menu is never stopped in this test, so only its start is logged.
    assertEquals(List.of("start Menu", "start Game", "stop Game"), reports);
  }
}
