package com.zenvimex.prayers;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvimex.R;
import com.zenvimex.util.MantraModel;
import com.zenvimex.util.XMLParser;

import java.util.Map;

/**
 * Plays one mantra's audio with a seek bar and its HTML text, keyed by the "mantra.key" extra.
 */
public class MediaPlaybackActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private MediaPlayer player;
    private SeekBar seek_bar;
    private ImageView play_button;
    private TextView mantraTextView;
    private Map<String, MantraModel> mantraMap;

    /**
     * Polls the playback position once per second through seekUpdation and run.
     */
    private Handler seekHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_prayer);

        final Bundle mantraBundle = getIntent().getExtras();
        final String mantraKey  = mantraBundle.getString("mantra.key");

        populateData(mantraKey);
        seekUpdation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets only the bar; the player's position is not changed.
        seek_bar.setProgress(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses rather than stops, so play resumes the mantra after returning from the background.
        if(player != null && player.isPlaying()) {
            player.pause();
            play_button.setImageResource(R.drawable.play);
            play_button.setTag("Play");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(player != null && player.isPlaying()) {
            player.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The seek loop and the player end with the screen.
        seekHandler.removeCallbacks(run);
        if(player != null) {
            player.release();
        }
    }

    public void populateData(String mantraKey) {
        // text, button, music for the player and the seekbar
        seek_bar = (SeekBar)findViewById(R.id.seek_bar);
        play_button = (ImageView) findViewById(R.id.play_button);
        mantraTextView = (TextView) findViewById(R.id.mantra_text);

        play_button.setOnClickListener(this);
        seek_bar.setOnSeekBarChangeListener(this);

        // Always null on first creation, so the mantra XML is parsed once per activity.
        if(mantraMap == null) {
            mantraMap = XMLParser.getMantra(getResources());
        }

        // An unknown key leaves player null, so the seek loop never starts and the play button
        // does nothing.
        final MantraModel mantraModel = mantraMap.get(mantraKey);
        if(mantraModel != null) {
            setTitle(mantraModel.getTitle());
            final Spanned spanned = Html.fromHtml(mantraModel.getMantra());
            mantraTextView.setText(spanned);

            // The audio name is resolved as a raw resource in package "com.zenvimex"; a name that
            // does not match gives id 0 and no player.
            final int audioId = getResources().getIdentifier(mantraModel.getAudioName(), "raw", "com.zenvimex");
            player = audioId == 0 ? null : MediaPlayer.create(MediaPlaybackActivity.this, audioId);
            if(player != null) {
                seek_bar.setMax(player.getDuration());
            }
        }
    }

    /** Method which updates the SeekBar primary progress by current song playing position*/
    public void seekUpdation() {
        if(player != null){
            seek_bar.setProgress(player.getCurrentPosition());
            // Reschedules itself, so the loop runs for as long as player is non-null, even after
            // the activity stops, until onDestroy removes it.
            seekHandler.postDelayed(run, 1000);
        }
    }

    Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.play_button) {
            /** ImageView toggles between a play image and a pause image */
            if ("Play".equals(play_button.getTag())) {
                if(player != null) {
                    /** Setting pause drawable to the imageView*/
                    player.start();
                    play_button.setImageResource(R.drawable.pause);
                    play_button.setTag("pause");
                }
            } else{
                /** Setting Play drawable to the imageView*/
                if(player != null) {
                    play_button.setImageResource(R.drawable.play);
                    player.pause();
                    play_button.setTag("Play");
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no player loaded, dragging the bar only moves the bar.
        if(fromUser && player != null){
            player.seekTo(progress);
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
