package net.evnezo.driver.model;

import java.util.List;

/**
 * Reply of uploadDriverPic: data holds the stored path of each uploaded file.
 */
public class RespUploadPicModel {

    private int code;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
