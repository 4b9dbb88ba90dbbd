/*
 * Stand-in for the ImageShowPicker widget (package imagepicker), which no registry here serves:
 * how an ImageShowPickerView gets its picture views and loads pictures into them (the app's
 * image library does it).
 */
package imagepicker;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderInterface {
    /** Loads the picture at {@code path} (URL or local path) into {@code imageView}. */
    void displayImage(Context context, String path, ImageView imageView);

    /** Makes the view of one cell; it fills the square cell. */
    ImageView createImageView(Context context);
}
