/*
 * Checks the double round on a pending win of 10. The dealer's card is shown face up and four
 * cards face down. A picked card higher than the dealer's doubles the win, an equal one keeps it
 * and a lower one loses it. Spin then collects the win and returns to the reels.
 */
package com.elnotix.fruitcocktail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The card round that doubles a pending win. */
public class DoubleTest extends AppTestBase {
  @Test
  public void higherCardDoublesAndSpinGoesBackToTheReels() {
    Game game = gameWithWin(10);
    tap(game, R.id.button_double);
    assertEquals(1, game.doubleSwitcher.getDisplayedChild());
    assertNotEquals(R.drawable.card_0, background(game.dealerCardView));
    assertEquals(R.drawable.card_0, background(game.cardButton1));
    assertEquals(R.drawable.card_0, background(game.cardButton4));
    // The ranks are set after dealing, so the outcome does not depend on the random deal.
    game.dealerCardRank = 5;
    game.cardRank1 = 9;
    tap(game, R.id.button_card1);
    assertEquals(20, game.winAmount);
    assertEquals(game.cardRes1, background(game.cardButton1));
    tap(game, R.id.button_spin);
    assertEquals(0, game.doubleSwitcher.getDisplayedChild());
    // 250 plus the doubled win of 20.
    assertEquals(270, game.credits);
  }

  @Test
  public void equalCardKeepsTheWinAndLowerLosesIt() {
    Game game = gameWithWin(10);
    tap(game, R.id.button_double);
    game.dealerCardRank = 9;
    game.cardRank2 = 9;
    tap(game, R.id.button_card2);
    assertEquals(10, game.winAmount);
    // A kept win may be doubled again with fresh cards.
    tap(game, R.id.button_double);
    // Doubling again turns the picked card face down for the new deal.
    assertEquals(R.drawable.card_0, background(game.cardButton2));
    game.dealerCardRank = 14;
    game.cardRank3 = 2;
    tap(game, R.id.button_card3);
    assertEquals(0, game.winAmount);
    // After a loss no card and no double counts; spin goes back to the reels.
    tap(game, R.id.button_card4);
    tap(game, R.id.button_double);
    assertEquals(3, game.doubleState);
    assertEquals(1, game.doubleSwitcher.getDisplayedChild());
    tap(game, R.id.button_spin);
    assertEquals(0, game.doubleSwitcher.getDisplayedChild());
  }

  @Test
  public void dealtCardsAreFiveDifferentCards() {
    Game game = gameWithWin(10);
    tap(game, R.id.button_double);
    // The dealer's card and the four player cards by index; every pair is compared, so any repeat
    // fails.
    int[] cards = {game.dealerCardIndex, game.cardIndex1, game.cardIndex2, game.cardIndex3,
        game.cardIndex4};
    for (int i = 0; i < cards.length; i++) {
      for (int j = i + 1; j < cards.length; j++) {
        assertNotEquals(cards[i], cards[j]);
      }
    }
  }
}
