/*
 * Builds the home screen. The left menu lists R.array.tabArray, and picking an entry replaces the
 * content frame with that entry's fragment, which carries the entry's title and, for the web
 * entry, a URL passed through API.address. On a fresh start the first section is shown; on
 * recreation the fragment manager restores the shown fragment instead. Switching hides the menu,
 * and toggleLeftMenu shows or hides it. Among the login callbacks only logout acts: it clears the
 * stored trueid value, opens LoginTrueIDActivity and finishes this screen.
 */
package com.vellelia.htv.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vellelia.htv.Api.API;
import com.vellelia.htv.Fragment.MainFragment;
import com.vellelia.htv.Fragment.ReRunTVFragment;
import com.vellelia.htv.Fragment.UserProfileFragment;
import com.vellelia.htv.Fragment.WebviewFragment;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.truelifelogin.interfaces.LoginServiceListener;

/**
 * The home screen: the sections of R.array.tabArray in the content frame, chosen from the left menu.
 * It is also the LoginServiceListener of the fragments it hosts: a logout clears the stored token
 * and goes back to the login pager.
 */
public class HomeActivity extends CoreActivity implements LoginServiceListener {

    /** True while start-up ads show; this build shows none. */
    public static boolean openAds = false;

    ListView leftMenu;
    /**
     * Menu titles; their order must match the cases in newSection.
     */
    String[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        leftMenu = (ListView) findViewById(R.id.left_menu);
        tabs = getResources().getStringArray(R.array.tabArray);
        leftMenu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, tabs));
        leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSection(position);
            }
        });
        // On recreation the restored fragment is already in content_frame, and showing section 0
        // again would replace it.
        if (savedInstanceState == null) {
            showSection(0);
        }
    }

    private void showSection(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", tabs[position]);
        Fragment fragment = newSection(position, bundle);
        // Positions without a case, 4 and above, leave both the content and the menu unchanged.
        if (fragment == null) {
            return;
        }
        // Arguments are attached before the transaction, so the fragment has them when its
        // lifecycle starts.
        fragment.setArguments(bundle);
        switchContent(fragment);
    }

    /** The fragment of each entry of R.array.tabArray, in its order, with its own arguments. */
    private Fragment newSection(int position, Bundle arguments) {
        switch (position) {
            case 0:
                return new MainFragment();
            case 1:
                return new ReRunTVFragment();
            case 2:
                // The URL is resolved when the entry is picked, so the htv.backend value in effect
                // at that moment applies.
                arguments.putString("url", API.address(getString(R.string.web_url)));
                return new WebviewFragment();
            case 3:
                return new UserProfileFragment();
            default:
                return null;
        }
    }

    public void switchContent(Fragment fragment) {
        // Replacing without a back stack entry means Back leaves this screen instead of returning
        // to the previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        leftMenu.setVisibility(View.GONE);
    }

    /** Opens the left menu over the section, or closes it. */
    public void toggleLeftMenu() {
        leftMenu.setVisibility(leftMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLogoutRespond(boolean status, String error_msg) {
        // Runs whatever the status, so a failed logout also clears the token and returns to the
        // login pager.
        SharedPreference.setPreference(this, "trueid", "");
        startActivity(new Intent(this, LoginTrueIDActivity.class));
        finish();
    }

    /**
     * This screen leaves the remaining listener callbacks empty.
     */
    @Override
    public void onLoginSuccess(String accessToken, int tokenExpireIn) {
    }

    @Override
    public void onLoginError(String error_msg) {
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
