/*
 * Connects to the Google Fit history API and uploads daily step counts to the app's backend. The
 * constructor builds a GoogleApiClient auto-managed by the activity, so connection events arrive
 * at onConnected, onConnectionSuspended and onConnectionFailed, which keep a static flag and the
 * "hasAuthorisedGoogleFit" preference in step. startSync runs FitSyncTask off the main thread: it
 * reads step totals bucketed by day from the last saved sync time to now, turns each data point
 * into a DeviceData reading, uploads them in one request and stores the range end as the next
 * start. The client and context are static, so every sync task uses the client from the most
 * recently constructed manager.
 */
package com.garmelia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.garmelia.api.BaseResponse;
import com.garmelia.api.DeviceData;
import com.garmelia.api.SaveReadingsRequest;
import com.garmelia.bean.AuthManager;
import com.garmelia.bean.api.ApiManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GoogleFitManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private final AppCompatActivity activity;
    /**
     * Static, so it is overwritten by each new manager and shared by all of them.
     */
    private static Context context;
    private FitConnectionListener listener;
    private SharedPreferences preferences;
    /**
     * Static connection flag shared across instances; set by the three connection callbacks.
     */
    private static Boolean connected = Boolean.FALSE;

    /**
     * Static so the static FitSyncTask can reach it; replaced on each constructor call.
     */
    private static GoogleApiClient fitClient;

    public GoogleFitManager(Context context, AppCompatActivity activity, FitConnectionListener fitConnectionListener){
        this.activity = activity;
        GoogleFitManager.context = context;
        this.listener = fitConnectionListener;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
                .build();

        // enableAutoManage ties connect and disconnect to the activity's lifecycle and sends
        // unresolved failures to onConnectionFailed; the callbacks below are registered here.
        fitClient = new GoogleApiClient.Builder(activity)
                .addApi((Api) Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.read"))
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .enableAutoManage(activity, Math.abs(new Random(System.currentTimeMillis()).nextInt()), this)
                .build();
    }

    /**
     * Each call starts a new task reading from the static fitClient.
     */
    public void startSync(ApiManager apiManager, AuthManager authManager) {
        new FitSyncTask(apiManager, authManager).execute();
    }


    @Override
    public void onConnected(Bundle bundle) {
        Log.d("FitConnectionStatus", "OnConnectionCompleted");
        connected = true;
        // The persisted flag mirrors the static one so it survives restarts; the listener is told
        // only on success.
        preferences.edit().putBoolean("hasAuthorisedGoogleFit", connected).apply();
        if(listener != null)
            listener.onConnectedStatus(connected);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("FitConnectionStatus", "OnConnectionSuspended");
        connected = false;
        preferences.edit().putBoolean("hasAuthorisedGoogleFit", connected).apply();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("FitConnectionStatus", "OnConnectionFailed");
        connected = false;
        preferences.edit().putBoolean("hasAuthorisedGoogleFit", connected).apply();

    }

    /**
     * Static nested class, so it holds no reference to the manager and reaches the client only
     * through the static field.
     */
    private static class FitSyncTask extends AsyncTask<Void, Void, Void> {

        private final ApiManager apiManager;
        private final AuthManager authManager;
        private List<DeviceData> readings = new ArrayList<>();
        private long syncEndTime;

        public FitSyncTask(ApiManager apiManager, AuthManager authManager) {

            this.apiManager = apiManager;
            this.authManager = authManager;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        /**
         * onPostExecute and doInBackground pass straight to finishSync and syncInBackground, which
         * subclasses can override.
         */
        @Override
        protected void onPostExecute(Void result) {
            finishSync(result);
        }

        protected void finishSync(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return syncInBackground(params);
        }

        protected Void syncInBackground(Void... params) {
            fetchGoogleFitData();
            return null;
        }



        private void fetchGoogleFitData() {

            // The range end is the current time in milliseconds.
            Calendar calendar = Calendar.getInstance();
            Date now = new Date();
            calendar.setTime(now);
            long endTime = calendar.getTimeInMillis();
            String lastQueryTime = authManager.getLastSyncGoogleFitDate();
            long startTime;

            if (!TextUtils.isEmpty(lastQueryTime)) {
                // The stored value is the millisecond string written by saveLastSyncDate;
                // Long.parseLong throws on anything non-numeric.
                startTime = Long.parseLong(lastQueryTime);

            } else {
                // No previous sync: read the last ten years
                Calendar cal = Calendar.getInstance();
                cal.setTime(now);
                cal.add(Calendar.YEAR, -10);
                startTime = cal.getTime().getTime();

            }
            DateFormat dateFormat = DateFormat.getDateInstance();
            Log.e("History", "Range Start: " + dateFormat.format(startTime));
            Log.e("History", "Range End: " + dateFormat.format(endTime));

            // Aggregates step deltas into one bucket per day, so a three-day range gives three
            // buckets, each with its own data sets.
            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                    .bucketByTime(1, TimeUnit.DAYS)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();

            // Blocks this background thread for up to one minute; a failed or timed-out read
            // returns before any reading is collected or the sync time is saved.
            DataReadResult dataReadResult =
                    Fitness.HistoryApi.readData(fitClient, readRequest).await(1L, TimeUnit.MINUTES);
            if (!dataReadResult.getStatus().isSuccess()) {
                Log.e("History", "Reading data failed: " + dataReadResult.getStatus());
                return;
            }
            // Recorded only after a successful read, so a failed read leaves the saved start time
            // unchanged.
            syncEndTime = endTime;

            // When the bucket list has entries, the data set list is not read at all.
            if (dataReadResult.getBuckets().size() > 0) {
                Log.e("History", "Number of buckets: " + dataReadResult.getBuckets().size());
                for (Bucket bucket : dataReadResult.getBuckets()) {
                    List<DataSet> dataSets = bucket.getDataSets();
                    for (DataSet dataSet : dataSets) {
                        readDataSet(dataSet);
                    }
                }
            } else if (dataReadResult.getDataSets().size() > 0) {
                Log.e("History", "Number of returned DataSets: " + dataReadResult.getDataSets().size());
                for (DataSet dataSet : dataReadResult.getDataSets()) {
                    readDataSet(dataSet);
                }
            }

            // The sync time is saved once the readings are uploaded, or when none were found. It is
            // the end of the range read, so the next run starts from that moment.
            sendReadings();

        }

        private void saveLastSyncDate() {
            authManager.saveLastSyncGoogleFitDate(String.valueOf(syncEndTime));
        }

        /**
         * Turns each data point into one "Step Count" reading dated by the point's timestamp.
         */
        private void readDataSet(DataSet dataSet) {
            Log.e("History", "Data returned for Data type: " + dataSet.getDataType().getName());
            DateFormat dateFormat = DateFormat.getDateInstance();
            DateFormat timeFormat = DateFormat.getTimeInstance();

            for (DataPoint dp : dataSet.getDataPoints()) {
                DeviceData reading = new DeviceData();
                reading.setReadingType("Step Count");
                Log.e("History", "Data point:");
                Log.e("History", "\tType: " + dp.getDataType().getName());
                Log.e("History", "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)) + " " + timeFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
                Log.e("History", "\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)) + " " + timeFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
                reading.setDateTaken(new Date(dp.getTimestamp(TimeUnit.MILLISECONDS)));
                // setValue runs once per field, so if a type has several fields only the last
                // field's value is kept.
                for (Field field : dp.getDataType().getFields()) {

                    Log.e("History", "\tField: " + field.getName() + " Value: " + dp.getValue(field));

                    reading.setValue(dp.getValue(field)+"");

                }
                reading.setSource("Google Fit");
                readings.add(reading);
            }


        }

        /**
         * Sends all collected readings in one request tagged with the device id and the current
         * patient id.
         */
        void sendReadings() {
            if (readings != null && readings.size() > 0) {
                DeviceData[] temp = new DeviceData[readings.size()];
                temp = readings.toArray(temp);
                SaveReadingsRequest saveReadingsRequest = new SaveReadingsRequest();
                saveReadingsRequest.setDeviceId(authManager.getDevice().getUniqueIdentifier() + "");
                saveReadingsRequest.setReadings(temp);

                // The sync time is saved only on a successful response, so a failed upload is read
                // again from the same start on the next run; errors are only logged.
                apiManager.saveGoogleFitReadings(authManager.getCurrentPatient().getPatientId() + "", saveReadingsRequest)
                        .subscribe(response1 -> {
                            handleSaveResponse(response1);
                            if (response1.isSuccess()) {
                                saveLastSyncDate();
                            }
                        }, error -> Log.e("History", "Saving readings failed", error));
            } else {
                // With no readings, the range end is saved at once so the next run does not read
                // the same empty range again.
                saveLastSyncDate();
            }

        }

        // The save response is not processed
        private static void handleSaveResponse(BaseResponse response) {
        }

    }


}
