/*
 * Order data that Gson fills from the server's JSON by field name, plus a static slot for the
 * current order, which StatusObserver replaces with each answer.
 */
package org.ta.easy.instances;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * An order as the server sends it; getInstance() is the current one.
 */
public class Order {

    /**
     * Null until setInstance is called.
     */
    private static Order sInstance;

    private int id;
    private OrderStatus status;
    private Driver driver;
    private List<String> road;
    private int timeOnPost;
    private List<LatLng> route;
    private String customer;

    public static Order getInstance() {
        return sInstance;
    }

    public static void setInstance(Order order) {
        sInstance = order;
    }

    public int getId() {
        return id;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public Driver getDriverModel() {
        return driver;
    }

    public List<String> getRoad() {
        return road;
    }

    public int getTimeOnPost() {
        return timeOnPost;
    }

    public List<LatLng> getRoute() {
        return route;
    }

    /**
     * The first route point, or null when the route is missing or empty; for example, a route [A,
     * B] gives A.
     */
    public LatLng getStart() {
        return route == null || route.isEmpty() ? null : route.get(0);
    }

    public String getCustomer() {
        return customer;
    }
}
