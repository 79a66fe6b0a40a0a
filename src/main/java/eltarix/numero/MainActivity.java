/*
 * Runs the start menu. It loads the tutorial, sound and ads flags from the "Puzzled" preferences
 * and lets the player toggle sound. Button clicks open either the game screen or the app's store
 * page. Sound and ads are written back on every Play press, every sound toggle and in onStop,
 * while the tutorial flag is only read here and passed along.
 */
package eltarix.numero;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Button buttonPlay;
    private Button buttonSound;
    private Button buttonStorePage;

    private MainDrawingView mdv;

    public boolean tutorialon;
    private boolean soundon;
    public boolean adson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Locks the menu to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        buttonPlay = findViewById(R.id.buttonPlay);
        buttonPlay.setOnClickListener(this);
        buttonSound = findViewById(R.id.buttonSound);
        buttonSound.setOnClickListener(this);
        buttonStorePage = findViewById(R.id.buttonStorePage);
        buttonStorePage.setOnClickListener(this);

        //GET PREFERENCES
        SharedPreferences SP = getApplicationContext().getSharedPreferences("Puzzled", MODE_PRIVATE);
        // Each flag defaults to true when its key has never been stored, as on first launch.
        tutorialon = SP.getBoolean("key_tutorial", true);
        soundon = SP.getBoolean("key_sound", true);
        adson = SP.getBoolean("key_ads", true);

        // The label is changed here only when sound is off; otherwise the button keeps the text it
        // was created with.
        if(!soundon){
            buttonSound.setText(getString(R.string.sound_off));
        }

    } //end onCreate

    @Override
    public void onStop(){
        super.onStop();

        // Only sound and ads are written here; tutorialon is never saved by this screen.
        SharedPreferences SP = getApplicationContext().getSharedPreferences("Puzzled", MODE_PRIVATE);
        SharedPreferences.Editor editor = SP.edit();
        editor.putBoolean("key_sound", soundon);
        editor.putBoolean("key_ads", adson);
        editor.commit();

    } //end onStop


    public void onClick(View v) {

        if(v.getId() == R.id.buttonPlay){
            //load game activity intent
            Intent myIntent = new Intent(MainActivity.this, MainDrawingActivity.class);
            // The game screen receives the flags as intent extras, including the tutorial flag
            // that this menu does not save itself.
            myIntent.putExtra("tutorial", tutorialon); //Optional parameters
            myIntent.putExtra("ads", adson); //Optional parameters
            myIntent.putExtra("sound", soundon); //Optional parameters

            // Committed synchronously before the game screen starts, so both screens see the same
            // stored sound and ads values.
            SharedPreferences SP = getApplicationContext().getSharedPreferences("Puzzled", MODE_PRIVATE);
            SharedPreferences.Editor editor = SP.edit();
            editor.putBoolean("key_sound", soundon);
            editor.putBoolean("key_ads", adson);
            editor.commit();

            // tutorialon is cleared after launching so that a later Play press from this same menu
            // instance does not request the tutorial again.
            startActivity(myIntent);
            // The game screen stores key_tutorial false once it has shown the tutorial.
            tutorialon = false;
        }else if(v.getId() == R.id.buttonSound){
            // Flips sound and shows the label for the new state; the change is saved at once below
            // rather than waiting for onStop.
            if (soundon == true) {
                buttonSound.setText(getString(R.string.sound_off));
                soundon = false;
            }else{
                buttonSound.setText(getString(R.string.sound_on));
                soundon = true;
            }
            SharedPreferences SP = getApplicationContext().getSharedPreferences("Puzzled", MODE_PRIVATE);
            SharedPreferences.Editor editor = SP.edit();
            editor.putBoolean("key_sound", soundon);
            editor.putBoolean("key_ads", adson);
            editor.commit();
        }else if(v.getId() == R.id.buttonStorePage){
            OpenStorePage(this);
        }

    }//end onClick

    /**
     * The game screen's rating dialog opens the same page.
     */
    static void OpenStorePage(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this view intent start from any Context, not only an
        // Activity, since Android requires a new task when an activity is started from a
        // non-Activity context.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=eltarix.numero"));
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browserIntent);
    }

}
