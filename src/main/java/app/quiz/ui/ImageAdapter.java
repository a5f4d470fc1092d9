/*
 * Shows a grid of images in a RecyclerView, one item per entry of imageIds. The list unlocked
 * supplies a parallel flag for each position that toggles a lock overlay. Each item is inflated
 * from the grid_item layout. Tapping an item starts the UkladankazLiter activity, passing the
 * item's number across all pages and its flag as extras. Both lists are read by the same position,
 * so unlocked must be at least as long as imageIds.
 */
package app.quiz.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixredex.quiz.football_clubs_quiz.UkladankazLiter;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    public List<Integer> imageIds;
    public List<Integer> unlocked;
    public LayoutInflater inflater;
    /**
     * A 1-based page index, used only by openPuzzle to offset positions by 24 per page.
     */
    public Integer page;

    public ImageAdapter(Context context, List<Integer> imageIds, List<Integer> unlocked, Integer page) {
        this.imageIds = imageIds;
        this.unlocked = unlocked;
        this.page = page;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.imageView.setImageResource(imageIds.get(position));

        // 👇 Ustawienie wyglądu na podstawie unlocked[position]
        if (unlocked.get(position) == 1) {
            // Only a flag of exactly 1 shows lockView; a reused view hides it for any other flag.
            holder.lockView.setVisibility(View.VISIBLE);
        } else {
            holder.lockView.setVisibility(View.GONE);
        }


    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutResources.grid_item, parent, false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView lockView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(IdResources.ob1);
            lockView = itemView.findViewById(IdResources.image1);

            // The listener is set once per holder, so the position is read with getAdapterPosition
            // when the click happens rather than captured at bind time.
            itemView.setOnClickListener(view -> openPuzzle(view));
        }

        private void openPuzzle(View view) {
            Intent intent = new Intent(view.getContext(), UkladankazLiter.class);
            // Item number across all pages, 1-based, with 24 per page. Page 2 with
            // getAdapterPosition() returning 3 gives (2-1)*24+3+1 = 28.
            intent.putExtra("ktoryobrazekz350", ((page-1) * 24) + getAdapterPosition() + 1);
            // Passes this item's raw flag from unlocked, the same value onBindViewHolder used to
            // decide the overlay.
            intent.putExtra("zalczynie", unlocked.get(getAdapterPosition()));
            view.getContext().startActivity(intent);

        }

    }
}
