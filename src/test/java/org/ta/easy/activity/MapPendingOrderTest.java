/*
 * Robolectric tests that drive the MapPendingOrder screen against an in-memory TaxiServer on a
 * free local port. Each test puts an order on the server, opens the screen on the Google or Yandex
 * map with the fixed ROUTE, lets the clock run, then checks visible texts, toasts, started intents
 * and the objects recorded in the stub maps' object lists. Status changes reach the screen only by
 * replacing the server's order between run calls. setUp seeds order 7 in CAR_SEARCH before every
 * test, and tearDown stops the server after it.
 */
package org.ta.easy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.ta.easy.Start.run;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Display;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolylineMapObject;
import com.yandex.mapkit.mapview.MapView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.ta.easy.R;
import org.ta.easy.Start;
import org.ta.easy.instances.TaxiService;

import taxiserver.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class MapPendingOrderTest {

    /**
     * The first (55.75) and last (55.78) latitudes are where the Google test expects the two end
     * markers; their midpoint 55.765 is the expected camera latitude.
     */
    private static final String ROUTE = "[{\"latitude\":55.75,\"longitude\":37.62},{\"latitude\":55.76,\"longitude\":37.6},{\"latitude\":55.78,\"longitude\":37.58}]";
    /**
     * Starts with a comma so status can append it straight after the route field; its latitude
     * 55.751 is where the confirmed car's marker must end up.
     */
    private static final String DRIVER = ",\"driver\":{\"driverName\":\"Ivan\",\"phone\":\"+100\",\"position\":{\"latitude\":55.751,\"longitude\":37.621}}";

    private final TaxiServer mServer;
    private MapPendingOrder mActivity;

    public MapPendingOrderTest() throws Exception {
        mServer = new TaxiServer(0);
    }

    @Before
    public void setUp() {
        status("CAR_SEARCH", "");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void status(String status, String driver) {
        // putOrder stores by id, so each call replaces order 7 whole rather than merging its
        // fields.
        mServer.putOrder("{\"id\":7,\"status\":\"" + status + "\",\"timeOnPost\":4,\"road\":[\"Tverskaya 1\",\"Arbat 2\"],\"route\":" + ROUTE + driver + "}");
    }

    private void open(TaxiService.MapType mapType) throws InterruptedException {
        mActivity = Start.open("http://localhost:" + mServer.getPort(), 7, ROUTE, mapType);
        run(1);
    }

    private GoogleMap map() throws InterruptedException {
        // A one-element array lets the lambda hand the map out, since a lambda can capture only
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mActivity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        // A frame may be due before the answer, so the clock moves on a little.
        run(0.1);
        return map[0];
    }

    private static <T> List<T> on(List<Object> objects, Class<T> type) {
        // Filtering keeps insertion order, so index 0 is the first object of that type that was
        // drawn.
        return objects.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    private String text(int id) {
        TextView view = mActivity.findViewById(id);
        // A view hidden itself or through a parent gives null, so asserting null checks that it is
        // not shown.
        return view.isShown() ? view.getText().toString() : null;
    }

    @Test
    public void openingDrawsTheSavedRouteOnTheGoogleMap() throws Exception {
        open(TaxiService.MapType.GOOGLE);
        GoogleMap map = map();
        List<Polyline> polylines = on(map.objects, Polyline.class);
        assertEquals(3, polylines.get(0).getPoints().size());
        assertEquals(Color.argb(255, 5, 200, 0), polylines.get(0).getColor());
        List<Marker> markers = on(map.objects, Marker.class);
        assertEquals(2, markers.size());
        assertEquals(55.75, markers.get(0).getPosition().latitude, 0);
        assertEquals(55.78, markers.get(1).getPosition().latitude, 0);
        assertEquals(1, on(map.objects, GroundOverlay.class).size());
        // (55.75 + 55.78) / 2 = 55.765; the 0.001 leeway absorbs the Mercator fit.
        assertEquals(55.765, map.getCameraPosition().target.latitude, 0.001);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void openingDrawsTheSavedRouteOnTheYandexMap() throws Exception {
        open(TaxiService.MapType.YANDEX);
        MapView mapView = mActivity.findViewById(R.id.mapview);
        MapObjectCollection objects = mapView.getMap().getMapObjects();
        assertEquals(3, on(objects.objects, PlacemarkMapObject.class).size());
        // The route line lies in the first nested collection, not at the top level with the three
        // placemarks.
        PolylineMapObject polyline = on(on(objects.objects, MapObjectCollection.class).get(0).objects, PolylineMapObject.class).get(0);
        assertTrue(mapView.getMap().getCameraPosition().getZoom() < 16);
        // Each route point, projected through the stub MapView camera, must fall inside the
        // display, so the chosen zoom has to fit the whole route.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        for (Point point : polyline.getGeometry().getPoints()) {
            ScreenPoint screen = mapView.worldToScreen(point);
            assertTrue(screen.getX() > 0 && screen.getX() < display.getWidth() && screen.getY() > 0 && screen.getY() < display.getHeight());
        }
        assertEquals(GoogleMap.MAP_TYPE_NONE, map().getMapType());
    }

    @Test
    public void statusesPutToTheServerChangeTheScreen() throws Exception {
        open(TaxiService.MapType.GOOGLE);
        assertEquals("Looking for a car…", text(R.id.searching));
        assertEquals("Tverskaya 1\nArbat 2", text(R.id.addresses));
        assertEquals(null, text(R.id.title));

        status("CAR_CONFIRMED", DRIVER);
        run(4);
        assertEquals(null, text(R.id.searching));
        assertEquals("The car is on the way", text(R.id.title));
        assertEquals("4 min", text(R.id.eta));
        assertEquals("Ivan", text(R.id.driver_name));
        mActivity.findViewById(R.id.phone).performClick();
        assertEquals("tel:+100", shadowOf(mActivity).getNextStartedActivity().getDataString());

        status("PASSENGER_IN_CAR", DRIVER);
        run(4);
        assertEquals("Have a nice trip!", text(R.id.title));
        // The server also refuses cancels in this status with 409.
        assertFalse(mActivity.findViewById(R.id.cancel).isShown());

        status("ORDER_COMPLETE", DRIVER);
        run(4);
        assertTrue(mActivity.isFinishing());
        assertEquals("The order is complete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOrderIsAskedForAgainAfterARefusal() throws Exception {
        // Order 9 is not on the server yet, so its requests get 404 and the searching line stays
        // hidden.
        mActivity = Start.open("http://localhost:" + mServer.getPort(), 9, ROUTE, TaxiService.MapType.GOOGLE);
        run(1);
        assertEquals(null, text(R.id.searching));
        mServer.putOrder("{\"id\":9,\"status\":\"CAR_ASSIGNED_NOT_CONFIRMED\"}");
        run(4);
        assertEquals("A car is assigned", text(R.id.searching));
    }

    @Test
    public void answersBeforeTheMapIsReadyWaitForItAndTheOrdersRouteStartIsDrawnOnce() throws Exception {
        status("CAR_ASSIGNED_NOT_CONFIRMED", "");
        ActivityController<MapPendingOrder> screen = Start.prepare("http://localhost:" + mServer.getPort(), 7, ROUTE, TaxiService.MapType.GOOGLE);
        // Removing the route preference before create makes the screen start with no route stored
        // locally.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("route").commit();
        mActivity = screen.create().start().get();
        run(1);
        // This status arrives while the screen is only created and started; resume and visible
        // come after it.
        status("CAR_ON_PLACE", DRIVER);
        run(4);
        screen.resume().visible();
        run(7);
        assertEquals("The car has arrived", text(R.id.title));
        assertEquals(15, map().getCameraPosition().zoom, 0);
        // Exactly one marker at the route start must remain, so the late map must not get it drawn
        // twice.
        assertEquals(1, on(map().objects, Marker.class).stream().filter(marker -> marker.getPosition().latitude == 55.75).count());
    }

    @Test
    public void cancelShowsARefusalAndClosesOnSuccess() throws Exception {
        open(TaxiService.MapType.GOOGLE);
        // Order 8 is not on the server, which answers its cancel with 404.
        mActivity.mPresenter.doOrderRemove(8);
        run(0.5);
        assertEquals("The order could not be cancelled", ShadowToast.getTextOfLatestToast());

        // Order 7 is still in CAR_SEARCH, so the server marks it ORDER_CANCELED and answers 200.
        mActivity.findViewById(R.id.cancel).performClick();
        run(4);
        assertTrue(mActivity.isFinishing());
        assertEquals("The order is cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carsAroundAreShownWhileSoughtAndTheOrdersCarOnceConfirmed() throws Exception {
        // The first car is 0.002° (about 220 m) from the route start and the second about 0.75°
        // (about 83 km) away; the server's 3000 m radius keeps only the first, giving the two
        // route markers plus one.
        mServer.putCars("[{\"position\":{\"latitude\":55.752,\"longitude\":37.62}},{\"position\":{\"latitude\":56.5,\"longitude\":37.62}}]");
        open(TaxiService.MapType.GOOGLE);
        run(4);
        List<Marker> markers = on(map().objects, Marker.class);
        assertEquals(3, markers.size());
        assertEquals(55.752, markers.get(2).getPosition().latitude, 0);

        status("CAR_CONFIRMED", DRIVER);
        run(4);
        markers = on(map().objects, Marker.class);
        assertEquals(55.751, markers.get(markers.size() - 1).getPosition().latitude, 0);
    }

    @Test
    public void overLayGrowsTheOverlayOverTwelveSeconds() throws Exception {
        open(TaxiService.MapType.GOOGLE);
        GroundOverlay overlay = map().addGroundOverlay(new GroundOverlayOptions().position(new LatLng(55.75, 37.62), 0));
        // Starting from width 0, the readings of 500 after 3 s and 1500 after 9 s both fit a
        // steady growth of about 167 per second.
        mActivity.mPresenter.OverLay(overlay);
        run(3);
        assertEquals(500, overlay.getWidth(), 30);
        run(6);
        assertEquals(1500, overlay.getWidth(), 30);
    }
}
