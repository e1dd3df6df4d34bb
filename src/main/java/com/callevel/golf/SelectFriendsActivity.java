package com.callevel.golf;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Picks players for a game: the cached friends not yet playing (extra "user", the current players
 * as a JSON array) and, in recommendFriendActivity's input dialog, guests typed by name. It returns
 * result 1000 with "select_user", keeping the game at four players or fewer.
 */
public class SelectFriendsActivity extends recommendFriendActivity {
    private final Set<String> playing = new HashSet<>();
    private int free = 4;

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            JSONArray users = new JSONArray(getIntent().getStringExtra("user"));
            for (int i = 0; i < users.length(); i++) {
                playing.add(users.getJSONObject(i).getString("user_id"));
            }
            free = 4 - users.length();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onCreate(bundle);
        ((TextView) findViewById(R.id.title_v)).setText("选择球友");
        ((Button) findViewById(R.id.Button)).setText("确定");
        ((Button) findViewById(R.id.Button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = 0;
                for (int i = 0; mAdapter != null && i < mAdapter.isSelected.size(); i++) {
                    if (mAdapter.isSelected.get(i)) {
                        checked++;
                    }
                }
                if (checked > free) {
                    Toast.makeText(getApplicationContext(), "最多还能添加" + free + "位球友", Toast.LENGTH_SHORT).show();
                } else {
                    open_input_user(free - checked);
                }
            }
        });
    }

    @Override
    boolean isLeftOut(String fid) {
        return playing.contains(fid);
    }
}
