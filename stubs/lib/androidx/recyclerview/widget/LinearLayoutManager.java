// Stand-in for androidx.recyclerview (not the real library): the vertical list arrangement, the one
// this stand-in's RecyclerView makes (rows stacked top to bottom).
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
