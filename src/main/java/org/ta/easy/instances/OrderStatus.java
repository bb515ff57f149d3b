/*
 * Gson maps the JSON status string onto these constants by name.
 */
package org.ta.easy.instances;

public enum OrderStatus {
    CAR_SEARCH,
    CAR_ASSIGNED_NOT_CONFIRMED,
    CAR_CONFIRMED,
    CAR_ON_PLACE,
    PASSENGER_IN_CAR,
    ORDER_COMPLETE,
    ORDER_CANCELED
}
