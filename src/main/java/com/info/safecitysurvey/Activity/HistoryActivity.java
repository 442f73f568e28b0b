/*
 * Loads the camera survey list for the stored user and shows it in a RecyclerView. onCreate builds
 * a JSON body with UserId, Skip and Take and, when online, posts it with Volley to
 * UrlUtil.GetCameraSurvey. On a "True" Result the CameraSurveyList array is parsed with Gson into
 * historyDtoMap and handed to a new HistoryDetailAdapter. linear_parent or linear_bottom is then
 * made visible, depending on whether any rows came back. The ProgressDialog field is reused and
 * dismissed on success, on parse exceptions and on Volley errors.
 */
package com.info.safecitysurvey.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.info.safecitysurvey.Adapter.HistoryDetailAdapter;
import com.info.safecitysurvey.Commanfunction.CommonFunctions;
import com.info.safecitysurvey.Commanfunction.SharedPreferencesUtil;
import com.info.safecitysurvey.Commanfunction.UrlUtil;
import com.info.safecitysurvey.Dto.HistoryDto;
import com.info.safecitysurvey.R;
import com.info.safecitysurvey.RetrofitMethod.ApiClient;
import com.info.safecitysurvey.RetrofitMethod.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends AppCompatActivity {
    ApiInterface apiInterface;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    HistoryDetailAdapter adapter;
    LinearLayout linear_bottom,linear_parent;
    ArrayList<HistoryDto> historyDtos =new ArrayList<>();
    /**
     * This is the list the adapter displays. It is cleared and refilled on each successful
     * response.
     */
    ArrayList<HistoryDto.CameraSurveyList> historyDtoMap = new ArrayList<>();
    ProgressDialog pg;
    String str_user_name="", str_userid = "";
    /**
     * Stays empty in this class and is passed unchanged to HistoryDetailAdapter.
     */
    String Status = "";
    private boolean loading = true;
    private int current_page = 10;
    private int previsibleItemPos = 0;
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        recyclerView =findViewById(R.id.recycler_view);
        recyclerViewLayoutManager =new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        linear_bottom=findViewById(R.id.linear_bottom);
        linear_parent=findViewById(R.id.linear_parent);

        try {
            // The stored UserId must parse as an int. The catch below handles only JSONException
            // from the put calls.
            int id= Integer.parseInt(SharedPreferencesUtil.getSharedPrefer(HistoryActivity.this,SharedPreferencesUtil.UserId));
            Log.e("id....",""+id);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("UserId", id);
            jsonObject.put("Skip", 0);
            jsonObject.put("Take", 0);
            if (CommonFunctions.haveInternet(HistoryActivity.this)) {
                CallSearchWebService(jsonObject);
            } else {
                // When offline, no request is made and both list containers keep their layout
                // visibility.
                CommonFunctions.AboutBox("Please check your internet connection", HistoryActivity.this);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The toolbar is set after the request is queued. This is harmless because the response
        // arrives asynchronously, after onCreate finishes.
        setToolbar();
    }

    private void setToolbar() {
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitle("Camera Survey List");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void CallSearchWebService(JSONObject jsonObject) {
        try {
            // The dialog is created once and reused if this method runs again.
            if (pg == null) {
                pg = new ProgressDialog(this);
            }
            pg.setCancelable(false);
            pg.setMessage(" Please Wait...");
            Log.e("jsonObject>>>>>>",""+jsonObject);
            Log.e("UrlUtil.1LeaveRequest>>>>>>",""+ UrlUtil.GetCameraSurvey);

            // This is a POST with the JSON object as its body. Volley invokes both listeners on
            // the main thread, so views are updated directly.
            JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, UrlUtil.GetCameraSurvey, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("Get_FertilizerRequest reponse", response.toString());
                    try {
                        if (response != null) {
                            // The list is cleared first so that a repeated response replaces rows
                            // instead of appending duplicates.
                            historyDtoMap.clear();
                            String result = response.optString("Result");
                            Log.e("result",result);
                            // Any Result other than "True" only hides the keyboard and leaves the
                            // list and visibility as they were.
                            if (result.equals("True")) {
                                // getJSONArray throws if CameraSurveyList is missing, which sends
                                // control to the catch that closes the dialog.
                                JSONArray jsonArray = response.getJSONArray("CameraSurveyList");
                                Gson gson = new Gson();
                                // A TypeToken is needed because a plain List.class would lose the
                                // element type. The array's toString supplies the JSON text Gson
                                // parses.
                                List<HistoryDto.CameraSurveyList> historyDtos1 = gson.fromJson(String.valueOf(jsonArray), new TypeToken<List<HistoryDto.CameraSurveyList>>(){}.getType());
                                historyDtoMap.addAll(historyDtos1);
                                Log.e("historyDtos size", String.valueOf(historyDtoMap.size()));
                                // An empty array shows linear_bottom and hides the list container.
                                // At least one row does the reverse.
                                if (historyDtoMap.size() > 0) {
                                    linear_bottom.setVisibility(View.GONE);
                                    linear_parent.setVisibility(View.VISIBLE);
                                    // A fresh adapter is built for each response over the same
                                    // historyDtoMap instance.
                                    adapter = new HistoryDetailAdapter(HistoryActivity.this, historyDtoMap, Status);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    linear_bottom.setVisibility(View.VISIBLE);
                                    linear_parent.setVisibility(View.GONE);
                                }
                            } else {
                                HistoryActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }
                        if (pg != null) {
                            pg.dismiss();
                        }

                    } catch (Exception e) {
                        Log.e("Exception", "Exception  " + e.toString());
                        if (pg != null) {
                            pg.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("onErrorResponse", "  " + error);

                    if (pg != null) {
                        pg.dismiss();
                    }

                }
            });

            try {
                // Showing the dialog is wrapped in try, so a failure to display it does not stop
                // the request from being queued.
                pg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new RequestQueue is created on every call instead of sharing one.
            RequestQueue queue = Volley.newRequestQueue(this);
            // Sets a 60,000 ms timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(jsonRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
