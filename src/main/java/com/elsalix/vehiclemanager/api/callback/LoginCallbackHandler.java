/*
 * Handles the HTTP reply to a login request and reports it as a LoginResponse or a Fault.
 * Transport errors become NETWORK_ERROR; otherwise the body is normalized and parsed into a
 * SoapEnvelope. Reporting goes through notifySuccess and notifyFault, which post to mainHandler so
 * that onLoginSucceeded and onLoginFailed run on that handler's thread. The listener is weakly
 * held and is ignored once collected.
 */
package com.elsalix.vehiclemanager.api.callback;

import android.os.Handler;

import com.elsalix.vehiclemanager.api.XmlSanitizer;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.models.LoginResponse;
import com.elsalix.vehiclemanager.models.SoapEnvelope;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.stanfy.gsonxml.GsonXml;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class LoginCallbackHandler implements Callback {

	private WeakReference<Listener> weakListener;
	private Handler mainHandler;
	private GsonXml gsonXml;

	public interface Listener {
		public void onLoginSucceeded(LoginResponse loginResponse);

		public void onLoginFailed(Fault fault);
	}

	public LoginCallbackHandler(Listener listener, Handler mainHandler, GsonXml gsonXml) {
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
			// A JsonSyntaxException means the text did not map onto SoapEnvelope; it becomes
			// UNEXPECTED_RESPONSE instead of escaping onResponse.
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

		// A server fault wins: its Fault object is passed through unchanged, and getLoginResponse
		// is read only when there is no fault.
		if (soapEnvelope.getBody().hasFault())
			notifyFault(soapEnvelope.getBody().getFault());
		else
			notifySuccess(soapEnvelope.getBody().getLoginResponse());
	}

	public void notifyFault(final Fault fault) {
		// notifyFault is public, so code other than these callbacks can also report a Fault
		// through the same posting path.
		if (weakListener.get() != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Listener listener = weakListener.get();
					if (listener != null)
						listener.onLoginFailed(fault);
				}
			});
		}
	}

	public void notifySuccess(final LoginResponse loginResponse) {
		if (weakListener.get() != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Listener listener = weakListener.get();
					if (listener != null)
						listener.onLoginSucceeded(loginResponse);
				}
			});
		}
	}
}
