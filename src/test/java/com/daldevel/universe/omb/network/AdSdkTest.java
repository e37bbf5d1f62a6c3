/*
 * Robolectric tests of the ad SDK's network helpers. GdtClient is run against a local TestServer
 * with one good answer, one error code and one unanswered path. The ListTransforms placeholder
 * fillers are checked on sample URLs, including null and empty input. InteractionTypeParser is
 * checked for known names, an unknown name and null. The load helper turns GdtClient's
 * asynchronous callback into a plain return value.
 */
package com.daldevel.universe.omb.network;

import android.graphics.PointF;

import com.ck.TestServer;
import com.daldevel.universe.omb.network.bzy.InteractionType;
import com.daldevel.universe.omb.network.bzy.InteractionTypeParser;
import com.daldevel.universe.omb.network.gdt.GdtClient;
import com.daldevel.universe.omb.network.gdt.GdtLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.ck.TestServer.HOST;
import static com.ck.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    private static Object load(String path) throws Exception {
        // A one-element array lets the anonymous callback hand back its result. It holds a
        // JSONObject on success and a String on failure, so callers can tell the outcome by its
        // type.
        final Object[] heard = new Object[1];
        new GdtClient(HOST + path).load(RuntimeEnvironment.getApplication(), null, new GdtLoader.LoadCallback() {
            @Override
            public void onLoaded(JSONObject object) {
                heard[0] = object;
            }

            @Override
            public void onFailed(String message) {
                heard[0] = message;
            }
        });
        // Fails the test if neither callback runs within the wait that TestServer.waitFor allows,
        // instead of returning null.
        assertTrue(waitFor(() -> heard[0] != null));
        return heard[0];
    }

    @Test
    public void gdtClientLoadsOnlyARetOfZero() throws Exception {
        // The "/missing" path is given no answer, so the third load below exercises the failure
        // path for an unanswered request.
        TestServer server = new TestServer().answer("/ok", "{\"ret\":0,\"data\":{\"clickid\":\"c1\",\"dstlink\":\"d\"}}")
                .answer("/bad", "{\"ret\":3}");
        try {
            // The parse reads clickid into clickId and dstlink into downloadUrl from the "data"
            // object of a ret-0 answer.
            GdtClient.GdtClickData data = GdtClient.GdtClickData.parse((JSONObject) load("/ok"));
            assertEquals(Arrays.asList("c1", "d"), Arrays.asList(data.clickId, data.downloadUrl));
            // A well-formed answer whose ret is not zero (3 here) still reaches onFailed, with
            // this fixed message.
            assertEquals("gdt ret code error", load("/bad"));
            assertTrue(load("/missing") instanceof String);
            // A data object with neither field parses to null rather than to an empty object.
            assertNull(GdtClient.GdtClickData.parse(new JSONObject("{\"data\":{}}")));
        } finally {
            // Closing in finally frees the server even when an assertion above fails.
            server.close();
        }
    }

    @Test
    public void transformsFillEachUrlAndLeaveNoListEmpty() {
        // Down point (1,2) and up point (3,4) fill __DOWN_X__, __DOWN_Y__, __UP_X__ and __UP_Y__
        // as 1, 2, 3 and 4, written without a decimal part. Each URL is filled on its own, so "b"
        // only gets its down x.
        assertEquals(Arrays.asList("a?x=1&y=2&ux=3&uy=4", "b?x=1"),
                new ListTransforms.CoordinateTransform(new PointF(1, 2), new PointF(3, 4))
                        .transform(Arrays.asList("a?x=__DOWN_X__&y=__DOWN_Y__&ux=__UP_X__&uy=__UP_Y__", "b?x=__DOWN_X__")));
        assertEquals(Arrays.asList("p?pkg=com.a"), new ListTransforms.ParamTransform("com.a").transform(Arrays.asList("p?pkg=__PARAM__")));
        assertEquals(Arrays.asList("s?id=c9"), new ListTransforms.StringTransform("c9").transform(Arrays.asList("s?id=__CLICK_ID__")));
        // Null and empty input both give an empty list, never null.
        assertEquals(Collections.emptyList(), new ListTransforms.ParamTransform("x").transform(null));
        assertEquals(Collections.emptyList(), new ListTransforms.StringTransform("x").transform(Collections.emptyList()));
    }

    @Test
    public void interactionTypesParseByNameAndUnknownIsUndefined() {
        assertEquals(InteractionType.GDTAPP, InteractionTypeParser.parseInteractionType("gdt_app"));
        assertEquals(InteractionType.MINI_PROGRAM, InteractionTypeParser.parseInteractionType("mini_program"));
        // Unknown names and null map to UNDEFINE instead of throwing.
        assertEquals(InteractionType.UNDEFINE, InteractionTypeParser.parseInteractionType("banner"));
        assertEquals(InteractionType.UNDEFINE, InteractionTypeParser.parseInteractionType(null));
    }
}
