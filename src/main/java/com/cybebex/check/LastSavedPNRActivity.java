/*
 * Shows the saved PNRs from DataBaseHandler as a list. Tapping a row fetches its current status,
 * and an icon on each row deletes it. serviceData is loaded once in init; the adapter draws from
 * it, and both click handlers index it by position. A delete removes the row from the table and
 * from this list, then refreshes the adapter. A tap checks connectivity and hands the PNR to
 * AsynkTask with the SAVED target, so results open in the saved-details screen. The banner ad
 * starts hidden and appears only after it loads.
 */
package com.cybebex.check;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.List;

public class LastSavedPNRActivity extends Activity{
	  boolean isInternetPresent = false;
	  AdvertisingIdClient.Info adInfo = null;
	  private ConnectionDetector cd;
	  private DataBaseHandler db;
	  private ListView listView;
	  private MyAdapter adapter;
	  /**
	   * Snapshot of the table taken in init; it is not reloaded later, so rows added to the table
	   * afterwards appear only once the activity is recreated.
	   */
	  private List<PNRs> serviceData;
	  public static String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	  private InterstitialAd full_screen_ad;
	  private AdRequest adRequest;
	  private AdView ad;

	  @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// init must follow setContentView because it looks up the list view in this layout.
		setContentView(R.layout.activity_main);
		init();          
		
		//FULL SCREEN AD----------------------
        full_screen_ad = new InterstitialAd(LastSavedPNRActivity.this);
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
	
	
	public void init()
	{
		cd = new ConnectionDetector(getApplicationContext());
		db= new DataBaseHandler(this);
		serviceData  = db.getAllPnrs();
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
             
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Connectivity is checked on every tap, not cached from an earlier one.
            	isInternetPresent = cd.isConnectingToInternet(); // true or false
        		
        		  if(isInternetPresent)
        		  {
        			  String PNR = serviceData.get(position).get_pnr();
        			  String URL = "http://api.railwayapi.com/pnr_status/pnr/" + PNR + "/apikey/YOUR_API_KEY/";
        			  AsynkTask asynkTask = new AsynkTask(LastSavedPNRActivity.this,URL,PNR,"SAVED");
        			  asynkTask.execute();
        		  }
        		  else
        		  {
        			 Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_error), Toast.LENGTH_LONG).show();
        		  }
            }
    	});	
	}
	
	public void goDelete(String _pnr)
	{
		int num = db.deletePnr(_pnr);
		// A toast appears only when exactly one row was deleted; 0 or -1 stays silent, while the
		// caller removes the row from the list either way.
		if(num==1)
		{
			Toast.makeText(getApplicationContext(), "Record deleted Successfully...!!!", Toast.LENGTH_LONG).show();
		}
	}
	
	public void goStar(View v)
	{
		   Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cybebex.check"));
           startActivity(browserIntent);
	}
	
	/**
	 * Binds each serviceData entry to a custom_row showing the PNR, train number and boarding
	 * date.
	 */
	class MyAdapter extends BaseAdapter
	{
		LayoutInflater inflater = getLayoutInflater();
		@Override
		public int getCount() {
			// The row count tracks serviceData directly, so removals show up after
			// notifyDataSetChanged.
			return serviceData.size();
		}
		@Override
		public Object getItem(int position) {
			// No code in this class reads items through the adapter; the listeners index
			// serviceData instead.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}	
		
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			// Recycled rows reuse the RowHolder in their tag to skip repeated findViewById
			// calls.
			View row = convertView;
			RowHolder holder = null;

				
			if (row == null)
			{
				row = getLayoutInflater().inflate(R.layout.custom_row, parent, false);
				holder = new RowHolder();
				holder.tv1 = (TextView) row.findViewById(R.id.tv1);
				holder.tv2 = (TextView) row.findViewById(R.id.tv2);
				holder.tv3 = (TextView) row.findViewById(R.id.tv3);
				holder.img = (ImageView) row.findViewById(R.id.cancel_btn);
				row.setTag(holder);
			} 
			else 
			{
				holder = (RowHolder) row.getTag();
			}
		 
		holder.tv1.setText(serviceData.get(position).get_pnr());
		holder.tv2.setText(serviceData.get(position).get_train_no());
		holder.tv3.setText(serviceData.get(position).get_boarding_date());		 
		
		// The listener captures the position from this bind. After a delete, notifyDataSetChanged
		// rebinds every visible row. With rows A, B and C, deleting B at position 1 leaves C
		// rebound at position 1 with a listener for 1.
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			     goDelete(serviceData.get(position).get_pnr());
			     serviceData.remove(position);
		         adapter.notifyDataSetChanged();
			}
		});
		
		return row;
		}
	
		class RowHolder
		{
			TextView tv1;
			TextView tv2;
			TextView tv3;
			ImageView img;
		}
		
	}
	
}
