package eltarix.numero;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

public class MainDrawingActivity extends AppCompatActivity implements View.OnClickListener {

    private MainDrawingView mdv;
    LevelGenerator levelgenerator;
    Level level;
    private DisplayMetrics metrics;
    private SharedPreferences SP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawing);
        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        int[] buttons = {R.id.buttonPrev, R.id.buttonRepeat, R.id.buttonRestart, R.id.buttonUndo, R.id.buttonHint};
        for(int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }

        SP = getApplicationContext().getSharedPreferences("Puzzled", MODE_PRIVATE);
        metrics = getResources().getDisplayMetrics();
        levelgenerator = new LevelGenerator(SP, getString(R.string.level));
        mdv = findViewById(R.id.mainDrawingView);
        mdv.level = level = levelgenerator.FirstLevel(metrics);
    } //end onCreate

    @Override
    public void onStop(){
        super.onStop();
        levelgenerator.SaveLevel(SP);
    } //end onStop

    /**
     * All five buttons share this listener, and dispatch is by view id.
     */
    public void onClick(View v) {
        if(v.getId() == R.id.buttonPrev){
            ShowLevel(levelgenerator.PrevLevel(metrics));
        }else if(v.getId() == R.id.buttonRepeat){
            ShowLevel(levelgenerator.RepeatLevel(metrics));
        }else if(v.getId() == R.id.buttonRestart){
            level.Restart();
        }else if(v.getId() == R.id.buttonUndo){
            level.Undo();
            CheckWin();
        }else if(v.getId() == R.id.buttonHint){
            level.GiveHint(this, mdv);
            Moved();
        }
        mdv.invalidate();
    } //end onClick

    /**
     * Called after each move the player makes on the view, and after each hint.
     */
    public void Moved() {
        CheckWin();
    }

    /**
     * A solved level moves on to the next one at once, and the new position is saved.
     */
    private void CheckWin() {
        if(level.IsWin()) {
            Level next = levelgenerator.NextLevel(metrics);
            if(next == null) {
                Toast.makeText(this, R.string.all_solved, Toast.LENGTH_LONG).show();
            } else {
                ShowLevel(next);
            }
        }
        mdv.invalidate();
    }

    /**
     * PrevLevel gives null at level 1, and then the level stays.
     */
    private void ShowLevel(Level next) {
        if(next != null) {
            mdv.level = level = next;
            levelgenerator.SaveLevel(SP);
        }
    }
}
