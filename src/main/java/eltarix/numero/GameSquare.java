/*
 * Draws one colored, numbered tile and keeps its pixel center, its grid column and row, and a
 * focus flag. DrawGameSquare paints the tile, plus copies moved by the box width or height when it
 * has been dragged past an edge. It also stores the drawn bounds that FindFocus hit-tests against.
 * The color is fixed at construction from the starting column, so it travels with the tile through
 * rotations.
 */
package eltarix.numero;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class GameSquare {
    /**
     * Pixel center of the tile; GameBox changes it directly while dragging and through SetLocation
     * on rotation.
     */
    public int x;
    public int y;
    public int number;
    private int size;
    public int column;
    public int row;
    private Color color;
    private Paint paint;
    private Paint textpaint;
    /**
     * Bounds from the last DrawGameSquare call, used by FindFocus; they are all 0 until the first
     * draw.
     */
    private int startx;
    private int starty;
    private int endx;
    private int endy;
    private boolean focus;

    /**
     * A tile numbered 0 is dark gray. Otherwise the color comes from the starting column: columns
     * 1 to 6 get fixed colors and any other column gets orange.
     */
    public GameSquare(int loc_x, int loc_y, int s, int n, int c, int r) {
        x = loc_x;
        y = loc_y;
        size = s;
        number = n;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        textpaint = new Paint();
        textpaint.setAntiAlias(true);
        textpaint.setStrokeWidth(5f);
        textpaint.setStyle(Paint.Style.FILL);
        textpaint.setStrokeJoin(Paint.Join.ROUND);
        textpaint.setColor(Color.BLACK);
        column = c;
        row = r;
        if(number == 0) {
            paint.setARGB(255 , 50, 50, 50);
        } else {
            switch(column) {
                case 1:
                    paint.setARGB(255 , 255, 50, 50);
                    break;
                case 2:
                    paint.setColor(Color.CYAN);
                    break;
                case 3:
                    paint.setColor(Color.GREEN);
                    break;
                case 4:
                    paint.setColor(Color.YELLOW);
                    break;
                case 5:
                    paint.setColor(Color.MAGENTA);
                    break;
                case 6:
                    paint.setColor(Color.WHITE);
                    break;
                default:
                    paint.setARGB(255 , 255, 150, 50);
            }
        }
    }

    public void SetLocation(int lx, int ly, int c, int r) {
        x = lx;
        y = ly;
        column = c;
        row = r;
    }

    /**
     * Because size/2 is integer division, an odd size draws one pixel narrower than size.
     */
    public void DrawGameSquare(Canvas c, int bx, int by, int minx, int miny, int maxx, int maxy) {
        //find start and end coordinates
        startx = x - size/2; //x1
        starty = y - size/2; //y1
        endx = x + size/2; //x2
        endy = y + size/2; //y2

        // display text for the square count value
        int ttx = x;
        int tty = y;

        // wrapped copies are drawn from these, the hit area stays on the original
        int sx = startx;
        int ex = endx;
        int sy = starty;
        int ey = endy;

        // draw original first
        c.drawRect(sx, starty, ex, endy, paint);
        // The text is size/2 high and centered on x,y. It is shifted left by half its width and
        // down by half its height, because drawText positions the baseline.
        if(number>0) {
            textpaint.setTextSize(size / 2);
            Rect bounds = new Rect();
            textpaint.getTextBounds(String.valueOf(number), 0, String.valueOf(number).length(), bounds);
            int boundswidth = Math.abs(bounds.width()) / 2;
            int boundsheight = Math.abs(bounds.height()) / 2;
            ttx -= boundswidth;
            tty += boundsheight;
            c.drawText(String.valueOf(number), ttx, tty, textpaint);
        }

        // Each wrap moves the copy by the box width. With minx 100 and maxx 1100, a tile at
        // 1050..1250 gets a copy at 50..250, and the clip from DrawGameBox cuts off the part
        // outside the box.
        while (ex > maxx) {
            sx = (sx - maxx) + minx;
            ex = (ex - maxx) + minx;
            c.drawRect(sx, starty, ex, endy, paint);
            if(number>0) {
                textpaint.setTextSize(size / 2);
                ttx = (ttx - maxx) + minx;
                c.drawText(String.valueOf(number), ttx, tty, textpaint);
            }
        }
        while (sx < minx) {
            sx = (sx - minx) + maxx;
            ex = (ex - minx) + maxx;
            c.drawRect(sx, starty, ex, endy, paint);
            if(number>0) {
                textpaint.setTextSize(size / 2);
                ttx = (ttx - minx) + maxx;
                c.drawText(String.valueOf(number), ttx, tty, textpaint);
            }
        }
        // The vertical wraps use sx and ex as the horizontal loops left them.
        while (ey > maxy) {
            sy = (sy - maxy) + miny;
            ey = (ey - maxy) + miny;
            c.drawRect(sx, sy, ex, ey, paint);
            if(number>0) {
                textpaint.setTextSize(size / 2);
                tty = (tty - maxy) + miny;
                c.drawText(String.valueOf(number), ttx, tty, textpaint);
            }
        }
        while (sy < miny) {
            sy = (sy - miny) + maxy;
            ey = (ey - miny) + maxy;
            c.drawRect(sx, sy, ex, ey, paint);
            if(number>0) {
                textpaint.setTextSize(size / 2);
                tty = (tty - miny) + maxy;
                c.drawText(String.valueOf(number), ttx, tty, textpaint);
            }
        }
    }

    /**
     * The hit area reaches padspace/2 past each side, so the gaps between tiles still count. A hit
     * sets focus, which stays until ClearFocus, and returns this; a miss returns null and leaves
     * focus as it was.
     */
    public GameSquare FindFocus(int xloc, int yloc, int padspace) {
        // find extra hit area x, y
        int padspace2 = padspace/2;
        if(xloc >= startx - padspace2 && xloc <= endx + padspace2 &&
                yloc >= starty - padspace2 && yloc <= endy + padspace2) {
            focus = true;
            return this;
        }
        return null;
    }

    public boolean IsFocus() {
        return focus;
    }

    public void ClearFocus() {
        focus = false;
    }
}
