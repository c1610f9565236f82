/*
 * Shows one yoga sequence, chosen by the "sequence" intent extra, as a large swipeable pose image
 * above a horizontal strip of thumbnails. initializeView loads the pose info map and the ordered
 * pose keys through XMLParser and wires up the image switcher and speaker button. populateSequence
 * then runs on every resume, shows the current pose and rebuilds the strip and the swipe handler.
 * listPosition is the shared cursor: thumbnail taps, swipes, the speaker and the title all read or
 * write it, and it survives through saved instance state.
 */
package com.zenvimex.sequence;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.zenvimex.R;
import com.zenvimex.util.PoseInfo;
import com.zenvimex.util.SwipeTouchListener;
import com.zenvimex.util.XMLParser;
import com.zenvimex.util.ZenviMex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SequenceActivity extends Activity {

	private ImageSwitcher selectedPoseImg = null;
	/**
	 * Maps a pose key from posesList to its image, thumbnail, names and audio.
	 */
	private Map<String, PoseInfo> poseInfoMap = null;
	private	List<String> posesList = null;
	/**
	 * Index into posesList of the pose shown in the large image.
	 */
	private int listPosition = 0;
	/**
	 * Set to posesList.size() by populateSequence and used as the upper bound for left swipes; -1
	 * until then.
	 */
	private int listSize = -1;
	private PoseInfo poseInfo = null; 
	private View sequenceLayoutView = null;
	/**
	 * Keys are thumbnail indices as strings, matching the thumbnail tags; scrollMe reads them.
	 */
	private Map<String, Rect> boundMap = new HashMap<String, Rect>();
	private LinearLayout linearLayout = null;
	private HorizontalScrollView scrollView = null;
	
	private ImageView sequenceSpeaker = null;
	private MediaPlayer mediaPlayer = null;
	
	private GestureDetectorCompat mDetector; 
	/**
	 * Flipped by setViewTitle on each touch release; false means the title shows the English name.
	 */
	private boolean toggleTitleName = true;
	/**
	 * Chooses between getSanskrit and getPoseNameSanskrit for titles; re-read in onCreate and
	 * onResume.
	 */
	private boolean displaySanskritCharacters;
	
	private ProgressDialog pd;
	
    @Override
    protected void onPause() {
        super.onPause();
        // The player is only stopped here and kept; it is released in playAudio or onDestroy.
        stopAudio();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Re-read so that a preference changed in another screen applies when the user comes back.
        displaySanskritCharacters = ZenviMex.getSanskirtDisplayPreference(SequenceActivity.this);
       
        // Runs on every resume; populateSequence builds the thumbnail strip afresh each time.
        populateSequence(sequenceLayoutView);
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sequences_layout);
		displaySanskritCharacters = ZenviMex.getSanskirtDisplayPreference(SequenceActivity.this);
		// Must run before onResume, because populateSequence uses poseInfoMap, selectedPoseImg and
		// linearLayout, which are set here.
		initializeView();
		findViewById(R.id.seq_speaker).setVisibility(View.VISIBLE);
		toastMessage();
	}
	
	private void initializeView() {
		Resources res = getResources();
		// Requires the launching intent to carry extras with a "sequence" string, as
		// SequencesFragment supplies.
		String sequenceName = getIntent().getExtras().getString("sequence");
		poseInfoMap = XMLParser.getValidPoseInfoMap(res);
		posesList = XMLParser.parseAshtangaSequence(getResources(), sequenceName);
		
		selectedPoseImg = (ImageSwitcher) findViewById(R.id.scrollViewMainImg);
	    // The switcher asks this factory for the two ImageViews it alternates between; each fills
	    // the frame and fit-centers its image.
	    selectedPoseImg.setFactory(new ViewSwitcher.ViewFactory() {
	        public View makeView() {
	            ImageView myView = new ImageView(getApplicationContext());
	            myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	            myView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	            return myView;
	        }
	    });
	    
		// A detached second copy of the layout, only handed to populateSequence; the views looked
		// up below come from the content view set in onCreate.
		sequenceLayoutView = LayoutInflater.from(this).inflate(R.layout.sequences_layout, null);
		linearLayout = (LinearLayout)findViewById(R.id.scrollViewContentLayout);
		scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView);
		sequenceSpeaker = (ImageView)findViewById(R.id.seq_speaker);
		sequenceSpeaker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playAudio();
			}
		});
	}
	
	 /**
	  * Shows a non-cancelable indeterminate progress dialog, runs initializeView in
	  * doInBackground, then shows the speaker, rebuilds the strip and dismisses the dialog in
	  * onPostExecute; any exception from initializeView is caught and ignored, so onPostExecute
	  * still runs.
	  */
	 public void launchRingDialog() {
			new AsyncTask<Void, Void, Void>() {
		  @Override
		  protected void onPreExecute() {
			  pd = new ProgressDialog(SequenceActivity.this);
		      pd.setTitle("Loading Sequence...");
		      pd.setMessage("Please wait.");
		      pd.setCancelable(false);
		      pd.setIndeterminate(true);
		      pd.show();
	  }
	
	  @Override
	  protected Void doInBackground(Void... params) {
	        try {
	        	Log.d("zenvimex", " ====== background method ========== ");
	        		initializeView();
	        	} 
	        	catch (Exception e) { }
	  			return null;
	  		}	
	  
	@Override
	protected void onPostExecute(Void result) {
		findViewById(R.id.seq_speaker).setVisibility(View.VISIBLE);
		populateSequence(sequenceLayoutView);
		if(pd != null) {
			pd.dismiss();
		}
	}

	}.execute((Void[]) null);
	}
	 
	/**
	 * Plays the regular recording of the pose at listPosition, building a new MediaPlayer on each
	 * press so the recording starts from the beginning.
	 */
	private void playAudio() {
		PoseInfo info = poseInfoMap.get(posesList.get(listPosition));
		if( mediaPlayer != null && mediaPlayer.isPlaying()) {
			// Stopping first keeps two recordings from playing over each other; the old player is
			// then released and replaced.
			mediaPlayer.stop();
		}
		if( mediaPlayer != null) {
			mediaPlayer.release();
		}
		// MediaPlayer.create returns an already prepared player for the raw resource, so start can
		// follow at once.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), info.getAudioRegular());
		mediaPlayer.start();
	}

	/**
	 * Stops without releasing; the next playAudio or onDestroy releases the player.
	 */
	private void stopAudio() {
		if( mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( mediaPlayer != null) {
			mediaPlayer.release();
		}
	}
	
	/**
	 * Scrolls the strip only when the selected thumbnail's stored rect lies wholly outside the
	 * visible window. Example: with scrollX 0 and width 300, index 3 spans 366 to 466, does not
	 * intersect 0 to 300, and the strip scrolls to 366. Resetting toggleTitleName matches the
	 * Sanskrit title the swipe has just set, so the next touch release shows English.
	 */
	private void scrollMe() {
		toggleTitleName = true;
		Rect imgRect = boundMap.get(String.valueOf(listPosition));
		Rect frame=new Rect(scrollView.getScrollX(), scrollView.getScrollY(), 
				scrollView.getScrollX()+scrollView.getWidth(), scrollView.getScrollY()+scrollView.getHeight());
		if(!Rect.intersects(frame, imgRect)){
			scrollView.scrollTo(imgRect.left, imgRect.top);
		}
	}	
	  
	/**
	 * Each finger lift that reaches the activity toggles the title; returning false leaves the
	 * event unconsumed.
	 */
	public boolean onTouchEvent(MotionEvent event){ 
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_UP:
			setViewTitle();
            break;
		}
	return false;
	}
	
	/**
	 * The English name drops everything up to and including its first underscore, so "a_b" becomes
	 * "b"; names without one are shown whole.
	 */
	private void setViewTitle() {
		toggleTitleName = !toggleTitleName;
		if(!toggleTitleName ){
			String nameEng = poseInfo.getPoseNameEnglish();
			int ind = nameEng.indexOf("_");
			if( ind != -1) {
				Log.d("zenvimex", "pose name > "+nameEng);
				nameEng = nameEng.substring(ind +1);
			}
			setTitle(nameEng);
		}else {
			setTitle(displaySanskritCharacters? poseInfo.getSanskrit(): poseInfo.getPoseNameSanskrit());
		}
	}
			
	private View populateSequence(View view) {
		
		if(null == view) {
			view = LayoutInflater.from(this).inflate(R.layout.sequences_layout, null);
		}
	
		String sequenceName = getIntent().getExtras().getString("sequence");
		// Normally already set by initializeView; parsed here only when it is still null.
		if( posesList == null) {
			posesList = XMLParser.parseAshtangaSequence(getResources(), sequenceName);
		}
		listSize = posesList.size();
		
		// Shows the pose at listPosition, which onRestoreInstanceState may have set before
		// onResume.
		if(listPosition == 0) {
			poseInfo = poseInfoMap.get(posesList.get(0));
			selectedPoseImg.setImageResource(poseInfo.getImageCode()) ;
		}else {
			poseInfo = poseInfoMap.get(posesList.get(listPosition));
			selectedPoseImg.setImageResource(poseInfo.getImageCode()) ;
		}
		
		setTitle(displaySanskritCharacters? poseInfo.getSanskrit(): poseInfo.getPoseNameSanskrit());
		
		int startPoint = 0;
		int index = -1;
		LinearLayout.LayoutParams reLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		//If you just want Views to be at the bottom
		reLayoutParams.gravity = Gravity.BOTTOM;
		//Now set the margins parameters
		reLayoutParams.setMargins(2, 2, 2, 10); //left, top, right, bottom
		PoseInfo pi = null;
		// Clears the strip first so that repeated resumes do not append a second set of
		// thumbnails.
		linearLayout.removeAllViews();
		for (String poseKey : posesList) {
			index ++;
			pi = poseInfoMap.get(poseKey);

			// On a missing key the whole map is reloaded from resources and the lookup retried
			// once.
			if(pi == null) {
				Log.e("zenvimex", "PoseInfoScrollView is null for key: " + poseKey);
				poseInfoMap = XMLParser.getValidPoseInfoMap(getResources());
			
				pi = poseInfoMap.get(poseKey);
			}
			
			final ImageView child = new ImageView(this);
			child.setAdjustViewBounds(true);
			child.setTag(index);
			child.setImageResource(pi.getImgCodeThumbNail());
			
			linearLayout.addView(child, reLayoutParams);
			// Replaces the Integer tag set above with a String; the click handler parses it back
			// into the index.
			child.setTag(String.valueOf(index));
			
			// Bounds are fixed guesses, 122 px apart from 0, each 100 px wide and 100 px high, not
			// measured from the view. Example: index 2 spans 244 to 344.
			Rect rect = new Rect(startPoint, 0, startPoint + 100, 100);
			boundMap.put(String.valueOf(index), rect);
			startPoint += 122;
			// A tap selects that pose directly; unlike a swipe it neither stops audio nor calls
			// scrollMe.
			child.setOnClickListener(new View.OnClickListener() {
	    
                @Override
                public void onClick(View view) {
                      	String tag = view.getTag().toString();
                      	listPosition = Integer.parseInt(tag);
                      	poseInfo = poseInfoMap.get(posesList.get(listPosition));
						selectedPoseImg.setImageResource(poseInfo.getImageCode());
						setTitle(displaySanskritCharacters? poseInfo.getSanskrit(): poseInfo.getPoseNameSanskrit());
                }
        });
              
        }
		
		
		// A new listener replaces the old one on each rebuild. A right swipe steps back and a left
		// swipe steps forward, with listPosition clamped to 0 through listSize - 1.
		selectedPoseImg.setOnTouchListener(new SwipeTouchListener(getApplicationContext()) {
 		    public void onSwipeRight() {
 		    	selectedPoseImg.setInAnimation(getApplicationContext(), R.anim.slide_in_right);
	    		selectedPoseImg.setOutAnimation(getApplicationContext(), R.anim.slide_out_right);
	    		listPosition--;
	    		if(listPosition >= 0){
	    			stopAudio();
	    			poseInfo = poseInfoMap.get(posesList.get(listPosition));
	    			setTitle(displaySanskritCharacters? poseInfo.getSanskrit(): poseInfo.getPoseNameSanskrit());
	    			selectedPoseImg.setImageResource(poseInfo.getImageCode());
	    			scrollMe();
	    		}else{
	    			// Example: at position 0 a right swipe gives -1, which is reset to 0, so the
	    			// image and title stay as they were.
	    			listPosition = 0;
        		} 
 		    }
 		    public void onSwipeLeft() {
 		    	selectedPoseImg.setInAnimation(getApplicationContext(), R.anim.slide_in_left);
        		selectedPoseImg.setOutAnimation(getApplicationContext(), R.anim.slide_out_left);
	 		    listPosition++; 
    			if( listPosition < listSize ){
    				stopAudio();
    				poseInfo = poseInfoMap.get(posesList.get(listPosition));
        			setTitle(displaySanskritCharacters? poseInfo.getSanskrit(): poseInfo.getPoseNameSanskrit());
    				selectedPoseImg.setImageResource(poseInfo.getImageCode());
    				scrollMe();
    			}else{
    				// Example: with 5 poses at position 4, a left swipe gives 5, which fails the
    				// bound and is reset to 4.
    				listPosition = listSize - 1;
    			}  
 		    }
 		   
 		});
		return view;
	}
	
	
	public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		 // Writes the position into the intent's extras bundle under the same key that
		 // onSaveInstanceState uses.
		 getIntent().getExtras().putInt("zenvimex.sequencelist.position", listPosition);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("zenvimex.sequencelist.position", listPosition);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Android calls this after onCreate and before onResume, so populateSequence shows the
		// restored pose.
		listPosition = savedInstanceState.getInt("zenvimex.sequencelist.position"); 
	}
	
	/**
	 * Inflates the custom toast layout with the sequence_toast text and shows it for the long
	 * duration, only when ZenviMex.showSequenceToast allows it.
	 */
	private void toastMessage() {
		if(ZenviMex.showSequenceToast(SequenceActivity.this)){
			
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.toast_custom,
			                               (ViewGroup) findViewById(R.id.toast_layout_root));
			
			TextView text = (TextView) layout.findViewById(R.id.text);
			text.setText(R.string.sequence_toast);
		
			Toast toast = new Toast(getApplicationContext());
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
	}
	
}
