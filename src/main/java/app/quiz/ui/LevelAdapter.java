/*
 * Lists levels in a RecyclerView, binding titles, counts and unlockedFlags by position into
 * grid_item1 cells. Each cell shows its title and its count followed by "/24", styled in one of
 * two looks depending on whether the flag is 1. A click compares total with the threshold for that
 * position. Below the threshold, a toast is built from several string resources and the shortfall
 * r, with a word chosen by r. Otherwise the Poziom activity starts with a 1-based level number.
 * Only the click handler reads total.
 */
package app.quiz.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixredex.quiz.football_clubs_quiz.Poziom;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelViewHolder> {
    public List<String> titles;
    public List counts;
    public List<Integer> unlockedFlags;
    public LayoutInflater inflater;
    public Integer total;

    public LevelAdapter(Context context, List<String> titles, List counts, List<Integer> unlockedFlags, Integer total) {
        this.total = total;
        this.titles = titles;
        this.counts = counts;
        this.unlockedFlags = unlockedFlags;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LevelViewHolder holder, int position) {
        holder.levelText.setText(titles.get(position));

        // String.valueOf turns each element into text, so a count of 7 shows as "7/24" and a null
        // element shows as "null/24".
        String t = String.valueOf(counts.get(position));
        t += "/24";

        holder.countText.setText(t);

        // Exactly 1 gets the unlocked look; any other value, 0 included, gets the grey locked look
        // with lockView shown. The click handler does not read this flag.
        int currentUnlocked = unlockedFlags.get(position);
        if (currentUnlocked == 1) {
            holder.buttonView.setBackgroundResource(Drawables.tabbb);
            holder.lockView.setVisibility(View.GONE);
            holder.levelText.setTextColor(Color.parseColor("#ffffff"));
            holder.countText.setTextColor(Color.parseColor("#f8bc5d"));
        } else {
            holder.buttonView.setBackgroundResource(Drawables.poziom8);
            holder.lockView.setVisibility(View.VISIBLE);
            holder.levelText.setTextColor(Color.parseColor("#666666"));
            holder.countText.setTextColor(Color.parseColor("#666666"));
        }
    }

    @NonNull
    @Override
    public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutResources.grid_item1, parent, false);
        return new LevelViewHolder(view);
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder {
        public ImageView buttonView;
        public ImageView lockView;
        public TextView levelText;
        public TextView countText;

        public String message;



        public LevelViewHolder(View itemView) {
            super(itemView);
            buttonView = itemView.findViewById(IdResources.button);
            lockView = itemView.findViewById(IdResources.klodka);
            levelText = itemView.findViewById(IdResources.poziom);
            countText = itemView.findViewById(IdResources.ile24);

            itemView.setOnClickListener(v -> {
                // Any exception in the resource lookup, the toast or the launch is logged and
                // swallowed, so a failed click shows nothing.
                try {
                    Context context = v.getContext();

                    // (getAdapterPosition()+1-1)*14 is getAdapterPosition()*14, so each level needs 14
                    // more than the previous. With getAdapterPosition() returning 3, 42 is needed; a
                    // total of 37 gives r = 5.
                    if (total <(getAdapterPosition()+1-1)*14){
                        int r = (getAdapterPosition()+1-1)*14 - total;
                        // Word choice by shortfall: r = 1 uses logo1. An r ending in 2, 3 or 4
                        // uses logo2 unless it is one of the listed 12–14 endings up to 514.
                        // Everything else uses logo3. So 3 and 22 give logo2, while 12 and 5 give
                        // logo3.
                        if (r == 1) {
                            message = context.getResources().getString(StringIds.logo1);
                        } else if ((r%10==2 || r%10==3 || r%10==4)&&(r!=12&&r!=13&&r!=14&&r!=112&&r!=113&&r!=114&&r!=212&&r!=213&&r!=214&&r!=312&&r!=313&&r!=314&&r!=412&&r!=413&&r!=414&&r!=512&&r!=513&&r!=514)) {
                            message = context.getResources().getString(StringIds.logo2);
                        } else {
                            message = context.getResources().getString(StringIds.logo3);
                        }



                        Toast.makeText(context, context.getResources().getString(StringIds.komunikat1) + r + context.getResources().getString(StringIds.komunikat11) +message+ context.getResources().getString(StringIds.komunikat2), Toast.LENGTH_LONG).show();
                    } else {

                        Intent intent = new Intent(v.getContext(), Poziom.class);
                        // Position 0 has a threshold of 0, so it is gated only when total is
                        // negative.
                        intent.putExtra("ktorypoziom", getAdapterPosition() + 1);
                        v.getContext().startActivity(intent);

                    }
                } catch (Exception e) {
                    Log.e("ViewHolder", "Błąd", e);
                }
            });
        }

    }

    /**
     * Because only the click handler reads total, a new value applies on the next tap without
     * notifying the adapter. The value is also printed to standard output.
     */
    public void setTotal(int total) {
        this.total = total;
        System.out.println("SUMA1 " + this.total);
    }


}
