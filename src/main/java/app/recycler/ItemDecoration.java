package app.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemDecoration {

    public void onDraw(Canvas c, RecyclerView parent) {
    }

    public void onDrawOver(RecyclerView parent) {
    }

    /**
     * Offsets are always zero; the getClass call makes a missing holder throw before outRect is
     * set.
     */
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        ((RecyclerLayoutParams) view.getLayoutParams()).viewHolder.getClass();
        outRect.set(0, 0, 0, 0);
    }

}
