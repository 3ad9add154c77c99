/*
 * Lists the accounts known to AccountManager for a spinner-style chooser, showing an avatar and a
 * display name in both the closed view and the dropdown rows. The account list is copied and
 * sorted once in the constructor, so positions stay fixed until a new adapter is built. getView
 * and getDropDownView run the same steps and differ only in the layout they inflate. The avatar
 * comes from a file named by the account's avatar hash; a missing or short hash, a missing file,
 * or any exception shows the default drawable instead. The name is formatted by FormatContactName,
 * falling back to the raw verbose name.
 */
package com.dorrotro.android.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draderel.bgv.R;
import com.draderel.bgv.day.adapter.utils.PathConfig;
import com.squareup.picasso.Picasso;
import com.dorrotro.android.data.account.AccountManager;
import com.dorrotro.android.data.extension.avatar.AvatarManager;
import com.dorrotro.xmpp.address.Jid;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Adapter to display all accounts.
 */
public class AccountChooseAdapter extends BaseAdapter {

    /**
     * Supplies the layout inflater and the context Picasso loads images with.
     */
    private final Activity activity;
    /**
     * Sorted snapshot of account names; every position passed to this adapter indexes into it.
     */
    protected final ArrayList<String> accounts;
    /**
     * Avatar files are found by plain string concatenation of this prefix and the hash, so the
     * prefix must already end with any separator the path needs.
     */
    String mfilename = PathConfig.AVATAR;

    public AccountChooseAdapter(Activity activity) {
        super();

        this.activity = activity;
        // Copying the collection keeps positions stable even if AccountManager's set of accounts
        // changes while the list is shown.
        accounts = new ArrayList<String>(AccountManager.getInstance().getAccounts());
        // Natural String order is case-sensitive, so "Bob" sorts before "alice".
        Collections.sort(accounts);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it identifies a row only within this sorted snapshot.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountManager accountManager = AccountManager.getInstance();
        View view = convertView;

        // A recycled row is reused as is; a new one is inflated with attachToRoot false so the
        // parent's layout params apply but the list adds the view itself.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.account_choose_item, parent, false);
        }

        String account = (String) getItem(position);
        ImageView ivi = (ImageView) view.findViewById(R.id.avatar);
        try {
            // The hash is looked up by bare address, so every resource of one account shares one
            // avatar.
            String userhash = AvatarManager.getInstance()
                    .getAvatarHash(Jid.getBareAddress(account));
            if (userhash == null) {
                Picasso.with(activity).load(R.drawable.avatar_5).fit().into(ivi);
            } else if (userhash.length() < 3) {
                Picasso.with(activity).load(R.drawable.avatar_5).fit().into(ivi);
            } else {
                File f = new File(mfilename + userhash);
                // Only an existing regular file is loaded; fit() scales it to the ImageView's
                // measured size.
                if (f.exists() && !f.isDirectory()) {
                    Picasso.with(activity).load(f).fit().into(ivi);
                } else {
                    new Random().nextInt(11);
                    Picasso.with(activity).load(R.drawable.avatar_5).fit().into(ivi);
                }
            }
        } catch (Exception e) {
            // Any failure in the lookup or in starting the load sets the default drawable
            // directly, bypassing Picasso.
            ivi.setImageResource(R.drawable.avatar_5);
        }
        try {
            FormatContactName fccc = new FormatContactName();
            String viewsAccountNamecc = fccc.getHumanName(accountManager.getVerboseName(account));
            // An empty formatted name falls back to the verbose name, so the row is not left
            // blank.
            if (!"".equals(viewsAccountNamecc)) {
                ((TextView) view.findViewById(R.id.name)).setText(viewsAccountNamecc);
            } else {
                ((TextView) view.findViewById(R.id.name)).setText(accountManager.getVerboseName(account));
            }
        } catch (Exception e) {
            ((TextView) view.findViewById(R.id.name)).setText(accountManager.getVerboseName(account));
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        AccountManager accountManager = AccountManager.getInstance();
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.account_choose_dropdown, parent, false);
        }

        String account = (String) getItem(position);
        ImageView ivi = (ImageView) view.findViewById(R.id.avatar);
        try {
            String userhash = AvatarManager.getInstance().getAvatarHash(Jid.getBareAddress(account));
            if (userhash == null) {
                Picasso.with(activity).load(R.drawable.avatar_5).fit().into(ivi);
            } else if (userhash.length() < 3) {
                Picasso.with(activity).load(R.drawable.avatar_5).fit().into(ivi);
            } else {
                File f = new File(mfilename + userhash);
                if (f.exists() && !f.isDirectory()) {
                    Picasso.with(activity).load(f).fit().into(ivi);
                } else {
                    new Random().nextInt(11);
                    Picasso.with(activity).load(R.drawable.avatar_5).fit().into(ivi);

                }
            }
        } catch (Exception e) {
            ivi.setImageResource(R.drawable.avatar_5);

        }
        try {
            FormatContactName fccc = new FormatContactName();
            String viewsAccountNamecc = fccc.getHumanName(accountManager.getVerboseName(account));
            if (!"".equals(viewsAccountNamecc)) {
                ((TextView) view.findViewById(R.id.name)).setText(viewsAccountNamecc);
            } else {
                ((TextView) view.findViewById(R.id.name)).setText(accountManager.getVerboseName(account));
            }
        } catch (Exception e) {
            ((TextView) view.findViewById(R.id.name)).setText(accountManager.getVerboseName(account));
        }

        return view;
    }

}
