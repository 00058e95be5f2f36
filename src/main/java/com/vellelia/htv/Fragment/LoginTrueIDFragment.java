/*
 * Shows one page of a three-page login walkthrough, chosen by the "position" argument.
 * onCreateView reads the argument and binds the views. onActivityCreated, which runs after it,
 * sets the page image, marks that page's slide indicator, and shows either skip and next or the
 * login frame. Each button forwards to the hosting LoginTrueIDActivity, which decides what next,
 * skip, login and signup do; in any other host they do nothing.
 */
package com.vellelia.htv.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellelia.htv.Activities.LoginTrueIDActivity;
import com.vellelia.htv.R;
import com.vellelia.htv.view.TrueTextView;

public class LoginTrueIDFragment extends CoreFragment {
    ImageView image, slide1, slide2, slide3, login, signup;
    TrueTextView skip, next;
    LinearLayout login_frame;

    int position = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle; a bundle without "position" gives
        // 0, the first page.
        position = getArguments().getInt("position");
        View view = inflater.inflate(R.layout.loginfragment, null, false);
        image = (ImageView) view.findViewById(R.id.image);
        skip = (TrueTextView) view.findViewById(R.id.skip);
        slide1 = (ImageView) view.findViewById(R.id.slide1);
        slide2 = (ImageView) view.findViewById(R.id.slide2);
        slide3 = (ImageView) view.findViewById(R.id.slide3);
        next = (TrueTextView) view.findViewById(R.id.next);
        login = (ImageView) view.findViewById(R.id.login);
        signup = (ImageView) view.findViewById(R.id.signup);
        login_frame = (LinearLayout) view.findViewById(R.id.login_frame);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pages 0 and 1 differ only in their image and in which indicator is highlighted; any
        // other value, such as 2 or 7, shows the last page with the login and signup buttons.
        if (position == 0) {
            image.setImageResource(R.drawable.logintrueid_01);
            skip.setVisibility(View.VISIBLE);
            // Highlights the current page's indicator by giving it the button_slide2 drawable; the
            // other indicators keep their layout image.
            slide1.setImageResource(R.drawable.button_slide2);
            next.setVisibility(View.VISIBLE);
            login_frame.setVisibility(View.GONE);
            skip.setOnClickListener(skipClick);
            next.setOnClickListener(nextClick);

        } else if (position == 1) {
            image.setImageResource(R.drawable.logintrueid_02);
            skip.setVisibility(View.VISIBLE);
            slide2.setImageResource(R.drawable.button_slide2);
            next.setVisibility(View.VISIBLE);
            login_frame.setVisibility(View.GONE);
            skip.setOnClickListener(skipClick);
            next.setOnClickListener(nextClick);
        } else {
            image.setImageResource(R.drawable.logintrueid_03);
            skip.setVisibility(View.GONE);
            slide3.setImageResource(R.drawable.button_slide2);
            next.setVisibility(View.GONE);
            login_frame.setVisibility(View.VISIBLE);
            // Skip and next are hidden on this page but still get their listeners.
            skip.setOnClickListener(skipClick);
            next.setOnClickListener(nextClick);
            login.setOnClickListener(loginClick);
            signup.setOnClickListener(signupClick);
        }
    }

    /**
     * The listeners are created with the fragment, and position is read when a tap happens, after
     * onCreateView has set it.
     */
    View.OnClickListener nextClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The page index is passed so the activity knows which page the tap came from.
            if (getActivity() instanceof LoginTrueIDActivity) {
                ((LoginTrueIDActivity) getActivity()).nextPageLogin(position);
            }
        }
    };
    View.OnClickListener skipClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getActivity() instanceof LoginTrueIDActivity) {
                ((LoginTrueIDActivity) getActivity()).skipPageLogin();
            }
        }
    };
    View.OnClickListener loginClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getActivity() instanceof LoginTrueIDActivity) {
                ((LoginTrueIDActivity) getActivity()).login();
            }
        }
    };
    View.OnClickListener signupClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getActivity() instanceof LoginTrueIDActivity) {
                ((LoginTrueIDActivity) getActivity()).signup();
            }
        }
    };
}
