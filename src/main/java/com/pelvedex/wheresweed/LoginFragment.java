package com.pelvedex.wheresweed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Login page: the Facebook, Twitter and Google buttons.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        view.findViewById(R.id.btnFacebook).setOnClickListener(this);
        view.findViewById(R.id.btnTwitter).setOnClickListener(this);
        view.findViewById(R.id.btnGoogle).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        LoginActivity activity = (LoginActivity) getActivity();
        if (v.getId() == R.id.btnFacebook) {
            activity.loginFacebook();
        } else if (v.getId() == R.id.btnTwitter) {
            activity.loginTwitter();
        } else {
            activity.loginGoogle();
        }
    }
}
