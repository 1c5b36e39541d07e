/*
 * Home screen with a banner ad. Its buttons open the saved-PNR screen or the PNR lookup screen,
 * share the app through a chooser, or open the app's store page.
 */
package com.cybebex.check;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class VeryFirstActivity extends Activity {

	private AdView ad;
    private AdRequest adRequest;
  	public static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private InterstitialAd full_screen_ad;
	AdvertisingIdClient.Info adInfo=null;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_first);

		full_screen_ad=new InterstitialAd(this);
//		 Adview init
		ad=(AdView)findViewById(R.id.advert);
//	    Make test adrequest here
		adRequest=new AdRequest.Builder()
			  .addTestDevice("test device")
			  .build();
		// The banner starts GONE and the listener makes it visible only after an ad loads, so a
		// failed load leaves no empty space.
		ad.loadAd(adRequest);
		ad.setVisibility(View.GONE);
		ad.setAdListener(new AdListener(){
		    @Override
		    public void onAdLoaded(){
		    	ad.setVisibility(View.VISIBLE);
		        super.onAdLoaded();
		    }
		});
	}

	public void getLastPNRstatus(View v){
		Intent i = new Intent(this, LastSavedPNRActivity.class);
	    // With CLEAR_TOP, if LastSavedPNRActivity is already in the task, the activities above it
	    // are closed instead of a new copy being stacked on top.
	    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	public void getPNRstatus(View v){
		Intent i = new Intent(this, MainActivity.class);
	    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	public void goMainShare(View v) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// The share text comes from the main_share_content string resource, so it can change
		// without touching this code.
		String shareContent=getResources().getString(R.string.main_share_content);

		sendIntent.putExtra(Intent.EXTRA_TEXT,shareContent);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "PNR Status Android App:");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent,getResources().getText(R.string.share_with)));
	}

	public void goStar(View v) {
		Intent browserIntent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.cybebex.check"));
		startActivity(browserIntent);
	}
}
