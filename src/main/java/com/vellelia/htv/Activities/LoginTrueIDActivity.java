/*
 * Decides at launch whether to show the login pages or resume a saved TrueID session. onCreate
 * builds a LoginService and, through checkAccressBlock, reaches checkLogin. An empty "trueid"
 * preference shows the LoginPageAdapter pager; otherwise getLoginInfo is called and the listener
 * callbacks finish the flow. onLoginSuccess stores the access token and replaces this screen with
 * HomeActivity. onLoginError clears the token and puts the pager back.
 */
package com.vellelia.htv.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.vellelia.htv.Adapter.LoginPageAdapter;
import com.vellelia.htv.Api.API;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.EncryptCheckIP;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.truelifelogin.authentication.LoginService;
import com.vellelia.truelifelogin.interfaces.LoginServiceListener;

public class LoginTrueIDActivity extends CoreActivity implements LoginServiceListener {

    LoginPageAdapter adapter;
    String typeBlock = "no_block";
    String msg;
    boolean isTrue;
    API api;
    AQuery aq;
    ViewPager viewPager;
    LoginService mLoginService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_true_id);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        aq = new AQuery(this);
        api = new API(this);
        mLoginService = new LoginService(this);

        checkAccressBlock();
    }

    @Override
    public void onResume() {
        // The login service is told of every resume before the activity's own resume runs.
        mLoginService.onResume();
        super.onResume();

    }

    public void checkAccressBlock() {
        checkLogin();
    }

    /**
     * Returns the result of EncryptCheckIP.encrypt, or an empty string if it throws. The value is
     * logged either way.
     */
    private String getLicense() {
        EncryptCheckIP chckip = new EncryptCheckIP();
        String lisense = "";
        try {
            lisense = chckip.encrypt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("EncryptCheckIP", "EncryptCheckIP : " + lisense);
        return lisense;
    }

    private void checkCountry() {
    }

    public void checkBolckNetworkNotTrue() {
    }

    /**
     * Because the dialog cannot be cancelled, its OK button is the only way out, and that button
     * finishes the activity.
     */
    private void showDialogBlockNetwork() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("");
        builder1.setMessage(msg);
        builder1.setPositiveButton(getString(R.string.button_ok),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LoginTrueIDActivity.this.finish();
                    }
                }
        );
        builder1.setCancelable(false);
        builder1.show();
    }

    public void checkLogin() {

        //Check Login onFirstOpenApp
        if (SharedPreference.getPreference(this, "trueid").equalsIgnoreCase("")) {
            adapter = new LoginPageAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
        } else {
            mLoginService.getLoginInfo();
        }
    }

    private void goToNextActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    public void nextPageLogin(int position) {
        // Only pages 0 and 1 advance, so page 2 is the last one: from position 1 the pager moves
        // to 2, and from 2 nothing happens.
        if (position < 2) viewPager.setCurrentItem(position + 1, true);
    }

    public void skipPageLogin() {
        // Skipping jumps straight to page 2, the last page reachable through nextPageLogin.
        viewPager.setCurrentItem(2 , true);
    }

    public void login() {
        // Open TrueID Login Dialog.
        mLoginService.login("th");
    }

    public void signup() {
        // Open TrueID Register Dialog.
        mLoginService.register("th");
    }

    @Override
    public void onLoginSuccess(String accessToken, int tokenExpireIn) {
        // The token is saved so the next launch takes the getLoginInfo path. tokenExpireIn is not
        // stored.
        SharedPreference.setPreference(this, "trueid", accessToken);
        goToNextActivity();
    }

    @Override
    public void onLoginError(String error_msg) {
        Toast.makeText(this, error_msg, Toast.LENGTH_SHORT).show();
        // Clearing the token sends the next launch back to the login pages.
        SharedPreference.setPreference(this, "trueid", "");
        // A fresh adapter is set so the pager shows the login pages again after a failed session
        // check.
        adapter = new LoginPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

    }

    @Override
    public void onLogoutRespond(boolean status, String error_msg) {

    }

    @Override
    public void onRefreshAccessToken(boolean status) {

    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onFindTrueIDApp(boolean isExsting) {

    }
}
