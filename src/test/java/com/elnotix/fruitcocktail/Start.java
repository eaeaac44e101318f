package com.elnotix.fruitcocktail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way Android does, with Robolectric as its host, and plays the user's actions
 * given as arguments: the id name of a view to tap, "back", "wait N" (milliseconds of the app's
 * time) and "shot FILE" (the top screen as a PNG). After each action it prints the top screen.
 */
public class Start {

  public static void main(String[] args) {
    // Robolectric loads the host again in its own class loader: the actions go over as a property.
    System.setProperty("start.actions", String.join("\n", args));
    Result result = JUnitCore.runClasses(Host.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    // The ad timer's thread would keep the JVM alive.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** Plays the part of Android: the back stack, the process and the user. */
  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public static class Host {
    /** The back stack: each screen's Intent, and its live activity while the process has one. */
    final List<Intent> intents = new ArrayList<>();
    final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    int toasts;

    static class ProcessEnd extends SecurityException {
    }

    @Test
    public void run() throws Exception {
      System.setSecurityManager(new SecurityManager() {
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
          throw new ProcessEnd();
        }
      });
      try {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        act(() -> push(RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(packageName)));
        System.out.println("> start");
        print();
        String[] actions = System.getProperty("start.actions").trim().split("\n");
        for (int i = 0; i < actions.length && !intents.isEmpty(); i++) {
          String action = actions[i].trim();
          if (action.isEmpty()) {
            continue;
          }
          if (action.equals("wait") || action.equals("shot")) {
            action += " " + actions[++i].trim();
          }
          System.out.println("> " + action);
          String[] words = action.split(" ", 2);
          if (words[0].equals("wait")) {
            for (long left = Long.parseLong(words[1]); left > 0 && !intents.isEmpty(); left -= 10) {
              act(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)));
            }
          } else if (words[0].equals("shot")) {
            shot(words[1]);
          } else if (words[0].equals("back")) {
            act(this::back);
          } else {
            String name = words[0];
            act(() -> tap(name));
          }
          print();
        }
      } finally {
        System.setSecurityManager(null);
      }
    }

    Activity top() {
      return live.get(live.size() - 1).get();
    }

    /** A dialog of the top screen that is showing, if any. */
    Dialog dialog() {
      Dialog dialog = ShadowDialog.getLatestDialog();
      return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Runs one step of the user or of the app's time, then follows what it set off. */
    void act(Runnable step) {
      try {
        step.run();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
      } catch (RuntimeException e) {
        for (Throwable cause = e; !(cause instanceof ProcessEnd); cause = cause.getCause()) {
          if (cause.getCause() == null) {
            throw e;
          }
        }
        processEnded();
      }
    }

    /** Starts the screens that the top one asked for and closes the ones that finished. */
    void settle() {
      while (!intents.isEmpty()) {
        Activity top = top();
        Intent next = shadowOf(top).getNextStartedActivity();
        if (next != null) {
          if (next.getComponent() == null) {
            System.out.println("  (outside the app: " + next.getAction() + " " + next.getData() + ")");
            continue;
          }
          live.get(live.size() - 1).pause();
          push(next);
          live.get(live.size() - 2).stop();
        } else if (top.isFinishing()) {
          ActivityController<? extends Activity> controller = live.remove(live.size() - 1);
          intents.remove(intents.size() - 1);
          controller.pause();
          if (!intents.isEmpty()) {
            ActivityController<? extends Activity> below = live.get(live.size() - 1);
            if (below == null) {
              live.remove(live.size() - 1);
              Intent intent = intents.remove(intents.size() - 1);
              push(intent);
            } else {
              below.restart().resume();
            }
          }
          controller.stop().destroy();
        } else {
          return;
        }
        shadowOf(Looper.getMainLooper()).idle();
      }
    }

    /** Creates the screen of an Intent on top of the back stack. */
    void push(Intent intent) {
      intents.add(intent);
      live.add(null);
      Class<? extends Activity> type;
      try {
        type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
      live.set(live.size() - 1, controller);
      shadowOf(controller.get()).setIsTaskRoot(intents.size() == 1);
      controller.setup();
    }

    /**
     * The app ended its process: its screens, threads and pending work die with it, the
     * preferences stay, and Android brings back the screen on top of the back stack.
     */
    void processEnded() {
      Intent started = null;
      for (int i = live.size() - 1; i >= 0; i--) {
        Activity activity = live.get(i) == null ? null : live.get(i).get();
        if (activity == null) {
          continue;
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null && started == null) {
          started = next;
        }
        if (activity instanceof Game) {
          ((Game) activity).adTimer.cancel();
        }
        if (activity.isFinishing()) {
          live.remove(i);
          intents.remove(i);
        } else {
          live.set(i, null);
        }
      }
      if (dialog() != null) {
        dialog().dismiss();
      }
      ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
      System.out.println("  (the app ended its process)");
      if (started != null) {
        live.add(null);
        intents.add(started);
      }
      if (!intents.isEmpty()) {
        live.remove(live.size() - 1);
        act(() -> push(intents.remove(intents.size() - 1)));
      }
    }

    void tap(String name) {
      Activity top = top();
      int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
      Dialog dialog = dialog();
      View view = dialog != null ? dialog.findViewById(id) : top.findViewById(id);
      if (id == 0 || view == null || !view.isShown()) {
        System.out.println("  (no view " + name + " shown)");
        return;
      }
      view.performClick();
    }

    /** The back key goes down and up on the window in front at each moment. */
    void back() {
      for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
        KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
        Dialog dialog = dialog();
        if (dialog != null) {
          dialog.dispatchKeyEvent(event);
        } else {
          top().dispatchKeyEvent(event);
        }
      }
    }

    void print() {
      if (intents.isEmpty()) {
        System.out.println("  (the app is closed)");
        return;
      }
      System.out.println("  screen: " + top().getClass().getSimpleName());
      printTexts(top().getWindow().getDecorView());
      if (dialog() != null) {
        System.out.println("  dialog:");
        printTexts(dialog().getWindow().getDecorView());
      }
      if (ShadowToast.shownToastCount() > toasts) {
        toasts = ShadowToast.shownToastCount();
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
      }
    }

    void printTexts(View view) {
      if (view instanceof TextView && view.isShown()) {
        String id = view.getId() == View.NO_ID ? "-"
            : view.getResources().getResourceEntryName(view.getId());
        System.out.println("  " + id + ": " + ((TextView) view).getText());
      }
      if (view instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
          printTexts(group.getChildAt(i));
        }
      }
    }

    /** Draws the top screen, and its dialog in the middle, into a PNG file. */
    void shot(String file) throws Exception {
      DisplayMetrics metrics = top().getResources().getDisplayMetrics();
      Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels,
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      draw(top().getWindow().getDecorView(), canvas, metrics, true);
      if (dialog() != null) {
        draw(dialog().getWindow().getDecorView(), canvas, metrics, false);
      }
      try (FileOutputStream out = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }

    void draw(View view, Canvas canvas, DisplayMetrics metrics, boolean fill) {
      int mode = fill ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
      view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, mode),
          View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, mode));
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
      canvas.save();
      canvas.translate((metrics.widthPixels - view.getWidth()) / 2f,
          (metrics.heightPixels - view.getHeight()) / 2f);
      view.draw(canvas);
      canvas.restore();
    }
  }
}
