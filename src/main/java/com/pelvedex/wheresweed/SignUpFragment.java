package com.pelvedex.wheresweed;

/**
 * Sign-up page: signing up goes through the same social buttons as logging in.
 */
public class SignUpFragment extends LoginFragment {
}
