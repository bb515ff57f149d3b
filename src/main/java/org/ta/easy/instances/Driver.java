/*
 * Car and driver details that Gson parses from server JSON, both inside an order and in the
 * free-cars list. Fields are filled by name, so they must match the JSON keys.
 */
package org.ta.easy.instances;

import com.google.android.gms.maps.model.LatLng;

public class Driver {

    private String modelCar;
    private String driverName;
    private String color;
    private String number;
    private String imageDriver;
    private String imageCar;
    private String phone;
    private LatLng position;

    public String getModelCar() {
        return modelCar;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getColor() {
        return color;
    }

    public String getNumber() {
        return number;
    }

    public String getImageDriver() {
        return imageDriver;
    }

    public String getImageCar() {
        return imageCar;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * True for a null phone as well as an empty one.
     */
    public boolean isPhoneEmpty() {
        return phone == null || phone.isEmpty();
    }

    public LatLng getPosition() {
        return position;
    }
}
