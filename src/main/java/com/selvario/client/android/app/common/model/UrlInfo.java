/*
 * Pairs a URL with a content type and guesses the type from the file extension when none is given.
 * Equality and hashing use only the URL, so two instances with the same URL but different types
 * are equal.
 */
package com.selvario.client.android.app.common.model;

public class UrlInfo {
    private String url;
    private String contentType;

    private static final String[] VIDEO_EXT = new String[]{"ogv", "mp4", "webm", "mkv", "avi", "wmv", "m4v", "mpg", "mpeg", "3gp", "flv"};

    public UrlInfo(String url) {
        this.url = url;
        boolean isVideo = false;
        for (String ext : VIDEO_EXT) {
            if (url.toLowerCase().endsWith(ext)) {
                isVideo = true;
                break;
            }
        }
        if (isVideo) {
            this.contentType = "video/*";
        } else {
            this.contentType = "text/html";
        }
    }

    public UrlInfo(String url, String contentType) {
        this.url = url;
        this.contentType = contentType;
    }

    @Override
    public boolean equals(Object o) {
        // With a null URL this falls back to identity equality, which matches the hashCode
        // fallback below.
        if (o instanceof UrlInfo && url != null) {
            return url.equals(((UrlInfo) o).getUrl());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : super.hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }
}
