/*
 * Provides the style atlas tab. Its view offers two image buttons whose clicks go to dedicated
 * listener classes, and an options menu whose settings item opens MyPreferenceActivity.
 * openProject looks up a Project by id in the inherited Realm, makes it the current project, and
 * switches to the BookFragment tab.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.syroren.hairsim.model.Project;
import com.syroren.hairzapp.R;

public class StyleAtlasFragment extends AppStateFragment {
    public static final String TAG = "StyleAtlasFragment";

    private io.realm.RealmChangeListener mChangeListener;


    public static StyleAtlasFragment newInstance() {
        return new StyleAtlasFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true);

        View v = inflater.inflate(R.layout.style_atlas_main, container, false);

        // Both listeners receive this fragment.
        v.findViewById(R.id.ivFemale).setOnClickListener(new StyleAtlasFemaleClickListener(this));
        v.findViewById(R.id.ivMale).setOnClickListener(new StyleAtlasMaleClickListener(this));

        return v;
    }





    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_projects, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_item_projects_settings) {
            // Returning true marks the item as handled; other ids fall through to the superclass.
            startActivity(new Intent(getActivity(), MyPreferenceActivity.class));
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }



    final void openProject(int id) {
        // findFirst returns null when no Project has this id, and that null is passed straight to
        // setCurrentProject.
        setCurrentProject(getRealm().where(Project.class).equalTo("id", id).findFirst());
        gotoTab(BookFragment.class);
    }


    public static  String getTabTitle() {
        // Read through the application singleton, so the title follows the app's string resources
        // and current locale.
        return HairzappApplication.getInstance().getString(R.string.saTitle);
    }
}
