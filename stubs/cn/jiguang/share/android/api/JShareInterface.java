/*
 * Stand-in for JIGUANG JShare's JShareInterface (not served; a plain stand-in): only share(). It
 * hands the title, text and link to Android's share sheet (an ACTION_SEND chooser) and reports the
 * share as complete.
 */
package cn.jiguang.share.android.api;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;

import java.util.HashMap;

public final class JShareInterface {

    /** JShare's action code of a share. */
    private static final int ACTION_SHARE = 9;

    private JShareInterface() {
    }

    public static void share(String platName, ShareParams params, PlatActionListener listener) {
        String text = params.getText() == null ? "" : params.getText();
        if (params.getUrl() != null) {
            text = text.isEmpty() ? params.getUrl() : text + "\n" + params.getUrl();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, params.getTitle());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(chooser);
        // Success is reported at once, unlike JShare, which shares to platName itself and reports
        // when that share ends.
        listener.onComplete(new Platform(platName), ACTION_SHARE, new HashMap<String, Object>());
    }
}
