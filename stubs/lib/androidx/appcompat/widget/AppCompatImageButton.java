// Stand-in for androidx.appcompat (not the real library): a plain ImageButton, as the floating
// assistor button builds it from code.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.ImageButton;

public class AppCompatImageButton extends ImageButton {

    public AppCompatImageButton(Context context) {
        super(context);
    }
}
