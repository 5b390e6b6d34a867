/*
 * Shows one mod's picture and texts from the launching intent. When the user taps start, it runs a
 * two-phase simulated progress display while copying the mod's asset into private storage, then
 * moves on to RobotModLoadingActivity with the same five extras. Ads wrap this flow: onResume
 * loads an interstitial, and its load result triggers the banner. Both ad requests add npa=1
 * unless the stored consent allows personalized ads. The launchNextActivity flag, set by the
 * continue button and cleared by finish, decides whether a dismissed interstitial opens the next
 * screen or closes this one.
 */
package com.altalor.robotmodaddon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class ModLoadingActivity extends AppCompatActivity {

	// declare variables
	public static final String PREFS_NAME = "bi7mzc0vb35yyj";
	/**
	 * Preference key holding the inverse of personalizedAds: a stored true means requests must
	 * carry npa=1.
	 */
	private static final String NON_PERSONALIZED_ADS_KEY = "rd2nuusmj";
	/**
	 * Read from preferences in onCreate and updated by savePersonalizedChoice; loadBannerAd and
	 * loadInterstitialAd check it on every request.
	 */
	private boolean personalizedAds;
	/**
	 * Decides what goToNextScreen does after the interstitial: true (continue button) starts the
	 * next activity, false (finish) closes this one.
	 */
	private boolean launchNextActivity;
	private ConsentForm consentForm;
	/**
	 * Non-null only between a successful load and the moment the ad is shown or fails to show;
	 * finish and showInterstitialAd treat null as no ad pending.
	 */
	private InterstitialAd interstitialAd;
	private AdView bannerAdView;
	String assetKey;
	String title;
	String summaryText;
	String detailText;
	String fileName;
	/**
	 * Counter shared by the background runner thread and the posted UI updates; each phase counts
	 * it from 0 to 100.
	 */
	private int progress = 0;
	private ProgressBar progressBar;
	/**
	 * Created on the thread running onCreate, so runnables posted from the runner thread run on
	 * the UI thread.
	 */
	private Handler uiHandler = new Handler();
	private TextView titleText;
	private TextView summaryLabel;
	private TextView noteText;
	private Button startButton;
	private Button continueButton;
	private TextView statusText;
	private TextView percentText;

	private void showConsentForm() {
		URL privacyUrl = null;
		try {
			// If the resource is not a valid URL, the exception is ignored and the builder gets a
			// null URL.
			privacyUrl = new URL(getString(R.string.mgwawa9m));
		} catch (MalformedURLException e) {
		}

		consentForm = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						// Shown only once loading finishes, because load() below is asynchronous.
						consentForm.show();
					}
					@Override
					public void onConsentFormOpened() { }
					@Override
					public void onConsentFormClosed(ConsentStatus consentStatus,
													Boolean userPrefersAdFree) {
						// Any status other than PERSONALIZED, including unknown, is saved as
						// non-personalized.
						if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
							savePersonalizedChoice(true);
						} else {
							savePersonalizedChoice(false);
						}
					}
					@Override
					public void onConsentFormError(String errorDescription) { }
				})
				.withNonPersonalizedAdsOption()
				.withPersonalizedAdsOption()
				.build();

		consentForm.load();
	}

	private void savePersonalizedChoice(boolean personalized) {
		boolean userPreferenceNonPersonalizedAds = false;

		if (personalized) {
			userPreferenceNonPersonalizedAds = false;
		} else {
			userPreferenceNonPersonalizedAds = true;
		}

		// commit writes synchronously, so the choice is stored before the field changes and before
		// the next ad request reads it.
		getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
				.putBoolean(NON_PERSONALIZED_ADS_KEY, userPreferenceNonPersonalizedAds).commit();
		personalizedAds = personalized;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.xkjiligrw, menu);

		return true;
	}

	private void loadBannerAd() {
		AdRequest adRequest;

		// Personalized requests carry no extras; otherwise the npa=1 bundle asks AdMob for
		// non-personalized ads.
		if (personalizedAds) {
			adRequest = new AdRequest.Builder().build();
		} else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
		}

		bannerAdView.loadAd(adRequest);

		// Visibility is set to VISIBLE only on a successful load; a failed load changes nothing.
		bannerAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				bannerAdView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
			}
		});
	}

	private void loadInterstitialAd() {
		AdRequest adRequest;

		if (personalizedAds) {
			adRequest = new AdRequest.Builder().build();
		} else {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");

			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
		}

		// Banner loading is chained to the interstitial result, so each interstitial load,
		// successful or not, also reloads the banner.
		InterstitialAd.load(this,getString(R.string.tcfc67iccrde), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd ad) {
						interstitialAd = ad;
						interstitialAd.setFullScreenContentCallback(new
																			FullScreenContentCallback() {
																				@Override
																				public void onAdDismissedFullScreenContent() {
																					// With launchNextActivity true this opens the next
																					// screen; otherwise it calls finish, which now finds
																					// interstitialAd null and really closes.
																					goToNextScreen();
																				}

																				@Override
																				public void onAdFailedToShowFullScreenContent(AdError error) {
																					// Dropped, so finish does not show it again.
																					interstitialAd = null;
																					goToNextScreen();
																				}

																				@Override
																				public void onAdShowedFullScreenContent() {
																					// Cleared as soon as the ad shows, so each ad is
																					// shown at most once and the next onResume loads a
																					// fresh one.
																					interstitialAd = null;
																				}
																			});
						loadBannerAd();
					}

					@Override
					public void onAdFailedToLoad(LoadAdError error) {
						interstitialAd = null;
						loadBannerAd();
					}
				});
	}

	private void showInterstitialAd() {
		// The banner is hidden before either the full-screen ad or the screen change.
		bannerAdView.setVisibility(View.GONE);

		if (interstitialAd != null) {
			interstitialAd.show(ModLoadingActivity.this);
		} else {
			goToNextScreen();
		}
	}

	private void goToNextScreen() {
		// Example: continue sets the flag true, the ad is dismissed and the next activity starts,
		// while this one stays in the back stack. Any call to finish sets it false instead, so the
		// same dismissal closes this screen.
		if (launchNextActivity) {
			Intent intent = new Intent(ModLoadingActivity.this,
					RobotModLoadingActivity.class);
			intent.putExtra("kb5nnse42vbuwj", assetKey);
			intent.putExtra("uy6nbki", title);
			intent.putExtra("o0qsxxxj6bo", summaryText);
			intent.putExtra("Iqkjy4xkf2wlfe", detailText);
			intent.putExtra("Ttw0pwtsarkr", fileName);
			startActivity(intent);
		} else {
			ModLoadingActivity.this.finish();
		}
	}

	@Override
	public void finish() {
		// Every close request goes through a pending interstitial first; clearing the flag makes
		// its dismissal callback end here instead of opening the next screen.
		launchNextActivity = false;

		bannerAdView.setVisibility(View.GONE);

		if (interstitialAd != null) {
			interstitialAd.show(ModLoadingActivity.this);
		} else {
			super.finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Loads only when no ad is pending, so returning to the screen does not replace an unshown
		// ad.
		if (interstitialAd == null) {
			loadInterstitialAd();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m0cxxvx3mzqa96iee);

		// determine whether to show personalized ads or not
		SharedPreferences consentPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		boolean userPreferenceNonPersonalizedAds = consentPrefs
				.getBoolean(NON_PERSONALIZED_ADS_KEY, false);

		// personalizedAds ends up true when the stored value is false, which is also the
		// default before any choice is saved. Requests carry npa=1 only when it is false.
		// A new consent choice sets it again in savePersonalizedChoice.
		if (userPreferenceNonPersonalizedAds) {
			personalizedAds = false;
		} else {
			personalizedAds = true;
		}

		bannerAdView = findViewById(R.id.bannerAdView);

		assetKey = getIntent().getStringExtra("kb5nnse42vbuwj");
		title = getIntent().getStringExtra("uy6nbki");
		summaryText = getIntent().getStringExtra("o0qsxxxj6bo");
		detailText = getIntent().getStringExtra("Iqkjy4xkf2wlfe");
		fileName = getIntent().getStringExtra("Ttw0pwtsarkr");

		ImageView modImage = findViewById(R.id.tuehuqydxnfbc);
		// The drawable is looked up by name at run time from the asset key, so each key needs a
		// drawable with this prefix and suffix; getIdentifier returns 0 when none exists.
		String drawableName = "rl6oax8" + assetKey + "a";
		modImage.setImageResource(getResources().getIdentifier(drawableName, "drawable", getPackageName()));
		titleText = findViewById(R.id.Ifx6uksct);
		summaryLabel = findViewById(R.id.Revrded2iq);
		noteText = findViewById(R.id.x2eyun0gdlgqahw);
		titleText.setText(title);
		summaryLabel.setText(summaryText);
		noteText.setText(detailText);
		startButton = findViewById(R.id.klzx3od0);
		continueButton = findViewById(R.id.Jr2qawux2shxot);
		statusText = findViewById(R.id.Idti1glwd7pj);
		progressBar = findViewById(R.id.Y44nhcrbf45o);
		percentText = findViewById(R.id.Cag1rdc9pdhob0zr);
		// Stays hidden until the runner finishes both phases.
		continueButton.setVisibility(View.INVISIBLE);

		final Runnable runner = new Runnable() {
			public void run() {

				// Phase one waits a fixed pause, then takes 100 steps of 5 to 429 ms each
				// (nextInt(425) gives 0 to 424, plus 5), about 0.5 to 43 seconds in total.
				SystemClock.sleep(1726);

				while (progress < 100)
				{
					final int random = new Random().nextInt(425) + 4 + 1;
					progress = progress + 1;

					SystemClock.sleep(random);

					// UI changes are posted because this loop runs on the background thread; the
					// posted code reads progress when it runs, not when it was posted.
					uiHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							progressBar.setProgress(progress);
							percentText.setText(String.valueOf(progress) + "%");
						}
					});
				}

				uiHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						percentText.setText("100%");
						statusText.setText(getString(R.string.ktxz2rdk3z));
					}
				});

				SystemClock.sleep(1826);

				// Reset so phase two counts from 0 again.
				progress = 0;

				uiHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						statusText.setText(getString(R.string.Al9qzezzgyaudq));
					}
				});

				// Phase two takes 100 steps of 5 to 369 ms each.
				while (progress < 100)
				{
					final int random = new Random().nextInt(365) + 4 + 1;
					progress = progress + 1;

					SystemClock.sleep(random);

					uiHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							progressBar.setProgress(progress);
							percentText.setText(String.valueOf(progress) + "%");
						}
					});
				}

				uiHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						percentText.setText("100%");
						progress = 0;
						// The user can continue only now, after both phases.
						continueButton.setVisibility(View.VISIBLE);
						statusText.setText(getString(R.string.tqk7kgh4v7ytzemc));
					}
				});
			}
		};

		startButton.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Disabled so a second tap cannot start another runner thread while one is
				// counting.
				startButton.setEnabled(false);
				progressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
				percentText.setVisibility(View.VISIBLE);
				statusText.setText(getString(R.string.Oqc4ou6dgonyo0b));
				statusText.setVisibility(View.VISIBLE);
				continueButton.setVisibility(View.INVISIBLE);

				// The thread only drives the display; the asset copy below runs on the UI thread
				// right after and neither waits for nor changes the progress.
				new Thread(runner).start();

				// Copies the asset named by the key plus a resource suffix into a private file
				// named fileName, replacing any earlier file; both streams close when the block
				// exits.
				try (InputStream in = getAssets().open(assetKey +
						getString(R.string.t2pjurxztb)); FileOutputStream out =
													 openFileOutput(fileName, Context.MODE_PRIVATE)) {
					byte[] buffer = new byte[1024];
					int read;

					// read returns -1 at the end of the stream, which ends the loop.
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
				} catch (IOException e) {
					// A failed copy is only logged; the progress display still runs to the end.
					e.printStackTrace();
				}
			}
		});

		continueButton.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Resets the screen so the start button can run the sequence again when the user
				// comes back.
				startButton.setEnabled(true);
				progressBar.setVisibility(View.INVISIBLE);
				percentText.setVisibility(View.INVISIBLE);
				statusText.setVisibility(View.INVISIBLE);
				continueButton.setVisibility(View.INVISIBLE);
				progress = 0;
				percentText.setText("");

				// Set before showInterstitialAd so the dismissal callback, or the direct call when
				// no ad is loaded, opens the next screen.
				launchNextActivity = true;
				showInterstitialAd();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Releases the banner's resources before the activity is destroyed.
		bannerAdView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.Btrwjp8f0kxfz1py:
				// Opens the same privacy page the consent form uses in an external viewer; any
				// exception, such as no app to handle it, is ignored.
				Uri webPage = Uri.parse(getString(R.string.mgwawa9m));
				Intent intent = new Intent(Intent.ACTION_VIEW, webPage);

				try {
					startActivity(intent);
				}
				catch (Exception exception)
				{
				}
				break;
			case R.id.U44cdb8gh2jbgja5:
				try {
					// Lets the user change the consent choice; the new value applies from the next
					// ad request.
					showConsentForm();
				}
				catch (Exception exception)
				{
				}
				break;
		}

		// Returns true for every item, including any not matched above.
		return true;
	}
}
