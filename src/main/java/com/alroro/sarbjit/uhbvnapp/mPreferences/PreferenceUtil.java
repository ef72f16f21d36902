/*
 * Process-wide store for login state, user details, the FCM token and last message, helpline
 * numbers and base coordinates, kept in the app's default SharedPreferences. getInstance creates
 * one shared object on first use and binds it to those preferences; each getter then reads through
 * that instance and returns a default when the key was never written. Setters go through getEditor
 * and write with apply, except setLoggedIn, which uses commit. Some accessor pairs share a
 * preference key, so writing through one changes what the other returns.
 */
package com.alroro.sarbjit.uhbvnapp.mPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    /**
     * Single shared object; it is set once, and every later getInstance call returns it.
     */
    private static PreferenceUtil instance;

    /**
     * Context from the first getInstance call; getEditor uses it to reload prefs when they are
     * null.
     */
    private Context appContext;
    private SharedPreferences prefs;

    /**
     * These two flags are separate from ISLOGIN, so isLogin and isLoggedIn can disagree.
     */
    private String PREF_LOGGED_IN = "PREF_LOGGED_IN";
    private String PREF_LOGGED_OUT = "PREF_LOGGED_OUT";

    /**
     * Same key as USERID, so setUserId and setUSERID write one entry and both getters return it.
     */
    private static final String USER_ID = "userid";
    /**
     * Same key as NOTIFICATIONTOKEN: setDeviceToken, called from the messaging service, and
     * setNOTIFICATIONTOKEN write the same value.
     */
    private static final String TOKEN = "token";
    private static final String DIVISION = "divisionCode";
    private static final String ACCOUNTNO = "accountno";
    private static final String QR_SCAN = "qr_scanner";
    private static final String FCM_TITLE = "fcm_title";
    private static final String FCM_MESSAGE = "fcm_message";


    private static  String PREF_AID = "PREF_AID";
    private static  String PREF_CUR_ID = "PREF_CUR_ID";

    /**
     * Shared by getDate/setDate and getDATE/setDATE, which read and write one entry.
     */
    private static final String DATE="date";
    private static final String ISLOGIN="isLogin";

    private static final String USER_TYPE="userType";

    private static final String CHANGE_HANDSET_ID="change_handset_id";


    private static String HELPLINE1 = "helpline1";
    private static String HELPLINE2 = "helpline2";
    private static String BASELAT = "baselat";
    private static String BASELNG = "baselng";
    private static String USERNAME="username";
    private static String WAIVERREMARKS="remarks";
    private static String EMPNAME="empname";
    private static String NOTIFICATIONTOKEN="token";
    private static String TIME="time";
    private static String USERID="userid";
    private static String PASSWORD="password";


    /**
     * Later calls ignore their context for the instance itself; ctx is used again only if prefs is
     * still null.
     */
    public static PreferenceUtil getInstance(final Context ctx) {

        if (instance == null) {
            instance = new PreferenceUtil();
            instance.appContext = ctx;
        }

        if (instance.prefs == null) {
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        }

        return instance;
    }


    /**
     * Reads ISLOGIN, written by setLoggedIn, not PREF_LOGGED_IN, which isLogin and setIsLogin use.
     */
    public boolean isLoggedIn() {
        return instance.prefs.getBoolean(ISLOGIN, false);
    }

    public void setLoggedIn(boolean isLoggedIn) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(ISLOGIN, isLoggedIn);
        // commit writes to disk before returning, so the flag is persisted once this method ends,
        // unlike the apply used by every other setter.
        edit.commit();
    }


    public String getUserId() {
        // Returns "" when no user id has been stored, e.g. before the first login.
        return instance.prefs.getString(USER_ID, "");
    }

    public void setUserId(final String userId) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(USER_ID, userId);
        edit.apply();
    }


    public String getDivisionCode() {
        return instance.prefs.getString(DIVISION, "");
    }

    public void setDivisionCode(final String divisionCode) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(DIVISION, divisionCode);
        edit.apply();
    }


    public String getDeviceToken() {
        return instance.prefs.getString(TOKEN, "");
    }

    public void setDeviceToken(final String token) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(TOKEN, token);
        edit.apply();
    }

    public String getAccountno() {
        return instance.prefs.getString(ACCOUNTNO, "");
    }

    public void setAccountno(final String accountno) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(ACCOUNTNO, accountno);
        edit.apply();
    }

    public String getQrScan() {
        return instance.prefs.getString(QR_SCAN, "");
    }

    public void setQrScan(String qr_scan) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(QR_SCAN, qr_scan);
        edit.apply();
    }

    public String getFcmTitle() {
        return instance.prefs.getString(FCM_TITLE, "");
    }

    public void setFcmTitle(String fcmtitle) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(FCM_TITLE, fcmtitle);
        edit.apply();
    }

    public String getFcmMessage() {
        return instance.prefs.getString(FCM_MESSAGE, "");
    }

    public void setFcmMessage(String fcmMessage) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(FCM_MESSAGE, fcmMessage);
        edit.apply();
    }

    public String getDate() {
        return instance.prefs.getString(DATE, "");
    }

    public void setDate(String date) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(DATE, date);
        edit.apply();
    }


    public String getUserType() {
        return instance.prefs.getString(USER_TYPE, "");
    }

    public void setUserType(final String usertype) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(USER_TYPE, usertype);
        edit.apply();
    }


    public String getChangeHandsetId() {
        return instance.prefs.getString(CHANGE_HANDSET_ID, "");
    }

    public void setChangeHandsetId(final String handsetid) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(CHANGE_HANDSET_ID, handsetid);
        edit.apply();
    }

    public String getUSERNAME() {
        return instance.prefs.getString(USERNAME, "");
    }

    public void setUSERNAME(final String username) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(USERNAME, username);
        edit.apply();
    }

    public String getWAIVERREMARKS() {
        return instance.prefs.getString(WAIVERREMARKS, "");
    }

    public void setWAIVERREMARKS(final String waiverRemarks) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(WAIVERREMARKS, waiverRemarks);
        edit.apply();
    }

    public String getEMPNAME() {
        return instance.prefs.getString(EMPNAME, "");
    }

    public void setEMPNAME(final String empname) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(EMPNAME, empname);
        edit.apply();
    }

    public String getNOTIFICATIONTOKEN() {
        return instance.prefs.getString(NOTIFICATIONTOKEN, "");
    }

    public void setNOTIFICATIONTOKEN(final String notificationtoken) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(NOTIFICATIONTOKEN, notificationtoken);
        edit.apply();
    }

    public String getDATE() {
        return instance.prefs.getString(DATE, "");
    }

    public void setDATE(final String date) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(DATE, date);
        edit.apply();
    }

    public String getTIME() {
        return instance.prefs.getString(TIME, "");
    }

    public void setTIME(final String time) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(TIME, time);
        edit.apply();
    }

    public String getUSERID() {
        return instance.prefs.getString(USERID, "");
    }

    public void setUSERID(final String userid) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(USERID, userid);
        edit.apply();
    }

    public String getPASSWORD() {
        return instance.prefs.getString(PASSWORD, "");
    }

    public void setPASSWORD(final String password) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(PASSWORD, password);
        edit.apply();
    }

    public String getHELPLINE1() {
        return instance.prefs.getString(HELPLINE1, "");
    }

    public void setHELPLINE1(String phoneno) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(HELPLINE1, phoneno);
        edit.apply();
    }

    public String getBASELAT() {
        // Defaults to "0.0" rather than "", so a caller parsing it as a double gets 0.0 when it is
        // unset.
        return instance.prefs.getString(BASELAT, "0.0");
    }

    public void setBASELAT(String baselat) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(BASELAT, baselat);
        edit.apply();
    }

    public String getBASELNG() {
        return instance.prefs.getString(BASELNG, "0.0");
    }

    public void setBASELNG(String baselng) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(BASELNG, baselng);
        edit.apply();
    }

    public String getHELPLINE2() {
        return instance.prefs.getString(HELPLINE2, "");
    }

    public void setHELPLINE2(String phoneno) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(HELPLINE2, phoneno);
        edit.apply();
    }

    //--------------------------------------login--------------------------------------------

    public void setIsLogin(boolean isLogin) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(PREF_LOGGED_IN, isLogin);
        edit.apply();
    }

    public boolean isLogin() {
        return instance.prefs.getBoolean(PREF_LOGGED_IN, false);
    }


    //-------------------------------------logout---------------------------------------------

    public void setIsLogout(boolean isLogout) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putBoolean(PREF_LOGGED_OUT, isLogout);
        edit.apply();
        // Logging out also clears PREF_LOGGED_IN but leaves ISLOGIN as it was: after
        // setLoggedIn(true) then setIsLogout(true), isLogout is true, isLogin false, and
        // isLoggedIn still true.
        setIsLogin(false);
    }

    public boolean isLogout() {
        return instance.prefs.getBoolean(PREF_LOGGED_OUT, false);
    }


    /**
     * Builds a fresh editor for each setter; reloads prefs from appContext if they are null,
     * whereas getters read instance.prefs directly and depend on getInstance having set it.
     */
    private SharedPreferences.Editor getEditor() {
        if (prefs == null) {
            instance.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        }
        return prefs.edit();
    }

    //-------------------------------------PREF_AID---------------------------------------------
    public String getAid() {
        // Key "PREF_AID"; returns "" until setAid has stored a value.
        return instance.prefs.getString(PREF_AID, "");
    }

    public void setAid(String data) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putString(PREF_AID, data);
        edit.apply();
    }

    //-------------------------------------PREF_CUR_ID---------------------------------------------
    public long getCurId() {
        // Returns -1 when no current id has ever been stored, so callers can tell "unset" apart
        // from a real id of 0.
        return instance.prefs.getLong(PREF_CUR_ID, -1);
    }

    public void setCurid(long data) {
        final SharedPreferences.Editor edit = getEditor();
        edit.putLong(PREF_CUR_ID, data);
        edit.apply();
    }

}
