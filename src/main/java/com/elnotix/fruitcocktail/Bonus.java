/*
 * Runs a bonus round: three reel columns spin to random icons while a highlight runs round a ring
 * of 26 cells, and a column pays when the value of its top icon matches the highlighted cell. Each
 * round begins in startRound, which starts two chains of delayed Handler callbacks at the same
 * time: runSpinStep for the reels and spinHighlight for the highlight. The two chains share their
 * state through fields. When the highlight stops, checkResult either pays the matching columns
 * through awardWin and addWin, or on a losing cell uses up one remaining game, and then schedules
 * startRound again. The bonus total and the remaining game count are read from and written to the
 * game_result preferences, and the screen closes once no games are left.
 */
package com.elnotix.fruitcocktail;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.a.a.a.l;

import java.text.NumberFormat;

public class Bonus extends Activity {
	
	/**
	 * Reel steps left per column. spinAllColumns counts down only col1Stops and spinColumns2And3
	 * only col2Stops, so the 2, 4 and 6 set in startRound make column 1 turn 2 times, column 2
	 * turn 2+4=6 times and column 3 turn 2+4+6=12 times.
	 */
	int col1Stops;
	int col2Stops;
	int col3Stops;
	int spinIndex;
	/**
	 * Highlight moves still to make in the current run. pickSpinCount or setSpinsForHighlight sets
	 * it, and spinHighlight decrements it before each move.
	 */
	int spinsLeft;
	/**
	 * Output of pickRandomIcon, a value from 1 to 7, which the column setters read right after the
	 * call, together with currentIconRes.
	 */
	int iconValue;
	/**
	 * Value of the highlighted cell. It is -1 on the four losing cells 0, 7, 13 and 20, and 1 to 7
	 * elsewhere, for comparison with the slot values.
	 */
	int highlightValue;
	int iconIndex;
	/**
	 * Index of the highlighted cell, 0 to 25 in a ring. It starts at 0, so the first move lands on
	 * cell 1.
	 */
	int highlightPos;
	int currentIconRes;
	/**
	 * Set to 1 by the first highlight move and back to 0 only just before checkResult calls
	 * startRound again. startRound does nothing while it is 1.
	 */
	int spinning;
	/**
	 * Column from 1 to 3 that addWin credits. addWin sets it back to 0 after each use, so every
	 * award needs it set again.
	 */
	int winColumn;
	
	String totalWinString;
	String column1WinString;
	String column2WinString;
	String column3WinString;
		
	ViewFlipper column1Flipper;
	ViewFlipper column2Flipper;
	ViewFlipper column3Flipper;
	
	Animation col1OutAnim;
	Animation col1InAnim;
	Animation col2OutAnim;
	Animation col2InAnim;
	Animation col3OutAnim;
	Animation col3InAnim;

	ImageView countLeft;
	ImageView countRight;
	
	ImageView column1Top;
	ImageView column1Bottom;
	ImageView column2Top;
	ImageView column2Bottom;
	ImageView column3Top;
	ImageView column3Bottom;
	
	ImageView cell0;
	ImageView cell1;
	ImageView cell2;
	ImageView cell3;
	ImageView cell4;
	ImageView cell5;
	ImageView cell6;
	ImageView cell7;
	ImageView cell8;
	ImageView cell9;
	ImageView cell10;
	ImageView cell11;
	ImageView cell12;
	ImageView cell13;
	ImageView cell14;
	ImageView cell15;
	ImageView cell16;
	ImageView cell17;
	ImageView cell18;
	ImageView cell19;
	ImageView cell20;
	ImageView cell21;
	ImageView cell22;
	ImageView cell23;
	ImageView cell24;
	ImageView cell25;
	
	TextView column1WinText;
	TextView column2WinText;
	TextView column3WinText;
	TextView totalWinText;
	
	int gameCount;
	/**
	 * Rounds played since the last losing cell. It is not read from preferences, so it starts at 0
	 * each time the activity is created.
	 */
	int bonusCounter;

	/**
	 * Pending win per column, shown on its own and moved into totalWin when the next round starts.
	 * These values are not written to preferences.
	 */
	int colWin1;
	int colWin2;
	int colWin3;
	int totalWin;

	/**
	 * Values of the top icons, the only ones checkResult compares with the highlight. The bottom
	 * icons carry no value.
	 */
	int slot1Value;
	int slot2Value;
	int slot3Value;
	
	int slot1Icon;
	int slot2Icon;
	int slot3Icon;
	
	/**
	 * Read from preferences and never written here; every payout is this amount times a
	 * multiplier.
	 */
	int betTotal;
	
	int iconRes1    = R.drawable.icon_1;
	int iconRes2    = R.drawable.icon_2;
	int iconRes3    = R.drawable.icon_3;
	int iconRes4    = R.drawable.icon_4;
	int iconRes5    = R.drawable.icon_5;
	int iconRes6    = R.drawable.icon_6;
	int iconRes8    = R.drawable.icon_8;
		
	int highlightBg = R.drawable.bonus_icon_bg;
	int normalBg    = R.drawable.bonus_icon_bg_0;	
		
	int bonusIcon0 = R.drawable.bonus_icon_0;
	int bonusIcon1 = R.drawable.bonus_icon_1;
	int bonusIcon2 = R.drawable.bonus_icon_2;
	int bonusIcon3 = R.drawable.bonus_icon_3;
	int bonusIcon4 = R.drawable.bonus_icon_4;
	int bonusIcon5 = R.drawable.bonus_icon_5;
	int bonusIcon6 = R.drawable.bonus_icon_6;
	int bonusIcon7 = R.drawable.bonus_icon_7;

	SharedPreferences prefs;

	/**
	 * Keys in the game_result preferences. The bet total is only read here; the bonus win and the
	 * game count are read and written.
	 */
	final String keyWinBonus = "imdex_win_bonus"; 
	final String keyBetTotal = "imdex_bet_total";
	final String keyGameCount = "count_game";
	
	private SoundPool soundPool;
	private int soundDrum;
	private int soundWin;
	private int soundRun;

	/**
	 * Loads the sounds, animations and views, gives each column a random starting top icon,
	 * restores the saved totals and starts the first round one second later.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
	    this.setContentView(R.layout.bonus);
	    
	    this.setVolumeControlStream(AudioManager.STREAM_MUSIC); 
	    // Up to 10 sounds can play at once, on the music stream that the volume keys are set to
	    // control.
	    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundDrum = soundPool.load(this, R.raw.s_in_bonus_baraban, 1);
        soundWin = soundPool.load(this, R.raw.s_in_bonus_win, 1);
        soundRun = soundPool.load(this, R.raw.s_in_bonus_run, 1);
	    
		col1InAnim = AnimationUtils.loadAnimation(this, R.anim.flipin);
		col1OutAnim = AnimationUtils.loadAnimation(this, R.anim.flipout);
		col2InAnim = AnimationUtils.loadAnimation(this, R.anim.flipin);
		col2OutAnim = AnimationUtils.loadAnimation(this, R.anim.flipout);
		col3InAnim = AnimationUtils.loadAnimation(this, R.anim.flipin);
		col3OutAnim = AnimationUtils.loadAnimation(this, R.anim.flipout);
		
	    column1Flipper = findViewById(R.id.flip_bonus_column_1);
	    column2Flipper = findViewById(R.id.flip_bonus_column_2);
	    column3Flipper = findViewById(R.id.flip_bonus_column_3);
	    
	    countLeft = findViewById(R.id.view_count_bonus_L);
	    countRight = findViewById(R.id.view_count_bonus_R);
	    	    	    
	    column1Top = findViewById(R.id.icon_bonus_1x1);
	    column1Bottom = findViewById(R.id.icon_bonus_1x2);
	    column2Top = findViewById(R.id.icon_bonus_2x1);
	    column2Bottom = findViewById(R.id.icon_bonus_2x2);
	    column3Top = findViewById(R.id.icon_bonus_3x1);
	    column3Bottom = findViewById(R.id.icon_bonus_3x2);
	    
	    cell0  = findViewById(R.id.icon_bonus_0);
	    cell1  = findViewById(R.id.icon_bonus_1);
	    cell2  = findViewById(R.id.icon_bonus_2);
	    cell3  = findViewById(R.id.icon_bonus_3);
	    cell4  = findViewById(R.id.icon_bonus_4);
	    cell5  = findViewById(R.id.icon_bonus_5);
	    cell6  = findViewById(R.id.icon_bonus_6);
	    cell7  = findViewById(R.id.icon_bonus_7);
	    cell8  = findViewById(R.id.icon_bonus_8);
	    cell9  = findViewById(R.id.icon_bonus_9);
	    cell10 = findViewById(R.id.icon_bonus_10);
	    cell11 = findViewById(R.id.icon_bonus_11);
	    cell12 = findViewById(R.id.icon_bonus_12);
	    cell13 = findViewById(R.id.icon_bonus_13);
	    cell14 = findViewById(R.id.icon_bonus_14);
	    cell15 = findViewById(R.id.icon_bonus_15);
	    cell16 = findViewById(R.id.icon_bonus_16);
	    cell17 = findViewById(R.id.icon_bonus_17);
	    cell18 = findViewById(R.id.icon_bonus_18);
	    cell19 = findViewById(R.id.icon_bonus_19);
	    cell20 = findViewById(R.id.icon_bonus_20);
	    cell21 = findViewById(R.id.icon_bonus_21);
	    cell22 = findViewById(R.id.icon_bonus_22);
	    cell23 = findViewById(R.id.icon_bonus_23);
	    cell24 = findViewById(R.id.icon_bonus_24);
	    cell25 = findViewById(R.id.icon_bonus_25);

	    column1WinText = findViewById(R.id.text_win_bonus_column_1);
	    column2WinText = findViewById(R.id.text_win_bonus_column_2);
	    column3WinText = findViewById(R.id.text_win_bonus_column_3);
	    totalWinText = findViewById(R.id.text_win_bonus);
	    	    
	    setColumn1Top();
	    setColumn2Top();
	    setColumn3Top();
	    
	    // This must run before updateDisplay, because updateDisplay saves; otherwise the zero
	    // defaults would overwrite the stored win and game count.
	    loadProgress();
	    
	    updateDisplay();
	  
		 Handler handler = new Handler();

		 handler.postDelayed(new Runnable() {
		      @Override
		      public void run() {
		    	startRound();
		      }
		    }, 1000); }
   
	@Override public void onStart() {
		super.onStart();
		l.a((Context) this).a(this); }
	
	/**
	 * Leaving the screen in any way ends the bonus: progress is stored, then the activity is
	 * finished and the process exits.
	 */
	@Override protected void onPause() { 
		super.onPause();
		saveProgress();
		finish();
		System.exit(0);  
	  }
	
	@Override public void onStop() {
		super.onStop();
		l.a((Context) this).b(this); }
	
	/**
	 * Credits only the column named by winColumn; if winColumn is 0, nothing is added. Example:
	 * betTotal 10, multiplier 20 and winColumn 2 add 200 to colWin2.
	 */
	public void addWin(int multiplier) {
		if (winColumn == 1) { winColumn = 0;
			colWin1 = colWin1 + betTotal * multiplier;
			}
		else if (winColumn == 2) { winColumn = 0;
			colWin2 = colWin2 + betTotal * multiplier; 
			}
		else if (winColumn == 3) { winColumn = 0;
			colWin3 = colWin3 + betTotal * multiplier;
			}
		updateDisplay(); }
	
	/**
	 * Counter images change only for bonusCounter values 1 to 4, showing bonus_count_0 to
	 * bonus_count_3; at 0 or above 4 the images stay as they were. Amounts use the locale's
	 * integer format with grouping. Each call also saves the totals.
	 */
	public void updateDisplay() { 

		if (bonusCounter == 4) {
			countLeft.setImageResource(R.drawable.bonus_count_3);
			countRight.setImageResource(R.drawable.bonus_count_3); }
		else if (bonusCounter == 3) {
			countLeft.setImageResource(R.drawable.bonus_count_2);
			countRight.setImageResource(R.drawable.bonus_count_2); }
		else if (bonusCounter == 2) {
			countLeft.setImageResource(R.drawable.bonus_count_1);
			countRight.setImageResource(R.drawable.bonus_count_1); }
		else if (bonusCounter == 1) {
			countLeft.setImageResource(R.drawable.bonus_count_0);
			countRight.setImageResource(R.drawable.bonus_count_0); }
		
		totalWinString = NumberFormat.getIntegerInstance().format(totalWin);
		totalWinText.setText(totalWinString);
		column1WinString = NumberFormat.getIntegerInstance().format(colWin1);
		column1WinText.setText(column1WinString);
		column2WinString = NumberFormat.getIntegerInstance().format(colWin2);
		column2WinText.setText(column2WinString);
		column3WinString = NumberFormat.getIntegerInstance().format(colWin3); 
		column3WinText.setText(column3WinString);
		saveProgress();	}
	
	/**
	 * Starts a round only if games remain and no highlight run is in progress. A call made while
	 * spinning is 1 is dropped.
	 */
	public void startRound() {
		
		// No games left: the totals are saved and the screen closes after half a second.
		if (gameCount <= 0) {
			saveProgress();		
				Handler handler = new Handler();
					 handler.postDelayed(new Runnable() {
					      @Override
					      public void run() {	
					    	 Bonus.this.finish();
					      } 
					    }, 500); }
		else if (gameCount > 0 && spinning == 0) {
			// Moves last round's column wins into the total before the counters and reels are
			// reset, so each win is counted once.
			if (colWin1 > 0) {
				totalWin = totalWin + colWin1; colWin1 = 0; }
			if (colWin2 > 0) {
				totalWin = totalWin + colWin2; colWin2 = 0; }
			if (colWin3 > 0) {
				totalWin = totalWin + colWin3; colWin3 = 0; }
			bonusCounter ++;
			updateDisplay();
			// runSpinStep must come after these counts are set, or it would find col3Stops at 0
			// and not spin. pickSpinCount must come before spinHighlight, which decrements the
			// count it sets.
			col1Stops = 2;
			col2Stops = 4;
			col3Stops = 6;
			runSpinStep();
			pickSpinCount();
			spinHighlight();	} }
			
	/**
	 * Advances each flipper by one child, using that column's own pair of animation objects.
	 */
	public void flipAllColumns() {
		column1Flipper.setInAnimation(col1InAnim);
		column1Flipper.setOutAnimation(col1OutAnim);
		column1Flipper.showNext();
		column2Flipper.setInAnimation(col2InAnim);
		column2Flipper.setOutAnimation(col2OutAnim);
		column2Flipper.showNext();
		column3Flipper.setInAnimation(col3InAnim);
		column3Flipper.setOutAnimation(col3OutAnim);
		column3Flipper.showNext(); }
	
	public void flipColumns2And3() {
		column2Flipper.setInAnimation(col2InAnim);
		column2Flipper.setOutAnimation(col2OutAnim);
		column2Flipper.showNext();
		column3Flipper.setInAnimation(col3InAnim);
		column3Flipper.setOutAnimation(col3OutAnim);
		column3Flipper.showNext(); }
	
	public void flipColumn3() {
		column3Flipper.setInAnimation(col3InAnim);
		column3Flipper.setOutAnimation(col3OutAnim);
		column3Flipper.showNext(); }
	
	/**
	 * Only the top setters record the value and the resource. The last top icon placed in a column
	 * is therefore the one checkResult compares.
	 */
	public void setColumn1Top() {
		pickRandomIcon();
		slot1Value = iconValue;
		slot1Icon = currentIconRes;
		column1Top.setImageResource(currentIconRes); }
	
	public void setColumn1Bottom() {
		pickRandomIcon();
		column1Bottom.setImageResource(currentIconRes); } 
	
	public void setColumn2Top() {
		pickRandomIcon();
		slot2Value = iconValue;
		slot2Icon = currentIconRes;
		column2Top.setImageResource(currentIconRes); }
	
	public void setColumn2Bottom() {
		pickRandomIcon();
		column2Bottom.setImageResource(currentIconRes); } 
	
	public void setColumn3Top() {
		pickRandomIcon();
		slot3Value = iconValue;
		slot3Icon = currentIconRes;
		column3Top.setImageResource(currentIconRes); }
	
	public void setColumn3Bottom() {
		pickRandomIcon();
	    column3Bottom.setImageResource(currentIconRes); }
	
	/**
	 * Spins the columns whose steps are not used up yet, always including column 3. Once col3Stops
	 * reaches 0, no step is scheduled and the reel chain ends.
	 */
	public void runSpinStep() {
				if (col3Stops > 0) {
					if (col2Stops > 0) {
						if (col1Stops > 0) { 
							spinAllColumns(); }
						else { 
							spinColumns2And3(); }
						}
					else { 
						spinColumn3(); }	} }
	
	/**
	 * One reel step: new bottom icons are shown, 100 ms later new top icons are set and the
	 * flippers advance again, and 200 ms later the next step runs. With 12 steps for column 3, the
	 * reels settle about 2.3 s after startRound.
	 */
	public void spinAllColumns() {
		col1Stops --;
		setColumn1Bottom();
		setColumn2Bottom();
		setColumn3Bottom();
		flipAllColumns();
	 
		Handler handler = new Handler();
		 handler.postDelayed(new Runnable() {
			      @Override
		      public void run() {	
		    	setColumn1Top();
		    	setColumn2Top();
		    	setColumn3Top();
		    	flipAllColumns();
		    	// The drum sound marks column 1 stopping, on the step that counts its steps down
		    	// to 0.
		    	if (col1Stops <= 0) { 
		    		soundPool.play(soundDrum, 1, 1, 0, 0, 1); }
		    	} }, 100);

			   
		 handler.postDelayed(new Runnable() {
		      @Override
	      public void run() {	
	    	runSpinStep();
	    	} }, 200); }
	
	/**
	 * Same two-stage step as spinAllColumns, with column 1 already stopped; the drum plays when
	 * column 2 stops.
	 */
	public void spinColumns2And3() {
		col2Stops --;
		setColumn2Bottom();
		setColumn3Bottom();
		flipColumns2And3();
	 
		Handler handler = new Handler();
		 handler.postDelayed(new Runnable() {
			      @Override
		      public void run() {	
		    	setColumn2Top();
		    	setColumn3Top();
		    	flipColumns2And3();
		    	if (col2Stops <= 0) { 
		    		soundPool.play(soundDrum, 1, 1, 0, 0, 1); }
		    	} }, 100);
		 
		 handler.postDelayed(new Runnable() {
		      @Override
	      public void run() {	
	    	runSpinStep();
	    	} }, 200); }
	
	/**
	 * Last stage, with only column 3 turning; the drum plays when it stops, and the next
	 * runSpinStep then ends the chain.
	 */
	public void spinColumn3() {
		col3Stops --;
		setColumn3Bottom();
		flipColumn3();
	 
		Handler handler = new Handler();
		 handler.postDelayed(new Runnable() {
			      @Override
		      public void run() {	
		    	setColumn3Top();
		    	flipColumn3();
		    	if (col3Stops <= 0) { 
		    		soundPool.play(soundDrum, 1, 1, 0, 0, 1); }
		    	} }, 100);
		 
		 handler.postDelayed(new Runnable() {
		      @Override
	      public void run() {	
	    	runSpinStep();
	    	} }, 200); }
	
    /**
     * Moves the highlight one cell on, clears the background of the previous cell and sets
     * highlightValue from a fixed table. The losing cells (-1) are 0, 7, 13 and 20, and value 7
     * sits only on cell 19.
     */
    public void moveHighlight() {
        
        highlightPos++;
        if (highlightPos > 25) {
            highlightPos = 0; }
        // After cell 25 the highlight wraps to 0, so cell 25 is the previous cell to clear.
        if (highlightPos == 0) {
            cell25.setBackgroundResource(normalBg);
            cell0.setBackgroundResource(highlightBg);
            highlightValue = -1; }
        else if (highlightPos == 1) {
            cell0.setBackgroundResource(normalBg);
            cell1.setBackgroundResource(highlightBg);
            highlightValue = 5; }
        else if (highlightPos == 2) {
            cell1.setBackgroundResource(normalBg);
            cell2.setBackgroundResource(highlightBg);
            highlightValue = 2; }
        else if (highlightPos == 3) {
            cell2.setBackgroundResource(normalBg);
            cell3.setBackgroundResource(highlightBg);
            highlightValue = 4; }
        else if (highlightPos == 4) {
            cell3.setBackgroundResource(normalBg);
            cell4.setBackgroundResource(highlightBg);
            highlightValue = 1; }
        else if (highlightPos == 5) {
            cell4.setBackgroundResource(normalBg);
            cell5.setBackgroundResource(highlightBg);
            highlightValue = 3; }
        else if (highlightPos == 6) {
            cell5.setBackgroundResource(normalBg);
            cell6.setBackgroundResource(highlightBg);
            highlightValue = 6; }
        else if (highlightPos == 7) {
            cell6.setBackgroundResource(normalBg);
            cell7.setBackgroundResource(highlightBg);
            highlightValue = -1; }
        else if (highlightPos == 8) {
            cell7.setBackgroundResource(normalBg);
            cell8.setBackgroundResource(highlightBg);
            highlightValue = 1; }
        else if (highlightPos == 9) {
            cell8.setBackgroundResource(normalBg);
            cell9.setBackgroundResource(highlightBg);
            highlightValue = 2; }
        else if (highlightPos == 10) {
            cell9.setBackgroundResource(normalBg);
            cell10.setBackgroundResource(highlightBg);
            highlightValue = 4; }
        else if (highlightPos == 11) {
            cell10.setBackgroundResource(normalBg);
            cell11.setBackgroundResource(highlightBg);
            highlightValue = 3; }
        else if (highlightPos == 12) {
            cell11.setBackgroundResource(normalBg);
            cell12.setBackgroundResource(highlightBg);
            highlightValue = 1; }
        else if (highlightPos == 13) {
            cell12.setBackgroundResource(normalBg);
            cell13.setBackgroundResource(highlightBg);
            highlightValue = -1; }
        else if (highlightPos == 14) {
            cell13.setBackgroundResource(normalBg);
            cell14.setBackgroundResource(highlightBg);
            highlightValue = 5; }
        else if (highlightPos == 15) {
            cell14.setBackgroundResource(normalBg);
            cell15.setBackgroundResource(highlightBg);
            highlightValue = 2; }
        else if (highlightPos == 16) {
            cell15.setBackgroundResource(normalBg);
            cell16.setBackgroundResource(highlightBg);
            highlightValue = 1; }
        else if (highlightPos == 17) {
            cell16.setBackgroundResource(normalBg);
            cell17.setBackgroundResource(highlightBg);
            highlightValue = 3; }
        else if (highlightPos == 18) {
            cell17.setBackgroundResource(normalBg);
            cell18.setBackgroundResource(highlightBg);
            highlightValue = 2; }
        else if (highlightPos == 19) {
            cell18.setBackgroundResource(normalBg);
            cell19.setBackgroundResource(highlightBg);
            highlightValue = 7; }
        else if (highlightPos == 20) {
            cell19.setBackgroundResource(normalBg);
            cell20.setBackgroundResource(highlightBg);
            highlightValue = -1; }
        else if (highlightPos == 21) {
            cell20.setBackgroundResource(normalBg);
            cell21.setBackgroundResource(highlightBg);
            highlightValue = 1; }
        else if (highlightPos == 22) {
            cell21.setBackgroundResource(normalBg);
            cell22.setBackgroundResource(highlightBg);
            highlightValue = 2; }
        else if (highlightPos == 23) {
            cell22.setBackgroundResource(normalBg);
            cell23.setBackgroundResource(highlightBg);
            highlightValue = 4; }
        else if (highlightPos == 24) {
            cell23.setBackgroundResource(normalBg);
            cell24.setBackgroundResource(highlightBg);
            highlightValue = 3; }
        else if (highlightPos == 25) {
            cell24.setBackgroundResource(normalBg);
            cell25.setBackgroundResource(highlightBg);
            highlightValue = 1; } }

	// Extra steps that move the highlight on to the next losing cell
	public void setSpinsForHighlight() {

				// Each count is the distance to the next losing cell: from cell 3, 4 moves reach
				// cell 7. From cell 21, 5 moves reach position 26, which moveHighlight wraps to 0.
				// Losing cells have no entry and keep the old count.
				if (highlightPos == 1) {
					spinsLeft = 6; }
				if (highlightPos == 2) {
					spinsLeft = 5; }
				if (highlightPos == 3) {
					spinsLeft = 4; }
				if (highlightPos == 4) {
					spinsLeft = 3; }
				if (highlightPos == 5) {
					spinsLeft = 2; }
				if (highlightPos == 6) {
					spinsLeft = 1; }
				if (highlightPos == 8) {
					spinsLeft = 5; }
				if (highlightPos == 9) {
					spinsLeft = 4; }
				if (highlightPos == 10) {
					spinsLeft = 3; }
				if (highlightPos == 11) {
					spinsLeft = 2; }
				if (highlightPos == 12) {
					spinsLeft = 1; }
				if (highlightPos == 14) {
					spinsLeft = 6; }
				if (highlightPos == 15) {
					spinsLeft = 5; }
				if (highlightPos == 16) {
					spinsLeft = 4; }
				if (highlightPos == 17) {
					spinsLeft = 3; }
				if (highlightPos == 18) {
					spinsLeft = 2; }
				if (highlightPos == 19) {
					spinsLeft = 1; }
				if (highlightPos == 21) {
					spinsLeft = 5; }
				if (highlightPos == 22) {
					spinsLeft = 4; }
				if (highlightPos == 23) {
					spinsLeft = 3; }
				if (highlightPos == 24) {
					spinsLeft = 2; }
				if (highlightPos == 25) {
					spinsLeft = 1; } }

	/**
	 * Makes one highlight move per call and plays the run sound, then schedules itself until
	 * spinsLeft reaches 0.
	 */
	public void spinHighlight() {
		spinning = 1;

		soundPool.play(soundRun, 1, 1, 0, 0, 1);
		
		spinsLeft --;

		moveHighlight();
		
		Handler handler = new Handler();
		
		// Moves come every 30 ms while more than 10 remain, then every 150 ms. With 53 moves, the
		// last one lands about 42*30+10*150=2760 ms after the start, after the reels have settled.
		if (spinsLeft > 0) {
			if (spinsLeft > 10) {
				 handler.postDelayed(new Runnable() {
				      @Override
				      public void run() {
				    	spinHighlight();
				      }
				    }, 30); }
			else {
				 handler.postDelayed(new Runnable() {
				      @Override
				      public void run() {
				    	spinHighlight();
				      }
				    }, 150); }
			}
		else if (spinsLeft == 0) {
			// Rounds 1 to 4, or a stop on a losing cell, go to checkResult. From round 5 on, a
			// stop on a paying cell instead resets the counter and adds moves up to the next
			// losing cell; that run then ends here too, since bonusCounter is 0.
			if (bonusCounter <= 4 || highlightPos == 0 || highlightPos == 7 || highlightPos == 13 || highlightPos == 20) { 
				 handler.postDelayed(new Runnable() {
				      @Override
				      public void run() {
				    	  checkResult();  
				      }
				    }, 150); }
			else {
				if (bonusCounter > 4) { 
					bonusCounter = 0; 
					setSpinsForHighlight(); 
					 handler.postDelayed(new Runnable() {
					      @Override
					      public void run() {
					    	spinHighlight();  
					      }
					    }, 150); } } } }
	
	/**
	 * A value match pays; a losing cell uses up a game; any other stop simply leads to a new round
	 * with gameCount unchanged.
	 */
	public void checkResult() {
	
		// A losing cell can never match, because slot values are 1 to 7. Several columns can match
		// the same cell, and each one is paid.
		if (slot1Value == highlightValue || slot2Value == highlightValue || slot3Value == highlightValue) { 
			
			Handler handler = new Handler();
			 handler.postDelayed(new Runnable() {
			      @Override
			      public void run() {
			    soundPool.play(soundWin, 1, 1, 0, 0, 1);
			    if (slot1Value == highlightValue) {
			      	winColumn = 1;
			      	awardWin(); }
			    if (slot2Value == highlightValue) {
			      	winColumn = 2;
			      	awardWin(); }
			    if (slot3Value == highlightValue) {
			      	winColumn = 3;
			      	awardWin(); } 
			      }
			    }, 500);
			 
			 // The next round starts 2 s after the check, well after the award callback at 500 ms
			 // has updated the column wins.
			 handler.postDelayed(new Runnable() {
				      @Override
				      public void run() {
				       spinning = 0;
				       startRound();	      
				      }
				    }, 2000);
			 }
		else {
			// Resetting bonusCounter here restarts the count toward the forced loss in round 5.
			if (highlightValue == -1) { 
				gameCount --;
				bonusCounter = 0; }
			
			 Handler handler = new Handler();
			 handler.postDelayed(new Runnable() {
			      @Override
			      public void run() {
			       spinning = 0;
			       startRound();
			      }
			    }, 500); } }

	/**
	 * Values 1 to 7 pay 2, 5, 10, 20, 50, 70 or 100 times the bet into the column set in
	 * winColumn.
	 */
	public void awardWin() {
		if (highlightValue == 1) {
				addWin(2); }
		else if (highlightValue == 2) {
			addWin(5); }
		else if (highlightValue == 3) {
			addWin(10); }
		else if (highlightValue == 4) {
			addWin(20);  }
		else if (highlightValue == 5) {
			addWin(50);  }
		else if (highlightValue == 6) {
			addWin(70);  }
		else if (highlightValue == 7) {
			addWin(100);  } 
		updateDisplay(); }
	
	/**
	 * Picks uniformly from 11 move counts, 53 to 64 with 59 left out. Since the ring has 26 cells
	 * and the run starts from wherever the last one ended, the landing cell varies round to round.
	 */
	public void pickSpinCount() {
		spinIndex = (int)(Math.random() * 11);
				switch (spinIndex) {
                case 0:
            		spinsLeft = 53;
                    break;
                case 1:
            		spinsLeft = 54;
                    break;
                case 2:
            		spinsLeft = 55;
                    break;
                case 3:
            		spinsLeft = 56;
                    break;
                case 4:
            		spinsLeft = 57;
                    break;
                case 5:
            		spinsLeft = 58;
                    break;
                case 6:
            		spinsLeft = 60;
                    break;
                case 7:
            		spinsLeft = 61;
                    break;
                case 8:
            		spinsLeft = 62;
                    break;
                case 9:
            		spinsLeft = 63;
                    break;
                case 10:
            		spinsLeft = 64;
                    break; } }
	
	/**
	 * Picks one of 7 icons with equal chance. Value 7 is shown with the icon_8 resource.
	 */
	public void pickRandomIcon() {
		iconIndex = (int)(Math.random() * 7);
				switch (iconIndex) {
                case 0:
                    currentIconRes = iconRes1; 
                    iconValue=1;
                    break;
                case 1:
                    currentIconRes = iconRes2; 
                    iconValue=2;
                    break;
                case 2:
                    currentIconRes = iconRes3; 
                    iconValue=3;
                    break;
                case 3:
                    currentIconRes = iconRes4; 
                    iconValue=4;
                    break;
                case 4:
                    currentIconRes = iconRes5; 
                    iconValue=5;
                    break;
                case 5:
                    currentIconRes = iconRes6; 
                    iconValue=6;
                    break;
                case 6:
                    currentIconRes = iconRes8;
                    iconValue=7;
                    break; } }

    /**
     * Stores only the bonus total and the game count. commit writes synchronously, so the values
     * are stored before the finish and exit that follow in onPause and onKeyDown.
     */
    void saveProgress() {
    	prefs = getSharedPreferences("game_result", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt(keyWinBonus, totalWin); 
		editor.putInt(keyGameCount, gameCount); 	
		editor.commit(); }
    
    void loadProgress() {
    	prefs = getSharedPreferences("game_result", MODE_PRIVATE);
		// A missing bet total reads as 0, and every win then pays 0.
		totalWin = prefs.getInt(keyWinBonus, 0);
		betTotal = prefs.getInt(keyBetTotal, 0);
		// A count of 0 or less makes the first startRound close the screen after half a second.
		gameCount = prefs.getInt(keyGameCount, 0); }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves, then finishes the activity and exits the process, the same as onPause.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveProgress();
			finish();
			System.exit(0);  }
		return super.onKeyDown(keyCode, event); } }
