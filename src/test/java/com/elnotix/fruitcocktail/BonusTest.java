/*
 * Checks that three or more columns holding symbol 10 open the bonus round with one game fewer
 * than the column count. In the round a highlight runs around 26 cells, and slots matching the
 * stopped cell pay the stake times that cell's multiplier. Only exit cells use up a game, and the
 * total is stored for the slot screen to read once. stopHighlightAt sets spinsLeft directly to
 * steer where the highlight stops.
 */
package com.elnotix.fruitcocktail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The bonus symbol, the bonus round and its win carried back into the slot screen. */
public class BonusTest extends AppTestBase {
  /**
   * The expected highlightValue for each of the 26 ring cells, in the order moveHighlight visits
   * them; -1 marks the exit cells that use up a bonus game.
   */
  static final int[] RING = {-1, 5, 2, 4, 1, 3, 6, -1, 1, 2, 4, 3, 1, -1, 5, 2, 1, 3, 2, 7, -1, 1,
      2, 4, 3, 1};

  /** Replaces the drawn run length so that the highlight, long enough for the reels, stops there. */
  static void stopHighlightAt(Bonus bonus, int cell) {
    // The run is the distance to the cell plus whole laps of 26, so it ends on the cell and is
    // never under 44. For example, from highlightPos 5 to cell 19, moves is 14 and 14 + 26 = 40 is
    // below 44, so spinsLeft = 14 + 52 = 66.
    int moves = Math.floorMod(cell - bonus.highlightPos, 26);
    bonus.spinsLeft = moves + (moves + 26 >= 44 ? 26 : 52);
  }

  @Test
  public void bonusSymbolInThreeColumnsOpensBonusWithTwoGames() throws Exception {
    Game game = play();
    tap(game, R.id.button_line_1);
    tap(game, R.id.button_spin);
    idle(1400);
    // Cells go three per column, so symbol 10 lies in columns 1, 3 and 5, and three columns give
    // two games.
    setCells(game, 10, 1, 2, 3, 4, 5, 1, 2, 10, 3, 5, 6, 2, 10, 4);
    idle(700 + 5000);
    Intent started = shadowOf(game).getNextStartedActivity();
    assertEquals(Bonus.class.getName(), started.getComponent().getClassName());
    assertEquals(2, prefs().getInt("count_game", 0));
  }

  @Test
  public void bonusColumnsGiveTwoThreeOrFourGames() throws Exception {
    Game game = play();
    int[][] cases = {
        {10, 1, 2, 3, 10, 4, 5, 6, 10, 1, 2, 3, 4, 5, 6},
        {10, 1, 2, 3, 4, 5, 1, 2, 10, 3, 5, 6, 2, 10, 4},
        {10, 1, 2, 10, 4, 5, 1, 2, 3, 3, 10, 6, 2, 10, 4},
        {1, 2, 3, 10, 4, 5, 1, 10, 3, 3, 10, 6, 2, 10, 4},
        {10, 1, 2, 10, 4, 5, 1, 10, 3, 3, 10, 6, 2, 10, 4},
        {10, 1, 2, 10, 4, 5, 1, 2, 3, 3, 4, 6, 2, 5, 4}};
    // Columns holding a 10 need not be next to each other; the last case has it in only two
    // columns, which counts as 0.
    int[] columns = {3, 3, 4, 4, 5, 0};
    for (int i = 0; i < cases.length; i++) {
      setCells(game, cases[i]);
      assertEquals("case " + i, columns[i], game.evaluateBonusPattern());
    }
    for (int bonusColumns = 3; bonusColumns <= 5; bonusColumns++) {
      game.startBonusRound(bonusColumns, 0);
      idle(1);
      // Each column count n stores n - 1 games: 2, 3 or 4.
      assertEquals(bonusColumns - 1, prefs().getInt("count_game", 0));
      assertEquals(Bonus.class.getName(),
          shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
  }

  @Test
  public void bonusRoundPaysMatchingColumnsEndsOnExitCellsAndGameGetsTheWin() throws Exception {
    Game game = play();
    tap(game, R.id.button_line_5);
    game.startBonusRound(3, 0);
    idle(1);
    gameController.pause().stop();
    ActivityController<Bonus> controller = Robolectric.buildActivity(Bonus.class,
        shadowOf(game).getNextStartedActivity()).setup();
    Bonus bonus = controller.get();
    assertEquals(2, bonus.gameCount);

    waitFor(() -> bonus.spinning == 1);
    stopHighlightAt(bonus, 19);
    waitFor(() -> bonus.spinsLeft == 0);
    bonus.slot1Value = 7;
    bonus.slot2Value = 1;
    bonus.slot3Value = 7;
    idle(700);
    assertEquals(500, bonus.colWin1);
    assertEquals(0, bonus.colWin2);
    assertEquals(500, bonus.colWin3);
    assertEquals(2, bonus.gameCount);

    waitFor(() -> bonus.bonusCounter == 2);
    assertEquals("1,000", text(bonus, R.id.text_win_bonus));
    // RING[20] is an exit cell, so this stop uses up one of the two games; cell 7 then ends the
    // round.
    stopHighlightAt(bonus, 20);
    waitFor(() -> bonus.gameCount == 1);
    waitFor(() -> bonus.bonusCounter == 1);
    stopHighlightAt(bonus, 7);
    waitFor(bonus::isFinishing);
    assertEquals(0, bonus.gameCount);
    assertEquals(1000, prefs().getInt("imdex_win_bonus", 0));

    // Leaving the bonus ends the process; Android brings the slot screen back.
    expectExit(controller::pause);
    Game again = Robolectric.buildActivity(Game.class).setup().get();
    // This Game is built outside show, so stopTimers would not cancel its ad timer.
    again.adTimer.cancel();
    assertEquals(1000, again.winAmount);
  }

  @Test
  public void bonusWinIsAddedToGameOnlyOnce() {
    prefs().edit().putInt("imdex_win_bonus", 300).commit();
    Game game = play();
    assertEquals(300, game.winAmount);
    // The stored win is read on the first start and reset to 0, so the restart adds nothing more.
    gameController.pause().stop().restart().resume();
    assertEquals(300, game.winAmount);
    assertEquals(0, prefs().getInt("imdex_win_bonus", -1));
  }

  @Test
  public void bonusOpenedAgainAfterLeavingMidRoundKeepsItsStoredWin() {
    prefs().edit().putInt("imdex_win_bonus", 1000).putInt("count_game", 1).commit();
    Bonus bonus = Robolectric.buildActivity(Bonus.class).create().get();
    // A Bonus opened with a stored win shows it and keeps it stored, so a round resumed after the
    // process ended goes on from 1,000.
    assertEquals("1,000", text(bonus, R.id.text_win_bonus));
    assertEquals(1000, prefs().getInt("imdex_win_bonus", 0));
  }

  @Test
  public void ringCellsHoldTheirValuesAndHighlight() {
    Bonus bonus = Robolectric.buildActivity(Bonus.class).create().get();
    // Set to -1 so that the first move lands on cell 0.
    bonus.highlightPos = -1;
    for (int cell = 0; cell < 26; cell++) {
      bonus.moveHighlight();
      assertEquals("cell " + cell, RING[cell], bonus.highlightValue);
      int id = bonus.getResources().getIdentifier("icon_bonus_" + cell, "id",
          bonus.getPackageName());
      assertEquals(R.drawable.bonus_icon_bg, background(bonus.findViewById(id)));
    }
    assertEquals(R.drawable.bonus_icon_bg_0, background(bonus.cell24));
  }

  @Test
  public void onlyExitCellsUseUpAGameAndLateRoundsRunOnToOne() {
    Bonus bonus = Robolectric.buildActivity(Bonus.class).create().get();
    bonus.gameCount = 3;
    bonus.highlightValue = 4;
    bonus.checkResult();
    assertEquals(3, bonus.gameCount);
    bonus.highlightValue = -1;
    bonus.bonusCounter = 2;
    bonus.checkResult();
    assertEquals(2, bonus.gameCount);
    assertEquals(0, bonus.bonusCounter);

    // Past the fourth round a stop on cell 9 runs on to the exit cell 13.
    Bonus late = Robolectric.buildActivity(Bonus.class).create().get();
    late.gameCount = 2;
    late.bonusCounter = 5;
    late.highlightPos = 8;
    late.spinsLeft = 1;
    // One step from 8 lands on cell 9, which runs on four more steps to 13. The five steps fit in
    // the idle of five times 150 ms, and the exit cell costs a game.
    late.spinHighlight();
    idle(5 * 150);
    assertEquals(13, late.highlightPos);
    assertEquals(1, late.gameCount);
  }

  @Test
  public void awardWinPaysTheStakeTimesTheCellMultiplier() {
    Bonus bonus = Robolectric.buildActivity(Bonus.class).create().get();
    // With a stake of 3, each value pays 3 times its multiplier; for example, value 7 gives 300.
    bonus.betTotal = 3;
    int[] multipliers = {2, 5, 10, 20, 50, 70, 100};
    for (int value = 1; value <= 7; value++) {
      bonus.colWin2 = 0;
      bonus.highlightValue = value;
      bonus.winColumn = 2;
      bonus.awardWin();
      assertEquals("value " + value, 3 * multipliers[value - 1], bonus.colWin2);
    }
    assertTrue(bonus.colWin1 == 0 && bonus.colWin3 == 0);
  }
}
