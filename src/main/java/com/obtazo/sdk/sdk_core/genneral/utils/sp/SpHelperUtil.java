/*
 * Static wrapper over one private preferences file; initSharePreference must run first, or every
 * method throws on the null field. Besides plain string and boolean access, it keeps two JSON
 * arrays stored as strings: a most-recent-first list of saved accounts, and a per-account record
 * of popup counters. Each change rebuilds the whole array by reading it, editing it and writing it
 * back.
 */
package com.obtazo.sdk.sdk_core.genneral.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpHelperUtil {
    private static final String ACCT_PWD = "acct_pwd";
    private static final String ACCT_DAYS_SECTION = "acct_days_section";
    private static SharedPreferences sp;

    public static void initSharePreference(Context context) {
        sp = context.getSharedPreferences("w43_sp", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // a put already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    // 已保存账号 [{"account","pwd","quik_login"}]，最新的在前
    public static JSONArray obtainAcctPwd() {
        return array(ACCT_PWD);
    }

    public static void saveAcctPwd(String account, String pwd, boolean quick) {
        // Removing any entry with the same account before prepending moves a saved account to the
        // front instead of duplicating it. For example, saving b over [a, b, c] gives [b, a, c].
        JSONArray old = without(ACCT_PWD, account);
        JSONArray list = new JSONArray();
        try {
            list.put(new JSONObject().put("account", account).put("pwd", pwd).put("quik_login", quick));
            for (int i = 0; i < old.length(); i++) {
                list.put(old.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putString(ACCT_PWD, list.toString());
    }

    public static void removeAcctPwd(String account) {
        putString(ACCT_PWD, without(ACCT_PWD, account).toString());
    }

    public static void cleanQuikLogin() {
        JSONArray list = obtainAcctPwd();
        try {
            for (int i = 0; i < list.length(); i++) {
                // A non-object entry makes getJSONObject throw, which ends the loop, but the array
                // is still written back with the changes made up to that point.
                list.getJSONObject(i).put("quik_login", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putString(ACCT_PWD, list.toString());
    }

    // 绑定手机弹窗记录 [{"account", "days"/"section": int}]
    public static JSONArray obtainAcctDaysSection() {
        return array(ACCT_DAYS_SECTION);
    }

    public static void saveAcctDaysSection(String account, String key, int value) {
        JSONArray list = obtainAcctDaysSection();
        try {
            JSONObject entry = null;
            // The loop stops at the first entry for this account, so only that entry gets the key;
            // an unknown account is appended at the end.
            for (int i = 0; i < list.length() && entry == null; i++) {
                if (list.getJSONObject(i).optString("account").equals(account)) {
                    entry = list.getJSONObject(i);
                }
            }
            if (entry == null) {
                entry = new JSONObject().put("account", account);
                list.put(entry);
            }
            entry.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putString(ACCT_DAYS_SECTION, list.toString());
    }

    private static JSONArray array(String key) {
        try {
            // Missing data and unparsable data both yield an empty array, so readers never see a
            // JSONException.
            return new JSONArray(getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static JSONArray without(String key, String account) {
        JSONArray old = array(key);
        JSONArray list = new JSONArray();
        for (int i = 0; i < old.length(); i++) {
            JSONObject jo = old.optJSONObject(i);
            // Non-object entries are dropped along with the matching account, so every rewrite
            // also removes such items.
            if (jo != null && !jo.optString("account").equals(account)) {
                list.put(jo);
            }
        }
        return list;
    }
}
