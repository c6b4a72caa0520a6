/*
 * Keeps the reader's saved settings and identity behind static getters and setters, nearly all of
 * which read or write one preference key through QReaderPrefHelper with a fixed default. The
 * device UUID is the one value kept in two places: initUUID fills the preference from a hidden
 * file in the HReaderPATH.pay100Dir() directory, or creates a random ID and writes it to both
 * places. getUUID falls back to that file whenever the preference is empty. initLogFile turns the
 * presence of a marker file in the same directory into the log flag held by QReaderConstant, and
 * no state lives in fields.
 */
package com.welrofen.jjread.hreader.config;

import android.content.Context;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.app.QReaderPrefHelper;
import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.utils.HReaderBrightnessUtils;
import com.welrofen.jjread.hreader.utils.HReaderFileUtils;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPATH;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class QReaderConfig {

    /**
     * Does nothing once the preference holds a UUID, so the ID is only decided when the preference
     * is empty. An ID already in the file on external storage is reused rather than replaced. A
     * new one is made only when that file is missing or empty.
     */
    public static void initUUID() {

        try {

            if (TextUtils.isEmpty(QReaderPrefHelper.getString("qr_uuid_key", ""))) {

                String uuid = getUUIDBySDCARD();
                HReaderLOG.E("readerTest", "sdcard uuid:" + uuid);
                if (TextUtils.isEmpty(uuid)) {

                    // UUID.randomUUID().toString() gives 36 characters with four dashes, and
                    // removing them leaves 32 hex digits.
                    uuid = UUID.randomUUID().toString().replaceAll("-", "");

                    HReaderLOG.E("readerTest", "random uuid:" + uuid);

                    if (!TextUtils.isEmpty(uuid)) {
                        // The preference is set before the file is written, so a failed file write
                        // still leaves a usable ID in preferences. That failure is only printed
                        // inside saveUUIDToSDCARD.
                        setUUID(uuid);

                        saveUUIDToSDCARD(uuid);
                    }

                } else {

                    setUUID(uuid);
                }
            }

        } catch (Exception e) {

            // Any exception is printed and swallowed, which can leave the preference empty.
            // getUUID then reads the file again on each call.
            e.printStackTrace();
        }
    }

    /**
     * 从sd卡读uuid
     */
    private static String getUUIDBySDCARD() {

        // Starts empty, so a missing or unreadable file yields an empty string, which callers test
        // with TextUtils.isEmpty.
        String uuid = "";

        String path = HReaderPATH.pay100Dir() + ".hpay_device_id";

        File uuidFile = new File(path);

        if (uuidFile.exists()) {

            FileReader uuidReader = null;
            BufferedReader bufferedReader = null;

            try {

                uuidReader = new FileReader(uuidFile);
                bufferedReader = new BufferedReader(uuidReader);

                String line = null;
                // Lines are joined without separators, so a file written by saveUUIDToSDCARD (one
                // line, no newline) reads back as exactly the stored ID. If reading fails partway,
                // the lines read so far are returned.
                while ((line = bufferedReader.readLine()) != null) {
                    uuid += line;
                }

            } catch (FileNotFoundException e) {

                e.printStackTrace();

            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                try {

                    // Both reader objects are closed here whether or not reading succeeded, and
                    // exceptions from closing are only printed.
                    if (uuidReader != null)
                        uuidReader.close();
                    if (bufferedReader != null)
                        bufferedReader.close();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        return uuid;
    }

    /**
     * uuid存入sd卡
     */
    private static void saveUUIDToSDCARD(String uuid) {

        // Creates the whole directory chain when it is absent. If that fails, the FileWriter below
        // throws an IOException, which is printed.
        File uuidDir = new File(HReaderPATH.pay100Dir());

        if (!uuidDir.exists()) {

            uuidDir.mkdirs();
        }

        String path = HReaderPATH.pay100Dir() + ".hpay_device_id";

        File uuidFile = new File(path);

        // Any earlier ID file is deleted before the new one is written in its place.
        if (uuidFile.exists()) {

            HReaderFileUtils.delete(path);
        }

        BufferedWriter writer = null;

        try {

            writer = new BufferedWriter(new FileWriter(uuidFile));
            // The ID is written with no trailing newline, which matches how getUUIDBySDCARD joins
            // lines.
            writer.write(uuid);
            writer.flush();
            writer.close();

        } catch (IOException e) {

            e.printStackTrace();

        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the flag to true only when the marker file exists. If storage is mounted but the file
     * is absent, the stored flag is left as it was rather than reset. An unmounted card or any
     * exception forces the flag to false.
     */
    public static void initLogFile() {

        try {

            if (!HReaderPATH.isSDCardMounted()) {

                QReaderConstant.setLogFile(false);

                return;
            }

            String filePath = HReaderPATH.pay100Dir() + ".hpaylogtest.debug";

            File logFile = new File(filePath);

            if (logFile.exists()) {

                QReaderConstant.setLogFile(true);
            }

        } catch (Exception e) {

            e.printStackTrace();

            QReaderConstant.setLogFile(false);
        }
    }

    /**
     * Returns true when the key was never written.
     */
    public static boolean getDeleteBookRes() {

        boolean is = QReaderPrefHelper.getBoolean("pre_key_delete_book_resource", true);

        HReaderLOG.E("readerTest", "getDeleteBookRes:" + is);

        return is;
    }

    public static void setDeleteBookRes(boolean is) {

        HReaderLOG.E("readerTest", "setDeleteBookRes:" + is);

        QReaderPrefHelper.setBoolean("pre_key_delete_book_resource", is);
    }

    /**
     * The current system brightness is read on every call and used only as the default. Until
     * setScreenLight stores a value, the result follows the system setting; after that the saved
     * value is returned.
     */
    public static int getScreenLight(Context ctx) {

        int systemBrightness = HReaderBrightnessUtils.getSystemBrightness(ctx);

        return QReaderPrefHelper.getInt("pre_key_screen_light", systemBrightness);
    }

    public static void setScreenLight(int screenLight) {

        QReaderPrefHelper.setInt("pre_key_screen_light", screenLight);
    }

    /**
     * Returns true when the key was never written.
     */
    public static boolean isFollowSettingLight() {

        return QReaderPrefHelper.getBoolean("pre_key_follow_setting_light", true);
    }

    public static void setFollowSettingLight(boolean isFollowSetting) {

        QReaderPrefHelper.setBoolean("pre_key_follow_setting_light", isFollowSetting);
    }

    public static void setAutoBuyChapter(boolean canAutoBuy) {

        QReaderPrefHelper.setBoolean("pre_key_auto_buy", canAutoBuy);
    }

    /**
     * Returns false by default, so automatic purchase stays off until setAutoBuyChapter(true) is
     * called.
     */
    public static boolean isAutoBuyChapter() {

        boolean is = QReaderPrefHelper.getBoolean("pre_key_auto_buy", false);

        HReaderLOG.E("readerTest", "isAutoBuy:" + is);

        return is;
    }

    /***************************** 以下和自动购买有关 ********************************/

    public static void setFirstAutoBuy(boolean isFirstAutoBuy) {

        QReaderPrefHelper.setBoolean("pre_key_first_auto_buy", isFirstAutoBuy);
    }

    /**
     * 是否开启自動批量购买，注意这个值默认为true，即默认开启这个功能
     */
    public static boolean isFirstAutoBuy() {

        boolean is = QReaderPrefHelper.getBoolean("pre_key_first_auto_buy", true);

        HReaderLOG.E("readerTest", "isFistAutoBuy:" + is);

        return is;
    }

    /***************************** 以下和阅读助手有关 ********************************/

    public static boolean isShowReadHelp() {

        // Returns false when the key was never written.
        boolean is = QReaderPrefHelper.getBoolean("pre_key_first_show_read_help", false);

        HReaderLOG.E("readerTest", "isFistShowHelp:" + is);

        return is;
    }

    public static void setShowReaderHelp(boolean isShowHelp) {

        QReaderPrefHelper.setBoolean("pre_key_first_show_read_help", isShowHelp);
    }

    public static String getLatitude() {
        // Location and the related string values below are stored as plain strings with an
        // empty-string default. No parsing or checking happens here.
        String value = QReaderPrefHelper.getString("qr_latitude_key", "");
        HReaderLOG.E("readerTest", "get Latitude--:" + value);
        return value;
    }

    public static void setLatitude(String value) {
        HReaderLOG.E("readerTest", "set latitude--:" + value);
        QReaderPrefHelper.setString("qr_latitude_key", value);
    }

    public static String getPayBDID() {
        String value = QReaderPrefHelper.getString("qr_PayBDID", "");
        HReaderLOG.E("readerTest", "get Latitude--:" + value);
        return value;
    }

    public static void setPayBDID(String value) {
        HReaderLOG.E("readerTest", "set latitude--:" + value);
        QReaderPrefHelper.setString("qr_PayBDID", value);
    }

    public static String getPayBDName() {
        String value = QReaderPrefHelper.getString("PayBDName", "");
        HReaderLOG.E("readerTest", "get Latitude--:" + value);
        return value;
    }

    public static void setPayBDName(String value) {
        QReaderPrefHelper.setString("PayBDName", value);
    }

    public static String getPayBD() {
        String value = QReaderPrefHelper.getString("qr_PayBD", "");
        HReaderLOG.E("readerTest", "get Latitude--:" + value);
        return value;
    }

    public static void setPayBD(String value) {
        HReaderLOG.E("readerTest", "set latitude--:" + value);
        QReaderPrefHelper.setString("qr_PayBD", value);
    }

    public static String getCity() {
        String value = QReaderPrefHelper.getString("City", "");
        HReaderLOG.E("readerTest", "get Latitude--:" + value);
        return value;
    }

    public static void setCity(String value) {
        HReaderLOG.E("readerTest", "set latitude--:" + value);
        QReaderPrefHelper.setString("City", value);
    }

    public static String gettuijianId() {
        String value = QReaderPrefHelper.getString("tuijianId", "");
        HReaderLOG.E("readerTest", "get Latitude--:" + value);
        return value;
    }

    public static void settuijianId(String value) {
        HReaderLOG.E("readerTest", "set latitude--:" + value);
        QReaderPrefHelper.setString("tuijianId", value);
    }

    public static String getSexUser1() {
        // Uses key qr_user_sex_key1, which is separate from qr_user_sex_key used by getSexUser, so
        // the two values are stored and returned independently.
        String userSex = QReaderPrefHelper.getString("qr_user_sex_key1", "");
        HReaderLOG.E("readerTest", "get userSex--:" + userSex);
        return userSex;
    }

    public static void setUserSex1(String sex) {
        HReaderLOG.E("readerTest", "set userSex--:" + sex);
        QReaderPrefHelper.setString("qr_user_sex_key1", sex);
    }

    public static String getCuiGengId() {
        // Returns an empty string when the key was never set, and unlike most getters here it does
        // not log.
        return QReaderPrefHelper.getString("CuiGeng", "");
    }

    public static void setCuiGengId(String value) {
        HReaderLOG.E("readerTest", "set latitude--:" + value);
        QReaderPrefHelper.setString("CuiGeng", value);
    }

    public static String getLongitude() {
        String value = QReaderPrefHelper.getString("qr_longitude_key", "");
        HReaderLOG.E("readerTest", "get longitude--:" + value);
        return value;
    }

    public static void setLongitude(String value) {
        HReaderLOG.E("readerTest", "set longitude--:" + value);
        QReaderPrefHelper.setString("qr_longitude_key", value);
    }

    public static void setUserId(QReaderUserInfo userInfo) {

        // A null userInfo is ignored, leaving any previously stored ID in place; otherwise its
        // mUserId is stored as given.
        if (userInfo != null) {

            QReaderPrefHelper.setString("qr_userid_key", userInfo.mUserId);
        }
    }

    public static String getUserId() {
        String userId = QReaderPrefHelper.getString("qr_userid_key", "");

        HReaderLOG.E("readerTest", "getUserId--:" + userId);

        return userId;
    }

    public static String getSexUser() {
        String userSex = QReaderPrefHelper.getString("qr_user_sex_key", "");
        HReaderLOG.E("readerTest", "get userSex--:" + userSex);
        return userSex;
    }

    public static void setUserSex(String sex) {
        HReaderLOG.E("readerTest", "set userSex--:" + sex);
        QReaderPrefHelper.setString("qr_user_sex_key", sex);
    }

    public static String getFindBook() {
        String findbook = QReaderPrefHelper.getString("qr_find_book_key", "");
        HReaderLOG.E("readerTest", "getFindBook--:" + findbook);
        return findbook;
    }

    public static void setFindBook(String findbook) {
        HReaderLOG.E("readerTest", "set findbook--:" + findbook);
        QReaderPrefHelper.setString("qr_find_book_key", findbook);
    }

    public static boolean getCommonNightMode() {
        // Night mode, the notification toggle and volume-key paging use the read-style boolean
        // accessors of QReaderPrefHelper instead of getBoolean and setBoolean.
        return QReaderPrefHelper.getReadStyleBoolean("hreader_common_night_mode", false);
    }

    public static void setCommonNightMode(boolean mode) {

        QReaderPrefHelper.setReadStyleBoolean("hreader_common_night_mode", mode);
    }

    public static boolean getCommonNotifictMode() {
        // Returns true by default, so the notification toggle is on until it is turned off.
        return QReaderPrefHelper.getReadStyleBoolean("Notifict", true);
    }

    public static void setCommonNotifictMode(boolean mode) {
        QReaderPrefHelper.setReadStyleBoolean("Notifict", mode);
    }

    public static String getCommonNotifictBookId() {
        // The notification book ID, name and description use ordinary string preferences with
        // empty defaults.
        return QReaderPrefHelper.getString("BookId", "");
    }

    public static void setCommonNotifictBookId(String bookId) {
        HReaderLOG.E("readerTest", "setUUID--:" + bookId);
        QReaderPrefHelper.setString("BookId", bookId);
    }

    public static String getCommonNotifictbookName() {
        return QReaderPrefHelper.getString("BookName", "");
    }

    public static void setCommonNotifictbookName(String bookName) {
        HReaderLOG.E("readerTest", "setUUID--:" + bookName);
        QReaderPrefHelper.setString("BookName", bookName);
    }

    public static String getCommonNotifictDesc() {
        return QReaderPrefHelper.getString("booDesc", "");
    }

    public static void setCommonNotifictDesc(String desc) {
        HReaderLOG.E("readerTest", "setUUID--:" + desc);
        QReaderPrefHelper.setString("booDesc", desc);
    }

    /**
     * Reads the preference first and falls back to the file on external storage. The file value is
     * returned but not copied into the preference, so each call with an empty preference reads the
     * file again. Returns an empty string when neither source has an ID.
     */
    public static String getUUID() {

        String ret = QReaderPrefHelper.getString("qr_uuid_key", "");

        HReaderLOG.E("readerTest", "getUUID--1--:" + ret);

        if (TextUtils.isEmpty(ret)) {

            ret = getUUIDBySDCARD();

            HReaderLOG.E("readerTest", "getUUID--2--:" + ret);
        }

        return ret;
    }

    public static void setUUID(String uuid) {
        HReaderLOG.E("readerTest", "setUUID--:" + uuid);
        QReaderPrefHelper.setString("qr_uuid_key", uuid);
    }

    public static String getAppId(Context ctx) {
        // Passes the application context on, so an Activity given as ctx is not handed to
        // HReaderResUtils.
        return HReaderResUtils.getAppId(ctx.getApplicationContext());
    }

    public static String getChannelId(Context ctx) {
        return HReaderResUtils.getChannelId(ctx.getApplicationContext());
    }

    public static void setVolumePage(boolean isVolume) {

        HReaderLOG.E("readerTest", "isVolumePage:" + isVolume);

        QReaderPrefHelper.setReadStyleBoolean("hreader_volume_page", isVolume);
    }

    public static boolean getVolumePage() {
        // Returns true when the key was never written.
        boolean volumePage = QReaderPrefHelper.getReadStyleBoolean("hreader_volume_page", true);

        HReaderLOG.E("readerTest", "isVolumePage:" + volumePage);

        return volumePage;
    }

}
