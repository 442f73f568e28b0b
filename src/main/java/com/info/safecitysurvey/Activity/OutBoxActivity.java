/*
 * Lists surveys saved locally through DataBaseFlow and uploads them to the server from the menu's
 * sync item. Each stored UserDto holds the survey JSON in its name and a comma-separated list of
 * image names in its profile link. For each record, the sync handler copies the image names into
 * tempStoreImageName and calls sendDataOnServer. That method turns the names into multipart image
 * parts, posts them with the JSON, and on a "True" Result deletes the record by its id and reloads
 * the list. Each time the list is loaded, one of the list and the empty-state view linear_bottom
 * is shown and the other hidden.
 */
package com.info.safecitysurvey.Activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.info.safecitysurvey.Adapter.OutBoxAdapter;
import com.info.safecitysurvey.Commanfunction.CommonFunctions;
import com.info.safecitysurvey.Database.DataBaseFlow;
import com.info.safecitysurvey.Dto.HistoryDto;
import com.info.safecitysurvey.Dto.UserDto;
import com.info.safecitysurvey.R;
import com.info.safecitysurvey.RetrofitMethod.ApiClient;
import com.info.safecitysurvey.RetrofitMethod.ApiInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutBoxActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;

    OutBoxAdapter adapter;
    ArrayList<HistoryDto> historyDtos = new ArrayList<>();
    ArrayList<HistoryDto.CameraSurveyList> historyDtoMap = new ArrayList<>();

    String str_user_name = "";
    String str_userid = "";
    String Status = "";

    private boolean loading = true;
    private int current_page = 10;
    private int previsibleItemPos = 0;

    DataBaseFlow dataBaseFlow;
    ApiInterface apiInterface;

    LinearLayout linear_bottom,linear_parent;

    /**
     * Holds the image names for the record being sent. onOptionsItemSelected fills it, and
     * sendDataOnServer reads it before the request is enqueued, so clearing it for the next record
     * does not change an upload that has already been built.
     */
    ArrayList<String> tempStoreImageName = new ArrayList<>();

    /**
     * The pending records currently on screen; the list is replaced after each successful upload.
     */
    ArrayList<UserDto> userList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        apiInterface = ApiClient.getClient(OutBoxActivity.this).create(ApiInterface.class);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        linear_bottom=findViewById(R.id.linear_bottom);
        linear_parent=findViewById(R.id.linear_parent);

        dataBaseFlow=new DataBaseFlow(this);

        // Every stored survey is loaded at start, and the list size decides whether the list or
        // the empty-state view is shown.
        userList = dataBaseFlow.showAllSurveys();
        Log.e(" userList",""+userList.size());

        if(userList.size()>0)
        {
            linear_bottom.setVisibility(View.GONE);
            linear_parent.setVisibility(View.VISIBLE);

            adapter = new OutBoxAdapter(OutBoxActivity.this, userList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
        else
        {
            linear_bottom.setVisibility(View.VISIBLE);
            linear_parent.setVisibility(View.GONE);

        }

       setToolbar();
    }

    private void setToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Out Box");
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(R.drawable.back_icon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }



    /**
     * Builds and sends one multipart upload. Each name in tempStoreImageName is resolved to a File
     * by CommonFunctions.getFileLocation and becomes a part named "image[]", and the JSON goes as
     * a separate body. key is the database id that is deleted once the server answers with a
     * Result of "True", compared without regard to case. The progress dialog is dismissed on every
     * response and on failure.
     */
    private void sendDataOnServer(JSONObject jsonobject_parent, final int key) {
        final ProgressDialog dialog = new ProgressDialog(OutBoxActivity.this);
        dialog.show();

        // For example, the names "a.jpg" and "b.jpg" give two Uris and then two parts, both named
        // "image[]".
        List<Uri> multiple_Image_Uri_List = new ArrayList<>();

        for (int j = 0 ;j<tempStoreImageName.size();j++)
        {
            File imgFile = CommonFunctions.getFileLocation(OutBoxActivity.this,tempStoreImageName.get(j));
            multiple_Image_Uri_List.add(Uri.fromFile(imgFile));
        }

        List<MultipartBody.Part> list = new ArrayList<>();
        for (Uri uri : multiple_Image_Uri_List) {
            MultipartBody.Part  imageRequest = prepareFilePart("image[]", uri);
            list.add(imageRequest);
        }

        // The JSON object is sent as the text produced by String.valueOf, which is its toString
        // form.
        final RequestBody requestBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(jsonobject_parent));

        Call<ResponseBody> call = apiInterface.AddCameraSurvey(requestBody1, list);
        Log.e("addGlimpseOfAlumni Request>>", "" + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                dialog.dismiss();
                int respCode = response.code();
                if (respCode == 200) {

                    try {
                        String res = response.body().string();
                        Log.e("addGlimpseOfAlumni response>>", res + "<<<");
                        JSONObject jsonObject = new JSONObject(res);
                        // getString throws if Result is missing. The catch below then runs and the
                        // record stays in the database for the next sync.
                        String status = jsonObject.getString("Result");

                        if (status.equalsIgnoreCase("True")) {


                            int deleteResponseCodeFromController = dataBaseFlow.delete(key);
                            Log.e("Student Record Added Successfully from database to server. ",""+deleteResponseCodeFromController);

                            // The list is reloaded from the database rather than having one item
                            // removed, so it reflects every deletion so far, including those made
                            // by other uploads finishing in any order.
                            userList.clear();

                            userList = dataBaseFlow.showAllSurveys();

                            if(userList.size()>0)
                            {
                                linear_bottom.setVisibility(View.GONE);
                                linear_parent.setVisibility(View.VISIBLE);

                                // userList now refers to the list returned by showAllSurveys, so a
                                // new adapter is bound to that list.
                                adapter = new OutBoxAdapter(OutBoxActivity.this, userList);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                            }
                            else
                            {
                                linear_bottom.setVisibility(View.VISIBLE);
                                linear_parent.setVisibility(View.GONE);

                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-200 reply only logs the code and error body, and the record stays
                    // stored.
                    try {
                        Log.e("OtherCode>>", respCode + "<<<");
                        Log.e("response", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.e("Failure response", t.getLocalizedMessage() + ".");
                dialog.dismiss();
            }
        });
    }





    /**
     * Wraps the file at the Uri's path in a part with the given name, using the file's own name as
     * the filename.
     */
    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) {

        File file = new File(fileUri.getPath());
        Log.e("size of image before compression --> ", "" + file);

        RequestBody requestFile = null;
        try {
            requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception ------> ", e.toString());
        }
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
        return filePart;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_syn, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Syncing runs only when online and there are records. The loop starts one request per
        // record without waiting for the previous one, so uploads run at the same time and may
        // finish in any order.
        if (id == R.id.action_syc) {
            if (CommonFunctions.haveInternet(OutBoxActivity.this)) {

                if(userList.size()>0)
                {
                    for (int j=0;j<userList.size();j++)
                    {

                        // Only the current record's images go with its upload
                        tempStoreImageName.clear();
                        // The profile link is split on commas; for example, "a.jpg,b.jpg" gives
                        // two image names for this record.
                        String[] separated = userList.get(j).getProfileLink().split(",");
                        for (int ii = 0; ii < separated.length; ii++)
                        {
                            tempStoreImageName.add(separated[ii]);
                        }

                        try {
                            // If the stored JSON fails to parse, only that record is skipped, and
                            // the loop goes on with the rest.
                            JSONObject jsonObject = new JSONObject(userList.get(j).getName());
                            sendDataOnServer(jsonObject,userList.get(j).getId());
                        } catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                }
            }else {
                // When offline, the user sees this alert and no record is touched.
                CommonFunctions.AlertBox("Please check internet connection", OutBoxActivity.this);
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
