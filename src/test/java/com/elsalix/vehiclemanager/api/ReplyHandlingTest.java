/*
 * Feeds DetailedVehicleLookupCallbackHandler two broken replies and checks what its listener is
 * told. The first is a 200 whose body ends before its declared length; the second is a 502 that
 * carries HTML. The handler gets a Handler on the main looper, and the test drains that looper
 * before it asserts, so every call posted there has run by then.
 */
package com.elsalix.vehiclemanager.api;

import static com.elsalix.vehiclemanager.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;

import com.elsalix.vehiclemanager.api.callback.DetailedVehicleLookupCallbackHandler;
import com.elsalix.vehiclemanager.models.Fault;
import com.elsalix.vehiclemanager.models.VehicleLookupResponse;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Replies the detailed lookup can get that are not a whole SOAP answer still reach its listener. */
@RunWith(RobolectricTestRunner.class)
public class ReplyHandlingTest {

    @Test
    public void replyCutOffMidBodyOrNotSoapIsAFault() throws IOException {
        List<Fault> faults = new ArrayList<>();
        DetailedVehicleLookupCallbackHandler.Listener listener = new DetailedVehicleLookupCallbackHandler.Listener() {
            // A success adds null, so an unexpected success still leaves an entry and makes the
            // list comparison fail.
            @Override public void onDetailedVehicleLookupSucceeded(VehicleLookupResponse response) { faults.add(null); }
            @Override public void onDetailedVehicleLookupFailed(Fault fault) { faults.add(fault); }
        };
        // The parser comes from the app's own ApiEndpoint, so the replies are read with the same
        // GsonXml setup the app uses.
        DetailedVehicleLookupCallbackHandler handler = new DetailedVehicleLookupCallbackHandler(listener,
                new Handler(Looper.getMainLooper()), app().getApiEndpoint().gsonXml);
        // 500 bytes announced, the connection gone after 17
        handler.onResponse(reply(200, ResponseBody.create(null, 500, new Buffer().writeUtf8("<soapenv:Envelope"))));
        // The status and HTML body are not a SOAP answer, and the assertion expects
        // UNEXPECTED_RESPONSE for this case.
        handler.onResponse(reply(502, ResponseBody.create(null, "<html><body>Bad gateway</body></html>")));
        ShadowLooper.idleMainLooper();
        // One fault per reply, in the order they were sent: a cut-off body maps to NETWORK_ERROR
        // and the 502 maps to UNEXPECTED_RESPONSE. A missing or extra callback also fails the
        // check.
        assertEquals(List.of(Fault.NETWORK_ERROR, Fault.UNEXPECTED_RESPONSE), faults);
        assertNotNull(listener);
    }

    /**
     * Request and protocol are set because the OkHttp builder will not build a Response without
     * them; the URL is never contacted.
     */
    private static Response reply(int code, ResponseBody body) {
        return new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(code).body(body).build();
    }
}
