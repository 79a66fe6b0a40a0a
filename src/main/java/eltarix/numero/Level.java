/*
 * Builds one puzzle level: three identically laid out GameBoxes sized from the screen, a random
 * scramble, and a history of moves linked backward. Every move, from a swipe or from the computer,
 * is recorded at HistoryEnd and applied to all three boxes. Undo and Restart reverse moves back
 * only as far as PlayerStart, the last scramble move. GiveHint replays reversals on testbox to
 * pick a move, animates it and records it as a new move.
 */
package eltarix.numero;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.util.Random;

public class Level {
    /**
     * HistoryStart is the first scramble move; HistoryEnd is the newest move, and the chain runs
     * backward from it through PrevMove.
     */
    private Move HistoryStart;
    private Move HistoryEnd;
    private Move History;
    private Move ShortHistory;
    /**
     * Last scramble move, or null when there was no scramble; Undo and Restart stop here.
     */
    private Move PlayerStart;
    private GameBox gamebox;
    /**
     * Kept in step with gamebox by every move; GiveHint rolls it back and then copies gamebox into
     * it again.
     */
    private GameBox testbox;  //for testing moves
    private GameBox testbox2;
    private double sw;
    private double sh;
    private Paint textpaint;
    private String leveltext;
    public int levelnumber;
    public int RIGHT = 1;
    public int LEFT = 2;
    public int levelid = 10;

    /**
     * Builds the boxes without scrambling, so the history starts empty and leveltext is not set.
     */
    public Level(DisplayMetrics dm, boolean[][] shape, int filled, int w, int h, int levnum) {
        levelnumber = levnum;
        textpaint = new Paint();
        textpaint.setAntiAlias(true);
        textpaint.setStrokeWidth(5f);
        textpaint.setStyle(Paint.Style.FILL);
        textpaint.setStrokeJoin(Paint.Join.ROUND);
        textpaint.setColor(Color.argb(255 , 255, 175, 0));
        sw = dm.widthPixels;
        sh = dm.heightPixels;

        // On a 1440 px wide screen, the box is 1152 px wide and the padding is 40 px (40.03
        // truncated). The box is centered horizontally at 47% of the screen height.
        double bpercent = .8;
        double ppercent = .0278;
        //center X coord, Y coord
        int cx = (int) (sw / 2f);
        int cy = (int)(sh * .47);
        int maxboxw = (int) (sw * bpercent);
        int pad = (int) (sw * ppercent);
        gamebox = new GameBox(this, shape, filled, w, h, maxboxw, cx, cy, pad);
        testbox = new GameBox(this, shape, filled, w, h, maxboxw, cx, cy, pad);
        testbox2 = new GameBox(this, shape, filled, w, h, maxboxw, cx, cy, pad);
    }

    public Level(DisplayMetrics dm, int filled, int w, int h, boolean[][] shape, int levelnumber, int scramble, String leveltext) {
        textpaint = new Paint();
        textpaint.setAntiAlias(true);
        textpaint.setStrokeWidth(5f);
        textpaint.setStyle(Paint.Style.FILL);
        textpaint.setStrokeJoin(Paint.Join.ROUND);
        textpaint.setColor(Color.argb(255 , 255, 175, 0));
        this.levelnumber = levelnumber;
        sw = dm.widthPixels;
        sh = dm.heightPixels;

        double bpercent = .8;
        double ppercent = .0278;
        //center X coord, Y coord
        int cx = (int) (sw / 2f);
        int cy = (int)(sh * .47);
        int maxboxw = (int) (sw * bpercent);
        int pad = (int) (sw * ppercent);
        gamebox = new GameBox(this, shape, filled, w, h, maxboxw, cx, cy, pad);
        testbox = new GameBox(this, shape, filled, w, h, maxboxw, cx, cy, pad);
        testbox2 = new GameBox(this, shape, filled, w, h, maxboxw, cx, cy, pad);
        // Runs after all three boxes exist, because each MakeMove rotates every box.
        Scramble(scramble, w, h);
        this.leveltext = leveltext;
    }

    /**
     * Does nothing without a focused square. CalcRotations turns the swipe length into ticks, and
     * the focused square picks the row (dir 1) or column (dir 2). A swipe under half a slot still
     * records a move with ticks 0.
     */
    public void MakeMove(int dir, int sx, int sy, int ex, int ey) {
        int ticks = 0;
        int rc = 0;
        GameSquare sq = gamebox.GetSquareFocus();
        if(sq != null) {
            if (dir == 1) {
                //side side swipe
                ticks = gamebox.CalcRotations(sx, ex);
                rc = sq.row;
            } else if (dir == 2) {
                //top bottom swipe
                ticks = gamebox.CalcRotations(sy, ey);
                rc = sq.column;
            }

            // create a move record for the player's attempt
            Move nextmove = new Move(dir, rc, ticks);
            // Only PrevMove is linked; NextMove is never set.
            nextmove.PrevMove = HistoryEnd;
            HistoryEnd = nextmove;
            gamebox.Rotate(dir, rc, ticks);
            testbox.Rotate(dir, rc, ticks);
            testbox2.Rotate(dir, rc, ticks);
        }
    }

    public Move MakeMove(int dir, int rc, int ticks) {
        // create a move record for the computer's attempt
        Move nextmove = new Move(dir, rc, ticks);
        nextmove.PrevMove = HistoryEnd;
        HistoryEnd = nextmove;
        gamebox.Rotate(dir, rc, ticks);
        testbox.Rotate(dir, rc, ticks);
        testbox2.Rotate(dir, rc, ticks);
        return nextmove;
    }

    /**
     * Returns true and does nothing when the puzzle is already solved; otherwise HistoryEnd must
     * not be null.
     */
    public boolean GiveHint(Context context, MainDrawingView mdv) {
        boolean iswin = true;
        if(!IsWin()) {
            iswin = false;
            Move findmove = HistoryEnd;

            // test to see if there is a reverse move that generates a match
            Move lastwin = findmove;
            // Walks back from the newest move and reverses each move on testbox. Whenever testbox
            // then matches gamebox, lastwin becomes the move now reached, the one before the
            // reversed one. The first recorded move is never reversed. With no match, lastwin
            // stays HistoryEnd, so the hint undoes the newest move.
            while (findmove.PrevMove != null) {
                    ReverseMove(testbox, findmove);
                    findmove = findmove.PrevMove;
                    if(testbox.IsEqual(gamebox)) {
                        lastwin = findmove;
                    }
            }
            // if there is a winning reversal make them
            gamebox.AnimateHint(mdv, lastwin.dir, lastwin.rc, -lastwin.ticks);
            // The animation only shifts pixels; MakeMove records the reversal as a new move and
            // snaps the squares into their slots.
            MakeMove(lastwin.dir, lastwin.rc, -lastwin.ticks);
            // The walk rolled testbox back, so it is synced again from gamebox.
            testbox.CopyBox(gamebox);
        }
        return iswin;
    }

    public void Restart() {
        Move nm;
        // Only moves after PlayerStart are reversed, so the scramble stays; PlayerStart must be
        // reachable through PrevMove, or null when there was no scramble.
        for(Move cm = HistoryEnd; cm!=PlayerStart; cm = nm) {
            ReverseMove(gamebox, cm);
            ReverseMove(testbox, cm);
            nm = cm.PrevMove;
            cm.PrevMove = null;
            if(nm != null) nm.NextMove = null;
        }
        HistoryEnd = PlayerStart;
    }

    /**
     * Reverses only the newest move and returns true, or returns false once HistoryEnd is back at
     * PlayerStart.
     */
    public boolean Undo() {
        boolean un = false;
        Move cm = HistoryEnd;
        if(cm!=PlayerStart) {
            ReverseMove(gamebox, cm);
            ReverseMove(testbox, cm);
            Move nm = cm.PrevMove;
            cm.PrevMove = null;
            if(nm != null) nm.NextMove = null;
            cm = nm;
            HistoryEnd = cm;
            un = true;
        }
        return un;
    }

    public void ReverseMove(GameBox gb, Move m) {
        gb.Rotate(m.dir, m.rc, -m.ticks);
    }

    private void IsMoveDuplicate() {
    }

    /**
     * counter counts every cell in row-major order, null cells included, so a numbered square
     * passes only at index x+(y-1)*width. In a grid 3 wide, the square numbered 5 must sit at
     * (2,2). Squares numbered 0 and empty cells are skipped.
     */
    public boolean IsWin() {
        boolean win = true;
        int counter = 0;
        for(int y = 1; y <= gamebox.height; y++) {
            for(int x = 1; x <= gamebox.width; x++) {
                GameSquare gs = gamebox.gs[x][y];
                counter++;
                if(gs != null && gs.number > 0) {
                    if(gs.number != counter) {
                        win = false;
                        // break leaves only the inner loop, but win stays false.
                        break;
                    }
                }
            }
        }
        return win;
    }

    /**
     * Makes scramble random moves, alternating a row and then a column. The first move becomes
     * HistoryStart and the last becomes PlayerStart, which is null when scramble is 0.
     */
    public void Scramble(int scramble, int maxw, int maxh) {
        boolean rotx = true;
        Move m = null;
        int dir = 1;
        Random rand = new Random();
        for(int i = 1; i <= scramble; i++) {
            // which row to rotate
            int rc = 0; //remember there is no zero column or row
            // Row numbers are bounded by maxh and column numbers by maxw, both counted from 1.
            if(dir == 1) rc = rand.nextInt(maxh) + 1;
            else rc = rand.nextInt(maxw) + 1;

            // number of ticks
            int rclength = gamebox.GetRCLength(dir, rc);

            // ticks falls in 1..rclength-1 with a random sign, so no move is a full turn; a row of
            // 4 gives 1 to 3 or -1 to -3. nextInt needs a positive bound, so the row or column
            // must hold at least two squares.
            int ticks = rand.nextInt(rclength-1) + 1;
            int lr = rand.nextInt(2);
            if(lr != 1) ticks *= -1;
            // alternate between row and column rotations, rows first
            if(rotx == true) {
                rotx = false;
                m = MakeMove(dir, rc, ticks);
                dir = 2;
            } else {
                rotx = true;
                m = MakeMove(dir, rc, ticks);
                dir = 1;
            }
            if(i==1) HistoryStart = m;
        }

        // next move from here is player's first move and end move is player's last move
        PlayerStart = m;
    }

    public void Draw(Canvas c) {
        textpaint.setColor(Color.WHITE);
        String levelname = leveltext + " " + String.valueOf(levelnumber);
        // The text size scales with screen width: 150 px at 1440 px wide, 112 px at 1080 px.
        int textsize_unit = (int) (150 * sw / 1440);
        textpaint.setTextSize(textsize_unit);
        // find text center
        Rect bounds = new Rect();
        textpaint.getTextBounds(levelname, 0, levelname.length(), bounds);
        int boundswidth = Math.abs(bounds.width()) / 2;
        int boundsheight = Math.abs(bounds.height()) / 2;
        int x = (int) (sw/2f) - boundswidth;
        int y = (int)(sh * .11) + boundsheight;
        c.drawText(levelname, x, y, textpaint);

        // Drawn last, because DrawGameBox leaves the canvas clipped to the box.
        gamebox.DrawGameBox(c);
    }

    public void SetSquareFocus(int xloc, int yloc) {
        gamebox.SetSquareFocus(xloc, yloc);
    }

    public boolean IsSquareFocus() {
        return gamebox.IsSquareFocus();
    }

    public void ClearSquareFocus() {
        gamebox.ClearSquareFocus();
    }

    public void ShiftSquares(int dir, int sx, int sy, int ex, int ey) {
        gamebox.ShiftSquares(dir, sx, sy, ex, ey);
    }

    /**
     * One recorded rotation; reversing it means rotating the same row or column by -ticks. The
     * history is walked through PrevMove.
     */
    public class Move {
        public int dir; //direction: 1 for rows, 2 for columns
        public int rc; //row or column
        public int ticks; //number of rows or columns to shift in a circle
        public Move NextMove;
        public Move PrevMove;
        public Move NextShortMove;
        public Move PrevShortMove;

        public Move(int d, int r, int t) {
            dir = d;
            rc = r;
            ticks = t;
        }
    }
}
