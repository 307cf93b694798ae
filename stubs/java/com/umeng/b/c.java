package com.umeng.b;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

/**
 * Stand-in for Umeng's update agent under its obfuscated name: a(Context) is UmengUpdateAgent.update.
 */
public class c {

    public static void a(Context context) {
        UmengUpdateAgent.update(context);
    }
}
