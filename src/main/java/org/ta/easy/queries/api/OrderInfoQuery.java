/*
 * Sends GET /order/{id} through OrderQuery.send and parses the body into an Order with Gson; for
 * example, id 7 asks for /order/7.
 */
package org.ta.easy.queries.api;

import com.google.gson.Gson;

import org.ta.easy.instances.Order;
import org.ta.easy.queries.api.utils.Options;
import org.ta.easy.queries.api.utils.ServerFails;

/**
 * Asks the server for an order. Only a success is answered, on the main thread.
 */
public class OrderInfoQuery {

    public interface OnOrderListener {
        void onSuccess(Order order);
    }

    public OrderInfoQuery(Options options, int orderId, final OnOrderListener listener) {
        OrderQuery.send(options, "GET", "/order/" + orderId, new OrderQuery.OnAnswerListener() {
            @Override
            public void onAnswer(String body, ServerFails error) {
                // A refused or unanswered request just ends here, and callers that poll rely on
                // their next tick.
                if (error == null) {
                    listener.onSuccess(new Gson().fromJson(body, Order.class));
                }
            }
        });
    }
}
