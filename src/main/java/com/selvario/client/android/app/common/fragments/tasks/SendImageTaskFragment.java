/*
 * Runs a challenge step in which the user picks a gallery image or takes a photo or selfie, then
 * sends it. onCreate derives the mode from the task operator and reads an optional geolocation
 * parameter. When that parameter is present, a location client is built, connected in onStart, and
 * the map shows the target pin plus a tinted marker that follows location updates. The action
 * button drives a two-step flow held in currentStep: at step 1 it launches the gallery or the
 * camera (a geolocated photo only once the position validates), and results arrive in
 * onActivityResult and move to step 2. At step 2 it starts a SendImageTask whose success finishes
 * the challenge, while removing the image returns to step 1.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selvario.client.android.app.common.SelvarioClientApplication;
import com.selvario.client.android.app.common.R;
import com.selvario.client.android.app.common.activities.ChallengeActivity;
import com.selvario.client.android.app.common.helpers.TaskHelper;
import com.selvario.client.android.app.common.helpers.TaskIdHelper;
import com.selvario.client.android.app.common.helpers.TaskNamingHelper;
import com.selvario.client.android.app.common.model.constants.ConstantsKt;
import com.selvario.client.android.app.common.tasks.SendImageTask;
import com.selvario.client.android.app.common.utils.BitmapUtils;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.client.android.app.common.utils.VersionUtils;
import com.selvario.client.android.app.common.utils.ViewAnimationUtils;

import es.bellalia.citius.hmb.model.Geolocation;
import es.bellalia.citius.hmb.model.Operator;
import es.bellalia.citius.hmb.model.StringType;
import es.bellalia.citius.hmb.model.Task;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SendImageTaskFragment extends ChallengeFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {

	/**
	 * Request codes passed to requestPermission and matched again in onPermissionRequestResult to
	 * resume the camera or the location connection.
	 */
	private static final int REQUEST_PERMISSION_CAMERA = 118;
	private static final int REQUEST_LOCATION_PERMISSION = 119;

	private TextView description;
    private ImageView iv;
    private TextView taskbutton;
    private LinearLayout optionsarea;
    private LinearLayout maplayout;
    /**
     * Set only by openCamera, so removeSelectedImage deletes the file only when it was created for
     * a capture and never when it came from the gallery.
     */
    private boolean cleanImageOnExit = false;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Target position read from the task's "geolocation" parameter; null means the task is not
     * geolocated, and hasGeolocation tests exactly this.
     */
    private Geolocation geolocation = null;
    /**
     * Latest known device position, from getLastLocation or from onLocationChanged; null until the
     * first fix arrives.
     */
    private Location mLocation;
    private GoogleMap googleMap = null;
    private Marker userMarker = null;

    private Uri selectedImageURI;
    private File pictureFile;
    /**
     * Holds one of SEND_IMAGE, TAKE_PIC or TAKE_SELFIE, or stays 0 when the operator matches none
     * of them, in which case step 1 does nothing.
     */
    private int type;
    /**
     * These values serve both as mode values for type and as request codes for
     * startActivityForResult.
     */
    private static final int SEND_IMAGE = 91;
    private static final int TAKE_PIC = 92;
    private static final int TAKE_SELFIE = 93;

    /**
     * Static, so one Paint is shared by every instance; generateMarker sets its filter again on
     * each call.
     */
    private static Paint markerPaint;

    /**
     * 1 means no image is chosen yet and the button acquires one; 2 means an image is ready and
     * the button sends it.
     */
    private int currentStep = 1;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Task task = getTaskContext().getTask();
        Operator operator = getTaskContext().getTask().getOperator();
        if(ConstantsKt.eq(operator, ConstantsKt.getOPER_IMAGE_SENDIMAGE())) {
            type = SEND_IMAGE;
        } else if(ConstantsKt.eq(operator, ConstantsKt.getOPER_MOBILE_TAKEPHOTO())) {
            type = TAKE_PIC;
        } else if(ConstantsKt.eq(operator, ConstantsKt.getOPER_MOBILE_TAKESELFIE())) {
            type = TAKE_SELFIE;
        }

        currentStep = 1;

        // Scans all parameters; if several are named "geolocation", the last one wins.
        for(int i = 0; i < task.getParameterValue().size(); i++) {
            if(task.getParameterValue().get(i).getNamedParameter().getWfontology_Name().equals("geolocation")) {

                geolocation = (Geolocation) task.getParameterValue().get(i).getNamedParameterValue();
            }
        }

        // check for geolocation
        if(hasGeolocation() && mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

	@Override
	public void onStart() {
		super.onStart();
		
		// connect location services if needed
		if(hasGeolocation() && currentStep == 1) {
			doConnectLocationServices();

			maplayout.setVisibility(View.VISIBLE);
			((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.activity_challenge_sendimg_map_fragment)).getMapAsync(this);
		}
	}
	
    @Override
    public void onStop() {
    	// disconnect location services
        if (mGoogleApiClient != null) {
            // Updates are removed only while connected, since the listener could only have been
            // registered after onConnected.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                mGoogleApiClient.disconnect();
            }
        }
		super.onStop();
    }
    
	private void doConnectLocationServices() {
		// check for permissions (Android 6)
    	if(VersionUtils.isAndroid6()) {
    		// Holding either location permission is enough; the request asks for fine location
    		// only, and onPermissionRequestResult calls this method again after the grant so that
    		// the connect below runs.
    		if(!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
				this.requestPermission(REQUEST_LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION, "");
				// wait until permission granted
				return;
    		}
			this.mGoogleApiClient.connect();
    	} else {
			this.mGoogleApiClient.connect();
    	}
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // May return null when no fix is cached; updateCurrentPositionMarker then does nothing
        // until onLocationChanged supplies a position.
        mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        updateCurrentPositionMarker();

		// Continuous updates are requested only when there is no position yet or the cached one
		// fails validation, so a good last fix avoids tracking altogether.
		if(mLocation == null || !TaskHelper.validateGeoPosition(getContext(), getTaskContext().getTask(), mLocation, geolocation)) {
        	LocationRequest mLocationRequest = LocationRequest.create();
        
        	mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        	// Asks for a fix about every 5000 ms but accepts updates as often as every 1000 ms
        	// when other apps obtain them.
        	mLocationRequest.setInterval(5000);
        	mLocationRequest.setFastestInterval(1000);
        
        	LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // keep the latest position and move the user's marker
        mLocation = location;
        updateCurrentPositionMarker();
    }

    private void updateCurrentPositionMarker() {
        // Both the map and a position are needed; whichever arrives second draws the marker, since
        // onMapReady does not call this method.
        if(mLocation != null && googleMap != null) {
            LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            // The marker is created once and then only moved, so repeated updates never stack
            // markers.
            if(userMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(generateMarker());
                userMarker = googleMap.addMarker(markerOptions);
            } else {
                userMarker.setPosition(latLng);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        try {
            googleMap = map;

            // Updates the location and zoom of the MapView
            MapsInitializer.initialize(getActivity());

            // Assumes geolocation is set, which onStart guarantees before calling getMapAsync;
            // zoom level 15 frames the target pin at street scale.
            LatLng latLng = new LatLng(geolocation.getLatitude(), geolocation.getLongitude());
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
            // Add pin
            MarkerOptions markerOptions = new MarkerOptions().position(latLng);
            googleMap.addMarker(markerOptions);
            googleMap.animateCamera(cameraUpdate);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only a toast is shown; the user can still pick or capture, but a geolocated photo stays
        // blocked while mLocation is null.
        Toast.makeText(getActivity(), R.string.task_get_position_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = autoInflateJava(inflater, R.layout.fragment_challenge_send_image, container, false);

        Task task = getTaskContext().getTask();

        // Sets a name at once; the block further down overrides it by mode when the translated
        // task name is empty.
        ChallengeActivity.Companion.from(this).setChallengeName(TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

        String desc = "";

        // A non-empty "pictureDescription" parameter becomes the text; an empty value keeps the
        // earlier one.
        for(int i = 0; i < task.getParameterValue().size(); i++) {
            if(task.getParameterValue().get(i).getNamedParameter().getWfontology_Name().equals("pictureDescription")) {
                StringType aux = (StringType) task.getParameterValue().get(i).getNamedParameterValue();
                if(!StringUtils.isEmpty(aux.getStringValue())) {
                    desc = aux.getStringValue();
                }
            }
        }

        // use the task description when there is no picture description or the task is geolocated
        if(desc.length() <= 0 || hasGeolocation()) {
            desc = ModelUtilsKt.getTranslatedDescription(task, getContext());
        }

        // show description
        description = (TextView) view.findViewById(R.id.activity_challenge_description);
        if(desc != null && desc.length() > 0) {
            description.setText(desc.trim());
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        taskbutton = (TextView) view.findViewById(R.id.activity_challenge_action_button_text);
        
        // map area
        maplayout = (LinearLayout) view.findViewById(R.id.activity_challenge_sendimg_map);

        // Fallback titles: a geolocated TAKE_PIC gets its own geopicture name, and an unmatched
        // type keeps the name set above.
        if("".equals(ModelUtilsKt.getTranslatedName(task, getContext()))) {
            if(type == SEND_IMAGE) {
                ChallengeActivity.Companion.from(this).setChallengeName(R.string.task_send_image_name);
            } else if(type == TAKE_PIC) {
                if (hasGeolocation()) {
                    ChallengeActivity.Companion.from(this).setChallengeName(R.string.task_take_geopicture_name);
                } else {
                    ChallengeActivity.Companion.from(this).setChallengeName(R.string.task_take_picture_name);
                }
            } else if(type == TAKE_SELFIE) {
                ChallengeActivity.Companion.from(this).setChallengeName(R.string.task_take_selfie_name);
            }
        }

        // Needs taskbutton, which is assigned just above; calling it earlier would fail on the
        // null view field.
        updateViews(view);

        /* Send button */
        view.findViewById(R.id.activity_challenge_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionButtonClick();
            }
        });

        // pre-selected image / taken picture
        iv = (ImageView) view.findViewById(R.id.activity_challenge_sendimg_img);

        // options (row with remove button)
        optionsarea = (LinearLayout) view.findViewById(R.id.activity_challenge_sendimg_menu);

        ((ImageButton) view.findViewById(R.id.activity_challenge_sendimg_menu_remove)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeSelectedImage();
			}
		});

        return view;
    }

    private void updateViews() {
        updateViews(null);
    }

    /**
     * Only the button label depends on step and mode; the same capture label is used for photos
     * and selfies.
     */
    private void updateViews(View view) {
        if(view == null) {
            view = getView();
        }
        if (currentStep == 1) {
                if (type == SEND_IMAGE) {
					taskbutton.setText(getString(R.string.task_send_image_gallery_button));
                } else if (type == TAKE_PIC) {
					taskbutton.setText(R.string.task_take_picture_button);
                } else if (type == TAKE_SELFIE) {
					taskbutton.setText(R.string.task_take_picture_button);
                }
        } else {
			taskbutton.setText(getString(R.string.task_send_image_button));
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // openCamera always launches with TAKE_PIC, so selfies also arrive here under that code;
        // the TAKE_SELFIE case is matched as well.
        switch(requestCode) {
            case SEND_IMAGE:
                if(resultCode == Activity.RESULT_OK)
                    selectImageFromGalleryResult(data);
                break;
            case TAKE_PIC:
            case TAKE_SELFIE:
                if(resultCode == Activity.RESULT_OK) {
                    try {
                        // The captured file is rewritten in place, rotated when its orientation is
                        // above 0 and then resized with limits of 1000 by 1000, before
                        // takePictureResult shows it through selectedImageURI.
                        int orientation = BitmapUtils.getImageOrientation(pictureFile.getPath());
                        if(orientation > 0) {
                            BitmapUtils.rotateImage(pictureFile.getPath(), orientation);
                        }
                        BitmapUtils.resizeImage(pictureFile.getPath(), 1000, 1000);
                    } catch (Exception ex) {
                        // the picture is used as it is
                    }
                    takePictureResult();
                }
                break;
        }
    }
    
    private void selectImageFromGalleryResult(Intent data) {
        // A null Uri leaves the fragment at step 1 with nothing changed.
        Uri uri = data.getData();
        if (uri != null) {
        	// The gallery item is not owned by this fragment, so it must never be deleted by
        	// removeSelectedImage.
        	cleanImageOnExit = false;
            selectedImageURI = uri;
            
            description.setVisibility(View.GONE);
            maplayout.setVisibility(View.GONE);
            
            optionsarea.setVisibility(View.VISIBLE);
            
            iv.setImageURI(uri);
            iv.setVisibility(View.VISIBLE);

			taskbutton.setText(getString(R.string.task_send_image_button));
            
            currentStep = 2;
            updateViews();
        }
    }

    private void takePictureResult() {
        try {
            description.setVisibility(View.GONE);
            maplayout.setVisibility(View.GONE);

            optionsarea.setVisibility(View.VISIBLE);

            // selectedImageURI was set by openCamera before the capture, so the view reloads the
            // file the camera wrote.
            iv.setImageURI(selectedImageURI);
            iv.setVisibility(View.VISIBLE);

            taskbutton.setText(getString(R.string.task_send_image_button));

            currentStep = 2;
            updateViews();
        } catch(Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.task_open_image_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void removeSelectedImage() {
        // Going back to step 1 makes the button acquire an image again; the map is shown again but
        // location tracking restarts only on the next onStart.
        currentStep = 1;
        if(cleanImageOnExit && selectedImageURI != null) {
            try {
                // pictureFile was assigned together with cleanImageOnExit in openCamera, so it
                // points to the captured file here.
                pictureFile.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The description is restored only when it holds more than three characters, matching the
        // GONE set in onCreateView for empty text.
        if (description.getText().length() > 3) {
            description.setVisibility(View.VISIBLE);
        }
        
        ViewAnimationUtils.hideFadeOutView(getContext(), optionsarea, View.GONE);
        ViewAnimationUtils.hideFadeOutView(getContext(), iv, View.GONE);

        if (hasGeolocation()) {
            maplayout.setVisibility(View.VISIBLE);
        }
        
        updateViews();
    }

    public void onActionButtonClick() {
        if(currentStep == 1) {
            if(type == SEND_IMAGE) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, SEND_IMAGE);
            } else if((type == TAKE_PIC || type == TAKE_SELFIE) && !hasGeolocation()) {
                if(TaskHelper.isCameraAvailable(getActivity())) {
                    doOpenCamera();
                } else {
                    Toast.makeText(getActivity(), R.string.camera_not_available, Toast.LENGTH_SHORT).show();
                }
            } else if((type == TAKE_PIC || type == TAKE_SELFIE) && hasGeolocation()) {
                if(TaskHelper.isCameraAvailable(getActivity())) {
                    if(mLocation != null) {
						if (TaskHelper.shouldCheckPosition(getContext())) {
							boolean checkPosition = TaskHelper.validateGeoPosition(getContext(), getTaskContext().getTask(), mLocation, geolocation);
							if (checkPosition) {
								doOpenCamera();
							} else {
								Toast.makeText(getActivity(), R.string.task_take_geopicture_error, Toast.LENGTH_SHORT).show();
							}
						} else {
							doOpenCamera();
						}
                    } else {
                        Toast.makeText(getActivity(), R.string.task_get_position_unknown, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.camera_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
			// In a live preview challenge, step 2 only shows a toast and never sends.
			if(isLivePreviewChallenge()) {
				Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
				return;
			}
            sendImage();
        }
    }

    private void sendImage() {
        String id = TaskIdHelper.newTaskId("sendImage");
        // The task gets the URI of either the gallery item or the captured file; attach ties it to
        // this fragment so that success reaches onCurrentBackgroundTaskFinishedOk.
        SendImageTask taskSendImage = new SendImageTask(getContext(), id, getTaskContext(), this.selectedImageURI);
        attach(taskSendImage);
        // Styling is applied after attach and before execute, so it is in place when the task
        // runs.
        SelvarioClientApplication.from(getContext()).getFlexConfig().getStyleSelector().getStyle(getTaskContext().getWorkflow()).applyStyleToSendTaskResult(taskSendImage, getTaskContext().getTask());
        taskSendImage.execute();
    }

    private void doOpenCamera() {
        if(VersionUtils.isAndroid6()) {
            if(hasPermission(Manifest.permission.CAMERA)) {
                openCamera();
            } else {
                // The camera opens later in onPermissionRequestResult if the user grants the
                // permission; a denial leaves the fragment at step 1.
                requestPermission(REQUEST_PERMISSION_CAMERA, Manifest.permission.CAMERA, "");
            }
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // get cache dir, and in case of error get internal cache
        File dir = getContext().getExternalCacheDir();
        if(dir == null) {
            dir = getContext().getCacheDir();
        }

        // The name is IMG_, the second-resolution timestamp and a trailing underscore, so two
        // captures within the same second reuse one path.
        File tempFile = new File(dir, "IMG_" + timeStamp + "_");
        pictureFile = tempFile;

        // Android 7+ shares the file through the FileProvider
        if(VersionUtils.isAndroid7()) {
            // On Android 7 and later a content URI from FileProvider, built with the authority
            // string resource, is given to the camera app; older versions pass a plain file URI.
            selectedImageURI = FileProvider.getUriForFile(getContext(), getContext().getString(R.string.authority), tempFile);
        } else {
            selectedImageURI = Uri.fromFile(tempFile);
        }
        cleanImageOnExit = true;

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImageURI);


        // The grant flags let the camera app write to the content URI.
        takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        if(type == TAKE_SELFIE) {
            // ask the camera app for the front camera
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }

        // Always uses the TAKE_PIC code; onActivityResult treats TAKE_PIC and TAKE_SELFIE the same
        // way.
        startActivityForResult(takePictureIntent, TAKE_PIC);
    }

    private boolean hasGeolocation() {
        return geolocation != null;
    }

    private BitmapDescriptor generateMarker() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location);
        // Copies the icon one pixel smaller in each direction, giving a mutable bitmap that the
        // Canvas below can draw into.
        Bitmap bitmap = Bitmap.createBitmap(icon, 0, 0, icon.getWidth() - 1, icon.getHeight() - 1);

        int color = getContext().getResources().getColor(R.color.chall_location_marker);
        // SRC_IN keeps the icon's alpha and replaces its colour, so every visible pixel takes the
        // marker colour.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);

        if (markerPaint == null) {
            markerPaint = new Paint();
            markerPaint.setColorFilter(filter);
        } else {
            markerPaint.setColorFilter(filter);
        }

        Canvas canvas = new Canvas(bitmap);
        // Draws the bitmap onto itself through the filtered paint, tinting it in place before it
        // becomes the marker icon.
        canvas.drawBitmap(bitmap, 0, 0, markerPaint);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    protected void onCurrentBackgroundTaskFinishedOk(Object result) {
        // Called after the SendImageTask started by sendImage completes, and ends the challenge as
        // successful.
        finishOk();
    }

	@Override
	protected void onPermissionRequestResult(int requestCode, String permission, boolean granted) {
		// Only a granted result resumes the pending action; the location case matches just fine
		// location because that is the permission doConnectLocationServices requests.
		if(requestCode == REQUEST_PERMISSION_CAMERA && permission.equals(Manifest.permission.CAMERA) && granted) {
			// on redo
			openCamera();
		} else if(requestCode == REQUEST_LOCATION_PERMISSION && permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && granted) {
			// on redo
			doConnectLocationServices();
		}
	}
}
