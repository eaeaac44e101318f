/*
 * Runs a slot machine screen with five flipping reel columns of three cells each, up to nine
 * paylines, a per-line bet and a credit balance. It also has a double-or-nothing card round and
 * hands three or more bonus columns over to a separate bonus activity. A spin press in onClick
 * debits the bet and starts a chain of delayed Handler steps (advanceReelSpin and the spinColumn
 * methods) that flips the columns and deals symbols left to right. settleSpin runs 2.1 seconds
 * after the press, scores each selected line with evaluateLine, pays through addWin and re-enables
 * input. Game state lives in int fields such as gameState, doubleState, autoMode, credits and
 * winAmount; every refreshDisplay redraws the buttons from them and writes them to the
 * "game_result" preferences. A Timer rotates four banner layouts every 30 seconds while a network
 * is connected.
 */
package com.elnotix.fruitcocktail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import com.appbrain.b_2;
import com.appbrain.c_2;
import com.google.a.a.a.l;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One activity instance holds all game state in plain fields. Clicks, lifecycle calls and posts
 * from Handlers created on the main thread all run on that thread, and the ad TimerTask only hands
 * its work to runOnUiThread, so the fields are read and written without locking.
 */
public class Game extends Activity implements View.OnClickListener {

  /**
   * Cell views are named cellViewCxR, where the first digit is the reel column and the second the
   * row. dealColumnN fills cellViewNx1 to cellViewNx3 from cellValue 3N-2 to 3N, so column 2 uses
   * cells 4, 5 and 6.
   */
  ImageView cellView1x1;
  ImageView cellView1x2;
  ImageView cellView1x3;
  ImageView cellView2x1;
  ImageView cellView2x2;
  ImageView cellView2x3;
  ImageView cellView3x1;
  ImageView cellView3x2;
  ImageView cellView3x3;
  ImageView cellView4x1;
  ImageView cellView4x2;
  ImageView cellView4x3;
  ImageView cellView5x1;
  ImageView cellView5x2;
  ImageView cellView5x3;
  /**
   * Face-up dealer card of the double round. dealDealerCard sets its image as soon as the cards
   * are dealt, while the four player cards stay face down until one is picked.
   */
  ImageView dealerCardView;
  /**
   * Nine left and nine right payline number indicators. refreshLineIndicators lights numbers 1 to
   * selectedLines on both sides at once.
   */
  ImageView indicatorLeft1;
  ImageView indicatorLeft2;
  ImageView indicatorLeft3;
  ImageView indicatorLeft4;
  ImageView indicatorLeft5;
  ImageView indicatorLeft6;
  ImageView indicatorLeft7;
  ImageView indicatorLeft8;
  ImageView indicatorLeft9;
  ImageView indicatorRight1;
  ImageView indicatorRight2;
  ImageView indicatorRight3;
  ImageView indicatorRight4;
  ImageView indicatorRight5;
  ImageView indicatorRight6;
  ImageView indicatorRight7;
  ImageView indicatorRight8;
  ImageView indicatorRight9;
  /**
   * Overlay images for the nine paylines. lineView1 is used both for the preview of the whole
   * selected line set (showSelectedLine) and for the highlight of payline 1, and every spin start
   * resets all nine to the blank image.
   */
  ImageView lineView1;
  ImageView lineView2;
  ImageView lineView3;
  ImageView lineView4;
  ImageView lineView5;
  ImageView lineView6;
  ImageView lineView7;
  ImageView lineView8;
  ImageView lineView9;
  ImageButton infoButton;

  /**
   * Only the odd line counts 1, 3, 5, 7 and 9 can be chosen, with one button for each.
   */
  Button lineButton1;
  Button lineButton3;
  Button lineButton5;
  Button lineButton7;
  Button lineButton9;
  Button betButton;
  Button doubleButton;
  Button spinButton;
  Button autoButton;
  /**
   * Face-down player cards of the double round. Picking one reveals it and compares its rank with
   * the dealer's rank.
   */
  Button cardButton1;
  Button cardButton2;
  Button cardButton3;
  Button cardButton4;
  TextView betText;
  TextView winText;
  TextView creditText;
  ViewGroup bannerContainer;
  /**
   * Switches between the reel group and the double-round group. showNext enters the card round and
   * showPrevious returns to the reels, so the two calls must stay paired through doubleState.
   */
  ViewSwitcher doubleSwitcher;
  /**
   * Each column is a ViewFlipper; one showNext produces one visible step of the spin animation.
   */
  ViewFlipper reelColumn1;
  ViewFlipper reelColumn2;
  ViewFlipper reelColumn3;
  ViewFlipper reelColumn4;
  ViewFlipper reelColumn5;
  
  /**
   * Banner layouts inflated once in onCreate and swapped into bannerContainer in turn by the ad
   * rotation.
   */
  View mmediaBannerView;
  View mobfoxBannerView;
  View startAppBannerView;
  
  View drumGroup;
  View doubleGroup;
  
  Banner startAppBanner;
  
  /**
   * Main-thread Handler shared by the settle-phase posts: line highlights, payouts, bonus steps
   * and the input re-enable.
   */
  Handler handler;
  
  /**
   * Each column gets its own loaded instance of the same flip-in and flip-out animation resources.
   */
  Animation column1OutAnimation;
  Animation column1InAnimation;
  Animation column2OutAnimation;
  Animation column2InAnimation;
  Animation column3OutAnimation;
  Animation column3InAnimation;
  Animation column4OutAnimation;
  Animation column4InAnimation;
  Animation column5OutAnimation;
  Animation column5InAnimation;

  /**
   * winAnim1 to winAnim5 hold the bonus animation drawable of the bonus cell in columns 1 to 5, so
   * animateBonusSymbols can assign every cell first and then start the animations together.
   */
  AnimationDrawable infoButtonAnimation;
  AnimationDrawable winAnim1;
  AnimationDrawable winAnim2;
  AnimationDrawable winAnim3;
  AnimationDrawable winAnim4;
  AnimationDrawable winAnim5;
  ConnectivityManager connectivityManager;
  NetworkInfo networkInfo;
  SharedPreferences prefs;

  /**
   * 1 while any payline overlay or the line preview is drawn, so the next spin knows it must clear
   * all nine overlays; 0 after clearing.
   */
  int lineShown;
  /**
   * Counts the winning lines highlighted within a spin, to choose among four win sounds. It is
   * reset to 0 at spin start and again after the fourth sound.
   */
  int winLineCounter;

  /**
   * Keys in the "game_result" preferences file. savePreferences and loadPreferences use the same
   * nine keys, so renaming one drops that stored value on the next load.
   */
  final String startGameKey = "start_game";
  final String creditsKey = "credits";
  final String imdexLineKey = "imdex_line";
  final String imdexBetKey = "imdex_bet";
  final String imdexWinKey = "imdex_win";
  final String imdexMaxWinKey = "imdex_maxwin";
  final String imdexWinBonusKey = "imdex_win_bonus";
  final String imdexBetTotalKey = "imdex_bet_total";
  final String countGameKey = "count_game";

  /**
   * Auto-play state: -1 not possible (no affordable bet and nothing pending), 0 off, 1 on, 2
   * switched on and waiting 700 ms before the first automatic spin.
   */
  int autoMode;
  /**
   * 1 if the last updateConnectionState found a connected network, else 0. It gates auto-play and
   * each ad rotation tick.
   */
  int online;
  /**
   * 1 when the board accepts input; 0 while reels spin, payouts are still scheduled or double
   * cards await a pick. Most buttons return at once while it is 0.
   */
  int gameState;
  /**
   * Number of active paylines: 0 before any choice, otherwise 1, 3, 5, 7 or 9. settleSpin scores
   * paylines 1 to selectedLines.
   */
  int selectedLines;
  /**
   * Per-line stake, stepped by the bet button through 1, 2, 3, 4, 5, 10, 15, 20, 25, 30, 40, 50,
   * 75, 100 and back to 1. Every payout multiplier is scaled by it in addWin.
   */
  int betLevel;
  /**
   * Uncollected win of the last spin or double round. It moves into credits only when spin is
   * pressed, and while it is above 0 the line and bet buttons are locked.
   */
  int winAmount;
  int winDelay;
  /**
   * Highest winAmount seen by refreshDisplay, stored under imdex_maxwin.
   */
  int maxWin;
  int credits;
  /**
   * selectedLines times betLevel, recomputed in each refreshDisplay; for example 9 lines at bet 5
   * debit 45 credits per spin. Several guards read it, so a change to lines or bet counts only
   * after the next refresh.
   */
  int totalBet;
  /**
   * Amount read from the bonus-win key. loadPreferences moves it into winAmount and sets it back
   * to 0.
   */
  int pendingBonusWin;
  /**
   * Remaining spin steps per column for the current spin: column 1 starts at 3 and the others at
   * 1. A column is dealt in the step that brings its count to 0.
   */
  int reelSpinsColumn1;
  int reelSpinsColumn2;
  int reelSpinsColumn3;
  int reelSpinsColumn4;
  int reelSpinsColumn5;
  /**
   * Double round state: 0 not started, 2 cards dealt and awaiting a pick, 1 picked and won or tied
   * (double can be pressed again), 3 picked and lost.
   */
  int doubleState;
  /**
   * Written as 2, 3 or 4 for 3, 4 or 5 bonus columns right before the bonus activity starts.
   */
  int gameCount;
  /**
   * Stored under start_game. The back key shows the rating dialog when it is 5, and the dialog's
   * now button sets it to 6.
   */
  int startCounter;

  /**
   * Sample IDs returned by SoundPool.load in onCreate and passed to play.
   */
  private int drumSound;
  private int cardSound;
  private int infoSound;
  private int doubleSound;
  private int winDoubleSound;
  private int bonusSound;
  private int creditsSound;
  private int winLineSound1;
  private int winLineSound2;
  private int winLineSound3;
  private int winLineSound4;
  private int betOneSound;
  private int betMaxSound;
  private int lineSound1;
  private int lineSound3;
  private int lineSound5;
  private int lineSound7;
  private int lineSound9;

  /**
   * Released in onDestroy; play calls after that do not sound.
   */
  private SoundPool soundPool;

  /**
   * Locale-formatted copies of totalBet, winAmount and credits, rebuilt in each refreshDisplay.
   */
  String betString;
  String winString;
  String creditString;
  private c_2 appBrainAdView;
  private MMAdView mmediaAdView;
  /**
   * Which banner the next timer tick shows, cycling 0, 1, 2, 3; each show method stores the next
   * value before building its banner.
   */
  int adMode;
  Timer adTimer;
  TimerTask adTask;
  
  /**
   * dealingColumn holds the column being dealt (1 to 5), or 0 between spins. pickRandomSymbol uses
   * it to avoid repeated values within that column.
   */
  int dealingColumn;
  
  /**
   * Symbol value of each of the 15 cells, numbered column by column so cells 1 to 3 form column 1.
   * Values 1 to 8 are line symbols and 10 is the bonus symbol.
   */
  int cellValue1;
  int cellValue2;
  int cellValue3;
  int cellValue4;
  int cellValue5;
  int cellValue6;
  int cellValue7;
  int cellValue8;
  int cellValue9;
  int cellValue10;
  int cellValue11;
  int cellValue12;
  int cellValue13;
  int cellValue14;
  int cellValue15;
  
  /**
   * Output of pickRandomSymbol: the image resource, the symbol value and the raw draw from 0 to
   * 104.
   */
  int randomSymbolRes;
  int randomSymbolValue;
  int randomSymbolIndex;
  
  /**
   * Deck positions 0 to 51 of the dealer card and the four player cards. pickRandomCard redraws on
   * a match with any of them.
   */
  int dealerCardIndex;
  int cardIndex1;
  int cardIndex2;
  int cardIndex3;
  int cardIndex4;
  int randomCardIndex;
  
  /**
   * Card ranks from 2 to 14, compared directly in the card pick cases of onClick.
   */
  int dealerCardRank;
  int cardRank1;
  int cardRank2;
  int cardRank3;
  int cardRank4;
  int randomCardRank;

  
  /**
   * Image resource last dealt to each cell, set together with cellValue in the dealCell methods.
   */
  int cellIconRes1;
  int cellIconRes2;
  int cellIconRes3;
  int cellIconRes4;
  int cellIconRes5;
  int cellIconRes6;
  int cellIconRes7;
  int cellIconRes8;
  int cellIconRes9;
  int cellIconRes10;
  int cellIconRes11;
  int cellIconRes12;
  int cellIconRes13;
  int cellIconRes14;
  int cellIconRes15;
  
  /**
   * Face image of each player card, put on its button only when that card is picked.
   */
  int cardRes1;
  int cardRes2;
  int cardRes3;
  int cardRes4;
  
  int randomCardRes;

  /**
   * Animation-list drawables: the looping info button animation and the bonus cell animation.
   */
  int infoAnimRes = R.anim.anim_info;
  int bonusAnimRes = R.anim.anim_bonus;

  /**
   * Symbol images; symbolRes9 is the image used for the bonus value 10.
   */
  int symbolRes0 = R.drawable.icon_0;
  int symbolRes1 = R.drawable.icon_1;
  int symbolRes2 = R.drawable.icon_2;
  int symbolRes3 = R.drawable.icon_3;
  int symbolRes4 = R.drawable.icon_4;
  int symbolRes5 = R.drawable.icon_5;
  int symbolRes6 = R.drawable.icon_6;
  int symbolRes7 = R.drawable.icon_7;
  int symbolRes8 = R.drawable.icon_8;
  int symbolRes9 = R.drawable.icon_9;

  /**
   * cardBackRes is the face-down image; the other fields are the 52 faces, four image sets for
   * ranks 2 to 14.
   */
  int cardBackRes = R.drawable.card_0;
  int cardBubRes2 = R.drawable.card_bub_2;
  int cardChiRes2 = R.drawable.card_chi_2;
  int cardBubRes3 = R.drawable.card_bub_3;
  int cardChiRes3 = R.drawable.card_chi_3;
  int cardBubRes4 = R.drawable.card_bub_4;
  int cardChiRes4 = R.drawable.card_chi_4;
  int cardBubRes5 = R.drawable.card_bub_5;
  int cardChiRes5 = R.drawable.card_chi_5;
  int cardBubRes6 = R.drawable.card_bub_6;
  int cardChiRes6 = R.drawable.card_chi_6;
  int cardBubRes7 = R.drawable.card_bub_7;
  int cardChiRes7 = R.drawable.card_chi_7;
  int cardBubRes8 = R.drawable.card_bub_8;
  int cardChiRes8 = R.drawable.card_chi_8;
  int cardBubRes9 = R.drawable.card_bub_9;
  int cardChiRes9 = R.drawable.card_chi_9;
  int cardBubRes10 = R.drawable.card_bub_10;
  int cardChiRes10 = R.drawable.card_chi_10;
  int cardBubRes11 = R.drawable.card_bub_11;
  int cardChiRes11 = R.drawable.card_chi_11;
  int cardBubRes12 = R.drawable.card_bub_12;
  int cardChiRes12 = R.drawable.card_chi_12;
  int cardBubRes13 = R.drawable.card_bub_13;
  int cardChiRes13 = R.drawable.card_chi_13;
  int cardBubRes14 = R.drawable.card_bub_14;
  int cardChiRes14 = R.drawable.card_chi_14;
  int cardKreRes2 = R.drawable.card_kre_2;
  int cardPikRes2 = R.drawable.card_pik_2;
  int cardKreRes3 = R.drawable.card_kre_3;
  int cardPikRes3 = R.drawable.card_pik_3;
  int cardKreRes4 = R.drawable.card_kre_4;
  int cardPikRes4 = R.drawable.card_pik_4;
  int cardKreRes5 = R.drawable.card_kre_5;
  int cardPikRes5 = R.drawable.card_pik_5;
  int cardKreRes6 = R.drawable.card_kre_6;
  int cardPikRes6 = R.drawable.card_pik_6;
  int cardKreRes7 = R.drawable.card_kre_7;
  int cardPikRes7 = R.drawable.card_pik_7;
  int cardKreRes8 = R.drawable.card_kre_8;
  int cardPikRes8 = R.drawable.card_pik_8;
  int cardKreRes9 = R.drawable.card_kre_9;
  int cardPikRes9 = R.drawable.card_pik_9;
  int cardKreRes10 = R.drawable.card_kre_10;
  int cardPikRes10 = R.drawable.card_pik_10;
  int cardKreRes11 = R.drawable.card_kre_11;
  int cardPikRes11 = R.drawable.card_pik_11;
  int cardKreRes12 = R.drawable.card_kre_12;
  int cardPikRes12 = R.drawable.card_pik_12;
  int cardKreRes13 = R.drawable.card_kre_13;
  int cardPikRes13 = R.drawable.card_pik_13;
  int cardKreRes14 = R.drawable.card_kre_14;
  int cardPikRes14 = R.drawable.card_pik_14;
  
/**
 * Builds the screen, loads sounds and animations, restores saved state and starts the ads. Views
 * must be looked up before loadPreferences, because a stored bonus win makes it call
 * refreshDisplay, which writes to the text views and button backgrounds.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.game);

    bannerContainer = findViewById(R.id.banner_show);
    // Inflated with no parent so each can later be added to bannerContainer on its own.
    mmediaBannerView = LayoutInflater.from(this).inflate(R.layout.banner_mmedia, null);
    mobfoxBannerView = LayoutInflater.from(this).inflate(R.layout.banner_mobfox, null);
    startAppBannerView = LayoutInflater.from(this).inflate(R.layout.banner_startapp, null);
    StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
    
    // Lets the volume keys adjust the music stream that the SoundPool plays on.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // Up to 10 sounds can play at once. load returns IDs that play later takes with a volume of
    // 1.0 or 0.5, priority 0, no loop and normal rate.
    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    drumSound = soundPool.load(this, R.raw.s_baraban, 1);
    betMaxSound = soundPool.load(this, R.raw.s_bet_max, 1);
    betOneSound = soundPool.load(this, R.raw.s_bet_one, 1);
    bonusSound = soundPool.load(this, R.raw.s_bonus, 1);
    cardSound = soundPool.load(this, R.raw.s_card, 1);
    creditsSound = soundPool.load(this, R.raw.s_credits, 1);
    doubleSound = soundPool.load(this, R.raw.s_double, 1);
    infoSound = soundPool.load(this, R.raw.s_info, 1);
    lineSound1 = soundPool.load(this, R.raw.s_lines_1, 1);
    lineSound3 = soundPool.load(this, R.raw.s_lines_3, 1);
    lineSound5 = soundPool.load(this, R.raw.s_lines_5, 1);
    lineSound7 = soundPool.load(this, R.raw.s_lines_7, 1);
    lineSound9 = soundPool.load(this, R.raw.s_lines_9, 1);
    winDoubleSound = soundPool.load(this, R.raw.s_win_double, 1);
    winLineSound1 = soundPool.load(this, R.raw.s_win_line_1, 1);
    winLineSound2 = soundPool.load(this, R.raw.s_win_line_2, 1);
    winLineSound3 = soundPool.load(this, R.raw.s_win_line_3, 1);
    winLineSound4 = soundPool.load(this, R.raw.s_win_line_4, 1); 

    handler = new Handler();

    // Two animations per column, set on that column's flipper before each showNext.
    column1InAnimation = AnimationUtils.loadAnimation(this, R.anim.flipin);
    column1OutAnimation = AnimationUtils.loadAnimation(this, R.anim.flipout);
    column2InAnimation = AnimationUtils.loadAnimation(this, R.anim.flipin);
    column2OutAnimation = AnimationUtils.loadAnimation(this, R.anim.flipout);
    column3InAnimation = AnimationUtils.loadAnimation(this, R.anim.flipin);
    column3OutAnimation = AnimationUtils.loadAnimation(this, R.anim.flipout);
    column4InAnimation = AnimationUtils.loadAnimation(this, R.anim.flipin);
    column4OutAnimation = AnimationUtils.loadAnimation(this, R.anim.flipout);
    column5InAnimation = AnimationUtils.loadAnimation(this, R.anim.flipin);
    column5OutAnimation = AnimationUtils.loadAnimation(this, R.anim.flipout);

    reelColumn1 = findViewById(R.id.flip_column_1);
    reelColumn2 = findViewById(R.id.flip_column_2);
    reelColumn3 = findViewById(R.id.flip_column_3);
    reelColumn4 = findViewById(R.id.flip_column_4);
    reelColumn5 = findViewById(R.id.flip_column_5);

    doubleSwitcher = findViewById(R.id.switcher_baraban_double);
    drumGroup = findViewById(R.id.group_baraban);
    doubleGroup = findViewById(R.id.group_double);
    
    cellView1x1 = findViewById(R.id.icon_1x1);
    cellView1x2 = findViewById(R.id.icon_1x2);
    cellView1x3 = findViewById(R.id.icon_1x3);
    cellView2x1 = findViewById(R.id.icon_2x1);
    cellView2x2 = findViewById(R.id.icon_2x2);
    cellView2x3 = findViewById(R.id.icon_2x3);
    cellView3x1 = findViewById(R.id.icon_3x1);
    cellView3x2 = findViewById(R.id.icon_3x2);
    cellView3x3 = findViewById(R.id.icon_3x3);
    cellView4x1 = findViewById(R.id.icon_4x1);
    cellView4x2 = findViewById(R.id.icon_4x2);
    cellView4x3 = findViewById(R.id.icon_4x3);
    cellView5x1 = findViewById(R.id.icon_5x1);
    cellView5x2 = findViewById(R.id.icon_5x2);
    cellView5x3 = findViewById(R.id.icon_5x3);

    indicatorLeft1 = findViewById(R.id.indicator_L1);
    indicatorLeft2 = findViewById(R.id.indicator_L2);
    indicatorLeft3 = findViewById(R.id.indicator_L3);
    indicatorLeft4 = findViewById(R.id.indicator_L4);
    indicatorLeft5 = findViewById(R.id.indicator_L5);
    indicatorLeft6 = findViewById(R.id.indicator_L6);
    indicatorLeft7 = findViewById(R.id.indicator_L7);
    indicatorLeft8 = findViewById(R.id.indicator_L8);
    indicatorLeft9 = findViewById(R.id.indicator_L9);
    indicatorRight1 = findViewById(R.id.indicator_R1);
    indicatorRight2 = findViewById(R.id.indicator_R2);
    indicatorRight3 = findViewById(R.id.indicator_R3);
    indicatorRight4 = findViewById(R.id.indicator_R4);
    indicatorRight5 = findViewById(R.id.indicator_R5);
    indicatorRight6 = findViewById(R.id.indicator_R6);
    indicatorRight7 = findViewById(R.id.indicator_R7);
    indicatorRight8 = findViewById(R.id.indicator_R8);
    indicatorRight9 = findViewById(R.id.indicator_R9);

    lineView1 = findViewById(R.id.view_line);
    lineView2 = findViewById(R.id.view_line_2);
    lineView3 = findViewById(R.id.view_line_3);
    lineView4 = findViewById(R.id.view_line_4);
    lineView5 = findViewById(R.id.view_line_5);
    lineView6 = findViewById(R.id.view_line_6);
    lineView7 = findViewById(R.id.view_line_7);
    lineView8 = findViewById(R.id.view_line_8);
    lineView9 = findViewById(R.id.view_line_9);
    dealerCardView = findViewById(R.id.card_dialer);

    lineButton1 = findViewById(R.id.button_line_1);
    // Clicks go to onClick; the system click sound is turned off so that only the game's own
    // SoundPool sounds play.
    lineButton1.setOnClickListener(this);
    lineButton1.setSoundEffectsEnabled(false);
    lineButton3 = findViewById(R.id.button_line_3);
    lineButton3.setOnClickListener(this);
    lineButton3.setSoundEffectsEnabled(false);
    lineButton5 = findViewById(R.id.button_line_5);
    lineButton5.setOnClickListener(this);
    lineButton5.setSoundEffectsEnabled(false);
    lineButton7 = findViewById(R.id.button_line_7);
    lineButton7.setOnClickListener(this);
    lineButton7.setSoundEffectsEnabled(false);
    lineButton9 = findViewById(R.id.button_line_9);
    lineButton9.setOnClickListener(this);
    lineButton9.setSoundEffectsEnabled(false);
    infoButton = findViewById(R.id.button_info);
    infoButton.setOnClickListener(this);
    infoButton.setSoundEffectsEnabled(false);
    betButton = findViewById(R.id.button_bet);
    betButton.setOnClickListener(this);
    betButton.setSoundEffectsEnabled(false);
    doubleButton = findViewById(R.id.button_double);
    doubleButton.setOnClickListener(this);
    doubleButton.setSoundEffectsEnabled(false);
    spinButton = findViewById(R.id.button_spin);
    spinButton.setOnClickListener(this);
    spinButton.setSoundEffectsEnabled(false);
    autoButton = findViewById(R.id.button_auto);
    autoButton.setOnClickListener(this);
    autoButton.setSoundEffectsEnabled(false);
    cardButton1 = findViewById(R.id.button_card1);
    cardButton1.setOnClickListener(this);
    cardButton1.setSoundEffectsEnabled(false);
    cardButton2 = findViewById(R.id.button_card2);
    cardButton2.setOnClickListener(this);
    cardButton2.setSoundEffectsEnabled(false);
    cardButton3 = findViewById(R.id.button_card3);
    cardButton3.setOnClickListener(this);
    cardButton3.setSoundEffectsEnabled(false);
    cardButton4 = findViewById(R.id.button_card4);
    cardButton4.setOnClickListener(this);
    cardButton4.setSoundEffectsEnabled(false);

    betText = findViewById(R.id.text_bet);
    // Loads the counter font from the app's assets for the bet, win and credit fields.
    betText.setTypeface(Typeface.createFromAsset(getAssets(), "bedr cyr.ttf"));
    winText = findViewById(R.id.text_win);
    winText.setTypeface(Typeface.createFromAsset(getAssets(), "bedr cyr.ttf"));
    creditText = findViewById(R.id.text_credit);
    creditText.setTypeface(Typeface.createFromAsset(getAssets(), "bedr cyr.ttf"));
    // The info button background is an animation list that keeps running while the screen exists.
    infoButton.setBackgroundResource(infoAnimRes);
    infoButtonAnimation = (AnimationDrawable) infoButton.getBackground();
    infoButtonAnimation.start();
    // Input starts enabled before the saved state is loaded.
    gameState = 1;
    
    loadPreferences();
    
    // A missing bet level (0) becomes 1, so totalBet is not 0 once lines are chosen.
    if (betLevel == 0) {
      betLevel = 1;
    }

    // Zero credits, whether nothing was saved or the balance ran out, resets to 250 on each
    // creation of the screen.
    if (credits == 0) {
      credits = 250;
    }
    
    // Draws the restored or default values and saves them at once.
    refreshDisplay();
    // Ad rotation starts at once and repeats every 30 seconds until the back key or onDestroy
    // cancels the timer.
    startAdTimer();

  }

  /**
   * Refreshes online from the active network. refreshDisplay calls it, so the flag is only as
   * current as the last display refresh.
   */
  public void updateConnectionState()
  {
    // With no active network getActiveNetworkInfo returns null, which counts as offline.
    connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    networkInfo = connectivityManager.getActiveNetworkInfo();
    if ((networkInfo != null) && (networkInfo.isConnected()))
    {
    	online = 1;
    }
    else
    {
    	online = 0;
    }
  }

  /**
   * Paired with the call in onStop; the two must stay in matching lifecycle methods.
   */
  @Override
  protected void onStart() {
    super.onStart();
    l.a((Context) this).a(this);
  }

  /**
   * Re-reads saved state on every return to this screen, for example from the bonus or info
   * screen, so a value stored under the bonus-win key meanwhile is added to winAmount before the
   * redraw. It also runs right after onCreate, so state is loaded twice at startup.
   */
  @Override
  protected void onResume() {
    super.onResume();
    loadPreferences();
    refreshDisplay();
  }

  /**
   * Stops auto-play whenever the screen leaves the foreground, so no spin is clicked while another
   * activity is shown.
   */
  @Override
  protected void onPause() {
    super.onPause();
    autoMode = 0;
  }

  @Override
  public void onStop() {
    super.onStop();
    l.a((Context) this).b(this);
  }

  /**
   * Stops the ad rotation and frees the loaded sounds when the activity is destroyed.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    adTimer.cancel();
    soundPool.release();
  }

  /**
   * Adds multiplier times betLevel to winAmount, then redraws (which also saves). For example, a
   * multiplier of 30 at bet 5 adds 150.
   */
  public void addWin(int multiplier)
  {
    winAmount += multiplier * betLevel;
    refreshDisplay();
  }

  /**
   * Central redraw run after nearly every state change. It tracks maxWin, recomputes totalBet,
   * formats the three counters, refreshes the connection flag, buttons and line indicators, and
   * saves state. Because refreshButtons can click spin, a call here can start a spin while
   * auto-play is on.
   */
  public void refreshDisplay()
  {
    if (winAmount > maxWin)
    {
      maxWin = winAmount;
    }
    totalBet = selectedLines * betLevel;
    // The integer instance uses the default locale's digit grouping, so 12345 shows as "12,345" in
    // an English locale.
    this.betString = NumberFormat.getIntegerInstance().format(totalBet);
    betText.setText(this.betString);
    this.winString = NumberFormat.getIntegerInstance().format(winAmount);
    winText.setText(this.winString);
    this.creditString = NumberFormat.getIntegerInstance().format(credits);
    creditText.setText(this.creditString);
    updateConnectionState();
    refreshButtons();
    refreshLineIndicators();
    savePreferences();
  }

  /**
   * refreshAutoButton runs last; it may perform a spin click, and that click's own refresh then
   * redraws everything with the new state.
   */
  public void refreshButtons()
  {
    refreshLineButtons();
    refreshBetButton();
    refreshSpinButtons();
    refreshAutoButton();
  }

  public void refreshLineButtons()
  {
    // While input is disabled or a win is uncollected, all five buttons show their idle image.
    // Otherwise the button matching selectedLines is shown active; with selectedLines 0 no image
    // is changed.
    if ((gameState == 0) || (winAmount > 0))
    {
      lineButton1.setBackgroundResource(R.drawable.button_line_1);
      lineButton3.setBackgroundResource(R.drawable.button_line_3);
      lineButton5.setBackgroundResource(R.drawable.button_line_5);
      lineButton7.setBackgroundResource(R.drawable.button_line_7);
      lineButton9.setBackgroundResource(R.drawable.button_line_9);
      return;
    }
    if (selectedLines == 1)
    {
      lineButton1.setBackgroundResource(R.drawable.button_line_1_active);
      lineButton3.setBackgroundResource(R.drawable.button_line_3);
      lineButton5.setBackgroundResource(R.drawable.button_line_5);
      lineButton7.setBackgroundResource(R.drawable.button_line_7);
      lineButton9.setBackgroundResource(R.drawable.button_line_9);
      return;
    }
    if (selectedLines == 3)
    {
      lineButton3.setBackgroundResource(R.drawable.button_line_3_active);
      lineButton1.setBackgroundResource(R.drawable.button_line_1);
      lineButton5.setBackgroundResource(R.drawable.button_line_5);
      lineButton7.setBackgroundResource(R.drawable.button_line_7);
      lineButton9.setBackgroundResource(R.drawable.button_line_9);
      return;
    }
    if (selectedLines == 5)
    {
      lineButton5.setBackgroundResource(R.drawable.button_line_5_active);
      lineButton1.setBackgroundResource(R.drawable.button_line_1);
      lineButton3.setBackgroundResource(R.drawable.button_line_3);
      lineButton7.setBackgroundResource(R.drawable.button_line_7);
      lineButton9.setBackgroundResource(R.drawable.button_line_9);
      return;
    }
    if (selectedLines == 7)
    {
      lineButton7.setBackgroundResource(R.drawable.button_line_7_active);
      lineButton1.setBackgroundResource(R.drawable.button_line_1);
      lineButton3.setBackgroundResource(R.drawable.button_line_3);
      lineButton5.setBackgroundResource(R.drawable.button_line_5);
      lineButton9.setBackgroundResource(R.drawable.button_line_9);
      return;
    }
    if (selectedLines == 9)
    {
      lineButton9.setBackgroundResource(R.drawable.button_line_9_active);
      lineButton1.setBackgroundResource(R.drawable.button_line_1);
      lineButton3.setBackgroundResource(R.drawable.button_line_3);
      lineButton5.setBackgroundResource(R.drawable.button_line_5);
      lineButton7.setBackgroundResource(R.drawable.button_line_7);
    }
  }

  /**
   * The bet button is shown active only when input is enabled, no win is pending and a bet exists.
   */
  public void refreshBetButton()
  {
    if ((gameState == 0) || (winAmount > 0))
    {
      betButton.setBackgroundResource(R.drawable.button_bet);
      return;
    }
    if (gameState == 1)
    {
      if (totalBet == 0)
      {
        betButton.setBackgroundResource(R.drawable.button_bet);
        return;
      }
      betButton.setBackgroundResource(R.drawable.button_bet_active);
    }
  }

  /**
   * Chooses the spin and double images from gameState, totalBet, credits, winAmount and
   * doubleState.
   */
  public void refreshSpinButtons()
  {
    if ((gameState == 0) || (totalBet == 0))
    {
      spinButton.setBackgroundResource(R.drawable.button_spin);
      doubleButton.setBackgroundResource(R.drawable.button_double);
      return;
    }
    // When credits do not cover the bet, spin can still collect a pending win (both buttons
    // active) or leave a lost double round (doubleState 3, spin active); otherwise both are idle.
    // For example, credits 20 with totalBet 45 and no win greys both out.
    if ((credits == 0) || (totalBet > credits))
    {
      if (winAmount > 0)
      {
        spinButton.setBackgroundResource(R.drawable.button_spin_active);
        doubleButton.setBackgroundResource(R.drawable.button_double_active);
        return;
      }
      if (doubleState != 3) {
        spinButton.setBackgroundResource(R.drawable.button_spin);
        doubleButton.setBackgroundResource(R.drawable.button_double);
        return;
      }
      spinButton.setBackgroundResource(R.drawable.button_spin_active);
      return;
    }
  
  // Enough credits: spin is active, and double is active only if there is a win to risk and the
  // last double was not lost.
  if (gameState == 1)
  {
    if ((winAmount > 0) && (doubleState != 3))
    {
      doubleButton.setBackgroundResource(R.drawable.button_double_active);
    }
    else
    {
      doubleButton.setBackgroundResource(R.drawable.button_double);
    }
    spinButton.setBackgroundResource(R.drawable.button_spin_active);
  }
  }

  /**
   * Drives auto-play. After updateAutoMode, state 1 clicks spin at once, and state 2 waits 700 ms,
   * switches to 1 and clicks. Every refreshButtons reaches here, including the one in
   * enableInputDelayed: a click while a win is pending collects it, the next one spins, and clicks
   * made while gameState is 0 return early in onClick, which keeps auto-play to one spin at a
   * time.
   */
  public void refreshAutoButton()
  {
    updateAutoMode();
    // With auto-play impossible, or double cards waiting for a pick, only the idle image is set,
    // so no automatic spin is clicked in those states.
    if ((autoMode == -1) || (doubleState == 2))
    {
      autoButton.setBackgroundResource(R.drawable.button_auto);
      return;
    }
    if (autoMode == 0)
    {
      autoButton.setBackgroundResource(R.drawable.button_auto_off);
      return;
    }
    if (autoMode == 1)
    {
      autoButton.setBackgroundResource(R.drawable.button_auto_on);
      spinButton.performClick();
      return;
    }
    if (autoMode == 2)
    {
      autoButton.setBackgroundResource(R.drawable.button_auto_on);
      // A fresh main-thread Handler gives the 700 ms pause before the first automatic spin.
      new Handler().postDelayed(new Runnable()
      {
        public void run()
        {
          autoMode = 1;
          spinButton.performClick();
        }
      }
      , 700L);
    }
  }

  /**
   * Sets -1 when no spin is possible (no bet, no credits or bet above credits) and nothing is
   * pending, meaning no win and input enabled. Once a spin is affordable again, -1 becomes 0;
   * other values are left alone, so the player's on or off choice survives. For example, credits
   * 30, totalBet 45, winAmount 0 and gameState 1 give -1.
   */
  public void updateAutoMode()
  {
    if ((totalBet == 0) || (credits == 0) || (totalBet > credits))
    {
      if ((winAmount <= 0) && (gameState == 1))
      {
        autoMode = -1;
      }
    } else if (autoMode < 0) {
      autoMode = 0;
    }
  }

  /**
   * Single click handler for every button, dispatched by view ID. Guard clauses return without
   * redrawing; every case that leaves the switch normally ends in refreshDisplay, which redraws
   * and saves.
   */
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.button_line_1:
    	// Lines cannot change while input is disabled or while a win waits to be collected or
    	// doubled.
    	if ((gameState == 0) || (winAmount > 0)) {
    		return;
    	}
        selectedLines = 1;
        soundPool.play(lineSound1, 1.0F, 1.0F, 0, 0, 1.0F);
        // Previews the new line set on lineView1; refreshDisplay below then lights the matching
        // indicators and buttons.
        showSelectedLine();
        break;
      
    case R.id.button_line_3:
    	if ((gameState == 0) || (winAmount > 0)) {
    		return;
    	}
        selectedLines = 3;
        soundPool.play(lineSound3, 1.0F, 1.0F, 0, 0, 1.0F);
        showSelectedLine();
        break;
      
    case R.id.button_line_5:
    	if ((gameState == 0) || (winAmount > 0)) {
    		return;
    	}
        selectedLines = 5;
        soundPool.play(lineSound5, 1.0F, 1.0F, 0, 0, 1.0F);
        showSelectedLine();
        break;
       
    case R.id.button_line_7:
    	if ((gameState == 0) || (winAmount > 0)) {
    		return;
    	}
        selectedLines = 7;
        soundPool.play(lineSound7, 1.0F, 1.0F, 0, 0, 1.0F);
        showSelectedLine();
        break;
       
    case R.id.button_line_9:
    	if ((gameState == 0) || (winAmount > 0)) {
    		return;
    	}
        selectedLines = 9;
        soundPool.play(lineSound9, 1.0F, 1.0F, 0, 0, 1.0F);
        showSelectedLine();
        break;
        
    case R.id.button_info:
        soundPool.play(infoSound, 1.0F, 1.0F, 0, 0, 1.0F);
        // Opens the info screen; onPause then stops any auto-play.
        startActivity(new Intent(this, Info.class));
        break;
        
    case R.id.button_bet:
      // Bet needs enabled input, no pending win and at least one chosen line (totalBet from the
      // last refresh).
      if ((gameState == 0) || (winAmount > 0) || (totalBet == 0)) {
    	  return;
      }
      // Steps betLevel by 1 up to 5, by 5 up to 30, by 10 up to 50 and by 25 up to 100, and from
      // 100 back to 1.
      if (betLevel < 5) {
        betLevel += 1;
      } else if (betLevel < 30) {
        betLevel += 5;
      } else if (betLevel < 50) {
        betLevel += 10;
      } else if (betLevel < 100) {
        betLevel += 25;
      } else if (betLevel == 100) {
        betLevel = 1;
      }
      // The max sound marks reaching 100; every other level, including the wrap to 1, plays the
      // single-step sound.
      if (betLevel < 100) {
        soundPool.play(betOneSound, 1.0F, 1.0F, 0, 0, 1.0F);
      }
      if (betLevel == 100) {
        soundPool.play(betMaxSound, 1.0F, 1.0F, 0, 0, 1.0F);
      }
      break;
      
      case R.id.button_double:
      // Double needs enabled input, a bet and a win to risk.
      if ((gameState == 0) || (totalBet == 0) || (winAmount == 0)) {
    	  return;
      }
      // First double of a win: switch to the card view, deal the dealer card and four player
      // cards, show the backs and lock input until a card is picked.
      if (doubleState == 0) {
        soundPool.play(doubleSound, 0.5F, 0.5F, 0, 0, 1.0F);
        doubleSwitcher.showNext();
        dealAllCards();
        cardButton1.setBackgroundResource(cardBackRes);
        cardButton2.setBackgroundResource(cardBackRes);
        cardButton3.setBackgroundResource(cardBackRes);
        cardButton4.setBackgroundResource(cardBackRes);
        doubleState = 2;
        gameState = 0;
      }
      // Double again after a won or tied pick: the card view is already shown, so only a new deal
      // is needed.
      if (doubleState == 1) {
        soundPool.play(cardSound, 1.0F, 1.0F, 0, 0, 1.0F);
        dealAllCards();
        cardButton1.setBackgroundResource(cardBackRes);
        cardButton2.setBackgroundResource(cardBackRes);
        cardButton3.setBackgroundResource(cardBackRes);
        cardButton4.setBackgroundResource(cardBackRes);
        doubleState = 2;
        gameState = 0;
      }
      break;
      
      case R.id.button_spin:
      // A spin needs enabled input and a bet; doubleState 2 keeps gameState 0, so spin cannot
      // leave an unfinished card pick.
      if ((gameState == 0) || (totalBet == 0))
      {
    	  return;
      }
      else
      {
        // Clears any payline overlays or line preview left on screen.
        if (lineShown == 1)
        {
          lineView1.setBackgroundResource(R.drawable.line_0);
          lineView2.setBackgroundResource(R.drawable.line_0);
          lineView3.setBackgroundResource(R.drawable.line_0);
          lineView4.setBackgroundResource(R.drawable.line_0);
          lineView5.setBackgroundResource(R.drawable.line_0);
          lineView6.setBackgroundResource(R.drawable.line_0);
          lineView7.setBackgroundResource(R.drawable.line_0);
          lineView8.setBackgroundResource(R.drawable.line_0);
          lineView9.setBackgroundResource(R.drawable.line_0);
          lineShown = 0;
        }
        // Leaving a finished double round (won, tied or lost) returns the switcher to the reels
        // and re-enables input.
        if ((doubleState == 1) || (doubleState == 3))
        {
          doubleSwitcher.showPrevious();
          doubleState = 0;
          gameState = 1;
          if ((credits == 0) || (totalBet > credits))
          {
            spinButton.setBackgroundResource(R.drawable.button_spin);
          }
        }
        // A pending win turns this press into a collect: winAmount moves into credits and no spin
        // starts. For example, credits 200 and a win of 90 give credits 290.
        if (winAmount > 0)
        {
          soundPool.play(creditsSound, 1.0F, 1.0F, 0, 0, 1.0F);
          credits += winAmount;
          winAmount = 0;
          break;
        }
        if (winAmount == 0)
        {
          // A new spin starts only if credits cover totalBet.
          if ((credits == 0) || (totalBet > credits))
          {
            return;
          }
          // Locks input, resets per-spin state and debits the whole bet up front; for example 5
          // lines at bet 10 take 50 credits.
          gameState = 0;
          dealingColumn = 0;
          doubleState = 0;
          winLineCounter = 0;
          credits -= totalBet;
          // Column 1 takes three 200 ms steps and columns 2 to 5 one each, so the columns are
          // dealt at about 500, 700, 900, 1100 and 1300 ms after the press.
          reelSpinsColumn1 = 3;
          reelSpinsColumn2 = 1;
          reelSpinsColumn3 = 1;
          reelSpinsColumn4 = 1;
          reelSpinsColumn5 = 1;
          soundPool.play(drumSound, 0.5F, 0.5F, 0, 0, 1.0F);
          advanceReelSpin();
          // settleSpin runs at 2100 ms, after the last column is dealt at about 1300 ms, so it
          // scores the fresh cellValues.
          new Handler().postDelayed(new Runnable()
          {
            public void run()
            {
            	settleSpin();
            }
          }
          , 2100L);
        }
      }
      break;
      
      case R.id.button_auto:
      // Auto-play is refused without a network connection.
      if (online == 0)
      {
    	  Toast.makeText(getApplicationContext(), "No connection to the Internet.", Toast.LENGTH_LONG).show();
    	  break;
      }
      // From off with input enabled, auto-play is armed (state 2, picked up in refreshAutoButton);
      // from on it is switched off; a press in the armed state changes nothing. While -1 the press
      // returns without redrawing.
      if (autoMode != -1)
      {
        if ((autoMode == 0) && (gameState == 1))
        {
          autoMode = 2;
          break;
        }
        if (autoMode == 1) {
          autoMode = 0;
        }
        break;
      }
      return;
    
    case R.id.button_card1:
    // Only counts while cards await a pick. The picked card is revealed and its rank beats, ties
    // or loses to the dealer's rank.
    if (doubleState == 2)
    {
      soundPool.play(cardSound, 1.0F, 1.0F, 0, 0, 1.0F);
      cardButton1.setBackgroundResource(cardRes1);
      // A higher rank doubles the win; for example 40 becomes 80 when a 12 beats a dealer 9.
      if (dealerCardRank < cardRank1)
      {
        soundPool.play(winDoubleSound, 1.0F, 1.0F, 0, 0, 1.0F);
        winAmount *= 2;
        doubleState = 1;
        gameState = 1;
        break;
      }
      // A tie keeps the win unchanged and allows doubling again.
      if (dealerCardRank == cardRank1)
      {
        doubleState = 1;
        gameState = 1;
        break;
      }
      // A lower rank forfeits the win; doubleState 3 leaves only spin active, to return to the
      // reels.
      winAmount = 0;
      doubleState = 3;
      gameState = 1;
    }
    break;
    
    case R.id.button_card2:
    // Same pick rules as card 1, for player card 2.
    if (doubleState == 2)
    {
      soundPool.play(cardSound, 1.0F, 1.0F, 0, 0, 1.0F);
      cardButton2.setBackgroundResource(cardRes2);
      if (dealerCardRank < cardRank2)
      {
        soundPool.play(winDoubleSound, 1.0F, 1.0F, 0, 0, 1.0F);
        winAmount *= 2;
        doubleState = 1;
        gameState = 1;
        break;
      }
      if (dealerCardRank == cardRank2)
      {
        doubleState = 1;
        gameState = 1;
        break;
      }
      winAmount = 0;
      doubleState = 3;
      gameState = 1;
    }
    break;
    
    case R.id.button_card3:
    // Same pick rules as card 1, for player card 3.
    if (doubleState == 2)
    {
      soundPool.play(cardSound, 1.0F, 1.0F, 0, 0, 1.0F);
      cardButton3.setBackgroundResource(cardRes3);
      if (dealerCardRank < cardRank3)
      {
        soundPool.play(winDoubleSound, 1.0F, 1.0F, 0, 0, 1.0F);
        winAmount *= 2;
        doubleState = 1;
        gameState = 1;
        break;
      }
      if (dealerCardRank == cardRank3)
      {
        doubleState = 1;
        gameState = 1;
        break;
      }
      winAmount = 0;
      doubleState = 3;
      gameState = 1;
    }
    break;
    
    case R.id.button_card4:
    // Same pick rules as card 1, for player card 4.
    if (doubleState == 2)
    {
      soundPool.play(cardSound, 1.0F, 1.0F, 0, 0, 1.0F);
      cardButton4.setBackgroundResource(cardRes4);
      if (dealerCardRank < cardRank4)
      {
        soundPool.play(winDoubleSound, 1.0F, 1.0F, 0, 0, 1.0F);
        winAmount *= 2;
        doubleState = 1;
        gameState = 1;
        break;
      }
      if (dealerCardRank == cardRank4)
      {
        doubleState = 1;
        gameState = 1;
        break;
      }
      winAmount = 0;
      doubleState = 3;
      gameState = 1;
    }
    break;

    default:
    break;
    }
    
    // Redraws, saves and, with auto-play on, may click spin again.
    refreshDisplay();
  }

  /**
   * Previews the chosen line set on lineView1 and marks it shown, so the next spin clears it.
   */
  public void showSelectedLine()
  {
    if (selectedLines == 1)
    {
      lineView1.setBackgroundResource(R.drawable.line_1);
      lineShown = 1;
      return;
    }
    if (selectedLines == 3)
    {
      lineView1.setBackgroundResource(R.drawable.lines_3);
      lineShown = 1;
      return;
    }
    if (selectedLines == 5)
    {
      lineView1.setBackgroundResource(R.drawable.lines_5);
      lineShown = 1;
      return;
    }
    if (selectedLines == 7)
    {
      lineView1.setBackgroundResource(R.drawable.lines_7);
      lineShown = 1;
      return;
    }
    if (selectedLines == 9)
    {
      lineView1.setBackgroundResource(R.drawable.lines_9);
      lineShown = 1;
    }
  }

  /**
   * Lights indicators 1 to selectedLines on both sides and shows the rest unlit; for example 5
   * lines light 1 to 5 and leave 6 to 9 dark. With 0 lines all are unlit.
   */
  public void refreshLineIndicators()
  {
    if (selectedLines == 0)
    {
      indicatorLeft1.setImageResource(R.drawable.title_line_1_0);
      indicatorLeft2.setImageResource(R.drawable.title_line_2_0);
      indicatorLeft3.setImageResource(R.drawable.title_line_3_0);
      indicatorLeft4.setImageResource(R.drawable.title_line_4_0);
      indicatorLeft5.setImageResource(R.drawable.title_line_5_0);
      indicatorLeft6.setImageResource(R.drawable.title_line_6_0);
      indicatorLeft7.setImageResource(R.drawable.title_line_7_0);
      indicatorLeft8.setImageResource(R.drawable.title_line_8_0);
      indicatorLeft9.setImageResource(R.drawable.title_line_9_0);

      indicatorRight1.setImageResource(R.drawable.title_line_1_0);
      indicatorRight2.setImageResource(R.drawable.title_line_2_0);
      indicatorRight3.setImageResource(R.drawable.title_line_3_0);
      indicatorRight4.setImageResource(R.drawable.title_line_4_0);
      indicatorRight5.setImageResource(R.drawable.title_line_5_0);
      indicatorRight6.setImageResource(R.drawable.title_line_6_0);
      indicatorRight7.setImageResource(R.drawable.title_line_7_0);
      indicatorRight8.setImageResource(R.drawable.title_line_8_0);
      indicatorRight9.setImageResource(R.drawable.title_line_9_0);
    } else {
      if (selectedLines == 1) {
        indicatorLeft1.setImageResource(R.drawable.title_line_1);
        indicatorLeft2.setImageResource(R.drawable.title_line_2_0);
        indicatorLeft3.setImageResource(R.drawable.title_line_3_0);
        indicatorLeft4.setImageResource(R.drawable.title_line_4_0);
        indicatorLeft5.setImageResource(R.drawable.title_line_5_0);
        indicatorLeft6.setImageResource(R.drawable.title_line_6_0);
        indicatorLeft7.setImageResource(R.drawable.title_line_7_0);
        indicatorLeft8.setImageResource(R.drawable.title_line_8_0);
        indicatorLeft9.setImageResource(R.drawable.title_line_9_0);

        indicatorRight1.setImageResource(R.drawable.title_line_1);
        indicatorRight2.setImageResource(R.drawable.title_line_2_0);
        indicatorRight3.setImageResource(R.drawable.title_line_3_0);
        indicatorRight4.setImageResource(R.drawable.title_line_4_0);
        indicatorRight5.setImageResource(R.drawable.title_line_5_0);
        indicatorRight6.setImageResource(R.drawable.title_line_6_0);
        indicatorRight7.setImageResource(R.drawable.title_line_7_0);
        indicatorRight8.setImageResource(R.drawable.title_line_8_0);
        indicatorRight9.setImageResource(R.drawable.title_line_9_0);
      } else if (selectedLines == 3) {
        indicatorLeft1.setImageResource(R.drawable.title_line_1);
        indicatorLeft2.setImageResource(R.drawable.title_line_2);
        indicatorLeft3.setImageResource(R.drawable.title_line_3);
        indicatorLeft4.setImageResource(R.drawable.title_line_4_0);
        indicatorLeft5.setImageResource(R.drawable.title_line_5_0);
        indicatorLeft6.setImageResource(R.drawable.title_line_6_0);
        indicatorLeft7.setImageResource(R.drawable.title_line_7_0);
        indicatorLeft8.setImageResource(R.drawable.title_line_8_0);
        indicatorLeft9.setImageResource(R.drawable.title_line_9_0);

        indicatorRight1.setImageResource(R.drawable.title_line_1);
        indicatorRight2.setImageResource(R.drawable.title_line_2);
        indicatorRight3.setImageResource(R.drawable.title_line_3);
        indicatorRight4.setImageResource(R.drawable.title_line_4_0);
        indicatorRight5.setImageResource(R.drawable.title_line_5_0);
        indicatorRight6.setImageResource(R.drawable.title_line_6_0);
        indicatorRight7.setImageResource(R.drawable.title_line_7_0);
        indicatorRight8.setImageResource(R.drawable.title_line_8_0);
        indicatorRight9.setImageResource(R.drawable.title_line_9_0);
      } else if (selectedLines == 5) {
        indicatorLeft1.setImageResource(R.drawable.title_line_1);
        indicatorLeft2.setImageResource(R.drawable.title_line_2);
        indicatorLeft3.setImageResource(R.drawable.title_line_3);
        indicatorLeft4.setImageResource(R.drawable.title_line_4);
        indicatorLeft5.setImageResource(R.drawable.title_line_5);
        indicatorLeft6.setImageResource(R.drawable.title_line_6_0);
        indicatorLeft7.setImageResource(R.drawable.title_line_7_0);
        indicatorLeft8.setImageResource(R.drawable.title_line_8_0);
        indicatorLeft9.setImageResource(R.drawable.title_line_9_0);

        indicatorRight1.setImageResource(R.drawable.title_line_1);
        indicatorRight2.setImageResource(R.drawable.title_line_2);
        indicatorRight3.setImageResource(R.drawable.title_line_3);
        indicatorRight4.setImageResource(R.drawable.title_line_4);
        indicatorRight5.setImageResource(R.drawable.title_line_5);
        indicatorRight6.setImageResource(R.drawable.title_line_6_0);
        indicatorRight7.setImageResource(R.drawable.title_line_7_0);
        indicatorRight8.setImageResource(R.drawable.title_line_8_0);
        indicatorRight9.setImageResource(R.drawable.title_line_9_0);
      } else if (selectedLines == 7) {
        indicatorLeft1.setImageResource(R.drawable.title_line_1);
        indicatorLeft2.setImageResource(R.drawable.title_line_2);
        indicatorLeft3.setImageResource(R.drawable.title_line_3);
        indicatorLeft4.setImageResource(R.drawable.title_line_4);
        indicatorLeft5.setImageResource(R.drawable.title_line_5);
        indicatorLeft6.setImageResource(R.drawable.title_line_6);
        indicatorLeft7.setImageResource(R.drawable.title_line_7);
        indicatorLeft8.setImageResource(R.drawable.title_line_8_0);
        indicatorLeft9.setImageResource(R.drawable.title_line_9_0);

        indicatorRight1.setImageResource(R.drawable.title_line_1);
        indicatorRight2.setImageResource(R.drawable.title_line_2);
        indicatorRight3.setImageResource(R.drawable.title_line_3);
        indicatorRight4.setImageResource(R.drawable.title_line_4);
        indicatorRight5.setImageResource(R.drawable.title_line_5);
        indicatorRight6.setImageResource(R.drawable.title_line_6);
        indicatorRight7.setImageResource(R.drawable.title_line_7);
        indicatorRight8.setImageResource(R.drawable.title_line_8_0);
        indicatorRight9.setImageResource(R.drawable.title_line_9_0);
      } else if (selectedLines == 9) {
        indicatorLeft1.setImageResource(R.drawable.title_line_1);
        indicatorLeft2.setImageResource(R.drawable.title_line_2);
        indicatorLeft3.setImageResource(R.drawable.title_line_3);
        indicatorLeft4.setImageResource(R.drawable.title_line_4);
        indicatorLeft5.setImageResource(R.drawable.title_line_5);
        indicatorLeft6.setImageResource(R.drawable.title_line_6);
        indicatorLeft7.setImageResource(R.drawable.title_line_7);
        indicatorLeft8.setImageResource(R.drawable.title_line_8);
        indicatorLeft9.setImageResource(R.drawable.title_line_9);

        indicatorRight1.setImageResource(R.drawable.title_line_1);
        indicatorRight2.setImageResource(R.drawable.title_line_2);
        indicatorRight3.setImageResource(R.drawable.title_line_3);
        indicatorRight4.setImageResource(R.drawable.title_line_4);
        indicatorRight5.setImageResource(R.drawable.title_line_5);
        indicatorRight6.setImageResource(R.drawable.title_line_6);
        indicatorRight7.setImageResource(R.drawable.title_line_7);
        indicatorRight8.setImageResource(R.drawable.title_line_8);
        indicatorRight9.setImageResource(R.drawable.title_line_9);
      }
    }
  }

// Spins the leftmost column that still has spins left; columns to its right keep flipping along.
public void advanceReelSpin()
{
  // When column 5 has no steps left the chain ends; after spinColumn5 deals the last column, its
  // delayed call arrives here and does nothing.
  if (this.reelSpinsColumn5 > 0)
  {
    if (this.reelSpinsColumn4 > 0)
    {
      if (this.reelSpinsColumn3 > 0)
      {
        if (this.reelSpinsColumn2 > 0)
        {
          if (this.reelSpinsColumn1 > 0)
          {
            spinColumn1();
          }
          else
          {
            spinColumn2();
          }
        }
        else
        {
          spinColumn3();
        }
      }
      else
      {
        spinColumn4();
      }
    }
    else
    {
      spinColumn5();
    }
  }
}

/**
 * One 200 ms step: take a step from column 1, flip all columns now and again at 100 ms, deal
 * column 1 at 100 ms if this was its last step, and call advanceReelSpin at 200 ms for the next
 * step.
 */
public void spinColumn1()
{
this.reelSpinsColumn1--;
    flipAllColumns();
    // Both posts go to the same main-thread Handler, so the 100 ms flip and deal run before the
    // 200 ms advance.
    Handler stepHandler = new Handler();
    stepHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        flipAllColumns();
        if (reelSpinsColumn1 == 0) {
          dealColumn1();
        }
      }
    }
    , 100L);
    stepHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        advanceReelSpin();
      }
    }
    , 200L);
}

/**
 * Same step as spinColumn1, for column 2; column 1 has stopped, so only columns 2 to 5 flip.
 */
public void spinColumn2()
{
this.reelSpinsColumn2--;
    flipColumns2To5();
    Handler stepHandler = new Handler();
    stepHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        flipColumns2To5();
        if (reelSpinsColumn2 == 0) {
          dealColumn2();
        }
      }
    }
    , 100L);
    stepHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        advanceReelSpin();
      }
    }
    , 200L);
}

/**
 * Same step for column 3; only columns 3 to 5 flip.
 */
public void spinColumn3()
{
this.reelSpinsColumn3--;
    flipColumns3To5();
    Handler stepHandler = new Handler();
    stepHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        flipColumns3To5();
        if (reelSpinsColumn3 == 0) {
          dealColumn3();
        }
      }
    }
    , 100L);
  stepHandler.postDelayed(new Runnable()
  {
    public void run()
    {
      advanceReelSpin();
    }
  }
  , 200L);
}

/**
 * Same step for column 4; only columns 4 and 5 flip.
 */
public void spinColumn4()
{
this.reelSpinsColumn4--;
    flipColumns4To5();
    Handler stepHandler = new Handler();
    stepHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        flipColumns4To5();
        if (reelSpinsColumn4 == 0) {
          dealColumn4();
        }
      }
    }
    , 100L);
    stepHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        advanceReelSpin();
      }
    }
    , 200L);
}

/**
 * Last column's step; after it is dealt, the 200 ms call to advanceReelSpin finds no steps left.
 */
public void spinColumn5()
{
this.reelSpinsColumn5--;
    flipColumn5();
    Handler stepHandler = new Handler();
    stepHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        flipColumn5();
        if (reelSpinsColumn5 == 0) {
          dealColumn5();
        }
      }
    }
    , 100L);
    stepHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        advanceReelSpin();
      }
    }
    , 200L);
}

/**
 * Sets the in and out animations before each showNext so every column's change of child is
 * animated.
 */
public void flipAllColumns()
{
this.reelColumn1.setInAnimation(column1InAnimation);
    this.reelColumn1.setOutAnimation(column1OutAnimation);
    this.reelColumn1.showNext();
    this.reelColumn2.setInAnimation(column2InAnimation);
    this.reelColumn2.setOutAnimation(column2OutAnimation);
    this.reelColumn2.showNext();
    this.reelColumn3.setInAnimation(column3InAnimation);
    this.reelColumn3.setOutAnimation(column3OutAnimation);
    this.reelColumn3.showNext();
    this.reelColumn4.setInAnimation(column4InAnimation);
    this.reelColumn4.setOutAnimation(column4OutAnimation);
    this.reelColumn4.showNext();
    this.reelColumn5.setInAnimation(column5InAnimation);
    this.reelColumn5.setOutAnimation(column5OutAnimation);
    this.reelColumn5.showNext();
}

/**
 * Column 1 has already stopped, so it is left out.
 */
public void flipColumns2To5()
{
    this.reelColumn2.setInAnimation(column2InAnimation);
    this.reelColumn2.setOutAnimation(column2OutAnimation);
    this.reelColumn2.showNext();
    this.reelColumn3.setInAnimation(column3InAnimation);
    this.reelColumn3.setOutAnimation(column3OutAnimation);
    this.reelColumn3.showNext();
    this.reelColumn4.setInAnimation(column4InAnimation);
    this.reelColumn4.setOutAnimation(column4OutAnimation);
    this.reelColumn4.showNext();
    this.reelColumn5.setInAnimation(column5InAnimation);
    this.reelColumn5.setOutAnimation(column5OutAnimation);
    this.reelColumn5.showNext();
}

public void flipColumns3To5()
{
    this.reelColumn3.setInAnimation(column3InAnimation);
    this.reelColumn3.setOutAnimation(column3OutAnimation);
    this.reelColumn3.showNext();
    this.reelColumn4.setInAnimation(column4InAnimation);
    this.reelColumn4.setOutAnimation(column4OutAnimation);
    this.reelColumn4.showNext();
    this.reelColumn5.setInAnimation(column5InAnimation);
    this.reelColumn5.setOutAnimation(column5OutAnimation);
    this.reelColumn5.showNext();
}

public void flipColumns4To5()
{
    this.reelColumn4.setInAnimation(column4InAnimation);
    this.reelColumn4.setOutAnimation(column4OutAnimation);
    this.reelColumn4.showNext();
    this.reelColumn5.setInAnimation(column5InAnimation);
    this.reelColumn5.setOutAnimation(column5OutAnimation);
    this.reelColumn5.showNext();
}

public void flipColumn5() {
this.reelColumn5.setInAnimation(column5InAnimation);
this.reelColumn5.setOutAnimation(column5OutAnimation);
this.reelColumn5.showNext();
}

/**
 * dealCellN fills cell N with a fresh symbol, storing its value, its image and the view
 * background. Cell 3(c-1)+r is column c, row r, so cell 1 is 1x1 and cell 5 is 2x2.
 */
public void dealCell1()
{
    pickRandomSymbol();
    this.cellValue1 = this.randomSymbolValue;
    this.cellIconRes1 = this.randomSymbolRes;
    this.cellView1x1.setBackgroundResource(this.randomSymbolRes);
}

public void dealCell2()
{
    pickRandomSymbol();
    this.cellValue2 = this.randomSymbolValue;
    this.cellIconRes2 = this.randomSymbolRes;
    this.cellView1x2.setBackgroundResource(this.randomSymbolRes);
}

public void dealCell3()
{
    pickRandomSymbol();
    this.cellValue3 = this.randomSymbolValue;
    this.cellIconRes3 = this.randomSymbolRes;
    this.cellView1x3.setBackgroundResource(this.randomSymbolRes);
}

/**
 * Cells 4 to 6 form column 2.
 */
public void dealCell4()
{
    pickRandomSymbol();
    this.cellValue4 = this.randomSymbolValue;
    this.cellIconRes4 = this.randomSymbolRes;
    this.cellView2x1.setBackgroundResource(this.randomSymbolRes);
}

public void dealCell5()
{
    pickRandomSymbol();
    this.cellValue5 = this.randomSymbolValue;
    this.cellIconRes5 = this.randomSymbolRes;
    this.cellView2x2.setBackgroundResource(this.randomSymbolRes);
}

public void dealCell6()
{
    pickRandomSymbol();
    this.cellValue6 = this.randomSymbolValue;
    this.cellIconRes6 = this.randomSymbolRes;
    this.cellView2x3.setBackgroundResource(this.randomSymbolRes);
}

/**
 * Cells 7 to 9 form column 3.
 */
public void dealCell7()
{
    pickRandomSymbol();
    this.cellValue7 = this.randomSymbolValue;
    this.cellIconRes7 = this.randomSymbolRes;
    this.cellView3x1.setBackgroundResource(this.randomSymbolRes);
}

public void dealCell8()
{
    pickRandomSymbol();
    this.cellValue8 = this.randomSymbolValue;
    this.cellIconRes8 = this.randomSymbolRes;
    this.cellView3x2.setBackgroundResource(this.randomSymbolRes);
}

public void dealCell9()
{
    pickRandomSymbol();
    this.cellValue9 = this.randomSymbolValue;
    this.cellIconRes9 = this.randomSymbolRes;
    this.cellView3x3.setBackgroundResource(this.randomSymbolRes);
}

/**
 * Cells 10 to 12 form column 4.
 */
public void dealCell10()
{
    pickRandomSymbol();
    this.cellValue10 = this.randomSymbolValue;
    this.cellIconRes10 = this.randomSymbolRes;
    this.cellView4x1.setBackgroundResource(this.randomSymbolRes);
}

public void dealCell11()
{
    pickRandomSymbol();
    this.cellValue11 = this.randomSymbolValue;
    this.cellIconRes11 = this.randomSymbolRes;
    this.cellView4x2.setBackgroundResource(this.randomSymbolRes);
}

public void dealCell12()
{
    pickRandomSymbol();
    this.cellValue12 = this.randomSymbolValue;
    this.cellIconRes12 = this.randomSymbolRes;
    this.cellView4x3.setBackgroundResource(this.randomSymbolRes);
}

/**
 * Cells 13 to 15 form column 5.
 */
public void dealCell13()
{
    pickRandomSymbol();
    this.cellValue13 = this.randomSymbolValue;
    this.cellIconRes13 = this.randomSymbolRes;
    this.cellView5x1.setBackgroundResource(this.randomSymbolRes);
}

public void dealCell14()
{
    pickRandomSymbol();
    this.cellValue14 = this.randomSymbolValue;
    this.cellIconRes14 = this.randomSymbolRes;
    this.cellView5x2.setBackgroundResource(this.randomSymbolRes);
}

public void dealCell15()
{
    pickRandomSymbol();
    this.cellValue15 = this.randomSymbolValue;
    this.cellIconRes15 = this.randomSymbolRes;
    this.cellView5x3.setBackgroundResource(this.randomSymbolRes);
}

public void settleSpin()
{
    winDelay = 0;
    if (selectedLines > 0)
    {
      // Payline 1: row 2 of every column (cells 2, 5, 8, 11, 14).
      int result = evaluateLine(cellValue2, cellValue5, cellValue8, cellValue11, cellValue14);
      if (result > 0)
      {
        showWinLine(1, result, winDelay);
        payWinLine(result, winDelay);
        winDelay += 500;
      }
    }
    if (selectedLines > 1)
    {
      // Payline 2: row 1 of every column.
      int result = evaluateLine(cellValue1, cellValue4, cellValue7, cellValue10, cellValue13);
      if (result > 0)
      {
        showWinLine(2, result, winDelay);
        payWinLine(result, winDelay);
        winDelay += 500;
      }
    }
    if (selectedLines > 2)
    {
      // Payline 3: row 3 of every column.
      int result = evaluateLine(cellValue3, cellValue6, cellValue9, cellValue12, cellValue15);
      if (result > 0)
      {
        showWinLine(3, result, winDelay);
        payWinLine(result, winDelay);
        winDelay += 500;
      }
    }
    if (selectedLines > 3)
    {
      // Payline 4: rows 1, 2, 3, 2, 1 across the columns.
      int result = evaluateLine(cellValue1, cellValue5, cellValue9, cellValue11, cellValue13);
      if (result > 0)
      {
        showWinLine(4, result, winDelay);
        payWinLine(result, winDelay);
        winDelay += 500;
      }
    }
    if (selectedLines > 4)
    {
      // Payline 5: rows 3, 2, 1, 2, 3.
      int result = evaluateLine(cellValue3, cellValue5, cellValue7, cellValue11, cellValue15);
      if (result > 0)
      {
        showWinLine(5, result, winDelay);
        payWinLine(result, winDelay);
        winDelay += 500;
      }
    }
    if (selectedLines > 5)
    {
      // Payline 6: rows 1, 1, 2, 1, 1.
      int result = evaluateLine(cellValue1, cellValue4, cellValue8, cellValue10, cellValue13);
      if (result > 0)
      {
        showWinLine(6, result, winDelay);
        payWinLine(result, winDelay);
        winDelay += 500;
      }
    }
    if (selectedLines > 6)
    {
      // Payline 7: rows 3, 3, 2, 3, 3.
      int result = evaluateLine(cellValue3, cellValue6, cellValue8, cellValue12, cellValue15);
      if (result > 0)
      {
        showWinLine(7, result, winDelay);
        payWinLine(result, winDelay);
        winDelay += 500;
      }
    }
    if (selectedLines > 7)
    {
      // Payline 8: rows 2, 3, 3, 3, 2.
      int result = evaluateLine(cellValue2, cellValue6, cellValue9, cellValue12, cellValue14);
      if (result > 0)
      {
        showWinLine(8, result, winDelay);
        payWinLine(result, winDelay);
        winDelay += 500;
      }
    }
    if (selectedLines > 8)
    {
      // Payline 9: rows 2, 1, 1, 1, 2.
      int result = evaluateLine(cellValue2, cellValue4, cellValue7, cellValue10, cellValue14);
      if (result > 0)
      {
        showWinLine(9, result, winDelay);
        payWinLine(result, winDelay);
        winDelay += 500;
      }
    }
    // The bonus check comes after the lines. Line overlays are cleared when the bonus animation
    // starts, the bonus screen opens 5000 ms later, and the icons are reset 200 ms after that.
    if (selectedLines > 0)
    {
      int bonusColumns = evaluateBonusPattern();
      if (bonusColumns > 0)
      {
        clearLineHighlights(winDelay);
        animateBonusSymbols(bonusColumns, winDelay);
        resetBonusSymbols(bonusColumns, winDelay + 5200);
        startBonusRound(bonusColumns, winDelay + 5000);
        winDelay += 5500;
      }
    }
    // Input returns only after the last scheduled step; until then gameState 0 blocks the buttons
    // and pauses auto-play.
    enableInputDelayed(winDelay);
}

/**
 * Re-enables input after the delay and redraws the buttons; through refreshAutoButton this is
 * where auto-play clicks the next spin.
 */
public void enableInputDelayed(int delay)
{
  handler.postDelayed(new Runnable()
  {
    public void run()
    {
      gameState = 1;
      refreshButtons();
    }
  }
  , delay);
}

/**
 * At the delay, draws the overlay for the given payline, marks an overlay as shown and plays the
 * next win sound.
 */
public void showWinLine(final int line, final int result, int delay)
{
  this.handler.postDelayed(new Runnable()
  {
    public void run()
    {
      if ((line == 1) && (result > 0))
      {
        lineView1.setBackgroundResource(R.drawable.line_1);
        lineShown = 1;
        winLineCounter += 1;
        playWinLineSound();
      }
      else if ((line == 2) && (result > 0))
      {
        lineView2.setBackgroundResource(R.drawable.line_2);
        lineShown = 1;
        winLineCounter += 1;
        playWinLineSound();
      }
      else if ((line == 3) && (result > 0))
      {
        lineView3.setBackgroundResource(R.drawable.line_3);
        lineShown = 1;
        winLineCounter += 1;
        playWinLineSound();
      }
      else if ((line == 4) && (result > 0))
      {
        lineView4.setBackgroundResource(R.drawable.line_4);
        lineShown = 1;
        winLineCounter += 1;
        playWinLineSound();
      }
      else if ((line == 5) && (result > 0))
      {
        lineView5.setBackgroundResource(R.drawable.line_5);
        lineShown = 1;
        winLineCounter += 1;
        playWinLineSound();
      }
      else if ((line == 6) && (result > 0))
      {
        lineView6.setBackgroundResource(R.drawable.line_6);
        lineShown = 1;
        winLineCounter += 1;
        playWinLineSound();
      }
      else if ((line == 7) && (result > 0))
      {
        lineView7.setBackgroundResource(R.drawable.line_7);
        lineShown = 1;
        winLineCounter += 1;
        playWinLineSound();
      }
      else if ((line == 8) && (result > 0))
      {
        lineView8.setBackgroundResource(R.drawable.line_8);
        lineShown = 1;
        winLineCounter += 1;
        playWinLineSound();
      }
      else if ((line == 9) && (result > 0))
      {
        lineView9.setBackgroundResource(R.drawable.line_9);
        lineShown = 1;
        winLineCounter += 1;
        playWinLineSound();
      }
    }
  }
  , delay);
}

/**
 * Picks a sound by how many lines were shown so far: the 1st line plays sound 2, the 2nd sound 1,
 * the 3rd sound 3 and the 4th sound 4. The counter then restarts, so a 5th line plays sound 2
 * again.
 */
public void playWinLineSound()
{
    if (winLineCounter == 1) {
      soundPool.play(winLineSound2, 1.0F, 1.0F, 0, 0, 1.0F);
    } else if (winLineCounter == 2) {
      soundPool.play(winLineSound1, 1.0F, 1.0F, 0, 0, 1.0F);
    } else if (winLineCounter == 3) {
      soundPool.play(winLineSound3, 1.0F, 1.0F, 0, 0, 1.0F);
    } else if (winLineCounter == 4) {
      soundPool.play(winLineSound4, 1.0F, 1.0F, 0, 0, 1.0F);
      winLineCounter = 0;
    }
}

/**
 * Blanks all nine overlays at the delay, so the bonus animation plays on an uncluttered board.
 */
public void clearLineHighlights(int delay)
{
    handler.postDelayed(new Runnable()
    {
      public void run()
      {
        lineView1.setBackgroundResource(R.drawable.line_0);
        lineView2.setBackgroundResource(R.drawable.line_0);
        lineView3.setBackgroundResource(R.drawable.line_0);
        lineView4.setBackgroundResource(R.drawable.line_0);
        lineView5.setBackgroundResource(R.drawable.line_0);
        lineView6.setBackgroundResource(R.drawable.line_0);
        lineView7.setBackgroundResource(R.drawable.line_0);
        lineView8.setBackgroundResource(R.drawable.line_0);
        lineView9.setBackgroundResource(R.drawable.line_0);
        lineShown = 0;
      }
    }
    , delay);
}

/**
 * Maps a result code from evaluateLine to a multiplier and adds it through addWin at the given
 * delay. Multipliers by symbol for 3, 4 and 5 matches are: 1 gives 2, 3, 10; 2 gives 3, 5, 20; 3
 * gives 5, 10, 50; 4 gives 10, 30, 100; 5 gives 20, 50, 200; 6 gives 30, 100, 500; 7 gives 100,
 * 500, 2000; 8 gives 200, 1000, 5000. For example, 58 at bet 2 adds 10000.
 */
public void payWinLine(final int result, int delay)
{
  handler.postDelayed(new Runnable()
  {
    public void run()
    {
      if (result > 0)
      {
        if (result == 31) {
          addWin(2);
        }
        if (result == 41) {
          addWin(3);
        }
        if (result == 32) {
          addWin(3);
        }
        if (result == 42) {
          addWin(5);
        }
        if (result == 33) {
          addWin(5);
        }
        if (result == 51) {
          addWin(10);
        }
        if (result == 43) {
          addWin(10);
        }
        if (result == 34) {
          addWin(10);
        }
        if (result == 52) {
          addWin(20);
        }
        if (result == 35) {
          addWin(20);
        }
        if (result == 44) {
          addWin(30);
        }
        if (result == 36) {
          addWin(30);
        }
        if (result == 53) {
          addWin(50);
        }
        if (result == 45) {
          addWin(50);
        }
        if (result == 54) {
          addWin(100);
        }
        if (result == 46) {
          addWin(100);
        }
        if (result == 37) {
          addWin(100);
        }
        if (result == 55) {
          addWin(200);
        }
        if (result == 38) {
          addWin(200);
        }
        if (result == 56) {
          addWin(500);
        }
        if (result == 47) {
          addWin(500);
        }
        if (result == 48) {
          addWin(1000);
        }
        if (result == 57) {
          addWin(2000);
        }
        if (result == 58) {
          addWin(5000);
        }
      }
    }
  }
  , delay);
}

/**
 * Replaces every bonus cell's icon with the bonus animation, keeps the drawable per column, starts
 * them together and plays the bonus sound. A dealt column never holds the same value twice, so
 * each column has at most one bonus cell and one drawable slot per column is enough.
 */
public void animateBonusSymbols(final int bonusColumns, int delay)
{
  handler.postDelayed(new Runnable()
  {
    public void run()
    {
      int bonusInColumn1 = 0;
      int bonusInColumn2 = 0;
      if (bonusColumns > 0)
      {
        if (cellValue1 == 10)
        {
          cellView1x1.setBackgroundResource(bonusAnimRes);
          winAnim1 = (AnimationDrawable) cellView1x1.getBackground();
          bonusInColumn1 = 1;
        }
        if (cellValue2 == 10)
        {
          cellView1x2.setBackgroundResource(bonusAnimRes);
          winAnim1 = (AnimationDrawable) cellView1x2.getBackground();
          bonusInColumn1 = 1;
        }
        if (cellValue3 == 10)
        {
          cellView1x3.setBackgroundResource(bonusAnimRes);
          winAnim1 = (AnimationDrawable) cellView1x3.getBackground();
          bonusInColumn1 = 1;
        }
        if (cellValue4 == 10)
        {
          cellView2x1.setBackgroundResource(bonusAnimRes);
          winAnim2 = (AnimationDrawable) cellView2x1.getBackground();
          bonusInColumn2 = 1;
        }
        if (cellValue5 == 10)
        {
          cellView2x2.setBackgroundResource(bonusAnimRes);
          winAnim2 = (AnimationDrawable) cellView2x2.getBackground();
          bonusInColumn2 = 1;
        }
        if (cellValue6 == 10)
        {
          cellView2x3.setBackgroundResource(bonusAnimRes);
          winAnim2 = (AnimationDrawable) cellView2x3.getBackground();
          bonusInColumn2 = 1;
        }
        int bonusInColumn3 = 0;
        if (cellValue7 == 10)
        {
          cellView3x1.setBackgroundResource(bonusAnimRes);
          winAnim3 = (AnimationDrawable) cellView3x1.getBackground();
          bonusInColumn3 = 1;
        }
        if (cellValue8 == 10)
        {
          cellView3x2.setBackgroundResource(bonusAnimRes);
          winAnim3 = (AnimationDrawable) cellView3x2.getBackground();
          bonusInColumn3 = 1;
        }
        if (cellValue9 == 10)
        {
          cellView3x3.setBackgroundResource(bonusAnimRes);
          winAnim3 = (AnimationDrawable) cellView3x3.getBackground();
          bonusInColumn3 = 1;
        }
        int bonusInColumn4 = 0;
        if (cellValue10 == 10)
        {
          cellView4x1.setBackgroundResource(bonusAnimRes);
          winAnim4 = (AnimationDrawable) cellView4x1.getBackground();
          bonusInColumn4 = 1;
        }
        if (cellValue11 == 10)
        {
          cellView4x2.setBackgroundResource(bonusAnimRes);
          winAnim4 = (AnimationDrawable) cellView4x2.getBackground();
          bonusInColumn4 = 1;
        }
        if (cellValue12 == 10)
        {
          cellView4x3.setBackgroundResource(bonusAnimRes);
          winAnim4 = (AnimationDrawable) cellView4x3.getBackground();
          bonusInColumn4 = 1;
        }
        int bonusInColumn5 = 0;
        if (cellValue13 == 10)
        {
          cellView5x1.setBackgroundResource(bonusAnimRes);
          winAnim5 = (AnimationDrawable) cellView5x1.getBackground();
          bonusInColumn5 = 1;
        }
        if (cellValue14 == 10)
        {
          cellView5x2.setBackgroundResource(bonusAnimRes);
          winAnim5 = (AnimationDrawable) cellView5x2.getBackground();
          bonusInColumn5 = 1;
        }
        if (cellValue15 == 10)
        {
          cellView5x3.setBackgroundResource(bonusAnimRes);
          winAnim5 = (AnimationDrawable) cellView5x3.getBackground();
          bonusInColumn5 = 1;
        }
        if (bonusInColumn1 != 0) {
          winAnim1.start();
        }
        if (bonusInColumn2 != 0) {
          winAnim2.start();
        }
        if (bonusInColumn3 != 0) {
          winAnim3.start();
        }
        if (bonusInColumn4 != 0) {
          winAnim4.start();
        }
        if (bonusInColumn5 != 0) {
          winAnim5.start();
        }
        soundPool.play(bonusSound, 1.0F, 1.0F, 0, 0, 1.0F);
      }
    }
  }
  , delay);
}

/**
 * Puts the still bonus image back on each bonus cell, 200 ms after the bonus screen was started.
 */
public void resetBonusSymbols(final int bonusColumns, int delay)
{
  handler.postDelayed(new Runnable()
  {
    public void run()
    {
      if (bonusColumns > 0)
      {
        if (cellValue1 == 10) {
          cellView1x1.setBackgroundResource(symbolRes9);
        }
        if (cellValue2 == 10) {
          cellView1x2.setBackgroundResource(symbolRes9);
        }
        if (cellValue3 == 10) {
          cellView1x3.setBackgroundResource(symbolRes9);
        }
        if (cellValue4 == 10) {
          cellView2x1.setBackgroundResource(symbolRes9);
        }
        if (cellValue5 == 10) {
          cellView2x2.setBackgroundResource(symbolRes9);
        }
        if (cellValue6 == 10) {
          cellView2x3.setBackgroundResource(symbolRes9);
        }
        if (cellValue7 == 10) {
          cellView3x1.setBackgroundResource(symbolRes9);
        }
        if (cellValue8 == 10) {
          cellView3x2.setBackgroundResource(symbolRes9);
        }
        if (cellValue9 == 10) {
          cellView3x3.setBackgroundResource(symbolRes9);
        }
        if (cellValue10 == 10) {
          cellView4x1.setBackgroundResource(symbolRes9);
        }
        if (cellValue11 == 10) {
          cellView4x2.setBackgroundResource(symbolRes9);
        }
        if (cellValue12 == 10) {
          cellView4x3.setBackgroundResource(symbolRes9);
        }
        if (cellValue13 == 10) {
          cellView5x1.setBackgroundResource(symbolRes9);
        }
        if (cellValue14 == 10) {
          cellView5x2.setBackgroundResource(symbolRes9);
        }
        if (cellValue15 == 10) {
          cellView5x3.setBackgroundResource(symbolRes9);
        }
      }
    }
  }
  , delay);
}


/**
 * Stops auto-play, stores gameCount (2, 3 or 4 for 3, 4 or 5 bonus columns) and opens the bonus
 * activity. Saving first puts the value in the preferences before that activity starts;
 * evaluateBonusPattern returns only 3, 4 or 5 here, so exactly one branch runs.
 */
public void startBonusRound(final int bonusColumns, int delay)
{
handler.postDelayed(new Runnable()
{
  public void run()
  {
    autoMode = 0;
    if (bonusColumns == 3)
    {
      gameCount = 2;
      savePreferences();
      openBonusActivity();
    }
    if (bonusColumns == 4)
    {
      gameCount = 3;
      savePreferences();
      openBonusActivity();
    }
    if (bonusColumns == 5)
    {
      gameCount = 4;
      savePreferences();
      openBonusActivity();
    }
  }
}
, delay);
}


/**
 * Starts the bonus screen; onPause then stops auto-play, and onResume later reloads any stored
 * bonus win.
 */
public void openBonusActivity()
{
    startActivity(new Intent(this, Bonus.class));
}

/**
 * Called when column 1 stops. dealingColumn is set before dealing so each draw avoids values
 * already in this column.
 */
public void dealColumn1()
{
    dealingColumn = 1;
    dealCell1();
    dealCell2();
    dealCell3();
}

public void dealColumn2()
{
    dealingColumn = 2;
    dealCell4();
    dealCell5();
    dealCell6();
}

public void dealColumn3()
{
    dealingColumn = 3;
    dealCell7();
    dealCell8();
    dealCell9();
}

public void dealColumn4()
{
    dealingColumn = 4;
    dealCell10();
    dealCell11();
    dealCell12();
}

public void dealColumn5()
{
    dealingColumn = 5;
    dealCell13();
    dealCell14();
    dealCell15();
}

/**
 * The dealer card is shown face up at once; its rank is the one every player card is compared
 * against.
 */
public void dealDealerCard()
{
    pickRandomCard();
    this.dealerCardIndex = this.randomCardIndex;
    this.dealerCardRank = this.randomCardRank;
    this.dealerCardView.setBackgroundResource(this.randomCardRes);
}

/**
 * Player card 1 is only remembered here; its face appears when it is picked.
 */
public void dealCard1()
{
    pickRandomCard();
    this.cardIndex1 = this.randomCardIndex;
    this.cardRank1 = this.randomCardRank;
    this.cardRes1 = this.randomCardRes;
}

public void dealCard2()
{
    pickRandomCard();
    this.cardIndex2 = this.randomCardIndex;
    this.cardRank2 = this.randomCardRank;
    this.cardRes2 = this.randomCardRes;
}

public void dealCard3()
{
    pickRandomCard();
    this.cardIndex3 = this.randomCardIndex;
    this.cardRank3 = this.randomCardRank;
    this.cardRes3 = this.randomCardRes;
}

public void dealCard4()
{
    pickRandomCard();
    this.cardIndex4 = this.randomCardIndex;
    this.cardRank4 = this.randomCardRank;
    this.cardRes4 = this.randomCardRes;
}

/**
 * Deals the dealer card first, then the four player cards. Each draw avoids every index stored so
 * far, including those left from the previous deal, so the five cards of one deal are distinct.
 */
public void dealAllCards()
{
    dealDealerCard();
    dealCard1();
    dealCard2();
    dealCard3();
    dealCard4();
}

// Result is 10 * matched count + symbol (e.g. 38 = three of symbol 8), or 0.
// A run counts from either end; symbol 7 also stands in for symbols 1 to 6.
public int evaluateLine(int symbol1, int symbol2, int symbol3, int symbol4, int symbol5)
{
 // Symbol 8 is checked first and accepts no substitute: three, four or five 8s counted from the
 // left. Value 10 matches no test here, so a bonus cell always breaks a run.
 if ((symbol1 == 8) && (symbol2 == 8) && (symbol3 == 8))
 {
   if (symbol4 == 8)
   {
     if (symbol5 == 8) {
       return 58;
     }
     return 48;
   }
   return 38;
 }
 // The same run counted from the right end; a left run wins when both exist.
 if ((symbol5 == 8) && (symbol4 == 8) && (symbol3 == 8))
 {
   if (symbol2 == 8)
   {
     if (symbol1 == 8) {
       return 58;
     }
     return 48;
   }
   return 38;
 }
 // Runs made only of 7s are scored as 7 before 7 is used as a substitute below.
 if ((symbol1 == 7) && (symbol2 == 7) && (symbol3 == 7))
 {
   if (symbol4 == 7)
   {
     if (symbol5 == 7) {
       return 57;
     }
     return 47;
   }
   return 37;
 }
 if ((symbol5 == 7) && (symbol4 == 7) && (symbol3 == 7))
 {
   if (symbol2 == 7)
   {
     if (symbol1 == 7) {
       return 57;
     }
     return 47;
   }
   return 37;
 }
 // Symbol 6 with 7 filling in; for example 7, 7, 6, 1, 2 gives 36.
 if (((symbol1 == 6) || (symbol1 == 7)) && ((symbol2 == 6) || (symbol2 == 7)) && ((symbol3 == 6) || (symbol3 == 7)))
 {
   if ((symbol4 != 6) && (symbol4 != 7)) {
     return 36;
   }
   if ((symbol5 != 6) && (symbol5 != 7)) {
     return 46;
   }
   return 56;
 }
 if (((symbol5 == 6) || (symbol5 == 7)) && ((symbol4 == 6) || (symbol4 == 7)) && ((symbol3 == 6) || (symbol3 == 7)))
 {
   if ((symbol2 != 6) && (symbol2 != 7)) {
     return 36;
   }
   if ((symbol1 != 6) && (symbol1 != 7)) {
     return 46;
   }
   return 56;
 }
 // Symbols 5 down to 2 follow the same left-then-right pattern with higher symbols checked first,
 // so a run that fits two symbols scores as the higher one; for example 6, 6, 7, 5, 5 gives 36,
 // not 35.
 if (((symbol1 == 5) || (symbol1 == 7)) && ((symbol2 == 5) || (symbol2 == 7)) && ((symbol3 == 5) || (symbol3 == 7)))
 {
   if ((symbol4 != 5) && (symbol4 != 7)) {
     return 35;
   }
   if ((symbol5 != 5) && (symbol5 != 7)) {
     return 45;
   }
   return 55;
 }
 if (((symbol5 == 5) || (symbol5 == 7)) && ((symbol4 == 5) || (symbol4 == 7)) && ((symbol3 == 5) || (symbol3 == 7)))
 {
   if ((symbol2 != 5) && (symbol2 != 7)) {
     return 35;
   }
   if ((symbol1 != 5) && (symbol1 != 7)) {
     return 45;
   }
   return 55;
 }
 if (((symbol1 == 4) || (symbol1 == 7)) && ((symbol2 == 4) || (symbol2 == 7)) && ((symbol3 == 4) || (symbol3 == 7)))
 {
   if ((symbol4 != 4) && (symbol4 != 7)) {
     return 34;
   }
   if ((symbol5 != 4) && (symbol5 != 7)) {
     return 44;
   }
   return 54;
 }
 if (((symbol5 == 4) || (symbol5 == 7)) && ((symbol4 == 4) || (symbol4 == 7)) && ((symbol3 == 4) || (symbol3 == 7)))
 {
   if ((symbol2 != 4) && (symbol2 != 7)) {
     return 34;
   }
   if ((symbol1 != 4) && (symbol1 != 7)) {
     return 44;
   }
   return 54;
 }
 if (((symbol1 == 3) || (symbol1 == 7)) && ((symbol2 == 3) || (symbol2 == 7)) && ((symbol3 == 3) || (symbol3 == 7)))
 {
   if ((symbol4 != 3) && (symbol4 != 7)) {
     return 33;
   }
   if ((symbol5 != 3) && (symbol5 != 7)) {
     return 43;
   }
   return 53;
 }
 if (((symbol5 == 3) || (symbol5 == 7)) && ((symbol4 == 3) || (symbol4 == 7)) && ((symbol3 == 3) || (symbol3 == 7)))
 {
   if ((symbol2 != 3) && (symbol2 != 7)) {
     return 33;
   }
   if ((symbol1 != 3) && (symbol1 != 7)) {
     return 43;
   }
   return 53;
 }
 if (((symbol1 == 2) || (symbol1 == 7)) && ((symbol2 == 2) || (symbol2 == 7)) && ((symbol3 == 2) || (symbol3 == 7)))
 {
   if ((symbol4 != 2) && (symbol4 != 7)) {
     return 32;
   }
   if ((symbol5 != 2) && (symbol5 != 7)) {
     return 42;
   }
   return 52;
 }
 if (((symbol5 == 2) || (symbol5 == 7)) && ((symbol4 == 2) || (symbol4 == 7)) && ((symbol3 == 2) || (symbol3 == 7)))
 {
   if ((symbol2 != 2) && (symbol2 != 7)) {
     return 32;
   }
   if ((symbol1 != 2) && (symbol1 != 7)) {
     return 42;
   }
   return 52;
 }
 // Symbol 1 counted from the left.
 if (((symbol1 == 1) || (symbol1 == 7)) && ((symbol2 == 1) || (symbol2 == 7)) && ((symbol3 == 1) || (symbol3 == 7)))
 {
   if ((symbol4 != 1) && (symbol4 != 7)) {
     return 31;
   }
   if ((symbol5 != 1) && (symbol5 != 7)) {
     return 41;
   }
   return 51;
 }
 // Symbol 1 counted from the right, written as an early exit: if any of symbols 3 to 5 is neither
 // 1 nor 7, no run remains and the line pays nothing.
 if (((symbol5 != 1) && (symbol5 != 7)) || ((symbol4 != 1) && (symbol4 != 7)) || ((symbol3 != 1) && (symbol3 != 7)))
 {
   return 0;
 }
 // Extends the right-hand run leftwards: symbol 2 and then symbol 1 must also be 1 or 7.
 if ((symbol2 == 1) || (symbol2 == 7))
 {
   if ((symbol1 == 1) || (symbol1 == 7)) {
     return 51;
   }
   return 41;
 }
 return 31;
}

// Returns how many columns hold the bonus symbol (10): 5, 4 or 3, else 0.
public int evaluateBonusPattern() {
    // All five columns hold a bonus cell.
    if (((cellValue1 == 10) || (cellValue2 == 10) || (cellValue3 == 10)) && ((cellValue4 == 10) || (cellValue5 == 10) || (cellValue6 == 10)) && ((cellValue7 == 10) || (cellValue8 == 10) || (cellValue9 == 10)) && ((cellValue10 == 10) || (cellValue11 == 10) || (cellValue12 == 10)) && ((cellValue13 == 10) || (cellValue14 == 10) || (cellValue15 == 10)))
    {
      return 5;
    }
    // Every way to pick four of the five columns is tested (five tests), then every way to pick
    // three (ten tests). Columns need not be adjacent; for example bonus cells in columns 1, 3 and
    // 5 give 3.
    if (((cellValue1 == 10) || (cellValue2 == 10) || (cellValue3 == 10)) && ((cellValue4 == 10) || (cellValue5 == 10) || (cellValue6 == 10)) && ((cellValue7 == 10) || (cellValue8 == 10) || (cellValue9 == 10)) && ((cellValue10 == 10) || (cellValue11 == 10) || (cellValue12 == 10))) {
      return 4;
    }
    if (((cellValue1 == 10) || (cellValue2 == 10) || (cellValue3 == 10)) && ((cellValue4 == 10) || (cellValue5 == 10) || (cellValue6 == 10)) && ((cellValue7 == 10) || (cellValue8 == 10) || (cellValue9 == 10)) && ((cellValue13 == 10) || (cellValue14 == 10) || (cellValue15 == 10))) {
      return 4;
    }
    if (((cellValue1 == 10) || (cellValue2 == 10) || (cellValue3 == 10)) && ((cellValue4 == 10) || (cellValue5 == 10) || (cellValue6 == 10)) && ((cellValue10 == 10) || (cellValue11 == 10) || (cellValue12 == 10)) && ((cellValue13 == 10) || (cellValue14 == 10) || (cellValue15 == 10))) {
      return 4;
    }
    if (((cellValue1 == 10) || (cellValue2 == 10) || (cellValue3 == 10)) && ((cellValue7 == 10) || (cellValue8 == 10) || (cellValue9 == 10)) && ((cellValue10 == 10) || (cellValue11 == 10) || (cellValue12 == 10)) && ((cellValue13 == 10) || (cellValue14 == 10) || (cellValue15 == 10))) {
      return 4;
    }
    if (((cellValue4 == 10) || (cellValue5 == 10) || (cellValue6 == 10)) && ((cellValue7 == 10) || (cellValue8 == 10) || (cellValue9 == 10)) && ((cellValue10 == 10) || (cellValue11 == 10) || (cellValue12 == 10)) && ((cellValue13 == 10) || (cellValue14 == 10) || (cellValue15 == 10))) {
      return 4;
    }
    if (((cellValue1 == 10) || (cellValue2 == 10) || (cellValue3 == 10)) && ((cellValue4 == 10) || (cellValue5 == 10) || (cellValue6 == 10)) && ((cellValue7 == 10) || (cellValue8 == 10) || (cellValue9 == 10))) {
      return 3;
    }
    if (((cellValue1 == 10) || (cellValue2 == 10) || (cellValue3 == 10)) && ((cellValue4 == 10) || (cellValue5 == 10) || (cellValue6 == 10)) && ((cellValue10 == 10) || (cellValue11 == 10) || (cellValue12 == 10))) {
      return 3;
    }
    if (((cellValue1 == 10) || (cellValue2 == 10) || (cellValue3 == 10)) && ((cellValue4 == 10) || (cellValue5 == 10) || (cellValue6 == 10)) && ((cellValue13 == 10) || (cellValue14 == 10) || (cellValue15 == 10))) {
      return 3;
    }
    if (((cellValue1 == 10) || (cellValue2 == 10) || (cellValue3 == 10)) && ((cellValue7 == 10) || (cellValue8 == 10) || (cellValue9 == 10)) && ((cellValue10 == 10) || (cellValue11 == 10) || (cellValue12 == 10))) {
      return 3;
    }
    if (((cellValue1 == 10) || (cellValue2 == 10) || (cellValue3 == 10)) && ((cellValue7 == 10) || (cellValue8 == 10) || (cellValue9 == 10)) && ((cellValue13 == 10) || (cellValue14 == 10) || (cellValue15 == 10))) {
      return 3;
    }
    if (((cellValue1 == 10) || (cellValue2 == 10) || (cellValue3 == 10)) && ((cellValue10 == 10) || (cellValue11 == 10) || (cellValue12 == 10)) && ((cellValue13 == 10) || (cellValue14 == 10) || (cellValue15 == 10))) {
      return 3;
    }
    if (((cellValue4 == 10) || (cellValue5 == 10) || (cellValue6 == 10)) && ((cellValue7 == 10) || (cellValue8 == 10) || (cellValue9 == 10)) && ((cellValue10 == 10) || (cellValue11 == 10) || (cellValue12 == 10))) {
      return 3;
    }
    if (((cellValue4 == 10) || (cellValue5 == 10) || (cellValue6 == 10)) && ((cellValue7 == 10) || (cellValue8 == 10) || (cellValue9 == 10)) && ((cellValue13 == 10) || (cellValue14 == 10) || (cellValue15 == 10))) {
      return 3;
    }
    if (((cellValue4 == 10) || (cellValue5 == 10) || (cellValue6 == 10)) && ((cellValue10 == 10) || (cellValue11 == 10) || (cellValue12 == 10)) && ((cellValue13 == 10) || (cellValue14 == 10) || (cellValue15 == 10))) {
      return 3;
    }
    if (((cellValue7 == 10) || (cellValue8 == 10) || (cellValue9 == 10)) && ((cellValue10 == 10) || (cellValue11 == 10) || (cellValue12 == 10)) && ((cellValue13 == 10) || (cellValue14 == 10) || (cellValue15 == 10))) {
      return 3;
    }
    return 0;
}

// Picks a weighted random symbol; redraws if it repeats a symbol already in the column being filled.
public void pickRandomSymbol()
{
    // Draws 0 to 104 and maps it to a symbol, so the number of draws per symbol sets its odds:
    // symbol 1 has 23 of 105, 2 has 21, 3 has 18, 4 has 12, 5 has 10, 6 and 8 have 8 each, 7 has 3
    // and the bonus (value 10, image 9) has 2. Each of the 105 draws maps to a case, so both
    // output fields are set on every call.
    this.randomSymbolIndex = (int)(Math.random() * 105.0D);
    switch (this.randomSymbolIndex)
    {
     case 0:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 6:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 11:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 16:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 22:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 27:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 32:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 37:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 42:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 47:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 52:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 57:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 60:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 63:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 68:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 72:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 76:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 80:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 84:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 88:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 92:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 96:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 100:
     this.randomSymbolRes = symbolRes1;
     this.randomSymbolValue = 1;
     break;
     
     case 2:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 7:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 12:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 17:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 23:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 28:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 33:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 38:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 43:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 48:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 53:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 58:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 64:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 69:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 73:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 77:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 81:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 85:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 89:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 93:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 104:
     this.randomSymbolRes = symbolRes2;
     this.randomSymbolValue = 2;
     break;
     
     case 3:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 8:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 13:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 18:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 24:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 29:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 34:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 39:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 44:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 49:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 54:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 59:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 65:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 70:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 74:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 78:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 97:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 101:
     this.randomSymbolRes = symbolRes3;
     this.randomSymbolValue = 3;
     break;
     
     case 4:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;
     
     case 9:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;
     
     case 14:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;
     
     case 19:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;
     
     case 25:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;
     
     case 30:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;
     
     case 82:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;
     
     case 86:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;
     
     case 90:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;

     case 94:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;
     
     case 98:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;
     
     case 102:
     this.randomSymbolRes = symbolRes4;
     this.randomSymbolValue = 4;
     break;
     
     case 15:
     this.randomSymbolRes = symbolRes7;
     this.randomSymbolValue = 7;
     break;
     
     case 20:
     this.randomSymbolRes = symbolRes7;
     this.randomSymbolValue = 7;
     break;
     
     case 26:
     this.randomSymbolRes = symbolRes7;
     this.randomSymbolValue = 7;
     break;
     
     case 31:
     this.randomSymbolRes = symbolRes8;
     this.randomSymbolValue = 8;
     break;
     
     case 36:
     this.randomSymbolRes = symbolRes8;
     this.randomSymbolValue = 8;
     break;
     
     case 41:
     this.randomSymbolRes = symbolRes8;
     this.randomSymbolValue = 8;
     break;
     
     case 46:
     this.randomSymbolRes = symbolRes8;
     this.randomSymbolValue = 8;
     break;
     
     case 51:
     this.randomSymbolRes = symbolRes8;
     this.randomSymbolValue = 8;
     break;
     
     case 56:
     this.randomSymbolRes = symbolRes8;
     this.randomSymbolValue = 8;
     break;
     
     case 62:
     this.randomSymbolRes = symbolRes8;
     this.randomSymbolValue = 8;
     break;
     
     case 67:
     this.randomSymbolRes = symbolRes8;
     this.randomSymbolValue = 8;
     break;
     
     case 5:
     this.randomSymbolRes = symbolRes6;
     this.randomSymbolValue = 6;
     break;
     
     case 10:
     this.randomSymbolRes = symbolRes6;
     this.randomSymbolValue = 6;
     break;
     
     case 83:
     this.randomSymbolRes = symbolRes6;
     this.randomSymbolValue = 6;
     break;
     
     case 87:
     this.randomSymbolRes = symbolRes6;
     this.randomSymbolValue = 6;
     break;
     
     case 91:
     this.randomSymbolRes = symbolRes6;
     this.randomSymbolValue = 6;
     break;
     
     case 95:
     this.randomSymbolRes = symbolRes6;
     this.randomSymbolValue = 6;
     break;
     
     case 99:
     this.randomSymbolRes = symbolRes6;
     this.randomSymbolValue = 6;
     break;
     
     case 103:
     this.randomSymbolRes = symbolRes6;
     this.randomSymbolValue = 6;
     break;
     
     case 1:
     this.randomSymbolRes = symbolRes9;
     this.randomSymbolValue = 10;
     break;
     
     case 21:
     this.randomSymbolRes = symbolRes9;
     this.randomSymbolValue = 10;
     break;
     
     case 35:
     this.randomSymbolRes = symbolRes5;
     this.randomSymbolValue = 5;
     break;
     
     case 40:
     this.randomSymbolRes = symbolRes5;
     this.randomSymbolValue = 5;
     break;
     
     case 45:
     this.randomSymbolRes = symbolRes5;
     this.randomSymbolValue = 5;
     break;
     
     case 50:
     this.randomSymbolRes = symbolRes5;
     this.randomSymbolValue = 5;
     break;
     
     case 55:
     this.randomSymbolRes = symbolRes5;
     this.randomSymbolValue = 5;
     break;
     
     case 61:
     this.randomSymbolRes = symbolRes5;
     this.randomSymbolValue = 5;
     break;
     
     case 66:
     this.randomSymbolRes = symbolRes5;
     this.randomSymbolValue = 5;
     break;
     
     case 71:
     this.randomSymbolRes = symbolRes5;
     this.randomSymbolValue = 5;
     break;
     
     case 75:
     this.randomSymbolRes = symbolRes5;
     this.randomSymbolValue = 5;
     break;
     
     case 79:
     this.randomSymbolRes = symbolRes5;
     this.randomSymbolValue = 5;
     break;
    }
    // The redraw recurses until the value differs from all three cells of the column being dealt.
    // Cells not yet redealt still hold the previous spin's values, so those are avoided too, and a
    // dealt column ends with three distinct values.
    if (this.dealingColumn != 0)
    {
      if (this.dealingColumn == 1)
      {
        if ((this.randomSymbolValue == cellValue1) || (this.randomSymbolValue == cellValue2) || (this.randomSymbolValue == cellValue3)) {
          pickRandomSymbol();
        }
      }
      else if (this.dealingColumn == 2)
      {
        if ((this.randomSymbolValue == cellValue4) || (this.randomSymbolValue == cellValue5) || (this.randomSymbolValue == cellValue6)) {
          pickRandomSymbol();
        }
      }
      else if (this.dealingColumn == 3)
      {
        if ((this.randomSymbolValue == cellValue7) || (this.randomSymbolValue == cellValue8) || (this.randomSymbolValue == cellValue9)) {
          pickRandomSymbol();
        }
      }
      else if (this.dealingColumn == 4)
      {
        if ((this.randomSymbolValue == cellValue10) || (this.randomSymbolValue == cellValue11) || (this.randomSymbolValue == cellValue12)) {
          pickRandomSymbol();
        }
      }
      else if ((this.dealingColumn == 5) && (
        (this.randomSymbolValue == cellValue13) || (this.randomSymbolValue == cellValue14) || (this.randomSymbolValue == cellValue15))) {
        pickRandomSymbol();
      }
    }
}

// Draws one of 52 cards; redraws if that card was already dealt.
public void pickRandomCard()
{
    // For index 0 to 51, rank is index mod 13 plus 2, so 14 is the highest, and index / 13 picks
    // one of four image sets; for example 25 is rank 14 of the second set.
    this.randomCardIndex = (int)(Math.random() * 52.0D);
    switch (this.randomCardIndex)
    {
     case 0:
     this.randomCardRes = cardBubRes2;
     this.randomCardRank = 2;
     break;
     
     case 13:
     this.randomCardRes = cardChiRes2;
     this.randomCardRank = 2;
     break;
     
     case 26:
     this.randomCardRes = cardKreRes2;
     this.randomCardRank = 2;
     break;
     
     case 39:
     this.randomCardRes = cardPikRes2;
     this.randomCardRank = 2;
     break;
     
     
     case 1:
     this.randomCardRes = cardBubRes3;
     this.randomCardRank = 3;
     break;
     
     case 14:
     this.randomCardRes = cardChiRes3;
     this.randomCardRank = 3;
     break;
     
     case 27:
     this.randomCardRes = cardKreRes3;
     this.randomCardRank = 3;
     break;
     
     case 40:
     this.randomCardRes = cardPikRes3;
     this.randomCardRank = 3;
     break;
     
     
     case 2:
     this.randomCardRes = cardBubRes4;
     this.randomCardRank = 4;
     break;
     
     case 15:
     this.randomCardRes = cardChiRes4;
     this.randomCardRank = 4;
     break;
     
     case 28:
     this.randomCardRes = cardKreRes4;
     this.randomCardRank = 4;
     break;
     
     case 41:
     this.randomCardRes = cardPikRes4;
     this.randomCardRank = 4;
     break;
     
     
     case 3:
     this.randomCardRes = cardBubRes5;
     this.randomCardRank = 5;
     break;
     
     case 16:
     this.randomCardRes = cardChiRes5;
     this.randomCardRank = 5;
     break;
     
     case 29:
     this.randomCardRes = cardKreRes5;
     this.randomCardRank = 5;
     break;
     
     case 42:
     this.randomCardRes = cardPikRes5;
     this.randomCardRank = 5;
     break;
     
     
     case 4:
     this.randomCardRes = cardBubRes6;
     this.randomCardRank = 6;
     break;
     
     case 17:
     this.randomCardRes = cardChiRes6;
     this.randomCardRank = 6;
     break;
     
     case 30:
     this.randomCardRes = cardKreRes6;
     this.randomCardRank = 6;
     break;
     
     case 43:
     this.randomCardRes = cardPikRes6;
     this.randomCardRank = 6;
     break;
     
     
     case 5:
     this.randomCardRes = cardBubRes7;
     this.randomCardRank = 7;
     break;
     
     case 18:
     this.randomCardRes = cardChiRes7;
     this.randomCardRank = 7;
     break;
     
     case 31:
     this.randomCardRes = cardKreRes7;
     this.randomCardRank = 7;
     break;
     
     case 44:
     this.randomCardRes = cardPikRes7;
     this.randomCardRank = 7;
     break;
     
     
     case 6:
     this.randomCardRes = cardBubRes8;
     this.randomCardRank = 8;
     break;
     
     case 19:
     this.randomCardRes = cardChiRes8;
     this.randomCardRank = 8;
     break;
     
     case 32:
     this.randomCardRes = cardKreRes8;
     this.randomCardRank = 8;
     break;
     
     case 45:
     this.randomCardRes = cardPikRes8;
     this.randomCardRank = 8;
     break;
     
     
     case 7:
     this.randomCardRes = cardBubRes9;
     this.randomCardRank = 9;
     break;
     
     case 20:
     this.randomCardRes = cardChiRes9;
     this.randomCardRank = 9;
     break;
     
     case 33:
     this.randomCardRes = cardKreRes9;
     this.randomCardRank = 9;
     break;
     
     case 46:
     this.randomCardRes = cardPikRes9;
     this.randomCardRank = 9;
     break;
     
     
     case 8:
     this.randomCardRes = cardBubRes10;
     this.randomCardRank = 10;
     break;
     
     case 21:
     this.randomCardRes = cardChiRes10;
     this.randomCardRank = 10;
     break;
     
     case 34:
     this.randomCardRes = cardKreRes10;
     this.randomCardRank = 10;
     break;
     
     case 47:
     this.randomCardRes = cardPikRes10;
     this.randomCardRank = 10;
     break;
     
     
     case 9:
     this.randomCardRes = cardBubRes11;
     this.randomCardRank = 11;
     break;
     
     case 22:
     this.randomCardRes = cardChiRes11;
     this.randomCardRank = 11;
     break;
     
     case 35:
     this.randomCardRes = cardKreRes11;
     this.randomCardRank = 11;
     break;
     
     case 48:
     this.randomCardRes = cardPikRes11;
     this.randomCardRank = 11;
     break;
     
     
     case 10:
     this.randomCardRes = cardBubRes12;
     this.randomCardRank = 12;
     break;
     
     case 23:
     this.randomCardRes = cardChiRes12;
     this.randomCardRank = 12;
     break;
     
     case 36:
     this.randomCardRes = cardKreRes12;
     this.randomCardRank = 12;
     break;
     
     case 49:
     this.randomCardRes = cardPikRes12;
     this.randomCardRank = 12;
     break;
     
     
     case 11:
     this.randomCardRes = cardBubRes13;
     this.randomCardRank = 13;
     break;
     
     case 24:
     this.randomCardRes = cardChiRes13;
     this.randomCardRank = 13;
     break;
     
     case 37:
     this.randomCardRes = cardKreRes13;
     this.randomCardRank = 13;
     break;
     
     case 50:
     this.randomCardRes = cardPikRes13;
     this.randomCardRank = 13;
     break;
     
     
     case 12:
     this.randomCardRes = cardBubRes14;
     this.randomCardRank = 14;
     break;
     
     case 25:
     this.randomCardRes = cardChiRes14;
     this.randomCardRank = 14;
     break;
     
     case 38:
     this.randomCardRes = cardKreRes14;
     this.randomCardRank = 14;
     break;
     
     case 51:
     this.randomCardRes = cardPikRes14;
     this.randomCardRank = 14;
    }
    // Compares with all five stored indices; the recursion repeats until none of them match.
    if ((this.randomCardIndex == this.dealerCardIndex) || (this.randomCardIndex == this.cardIndex1) || (this.randomCardIndex == this.cardIndex2) || (this.randomCardIndex == this.cardIndex3) || (this.randomCardIndex == this.cardIndex4)) {
      pickRandomCard();
    }
}



/**
 * Shows a rating prompt without a title bar and stops auto-play. The now button opens the store
 * listing for this package, sets startCounter to 6 and saves it; the later button saves and goes
 * to the menu.
 */
public void showRatingDialog()
{
	final Dialog dialog = new Dialog(this, R.style.CutomDialog);
	autoMode = 0;
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.notice_rating);
	Button nowButton = dialog.findViewById(R.id.button_now);
	Button laterButton = dialog.findViewById(R.id.button_later);
	nowButton.setOnClickListener(new View.OnClickListener()
	  	{
	  		public void onClick(View view)
	  		{
	  			startCounter = 6;
	  			// Without an app that handles the store link, startActivity throws
	  			// ActivityNotFoundException; it is caught and ignored so the dialog still closes.
	  			try {
	  				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elnotix.fruitcocktail")));
	  			} catch (ActivityNotFoundException e) {
	  			}
	  			dialog.dismiss();
	  			savePreferences();
	  		}
	  	});
	laterButton.setOnClickListener(new View.OnClickListener()
	{
		public void onClick(View view)
		{
			autoMode = 0;
			savePreferences();
			exitToMenu();
		}
	});
	dialog.show();
}

/**
 * Writes all nine persisted fields synchronously with commit. refreshDisplay calls it, so state is
 * saved after nearly every change.
 */
void savePreferences() {
    prefs = getSharedPreferences("game_result", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(startGameKey, startCounter);
    editor.putInt(creditsKey, credits);
    editor.putInt(imdexLineKey, selectedLines);
    editor.putInt(imdexBetKey, betLevel);
    editor.putInt(imdexWinKey, winAmount);
    editor.putInt(imdexMaxWinKey, maxWin);
    editor.putInt(imdexWinBonusKey, pendingBonusWin);
    editor.putInt(imdexBetTotalKey, totalBet);
    editor.putInt(countGameKey, gameCount);
    editor.commit();
  }

  /**
   * Reads the same nine keys, with 0 as the default for any key that was never written.
   */
  void loadPreferences() {
    prefs = getSharedPreferences("game_result", MODE_PRIVATE);
    startCounter = prefs.getInt(startGameKey, 0);
    credits = prefs.getInt(creditsKey, 0);
    selectedLines = prefs.getInt(imdexLineKey, 0);
    betLevel = prefs.getInt(imdexBetKey, 0);
    winAmount = prefs.getInt(imdexWinKey, 0);
    maxWin = prefs.getInt(imdexMaxWinKey, 0);
    pendingBonusWin = prefs.getInt(imdexWinBonusKey, 0);
    totalBet = prefs.getInt(imdexBetTotalKey, 0);
    gameCount = prefs.getInt(countGameKey, 0);
    // A stored bonus win is added to winAmount once and cleared; refreshDisplay then saves the
    // cleared value, so it is not added again on the next load. For example, win 0 and bonus 300
    // load as win 300.
    if (pendingBonusWin > 0) {
      winAmount += pendingBonusWin;
      pendingBonusWin = 0;
      refreshDisplay();
    }
  }

  /**
   * Starts the menu, finishes this activity and then ends the whole process with System.exit, so
   * scheduled handler steps and the ad timer stop with it.
   */
  public void exitToMenu()
  {
    startActivity(new Intent(this, Menu.class));
    finish();
    System.exit(0);
}

/**
 * Back key: stop auto-play and the ads, save, and go to the menu. Other keys get the default
 * handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
// When startCounter is 5 the rating dialog is shown instead of leaving.
if (keyCode == KeyEvent.KEYCODE_BACK)
{
  if (startCounter == 5) {
    showRatingDialog();
  }
  else
  {
    autoMode = 0;
    // Cancelling here and again in onDestroy is allowed, since later Timer.cancel calls have no
    // effect.
    adTimer.cancel();
    savePreferences();
    exitToMenu();
  }
}

return super.onKeyDown(keyCode, event);
}

/**
 * The TimerTask runs on the timer's own thread, so it only posts to the UI thread, where the
 * banner views may be touched.
 */
public void startAdTimer()
{
adTimer = new Timer();
adTask = new TimerTask()
{
	public void run()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{     
			  	// online is the value from the last refreshDisplay; an offline tick skips its turn
			  	// without advancing adMode.
			  	if (online == 1)
			  	{
				  	if (adMode == 0) {
				  		showAppBrainAd();
				  	} else if (adMode == 1) {
				  		showMMediaAd();
				  	} else if (adMode == 2) {
				  		showStartAppAd();
				  	} else if (adMode == 3) {
				  		showMobFoxAd();
				  	}
			  	}
			}
		});
	}
};
// First tick right away, then every 30000 ms until the timer is cancelled.
adTimer.scheduleAtFixedRate(adTask, 0L, 30000L);
}

/**
 * Sets adMode first, giving the cycle 0, 1, 2, 3, 0. bannerContainer is emptied so only one banner
 * is shown at a time.
 */
public void showAppBrainAd()
{
adMode = 1;
bannerContainer.removeAllViews();
b_2.a(this);
appBrainAdView = new c_2(getBaseContext());
bannerContainer.addView(appBrainAdView);
appBrainAdView.b();
}
    
/**
 * The ad view lives in the inflated banner layout, so it is looked up only after that layout has
 * been added to bannerContainer.
 */
public void showMMediaAd()
{
adMode = 2;
bannerContainer.removeAllViews();
bannerContainer.addView(mmediaBannerView);
mmediaAdView = findViewById(R.id.adViewMMedia);
MMRequest request = new MMRequest();
mmediaAdView.setMMRequest(request);
mmediaAdView.getAd();
}
    
/**
 * Creates a new Banner and adds it to the container layout inside the inflated banner view;
 * startAppBanner keeps the latest one.
 */
public void showStartAppAd()
{
adMode = 3;
bannerContainer.removeAllViews();
bannerContainer.addView(startAppBannerView);
LinearLayout layout = findViewById(R.id.adViewStartApp);
startAppBanner = new Banner(this);
layout.addView(startAppBanner);
}
    
/**
 * Hides the banner made in showStartAppAd before swapping views. adMode 3 is set only by
 * showStartAppAd, so startAppBanner exists whenever this runs.
 */
public void showMobFoxAd()
{
adMode = 0;
startAppBanner.hideBanner();
bannerContainer.removeAllViews();
bannerContainer.addView(mobfoxBannerView);
}
  }
