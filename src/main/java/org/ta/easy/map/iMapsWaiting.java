/*
 * Contract between the pending-order screen and its presenter. Presenter takes the screen's
 * commands and lifecycle, and ActivityView lists what the presenter may change on the screen.
 */
package org.ta.easy.map;

import java.util.List;

import org.ta.easy.instances.Order;
import org.ta.easy.instances.OrderStatus;

public interface iMapsWaiting {

    interface Presenter {
        /**
         * Called with the order id when cancel is tapped.
         */
        void doOrderRemove(int orderId);

        void doStart(Order order);

        void doStop();

        void doPause();

        void doDestroy();
    }

    interface ActivityView {
        void setOrder(Order order);

        /**
         * MapPendingOrder returns the order last given to setOrder, or otherwise the one it read
         * in onCreate.
         */
        Order getOrder();

        void onOrderAddresses(List<String> road);

        /**
         * Shows the searching panel at a step: 0 searching, 1 assigned, 2 confirmed, 3 arrived,
         * 4 in the car.
         */
        void showSearchingCar(int step);

        void hideSearchingCar();

        void showArrivalCar();

        void hideArrivalCar();

        void doUpdateTaxiCarInfo(String title, String eta, String modelCar, String color, String number, String imageDriver, String imageCar, String driverName);

        void doPhoneButtonVisible(boolean visible);

        void onChangeState(OrderStatus status);

        void doSwitchCurrentStateView();
    }
}
