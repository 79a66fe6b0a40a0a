package eltarix.numero;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainDrawingActivity extends AppCompatActivity implements View.OnClickListener {

    private MainDrawingView mdv;
    LevelGenerator levelgenerator;
    Level level;
    private DisplayMetrics metrics;
    private SharedPreferences SP;

    private boolean soundon;
    private boolean adson;
    private ToneGenerator tone;
    InterstitialAd interstitial;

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

        // The menu hands on the flags as extras.
        soundon = getIntent().getBooleanExtra("sound", false);
        adson = getIntent().getBooleanExtra("ads", false);
        if(soundon) tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 50);
        if(adson) interstitial = new InterstitialAd(this);
        if(getIntent().getBooleanExtra("tutorial", false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tutorial_title)
                    .setMessage(R.string.tutorial_text)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            // The tutorial shows once.
            SP.edit().putBoolean("key_tutorial", false).commit();
        }
    } //end onCreate

    @Override
    public void onStop(){
        super.onStop();
        levelgenerator.SaveLevel(SP);
    } //end onStop

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(tone != null) tone.release();
    }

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
        if(soundon) tone.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        CheckWin();
    }

    /**
     * A solved level moves on to the next one at once, and the new position is saved; its board
     * may then load or show an ad, or ask for a rating.
     */
    private void CheckWin() {
        if(level.IsWin()) {
            Level next = levelgenerator.NextLevel(metrics);
            if(next == null) {
                Toast.makeText(this, R.string.all_solved, Toast.LENGTH_LONG).show();
            } else {
                ShowLevel(next);
                // An ad is loaded at a LOAD_AD board and shown at the next SERVE_AD board.
                if(adson && levelgenerator.IsLoadIAd()) interstitial.loadAd(new AdRequest.Builder().build());
                if(adson && levelgenerator.IsServeIAd() && interstitial.isLoaded()) interstitial.show();
                if(levelgenerator.IsShowRating()) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.rate_text)
                            .setPositiveButton(R.string.rate, (dialog, which) -> MainActivity.OpenStorePage(this))
                            .setNegativeButton(R.string.not_now, null)
                            .show();
                }
            }
        }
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
