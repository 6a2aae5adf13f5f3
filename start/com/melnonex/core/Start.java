package com.melnonex.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import translationservice.TranslationServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its Android host here (README: "Start"). It launches the
 * manifest's MAIN/LAUNCHER activity as Android does, with the stand-ins of stubs/ and their sample
 * data, and prints the visible texts of the screen. Then each step of the system property "steps"
 * (steps apart by ";") acts on the screen as a finger or the keyboard would, and the new screen is
 * printed: "swipe" (right to left), "back", "type TEXT" (into the focused or first text field), or
 * the text of a view to tap. The app's files (preferences, database) are kept in
 * target/start-state from one start to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final File STATE = new File("target/start-state");

    @Test
    public void start() throws Exception {
        if (System.getProperty("firebase.database.file") == null) {
            System.setProperty("firebase.database.file", "stubs/sample-database.json");
        }
        TranslationServer translation = new TranslationServer(0, new File("src/main/assets"));
        System.setProperty("translate.url", "http://localhost:" + translation.getPort());
        Context app = RuntimeEnvironment.getApplication();
        File data = app.getDataDir();
        copy(STATE, data);

        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        open(screens, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print(screens.peek().get());
        for (String step : System.getProperty("steps", "").split(";")) {
            Activity activity = screens.peek().get();
            step = step.trim();
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
            if (step.isEmpty()) {
                continue;
            } else if (step.equals("swipe")) {
                float y = root.getHeight() / 2f;
                touch(root, root.getWidth() * .8f, y, root.getWidth() * .6f, y, root.getWidth() * .4f, y, root.getWidth() * .2f, y);
            } else if (step.equals("back")) {
                activity.onBackPressed();
            } else if (step.startsWith("type ")) {
                View focus = activity.getCurrentFocus();
                EditText field = focus instanceof EditText && shown(focus) ? (EditText) focus : find(root, EditText.class, null).get(0);
                field.setText(step.substring(5));
            } else {
                // the last one, so a page's own views come before its tabs
                List<TextView> shown = find(root, TextView.class, step);
                if (shown.isEmpty()) {
                    System.out.println("(nothing shows \"" + step + "\")");
                    continue;
                }
                View view = shown.get(shown.size() - 1);
                int[] at = new int[2];
                view.getLocationInWindow(at);
                float x = at[0] + view.getWidth() / 2f;
                float y = at[1] + view.getHeight() / 2f;
                touch(root, x, y, x, y);
            }
            open(screens, idle(activity));
            if (screens.isEmpty()) {
                System.out.println("(the app has closed)");
                break;
            }
            print(screens.peek().get());
        }
        QueuedWork.waitToFinish();
        copy(data, STATE);
        translation.stop();
    }

    /**
     * Starts the activity an intent names (if it names one) on top of the others, or in their place
     * for FLAG_ACTIVITY_CLEAR_TASK, and the ones it starts in turn; then drops the finished ones from
     * the top, resuming the one below.
     */
    private static void open(Deque<ActivityController<? extends Activity>> screens, Intent intent) throws Exception {
        if (intent != null && intent.getComponent() != null) {
            while ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !screens.isEmpty()) {
                screens.pop().pause().stop().destroy();
            }
            if (!screens.isEmpty()) {
                screens.peek().pause().stop();
            }
            screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup());
            open(screens, idle(screens.peek().get()));
        }
        while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            if (!screens.isEmpty()) {
                screens.peek().restart().start().resume();
            }
        }
    }

    /**
     * Lets the main thread, the clock and the background work go on for a second, drawing the
     * screen (which moves scrolling pages on); returns the activity started meanwhile.
     */
    private static Intent idle(Activity activity) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (screen.getWidth() > 0) {
                screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A touch of the screen from the first point to the last, a point every 20 ms, as a finger gives it. */
    private static void touch(View root, float... xy) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, xy[i], xy[i + 1], 0));
        }
    }

    /** The shown views of the type (with the text, if one is given), in the order of the screen. */
    private static <T extends View> List<T> find(View view, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view) && shown(view) && (text == null || ((TextView) view).getText().toString().equalsIgnoreCase(text))) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type, text));
        }
        return found;
    }

    private static boolean shown(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("--- dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        System.out.print(out);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        System.out.flush();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && shown(view)) {
            TextView text = (TextView) view;
            if (text instanceof CompoundButton) {
                out.append(((CompoundButton) text).isChecked() ? "[x] " : "[ ] ");
            }
            if (text.length() > 0) {
                out.append(text.getText()).append('\n');
            } else if (text instanceof EditText && text.getHint() != null) {
                out.append('[').append(text.getHint()).append("]\n");
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File target = new File(to, files[i].getName());
            if (files[i].isDirectory()) {
                target.mkdirs();
                copy(files[i], target);
            } else {
                Files.copy(files[i].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
