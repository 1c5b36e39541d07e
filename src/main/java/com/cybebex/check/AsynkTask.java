/*
 * Downloads a URL on a background thread while a non-cancelable progress dialog blocks the screen,
 * then opens a detail screen with the raw response. onPreExecute shows the dialog on the UI
 * thread. doInBackground reads the whole body into the results field and returns a non-null
 * marker, or null on any exception. onPostExecute runs back on the UI thread and reads results: it
 * either shows a server-error toast or starts the screen chosen by screen, passing the body and
 * the PNR as extras. The dialog is created before the work and dismissed on both outcomes.
 */
package com.cybebex.check;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsynkTask extends AsyncTask<Void, Void, String>
{
	   /**
	    * Used for the dialog, the resources and startActivity; both callers here pass their own
	    * Activity, which ProgressDialog needs.
	    */
	   Context context;
       ProgressDialog mProgressDialog;
	   /**
	    * Written on the worker thread and read in onPostExecute; AsyncTask orders those two steps,
	    * so no extra locking is used.
	    */
	   String results = "";
	   String url,screen,myPNR;
	   
	    public AsynkTask(Context context,String url,String pnr,String screen) {
	    	 this.context=context;
	    	 this.url=url;
	    	 this.myPNR=pnr;
	    	 this.screen=screen;
		} 
	    
	    @Override
	    protected void onPreExecute() 
	    {
	    	mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("Loading Data Please Wait...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
	    	
	        super.onPreExecute();
	    }
	    @Override
	    protected String doInBackground(Void... voids) 
	    {
	    		
	    		StringBuilder stringBuilder = new StringBuilder();
		        HttpClient client = new DefaultHttpClient();
		        try {
		            HttpGet httpGet = new HttpGet(url);
		            HttpResponse response = client.execute(httpGet);
		            HttpEntity entity = response.getEntity();
		            InputStream stream = entity.getContent();
		            int b;
		            // Each byte becomes one char from 0 to 255, with no charset decoding.
		            while ((b = stream.read()) != -1) {
		                stringBuilder.append((char) b);
		            }
		               results = stringBuilder.toString();
		               // Any non-null value means success; onPostExecute reads results for the data.
		               return "Nikhil";
		          }catch (Exception e){
		        	  e.printStackTrace();   
		          }finally{
		        	  // Runs after the return as well, so the client's connections are released on
		        	  // success and on failure alike.
		        	  client.getConnectionManager().shutdown();
		          }
	       
	    return null;    
	 }
	  

	    @Override
	    protected void onPostExecute(String result)
	    {
	        super.onPostExecute(result);
	        if(result==null){
	        	mProgressDialog.dismiss();
	        	Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
	        	return;
	        }
	        PNRObjects pnrObject = new PNRObjects();
	        pnrObject.setPassengersStatus(results);
	        Intent i = null;
	        // Only "NEW" and "SAVED" pick a target screen, so screen must be one of them.
	        if(screen.equals("NEW")){
	         i = new Intent(context,ShowDetailedStatus.class);}
	        else if(screen.equals("SAVED")){
	        	i = new Intent(context,ShowSavedPNRStatusDetails.class);
	        }
	               Bundle bundle = new Bundle();
	               bundle.putSerializable("JsonResponse", pnrObject);
	               i.putExtras(bundle);
	               i.putExtra("PNR_No.", myPNR);
	               context.startActivity(i);
	        
	               mProgressDialog.dismiss();
	    }
}
