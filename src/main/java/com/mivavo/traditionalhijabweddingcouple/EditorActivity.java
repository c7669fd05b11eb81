/*
 * Lets the user place two photos behind a frame overlay, fit each one by touch, and pass a
 * snapshot of the result to the next screen. addImageMen and addImageWoman set pickTarget and
 * launch a square cropper. onActivityResult shows the cropped result in manView or womanView and
 * sets the static selectedGender, which tells onTouch whose matrix a drag, pinch or twist on
 * frameView changes. Request codes 3 and 4 instead store the picked image in ImageHolder and open
 * a crop dialog, where gesture detectors position it under an oval template. nextClick snapshots
 * frameContainer into the application object, possibly after an interstitial.
 */
package com.mivavo.traditionalhijabweddingcouple;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.mivavo.traditionalhijabweddingcouple.gestures.MoveGestureDetector;
import com.mivavo.traditionalhijabweddingcouple.gestures.RotateGestureDetector;
import com.mivavo.traditionalhijabweddingcouple.util.CropUtils;
import com.mivavo.traditionalhijabweddingcouple.util.ImageHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Registered as the touch listener of frameView only, so the photos underneath are moved by
 * touching the frame overlay.
 */
public class EditorActivity extends AppCompatActivity implements View.OnTouchListener {
	
	ImageView womanView, manView, frameView;
	RelativeLayout frameContainer;
	
	ImageView activeView, unusedView;
	
	ImageHolder imageHolder;
 	
	/**
	 * Each photo has a live matrix and a copy saved when a gesture starts. Moves rebuild the live
	 * one from the saved copy, so motion is measured from touch-down and does not pile up across
	 * events.
	 */
	private Matrix womanMatrix = new Matrix();
	private Matrix manMatrix = new Matrix();
	private Matrix savedWomanMatrix = new Matrix();
	private Matrix savedManMatrix = new Matrix();
		
	/**
	 * Static, so it outlives this activity instance. 0 means no photo is chosen and touches move
	 * nothing, 1 targets the man photo and 2 the woman photo. It also picks the ImageHolder slot
	 * in the crop dialog.
	 */
	static int selectedGender;
	
	/**
	 * Set in openCropDialog and recycled once the crop button has stored its result.
	 */
	Bitmap sourceBitmap, scaledBitmap;
	Dialog cropDialog;
	private ImageView cropImage;
	private ImageView cropFaceTemplate;
	private Button cropButton;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Size of scaledBitmap, used to find the pivot at its centre when the crop matrix is rebuilt.
	 */
	private float imageHeight, imageWidth;
	/**
	 * Template size passed to CropUtils.cropToTemplate. It comes from the decoded drawable unless
	 * the screen is 320x480.
	 */
	private int faceWidth, faceHeight;
	
	// The 3 states (events) which the user is trying to perform
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	private int touchMode = NONE;
	// these PointF objects are used to record the point(s) the user is touching
	    private PointF startPoint = new PointF();
	    private PointF midPoint = new PointF();
	    /**
	     * Finger spacing when the second finger went down. Pinch scale is the current spacing
	     * divided by this.
	     */
	    private float oldDistance = 1f;
	    
	    private float oldRotation = 0.0f;
	    private float newRotation = 0.0f;
	    /**
	     * Non-null only after ACTION_POINTER_DOWN and until a finger lifts. Rotation in
	     * ACTION_MOVE is applied only while it is set.
	     */
	    private float[] touchCoords = null;
	    float dx, dy;

	    
	/**
	 * Crop-dialog transform, rebuilt from frameScale, frameRotation and frameTranslateX/Y on every
	 * touch of the crop image.
	 */
	private Matrix frameMatrix = new Matrix();
	/**
	 * Starting zoom of the crop image. ScaleListener keeps it between 0.1 and 10.
	 */
	private float frameScale = 0.80f;
	private float frameRotation = 0.0f;
	private float frameTranslateX = 0.0f, frameTranslateY = 0.0f;
	private ScaleGestureDetector scaleDetector;
	private RotateGestureDetector rotateDetector;
	private MoveGestureDetector moveDetector;
	
	/**
	 * 1 for the man view, 2 for the woman view. It is kept in a field so the cropper's result,
	 * which arrives later in onActivityResult, reaches the right view.
	 */
	private int pickTarget = 0;
	
	private FrameLayout adContainer;
	private AdView adView;
	private YunnikahApplication app;
	
	
	  /**
	   * Converts the screen width from pixels to dp for the anchored adaptive banner. For example,
	   * 1080 px at density 3.0 gives 360.
	   */
	  private AdSize createAdSize() {
		    Display display = getWindowManager().getDefaultDisplay();
		    DisplayMetrics outMetrics = new DisplayMetrics();
		    display.getMetrics(outMetrics);

		    float widthPixels = outMetrics.widthPixels;
		    float density = outMetrics.density;
		    int adWidth = (int) (widthPixels / density);
		    
		    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		  }
	  
	  
	/**
	 * Reads app.getFrameBitmap(), so it must run after app is assigned and after setContentView.
	 * onCreate keeps that order.
	 */
	private void setupViews(){          
        womanView = findViewById(R.id.ivWoman);
        manView = findViewById(R.id.ivMan);
        frameView = findViewById(R.id.ivFrame);
        frameContainer = findViewById(R.id.frameContainer);        

        frameView.setOnTouchListener(this);
        
        frameView.setImageBitmap(app.getFrameBitmap());
        
        adContainer = findViewById(R.id.adViewContainer);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);
        
        loadAd();
        
	}	
	
	private void loadAd() {
		
    	AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
    	
    	// The banner's size is set here, before the request is loaded.
    	adView.setAdSize(createAdSize());
        adView.loadAd(adRequest);
		
	}	
	
	/** Determine the midpoint between the first two fingers */
    private void computeMidpoint(PointF point, MotionEvent event) {
        // Reads pointer indices 0 and 1, so callers need at least two fingers down. The same holds
        // for computeRotation and computeSpacing.
        point.set((event.getX(0) + event.getX(1)) / 2,
                  (event.getY(0) + event.getY(1)) / 2);
    }

    /** Determine the angle, in degrees, of the line through the first two fingers */
    private float computeRotation(MotionEvent event) {
        // atan2 of the vector from finger 1 to finger 0, in degrees from -180 to 180. Finger 0 at
        // (100,100) and finger 1 at (0,0) give 45.
        double dx = (event.getX(0) - event.getX(1));
        double dy = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(dy, dx);
        return (float)Math.toDegrees(radians);
    }

    /** Determine the space between the first two fingers */
    private float computeSpacing(MotionEvent event) {
        // Euclidean distance. A 30 by 40 pixel offset gives 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
 
     
    
    /**
     * Crops to a 1:1 aspect with guidelines shown. The result comes back under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE, and pickTarget 1 routes it to manView.
     */
    public void addImageMen(View view) {
    	pickTarget = 1;
    	
    	CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(this);
    }
    
    /**
     * Same as addImageMen, but pickTarget 2 routes the result to womanView.
     */
    public void addImageWoman(View view) {
    	pickTarget = 2;
    	
    	CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(this);
    }
    
    public void backClick(View view) {
    	onBackPressed();
    }
    
    /**
     * Expects selectedGender to be set and the matching ImageHolder slot to hold a bitmap, since
     * both are read below. The dialog fills the width, shows the image scaled to cover the screen
     * under the face template, and lets gestures position it before cropping.
     */
    public void openCropDialog() {    	
    	cropDialog = new Dialog(this);
    	cropDialog.setTitle("Crop Image");
    	cropDialog.setContentView(R.layout.dialog_crop);
    	
		android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
		lp.copyFrom(cropDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		cropDialog.getWindow().setAttributes(lp);
    	
    	cropImage = cropDialog.findViewById(R.id.cp_img);
    	cropFaceTemplate = cropDialog.findViewById(R.id.cp_face_template);
    	
    	cropButton = cropDialog.findViewById(R.id.bt_crop);
    	cropButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				
				// The drawing caches capture what the two views show now, including the image
				// matrix the gestures applied. Those renders, plus the face size, go to
				// cropToTemplate.
				cropImage.buildDrawingCache(true);
				cropImage.setDrawingCacheEnabled(true);

				cropFaceTemplate.buildDrawingCache(true);
				cropFaceTemplate.setDrawingCacheEnabled(true);
				
				Bitmap croppedBitmap = CropUtils.cropToTemplate(cropImage.getDrawingCache(true),
						cropFaceTemplate.getDrawingCache(true), faceWidth, faceHeight);
				
				cropImage.setDrawingCacheEnabled(false);
				cropFaceTemplate.setDrawingCacheEnabled(false);
				
				// selectedGender 1 writes the man slot and view. Any other value writes the woman
				// slot and view.
				if(selectedGender==1) {
					imageHolder.setManBitmap(croppedBitmap);
					manView.setImageBitmap(imageHolder.getManBitmap());					
				
				}else {
					
					imageHolder.setWomanBitmap(croppedBitmap);
					womanView.setImageBitmap(imageHolder.getWomanBitmap());

				}
				
				cropDialog.dismiss();
				
				// Both holder slots have already moved on to croppedBitmap, so the source bitmap
				// and its scaled copy are recycled.
				sourceBitmap.recycle();
				scaledBitmap.recycle();
			}
		});
    	
    	cropImage.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				
				// Every event goes to all three detectors, whose listeners update frameScale,
				// frameRotation and the translation before the matrix is rebuilt.
				scaleDetector.onTouchEvent(event);
				rotateDetector.onTouchEvent(event);
				moveDetector.onTouchEvent(event);
				
				// Centre of the image after scaling. With imageWidth 1080 and frameScale 0.8, px
				// is 432.
				float px = imageWidth * frameScale / 2;
				float py = imageHeight * frameScale / 2;

				// Scale, then rotate about the scaled centre, then translate by frameTranslate
				// minus that centre. The image centre therefore lands at (frameTranslateX,
				// frameTranslateY) in view coordinates.
				frameMatrix.reset();
  				frameMatrix.postScale(frameScale, frameScale);
  				frameMatrix.postRotate(frameRotation, px, py);
  				frameMatrix.postTranslate(frameTranslateX - px, frameTranslateY - py);
  				
				((ImageView) v).setImageMatrix(frameMatrix);
				
				return true;
			}
		});
    	
    	DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		screenHeight = displaymetrics.heightPixels;
		screenWidth  = displaymetrics.widthPixels;

		Bitmap faceTemplate = BitmapFactory.decodeResource(getResources(), R.drawable.face_oval);
		
		faceWidth  = faceTemplate.getWidth();
		faceHeight = faceTemplate.getHeight();
		
		// Only a 320x480 screen gets a fixed 218x300 template, scaled and set on the template
		// view. Other screens keep the drawable's decoded size.
		if((screenWidth == 320) && (screenHeight == 480)){			
			
			faceWidth = 218;
			faceHeight = 300;
			
			Bitmap scaledFaceTemplate = Bitmap.createScaledBitmap(faceTemplate, 
					faceWidth, faceHeight, true);
			
			cropFaceTemplate.setImageBitmap(scaledFaceTemplate);
		}
		
		if(selectedGender==1) {
			sourceBitmap = imageHolder.getManBitmap();
		}else {
			sourceBitmap = imageHolder.getWomanBitmap();
		}

		// Picks the larger of the width and height ratios, so the image covers the screen in both
		// directions. A 1000x500 source on a 1080x1920 screen gives ratios 1.08 and 3.84, so it is
		// scaled to 3840x1920.
		float scale1 = (float) screenWidth / (float)sourceBitmap.getWidth() ;
		float scale2 = (float) screenHeight / (float)sourceBitmap.getHeight() ;

		scale1 = scale1 > scale2 ? scale1 : scale2;
		
		imageHeight = sourceBitmap.getHeight() * scale1;
		imageWidth  = sourceBitmap.getWidth() * scale1;
		
		scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)imageWidth, (int)imageHeight, true);
		
		cropImage.setImageBitmap(scaledBitmap);
		
		// Shows the image at the starting frameScale before any touch rebuilds the matrix.
		frameMatrix.postScale(frameScale, frameScale);
		cropImage.setImageMatrix(frameMatrix);

		// The detectors are created before show(), so they exist by the time the crop touch
		// listener can fire.
		scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
		
		rotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
		moveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
		
    	cropDialog.show();		
    }  
    
    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
    	@Override
    	public boolean onRotate(RotateGestureDetector detector) {
    		// Subtracts each detector delta, so frameRotation turns the opposite way to the sign
    		// of the reported delta.
    		frameRotation -= detector.getRotationDegreesDelta();    		
    		return true;
    	}
	}
    
	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			PointF pointF = detector.getFocusDelta();
			// Adds the focus movement since the last event, accumulating the drag into the
			// image-centre position.
			frameTranslateX += pointF.x;
			frameTranslateY += pointF.y;
			return true;
		}
	}
	
	/**
	 * Responsible for zooming the pictures
	 */
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Multiplies by the step factor, then clamps. 0.8 × 1.5 gives 1.2, while 9 × 1.5 =
			// 13.5 is cut to 10.
			frameScale *= detector.getScaleFactor();
			frameScale = Math.max(0.1f, Math.min(frameScale, 10.0f));
			return true;
		}
	}
	
    
    public void nextClick(View view) {
    	
    	// The preview is built from frameContainer's drawing cache while caching is enabled.
    	// Caching is turned off again at the end of this method.
    	frameContainer.setDrawingCacheEnabled(true);
    	Bitmap preview = Bitmap.createBitmap(frameContainer.getDrawingCache());
    	app.setStickerPreview(preview);
    	
    	InterstitialAd interstitial = app.getInterstitialAd();
        // If an interstitial is ready, StickerActivity starts only when it closes. Otherwise it
        // starts at once.
        if (interstitial.isLoaded()) {            
        	interstitial.setAdListener(new AdListener(){
        				
        				@Override
        				public void onAdClosed() {																			
        					super.onAdClosed();
        					startActivity(new Intent(EditorActivity.this, StickerActivity.class));
        				}
        		
            });
        	interstitial.show();
            
        } else {
        	startActivity(new Intent(EditorActivity.this, StickerActivity.class));
        }
    	
    	overridePendingTransition(R.anim.in, R.anim.out);
    	
    	frameContainer.setDrawingCacheEnabled(false);
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Bitmap bitmap = null;
        // Results that are neither OK nor the cropper's error code are ignored.
        if(resultCode != RESULT_OK && resultCode != CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
        	return;
        }

        // Codes 3 and 4 load the picked image into the man and woman slot respectively and open
        // the crop dialog. The cropper's own code updates a view directly.
        switch(requestCode) {
        	case 3: 
        		
        		// Set before openCropDialog, which reads it to pick the holder slot.
        		selectedGender = 1;
        		
        		Uri pickedImage = data.getData();
            	
            	try {
	            	bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedImage);
            		
	            	// Re-encodes the image to PNG in memory and decodes it again. The holder
	            	// stores this decoded bitmap, not the one from the content resolver.
	            	ByteArrayOutputStream bos = new ByteArrayOutputStream();
		            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		            InputStream in = new ByteArrayInputStream(bos.toByteArray());
		            
		            bitmap = BitmapFactory.decodeStream(in);
	            	
	            	imageHolder.setManBitmap(bitmap);
					
					openCropDialog();
					
            	} catch (IOException e) {
					e.printStackTrace();
				}	
            	
            	break;
                
            case 4: 
            	
            	// Woman-slot version of case 3.
            	selectedGender = 2;

            	Uri pickedImage2 = data.getData();
            	
            	try {
	            	bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedImage2);
            		
	            	ByteArrayOutputStream bos = new ByteArrayOutputStream();
		            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		            InputStream in = new ByteArrayInputStream(bos.toByteArray());
		            
		            bitmap = BitmapFactory.decodeStream(in);
	            	
					imageHolder.setWomanBitmap(bitmap);
					
					openCropDialog();
					
            	} catch (IOException e) {
					e.printStackTrace();
				}
            	
            	break;
                
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
            	
            	CropImageView.CropResult result = CropImage.getActivityResult(data);
            	
            	if (resultCode == RESULT_OK) {
                    // If loading from the Uri throws, bitmap stays null and that null is what the
                    // target view receives.
                    Uri resultUri = result.getUri();
                    try {
						bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
					} catch (IOException e) {
						e.printStackTrace();
					}
                    
                    // pickTarget picks the view, and selectedGender is set to match, so later
                    // touches on the frame move this photo.
                    if(pickTarget==1) {
                    	selectedGender = 1;
                    	manView.setImageBitmap(bitmap);
                    }
                    
                    if(pickTarget==2) {
                    	selectedGender = 2;
                    	womanView.setImageBitmap(bitmap);
                    }
                    
                    
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(this, "Could not crop: " + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            	
            	break;
        }
    }
    
    @Override
	public void onBackPressed() {
    	// super finishes the activity first. The application is then asked to load an
    	// interstitial, and the current one is shown if it is ready.
    	super.onBackPressed();
    	
    	app.loadInterstitial();
    	
    	InterstitialAd interstitial = app.getInterstitialAd();
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener(){
            	
            	@Override
            	public void onAdClosed() {											
            		super.onAdClosed();
            		// When an interstitial is shown, the back transition runs only after it
            		// closes.
            		overridePendingTransition(R.anim.rightin, R.anim.rightout);
            	}
        		
            });
            
        } else {
        	overridePendingTransition(R.anim.rightin, R.anim.rightout);
        }
	}


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editor);
                
        
        // Assigned before setupViews, which reads the frame bitmap from it.
        app = (YunnikahApplication)getApplication();
        app.loadInterstitial();
        
        imageHolder = ImageHolder.getInstance();                
        
        setupViews();
    }
	
	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
    
    	// With no photo chosen, no matrix changes, but the event is still consumed below.
    	if(selectedGender == 0) {
    		activeView = unusedView;
    	}else if(selectedGender == 1){
		
		    // Handle touch events here...
		
		    switch (event.getAction() & MotionEvent.ACTION_MASK) {
		    case MotionEvent.ACTION_DOWN:
		        // The drag baseline is the matrix and finger position at touch-down. touchCoords
		        // is cleared, so no rotation happens during a one-finger drag.
		        savedManMatrix.set(manMatrix);
		        startPoint.set(event.getX(), event.getY());
		        touchMode = DRAG;
		        touchCoords = null;
		        break;
		    case MotionEvent.ACTION_POINTER_DOWN:
		        // A second finger closer than 10 px leaves the mode unchanged. This keeps a tiny
		        // oldDistance from producing a huge scale ratio.
		        oldDistance = computeSpacing(event);
		        if (oldDistance > 10f) {
		            savedManMatrix.set(manMatrix);
		            computeMidpoint(midPoint, event);
		            touchMode = ZOOM;
		        }
		
		        // Marks that two fingers are down, which enables rotation in ACTION_MOVE.
		        touchCoords = new float[4];
		        touchCoords[0] = event.getX(0);
		        touchCoords[1] = event.getX(1);
		        touchCoords[2] = event.getY(0);
		        touchCoords[3] = event.getY(1);
		        
		        // Baseline angle, so later moves rotate by the change from this value.
		        oldRotation = computeRotation(event);
		        break;
		    case MotionEvent.ACTION_UP:
		        frameView.setAlpha(255);
		        // Lifting any finger ends the gesture. Moves are then ignored until a new
		        // ACTION_DOWN.
		        touchMode = NONE;
		        touchCoords = null;
		        break;
            
		    case MotionEvent.ACTION_POINTER_UP:
		        frameView.setAlpha(255);
		        touchMode = NONE;
		        touchCoords = null;		        
		        break;
		
		    case MotionEvent.ACTION_MOVE:
		        if (touchMode == DRAG) {
		            frameView.setAlpha(200);
		            // Applies the total offset from touch-down to the saved matrix. A start at
		            // (100,200) and a finger now at (130,180) give a translation of 30, -20.
		            manMatrix.set(savedManMatrix);
		            dx = event.getX() - startPoint.x; // create the translation
		            dy = event.getY() - startPoint.y;
		            manMatrix.postTranslate(dx, dy);
		        } else if (touchMode == ZOOM) {
		            frameView.setAlpha(200);
		            
		            float newDist = computeSpacing(event);
		            if (newDist > 10f) {
		                // Ratio of the current spacing to the starting spacing, applied about the
		                // starting midpoint. 100 px growing to 150 px scales by 1.5.
		                float scale = (newDist / oldDistance);
		                manMatrix.set(savedManMatrix);
		                manMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
		            }
		
		            // Rotates by the angle change since the second finger went down, about the
		            // view's centre. Moving from 30° to 45° rotates by 15°.
		            if (touchCoords != null && event.getPointerCount() == 2) {
		            	newRotation = computeRotation(event);
		            	float r = newRotation - oldRotation;
		                manMatrix.postRotate(r, manView.getMeasuredWidth() / 2, manView.getMeasuredHeight() / 2);
		            }
		        }
		        break;
		    }
		    // The matrix is reapplied after every event, whatever the action.
		    manView.setImageMatrix(manMatrix);
    	}else if(selectedGender == 2) {
    	
    	    // Handle touch events here...
    	
    	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
    	    // Same gesture handling as the man branch, applied to womanMatrix and womanView.
    	    case MotionEvent.ACTION_DOWN:
    	        savedWomanMatrix.set(womanMatrix);
    	        startPoint.set(event.getX(), event.getY());
    	        touchMode = DRAG;
    	        touchCoords = null;
    	        break;
    	    case MotionEvent.ACTION_POINTER_DOWN:
    	        oldDistance = computeSpacing(event);
    	        if (oldDistance > 10f) {
    	            savedWomanMatrix.set(womanMatrix);
    	            computeMidpoint(midPoint, event);
    	            touchMode = ZOOM;
    	        }
    	
    	        touchCoords = new float[4];
    	        touchCoords[0] = event.getX(0);
    	        touchCoords[1] = event.getX(1);
    	        touchCoords[2] = event.getY(0);
    	        touchCoords[3] = event.getY(1);
    	        
    	        oldRotation = computeRotation(event);
    	        break;
    	    case MotionEvent.ACTION_UP:
    	        frameView.setAlpha(255);
    	        touchMode = NONE;
    	        touchCoords = null;
      	        break;
                
    	    case MotionEvent.ACTION_POINTER_UP:
		        frameView.setAlpha(255);
    	        touchMode = NONE;
    	        touchCoords = null;
    	        break;
    	
    	    case MotionEvent.ACTION_MOVE:
    	        if (touchMode == DRAG) {
    	            frameView.setAlpha(200);
    	            womanMatrix.set(savedWomanMatrix);
    	            dx = event.getX() - startPoint.x; // create the translation
    	            dy = event.getY() - startPoint.y;
    	            womanMatrix.postTranslate(dx, dy);
    	        } else if (touchMode == ZOOM) {
		            frameView.setAlpha(200);
    	            
    	            float newDist = computeSpacing(event);
    	            if (newDist > 10f) {
    	                float scale = (newDist / oldDistance);
    	                womanMatrix.set(savedWomanMatrix);
    	                womanMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
    	            }
    	
    	            if (touchCoords != null && event.getPointerCount() == 2) {
    	            	newRotation = computeRotation(event);
    	            	float r = newRotation - oldRotation;
    	                womanMatrix.postRotate(r, womanView.getMeasuredWidth() / 2, womanView.getMeasuredHeight() / 2);
    	            }
    	        }
    	        break;
    	    }
    	    // The woman branch applies its matrix after every event in the same way.
    	    womanView.setImageMatrix(womanMatrix);
    		
    	}
    	
		// Consuming every event keeps frameView receiving the rest of each gesture.
		return true;
	}
}
