/*
 * Stand-in for the ImageShowPicker widget (package imagepicker), which no registry here serves:
 * the taps of an ImageShowPickerView. {@code remainNum} is how many more pictures may be added.
 */
package imagepicker;

import java.util.List;

public interface ImageShowPickerListener {
    /** The "add" cell was tapped. */
    void addOnClickListener(int remainNum);

    /** The picture at {@code position} of {@code list} (the view's pictures) was tapped. */
    void picOnClickListener(List<ImageShowPickerBean> list, int position, int remainNum);

    /** The picture at {@code position} was deleted; the view already shows the rest. */
    void delOnClickListener(int position, int remainNum);
}
