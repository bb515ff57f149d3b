/*
 * Shows the current order while it is pending: the map centred on the order's start, a searching
 * panel, a driver card, a call button and a cancel button. onCreate binds the views, reads
 * Order.getInstance() and hands itself to a PresenterMapPendingOrder as its ActivityView. Each
 * lifecycle step is forwarded to that presenter. The view methods below only change widgets or
 * mOrder. Cancel and call are the only user actions, and cancel goes through the presenter with
 * the order id.
 */
package org.ta.easy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.mapview.MapView;

import java.util.List;

import org.ta.easy.R;
import org.ta.easy.instances.Driver;
import org.ta.easy.instances.Order;
import org.ta.easy.instances.OrderStatus;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.map.PresenterMapPendingOrder;
import org.ta.easy.map.iMapsWaiting;

/**
 * The pending-order map screen: the current order on the map, its search or its car, and its
 * cancel button.
 */
public class MapPendingOrder extends BaseActivity implements iMapsWaiting.ActivityView {

    /**
     * Created in onCreate, so every later lifecycle call relies on onCreate having run.
     */
    PresenterMapPendingOrder mPresenter;
    private Order mOrder;
    private TextView mSearching;
    private View mDriverCard;
    private View mPhone;
    private View mCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_pending_order);
        mSearching = findViewById(R.id.searching);
        mDriverCard = findViewById(R.id.driver_card);
        mPhone = findViewById(R.id.phone);
        mCancel = findViewById(R.id.cancel);
        // Read once here, but setOrder may replace it later. The cancel and call handlers read
        // mOrder when clicked, so they see the latest order.
        mOrder = Order.getInstance();
        LatLng start = mOrder.getStart();
        // Only the YANDEX setting shows the MapView and centres it on the start point at zoom 16,
        // with no rotation or tilt. The Google fragment goes to the presenter either way.
        if (getCurrentSettings().getMapType() == TaxiService.MapType.YANDEX) {
            MapView mapView = findViewById(R.id.mapview);
            mapView.setVisibility(View.VISIBLE);
            mapView.getMap().move(new CameraPosition(new Point(start.latitude, start.longitude), 16, 0, 0));
        }
        mPresenter = new PresenterMapPendingOrder(this, this, (SupportMapFragment) getFragmentManager().findFragmentById(R.id.map), start, this);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.doOrderRemove(mOrder.getId());
            }
        });
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Driver driver = mOrder.getDriverModel();
                // Dials the driver when the order has a driver with a non-empty phone, and
                // otherwise the first dispatcher phone. For example, with no driver yet,
                // getPhones().get(0) is used. ACTION_DIAL only opens the dialer with the number
                // filled in.
                String phone = driver != null && !driver.isPhoneEmpty() ? driver.getPhone() : getCurrentInfo().getPhones().get(0);
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reads the shared order again rather than mOrder, so the presenter starts with any newer
        // instance stored since onCreate.
        mPresenter.doStart(Order.getInstance());
    }

    @Override
    protected void onPause() {
        // Presenter calls come before super while the screen goes down, and after super while it
        // comes up.
        mPresenter.doPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        mPresenter.doStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPresenter.doDestroy();
        super.onDestroy();
    }

    @Override
    public void setOrder(Order order) {
        mOrder = order;
    }

    @Override
    public Order getOrder() {
        return mOrder;
    }

    @Override
    public void onOrderAddresses(List<String> road) {
        ((TextView) findViewById(R.id.addresses)).setText(TextUtils.join("\n", road));
    }

    @Override
    public void showSearchingCar(int step) {
        // step indexes the searching_steps array directly: step 2 shows its third string, and a
        // step past the array's end throws.
        mSearching.setText(getResources().getStringArray(R.array.searching_steps)[step]);
        mSearching.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchingCar() {
        mSearching.setVisibility(View.GONE);
    }

    @Override
    public void showArrivalCar() {
        mDriverCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideArrivalCar() {
        mDriverCard.setVisibility(View.GONE);
    }

    @Override
    public void doUpdateTaxiCarInfo(String title, String eta, String modelCar, String color, String number, String imageDriver, String imageCar, String driverName) {
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.eta)).setText(eta);
        ((TextView) findViewById(R.id.car)).setText(modelCar);
        ((TextView) findViewById(R.id.car_color)).setText(color);
        ((TextView) findViewById(R.id.number)).setText(number);
        ((TextView) findViewById(R.id.driver_name)).setText(driverName);
        // Picasso loads each picture asynchronously, so the card's texts can appear before its
        // photos.
        Picasso.with(this).load(imageDriver).into((ImageView) findViewById(R.id.driver_photo));
        Picasso.with(this).load(imageCar).into((ImageView) findViewById(R.id.car_photo));
    }

    @Override
    public void doPhoneButtonVisible(boolean visible) {
        mPhone.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Tells the customer that the order was cancelled or completed, and closes the screen.
     */
    @Override
    public void onChangeState(OrderStatus status) {
        // Every status except ORDER_CANCELED shows the completed text, whatever its value.
        Toast.makeText(this, status == OrderStatus.ORDER_CANCELED ? R.string.order_canceled : R.string.order_complete, Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * The passenger is in the car: the order can no longer be cancelled.
     */
    @Override
    public void doSwitchCurrentStateView() {
        // This only hides the button; nothing here shows it again.
        mCancel.setVisibility(View.GONE);
    }
}
