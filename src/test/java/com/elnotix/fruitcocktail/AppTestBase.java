package com.elnotix.fruitcocktail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's screens as the app joins them, and turns System.exit into an exception. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  private final List<Game> games = new ArrayList<>();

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

  /** Creates the activity that the given one started last, as Android would. */
  <T extends Activity> T show(Class<T> type, Activity starter) {
    Intent intent = shadowOf(starter).getNextStartedActivity();
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    if (activity instanceof Game) {
      games.add((Game) activity);
    }
    return activity;
  }

  static void tap(Activity activity, int id) {
    activity.findViewById(id).performClick();
  }

  static void idle(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** The drawable resource a view shows as its background. */
  static int background(View view) {
    return shadowOf(view.getBackground()).getCreatedFromResId();
  }
}
