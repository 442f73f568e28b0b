package com.info.safecitysurvey.Dto;

import android.graphics.Bitmap;

public class ImgDto {
    private Bitmap imageBitMap;
    private int imagedrawable;

    public Bitmap getImageBitMap() {
        return imageBitMap;
    }

    public void setImageBitMap(Bitmap imageBitMap) {
        this.imageBitMap = imageBitMap;
    }

    public int getImagedrawable() {
        return imagedrawable;
    }

    public void setImagedrawable(int imagedrawable) {
        this.imagedrawable = imagedrawable;
    }
}
