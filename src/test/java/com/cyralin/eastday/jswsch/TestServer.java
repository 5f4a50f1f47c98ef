package com.cyralin.eastday.jswsch;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One MockWebServer on loopback for the whole test run; Constants point at it once, since some
 * classes keep addresses in static finals. Each test sets the answers it needs by path.
 */
public final class TestServer {

    private static MockWebServer sServer;
    private static final Map<String, MockResponse> ANSWERS = new ConcurrentHashMap<>();

    private TestServer() {
    }

    /** Starts the server once, points Constants at it and clears the answers and the recorded requests. */
    public static synchronized MockWebServer start() throws Exception {
        if (sServer == null) {
            sServer = new MockWebServer();
            sServer.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    String path = request.getPath();
                    int query = path.indexOf('?');
                    MockResponse answer = ANSWERS.get(query < 0 ? path : path.substring(0, query));
                    return answer != null ? answer : new MockResponse().setResponseCode(404);
                }
            });
            sServer.start();
            Constants.setBaseUrl(sServer.url("/").toString());
        }
        ANSWERS.clear();
        while (sServer.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS) != null) {
            // drops the requests of earlier tests
        }
        return sServer;
    }

    /** Answers the path (without query) with the body. */
    public static void answer(String path, String body) {
        ANSWERS.put(path, new MockResponse().setBody(body));
    }

    /** Answers the path with the response. */
    public static void answer(String path, MockResponse response) {
        ANSWERS.put(path, response);
    }

    /** Takes the requests recorded so far, up to the first one for the path, or null. */
    public static RecordedRequest takeRequest(String path) throws InterruptedException {
        RecordedRequest request;
        while ((request = sServer.takeRequest(100, java.util.concurrent.TimeUnit.MILLISECONDS)) != null) {
            if (request.getPath().startsWith(path)) {
                return request;
            }
        }
        return null;
    }
}
