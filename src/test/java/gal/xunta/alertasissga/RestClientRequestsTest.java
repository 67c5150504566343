/*
 * Checks the HTTP requests that the REST clients and the HMAC interceptor produce, with no server.
 * Each client has answer as its last interceptor; answer records the request and replies 204. The
 * tests then compare the method, path and Authorization header of the recorded requests.
 */
package gal.xunta.alertasissga;

import static org.junit.Assert.assertEquals;

import com.selvario.imagamesrestclients.restclients.client.v2.SelvarioUserAPIv3;

import es.bellalia.citius.hmb.simplerestclients.client.interceptors.HMACInterceptor;
import es.bellalia.citius.hmb.simplerestclients.common.RESTClientFactory;
import es.bellalia.citius.hmb.simplerestclients.restclients.wfexec.admin.v3.WFExecutionAdminAPIv3Client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The requests the REST clients send, as the project builds them: the last interceptor keeps each
 * request and answers it itself, so nothing leaves the machine. Retrofit needs the Android host.
 */
@RunWith(RobolectricTestRunner.class)
public class RestClientRequestsTest {
    /**
     * JUnit makes a new instance per test, so this list starts empty and its indices follow the
     * order of calls within one test.
     */
    private final List<Request> sent = new ArrayList<>();
    /**
     * Never calls chain.proceed, so it must be the last interceptor: any added after it would not
     * run, and no request goes out.
     */
    private final Interceptor answer = chain -> {
        sent.add(chain.request());
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("No Content")
                .body(ResponseBody.create(null, "")).build();
    };

    /**
     * Host, query string and body are ignored; a base URL path such as /exec stays as the path's
     * prefix.
     */
    private String line(int i) {
        return sent.get(i).method() + " " + sent.get(i).url().encodedPath();
    }

    @Test
    public void clientsFillEveryRouteSegment() throws Exception {
        WFExecutionAdminAPIv3Client admin = new RESTClientFactory<>(WFExecutionAdminAPIv3Client.class)
                .createClient("http://127.0.0.1/exec", Collections.singletonList(answer));
        // The value 3 appears in no expected path, so these checks cover only where e1, c1, t1 and
        // score land.
        admin.addPendingLocalCasePropertyValue("e1", "c1", "t1", "score", "3").execute();
        admin.deletePendingLocalCasePropertyValue("e1", "c1", "t1", "score", "3").execute();
        admin.deletePendingLocalPropertyValue("e1", "c1", "score", "3").execute();
        new RESTClientFactory<>(SelvarioUserAPIv3.class).createClient("http://127.0.0.1/user/v3", Collections.singletonList(answer))
                .changePassword("ana", "{}").execute();

        assertEquals("POST /exec/engine/execution/e1/case/c1/task/t1/localcaseproperty/score/add", line(0));
        assertEquals("DELETE /exec/engine/execution/e1/case/c1/task/t1/localcaseproperty/score", line(1));
        assertEquals("DELETE /exec/engine/execution/e1/case/c1/localproperty/score", line(2));
        assertEquals("PUT /user/v3/user/ana/password", line(3));
    }

    @Test
    public void hmacSignsThePresentHeadersAndADateOnEachRequest() throws Exception {
        // x-missing is never set on these requests, so the interceptor must leave it out of the
        // signed headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HMACInterceptor("hmac-sha1", "u", "s", Arrays.asList("request-line", "x-missing")))
                .addInterceptor(answer).build();
        String xDate = "Tue, 01 Dec 2026 10:00:00 GMT";
        client.newCall(new Request.Builder().url("http://127.0.0.1/api/client/v2/a").header("x-date", xDate).build()).execute();
        // This request has no date, so the interceptor adds one; it is read back from the recorded
        // request because it depends on the clock.
        client.newCall(new Request.Builder().url("http://127.0.0.1/api/client/v2/b").build()).execute();

        // The signed text names x-date first, then request-line, whose part is only the path here.
        assertEquals(authorization("x-date request-line", "x-date: " + xDate + "\n/api/client/v2/a"), sent.get(0).header("Authorization"));
        String date = sent.get(1).header("date");
        assertEquals(authorization("date request-line", "date: " + date + "\n/api/client/v2/b"), sent.get(1).header("Authorization"));
    }

    /**
     * Rebuilds the expected header from user, algorithm, signed header names and the HMAC of the
     * signed text under secret s, using the interceptor's own helper.
     */
    private static String authorization(String headers, String signed) throws Exception {
        return "hmac username=\"u\", algorithm=\"hmac-sha1\", headers=\"" + headers + "\", signature=\""
                + HMACInterceptor.HmacSignature.calculateRFC2104HMAC(signed, "s") + "\"";
    }
}
