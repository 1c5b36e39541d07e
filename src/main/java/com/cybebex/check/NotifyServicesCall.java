/*
 * Sends one GET to a URL the caller has already built, through the shared AppController queue. The
 * response body is only logged: success is reported by calling notifyServicesStatus on the
 * activity, and any failure shows the server_error toast. Volley delivers both callbacks on the
 * main thread, so they may touch the activity's views.
 */
package com.cybebex.check;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Asks the notify server to watch a PNR; a response is reported back to the status screen.
 */
public class NotifyServicesCall {

	private ShowDetailedStatus activity;
	private String tag_json_obj = "jobj_req", TAG = NotifyServicesCall.class.getSimpleName();

	public NotifyServicesCall(ShowDetailedStatus activity) {
		this.activity = activity;
	}

	public void makeJsonObjReqtoNotify(String url) {
		// With GET and a null body nothing is sent but the URL, so every parameter the server
		// needs must already be in its query.
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Method.GET,
				url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d(TAG, response.toString());
				activity.notifyServicesStatus();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d(TAG, "Error: " + error.getMessage());
				Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
			}
		});
		// Relies on AppController being the app's Application and already created; otherwise
		// getInstance returns null.
		AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}
}
