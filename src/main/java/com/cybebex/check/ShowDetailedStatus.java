/*
 * Shows the detailed status of one PNR lookup and lets the user share it, save it locally and ask
 * for server notifications. onCreate reads the serialized PNRObjects and the PNR number from the
 * launching intent. init then sets up the views and calls responseParsing, which fills the train
 * fields and three parallel passenger lists before setUI draws the table and builds the share
 * text. Saving and notifying run as a chain of dialogs: goSaved and goPush set commandType, and
 * doPositiveClick and doNegativeClick branch on it. The ad views are set up after parsing, so they
 * are still created when parsing has already called finish().
 */
package com.cybebex.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowDetailedStatus extends Activity {

	/**
	 * sharedData starts empty and is rebuilt only by setUI, so sharing before setUI has run sends
	 * an empty string.
	 */
	private String urlResponse,
	 sharedData="";
	private TextView tv_trainNo,tv_tainName,tv_boardingDate,
	tv_from,tv_to,tv_reserve_upto,tv_boarding_point,tv_class,tv_chartDone;
	private LinearLayout mLinearLayout;
	/**
	 * The three lists are parallel: index 0 holds the column headings added in init and index k+1
	 * holds passenger k. All three must grow together or setUI's get(i) calls fall out of step.
	 */
	private List<String> passengerDetails,bookingStatuses,currentStatuses;
	private JSONArray passengerArray;
	private String trainOrigin,trainDest,trainBoardCode,trainDestCode,trainFareClass,trainNo,trainJourney,
	trainName,chartStat;
	private PNRObjects pnrObject;
	private DialogFragment myDialog;
	private AdView ad;
    private AdRequest adRequest;
    /**
     * Records which dialog is pending, "savePNR" or "Notify". goSaved or goPush must set it before
     * doPositiveClick or doNegativeClick runs, because both call equalsIgnoreCase on it.
     */
    private String commandType;
    private String myPNR;
    private DataBaseHandler db;
    private ConnectionDetector cd;
    boolean isInternetPresent = false;
    /**
     * Base of the notification request; doPositiveClick appends the device's ANDROID_ID, then
     * "&pnr=" and the PNR number.
     */
    private  String url="http://notify-server.example/services/getlastpnr.php?type=savenoti&device_id=";
 	public static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private InterstitialAd full_screen_ad;
	AdvertisingIdClient.Info adInfo=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_second);
		// getExtras() is dereferenced directly, so this screen must be started with extras holding
		// both "JsonResponse" and "PNR_No.".
		pnrObject=(PNRObjects) getIntent().getSerializableExtra("JsonResponse");
		myPNR=getIntent().getExtras().getString("PNR_No.");
		init();
		full_screen_ad=new InterstitialAd(this);
//		 Adview init
		ad=(AdView)findViewById(R.id.advert);
//	    Make test adrequest here
		adRequest=new AdRequest.Builder()
					  .addTestDevice("test device")
					  .build();
		ad.loadAd(adRequest);
		// The banner is hidden here and the listener hides it again once it loads, so on this
		// screen it stays GONE.
		ad.setVisibility(View.GONE);
		ad.setAdListener(new AdListener(){
		    @Override
		    public void onAdLoaded(){
		    	ad.setVisibility(View.GONE);
		        super.onAdLoaded();
		    }
		});

	}

	public void init(){
		cd=new ConnectionDetector(this);
	    // The headings go in first so they become row 0 of the table setUI draws.
	    passengerDetails=new ArrayList<String>();
		bookingStatuses=new ArrayList<String>();
		currentStatuses=new ArrayList<String>();
		passengerDetails.add("Passengers");
		bookingStatuses.add("Booking Status");
		currentStatuses.add("Current Status");
	    tv_trainNo = (TextView) findViewById(R.id.tv_trainNo);
	    tv_tainName = (TextView) findViewById(R.id.tv_tainName);
	    tv_boardingDate = (TextView) findViewById(R.id.tv_boardingDate);
		tv_from = (TextView) findViewById(R.id.tv_from);
		tv_to = (TextView) findViewById(R.id.tv_to);
		tv_reserve_upto = (TextView) findViewById(R.id.tv_reserve_upto);
		tv_boarding_point = (TextView) findViewById(R.id.tv_boarding_point);
		tv_class = (TextView) findViewById(R.id.tv_class);
		tv_chartDone = (TextView) findViewById(R.id.tv_chartDone);
		mLinearLayout = (LinearLayout) findViewById(R.id.dynamic_layout);
		responseParsing();
	}

	public void  responseParsing(){
//		 Getting passengers details
			urlResponse=pnrObject.getPassengersStatus();
			  try {
				JSONObject jObject = new JSONObject(urlResponse);
				 // optJSONArray yields null when the key is missing or is not an array; the check
				 // below treats that the same as an empty list.
				 passengerArray = jObject.optJSONArray("passengers");

				if (passengerArray != null && passengerArray.length() != 0) {
						for (int k=0; k < passengerArray.length(); k++) {
							JSONObject passenger = (JSONObject) passengerArray.get(k);
							//Now i have JSonObjects of all table rows one by one
							bookingStatuses.add(passenger.optString("booking_status"));
							passengerDetails.add(passenger.optString("no"));
							currentStatuses.add(passenger.optString("current_status"));

						}
					//Getting train details
						JSONObject fromStation = new JSONObject(jObject.getString("from_station"));
						// getString returned the nested station object as text, which is parsed
						// again. A missing from_station, to_station, name or code throws
						// JSONException into the catch, while the optString fields below simply
						// become empty strings.
						trainOrigin=fromStation.getString("name");
						trainBoardCode=fromStation.getString("code");
						JSONObject toStation = new JSONObject(jObject.getString("to_station"));
						trainDest=toStation.getString("name");
						trainDestCode=toStation.getString("code");
						trainFareClass=jObject.optString("class");
						trainNo=jObject.optString("train_num");
						trainJourney=jObject.optString("doj");
						trainName=jObject.optString("train_name");
						chartStat=jObject.optString("chart_prepared");
					setUI();
				} else{
					// With no passengers nothing is drawn: the server error toast shows and the
					// activity closes.
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
					finish();
				 }
			} catch (JSONException e1) {
				e1.printStackTrace();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
				finish();
			}
			}

	public void setUI(){
		tv_trainNo.setText(trainNo);
		tv_tainName.setText(trainName);
		tv_boardingDate.setText(trainJourney);
		tv_from.setText(trainOrigin);
		tv_to.setText(trainDest);
		// The "reserve up to" field shows the destination station code, and the boarding point
		// shows the origin code.
		tv_reserve_upto.setText(trainDestCode);
		tv_boarding_point.setText(trainBoardCode);
		tv_class.setText(trainFareClass);
		tv_chartDone.setText(chartStat);
		sharedData=trainNo+"\n"+trainName+"\n"+trainJourney+"\n"+trainOrigin+" to "+trainDest
				+"\n"+trainFareClass+"\n"+chartStat+"\n";
		// passengerDetails holds one more entry than there are passengers, so with two passengers
		// this loop draws three rows: the heading row, then one row per passenger.
		for (int i=0;i<passengerDetails.size();i++) {
			  LinearLayout lin = new LinearLayout(this);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				              LayoutParams.WRAP_CONTENT);
				 // A width of 0 with weight 1.0 splits each row evenly across the three TextViews
				 // that share these params.
				 TableRow.LayoutParams cellParams = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
				 lparams.setMargins(5, 5, 5, 5);
				 lin.setLayoutParams(lparams);
				 TextView tv=new TextView(this);
				     tv.setLayoutParams(cellParams);
				     tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
				     tv.setTextColor(Color.BLACK);
				 TextView tv2=new TextView(this);
				 	 tv2.setLayoutParams(cellParams);
					 tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
					 tv2.setTextColor(Color.BLACK);
				 TextView tv3=new TextView(this);
					 tv3.setLayoutParams(cellParams);
					 tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
					 tv3.setTextColor(Color.BLACK);
					 tv.setText(passengerDetails.get(i));
					 tv2.setText(bookingStatuses.get(i));
					 tv3.setText(currentStatuses.get(i));
					 lin.addView(tv);
					 lin.addView(tv2);
					 lin.addView(tv3);
					 mLinearLayout.addView(lin);
					 // Each row is added as the first column, two spaces, the booking status, one
					 // space, the current status and a newline, for example "Passengers  Booking
					 // Status Current Status" for the heading row.
					 sharedData=sharedData+passengerDetails.get(i)+"  "+bookingStatuses.get(i)+" "+
					 currentStatuses.get(i)+"\n";
				}
	}

	/**
	 * Sends the text built by setUI as plain text through the system chooser.
	 */
	public void goShare(View v) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, sharedData);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "PNR Status");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent,getResources().getText(R.string.share_with)));
	}

	/**
	 * Starts the save chain. The answer comes back through doPositiveClick or doNegativeClick with
	 * commandType "savePNR", and setCancelable(false) forces an explicit choice.
	 */
	@SuppressLint("NewApi")
	public void goSaved(View v) {
		  commandType="savePNR";
		  myDialog=new MyDialogBox("savePNR");
		  myDialog.setCancelable(false);
		  myDialog.show(getFragmentManager(), "savePNR");
	}
	/**
	 * Offers notifications; doPositiveClick calls it right after a save.
	 */
	@SuppressLint("NewApi")
	public void goPush() {
		commandType="Notify";
        myDialog=new MyDialogBox("Notify");
		myDialog.setCancelable(false);
		myDialog.show(getFragmentManager(), "Notify");
	}


	/**
	 * For "savePNR", it stores a PNRs record built from the parsed fields with an empty last
	 * argument, confirms with a toast and moves on to the Notify dialog. For "Notify", it checks
	 * connectivity and then sends the request through NotifyServicesCall, or shows the internet
	 * error toast when offline.
	 */
	public void doPositiveClick() {
		if(commandType.equalsIgnoreCase("Notify")){
		 	 isInternetPresent = cd.isConnectingToInternet();
			 if(isInternetPresent){
				 final String androidId = Settings.Secure.getString(this.getContentResolver(),
		                  Settings.Secure.ANDROID_ID);
				  NotifyServicesCall myNotifyCall=new NotifyServicesCall(this);
				  // For example, an ANDROID_ID of "abc" and a PNR of "123" produce the base URL
				  // followed by "abc&pnr=123".
				  String notifyUrl=url+androidId+"&pnr="+myPNR;
				  myNotifyCall.makeJsonObjReqtoNotify(notifyUrl);
			  } else {
				  Toast.makeText(getApplicationContext(),getResources().getString(R.string.internet_error), Toast.LENGTH_LONG).show();
			   }
		  }else if(commandType.equalsIgnoreCase("savePNR")){
			  db = new DataBaseHandler(this);
			  db.addPnrs(new PNRs(myPNR,trainNo,trainName,
			  trainJourney,trainOrigin,trainDest,trainDestCode,trainBoardCode,trainFareClass,chartStat,""));
			  Toast.makeText(getApplicationContext(), "PNR saved successfully..!!!",Toast.LENGTH_LONG).show();
			  goPush();
		  }
	}

	/**
	 * Declining the Notify dialog leaves the screen through onBackPressed; declining the save
	 * dialog does nothing.
	 */
	public void doNegativeClick() {
		if(commandType.equalsIgnoreCase("Notify")){
			onBackPressed(); // Do not continue with automatic notification...
		}
	}

    /**
     * The interstitial reuses the banner's adRequest and loads asynchronously. Its listener shows
     * the ad whenever loading finishes, while super.onBackPressed runs at once.
     */
    @Override
	public void onBackPressed(){
    	full_screen_ad.setAdUnitId(MY_AD_UNIT_ID);
		full_screen_ad.loadAd(adRequest);
		full_screen_ad.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded(){
				full_screen_ad.show();
				super.onAdLoaded();
			}
		});
    	super.onBackPressed();

    }
    public void notifyServicesStatus(){
    	Toast.makeText(getApplicationContext(), getResources().getString(R.string.notify_true), Toast.LENGTH_LONG).show();
    }

	/**
	 * Opens the app's store page with whatever handles ACTION_VIEW.
	 */
	public void goStar(View v) {
		Intent browserIntent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.cybebex.check"));
		startActivity(browserIntent);
	}
}
