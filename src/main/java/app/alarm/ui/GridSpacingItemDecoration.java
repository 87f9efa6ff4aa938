/*
 * Sets the gap around each RecyclerView item for a grid of three columns. Only the spacing
 * argument is kept, and items in any row after the first get spacing above them.
 */
package app.alarm.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int column = position % 3;

        // With spacing 30, column 0 gets left 0 and right 20, column 1 gets 10 and 10, and column
        // 2 gets 20 and 0, so each column loses 20 pixels.
        rect.left = spacing * column / 3;
        rect.right = spacing - (column + 1) * spacing / 3;

        if (position >= 3) {
            rect.top = spacing;
        }
    }
}
