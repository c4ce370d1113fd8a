package com.bu54.teacher.util;

/** Names of the login preferences file and its keys. */
public class Constants {
    public static final String PREFRENCE_NAME_MAIN = "bu54_login";
    public static final String PREFRENCE_NAME_ACCOUNT = "account";
    public static final String PREFRENCE_NAME_USERNAME = "username";
    public static final String PREFRENCE_NAME_PASSWORD = "password";
    public static final String PREFRENCE_NAME_SAVE_PASSWORD = "save_password";
}
