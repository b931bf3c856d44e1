/*
 * Plain JUnit checks, without Robolectric, of how the Gson built by AndroidUtils.createGson reads
 * and writes wire data. A bare object or array body is placed under the response's own field. An
 * error body keeps its code and message. Dates travel as ISO-8601 UTC strings with milliseconds.
 * Server lookup names are read as enum map keys.
 */
package com.garmelia.utils;

import com.google.gson.Gson;
import com.garmelia.api.ActionItem;
import com.garmelia.api.DevicesResponse;
import com.garmelia.api.LookupKeysResponse;
import com.garmelia.api.UserResponse;
import com.garmelia.model.QuestionnaireStatus;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The wire rules of AndroidUtils.createGson and ResponseTypeAdapterFactory.
 */
public class WireRulesTest {

    private final Gson gson = AndroidUtils.createGson();

    @Test
    public void bareObjectIsReadUnderItsKey() {
        // The body has no responseCode, yet the response counts as a success.
        UserResponse response = gson.fromJson("{\"userId\":7,\"email\":\"a@b.example\"}", UserResponse.class);
        assertTrue(response.isSuccess());
        assertEquals(7, response.getUser().getUserId());
        assertEquals("a@b.example", response.getUser().getEmail());
    }

    @Test
    public void bareArrayIsReadUnderItsKey() {
        DevicesResponse response = gson.fromJson("[{\"deviceId\":3,\"uniqueIdentifier\":\"u1\"}]", DevicesResponse.class);
        assertEquals(1, response.getDevices().length);
        assertEquals("u1", response.getDevices()[0].getUniqueIdentifier());
    }

    @Test
    public void errorBodyKeepsItsResponseCode() {
        // The error fields are read and no user is built from the same body.
        UserResponse response = gson.fromJson("{\"responseCode\":400,\"message\":\"bad\"}", UserResponse.class);
        assertEquals(400, response.getResponseCode());
        assertTrue(response.isFailure());
        assertEquals("bad", response.getMessage());
        assertNull(response.getUser());
    }

    @Test
    public void datesTravelAsUtcMillis() {
        ActionItem item = gson.fromJson("{\"timestamp\":\"2020-01-02T03:04:05.678Z\"}", ActionItem.class);
        // The string carries a Z offset, so the expected millisecond value does not depend on the
        // machine's time zone.
        assertEquals(1577934245678L, item.getTimestamp().getTime());
        item.setTimestamp(new Date(0));
        // Writing epoch zero shows that output is UTC and always has three millisecond digits.
        assertTrue(gson.toJson(item).contains("\"timestamp\":\"1970-01-01T00:00:00.000Z\""));
    }

    @Test
    public void lookupKeysMapServerNamesToEnums() {
        LookupKeysResponse keys = gson.fromJson(
                "{\"questionnaireStatus\":{\"In Progress\":3,\"Not Started\":4,\"Completed\":5}}", LookupKeysResponse.class);
        // Server names with spaces map to the matching enum constants, and the numbers stay as the
        // map's values.
        assertEquals(Integer.valueOf(3), keys.getQuestionnaireStatus().get(QuestionnaireStatus.IN_PROGRESS));
        assertEquals(Integer.valueOf(4), keys.getQuestionnaireStatus().get(QuestionnaireStatus.NOT_STARTED));
        assertEquals(Integer.valueOf(5), keys.getQuestionnaireStatus().get(QuestionnaireStatus.COMPLETED));
    }
}
