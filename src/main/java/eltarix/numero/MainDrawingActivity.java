package eltarix.numero;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class MainDrawingActivity extends AppCompatActivity {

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
     * Called by the view after each move the player makes.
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

    private void ShowLevel(Level next) {
        mdv.level = level = next;
        levelgenerator.SaveLevel(SP);
    }
}
