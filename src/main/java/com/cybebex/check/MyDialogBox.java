/*
 * Builds a two-button AlertDialog whose text is picked by the type given to the constructor, and
 * hands each button press straight back to the hosting activity, which decides what Yes or No
 * means for that question.
 */
package com.cybebex.check;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Yes/No question on ShowDetailedStatus: "savePNR" asks to save the PNR, "Notify" asks to be
 * notified of its status. The answer goes back to doPositiveClick or doNegativeClick.
 */
public class MyDialogBox extends DialogFragment {

	private String type;

	public MyDialogBox(String type) {
		this.type = type;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Only the exact string "Notify" selects the notify question; any other type, "savePNR"
		// included, gets the save question, and a null type throws here.
		String message = type.equals("Notify") ? "Do you want to be notified when the status of this PNR changes?"
				: "Do you want to save this PNR?";
		return new AlertDialog.Builder(getActivity())
				.setMessage(message)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					// Both listeners cast the host to ShowDetailedStatus, so the dialog may only
					// be shown from that activity; any other host throws ClassCastException on a
					// click.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((ShowDetailedStatus) getActivity()).doPositiveClick();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((ShowDetailedStatus) getActivity()).doNegativeClick();
					}
				})
				.create();
	}
}
