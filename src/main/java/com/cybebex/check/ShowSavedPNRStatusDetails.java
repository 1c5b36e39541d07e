/*
 * Shows a saved PNR's status in the same layout as the live-status screen, with the save button
 * hidden. onCreate reads the PNRObjects and PNR number from the intent. init then builds the
 * progress dialog and views and passes the stored passenger JSON to responseParsing, which fills
 * the train fields and three parallel lists before setUI draws the table and builds the share
 * text. responseParsing takes its JSON as an argument, so the Volley callback in makeJsonObjReq
 * can feed it a fetched response too, with showProgressDialog and hideProgressDialog wrapping that
 * request.
 */
package com.cybebex.check;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowSavedPNRStatusDetails extends Activity {

	private String sharedData="";
	private TextView tv_trainNo,tv_tainName,tv_boardingDate,
	tv_from,tv_to,tv_reserve_upto,tv_boarding_point,tv_class,tv_chartDone;
	private LinearLayout mLinearLayout;
	/**
	 * The lists are parallel: index 0 holds the headings from init and index k+1 holds passenger
	 * k, so setUI's get(i) needs all three at the same length.
	 */
	private List<String> passengerDetails,bookingStatuses,currentStatuses;
	private JSONArray passengerArray;
	private String trainOrigin,trainDest,trainBoardCode,trainDestCode,trainFareClass,trainNo,trainJourney,
	trainName,chartStat;
	private PNRObjects pnrObject;
	/**
	 * Hidden in init because this record is already saved; goSaved does nothing on this screen.
	 */
	private ImageView save_pnr;
	/**
	 * Created in init before any request, since both dialog helpers dereference it.
	 */
	private ProgressDialog pDialog;
	private AdView ad;
    private AdRequest adRequest;
    private String myPNR;
    private DataBaseHandler db;
	public static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private InterstitialAd full_screen_ad;
	AdvertisingIdClient.Info adInfo=null;

	/**
	 * Tag under which makeJsonObjReq adds its request to AppController's queue.
	 */
	private String tag_json_obj = "jobj_req";
	private String TAG = ShowSavedPNRStatusDetails.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_second);
		pnrObject=(PNRObjects) getIntent().getSerializableExtra("JsonResponse");
		// getExtras() is dereferenced directly, so the starting intent must carry "JsonResponse"
		// and "PNR_No.".
		myPNR = getIntent().getExtras().getString("PNR_No.");
		init();
		full_screen_ad=new InterstitialAd(this);
//		 Adview init
		ad=(AdView)findViewById(R.id.advert);
//	    Make test adrequest here
		adRequest=new AdRequest.Builder()
					  .addTestDevice("test device")
					  .build();
		ad.loadAd(adRequest);
		// The banner stays GONE: it is hidden here and again by the listener once it loads.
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
		pDialog=new ProgressDialog(this);
		pDialog.setMessage("Checking PNR Status. Please wait...");
		pDialog.setCancelable(false);
	    passengerDetails=new ArrayList<String>();
		bookingStatuses=new ArrayList<String>();
		currentStatuses=new ArrayList<String>();
		passengerDetails.add("Passengers");
		bookingStatuses.add("Booking Status");
		currentStatuses.add("Current Status");
		save_pnr = (ImageView) findViewById(R.id.save_pnr);
		  // INVISIBLE hides the button but keeps its space in the shared layout.
		  save_pnr.setVisibility(View.INVISIBLE);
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
//		 Getting passengers details
		  responseParsing(pnrObject.getPassengersStatus());

	}

	/**
	 * Neither the lists nor mLinearLayout are cleared here, so each successful call adds its
	 * passengers and rows after any already shown.
	 */
	public void  responseParsing(String urlResponse){
//		 Getting passengers details
			  try {
				  JSONObject jObject = new JSONObject(urlResponse);
				  // A missing or non-array "passengers" gives null, which leads to the same server
				  // error toast and finish() as an empty list.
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
						// The station object was returned as text and parsed again. A missing
						// station, name or code throws JSONException into the catch, while the
						// optString fields below fall back to empty strings.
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
		tv_reserve_upto.setText(trainDestCode);
		tv_boarding_point.setText(trainBoardCode);
		tv_class.setText(trainFareClass);
		tv_chartDone.setText(chartStat);
		// The share text is reset to the train lines here, and the loop below adds one line per
		// table row.
		sharedData=trainNo+"\n"+trainName+"\n"+trainJourney+"\n"+trainOrigin+" to "+trainDest
				+"\n"+trainFareClass+"\n"+chartStat+"\n";
		// With two passengers the lists hold three entries, so three rows are drawn, with the
		// headings first.
		for (int i=0;i<passengerDetails.size();i++) {
			  LinearLayout lin = new LinearLayout(this);
				lin.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				              LayoutParams.WRAP_CONTENT);
				 // Zero width with weight 1.0 gives the three cells equal shares of the row.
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
					 // Row format is the first column, two spaces, the booking status, one space,
					 // the current status, then a newline.
					 sharedData=sharedData+passengerDetails.get(i)+"  "+bookingStatuses.get(i)+" "+
					 currentStatuses.get(i)+"\n";
				}
	}

	public void goShare(View v) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, sharedData);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "PNR Status");
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent,getResources().getText(R.string.share_with)));
	}

	public void goSaved(View v) {
	}

	/**
	 * Starts an AsynkTask with the URL and number given here and the "SAVED" argument. execute()
	 * returns at once, so finish() closes this screen without waiting for the task.
	 */
	public void callServicestoGetData(){
		String URL="http://api.railwayapi.com/pnr_status/pnr/2640737901/apikey/YOUR_API_KEY/";
		AsynkTask asynkTask= new AsynkTask(this, URL,"2640737901","SAVED");
		asynkTask.execute();
		finish();
	}

	  /**
	   * Shows the progress dialog, then sends a GET with a JSON Content-Type header through
	   * AppController's shared queue. On success the response text goes to responseParsing, which
	   * may itself call finish() when no passengers come back. On a Volley error the dialog is
	   * hidden, the server error toast shows and the activity finishes.
	   */
	  private void makeJsonObjReq(String url) {
			showProgressDialog();
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,
					url,null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.d(TAG, response.toString());
							responseParsing(response.toString());
							// The dialog is hidden only after parsing and drawing have completed.
							hideProgressDialog();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e(TAG, "Error: " + error.getMessage());
							hideProgressDialog();
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
							finish();

						}
					}) {

		          @Override
					  public Map<String, String> getHeaders() throws AuthFailureError {
		          HashMap<String, String> headers = new HashMap<String, String>();
					 headers.put("Content-Type", "application/json");
					 return headers;
					  }

					};

			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

		}


	/**
	 * The isShowing guards let both helpers be called repeatedly without showing or dismissing
	 * twice.
	 */
	private void showProgressDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}

	private void hideProgressDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}

	/**
	 * Opens the app's store page with whatever handles ACTION_VIEW.
	 */
	public void goStar(View v) {
		Intent browserIntent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.cybebex.check"));
		startActivity(browserIntent);
	}

	/**
	 * The interstitial reuses adRequest and loads asynchronously. Its listener shows the ad when
	 * loading finishes, while super.onBackPressed leaves the screen at once.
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

}
