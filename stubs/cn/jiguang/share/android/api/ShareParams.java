/*
 * Stand-in for JIGUANG JShare's ShareParams (not served; a plain stand-in): what a share carries.
 * The app reads getText(); the share dialog that builds one sets the title, text and link.
 */
package cn.jiguang.share.android.api;

public class ShareParams {

    private String title;
    private String text;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
