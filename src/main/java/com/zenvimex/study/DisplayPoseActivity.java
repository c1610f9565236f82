/*
 * Shows one pose image with its Sanskrit title and plays its pronunciation at normal or slow
 * speed. onCreate resolves the drawable and both raw audio resource ids by name from the pair's
 * pose key. playAudio and playSlowAudio share one MediaPlayer field, so starting a clip ends and
 * releases the previous player. onStop stops playback and onDestroy releases the player. Tapping
 * the action-bar title toggles between the Sanskrit and English names.
 */
package com.zenvimex.study;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenvimex.R;
import com.zenvimex.util.KeyValuePair;
import com.zenvimex.util.ZenviMex;

public class DisplayPoseActivity extends Activity {
	
	/**
	 * Raw resource ids resolved in onCreate; getIdentifier returns 0 when no resource has the
	 * given name.
	 */
	private int regularAudio;
	private int slowAudio;
	private ImageView poseImage;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Tracks which name the title shows; it starts true because onCreate sets the Sanskrit name.
	 */
	private boolean isSanskrit = true;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		final KeyValuePair  keyValuePair = (KeyValuePair) bundle.get("study.keyvaluepair");
		
		Log.d("zenvimex", " selected key : "+ keyValuePair.getPoseKey());
		// With no pose key the activity sets no content view, and both audio ids stay 0.
		if(keyValuePair.getPoseKey() == null){
			return;
		}
		setContentView(R.layout.study_pose_view);
		poseImage =(ImageView) findViewById(R.id.studyPoseImage);
		String imageName = keyValuePair.getPoseKey();
		// The lookup is by name in the app package, so the pose key must match a drawable file
		// name exactly.
		int resID = getResources().getIdentifier(imageName, "drawable", "com.zenvimex");
		String audioName = ZenviMex.getFileNameWithoutPrefixSuffix(imageName, false);
		// The slow clip name comes from passing the regular audio name through the same helper
		// again, with the flag set, and then appending "_slow".
		String slowAudioName = ZenviMex.getFileNameWithoutPrefixSuffix(audioName, true)+"_slow";
		regularAudio = getResources().getIdentifier(audioName,"raw", "com.zenvimex");
		slowAudio 	= getResources().getIdentifier(slowAudioName,"raw", "com.zenvimex");
		poseImage.setImageResource(resID);
		setTitle(keyValuePair.getSanskrit()); 
		
	    int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
		View titleView = findViewById(titleId);
		// An action bar without that view leaves the title fixed.
		if (titleView != null) titleView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				isSanskrit = !isSanskrit;
				setTitle(isSanskrit ? keyValuePair.getSanskrit(): keyValuePair.getEnglish());
			}
		});
     }
	
	/**
	 * Bound from the layout; any earlier player is stopped and released before a new one replaces
	 * it.
	 */
	public void playAudio (View view){
		checkPlayerStatus(mediaPlayer);
		mediaPlayer = MediaPlayer.create(this, regularAudio);
		mediaPlayer.start();
	}
	
	/**
	 * Works like playAudio but with the slow clip's id.
	 */
	public void playSlowAudio(View view){
		checkPlayerStatus(mediaPlayer);
		mediaPlayer = MediaPlayer.create(this, slowAudio);
		mediaPlayer.start();
	}
	
	/**
	 * Stops only a player that is playing, then releases it.
	 */
	private void checkPlayerStatus(MediaPlayer mediaPlayer){
		if(mediaPlayer !=  null ){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Playback is only stopped here, not released. Both play methods always create a new
		// player, so a stopped one is never restarted, and onDestroy does the release.
		if(mediaPlayer !=  null){
		 if(mediaPlayer.isPlaying())
			mediaPlayer.stop();
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		checkPlayerStatus(mediaPlayer);
	}
	

}
