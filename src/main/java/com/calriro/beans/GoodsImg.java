/*
 * Holds one picture attached to a product, with its file id, path and file name as strings.
 * GoodsDetail keeps a list of these. The setters return this so one picture can be built in a
 * single chain.
 */
package com.calriro.beans;

import java.io.Serializable;

/**
 * 商品图片bean
 *
 */
public class GoodsImg implements Serializable{

    private String fileid;
    private String filepath;
    private String filename;

    public String getFileid() {
        return fileid;
    }

    public GoodsImg setFileid(String fileid) {
        this.fileid = fileid;
        return this;
    }

    public String getFilepath() {
        return filepath;
    }

    public GoodsImg setFilepath(String filepath) {
        this.filepath = filepath;
        return this;
    }

    public String getFilename() {
        return filename;
    }

    public GoodsImg setFilename(String filename) {
        this.filename = filename;
        return this;
    }
}
