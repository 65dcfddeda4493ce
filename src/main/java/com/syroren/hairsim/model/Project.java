/*
 * Stores one user project in Realm: gender, title, timestamps, favourites, tag filters, selected
 * colours and three image slots, each with an enabled flag, a transformation and colour
 * adjustments. Hairstyle and colourized-hairstyle lists are cached on the object and rebuilt on
 * access once markStale has flagged them, which toggleTag, refreshSelection, refreshLinks and
 * upgrade do. Methods that create, delete or change Realm objects need an open write transaction.
 * toggleTag always runs its own transaction, while the two list getters open one only when none is
 * open. Files for each image kind live in the user pictures directory under names built from the
 * project id.
 */
package com.syroren.hairsim.model;

import com.syroren.hairsim.HairzappApplication;
import com.syroren.hairsim.CombinationMode;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.ci;
import io.realm.annotations.PrimaryKey;

import org.apache.commons.lang3.ArrayUtils;

import java.io.File;
import java.util.List;

/**
 * Entry storing selection of tags & styles as well as transformations for each perspective.
 */
public class Project extends RealmObject implements ci {
    @PrimaryKey
    public int id;
    public boolean female;
    private boolean dirty;
    public ColorizedHairstyle lastHairstyle;
    /** list of favorite hairstyles */
    public RealmList<Favorite> favorites;
    /** list of tags to filter by (latest selection) */
    public RealmList<Tag> filter;
    /** list of tags to exclude by */
    public RealmList<Tag> excludedTags;
    /** List of selected color ids */
    public RealmList<SelectedColor> selectedColorIds;
    /** timestamp (millis) of last modification */
    public long lastModified;
    /** title of project */
    public String title;
    /** flags whether the project image is enabled */
    boolean aEnabled;
    /**
     * Slot 1 uses the A fields, slot 2 the B fields and slot 3 the D fields; the readers also send
     * any other slot value to D.
     */
    boolean bEnabled;
    boolean dEnabled;
    /** image transformation parameters */
    private Transform transformA;
    private Transform transformB;
    private Transform transformD;
    /** image colorization parameters */
    private ColorizationParameters colorA;
    private ColorizationParameters colorB;
    private ColorizationParameters colorD;
    /** cache for hairstyles */
    private RealmList<Hairstyle> cachedHairstyles;
    /**
     * When this is true, or while the cache is null, getHairstyles queries again. markStale sets
     * it and the refresh clears it.
     */
    private boolean hairstylesStale;
    private RealmList<ColorizedHairstyle> cachedColorizedHairstyles;
    /**
     * Same rule for the colourized cache in getColorizedHairstyles.
     */
    private boolean colorizedStale;
    /** creation timestamp (millis), the projects list sorts by it */
    public long creationTime;
    /** bundled sample project: locked, captures go into a new copy */
    public boolean isSampleProject;

    public Project() {
    }

    /** @return true when the slot is enabled and has transformation/colorization parameters set */
    public final boolean isSlotReady(int slot) {
        // Both the flag and the stored data are needed: slot 3 that is enabled but lacks colour
        // adjustments gives false.
        boolean enabled = false;
        if (slot == 1) enabled = s();
        else if (slot == 2) enabled = t();
        else enabled = u();

        return enabled && hasSlotData(slot);
    }

    public final void setSlotEnabled(int slot, boolean enabled) {
        if (slot == 1) c(enabled);
        else if (slot == 2) d(enabled);
        else e(enabled);
    }

    /**
     * Must run inside a write transaction, since refreshSelection rewrites the tag lists and
     * deletes the selected colours. creationTime is written only while it is still 0, so later
     * calls move only lastModified.
     */
    public final void markUpdated(Realm realm, boolean isFemale) {
        a(isFemale);
        long now = System.currentTimeMillis();
        a(now);
        if (creationTime == 0) creationTime = now;
        refreshSelection(realm);
    }

    /** @return true when transformation and colorization parameters are set for the slot */
    public final boolean hasSlotData(int slot) {
        // Only 1 and 2 are checked explicitly; every other value, including 0, tests the D pair.
        if (slot == 1) {
            return l() != null && o() != null;
        } else if (slot == 2) {
            return m() != null && p() != null;
        } else {
            return n() != null && q() != null;
        }
    }

    /** returns the first slot with transformation and colorization parameters.
     * @return slot index (1-3) or 0 if none available
     */
    public final int firstAvailableSlot() {
        // Enabled flags are not consulted. With slots 2 and 3 complete and slot 1 missing its
        // transformation, the result is 2.
        if (hasSlotData(1)) {
            return 1;
        } else if (hasSlotData(2)) {
            return 2;
        } else if (hasSlotData(3)) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Returns a detached copy, so the caller may change it without a transaction. The result is
     * null when either the transformation or the colour adjustments are missing.
     */
    public final Transform getTransformation(Realm realm, int slot) {
        if (!hasSlotData(slot)) return null;

        if (slot == 1) {
            return realm.copyFromRealm(l());
        } else if (slot == 2) {
            return realm.copyFromRealm(m());
        } else {
            return realm.copyFromRealm(n());
        }
    }

    /**
     * Needs a write transaction, and slot values outside 1 to 3 change nothing. Null deletes the
     * stored object before unlinking it. Otherwise a managed Transform is created on first use and
     * the values are copied in, so the caller's object is never linked itself.
     */
    public final void setTransformation(Realm realm, int slot, Transform transform) {
        if (slot == 1) {
            if (transform == null) {
                if (l() != null) l().deleteFromRealm(); // delete from realm
                a((Transform)null);
            } else {
                if (l() == null) {
                    a(realm.createObject(Transform.class));
                }
                l().copyFrom(transform);
            }
        }
        if (slot == 2) {
            if (transform == null) {
                if (m() != null) m().deleteFromRealm(); // delete from realm
                b((Transform)null);
            } else {
                if (m() == null) {
                    b(realm.createObject(Transform.class));
                }
                m().copyFrom(transform);
            }
        }
        if (slot == 3) {
            if (transform == null) {
                if (n() != null) n().deleteFromRealm(); // delete from realm
                c((Transform)null);
            } else {
                if (n() == null) {
                    c(realm.createObject(Transform.class));
                }
                n().copyFrom(transform);
            }
        }

    }

    /**
     * Same pattern as setTransformation, applied to the colour adjustments of each slot.
     */
    public final void setColorization(Realm realm, int slot, ColorizationParameters colorization) {
        if (slot == 1) {
            if (colorization == null) {
                if (o() != null) o().deleteFromRealm(); // delete from realm
                a((ColorizationParameters)null);
            } else {
                if (o() == null) a(realm.createObject(ColorizationParameters.class));
                o().copyFrom(colorization);
            }
        }
        if (slot == 2) {
            if (colorization == null) {
                if (p() != null) p().deleteFromRealm(); // delete from realm
                b((ColorizationParameters)null);
            } else {
                if (p() == null) b(realm.createObject(ColorizationParameters.class));
                p().copyFrom(colorization);
            }
        }
        if (slot == 3) {
            if (colorization == null) {
                if (q() != null) q().deleteFromRealm(); // delete from realm
                c((ColorizationParameters)null);
            } else {
                if (q() == null) c(realm.createObject(ColorizationParameters.class));
                q().copyFrom(colorization);
            }
        }

    }

    /**
     * Toggles the specified tag for the current project within a transaction.
     * @param exclude whether the tag is toggled into the excluded tags
     */
    public final void toggleTag(Realm realm, Tag tag, boolean exclude)
    {
        realm.executeTransaction(new TagToggleTransaction(this, tag, exclude));
    }

    /** Resets the filter to the gender tag, clears the excluded tags and marks the cached lists stale. */
    public final void refreshSelection(Realm realm) {
        // Clearing only unlinks the tags from the filter; the Tag objects stay.
        g().clear();

        // gender tag id: 1 when female, 2 otherwise
        Tag genderTag = realm.where(Tag.class).equalTo("id", Integer.valueOf(d()?1:2)).findFirst();

        // When no tag with that id is stored, the filter stays empty.
        if (genderTag != null) {
            g().add(genderTag);
        }

        // cleanup excluded
        h().clear();

        // Unlike the tag lists, the SelectedColor objects themselves are deleted. No colour stays
        // selected, so the colourized list falls back to colour id 0.
        i().deleteAllFromRealm();

        markStale();
    }

    public final void markStale() {
        // g(true) flags the colourized cache and f(true) flags the hairstyle cache.
        g(true);
        f(true);
    }

    /**
     * @param realm a Realm instance
     * @return a list of hairstyles matching the filter and excluded tags.
     */
    public final RealmList<Hairstyle> getHairstyles(Realm realm)
    {
        RealmList<Hairstyle> list = null;

        if (w() || v() == null) {
            // Realm's executeTransaction cannot run inside an open transaction, so in that case
            // the query runs and is stored directly. Otherwise the refresh transaction does the
            // same work.
            if (realm.isInTransaction()) {
                list = queryHairstyles(realm, g(), h());
                e(list);
                f(false);
            } else {
                realm.executeTransaction(new HairstyleRefreshTransaction(this));
            }
        }

        return v();
    }

    public static RealmList<Hairstyle> queryHairstyles(final Realm realm, final List<Tag> filterTags, final List<Tag> excludedTags) {
        final RealmQuery<Hairstyle> query = realm.where(Hairstyle.class);
        // build query
        if (filterTags != null) {
            for (Tag tag : filterTags) {
                // Each filter tag adds one condition, and the conditions are ANDed, so a hairstyle
                // must carry every filter tag. Filter tags 1 and 5 keep only hairstyles tagged
                // with both.
                query.equalTo("tags.id", Integer.valueOf(tag.c()));
            }
        }
        if (excludedTags != null) {
            for (Tag tag : excludedTags) {
                // A hairstyle carrying any excluded tag is dropped.
                query.not().equalTo("tags.id", Integer.valueOf(tag.c()));
            }
        }
        final Integer[] ids = HairzappApplication.getInstance().getHairstyleIds();
        // When the application supplies hairstyle ids, only those hairstyles can match; a null or
        // empty array leaves the set unrestricted.
        if (ids != null && ids.length > 0) {
            query.in("id", ids);
        }

        // The ascending colorLengthSort order carries into the returned list and into the caches
        // built from it.
        RealmResults<Hairstyle> hairstyleResults = query.sort("colorLengthSort").findAll();

        // copy the results into a list
        RealmList<Hairstyle> list = new RealmList<>();
        // Both branches put every result into the unmanaged list in sorted order.
        if (HairzappApplication.getInstance().isColorManager()) {
            for (Hairstyle h : hairstyleResults) {
                list.add(h);
            }
        } else {
            list.addAll(hairstyleResults);
        }

        return list;
    }

    /** @return a list of all colored versions of all hairstyles, matching the selected color ids. */
    public final RealmList<ColorizedHairstyle> getColorizedHairstyles(Realm realm) {
        if (y() || x() == null) {
            // Begins a transaction only when none is open and commits only the one it began, so a
            // call from inside a caller's transaction leaves the commit to the caller.
            final boolean ownTransaction = !realm.isInTransaction();
            if (ownTransaction) realm.beginTransaction();
            Integer colorIds[];
            // Selected colours 3 and 7 give the id array [3, 7]. With none selected the array is
            // [0], so only variants with colour id 0 are kept.
            if (i() != null && i().size() > 0) {
                colorIds = new Integer[i().size()];
                for (int i=0; i < i().size(); i++) {
                    colorIds[i] = i().get(i).a();
                }
            } else {
                colorIds = new Integer[]{0};
            }

            final RealmList<ColorizedHairstyle> tmpList = new RealmList<>();
            // A transaction is open at this point, so getHairstyles takes its direct-query branch
            // when it needs refreshing instead of nesting a transaction.
            for (Hairstyle hairstyle : getHairstyles(realm)) {
                for (ColorizedHairstyle ch : hairstyle.d()) {
                    // contains boxes the colour id and compares with equals. For [3, 7], a variant
                    // with colour 7 is kept and one with colour 0 is dropped.
                    if (ArrayUtils.contains(colorIds, ch.d())) {
                        tmpList.add(ch);
                    }
                }
            }

            // The new cache and its cleared flag are written before the commit, so both land in
            // the same transaction.
            f(tmpList);
            g(false);
            if (ownTransaction) realm.commitTransaction();
        }

        return x();

    }

    public final void clearProjectFiles(Realm realm) {
        // Needs a write transaction. Each pass deletes the first favourite's files and its Realm
        // object. Deleting the object also removes it from this list, which is what ends the loop.
        while (!f().isEmpty()) {
            f().get(0).deleteFiles();
        }
        f().clear();
        // Each image kind serves both as the mode for the file names and as the slot whose
        // transformation is removed.
        for (int p : HairzappApplication.imageKinds) {
            for (Favorite fav : f()) {
                if (fav.f() == p) {
                    f().remove(fav);
                    fav.deleteFiles();
                }
            }

            for (int i=0; i < f().size(); i++) {
                Favorite fav = f().get(i);
                if (fav.f() == p) {
                    fav.deleteFiles();
                    f().remove(i);
                    i--;
                }
            }
            // The results of File.delete are ignored, so a missing file does not stop the cleanup.
            new File(getMaskPath(p)).delete();
            new File(getProjectImagePath(p, true)).delete();
            new File(getProjectImagePath(p, false)).delete();
            new File(getPreviousImagePath(p)).delete();
            setTransformation(realm, p, null);
        }
        deleteFromRealm();
    }

    /**
     * Project 4 gives projectmask4, then the mode name, then .jpg, in the user pictures directory.
     */
    final public String getMaskPath(int mode) {
        return HairzappApplication.getInstance().getUserPicturesDir().getAbsolutePath() + File.separator + "projectmask"+c()+ HairzappApplication.getModeName(mode)+".jpg";
    }

    /**
     * Thumbnails are stored as PNG and full images as JPG under the same base name.
     */
    public final String getProjectImagePath(int mode, boolean thumbnail) {
        return HairzappApplication.getInstance().getUserPicturesDir().getAbsolutePath() + File.separator + "project" + c() + HairzappApplication.getModeName(mode) + (thumbnail?".png":".jpg");
    }

    public final String getPreviewPath(int mode, int perspective) {
        // Mask modes always use the mask. Others use the project image, which is the PNG
        // for PNG_PREVIEW, and fall back to the mask when that file is missing.
        if (mode != CombinationMode.MASK_PREVIEW && mode != CombinationMode.MASK_EDIT && mode != CombinationMode.MASK_PAINT) {
            String path = getProjectImagePath(perspective, mode == CombinationMode.PNG_PREVIEW);
            if (!new File(path).exists()) {
                path = getMaskPath(perspective);
            }
            return path;
        }
        return getMaskPath(perspective);
    }

    public final String getPreviousImagePath(int mode) {
        return HairzappApplication.getInstance().getUserPicturesDir().getAbsolutePath() + File.separator + "vorherimage" + c() + HairzappApplication.getModeName(mode) + ".jpg";
    }

    public final int getId() { return c(); }
    public final boolean isFemale() { return d(); }
    public final void setTitle(String title) { a(title); }
    public final RealmList<Favorite> getFavorites() { return f(); }
    public final RealmList<Tag> getIncludedTags() { return g(); }
    public final RealmList<Tag> getExcludedTags() { return h(); }
    public final ColorizedHairstyle getLastHairstyle() { return e(); }
    public final void setLastHairstyle(ColorizedHairstyle hairstyle) { a(hairstyle); }
    public final ColorizationParameters getColorizationA() { return o(); }
    public final ColorizationParameters getColorizationB() { return p(); }
    public final ColorizationParameters getColorizationD() { return q(); }

    /** @return true when no slot has an image (transformation and colorization) yet */
    public final boolean isEmpty() {
        // Enabled flags are ignored, so a disabled slot with stored data still counts.
        return firstAvailableSlot() == 0;
    }

    /** Sample projects are locked: they cannot be deleted, and a capture goes into a new copy. */
    public final boolean isLocked() {
        return isSampleProject;
    }

    /**
     * Reads the same flag as isLocked.
     */
    public final boolean allowsNewCopies() {
        return isSampleProject;
    }

    /** New hairstyles were installed: the cached lists are rebuilt on their next access. */
    public final void upgrade() {
        // Only flags the caches; nothing is rebuilt until the next getter call.
        markStale();
    }

    /** After the hairstyles and tags were re-imported: puts the gender tag back into the filter and rebuilds the caches. */
    public final void refreshLinks(Realm realm) {
        // Unlike refreshSelection, this keeps the other filter tags, the excluded tags and the
        // selected colours. The gender tag is added only when missing, so it is never listed
        // twice.
        Tag genderTag = realm.where(Tag.class).equalTo("id", Integer.valueOf(d()?1:2)).findFirst();
        if (genderTag != null && !g().contains(genderTag)) {
            g().add(genderTag);
        }
        markStale();
    }

    /**
     * Forces both caches to be rebuilt and returns the fresh colourized list.
     */
    public final RealmList<ColorizedHairstyle> reloadColorizedHairstyles(Realm realm) {
        markStale();
        return getColorizedHairstyles(realm);
    }

    /** Starts this new project from the one owning the favorites: its gender, enabled slots, favorites and hairstyle. */
    public final void copyFrom(Realm realm, RealmList<Favorite> favorites) {
        // Needs a write transaction. The source is matched by identity of the list object (!=),
        // not by its contents, and with no match nothing changes. markUpdated resets this
        // project's filter to its gender tag and stamps the times before the flags, favourites and
        // last hairstyle are copied. The added favourites are the same Realm objects, so both
        // projects link them.
        for (Project source : realm.where(Project.class).findAll()) {
            if (source.f() != favorites) continue;
            markUpdated(realm, source.d());
            c(source.s());
            d(source.t());
            e(source.u());
            f().addAll(favorites);
            a(source.e());
        }
    }

    @Override
    public String toString() {
        return "Project{" +
                "id=" + c() +
                ", gender=" + d() +
                ", lastHairstyle=" + e() +
                ", favorites=" + f() +
                ", filter=" + g() +
                ", selectedColorIds=" + i() +
                ", tpA=" + l() +
                ", tpB=" + m() +
                ", tpD=" + n() +
                ", cpA=" + o() +
                ", cpB=" + p() +
                ", cpD=" + q() +
                '}';
    }

    /**
     * The overrides below are plain field accessors, but overloads sharing a letter touch
     * unrelated fields. For example, e(int) sets id while c() reads it, e(boolean) sets the D
     * flag, e(RealmList) sets the hairstyle cache and e() reads lastHairstyle.
     */
    @Override
    public void a(long l) {
        lastModified = l;
    }

    @Override
    public void a(ColorizationParameters c) {
        colorA = c;
    }

    @Override
    public void a(ColorizedHairstyle h) {
        lastHairstyle = h;
    }

    @Override
    public void a(Transform t) {
        transformA = t;
    }

    @Override
    public void a(RealmList list) {
        favorites = list;
    }

    @Override
    public void a(String s) {
        title = s;
    }

    @Override
    public void a(boolean b) {
        female = b;
    }

    @Override
    public void b(ColorizationParameters c) {
        colorB = c;
    }

    @Override
    public void b(Transform t) {
        transformB = t;
    }

    @Override
    public void b(RealmList list) {
        filter = list;
    }

    @Override
    public void b(boolean b) {
        dirty = b;
    }

    @Override
    public int c() {
        return id;
    }

    @Override
    public void c(ColorizationParameters c) {
        colorD = c;
    }

    @Override
    public void c(Transform t) {
        transformD = t;
    }

    @Override
    public void c(RealmList list) {
        excludedTags = list;
    }

    @Override
    public void c(boolean enabled) {
        aEnabled = enabled;
    }

    @Override
    public void d(RealmList list) {
        selectedColorIds = list;
    }

    @Override
    public void d(boolean enabled) {
        bEnabled = enabled;
    }

    @Override
    public boolean d() {
        return female;
    }

    @Override
    public ColorizedHairstyle e() {
        return lastHairstyle;
    }

    @Override
    public void e(RealmList list) {
        cachedHairstyles = list;
    }

    @Override
    public void e(int value) {
        id = value;
    }

    @Override
    public void e(boolean enabled) {
        dEnabled = enabled;
    }

    /**
     * f(boolean) sets the hairstyle-cache flag, while f() returns the favourites and f(RealmList)
     * sets the colourized cache.
     */
    @Override
    public void f(boolean stale) {
        hairstylesStale = stale;
    }

    @Override
    public RealmList<Favorite> f() {
        return favorites;
    }

    @Override
    public void f(RealmList list) {
        cachedColorizedHairstyles = list;
    }

    @Override
    public void g(boolean stale) {
        colorizedStale = stale;
    }

    @Override
    public RealmList<Tag> g() {
        return filter;
    }

    @Override
    public RealmList<Tag> h() {
        return excludedTags;
    }

    @Override
    public RealmList<SelectedColor> i() {
        return selectedColorIds;
    }

    @Override
    public boolean j() {
        return dirty;
    }

    @Override
    public long k() {
        return lastModified;
    }

    @Override
    public Transform l() {
        return transformA;
    }

    @Override
    public Transform m() {
        return transformB;
    }

    @Override
    public Transform n() {
        return transformD;
    }

    @Override
    public ColorizationParameters o() {
        return colorA;
    }

    @Override
    public ColorizationParameters p() {
        return colorB;
    }

    @Override
    public ColorizationParameters q() {
        return colorD;
    }

    @Override
    public String r() {
        return title;
    }

    @Override
    public boolean s() {
        return aEnabled;
    }

    @Override
    public boolean t() {
        return bEnabled;
    }

    @Override
    public boolean u() {
        return dEnabled;
    }

    @Override
    public RealmList<Hairstyle> v() {
        return cachedHairstyles;
    }

    @Override
    public boolean w() {
        return hairstylesStale;
    }

    @Override
    public RealmList<ColorizedHairstyle> x() {
        return cachedColorizedHairstyles;
    }

    @Override
    public boolean y() {
        return colorizedStale;
    }
}
