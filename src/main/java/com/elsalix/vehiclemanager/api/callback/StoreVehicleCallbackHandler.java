/*
 * Interprets the HTTP reply to a store-vehicle request and reports plain success or a Fault. After
 * the body is normalized and parsed into a SoapEnvelope, onResponse applies checks in a fixed
 * order. First it looks for an INVALID_TOKEN marker anywhere in the text, then for a SOAP fault,
 * then at the response's successful() flag, reporting GENERAL_ERROR when that flag is false.
 * notifySuccess carries no data; both notify methods post to mainHandler and skip a collected
 * listener.
 */
package com.elsalix.vehiclemanager.api.callback;

import android.os.Handler;

import com.elsalix.vehiclemanager.api.XmlSanitizer;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.models.SoapEnvelope;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.stanfy.gsonxml.GsonXml;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class StoreVehicleCallbackHandler implements Callback {

	private WeakReference<Listener> weakListener;
	private Handler mainHandler;
	private GsonXml gsonXml;

	public interface Listener {
		public void onStoreVehicleSucceeded();

		public void onStoreVehicleFailed(Fault fault);
	}

	public StoreVehicleCallbackHandler(Listener listener, Handler mainHandler, GsonXml gsonXml) {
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

		// A plain substring test on the normalized text, run before hasFault. A token problem is
		// therefore reported as INVALID_TOKEN even when a parsed fault is also present, and the
		// marker matches anywhere, including inside element values.
		if (xml.contains("INVALID_TOKEN"))
			notifyFault(Fault.INVALID_TOKEN);
		else if (soapEnvelope.getBody().hasFault())
			notifyFault(soapEnvelope.getBody().getFault());
		else if (soapEnvelope.getBody().getStoreVehicleResponse().successful())
			notifySuccess();
		else
			notifyFault(Fault.GENERAL_ERROR);
	}

	public void notifyFault(final Fault fault) {
		if (weakListener.get() != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Listener listener = weakListener.get();
					if (listener != null)
						listener.onStoreVehicleFailed(fault);
				}
			});
		}
	}

	public void notifySuccess() {
		if (weakListener.get() != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Listener listener = weakListener.get();
					if (listener != null)
						listener.onStoreVehicleSucceeded();
				}
			});
		}
	}
}
