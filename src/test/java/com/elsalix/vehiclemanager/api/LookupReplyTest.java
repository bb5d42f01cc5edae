package com.elsalix.vehiclemanager.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.elsalix.vehiclemanager.AppTestSupport;
import com.elsalix.vehiclemanager.api.callback.VehicleLookupCallbackHandler;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.models.Vehicle;
import com.elsalix.vehiclemanager.models.VehicleLookupResponse;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The VIN lookup's reply, namespaced as the service sends it, through the app's own parser. */
@RunWith(RobolectricTestRunner.class)
public class LookupReplyTest {
    private static final String VIN = "1FTFW1EF3EF100002";
    private VehicleLookupResponse response;
    private Fault fault;

    private void answer(String body) throws Exception {
        VehicleLookupCallbackHandler handler = new VehicleLookupCallbackHandler(VIN, new ApiEndpoint.VehicleLookupListener() {
            @Override public void onVehicleLookupSucceeded(VehicleLookupResponse r) { response = r; }
            @Override public void onVehicleLookupFailed(Fault f) { fault = f; }
        }, new Handler(Looper.getMainLooper()), AppTestSupport.app().getApiEndpoint().gsonXml);
        handler.onResponse(new Response.Builder()
                .request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200)
                .body(ResponseBody.create(MediaType.parse("text/xml"), body)).build());
        ShadowLooper.idleMainLooper();
    }

    private static String envelope(String vehicles) {
        return "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Header/><S:Body>"
                + "<v:VINLookupResponse xmlns:v=\"urn:vin\"><v:InputVIN>" + VIN + "</v:InputVIN>" + vehicles
                + "</v:VINLookupResponse></S:Body></S:Envelope>";
    }

    private static String vehicle(String id, String series, String liters, String cylinders) {
        return "<v:VehicleInfo><v:vehicleId>" + id + "</v:vehicleId><v:Year>2014</v:Year><v:Make>FORD</v:Make>"
                + "<v:Model>F-150</v:Model><v:Series>" + series + "</v:Series><v:EngineInfoLiters>" + liters
                + "</v:EngineInfoLiters><v:EngineInfoBlockType>V</v:EngineInfoBlockType><v:EngineInfoCylinders>"
                + cylinders + "</v:EngineInfoCylinders><v:Fuel>G</v:Fuel></v:VehicleInfo>";
    }

    @Test
    public void oneVehicle() throws Exception {
        answer(envelope(vehicle("11", "XLT", "5.0", "8")));
        List<Vehicle> vehicles = response.getPossibleVehicles();
        assertEquals(1, vehicles.size());
        Vehicle only = vehicles.get(0);
        assertEquals(VIN, only.getVIN());
        assertEquals("11", only.getVehicleId());
        assertEquals("2014 FORD F-150", only.getDescription());
        assertEquals("5.0 V8", only.getEngineDetails());
        assertEquals("G", response.getValueByKey("Fuel"));
        assertNull(response.getValueByKey("TonRating"));
    }

    @Test
    public void severalVehiclesAreToldApart() throws Exception {
        answer(envelope(vehicle("11", "XLT", "5.0", "8") + vehicle("12", "LARIAT", "3.5", "6")));
        List<Vehicle> vehicles = response.getPossibleVehicles();
        assertEquals(2, vehicles.size());
        assertEquals("XLT 5.0 V8", vehicles.get(0).getMultiChoiceIdentifier());
        assertEquals("LARIAT 3.5 V6", vehicles.get(1).getMultiChoiceIdentifier());
        assertEquals("12", vehicles.get(1).getVehicleId());
    }

    @Test
    public void faultReachesTheListener() throws Exception {
        answer("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><soapenv:Fault>"
                + "<faultcode>soapenv:Server</faultcode><faultstring>VIN not found</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>");
        assertNull(response);
        assertEquals("VIN not found", fault.getError());
    }
}
