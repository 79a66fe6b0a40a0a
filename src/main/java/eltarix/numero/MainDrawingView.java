package eltarix.numero;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Draws the current level and turns a swipe on it into a move of one row or column.
 */
public class MainDrawingView extends View {

    public Level level;

    private int startx;
    private int starty;
    private int lastx;
    private int lasty;
    private int dir; //0 until the swipe has a direction, then 1 for a row, 2 for a column

    public MainDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        level.Draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            level.ClearSquareFocus();
            level.SetSquareFocus(x, y);
            startx = lastx = x;
            starty = lasty = y;
            dir = 0;
        } else if(event.getAction() == MotionEvent.ACTION_MOVE && level.IsSquareFocus()) {
            int dx = Math.abs(x - startx);
            int dy = Math.abs(y - starty);
            // The line follows the finger once the swipe has left the touch slop.
            if(dir == 0 && Math.max(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                dir = dx > dy ? 1 : 2;
            }
            if(dir != 0) {
                // ShiftSquares takes the movement since the previous step.
                level.ShiftSquares(dir, lastx, lasty, x, y);
                lastx = x;
                lasty = y;
            }
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            if(dir != 0) level.MakeMove(dir, startx, starty, x, y);
            level.ClearSquareFocus();
            if(dir != 0) ((MainDrawingActivity) getContext()).Moved();
        }
        invalidate();
        return true;
    }
}
