/*
 * Keeps two sets of car markers on a Google map: the free cars and the order's own car, each list
 * owning the markers it drew. startTimer runs a main-thread loop that asks the server through
 * CarsQuery or OrderInfoQuery once every PERIOD. On a success, the loop replaces that set's
 * markers. stopTimer ends the loop and makes answers still on the way draw nothing.
 */
package org.ta.easy.map;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.ta.easy.R;
import org.ta.easy.instances.Customer;
import org.ta.easy.instances.Driver;
import org.ta.easy.instances.Order;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.CarsQuery;
import org.ta.easy.queries.api.OrderInfoQuery;
import org.ta.easy.queries.api.utils.Options;
import org.ta.easy.utils.BitmapUtil;

/**
 * Draws cars on the map, asking the server every few seconds: the free cars around the order's
 * start, or the order's own car (its driver).
 */
public class MarkerDrawer {

    /**
     * Milliseconds between two asks, as passed to postDelayed.
     */
    private static final int PERIOD = 5000;

    private final GoogleMap mGoogleMap;
    private final boolean mVisible;
    private final BitmapDescriptor mCarIcon;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mCars = new ArrayList<>();
    private final List<Marker> mDrivers = new ArrayList<>();
    private Runnable mTimer;

    /**
     * @param visible whether the car markers are shown
     */
    public MarkerDrawer(Activity activity, GoogleMap googleMap, boolean visible) {
        mGoogleMap = googleMap;
        mVisible = visible;
        BitmapUtil bitmapUtil = new BitmapUtil();
        // Scaled to 70%, so a 100 by 60 pixel bitmap becomes 70 by 42. The icon is null when the
        // drawable can't be decoded.
        mCarIcon = bitmapUtil.bitmapSizeByScale(bitmapUtil.getBitmap(activity, R.drawable.ic_car), 0.7F);
    }

    /**
     * Starts asking at once: for the order's own car when driver is true, else for the free cars.
     */
    public void startTimer(final boolean driver) {
        // Cancels any previous loop first, so only one runs at a time.
        stopTimer();
        mTimer = new Runnable() {
            @Override
            public void run() {
                // Reposted before asking, so the period counts from the start of each tick,
                // whenever the answer comes.
                mHandler.postDelayed(this, PERIOD);
                ask(this, driver);
            }
        };
        mHandler.post(mTimer);
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mTimer);
        mTimer = null;
    }

    public int getDriverSize() {
        return mDrivers.size();
    }

    public void clearCarsInRadius() {
        draw(mCars, new ArrayList<Driver>());
    }

    private void ask(final Runnable timer, boolean driver) {
        Options options = new Options(TaxiService.getInstance(), Customer.getInstance());
        Order order = Order.getInstance();
        if (driver) {
            new OrderInfoQuery(options, order.getId(), new OrderInfoQuery.OnOrderListener() {
                @Override
                public void onSuccess(Order order) {
                    List<Driver> drivers = new ArrayList<>();
                    // At most one marker, and only for a driver with a known position; an empty
                    // list clears the old marker.
                    if (order.getDriverModel() != null && order.getDriverModel().getPosition() != null) {
                        drivers.add(order.getDriverModel());
                    }
                    // Compared with the live timer, so an answer from a stopped or replaced loop
                    // draws nothing.
                    if (timer == mTimer) {
                        draw(mDrivers, drivers);
                    }
                }
            });
        } else if (order.getStart() != null) {
            new CarsQuery(options, order.getStart(), new CarsQuery.OnCarsListener() {
                @Override
                public void onSuccess(List<Driver> cars) {
                    if (timer == mTimer) {
                        draw(mCars, cars);
                    }
                }
            });
        }
    }

    /**
     * Replaces the markers with one for each car at its position.
     */
    private void draw(List<Marker> markers, List<Driver> cars) {
        // Old markers are removed from the map before the list is cleared, so none are left
        // behind.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Driver car : cars) {
            LatLng position = car.getPosition();
            // Each marker is centred on the car's position. When mVisible is false it is hidden,
            // yet it still counts in getDriverSize.
            markers.add(mGoogleMap.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0.5f).icon(mCarIcon).visible(mVisible)));
        }
    }
}
