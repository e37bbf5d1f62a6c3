/*
 * Robolectric tests of the network and processor layer against a local test server. They cover the
 * home model's refresh command, the request builder in its callback form (tasteLater) and its
 * blocking form (taste), the report utility's fire-and-forget reports and JSON fetch, and file
 * download. Callback results are captured into small arrays and polled with waitFor, and each
 * callback asserts that it runs on the main looper.
 */
package com.ck.processor;

import android.os.Looper;

import com.ck.TestServer;
import com.ck.processor.home.HomeBizModel;
import com.ck.processor.network.BzyRequest;
import com.ck.processor.network.CallBack;
import com.ck.processor.network.FuliSnack;
import com.ck.processor.network.HttpDefault;
import com.ck.processor.network.Requests;
import com.ck.processor.report.Callback;
import com.ck.processor.report.SdkReportUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

import static com.ck.Responses.code;
import static com.ck.TestServer.HOST;
import static com.ck.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProcessorTest {
    /**
     * Port 1 on loopback, where nothing is expected to listen, so requests fail to connect. The
     * JSON fetch reports this case as code 600.
     */
    private static final String DEAD = "http://127.0.0.1:1/";
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void homeRefreshCommandAsksForTheFirstContentPage() throws Exception {
        server.answer("/welfare/welfare.php", "{\"data\":{\"list\":[]}}");
        final List<Object> responses = new ArrayList<>();
        HomeBizModel model = new HomeBizModel();
        model.setResponder((command, response) -> responses.add(response));

        // Passing the application as the argument sends a GET for page 1 of type 2 with the device
        // model attached; "robolectric" is the model under Robolectric. With an empty list, the
        // responder receives null.
        model.sendCommand(HomeBizModel.CommandCode.CMD_PULL_REFRESH_HOME_CONTENT_DATA, RuntimeEnvironment.getApplication());
        assertTrue(waitFor(() -> responses.size() == 1 && server.seen.size() == 1));
        assertNull(responses.get(0));
        RecordedRequest request = server.seen.get(0);
        HttpUrl url = request.getRequestUrl();
        assertEquals("GET", request.getMethod());
        assertEquals("/welfare/welfare.php", url.encodedPath());
        assertEquals("2", url.queryParameter("type"));
        assertEquals("1", url.queryParameter("page"));
        assertEquals("robolectric", url.queryParameter("model"));

        // An argument that is not a Context gets a response whose code is -91, and no request
        // reaches the server.
        model.sendCommand(HomeBizModel.CommandCode.CMD_PULL_REFRESH_HOME_CONTENT_DATA, "not a context");
        assertTrue(waitFor(() -> responses.size() == 2));
        assertEquals(-91, code(responses.get(1)));
        assertEquals(1, server.seen.size());
    }

    private Object tasteIndex() throws Exception {
        // A one-element array lets the callback store either the error string or the JSON. A
        // non-null value marks completion.
        final Object[] heard = new Object[1];
        new FuliSnack.Builder().request(Requests.INDEX).callBack(new CallBack() {
            @Override
            public void onError(String cause) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                heard[0] = cause;
            }

            @Override
            public void onResponse(JSONObject result) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                heard[0] = result;
            }
        }).build().tasteLater();
        assertTrue(waitFor(() -> heard[0] != null));
        return heard[0];
    }

    @Test
    public void statisticsPostDeviceParamsAndAnswerOnTheMainThread() throws Exception {
        server.answer("/index.php", "{\"ret\":0}");
        // A valid JSON answer reaches onResponse, and the POST body carries the statistics and
        // device parameters.
        assertEquals(0, ((JSONObject) tasteIndex()).getInt("ret"));
        RecordedRequest request = server.seen.get(0);
        assertEquals("POST /index.php", request.getMethod() + " " + request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("prcs=yt2") && body.contains("model=robolectric"));

        server.answer("/index.php", "not json");
        // A body that is not JSON, and later a closed server, both end in onError with a String.
        assertTrue(tasteIndex() instanceof String);
        server.close();
        assertTrue(tasteIndex() instanceof String);
    }

    @Test
    public void tasteBlocksAndAnswersTheJson() throws Exception {
        server.answer("/adv/bzy", "{\"ret\":1}");
        // taste blocks until the answer is parsed and returns it, with no callback. The bzy
        // request is sent as a POST.
        JSONObject answer = new FuliSnack.Builder().request(BzyRequest.getInstance()).build().taste();
        assertEquals(1, answer.getInt("ret"));
        assertEquals("POST /adv/bzy", server.seen.get(0).getMethod() + " " + server.seen.get(0).getPath());
    }

    @Test
    public void reportsReachTheServer() throws Exception {
        // Covers the single-URL, list and array forms of report, four requests in all. The paths
        // are sorted because the order they arrive in is not fixed.
        SdkReportUtils.getInstance().report(HOST + "/r?one");
        SdkReportUtils.getInstance().report(Arrays.asList(HOST + "/r?two", HOST + "/r?three"));
        SdkReportUtils.getInstance().report(new String[]{HOST + "/r?four"});
        assertTrue(waitFor(() -> server.seen.size() == 4));
        List<String> paths = server.paths();
        paths.sort(null);
        assertEquals(Arrays.asList("/r?four", "/r?one", "/r?three", "/r?two"), paths);
    }

    private Object[] fetchDgFly(String url) throws Exception {
        // heard[0] is the success flag, which is set in every outcome, so it serves as the
        // completion signal.
        final Object[] heard = new Object[3];
        SdkReportUtils.getInstance().fetchDgFly(url, new Callback<JSONObject>() {
            @Override
            public void onFinish(boolean isSuccessful, JSONObject data, int code, Object tag) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                heard[0] = isSuccessful;
                heard[1] = data;
                heard[2] = code;
            }
        });
        assertTrue(waitFor(() -> heard[0] != null));
        return heard;
    }

    @Test
    public void dgFlyAnswersTheJsonOrAnErrorCode() throws Exception {
        server.answer("/fly", "{\"fly\":1}").answer("/text", "plain text");
        Object[] answer = fetchDgFly(HOST + "/fly");
        assertEquals(true, answer[0]);
        assertEquals(1, ((JSONObject) answer[1]).getInt("fly"));
        // An unregistered path, which the server answers with an error status, gives 500. A
        // plain-text body gives 411, and a failed connection gives 600. Every failure sets the
        // flag to false and the data to null.
        assertArrayEquals(new Object[]{false, null, 500}, fetchDgFly(HOST + "/missing"));
        assertArrayEquals(new Object[]{false, null, 411}, fetchDgFly(HOST + "/text"));
        assertArrayEquals(new Object[]{false, null, 600}, fetchDgFly(DEAD));
    }

    @Test
    public void fetchFileWritesTheBodyAndThrowsOnAnError() throws Exception {
        server.answer("/file", "file body");
        File file = File.createTempFile("fetch", ".txt");
        // The body is written to the given file. An error answer throws IOException instead.
        HttpDefault.fetchFile(HOST + "/file", null, file);
        assertEquals("file body", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertThrows(IOException.class, () -> HttpDefault.fetchFile(HOST + "/missing", null, file));
    }
}
