/*
 * Tests the puzzle model without the screen: GameBox turns and swipe rounding, Level moves, undo,
 * restart and win checks, and LevelGenerator stepping through and storing the level table. box()
 * reaches the private board, solved() builds an ordered box, and numbers() flattens a grid so each
 * expected state is one row-major array. The prefs file is the one the game screen opens, so
 * positions written here are what LevelGenerator reads back.
 */
package eltarix.numero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game screen rests on: turns, swipe lengths, wins and the level table. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("Puzzled", Context.MODE_PRIVATE);
    private final DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();

    /**
     * Reads Level's private gamebox field by reflection, and MainDrawingActivityTest uses it too;
     * a missing field fails the test with an AssertionError instead of returning null.
     */
    static GameBox box(Level level) {
        try {
            Field field = Level.class.getDeclaredField("gamebox");
            field.setAccessible(true);
            return (GameBox) field.get(level);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A w by h box of 1..w*h in order, 800 wide with a pad of 40: slots of 200. */
    private static GameBox solved(int w, int h) {
        // One extra row and column so cells are indexed from 1, with index 0 left false.
        boolean[][] shape = new boolean[w + 1][h + 1];
        for(int x = 1; x <= w; x++) for(int y = 1; y <= h; y++) shape[x][y] = true;
        return new GameBox(null, shape, w * h, w, h, 800, 500, 500, 40);
    }

    /**
     * Cell (x, y) goes to index (y - 1) * width + x - 1, so in a 4 by 2 box cell (1, 2) is index
     * 4; every cell must hold a square.
     */
    static int[] numbers(GameBox box) {
        int[] numbers = new int[box.width * box.height];
        for(int y = 1; y <= box.height; y++) {
            for(int x = 1; x <= box.width; x++) numbers[(y - 1) * box.width + x - 1] = box.gs[x][y].number;
        }
        return numbers;
    }

    @Test
    public void rowAndColumnTurnsWrapBothWays() {
        // Turning row 1 by 1 wraps 4 to the front, and -3 on four cells acts as +1, giving 3 4 1
        // 2; column 4 then swaps 2 and 8 and swaps back the same way.
        GameBox box = solved(4, 2);
        box.Rotate(1, 1, 1);
        assertArrayEquals(new int[] {4, 1, 2, 3, 5, 6, 7, 8}, numbers(box));
        box.Rotate(1, 1, -3);
        assertArrayEquals(new int[] {3, 4, 1, 2, 5, 6, 7, 8}, numbers(box));
        box.Rotate(2, 4, 1);
        assertArrayEquals(new int[] {3, 4, 1, 8, 5, 6, 7, 2}, numbers(box));
        box.Rotate(2, 4, -3);
        assertArrayEquals(new int[] {3, 4, 1, 2, 5, 6, 7, 8}, numbers(box));
        // Turned squares also take the x of their new slot, 200 apart.
        assertEquals(box.gs[2][1].x + 200, box.gs[3][1].x);
    }

    @Test
    public void turnsSkipEmptyCellsAndAnUnscrambledLevelUndoesAndRestarts() {
        // 1 2 .
        // 3 . 4
        Level level = new Level(metrics, 4, 3, 2, new boolean[][] {{false, false, false}, {false, true, true}, {false, true, false}, {false, false, true}}, 1, 0, "Level");
        // Turns in row 1 leave the empty cell (3, 1) null; after a restart 1 is home again, one
        // move can be undone and a second Undo reports false.
        GameBox box = box(level);
        level.MakeMove(1, 1, 1);
        level.MakeMove(2, 2, 1);
        level.MakeMove(1, 2, 1);
        assertEquals(2, box.gs[1][1].number);
        assertEquals(1, box.gs[2][1].number);
        assertNull(box.gs[3][1]);
        assertEquals(4, box.gs[3][2].number);
        level.Restart();
        assertEquals(1, box.gs[1][1].number);
        level.MakeMove(1, 1, 1);
        assertTrue(level.Undo());
        assertEquals(1, box.gs[1][1].number);
        assertFalse(level.Undo());
    }

    @Test
    public void swipeLengthRoundsToSlotsAtHalfASlot() {
        GameBox box = solved(4, 4);
        // With slots of 200, drags of 450 and 350 both give 2, 200 gives 1 and 90 gives 0, so the
        // count rounds at 100; a backward drag gives a negative count.
        assertEquals(2, box.CalcRotations(100, 550));
        assertEquals(2, box.CalcRotations(100, 450));
        assertEquals(1, box.CalcRotations(100, 300));
        assertEquals(0, box.CalcRotations(100, 190));
        assertEquals(-2, box.CalcRotations(450, 100));
    }

    @Test
    public void winNeedsEveryNumberInItsRowMajorCell() {
        Level level = new Level(metrics, 4, 3, 2, new boolean[][] {{false, false, false}, {false, true, true}, {false, true, true}, {false, true, true}}, 1, 0, "Level");
        // A freshly built level in order already counts as won; the first move keeps it won and
        // the second, as the trailing note says, does not.
        assertTrue(level.IsWin());
        level.MakeMove(1, 2, 3);
        assertTrue(level.IsWin());
        level.MakeMove(1, 2, 1);
        assertFalse(level.IsWin()); // 4 has left cell (1,2)
    }

    @Test
    public void levelTableGoesFirstNextLastAndKeepsItsPosition() {
        // A fresh table starts at 1, and after NextLevel and SaveLevel a new generator resumes at
        // 2.
        LevelGenerator generator = new LevelGenerator(prefs, "Level");
        assertEquals(1, generator.FirstLevel(metrics).levelnumber);
        assertEquals(2, generator.NextLevel(metrics).levelnumber);
        generator.SaveLevel(prefs);
        assertEquals(2, new LevelGenerator(prefs, "Level").FirstLevel(metrics).levelnumber);

        // A stored board id is read back as a level number: id 415 opens level 42.
        prefs.edit().putInt("key_boardID", 415).commit();
        assertEquals(42, new LevelGenerator(prefs, "Level").FirstLevel(metrics).levelnumber);

        prefs.edit().putInt("key_boardID", 650).commit();
        generator = new LevelGenerator(prefs, "Level");
        // Id 650 opens level 70, the last; NextLevel past it returns null, which the game screen
        // shows as all levels solved.
        assertEquals(70, generator.FirstLevel(metrics).levelnumber);
        assertNull(generator.NextLevel(metrics));
    }
}
