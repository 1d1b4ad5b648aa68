/*
 * Another bare QGWXEntryActivity subclass, so this entry shares the same inherited handling.
 */
package com.talretia.ccsgsyxx.wxapi;

import com.quickgamesdk.activity.QGWXEntryActivity;

public class WXPayEntryActivity extends QGWXEntryActivity {
}
