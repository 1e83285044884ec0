package com.evdanix.specialarea.view.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The special area's screens' base. */
public class BaseActivity extends AppCompatActivity {
}
