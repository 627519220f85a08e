/*
 * Holds the title text, three image strings, a numeric id and two on/off flags for one menu entry,
 * each read and written through its own accessor pair.
 */
package com.quadanex.model;

public class NaviagationMenuItem {


    private String ImgString;
    private String Title;
    /**
     * Primitive fields, so a new item has id 0 and both flags false rather than null.
     */
    private int id;
    private String ImgAdd;
    private boolean isAdd;
    private String ImgTimer;
    private boolean isTimer;

    public String getImgAdd() {
        return ImgAdd;
    }

    public void setImgAdd(String imgAdd) {
        // Assigns without this. because the field ImgAdd and the parameter imgAdd differ in case,
        // which makes them distinct names.
        ImgAdd = imgAdd;
    }

    public String getImgTimer() {
        return ImgTimer;
    }

    public void setImgTimer(String imgTimer) {
        ImgTimer = imgTimer;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }


    public boolean isTimer() {
        return isTimer;
    }

    public void setTimer(boolean timer) {
        isTimer = timer;
    }


    public String getImgString() {
        return ImgString;
    }

    public void setImgString(String imgString) {
        ImgString = imgString;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }


}
