/*
 * Gson-mapped holder for the left and top image offsets of a user-info cover; both are Integer, so
 * fields missing from the JSON stay null.
 */
package com.fenvolia.retrofit.api.google.userinfo.output;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoverInfo {

    @Expose
    @SerializedName("leftImageOffset")
    private Integer leftImageOffset;

    @Expose
    @SerializedName("topImageOffset")
    private Integer topImageOffset;

    public CoverInfo() {

    }

    public Integer getLeftImageOffset() {
        return leftImageOffset;
    }

    public Integer getTopImageOffset() {
        return topImageOffset;
    }

    public void setLeftImageOffset(Integer leftImageOffset) {
        this.leftImageOffset = leftImageOffset;
    }

    public void setTopImageOffset(Integer topImageOffset) {
        this.topImageOffset = topImageOffset;
    }
}
