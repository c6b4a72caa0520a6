/*
 * Checks the start-up state QReaderApplication builds and the QReaderConfig accessors over it:
 * settings in preferences, values from the manifest, the screen light, and the device id kept in
 * both a preference and a file under pay100Dir. It also checks the log-file switch driven by a
 * marker file and the storage state, when HReaderLOG writes, and that uninitApplication closes the
 * database and kills the process.
 */
package com.welrofen.jjread.hreader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.welrofen.jjread.hreader.bean.QReaderUserInfo;
import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.db.QReaderDB;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderPATH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QReaderApplicationTest {

    /**
     * Robolectric builds the application from the manifest, so the cast only holds while the
     * manifest names QReaderApplication.
     */
    private final QReaderApplication app = (QReaderApplication) RuntimeEnvironment.getApplication();

    /**
     * Creates missing parent folders first and overwrites any existing file.
     */
    private static File writeFile(String path, String text) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    @Test
    public void startKeepsSettingsInItsPreferencesAndReadsTheManifest() {
        assertNotNull(QReaderApplication.mHReaderDB);
        QReaderConfig.setCuiGengId("##12@5");
        QReaderConfig.setPayBD("3");
        QReaderConfig.setFollowSettingLight(false);
        QReaderConfig.setCommonNightMode(true);
        QReaderUserInfo user = new QReaderUserInfo();
        user.mUserId = "u7";
        QReaderConfig.setUserId(user);
        assertEquals("##12@5", QReaderConfig.getCuiGengId());
        assertEquals("3", QReaderConfig.getPayBD());
        assertFalse(QReaderConfig.isFollowSettingLight());
        assertEquals("u7", QReaderConfig.getUserId());
        assertTrue(QReaderConfig.getCommonNightMode());
        // Night mode goes to the reader style preferences and not the default ones, so the two
        // stores stay apart.
        assertTrue(QReaderApplication.mReaderStylePref.getBoolean("hreader_common_night_mode", false));
        assertFalse(QReaderApplication.mDefaultPref.contains("hreader_common_night_mode"));
        assertEquals("hreader01", QReaderConfig.getAppId(app));
        assertEquals("xxyd01", QReaderConfig.getChannelId(app));
    }

    @Test
    public void screenLightFollowsTheSystemUntilSet() {
        // Until setScreenLight is called the system brightness of 120 is returned; once 40 is
        // stored, it wins.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        assertEquals(120, QReaderConfig.getScreenLight(app));
        QReaderConfig.setScreenLight(40);
        assertEquals(40, QReaderConfig.getScreenLight(app));
    }

    @Test
    public void initUUIDMakesOneAndKeepsItInTheIdFile() throws Exception {
        File idFile = new File(HReaderPATH.pay100Dir() + ".hpay_device_id");
        // Deleting the file forces a fresh id: 32 characters, written to the file unchanged, and
        // kept by a second initUUID.
        idFile.delete();
        QReaderConfig.initUUID();
        String uuid = QReaderConfig.getUUID();
        assertEquals(32, uuid.length());
        assertEquals(uuid, new String(Files.readAllBytes(idFile.toPath())));
        QReaderConfig.initUUID();
        assertEquals(uuid, QReaderConfig.getUUID());
    }

    @Test
    public void initUUIDTakesTheIdFileWhenThePreferenceIsEmpty() throws Exception {
        // With only the file holding a value, getUUID returns it and initUUID copies it into
        // qr_uuid_key. Once the preference holds its own value, the preference wins over the file.
        writeFile(HReaderPATH.pay100Dir() + ".hpay_device_id", "fromcard");
        assertEquals("fromcard", QReaderConfig.getUUID());
        QReaderConfig.initUUID();
        assertEquals("fromcard", QReaderPrefHelper.getString("qr_uuid_key", ""));
        QReaderConfig.setUUID("frompref");
        QReaderConfig.initUUID();
        assertEquals("frompref", QReaderConfig.getUUID());
    }

    @Test
    public void initLogFileSwitchesFileLoggingByTheMarkerFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage with no marker gives false, the marker gives true, and removed storage
        // gives false even with the marker present.
        QReaderConfig.initLogFile();
        assertFalse(QReaderConstant.getLogFile());
        writeFile(HReaderPATH.pay100Dir() + ".hpaylogtest.debug", "");
        QReaderConfig.initLogFile();
        assertTrue(QReaderConstant.getLogFile());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        QReaderConfig.initLogFile();
        assertFalse(QReaderConstant.getLogFile());
    }

    @Test
    public void logWritesOnlyWhileAnySwitchIsOn() {
        ShadowLog.clear();
        // With both switches off "off" is dropped; either switch alone lets a line through. That
        // gives two entries, "debug" first, both at ERROR level.
        HReaderLOG.E("logTest", "off");
        QReaderApplication.setLogDebug(true);
        HReaderLOG.E("logTest", "debug");
        QReaderApplication.setLogDebug(false);
        QReaderConstant.setLogFile(true);
        HReaderLOG.E("logTest", "file");
        assertEquals(2, ShadowLog.getLogsForTag("logTest").size());
        assertEquals("debug", ShadowLog.getLogsForTag("logTest").get(0).msg);
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("logTest").get(1).type);
    }

    @Test
    public void uninitApplicationClosesTheDatabase() {
        QReaderApplication.mHReaderDB.getWritableDatabase();
        app.uninitApplication();
        assertNull(QReaderApplication.mHReaderDB);
        // The kill is recorded, not carried out. The database is reopened afterwards because
        // teardown still calls onTerminate.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // A killed process never reaches onTerminate; Robolectric's teardown still calls it.
        QReaderApplication.mHReaderDB = QReaderDB.getInstance(app);
    }
}
