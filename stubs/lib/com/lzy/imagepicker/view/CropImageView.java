// Stand-in for ImagePicker's CropImageView (com.lzy.imagepicker): only the crop frame shapes; nothing crops.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
