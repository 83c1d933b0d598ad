/*
 * Lists the user's team. onCreateView sets up an empty RecyclerView and starts NetworkListTask,
 * which posts the user's unique id, app version code and install source to the
 * check_advance_network service on a background thread. Back on the main thread, onPostExecute
 * fills the list through NetworkListAdapter, shows the server's message as a toast, or reports
 * that the server could not be reached. The task reads mainActivity, set in onAttach, and writes
 * networkListView, so the fragment must be attached and its view created before the task runs.
 */
package com.Lorrator.Lorrator.network;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lorrator.Lorrator.CommonUtilities;
import com.Lorrator.Lorrator.MainActivity;
import com.Lorrator.Lorrator.R;
import com.Lorrator.Lorrator.Util.AppConstant;
import com.Lorrator.Lorrator.Util.JSONData;
import com.Lorrator.Lorrator.Util.UserDataPreferences;
import com.Lorrator.Lorrator.Util.http.JSONParser;
import com.Lorrator.Lorrator.Util.https.RestClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

// The user's direct team.
public class NetworkFragment extends Fragment {
    public static final String TAG = "Your Team";
    private MainActivity mainActivity;
    private RecyclerView networkListView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if any other activity hosts this fragment; the
        // task needs MainActivity for preferences and the package manager.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.network_frag, container, false);
        networkListView = (RecyclerView) view.findViewById(R.id.networkListView);
        networkListView.setLayoutManager(new LinearLayoutManager(mainActivity));
        // A new request is sent each time the view is created; nothing is cached between views.
        new NetworkListTask().execute();
        return view;
    }

    private class NetworkListTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays "NO" unless AppConstant.isDownloadFromStore reports a store install.
         */
        private String download_status = "NO";
        private int responseCode;
        private String[] jsonData;
        private boolean flag;
        private String message = "";
        private ArrayList<String> networkList = new ArrayList<String>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (AppConstant.isDownloadFromStore(mainActivity)) {
                    download_status = "YES";
                }
                // The body is a JSON object such as
                // {"unique_id":"LR1001","version":<versionCode>,"download_status":"NO","NApp":"Yes"}.
                JSONStringer jsonStringer = new JSONStringer().object().key("unique_id").value(UserDataPreferences.getUniqueId(mainActivity)).key("version").value(mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionCode).key("download_status").value(download_status)
                        .key("NApp").value("Yes").endObject();
                // The static CommonUtilities.isHTTPs flag picks the client; both give an array
                // whose first element is the status code as text and whose second is the body.
                if (CommonUtilities.isHTTPs) {
                    jsonData = RestClient.getInstance().sendPostReq("https://service.example/Network/check_advance_network", jsonStringer);
                } else {
                    jsonData = new JSONParser().sendPostReq("https://service.example/Network/check_advance_network", jsonStringer.toString());
                }
                // Any exception, such as a failed request or a reply without "flag", is caught
                // below. If it happens before this line, responseCode stays 0 and onPostExecute
                // reports the server as unreachable.
                responseCode = Integer.parseInt(jsonData[0]);
                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(jsonData[1]);
                    flag = jsonObject.getBoolean("flag");
                    message = JSONData.getString(jsonObject, "message");
                    if (flag) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // Each member object is kept as its JSON text for NetworkListAdapter
                            // to read.
                            networkList.add(data.getJSONObject(i).toString());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A non-200 status is checked first, then a true flag shows the list. With flag false,
            // a blank message shows nothing. An exception after a 200 status leaves flag false, so
            // that case ends up in the last branch too.
            if (responseCode != 200) {
                AppConstant.unableConnectServer(mainActivity);
            } else if (flag) {
                networkListView.setAdapter(new NetworkListAdapter(mainActivity, networkList, NetworkFragment.this));
            } else if (!message.trim().equals("")) {
                AppConstant.showToastShort(mainActivity, message);
            }
        }
    }
}
