/*
 * Holds a userId and two lists of picture strings, authenticPicture and drivingLicensePicture, and
 * implements Serializable. Each getter hands back the very list reference its setter stored, with
 * no copy or check.
 */
package net.evnezo.driver.model;

import java.io.Serializable;
import java.util.List;

public class ReqAuthDriverModel  implements Serializable {

    private String userId;
    /**
     * Null until setAuthenticPicture runs, and a caller that changes the returned list changes
     * this object's state.
     */
    private List<String> authenticPicture;
    private List<String> drivingLicensePicture;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getAuthenticPicture() {
        return authenticPicture;
    }

    public void setAuthenticPicture(List<String> authenticPicture) {
        this.authenticPicture = authenticPicture;
    }

    public List<String> getDrivingLicensePicture() {
        return drivingLicensePicture;
    }

    public void setDrivingLicensePicture(List<String> drivingLicensePicture) {
        this.drivingLicensePicture = drivingLicensePicture;
    }
}
