/*
 * Sends GET /cars with the point's latitude and longitude through OrderQuery.send and turns the
 * JSON array into drivers. On a failure, the listener is never called.
 */
package org.ta.easy.queries.api;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.ta.easy.instances.Driver;
import org.ta.easy.queries.api.utils.Options;
import org.ta.easy.queries.api.utils.ServerFails;

/**
 * Asks the server for the free cars around a point. Only a success is answered, on the main thread.
 */
public class CarsQuery {

    public interface OnCarsListener {
        void onSuccess(List<Driver> cars);
    }

    public CarsQuery(Options options, LatLng around, final OnCarsListener listener) {
        // Coordinates are appended with Java's default double formatting, so 55.75 and 37.62 give
        // ?lat=55.75&lng=37.62.
        OrderQuery.send(options, "GET", "/cars?lat=" + around.latitude + "&lng=" + around.longitude, new OrderQuery.OnAnswerListener() {
            @Override
            public void onAnswer(String body, ServerFails error) {
                if (error == null) {
                    listener.onSuccess(Arrays.asList(new Gson().fromJson(body, Driver[].class)));
                }
            }
        });
    }
}
