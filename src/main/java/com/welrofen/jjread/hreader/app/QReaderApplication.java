/*
 * Sets up process-wide state when the app starts: the reader database, two SharedPreferences files
 * and the TCAgent analytics agent, all stored in static fields for other classes to read. onCreate
 * stores the application context before initApplication runs, since the preference lookups use it.
 * uninitApplication closes the database and kills the process. The static log-debug helpers store
 * a flag through QReaderPrefHelper.
 */
package com.welrofen.jjread.hreader.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.welrofen.jjread.hreader.db.QReaderDB;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.tendcloud.tenddata.TCAgent;

public class QReaderApplication extends Application{
    /**
     * Application context, set in onCreate; null until then.
     */
    public static  Context mContext;

    public static QReaderDB mHReaderDB;

    public static SharedPreferences mDefaultPref;

    public static SharedPreferences mReaderStylePref;

    private static final int BYTE = 1;
    private static final int KB = 1024 * BYTE;
    private static final int MB = 1024 * KB;
    /**
     * 16 × 1024 × 1024 = 16,777,216 bytes.
     */
    private static final int DEFAULT_SIZE = 16 * MB;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        initApplication();
    }


    /**
     * Needs mContext already set, which is why onCreate assigns it before calling here.
     */
    public void initApplication() {
        mHReaderDB = QReaderDB.getInstance(getApplicationContext());
        mDefaultPref = mContext.getSharedPreferences("default_config", Context.MODE_PRIVATE);
        mReaderStylePref = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);

        HReaderLOG.E("devTest", "initApplication");
        // Agent setup is wrapped so an exception in it does not stop start-up.
        try {
            HReaderLOG.E("devTest", "init TCAgent");
            TCAgent.init(this);
            TCAgent.setReportUncaughtExceptions(true);
            TCAgent.setAntiCheatingEnabled(getApplicationContext(), true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes and clears the database, then kills this process.
     */
    public void uninitApplication() {
        try {
            if (mHReaderDB != null) {
                mHReaderDB.closeDatabase();
                mHReaderDB = null;
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        mHReaderDB.closeDatabase();
    }

    @SuppressLint("NewApi")
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Stored under "qr_logdebug_key"; getLogDebug returns false until a value has been saved.
     */
    public static void setLogDebug(boolean logDebug) {
        HReaderLOG.E("devTest", "setLogDebug--:"+logDebug);
        QReaderPrefHelper.setBoolean("qr_logdebug_key",logDebug);
    }

    public static boolean getLogDebug() {
        return QReaderPrefHelper.getBoolean("qr_logdebug_key",false);
    }
}
