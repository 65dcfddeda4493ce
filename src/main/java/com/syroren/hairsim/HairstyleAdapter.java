/*
 * Feeds the hair fragment's project hairstyles into a RecyclerView, reading the list from the
 * project and the fragment's realm on every count and bind. Each row binds a combination view in
 * thumbnail mode for the current perspective. The row at the fragment's current index is
 * highlighted red.
 */
package com.syroren.hairsim;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairzapp.R;

public final class HairstyleAdapter extends RecyclerView.Adapter {

    final HairFragment fragment;

    private Context context;
    LayoutInflater inflater;

    public HairstyleAdapter(HairFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;

        // Ids are the row positions, so the stable ids hold only while the order of the list stays
        // the same.
        setHasStableIds(true);
        inflater = (LayoutInflater) HairzappApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return fragment.project.getColorizedHairstyles(fragment.getRealm()).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.book_item, parent, false);
        return new HairFragment.HairItemVH(fragment, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HairFragment.HairItemVH viewHolder = (HairFragment.HairItemVH) holder;

        viewHolder.combinationView.setTagPrefix("Hair");

        ColorizedHairstyle hairstyle = fragment.project.getColorizedHairstyles(fragment.getRealm()).get(position);

        // Other rows are reset to transparent because recycled holders could keep an old red
        // background.
        if(position == fragment.currentHairstyleIndex) {
            viewHolder.flContent.setBackgroundColor(Color.RED);
        } else {
            viewHolder.flContent.setBackgroundColor(Color.TRANSPARENT);
        }

        // The tag is project id, a dash, hairstyle id, then the mode name with no separator; for
        // example, project 7 and hairstyle 12 give "7-12" followed by the mode name.
        viewHolder.combinationView.setTag(fragment.project.getId() + "-" + hairstyle.getHairstyleId() + HairzappApplication.getModeName(fragment.getCurrentAppState().getPosition()));

        viewHolder.combinationView.setMode(CombinationMode.THUMBNAIL);
        viewHolder.combinationView.setProject(fragment.project);
        viewHolder.combinationView.setPerspective(fragment.getCurrentAppState().getPosition());
        viewHolder.combinationView.setCombination(hairstyle);
    }
}
