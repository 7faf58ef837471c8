/* Stand-in for JIGUANG JShare's Platform (not served; a plain stand-in): the platform a share went to. */
package cn.jiguang.share.android.api;

public class Platform {

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
