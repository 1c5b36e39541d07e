/*
 * Serializable wrapper around the raw status response text, so it can travel in an Intent Bundle
 * under the JsonResponse key.
 */
package com.cybebex.check;

import java.io.Serializable;

public  class PNRObjects implements Serializable
{

	    private static final long serialVersionUID = 1L;
		private String passengersStatus;

	    public PNRObjects() { }

	    public String getPassengersStatus() {
	        return passengersStatus;
	    }

	    public void setPassengersStatus(String passengersStatus) {
	        this.passengersStatus = passengersStatus;
	    }

}
