/*
 * Builds the info screen: it shows a disclaimer and wires tap handlers that clear stored
 * preferences, open a contact dialog leading to an email intent, share the app as plain text, open
 * a review dialog that points to the store listing, and toggle the diacritic preference. The
 * handlers run later on the UI thread and call getActivity() at that time, so they depend on the
 * fragment still being attached. sendEmail, shareApp and rateApp each build an intent or a dialog
 * and launch it.
 */
package com.zenvimex.extra;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvimex.BaseFragment;
import com.zenvimex.R;
import com.zenvimex.util.XMLParser;
import com.zenvimex.util.ZenviMex;

public class Info_Fragment extends BaseFragment
{

	/**
	 * Recipient address for sendEmail, also quoted in the shareApp failure toast.
	 */
	private static final String YOGA108_SUPPORT = "support@app-contact.example";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getActivity().setTitle("Info");
		selectedMenuItem = R.id.menu_info;
		// Stored in the inherited lastTabView field and returned at the end; every view below is
		// looked up inside it.
		lastTabView = inflater.inflate(R.layout.info_contact_layout, container, false);
		populateDisclaimer(lastTabView);

		// ==============================================
		// Clear all saved data for the app
		// ==============================================
		TextView clear = (TextView) lastTabView.findViewById(R.id.clear);
		clear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Log.d("zenvimex", " clear prefs..");
				// Runs on every tap, with no confirmation step.
				ZenviMex.clearSharedPref(getActivity());

			}
		});

		TextView contact = (TextView) lastTabView.findViewById(R.id.contact);
		contact.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Item positions 0 and 1 reach the listener as whichButton and pick the subject in
				// sendEmail.
				CharSequence[] items = { "Report an Issue", "Suggestion" };

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Contact");

				// With a null listener, cancel just closes the dialog.
				builder.setNegativeButton(android.R.string.cancel, null);

				builder.setItems(items, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						sendEmail(whichButton);
					}
				});

				builder.show();
			}
		});
		TextView share = (TextView) lastTabView.findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				shareApp();
			}
		});
		
		
		ImageView rateApp = (ImageView) lastTabView.findViewById(R.id.rateApp);
		rateApp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				rateApp();
			}
		});
		
		
		
		

		// toggles the diacritic preference and drops cached pose info
		CheckBox diacriticChk = (CheckBox) lastTabView.findViewById(R.id.chk_diacritic);
		diacriticChk.setChecked(ZenviMex.getDiacriticPreference(getActivity()));
		diacriticChk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// By the time onClick runs the CheckBox has already toggled, so isChecked returns
				// the new value.
				boolean store = ((CheckBox) v).isChecked();
				ZenviMex.setDiacriticPreference(getActivity(), store);
				XMLParser.setPosesInfoList(null);
				XMLParser.clearPosesInfoMap();
			}
		});

		return lastTabView;
	}

	private void populateDisclaimer(View infoView)
	{
		String disclaimer = getResources().getString(R.string.disclaimer);
		TextView disclaimerView = (TextView) infoView.findViewById(R.id.yoga_disclaimer);
		disclaimerView.setText(disclaimer);
	}

	protected void sendEmail(int whatKind)
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		// message/rfc822 narrows the chooser to apps that handle email messages.
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { YOGA108_SUPPORT });
		// Index 0 picks "Report an Issue"; any other index falls through to "Suggestion".
		i.putExtra(Intent.EXTRA_SUBJECT, (whatKind == 0) ? "Report an Issue" : "Suggestion");

		String modelNum = ZenviMex.getDeviceName();
		int sdkInt = Build.VERSION.SDK_INT;

		// Three leading newlines leave room for the user's text above the device line, e.g. SDK 34
		// produces "... | Android : 34 | Version : 31". The version part is a fixed literal.
		i.putExtra(Intent.EXTRA_TEXT, "\n\n\n" + " Device : " + modelNum.toLowerCase() + " | Android : " + sdkInt + " | Version : 31");

		try
		{
			// The chooser lets the user pick an app; if none can be started, the matching catch
			// shows a toast.
			startActivity(Intent.createChooser(i, "Contact Yoga-108"));
		}
		catch (android.content.ActivityNotFoundException ex)
		{
			Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity(), "Exception raised..meh", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	protected void shareApp()
	{
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// text/plain lets any text-sharing app receive the message, not only email apps.
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Yoga 108");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Check out this cool app. " + "Yoga 108 \n " + "http://app-home.example");
		try
		{
			startActivity(Intent.createChooser(emailIntent, "Share Yoga-108"));
		}
		catch (android.content.ActivityNotFoundException ex)
		{
			Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e)
		{
			Toast.makeText(getActivity(), "Exception raised.. For support please lease email : " + YOGA108_SUPPORT, Toast.LENGTH_SHORT).show();
			Log.d("zenvimex", " Exception in shareApp " + e);
		}

	}
	
	
	
	
	public void rateApp()
	{
		// Review prompt text, placed into the dialog's blurb view below.
		String blurb = getResources().getString(R.string.blurb);

		// Declared final so the close button's listener can dismiss it.
		final Dialog myDialog = new Dialog(getActivity());
		// Must come before setContentView, because window features are fixed once content is set.
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.alert_dialog_app_review);

		TextView title = (TextView) myDialog.findViewById(R.id.blurb);
		title.setText(blurb);

		// Tapping outside the dialog cancels it, the same as the close button.
		myDialog.setCanceledOnTouchOutside(true);

		Button appReview = (Button) myDialog.findViewById(R.id.appReview);
		appReview.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String appName = getActivity().getPackageName();
				try
				{
					// The market scheme opens the store app directly. If no app handles it, the
					// catch retries with the web listing for the same package id.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
				}
				catch (android.content.ActivityNotFoundException anfe)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
				}
			}
		});

		Button cancel = (Button) myDialog.findViewById(R.id.closeDialog);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

}
