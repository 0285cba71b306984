/*
 * Checks HttpClient's request path against a StubServer under Robolectric. setUp starts the server
 * and puts its URL in the fivefamily.server system property, and tearDown stops it and clears that
 * property. send posts one request with id 7 and pumps the main looper until Recorder has caught
 * onResponse or onError. Recorder keeps the id it was given and whether it ran on the main thread.
 */
package com.meltarix.fivefamily.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.meltarix.fivefamily.backend.StubServer;
import com.meltarix.fivefamily.entity.netEntity.ResponseEntity;
import com.meltarix.fivefamily.net.callback.JsonCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import okhttp3.Call;

/**
 * The rules every request rests on: the id given to the builder comes back in the callback, the
 * callback runs on the main thread, and a server that is down reaches onError.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private StubServer server;

    /** Records what the callback got, and on which thread. */
    static class Recorder extends JsonCallback {
        String response;
        Exception error;
        /**
         * -1 marks that no callback has come yet; send polls on it.
         */
        int id = -1;
        boolean onMainThread;

        @Override
        public void onResponse(String response, int id) {
            this.response = response;
            record(id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            this.error = e;
            record(id);
        }

        private void record(int id) {
            this.id = id;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("fivefamily.server", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("fivefamily.server");
    }

    private static void send(Recorder recorder) throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        params.put("data", "{\"userPhone\":\"13800000001\"}");
        HttpClient.post().url("http://h5.appserver.example/app/mobile/user/sendRegSMS.html").id(7)
                .params(params).build().execute(recorder);
        // At most 500 rounds of 10 ms, about 5 s; if no callback comes, id stays -1 and the
        // assertion on 7 fails rather than the test hanging.
        for (int i = 0; i < 500 && recorder.id == -1; i++) {
            Thread.sleep(10);
            // The test runs on the main thread, so callbacks posted to the main looper run only
            // when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answerComesBackOnMainThreadWithItsId() throws Exception {
        Recorder recorder = new Recorder();
        send(recorder);

        assertEquals(7, recorder.id);
        assertTrue(recorder.onMainThread);
        ResponseEntity entity = new Gson().fromJson(recorder.response, ResponseEntity.class);
        assertEquals(0, entity.response.code);
        assertNotNull(entity.response.data);
    }

    @Test
    public void serverDownReachesOnError() throws Exception {
        // Stopped before sending, so the request cannot connect and must end in onError.
        server.stop();
        Recorder recorder = new Recorder();
        send(recorder);

        assertEquals(7, recorder.id);
        assertTrue(recorder.onMainThread);
        assertNotNull(recorder.error);
    }
}
