/*
 * Presents the pending-order map screen: it binds to the StatusObserver service, receives order,
 * route and status updates through one listener, and turns each status into view calls,
 * marker-timer restarts and changes to the ripple animation. Map work runs on Google Maps, and
 * also on a Yandex MapView when the configured map type is YANDEX. The expected call order is the
 * constructor (which requests the Google map), then doStart to bind the service with the order,
 * doPause to detach the listener, and doStop or doDestroy to stop timers, unbind and disconnect.
 * onMapReady passes a connection callback that creates the marker drawer and draws any route saved
 * in shared preferences, while onRoute draws only a start marker when no route was drawn yet.
 */
package org.ta.easy.map;

import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polyline;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolylineMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ta.easy.R;
import org.ta.easy.activity.BaseActivity;
import org.ta.easy.activity.MapPendingOrder;
import org.ta.easy.instances.Customer;
import org.ta.easy.instances.Driver;
import org.ta.easy.instances.Order;
import org.ta.easy.instances.OrderStatus;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.OrderQuery;
import org.ta.easy.queries.api.utils.Options;
import org.ta.easy.queries.api.utils.ServerFails;
import org.ta.easy.service.OnStatusObserverListener;
import org.ta.easy.service.StatusObserver;
import org.ta.easy.utils.BitmapUtil;
import org.ta.easy.utils.ServiceConnectionManager;

/**
 * Acts as presenter for the activity view and as the map and camera callback; the two camera
 * callbacks have empty bodies. The unqualified Context calls here (getString,
 * getApplicationContext, getBaseContext and the preference lookup) go through this object itself,
 * inherited from its superclass.
 */
public class PresenterMapPendingOrder extends GoogleMapViewSetting2 implements iMapsWaiting.Presenter, OnMapReadyCallback, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {

    private final Activity mParentActivity;
    /**
     * Set when the service connects and null until then, so doPause skips removing the listener
     * before the first connection.
     */
    private StatusObserver mService;
    private final LatLng mCoordinates;
    /**
     * Google markers added by drawPoints, keyed by route index (0 for the start, the last index
     * for the finish), so drawRoad can remove them before it redraws.
     */
    private final Map<Integer, Marker> mPoints = new HashMap<>();
    private final BitmapUtil mBitmapUtil = new BitmapUtil();
    private GoogleMap mGoogleMap;
    private final iMapsWaiting.ActivityView mMapsActivityView;

    /**
     * Name of the configured map type enum, read once in the constructor; every choice between
     * Yandex and Google work in this class compares it with YANDEX.
     */
    String Map_name;
    /**
     * Looked up only when the map type is YANDEX and null otherwise; in this class each use sits
     * behind a YANDEX check or is reached only from inside one.
     */
    MapView mapview;
    Context ctx;


    /**
     * Counts CAR_SEARCH handling on Google Maps so the timer restart and searching panel there run
     * once per search; lookStatus describes when it is reset.
     */
    int carSearchCount = 0, ii = 0;
    /**
     * Created only in the API client's onConnected callback set up in onMapReady, so it stays null
     * before that and every status branch checks it first.
     */
    private MarkerDrawer mMarkerDrawer;
    private ServiceBinder mServiceBinder;

    /**
     * The map arrives later through getMapAsync, which calls onMapReady. The binder created here
     * carries no order; doStart replaces it with one that does.
     */
    public PresenterMapPendingOrder(MapPendingOrder mapsWaitingActivityView, Activity parentActivity, SupportMapFragment supportMapFragment, LatLng coordinates, Context ctx) {
        super(mapsWaitingActivityView);
        mCoordinates = coordinates;
        mParentActivity = parentActivity;
        mMapsActivityView = mapsWaitingActivityView;
        supportMapFragment.getMapAsync(this);
        mServiceBinder = new ServiceBinder(mapsWaitingActivityView.getApplicationContext(), StatusObserver.class);

        Map_name = TaxiService.getInstance().getSettings().getMapType().name();

        if (Map_name.equals("YANDEX")) {
            mapview = parentActivity.findViewById(R.id.mapview);

        }

        this.ctx = ctx;

    }

    @Override
    public void doOrderRemove(int orderId) {

        // Builds a cancel query for the given id from the service and customer singletons; a
        // failure shows a short error toast, and success does nothing in this class.
        new OrderQuery(new Options(TaxiService.getInstance(), Customer.getInstance()), orderId, new OrderQuery.OnCancelOrderListener() {
            @Override
            public void onError(ServerFails error) {
                Toasty.error(getBaseContext(), R.string.cancel_order_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {

            }
        });
    }


    /**
     * True once a route or start marker has been drawn, by drawRoad or by onRoute; both check it,
     * so route markers are drawn at most once per presenter.
     */
    private boolean isRouteDraw = false;

    @Override
    public void doStart(Order order) {
        // A fresh binder is created on each start and given the order before binding, because
        // onServiceConnected passes the stored order to the service.
        mServiceBinder = new ServiceBinder(this, StatusObserver.class);

        // Only Google Maps resets the counters on start; on Yandex the search counter is never
        // incremented.
        if (!Map_name.equals("YANDEX")) {
            carSearchCount = 0;
            ii = 0;
        }
        if (mServiceBinder != null) {
            mServiceBinder.updateOrder(order).bindToService();
        }
        setGoogleApiConnect();
        if (Map_name.equals("YANDEX")) {
            // A Yandex MapView must receive onStart and onStop from its host; this pairs with the
            // onStop call in doStop.
            mapview.onStart();

        }
    }

    @Override
    public void doStop() {
        // Resetting the counter lets the next CAR_SEARCH after a restart run its one-time block
        // again.
        carSearchCount = 0;
        ii = 0;
        if (mMarkerDrawer != null) {
            mMarkerDrawer.stopTimer();
        }
        if (mServiceBinder != null) {
            mServiceBinder.unbindFromService();
        }
        setGoogleApiDisconnect();
        if (Map_name.equals("YANDEX")) {
            mapview.onStop();

        }
    }

    @Override
    public void doPause() {
        // The service stays bound and only its listener is removed; the listener is handed over
        // again only when onServiceConnected runs after a new bind in doStart.
        if (mService != null) {
            mService.removeListener();
        }
    }

    @Override
    public void doDestroy() {
        // Cancel AnimateView
        if (valueAnimator != null) {
            // The ripple animator is cancelled first, then doStop stops the drawer's timer,
            // unbinds the service and disconnects the API client.
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
        }
        doStop();
    }

    /**
     * Receives every service callback; it is handed to the service in
     * ServiceBinder.onServiceConnected and drives the view through setOrder, onOrderAddresses and
     * lookStatus.
     */
    private final OnStatusObserverListener mStatusObserverListener = new OnStatusObserverListener() {

        @Override
        public void onSuccess(Order order) {
            // Every update refreshes the order stored in the view, which lookStatus later reads
            // back through getOrder.
            mMapsActivityView.setOrder(order);
            if (!update) {
                // addresses are passed to the view only once
                if (order.getRoad() != null) {
                    mMapsActivityView.onOrderAddresses(order.getRoad());
                }
                update = true;
            }
        }

        @Override
        public void onRoute(List<LatLng> route) {
            // Needs a non-empty route, a ready map and no earlier drawing. A first point with a
            // zero latitude or longitude is skipped without setting isRouteDraw, so a later update
            // can still draw; for example a route starting at (0, 37.6) is ignored.
            if (route != null && route.size() > 0 && !isRouteDraw && mGoogleMap != null) {
                LatLng latLng = route.get(0);
                if (latLng.longitude != 0 && latLng.latitude != 0) {
                    setSettingsCamera(mGoogleMap, route.get(0), 15);
                    // Only the start marker is drawn here, once. The map is ready, so drawRoad has
                    // already run and found no saved route.
                    drawPoints(route, 1);
                    isRouteDraw = true;
                }
            }
        }


        @Override
        public void onStatusChange(OrderStatus status, boolean isIncludedInCurrentProfile) {
            // A null status is ignored.
            if (status != null) {
                lookStatus(status);
            }
        }
    };

    /**
     * False until the first order update has passed its addresses to the view.
     */
    private boolean update = false;

    /**
     * The newest ripple animator from showRipples or showRipplesYandex; each handled status except
     * CAR_SEARCH cancels it, as does doDestroy.
     */
    ValueAnimator valueAnimator;

    /**
     * Maps each order status onto the view. The searching panel step is 0 for search, 1 for
     * assigned, 2 for confirmed and 3 for on place; from CAR_CONFIRMED on, orderUpdateView then
     * hides that panel and shows the driver card when the order has a driver. Statuses without a
     * case change nothing.
     */
    private void lookStatus(OrderStatus status) {

        switch (status) {
            case CAR_SEARCH:
                mMapsActivityView.hideArrivalCar();
                mMapsActivityView.showSearchingCar(0);
                // On Google Maps, carSearchCount limits this block to once per search. On Yandex,
                // carSearchCount is never incremented, so the timer restarts on every CAR_SEARCH
                // update. carSearchCount is reset by doStop, by CAR_ON_PLACE and, for Google Maps
                // only, by doStart.
                if (carSearchCount == 0) {
                    // On Yandex the timer is stopped and restarted with false on each such update
                    // without counting; on Google Maps the same restart is followed by
                    // incrementing the counter and showing the searching panel again.
                    if (Map_name.equals("YANDEX")) {
                        if (mMarkerDrawer != null) {
                            mMarkerDrawer.stopTimer();
                        }
                        if (mMarkerDrawer != null) {
                            mMarkerDrawer.startTimer(false);
                        }

                    } else {
                        if (mMarkerDrawer != null) {
                            mMarkerDrawer.stopTimer();
                        }
                        if (mMarkerDrawer != null) {
                            mMarkerDrawer.startTimer(false);
                        }
                        carSearchCount++;
                        mMapsActivityView.hideArrivalCar();
                        mMapsActivityView.showSearchingCar(0);
                    }

                }

                // restart the timer while no drivers are shown
                if (mMarkerDrawer != null && mMarkerDrawer.getDriverSize() == 0) {
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.stopTimer();
                    }
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.startTimer(false);
                    }
                }
                break;

            // A driver is assigned but not confirmed: the ripple stops and the panel moves to step
            // 1 without a driver card.
            case CAR_ASSIGNED_NOT_CONFIRMED:
                // Cancel AnimateView
                if (valueAnimator != null) {
                    valueAnimator.removeAllListeners();
                    valueAnimator.cancel();
                }

                // restart the timer while no drivers are shown
                if (mMarkerDrawer != null && mMarkerDrawer.getDriverSize() == 0) {
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.stopTimer();
                    }
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.startTimer(false);
                    }
                }

                mMapsActivityView.hideArrivalCar();
                mMapsActivityView.showSearchingCar(1);

                break;
            case CAR_CONFIRMED:
                // Cancel AnimateView
                if (valueAnimator != null) {
                    valueAnimator.removeAllListeners();
                    valueAnimator.cancel();
                }
                // On Yandex the timer is always restarted here with false; the restart with true
                // below follows only when no drivers are shown, so on Yandex with no drivers both
                // run in turn.
                if (Map_name.equals("YANDEX")) {
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.stopTimer();
                    }
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.startTimer(false);
                    }
                }

                // restart the timer while no drivers are shown
                if (mMarkerDrawer != null && mMarkerDrawer.getDriverSize() == 0) {
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.stopTimer();
                    }
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.startTimer(true);
                    }
                }

                mMapsActivityView.hideArrivalCar();
                mMapsActivityView.showSearchingCar(2);

                // Shows the driver card titled from the car on the way string at step 2. When the
                // app's package name equals one fixed value, a second call runs with a fixed
                // English title, and that title is the one left on the view.
                orderUpdateView(mMapsActivityView.getOrder(), R.string.car_on_theway, 2);
                if (getApplicationContext().getPackageName().equals("taxi.recovery_truck_near_me")) {
                orderUpdateView(mMapsActivityView.getOrder(), "Recovery truck on the way", 2);
                }
                break;

            case CAR_ON_PLACE:
                // Cancel AnimateView
                if (valueAnimator != null) {
                    valueAnimator.removeAllListeners();
                    valueAnimator.cancel();
                }
                // Arrival ends the search, so the next CAR_SEARCH on Google Maps runs its one-time
                // block again.
                carSearchCount = 0;

                // restart the timer while no drivers are shown
                if (mMarkerDrawer != null && mMarkerDrawer.getDriverSize() == 0) {
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.stopTimer();
                    }
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.startTimer(true);
                    }
                }

                mMapsActivityView.hideArrivalCar();
                mMapsActivityView.showSearchingCar(3);

                orderUpdateView(mMapsActivityView.getOrder(), R.string.car_has_arrived, 3);
                break;

            case ORDER_CANCELED:
                // Cancel AnimateView
                if (valueAnimator != null) {
                    valueAnimator.removeAllListeners();
                    valueAnimator.cancel();
                }
                // Cancellation disconnects the API client and hands the state to the view; the
                // marker timer and the service binding are left for doStop.
                setGoogleApiDisconnect();
                mMapsActivityView.onChangeState(OrderStatus.ORDER_CANCELED);
                break;

            case ORDER_COMPLETE:
                // Cancel AnimateView
                if (valueAnimator != null) {
                    valueAnimator.removeAllListeners();
                    valueAnimator.cancel();
                }
                // Mark the order as ended
                TaxiService.getInstance().set_isOrderEnd(true);

                // Close necessary connections
                if (mMarkerDrawer != null) {
                    mMarkerDrawer.stopTimer();
                }
                setGoogleApiDisconnect();
                mMapsActivityView.onChangeState(OrderStatus.ORDER_COMPLETE);
                break;

            case PASSENGER_IN_CAR:
                // Cancel AnimateView
                if (valueAnimator != null) {
                    valueAnimator.removeAllListeners();
                    valueAnimator.cancel();
                }
                // Shows the driver card with the nice trip title at step 4; an order with no
                // driver shows the searching panel at step 4 instead.
                showOrderType(mMapsActivityView.getOrder(), R.string.nice_trip, 4);

                // Phone button visibility is set here only on Google Maps. It is true when the
                // current info has phones or the driver has a phone; for example, no phones in the
                // info but a driver phone still gives true.
                if (!Map_name.equals("YANDEX")) {
                    TaxiService taxiService = TaxiService.getInstance();
                    Driver driverModel = Order.getInstance().getDriverModel();
                    if (taxiService != null) {
                        boolean visibilityPhone;
                        visibilityPhone = !((BaseActivity) mMapsActivityView).getCurrentInfo().isPhonesEmpty() ||
                                (driverModel != null && !driverModel.isPhoneEmpty());
                        mMapsActivityView.doPhoneButtonVisible(visibilityPhone);
                    }
                }
                // Switches the view into its in-trip state after the card and phone button are
                // set.
                mMapsActivityView.doSwitchCurrentStateView();

                // clear nearby cars while no drivers are shown
                if (mMarkerDrawer != null && mMarkerDrawer.getDriverSize() == 0) {
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.clearCarsInRadius();
                    }
                    if (mMarkerDrawer != null) {
                        mMarkerDrawer.startTimer(true);
                    }
                }
                break;
        }
    }

    /**
     * Shows the driver card when the order has a driver, and otherwise falls back to the searching
     * panel at that step. A null order changes nothing.
     */
    private void showOrderType(Order order, String title, int step) {
        if (order != null) {
            if (order.getDriverModel() != null) {
                String modelCar = order.getDriverModel().getModelCar();
                String eta = getString(R.string.min, order.getTimeOnPost());
                String driverName = order.getDriverModel().getDriverName();
                String color = order.getDriverModel().getColor();
                String number = order.getDriverModel().getNumber();
                String imageDriver = order.getDriverModel().getImageDriver();
                String imageCar = order.getDriverModel().getImageCar();
                if (mMapsActivityView != null) {
                    mMapsActivityView.doUpdateTaxiCarInfo(title, eta, modelCar, color, number, imageDriver, imageCar, driverName);
                    mMapsActivityView.showArrivalCar();
                }
            } else {
                if (mMapsActivityView != null) {
                    mMapsActivityView.hideArrivalCar();
                    mMapsActivityView.showSearchingCar(step);
                }
            }
        }
    }

    /**
     * Same as the String overload, with the title resolved from a string resource first; a null
     * order returns before that lookup.
     */
    private void showOrderType(Order order, int titleId, int step) {
        if (order != null) {
            String title = getString(titleId);
            if (order.getDriverModel() != null) {
                String modelCar = order.getDriverModel().getModelCar();
                // The ETA text formats the order's time-on-post value with the min string
                // resource.
                String eta = getString(R.string.min, order.getTimeOnPost());
                String driverName = order.getDriverModel().getDriverName();
                String color = order.getDriverModel().getColor();
                String number = order.getDriverModel().getNumber();
                String imageDriver = order.getDriverModel().getImageDriver();
                String imageCar = order.getDriverModel().getImageCar();
                if (mMapsActivityView != null) {
                    mMapsActivityView.doUpdateTaxiCarInfo(title, eta, modelCar, color, number, imageDriver, imageCar, driverName);
                    mMapsActivityView.showArrivalCar();
                }
            } else {
                if (mMapsActivityView != null) {
                    mMapsActivityView.hideArrivalCar();
                    mMapsActivityView.showSearchingCar(step);
                }
            }
        }
    }

    /**
     * Hides the searching panel, shows the driver card or the panel at the given step, then sets
     * phone button visibility by the same rule as PASSENGER_IN_CAR. The order is dereferenced
     * before any check, so callers must pass a non-null order.
     */
    private void orderUpdateView(Order order, int titleId, int step) {
        Driver driverModel = order.getDriverModel();
        TaxiService taxiService = TaxiService.getInstance();
        if (mMapsActivityView != null) {
            mMapsActivityView.hideSearchingCar();
            showOrderType(order, titleId, step);

            if (taxiService != null) {
                boolean visibilityPhone;
                // The view must also be a BaseActivity for this cast to succeed.
                visibilityPhone = !((BaseActivity) mMapsActivityView).getCurrentInfo().isPhonesEmpty() ||
                        (driverModel != null && !driverModel.isPhoneEmpty());
                mMapsActivityView.doPhoneButtonVisible(visibilityPhone);
            }
        }
    }

    /**
     * String-title twin of the method above, used for the fixed title in CAR_CONFIRMED.
     */
    private void orderUpdateView(Order order, String title, int step) {
        Driver driverModel = order.getDriverModel();
        TaxiService taxiService = TaxiService.getInstance();
        if (mMapsActivityView != null) {
            mMapsActivityView.hideSearchingCar();
            showOrderType(order, title, step);

            if (taxiService != null) {
                boolean visibilityPhone;
                visibilityPhone = !((BaseActivity) mMapsActivityView).getCurrentInfo().isPhonesEmpty() ||
                        (driverModel != null && !driverModel.isPhoneEmpty());
                mMapsActivityView.doPhoneButtonVisible(visibilityPhone);
            }
        }
    }


    /**
     * Sets up the map once available: the marker drawer is created when the API client
     * connects, then the camera is placed and the route is drawn.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // The returned map is kept for route drawing, ripples and onRoute; onRoute skips its work
        // while this field is still null.
        mGoogleMap = setSettingsMap(googleMap, new GoogleApiClient.ConnectionCallbacks() {

            @Override
            public void onConnected(Bundle connectionHint) {
                mMarkerDrawer = new MarkerDrawer(mParentActivity, googleMap, true);

            }

            @Override
            public void onConnectionSuspended(int cause) {

            }
        });
        // Clearing removes all earlier markers, lines and overlays before the camera is placed at
        // the start coordinates at zoom 13 and the saved route is drawn.
        googleMap.clear();
        setSettingsCamera(googleMap, mCoordinates, 13);
        new ChooserMap(googleMap, ((BaseActivity) mMapsActivityView).getCurrentSettings()).chooserMap();
        drawRoad();

    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMove() {

    }

    /**
     * Draws a brand-coloured 500 by 500 pixel disc as a ground overlay 4000 metres wide at the
     * point, then animates it in a loop. Each 4000 ms cycle grows the radius from 0 to 2000
     * metres, so the width goes from 0 to 4000, while transparency goes from 0 to 1. Example: at
     * the cycle midpoint the accelerate-decelerate curve gives 0.5, so the overlay is 2000 metres
     * wide and half transparent.
     */
    private void showRipples(LatLng p) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setSize(500, 500);
        gradientDrawable.setColor(TaxiService.getInstance().getBrandColor());
        gradientDrawable.setStroke(0, 0);
        Bitmap bitmap = Bitmap.createBitmap(gradientDrawable.getIntrinsicWidth(), gradientDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        gradientDrawable.draw(canvas);

        final GroundOverlay circle = mGoogleMap.addGroundOverlay(new GroundOverlayOptions().image(BitmapDescriptorFactory.fromBitmap(bitmap)).position(p, 4000f).zIndex(10f));

        PropertyValuesHolder radius = PropertyValuesHolder.ofFloat("radius", 0, 2000);
        PropertyValuesHolder fill = PropertyValuesHolder.ofFloat("transparency", 0, 1.0f);
        // The field is replaced on each call, so only the newest animator can be cancelled by
        // lookStatus or doDestroy.
        valueAnimator = new ValueAnimator();
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setValues(radius, fill);
        valueAnimator.setDuration(DURATION);
        valueAnimator.setEvaluator(new FloatEvaluator());
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float radius = (float) valueAnimator.getAnimatedValue("radius");
                float transparency = (float) valueAnimator.getAnimatedValue("transparency");

                circle.setDimensions(radius * 2);
                circle.setTransparency(transparency);
            }
        });
        valueAnimator.start();
    }

    private static final int DURATION = 4000;

    /**
     * Yandex form of the ripple: the same disc becomes a centred placemark. Only the transparency
     * value drives each frame, setting the scale to it and the opacity to one minus it, so the
     * disc grows from nothing to full size while fading out; at the cycle midpoint scale and
     * opacity are both 0.5.
     */
    private void showRipplesYandex(LatLng p) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setSize(500, 500);
        gradientDrawable.setColor(TaxiService.getInstance().getBrandColor());
        gradientDrawable.setStroke(0, 0);
        Bitmap bitmap = Bitmap.createBitmap(gradientDrawable.getIntrinsicWidth(), gradientDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        gradientDrawable.draw(canvas);
        Point point = new Point(p.latitude, p.longitude);
        final PlacemarkMapObject marker = mapview.getMap().getMapObjects().addPlacemark(point, ImageProvider.fromBitmap(bitmap), new IconStyle().setScale(1f).setAnchor(new PointF(0.5f, 0.5f)));
        // Opacity starts at zero so the disc, created at scale 1, is not seen at full size before
        // the first frame.
        marker.setOpacity(0f);
        PropertyValuesHolder radius = PropertyValuesHolder.ofFloat("radius", 0, 2000);
        PropertyValuesHolder fill = PropertyValuesHolder.ofFloat("transparency", 0, 1.0f);
        valueAnimator = new ValueAnimator();
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setValues(radius, fill);
        valueAnimator.setDuration(DURATION);
        valueAnimator.setEvaluator(new FloatEvaluator());
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float transparency = (float) valueAnimator.getAnimatedValue("transparency");

                marker.setOpacity(1.0f - transparency);
                marker.setIconStyle(new IconStyle().setScale(transparency));

            }
        });
        valueAnimator.start();
    }


    /**
     * Finds a Yandex zoom that keeps each route point on screen. Starting at 16, each point is
     * projected to screen pixels; when it falls outside the display, the camera moves to the same
     * target one level further out and that point is checked again. Example: a point outside at 16
     * and 15 but inside at 14 leaves both the camera and the result at 14.
     */
    public double getTrackZoom(Point top_left, Point bottom_right, List<LatLng> coordinates) {
        Display display = mParentActivity.getWindowManager().getDefaultDisplay();
        double zoom = 16;
        for (int i = 0; i < coordinates.size(); i++) {
            // A point counts as visible only strictly inside the display, so a point exactly on an
            // edge also causes a zoom out.
            if (0 < mapview.worldToScreen(new Point(coordinates.get(i).latitude, coordinates.get(i).longitude)).getX() && mapview.worldToScreen(new Point(coordinates.get(i).latitude, coordinates.get(i).longitude)).getX() < display.getWidth() && 0 < mapview.worldToScreen(new Point(coordinates.get(i).latitude, coordinates.get(i).longitude)).getY() && mapview.worldToScreen(new Point(coordinates.get(i).latitude, coordinates.get(i).longitude)).getY() < display.getHeight()) {

            } else {
                // zoom out and check the same point again
                zoom = zoom - 1;
                mapview.getMap().move(new CameraPosition(new Point(mapview.getMap().getCameraPosition().getTarget().getLatitude(), mapview.getMap().getCameraPosition().getTarget().getLongitude()), (float) zoom, 0.0f, 0.0f));
                top_left = mapview.screenToWorld(new ScreenPoint(0, 0));
                bottom_right = mapview.screenToWorld(new ScreenPoint(display.getWidth(), display.getHeight()));
                // Stepping the index back makes the loop recheck the same point at the new zoom;
                // points already passed are not checked again.
                i = i - 1;
            }
        }
        return zoom;
    }


    /**
     * Draws the route saved as JSON under the route key in the default preferences. The ripple
     * starts at the first saved point on every call, even when the route was drawn before; the
     * polyline, camera fit and markers are drawn only once and only for a non-empty saved route.
     */
    private void drawRoad() {

        List<LatLng> routes;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        Gson gson = new Gson();
        String jsonRoute = prefs.getString("route", null);
        Type type = new TypeToken<ArrayList<LatLng>>() {
        }.getType();
        // Gson returns null for a missing key, which is handled the same as an empty list below.
        routes = gson.fromJson(jsonRoute, type);

        if (routes != null && !routes.isEmpty()) {
            if (Map_name.equals("YANDEX")) {
                showRipplesYandex(new LatLng(routes.get(0).latitude, routes.get(0).longitude));
            } else {
                showRipples(new LatLng(routes.get(0).latitude, routes.get(0).longitude));
            }
        }
        if (isRouteDraw) {
            return;
        }
        // A missing or empty saved route leaves isRouteDraw unset, so onRoute can still draw the
        // start.
        if (routes == null || routes.isEmpty()) {
            return;
        }
        // Both the polyline and the bounds take every point; routes is non-empty here, which
        // LatLngBounds.Builder.build requires.
        PolylineOptions polylineOptions = new PolylineOptions();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        List<Point> drawPoints = new ArrayList<>();
        for (LatLng point : routes) {
            if (Map_name.equals("YANDEX")) {

                drawPoints.add(new Point(point.latitude, point.longitude));

            }

            polylineOptions.add(new LatLng(point.latitude, point.longitude));
            builder.include(new LatLng(point.latitude, point.longitude));
        }
        if (Map_name.equals("YANDEX")) {
            // The Yandex line goes into a new map object collection with a green stroke and z
            // index 100.
            PolylineMapObject mapObject = mapview.getMap().getMapObjects().addCollection().addPolyline(new Polyline(drawPoints));
            mapObject.setStrokeColor(Color.argb(255, 100, 160, 100));

            mapObject.setZIndex(100f);

            Point top_left, bottom_right;


            Display display = mParentActivity.getWindowManager().getDefaultDisplay();

            // The screen corners are read at the current camera, before getTrackZoom changes its
            // zoom.
            top_left = mapview.screenToWorld(new ScreenPoint(0, 0));
            bottom_right = mapview.screenToWorld(new ScreenPoint(display.getWidth(), display.getHeight()));


            getTrackZoom(top_left, bottom_right, routes);
        }

        // The Google polyline and camera fit run for both map types; z index 5000 draws the line
        // above map objects with lower values.
        com.google.android.gms.maps.model.Polyline polyline = mGoogleMap.addPolyline(polylineOptions);
        polyline.setZIndex(5000);
        polyline.setColor(Color.argb(255, 5, 200, 0));

        // Fits the camera to the route bounds inside a 700 by 700 pixel area with 14 pixels of
        // padding.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 700, 700, 14);
        mGoogleMap.moveCamera(update);
        // Any markers already stored are removed and the map emptied, so the full set below does
        // not duplicate them.
        if (!mPoints.isEmpty()) {
            for (Integer i : mPoints.keySet()) {
                Marker marker = mPoints.get(i);
                if (marker != null) {
                    marker.remove();
                }
            }
            mPoints.clear();
        }
        // Passing the full size draws both the start and the finish marker.
        drawPoints(routes, routes.size());
        isRouteDraw = true;
    }

    /**
     * Adds route markers: a start marker at index 0 and a finish marker at the last index only
     * when size reaches it. For a five point route, size 1 draws only the start, while size 5
     * draws the start at 0 and the finish at 4, and indices 1 to 3 get nothing. The route must be
     * non-empty.
     */
    private void drawPoints(List<LatLng> routes, int size) {

        Bitmap bitmapStartOrder = mBitmapUtil.getBitmap(this.getApplicationContext(), R.drawable.ic_mdi_location_on);
        Bitmap bitmapFinishOrder = mBitmapUtil.getBitmap(this.getApplicationContext(), R.drawable.ic_finish_road);

        // On Yandex these placemarks are added besides the Google markers below; the finish is
        // placed whenever size is above 1.
        if (Map_name.equals("YANDEX")) {

            Point startpoint = new Point(routes.get(0).latitude, routes.get(0).longitude);
            mapview.getMap().getMapObjects().addPlacemark(startpoint, ImageProvider.fromBitmap(bitmapStartOrder), new IconStyle().setAnchor(new PointF(0.5f, 0.85f)));
            if (size > 1) {
                Point finishpoint = new Point(routes.get(routes.size() - 1).latitude, routes.get(routes.size() - 1).longitude);

                mapview.getMap().getMapObjects().addPlacemark(finishpoint, ImageProvider.fromBitmap(bitmapFinishOrder), new IconStyle().setAnchor(new PointF(0.5f, 0.7f)));
            }


        }

        for (int i = 0; i < size; i++) {
            if (i == 0) {
                // Icons are scaled to 0.7 of the bitmap; a null descriptor skips the marker and
                // leaves no entry in mPoints.
                BitmapDescriptor B_startOrder = mBitmapUtil.bitmapSizeByScale(bitmapStartOrder, 0.7F);
                if (B_startOrder != null) {
                    Marker mStart = mGoogleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(routes.get(i).latitude, routes.get(i).longitude))
                            .anchor(0.5f, 0.85f)
                            .icon(B_startOrder));
                    mPoints.put(i, mStart);
                }
            }
            if (i > 0) {
                if (i == routes.size() - 1) {
                    BitmapDescriptor B_finish = mBitmapUtil.bitmapSizeByScale(bitmapFinishOrder, 0.7F);
                    if (B_finish != null) {
                        // The finish anchor is the bottom centre of its icon, while the start
                        // anchor sits at 0.85 of the icon's height.
                        Marker mFinish = mGoogleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(routes.get(i).latitude, routes.get(i).longitude))
                                .anchor(.5F, 1F)
                                .icon(B_finish));
                        mPoints.put(i, mFinish);
                    }
                }
            }

        }
    }

    /**
     * Grows the given ground overlay's width linearly from 0 to 2000 metres every 12 seconds,
     * repeating 99999 times. Example: 6 seconds into a cycle the width is 1000 metres. The
     * animator is held only in a local variable, so nothing in this class can cancel it.
     */
    public void OverLay(final GroundOverlay groundOverlay) {
        ValueAnimator anim = ValueAnimator.ofInt(0, 2000);
        anim.setRepeatCount(99999);
        anim.setDuration(12000);
        anim.setEvaluator(new IntEvaluator());
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                Integer curentValue = (Integer) valueAnimator.getAnimatedValue();
                groundOverlay.setDimensions(curentValue);
            }
        });
        anim.start();
    }


    /**
     * ServiceBinder binds to the StatusObserver service and obtains its instance through the ServiceConnection
     */
    private class ServiceBinder extends ServiceConnectionManager {

        /**
         * Order passed to the service once connected; set through updateOrder before binding.
         */
        Order mOrder;

        public ServiceBinder(final Context context, final Class<? extends Service> s) {
            super(context, s);
        }

        /**
         * Returns this so doStart can chain setting the order with the bind call.
         */
        public ServiceBinder updateOrder(final Order order) {
            mOrder = order;
            return this;
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            super.onServiceConnected(className, service);
            // Obtains the service while handing over the status listener, then starts it with the
            // stored order; an exception from start is printed and the connection is kept.
            mService = ((StatusObserver.LocalBinder) service).getService(mStatusObserverListener);
            try {
                mService.start(mOrder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only logs; mService keeps its last value, so doPause can still call removeListener
            // on it.
            super.onServiceDisconnected(className);
            Log.e("TEST", "onServiceDisconnected");
        }
    }

}
