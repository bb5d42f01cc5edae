/*
 * Turns the reply to a detailed vehicle lookup into one success or fault call on the listener.
 * onFailure maps transport errors to NETWORK_ERROR. onResponse reads and normalizes the body,
 * parses it into a SoapEnvelope and routes to notifySuccess or notifyFault. Both post a Runnable
 * to mainHandler, so the listener runs on that handler's thread rather than the HTTP callback
 * thread, and it is skipped if it has been garbage-collected.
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

public class DetailedVehicleLookupCallbackHandler implements Callback {

	/**
	 * Held weakly so that an in-flight request does not keep the listener alive; once it is
	 * collected, results are dropped.
	 */
	private WeakReference<Listener> weakListener;
	private Handler mainHandler;
	private GsonXml gsonXml;

	public interface Listener {
		public void onDetailedVehicleLookupSucceeded(VehicleLookupResponse vehicleLookupResponse);

		public void onDetailedVehicleLookupFailed(Fault fault);
	}

	public DetailedVehicleLookupCallbackHandler(Listener listener, Handler mainHandler, GsonXml gsonXml) {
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
			// Buffers the whole body as one string. The HTTP status is not checked here, so an
			// error status whose body carries a SOAP fault still reaches the fault branch below.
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
		// The early check avoids posting for a listener that is already gone. run reads the
		// reference again because collection can happen between post and execution.
		if (weakListener.get() != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Listener listener = weakListener.get();
					if (listener != null)
						listener.onDetailedVehicleLookupFailed(fault);
				}
			});
		}
	}

	public void notifySuccess(final VehicleLookupResponse vehicleLookupResponse) {
		if (weakListener.get() != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Listener listener = weakListener.get();
					if (listener != null)
						listener.onDetailedVehicleLookupSucceeded(vehicleLookupResponse);
				}
			});
		}
	}
}
