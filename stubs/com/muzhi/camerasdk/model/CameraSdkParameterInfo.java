/*
 * Stand-in for the parameters of the muzhi camera SDK's photo picker (com.muzhi.camerasdk; no
 * registry serves it). The picker screen itself (com.muzhi.camerasdk.PhotoPickActivity, a camera
 * and gallery device) is not rebuilt. The callers send these settings under
 * "extra_camerasdk_parameter" and read the picked files back from the image list.
 */
package com.muzhi.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraSdkParameterInfo implements Serializable {

    public int cro_image_width;
    public int cro_image_height;

    private int max_image;
    private boolean single_mode;
    private boolean croper_image;
    private ArrayList<String> image_list = new ArrayList<>();

    public void setMax_image(int max_image) {
        this.max_image = max_image;
    }

    public void setSingle_mode(boolean single_mode) {
        this.single_mode = single_mode;
    }

    public void setCroper_image(boolean croper_image) {
        this.croper_image = croper_image;
    }

    /** The paths of the picked pictures. */
    public ArrayList<String> getImage_list() {
        return image_list;
    }
}
