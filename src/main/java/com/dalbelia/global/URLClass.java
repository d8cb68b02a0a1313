/*
 * Builds every server endpoint the app calls by appending a fixed path to one base address, HOME.
 * HOME is read once, when the class loads, from the "familywideband.home" system property, and
 * falls back to a built-in default when that property is unset.
 */
package com.dalbelia.global;

/**
 * 在这个类里面获取或更新我们所有该应用与服务器或其他应用交互的URL
 */
public class URLClass {
    //    制定出我们需要向服务器请求的URL

    public static final String HOME = System.getProperty("familywideband.home", "http://203.0.113.10:8080/");
    /**
     * Static fields are initialised in textual order, so HOME must stay declared above every URL
     * that is built from it.
     */
    public static final String createUrl = HOME + "FamilyWideband/m/newBuilder/getInfos";
    /**
     * Unlike createUrl and image, these static URLs are not final, so they can be reassigned at
     * runtime, and readers see whatever value was set last.
     */
    public static String loginUrl = HOME + "FamilyWideband/m/user/login";
    public static String loadPicHome = HOME + "FamilyWideband";
    public static String applicationUrl = HOME + "FamilyWideband/m/newBuilder/apply";

    public static String newListUrl = HOME + "FamilyWideband/m/newBuilder/getList";
    public static String countyReviewUrl = HOME + "FamilyWideband/m/newBuilder/examine1";

    public static String addApUrl = HOME + "FamilyWideband/m/supplement/apply";
    public static String addListUrl = HOME + "FamilyWideband/m/supplement/getList";
    public static String addReviewUrl = HOME + "FamilyWideband/m/supplement/examine1";

    public static String expansionListUrl = HOME + "FamilyWideband/m/expand/getList";

    public static String uploadImageUrl = HOME + "FamilyWideband/test";
    public static String getOneInfoByAreaType = HOME + "FamilyWideband/m/infoTable/listByAreaType";
    public static String getListOfFullDose = HOME + "FamilyWideband/m/infoTable/getList";
    public static String upLoadFullDoseTable = HOME + "FamilyWideband/m/infoTable/test";
    public static String upLoadFeedBack = HOME + "FamilyWideband/m/complain/add";
    public static String getFeedBackUrl = HOME + "FamilyWideband/m/complain/list";
    public static String getMyApplyUrl = HOME + "FamilyWideband/m/newBuilder/myapply";
    public static String upLoadPass = HOME + "FamilyWideband/m/user/editPassword";
    public static String upLoadExpand = HOME + "FamilyWideband/m/expand/apply";


    /**
     * This one is an instance field, so it is reached only through a URLClass object, and callers
     * append the id value after "id=".
     */
    public String getOneInfoById = HOME + "FamilyWideband/infoTable/getOneInfo?id=";
    public static final String image = HOME + "FamilyWideband/newBuilder/test";
}
