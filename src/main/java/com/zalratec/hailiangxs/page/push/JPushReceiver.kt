/*
 * Receives JPush broadcast intents, logs their extras and routes them by action. Custom messages
 * and received notifications have their JSON extra parsed into a PushBean for
 * PushUtils.updateShuJia, while an opened notification is parsed into a PushBean for
 * PushUtils.openNotification, which starts screens. Registration, rich-push callback and
 * connection-change actions are only logged. Both parsers treat every key as optional, leave
 * missing ones empty, and turn an empty id or jump_id into "0" before building the bean.
 * Exceptions thrown while handling an intent are caught in onReceive and go no further.
 */
package com.zalratec.hailiangxs.page.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.LogUtils
import com.zalratec.hailiangxs.bean.PushBean
import org.json.JSONException
import org.json.JSONObject

class JPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // The non-null assertion throws when the intent has no extras, and the catch at the
            // end of this method swallows that, so such an intent does nothing.
            val bundle = intent.extras!!
            LogUtils.e("[JPushReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle))

            // Keeping the literal on the left means a null action does not throw here. It falls
            // through to the else branch, where the assertion throws and is caught.
            if ("cn.jpush.android.intent.REGISTRATION" == intent.action) {
                val regId = bundle.getString("cn.jpush.android.REGISTRATION_ID")
                LogUtils.e("[JPushReceiver] 接收Registration Id : " + regId!!)

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action) {
                LogUtils.e("[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE")!!)
                // Received messages and displayed notifications take the same parsing path to
                // PushUtils.updateShuJia; only a tapped notification leads to navigation.
                updateShuJia(bundle.getString("cn.jpush.android.EXTRA"))
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action) {
                LogUtils.e("[JPushReceiver] 接收到推送下来的通知")
                LogUtils.e("[JPushReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"))
                updateShuJia(bundle.getString("cn.jpush.android.EXTRA"))
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action) {
                LogUtils.e("[JPushReceiver] 用户点击打开了通知")
                openNotification(context, bundle.getString("cn.jpush.android.EXTRA"))

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action) {
                LogUtils.e("[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA")!!)

            } else if ("cn.jpush.android.intent.CONNECTION" == intent.action) {
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                LogUtils.e("[JPushReceiver]" + intent.action + " connected state change to " + connected)
            } else {
                LogUtils.e("[JPushReceiver] Unhandled intent - " + intent.action!!)
            }
        } catch (e: Exception) {

        }

    }

    // 打印所有的 intent extra 数据
    private fun printBundle(bundle: Bundle): String {
        // Builds one line per extra. NOTIFICATION_ID and CONNECTION_CHANGE are read with typed
        // getters, and the EXTRA JSON is split into one line per top-level key. For example,
        // {"type":"2","jump_id":"9"} gives two lines, both labelled with the EXTRA key.
        val sb = StringBuilder()
        for (key in bundle.keySet()) {
            if (key == "cn.jpush.android.NOTIFICATION_ID") {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
            } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
            } else if (key == "cn.jpush.android.EXTRA") {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.e("This message has no Extra data")
                    // An empty or missing EXTRA adds nothing to the output, and the loop goes on
                    // to the next key.
                    continue
                }

                try {
                    val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    val it = json.keys()

                    while (it.hasNext()) {
                        val myKey = it.next()
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]")
                    }
                } catch (e: JSONException) {
                    // Malformed JSON only logs here. Nothing is appended for this key, and the
                    // other keys are still printed.
                    LogUtils.e("This message has no Extra data")
                    LogUtils.e("Get message extra JSON error!")
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key))
            }
        }
        return sb.toString()
    }

    private fun updateShuJia(extras: String?) {
        // A null or empty payload returns without calling PushUtils, so the shelf state is left
        // unchanged.
        if (TextUtils.isEmpty(extras)) {
            return
        }
        try {
            val jsonObject = JSONObject(extras)
            var type = ""
            var id = ""
            var chapter_name = ""
            var content = ""
            var push_title = ""
            var jump_id = ""
            var module_name = ""
            var jump_url = ""
            // Every key is optional. getString turns a non-string value into text, so "jump_id":
            // 12 becomes "12".
            if (jsonObject.has("type")) {
                type = jsonObject.getString("type")
            }
            if (jsonObject.has("")) {
                id = jsonObject.getString("")
            }
            if (jsonObject.has("chapter_name")) {
                chapter_name = jsonObject.getString("chapter_name")
            }
            if (jsonObject.has("content")) {
                content = jsonObject.getString("content")
            }
            if (jsonObject.has("push_title")) {
                push_title = jsonObject.getString("push_title")
            }
            if (jsonObject.has("jump_id")) {
                jump_id = jsonObject.getString("jump_id")
            }
            if (jsonObject.has("module_name")) {
                module_name = jsonObject.getString("module_name")
            }
            if (jsonObject.has("jump_url")) {
                jump_url = jsonObject.getString("jump_url")
            }
            if (jsonObject.has("content")) {
                content = jsonObject.getString("content")
            }
            var title = ""
            if (jsonObject.has("")) {
                title = jsonObject.getString("")
            }
            // The "0" default keeps these two identifier slots from ever holding an empty string
            // when the bean is built.
            if (id == "") id = "0"
            if (jump_id == "") jump_id = "0"
            val pushBean = PushBean(type, id, push_title, content, "", chapter_name, module_name, title, jump_id, jump_url)
            PushUtils.updateShuJia(pushBean)
        } catch (e: Exception) {
            LogUtils.d("Unexpected: extras is not a valid json", e)
        }
    }

    private fun openNotification(context: Context, extras: String?) {
        // As in updateShuJia, an empty payload ends here without any navigation.
        if (TextUtils.isEmpty(extras)) {
            return
        }
        try {
            val jsonObject = JSONObject(extras)
            var type = ""
            var id = ""
            var jump_url = ""
            var module_name = ""
            var push_title = ""
            var jump_id = ""
            if (jsonObject.has("type")) {
                type = jsonObject.getString("type")
            }
            if (jsonObject.has("")) {
                id = jsonObject.getString("")
            }
            if (jsonObject.has("jump_url")) {
                jump_url = jsonObject.getString("jump_url")
                // Unlike the update path, the jump URL is URL-decoded before use, so "a%2Fb"
                // becomes "a/b" before WebsiteActivity receives it.
                jump_url = EncodeUtils.urlDecode(jump_url)
            }
            if (jsonObject.has("module_name")) {
                module_name = jsonObject.getString("module_name")
            }
            if (jsonObject.has("chapter_name")) {
                module_name = jsonObject.getString("chapter_name")
            }
            if (jsonObject.has("push_title")) {
                push_title = jsonObject.getString("push_title")
            }
            if (jsonObject.has("jump_id")) {
                jump_id = jsonObject.getString("jump_id")
            }
            var content = ""
            if (jsonObject.has("content")) {
                content = jsonObject.getString("content")
            }
            var title = ""
            if (jsonObject.has("")) {
                title = jsonObject.getString("")
            }
            if (id == "") id = "0"
            if (jump_id == "") jump_id = "0"
            // The chapter slot is passed empty because opening a notification only needs type, id,
            // title and URL data.
            val pushBean = PushBean(type, id, push_title, content, "", "", module_name, title, jump_id, jump_url)
            PushUtils.openNotification(context, pushBean)
        } catch (e: Exception) {
            LogUtils.d("Unexpected: extras is not a valid json", e)
        }
    }

}
