package com.ck;

import android.os.Looper;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * A local server on the ck.host port: answers each path with what the test put there, 404 else,
 * and keeps every request it saw.
 */
public class TestServer extends Dispatcher {
    public static final String HOST = System.getProperty("ck.host").replaceAll("/$", "");

    public final MockWebServer server = new MockWebServer();
    public final List<RecordedRequest> seen = new ArrayList<>();
    private final Map<String, MockResponse> answers = new LinkedHashMap<>();

    public TestServer() throws Exception {
        server.setDispatcher(this);
        server.start(URI.create(HOST).getPort());
    }

    public TestServer answer(String path, String body) {
        return answer(path, new MockResponse().setBody(body));
    }

    public TestServer answer(String path, MockResponse response) {
        answers.remove(path);
        answers.put(path, response);
        return this;
    }

    /**
     * The latest answer whose path is the request's and whose parameters the request all has.
     */
    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        seen.add(request);
        MockResponse found = new MockResponse().setResponseCode(404);
        List<String> have = new ArrayList<>(Arrays.asList(request.getPath().split("[?&]")));
        for (Map.Entry<String, MockResponse> answer : answers.entrySet()) {
            if (have.containsAll(Arrays.asList(answer.getKey().split("[?&]")))
                    && have.get(0).equals(answer.getKey().split("\\?")[0])) {
                found = answer.getValue();
            }
        }
        return found;
    }

    public synchronized List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (RecordedRequest request : seen) {
            paths.add(request.getPath());
        }
        return paths;
    }

    public void close() throws Exception {
        server.shutdown();
    }

    /**
     * Runs the main looper until the condition holds (background threads answer meanwhile);
     * false after 10 s.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
