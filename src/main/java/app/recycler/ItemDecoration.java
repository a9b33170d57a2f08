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
     * Offsets are always zero; reading the position makes a missing holder throw before outRect is
     * set.
     */
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, 0, 0, 0);
    }

}
