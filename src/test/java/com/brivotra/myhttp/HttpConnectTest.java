/*
 * Checks that HttpConnect.postStringRequest reports a failed request through the request object's
 * erroCode and never hands anything to its setData. Probe supplies a fixed URL, an empty parameter
 * object and a flag that only setData raises. One test sends to an unknown action path, which it
 * treats as a server error, and the other sends to a local port with no listener.
 */
package com.brivotra.myhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectTest {

    /**
     * Request object whose parsed flag records whether HttpConnect passed a response on to
     * setData; erroCode is not declared here and comes from MyHttpAbst.
     */
    static class Probe extends MyHttpAbst {
        final String url;
        boolean parsed;

        Probe(String url) {
            this.url = url;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public JSONObject getParams() {
            return new JSONObject();
        }

        @Override
        public void setData(JSONObject json) {
            parsed = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // StandInServer is started before each test; the first test's request relies on it, while
        // the second test targets a bare local port instead.
        StandInServer.start();
    }

    @Test
    public void serverErrorSetsErroCodeWithoutParsing() {
        Probe probe = new Probe("http://bbs.app-portal.example/api/no_such_action");

        HttpConnect.postStringRequest(probe);

        assertNotEquals(0, probe.erroCode);
        assertFalse(probe.parsed);
    }

    @Test
    public void noAnswerSetsErroCodeWithoutParsing() throws Exception {
        int port;
        // Binding port 0 takes a free port from the system, and closing the socket at the end of
        // the try leaves that port with no listener, so the request below gets no answer.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Probe probe = new Probe("http://127.0.0.1:" + port + "/api/bootstart");

        // With no answer, postStringRequest returns null instead of a body.
        assertEquals(null, HttpConnect.postStringRequest(probe));

        assertNotEquals(0, probe.erroCode);
        assertFalse(probe.parsed);
    }
}
