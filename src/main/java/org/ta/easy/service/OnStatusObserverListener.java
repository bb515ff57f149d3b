/*
 * Callbacks from StatusObserver for each order answer, in this order: onSuccess, onRoute only when
 * there is a route, then onStatusChange.
 */
package org.ta.easy.service;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.ta.easy.instances.Order;
import org.ta.easy.instances.OrderStatus;

public interface OnStatusObserverListener {

    void onSuccess(Order order);

    void onRoute(List<LatLng> route);

    void onStatusChange(OrderStatus status, boolean isIncludedInCurrentProfile);
}
