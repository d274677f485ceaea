/*
 * Keeps the app's user session in two places: a private SharedPreferences file, read and written
 * through instance methods, and public static fields that hold in-memory values shared across the
 * whole process and lost when it ends. Each instance opens the file named by PREF_NAME and reuses
 * one editor. Every setter writes its key and commits at once. Each getter returns an empty string
 * when its key is absent, except the two Gson list getters, which return null. Clearing the file
 * leaves the static fields untouched.
 */
package obbedex.data.sency.obbedex.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obbedex.data.sency.obbedex.Adapter.ArrayListDetailWO;
import obbedex.data.sency.obbedex.Adapter.WOMasterTable;

public class SessionManager {
    /**
     * Key for the login token, separate from the "token" key used by getTokenUser and
     * setTokenUser; the two are read and written independently.
     */
    private static final String KEY_TOKEN = "tokenLogin";
    private static final String KEY_LOGIN = "isLogin";
    /**
     * The static fields from here on live in memory only, are shared by every SessionManager
     * instance and every caller, and are not reset by either logout method.
     */
    public static String woid = "";
    public static String pathImg;
    public static String woiddet = "";
    public static Bitmap imageMOD = null;
    public static int messagecount = 0;
    public static int indexSlider = 0;
    public static ArrayList<String> sampleImages = new ArrayList<>();
    public static ArrayList<String> namakar = new ArrayList<>();
    public static ArrayList<String> jnstrans = new ArrayList<>();
    public static ArrayList<Integer> typeImage = new ArrayList<>();
    public static ArrayList<byte[]> snapImages2 = new ArrayList<>();
    public static byte[] tempsnap;
    public static ArrayList<String> snapImages = new ArrayList<>();
    public static String tempdigitalimage = "";
    /**
     * Base URLs are mutable statics, so any code can change them for the rest of the process.
     */
    public static String global_url = "http://mall.example";
    public static String global_urlscx = "http://scx.mall.example";
    public static String picwo = "";
    public static String kdkategori = "";
    public static String nmkategori = "";
    public static String namatenant = "";
    public static String kdtenat = "";
    public static List<ArrayListDetailWO> WOList = new ArrayList<>();
    public static List<WOMasterTable> MTList = new ArrayList<>();
    public static String nowo = "";
    public static String bdayimage = "";
    public static String stswo = "";
    public static String BACreateby = "";
    public static String BADesc = "";
    public static String BASignby = "";
    /**
     * Starts as "N" rather than empty like the other string statics.
     */
    public static String woAllowEdit = "N";
    public static String qrText = "";
    public static String createnrkwo = "";
    // Shared Preferences reference
    SharedPreferences pref;

    /**
     * Name of the preferences file; every instance opens this same file, so a value written
     * through one instance is read back by all others.
     */
    String PREF_NAME = "OjekOnlinePref";  // Editor reference for Shared preferences
    /**
     * One editor is created per instance and reused by each setter; because every setter commits
     * right away, no edit stays pending between calls.
     */
    SharedPreferences.Editor editor;
    // Context
    Context context;
    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    public static String nomorPhoto = "";

    public static Boolean isOpen = false;

    public static String subjectwo = "";
    public static String descdetail = "";
    public static String imagePath = "";
    public static String bdayname = "";

    /**
     * Needs a non-null Context; the file and editor are opened here so getters and setters need no
     * further setup.
     */
    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Writes the token and the login flag in one commit, so isLogin() becomes true only when the
     * token is stored with it.
     */
    public void cerateLoginSession(String token) {
        editor.putString(KEY_TOKEN, token);
        editor.putBoolean(KEY_LOGIN, true);
        editor.commit();
    }

    /**
     * Clears every key in the file, not just the login ones, through a fresh editor; logout()
     * below has the same effect through the shared editor.
     */
    public void Logout() {
        pref.edit().clear().commit();
    }

    /**
     * Returns "" before cerateLoginSession has run and after either logout method.
     */
    public String getToken() {
        return pref.getString(KEY_TOKEN, "");
    }

    /**
     * False until cerateLoginSession runs, and false again once either logout method clears the
     * file.
     */
    public boolean isLogin() {
        return pref.getBoolean(KEY_LOGIN, false);
    }

    /**
     * Removes all keys, including profile values, stored URLs and the cached Gson lists, just as
     * Logout() does.
     */
    public void logout() {
        editor.clear();
        editor.commit();
    }

    public void setNama(String fullname) {
        editor.putString("nama", fullname);
        editor.commit();
    }

    public String getNama() {
        return pref.getString("nama", "");
    }

    public void setEmail(String email) {
        editor.putString("email", email);
        editor.commit();
    }

    public String getEmail() {
        return pref.getString("email", "");
    }

    public void setIcon(String icon) {
        editor.putString("icon", icon);
        editor.commit();
    }

    public String getIcon() {
        return pref.getString("icon", "");
    }

    public void setIduser(String idUser) {
        editor.putString("id_user", idUser);
        editor.commit();
    }

    public String getIdUser() {
        return pref.getString("id_user", "");
    }

    public void setImgProfile(String img) {
        editor.putString("ImgProfile", img);
        editor.commit();
    }

    public String getImgProfile() {
        return pref.getString("ImgProfile", "");
    }

    public void setQRProfile(String img) {
        editor.putString("QRProfile", img);
        editor.commit();
    }

    public String getQRProfile() {
        return pref.getString("QRProfile", "");
    }

    public void setQRVcard(String img) {
        editor.putString("vcard", img);
        editor.commit();
    }

    public String getQRVcard() {
        return pref.getString("vcard", "");
    }

    public void setImgCapture(String img) {
        editor.putString("ImgUser", img);
        editor.commit();
    }

    public String getImgCapture() {
        return pref.getString("ImgUser", "");
    }

    /**
     * Removes only the "ImgUser" key and leaves the rest of the session in place.
     */
    public void deleteImgCapture() {
        pref.edit().remove("ImgUser").commit();
    }

    public void setNik(String nik) {
        editor.putString("nik", nik);
        editor.commit();
    }

    public String getNik() {
        return pref.getString("nik", "");
    }

    public void setStatusUser(String statusUser) {
        editor.putString("status_user", statusUser);
        editor.commit();
    }

    public String getStatusUser() {
        return pref.getString("status_user", "");
    }

    public String getLastIdWO() {
        return pref.getString("LastIdWO", "");
    }

    public void setLastIdWO(String lastIdWO) {
        editor.putString("LastIdWO", lastIdWO);
        editor.commit();
    }


    public void setAppVersi(String appVersi) {
        editor.putString("app_versi", appVersi);
        editor.commit();
    }

    public String getAppVersi() {
        return pref.getString("app_versi", "");
    }


    public void setProj(String proj) {
        editor.putString("proj", proj);
        editor.commit();
    }

    public String getProj() {
        return pref.getString("proj", "");
    }


    public void setDept(String dept) {
        editor.putString("dept", dept);
        editor.commit();
    }

    public String getDept() {
        return pref.getString("dept", "");
    }


    public void setNamaDept(String nmdept) {
        editor.putString("NamaDept", nmdept);
        editor.commit();
    }

    public String getNamaDept() {
        return pref.getString("NamaDept", "");
    }


    public void setNamaJab(String jabatan) {
        editor.putString("NamaJab", jabatan);
        editor.commit();
    }

    public String getNamaJab() {
        return pref.getString("NamaJab", "");
    }


    public void setBackProfile(String image) {
        editor.putString("BackProfile", image);
        editor.commit();
    }

    public String getBackProfile() {
        return pref.getString("BackProfile", "");
    }


    public String getBackColor() {
        return pref.getString("Backcolor", "");
    }


    public void setBackColor(String color) {
        editor.putString("Backcolor", color);
        editor.commit();
    }

    /**
     * Reads the "token" key, which is separate from the login token returned by getToken.
     */
    public String getTokenUser() {
        return pref.getString("token", "");
    }

    public void setTokenUser(String token) {
        editor.putString("token", token);
        editor.commit();
    }

    public void setPass(String pass) {
        editor.putString("pass", pass);
        editor.commit();
    }

    public String getPass() {
        return pref.getString("pass", "");
    }


    public void setPromoSearch(String promo) {
        editor.putString("promoSearch", promo);
        editor.commit();
    }

    public void deletePromoSearch() {
        pref.edit().remove("promoSearch").commit();
    }

    public String getPromoSearch() {
        return pref.getString("promoSearch", "");
    }


    public String getLink() {
        return pref.getString("Link", "");
    }

    public void setLink(String link) {
        editor.putString("Link", link);
        editor.commit();
    }

    public void setNamaEvent(String nama) {
        editor.putString("NamaEvent", nama);
        editor.commit();
    }

    public String getNamaEvent() {
        return pref.getString("NamaEvent", "");
    }


    /**
     * Stores the flag as the text "true" or "false". getNotif therefore returns a String, which is
     * "" when the flag was never set, so callers compare text, for example
     * "true".equals(getNotif()).
     */
    public void setNotif(boolean enabled) {
        editor.putString("notif", String.valueOf(enabled));
        editor.commit();
    }

    public String getNotif() {
        return pref.getString("notif", "");
    }


    public void setPushNotif(String pushNotif) {
        editor.putString("Pushnotif", pushNotif);
        editor.commit();
    }

    public String getPushNotif() {
        return pref.getString("Pushnotif", "");
    }


    public void setScanEvent(String scanEvent) {
        editor.putString("ScanEvent", scanEvent);
        editor.commit();
    }

    public String getScanEvent() {
        return pref.getString("ScanEvent", "");
    }


    /**
     * Gson turns the list into a JSON array of objects and stores it under "array". For example,
     * one map holding a=1 becomes [{"a":"1"}], and a null list is written as the text "null".
     */
    public void setArrayHome(ArrayList<HashMap<String, String>> pager) {

        Gson gson = new Gson();
        String json = gson.toJson(pager);
        editor.putString("array", json);
        editor.commit();

    }

    public void ClearArrayHome() {
        pref.edit().remove("array").commit();
    }

    /**
     * Null is the default here, so when nothing is stored or ClearArrayHome has run, Gson receives
     * null and returns null; callers must check for it.
     */
    public ArrayList<HashMap<String, String>> getArrayHome() {

        Gson gson = new Gson();
        String json = pref.getString("array", null);
        // The anonymous TypeToken subclass keeps the generic type, so Gson rebuilds an ArrayList
        // of HashMap<String, String> instead of its own default map type.
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    /**
     * Works like setArrayHome but under "arrayPortal", so the two lists are stored and cleared
     * independently.
     */
    public void setArrayHomePortal(ArrayList<HashMap<String, String>> pager) {

        Gson gson = new Gson();
        String json = gson.toJson(pager);
        editor.putString("arrayPortal", json);
        editor.commit();

    }

    public void ClearArrayHomePortal() {
        pref.edit().remove("arrayPortal").commit();
    }

    /**
     * Returns null when nothing is stored under "arrayPortal", like getArrayHome.
     */
    public ArrayList<HashMap<String, String>> getArrayHomePortal() {

        Gson gson = new Gson();
        String json = pref.getString("arrayPortal", null);
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    public void setUrl_categ(String url) {
        editor.putString("urlcateg", url);
        editor.commit();
    }

    public String getUrl_categ() {
        return pref.getString("urlcateg", "");
    }


    public void setUrl_dir(String url) {
        editor.putString("urldir", url);
        editor.commit();
    }

    public String getUrl_dir() {
        return pref.getString("urldir", "");
    }


    /**
     * Stores the JSON text as given, without parsing; getJsonDirectory returns it unchanged, or ""
     * if it is absent.
     */
    public void setJsonDirectory(String json) {
        editor.putString("listdir", json);
        editor.commit();
    }

    public String getJsonDirectory() {
        return pref.getString("listdir", "");
    }


    public void setJsonCategory(String json) {
        editor.putString("categ", json);
        editor.commit();
    }

    public String getJsonCategory() {
        return pref.getString("categ", "");
    }




    /**
     * Only this getter and setTenant use the "nmtenant" key; it has no link to the static
     * namatenant field.
     */
    public String getTenant() {
        return pref.getString("nmtenant", "");
    }

    public void setTenant(String tenantName) {
        editor.putString("nmtenant", tenantName);
        editor.commit();
    }
}
