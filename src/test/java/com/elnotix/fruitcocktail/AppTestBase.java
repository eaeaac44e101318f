package com.elnotix.fruitcocktail;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app's screens as the app joins them, and turns System.exit into an exception. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  private final List<Game> games = new ArrayList<>();
  /** The last Game brought up, to drive its lifecycle. */
  ActivityController<Game> gameController;

  @Before
  public void blockExit() {
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission permission) {
      }

      @Override
      public void checkExit(int status) {
        throw new SecurityException("exit");
      }
    });
  }

  @After
  public void stopTimers() {
    System.setSecurityManager(null);
    for (Game game : games) {
      game.adTimer.cancel();
    }
  }

  static SharedPreferences prefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("game_result", 0);
  }

  /** Starts the launcher, presses Play and brings up the Game it starts. */
  Game play() {
    Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
    tap(menu, R.id.button_play);
    return show(Game.class, menu);
  }

  /** Plays with one line chosen and a win pending, as saved by an earlier start. */
  Game gameWithWin(int win) {
    prefs().edit().putInt("imdex_win", win).putInt("imdex_line", 1).commit();
    return play();
  }

  /** Creates the activity that the given one started last, as Android would. */
  @SuppressWarnings("unchecked")
  <T extends Activity> T show(Class<T> type, Activity starter) {
    Intent intent = shadowOf(starter).getNextStartedActivity();
    ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
    if (type == Game.class) {
      gameController = (ActivityController<Game>) controller;
      games.add(gameController.get());
    }
    return controller.get();
  }

  static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Runs a step that ends the app's process (System.exit). */
  static void expectExit(Runnable step) {
    try {
      step.run();
      fail("the step should end the process");
    } catch (SecurityException expected) {
    }
  }

  static void tap(Activity activity, int id) {
    activity.findViewById(id).performClick();
  }

  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Lets the app's time pass until the condition holds; the ad timer's thread runs meanwhile. */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int step = 0; !condition.getAsBoolean(); step++) {
      if (step == 2000) {
        throw new AssertionError("the app never reached the expected state");
      }
      idle(10);
      Thread.sleep(1);
    }
  }

  /** Puts values in the fifteen reel cells, column by column as Game numbers them. */
  static void setCells(Game game, int... values) throws ReflectiveOperationException {
    for (int i = 0; i < values.length; i++) {
      Field cell = Game.class.getDeclaredField("cellValue" + (i + 1));
      cell.setInt(game, values[i]);
    }
  }

  /** The drawable resource a view shows as its background. */
  static int background(View view) {
    return shadowOf(view.getBackground()).getCreatedFromResId();
  }

  /** The drawable resource an image view shows. */
  static int image(ImageView view) {
    return shadowOf(view.getDrawable()).getCreatedFromResId();
  }
}
