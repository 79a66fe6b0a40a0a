/*
 * Holds a grid of numbered squares inside a box centered on a given point, and applies the
 * puzzle's cyclic row and column rotations to it. The constructor fixes the pixel slot centers in
 * XSlots and YSlots. RotateX and RotateY move squares between grid cells and snap them onto those
 * slots, while ShiftX and ShiftY only nudge pixel positions during a drag. Focus comes from touch
 * hit tests against each square's last drawn bounds, so DrawGameBox has to run before
 * SetSquareFocus can find anything.
 */
package eltarix.numero;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class GameBox {
    /**
     * Indexed [column][row] from 1 to width and 1 to height, with index 0 unused; a null cell lies
     * outside the level's shape.
     */
    public GameSquare[][] gs;
    public int width;
    public int height;

    private int minx;
    private int miny;
    private int maxx;
    private int maxy;
    private int startx;
    private int starty;
    private int endx;
    private int endy;
    private int bsize;
    /**
     * XSlots[x] and YSlots[y] hold the pixel center of column x and row y; rotations snap squares
     * back onto these.
     */
    private int[] XSlots;
    private int[] YSlots;
    private int squaresize;
    private int padspace;
    private Color[] colorrows;
    private int centerx;
    private int centery;
    private Level level;

    /**
     * Numbers the shape cells 1..filled in row-major order, and later shape cells get number 0;
     * shape must be indexable as [x][y] up to w and h.
     */
    public GameBox(Level l, boolean[][] shape, int filled, int w, int h, int boxsize,int cx, int cy, int p) {
        level = l;
        width = w;
        height = h;
        gs = new GameSquare[w+1][h+1];
        XSlots = new int[w+1];
        YSlots = new int[h+1];
        bsize = boxsize;
        centerx = cx;
        centery = cy;
        padspace = p;
        colorrows = new Color[10];


        int namount = 1;

        int xr = bsize/2; // box x right size
        // yr keeps the box's aspect at h:w; bsize 1000, w 4 and h 3 give yr 375, so the box is
        // 1000 by 750.
        int yr = (bsize * h)/(2 * w); // box y bottom size
        minx = centerx - xr;
        miny = centery - yr;
        maxx = centerx + xr;
        maxy = centery + yr;

        //size of square
        squaresize = CalcSquareSize(bsize, w, padspace);
        //start coord of first square
        startx = minx + squaresize/2 + padspace/2;
        starty = miny + squaresize/2 + padspace/2;
        endx = maxx - (squaresize/2 + padspace/2);
        endy = maxy - (squaresize/2 + padspace/2);
        // With bsize 1000, w 4 and padspace 40, squaresize is 210 and spadsize is 250, so the
        // column centers fall at minx+125, 375, 625 and 875, each in the middle of a quarter of
        // the box.
        int spadsize = squaresize+padspace;
        int xloc = startx;
        int yloc = starty;
        for(int y = 1; y <= h; y++) {
            for(int x = 1; x <= w; x++) {
                if(shape[x][y] == true) {
                    if(filled >= namount) {
                        gs[x][y] = new GameSquare(xloc, yloc, squaresize, namount, x, y);
                        namount++;
                    } else gs[x][y] = new GameSquare(xloc, yloc, squaresize, 0, x, y);
                } else gs[x][y] = null;
                XSlots[x] = xloc;
                xloc += spadsize;
            }
            YSlots[y] = yloc;
            yloc += spadsize;
            xloc = startx;
        }
    }

    /**
     * Compares numbers only where both boxes have a square; a cell that is null in either box is
     * skipped.
     */
    public boolean IsEqual(GameBox gb2) {
        for(int y=1; y<=height; y++) {
            for(int x=1; x<=width; x++) {
                if(gs[x][y] != null && gb2.gs[x][y] != null) {
                    if(gs[x][y].number != gb2.gs[x][y].number) return false;
                }
            }
        }
        return true;
    }

    /**
     * dir 1 counts the squares in row rc and dir 2 those in column rc; any other dir gives 0.
     */
    public int GetRCLength(int dir, int rc) {
        int count = 0;
        if(dir == 1) {
            for(int x = 1; x <= width; x++) {
                if(gs[x][rc] != null) count++;
            }
        } else {
            if(dir == 2) {
                for(int y = 1; y <= height; y++) {
                    if(gs[rc][y] != null) count++;
                }
            }
        }
        return count;
    }

    /**
     * Copies numbers only, not positions or focus, and always returns true; this box needs a
     * square wherever gb2 has one.
     */
    public boolean CopyBox(GameBox gb2) {
        for(int y = 1; y <= height; y++) {
            for(int x = 1; x <= width; x++) {
                if(gb2.gs[x][y] != null) {
                    gs[x][y].number = gb2.gs[x][y].number;
                } else gs[x][y] = null;
            }
        }
        return true;
    }

    private int CalcSquareSize(int bsize, int width, int padspace) {
        return (bsize - width * padspace) / width;
    }

    /**
     * FindFocus sets focus but never clears it, so focus from an earlier touch stays until
     * ClearSquareFocus.
     */
    public void SetSquareFocus(int xloc, int yloc) {
        for(int y = 1; y <= height; y++) {
            for (int x = 1; x <= width; x++) {
                if(gs[x][y] != null) gs[x][y].FindFocus(xloc, yloc, padspace);
            }
        }
    }

    public boolean IsSquareFocus() {
        for(int y = 1; y <= height; y++) {
            for (int x = 1; x <= width; x++) {
                if(gs[x][y] != null) {
                    if (gs[x][y].IsFocus()) return true;
                }
            }
        }
        return false;
    }

    public void ClearSquareFocus() {
        for(int y = 1; y <= height; y++) {
            for (int x = 1; x <= width; x++) {
                if(gs[x][y] != null) gs[x][y].ClearFocus();
            }
        }
    }

    public void DrawGameBox(Canvas c) {
        Paint bpaint = new Paint();
        bpaint.setAntiAlias(true);
        bpaint.setStrokeWidth(8f);
        bpaint.setStyle(Paint.Style.STROKE);
        bpaint.setStrokeJoin(Paint.Join.ROUND);
        bpaint.setColor(Color.argb(255, 255, 255, 255));

        //draw box
        c.drawRect(minx, miny, maxx, maxy, bpaint);

        // Wrapped copies from DrawGameSquare are cut off here. No save or restore surrounds the
        // clip, so later drawing on this canvas in the same pass is clipped too.
        c.clipRect(minx+padspace/2, miny+padspace/2, maxx-padspace/2, maxy-padspace/2);

        for(int y=1; y<=height; y++) {
            for(int x=1; x<=width; x++) {
                GameSquare ts = gs[x][y];
                if(ts != null) ts.DrawGameSquare(c, bsize, bsize, minx, miny, maxx, maxy);
            }
        }
    }

    public void Rotate(int dir, int rc, int ticks) {
        if(dir == 1) RotateX(rc, ticks);
        else if(dir == 2) RotateY(rc, ticks);
    }

    /**
     * Returns the first focused square in row-major order, or null.
     */
    public GameSquare GetSquareFocus() {
        for(int y = 1; y <= height; y++) {
            for (int x = 1; x <= width; x++) {
                if (gs[x][y] != null && gs[x][y].IsFocus()) return gs[x][y];
            }
        }
        return null;
    }

    /**
     * Rotates the focused square's row or column by the swipe length in slots without recording a
     * move; if several squares are focused, the last one in scan order is used.
     */
    public void Rotateold(int dir, int sx, int sy, int ex, int ey) {
        GameSquare sq = null;
        for(int y = 1; y <= height; y++) {
            for (int x = 1; x <= width; x++) {
                if (gs[x][y] != null && gs[x][y].IsFocus()) sq = gs[x][y];
            }
        }
        if (sq != null) {
            if (dir == 1) {
                //side side swipe
                int rx = CalcRotations(sx, ex);
                RotateX(sq.row, rx);
            } else if (dir == 2) {
                //top bottom swipe
                int ry = CalcRotations(sy, ey);
                RotateY(sq.column, ry);
            }
        }
    }

    public void RotateX(int row, int ticks) {
        // Squares go into a fresh array so none is overwritten before it moves; cells outside
        // begin..end stay as they are.
        GameSquare[] sqs = new GameSquare[width+1];
        //grab beginning and end
        int x=1;
        while(gs[x][row] == null) x++;
        // begin is the row's first square and end is the last square of the unbroken run after it;
        // the row has to hold at least one square.
        int begin = x;
        while(x<width && gs[x+1][row] != null) x++;
        int end = x;
        for(x=begin; x<=end; x++) {
            // With begin 1 and end 4, x 3 and ticks 2 give newx 5, which wraps to 1, while x 1 and
            // ticks -2 give -1, which wraps to 3. The loops repeat, so ticks longer than the run
            // still wrap.
            int newx = x + ticks;
            while(newx > end) { // rotate right, wrap to the beginning
                int diff = newx - end;
                newx = diff + (begin-1);
            }
            while(newx < begin) { // rotate left
                int diff = begin - newx;
                newx = end - diff + 1;
            }
            sqs[newx] = gs[x][row];
            // Snaps the square to its new column's slot, which also drops any drag offset from
            // ShiftX; the row is kept.
            sqs[newx].SetLocation(XSlots[newx], YSlots[row], newx, sqs[newx].row);
        }
        for(x=begin; x<=end; x++) {
            gs[x][row] = sqs[x];
        }
    }

    /**
     * Column counterpart of RotateX, with the same wrap rules over the column's unbroken run.
     */
    public void RotateY(int column, int ticks) {
        GameSquare[] sqs = new GameSquare[height+1];
        //grab beginning and end
        int y=1;
        while(gs[column][y] == null) y++;
        int begin = y;
        while(y<height && gs[column][y+1] != null) y++;
        int end = y;
        for(y=begin; y<=end; y++) {
            int newy = y + ticks;
            while(newy > end) {
                int diff = newy - end;
                newy = diff + (begin-1);
            }
            while(newy < begin) {
                int diff = begin - newy;
                newy = end - diff + 1;
            }
            sqs[newy] = gs[column][y];
            sqs[newy].SetLocation(XSlots[column], YSlots[newy], sqs[newy].column, newy);
        }
        for(y=begin; y<=end; y++) {
            gs[column][y] = sqs[y];
        }
    }

    /**
     * Turns a swipe length in pixels into a signed slot count rounded to nearest. With a pitch of
     * 250, 620 px gives 2 (120 px left over, under 125) and 380 px gives 2 (130 px left over
     * rounds up). A leftward or upward swipe makes the result negative.
     */
    public int CalcRotations(int startc, int endc) {
        int rot = 0;
        int dist = endc - startc;
        dist = Math.abs(dist);
        int squaremovebuf = squaresize+padspace;
        // slot dist
        while(dist > squaremovebuf) {
            rot++;
            dist -= squaremovebuf;
        }
        // compensate for right round off
        if(dist > squaremovebuf/2) rot++;
        // negate for left
        if(endc-startc < 0 ) rot *= -1;
        return rot;
    }

    /**
     * Slides the row or column in 10 px steps, from the square in cell 1 to the slot of cell
     * ticks+1 wrapped into range (ticks -1 on width 4 targets cell 4). It redraws through mdv at
     * each step. Only pixel positions change; a later Rotate snaps the squares into their slots.
     */
    public void AnimateHint(MainDrawingView mdv, int dir, int rc, int ticks) {
        if(dir == 1) {
            int newx = ticks + 1;
            while(newx < 1) newx += width;
            while(newx > width) newx -= width;
            GameSquare square = gs[1][rc];
            int sp = square.x;
            int ep = gs[newx][rc].x;
            // Spreads about 200 ms over the slide; a 500 px slide makes 50 steps of 4 ms each.
            int numsteps = Math.abs((ep-sp)/10);
            for(int startx = sp, old = sp; startx<=ep; startx+=10) {
                ShiftX(square,old,startx);
                mdv.invalidate();
                try {
                    Thread.sleep(200 / numsteps);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                old = startx;
            }
        } else if(dir == 2) {
            int newy = ticks + 1;
            while(newy < 1) newy += height;
            while(newy > height) newy -= height;
            GameSquare square = gs[rc][1];
            int sp = square.y;
            int ep = gs[rc][newy].y;
            int numsteps = Math.abs((ep-sp)/10);
            for(int starty = sp, old = sp; starty<=ep; starty+=10) {
                ShiftY(square,old,starty);
                mdv.invalidate();
                try {
                    Thread.sleep(200 / numsteps);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                old = starty;
            }
        }
    }

    /**
     * Drags the focused square's row or column by the distance between the two points; the last
     * focused square in scan order is used.
     */
    public void ShiftSquares(int dir, int sx, int sy, int ex, int ey) {
        GameSquare sq = null;
        for(int y = 1; y <= height; y++) {
            for (int x = 1; x <= width; x++) {
                GameSquare ts = gs[x][y];
                if(ts != null) {
                    if (ts.IsFocus()) sq = gs[x][y];
                }
            }
        }
        if (sq != null) {
            if (dir == 1) {
                //side side swipe
                ShiftX(sq, sx, ex);
            } else if (dir == 2) {
                //top bottom swipe
                ShiftY(sq, sy, ey);
            }
        }
    }

    /**
     * Adds nx-sx to the x of every square in ts's row; grid cells stay the same.
     */
    private void ShiftX(GameSquare ts, int sx, int nx) {
        int dif = nx - sx;
        int currow = ts.row;
        for(int x = 1; x<=width; x++) {
            if(gs[x][currow] != null) {
                gs[x][currow].x += dif;
            }
        }
    }

    private void ShiftY(GameSquare ts, int sy, int ny) {
        int dif = ny - sy;
        int curcol = ts.column;
        for(int y = 1; y<=height; y++) {
            if(gs[curcol][y] != null) {
                gs[curcol][y].y += dif;
            }
        }
    }
}
