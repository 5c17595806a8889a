/*
 * Lists nearby Wi-Fi networks from scan results, lets the user filter them by name, and passes a
 * tapped network to another activity through an implicit intent. A broadcast receiver, registered
 * from onResume to onPause, takes each new set of scan results. It sorts them by signal or by
 * name, moves the connected access point to the front, posts the shared updateTask to refresh the
 * adapter, and schedules another scan five seconds later, so scanning loops for as long as results
 * arrive. Typing in the search box reruns the same updateTask after a short pause. A background
 * thread refreshes a custom status notification every two seconds until onDestroy sets stopNoti.
 * On Android M and later, a Google API client checks location settings and may ask the user to
 * enable them.
 */
package com.lanvavik.passwordsplaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

public class WifiConnectActivity extends Activity implements AdapterView.OnItemClickListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener{
	ListWifiAdapter listWifiAdapter;
    private ImageButton  ib_back;
    private WifiInfo wifiInfo;
	private AutoCompleteTextView txt_search;
	/**
	 * Starts empty so the search and item clicks work before the first scan; each scan result
	 * broadcast replaces it.
	 */
	private List<ScanResult> listWifiData = new ArrayList<ScanResult>();
    /**
     * Holds the last filtered list, or null until a non-empty search runs; onItemClick uses it to
     * map the tapped position back to a ScanResult.
     */
    private List<ScanResult> listSearch;
    /**
     * Created on the main thread in initThread; updateTask is shared by the search box and the
     * scan receiver, so both paths refresh the list the same way.
     */
    private Handler guiThread;
    private Runnable updateTask;
    private ListView listWifi;
    private WifiManager wifiManager;
    private AdView adView;
    private AdRequest adRequest;
    String date;
    /**
     * 1 sorts by strongest signal first and 2 by SSID ignoring case; any other value keeps the
     * order returned by the scan.
     */
    private int sort = 1;
    public static final String TAG  = "debugging";
    /**
     * Static reference to the most recently created instance, used by showSetWifi and to look up
     * the WifiManager.
     */
    private static Context mContext;
    /**
     * WIFI_STATE_CONNECT is set by the receiver to 1 while connecting and 2 once connected.
     */
    public static int WIFI_CHECK_CONNECT;
    public static int WIFI_STATE_CONNECT;
    public static int WIFI_SUCCESS_CONNECT;
    GoogleApiClient mGoogleApiClient;
	LocationRequest mLocationRequest;
	PendingResult<LocationSettingsResult> result;
	/**
	 * Request code passed to startResolutionForResult and matched in onActivityResult.
	 */
	final static int REQUEST_LOCATION = 199;
	boolean animationFlag = true;
	/**
	 * Volatile so the notification thread sees the value that onDestroy writes on the main thread.
	 */
	volatile boolean stopNoti = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before InitUi, because InitUi looks up its views with
        // findViewById.
        setContentView(R.layout.activity_wifi_connectivity);
        mContext = this;
        InitUi();
    }//End of Method
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 1001;
    /**
     * Connects a Google API client with this activity as its listener, so the location settings
     * check runs later in onConnected.
     */
    private void CheckGPS() {
    	mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addApi(LocationServices.API)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this).build();
	mGoogleApiClient.connect();
    }
    private void InitUi(){
        // From Android M on, location permission is requested if it is missing, and the location
        // settings check runs whether or not permission was already granted; below M neither step
        // runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                         PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
            CheckGPS();
        }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            CheckGPS();
        }
    	// The current year, e.g. year Y, gives a birthday of February 1 of Y−14, since
    	// GregorianCalendar months are zero-based.
    	date = new SimpleDateFormat("yyyy").format(new java.util.Date());
        adRequest = new AdRequest.Builder()
        .setBirthday(new GregorianCalendar(Integer.parseInt(date) - 14, 1, 1).getTime())
        .tagForChildDirectedTreatment(true)
        .build();
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
	    // The ad view becomes visible only after an ad has actually loaded.
	    adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			    adView.setVisibility(View.VISIBLE);
			}
		});
		listWifi = (ListView) findViewById(R.id.list_wifi);
        listWifiAdapter = new ListWifiAdapter(this);
    	wifiManager = (WifiManager) mContext.getSystemService(WIFI_SERVICE);
        listWifi.setAdapter(listWifiAdapter);
        listWifi.setOnItemClickListener(this);
        // Must run before the text watcher or the scan receiver can call queueUpdate or post
        // updateTask, since both need guiThread and updateTask set.
        initThread();
        txt_search = (AutoCompleteTextView) findViewById(R.id.search_box);
        txt_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            	
            }
            public void beforeTextChanged(CharSequence s, 
            		int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, 
            		int start, int before, int count) {
           	// Each keystroke cancels the pending update and schedules a new one 500 ms later, so
           	// filtering runs once, after typing pauses for half a second.
           	queueUpdate(500);
            }
        });
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The slide transition is overridden right after finish so that closing uses the
				// slide-out animation.
				animationFlag = false;
				WifiConnectActivity.this.finish();
				overridePendingTransition(R.anim.anim_slide_in_right,
				        R.anim.anim_slide_out_right);
			}
		});

        // Refreshes the status notification every 2 seconds while wifi is on, until onDestroy
        new Thread(){
        	@Override
        	public void run() {
        		// Sleeps first, then posts the check to the UI thread, so the first notification
        		// appears about two seconds after start.
        		while(stopNoti == false){
        			try {
						Thread.sleep(2000);
						runOnUiThread(new Runnable() {
		 					@Override
		 					public void run() {
		 						// When Wi-Fi is off the notification is left as it was rather than
		 						// being updated or removed.
		 						if(wifiManager.isWifiEnabled() == true){
		 							showNotification();
		 						}
		 					}
		 				});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
        			
        		}
        	}
        }.start();
    }//End initUi
    @SuppressWarnings("deprecation")
	public void showNotification(){
    	 wifiInfo = wifiManager.getConnectionInfo();
    	 int rssi = wifiInfo.getRssi();
         // Signal percentage is 100 plus the RSSI, e.g. an RSSI of -45 dBm gives "55 %"; RSSI
         // values below -100 would produce a negative number.
         String percent = String.format("%d %s",(100 + rssi),"%");
         String speed = String.format("%d %s", wifiInfo.getLinkSpeed(), "Mbps");
         long when = System.currentTimeMillis();
          Notification notif;
      	  RemoteViews contentView; 
      	 notif = new Notification(R.drawable.ic_network, "Custom Notification", when);
      	 NotificationManager notificationManager = (NotificationManager) getSystemService(
                 Context.NOTIFICATION_SERVICE);

      	 /**Creating an remoteviews*/
      	 contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
      	            
      	            /**Setting text and iamge for Remoteview*/
           int level    = WifiManager.calculateSignalLevel(rssi, 4) + 1;
      	  switch(level)   
		        {
		            case 1: contentView.setImageViewResource(R.id.notif_icon,R.drawable.signal_wifi1);break;
		            case 2: contentView.setImageViewResource(R.id.notif_icon,R.drawable.signal_wifi2);break;
		            case 3: contentView.setImageViewResource(R.id.notif_icon,R.drawable.signal_wifi3);break;
		            case 4: contentView.setImageViewResource(R.id.notif_icon,R.drawable.signal_wifi4);break;
		        }
      	 // Tapping the notification body reopens this activity.
      	 notif.contentIntent = PendingIntent.getActivity(this, 0,new Intent(this, WifiConnectActivity.class), 0);
      	       
      	      	// The SSID may come wrapped in quotes; strip them
      	      	String SSID = String.format("%s",wifiInfo.getSSID());
                // getSSID() returns the name wrapped in double quotes when it decodes as UTF-8, so
                // only then are the first and last characters dropped, e.g. "\"Cafe\"" becomes "Cafe".
                String SSID_final = SSID.length() > 1 && SSID.startsWith("\"") && SSID.endsWith("\"") ? SSID.substring(1, SSID.length()-1) : SSID;
    	  		   contentView.setTextViewText(R.id.textView1, SSID_final);
      	            contentView.setTextViewText(R.id.textView2, "Signal : " +percent);
      
      	        // The button inside the notification opens the speed test screen; it uses the same
      	        // request code as the body intent, but the intents target different components, so
      	        // the two PendingIntents stay distinct.
      	        contentView.setOnClickPendingIntent(R.id.btn_checkspeed,PendingIntent.getActivity(this, 0, new Intent(this, ScanActivitySpeedTest.class), 0));
      	            /**Setting RemoteView to notification icon*/
      	 notif.contentView =  contentView;
      	 // A fixed id of 1 makes each refresh replace the same notification instead of adding
      	 // another.
      	 notificationManager.notify(1, notif);
}//End showNotification
    /**
     * Debounces updates: any pending updateTask is removed before it is rescheduled, so only the
     * latest request runs.
     */
    public void queueUpdate(long delayMillis) {
        this.guiThread.removeCallbacks(this.updateTask);
        this.guiThread.postDelayed(this.updateTask, delayMillis);
    }//End of queueUpdate()
    public void initThread(){
        this.guiThread = new Handler();
        this.updateTask = new Runnable() {
			@Override
			public void run() {
					// A non-empty trimmed search gives the adapter the filtered list; an empty one
					// gives it the full scan list.
					String keywords = txt_search.getText().toString().trim();
		            if (!keywords.isEmpty()) {	            	
		            	listSearch = getDataByKeywords(keywords);
		            	listWifiAdapter.add(listSearch);
		            	listWifiAdapter.notifyDataSetChanged();
		            }else{
		            	 listWifiAdapter.add(listWifiData);
		            	 listWifiAdapter.notifyDataSetChanged();
		            }
		            
			}
        };
    }// End initThread();
    /**
     * Case-insensitive substring match on SSID that keeps the order of listWifiData, so filtered
     * results keep the sort and the connected-first placement; for example "caf" matches "My
     * Cafe".
     */
    public  List<ScanResult> getDataByKeywords(String keywords){
	    	 List<ScanResult> listTemp = new ArrayList<ScanResult>();
	    	 String upperKeywords  = keywords.toUpperCase();
	    	 for(int i = 0; i<listWifiData.size(); i++){
	    		 if( (listWifiData.get(i).SSID.toUpperCase() ).contains(upperKeywords)){
	    			 listTemp.add(listWifiData.get(i));
	    		 }
	    	 }
		    return listTemp;
	    }//End of getDataByKeywords
    private BroadcastReceiver receiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {

	      String action = intent.getAction();

	      if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
	    	 // The new results replace the previous list entirely before sorting.
	    	 listWifiData = wifiManager.getScanResults();
	    	 if(sort == 1){
	    		 Collections.sort(listWifiData, new Comparator<ScanResult>() {
			             public int compare(ScanResult lhs, ScanResult rhs) {
			                 // Descending by RSSI level, so -40 comes before -70.
			                 return lhs.level > rhs.level ? -1 : (lhs.level == rhs.level ? 0 : 1);
			             }
		         });
	    	 }else if(sort == 2){
	    		 Collections.sort(listWifiData, new Comparator<ScanResult>() {
		                public int compare(ScanResult lhs, ScanResult rhs) {
		                  // Compares SSIDs ignoring case first, then case-sensitively to break
		                  // ties, so "home" and "Home" always come out in the same order.
		                  int result = String.CASE_INSENSITIVE_ORDER.compare(lhs.SSID, rhs.SSID);
		                  if (result == 0) {
		                	  result = lhs.SSID.compareTo(rhs.SSID);
		                  }
		                  return result;
		                }
		            });
	    	 }
	    	 // Move the currently connected network to the top of the list
	    	 wifiInfo = wifiManager.getConnectionInfo();
              // getBSSID is null when no network is connected, and then no entry is moved.
              if (wifiInfo.getBSSID() != null) {
					for (int i = 0; i < listWifiData.size(); i++) {
						// Any scan entry whose BSSID matches the connected access point is removed
						// from its position and inserted at index 0.
						if (wifiInfo.getBSSID().equals(
								listWifiData.get(i).BSSID)) {
							ScanResult scanResult = listWifiData.get(i);
                            listWifiData.remove(i);
							listWifiData.add(0, scanResult);
						}
					}
			  }
			  // Goes through updateTask rather than the adapter directly, so an active search
			  // filter is applied to the new results.
			  guiThread.post(updateTask);
              // Schedules the next scan five seconds after each result, which keeps the list
              // refreshing in a loop.
              new Handler().postDelayed(new Runnable() {
				  @Override
				  public void run() {
					     wifiManager.startScan();
				  }
              }, 5000);
	      }
	      if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
	        // Disabling Wi-Fi does nothing here; enabling it starts a scan, which restarts the
	        // result-driven scan loop.
	        if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_DISABLED) {
	        } 
	        else 
	        if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED) {
	          wifiManager.startScan();
	        }
	      }
	      //Wifi Connect
	      if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
	          // Tracks connection progress in WIFI_STATE_CONNECT; states other than CONNECTING and
	          // CONNECTED leave it unchanged.
	          NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
	          if (NetworkInfo.State.CONNECTING.equals(info.getState())) {
	        	  Log.d(TAG, "Wifi Connecting");
	        	  WIFI_STATE_CONNECT = 1;
	          } else if (NetworkInfo.State.CONNECTED.equals(info.getState())) {
	        	  Log.d(TAG, "Wifi Connected");
	        	  WIFI_STATE_CONNECT = 2;
	          } 
	          // Redraws the list after every network state change so the adapter can show the
	          // current state.
	          listWifiAdapter.notifyDataSetChanged();    
	        }
	    }// End onReceive
    };// End BroadcastReceiver
    @Override
    public void onResume() {
      super.onResume();  
      // The same receiver is registered once per action; the single unregisterReceiver in onPause
      // removes all three registrations.
      registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
      registerReceiver(receiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
      registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
      // The first scan on resume starts the scan loop driven by the receiver.
      wifiManager.startScan();
    }
    
    @Override
    public void onPause() {
      super.onPause();  
      unregisterReceiver(receiver);
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // While a search is active the list shows the filtered results
        String keywords = txt_search.getText().toString().trim();
        // The position indexes whichever list the adapter was last given, so a search-filtered
        // view must map to listSearch, not to the full list.
        List<ScanResult> shown = (!keywords.isEmpty() && listSearch != null) ? listSearch : listWifiData;
        launchWifiConnecter(this, shown.get(position));
	}
	/**
	 * Sends the chosen ScanResult as a parcelable extra on a custom action; if no activity handles
	 * that action, a toast is shown instead of crashing.
	 */
	public void launchWifiConnecter(final Context context, final ScanResult wifi) {
		final Intent intent = new Intent(
				"com.lanvavik.passwordsplaces.action.CONNECT_OR_EDIT");
		intent.putExtra("com.lanvavik.passwordsplaces.extra.HOTSPOT", wifi);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Wifi Connecter is not installed.",
					Toast.LENGTH_LONG).show();
		}
	}
    @Override
    protected void onDestroy() {
	    super.onDestroy();
		animationFlag = false;
		// Ends the notification loop after its current sleep; a runnable that was already posted
		// may still update the notification one more time.
		stopNoti = true;
		// The client is null when CheckGPS never ran, which happens below Android M.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		overridePendingTransition(R.anim.anim_slide_in_right,
		        R.anim.anim_slide_out_right);
    }
    
    
	/* Location */
    static final int UPDATE_INTERVAL = 1000 * 30; // 30 sec
    static final int FASTEST_INTERVAL = 1000 * 5; // 5 sec
	
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		
	}
	@Override
	public void onConnectionSuspended(int cause) {
		
	}
	@Override
	public void onConnected(Bundle connectionHint) {
		// Builds a high-accuracy location request only so the settings check knows which location
		// settings are needed.
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(UPDATE_INTERVAL);  //30 sec
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL); //5 sec
		/* Request Location */
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
		// setAlwaysShow asks for the resolution dialog to be shown whenever settings need to
		// change.
		builder.setAlwaysShow(true);
		result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

			@Override
			public void onResult(LocationSettingsResult result) {
				final Status status = result.getStatus();
				// SUCCESS needs no action; RESOLUTION_REQUIRED opens the system dialog, whose
				// outcome comes back in onActivityResult with REQUEST_LOCATION; other status codes
				// are ignored.
				switch (status.getStatusCode()) {
				case LocationSettingsStatusCodes.SUCCESS:
					break;
				case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
					try {
						// Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
						status.startResolutionForResult(WifiConnectActivity.this, REQUEST_LOCATION);
					} catch (IntentSender.SendIntentException e) {
						// Ignore the error.
					}
					break;
				}
			}
		});
	}
	
	@Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        Log.d("onActivityResult()", Integer.toString(resultCode));

	        switch (requestCode) {

	            // Check for the integer request code originally supplied to startResolutionForResult().
				case REQUEST_LOCATION:
					switch (resultCode) {
					case Activity.RESULT_OK:
						Toast.makeText(WifiConnectActivity.this,
								"Location enabled by user!", Toast.LENGTH_LONG).show();
				        // LOCATION_PROVIDERS_ALLOWED is a list of the enabled providers; if it
				        // does not contain the GPS provider, the user is sent to the location
				        // settings screen even after accepting the dialog.
				        String locationProviders = Settings.Secure.getString(WifiConnectActivity.this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
				             
				        boolean isGps = locationProviders.contains(LocationManager.GPS_PROVIDER);
				            	
				        if (!isGps ) {
				            // prepare the alert box
				            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(WifiConnectActivity.this);
				            // Setting Dialog Title
				            alertDialogBuilder.setTitle("Location Services Not Active");
				            // Setting Dialog Message
				            alertDialogBuilder.setMessage("Please enable Location Services and GPS");
				            // On pressing Settings button
				            alertDialogBuilder.setPositiveButton("OK",
				            		new DialogInterface.OnClickListener() {
				            			@Override
				            			public void onClick(
				            					DialogInterface dialog,
				            					int which) {
				            				Intent callGPSSettingIntent = new Intent(
				            						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				            				startActivity(callGPSSettingIntent);
				            			}
				            		});
				            Dialog alertDialog = alertDialogBuilder.create();
				            // The dialog cannot be dismissed by touching outside it, so it closes
				            // only through its OK button.
				            alertDialog.setCanceledOnTouchOutside(false);
				            alertDialog.show();
				        }
						break;
					case Activity.RESULT_CANCELED:
						Toast.makeText(WifiConnectActivity.this,
								"Location not enabled, user cancelled.", Toast.LENGTH_LONG).show();
						break;
					default:
						break;
					}
					break;
	        }
	    }
	
	/**
	 * Opens the system Wi-Fi settings using the context of the most recently created instance, so
	 * it requires onCreate to have run at least once.
	 */
	public static void showSetWifi(){
		mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
