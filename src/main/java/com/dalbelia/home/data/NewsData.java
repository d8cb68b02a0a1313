/*
 * Plain bean for one news row. NewsAdapter copies each getter into its row's views, and the image
 * goes to setImageResource as a resource id.
 */
package com.dalbelia.home.data;

/**
 * One news item of the home page: a drawable resource, title, content and time.
 */
public class NewsData {

    /**
     * A drawable resource id rather than a path; it stays 0 until set.
     */
    private int image;
    private String title;
    private String content;
    private String time;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
