/*
 * Lists analog dial previews from a bitmap array, one image per index, and frames the one whose
 * index is saved under "ANALOG_DIAL". Each bound image gets an AnalogDialClickListener, which
 * saves a new index and moves the frame through this adapter's selectedView and context.
 */
package app.clock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerel.digitalclock.analogclock.smartclock.livewallpaper.R;

import app.settings.SettingsStore;

public class AnalogClockAdapter extends RecyclerView.Adapter {
    public Bitmap[] bitmaps;
    public Context context;
    /**
     * Held by this adapter alone, so a closed screen's view goes with its adapter. Null until a
     * bind or click marks a view. The click listener clears this view's frame before marking the
     * clicked one.
     */
    public View selectedView = null;

    public AnalogClockAdapter(Context context, Bitmap[] bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnalogDialViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.analog_clock_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is rebound only at its own position, and
        // a frame drawn on one dial is never shown on another.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count is fixed by the array passed in, and positions 0 to length minus one index it
        // directly in the bind.
        return bitmaps.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnalogDialViewHolder viewHolder = (AnalogDialViewHolder) holder;
        // With nothing saved, the default 0 frames the first dial; a saved index outside the array
        // frames none. Non-matching rows are left with the background the layout gives them.
        if (position == SettingsStore.getInstance().getInt("ANALOG_DIAL", 0)) {
            viewHolder.image.setBackground(context.getResources().getDrawable(R.drawable.bg_rect_selected));
            selectedView = viewHolder.image;
        }
        viewHolder.image.setImageBitmap(bitmaps[position]);
        // The listener receives this holder so it can frame the image directly on a tap.
        viewHolder.image.setOnClickListener(new AnalogDialClickListener(this, position, viewHolder));
    }


    public class AnalogDialViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public AnalogDialViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.clock_analog_img);
        }
    }

}
