package com.info.safecitysurvey.Commanfunction;

public class UrlUtil {
    public static final String BASE_URL = "http://survey.example/api/";
    public static final String GetCameraSurvey = BASE_URL + "GetCameraSurvey";
}
