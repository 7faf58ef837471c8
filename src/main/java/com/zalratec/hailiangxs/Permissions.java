package com.zalratec.hailiangxs;

/**
 * 权限常量
 */
public final class Permissions {

    /**
     * 推送权限
     */
    public static final class PushPermissions {
        /**
         * 极光推送消息权限
         */
        public static final String JPUSH_MESSAGE_PERMISSION = "com.zalratec.doudou.permission.JPUSH_MESSAGE";
        /**
         * 小米推送权限
         */
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.zalratec.doudou.permission.MIPUSH_RECEIVE";
        /**
         * 第三方推送权限
         */
        public static final String PROCESS_PUSH_MSG_PERMISSION = "com.zalratec.doudou.permission.PROCESS_PUSH_MSG";
    }
}
