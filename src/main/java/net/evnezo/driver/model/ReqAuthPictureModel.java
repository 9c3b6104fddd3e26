/*
 * Holds a userId and one list of authenticPicture strings through plain getters and setters;
 * unlike ReqAuthDriverModel, it does not implement Serializable.
 */
package net.evnezo.driver.model;

import java.util.List;

public class ReqAuthPictureModel {

    private String userId;
    private List<String> authenticPicture;

    public List<String> getAuthenticPicture() {
        return authenticPicture;
    }

    public void setAuthenticPicture(List<String> authenticPicture) {
        this.authenticPicture = authenticPicture;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
