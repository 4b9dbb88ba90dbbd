/*
 * Stand-in for the ImageShowPicker widget (package imagepicker), which no registry here serves:
 * one picture of an ImageShowPickerView; the app's bean says where the picture is.
 */
package imagepicker;

public abstract class ImageShowPickerBean {
    /** The picture's address (URL or local path), as handed to the ImageLoaderInterface. */
    public abstract String getImageShowPickerUrl();
}
