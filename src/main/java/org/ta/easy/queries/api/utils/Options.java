/*
 * A snapshot of the server address and customer phone, taken once in the constructor, so later
 * changes to either singleton don't affect an Options already built.
 */
package org.ta.easy.queries.api.utils;

import org.ta.easy.instances.Customer;
import org.ta.easy.instances.TaxiService;

/**
 * What a request needs: the server's address and the customer's credentials.
 */
public class Options {

    private final String mServer;
    private final String mPhone;

    public Options(TaxiService taxiService, Customer customer) {
        mServer = taxiService.getServer();
        mPhone = customer.getPhone();
    }

    public String getServer() {
        return mServer;
    }

    public String getPhone() {
        return mPhone;
    }
}
