/*
 * Adapter for a RecyclerView of team members, where each list entry is a JSON object string that
 * is parsed again on every bind and click. Rows show a numbered name (plus the mobile number in
 * the first-level list) and the member's user count. Tapping a name whose count is above zero
 * posts that member's unique id in a background task. A successful flagged reply opens an
 * AdvanceNetworkFragment with the returned entries and hides the fragment that owns this adapter,
 * so deeper levels stack up on the back stack.
 */
package com.Lorrator.Lorrator.network;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Lorrator.Lorrator.CommonUtilities;
import com.Lorrator.Lorrator.MainActivity;
import com.Lorrator.Lorrator.R;
import com.Lorrator.Lorrator.Util.AppConstant;
import com.Lorrator.Lorrator.Util.JSONData;
import com.Lorrator.Lorrator.Util.http.JSONParser;
import com.Lorrator.Lorrator.Util.https.RestClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class NetworkListAdapter extends RecyclerView.Adapter<NetworkListAdapter.RecyclerViewHolder> {
    /**
     * Shared by onBindViewHolder and every row's click listener; each call overwrites it with its
     * own parsed entry.
     */
    private JSONObject item;
    private MainActivity mainActivity;
    private NetworkFragment networkFragment;
    private ArrayList<String> arrayList;
    /**
     * Set only by the second constructor; with the first it stays false and advanceNetworkFragment
     * stays null, while the second leaves networkFragment null, which the hide call in
     * onPostExecute relies on to pick the owner.
     */
    private boolean isAdvanceNetwrok;
    private AdvanceNetworkFragment advanceNetworkFragment;

    public NetworkListAdapter(MainActivity mainActivity, ArrayList<String> arrayList, NetworkFragment networkFragment) {
        this.mainActivity = mainActivity;
        this.arrayList = arrayList;
        this.networkFragment = networkFragment;
    }

    /**
     * Used for nested levels: rows omit the mobile number.
     */
    public NetworkListAdapter(MainActivity mainActivity, ArrayList<String> arrayList, boolean isAdvanceNetwrok, AdvanceNetworkFragment advanceNetworkFragment) {
        this.mainActivity = mainActivity;
        this.arrayList = arrayList;
        this.isAdvanceNetwrok = isAdvanceNetwrok;
        this.advanceNetworkFragment = advanceNetworkFragment;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.network_list_row, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        item = getItem(position);
        if (item != null) {
            int count = 0;
            try {
                // A missing or JSON-null user_count gives 0; a non-numeric value throws, is
                // printed, and count stays 0.
                if (item.has("user_count")) {
                    count = item.isNull("user_count") ? 0 : item.getInt("user_count");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isAdvanceNetwrok) {
                try {
                    // Example: position 0 with user_name "abc" shows "1. abc"; a null user_name
                    // shows an empty name.
                    holder.txtName.setText(item.isNull("user_name") ? "" : Integer.toString(position + 1) + ". " + item.getString("user_name"));
                    holder.txtCount.setText(Integer.toString(count));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.txtName.setText("");
                    holder.txtCount.setText("0");
                }
            } else {
                try {
                    // Example: position 1 with user_name "abc" and mobile_no "123" shows "2.
                    // abc(123)"; a missing mobile_no throws, and the catch blanks the name and
                    // shows count 0.
                    holder.txtName.setText(item.isNull("user_name") ? "" : Integer.toString(position + 1) + ". " + item.getString("user_name") + "(" + item.getString("mobile_no") + ")");
                    holder.txtCount.setText(Integer.toString(count));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.txtName.setText("");
                    holder.txtCount.setText("0");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts raw strings, including any that fail to parse; for those getItem returns null and
        // onBindViewHolder sets no text.
        return arrayList.size();
    }

    /**
     * Builds a new JSONObject from the stored string on each call; invalid JSON or an out-of-range
     * position is printed and yields null.
     */
    public JSONObject getItem(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(arrayList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtName, txtCount;

        public RecyclerViewHolder(View v) {
            super(v);
            txtName = (TextView) v.findViewById(R.id.txtName);
            txtCount = (TextView) v.findViewById(R.id.txtCount);
            txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the row's current position at click time; if that position is not a
                    // valid index, getItem returns null and the click does nothing.
                    item = getItem(getLayoutPosition());
                    if (item != null) {
                        try {
                            int count = 0;
                            if (item.has("user_count")) {
                                count = item.isNull("user_count") ? 0 : item.getInt("user_count");
                            }
                            // Only members with at least one user of their own can be opened; a
                            // missing or null unique_id is sent as an empty string.
                            if (count > 0) {
                                String unique_id = "";
                                if (item.has("unique_id")) {
                                    unique_id = item.isNull("unique_id") ? "" : item.getString("unique_id");
                                }
                                // Without a network connection an error is shown and no request or
                                // dialog starts.
                                if (AppConstant.isNetworkAvailable(mainActivity)) {
                                    new NetworkListTask(unique_id).execute();
                                } else {
                                    AppConstant.showNetworkError(mainActivity);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.txtName) {

            }
        }
    }

    private class NetworkListTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        /**
         * Stays "NO" unless AppConstant reports the app as downloaded from the store.
         */
        private String download_status = "NO";
        private int responseCode;
        private String[] jsonData;
        private String unique_id;
        private boolean flag;
        private String message = "";
        private JSONArray data;
        private ArrayList<String> networkList = new ArrayList<String>();

        NetworkListTask(String unique_id) {
            this.unique_id = unique_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(mainActivity);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser();
            RestClient restClient = RestClient.getInstance();
            try {
                if (AppConstant.isDownloadFromStore(mainActivity)) {
                    download_status = "YES";
                }
                // The request body carries unique_id, the installed versionCode, download_status
                // and NApp set to "Yes".
                JSONStringer jsonStringer = new JSONStringer().object().key("unique_id").value(unique_id).key("version").value(mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionCode).key("download_status").value(download_status)
                        .key("NApp").value("Yes").endObject();
                // CommonUtilities.isHTTPs picks between the two clients; the code below expects
                // either one to return the status code at index 0 and the body at index 1.
                if (CommonUtilities.isHTTPs) {
                    jsonData = restClient.sendPostReq("https://service.example/Network/check_advance_network", jsonStringer);
                } else {
                    jsonData = jsonParser.sendPostReq("https://service.example/Network/check_advance_network", jsonStringer.toString());
                }
                // An exception before this assignment leaves responseCode at 0, so onPostExecute
                // shows the cannot-connect message; one after it, such as a missing flag, leaves
                // 200 with flag false and message empty, so nothing is shown.
                responseCode = Integer.parseInt(jsonData[0]);
                if (responseCode == 200) {
                    JSONObject jsonObject = new JSONObject(jsonData[1]);
                    flag = jsonObject.getBoolean("flag");
                    message = JSONData.getString(jsonObject, "message");
                    if (flag) {
                        data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            // Entries are kept as strings, the same form getItem parses.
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
            try {
                // The dialog is dismissed before any result handling so it never stays up, even
                // when the handling below throws.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (responseCode == 200) {
                    if (flag) {
                        AdvanceNetworkFragment advanceNetwrokFragment = new AdvanceNetworkFragment();
                        advanceNetwrokFragment.setNetworkList(networkList);
                        // The new level is added on top with a back-stack entry named by the
                        // tapped unique_id and hides whichever owner fragment this adapter was
                        // built with, so Back pops it and shows the owner again.
                        mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.nav_contentframe, advanceNetwrokFragment).addToBackStack(unique_id).hide(networkFragment == null ? advanceNetworkFragment : networkFragment).commit();
                    } else if (!message.trim().equals("")) {
                        AppConstant.showToastShort(mainActivity, message);
                    }
                } else {
                    AppConstant.unableConnectServer(mainActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
