/*
 * Shows a check-in target site on a map and lets the user send their current GPS position as the
 * answer to the task. onCreate reads the target site from the "geosite" parameter and builds a
 * Play Services location client. onStart connects that client, asking for location permission
 * first when needed, and requests the map. Location fixes arrive through onConnected and
 * onLocationChanged, which store them in mLocation and move the user's marker. The action button
 * checks mLocation against the site and sends a CheckInReference. The fragment finishes only when
 * the send task reports success.
 */
package com.selvario.client.android.app.common.fragments.tasks;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.selvario.client.android.app.common.tasks.SendLocalCasePropertyResultTask;
import com.selvario.client.android.app.common.utils.ModelUtilsKt;
import com.selvario.client.android.app.common.utils.StringUtils;
import com.selvario.client.android.app.common.utils.TaskUtils;
import com.selvario.client.android.app.common.utils.VersionUtils;

import es.bellalia.citius.hmb.model.CheckInReference;
import es.bellalia.citius.hmb.model.Geolocation;
import es.bellalia.citius.hmb.model.IntegerType;
import es.bellalia.citius.hmb.model.ParameterValue;
import es.bellalia.citius.hmb.model.SiteReference;
import es.bellalia.citius.hmb.model.Task;

/**
 * Checkin Challenge
 * Checkin Case Property:
 * - geosite >> CheckInReferenceType
 * <p>
 * Answer is a CheckInReference
 */
public class CheckInChallengeFragment extends ChallengeFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, OnMapReadyCallback {

    /**
     * Request code passed to requestPermission; onPermissionRequestResult acts only on results
     * carrying this code.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 119;
    private TextView description;

    /**
     * Coordinates of the target site taken from the "geosite" parameter. The location client is
     * built only when this is non-null, so it also decides whether location services run at all.
     */
    private Geolocation geolocation = null;
    /**
     * Latest known device fix, from getLastLocation or from the update stream. It stays null until
     * the first fix, and the action button refuses to check in while it is null.
     */
    private Location mLocation;
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap googleMap = null;
    private Marker userMarker = null;
    private LinearLayout maplayout;

    private String markerTitle = null;
    /**
     * Read from the optional "pub_geo_tolerance_meters" parameter; it stays null when that
     * parameter is absent or is not an IntegerType.
     */
    private Integer geo_tolerance_meters = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The task must already be present in the task context here, because every parameter below
        // is read from it.
        Task task = getTaskContext().getTask();

        // get parameters from task
        ParameterValue geositeParameter = TaskUtils.getParameterByName(task, "geosite");
        // A missing value or a value of the wrong type ends the challenge with a format error, and
        // then no client is built.
        if (geositeParameter == null ||
                geositeParameter.getNamedParameterValue() == null ||
                !(geositeParameter.getNamedParameterValue() instanceof CheckInReference)) {
            // error!
            finishChallengeFormatError();
        } else {
            CheckInReference ref = (CheckInReference) geositeParameter.getNamedParameterValue();
            // Only the site's geolocation and display name are kept. The name later becomes the
            // title of the site marker.
            geolocation = ref.getSiteReference().getGeolocation();
            markerTitle = ref.getSiteReference().getDataName();

            // optional tolerance (would need to add gps accuracy)
            geositeParameter = TaskUtils.getParameterByName(task, "pub_geo_tolerance_meters");
            // The type check leaves the tolerance null for values of any other type, rather than
            // failing the challenge.
            if (geositeParameter != null &&
                    geositeParameter.getNamedParameterValue() != null &&
                    geositeParameter.getNamedParameterValue() instanceof IntegerType) {
                geo_tolerance_meters = ((IntegerType) geositeParameter.getNamedParameterValue()).getIntegerValue();
            }

            // The null check on the client keeps an existing client instead of building a second
            // one with duplicate callbacks.
            if (hasGeolocation()) {
                if (mGoogleApiClient == null) {
                    mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(LocationServices.API)
                            .build();
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Connecting here pairs with the disconnect in onStop, so every visible period gets a
        // fresh connection. maplayout is set in onCreateView, which runs before onStart.
        super.onStart();

        // A connection is started on every start that has a client, paired with the disconnect in
        // onStop.
        doConnectLocationServices();
        //connect the map service and get the location at the same time.
        maplayout.setVisibility(View.VISIBLE);
        ((SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.activity_challenge_checkin_map_fragment))
                .getMapAsync(this);
    }

    @Override
    public void onStop() {
        // Updates are removed before disconnecting because the fused API needs a connected client.
        // A client that never connected, for example while permission is pending, is left alone.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Connects the location client unless location permission is missing. In that case it asks for
     * fine location and stops there; onPermissionRequestResult calls this method again once the
     * permission is granted.
     */
    private void doConnectLocationServices() {
        // connect to google play services!
        if (mGoogleApiClient == null) return;

        // request permission (if needed)
        if (VersionUtils.isAndroid6()) {
            // Either permission is enough to go on. Only when both are missing is fine location
            // requested.
            if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestPermission(REQUEST_LOCATION_PERMISSION, Manifest.permission.ACCESS_FINE_LOCATION, "");
                return;
            }
        }

        // Success arrives asynchronously in onConnected, and failure arrives in
        // onConnectionFailed.
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Gets the cached fix first so the marker can appear before any fresh update arrives.
        mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        updateCurrentPositionMarker();
        // Continuous updates are started only when there is no cached fix or the cached fix fails
        // validation against the site. A fix that already validates is kept without updates.
        if (mLocation == null || !TaskHelper.validateGeoPosition(getContext(), getTaskContext().getTask(), mLocation, geolocation)) {
            // High-accuracy updates every 5 s, but accepting fixes as often as every 1 s. They
            // stay active until onStop removes them.
            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY); // HIGH update
            mLocationRequest.setInterval(5000); // Update location every 5 seconds
            mLocationRequest.setFastestInterval(1000);

            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each new fix replaces the previous one, so the check-in always sends the most recent
        // position.
        mLocation = location;
        updateCurrentPositionMarker();
    }

    private void updateCurrentPositionMarker() {
        // Location and map arrive independently and in either order, so whichever arrives second
        // draws the marker.
        if (mLocation == null || googleMap == null) {
            return; // no location available / map
        }

        LatLng userPos = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());

        // The tinted icon is built only the first time. After that the same marker is just moved.
        if (userMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(userPos)
                    .icon(generateMarker());
            // The user's marker is only kept after it is added to the map, so later fixes move it
            // instead of adding new markers.
            userMarker = googleMap.addMarker(markerOptions);
        } else {
            userMarker.setPosition(userPos);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Any exception from map setup is caught and printed. The map then shows no site marker,
        // but the fragment keeps running.
        try {
            // map is ready to be used
            googleMap = map;

            // Initializes the maps library so the factories used below (CameraUpdateFactory) are
            // ready.
            MapsInitializer.initialize(getActivity());

            // set checkin place
            LatLng posCheckinPlace = new LatLng(geolocation.getLatitude(), geolocation.getLongitude());
            // Zoom level 15 centers the camera on the check-in site at roughly street scale.
            CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(posCheckinPlace, 15);
            MarkerOptions markerOptions = new MarkerOptions().position(posCheckinPlace);
            if (!StringUtils.isEmpty(markerTitle)) {
                markerOptions = markerOptions.title(markerTitle);
            }
            // The site marker is added once per map and is never stored. Only the user's marker is
            // tracked in a field.
            googleMap.addMarker(markerOptions);
            googleMap.animateCamera(cameraPosition);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only a short toast is shown. mLocation stays null, so the action button keeps refusing
        // to check in.
        Toast.makeText(getActivity(), R.string.task_checkin_error_gettinglocation, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and sets the challenge name and description. It also keeps
        // maplayout, which onStart makes visible.
        View view = autoInflateJava(inflater, R.layout.fragment_challenge_checkin_main, container, false);

        Task task = getTaskContext().getTask();

        ChallengeActivity.Companion.from(this).setChallengeName(
                TaskNamingHelper.getTaskName(getContext(), task, getTaskContext().getWorkflow()));

        description = (TextView) view.findViewById(R.id.activity_challenge_description);

        // description (get our translation if available)
        if (!StringUtils.isEmpty(ModelUtilsKt.getTranslatedDescription(task, getContext()))) {
            // The translated description is trimmed before display, and the view is hidden when
            // the description is empty.
            description.setText(ModelUtilsKt.getTranslatedDescription(task, getContext()).trim());
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        maplayout = (LinearLayout) view.findViewById(R.id.activity_challenge_checkin_map);

        // controls
        view.findViewById(R.id.activity_challenge_action_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onActionButtonClick();
                    }
                }
        );
        ((TextView) view.findViewById(R.id.activity_challenge_action_button_text))
                .setText(R.string.task_checkin_action);
        return view;
    }

    public void onActionButtonClick() {
        // Live preview only shows a toast and never sends an answer.
        if (isLivePreviewChallenge()) {
            Toast.makeText(getContext(), R.string.livepreview_challenge_action, Toast.LENGTH_SHORT).show();
        } else {

            // do we have a position? is it enough?
            if (mLocation != null) {

                // When position checking is turned off, any known fix is accepted, wherever it is.
                if (TaskHelper.shouldCheckPosition(getContext())) {
                    // Validation compares the current fix with the site geolocation, with the task
                    // also passed in.
                    if (TaskHelper.validateGeoPosition(getContext(), getTaskContext().getTask(), mLocation, geolocation)) {
                        doCheckIn();
                    } else {
                        Toast.makeText(getActivity(), R.string.task_checkin_error_wrong_location, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    doCheckIn();
                }

            } else {
                // Shown when no fix has come from getLastLocation or from updates yet.
                Toast.makeText(getActivity(), R.string.task_checkin_error_location_unknown, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void doCheckIn() {
        // send answer
        CheckInReference checkIn = new CheckInReference();
        // Builds the answer from the current time in milliseconds and the device's latitude and
        // longitude. The site name is not copied into the answer.
        checkIn.setTimestamp(System.currentTimeMillis());
        SiteReference siteRef = new SiteReference();
        Geolocation geoloc = new Geolocation();
        geoloc.setLatitude(mLocation.getLatitude());
        geoloc.setLongitude(mLocation.getLongitude());
        siteRef.setGeolocation(geoloc);
        checkIn.setSiteReference(siteRef);
        // The "checkinsend" prefix on the task id lets onCurrentBackgroundTaskFinishedOk match
        // this send. The answer is stored under the case property "check_in".
        SendLocalCasePropertyResultTask sendOutputTask = new SendLocalCasePropertyResultTask(getContext(), TaskIdHelper.newTaskId("checkinsend"),
                getTaskContext(), "check_in", checkIn);

        // The workflow's style is applied before the task runs so it can change how the send is
        // presented.
        SelvarioClientApplication.from(getContext()).getFlexConfig()
                .getStyleSelector().getStyle(getTaskContext().getWorkflow())
                .applyStyleToSendTaskResult(sendOutputTask, getTaskContext().getTask());
        // Attaching first ties the task's completion callback to this fragment.
        sendOutputTask.attachTo(this).execute();
    }

    private boolean hasGeolocation() {
        return geolocation != null;
    }

    /**
     * Static, so one Paint is shared by every instance of this fragment. Its color filter is reset
     * on each call of generateMarker.
     */
    private static Paint markerPaint = null;

    private BitmapDescriptor generateMarker() {
        // Decodes the location icon, copies it, and redraws it onto itself with a SRC_IN color
        // filter. That keeps the icon's shape (its alpha) but paints every visible pixel in
        // chall_location_marker.
        Bitmap locBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location);

        // hack: create a true copy (and correctly update the original color)
        locBitmap = Bitmap.createBitmap(locBitmap, 0, 0, locBitmap.getWidth() - 1, locBitmap.getHeight() - 1);

        // SRC_IN keeps the icon's alpha and replaces every visible pixel's color with
        // chall_location_marker.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(getContext().getResources().getColor(R.color.chall_location_marker), PorterDuff.Mode.SRC_IN);
        if (markerPaint == null) {
            markerPaint = new Paint();
            markerPaint.setColorFilter(filter);
        } else {
            markerPaint.setColorFilter(filter);
        }
        // redraw the bitmap onto itself with the tint filter
        Canvas canvas = new Canvas(locBitmap);
        canvas.drawBitmap(locBitmap, 0, 0, markerPaint);
        // The tinted copy is handed to the map as the user's marker icon.
        return BitmapDescriptorFactory.fromBitmap(locBitmap);
    }

    @Override
    protected void onCurrentBackgroundTaskFinishedOk(String taskId, Object result) { // when answer is sent
        // Completions from tasks with other id prefixes are ignored.
        if (TaskIdHelper.hasPrefix(taskId, "checkinsend")) {
            // Finishes only on a Boolean true result. false, null or any other type leaves the
            // challenge open so the user can try again.
            if (result != null && result instanceof Boolean && (Boolean) result) {
                finishOk();
            }
        }
    }

    @Override
    protected void onPermissionRequestResult(int requestCode, String permission, boolean granted) {
        // Only a granted fine-location result reconnects. A denial, or a result for coarse
        // location, leaves the client disconnected.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // only needed for fine location
            if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (granted) {
                    doConnectLocationServices();
                }
            }
        }
    }
}
