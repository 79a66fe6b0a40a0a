/*
 * Drives the start menu as launched from the home screen: its button labels, the sound toggle
 * stored under key_sound, the store page link, and the Play button that writes the flags and
 * starts the game screen. Each test goes through launch(), which also checks that the launcher
 * intent names MainActivity, and reads results from the shared prefs file and Robolectric's record
 * of started activities.
 */
package eltarix.numero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("Puzzled", Context.MODE_PRIVATE);

    /** Starts the app as the launcher does. */
    private ActivityController<MainActivity> launch() {
        // setup() runs create, start and resume, so the labels read below are those set at
        // creation.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    private Button button(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void opensOnMenuWithSoundLabelFromPrefs() {
        MainActivity activity = launch().get();
        assertEquals("Play", button(activity, R.id.buttonPlay).getText().toString());
        assertEquals("Sound On", button(activity, R.id.buttonSound).getText().toString());
        assertEquals("Store Page", button(activity, R.id.buttonStorePage).getText().toString());

        // Labels follow key_sound at creation: unset reads as on, and a stored false makes a new
        // launch read Sound Off.
        prefs.edit().putBoolean("key_sound", false).commit();
        assertEquals("Sound Off", button(launch().get(), R.id.buttonSound).getText().toString());
    }

    @Test
    public void soundTogglesAndIsStoredAtOnceAndOnStop() {
        ActivityController<MainActivity> controller = launch();
        Button sound = button(controller.get(), R.id.buttonSound);
        // Each click flips the label and writes key_sound at once.
        sound.performClick();
        assertEquals("Sound Off", sound.getText().toString());
        assertFalse(prefs.getBoolean("key_sound", true));
        sound.performClick();
        assertEquals("Sound On", sound.getText().toString());
        assertTrue(prefs.getBoolean("key_sound", false));

        // The value is overwritten behind the activity's back; stopping writes the activity's own
        // true again, so onStop stores its current state.
        prefs.edit().putBoolean("key_sound", false).commit();
        controller.pause().stop();
        assertTrue(prefs.getBoolean("key_sound", false));
    }

    @Test
    public void storePageOpensInNewTask() {
        MainActivity activity = launch().get();
        button(activity, R.id.buttonStorePage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=eltarix.numero", intent.getDataString());
        // Only the new-task bit is checked, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void playStoresFlagsAndOpensGameOnLevelOne() {
        // With sound stored off, Play keeps it off, turns ads on and, on fresh prefs, asks for the
        // tutorial.
        prefs.edit().putBoolean("key_sound", false).commit();
        MainActivity activity = launch().get();
        button(activity, R.id.buttonPlay).performClick();
        assertFalse(prefs.getBoolean("key_sound", true));
        assertTrue(prefs.getBoolean("key_ads", false));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainDrawingActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("tutorial", false));
        assertTrue(intent.getBooleanExtra("ads", false));
        assertFalse(intent.getBooleanExtra("sound", true));
        // The menu's intent is passed to the game as it is; with no saved position the game opens
        // level 1.
        MainDrawingActivity game = Robolectric.buildActivity(MainDrawingActivity.class, intent).setup().get();
        assertEquals(1, game.level.levelnumber);
    }
}
