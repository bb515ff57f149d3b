// Small replacement for the Toasty library that hands on to android.widget.Toast.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    /**
     * Gives a plain toast, without the error colour and icon Toasty adds.
     */
    public static Toast error(Context c, int m, int d) { return Toast.makeText(c, m, d); }
}
