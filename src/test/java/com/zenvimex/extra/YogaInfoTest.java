/*
 * Exercises the fifth tab, Yoga, under Robolectric: the limb descriptions, the options menu that
 * swaps to Info and back, and the Info screen's clear, contact, share, rate and diacritic
 * controls. Each test begins with TestSupport.reset and a fresh activity on tab index 4, and
 * intents the app starts are read back from the activity's shadow instead of being launched. The
 * last two tests call XMLParser and ZenviMex directly for the limb map and the device label.
 */
package com.zenvimex.extra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvimex.MainActivity;
import com.zenvimex.R;
import com.zenvimex.TestSupport;
import com.zenvimex.util.XMLParser;
import com.zenvimex.util.ZenviMex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YogaInfoTest {

	private MainActivity activity;

	@Before
	public void setUp() {
		TestSupport.reset();
		// Index 4 is the fifth tab; showTab drains the main looper so the tab's fragment is
		// attached before any findViewById.
		activity = TestSupport.showTab(4);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Share and contact both wrap their intent in a chooser; this takes the next started intent,
	 * checks that it is a chooser and returns the intent inside it.
	 */
	private Intent chosen() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void yogaTabShowsTheLimbDescriptions() {
		assertEquals("Yoga", activity.getTitle().toString());
		assertEquals("Non-violence in thought, word and deed.", text(R.id.ahimsa_desc));
		assertEquals("The eighth limb: absorption, union with the object of meditation.", text(R.id.samadhi_desc));
	}

	@Test
	public void menuSwapsBetweenYogaAndInfo() {
		TestSupport.select(activity, R.id.menu_info);
		assertEquals("Info", activity.getTitle().toString());
		assertEquals(activity.getString(R.string.disclaimer), text(R.id.yoga_disclaimer));
		TestSupport.select(activity, R.id.menu_yoga);
		assertEquals("Yoga", activity.getTitle().toString());
		assertEquals("Truthfulness.", text(R.id.satya_desc));
	}

	@Test
	public void clearEmptiesSavedDataSoThePosesDialogShowsAgain() {
		TestSupport.select(activity, R.id.menu_info);
		activity.findViewById(R.id.clear).performClick();
		// After clear, a new activity shows the first-launch dialog again, so two have been shown
		// in all: the one from setUp and this one.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void contactSendsTheChosenSubjectAndDeviceLineToSupport() {
		// Set before the click because the body's device line is built when the email is made; the
		// expected body carries the model in lower case, unlike getDeviceName.
		ShadowBuild.setModel("Pixel 9");
		TestSupport.select(activity, R.id.menu_info);
		activity.findViewById(R.id.contact).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "Report an Issue", "Suggestion" }, shadowOf(dialog).getItems());
		// Item 1 is the second entry, and its text becomes the subject.
		shadowOf(dialog).clickOnItem(1);
		Intent email = chosen();
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertArrayEquals(new String[] { "support@app-contact.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Suggestion", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("\n\n\n Device : pixel 9 | Android : 35 | Version : 31", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareStartsAChooserWithTheShareText() {
		TestSupport.select(activity, R.id.menu_info);
		activity.findViewById(R.id.share).performClick();
		Intent share = chosen();
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out this cool app."));
	}

	@Test
	public void rateOpensTheMarketLinkOrTheWebPageWhereNothingHandlesIt() {
		TestSupport.select(activity, R.id.menu_info);
		activity.findViewById(R.id.rateApp).performClick();
		// Rate opens a dialog, and it is the review button inside that dialog that starts the
		// intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.appReview).performClick();
		assertEquals(Uri.parse("market://details?id=com.zenvimex"), shadowOf(activity).getNextStartedActivity().getData());

		Application app = RuntimeEnvironment.getApplication();
		// From here the shadow application refuses intents that resolve to no activity. The market
		// link has no handler, so the second click must fall back to the web page, which the
		// browser entry registered below resolves.
		shadowOf(app).checkActivities(true);
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.zenvimex");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		ShadowDialog.getLatestDialog().findViewById(R.id.appReview).performClick();
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void diacriticBoxIsStoredAndThePosesListIsRebuiltWithDiacritics() {
		TestSupport.select(activity, R.id.menu_info);
		// The checkbox stores the preference at once, and returning to the Poses list must show
		// the diacritic Sanskrit names rather than the plain ones read earlier.
		activity.findViewById(R.id.chk_diacritic).performClick();
		assertTrue(ZenviMex.getDiacriticPreference(activity));
		ActionBar bar = activity.getActionBar();
		// Tab 0 is Poses; idling the looper runs the switch before the list is read.
		bar.selectTab(bar.getTabAt(0));
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.allPosesList);
		assertEquals("Bhujaṅgāsana", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.alternatePoseName)).getText().toString());
	}

	@Test
	public void eightLimbsAreReadUnderTheirKeys() {
		// Keys are entry names such as Satya, not only the eight limb names, which is why the map
		// has 19 entries.
		Map<String, String> map = XMLParser.getInstance().getEightLimbs(activity.getResources());
		assertEquals(19, map.size());
		assertEquals("Truthfulness.", map.get("Satya"));
		assertEquals("Surrender to the divine.", map.get("Ishwarapranidhana"));
	}

	@Test
	public void deviceNameLabelsOnlyAnHtcModelWithoutTheMakerInIt() {
		// The maker is put in front of the model, lower-cased with " : ", only when the model
		// lacks it, and only for this maker; for the other maker the model comes back unchanged.
		ShadowBuild.setManufacturer("HTC");
		ShadowBuild.setModel("One M8");
		assertEquals("htc : One M8", ZenviMex.getDeviceName());
		ShadowBuild.setModel("HTC One");
		assertEquals("HTC One", ZenviMex.getDeviceName());
		ShadowBuild.setManufacturer("Google");
		ShadowBuild.setModel("Pixel 9");
		assertEquals("Pixel 9", ZenviMex.getDeviceName());
	}
}
