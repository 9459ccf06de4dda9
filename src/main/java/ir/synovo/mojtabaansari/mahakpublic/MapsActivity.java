/*
 * Runs a screen where a user marks an accident point on a Google map, picks one of their insurance
 * policies and a branch, and submits a damage report to a SOAP web service. On start it forces the
 * Persian locale, fills in today's Persian date and fetches the user's policies. When that request
 * finishes, it builds the policy spinner and starts a second background task that fetches branch
 * lists for each policy and caches them in SharedPref. Every request goes through one
 * AsyncTask_WebService that reads its method name and arguments from shared activity fields, so
 * those fields are written just before AsyncTask_WebService_Runner is called. The form panel
 * appears only after a marker is confirmed, and submission reads back the text fields that the
 * map, spinners and date picker have filled.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alirezaafkar.sundatepicker.DatePicker;
import com.alirezaafkar.sundatepicker.components.DateItem;
import com.alirezaafkar.sundatepicker.interfaces.DateSetListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnMapReadyCallback so the map fragment found in onCreate hands over its GoogleMap
 * once loaded; until then mMap is null and map code checks for that.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback
{

	/**
	 * Persian calendar parts of the accident date. They are set to today in onCreate, replaced by
	 * the date picker, and converted to Gregorian in WebService_set_ElameKhesarat, so these fields
	 * decide the date that is sent.
	 */
	int day_date;
	int month_date;
	int year_date;
	/**
	 * Picker state object; it is recreated each time the date field gains focus and is updated in
	 * onDateSet to produce the field text.
	 */
	private Date mDate;

	/**
	 * Last selected spinner positions; the policy index is used by
	 * WebService_loadOtherData_Spinner2_OnItemSelectedSpinner1 to look up the inid of the chosen
	 * policy.
	 */
	int selectedItem_Spinner_shomareBimeName;
	int selectedItem_Spinner_ShobeBimegarId;

	Intent intent;
	private SharedPref sharedPref;
	/**
	 * Null until onMapReady runs; onMapReady_ByMMA checks it before touching the map.
	 */
	private GoogleMap mMap;
	/**
	 * The one marker the user placed or that came from the last known location; the accept button
	 * requires it, and a map clear or a refresh replaces it.
	 */
	Marker marker;

	LinearLayout linearLayout_moreNew;
	LinearLayout linearLayout_more;
	Button button_refresh_title;
	Button button_back;
	Button button_exit;
	ProgressBar progressBar_waiting;
	TextView textView_waitingOrError;
	Button button_refresh_inpage;
	LinearLayout linearLayout_waitingOrError;


	Button linearLayout_button_marker_accept;
	Button linearLayout_moreNew_button_accept;
	Button linearLayout_moreNew_button_cancel;

	EditText editText_userName;
	String Account_Phone;
	EditText editText_shomareBimeName;
	EditText editText_date_vogoee_Khesarat;
	EditText editText_NameRanande;
	EditText editText_latitude;
	EditText editText_longitude;
	EditText editText_accident_location;
	EditText editText_ShobeBimegarId;
	/**
	 * Drawable resource ids stored as decimal strings, one per parsed policy;
	 * WebService_get_drawable reads them back for spinner type "20" so each policy row shows its
	 * icon.
	 */
	List<String> drawable_ArrayList_shomareBimeName;

	Spinner spinner_shomareBimeName;
	Spinner spinner_ShobeBimegarId;

	// WebService Parameters & Booleans.
	String methodName_AsyncTask_WebService_Runner;
	/**
	 * Arguments for the next AsyncTask_WebService run. parameter1 carries the phone for the policy
	 * request, and parameters 1 to 8 map in order onto WebService_set_ElameKhesarat.
	 */
	String parameter1_AsyncTask_WebService_Runner;
	String parameter2_AsyncTask_WebService_Runner;
	String parameter3_AsyncTask_WebService_Runner;
	String parameter4_AsyncTask_WebService_Runner;
	String parameter5_AsyncTask_WebService_Runner;
	String parameter6_AsyncTask_WebService_Runner;
	String parameter7_AsyncTask_WebService_Runner;
	String parameter8_AsyncTask_WebService_Runner;
	int parameter9_AsyncTask_WebService_Runner;
	/**
	 * When false, WebService_loadOtherData_Spinner1 does nothing and
	 * WebService_loadOtherData_Spinner2 skips its WebService_ShobeBimegar calls.
	 */
	boolean isInOnlineMode;


	/**
	 * Display text of each unexpired policy, one per row of spinner_shomareBimeName.
	 */
	ArrayList<String> ArrayList_shomareBimeName;
	/**
	 * The inid of each listed policy, in the same order as ArrayList_shomareBimeName, with an
	 * empty string when the JSON had none; it is looked up by spinner position.
	 */
	List<String> inid_ArrayList_shomareBimeName;
	/**
	 * Policy numbers that are copied into editText_shomareBimeName when a policy is selected.
	 */
	List<String> inid_ArrayList_shomareBimeName_ID;
	/**
	 * Distinct inids already handled by WebService_loadOtherData_Spinner2. This list stays
	 * index-aligned with inid_ArrayList_ShobeBimegar, which holds the branch JSON, or an empty
	 * string, for the inid at the same index.
	 */
	List<String> inid_ArrayList_ExistInsurance;
	List<String> inid_ArrayList_ShobeBimegar;
	/**
	 * Branch Id for each row of spinner_ShobeBimegarId; rebuilt each time the policy selection
	 * changes.
	 */
	List<String> inid_ArrayList_ShobeBimegar_ID;

	@Override
	protected void attachBaseContext(Context newBase)
	{
		// Wraps the base context with Calligraphy so its font handling applies to the views this
		// activity inflates.
		super.attachBaseContext(
				CalligraphyContextWrapper.wrap
						(newBase));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// ==================================================//
		String languageToLoad  = "fa_IR";
		// Sets the default locale and the base resources to Persian before the layout is inflated,
		// so the layout and string lookups below resolve against the fa_IR configuration.
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		// ==================================================//


		setContentView(R.layout.activity_maps);

		// The map loads asynchronously and onMapReady is called later, so mMap is still null for
		// the rest of onCreate.
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		mapFragment.getMapAsync(this);

		linearLayout_moreNew = (LinearLayout) findViewById(R.id.linearLayout_moreNew);
		linearLayout_more = (LinearLayout) findViewById(R.id.linearLayout_more);
		button_refresh_title = (Button) findViewById(R.id.button_refresh_title);
		button_back = (Button) findViewById(R.id.button_back);
		button_exit = (Button) findViewById(R.id.button_exit);
		progressBar_waiting = (ProgressBar) findViewById(R.id.progressBar_waiting);
		textView_waitingOrError = (TextView) findViewById(R.id.textView_waitingOrError);
		button_refresh_inpage = (Button) findViewById(R.id.button_refresh_inpage);
		linearLayout_waitingOrError = (LinearLayout) findViewById(R.id.linearLayout_waitingOrError);
		linearLayout_button_marker_accept = (Button) findViewById(R.id.linearLayout_button_marker_accept);
		linearLayout_moreNew_button_accept = (Button) findViewById(R.id.linearLayout_moreNew_button_accept);
		linearLayout_moreNew_button_cancel = (Button) findViewById(R.id.linearLayout_moreNew_button_cancel);
		editText_userName = (EditText) findViewById(R.id.editText_userName);
		editText_shomareBimeName = (EditText) findViewById(R.id.editText_shomareBimeName);
		editText_date_vogoee_Khesarat = (EditText) findViewById(R.id.editText_date_vogoee_Khesarat);
		editText_NameRanande = (EditText) findViewById(R.id.editText_NameRanande);
		editText_latitude = (EditText) findViewById(R.id.editText_latitude);
		editText_longitude = (EditText) findViewById(R.id.editText_longitude);
		editText_accident_location = (EditText) findViewById(R.id.editText_accident_location);
		editText_ShobeBimegarId = (EditText) findViewById(R.id.editText_ShobeBimegarId);

		intent = getIntent();
		// SharedPref holds the stored phone number and serves as the cache for the policy and
		// branch JSON between loads.
		sharedPref = new SharedPref(MapsActivity.this);

		button_refresh_title.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both refresh buttons rerun the whole load: drop the marker, reset the panels and
				// fetch the policies again.
				WebService_get_webservice();
			}
		});

		button_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed_ByMA();
			}
		});

		button_exit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Toast.makeText(getApplicationContext(), "Result: button_exit.setOnClickListener", Toast.LENGTH_LONG).show();

				finish();
			}
		});

		button_refresh_inpage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				WebService_get_webservice();
			}
		});

		linearLayout_button_marker_accept.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Confirming needs a marker, placed either by a long press or from the last known
				// location.
				if (marker != null)
				{
					// Coordinates are stored as plain decimal text, which the submit step later
					// reads and sends as is.
					editText_latitude.setText(marker.getPosition().latitude + "");
					editText_longitude.setText(marker.getPosition().longitude + "");

					try
					{
						Geocoder geocoder = new Geocoder(MapsActivity.this);

						try
						{
							// Asks for at most one address. An empty list makes get(0) throw, and
							// the outer catch then leaves the location text as it was.
							List<Address> addressList = geocoder.getFromLocation(marker.getPosition().latitude, marker.getPosition().longitude, 1);

							Address address = addressList.get(0);
							String stringTemp = "";

							// Builds the location text from the locality and the feature name,
							// joined by the Persian semicolon separator. For example, locality A
							// and feature B give "A؛ B", and a null part is left out.
							if (address.getLocality() != null && address.getLocality() != "")
							{
								if (stringTemp != "")
								{
									stringTemp += "؛ ";
								}

								stringTemp += address.getLocality();
							}

							if (address.getFeatureName() != null && address.getFeatureName() != "")
							{
								if (stringTemp != "")
								{
									stringTemp += "؛ ";
								}

								stringTemp += address.getFeatureName();
							}

							editText_accident_location.setText(stringTemp);
						}
						catch (IOException ignored)
						{
							// Do Nothing.
						}
					}
					catch (Exception e)
					{
						// Show Nothing.
					}

					// Switches to the form panel. Disabling the accept button keeps the marker
					// step from running again until the form is cancelled or the load is
					// refreshed.
					linearLayout_moreNew.setVisibility(View.VISIBLE);
					linearLayout_button_marker_accept.setEnabled(false);
					linearLayout_more.setVisibility(View.GONE);

					String builder_Message = "";
					builder_Message += "چنانچه در تصادف شما کسی مجروح نشده است کارشناس ما به شما مراجعه می کند و خسارت زیان دیده را برآورد می نماید.";

					String builder_Title = "";

					builder_Title += "نکته ای در مورد ثبت اعلام خسارت";

					// Informational notice: its positive button only closes the dialog, while the
					// negative button closes the whole activity.
					AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
					builder.setTitle(builder_Title);
					builder.setMessage(builder_Message);
					builder.setPositiveButton(getApplicationContext().getString(R.string.button_accept), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
						}
					});
					builder.setNegativeButton(getApplicationContext().getString(R.string.cancel_btn), new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface arg0, int arg1)
						{
							MapsActivity.this.finish();
						}
					});

					builder.show();
				}
				else
				{
					Toast.makeText(getApplicationContext(),
							getApplicationContext().getString(R.string.message_no_marker), Toast.LENGTH_LONG).show();
				}
			}
		});

		linearLayout_moreNew_button_accept.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Validates the form and, if it passes, starts the submit request.
				WebService_set_webservice();
			}
		});

		linearLayout_moreNew_button_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Reverses the accept step so the user can move the marker and confirm again.
				linearLayout_moreNew.setVisibility(View.GONE);
				linearLayout_button_marker_accept.setEnabled(true);
				linearLayout_more.setVisibility(View.VISIBLE);
			}
		});

		// DatePicker.

		day_date = 0;
		// Zeroed first so the fields have a defined value even if the conversion of today's date
		// below throws.
		month_date = 0;
		year_date = 0;

		editText_date_vogoee_Khesarat.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, final boolean hasFocus)
			{
				// The picker opens when the field gains focus, not on click, so tapping a field
				// that already has focus does not reopen it.
				if (hasFocus)
				{
					// Allows Persian years 1350 to 1450, including dates after today, and starts
					// from the values of a fresh Date item.
					DatePicker.Builder builder = new DatePicker.Builder()
							.theme(R.style.DialogTheme)
							.future(true)
							.minYear(1350)
							.maxYear(1450);

					mDate = new Date();
					builder.date(mDate.getDay(), mDate.getMonth(), mDate.getYear());

					builder.build(new DateSetListener()
					{
						@Override
						public void onDateSet(int id, @Nullable Calendar calendar, int day, int month, int year)
						{
							// Stores the picked date both as display text and in the three date
							// fields that the submit request converts.
							mDate.setDate(day, month, year);
							editText_date_vogoee_Khesarat.setText(mDate.getDate());

							day_date = day;
							month_date = month;
							year_date = year;
						}
					}).show(getSupportFragmentManager(), "");
				}
			}
		});

		try
		{
			// Fills in today's date by converting the current Gregorian date to Persian;
			// Calendar.MONTH counts from 0, hence the +1 before the conversion.
			Calendar calendar_temp = Calendar.getInstance();
			calendar_temp.setTime(Calendar.getInstance().getTime());

			int gYear = calendar_temp.get(Calendar.YEAR);
			int gMonth = calendar_temp.get(Calendar.MONTH)+1;
			int gDay = calendar_temp.get(Calendar.DAY_OF_MONTH);

			calendarRoozh jCal_temp = new calendarRoozh();
			jCal_temp.GregorianToPersian(gYear, gMonth, gDay);

			day_date = jCal_temp.getDay();
			month_date = jCal_temp.getMonth();
			year_date = jCal_temp.getYear();

			// No zero padding is applied, so a single-digit month or day stays one digit in the
			// text.
			String date_Tuned = year_date + "/" + month_date + "/" + day_date;

			editText_date_vogoee_Khesarat.setText(date_Tuned);
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(), "editText_date_vogoee_Khesarat to now persian date; Result: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}


		// begin of Spinners.

		spinner_shomareBimeName = (Spinner) findViewById(R.id.spinner_shomareBimeName);
		// The spinner adapters are set later, once the policy and branch data arrive.
		spinner_ShobeBimegarId = (Spinner) findViewById(R.id.spinner_ShobeBimegarId);

		selectedItem_Spinner_shomareBimeName = 0;
		selectedItem_Spinner_ShobeBimegarId = 0;

		// phoneNumber.
		Account_Phone = sharedPref.readSharedPreferences("Account_Phone");
		// The stored phone number is the account key sent with the policy request and the report,
		// and it is shown as the user name.
		editText_userName.setText(Account_Phone);

		try
		{
			// Asks for fine location permission if needed and warns when GPS is off; a failure
			// here is shown as a toast but does not stop the loading.
			getLocation_Status();
		}
		catch (Exception e)
		{
			e.printStackTrace();

			Toast.makeText(getApplicationContext(), "Exception: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		// Starts the first load; the spinners and the fields they fill are set from its result.
		WebService_get_webservice();
	}

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		// Stores the map before calling onMapReady_ByMMA, which relies on mMap being set.
		mMap = googleMap;

		onMapReady_ByMMA();
	}

	/**
	 * Centers the camera, installs the long-press marker handler, places a marker at the last
	 * known location when location permission is granted, and then reverse geocodes that marker
	 * into the location field. It runs when the map becomes ready, and again from
	 * WebService_get_webservice after the old marker is removed.
	 */
	public void onMapReady_ByMMA()
	{
		if (mMap != null)
		{
			// The fixed target is only a starting view; a long press or the last known location
			// moves the camera later.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(35.6968141, 51.3498186))      // Sets the center of the map.
					.zoom(10)                                           // Sets the zoom.
					.bearing(0)                                         // Sets the orientation of the camera to north.
					.tilt(0)                                            // Sets the tilt of the camera to 0 degrees.
					.build();                                           // Creates a CameraPosition from the builder.

			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

			//Custom marker
			mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener()
			{
				// Each long press replaces any earlier marker: clear() removes all markers, then a
				// violet marker is added at the pressed point and the camera zooms to 16.
				@Override
				public void onMapLongClick(LatLng point)
				{
					mMap.clear();

					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 16.0f));

					MarkerOptions markerOptions = new MarkerOptions()
							.title(getApplicationContext().getString(R.string.hint_marker_maps))
							.snippet(getApplicationContext().getString(R.string.hint_marker_maps__snippet))
							.position(new LatLng(point.latitude, point.longitude));
					markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_VIOLET));

					marker = mMap.addMarker(markerOptions);
				}
			});
		}

		//--------------------------------------------------------------------------------------------------

		if (mMap != null)
		{
			// Either fine or coarse permission is enough to enable the my-location layer; with
			// neither, only a hint is shown and no location marker is placed.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			{
				Toast.makeText(getApplicationContext(), Html.fromHtml(
						getApplicationContext().getString(R.string.hint_permission_maps))
						, Toast.LENGTH_LONG).show();
			}
			else
			{
				mMap.setMyLocationEnabled(true);
				LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
				Criteria criteria = new Criteria();

				// Picks the best provider that is currently enabled. Its cached last fix, if there
				// is one, becomes an azure marker and replaces any marker already on the map.
				String bestProvider = locationManager.getBestProvider(criteria, true);

				//noinspection MissingPermission
				Location location = locationManager.getLastKnownLocation(bestProvider);

				// With no cached fix, no marker is placed here and the user must place one by long
				// press.
				if (location != null)
				{
					double lat = location.getLatitude();
					double lng = location.getLongitude();

					LatLng latLng = new LatLng(lat, lng);

					mMap.clear();

					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));

					MarkerOptions markerOptions = new MarkerOptions()
							.title(getApplicationContext().getString(R.string.hint_marker_maps))
							.snippet(getApplicationContext().getString(R.string.hint_marker_maps__snippet))
							.position(latLng);
					markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));

					marker = mMap.addMarker(markerOptions);
				}
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), Html.fromHtml(
					getApplicationContext().getString(R.string.title_operation_fails) + "\n\n" +
							getApplicationContext().getString(R.string.hint_error_maps))
					, Toast.LENGTH_LONG).show();
		}

		//--------------------------------------------------------------------------------------------------

		try
		{
			// With no marker, marker.getPosition() throws and the outer catch leaves the location
			// field unchanged. Otherwise the field gets the same locality and feature-name text
			// the accept button builds.
			Geocoder geocoder = new Geocoder(MapsActivity.this);

			try
			{
				List<Address> addressList = geocoder.getFromLocation(marker.getPosition().latitude, marker.getPosition().longitude, 1);

				Address address = addressList.get(0);

				String stringTemp = "";

				if (address.getLocality() != null && address.getLocality() != "")
				{
					if (stringTemp != "")
					{
						stringTemp += "؛ ";
					}

					stringTemp += address.getLocality();
				}

				if (address.getFeatureName() != null && address.getFeatureName() != "")
				{
					if (stringTemp != "")
					{
						stringTemp += "؛ ";
					}

					stringTemp += address.getFeatureName();
				}

				editText_accident_location.setText(stringTemp);
			}
			catch (IOException ignored)
			{
				// Do Nothing.
			}
		}
		catch (Exception e)
		{
			// Show Nothing.
		}

	}

	private void onBackPressed_ByMA()
	{
		onBackPressed();
	}

	private void getLocation_Status()
	{
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Requests fine location with request code 1 when it is not granted. The request is
		// asynchronous, so the GPS check below runs without waiting for the answer.
		if (ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			ActivityCompat.requestPermissions(MapsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
		}

		// Only the GPS provider is checked; if it is off, the user gets a hint toast but loading
		// continues.
		Boolean locationManager_Status = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!locationManager_Status)
		{
			Toast.makeText(getApplicationContext(), Html.fromHtml(
					getApplicationContext().getString(R.string.hint_maps_turnGPSOn))
					, Toast.LENGTH_LONG).show();
		}
	}

	private void WebService_get_webservice()
	{
		// A refresh drops the current marker and reruns the map setup, which may place a new
		// marker at the last known location.
		if (marker != null)
		{
			marker.remove();
			marker = null;

			onMapReady_ByMMA();
		}

		// Resets to the marker step: form hidden, accept button enabled, info panel visible.
		linearLayout_moreNew.setVisibility(View.GONE);
		linearLayout_button_marker_accept.setEnabled(true);
		linearLayout_more.setVisibility(View.VISIBLE);

		progressBar_waiting.setVisibility(View.VISIBLE);
		textView_waitingOrError.setText(getApplicationContext().getString(R.string.waiting));
		button_refresh_inpage.setVisibility(View.GONE);
		linearLayout_waitingOrError.setVisibility(View.VISIBLE);

		isInOnlineMode = true;

		// The policy request runs in an AsyncTask, so this call returns at once and the waiting
		// panel is hidden right after the task starts; the task's progress dialog covers the wait.
		WebService_loadOtherData_Spinners(isInOnlineMode);

		linearLayout_waitingOrError.setVisibility(View.GONE);
	}

	private void WebService_loadOtherData_Spinners(boolean isInOnlineMode)
	{
		WebService_loadOtherData_Spinner1(isInOnlineMode);
	}

	private void WebService_loadOtherData_Spinner1(boolean isInOnlineMode)
	{
		if (isInOnlineMode)
		{
			// Sets the shared method name and the phone argument, then starts the task;
			// onPostExecute handles the result under the same method name.
			methodName_AsyncTask_WebService_Runner = "WebService_get_app_userBime";
			parameter1_AsyncTask_WebService_Runner = Account_Phone;

			AsyncTask_WebService_Runner();
		}
		else
		{
			// Do Nothing.
		}
	}

	/**
	 * Maps a NoeBime_HadeseId code from the policy JSON to a fixed Persian label. Codes "1" to "4"
	 * have labels, and any other code gets the hint_Unknown string; a null code would make the
	 * string switch throw.
	 */
	private String getNoeBime_HadeseIdState(String noeBime_hadeseId)
	{
		String result = "";

		switch (noeBime_hadeseId)
		{
			case "1":
				result = "---";
				break;

			case "2":
				result = "ثالث مالی";
				break;

			case "3":
				result = "مالی بدنه";
				break;

			case "4":
				result = "ثالث جانی";
				break;

			default:
				result = getApplicationContext().getString(R.string.hint_Unknown);
				break;
		}

		return result;
	}

	/**
	 * Runs on the background thread of AsyncTask_WebService and fetches the branch list for each
	 * distinct policy inid, in list order, with one blocking SOAP call per inid. For every new
	 * inid it appends the inid to inid_ArrayList_ExistInsurance and one entry to
	 * inid_ArrayList_ShobeBimegar. Toasts go through runOnUiThread because this code runs off the
	 * main thread.
	 */
	private void WebService_loadOtherData_Spinner2(boolean isInOnlineMode)
	{
		// WebService.

		String Account_App_userBime_ShobeBimegar = "";
		String webservice_Result = "";

		for (int i = 0; i < inid_ArrayList_shomareBimeName.size(); i++)
		{
			String searchString = inid_ArrayList_shomareBimeName.get(i);

			// A fresh set is built on each pass, so an inid that repeats in the policy list is
			// fetched only the first time. For example, inids 3, 5, 3 lead to two calls and two
			// entries.
			Set<String> set = new HashSet<String>(inid_ArrayList_ExistInsurance);

			if (!set.contains(searchString))
			{
				inid_ArrayList_ExistInsurance.add(searchString);

				if (isInOnlineMode)
				{
					// The inid must be numeric text. An empty inid makes parseInt throw, and that
					// exception ends the whole loop inside doInBackground.
					webservice_Result = WebService_ShobeBimegar(Integer.parseInt(searchString));
				}

				Account_App_userBime_ShobeBimegar = webservice_Result;

				if (webservice_Result != null)
				{
					// An empty or "[]" answer clears the cached branches for this inid.
					if (webservice_Result.equals("") || webservice_Result.equals("[]"))
					{
						sharedPref.writeSharedPreferences("Account_App_userBime_ShobeBimegar_" + searchString, "");
					}
					else if (
							webservice_Result.contains("connect timed out") ||
									webservice_Result.contains("unexpected end of stream on Connection") ||
									webservice_Result.contains("Unable to resolve host") ||
									webservice_Result.contains("No address associated with hostname") ||
									webservice_Result.contains("failed to connect") ||
									webservice_Result.contains("timeout") ||
									webservice_Result.contains("Cleartext HTTP traffic to") ||
									webservice_Result.contains("sendto failed") ||
									webservice_Result.contains("ECONNRESET") ||
									webservice_Result.contains("Connection reset")
							)
					{
						// A known network-error phrase marks the fetch as failed, so the check
						// below falls back to the cache.
						Account_App_userBime_ShobeBimegar = null;
					}
					else
					{
						// Only text that starts like a JSON array of objects with an Id key is
						// cached; any other text leaves the cache as it was.
						if (webservice_Result.contains("[{\"Id\":"))
						{
							sharedPref.writeSharedPreferences("Account_App_userBime_ShobeBimegar_" + searchString, Account_App_userBime_ShobeBimegar);
						}
					}
				}

				// Fails only when nothing usable came back and the cache for this inid is empty
				// too; an empty placeholder then keeps the two lists aligned. Otherwise the cached
				// value, which already includes any fresh answer saved above, is stored.
				if ((Account_App_userBime_ShobeBimegar == null || (Account_App_userBime_ShobeBimegar != null && Account_App_userBime_ShobeBimegar.equals("")))
						&& (sharedPref.readSharedPreferences("Account_App_userBime_ShobeBimegar_" + searchString) == null
						|| (sharedPref.readSharedPreferences("Account_App_userBime_ShobeBimegar_" + searchString) != null
						&& sharedPref.readSharedPreferences("Account_App_userBime_ShobeBimegar_" + searchString).equals("")
						)))
				{
					runOnUiThread(() -> Toast.makeText(getApplicationContext(),
							getApplicationContext().getString(R.string.title_operation_fails) + "\n\n" +
									getApplicationContext().getString(R.string.no_internet)
							, Toast.LENGTH_LONG).show());

					inid_ArrayList_ShobeBimegar.add("");
				}
				else
				{
					Account_App_userBime_ShobeBimegar = sharedPref.readSharedPreferences("Account_App_userBime_ShobeBimegar_" + searchString);

					inid_ArrayList_ShobeBimegar.add(Account_App_userBime_ShobeBimegar);
				}
			}
		}
	}

	/**
	 * Rebuilds spinner_ShobeBimegarId for the policy at selectedItem_Spinner_shomareBimeName. It
	 * uses the branch JSON held in memory for that inid, or the SharedPref cache when none is held
	 * yet. That happens when the spinner fires before the branch task finishes; onPostExecute of
	 * that task then calls this method again to refresh.
	 */
	private void WebService_loadOtherData_Spinner2_OnItemSelectedSpinner1()
	{
		String Account_App_userBime_ShobeBimegar = "";

		String searchString = inid_ArrayList_shomareBimeName.get(selectedItem_Spinner_shomareBimeName);

		// The two lists are index-aligned, so the position of the inid in
		// inid_ArrayList_ExistInsurance selects its branch JSON.
		int position = inid_ArrayList_ExistInsurance.indexOf(searchString);
		if (position != -1)
		{
			Account_App_userBime_ShobeBimegar = inid_ArrayList_ShobeBimegar.get(position);
		}
		if (Account_App_userBime_ShobeBimegar == null || Account_App_userBime_ShobeBimegar.equals(""))
		{
			Account_App_userBime_ShobeBimegar = sharedPref.readSharedPreferences("Account_App_userBime_ShobeBimegar_" + searchString);
		}

		ArrayList<String> ArrayList_ShobeBimegar = new ArrayList<String>();
		inid_ArrayList_ShobeBimegar_ID = new ArrayList<String>();

		try
		{
			// A parse failure stops at the failing entry and is shown as a toast; rows collected
			// before it are still passed to the spinner.
			JSONArray jsonArray = new JSONArray(Account_App_userBime_ShobeBimegar);

			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				String IsActive = jsonObject.getString("IsActive");

				// Only branches whose IsActive value reads "true" become rows.
				if (IsActive.equals("true"))
				{
					String stringTemp = "";

					if (jsonObject.getString("Id") != "null")
					{
						inid_ArrayList_ShobeBimegar_ID.add(jsonObject.getString("Id"));
					}

					// Each row joins a branch-name part and a phone part with the Persian
					// separator.
					if (jsonObject.getString("ShobeBimeName") != "null")
					{
						if (stringTemp != "")
						{
							stringTemp += "؛ ";
						}

						stringTemp += "شعبه: ";
						stringTemp += jsonObject.getString("ShobeBimeName");
					}

					if (jsonObject.getString("TelShobe") != "null")
					{
						if (stringTemp != "")
						{
							stringTemp += "؛ ";
						}

						stringTemp += "تلفن: ";
						stringTemp += jsonObject.getString("TelShobe");
					}

					ArrayList_ShobeBimegar.add(stringTemp);
				}
			}
		}
		catch (Exception e)
		{
			Toast.makeText(getApplicationContext(),
					"ReadJSONTask; Result: " + e.getLocalizedMessage(),
					Toast.LENGTH_LONG).show();
		}

		// Init spinner_ShobeBimegarId.
		initSpinner(ArrayList_ShobeBimegar, spinner_ShobeBimegarId, "1");
	}

	/**
	 * Checks that the phone and policy-number fields are filled, then copies the form into the
	 * shared task parameters and starts the submit request. An empty required field stops here
	 * with a toast naming it; the other fields may be empty.
	 */
	private void WebService_set_webservice()
	{
		if (editText_userName.getText().toString().equals(""))
		{
			Toast.makeText(getApplicationContext(),
					Html.fromHtml(
							getApplicationContext().getString(R.string.title_lable_require) + "\n\n" +
									getApplicationContext().getString(R.string.title_lable_field) + ": " + getApplicationContext().getString(R.string.hint_input_phone)
					)
					, Toast.LENGTH_LONG).show();

			return;
		}

		if (editText_shomareBimeName.getText().toString().equals(""))
		{
			Toast.makeText(getApplicationContext(),
					Html.fromHtml(
							getApplicationContext().getString(R.string.title_lable_require) + "\n\n" +
									getApplicationContext().getString(R.string.title_lable_field) + ": " + getApplicationContext().getString(R.string.hint_input_shomareBimeName)
					)
					, Toast.LENGTH_LONG).show();

			return;
		}

		// The phone sent is Account_Phone from SharedPref, not the editable user-name field, which
		// is only checked for being non-empty.
		String userName = Account_Phone;
		String shomareBimeName = editText_shomareBimeName.getText().toString();
		String ShobeBimegarId = editText_ShobeBimegarId.getText().toString();
		String latitude = editText_latitude.getText().toString();
		String longitude = editText_longitude.getText().toString();
		String date_vogoee_Khesarat = editText_date_vogoee_Khesarat.getText().toString();
		String accident_location = editText_accident_location.getText().toString();
		String NameRanande = editText_NameRanande.getText().toString();

		// The parameter order must match the argument order of WebService_set_ElameKhesarat in
		// doInBackground.
		methodName_AsyncTask_WebService_Runner = "WebService_set_ElameKhesarat";
		parameter1_AsyncTask_WebService_Runner = userName;
		parameter2_AsyncTask_WebService_Runner = shomareBimeName;
		parameter3_AsyncTask_WebService_Runner = ShobeBimegarId;
		parameter4_AsyncTask_WebService_Runner = latitude;
		parameter5_AsyncTask_WebService_Runner = longitude;
		parameter6_AsyncTask_WebService_Runner = date_vogoee_Khesarat;
		parameter7_AsyncTask_WebService_Runner = accident_location;
		parameter8_AsyncTask_WebService_Runner = NameRanande;

		AsyncTask_WebService_Runner();
	}

	/**
	 * Makes a blocking SOAP 1.1 call that asks the branch service for the branches of one inid and
	 * returns the response text. Any exception is turned into its message, which may be null, so
	 * callers can tell a failure apart only by looking for known network-error phrases.
	 */
	public String WebService_ShobeBimegar(int inid)
	{
		String SOAP_ACTION = "http://tempuri.org/ShobeBimegar";
		String METHOD_NAME = "ShobeBimegar";
		String NAMESPACE = "http://tempuri.org/";
		String URL = "http://webservice-host.example/services/app_elamekhesarat.asmx";

		String result = "";

		try
		{
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("inid", inid);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way ASP.NET web services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE transport = new HttpTransportSE(URL);
			transport.debug = true;
			transport.call(SOAP_ACTION, soapEnvelope);

			// The reply is read as a single primitive string; a complex reply fails the cast and
			// its exception message is returned instead.
			SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
			result = resultString.toString();
		}
		catch (Exception ex)
		{
			result = ex.getMessage();
		}

		return result;
	}

	/**
	 * Submits the damage report and returns the service's reply text, or an exception message, for
	 * onPostExecute to classify.
	 */
	public String WebService_set_ElameKhesarat(String userName, String shomareBimeName, String ShobeBimegarId,
											   String latitude, String longitude, String date_vogoee_Khesarat,
											   String accident_location, String NameRanande
	)
	{
		String SOAP_ACTION = "http://tempuri.org/set_ElameKhesarat";
		String METHOD_NAME = "set_ElameKhesarat";
		String NAMESPACE = "http://tempuri.org/";
		String URL = "http://webservice-host.example/services/app_elamekhesarat.asmx";

		String result = "";

		try
		{
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("username", userName);
			Request.addProperty("shomareBimeName", shomareBimeName);
			Request.addProperty("ShobeBimegarId", ShobeBimegarId);
			Request.addProperty("latitude", latitude);
			Request.addProperty("longitude", longitude);

			// The date sent is built from the year_date, month_date and day_date fields, converted
			// from Persian to Gregorian by calendarRoozh, so those fields must hold the chosen
			// date.
			calendarRoozh jCal = new calendarRoozh();
			jCal.PersianToGregorian(year_date, month_date, day_date);

			String date_Tuned = jCal.toString();

			Request.addProperty("date_vogoee_Khesarat", date_Tuned);
			Request.addProperty("accident_location", accident_location);
			Request.addProperty("NameRanande", NameRanande);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE transport = new HttpTransportSE(URL);
			transport.debug = true;
			transport.call(SOAP_ACTION, soapEnvelope);

			SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
			result = resultString.toString();
		}
		catch (Exception ex)
		{
			result = ex.getMessage();
		}

		return result;
	}

	/**
	 * Fetches the policy list for a user name, here the phone number, from the registration
	 * service; errors are returned as their message, like the other calls.
	 */
	public String WebService_get_app_userBime(String userName)
	{
		String SOAP_ACTION = "http://tempuri.org/get_app_userBime";
		String METHOD_NAME = "get_app_userBime";
		String NAMESPACE = "http://tempuri.org/";
		String URL = "http://webservice-host.example/services/app_userRegister.asmx";

		String result = "";

		try
		{
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("_userName", userName);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			HttpTransportSE transport = new HttpTransportSE(URL);
			transport.debug = true;
			transport.call(SOAP_ACTION, soapEnvelope);

			SoapPrimitive resultString = (SoapPrimitive) soapEnvelope.getResponse();
			result = resultString.toString();
		}
		catch (Exception ex)
		{
			result = ex.getMessage();
		}

		return result;
	}

	/**
	 * DateItem subclass whose getDate returns the held Persian date as year/month/day without
	 * padding, for the date text field.
	 */
	class Date extends DateItem
	{
		String getDate()
		{
			Calendar c = getCalendar();
			return String.format(Locale.US, "%d/%d/%d", getYear(), getMonth(), getDay(), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		}
	}

	/**
	 * Spinner adapter over a list of strings, where the spinnerType key decides whether a row gets
	 * an icon. Type "20", used for the policy spinner, centers the text and adds a 64-pixel icon
	 * at the end; other types, such as "1" for branches, show plain text.
	 */
	public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter
	{
		private final Context activity;
		private ArrayList<String> items;
		private String spinnerType;

		public CustomSpinnerAdapter(Context context, ArrayList<String> items, String spinnerType)
		{
			this.items = items;
			this.activity = context;

			this.spinnerType = spinnerType;
		}

		public int getCount()
		{
			return items.size();
		}

		public Object getItem(int i)
		{
			return items.get(i);
		}

		/**
		 * Positions double as item ids.
		 */
		public long getItemId(int i)
		{
			return i;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			// The open drop-down uses the same row view as the closed spinner.
			return getView(position, convertView, parent);
		}

		public View getView(int i, View view, ViewGroup viewgroup)
		{
			// A new TextView is created for every row instead of reusing convertView.
			TextView txt = new TextView(MapsActivity.this);
			txt.setGravity(Gravity.START);
			txt.setPadding(8, 8, 8, 8);
			txt.setTextSize(16);

			if (spinnerType == "20")
			{
				txt.setGravity(Gravity.CENTER);

				int image_int = getImage(i, spinnerType);

				Resources res = MapsActivity.this.getResources();

				// The icon id comes from WebService_get_drawable via getImage. Bounds must be set
				// because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws
				// nothing without them.
				Drawable img = res.getDrawable(image_int);

				img.setBounds(0, 0, 64, 64);

				txt.setCompoundDrawables(null, null, img, null);
			}

			txt.setText(items.get(i));
			txt.setTextColor(Color.parseColor("#000000"));

			return txt;
		}

		public int getImage(int i, String spinnerType)
		{
			return WebService_get_drawable(i, spinnerType);
		}
	}

	/**
	 * Attaches a CustomSpinnerAdapter to a spinner, plus a selection listener that routes by view
	 * id. Choosing a policy writes its number to editText_shomareBimeName and rebuilds the branch
	 * spinner; choosing a branch writes its Id to editText_ShobeBimegarId. Android also fires the
	 * listener for the first item once the adapter is laid out, which fills these fields without
	 * user action.
	 */
	private void initSpinner(final ArrayList<String> input_ArrayList, final Spinner input_Spinner, final String spinnerType)
	{
		CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(MapsActivity.this, input_ArrayList, spinnerType);
		input_Spinner.setAdapter(customSpinnerAdapter);

		input_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				String item = parent.getItemAtPosition(position).toString();

				if (parent.getId() == R.id.spinner_shomareBimeName)
				{
					selectedItem_Spinner_shomareBimeName = position;

					try
					{
						// An index missing from the id list throws; the toast reports it, and the
						// branch spinner is then not rebuilt.
						editText_shomareBimeName.setText(inid_ArrayList_shomareBimeName_ID.get(position));

						WebService_loadOtherData_Spinner2_OnItemSelectedSpinner1();
					}
					catch (Exception ex)
					{
						Toast.makeText(parent.getContext(), "Exception: " + ex.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				else if (parent.getId() == R.id.spinner_ShobeBimegarId)
				{
					selectedItem_Spinner_ShobeBimegarId = position;

					try
					{
						editText_ShobeBimegarId.setText(inid_ArrayList_ShobeBimegar_ID.get(position));
					}
					catch (Exception ex)
					{
						Toast.makeText(parent.getContext(), "Exception: " + ex.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					// Showing selected spinner item.
					Toast.makeText(parent.getContext(), "Spinner? Selected: " + item, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * Returns a drawable resource id for a spinner row. Type "20" reads the id already stored for
	 * the row. Type "2" maps a zero-based index to bime_1 through bime_29 after adding one, so 0
	 * gives bime_1 and 17 gives bime_18. Any other type returns an_empty.
	 */
	private int WebService_get_drawable(Integer i, String spinnerType)
	{
		int inputValue = i;
		int resultValue = R.drawable.an_empty;

		if (spinnerType == "20")
		{
			// The string was written with String.format("%d", …) while parsing the policies, so
			// parseInt gets back the exact resource id.
			resultValue = Integer.parseInt(drawable_ArrayList_shomareBimeName.get(inputValue));
		}

		if (spinnerType == "2")
		{
			inputValue = inputValue + 1;
			// From index 18 the value moves up by one more, so 18 gives bime_20 and 27 gives
			// bime_29, while 28 and above give 30 or more and fall back to bime_1.
			if (i > 17)
			{
				inputValue = inputValue + 1;
			}

			if (inputValue == 1)
			{
				resultValue = R.drawable.bime_1;
			}
			else if (inputValue == 2)
			{
				resultValue = R.drawable.bime_2;
			}
			else if (inputValue == 3)
			{
				resultValue = R.drawable.bime_3;
			}
			else if (inputValue == 4)
			{
				resultValue = R.drawable.bime_4;
			}
			else if (inputValue == 5)
			{
				resultValue = R.drawable.bime_5;
			}
			else if (inputValue == 6)
			{
				resultValue = R.drawable.bime_6;
			}

			else if (inputValue == 7)
			{
				resultValue = R.drawable.bime_7;
			}
			else if (inputValue == 8)
			{
				resultValue = R.drawable.bime_8;
			}
			else if (inputValue == 9)
			{
				resultValue = R.drawable.bime_9;
			}
			else if (inputValue == 10)
			{
				resultValue = R.drawable.bime_10;
			}
			else if (inputValue == 11)
			{
				resultValue = R.drawable.bime_11;
			}
			else if (inputValue == 12)
			{
				resultValue = R.drawable.bime_12;
			}
			else if (inputValue == 13)
			{
				resultValue = R.drawable.bime_13;
			}
			else if (inputValue == 14)
			{
				resultValue = R.drawable.bime_14;
			}
			else if (inputValue == 15)
			{
				resultValue = R.drawable.bime_15;
			}
			else if (inputValue == 16)
			{
				resultValue = R.drawable.bime_16;
			}
			else if (inputValue == 17)
			{
				resultValue = R.drawable.bime_17;
			}

			else if (inputValue == 18)
			{
				resultValue = R.drawable.bime_18;
			}
			else if (inputValue == 19)
			{
				resultValue = R.drawable.bime_19;
			}
			else if (inputValue == 20)
			{
				resultValue = R.drawable.bime_20;
			}
			else if (inputValue == 21)
			{
				resultValue = R.drawable.bime_21;
			}
			else if (inputValue == 22)
			{
				resultValue = R.drawable.bime_22;
			}
			else if (inputValue == 23)
			{
				resultValue = R.drawable.bime_23;
			}

			else if (inputValue == 24)
			{
				resultValue = R.drawable.bime_24;
			}
			else if (inputValue == 25)
			{
				resultValue = R.drawable.bime_25;
			}
			else if (inputValue == 26)
			{
				resultValue = R.drawable.bime_26;
			}
			else if (inputValue == 27)
			{
				resultValue = R.drawable.bime_27;
			}
			else if (inputValue == 28)
			{
				resultValue = R.drawable.bime_28;
			}
			else if (inputValue == 29)
			{
				resultValue = R.drawable.bime_29;
			}

			else
			{
				resultValue = R.drawable.bime_1;
			}
		}

		return resultValue;
	}

	/**
	 * Starts a new AsyncTask_WebService; a new object is needed each time because an AsyncTask can
	 * run only once. The single "0" argument is not read by doInBackground, which takes everything
	 * from the shared fields.
	 */
	public void AsyncTask_WebService_Runner()
	{
		AsyncTask_WebService runner = new AsyncTask_WebService();

		String sleepTime = "0";

		runner.execute(sleepTime);
	}

	/**
	 * One task type serves all three requests: doInBackground picks the call by
	 * methodName_AsyncTask_WebService_Runner, and onPostExecute picks the handling by reading the
	 * same field again on completion. The fields therefore must not be reassigned while a task
	 * runs. The policy handler chains the branch task by reassigning them inside onPostExecute, so
	 * the two tasks run one after the other.
	 */
	private class AsyncTask_WebService extends AsyncTask<String, String, String>
	{
		ProgressDialog progressDialog;
		private String resp;

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				String result = "";

				if (methodName_AsyncTask_WebService_Runner.equals("WebService_set_ElameKhesarat"))
				{
					result = WebService_set_ElameKhesarat
							(parameter1_AsyncTask_WebService_Runner,
									parameter2_AsyncTask_WebService_Runner,
									parameter3_AsyncTask_WebService_Runner,
									parameter4_AsyncTask_WebService_Runner,
									parameter5_AsyncTask_WebService_Runner,
									parameter6_AsyncTask_WebService_Runner,
									parameter7_AsyncTask_WebService_Runner,
									parameter8_AsyncTask_WebService_Runner
							);
				}

				else if (methodName_AsyncTask_WebService_Runner.equals("WebService_get_app_userBime"))
				{
					result = WebService_get_app_userBime
							(parameter1_AsyncTask_WebService_Runner);
				}

				else if (methodName_AsyncTask_WebService_Runner.equals("WebService_loadOtherData_Spinner2"))
				{
					// The branch loader fills the shared lists itself and returns nothing, so the
					// result stays empty for this method name.
					WebService_loadOtherData_Spinner2(isInOnlineMode);
				}
				resp = result;
			}
			catch (Exception e)
			{
				e.printStackTrace();

				// Exceptions not caught by the call methods end up as their message, which may be
				// null.
				resp = e.getMessage();
			}
			return resp;
		}

		@Override
		protected void onPreExecute()
		{
			// A modal dialog shown on the UI thread before the work starts; onPostExecute
			// dismisses it first, whatever the method name.
			progressDialog = ProgressDialog.show(MapsActivity.this, "در حال ارتباط با وب سرویس مرکزی", "لطفا جهت تکمیل فرآیند چند لحظه شکیبا باشید");
		}

		@Override
		protected void onProgressUpdate(String... values)
		{
			// Nothing.
		}

		@Override
		protected void onPostExecute(String result)
		{
			progressDialog.dismiss();

			if (methodName_AsyncTask_WebService_Runner.equals("WebService_set_ElameKhesarat"))
			{
				String webservice_Result = result;

				// Each result is put in one of five cases: null, a known network-error phrase, a
				// known server error text, a success status, or anything else.
				if (webservice_Result == null)
				{
					Toast.makeText(getApplicationContext(),
							getApplicationContext().getString(R.string.title_operation_fails) + "\n\n" +
									"webservice_Result == null"
							, Toast.LENGTH_LONG).show();
				}
				else if (webservice_Result.contains("connect timed out") ||
						webservice_Result.contains("unexpected end of stream on Connection") ||
						webservice_Result.contains("Unable to resolve host") ||
						webservice_Result.contains("No address associated with hostname") ||
						webservice_Result.contains("failed to connect") ||
						webservice_Result.contains("timeout") ||
						webservice_Result.contains("Cleartext HTTP traffic to") ||
						webservice_Result.contains("sendto failed") ||
						webservice_Result.contains("ECONNRESET") ||
						webservice_Result.contains("Connection reset"))
				{
					// Any of these phrases in an exception message counts as a connectivity
					// problem; the raw message is shown as detail.
					Toast.makeText(getApplicationContext(),
							getApplicationContext().getString(R.string.no_internetAndRecommend) + "\n\n" +
									getApplicationContext().getString(R.string.details) + ": " + webservice_Result
							, Toast.LENGTH_LONG).show();
				}

				else
				{
					// This exact server text for a failed request is shown as an input-parameter
					// error.
					if (webservice_Result.equals("Server was unable to process request. ---> Object reference not set to an instance of an object."))
					{
						Toast.makeText(getApplicationContext(),
								getApplicationContext().getString(R.string.title_operation_fails) + "\n\n" +
										getApplicationContext().getString(R.string.message_inputParameterError) + "\n\n" +
										webservice_Result
								, Toast.LENGTH_LONG).show();
					}

					else if (webservice_Result.contains("\"status\":\"کد پیگیری صادر شد\""))
					{
						String message_Text = "";
						message_Text += "کد پیگیری صادر شد";
						message_Text += ": ";

						// The tracking id is what remains after stripping the fixed JSON prefix
						// and suffix. For example, {"fid":123,"Error":null,"status":"…"} leaves
						// 123; any other key order or spacing leaves extra text in the result.
						String fid = webservice_Result.replace(",\"Error\":null,\"status\":\"کد پیگیری صادر شد\"}", "")
								.replace("{\"fid\":", "");

						message_Text += fid;

						Toast.makeText(getApplicationContext(), message_Text, Toast.LENGTH_LONG).show();

						String builder_Message = "";

						builder_Message += "وضعیت رسیدگی به پرونده خود را از صفحه سوابق اعلام خسارت پیگیری نمایید";

						String builder_Title = "";

						builder_Title += "نکته ای در مورد ثبت اعلام خسارت";

						// Confirming opens the claim history screen and closes this one;
						// cancelling keeps the form open.
						AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
						builder.setTitle(builder_Title);
						builder.setMessage(builder_Message);
						builder.setPositiveButton(getApplicationContext().getString(R.string.button_accept), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								Intent i = new Intent(getApplicationContext(), SavabeghKhesaratActivity.class);
								startActivity(i);

								MapsActivity.this.finish();
							}
						});
						builder.setNegativeButton(getApplicationContext().getString(R.string.cancel_btn), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface arg0, int arg1)
							{
							}
						});

						builder.show();
					}

					else
					{
						Toast.makeText(getApplicationContext(),
								"Unhandled state in WebService_set_ElameKhesarat: " + webservice_Result
								, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if (methodName_AsyncTask_WebService_Runner.equals("WebService_get_app_userBime"))
			{
				// Re-enabled first, so the marker step works unless a network error below disables
				// it again.
				linearLayout_button_marker_accept.setEnabled(true);

				String webservice_Result = result;

				if (webservice_Result != null)
				{
					// An empty answer clears the cached policy list.
					if (webservice_Result.equals("") || webservice_Result.equals("[]"))
					{
						sharedPref.writeSharedPreferences("Account_App_userBime", "");
					}

					else
					{
						if (webservice_Result.contains("connect timed out") ||
								webservice_Result.contains("unexpected end of stream on Connection") ||
								webservice_Result.contains("Unable to resolve host") ||
								webservice_Result.contains("No address associated with hostname") ||
								webservice_Result.contains("failed to connect") ||
								webservice_Result.contains("timeout") ||
								webservice_Result.contains("Cleartext HTTP traffic to") ||
								webservice_Result.contains("sendto failed") ||
								webservice_Result.contains("ECONNRESET") ||
								webservice_Result.contains("Connection reset")
								)
						{
							// On a network error the marker step stays disabled and no spinner is
							// built; the cache is not read.
							linearLayout_button_marker_accept.setEnabled(false);
							return;
						}

						else
						{
							// Only a reply that starts like a JSON array of policy objects is
							// cached; other text leaves the previous cache in place.
							if (webservice_Result.contains("[{\"app_users_bimeId\":"))
							{
								sharedPref.writeSharedPreferences("Account_App_userBime", webservice_Result);
							}
						}
					}
				}

				// Warns when there is neither a fresh answer nor a cached list; loading still
				// continues with the cache below.
				if ((webservice_Result == null || (webservice_Result != null && webservice_Result.equals("")))
						&& (sharedPref.readSharedPreferences("Account_App_userBime") == null || (sharedPref.readSharedPreferences("Account_App_userBime") != null && sharedPref.readSharedPreferences("Account_App_userBime").equals("")))
						)
				{
					Toast.makeText(getApplicationContext(),
							getApplicationContext().getString(R.string.title_operation_fails) + "\n\n" +
									getApplicationContext().getString(R.string.no_internet)
							, Toast.LENGTH_LONG).show();
				}

				// Spinner data always comes from the cache, so a fresh valid answer is used
				// through the copy just saved, and an unrecognized answer falls back to the
				// previous list.
				webservice_Result = sharedPref.readSharedPreferences("Account_App_userBime");

				// All lists are recreated so data from an earlier load never mixes in.
				// ArrayList_shomareBimeName, inid_ArrayList_shomareBimeName and
				// drawable_ArrayList_shomareBimeName each get one entry per kept policy.
				ArrayList_shomareBimeName = new ArrayList<String>();
				inid_ArrayList_shomareBimeName_ID = new ArrayList<String>();

				inid_ArrayList_shomareBimeName = new ArrayList<String>();
				drawable_ArrayList_shomareBimeName = new ArrayList<String>();

				inid_ArrayList_ExistInsurance = new ArrayList<String>();
				inid_ArrayList_ShobeBimegar = new ArrayList<String>();

				try
				{
					JSONArray jsonArray = new JSONArray(webservice_Result);

					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						String stringTemp = "";

						// حذف بیمه نامه های منقضی شده از لیست.
						if (jsonObject.getString("DateEnd") != "null")
						{
							// DateEnd has the /Date(millis)/ form; stripping the wrapper leaves
							// epoch milliseconds for parseLong.
							Long milady_Long = Long.parseLong(jsonObject.getString("DateEnd").replace("/Date(", "").replace(")/", ""));

							TimeZone tz = TimeZone.getTimeZone("Iran");
							Calendar c = Calendar.getInstance();

							c.setTimeZone(tz);
							c.setTimeInMillis(milady_Long);

							Calendar calendar = Calendar.getInstance();

							long different = calendar.getTimeInMillis() - c.getTimeInMillis();

							// Integer division counts whole days past the end date. For example,
							// 36 hours past gives 1 and 12 hours past gives 0, so a policy is
							// dropped only once a full day has passed since it ended.
							int elapsedDays = (int) (different / (24 * 60 * 60 * 1000));

							// An expired policy is skipped with continue, so it gets no entry in
							// any list and never appears in the spinner.
							if (elapsedDays > 0)
							{
								stringTemp +="[";

								stringTemp +=elapsedDays;

								stringTemp +=" روز ";

								stringTemp +=" قبل ";

								stringTemp +="منقضی شده";

								stringTemp +="]";
								continue;
							}
						}

						if (jsonObject.getString("shomareBimeName") != "null")
						{
							if (stringTemp != "")
							{
								stringTemp += "؛ ";
							}

							stringTemp += "بیمه شماره: ";
							stringTemp += jsonObject.getString("shomareBimeName");

							// The policy number goes into the id list that fills
							// editText_shomareBimeName on selection.
							inid_ArrayList_shomareBimeName_ID.add(jsonObject.getString("shomareBimeName"));
						}

						if (jsonObject.getString("NoeBime_HadeseId") != "null")
						{
							if (stringTemp != "")
							{
								stringTemp += "؛ ";
							}

							stringTemp += "نوع: ";
							stringTemp += getNoeBime_HadeseIdState(jsonObject.getString("NoeBime_HadeseId"));
						}

						if (jsonObject.getString("car_name") != "null")
						{
							if (stringTemp != "")
							{
								stringTemp += "؛ ";
							}

							stringTemp += "ماشین: ";
							stringTemp += jsonObject.getString("car_name");
						}

						if (jsonObject.getString("inid") != "null")
						{
							inid_ArrayList_shomareBimeName.add(jsonObject.getString("inid"));
							// The inid is stored for the branch lookup, and its icon comes from
							// WebService_get_drawable with inid minus one as the index, so inid 5
							// gives bime_5. A non-numeric inid throws, and the catch below ends
							// parsing for the remaining policies.
							drawable_ArrayList_shomareBimeName.add(String.format("%d", WebService_get_drawable(Integer.parseInt(jsonObject.getString("inid")) - 1, "2")));
						}
						else
						{
							// Without an inid the row gets an empty key and the generic bime icon,
							// so the lists stay aligned.
							inid_ArrayList_shomareBimeName.add("");
							drawable_ArrayList_shomareBimeName.add(String.format("%d", R.drawable.bime));
						}

						ArrayList_shomareBimeName.add(stringTemp);
					}
				}
				catch (Exception e)
				{
					// A parse error stops at the failing policy; the spinner is still built from
					// the entries collected so far.
					Toast.makeText(getApplicationContext(),
							"ReadJSONTask; Result: " + e.getLocalizedMessage(),
							Toast.LENGTH_LONG).show();
				}

				// Init1.
				initSpinner(ArrayList_shomareBimeName, spinner_shomareBimeName, "20");

				// With no usable policy there is nothing to report against, so the user is told to
				// add one and the screen closes.
				if (ArrayList_shomareBimeName == null || (ArrayList_shomareBimeName != null && ArrayList_shomareBimeName.size() < 1))
				{
					Toast.makeText(getApplicationContext(),
							getApplicationContext().getString(R.string.no_category) + "\n\n" +
									getApplicationContext().getString(R.string.title_completeThisStep) + ": " + getApplicationContext().getString(R.string.title_lable_bimeNew)
							, Toast.LENGTH_LONG).show();

					finish();
					return;
				}

				// Chains the branch download as a second task. It starts only after this handler
				// has run, so the policy lists it reads are complete.
				methodName_AsyncTask_WebService_Runner = "WebService_loadOtherData_Spinner2";

				parameter1_AsyncTask_WebService_Runner = Account_Phone;

				AsyncTask_WebService_Runner();
			}

			else if (methodName_AsyncTask_WebService_Runner.equals("WebService_loadOtherData_Spinner2"))
			{
				// Rebuilds the branch spinner for the current policy now that the branch data is
				// held in memory.
				WebService_loadOtherData_Spinner2_OnItemSelectedSpinner1();
			}

		}
	}
}
