/*
 * Builds one button per stored Tag in llTags and keeps the button colours and the result count in
 * step with the AppState. It opens its own Realm, takes the current project as the filter,
 * registers FilterChangeListener on the AppState and refreshes once at the start. The tag
 * listeners change the filter through this activity, and each AppState change recolours every
 * button and counts the project's hairstyles again. onDestroy removes the listener and then closes
 * the Realm.
 */
package com.syroren.hairsim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.AppState;
import com.syroren.hairsim.model.Tag;
import com.syroren.hairzapp.R;

import io.realm.Realm;

/**
 * Tag filter of the current project: a tap includes a tag, a long tap excludes it, a second tap
 * takes it out again. The Book and Hair lists follow the project's filter.
 */
public class FilterActivity extends AppCompatActivity {

    @BindView(R.id.llTags)
    LinearLayout llTags;

    @BindView(R.id.tvFilterResult)
    TextView tvFilterResult;

    /** the current project, whose included and excluded tags are the filter */
    Project filter;

    private Realm realm;
    private AppState appState;
    private FilterChangeListener changeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter);
        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();
        appState = realm.where(AppState.class).findFirst();
        filter = appState.getProject();

        for (Tag tag : realm.where(Tag.class).findAll()) {
            Button button = new Button(this);
            button.setText(tag.a());
            // The Tag travels on the button, so applyTagColor can read it back without another
            // query.
            button.setTag(tag);
            button.setOnClickListener(new TagClickListener(this));
            button.setOnLongClickListener(new TagLongClickListener(this));
            llTags.addView(button);
        }

        changeListener = new FilterChangeListener(this);
        appState.addChangeListener(changeListener);
        // This direct call paints the first state; the change listener fires only on later
        // changes.
        onAppStateChanged();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the Realm closes, because the AppState object belongs to
        // that Realm instance.
        appState.removeChangeListener(changeListener);
        realm.close();
        super.onDestroy();
    }

    Realm getRealm() {
        return realm;
    }

    /** included tags blue, excluded tags red, the others dark blue */
    void applyTagColor(Button button) {
        Tag tag = (Tag) button.getTag();
        // The included list is checked first, so a tag that is in both lists shows blue.
        if (filter.getIncludedTags().contains(tag)) {
            button.setBackgroundResource(android.R.color.holo_blue_bright);
        } else if (filter.getExcludedTags().contains(tag)) {
            button.setBackgroundResource(android.R.color.holo_red_dark);
        } else {
            button.setBackgroundResource(android.R.color.holo_blue_dark);
        }
    }

    void onAppStateChanged() {
        for (int i = 0; i < llTags.getChildCount(); i++) {
            applyTagColor((Button) llTags.getChildAt(i));
        }
        // The count is taken from a fresh getHairstyles query on each change, so it always
        // reflects the filter as just edited.
        tvFilterResult.setText(getString(R.string.filterResult, filter.getHairstyles(realm).size()));
    }

    void tvFilterResultClicked() {
        close();
    }

    void close() {
        finish();
    }
}
