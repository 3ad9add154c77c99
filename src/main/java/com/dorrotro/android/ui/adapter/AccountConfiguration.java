package com.dorrotro.android.ui.adapter;

/**
 * What the contact lists keep for an account (the lists key their accounts to it).
 */
public class AccountConfiguration {

}
