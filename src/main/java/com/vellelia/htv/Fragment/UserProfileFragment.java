/*
 * Shows the signed-in user's profile: the name and avatar come from a JSON string stored under the
 * "trueid" preference. A logout button asks for confirmation before calling LoginService.logout.
 * The left toggle opens the side menu. Orientation follows the shared MainFragment.isTablet flag:
 * tablets rotate with the sensor and phones stay in portrait.
 */
package com.vellelia.htv.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.vellelia.htv.R;
import com.vellelia.htv.Util.SharedPreference;
import com.vellelia.htv.view.TrueTextView;
import com.vellelia.truelifelogin.authentication.LoginService;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends CoreFragment {
    CircleImageView avatar;
    TrueTextView username, email;
    ImageView logout, toggle;
    AQuery aq;
    LoginService mLoginService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_user_profile, null, false);
        avatar = (CircleImageView) view.findViewById(R.id.avatar);
        username = (TrueTextView) view.findViewById(R.id.username);
        logout = (ImageView) view.findViewById(R.id.logout);
        toggle = (ImageView) view.findViewById(R.id.logo_left);

        if(MainFragment.isTablet){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        }else{
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        aq = new AQuery(getActivity());
        mLoginService = new LoginService(getActivity());

        //--------------------------------- for include menu ---------------------
        toggle.setBackgroundResource(R.drawable.btn_mainmenu);
        toggle.setVisibility(View.VISIBLE);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLeftMenu();
            }
        });
        //--------------------------------- end -----------------------------------

        String trueId = SharedPreference.getPreference(getActivity(), "trueid");
        try {
            // Fields are read in order. A parse error or a missing "display_name" stops before the
            // border and image are set, and a missing "image" leaves the border on with no picture
            // loaded. In each case the exception is swallowed and the layout's defaults stay.
            JSONObject jTrueId = new JSONObject(trueId);
            username.setText(jTrueId.getString("display_name"));

            // The avatar gets a 3-pixel orange border drawn over the image.
            avatar.setBorderWidth(3);
            avatar.setBorderColorResource(R.color.orange);
            avatar.setBorderOverlay(true);
            // The image is cached on file but not in memory, with the avatar drawable as the
            // fallback if loading fails.
            aq.id(avatar).image(jTrueId.getString("image"), false, true, 0, R.drawable.avatar);
        } catch (JSONException e) {

        }

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder a_builder = new AlertDialog.Builder(getActivity());
                a_builder.setTitle("");
                a_builder.setMessage(getString(R.string.alerttextlogout));
                // Being cancelable lets the back key close the dialog without logging out, just as
                // Cancel does with its null listener.
                a_builder.setCancelable(true);
                a_builder.setPositiveButton(R.string.button_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only OK logs out; what the screen does after that is left to
                                // LoginService.
                                mLoginService.logout();
                            }
                        });
                a_builder.setNegativeButton(R.string.button_cancel, null);
                a_builder.show();

            }
        });
        return view;
    }
}
