/*
 * Builds SOAP XML requests for login, VIN lookup and vehicle storage, and sends them
 * asynchronously over OkHttp. Each public method escapes its text inputs, fills a fixed envelope
 * template with String.format, posts it as text/xml to an endpoint URL read from string resources,
 * and enqueues the call with a callback handler that gets the listener, a main-thread Handler and
 * the GsonXml parser. Methods return at once; results reach the listener only through those
 * handlers. Login and storage envelopes also carry a fresh timestamp and random message id.
 */
package com.elsalix.vehiclemanager.api;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.elsalix.vehiclemanager.R;
import com.elsalix.vehiclemanager.api.callback.DetailedVehicleLookupCallbackHandler;
import com.elsalix.vehiclemanager.api.callback.LoginCallbackHandler;
import com.elsalix.vehiclemanager.api.callback.StoreVehicleCallbackHandler;
import com.elsalix.vehiclemanager.api.callback.VehicleLookupCallbackHandler;
import com.elsalix.vehiclemanager.models.Customer;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.lanvotro.instrument.LanvoTro;
import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.stanfy.gsonxml.GsonXml;

import java.util.UUID;

import org.joda.time.DateTime;

public class ApiEndpoint {

    /**
     * These empty interfaces re-export each callback handler's Listener so callers can name them
     * through ApiEndpoint.
     */
    public interface LoginListener extends LoginCallbackHandler.Listener { }
    public interface VehicleLookupListener extends VehicleLookupCallbackHandler.Listener { }
    public interface DetailedVehicleLookupListener extends DetailedVehicleLookupCallbackHandler.Listener { }
    public interface StoreVehicleListener extends StoreVehicleCallbackHandler.Listener { }

    private static final MediaType SOAP_XML = MediaType.parse("text/xml;charset=UTF-8");

    OkHttpClient client;
    Application application;
    Handler mainHandler;
    GsonXml gsonXml;

    /**
     * The interceptor is added to the passed client's own list, so building several endpoints on
     * one client adds it once per endpoint.
     */
    public ApiEndpoint(OkHttpClient client, Application application, GsonXml gsonXml) {
        // Add LanvoTro's interceptor
        client.interceptors().add(LanvoTro.getOkHttp2Interceptor());
        this.client = client;
        this.application = application;
        // Bound to the main looper, this Handler is what every callback handler receives for
        // reaching the main thread.
        this.mainHandler = new Handler(application.getMainLooper());
        this.gsonXml = gsonXml;
    }

    public void login(String email, String password, final LoginListener listener) {
        // htmlEncode escapes characters such as <, & and quotes, so a password like a<b becomes
        // a&lt;b and cannot break the XML around it.
        email = TextUtils.htmlEncode(email);
        password = TextUtils.htmlEncode(password);
        // Arguments fill the four %s slots in order: timestamp, message id, user name, password;
        // the template holds no other format specifiers, and encoded values are inserted as plain
        // text.
        String bodyReq = String.format(
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:log=\"http://login.types.b2bservices.ecomm.retailer.example/\" xmlns:com=\"http://common.types.b2bservices.ecomm.retailer.example/\">\n" +
            "   <soapenv:Header/>\n" +
            "   <soapenv:Body>\n" +
            "      <log:LoginRequest schemaVersion=\"1.0\">\n" +
            "         <log:wsHeader>\n" +
            "            <com:wsTimestamp>%s</com:wsTimestamp>\n" +
            "            <com:wsMessageId>%s</com:wsMessageId>\n" +
            "         </log:wsHeader>\n" +
            "         <log:userName>%s</log:userName>\n" +
            "         <log:password>%s</log:password>\n" +
            "      </log:LoginRequest>\n" +
            "   </soapenv:Body>\n" +
            "</soapenv:Envelope>",
        getTimestamp(), getUUID(), email, password);

        RequestBody body = RequestBody.create(SOAP_XML, bodyReq);

        // Basic auth for the API account comes from the api_user and api_password resources,
        // separate from the user's own credentials in the body.
        Request request = new Request.Builder()
                .url(application.getString(R.string.login_endpoint))
                .addHeader("SOAPAction", "\"http://mobilevin.service.cwsadapter.ecomm.retailer.example/MobileVIN/Login\"")
                .addHeader("Authorization", Credentials.basic(application.getString(R.string.api_user), application.getString(R.string.api_password)))
                .post(body)
                .build();

        // enqueue runs the call on OkHttp's dispatcher threads and returns immediately; success
        // and failure go to LoginCallbackHandler.
        client.newCall(request).enqueue(new LoginCallbackHandler(listener, mainHandler, gsonXml));
    }

    public void lookupVehicleByVin(String VIN, final VehicleLookupListener listener) {
        // Not sure if this is necessary, but just in case
        VIN = TextUtils.htmlEncode(VIN);
        // This envelope differs from lookupDetailedVehicle's only in RequestType, 1 here versus 2
        // there; both go to the same endpoint with the same SOAPAction.
        String bodyReq = String.format(
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:vin=\"http://vin.types.service.cwsadapter.ecomm.retailer.example\">\n" +
            "   <soapenv:Body>\n" +
            "       <vin:VINLookupRequest>\n" +
            "           <vin:Version>1</vin:Version>\n" +
            "           <vin:RequestType>1</vin:RequestType>\n" +
            "           <vin:Vehicle_ID_NBR>%s</vin:Vehicle_ID_NBR>\n" +
            "       </vin:VINLookupRequest>\n" +
            "   </soapenv:Body>\n" +
            "</soapenv:Envelope>", VIN);

        RequestBody body = RequestBody.create(SOAP_XML, bodyReq);

        Request request = new Request.Builder()
            .url(application.getString(R.string.vin_lookup_endpoint))
            .addHeader("SOAPAction", "\"http://mobilevin.service.cwsadapter.ecomm.retailer.example/MobileVIN/LookupVIN\"")
            .addHeader("Authorization", Credentials.basic(application.getString(R.string.api_user), application.getString(R.string.api_password)))
            .post(body)
            .build();

        // The handler receives the encoded VIN; an ordinary VIN of letters and digits comes
        // through htmlEncode unchanged.
        client.newCall(request).enqueue(new VehicleLookupCallbackHandler(VIN, listener, mainHandler, gsonXml));
    }

    public void lookupDetailedVehicle(String VIN, final DetailedVehicleLookupListener listener) {
        // Encoding happens inline in the format call, and the handler below is not given the VIN.
        String bodyReq = String.format(
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:vin=\"http://vin.types.service.cwsadapter.ecomm.retailer.example\">\n" +
            "   <soapenv:Body>\n" +
            "       <vin:VINLookupRequest>\n" +
            "           <vin:Version>1</vin:Version>\n" +
            "           <vin:RequestType>2</vin:RequestType>\n" +
            "           <vin:Vehicle_ID_NBR>%s</vin:Vehicle_ID_NBR>\n" +
            "       </vin:VINLookupRequest>\n" +
            "   </soapenv:Body>\n" +
            "</soapenv:Envelope>", TextUtils.htmlEncode(VIN));

        RequestBody body = RequestBody.create(SOAP_XML, bodyReq);

        Request request = new Request.Builder()
            .url(application.getString(R.string.vin_lookup_endpoint))
            .addHeader("SOAPAction", "\"http://mobilevin.service.cwsadapter.ecomm.retailer.example/MobileVIN/LookupVIN\"")
            .addHeader("Authorization", Credentials.basic(application.getString(R.string.api_user), application.getString(R.string.api_password)))
            .post(body)
            .build();

        client.newCall(request).enqueue(new DetailedVehicleLookupCallbackHandler(listener, mainHandler, gsonXml));
    }

    public void storeVehicle(com.elsalix.vehiclemanager.models.Credentials credentials, Customer customer, Vehicle vehicle, final StoreVehicleListener listener) {
        // The friendly name (or the VIN, per getFriendlyNameOrVIN), vehicle id and VIN are
        // escaped; the token is taken from credentials.
        String friendlyName = TextUtils.htmlEncode(vehicle.getFriendlyNameOrVIN());
        String vehicleId = TextUtils.htmlEncode(vehicle.getVehicleId());
        String vehicleVIN = TextUtils.htmlEncode(vehicle.getVIN());

        // Six arguments fill the slots in order: timestamp, message id, token, vehicle name,
        // vehicle id and VIN; channelId is fixed in the template.
        String bodyReq = String.format(
            "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:stor=\"http://storevehicle.types.b2bservices.ecomm.retailer.example/\" xmlns:com=\"http://common.types.b2bservices.ecomm.retailer.example/\">\n" +
            "   <soapenv:Header/>\n" +
            "   <soapenv:Body>\n" +
            "      <stor:InsertVehicleRequest schemaVersion=\"1.0\">\n" +
            "         <stor:wsHeader>\n" +
            "            <com:wsTimestamp>%s</com:wsTimestamp>\n" +
            "            <com:wsMessageId>%s</com:wsMessageId>\n" +
            "         </stor:wsHeader>\n" +
            "         <stor:token>%s</stor:token>\n" +
            "         <stor:vehicleName>%s</stor:vehicleName>\n" +
            "         <stor:vehicleId>%s</stor:vehicleId>\n" +
            "         <stor:vehicleVIN>%s</stor:vehicleVIN>\n" +
            "         <stor:channelId>2</stor:channelId>\n" +
            "      </stor:InsertVehicleRequest>\n" +
            "   </soapenv:Body>\n" +
            "</soapenv:Envelope>",
        getTimestamp(), getUUID(), credentials.getToken(), friendlyName, vehicleId, vehicleVIN);

        RequestBody body = RequestBody.create(SOAP_XML, bodyReq);

        // Unlike the other three calls, this request adds no SOAPAction or Authorization header.
        Request request = new Request.Builder()
            .url(application.getString(R.string.store_vehicle_endpoint))
            .post(body)
            .build();

        client.newCall(request).enqueue(new StoreVehicleCallbackHandler(listener, mainHandler, gsonXml));
    }

    /**
     * Joda's DateTime.toString gives an ISO 8601 timestamp with milliseconds and the device's zone
     * offset.
     */
    private String getTimestamp() {
        return DateTime.now().toString();
    }
    /**
     * A new random UUID per call, so each request gets its own message id.
     */
    private String getUUID() {
        return UUID.randomUUID().toString();
    }
}
