/*
 * Measures how fast each server answers, one server at a time. startSpeedTest copies the server
 * list and starts a chain of tests. Each test runs on a new thread and records the elapsed
 * milliseconds or -1. Except for an unparsable URL, it then reports the result through
 * ServerSpeed, whose callback moves on to the next server. After the last server the state resets,
 * and only then will reportAllSpeeds send every stored timing again with a room id.
 */
package com.quatelin.livemodule.liveshow.manager;

import android.content.Context;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.item.ServerItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

public class ServerSpeedTester
{
    class ServerSpeedItem
    {
        private String serverId = "";
        private String url = "";
        /**
         * Milliseconds until a 200 response, or -1 when the URL could not be parsed, the request
         * threw or the status was not 200.
         */
        private int responseMillis = 0;
    }

    private static ServerSpeedTester instance;
    private Context context;

    /**
     * Applied only as the connect timeout.
     */
    private final int timeoutMillis = 10000;

    private Vector<ServerSpeedItem> speedItems;

    /**
     * Index of the server under test; isTesting stays true from startSpeedTest until this index
     * passes the end of the list.
     */
    private int currentIndex;
    private boolean isTesting;

    private ServerSpeedTester(Context context) {
        speedItems = new Vector<ServerSpeedItem>();
        currentIndex = 0;
        isTesting = false;

        this.context = context.getApplicationContext();
    }

    /**
     * Creates the single instance on the first call and keeps the application context of that
     * caller; context arguments on later calls are ignored.
     */
    public static ServerSpeedTester getInstance(Context context)
    {
        if (instance == null) {
            instance = new ServerSpeedTester(context);
        }

        return instance;
    }

    public void startSpeedTest(ServerItem[] items) {
        // A call made while a chain is running is ignored, so the list is not replaced partway
        // through.
        if (!isTesting) {
            isTesting = true;
            speedItems.clear();
            currentIndex = 0;

            for (int i = 0; i< items.length; i++) {
                ServerSpeedItem speedItem = new ServerSpeedItem();
                speedItem.serverId = items[i].serId;
                speedItem.url = items[i].tUrl;
                speedItems.add(speedItem);
            }
            // An empty array goes straight to resetState and ends the test at once.
            testNext();
        }
    }

    /**
     * Skipped while a test runs or before any test has filled the list, so only finished results
     * are sent; the replies are ignored.
     */
    public void reportAllSpeeds(String roomId)  {
        if (isTesting) {
            return;
        }

        if (speedItems.size() == 0) {
            return;
        }

        for (ServerSpeedItem item : speedItems) {
            LiveRequestOperator.getInstance().ServerSpeed(item.serverId, item.responseMillis, roomId, new OnRequestCallback() {
                @Override
                public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                }
            });
        }
    }

    private void testNext() {
        // Locked because it is entered both from startSpeedTest and from report callbacks, which
        // may run on other threads.
        synchronized (ServerSpeedTester.this) {
            if (speedItems.size() > currentIndex) {
                ServerSpeedItem speedItem = speedItems.get(currentIndex);
                startPing(speedItem);
            }
            else {
                // With three servers, the third acknowledged report raises currentIndex to 3,
                // which is not below the size of 3, so the state resets.
                resetState();
            }
        }
    }

    private void moveToNext() {
        currentIndex++;
        testNext();
    }

    /**
     * Runs on a new thread so that the blocking connection stays off the caller's thread.
     */
    private void startPing(final ServerSpeedItem speedItem) {
        Runnable pingRunnable = new Runnable()
        {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(speedItem.url);
                } catch (Exception e) {
                    // An unparsable URL moves straight to the next server without a report.
                    speedItem.responseMillis = -1;
                    moveToNext();
                    return;
                }

                // The scheme decides the connection class: https uses HttpsURLConnection, and any
                // other scheme uses plain HttpURLConnection.
                if (url.getProtocol().toLowerCase().equals("https")) {
                    pingHttps(speedItem);
                } else {
                    pingHttp(speedItem);
                }
            }
        };
        Thread pingThread = new Thread(pingRunnable);
        pingThread.start();
    }

    private void pingHttp(final ServerSpeedItem speedBean) {
        HttpURLConnection conn = null;
        try {
            long startTime = System.currentTimeMillis(); //起始时间
            URL url = new URL(speedBean.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeoutMillis);
            int code = conn.getResponseCode();
            if(code == 200) {
                // The elapsed time runs from before the connection is opened until the status
                // arrives; for example, a start at 1000 and a status at 1250 give 250.
                speedBean.responseMillis = (int) (System.currentTimeMillis() - startTime);

            }else{
                //请求失败
                speedBean.responseMillis = -1;
            }
            // The report, sent with an empty room id, also moves the chain forward from its
            // callback.
            reportSpeed(speedBean, "");
        } catch (Exception e) {
            e.printStackTrace();
            if (speedBean != null) {
                speedBean.responseMillis = -1;
                reportSpeed(speedBean, "");
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void pingHttps(final ServerSpeedItem speedBean) {
        HttpsURLConnection conn = null;
        try {
            long startTime = System.currentTimeMillis(); //起始时间
            URL url = null;

            url = new URL(speedBean.url);

            conn = (HttpsURLConnection) url.openConnection();
            conn.setConnectTimeout(timeoutMillis);
            int code = conn.getResponseCode();
            if(code == 200) {
                speedBean.responseMillis = (int) (System.currentTimeMillis() - startTime);
            }else{
                //请求失败
                speedBean.responseMillis = -1;
            }

            reportSpeed(speedBean, "");
        } catch (Exception e) {
            e.printStackTrace();
            if (speedBean != null) {
                speedBean.responseMillis = -1;
                reportSpeed(speedBean, "");
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * moveToNext is called only from this callback, so the next server waits until the report is
     * answered, whatever its success flag.
     */
    private void reportSpeed(final ServerSpeedItem speedItem, String roomId) {
        LiveRequestOperator.getInstance().ServerSpeed(speedItem.serverId, speedItem.responseMillis, roomId, new OnRequestCallback() {
            @Override
            public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                moveToNext();
            }
        });
    }

    private void resetState() {
        currentIndex = 0;
        isTesting = false;
    }
}
