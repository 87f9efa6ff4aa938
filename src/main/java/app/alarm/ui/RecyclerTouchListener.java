/*
 * Turns raw touches on a RecyclerView into item taps and long presses that are reported to an
 * OnItemClickListener. onInterceptTouchEvent passes each touch to a GestureDetector. A finished
 * tap makes it call onItemClick for the child under the finger, while the detector's own
 * onLongPress callback calls onItemLongClick. The listener never claims a touch, so scrolling and
 * child clicks still work.
 */
package app.alarm.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public GestureDetector gestureDetector;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // Returning true makes gestureDetector.onTouchEvent report true on the tap's up
                // event, and onInterceptTouchEvent uses that result to fire onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView != null) {
                    // The field is read when the long press fires, so the listener in place at
                    // that moment gets the callback.
                    OnItemClickListener currentListener = RecyclerTouchListener.this.listener;
                    if (currentListener != null) {

                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                        // The position is -1 if the view has no holder or if its adapter position
                        // cannot be found yet.
                        int position = holder != null ? holder.getAdapterPosition() : -1;
                        currentListener.onItemLongClick(childView, position);

                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // onTouchEvent returns true only on the up event of a single tap, because onSingleTapUp
        // returns true, so a tap is reported once.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {

            RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
            int position = holder != null ? holder.getAdapterPosition() : -1;
            listener.onItemClick(child, position);

        }
        // Returning false lets the RecyclerView handle every touch itself, and this class's
        // onTouchEvent is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
