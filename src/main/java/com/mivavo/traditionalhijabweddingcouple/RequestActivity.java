/*
 * Sends the user's feedback to a server and shows the reply. onCreate binds the radio group, the
 * email and message fields, and a Volley request queue. sendClick records the checked radio
 * button, shows a progress dialog and queues a form POST. The request's headers and body come from
 * application strings and the field contents. The success listener shows the server's "message"
 * field in a toast, and both listeners dismiss the dialog. onDestroy stops the queue's
 * dispatching.
 */
package com.mivavo.traditionalhijabweddingcouple;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestActivity extends AppCompatActivity {

    /**
     * Set on each send click and read later by getParams, so it holds the button that was checked
     * at the most recent click.
     */
    private RadioButton selectedRadio;
    private RadioGroup radioGroup;
    private EditText emailInput;
    private EditText messageInput;
    private ProgressDialog progressDialog;
    private YunnikahApplication app;
    private RequestQueue requestQueue;

    /**
     * The null guard lets this run even before showProgress has created a dialog.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        // A new dialog is made on every send, and only the latest is kept in the field, so
        // hideProgress dismisses just that one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading . . .");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        app = (YunnikahApplication) getApplication();
        radioGroup = findViewById(R.id.radioGroup);
        emailInput = findViewById(R.id.etEmail);
        messageInput = findViewById(R.id.etPesan);
        requestQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    public void sendClick(View view) {
        // This is -1 when no button is checked, and findViewById then finds no view.
        int id = radioGroup.getCheckedRadioButtonId();
        selectedRadio = findViewById(id);
        showProgress();

        StringRequest request = new StringRequest(
                Request.Method.POST,
                app.strUrlFeedback(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a JSON object with a string "message"; a non-JSON
                            // body or a missing key falls into the catch block.
                            JSONObject jsonObject = new JSONObject(response);
                            Toast.makeText(
                                    RequestActivity.this,
                                    jsonObject.getString("message"),
                                    Toast.LENGTH_LONG
                            ).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RequestActivity.this, "Unexpected reply from the server", Toast.LENGTH_LONG).show();
                        }

                        // Runs after either branch, so the dialog closes whether or not parsing
                        // worked.
                        hideProgress();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures are only logged; the user just sees the dialog
                        // close.
                        Log.d("kcdlog", "Error : " + error.toString());
                        error.printStackTrace();
                        hideProgress();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                // Basic auth header: the login string is joined to itself with a colon and
                // Base64-encoded with NO_WRAP, because a header value cannot contain the line
                // breaks the default flags add.
                map.put("Authorization", "Basic " + Base64.encodeToString((app.strLogin() + ":" + app.strLogin()).getBytes(), Base64.NO_WRAP));
                return map;
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it encodes the body, not when the request object is
                // built, so the field values are read at that moment.
                Map<String, String> params = new HashMap<>();
                params.put("KCD-API-KEY", app.strApiKey());
                params.put("nama_app", getString(R.string.app_name));
                params.put("email", emailInput.getText().toString());
                // The checked button's text and the message are joined with one space, e.g. "Bug"
                // and "app crashes" give "Bug app crashes".
                params.put("pesan", selectedRadio.getText().toString() + " " + messageInput.getText().toString());
                return params;
            }
        };

        // The request runs asynchronously; this method returns at once and the listeners report
        // the outcome.
        requestQueue.add(request);
    }
}
