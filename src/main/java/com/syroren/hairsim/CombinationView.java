/*
 * Shows a user photo with a hairstyle overlay on top, and shows or hides its controls according to
 * the mode passed to setMode. A project and a perspective pick the photo, its stored colour
 * settings and the overlay's transform. The selected combination picks the hairstyle image, its
 * colour adjustments and the colour thumbnail strip. setProject and setPerspective each run
 * refreshHairstyle and then refreshPicture, and setCombination runs refreshHairstyle. Both
 * refreshes do nothing until a project, a nonzero perspective and slot data for it exist.
 * saveFavorite stores the current state in the Realm database and uses a hash of its settings to
 * detect duplicates.
 */
package com.syroren.hairsim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syroren.hairsim.imageloader.FloatArrays;
import com.syroren.hairsim.imageloader.ImageLoader;
import com.syroren.hairzapp.R;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Implements HairTransformer so that reset and the adjust methods near the end change the colour
 * filter of the photo, not of the overlay.
 */
public class CombinationView extends FrameLayout implements HairTransformer
{
    View rootView;


    //---------------farbregler-------------------
    @BindView(R.id.horizontalScrollView1) HorizontalScrollView horizontalScrollView1;

    @BindView(R.id.ivColorSaturationMinus) ImageView ivColorSaturationMinus;
    @BindView(R.id.ivColorSaturationPlus) ImageView ivColorSaturationPlus;

    @BindView(R.id.ivColorBrightnessMinus) ImageView ivColorBrightnessMinus;
    @BindView(R.id.ivColorBrightnessPlus) ImageView ivColorBrightnessPlus;

    @BindView(R.id.ivColorContrastMinus) ImageView ivColorContrastMinus;
    @BindView(R.id.ivColorContrastPlus) ImageView ivColorContrastPlus;

    @BindView(R.id.ivColorHueMinus) ImageView ivColorHueMinus;
    @BindView(R.id.ivColorHuePlus) ImageView ivColorHuePlus;

    @BindView(R.id.ivColorReset) ImageView ivColorReset;

    @BindView(R.id.ivMeshReset) ImageView ivMeshReset;
    @BindView(R.id.colorization_buttons) FrameLayout colorizationPlusMinusButtons;

   	// maskbildveränderungen
   	@BindView(R.id.ivScaleUpWidth) ImageView ivScaleUpWidth;
   	@BindView(R.id.ivScaleDownWidth) ImageView ivScaleDownWidth;
   	@BindView(R.id.ivScaleUpHeight) ImageView ivScaleUpHeight;
   	@BindView(R.id.ivScaleDownHeight) ImageView ivScaleDownHeight;
   	@BindView(R.id.ivResetMask) ImageView ivResetMask;

    // text
    @BindView(R.id.tvNumber) TextView tvNumber;
    
    //---------------bilder----------------------
    @BindView(R.id.ivUserPicture) ImageView ivUserPicture;
    @BindView(R.id.ivHairstyle) HairstyleView wivHairstyle;

    /**
     * Set only by setMode: to this view in the case mapped to 8 and to the overlay in case 9. Any
     * other mode keeps the previous value, and the field is null before either case runs.
     */
    HairTransformer adjustTarget;

    //------------- farb-thumbnails------------------
    @BindView(R.id.linearLayout1) LinearLayout llColorizationThumbnails;

	private com.syroren.hairsim.model.Project project;

	//-------------------rest------------------------------------
    com.syroren.hairsim.model.ColorizedHairstyle selectedCombination;
    private com.syroren.hairsim.model.Hairstyle hairstyleInfo;

    // all colorizations of the selected hairstyle
    io.realm.RealmList<com.syroren.hairsim.model.ColorizedHairstyle> colorizationList;
    /**
     * Holds the colour id of each entry in colorizationList at the same index, so indexOf on a
     * colour id gives the position of its colorization.
     */
    ArrayList<Integer> colorIds;
	@BindView(R.id.bCMSwitchHairstyleImage)	Button bCMSwitchHairstyleImage;

    //------------------------------------------------------

    int perspective = 0;
    /**
     * Replaced on every picture refresh by the project's stored settings for the current perspective,
     * or by defaults when none are stored.
     */
    public com.syroren.hairsim.model.ColorizationParameters       colorSettings = new com.syroren.hairsim.model.ColorizationParameters();

    /**
     * Holds one of the CombinationMode constants. setMode maps it through ViewModeIndexMap to
     * choose controls, and the refresh methods compare it with FITTED and the colour modes.
     */
    int mode = CombinationMode.DEFAULT;
    /**
     * Set by forceRefresh and passed to the image loader on the next photo refresh, then cleared,
     * so it affects only that one load.
     */
    private boolean refreshPending = false;

    public CombinationView(Context context)
    {
        super(context);

        init(context);
    }

    public CombinationView(Context context, AttributeSet attrs, int style)
    {
        super(context, attrs, style);

        init(context);
    }

    public CombinationView(Context context, AttributeSet attrs)
    {
        // Delegates with style 0, so init runs once per construction.
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame, binds the annotated fields, gives each colour, mesh and
     * mask button its listener, and starts in the default mode. Binding must come first because
     * the fields are null until it runs.
     */
    private void init(Context context)
    {
        rootView = inflate(context, R.layout.combination, this);

	   	ButterKnife.bind(this);

	   	ivColorSaturationMinus.setOnClickListener(new SaturationDownListener(this));
	   	ivColorSaturationPlus.setOnClickListener(new SaturationUpListener(this));
	   	ivColorBrightnessMinus.setOnClickListener(new BrightnessDownListener(this));
	   	ivColorBrightnessPlus.setOnClickListener(new BrightnessUpListener(this));
	   	ivColorContrastMinus.setOnClickListener(new ContrastDownListener(this));
	   	ivColorContrastPlus.setOnClickListener(new ContrastUpListener(this));
	   	ivColorHueMinus.setOnClickListener(new TemperatureDownListener(this));
	   	ivColorHuePlus.setOnClickListener(new TemperatureUpListener(this));
	   	ivColorReset.setOnClickListener(new ResetViewClickListener(this));
	   	ivMeshReset.setOnClickListener(new MeshResetClickListener(this));


		ivScaleUpWidth.setOnClickListener(new WidthUpListener(this));
		ivScaleDownWidth.setOnClickListener(new WidthDownListener(this));
		ivScaleUpHeight.setOnClickListener(new HeightUpListener(this));
		ivScaleDownHeight.setOnClickListener(new HeightDownListener(this));
		ivResetMask.setOnClickListener(new ResetZoomListener(this));

        // setMode touches bound views, so it can only run after the bind and listener setup above.
        setMode(CombinationMode.DEFAULT);
   	}

	/**
	 * Affects only the five mask scale and reset buttons, then redraws.
	 */
	private void setControlsVisible(boolean visible)
	{
		int v = visible ? View.VISIBLE : View.GONE;
		ivScaleUpWidth.setVisibility(v);
		ivScaleDownWidth.setVisibility(v);
		ivScaleDownHeight.setVisibility(v);
		ivScaleUpHeight.setVisibility(v);
		ivResetMask.setVisibility(v);

		invalidate();
	}

    /**
     * Every call first restores the label, hides all optional controls and sets the overlay to a
     * plain image. The switch then turns on only what the chosen mode needs, so no control shown
     * by an earlier mode stays visible.
     */
    public final void setMode(int mode)
    {
        this.mode = mode;


      	tvNumber.setVisibility(View.VISIBLE);
        colorizationPlusMinusButtons.setVisibility(View.GONE);
      	horizontalScrollView1.setVisibility(View.GONE);
		ivMeshReset.setVisibility(View.GONE);
		wivHairstyle.setImageType(ImageType.PLAIN);
		bCMSwitchHairstyleImage.setVisibility(View.GONE);

		setControlsVisible(false);

		// The mode is 1-based here: mode 1 reads index 0 of the map, so the mode must be at least
		// 1.
		switch(ViewModeIndexMap.viewModeIndexes[mode-1])
		{
			case 1:
			case 2:
				tvNumber.setVisibility(View.GONE);
				break;
			case 3:
				break;
			case 4:
				wivHairstyle.setImageType(ImageType.MASK);
				break;
			case 5:
				wivHairstyle.setImageType(ImageType.MASK);
				setControlsVisible(true);
				break;
			case 6:
			case 7:
				ivMeshReset.setVisibility(View.VISIBLE);
				wivHairstyle.setImageType(ImageType.MESH);
				// Only the mesh and colour-choice cases call applyImageType after setting the
				// type; the mask cases only set it.
				wivHairstyle.applyImageType();
				break;
			case 8:
				adjustTarget = this;
				colorizationPlusMinusButtons.setVisibility(View.VISIBLE);
				break;
			case 9:
				adjustTarget = wivHairstyle;

				horizontalScrollView1.setVisibility(View.VISIBLE);

				// Colour managers also get the plus/minus colour buttons and the image switch
				// button.
				if (HairzappApplication.getInstance().isColorManager())
				{
					colorizationPlusMinusButtons.setVisibility(View.VISIBLE);
					bCMSwitchHairstyleImage.setVisibility(View.VISIBLE);
				}
				wivHairstyle.applyImageType();
				break;
			default:
				break;
		}
	}



    /**
     * Builds a favorite from the selected combination, using the overlay's current colour
     * adjustments and its exported mesh. Unless an identical one exists, it stores the favorite
     * under the current project and perspective and renders its entry. Nothing happens when no
     * combination is selected.
     */
    public final void saveFavorite()
    {
        if (selectedCombination == null)
            return;

        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();

        com.syroren.hairsim.model.ColorizedHairstyle combination = new com.syroren.hairsim.model.ColorizedHairstyle(selectedCombination.getHairstyleId(), -1, selectedCombination.getImageId(), wivHairstyle.layerAdjustments);
        com.syroren.hairsim.model.Favorite favorite = new com.syroren.hairsim.model.Favorite();
        String transform = wivHairstyle.exportMesh(true);

        favorite.setCombination(combination);
        favorite.setSlot(perspective);
        favorite.setTransformString(transform);
        favorite.setProject(project);

        int projectId = favorite.getProject().getId();
        int slot = favorite.getSlot();
        int imageId = favorite.getCombination().getImageId();
        com.syroren.hairsim.model.ColorizationParameters colorize = favorite.getCombination().getEffectiveColorization();
        String colorValues = "" + colorize.getSaturation() + ";" + colorize.getBrightness() + ";" + colorize.getContrast() + ";" + colorize.getTemperature();
        // The hashed string is the concatenation of project id, perspective, image id, the four
        // colorization values and the mesh. No separators are added. With id 12, perspective 1 and
        // image 345 it starts "121345". The hairstyle id is not part of it.
        String hashSource = "" + projectId + slot + imageId + colorValues + favorite.getTransformString();
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(hashSource.getBytes());
            // With signum 1, BigInteger reads the 16 digest bytes as a positive number.
            // toString(16) drops leading zeros, so the hex string can be shorter than 32
            // characters.
            String hash = new BigInteger(1, messageDigest.digest()).toString(16);
            favorite.setHash(hash);
            favorite.setId(com.syroren.hairsim.model.Favorite.hashKey(hash));
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        // A stored favorite with the same hash means this project, perspective, image, colours and
        // mesh were saved before. In that case the user is told and nothing is written.
        if (realm.where(com.syroren.hairsim.model.Favorite.class).equalTo("hash", favorite.getHash()).count() == 1)
        {
            Toast.makeText(getContext(), R.string.cvAlreadyFavorite, Toast.LENGTH_LONG).show();
        } else {
            realm.beginTransaction();
            // copyToRealm returns the managed copy. It replaces the local object, so the project's
            // list and the rendering both use the stored record.
            project.getFavorites().add(favorite = realm.copyToRealm(favorite));
            realm.commitTransaction();
            ImageHelper.renderEntry(favorite, false);
            Toast.makeText(getContext(), R.string.cvFavAdded, Toast.LENGTH_LONG).show();
            HairzappApplication.trackLabeledEvent("ui_action", "add_favorite", Integer.toString(selectedCombination.getHairstyleId()));

        }

        // Closes the instance opened at the start on both branches.
        realm.close();
    }

    /**
     * Scans the project's favorites one by one and returns false when no project is set.
     */
    public final boolean isFavorite()
    {
        // Favorites match on perspective and hairstyle id only, not on colour or mesh.
        // selectedCombination must be set whenever a project is set.
        if (project != null)
        {
            for (com.syroren.hairsim.model.Favorite f : project.getFavorites())
            {
                if (f.getSlot() == perspective && f.getCombination().getHairstyleId() == selectedCombination.getHairstyleId())
                    return true;
            }
        }

        return false;
    }

    /**
     * Ignores null and the instance already selected, compared by reference, so an equal but
     * distinct object still reloads. Looks up the hairstyle by id and drops the selection if none
     * is found. Otherwise it updates the label, rebuilds the thumbnail strip in the default and
     * colour modes, and refreshes the overlay.
     */
    public final void setCombination(com.syroren.hairsim.model.ColorizedHairstyle combination)
    {
    	if ((selectedCombination == combination) || (combination == null))
    		return;       	
    	
        io.realm.Realm realm = io.realm.Realm.getDefaultInstance();

        selectedCombination = combination;


        hairstyleInfo = realm.where(com.syroren.hairsim.model.Hairstyle.class).equalTo("id", selectedCombination.getHairstyleId()).findFirst();
        if (hairstyleInfo == null)
        {
            // Clearing the selection keeps later calls from using a combination that has no
            // hairstyle info. The close is needed because this path returns early.
            selectedCombination = null;
            realm.close();
            return;
        }
        
        bCMSwitchHairstyleImage.setTag(selectedCombination.getImageId());

        // set id label
        updateNumberLabel(selectedCombination.getHairstyleId(), selectedCombination.getImageId());


  		// Other modes skip the rebuild, so colorizationList and colorIds keep their earlier values
  		// there.
  		if ((mode == CombinationMode.DEFAULT) || (mode == CombinationMode.COLOR_PREVIEW) || (mode == CombinationMode.COLOR_CHOICE))
  		{
            // get all combinations using this hairstyle
            colorizationList = hairstyleInfo.getColorizedHairstyles();
            colorIds = new ArrayList<Integer>();

            for (int i=0; i<colorizationList.size(); i++)
                colorIds.add(colorizationList.get(i).getColorId());

            llColorizationThumbnails.removeAllViews();
            LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            // Colour ids start at 1, so index 0 of colorThumbnails is skipped. A colour manager
            // sees every colour: those the hairstyle has are selected, and the default one gets a
            // black background. Other users see only the hairstyle's colours, with the default one
            // selected. For example, with colorIds [3, 7] a non-manager gets thumbnails 3 and 7
            // only. Each thumbnail's view id is its colour id.
            for (int i = 1; i < HairzappApplication.colorThumbnails.length; i++)
            {
            	if (HairzappApplication.getInstance().isColorManager() || colorIds.contains(i))  
            	{
            		ResizableImageView iv = new ResizableImageView(HairzappApplication.getInstance(), null);
            		iv.setId(i);
            		iv.setImageResource(HairzappApplication.colorThumbnails[i]);

            		if (HairzappApplication.getInstance().isColorManager())
            		{
            			if (colorIds.contains(i))
            			{
            				iv.setSelected(true);
            				if (colorizationList.get(colorIds.indexOf(i)).isDefaultColorization())
            					iv.setBackgroundColor(Color.BLACK);
            			}    					
            		}
            		else
            		{
            			// In this branch i is in colorIds, since non-managers only reach it
            			// through the contains check, so indexOf gives a valid position.
            			if (colorizationList.get(colorIds.indexOf(i)).isDefaultColorization())
            				iv.setSelected(true);
            		}
					iv.setOnClickListener(new HairstyleClickListener(this));
					if (HairzappApplication.getInstance().isColorManager())
						iv.setOnLongClickListener(new HairstyleLongClickListener(this));
	
	            	llColorizationThumbnails.addView(iv, thumbnailParams);
            	} 
            }
            
    		// One more thumbnail with its own listener is always appended after the colour
    		// thumbnails.
    		ResizableImageView iv = new ResizableImageView(HairzappApplication.getInstance(), null);
    		iv.setImageResource(R.drawable.colthumb_regler);
    		iv.setOnClickListener(new ColorizationToggleListener(this));
    		llColorizationThumbnails.addView(iv, thumbnailParams);

      	}

        realm.close();
        // The Realm is closed before the refresh, which opens its own instance.
        refreshHairstyle();
    }

 	/**
 	 * Colour managers see the hairstyle id, the image id and the number of colorizations; other
 	 * users see only the hairstyle id. The manager branch reads hairstyleInfo, so that field must
 	 * already be set.
 	 */
 	public final void updateNumberLabel(int hairstyleKey, int imageKey)
   	{
   		if (HairzappApplication.getInstance().isColorManager())
   			tvNumber.setText("Frisurnr.: " + hairstyleKey + " Bildnr. " + imageKey + " - Anz. Farben: " + hairstyleInfo.getColorizedHairstyles().size());
   		else
   			tvNumber.setText(String.valueOf(hairstyleKey));
   	}

    public final int getPerspective()
    {
        return perspective;
    }

    public final void setPerspective(int perspective)
    {
        // Same perspective: no reload.
        if (this.perspective == perspective)
            return;

        this.perspective = perspective;
        // The overlay refresh runs first because refreshPicture reads the overlay transform for
        // flipping and for the fitted matrix.
        refreshHairstyle();
        refreshPicture();
    }

    public final void setProject(com.syroren.hairsim.model.Project project)
    {
        // Reloading is skipped only for the same still-valid project whose preview is already
        // cached. Passing null while a valid project is set throws.
        if ((this.project != null) && (this.project.isValid()) && (this.project.getId() == project.getId()))
        {
        	// The cache is looked up by the preview path for the current mode and perspective. A
        	// miss reloads even the same project.
        	if (HairzappApplication.getInstance().getImageLoader().getCache().getBitmap(this.project.getPreviewPath(mode, perspective)) != null) return;
        }

        this.project = project;

        refreshHairstyle();
        refreshPicture();
    }

	public final void applyFavorite(com.syroren.hairsim.model.Favorite favorite)
	{
		// The overlay mesh is set first. The project, perspective and combination then trigger their
		// own refreshes, each skipped when its value is unchanged.
		wivHairstyle.setOverlayMesh(FloatArrays.parseFloats(favorite.getTransformString()));

		setProject(favorite.getProject());
		setPerspective(favorite.getSlot());
		setCombination(favorite.getCombination());

        // This redraws the overlay even when every setter above returned early, because the mesh
        // has been changed either way.
        wivHairstyle.invalidate();
	}

    private void refreshHairstyle()
    {
        // Nothing is drawn until a project, a nonzero perspective and slot data for that perspective all
        // exist.
        if ((project != null) && (perspective != 0))
       	{
          	if (!project.hasSlotData(perspective)) return;

            io.realm.Realm realm = io.realm.Realm.getDefaultInstance();

            // The transform comes from the project for this perspective, and fit-to-frame is on
            // only in FITTED mode.
            wivHairstyle.setTransform(project.getTransformation(realm, perspective));
            wivHairstyle.setFitToFrame((mode == CombinationMode.FITTED));
            realm.close();
        	
        	if (selectedCombination != null)
            {
                // Builds the tag from the prefix, a hyphen, the hairstyle id and the perspective's
                // mode name. For example, prefix "a" and id 42 give "a-42" followed by that name.
                // It is set on the overlay directly, not through this view's setTag.
                wivHairstyle.setTag(tagPrefix + "-" + selectedCombination.getHairstyleId() + HairzappApplication.getModeName(perspective));
				com.syroren.hairsim.model.ColorizationParameters c = selectedCombination.getEffectiveColorization();
				// copyFrom fills the existing layerAdjustments object instead of replacing it, so
				// the overlay keeps the same instance.
				wivHairstyle.layerAdjustments.copyFrom(c);
				wivHairstyle.invalidate();

                // Loads the hairstyle image for this perspective, choosing the fitted variant in
                // FITTED mode.
                HairzappApplication.getInstance().getImageLoader().load(wivHairstyle, selectedCombination.getImagePath(perspective, mode == CombinationMode.FITTED), true);
            }
        }
    }
    
    /**
     * Replaces colorSettings with the project's stored parameters for this perspective and loads
     * the preview photo. It then sets the photo's matrix or mirroring from the overlay transform
     * and applies the colour filter. Because it reads that transform, setProject and
     * setPerspective run it after refreshHairstyle.
     */
    private void refreshPicture()
    {
		if ((project != null) && (perspective != 0))
        {
        	if (!project.hasSlotData(perspective)) return;
        	
            io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
 

			// Perspective 1 reads colour A, 2 reads B, any other reads D.
			colorSettings = !project.hasSlotData(perspective) ? null : (perspective == 1 ? realm.copyFromRealm(project.getColorizationA()) : perspective == 2 ? realm.copyFromRealm(project.getColorizationB()) : realm.copyFromRealm(project.getColorizationD()));

            // The copies made above are unmanaged, so colorSettings can still be changed after
            // this close and outside a transaction.
            realm.close();

			// If no parameters were read, defaults are used.
			if (colorSettings == null)
        	{
        		colorSettings = new com.syroren.hairsim.model.ColorizationParameters();
        	}

            String imagePath = project.getPreviewPath(mode, perspective);
            ImageLoader imageLoader = HairzappApplication.getInstance().getImageLoader();
            // The view's current width and height go to the loader, together with the one-time
            // refreshPending flag.
            imageLoader.loadImage(ivUserPicture, imagePath, false, getWidth(), getHeight(), refreshPending);

			if (refreshPending)
				refreshPending = false;

			// FITTED mode positions the photo with the overlay transform's matrix. Other modes fit
			// it centred and only mirror it to match the overlay.
			ivUserPicture.setScaleType(mode == CombinationMode.FITTED ? ImageView.ScaleType.MATRIX : ImageView.ScaleType.FIT_CENTER);

			if (mode == CombinationMode.FITTED)
			{
				// onLayout sets this matrix again, using the bitmap's own size.
				ivUserPicture.setImageMatrix(wivHairstyle.transform.toMatrix(getWidth(), getHeight(), getWidth(), getHeight()));
			}
            else
			{
				// bild spiegeln, wenn der hairstyleview gespiegelt ist
				ivUserPicture.setScaleX(wivHairstyle.transform.isFlipped() ? -1.0f : 1.0f);
			}
			applyColorFilter();
            // Requesting layout makes onMeasure take the new aspect ratio and onLayout rebuild the
            // matrices.
            requestLayout();
        }
    }

    public final void forceRefresh()
    {
        refreshPending = true;
        refreshPicture();
    }

    public final boolean isMirrored()
    {
        return wivHairstyle.transform.isFlipped();
    }

    /**
     * Only a real change flips the transform. The photo is then refreshed so its mirroring or
     * matrix follows the overlay.
     */
    public final void setMirrored(boolean mirrored)
    {
        if (wivHairstyle.transform.isFlipped() != mirrored)
        {
            wivHairstyle.transform.flip();
            wivHairstyle.updateMatrix();
            refreshPicture();
        }
    }

    public final Bitmap getPictureBitmap()
    {
        return ImageLoader.getBitmap(ivUserPicture.getDrawable());
    }

    /**
     * After layout, the overlay matrix is rebuilt for the new size. In FITTED mode the photo
     * matrix is also set, mapping the bitmap's size to this view's size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        wivHairstyle.updateMatrix();

        Bitmap bitmap = getPictureBitmap();
        if ((mode == CombinationMode.FITTED) && (bitmap != null))
            ivUserPicture.setImageMatrix(wivHairstyle.transform.toMatrix(bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight()));
    }

    /**
     * Keeps the aspect ratio of the overlay transform, or of the photo when the transform has no
     * size. An unspecified height is derived from the width: width 1080 with aspect 0.75 gives
     * 1080 / 0.75 = 1440. An unspecified width is derived from a bounded height. The frame is then
     * measured with exact specs of that size.
     */
    @Override
    protected void onMeasure(int w, int h)
    {
        int widthMode = MeasureSpec.getMode(w);
        int widthSize = MeasureSpec.getSize(w);
        int heightMode = MeasureSpec.getMode(h);
        int heightSize = MeasureSpec.getSize(h);
        float width = wivHairstyle.transform.getWidth();
        float height = wivHairstyle.transform.getHeight();

        if ((width == 0) && (height == 0))
        {
            Drawable drawable = ivUserPicture.getDrawable();
            if (drawable != null)
            {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                // -1 means the drawable has no intrinsic size, as with a plain colour drawable.
                if ((intrinsicWidth != -1) && (intrinsicHeight != -1))
                {
                    width = intrinsicWidth;
                    height = intrinsicHeight;
                }
            }
        }

        // If both values stay 0, the aspect is NaN, and any size derived from it becomes 0 after
        // the int cast.
        float aspect = width / height;

        if ((heightMode != MeasureSpec.EXACTLY) && (heightMode != MeasureSpec.AT_MOST))
            heightSize = (int) (widthSize / aspect);
        if ((widthMode == MeasureSpec.UNSPECIFIED) && ((heightMode == MeasureSpec.EXACTLY) || (heightMode == MeasureSpec.AT_MOST)))
            widthSize = (int) (heightSize * aspect);

        super.onMeasure(
          MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY)
        );

        // Sets the measured size again, so the computed size holds whatever the frame's own
        // measuring chose.
        setMeasuredDimension(widthSize, heightSize);
    }


    public final com.syroren.hairsim.model.ColorizedHairstyle getCombination()
    {
        return selectedCombination;
    }

    public final int getCombinationId()
    {
        // 0 stands for no selection.
        return (selectedCombination != null) ? selectedCombination.getHairstyleId() : 0;
    }

   	public final void updateMaskImage()
   	{
		int maskId;

		// Perspective 1 picks mask a, 2 picks b, any other picks d; the project's perspective picks the set.
		if (!project.isFemale())
		{
			maskId = (perspective==1) ? R.drawable.mask_men_a : perspective==2 ? R.drawable.mask_men_b : R.drawable.mask_men_d;
		}
		else
			maskId = (perspective==1) ? R.drawable.mask_women_a : perspective==2 ? R.drawable.mask_women_b : R.drawable.mask_women_d;

		// Requires a project. Clears the label, shows the mask in the overlay and resets the
		// overlay. The refresh then applies the project transform and, when a combination is
		// selected, loads its hairstyle image again.
		tvNumber.setText("");
		Bitmap mask = BitmapFactory.decodeResource(getResources(), maskId);
		wivHairstyle.setImageBitmap(mask);
		wivHairstyle.reset();
    	refreshHairstyle();
   	}

	/**
	 * Joined with a hyphen to string tags of this view and of the overlay; it is null until
	 * setTagPrefix runs.
	 */
	private String tagPrefix;

	/**
	 * Shows the hairstyle's tags joined by commas, its image name if there is one, and a prompt,
	 * as an HTML message with a number field. Tags A and B give "A, B", because the substring cuts
	 * the trailing ", ". Pressing OK passes the field to ColorizeDialogClickListener. Needs
	 * hairstyleInfo, which a successful setCombination sets.
	 */
	@OnClick
	public void tvNumberClicked()
	{
		final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
		builder.setTitle("Frisur-Informationen");

		String s = "";

		io.realm.Realm realm = io.realm.Realm.getDefaultInstance();

        for (com.syroren.hairsim.model.Tag t : hairstyleInfo.getTags())
        {
            s = s + t.getName() + ", ";
		}

		if (s.length() > 0)
			s = s.substring(0, s.length() - 2);

		if (hairstyleInfo.getImageName() != null)
			s += " --- " + hairstyleInfo.getImageName();

		s = s+"<br><br><b>"+getContext().getString(R.string.bfEnterNumber)+"<b>";

		builder.setMessage(Html.fromHtml(s));

        realm.close();

		final EditText numberInput = new EditText(builder.getContext());
		numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setView(numberInput);

		builder.setPositiveButton(android.R.string.ok, new ColorizeDialogClickListener(this, numberInput));
		builder.setNegativeButton(R.string.bCancel,new CancelDialogListener(this));

		// The message view is looked up only after show, when the dialog's views exist. Its link
		// movement makes links in the HTML message clickable.
		final android.support.v7.app.AlertDialog dlg = builder.create();
		dlg.show();
		((TextView)dlg.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}

    /**
     * Requires a project. Sets the photo to the resource chosen by nextDummyImage for the
     * project's isFemale value.
     */
    public final void loadUserPicture()
    {
    	ivUserPicture.setImageBitmap(BitmapFactory.decodeResource(getResources(), HairzappApplication.getInstance().nextDummyImage(project.isFemale())));
    }


/**
 * Resets only the photo's colour settings, not the overlay or its mesh, and applies the filter
 * again.
 */
@Override
public final void reset()
{
	colorSettings.reset();
	applyColorFilter();
}

@Override
public final void adjustSaturation(float delta)
{
	// Each step adds a delta rather than setting a value.
	// Only saturation is clamped, at 0 from below.
	colorSettings.setSaturation(colorSettings.getSaturation()+delta);
	// For example, 0.1 plus a step of -0.2 gives -0.1, which is then set to 0.
	if (colorSettings.getSaturation()<=0) colorSettings.setSaturation(0);
	applyColorFilter();
}

/**
 * Brightness, contrast and temperature have no bounds; the sum is stored as it is.
 */
@Override
public final void adjustBrightness(float delta)
{
	colorSettings.setBrightness(colorSettings.getBrightness()+delta);
	applyColorFilter();
}

@Override
public final void adjustContrast(float delta)
{
	colorSettings.setContrast(colorSettings.getContrast()+delta);
	applyColorFilter();
}

@Override
public final void adjustTemperature(float delta)
{
	colorSettings.setTemperature(colorSettings.getTemperature()+delta);
	applyColorFilter();
}

/**
 * Replaces the photo's filter with a new one built from the current settings; the overlay is not
 * filtered here.
 */
private void applyColorFilter()
{
	ivUserPicture.setColorFilter(new ColorMatrixColorFilter(colorSettings.toColorMatrix()));
}

/**
 * Remembered so onInterceptTouchEvent knows whether a click listener is set.
 */
private OnClickListener clickListener;
@Override
public void setOnClickListener(OnClickListener l)
{
	super.setOnClickListener(l);
	clickListener = l;
}

/**
 * While a click listener is set, every touch is taken from the children and handled by this view,
 * so the buttons inside get no touches. Setting the listener to null lets touches reach the
 * children again.
 */
@Override
public boolean onInterceptTouchEvent(MotionEvent ev)
{
	return clickListener != null;
}


/**
 * Affects only later setTag and refreshHairstyle calls; tags already set are not rewritten.
 */
public final void setTagPrefix(String prefix)
{
	tagPrefix = prefix;
}

/**
 * String tags get the prefix and are also set on the overlay: prefix "left" with tag "x" gives
 * "left-x" on both. Other tags, and any tag set without a prefix, go to this view only.
 */
@Override
public void setTag(Object tag) {
    if (tag instanceof String && tagPrefix != null) {
        super.setTag(tagPrefix + "-" + tag);
        wivHairstyle.setTag(tagPrefix + "-" + tag);
    } else {
        super.setTag(tag);
    }
}


	/**
	 * Opens a dialog with a number field. OK hands the field to NumberEntryClickListener, and
	 * cancel goes to NoOpDialogListener. setMode makes this button visible only for colour
	 * managers.
	 */
	@OnClick
	public void bCMSwitchHairstyleImageClicked()
	{
		final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
		builder.setTitle("Frisuren-Bild wählen");

		final EditText numberInput = new EditText(builder.getContext());
		numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);

		builder.setView(numberInput);

		builder.setPositiveButton(android.R.string.ok, new NumberEntryClickListener(this, numberInput));
		builder.setNegativeButton(R.string.bCancel, new NoOpDialogListener(this));

		final android.support.v7.app.AlertDialog dlg = builder.create();
		dlg.show();

	}
}
