/*
 * Image record that, like CompanyPost, can act as its own response envelope: a code and message, a
 * nested data Img, and a recordList of Img items, each carrying bgImg and bgImgPath strings.
 */
package com.briralin.onesevenjob.bean;

import java.util.List;

public class Img {

    private Img data;
    private String message;
    private String code;
    /**
     * Items in recordList are full Img objects, so the envelope fields simply stay null in each
     * item.
     */
    private List<Img> recordList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Img getData() {
        return data;
    }

    public void setData(Img data) {
        this.data = data;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    private String bgImg;

    private String bgImgPath;

    public String getBgImgPath() {
        return bgImgPath;
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
    }

    public List<Img> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<Img> recordList) {
        this.recordList = recordList;
    }

}
