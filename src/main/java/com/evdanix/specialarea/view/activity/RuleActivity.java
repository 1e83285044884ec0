package com.evdanix.specialarea.view.activity;

/** The special area's rules page, opened from the diligence value's help icon. */
public class RuleActivity extends BaseActivity {
}
