// Stand-in for the sign-in SDK's LoginService (com.vellelia.truelifelogin), which no registry serves.
// It is not the real sign-in: a plain form asks for a display name, and the account it makes is kept
// on the device. Answers go to the LoginServiceListener that the given Context is.
package com.vellelia.truelifelogin.authentication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.vellelia.truelifelogin.interfaces.LoginServiceListener;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginService {

    private static final int EXPIRE_IN = 3600;

    private final Context context;
    private final LoginServiceListener listener;
    private final SharedPreferences session;

    public LoginService(Context context) {
        this.context = context;
        this.listener = (LoginServiceListener) context;
        this.session = context.getSharedPreferences("truelifelogin", Context.MODE_PRIVATE);
    }

    public void login(String language) {
        showForm("Sign in");
    }

    public void register(String language) {
        showForm("Sign up");
    }

    /** Answers with the account kept on the device, or an error when nobody is signed in. */
    public void getLoginInfo() {
        String token = session.getString("token", "");
        if (token.length() > 0) {
            listener.onLoginSuccess(token, EXPIRE_IN);
        } else {
            listener.onLoginError("Not signed in");
        }
    }

    public void logout() {
        session.edit().remove("token").apply();
        listener.onLogoutRespond(true, "");
    }

    public void onResume() {
    }

    private void showForm(String title) {
        final EditText name = new EditText(context);
        name.setHint("Display name");
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        signIn(name.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCanceled();
                    }
                })
                .show();
    }

    /** The token is the account as JSON: display_name and image. */
    private void signIn(String displayName) {
        if (displayName.length() == 0) {
            listener.onLoginError("Please enter a display name");
            return;
        }
        try {
            JSONObject account = new JSONObject();
            account.put("display_name", displayName);
            account.put("image", System.getProperty("htv.backend", "http://localhost") + "/images/avatar.png");
            String token = account.toString();
            session.edit().putString("token", token).apply();
            listener.onLoginSuccess(token, EXPIRE_IN);
        } catch (JSONException e) {
            listener.onLoginError(e.getMessage());
        }
    }
}
