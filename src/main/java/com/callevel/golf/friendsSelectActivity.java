package com.callevel.golf;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The friends picker of invitationFriendsActivity titled by the extra "name"; WhoCanSeeActivity
 * reads its result 1000 with select_Friends.
 */
public class friendsSelectActivity extends invitationFriendsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_v)).setText(getIntent().getStringExtra("name"));
    }
}
