/*
 * Bound clients get a LocalBinder whose getService registers their listener; start then sets the
 * order and begins the loop. Each tick stores the answer as Order's shared instance, even when
 * there is no listener, and only then calls the listener.
 */
package org.ta.easy.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.ta.easy.instances.Customer;
import org.ta.easy.instances.Order;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.queries.api.OrderInfoQuery;
import org.ta.easy.queries.api.utils.Options;

/**
 * Asks the server for the order at once and then every few seconds, and hands each answer to the
 * listener. The asking goes on until the service is destroyed.
 */
public class StatusObserver extends Service {

    /**
     * Milliseconds between asks.
     */
    private static final int PERIOD = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnStatusObserverListener mListener;
    private Order mOrder;

    public class LocalBinder extends Binder {
        /**
         * Registration happens here, so each getService call replaces the listener.
         */
        public StatusObserver getService(OnStatusObserverListener listener) {
            mListener = listener;
            return StatusObserver.this;
        }
    }

    private final Runnable mAsk = new Runnable() {
        @Override
        public void run() {
            // Rescheduled before asking, so a slow or failed answer doesn't stop the loop.
            mHandler.postDelayed(this, PERIOD);
            // mOrder is read at each tick, so calling start with a new order changes the id from
            // the next ask on.
            new OrderInfoQuery(new Options(TaxiService.getInstance(), Customer.getInstance()), mOrder.getId(), new OrderInfoQuery.OnOrderListener() {
                @Override
                public void onSuccess(Order order) {
                    Order.setInstance(order);
                    if (mListener == null) {
                        return;
                    }
                    mListener.onSuccess(order);
                    if (order.getRoute() != null) {
                        mListener.onRoute(order.getRoute());
                    }
                    String customer = Customer.getInstance().getPhone();
                    // True only when the signed-in phone is non-null and equals the order's
                    // customer field.
                    mListener.onStatusChange(order.getStatus(), customer != null && customer.equals(order.getCustomer()));
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public void start(Order order) {
        mOrder = order;
        // Removing any pending tick first keeps a single loop when start is called again.
        mHandler.removeCallbacks(mAsk);
        mHandler.post(mAsk);
    }

    public void removeListener() {
        mListener = null;
    }

    @Override
    public void onDestroy() {
        // Stops future ticks; a request already sent can still answer and update the shared order.
        mHandler.removeCallbacks(mAsk);
        super.onDestroy();
    }
}
