/*
 * Process-wide holder of the customer's phone. Options copies it into each request, and
 * StatusObserver compares it with an order's customer field.
 */
package org.ta.easy.instances;

/**
 * The signed-in customer. Its phone goes with each request to the server.
 */
public class Customer {

    private static final Customer sInstance = new Customer();

    private String mPhone;

    public static Customer getInstance() {
        return sInstance;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }
}
