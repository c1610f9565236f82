/*
 * Shows one yoga pose at a time from the list XMLParser loads, with its image in an ImageSwitcher
 * and its name as the screen title, and lets the user swipe to neighbouring poses and play the
 * pose's audio. onCreate reads the start index and any filtered pose from the intent.
 * initializeList then picks the pose, draws it through displayPoseImage and attaches the swipe
 * listener. listPosition, poseInfo and mediaPlayer are shared by the swipe callbacks, the tap
 * toggle and the audio buttons, and one MediaPlayer is replaced on each play.
 */
package com.zenvimex.poses;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.zenvimex.R;
import com.zenvimex.util.PoseInfo;
import com.zenvimex.util.SwipeTouchListener;
import com.zenvimex.util.XMLParser;
import com.zenvimex.util.ZenviMex;

import java.util.List;

public class ViewPoseActivity extends Activity {

    private List<PoseInfo> posesInfoList = null;
    private int listPosition = -1;
    private int listSize = -1;
    private PoseInfo poseInfo = null;
    private PoseInfo filteredPose = null;
    private MediaPlayer mediaPlayer = null;
    private boolean isSanskrit = false;
    private boolean displaySanskritCharacter = false;
    private String language = null;
    private ImageSwitcher imageSwitcher = null;

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pose);

        imageSwitcher = (ImageSwitcher) findViewById(R.id.viewPoseImage);
        // Each view the switcher makes fills its frame and scales the pose image to fit while
        // keeping its proportions.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                return imageView;
            }
        });

        final Bundle intentBundle = getIntent().getExtras();
        listPosition = intentBundle.getInt("zenvimex.list.position");
        // When a filtered pose is passed, it is shown, and listPosition is its index in the full
        // list, so swiping walks on from it.
        filteredPose = intentBundle.getParcelable("zenvimex.list.filtered");

        // initializeList must run before any title or audio call, because those read poseInfo,
        // which it sets.
        if(posesInfoList == null) {
            initializeList(false, null);
        }

        // The help dialog opens after the first pose is already drawn, and a stored preference
        // decides whether it opens at all.
        showDialog();
    }

    /**
     * Reads the language from the intent on every call. Only the exact value "Poses" means
     * English, and any other string selects Sanskrit. Because displayPoseImage calls this, a swipe
     * undoes any language toggle made by tapping.
     */
    private void setSelectedLanguage() {
        final Bundle intentBundle = getIntent().getExtras();
        language = intentBundle.getString("zenvimex.list.sanskrit");
        if(language.equals("Poses")) {
            isSanskrit = false;
        } else {
            isSanskrit = true;
        }
    }

    /**
     * The Sanskrit display preference is read again on each call, so a change made elsewhere shows
     * at the next title update. In Sanskrit mode it chooses between getSanskrit and
     * getPoseNameSanskrit, and English mode ignores it.
     */
    private void setViewTitle(boolean intialView) {
        Log.d("zenvimex", displaySanskritCharacter +" (setViewTitle) toggle title : "+ isSanskrit);
        displaySanskritCharacter = ZenviMex.getSanskirtDisplayPreference(ViewPoseActivity.this);
        if (isSanskrit) {
            setTitle(displaySanskritCharacter ? poseInfo.getSanskrit() : poseInfo.getPoseNameSanskrit());
        } else {
            setTitle(poseInfo.getPoseNameEnglish());
        }
    }

    /**
     * The swipe hint toast is started only from the Close button, so dismissing the dialog by
     * touching outside it skips the toast.
     */
    private void showDialog() {

        if (ZenviMex.showSanskritDialoginPoseView(ViewPoseActivity.this)) {
            final Dialog myDialog = new Dialog(ViewPoseActivity.this);
            myDialog.setTitle(ZenviMex.isSpanish()? "Nombres Asana" : "Asana names");
            myDialog.setContentView(R.layout.alert_diacritics);

            TextView diacriticsTextView = (TextView) myDialog.findViewById(R.id.diacritic);
            SpannableStringBuilder str = new SpannableStringBuilder();
            str.append(ZenviMex.isSpanish()
                    ? "Toque la imagen para alternar entre ingl\u00e9s y s\u00e1nscrito para los nombres de asana.\nPara ver los nombres de asana en caracteres s\u00e1nscritos, use el bot\u00f3n A/\u0905 en la lista de poses. \n\n\u00bfNecesitas ayuda? Por favor env\u00ede un correo electr\u00f3nico a help@mail.example"
                    : "Tap on the image to toggle between English and Sanskrit for asana names.\nTo view asana names in Sanskrit characters, use A/\u0905 button in poses list. \n\nNeed help? Please email help@mail.example");

            diacriticsTextView.setText(str);
            myDialog.setCanceledOnTouchOutside(true);
            myDialog.show();

            Button closeDialogButton_ = (Button) myDialog.findViewById(R.id.closeDialog_);
            closeDialogButton_.setText(R.string.close);

            closeDialogButton_.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    myDialog.dismiss();
                    toastMessage();
                }
            });
        }
    }

    /**
     * Also gated by a stored preference. Fills the custom toast layout with the swipe hint and
     * shows it for the long duration.
     */
    private void toastMessage() {
        if(ZenviMex.showSwipeMessage(ViewPoseActivity.this)) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.text);
            text.setText(R.string.swipe);
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }

    /**
     * Only stops playback; the player is released in onDestroy.
     */
    protected void onStop() {
        super.onStop();
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkPlayerStatus(mediaPlayer);
    }


    /**
     * A finger lift that reaches the activity flips between English and Sanskrit and rebuilds the
     * title. Both branches return false, so the event is never reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {

            Log.d("zenvimex", " .. onTouchEvent .. "+ isSanskrit);
            isSanskrit = !isSanskrit;
            setViewTitle(false);
            return false;
        }
        return false;
    }

    /**
     * When orientationChanged is true the saved pose is shown as given. Otherwise a filtered pose
     * takes precedence over the pose at listPosition. Each call reloads the list and attaches a
     * new swipe listener.
     */
    private void initializeList(boolean orientationChanged, PoseInfo orientationPoseInfo) {

        posesInfoList = XMLParser.getPosesInfoList(getResources(), ViewPoseActivity.this);
        listSize = posesInfoList.size();
        if(orientationChanged) {
            poseInfo = orientationPoseInfo;
        } else {
            if(filteredPose == null) {
                poseInfo = posesInfoList.get(listPosition);
            } else {
                poseInfo = filteredPose;
            }
        }

        // Swipes are caught on the image only. A right swipe goes back one pose and a left swipe
        // goes forward, and both stop any playing audio first.
        final ImageSwitcher imageSwitcher = displayPoseImage(poseInfo);
        imageSwitcher.setOnTouchListener(new SwipeTouchListener(getApplicationContext()) {
            public void onSwipeRight() {
                imageSwitcher.setInAnimation(getApplicationContext(), R.anim.slide_in_right);
                imageSwitcher.setOutAnimation(getApplicationContext(), R.anim.slide_out_right);

                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

                // Going back from the first pose, listPosition 0 becomes -1, fails the check and
                // is reset to 0, so nothing is redrawn.
                listPosition--;
                if(listPosition >= 0) {
                    poseInfo = posesInfoList.get(listPosition);
                    displayPoseImage(poseInfo);
                } else {
                    listPosition = 0;
                }
            }
            public void onSwipeLeft() {
                imageSwitcher.setInAnimation(getApplicationContext(), R.anim.slide_in_left);
                imageSwitcher.setOutAnimation(getApplicationContext(), R.anim.slide_out_left);

                if(mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }

                listPosition++;

                // Same bound at the end: with 40 poses, index 39 becomes 40, equals listSize and
                // is pulled back to 39.
                if(listPosition < listSize) {
                    poseInfo = posesInfoList.get(listPosition);
                    displayPoseImage(poseInfo);
                } else {
                    listPosition = listSize-1;
                }
            }

        });
    }

    /**
     * Works on the imageSwitcher field. The parameter hides the poseInfo field, so callers must
     * assign that field before calling, since the title is built from it.
     */
    private ImageSwitcher displayPoseImage(PoseInfo poseInfo) {
        imageSwitcher.setImageResource(poseInfo.getImageCode());
        setSelectedLanguage();
        setViewTitle(true);
        return imageSwitcher;
    }

    /** collect useful data for "re-creating" the activity after orientation change. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the index and the current pose so that onRestoreInstanceState can show the same
        // pose again, not the one named in the intent.
        super.onSaveInstanceState(outState);
        outState.putInt("zenvimex.list.position", listPosition);
        outState.putString("pose.key", poseInfo.getPoseNameEnglish());

        if(poseInfo != null) {
            outState.putParcelable("com.zenvimex.poseinfo", poseInfo);
        }
    }

    /**
     * Runs after onCreate has already shown the intent's pose. initializeList then replaces it
     * with the saved pose and index, so swiping continues from where it was.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // "zenvimex.list.filtered" is never saved in onSaveInstanceState, so this always yields
        // null.
        filteredPose = savedInstanceState.getParcelable("zenvimex.list.filtered");
        listPosition = savedInstanceState.getInt("zenvimex.list.position");
        final PoseInfo poseInfo = savedInstanceState.getParcelable("com.zenvimex.poseinfo");
        initializeList(true, poseInfo);
    }

    public void playAudio(View v) {
        checkPlayerStatus(mediaPlayer);
        // The previous player is stopped and released before it is replaced.
        mediaPlayer = MediaPlayer.create(ViewPoseActivity.this, poseInfo.getAudioRegular());
        mediaPlayer.start();
    }

    public void playSlowAudio(View v) {
        checkPlayerStatus(mediaPlayer);
        mediaPlayer = MediaPlayer.create(ViewPoseActivity.this, poseInfo.getAudioSlow());
        mediaPlayer.start();
    }

    /**
     * The parameter shadows the field; it stops and releases the player but does not clear the
     * reference, which the caller replaces at once.
     */
    private void checkPlayerStatus(MediaPlayer mediaPlayer) {
        if(mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if(mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
