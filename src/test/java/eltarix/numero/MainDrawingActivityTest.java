/*
 * Drives the game screen through Robolectric as a player would: finger swipes on MainDrawingView,
 * clicks on its five buttons and solved levels, then checks the board, the saved position and the
 * dialogs, toasts, tones and ads that follow. The board is read with LevelTest.box and
 * LevelTest.numbers. Each test calls open, or openOn to store a position under key_boardID and
 * key_boardcount before the activity reads it at creation.
 */
package eltarix.numero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class MainDrawingActivityTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("Puzzled", Context.MODE_PRIVATE);

    /**
     * Set by every open, so a second open in one test points them at a new activity.
     */
    private ActivityController<MainDrawingActivity> controller;
    private MainDrawingActivity activity;
    private MainDrawingView view;

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(MainDrawingActivity.class, intent).setup();
        activity = controller.get();
        view = activity.findViewById(R.id.mainDrawingView);
    }

    /** Draws the view once, as the screen does, and returns what was drawn. */
    private ShadowLegacyCanvas draw() {
        // The view's size comes from the layout done by setup(); the shadow canvas records each
        // text and rectangle drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    /** Puts a finger down on the first point, drags it over the others and lifts it at the last. */
    private void swipe(int... xy) {
        // Touches land on a board that has been drawn once, as it would be on screen.
        draw();
        // Index of the last x: with six values, down goes to the first point, moves to the second
        // and third, and up repeats the third.
        int last = xy.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for(int i = 2; i <= last; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
    }

    private void press(int id) {
        activity.findViewById(id).performClick();
    }

    private void openOn(int levelnumber, Intent intent) {
        // An id of ten times the level with a count equal to it, the pair SaveLevel is seen to
        // store for levels 1 and 2 below.
        prefs.edit().putInt("key_boardID", levelnumber * 10).putInt("key_boardcount", levelnumber).commit();
        open(intent);
    }

    /** Solves the level in place, unnoticed by the activity, then makes a short swipe on it. */
    private void solveBySwipe() {
        while(!activity.level.IsWin()) activity.level.GiveHint(activity, view);
        // Hints called directly bypass Moved, so no win has been noticed yet; only a swipe that
        // got a direction makes ACTION_UP call Moved and so CheckWin.
        GameSquare square = LevelTest.box(activity.level).gs[1][1];
        // out past the touch slop and back, so the row turns by 0 slots
        swipe(square.x, square.y, square.x + 30, square.y, square.x + 2, square.y);
    }

    @Test
    public void opensOnLevelOneOrTheSavedLevelAndDrawsIt() {
        open(new Intent());
        ShadowLegacyCanvas canvas = draw();
        List<String> texts = new ArrayList<>();
        for(int i = 0; i < canvas.getTextHistoryCount(); i++) texts.add(canvas.getDrawnTextEvent(i).text);
        // The level title is drawn before the numbers.
        assertEquals("Level 1", texts.get(0));
        assertTrue(texts.containsAll(List.of("1", "2", "3", "4")));
        // the border and the 3 by 2 squares
        assertEquals(7, canvas.getRectPaintHistoryCount());

        // A stored position for level 2 is read at creation.
        openOn(2, new Intent());
        assertEquals(2, activity.level.levelnumber);
    }

    @Test
    public void swipeTurnsTheLineByTheSlotsDraggedOverAndShortOnesSnapBack() {
        open(new Intent());
        GameBox box = LevelTest.box(activity.level);
        GameSquare[] row = {box.gs[1][2], box.gs[2][2], box.gs[3][2]};
        int x1 = row[0].x;
        int x2 = row[1].x;
        // The drag drifts 5 pixels down but one slot across, so the row direction wins and the row
        // turns by one: its last square wraps to the front and the first takes the second slot's
        // x.
        swipe(x1, row[0].y, (x1 + x2) / 2, row[0].y + 2, x2, row[0].y + 5);
        assertSame(row[2], box.gs[1][2]);
        assertSame(row[0], box.gs[2][2]);
        assertSame(row[1], box.gs[3][2]);
        assertEquals(x2, row[0].x);
        assertFalse(activity.level.IsSquareFocus());

        GameSquare[] column = {box.gs[3][1], box.gs[3][2]};
        // A short drag down column 3 turns nothing, and the row laid out by the first swipe keeps
        // its positions.
        swipe(column[0].x, column[0].y, column[0].x, column[0].y + 20);
        assertSame(column[0], box.gs[3][1]);
        assertSame(column[1], box.gs[3][2]);
        assertEquals(x1, box.gs[1][2].x);
    }

    @Test
    public void solvedLevelMovesOnAndIsSavedUntilTheLast() {
        open(new Intent());
        solveBySwipe();
        // The next level is saved as soon as it is shown, before any onStop.
        assertEquals(2, activity.level.levelnumber);
        assertEquals(2, prefs.getInt("key_boardcount", 0));
        assertEquals(20, prefs.getInt("key_boardID", 0));

        // Id 650 is the last level, 70: NextLevel returns null, the level stays, and the toast is
        // read once the looper has run.
        prefs.edit().putInt("key_boardID", 650).putInt("key_boardcount", 70).commit();
        open(new Intent());
        solveBySwipe();
        shadowOf(getMainLooper()).idle();
        assertEquals(70, activity.level.levelnumber);
        assertEquals("All levels are solved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheGameSavesTheLevel() {
        open(new Intent());
        // onStop saves even when nothing was played.
        controller.pause().stop();
        assertEquals(1, prefs.getInt("key_boardcount", 0));
        assertEquals(10, prefs.getInt("key_boardID", 0));
    }

    @Test
    public void undoReversesPlayerMovesButNotTheScramble() {
        open(new Intent());
        GameBox box = LevelTest.box(activity.level);
        // The level opens scrambled and the scramble is not in the undo history, so the second
        // Undo changes nothing and a direct one returns false.
        int[] scrambled = LevelTest.numbers(box);
        activity.level.MakeMove(1, 1, 1);
        press(R.id.buttonUndo);
        assertArrayEquals(scrambled, LevelTest.numbers(box));
        press(R.id.buttonUndo);
        assertArrayEquals(scrambled, LevelTest.numbers(box));
        assertFalse(activity.level.Undo());
    }

    @Test
    public void restartGoesBackToTheScrambledStart() {
        open(new Intent());
        GameBox box = LevelTest.box(activity.level);
        // Restart returns to this scrambled start, not to the solved order.
        int[] scrambled = LevelTest.numbers(box);
        activity.level.MakeMove(1, 1, 1);
        activity.level.MakeMove(2, 2, 1);
        press(R.id.buttonRestart);
        assertArrayEquals(scrambled, LevelTest.numbers(box));
    }

    @Test
    public void hintsSolveTheLevelAndTheSolvingHintMovesOn() {
        open(new Intent());
        Level first = activity.level;
        // Each press goes through Moved and CheckWin, so the loop stops at the hint that solves
        // the level; 20 presses bound it.
        for(int i = 0; i < 20 && activity.level == first; i++) press(R.id.buttonHint);
        assertTrue(first.IsWin());
        assertEquals(2, activity.level.levelnumber);
        assertEquals(2, prefs.getInt("key_boardcount", 0));
    }

    @Test
    public void previousLevelIsSavedAndStopsAtLevelOne() {
        open(new Intent());
        Level first = activity.level;
        press(R.id.buttonPrev);
        assertSame(first, activity.level);

        openOn(2, new Intent());
        press(R.id.buttonPrev);
        assertEquals(1, activity.level.levelnumber);
        // Going back saves at once: level 1 is stored as id 10.
        assertEquals(10, prefs.getInt("key_boardID", 0));
    }

    @Test
    public void newScrambleKeepsTheLevel() {
        openOn(2, new Intent());
        Level before = activity.level;
        // A new Level object with the same number.
        press(R.id.buttonRepeat);
        assertNotSame(before, activity.level);
        assertEquals(2, activity.level.levelnumber);
    }

    @Test
    public void tutorialShowsOnceFromTheMenu() {
        // On fresh prefs Play asks for the tutorial; the game shows the dialog and writes
        // key_tutorial false.
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        menu.findViewById(R.id.buttonPlay).performClick();
        open(shadowOf(menu).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(prefs.getBoolean("key_tutorial", true));

        // The second Play no longer asks for it, so no new dialog opens and the latest one is the
        // dismissed one.
        ShadowDialog.getLatestDialog().dismiss();
        menu.findViewById(R.id.buttonPlay).performClick();
        open(shadowOf(menu).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void movesAndHintsSoundOnlyWithSoundOn() {
        open(new Intent().putExtra("sound", true));
        GameSquare square = LevelTest.box(activity.level).gs[1][1];
        // The swipe passes the touch slop, so lifting calls Moved and beeps once; the hint beeps
        // again.
        swipe(square.x, square.y, square.x + 30, square.y);
        press(R.id.buttonHint);
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());

        // Played tones add up across activities within one test; with sound off no ToneGenerator
        // exists and the count stays at 2.
        open(new Intent().putExtra("sound", false));
        press(R.id.buttonHint);
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void adIsLoadedAtALoadBoardAndShownAtAServeBoardOnlyWithAdsOn() {
        openOn(3, new Intent().putExtra("ads", true));
        // The board reached after level 3 is a load board, so loadAd marks the ad loaded; the one
        // after level 4 is a serve board, so show spends it.
        solveBySwipe();
        assertTrue(activity.interstitial.isLoaded());
        solveBySwipe();
        assertEquals(5, activity.level.levelnumber);
        assertFalse(activity.interstitial.isLoaded());

        // With ads off the interstitial is never built, yet levels still advance.
        openOn(3, new Intent().putExtra("ads", false));
        solveBySwipe();
        assertEquals(4, activity.level.levelnumber);
        assertNull(activity.interstitial);
    }

    @Test
    public void ratingDialogOpensTheStorePage() {
        openOn(14, new Intent());
        // Reaching level 15 asks for a rating; the positive button's click runs
        // MainActivity.OpenStorePage through the main looper, so the looper is idled first.
        solveBySwipe();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=eltarix.numero", intent.getDataString());
    }
}
