/*
 * Shows the current project's hairstyles in a grid whose scroll math counts numPerspectives
 * adapter positions per hairstyle. The menu offers 3, 4 or 5 columns, a tag filter and perspective
 * toggles. onCreateView binds views, sets up the image loader's cache and attaches BookAdapter and
 * a scroll listener; onResume applies the stored column count. computeAvailablePerspectives keeps
 * availablePerspectives and numPerspectives current, and every scroll position depends on them.
 * appStateChanged reloads the project and refreshes the adapter, menu and layout when the shared
 * app state changes.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syroren.hairsim.imageloader.ImageCacheConfig;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.Tag;
import com.syroren.hairzapp.R;

import java.util.ArrayList;
import java.util.List;

public class BookFragment extends AppStateFragment {
    private static final String TAG = BookFragment.class.getSimpleName();

    /**
     * Stays 0 until computeAvailablePerspectives first runs, so any scroll target computed before
     * then is position 0.
     */
    int numPerspectives = 0;
    /**
     * Perspective IDs from imageKinds whose slot is ready, in imageKinds order; cleared and
     * rebuilt on each compute.
     */
    List<Integer> availablePerspectives = new ArrayList<>();
    Project project;
    
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    BookAdapter mAdapter;

    public static BookFragment newInstance() {
        return new BookFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.book, container, false);

        ButterKnife.bind(this, rootView);

        final ImageCacheConfig cacheConfig = new ImageCacheConfig(this.getContext(), "images");
        // Memory cache size in kilobytes: a fifth of the maximum heap
        cacheConfig.memCacheSize = Math.round( 0.2f * Runtime.getRuntime().maxMemory() / 1024.0f );
        // With a 256 MiB heap, the cache gets round(0.2 × 268,435,456 / 1024) = 52,429 KB; the
        // loader is initialised again each time the view is created.
        HairzappApplication.getInstance().getImageLoader().init(getFragmentManager(), cacheConfig);

        project = this.getCurrentProject();
        mAdapter = new BookAdapter(this, this.getActivity());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new BookPageListener(this));

        return rootView;
    }

    @Override
    public void appStateChanged() {
        super.appStateChanged();
        this.project = this.getCurrentProject();
        mAdapter.notifyDataSetChanged();
        if(getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        scrollToLastHairstyle();
        int currentColumns = getCurrentAppState().getBookColumns();
        if(recyclerView.getLayoutManager() != null) {
            currentColumns = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        }
        if(currentColumns != getCurrentAppState().getBookColumns()) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getCurrentAppState().getBookColumns()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh layout manager resets the scroll position, which is why scrolling follows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getCurrentAppState().getBookColumns()));
        scrollToLastHairstyle();
    }

    private void updateButtonAppearance(Button button) {
        Tag tag = (Tag) button.getTag();

        if (tag == null || !tag.isValid() || project == null || !project.isValid()) {
            return;
        }

        if (project.getIncludedTags() != null && project.getIncludedTags().isValid() && project.getIncludedTags().contains(tag)) {
            button.setBackgroundResource(android.R.color.holo_blue_bright);
        } else if (project.getExcludedTags() != null && project.getExcludedTags().isValid() && project.getExcludedTags().contains(tag)) {
            button.setBackgroundResource(android.R.color.holo_red_dark);
        } else {
            button.setBackgroundResource(android.R.color.holo_blue_dark);
        }
    }

    @Override
    public void viewDidAppear() {
        super.viewDidAppear();
        computeAvailablePerspectives();
        scrollToLastHairstyle();
    }

    /**
     * Target position is the hairstyle's index in the colorized list times numPerspectives: index
     * 4 with 2 perspectives gives position 8. Nothing happens if the hairstyle isn't in the list
     * or no layout manager is set.
     */
    public void scrollToLastHairstyle() {
        if(project.getLastHairstyle() != null) {
            int hairstylePosition = project.getColorizedHairstyles(getRealm()).indexOf(project.getLastHairstyle());
            if(hairstylePosition != -1 && recyclerView.getLayoutManager() != null) {
                ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(hairstylePosition * numPerspectives, 0);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_book, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.perspectiveA).setVisible(false);
        menu.findItem(R.id.perspectiveB).setVisible(false);
        menu.findItem(R.id.perspectiveD).setVisible(false);

        // ICONS
        menu.findItem(R.id.miBookColumns3).setIcon(
                getCurrentAppState().getBookColumns() == 3 ?
                    R.drawable.ic_book_3_on :
                    R.drawable.ic_book_3);
        menu.findItem(R.id.miBookColumns4).setIcon(
                getCurrentAppState().getBookColumns() == 4 ?
                        R.drawable.ic_book_4_on :
                        R.drawable.ic_book_4);
        menu.findItem(R.id.miBookColumns5).setIcon(
                getCurrentAppState().getBookColumns() == 5 ?
                        R.drawable.ic_book_5_on :
                        R.drawable.ic_book_5);

        menu.findItem(R.id.miBookColumns3).setChecked(
                getCurrentAppState().getBookColumns() == 3);
        menu.findItem(R.id.miBookColumns4).setChecked(
                getCurrentAppState().getBookColumns() == 4);
        menu.findItem(R.id.miBookColumns5).setChecked(
                getCurrentAppState().getBookColumns() == 5);

        menu.findItem(R.id.perspectiveA)
                .setIcon(project.isSlotReady(1) ?
                        R.drawable.ic_perspective_a_on :
                        R.drawable.ic_perspective_a_off);
        menu.findItem(R.id.perspectiveB)
                .setIcon(project.isSlotReady(2) ?
                        R.drawable.ic_perspective_b_on :
                        R.drawable.ic_perspective_b_off);
        menu.findItem(R.id.perspectiveD)
                .setIcon(project.isSlotReady(3) ?
                        R.drawable.ic_perspective_d_on :
                        R.drawable.ic_perspective_d_off);

        // The icon switches on when any tag is included or excluded.
        menu.findItem(R.id.miBookFilter).setIcon(
                project.getIncludedTags().size() + project.getExcludedTags().size() > 0 ?
                        R.drawable.ic_filter_on : R.drawable.ic_filter);

        // Menu preparation follows invalidateOptionsMenu after slot or state changes, so the
        // perspective count is refreshed here too.
        computeAvailablePerspectives();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.miBookFilter) {
            this.startActivity(new Intent(this.getActivity(), FilterActivity.class));
            return true;
        } else if (item.getItemId() == R.id.miBookColumns3) {
            getRealm().executeTransaction(new BookStateThreeCallback(this));
            return true;
        } else if (item.getItemId() == R.id.miBookColumns4) {
            getRealm().executeTransaction(new BookStateFourCallback(this));
            return true;
        } else if (item.getItemId() == R.id.miBookColumns5) {
            getRealm().executeTransaction(new BookStateFiveCallback(this));
            return true;
        } else if (item.getItemId() == R.id.perspectiveA
                || item.getItemId() == R.id.perspectiveB
                || item.getItemId() == R.id.perspectiveD) {
            // A maps to slot 1, B to 2 and D to 3, the same numbers used in the isSlotReady calls
            // above.
            int perspective = item.getItemId() == R.id.perspectiveA ? 1 : item.getItemId() == R.id.perspectiveB ? 2 : 3;

            // The first visible position is divided by the old count to get a hairstyle index,
            // then multiplied by the new count after the toggle: position 9 with 3 perspectives
            // gives hairstyle 3, which becomes position 6 with 2. The check for 0 avoids dividing
            // by zero.
            if (project.hasSlotData(perspective)) {
                // scroll current position to that actual position in new column count

                int positionHair = -1;
                if (recyclerView.getLayoutManager() != null && numPerspectives != 0) {
                    positionHair = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() / numPerspectives;
                }

                getRealm().beginTransaction();
                project.setSlotEnabled(perspective, !project.isSlotReady(perspective));
                getRealm().commitTransaction();

                computeAvailablePerspectives();

                getActivity().invalidateOptionsMenu();

                if (positionHair != -1 && this.recyclerView.getLayoutManager() != null) {
                    ((GridLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(positionHair * numPerspectives, 0);
                }
            } else if (project.isLocked() || getCurrentAppState().isReadOnlyMode()) {
                Toast.makeText(this.getActivity(), R.string.mfImageMissing, Toast.LENGTH_LONG).show();
            } else {
                UniversalDialogFragment.showMessageWithButtons(
                        this.getActivity(),
                        this.getString(R.string.bfImgMissing),
                        this.getString(R.string.bfImgMissingMsg),
                        new PerspectiveDialogClickListener(this, perspective),
                        new DismissDialogClickListener(this));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The adapter is notified only when the count changes; swapping one ready slot for another
     * with the same total does not refresh it.
     */
    public void computeAvailablePerspectives() {

        availablePerspectives.clear();
        for (int colPos = 0; colPos < HairzappApplication.imageKinds.length; colPos++) {
            if (project.isSlotReady(HairzappApplication.imageKinds[colPos])) {
                availablePerspectives.add(HairzappApplication.imageKinds[colPos]);
            }
        }

        int oldNum = numPerspectives;
        numPerspectives = availablePerspectives.size();

        if(oldNum != numPerspectives) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public static String getTabTitle() {
        return HairzappApplication.getInstance().getResources().getString(R.string.bfTabTitle);
    }

    public static int getIconId() {
        return R.drawable.tab_icon_book;
    }

    /**
     * Holder for one grid tile; bind has to run before the listeners are attached because the view
     * fields are null until then.
     */
    public static class BookItemVH extends RecyclerView.ViewHolder {

        @BindView(R.id.cvFavorite)
        CombinationView combinationView;

        @BindView(R.id.ivFavorite)
        ImageView ivFavorite;

        @BindView(R.id.content)
        FrameLayout content;

        final BookFragment bookFragment;

        public BookItemVH(BookFragment bookFragment, View itemView) {
            super(itemView);

            this.bookFragment = bookFragment;

            ButterKnife.bind(this, itemView);

            combinationView.setOnClickListener(new BookItemClickListener(this, bookFragment));
            ivFavorite.setOnClickListener(new BookItemFavoriteClickListener(this, bookFragment));
        }
    }
}
