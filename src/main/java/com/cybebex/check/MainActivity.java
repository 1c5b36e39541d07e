/*
 * Entry screen where the user types a PNR and requests its status. getPNRstatus accepts exactly
 * ten characters after trimming, checks connectivity, and starts AsynkTask with the NEW target,
 * which opens ShowDetailedStatus. makeJsonObjReq is a second fetch route through the Volley queue
 * held by AppController. Its success callback passes the JSON text to sendDataToNext, which packs
 * it under the same JsonResponse and PNR_No. extras that AsynkTask uses and then finishes this
 * activity. The progress dialog built in init serves only the Volley route, since AsynkTask shows
 * its own.
 */
package com.cybebex.check;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends Activity 
{
	  private ProgressDialog pDialog;
	  private EditText edPnr;
	  /**
	   * myPNR is written only by getPNRstatus, and sendDataToNext sends whatever it holds at that
	   * moment.
	   */
	  private String URL="",myPNR,TAG = MainActivity.class.getSimpleName();
	  /**
	   * Passed with each Volley request to AppController's addToRequestQueue.
	   */
	  private String tag_json_obj = "jobj_req";
	  boolean isInternetPresent = false;
	  AdvertisingIdClient.Info adInfo = null;
	  public static String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	  private ConnectionDetector cd;
      private InterstitialAd full_screen_ad;
	  private AdRequest adRequest;
	  private AdView ad;
	  
 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_one);
		
		init();
        
	}
	
	public void init()
	{
      edPnr = (EditText) findViewById(R.id.ed_enter_pnr);
      cd    = new ConnectionDetector(getApplicationContext());
      // Non-cancelable, so a back press cannot dismiss it while a request runs.
      pDialog = new ProgressDialog(this);
      pDialog.setMessage("Checking PNR Status. Please wait...");
      pDialog.setCancelable(false);
      
      //FULL SCREEN AD----------------------
      full_screen_ad = new InterstitialAd(MainActivity.this);
      
      //ADD A MEDIA AD---------------------
      ad = (AdView) findViewById(R.id.advert);
      adRequest  = new  AdRequest.Builder()
      .addTestDevice("test device")
      .build();
    	 ad.loadAd(adRequest);
    	 ad.setVisibility(View.GONE);
    	 
    	 // Show the banner only once an ad has arrived
    	 ad.setAdListener(new AdListener() {
    		    @Override
    		    public void onAdLoaded() {
    		    	ad.setVisibility(View.VISIBLE);
    		        super.onAdLoaded();
    		    }
    		});
	}
	
	private void showProgressDialog() 
	{
		// The isShowing guards make repeated show or hide calls harmless, for example when a
		// second request starts while one is in flight.
		if (!pDialog.isShowing())
	        pDialog.show();
	}
	
	private void hideProgressDialog() {
	if (pDialog.isShowing()) {
	 pDialog.dismiss();
	 }
	}
	
	private void makeJsonObjReq(String URL) 
	{
	    showProgressDialog();
	    // Volley delivers both callbacks on the main thread, so they may touch views and start
	    // activities directly.
	    JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,
	            URL, null, new Response.Listener<JSONObject>() 
	            {
	        @Override
	        public void onResponse(JSONObject response) 
	        {
	            Log.d(TAG, response.toString());
				sendDataToNext(response.toString());
	            // Hiding after sendDataToNext still works because finish only schedules the
	            // activity's destruction.
	            hideProgressDialog();
	        }
	    }, new Response.ErrorListener() 
	    {
	        @Override
	        public void onErrorResponse(VolleyError error) 
	        {
	            VolleyLog.d(TAG, "Error: " + error.getMessage());
	            hideProgressDialog();
	            Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
	        }
	    })
	    
	    {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError 
            {
           	 // Sends only a Content-Type header with the GET.
           	 HashMap<String, String> headers = new HashMap<String, String>();
       	     headers.put("Content-Type", "application/json"); //you can add extra header if require
       	     return headers;  
            }
	    };
	 // Adding request to request queue
	    AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	
	/**
	 * The length test counts characters only, so " AB12345678 " trims to ten characters and
	 * passes, while a nine-digit entry gets the invalid-PNR toast.
	 */
	public void getPNRstatus(View v)
	{
		// Surrounding spaces are trimmed before the 10 characters are counted.
		if(edPnr.getText().toString().trim().length()==10)
		{
			  isInternetPresent = cd.isConnectingToInternet(); // true or false
			
			  if(isInternetPresent)
			  {
				  URL = "http://api.railwayapi.com/pnr_status/pnr/" + edPnr.getText().toString().trim() + "/apikey/YOUR_API_KEY/";
				  // myPNR must be read before the field is cleared below.
				  myPNR = edPnr.getText().toString().trim();
				  AsynkTask asynkTask = new AsynkTask(MainActivity.this,URL,myPNR,"NEW");
                  asynkTask.execute();
                  // Clearing is fine here because AsynkTask already holds its own URL and PNR
                  // strings.
                  edPnr.setText("");
			  }
			  else
			  {
				  Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_LONG).show();
			  }
		   
		}
		else
		{
		   Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_pnr), Toast.LENGTH_LONG).show();
		}
		
		
	}
    
	public void  sendDataToNext(String tempResponseData)
    {   	
        PNRObjects pnrObject = new PNRObjects();
        pnrObject.setPassengersStatus(tempResponseData);
        
        Intent i = new Intent(MainActivity.this,ShowDetailedStatus.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("JsonResponse", pnrObject);
                i.putExtras(bundle);
                i.putExtra("PNR_No.", myPNR);
                startActivity(i);
                // finish removes this screen from the back stack, so leaving the details screen
                // does not return to it.
                finish();
    }
	
	/**
	 * Opens the app's store listing with ACTION_VIEW; the View parameter lets it serve as a click
	 * handler.
	 */
	public void goStar(View v)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cybebex.check"));
        startActivity(browserIntent);
	}
}
