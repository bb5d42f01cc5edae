/*
 * Handles the HTTP reply to a VIN lookup and reports a VehicleLookupResponse or a Fault to a
 * weakly held listener on mainHandler's thread. onResponse normalizes and parses the body into a
 * SoapEnvelope. Read errors map to NETWORK_ERROR, and unparseable or body-less replies map to
 * UNEXPECTED_RESPONSE. On success, the VIN given at construction is stamped onto the response
 * before it is posted.
 */
package com.elsalix.vehiclemanager.api.callback;

import android.os.Handler;

import com.elsalix.vehiclemanager.api.XmlSanitizer;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.models.SoapEnvelope;
import com.elsalix.vehiclemanager.models.VehicleLookupResponse;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.stanfy.gsonxml.GsonXml;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class VehicleLookupCallbackHandler implements Callback {

	private WeakReference<Listener> weakListener;
	private Handler mainHandler;
	private GsonXml gsonXml;
	/**
	 * The VIN this request was made for, kept so the result can be tagged with it; since it is
	 * final, each handler instance belongs to one lookup.
	 */
	private final String vin;

	public interface Listener {
		public void onVehicleLookupSucceeded(VehicleLookupResponse vehicleLookupResponse);

		public void onVehicleLookupFailed(Fault fault);
	}

	public VehicleLookupCallbackHandler(String vin, Listener listener, Handler mainHandler, GsonXml gsonXml) {
		this.vin = vin;
		this.weakListener = new WeakReference<Listener>(listener);
		this.mainHandler = mainHandler;
		this.gsonXml = gsonXml;
	}

	@Override
	public void onFailure(Request request, IOException e) {
		notifyFault(Fault.NETWORK_ERROR);
	}

	@Override
	public void onResponse(Response response) throws IOException {
        String xml;
		try {
			xml = XmlSanitizer.normalizeXml(response.body().string());
		} catch (IOException e) {
			// The connection dropped while the body was read: a transport failure too.
			notifyFault(Fault.NETWORK_ERROR);
			return;
		}

		SoapEnvelope soapEnvelope;

		try {
			soapEnvelope = gsonXml.fromXml(xml, SoapEnvelope.class);
		} catch (JsonSyntaxException e) {
			notifyFault(Fault.UNEXPECTED_RESPONSE);
			return;
		}
		if (soapEnvelope.getBody() == null) {
			// Not a SOAP reply, such as a gateway's HTML error page.
			notifyFault(Fault.UNEXPECTED_RESPONSE);
			return;
		}

		if (!soapEnvelope.getBody().hasFault())
			notifySuccess(soapEnvelope.getBody().getVehicleLookupResponse());
		else
			notifyFault(soapEnvelope.getBody().getFault());
	}


	public void notifyFault(final Fault fault) {
		// Skipped when the listener is already collected; run checks again because collection can
		// also happen after posting.
		if (weakListener.get() != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Listener listener = weakListener.get();
					if (listener != null)
						listener.onVehicleLookupFailed(fault);
				}
			});
		}
	}

	public void notifySuccess(final VehicleLookupResponse vehicleLookupResponse) {
        // Set on the callback thread before posting, so the listener gets the VIN that was asked
        // for. This happens even when the listener is already gone.
        vehicleLookupResponse.setVIN(this.vin);
        if (weakListener.get() != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Listener listener = weakListener.get();
					if (listener != null)
						listener.onVehicleLookupSucceeded(vehicleLookupResponse);
				}
			});
		}
	}
}
