/*
 * Checks the slot screen's controls and rules: choosing 1 to 9 lines and how they are shown, and
 * stepping the bet level. A spin takes lines times bet level as its stake, stops its five columns
 * of three cells in turn and pays the chosen lines, and a pending win is collected. evaluateLine
 * and payWinLine are called directly to pin the scoring and the paytable.
 */
package com.elnotix.fruitcocktail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.ImageView;

import org.junit.Test;

/** Lines, bet, spin and collect on the slot screen, and the rules they rest on. */
public class SlotTest extends AppTestBase {
  /**
   * The indicator ids to the left and right of the reels, with their lit and dim drawables,
   * indexed by line number minus one.
   */
  static final int[] LEFT = {R.id.indicator_L1, R.id.indicator_L2, R.id.indicator_L3,
      R.id.indicator_L4, R.id.indicator_L5, R.id.indicator_L6, R.id.indicator_L7,
      R.id.indicator_L8, R.id.indicator_L9};
  static final int[] RIGHT = {R.id.indicator_R1, R.id.indicator_R2, R.id.indicator_R3,
      R.id.indicator_R4, R.id.indicator_R5, R.id.indicator_R6, R.id.indicator_R7,
      R.id.indicator_R8, R.id.indicator_R9};
  static final int[] LIT = {R.drawable.title_line_1, R.drawable.title_line_2,
      R.drawable.title_line_3, R.drawable.title_line_4, R.drawable.title_line_5,
      R.drawable.title_line_6, R.drawable.title_line_7, R.drawable.title_line_8,
      R.drawable.title_line_9};
  static final int[] DIM = {R.drawable.title_line_1_0, R.drawable.title_line_2_0,
      R.drawable.title_line_3_0, R.drawable.title_line_4_0, R.drawable.title_line_5_0,
      R.drawable.title_line_6_0, R.drawable.title_line_7_0, R.drawable.title_line_8_0,
      R.drawable.title_line_9_0};

  @Test
  public void lineButtonChoosesLinesAndShowsThem() {
    Game game = play();
    tap(game, R.id.button_line_5);
    assertEquals(5, game.selectedLines);
    assertEquals(R.drawable.lines_5, background(game.lineView1));
    assertEquals(R.drawable.button_line_5_active, background(game.lineButton5));
    assertEquals(R.drawable.button_line_9, background(game.lineButton9));
    for (int n = 0; n < 9; n++) {
      int expected = n < 5 ? LIT[n] : DIM[n];
      assertEquals(expected, image((ImageView) game.findViewById(LEFT[n])));
      assertEquals(expected, image((ImageView) game.findViewById(RIGHT[n])));
    }
    // The stake shown is lines times bet level: 5 × 1.
    assertEquals("5", text(game, R.id.text_bet));
  }

  @Test
  public void linesAreRefusedWhileSpinningOrWithAWinPending() {
    Game game = play();
    tap(game, R.id.button_line_3);
    tap(game, R.id.button_spin);
    tap(game, R.id.button_line_9);
    assertEquals(3, game.selectedLines);

    game = gameWithWin(10);
    tap(game, R.id.button_line_9);
    assertEquals(1, game.selectedLines);
  }

  @Test
  public void betStepsThroughItsLevelsAndBackToOne() {
    Game game = play();
    tap(game, R.id.button_line_3);
    // After 100 the level wraps to 1; each shown stake is 3 lines times the level, for example 3 ×
    // 75 = 225.
    int[] levels = {2, 3, 4, 5, 10, 15, 20, 25, 30, 40, 50, 75, 100, 1};
    for (int level : levels) {
      tap(game, R.id.button_bet);
      assertEquals(level, game.betLevel);
      assertEquals(String.valueOf(3 * level), text(game, R.id.text_bet));
    }
  }

  @Test
  public void betIsRefusedWithNoLinesWhileSpinningOrWithAWinPending() {
    Game game = play();
    tap(game, R.id.button_bet);
    assertEquals(1, game.betLevel);
    tap(game, R.id.button_line_1);
    tap(game, R.id.button_spin);
    tap(game, R.id.button_bet);
    assertEquals(1, game.betLevel);

    game = gameWithWin(10);
    tap(game, R.id.button_bet);
    assertEquals(1, game.betLevel);
  }

  @Test
  public void spinTakesStakeStopsColumnByColumnAndPaysChosenLines() throws Exception {
    Game game = play();
    tap(game, R.id.button_line_3);
    tap(game, R.id.button_spin);
    assertEquals(247, game.credits);
    idle(600);
    assertNotEquals(0, game.cellValue3);
    // Cells 1 to 3 form the first column; at 600 ms it holds values, while cell 4, in the second
    // column, is still 0.
    assertEquals(0, game.cellValue4);
    idle(800);
    assertNotEquals(0, game.cellValue15);
    // Top row 8,8,8 on line 2 pays 200; bottom row 1,1,1,1 on line 3 pays 3; the middle none.
    setCells(game, 8, 2, 1, 8, 3, 1, 8, 4, 1, 2, 5, 1, 3, 6, 2);
    idle(1700);
    assertEquals(203, game.winAmount);
    assertEquals("203", text(game, R.id.text_win));
    assertEquals(R.drawable.line_0, background(game.lineView1));
    assertEquals(R.drawable.line_2, background(game.lineView2));
    assertEquals(R.drawable.line_3, background(game.lineView3));
    assertEquals(1, game.gameState);
  }

  @Test
  public void spinIsRefusedWhenTheStakeIsMoreThanTheCredits() {
    prefs().edit().putInt("credits", 2).commit();
    Game game = play();
    tap(game, R.id.button_line_3);
    tap(game, R.id.button_spin);
    assertEquals(2, game.credits);
    assertEquals(1, game.gameState);
  }

  @Test
  public void spinCollectsAPendingWin() {
    Game game = gameWithWin(40);
    tap(game, R.id.button_spin);
    // A spin with a win pending collects it, 250 + 40, instead of spinning.
    assertEquals(290, game.credits);
    assertEquals("0", text(game, R.id.text_win));
    assertEquals(1, game.gameState);
  }

  @Test
  public void evaluateLineScoresRunsFromEitherEndWithSevenStandingInForOneToSix() {
    Game game = play();
    // 8 first, then a plain run of 7, then 6 down to 1.
    assertEquals(38, game.evaluateLine(8, 8, 8, 7, 7));
    // 7,7,7,6,6 could read as five 6s with 7 counted as 6, but the plain run of 7 is tried first.
    assertEquals(37, game.evaluateLine(7, 7, 7, 6, 6));
    assertEquals(57, game.evaluateLine(7, 7, 7, 7, 7));
    // A run from the right end.
    assertEquals(35, game.evaluateLine(1, 2, 5, 5, 5));
    // 3,1,1,1,1 has no run from the left but four 1s from the right.
    assertEquals(41, game.evaluateLine(3, 1, 1, 1, 1));
    // 7 stands in for 1 to 6, not for 8.
    assertEquals(43, game.evaluateLine(7, 3, 7, 3, 1));
    assertEquals(51, game.evaluateLine(1, 7, 1, 7, 1));
    // 7 does not count as 8, so the left run is a single 8, and from the right 2,1 is no run.
    assertEquals(0, game.evaluateLine(8, 7, 8, 1, 2));
    // A run must start at an end.
    assertEquals(0, game.evaluateLine(2, 1, 1, 1, 2));
  }

  @Test
  public void payWinLinePaysTheTableTimesTheBetLevel() {
    Game game = play();
    game.betLevel = 2;
    // Pairs of result and pay at level 1; with betLevel 2 each win is doubled, so 58 pays 10,000.
    int[][] table = {{31, 2}, {41, 3}, {51, 10}, {32, 3}, {42, 5}, {52, 20}, {33, 5}, {43, 10},
        {53, 50}, {34, 10}, {44, 30}, {54, 100}, {35, 20}, {45, 50}, {55, 200}, {36, 30},
        {46, 100}, {56, 500}, {37, 100}, {47, 500}, {57, 2000}, {38, 200}, {48, 1000},
        {58, 5000}};
    for (int[] row : table) {
      game.winAmount = 0;
      game.payWinLine(row[0], 0);
      idle(1);
      assertEquals("result " + row[0], 2 * row[1], game.winAmount);
    }
  }
}
