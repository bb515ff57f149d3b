/*
 * Every screen extends this base: on creation it points the shared TaxiService at the server_url
 * resource unless an address is already set, and it exposes that singleton and its settings.
 */
package org.ta.easy.activity;

import android.app.Activity;
import android.os.Bundle;

import org.ta.easy.R;
import org.ta.easy.instances.TaxiService;

/**
 * The app's activities: the taxi service that they work for, whose server address defaults to
 * the server_url setting.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The address is set only when it is null, so an address given before the first screen is
        // kept.
        if (getCurrentInfo().getServer() == null) {
            getCurrentInfo().setServer(getString(R.string.server_url));
        }
    }

    public TaxiService getCurrentInfo() {
        return TaxiService.getInstance();
    }

    public TaxiService.Settings getCurrentSettings() {
        return getCurrentInfo().getSettings();
    }
}
