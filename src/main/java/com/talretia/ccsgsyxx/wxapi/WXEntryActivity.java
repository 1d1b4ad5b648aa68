/*
 * Adds nothing of its own; all behavior is inherited from QGWXEntryActivity.
 */
package com.talretia.ccsgsyxx.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXEntryActivity extends QGWXEntryActivity {
}
